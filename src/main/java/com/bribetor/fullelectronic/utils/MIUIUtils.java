/*
 * Reads an Android system property by reflection on SystemProperties.get(key, default), a method
 * outside the public SDK, and maps any failure to "".
 */
package com.bribetor.fullelectronic.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * MIUI 系统判断工具
 */
public class MIUIUtils {

    /**
     * 读取系统属性 (如 "ro.miui.ui.version.name"), 没有时返回 ""
     */
    public static String getOsType(Context context, String propName) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // get is static, so the receiver is null; the "" default is returned when the property
            // is unset.
            return (String) get.invoke(null, propName, "");
        } catch (Exception e) {
            return "";
        }
    }
}
