/*
 * Wraps the result of placing a charter order: returnCode plus one CharteredTripInfoVOEntity
 * holding booking addresses, contact details, deposit figures and payment state.
 */
package com.dalrelin.paxapp.bean;

/**
 * 类名：CharteredTripInfo
 * 功能：包车下单实体类
 *
 */
public class CharteredTripInfo {
    public String returnCode;
    public CharteredTripInfoVOEntity charteredTripInfoVO;

    public static class CharteredTripInfoVOEntity {
        public String charteredId;//包车订单号
        /**
         * Amount and deposit fields are kept as strings, so they must be parsed before any
         * arithmetic.
         */
        public String amount;
        public String depositTotal;
        public String depositSettle;
        public String totalAmount;
        public String bookingStartPoint;
        public String status; // 包车订单状态
        public String bookingEndAddr; //终点
        public String bookingStartTime;//截止时间
        /**
         * Start and end points are held in separate plain and BD-suffixed fields.
         */
        public String bookingEndPointBD;
        public String bookingEndPoint;
        public String bookingPhone;
        public String contactPhone;
        public String contactName;
        public String bookingName;
        public String cancelTime;
        public String depositCredit;
        public String type; // 0-无预存款，1- 支付全额预存款，2-支付定额预存控制器
        public String cancelOrderPenalty;
        public String orderType;//1,2
        public String bookingStartAddr;
        public String bookingStartPointBD;
        public String orderDate;//下单时间
        public String depositGift;
        public String orderNo;//唯一标识
        public String actualPayAmount;//剩多少钱要付
        public String depositAmount;
        public String otherDrivers;
        public String memo;
    }
}
