package com.dalrelin.paxapp.view;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day of CalendarCard: year, month (1-12), day, and the grid column in week.
 * Months 0 and 13 (the cells of the months beside the shown one) are moved into the year before
 * or after, so each day has one value and one toString() key.
 */
public class CustomDate implements Serializable {
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * Today.
     */
    public CustomDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        if (month < 1) {
            month += 12;
            year -= 1;
        } else if (month > 12) {
            month -= 12;
            year += 1;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A new date in the year and month of date, on the given day. date is left unchanged.
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        return new CustomDate(date.year, date.month, day);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CustomDate))
            return false;
        CustomDate other = (CustomDate) obj;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
