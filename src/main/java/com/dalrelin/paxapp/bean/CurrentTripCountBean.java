/*
 * Parses the in-progress trip summary: counts of current, personal and institution orders plus the
 * id, number, type, status and prompt text of the trip underway, each key copied by an inline
 * JsonUtils.Parser.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：CurrentTripCountBean
 * 功能：当前行程数量实体类
 *
 */
public class CurrentTripCountBean {

    public String returnCode;

    public int count;//当前订单数量
    public int serviceTypeId;//行程中订单的类型id
    public int personalOrderCount;
    public int institutionOrderCount;
    public String orderId;
    public String orderNo;
    public int status;//行程中订单的状态
    public String markedWords;//行程中订单的状态的文案

    public static CurrentTripCountBean parseJson(String responseData) throws JSONException {
        return JsonUtils.parse(responseData, CurrentTripCountBean.class, new JsonUtils.Parser<CurrentTripCountBean>() {
            @Override
            public void parse(CurrentTripCountBean info, JSONObject json) throws JSONException {
                info.returnCode = json.optString("returnCode");
                // Integer keys use optInt with default 0, so a missing key reads as zero; string
                // keys use optString and become empty strings.
                info.count = json.optInt("count", 0);
                info.serviceTypeId = json.optInt("serviceTypeId", 0);
                info.personalOrderCount = json.optInt("personalOrderCount", 0);
                info.institutionOrderCount = json.optInt("institutionOrderCount", 0);
                info.orderId = json.optString("orderId");
                info.orderNo = json.optString("orderNo");
                // A missing key also yields 0, so an absent status cannot be told apart from a
                // real status 0.
                info.status = json.optInt("status", 0);
                info.markedWords = json.optString("markedWords");
            }
        });
    }


}
