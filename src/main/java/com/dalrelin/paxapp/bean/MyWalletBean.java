/*
 * Parses the wallet summary: credit status and amount, a count, real-name status with its link, a
 * red-dot switch, and name/URL pairs for the balance, credit, invitation and coupon entries, plus
 * two binding times. parseJson hands the text to JsonUtils.parse with a callback that copies each
 * key into the field of the same name.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletBean {
    public String returnCode;
    /**
     * 0：风控内，没有申请过；
     * 1：风控内，通过；
     * 2：风控内，不通过；
     * 3：风控外，以前没有申请过，新增接口；
     * 4：风控外，申请中，可关闭
     */
    public String creditStatus;
    public double amount;//授信额度
    public int allCount;
    public int realStatus;
    public String realName;
    public String realNameUrl;
    // 是否显示小红点 0：不显示 1：显示
    public int switchStatus;

    //余额
    public String balanceName;
    public String balanceUrl;
    //授信
    public String creditName;
    public String creditUrl;
    //邀请码
    public String invitationName;
    public String invitationUrl;
    //优惠券
    public String couponName;
    public String couponUrl;
    //绑定专属体验官时间
    public String specialTime;
    //绑定G粉服务时间
    public String activeTime;

    public static MyWalletBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, MyWalletBean.class, new JsonUtils.Parser<MyWalletBean>() {
            @Override
            public void parse(MyWalletBean data, JSONObject json) throws JSONException {
                // Every key is read with an opt method, so nothing here throws for a missing key;
                // creditStatus keeps the codes listed above as text, so compare it with strings
                // such as "1", not integers.
                data.creditStatus = json.optString("creditStatus");
                // A missing amount becomes NaN through optDouble, not 0, so code that formats or
                // compares amount needs to check for NaN; missing strings become empty and missing
                // integers 0.
                data.amount = json.optDouble("amount");
                data.returnCode = json.optString("returnCode");
                data.allCount = json.optInt("allCount");

                data.balanceName = json.optString("balanceName");
                data.balanceUrl = json.optString("balanceUrl");
                data.creditName = json.optString("creditName");
                data.creditUrl = json.optString("creditUrl");
                data.invitationName = json.optString("invitationName");
                data.invitationUrl = json.optString("invitationUrl");
                data.couponName = json.optString("couponName");
                data.couponUrl = json.optString("couponUrl");
                data.specialTime = json.optString("specialTime");
                data.activeTime = json.optString("activeTime");
                data.realName = json.optString("realName");
                data.realNameUrl = json.optString("realNameUrl");
                data.realStatus = json.optInt("realStatus");
                data.switchStatus = json.optInt("switchStatus");
            }
        });
    }
}
