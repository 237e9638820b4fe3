/*
 * Current-trip reply split into currentTripList for single orders and multi for multi-order trips,
 * plus a tip string. Status and service type are string codes listed beside each field, and the
 * two lists use overlapping but not identical status codes.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

/**
 * 类名：CurrentTrip
 * 功能：当前行程实体类
 *
 */

public class CurrentTrip {

    public String returnCode;
    public String tip;
    public List<CurrentTripListEntity> currentTripList;//当前行程订单列表
    public List<MultiTripListEntity> multi;


    public static class CurrentTripListEntity {

        public String orderId;//行程id
        public String orderNo;//行程单号
        public String bookingEndAddr;//预约到达地点
        public String bookingTime;//预约时间
        public String factEndAddr;//实际到达地点
        public String factStartAddr;//实际出发地点
        public String bookingStartAddr;//预计起点
        public String appraisalTag; // 付费显示"评价"，免单显示"发票"
        public String driverId;//司机id
        public String cancelOrderPenalty;// 大于0显示"取消费"
        public String status;//0未响应,1服务中，2进行中，4已完成,9已取消，10已预约
        public String serviceType;//  1 快速用车,  2预约用车, 3顺风车，4抢单，6专车，7租车，8专快，9同城
        public String factTime;//实际结束时间
        public String updateTime;//上次更新时间
        public String orderDate;//下单时间
        public String depositTotal;//取消费
    }

    public static class MultiTripListEntity {
        public String multiOrderId;
        public String multiOrderNo;
        /**
         * orderTotalNum and finish_order_num are strings, so progress counts need parsing before
         * any comparison.
         */
        public String orderTotalNum;
        public String riderName;
        public String riderPhone;
        public String serviceTypeId;
        public String bookingStartAddr;
        public String bookingEndAddr;
        public String bookingDate;
        public String bookingDateStr;
        public String bookingTime; //预约时间，老司机使用，新的取bookingDateStr
        public String finish_order_num;
        public String createDate;
        public String status;//0未响应,1服务中，2进行中，4已完成,9已取消，10已预约,11已付款，12,取消中，13,已完成
        public String type;// 接机、送机、日租、定制

    }
}
