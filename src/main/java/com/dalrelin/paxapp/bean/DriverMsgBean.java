/*
 * Serializable driver details reply: returnCode plus one InfoEntity with id, phone, plate, score,
 * photo, car model and name.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

/**
 * 类名：DriverMsgBean
 * <p/>
 */
public class DriverMsgBean implements Serializable {
    public String returnCode;
    public InfoEntity info;

    public static class InfoEntity implements Serializable{
        /**
         * driverId is an int here, while DailyDriverInfo keeps its driverId as a string.
         */
        public int driverId;//司机ID
        public String driverPhone;//司机电话
        public String licensePlates;//车牌号
        public String driverScore;//司机评分
        public String photoSrct;//照片
        public String modelDetail;//车型
        public String driverName;//司机名字
    }
}
