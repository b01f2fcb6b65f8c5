package com.bribetor.fullelectronic.utils;

import android.os.Environment;

import com.bribetor.fullelectronic.ContextInterceptor;

/**
 * 应用常量
 */
public class AppConstants {

    /** 应用文件根目录 (以 "/" 结尾) */
    public static String APP_FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fullelectronic/";

    /** 页面跳转拦截器 */
    public static ContextInterceptor interceptor = ContextInterceptor.getInstance();
}
