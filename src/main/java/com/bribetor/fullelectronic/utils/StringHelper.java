/*
 * Null-tolerant string helpers: null becomes "", and isNotBlank treats null, "" and
 * whitespace-only text alike.
 */
package com.bribetor.fullelectronic.utils;

/**
 * 字符串工具类
 */
public class StringHelper {

    /**
     * 对象转字符串, null 转为 ""
     */
    public static String convertToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 不为 null 且不全是空白
     */
    public static boolean isNotBlank(String str) {
        // trim strips only characters at or below U+0020, so other Unicode spaces count as
        // content.
        return str != null && str.trim().length() > 0;
    }
}
