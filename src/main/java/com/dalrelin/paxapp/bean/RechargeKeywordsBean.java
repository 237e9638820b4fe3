/*
 * Parses a short reply holding a return code and a prompt text, markedWords; both are read as
 * strings that are empty when their key is absent.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeKeywordsBean {
    public String returnCode;
    public String markedWords;

    public static RechargeKeywordsBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, RechargeKeywordsBean.class, new JsonUtils.Parser<RechargeKeywordsBean>() {
            @Override
            public void parse(RechargeKeywordsBean bean, JSONObject json) throws JSONException {
                bean.returnCode = json.optString("returnCode");
                bean.markedWords = json.optString("markedWords");
            }
        });
    }
}
