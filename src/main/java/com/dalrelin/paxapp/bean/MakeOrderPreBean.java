/*
 * Gathers the inputs for placing a ride order before it is sent: flight fields, rider and booking
 * addresses, city, service type, pay flag, chosen driver or groups, a price estimate, and the
 * start, end and current points. Each point is held twice, once in plain fields and once in fields
 * suffixed BD. It is Serializable, so the whole form can be handed on as one object. toString
 * prints most fields but leaves out startCityName, bookingDrivers and the six plain coordinate
 * fields.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

public class MakeOrderPreBean implements Serializable {
    /**
     * airlineNum, airlineDate and connectingFlightFlag start as empty strings while every other
     * String field starts null, so unset fields read differently.
     */
    public String airlineNum = "";//航班号
    public String airlineDate = "";//起飞日期
    public String planDate;//计划降落日期
    public String depCode;//起飞机场Code
    public String arrCode;//降落机场Code
    public String airlineStatus;//航班状态
    public String isOrderOthers;//是否代人
    public boolean tagServ; //是否接口课数据是否提供
    public String connectingFlightFlag = "";//是否缺少前程航班号（以逗号为分隔符）
    public String bookingDate;
    public String riderName;
    public String riderPhone;
    public String bookingStartAddr;
    public String bookingEndAddr;
    public boolean isBussniss;//是否接受推送
    public String cityId;
    public String receiveSMS;
    public String serviceTypeId;
    public String payFlag;
    /**
     * A boolean kept apart from the String isOrderOthers; nothing in this class keeps the two in
     * step.
     */
    public boolean isForOther;
    public String groupIds;
    public String startCityName;
    public String estimatedAmount;
    public String estimatedId;
    public String bookingDriverId;
    public String isOtherDrivers;
    public String bookingDrivers;
    public String bookingCurrentAddr;
    /**
     * Each point is a pair of String fields ending La and Lo, and a point is usable only when both
     * halves of its pair are set.
     */
    public String bookingCurrentPointLa, bookingCurrentPointLo;
    public String bookingEndPointLa, bookingEndPointLo;
    public String bookingStartPointLa, bookingStartPointLo;
    public String bookingStartPointLaBD, bookingStartPointLoBD;
    public String bookingEndPointLaBD, bookingEndPointLoBD;
    /**
     * The current-point BD pair is declared Lo before La, the reverse of the other pairs.
     */
    public String bookingCurrentPointLoBD, bookingCurrentPointLaBD;

    /**
     * Some values are wrapped in single quotes and others, such as bookingDate, cityId,
     * serviceTypeId, payFlag, bookingDriverId and isOtherDrivers, are not, although all are
     * Strings. Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "MakeOrderPreBean{" +
                "receiveSMS='" + receiveSMS + '\'' +
                ", isBussniss=" + isBussniss +
                ", isForOther=" + isForOther +
                ", airlineNum='" + airlineNum + '\'' +
                ", airlineDate='" + airlineDate + '\'' +
                ", planDate='" + planDate + '\'' +
                ", depCode='" + depCode + '\'' +
                ", arrCode='" + arrCode + '\'' +
                ", airlineStatus='" + airlineStatus + '\'' +
                ", isOrderOthers='" + isOrderOthers + '\'' +
                ", tagServ=" + tagServ +
                ", connectingFlightFlag='" + connectingFlightFlag + '\'' +
                ", bookingDate=" + bookingDate +
                ", riderName='" + riderName + '\'' +
                ", riderPhone='" + riderPhone + '\'' +
                ", bookingStartAddr='" + bookingStartAddr + '\'' +
                ", bookingEndAddr='" + bookingEndAddr + '\'' +
                ", cityId=" + cityId +
                ", serviceTypeId=" + serviceTypeId +
                ", payFlag=" + payFlag +
                ", groupIds='" + groupIds + '\'' +
                ", estimatedAmount='" + estimatedAmount + '\'' +
                ", bookingDriverId=" + bookingDriverId +
                ", isOtherDrivers=" + isOtherDrivers +
                ", bookingCurrentAddr='" + bookingCurrentAddr + '\'' +
                ", estimatedId='" + estimatedId + '\'' +
                ", bookingStartPointLaBD='" + bookingStartPointLaBD + '\'' +
                ", bookingStartPointLoBD='" + bookingStartPointLoBD + '\'' +
                ", bookingEndPointLaBD='" + bookingEndPointLaBD + '\'' +
                ", bookingEndPointLoBD='" + bookingEndPointLoBD + '\'' +
                ", bookingCurrentPointLoBD='" + bookingCurrentPointLoBD + '\'' +
                ", bookingCurrentPointLaBD='" + bookingCurrentPointLaBD + '\'' +
                '}';
    }
}
