/*
 * Reads a post-trip payment summary from JSON. parseJson copies the balance, time, mileage,
 * service type and amounts as strings, then turns each element of the payInfo array into a
 * PayInfoBean through the nested parser. Every amount stays text, so callers must convert it
 * before doing arithmetic.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPayBean {
    public String returnCode;
    public String balance;
    public String minute;
    public String mileage;
    public String serviceType;
    public String totalAmount;
    public String couponAmount;
    public String prepaid;
    public String derate;
    public List<PayInfoBean> payInfo;

    /**
     * One payment option from the payInfo array; only its payType key is read.
     */
    public static class PayInfoBean {
        public String payType;

        public static PayInfoBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, PayInfoBean.class, new JsonUtils.Parser<PayInfoBean>() {
                @Override
                public void parse(PayInfoBean payInfoBean, JSONObject json) throws JSONException {
                    payInfoBean.payType = json.optString("payType");
                }
            });
        }
    }

    public static PostPayBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, PostPayBean.class, new JsonUtils.Parser<PostPayBean>() {
            @Override
            public void parse(PostPayBean postPayBean, JSONObject json) throws JSONException {
                postPayBean.returnCode = json.optString("returnCode");
                postPayBean.balance = json.optString("balance");
                postPayBean.minute = json.optString("minute");
                postPayBean.mileage = json.optString("mileage");
                postPayBean.serviceType = json.optString("serviceType");
                postPayBean.totalAmount = json.optString("totalAmount");
                postPayBean.couponAmount = json.optString("couponAmount");
                postPayBean.prepaid = json.optString("prepaid");
                postPayBean.derate = json.optString("derate");
                // optString on an array value gives that array's JSON text, which parseArray
                // splits and passes element by element to PayInfoBean.parseJson; a missing payInfo
                // key passes an empty string instead.
                postPayBean.payInfo = JsonUtils.parseArray(json.optString("payInfo"), new JsonUtils.ArrayParser<PayInfoBean>() {
                    @Override
                    public PayInfoBean parse(String info) throws JSONException {
                        return PayInfoBean.parseJson(info);
                    }
                });
            }
        });
    }

}
