package com.dalrelin.paxapp.bean;

/**
 * 类名：DailyTimeLimitInfo
 * <p/>
 */
public class DailyTimeLimitInfo {
    public String returnCode;//返回值（0为成功，-1为失败）
    /**
     * Holds no time of day; parse it with that exact pattern.
     */
    public String systemTime;//格式 yyyy-MM-dd
    public String time;
}
