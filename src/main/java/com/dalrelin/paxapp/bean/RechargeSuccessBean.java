/*
 * Parses a successful recharge reply: a return code plus three amount fields, all kept as strings,
 * so callers must convert them before doing arithmetic.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSuccessBean {

    public String returnCode;
    public String rechargeAmount;
    public String enterAccountAmount;
    public String accountAmount;

    /**
     * Each key is copied with optString, so an absent amount becomes an empty string, which fails
     * numeric parsing.
     */
    public static RechargeSuccessBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, RechargeSuccessBean.class, new JsonUtils.Parser<RechargeSuccessBean>() {
            @Override
            public void parse(RechargeSuccessBean bean, JSONObject json) throws JSONException {
                bean.returnCode = json.optString("returnCode");
                bean.rechargeAmount = json.optString("rechargeAmount");
                bean.enterAccountAmount = json.optString("enterAccountAmount");
                bean.accountAmount = json.optString("accountAmount");
            }
        });
    }
}
