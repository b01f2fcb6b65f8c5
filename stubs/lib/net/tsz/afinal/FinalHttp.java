/*
 * Stand-in for the afinal library (net.tsz.afinal): a small replacement written from the app's calls.
 * Posts AjaxParams with OkHttp: a form post when only strings were put, multipart/form-data when a
 * file was put. The response body (as a String) or the failure goes to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each post builds a new OkHttp client with the current timeout for connect, read and write, calls
 * onStart on the caller's thread, then queues the request. Results return through a main-looper
 * Handler: only 2xx codes reach onSuccess, other codes go to onFailure with that code, and an
 * error reading the body goes to onFailure with code 0.
 */
public class FinalHttp {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;

    /** 连接、读、写超时（毫秒） */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(buildBody(params)).build();
        callBack.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code + " " + message), code, message);
                        }
                    }
                });
            }
        });
    }

    private static RequestBody buildBody(AjaxParams params) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            File file = entry.getValue();
            String name = file.getName().toLowerCase();
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        return multipart.build();
    }
}
