/*
 * Parses a recharge result reply with a return code, a message and an int payResult.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeResultBean {

    public String returnCode;
    public String msg;
    public int payResult;

    public static RechargeResultBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, RechargeResultBean.class, new JsonUtils.Parser<RechargeResultBean>() {
            @Override
            public void parse(RechargeResultBean bean, JSONObject json) throws JSONException {
                bean.returnCode = json.optString("returnCode");
                bean.msg = json.optString("msg");
                // A missing payResult key gives 0, the same as an explicit 0 in the reply.
                bean.payResult = json.optInt("payResult");
            }
        });
    }
}
