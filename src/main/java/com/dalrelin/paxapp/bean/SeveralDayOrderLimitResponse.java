/*
 * Holds a multi-day order limit reply, with all six values kept as strings.
 */
package com.dalrelin.paxapp.bean;

public class SeveralDayOrderLimitResponse {

    public String returnCode;
    public String returnMsg;
    public String timeStart;
    public String timeEnd;
    public String orderSize;
    public String daySize;
}
