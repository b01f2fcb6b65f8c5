/*
 * Lazily builds one shared Retrofit instance. It talks to Constant.BASE_URL through an OkHttp
 * client that uses the timeouts from Constant, parses bodies with Gson and posts callbacks to the
 * main thread. getService turns an API interface into a callable proxy. ParamsBuilder prepares
 * request bodies: callers add plain key/values, then build() replaces them with encrypted JSON, a
 * timestamp and an auth code derived from that timestamp.
 */
package com.bribetor.fullelectronic.ext.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.ext.utils.SecurityUtils;
import com.bribetor.fullelectronic.utils.ThreeDES;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求配置类，单例模式(双重检查方式)
 * 使用{@link ParamsBuilder}统一构建请求参数
 */
@SuppressWarnings("all")
public class RetrofitManager {

    private Retrofit retrofit;

    private static RetrofitManager manager;

    private RetrofitManager() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // Messages are URL-decoded so that form-encoded bodies read as plain text.
                    Log.e("appdev", "test [" + URLDecoder.decode(message, Constant.UTF8) + "]");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e("appdev", "test [" + message + "]");
                }
            }
        });
        // With level NONE the interceptor logs nothing, so the logger above runs only if this
        // level is raised.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constant.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(client)
                // 回调在主线程执行: Android 上 Retrofit 默认如此, 在 JVM 上(Robolectric)需指明
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        // The unlocked test skips locking once the manager exists. The second test inside the lock
        // stops two threads that both saw null from each building a manager.
        if (null == manager) {
            synchronized (RetrofitManager.class) {
                if (null == manager) {
                    manager = new RetrofitManager();
                }
            }

        }
        return manager;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    public static class ParamsBuilder {
        private HashMap<String, String> params;

        private ParamsBuilder() {
            params = new HashMap<>();
        }

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        public ParamsBuilder add(String k, String v) {
            // A repeated key overwrites the earlier value, and addAll behaves the same for every
            // key it copies.
            params.put(k, v);
            return this;
        }

        public ParamsBuilder addAll(HashMap<String, String> ps) {
            params.putAll(ps);
            return this;
        }

        public HashMap<String, String> build() {
            // toJson runs before clear(), so the JSON holds the caller's entries as returned by
            // ThreeDES.getEncrypMap.
            String json = new Gson().toJson(ThreeDES.getEncrypMap(params));
            // One time string feeds both ptime and the auth code, so the two fields always carry
            // the same instant.
            String time = SecurityUtils.getTimeStr(Constant.POST_TIME_FORMAT);
            // The builder's own map is emptied and returned holding exactly the three keys
            // requestJson, ptime and authCode; anything added after build() lands in that same
            // returned map.
            params.clear();
            params.put(Constant.API_KEY_REQUEST, json);
            params.put(Constant.API_KEY_POST_TIME, time);
            params.put(Constant.API_KEY_AUTH_CODE, SecurityUtils.genAuthCode(time));
            return params;
        }
    }
}
