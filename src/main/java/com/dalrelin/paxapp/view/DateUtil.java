package com.dalrelin.paxapp.view;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Calendar arithmetic for CalendarCard, and the shared store of picked days (map, keyed by
 * CustomDate.toString()). Months run 1-12; 0 and 13 stand for the months beside the year.
 * The grid has 7 columns starting on Sunday.
 */
public class DateUtil {

    public static HashMap<String, CalendarCard.Cell> map = new HashMap<String, CalendarCard.Cell>();

    /**
     * 某年某月的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar c = monthStart(year, month);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月1号所在的列 (0 = 星期日)
     */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar c = monthStart(year, month);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 某月需要的行数
     */
    public static int getWeekCounts(int year, int month) {
        int cells = getWeekDayFromDate(year, month) + getMonthDays(year, month);
        return (cells + 6) / 7;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isCurrentMonth(CustomDate date) {
        return date.year == getYear() && date.month == getMonth();
    }

    private static Calendar monthStart(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar is lenient: month -1 is December of the year before, 12 January after
        c.set(year, month - 1, 1);
        return c;
    }
}
