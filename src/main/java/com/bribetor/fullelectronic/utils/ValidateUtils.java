/*
 * Provides two input checks: a mobile-number pattern, and a two-character province code looked up
 * in a fixed list of 34 codes, which VerificationUtils uses for ID numbers.
 */
package com.bribetor.fullelectronic.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 输入校验工具
 */
public class ValidateUtils {

    /** 手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 身份证前两位的省级行政区代码 */
    private static final List<String> AREAS = Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82");

    /**
     * 校验手机号
     */
    public static boolean checkMobileNumber(String mobile) {
        // matches() needs the whole string to fit, so surrounding spaces fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 校验身份证号前两位是否为省级行政区代码
     */
    public static boolean checkArea(String area) {
        // This is an exact string match, so "1" or "110" fail even though they start with a valid
        // digit.
        return area != null && AREAS.contains(area);
    }
}
