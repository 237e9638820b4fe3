/*
 * Parses the reply to a payment recheck, holding the return code, balance and order number as
 * strings and status as an int.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPayRecheckBean {

    public String returnCode;
    public String balance;
    public String orderNo;
    public int status;

    public static PostPayRecheckBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, PostPayRecheckBean.class, new JsonUtils.Parser<PostPayRecheckBean>() {
            @Override
            public void parse(PostPayRecheckBean bean, JSONObject json) throws JSONException {
                bean.returnCode = json.optString("returnCode");
                bean.balance = json.optString("balance");
                bean.orderNo = json.optString("orderNo");
                // optInt yields 0 when status is missing, so a 0 here cannot be told apart from an
                // absent value.
                bean.status = json.optInt("status");
            }
        });
    }
}
