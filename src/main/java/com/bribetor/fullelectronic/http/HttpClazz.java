/*
 * Synchronous OkHttp helpers sharing one static client. Form posts go through getResultJson, with
 * getResultMap parsing the reply into a map, and multipart uploads go through post. All of them
 * end in execute, which blocks until the reply arrives. A network error, a non-2xx status or a
 * missing body comes back as null rather than an exception, so callers check for null. Since the
 * calls block, they must run off the main thread, as BaseSetupActivity does with its own Thread.
 */
package com.bribetor.fullelectronic.http;

import android.content.Context;

import com.bribetor.fullelectronic.ext.constants.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 阻塞式的网络请求, 只能在子线程中调用
 */
public class HttpClazz {

    /**上传文件时每个文件的表单字段名*/
    public static final String UPLOAD_FIELD = "uplaods";

    /**应用共用的OkHttpClient(超时同Retrofit), 版本检查和下载也用它*/
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(Constant.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build();

    /**
     * 以表单(application/x-www-form-urlencoded, UTF-8)提交params, 返回解析后的JSON(res_code, res_msg, data)
     * @return 网络异常或返回的不是JSON对象时为null
     */
    public Map<String, Object> getResultMap(String url, Map<String, String> params, Context context) {
        // A null here means the request itself failed, so there is nothing to parse.
        String json = getResultJson(url, params, context);
        if (json == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic Map type at runtime; Gson puts
            // JSON numbers into such a map as Double and returns null for an empty reply body.
            return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以表单提交params, 返回服务器的原始文本
     * @return 网络异常时为null
     */
    public String getResultJson(String url, Map<String, String> params, Context context) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody's add does not accept null, so null values are sent as empty strings.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        try {
            return execute(new Request.Builder().url(url).post(body.build()).build());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以multipart/form-data上传: params为普通字段, files中的每个文件为一个UPLOAD_FIELD文件字段(键不作字段名)
     * @return 服务器返回的文本, 网络异常时为null
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The FORM type sets multipart/form-data, the content type expected for file-upload forms.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            // Only the map values are read, so the keys just keep the files apart; two entries
            // produce two parts that share the UPLOAD_FIELD name, each with its own filename.
            for (File file : files.values()) {
                body.addFormDataPart(UPLOAD_FIELD, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        try {
            return execute(new Request.Builder().url(url).post(body.build()).build());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 非2xx的响应也当作失败(null)
     */
    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response and frees its connection even on the early
        // return; string() reads the whole body into memory before that happens.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A 500 reply with an error body also yields null, so callers cannot tell it apart
            // from a network failure.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
