/*
 * Wraps each Server endpoint in a static method. The method builds the form map from its arguments
 * with RetrofitManager.ParamsBuilder, gets the Server implementation from the RetrofitManager
 * singleton and enqueues the call. The request therefore runs asynchronously, and its outcome,
 * success or failure, reaches the caller only through the Callback it passed.
 */
package com.bribetor.fullelectronic.mine.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.http.RetrofitManager;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import retrofit2.Callback;

public class ServerManager {

    /**
     * Sends only the loginName field and returns at once; the reply or the failure arrives later
     * in callback.
     */
    public static void getVerification(String loginName, Callback<BaseResponse<Verification>> callback) {
        RetrofitManager.getInstance()
                .getService(Server.class)
                .getVerification(RetrofitManager.ParamsBuilder.create()
                        .add("loginName", loginName)
                        .build())
                .enqueue(callback);
    }

    /**
     * The keys loginName, password and valicode are the form field names the request sends. The
     * values go into the map with no checks or trimming in this method.
     */
    public static void personalLogin(String loginName, String password, String valicode,Callback<BaseResponse<Personal>> callback) {
        RetrofitManager.getInstance()
                .getService(Server.class)
                .personalLogin(RetrofitManager.ParamsBuilder.create()
                        .add("loginName", loginName)
                        .add("password", password)
                        .add("valicode", valicode)
                        .build())
                .enqueue(callback);
    }

    /**
     * Same flow as personalLogin but without a valicode field, so enterprise login needs no
     * verification code.
     */
    public static void enterpriseLogin(String loginName, String password, Callback<BaseResponse<Enterprise>> callback) {
        RetrofitManager.getInstance()
                .getService(Server.class)
                .enterpriseLogin(RetrofitManager.ParamsBuilder.create()
                        .add("loginName", loginName)
                        .add("password", password)
                        .build())
                .enqueue(callback);
    }
}
