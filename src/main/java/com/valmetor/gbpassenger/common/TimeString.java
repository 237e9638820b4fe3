/*
 * Formats millisecond timestamps as display text in fixed patterns, using the device's default
 * time zone.
 */
package com.valmetor.gbpassenger.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间转显示文本
 */
public class TimeString {

    private TimeString() {
    }

    private static String format(String pattern, long ms) {
        // Each call makes a new formatter, so no formatter is shared between threads. Locale.CHINA
        // makes EEEE print Chinese weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    //预约时间,精确到分钟
    public static String getMessageTimeMinute(long ms) {
        return format("MM月dd日 HH:mm", ms);
    }

    //日期、星期与时间(日租)
    public static String getMessageTimeWeek(long ms) {
        return format("MM月dd日 EEEE HH:mm", ms);
    }

    //短日期
    public static String getMessageShortDate(long ms) {
        return format("MM-dd", ms);
    }

    //日期 yyyy-MM-dd(多日接送下单按此格式解析)
    public static String getMessageDate(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    //行程创建时间
    public static String getMessageTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }
}
