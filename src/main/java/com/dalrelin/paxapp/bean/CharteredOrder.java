/*
 * Models a chartered order reply: one CharteredOrderEntity for the order, the setMeal day options,
 * and one CharteredCarListEntity per assigned car with its driver and vehicle. Order status and
 * car status use separate code sets, listed beside each field.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

/**
 * 类名：CharteredOrder
 * 功能：订单Model封装实体类
 *
 */
public class CharteredOrder {

    public String returnCode;
    public CharteredOrderEntity charteredOrder;     // 0-6--->0报单，1确认，2进行中，3完结，4已留位，5预约单，6已取消
    public List<String> setMeal;    //规定天数 0-半天，1-全天
    public List<CharteredCarListEntity> charteredCarList;

    public static class CharteredOrderEntity {
        public String charteredId;  //包车Id
        public String orderNo;  //订单号
        public String bookingStartAddr; // 预约出发地点
        public String bookingEndAddr;   //预约目的地
        public String bookingTime; //申请预约时间
        /**
         * Money values such as amount, cancelOrderPenalty and actualPayAmount are strings, so they
         * need parsing before any arithmetic.
         */
        public String amount;   // 订单分配的总费用
        public String status;   //状态u  0-6--->0报单，1确认，2进行中，3已完结，4已留位，5预约单，6已取消
        public String updateTime;
        public String type; // 是否支付预存款  0-无预存款，1-支付全额预存款，2-支付定额预存款
        public String cancelOrderPenalty;   //取消订单罚金
        public String orderType;  //是否是单日（1）多日（2）
        public String actualPayAmount;  //剩余的费用
        public String depositTotal;
        public String cityId;
        public String bookingName;
        public String bookingPhone;

    }

    public static class CharteredCarListEntity {
        public String groupId;      //车队Id
        public String groupName;
        public String orderNo;      //订单号
        public String orderId; // charterId
        public String driverName;       //司机姓名
        public String carModelDetail;   // 车型
        public String carColor; //车辆颜色
        public String licensePlates;    //车牌号
        public String driverPhone; //司机电话
        public String driverId;//司机Id
        public String carImage; //车辆图片
        /**
         * A car-level code that is independent of the order status codes in CharteredOrderEntity.
         */
        public String status;   //0是进行中，1是等待确认，2是取消   3是拒绝取消状态文字
        public String isAppraisal; //是否已经评价了,0为未评价，1为已经评价
        public int carCount = 0; // 车辆数（独立出来的，非服务器传过来的）
    }

}
