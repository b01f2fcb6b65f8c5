/*
 * Converts between Date and strings using caller-given patterns, creating a new SimpleDateFormat
 * with Locale.CHINA on every call. swap chains a parse and a format to reshape a date string; for
 * example, going from FORMAT_1 to FORMAT_2 inserts dots between year, month and day.
 */
package com.bribetor.fullelectronic.ext.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String FORMAT_1 = "yyyyMMdd";
    public static final String FORMAT_2 = "yyyy.MM.dd";

    public static String format(Date date, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    public static Date parse(String date, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Throws ParseException when the start of the text does not fit the pattern.
        return sdf.parse(date);
    }

    public static String swap(String date, String p1, String p2) throws ParseException {
        SimpleDateFormat sdf1 = new SimpleDateFormat(p1, Locale.CHINA);
        Date d = sdf1.parse(date);
        SimpleDateFormat sdf2 = new SimpleDateFormat(p2, Locale.CHINA);
        return sdf2.format(d);
    }

}
