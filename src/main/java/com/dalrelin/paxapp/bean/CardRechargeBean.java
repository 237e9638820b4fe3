/*
 * Parses a monthly-card recharge reply into returnCode and the beginDate and endDate strings,
 * copying each key in an inline JsonUtils.Parser.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：CardRechargeBean
 * 功能：月卡充值实体类
 *
 */
public class CardRechargeBean {

    public String returnCode;//0：成功  1：失败
    public String beginDate;//开始生效时间
    public String endDate;//失效时间

    public static CardRechargeBean parseJson(String responseData) throws JSONException {
        return JsonUtils.parse(responseData, CardRechargeBean.class, new JsonUtils.Parser<CardRechargeBean>() {
            @Override
            public void parse(CardRechargeBean info, JSONObject json) throws JSONException {
                // optString yields an empty string for a missing key, so every field is non-null
                // after this callback runs.
                info.returnCode = json.optString("returnCode");
                info.beginDate = json.optString("beginDate");
                info.endDate = json.optString("endDate");
            }
        });
    }
}
