/*
 * Holds a fee breakdown reply: a return code and one dto with an order's status, places, times and
 * every fee part. All money, distance and time values are kept as strings, with only hasCoupon and
 * status as ints, so any sum or comparison needs parsing first. No parsing or checks happen here.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class FeeDetailBean {
    public String returnCode;
    public DtoEntity dto;

    public static class DtoEntity {
        public String nightDistanceNum;
        public String hotMileageFees;
        public String hotMileage;
        /**
         * An int that stays 0 when unset, so 0 cannot be told apart from a value sent as 0.
         */
        public int hasCoupon;
        public int status;//订单状态
        public String overMilageNumTotal;
        public String nighitDurationFees;
        public String nightDistancePrice;
        public String customerPayPrice;//乘客应付金额
        public String serviceType;//业务类型
        public String overMilageNum;
        public String nighitDuration;
        public String nightPriceTime;
        public String hotDuration;
        public String distantFree;
        public String timePrice;
        public String endDate;//订单完成时间
        public String overMilagePrice;
        public String includeMinute;
        public String overTimePrice;
        public String basePrice;
        public String waitingMinutes;//等待时间，单位：分钟
        public String longDistancePrice;//长途费
        public String longPrice;
        public String mileage;//里程
        public String startDate;//订单开始时间
        public String mileagePrice;//里程费
        public String wxPay;//微信支付金额
        public String overTimeNum;
        public String decimalsFees;
        public String total;//订单额
        public String waitingFee;//等待费
        public String designatedDriverFee;//代驾费
        public String languageServiceFee;
        public String includeMileage;
        public String overTimeNumTotal;
        public String hotDurationFees;
        public String couponSettleAmout;
        public String longDistanceNum;
        public String accountPay;
        public String creditPay;
        public String driverPay;
        public String actualPayAmount;//实际支付
        public String startPlace;//起点
        public String aliPay;//支付宝支付金额
        public String peakPriceTime;
        public String riderName;//乘客名字
        public String couponAmount;//代金券金额
        public String peakPrice;
        public String nightPrice;//夜间费
        public String groupName;//车型名称
        public String endPlace;//终点
        public String carImage;//车辆图片
        public String min;
        /**
         * Extra charges beyond the named fields, each with a name and an amount.
         */
        public List<OtherCostEntity> otherCost;

       /**
        * The amount is text, like the other fees, and must be parsed before any arithmetic.
        */
       public static class OtherCostEntity {
            public String typeName;//费用名称
            public String cost;//金额
        }
    }
}
