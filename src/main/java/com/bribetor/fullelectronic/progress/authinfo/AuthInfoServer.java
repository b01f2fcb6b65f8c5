/*
 * Retrofit declaration of the form-encoded POST that returns the authentication list; each map
 * entry becomes one form field.
 */
package com.bribetor.fullelectronic.progress.authinfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthInfoServer {
    /**
     * 获取认证信息列表
     *
     * @param options 请求参数
     */
    @FormUrlEncoded
    @POST("progress/getAuthPerList")
    Call<AuthInfoBean> getAuthInfo(@FieldMap HashMap<String, String> options);
}
