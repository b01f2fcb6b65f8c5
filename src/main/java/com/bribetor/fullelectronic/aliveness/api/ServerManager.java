/*
 * Wraps the two Server endpoints as static calls. Each method gets the Server proxy from the
 * RetrofitManager singleton, packs its arguments into a form map with ParamsBuilder, and enqueues
 * the request. The caller's Callback then receives the BaseResponse or the failure asynchronously.
 * No state is kept between calls.
 */
package com.bribetor.fullelectronic.aliveness.api;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.http.RetrofitManager;

import java.util.HashMap;

import retrofit2.Callback;

/**
 * 后台接口统一管理类
 */
public class ServerManager {

    /**
     * 1. 身份信息校验--人脸头像、活体认证
     */
    public static void checkAuth(String notReg, String name, String cerNo, String valFrom, String valTo,
                                 String imgFile, Callback<BaseResponse> callback) {
        Server server = RetrofitManager.getInstance().getService(Server.class);
        RetrofitManager.ParamsBuilder paramsBuilder = RetrofitManager.ParamsBuilder.create();
        // These keys are the form field names that authCheck posts through @FieldMap. Their
        // spelling and case, such as "notorg" and "cerno", must stay exactly as written.
        HashMap<String, String> params = paramsBuilder.add("notorg", notReg)
                .add("name", name)
                .add("cerno", cerNo)
                .add("valfrom", valFrom)
                .add("valto", valTo)
                .add("imgFile", imgFile)
                .build();
        // enqueue returns at once, and success or failure, including network errors, arrives only
        // through callback, so callers must not expect a result when this method returns.
        server.authCheck(params).enqueue(callback);
    }

    /**
     * 2. 人脸库录入
     */
    public static void saveCheckUserInfo(String cerNo, String headImg, String posImg,
                                         String revImg, Callback<BaseResponse> callback) {
        Server server = RetrofitManager.getInstance().getService(Server.class);
        RetrofitManager.ParamsBuilder paramsBuilder = RetrofitManager.ParamsBuilder.create();
        // The cerno key is the same one checkAuth uses, so both requests send their cerNo argument
        // under an identical field name.
        HashMap<String, String> params = paramsBuilder.add("cerno", cerNo)
                .add("headImg", headImg)
                .add("posImg", posImg)
                .add("revImg", revImg)
                .build();
        server.saveCheckUserInfo(params).enqueue(callback);
    }
}
