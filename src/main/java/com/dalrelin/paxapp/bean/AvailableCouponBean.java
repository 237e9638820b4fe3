/*
 * Holds the available-coupon list from the server; the outer bean and each CouponEntity are
 * Serializable.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：AvailableCouponBean
 * 功能：可用优惠券实体
 *
 */
public class AvailableCouponBean implements Serializable {

    public String returnCode;
    public List<CouponEntity> list;

    public static class CouponEntity implements Serializable {

        public String amount;// 券面额
        public String status;// 状态
        public String usedFlag;// 是否领取
        public String sourceId;// 优惠券来源标识
        public String customerId;// 用户id
        public String activateDate;// 激活日期
        public String expiresDate;// 过期日期
        public String createBy;// 创建人
        public String createDate;// 创建日期
        public String updateBy;// 修改人
        public String updateDate;// 修改日期
        public String memo;// 备注
        public String cityName;// 城市
        public String serviceTypeName;// 服务类型
        public String serviceTypeId;// 服务类型id
        public String cityId;// 城市id
        public String minScope;// 用券范围最小值
        public String maxScope;// 用券范围最大值
        public String maxDeductible;// 最大可抵扣金额
        public String couponsId;// 优惠券
        public String sourceName;// 来源
        public String groupName;// 租车包车标识中文
        public String groupId;// 租车包车标识
        public String couponType;// 优惠券类型，0:充值返券、1：送优惠券
        public String redeemCodeNo;//保存兑换码
        public String couponsNo;//保存券号
        public String flag;//保存描述

        @Override
        public boolean equals(Object o) {
            // Two coupons match when their couponsId strings are equal; otherwise the result falls
            // back to Object identity through super.equals.
            return couponsId.equals(((AvailableCouponBean.CouponEntity) o).couponsId) || super.equals(o);
        }

        @Override
        public int hashCode() {
            // Hashes couponsId alone, which keeps it in step with equals, so coupons with the same
            // couponsId share a hash; a null couponsId hashes to 0.
            return couponsId == null ? 0 : couponsId.hashCode();
        }
    }
}
