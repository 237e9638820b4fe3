/*
 * Parses the payment request for an overseas Alipay order: return code, order number, amount as
 * text, subject, body and a callback URL. parseJson copies each one through JsonUtils.parse.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseasAlipayOrderBean {

    /**
     * returnCode : 1
     * orderNo : 2017121215095935469141
     * payAmount : 0.01
     * subject : 订单支付
     * body : 订单支付
     */

    public String returnCode;
    public String orderNo;
    public String payAmount;
    public String subject;
    public String body;
    public String callbackUrl;

    public static OverseasAlipayOrderBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, OverseasAlipayOrderBean.class, new JsonUtils.Parser<OverseasAlipayOrderBean>() {
            @Override
            public void parse(OverseasAlipayOrderBean data, JSONObject json) throws JSONException {
                data.returnCode = json.optString("returnCode");
                data.orderNo = json.optString("orderNo");
                // payAmount stays a string such as 0.01, so no floating-point rounding happens
                // here, and any missing key becomes an empty string rather than an exception.
                data.payAmount = json.optString("payAmount");
                data.subject = json.optString("subject");
                data.body = json.optString("body");
                data.callbackUrl = json.optString("callbackUrl");
            }
        });
    }
}
