/*
 * Response holding returnCode and listResult of driver rating entries, preset to an empty list.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;

/**
 * 类名：DailyDriverRateListResponse
 * <p/>
 */
public class DailyDriverRateListResponse {
    public String returnCode;
    public ArrayList<DailyrentalDriverRateInfo> listResult = new ArrayList<DailyrentalDriverRateInfo>();//评价列表
}
