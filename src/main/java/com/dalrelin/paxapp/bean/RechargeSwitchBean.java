/*
 * Parses a recharge settings reply. flag, isBind, realStatus and switchStatus arrive as ints,
 * while the return code, message, real name and its URL are strings. parseJson fills them all in
 * one callback to JsonUtils.parse.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSwitchBean {

    public String returnCode;
    public int flag;
    public int isBind;
    public String msg;
    public String realName;
    public String realNameUrl;
    public int realStatus;
    public int switchStatus;

    public static RechargeSwitchBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, RechargeSwitchBean.class,
                new JsonUtils.Parser<RechargeSwitchBean>() {
                    @Override
                    public void parse(RechargeSwitchBean bean,
                                      JSONObject json) throws JSONException {
                        bean.returnCode = json.optString("returnCode");
                        // Each optInt falls back to 0 for an absent or non-numeric value, so a
                        // missing status reads the same as a 0 status.
                        bean.flag = json.optInt("flag");
                        bean.isBind = json.optInt("isBind");
                        bean.msg = json.optString("msg");
                        bean.realName = json.optString("realName");
                        bean.realNameUrl = json.optString("realNameUrl");
                        bean.realStatus = json.optInt("realStatus");
                        bean.switchStatus = json.optInt("switchStatus");
                    }
                });
    }
}
