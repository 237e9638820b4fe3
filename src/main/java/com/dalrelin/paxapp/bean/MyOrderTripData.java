package com.dalrelin.paxapp.bean;

/**
 * All Order fields except maxDeductible are strings, including status and orderId, so comparisons
 * are against text such as "4".
 */
public class MyOrderTripData {
    /**
     * returnCode : 1
     * order : {"orderId":"12856","orderNo":"2016102015493911981999","status":"4","bookingDate":"2016-10-20 18:19:30","driverScore":"4.9","modelDetail":"白色 朗逸舒适版","serviceTypeId":"0"}
     * payMessage : 您的订单在空闲时被指派司乘一，司乘距您5公里，当前无等待费。
     * superintendUrl : superintendUrl
     * superintendNo : superintendNo
     * isUseCoupons : 0
     * bookingStartPointLo : bookingStartPointLo
     * bookingStartPointLa : bookingStartPointLa
     * bookingEndPointLo : bookingEndPointLo
     * bookingEndPointLa : bookingEndPointLa
     * bookingEndAddr : bookingEndAddr
     * factEndPoint : factEndPoint
     * factEndAddr : factEndAddr
     * bookingEndPoint : bookingEndPoint
     */

    public String returnCode;
    /**
     * orderId : 12856
     * orderNo : 2016102015493911981999
     * status : 4
     * bookingDate : 2016-10-20 18:19:30
     * driverScore : 4.9
     * modelDetail : 白色 朗逸舒适版
     * serviceTypeId : 0 普通专车/国际专车  1 G+拼车 2 行政+/G7司机+
     */

    public Order order;
    public String payMessage;
    public String superintendUrl; // 行政车叫车页面 安保人员url
    public String superintendNo; // 安保人员电话 大于0可显示安保
    public String isUseCoupons; // 0未使用过任何优惠券,不然不显示优惠券
    public String bookingStartPointLo;  // 用于 地图 上下车点(始) 坐标
    public String bookingStartPointLa;  // 用于 地图 上下车点(始) 坐标
    /**
     * The BD-suffixed pairs are separate values next to the unsuffixed map coordinates above.
     */
    public String bookingStartPointLoBD;
    public String bookingStartPointLaBD;
    public String bookingEndPointLo;    // 用于  地图 上下车点(终) 坐标
    public String bookingEndPointLa;    // 用于  地图 上下车点(终) 坐标
    public String bookingEndPointLoBD;
    public String bookingEndPointLaBD;
    public String bookingEndAddr;       // 用于 界面 显示上下车点(终)
    public String factEndPoint;         // 用于  地图 下车点(实)
    public String factEndAddr;          // 用于 界面 显示下车点(实)
    public String bookingEndPoint;      // 用于 界面 显示下车点(终)

    public static class Order {
        public String orderId;
        public String orderNo;
        public String status;
        public String driverId;
        public String driverName;
        public String phone;
        public String startAddr;
        public String endAddr;
        public String photoSrct;
        public String bookingDate;
        public String driverScore;
        public String modelDetail;
        public String licensePlates;
        public String serviceTypeId; //0 普通专车/国际专车  1 G+拼车 2 行政+/G7司机+
        public String couponsDes;
        public String couponsAmountDes;
        public String couponType;
        public String color;


        /**
         * The only numeric Order field. It reads as 0 when the response omits it, the same as a
         * real 0.
         */
        public int maxDeductible;


    }
}
