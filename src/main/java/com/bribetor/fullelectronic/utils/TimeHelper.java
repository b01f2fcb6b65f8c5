/*
 * Normalises date text to yyyy-MM-dd and counts whole years between two such dates. Each call
 * builds its own SimpleDateFormat, because that class is not thread-safe and must not be shared.
 * Empty or unparsable input degrades to "" or to the original text instead of throwing.
 */
package com.bribetor.fullelectronic.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文本工具
 */
public class TimeHelper {

    /** 统一的显示格式 */
    private static final String SHOW_PATTERN = "yyyy-MM-dd";

    /**
     * 将 yyyyMMdd 格式的日期转为 yyyy-MM-dd
     */
    public static String parseDate(String date) {
        // A convenience wrapper for eight-digit dates, with the same empty and failure behaviour
        // as unifyDate.
        return unifyDate("yyyyMMdd", date);
    }

    /**
     * 按 srcPattern 解析日期, 返回 yyyy-MM-dd; 空值返回 "", 无法解析时原样返回
     */
    public static String unifyDate(String srcPattern, String date) {
        // Also catches the literal "null" string some responses carry.
        if (TextUtils.isEmpty(date) || "null".equals(date)) {
            return "";
        }
        try {
            // Parsing is lenient by default, so an out-of-range month or day rolls over instead of
            // failing, and trailing text after a match is ignored.
            Date d = new SimpleDateFormat(srcPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA).format(d);
        } catch (ParseException e) {
            // Unparsable text is returned unchanged, so callers may get a value that is not in
            // yyyy-MM-dd form.
            return date;
        }
    }

    /**
     * 计算两个 yyyy-MM-dd 日期之间的整年数; 无法解析时返回 ""
     */
    public static String getYear(String from, String to) {
        // Both arguments must already be in yyyy-MM-dd form.
        SimpleDateFormat format = new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA);
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(format.parse(from));
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(to));
            // Counts calendar years first; for example, from month 6 day 15 to month 6 day 14
            // three years later gives 3, then the check below lowers it to 2.
            int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            // 未满整年时减一
            if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
                    || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                    && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
            return String.valueOf(years);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
