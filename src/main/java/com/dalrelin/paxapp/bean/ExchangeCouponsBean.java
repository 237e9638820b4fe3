/*
 * Describes a coupon exchange reply: a return code plus a list of coupons. Each field is exposed
 * through getters and setters that read or replace it directly, with no checks or copies. Nothing
 * here parses JSON or validates values, so whatever fills the objects decides which fields are
 * set. Unset ints stay 0 and unset references stay null.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class ExchangeCouponsBean {

    private String returnCode;

    /**
     * The getter returns this list itself, so changes a caller makes to it show through to this
     * object.
     */
    private List<CouponsBean> coupons;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * One coupon entry; its id, type, amount and status are ints, while most limits and windows
     * are typed as Object.
     */
    public static class CouponsBean {
        /**
         * Ints here have no unset marker, so a value of 0 may mean the field was never set.
         */
        private int couponsId;
        private int couponsType;
        /**
         * Stored as a whole int, so a fractional amount cannot be held here.
         */
        private int amount;
        /**
         * Object-typed fields like this one hold any value the filler puts there, so a reader has
         * to check the runtime type before casting.
         */
        private Object amountLimit;
        private Object orderByAmount;
        /**
         * Both dates are kept as raw text; no format is parsed or checked here.
         */
        private String activateDate;
        private String expiresDate;
        private String sourceName;
        private String remarks;
        /**
         * An int with no range check; any value passed to the setter is kept as is.
         */
        private int status;
        /**
         * weekArea and the two amount bounds carry no type beyond Object and are passed through
         * untouched.
         */
        private Object weekArea;
        private Object amountAreaMin;
        private Object amountAreaMax;
        /**
         * Five numbered pairs of begin and end values follow, 1 to 5. Each value is read and
         * written separately, and no code here checks that a begin comes before its end or that
         * both halves of a pair are set.
         */
        private Object timeArea1Begin;
        private Object timeArea1End;
        private Object timeArea2Begin;
        private Object timeArea2End;
        private Object timeArea3Begin;
        private Object timeArea3End;
        private Object timeArea4Begin;
        private Object timeArea4End;
        private Object timeArea5Begin;
        private Object timeArea5End;
        /**
         * Typed as Object rather than boolean, so it can also be null.
         */
        private Object canUseFlag;
        /**
         * Shared by reference through its getter and setter, like coupons above.
         */
        private List<String> remarkArray;

        public int getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(int couponsId) {
            this.couponsId = couponsId;
        }

        public int getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(int couponsType) {
            this.couponsType = couponsType;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public Object getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(Object amountLimit) {
            this.amountLimit = amountLimit;
        }

        public Object getOrderByAmount() {
            return orderByAmount;
        }

        public void setOrderByAmount(Object orderByAmount) {
            this.orderByAmount = orderByAmount;
        }

        public String getActivateDate() {
            return activateDate;
        }

        public void setActivateDate(String activateDate) {
            this.activateDate = activateDate;
        }

        public String getExpiresDate() {
            return expiresDate;
        }

        public void setExpiresDate(String expiresDate) {
            this.expiresDate = expiresDate;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getWeekArea() {
            return weekArea;
        }

        public void setWeekArea(Object weekArea) {
            this.weekArea = weekArea;
        }

        public Object getAmountAreaMin() {
            return amountAreaMin;
        }

        public void setAmountAreaMin(Object amountAreaMin) {
            this.amountAreaMin = amountAreaMin;
        }

        public Object getAmountAreaMax() {
            return amountAreaMax;
        }

        public void setAmountAreaMax(Object amountAreaMax) {
            this.amountAreaMax = amountAreaMax;
        }

        public Object getTimeArea1Begin() {
            return timeArea1Begin;
        }

        public void setTimeArea1Begin(Object timeArea1Begin) {
            this.timeArea1Begin = timeArea1Begin;
        }

        public Object getTimeArea1End() {
            return timeArea1End;
        }

        public void setTimeArea1End(Object timeArea1End) {
            this.timeArea1End = timeArea1End;
        }

        public Object getTimeArea2Begin() {
            return timeArea2Begin;
        }

        public void setTimeArea2Begin(Object timeArea2Begin) {
            this.timeArea2Begin = timeArea2Begin;
        }

        public Object getTimeArea2End() {
            return timeArea2End;
        }

        public void setTimeArea2End(Object timeArea2End) {
            this.timeArea2End = timeArea2End;
        }

        public Object getTimeArea3Begin() {
            return timeArea3Begin;
        }

        public void setTimeArea3Begin(Object timeArea3Begin) {
            this.timeArea3Begin = timeArea3Begin;
        }

        public Object getTimeArea3End() {
            return timeArea3End;
        }

        public void setTimeArea3End(Object timeArea3End) {
            this.timeArea3End = timeArea3End;
        }

        public Object getTimeArea4Begin() {
            return timeArea4Begin;
        }

        public void setTimeArea4Begin(Object timeArea4Begin) {
            this.timeArea4Begin = timeArea4Begin;
        }

        public Object getTimeArea4End() {
            return timeArea4End;
        }

        public void setTimeArea4End(Object timeArea4End) {
            this.timeArea4End = timeArea4End;
        }

        public Object getTimeArea5Begin() {
            return timeArea5Begin;
        }

        public void setTimeArea5Begin(Object timeArea5Begin) {
            this.timeArea5Begin = timeArea5Begin;
        }

        public Object getTimeArea5End() {
            return timeArea5End;
        }

        public void setTimeArea5End(Object timeArea5End) {
            this.timeArea5End = timeArea5End;
        }

        public Object getCanUseFlag() {
            return canUseFlag;
        }

        public void setCanUseFlag(Object canUseFlag) {
            this.canUseFlag = canUseFlag;
        }

        public List<String> getRemarkArray() {
            return remarkArray;
        }

        public void setRemarkArray(List<String> remarkArray) {
            this.remarkArray = remarkArray;
        }
    }
}
