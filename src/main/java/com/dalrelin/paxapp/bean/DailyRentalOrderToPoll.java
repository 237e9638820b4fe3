package com.dalrelin.paxapp.bean;

import java.io.Serializable;

/**
 * 类名：DailyRentalOrderToPoll
 * <p/>
 */
public class DailyRentalOrderToPoll implements Serializable {
    public String returnCode;//返回值（0为成功，-1为失败）
    public String msg;// 返回文本信息：提示错误
    public String cancelCount;
    /**
     * mainOrderId is numeric, while mainOrderNo and cancelCount stay strings.
     */
    public int mainOrderId;//订单Id
    public String mainOrderNo;//订单号
    public int serviceType;//服务类型（7多日包车、猎鹰包车）
    public String restrictedHours;//限制小时
    public String authorizeQuota;//授权消费
}
