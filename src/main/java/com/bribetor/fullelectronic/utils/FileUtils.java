/*
 * Creates the app's storage folder and streams an update package from a URL to disk, reporting
 * progress through a Handler. downLoadUpdate blocks on network and file I/O, so it must run off
 * the Android main thread. Progress arrives as MSG_PROGRESS messages carrying a percent string,
 * and every failure surfaces as an exception to the caller rather than a message.
 */
package com.bribetor.fullelectronic.utils;

import android.os.Handler;
import android.os.Message;

import com.bribetor.fullelectronic.http.HttpClazz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用文件目录与更新包下载
 */
public class FileUtils {

    /** 下载进度消息 */
    public static final int MSG_PROGRESS = 10000;

    /**
     * 创建应用根目录及 apk 目录
     */
    public static void initDir() {
        // mkdirs also creates the missing root above "apk"; its boolean result is ignored, so an
        // existing folder is not an error.
        new File(AppConstants.APP_FILE_ROOT, "apk").mkdirs();
    }

    /**
     * 下载文件到 dir/fileName, 下载中发送 what=10000 obj="NN%" 的进度消息; 失败抛出异常
     */
    public static void downLoadUpdate(String url, String dir, String fileName, Handler handler) throws Exception {
        // newBuilder copies the shared client's settings and only overrides the read timeout,
        // raising it to 30 seconds for long downloads.
        OkHttpClient client = HttpClazz.CLIENT.newBuilder().readTimeout(30, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or an absent body throws before the folder or the file is touched.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载失败: " + response.code());
            }
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // OkHttp reports -1 when the length is unknown, and then the total > 0 test suppresses
            // all progress messages.
            long total = body.contentLength();
            long count = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    if (total > 0) {
                        // The product is taken in long to avoid int overflow on large files; for
                        // example, 4096 of 8192 bytes gives 50.
                        int percent = (int) (count * 100 / total);
                        // A message is sent only when the whole percent changes, so at most 101
                        // messages go out (0 through 100) however small the reads are.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS;
                            msg.obj = percent + "%";
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除文件 (不存在时不做处理)
     */
    public static void deleteFile(String path) {
        // isFile is false for directories and for missing paths, so both are left alone; the
        // result of delete is ignored.
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
