/*
 * Parses the payment and recharge switches: the outer parser reads returnCode, then hands the
 * payment array text to JsonUtils.parseArray, whose callback turns each element into a
 * PaymentEntity through PaymentEntity.parseJson. Each entity carries a method name and two 0/1
 * switches.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：ChargeAndPayToggle
 * 功能：支付和充值开关实体类
 *
 */
public class ChargeAndPayToggle {

    public String returnCode;
    public List<PaymentEntity> payment;

    public static ChargeAndPayToggle parseJson(String responseData) throws JSONException {
        return JsonUtils.parse(responseData, ChargeAndPayToggle.class, new JsonUtils.Parser<ChargeAndPayToggle>() {
            @Override
            public void parse(ChargeAndPayToggle info, JSONObject json) throws JSONException {
                // Unlike the other beans, an absent returnCode defaults to "0" instead of an empty
                // string.
                info.returnCode = json.optString("returnCode", "0");
                // The array is read with optString, so a missing key passes an empty string to
                // parseArray.
                info.payment = JsonUtils.parseArray(json.optString("payment"), new JsonUtils.ArrayParser<PaymentEntity>() {
                    @Override
                    public PaymentEntity parse(String responseData) throws JSONException {
                        return PaymentEntity.parseJson(responseData);
                    }
                });
            }
        });
    }

    public static class PaymentEntity {

        public int payStatus;//是否支付（1支付，0不支付）
        public int rechargeStatus;//是否充值（1充值，0不充值）
        public String methordName;//方法名称
        public int imgId;//方法对应的图片Id
        public String chargeTitle;//充值标题

        public static  PaymentEntity parseJson(String responseData) throws JSONException {
            return JsonUtils.parse(responseData, PaymentEntity.class, new JsonUtils.Parser<PaymentEntity>() {
                @Override
                public void parse(PaymentEntity info, JSONObject json) throws JSONException {
                    info.methordName = json.optString("methordName");
                    // optInt returns 0 for a missing key, so an absent switch reads as the 0 (no
                    // pay, no recharge) value.
                    info.payStatus = json.optInt("payStatus");
                    info.rechargeStatus = json.optInt("rechargeStatus");
                    // imgId and chargeTitle are not read from JSON; they are reset to 0 and empty
                    // here and have to be assigned after parsing.
                    info.imgId = 0;
                    info.chargeTitle = "";
                }
            });
        }
    }
}
