/*
 * Holds payment request parameters returned by the server, all as strings. It can be filled two
 * ways: by Gson, where @SerializedName binds the JSON key "package" to packageX because package is
 * a Java keyword, or by parseJson, which reads each key by name through JsonUtils.parse. toString
 * prints every field.
 */
package com.dalrelin.paxapp.bean;

import com.google.gson.annotations.SerializedName;
import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayBean {

    /**
     * returnCode : 200
     * package : Sign=WXPay
     * returnMsg : 预支付单生成成功
     */

    public String returnCode;
    @SerializedName("package")
    public String packageX;
    public String appid;
    public String sign;
    public String appkey;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String payOrderNo;
    public String returnMsg;

    /**
     * Reads eleven keys with optString and no default, so any absent key becomes "" rather than
     * null; "package" is read here by its JSON name, apart from the Gson annotation.
     */
    public static WXPayBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, WXPayBean.class, new JsonUtils.Parser<WXPayBean>() {

            @Override
            public void parse(WXPayBean bean, JSONObject obj) throws JSONException {
                bean.returnCode = obj.optString("returnCode");
                bean.packageX = obj.optString("package");
                bean.appid = obj.optString("appid");
                bean.sign = obj.optString("sign");
                bean.appkey = obj.optString("appkey");
                bean.partnerid = obj.optString("partnerid");
                bean.prepayid = obj.optString("prepayid");
                bean.noncestr = obj.optString("noncestr");
                bean.timestamp = obj.optString("timestamp");
                bean.payOrderNo = obj.optString("payOrderNo");
                bean.returnMsg = obj.optString("returnMsg");
            }
        });
    }

    /**
     * Lists all eleven fields in declaration order, each value in single quotes; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "WXPayBean{" +
                "returnCode='" + returnCode + '\'' +
                ", packageX='" + packageX + '\'' +
                ", appid='" + appid + '\'' +
                ", sign='" + sign + '\'' +
                ", appkey='" + appkey + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", payOrderNo='" + payOrderNo + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                '}';
    }
}
