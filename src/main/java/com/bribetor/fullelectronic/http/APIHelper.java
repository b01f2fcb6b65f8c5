/*
 * Static shortcut to the RetrofitManager singleton. API returns a service proxy for an interface,
 * and wrapper copies a plain map through ParamsBuilder so it goes through the same parameter
 * building as other requests.
 */
package com.bribetor.fullelectronic.http;

import com.bribetor.fullelectronic.ext.http.RetrofitManager;

import java.util.HashMap;

/**
 * Retrofit的简便入口, 与RetrofitManager相同(交给它处理)
 */
public class APIHelper {

    /**
     * 获取接口服务(基础地址为Constant.BASE_URL)
     */
    public static <T> T API(Class<T> service) {
        return RetrofitManager.getInstance().getService(service);
    }

    /**
     * 包装请求参数(requestJson, ptime, authCode), 同RetrofitManager.ParamsBuilder
     */
    public static HashMap<String, String> wrapper(HashMap<String, String> params) {
        return RetrofitManager.ParamsBuilder.create().addAll(params).build();
    }
}
