/*
 * Helpers for the update flow and text clean-up. getServerVersion fetches and parses a Version
 * JSON from the network and blocks, getVersionCode reads the installed version for comparison, and
 * loginInstall hands a downloaded apk to the system installer. filterNull and filterExspase
 * normalise user and server text, always returning non-null.
 */
package com.bribetor.fullelectronic.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.bribetor.fullelectronic.ext.utils.DeviceUtils;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.model.Version;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 系统相关工具类
 */
public class SystemUtils {

    /** FileProvider 的 authority (与清单文件一致) */
    public static final String FILE_PROVIDER = "com.bribetor.fullelectronic.fileprovider";

    /**
     * 检查网络是否可用
     */
    public static boolean checkNet(Context context) {
        // Delegates to DeviceUtils; the context argument is not read.
        return DeviceUtils.isNetworkConnect();
    }

    /**
     * 同步获取服务器上的版本信息 (JSON 文件), 失败返回 null
     */
    public static Version getServerVersion(String url) {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path, and any exception, including bad
        // JSON, ends in null, so callers must check for null.
        try (Response response = HttpClazz.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // string() consumes the whole body once; it cannot be read again afterwards.
            return new Gson().fromJson(response.body().string(), Version.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取本地版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns 0 rather than throwing when the package lookup fails.
            return 0;
        }
    }

    /**
     * 安装下载好的 apk; 无法打开安装程序时发送消息 -1
     */
    public static void loginInstall(Activity activity, String apkPath, Handler handler, int isUpdate) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the caller's context runs outside a task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, apkFile);
            // Without this flag the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Message msg = new Message();
            // The caller's handler must treat what = -1 as failure; a successful start sends
            // nothing.
            msg.what = -1;
            msg.obj = "无法打开安装程序";
            handler.sendMessage(msg);
        }
    }

    /**
     * 去掉首尾空白, null 或 "null" 转为 ""
     */
    public static String filterNull(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        // The comparison runs after trimming, so " null " also becomes "".
        return "null".equals(s) ? "" : s;
    }

    /**
     * 去掉所有空白字符
     */
    public static String filterExspase(String str) {
        // \s covers spaces, tabs and line breaks anywhere in the string, not just at the ends.
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
