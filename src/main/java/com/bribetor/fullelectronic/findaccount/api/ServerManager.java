/*
 * Builds the form fields through RetrofitManager.ParamsBuilder for each of the three Server calls
 * and enqueues them. Every method therefore returns at once, and the outcome reaches only the
 * caller's Callback. Together the calls form the recovery chain: send a code to a phone, fetch the
 * accounts for that phone and code, then log in with one chosen account, the phone and the code.
 */
package com.bribetor.fullelectronic.findaccount.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.http.RetrofitManager;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import java.util.ArrayList;

import retrofit2.Callback;

/**
 * 组装Server的表单字段并异步请求, 结果只通过callback返回
 */
public class ServerManager {

    /**
     * 给手机号发送验证码
     */
    public static void sendMms(String loginName, String tel, Callback<BaseResponse<Verification>> callback) {
        // enqueue runs the request off the calling thread, and Retrofit on Android delivers the
        // callback on the main thread.
        RetrofitManager.getInstance()
                .getService(Server.class)
                .sendMms(RetrofitManager.ParamsBuilder.create()
                        .add("loginName", loginName)
                        .add("tel", tel)
                        .build())
                .enqueue(callback);
    }

    /**
     * 用手机号和验证码查询账号列表
     */
    public static void requestAccounts(String tel, String valicode, Callback<BaseResponse<ArrayList<Personal>>> callback) {
        // Sends the same phone together with the code that the earlier sendMms request delivered.
        RetrofitManager.getInstance()
                .getService(Server.class)
                .requestAccounts(RetrofitManager.ParamsBuilder.create()
                        .add("tel", tel)
                        .add("valicode", valicode)
                        .build())
                .enqueue(callback);
    }

    /**
     * 用账号、手机号和验证码登录, 返回用户信息
     */
    public static void finallyLogin(String loginName, String tel, String valicode, Callback<BaseResponse<Personal>> callback) {
        // loginName is expected to be one of the accounts returned by requestAccounts.
        RetrofitManager.getInstance()
                .getService(Server.class)
                .finallyLogin(RetrofitManager.ParamsBuilder.create()
                        .add("loginName", loginName)
                        .add("tel", tel)
                        .add("valicode", valicode)
                        .build())
                .enqueue(callback);
    }
}
