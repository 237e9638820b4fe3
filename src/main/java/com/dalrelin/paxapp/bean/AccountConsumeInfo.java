package com.dalrelin.paxapp.bean;

/**
 * 类名：AccountConsumeInfo
 * 功能：行程信息消费信息类
 * <p/>
 */
public class AccountConsumeInfo {
    public String endAddress;//目的地
    public String orderNum;//订单编号
    public String startAddress;//出发地
    public String orderTime;//订单日期
    /**
     * Amount keeps the server's string form; parse it before doing any arithmetic.
     */
    public String amount;//费用

}
