package com.bribetor.fullelectronic.aliveness.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 活体认证相关后台接口服务
 */
public interface Server {

    /**
     * 1. 身份信息校验--人脸头像、活体认证
     */
    @FormUrlEncoded
    @POST("authCheck/middleCheck")
    Call<BaseResponse> authCheck(@FieldMap HashMap<String, String> hashMap);

    /**
     * 2. 人脸库录入
     */
    @FormUrlEncoded
    @POST("regUserInfo/saveCheckUserInfo")
    Call<BaseResponse> saveCheckUserInfo(@FieldMap HashMap<String, String> hashMap);
}
