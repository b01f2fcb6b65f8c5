/*
 * Keeps one process-wide Context; init must run before getContext, which returns null until then.
 */
package com.bribetor.fullelectronic.utils;

import android.content.Context;

/**
 * 保存全局 Application Context
 */
public class ApplicationContextUtil {

    private static Context context;

    public static void init(Context ctx) {
        // Prefers the application context so that passing an Activity does not keep it alive
        // through this static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
