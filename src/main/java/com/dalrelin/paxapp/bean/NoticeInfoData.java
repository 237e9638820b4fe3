/*
 * Records, per city, whether a notice is shown and its time, all set through the constructor.
 */
package com.dalrelin.paxapp.bean;

public class NoticeInfoData {
    public String cityId;
    public String time;
    public boolean show;

    public NoticeInfoData(String cityId, String time, boolean show) {
        this.cityId = cityId;
        this.show = show;
        this.time = time;
    }
}
