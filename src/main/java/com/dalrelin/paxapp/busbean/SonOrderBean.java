/*
 * Serializable order record with the same field names as BusHistoryTripBean. Many of its fields
 * are typed as Object instead of int, long or String, such as businessId, evaluation and
 * factEndDate.
 */
package com.dalrelin.paxapp.busbean;

import java.io.Serializable;

public class SonOrderBean implements Serializable {

    /**
     * Object fields may hold null or any boxed value, so a reader must check the type before
     * casting; primitive fields such as bookingDate read 0 when unset.
     */
    public Object autoLevelUp;
    public Object beginCreateDate;
    public Object bookingCurrentAddr;
    public Object bookingCurrentPoint;
    public long bookingDate;
    public Object bookingDriverId;
    public String bookingEndAddr;
    public String bookingEndPoint;
    public String bookingGroupids;
    public String bookingIdNumber;
    public String bookingStartAddr;
    public String bookingStartPoint;
    public int bookingUserId;
    public String bookingUserPhone;
    public String busCarModel;
    public Object businessId;
    public Object businessIds;
    public Object cancelorderPenalty;
    public int carGroupId;
    public int carModelId;
    public String channelsNum;
    public int cityId;
    public int createBy;
    public long createDate;
    public int driverId;
    public Object driverIds;
    public String driverName;
    public Object driverPhone;
    public Object endCreateDate;
    public int estimatedAmount;
    public Object evaluation;
    public long factDate;
    public Object factDriverId;
    public String factEndAddr;
    public Object factEndDate;
    public String factEndPoint;
    public String factStartAddr;
    public String factStartPoint;
    public Object goHomeStatus;
    public String imei;
    public Object isCurrentOrHistory;
    public Object isOtherDrivers;
    public String licensePlates;
    public Object memo;
    public String mobelVersion;
    /**
     * orderId is a primitive int, so an absent id cannot be told apart from 0.
     */
    public int orderId;
    public String orderNo;
    public String orderNoGroup;
    public int orderType;
    public int pageNum;
    public int pageSize;
    public String platform;
    public int pushDriverType;
    public int receiveSms;
    public String riderName;
    public String riderPhone;
    public int serviceTypeId;
    public int status;
    public String sysVersion;
    public int type;
    public int updateBy;
    public long updateDate;
    /**
     * userIds is Object here but int in BusHistoryTripBean, so copying values between the two
     * records needs a conversion.
     */
    public Object userIds;
    public String version;
}
