/*
 * Parses one push message from JSON into public fields: the type, status, customer and page codes
 * as ints, and the title, URL, times, content and order number as strings.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageData {

    public String msgId;
    public int type;
    public String title;
    public String url;
    public String sendTime;
    public String expireTime;
    public int status;
    public String content;
    public int customerId;
    public int jumpPage;
    public String orderNo;

    /**
     * String keys read with an explicit "" default and those read without one both end up as an
     * empty string when absent, since that is optString's own default; int keys become 0.
     */
    public static PushMessageData parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, PushMessageData.class, new JsonUtils.Parser<PushMessageData>() {
            @Override
            public void parse(PushMessageData info, JSONObject json) throws JSONException {
                info.msgId = json.optString("msgId","");
                info.type = json.optInt("type");
                info.title = json.optString("title","");
                info.url = json.optString("url","");
                info.sendTime = json.optString("sendTime");
                info.expireTime = json.optString("expireTime");
                info.status = json.optInt("status");
                info.content = json.optString("content","");
                info.customerId = json.optInt("customerId");
                info.jumpPage = json.optInt("jumpPage");
                info.orderNo = json.optString("orderNo");
            }
        });
    }

}
