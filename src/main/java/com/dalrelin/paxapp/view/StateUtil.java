package com.dalrelin.paxapp.view;

/**
 * States of a CalendarCard cell, as its drawSelf switch and chooseDay read them.
 */
public class StateUtil {
    public static String PASS_DAY = "0"; // 已过去的日子
    public static String CURRENT_MONTH_DAY = "1"; // 当月可选
    public static String PAST_MONTH_DAY = "2"; // 上个月
    public static String NEXT_MONTH_DAY = "3"; // 下个月
    public static String UNREACH_DAY = "4"; // 可选范围内
    public static String UNCHOOSE_DAY = "5"; // 不可选
    public static String TODAY = "6"; // 今天
}
