/*
 * Parses a reply carrying a return code, a message and a payment order number through
 * JsonUtils.parse.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayOrderNoBean {

    public String returnCode;
    public String msg;
    public String payOrderNo;

    public static GetPayOrderNoBean parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, GetPayOrderNoBean.class, new JsonUtils.Parser<GetPayOrderNoBean>() {
            @Override
            public void parse(GetPayOrderNoBean rechargeResultBean, JSONObject jsonObject) throws JSONException {

                // optString without a fallback yields "" for any absent key, so after parsing none
                // of the three fields is null.
                rechargeResultBean.returnCode = jsonObject.optString("returnCode");
                rechargeResultBean.msg = jsonObject.optString("msg");
                rechargeResultBean.payOrderNo = jsonObject.optString("payOrderNo");
            }
        });
    }

}
