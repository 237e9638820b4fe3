/*
 * One selectable driver with car plate, model, photo and fleet details.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

/**
 * 类名：DailyDriverInfo
 * <p/>
 */
public class DailyDriverInfo implements Serializable {
    public String driverId;//司机Id
    public String driverName;//司机姓名
    public String driverLicense;//车牌号
    public String modelDetail;//车型
    public String photoSrct;//车辆照片
    public String driverGroupId;
    public String driverGroupName;//车队名

    /**
     * driverTag and isSearch are local flags that start false.
     */
    public boolean driverTag = false;

    public boolean isSearch = false;
}
