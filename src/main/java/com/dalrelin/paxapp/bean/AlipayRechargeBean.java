/*
 * Parses the Alipay recharge reply into returnCode, alipayOrderId and callbackUrl, passing
 * JsonUtils.parse an inline Parser that copies each key.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：AlipayRechargeBean
 * 功能：支付宝充值实体类
 *
 */
public class AlipayRechargeBean {

    public String returnCode;//0:成功 1：失败
    public String alipayOrderId;//支付宝订单号
    public String callbackUrl;//充值返回url

    public static AlipayRechargeBean parseJson(String responseData) throws JSONException {
        return JsonUtils.parse(responseData, AlipayRechargeBean.class, new JsonUtils.Parser<AlipayRechargeBean>() {
            @Override
            public void parse(AlipayRechargeBean info, JSONObject json) throws JSONException {
                // optString gives an empty string for an absent key, so a missing field ends up
                // empty rather than null.
                info.returnCode = json.optString("returnCode");
                info.alipayOrderId = json.optString("alipayOrderId");
                info.callbackUrl = json.optString("callbackUrl");
            }
        });
    }
}
