/*
 * Package options: a title and a list of text lines for the half-day and the full-day choice.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：DailyCombo
 * <p/>
 */
public class DailyCombo implements Serializable {
    public String returnCode;
    public String halfDayTitle;
    public String allDayTitle;
    public List<String> halfDay;//半天
    public List<String> allDay;//一天

}
