package com.bribetor.fullelectronic.findaccount.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 找回账号/短信验证码登录的接口, 表单提交, 路径相对于基础地址
 */
public interface Server {

    /**
     * 发送短信验证码(loginName可为空: 按手机号找回账号时)
     */
    @FormUrlEncoded
    @POST("login/sendFindValiCode")
    Call<BaseResponse<Verification>> sendMms(@FieldMap HashMap<String, String> params);

    /**
     * 查询该手机号下的账号
     */
    @FormUrlEncoded
    @POST("login/findLoginName")
    Call<BaseResponse<ArrayList<Personal>>> requestAccounts(@FieldMap HashMap<String, String> params);

    /**
     * 账号+手机号+验证码登录
     */
    @FormUrlEncoded
    @POST("login/findLogin")
    Call<BaseResponse<Personal>> finallyLogin(@FieldMap HashMap<String, String> params);
}
