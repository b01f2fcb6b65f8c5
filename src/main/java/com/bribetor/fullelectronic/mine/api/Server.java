/*
 * Declares a Retrofit service of three form-encoded POST endpoints. Each sends its parameters as
 * URL-encoded form fields taken from a string map, and returns a Call whose body is parsed into a
 * BaseResponse wrapping the matching response type. Callers get an implementation from
 * RetrofitManager and enqueue the calls.
 */
package com.bribetor.fullelectronic.mine.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Server {

    /**
     * 获取一网通办用户验证码
     */
    @FormUrlEncoded
    @POST("login/sendLoginValiCode")
    Call<BaseResponse<Verification>> getVerification(@FieldMap HashMap<String, String> params);

    /**
     * 个人用户登录
     */
    @FormUrlEncoded
    @POST("login/perUserLogin")
    Call<BaseResponse<Personal>> personalLogin(@FieldMap HashMap<String, String> params);

    /**
     * 法人用户登录
     */
    @FormUrlEncoded
    @POST("login/legalLogin")
    Call<BaseResponse<Enterprise>> enterpriseLogin(@FieldMap HashMap<String, String> params);
}
