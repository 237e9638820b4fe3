/*
 * Coupon query result with returnCode, returnMsg, the allCount total and a list of ListBean
 * coupons.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

/**
 * 类名：CouponQuerysBean
 * <p/>
 */
public class CouponQuerysBean {

    public String returnCode;
    public String returnMsg;
    public int allCount;

    public List<ListBean> list;

    public static class ListBean {
        public int couponsId;
        public int couponsType;
        // 0节假日不可用 1晚上不可用 2过期过期 3可用 4已用 5已取消 9作废
        public int status;
        /**
         * Fields typed Object take whatever the deserializer produces, so readers must check the
         * runtime type before using them.
         */
        public Object canUseFlag;
        public String remarks;
        public String sourceName;
        public int amount;
        public Object amountAreaMin;
        public Object amountAreaMax;
        public String activateDate;
        public String expiresDate;
        public int amountLimit;
        public Object weekArea; //weekArea": "1111011",
        public Object timeArea1Begin;
        public Object timeArea1End;
        public Object timeArea2Begin;
        public Object timeArea2End;
        public Object timeArea3Begin;
        public Object timeArea3End;
        public Object timeArea4Begin;
        public Object timeArea4End;
        public Object timeArea5Begin;
        public Object timeArea5End;
        public int orderByAmount;
        public List<String> remarkArray;

    }
}
