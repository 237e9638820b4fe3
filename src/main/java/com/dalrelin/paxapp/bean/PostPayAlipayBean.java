/*
 * Turns a JSON payment reply into public fields: parseJson hands the text to JsonUtils.parse with
 * a callback that copies four string keys onto the new object.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPayAlipayBean {

    public String returnCode;
    public String alipayOrderId;
    public String callbackUrl;
    public String returnMsg;

    /**
     * Each field read here is an empty string rather than null when its key is absent, since
     * optString falls back to an empty string.
     */
    public static PostPayAlipayBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, PostPayAlipayBean.class, new JsonUtils.Parser<PostPayAlipayBean>() {
            @Override
            public void parse(PostPayAlipayBean postPayAlipayBean, JSONObject json) throws JSONException {
                postPayAlipayBean.returnCode = json.optString("returnCode");
                postPayAlipayBean.alipayOrderId = json.optString("alipayOrderId");
                postPayAlipayBean.callbackUrl = json.optString("callbackUrl");
                postPayAlipayBean.returnMsg = json.optString("returnMsg");
            }
        });
    }


}
