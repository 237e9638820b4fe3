/*
 * Holds the result of placing a grouped order: return code, group name, the multi-order number as
 * a string, and the assigned driver's plate, phone and name.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

public class MultiPullOrderInfo implements Serializable {

    /**
     * returnCode : 1
     * groupName : 灵活接人分组
     * multyOrderNo : 1512588165973775619
     */

    public String returnCode;
    public String groupName;
    public String multyOrderNo;
    public String licensePlates;
    public String driverPhone;
    public String driverName;

    /**
     * Prints every field, each quoted, for logging.
     */
    @Override
    public String toString() {
        return "MultiPullOrderInfo{" +
                "returnCode='" + returnCode + '\'' +
                ", groupName='" + groupName + '\'' +
                ", multyOrderNo='" + multyOrderNo + '\'' +
                ", licensePlates='" + licensePlates + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", driverName='" + driverName + '\'' +
                '}';
    }
}
