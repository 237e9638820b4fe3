/*
 * Driver search reply: msg, returnCode, a count and driverList preset to an empty list.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：DailyDriverResponse
 * <p/>
 */
public class DailyDriverResponse {
    public String msg;
    public String returnCode;
    public int count;
    public List<DailyDriverInfo> driverList = new ArrayList<DailyDriverInfo>();
}
