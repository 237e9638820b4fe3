/*
 * Response with returnCode and detilList of recharge records, both preset so neither starts null.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ChargeDetailInfoResponse
 * 功能：充值明细返回实体类
 *
 */
public class ChargeDetailInfoResponse {

    public String returnCode = "";
    public List<ChargeDetailInfo> detilList = new ArrayList<ChargeDetailInfo>();
}
