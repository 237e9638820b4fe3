/*
 * Parses a settings reply in two stages. The outer parseJson reads returnCode and passes the
 * sysParams object, as JSON text, to SysParamsBean.parseJson. That inner parser reads its
 * category, its switch value and three abroad-order strings.
 */
package com.dalrelin.paxapp.bean;

import com.google.gson.annotations.SerializedName;
import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSettingBean {
    public String returnCode;
    public SysParamsBean sysParams;

    public static  ResponseSettingBean parseJson(String json) throws JSONException {
        return  JsonUtils.parse(json, ResponseSettingBean.class, new JsonUtils.Parser<ResponseSettingBean>() {
            @Override
            public void parse(ResponseSettingBean responseSettingBean, JSONObject json) throws JSONException {
                responseSettingBean.returnCode = json.optString("returnCode");
                // optString on a nested object returns its JSON text; a missing sysParams passes
                // an empty string to the inner parser.
                responseSettingBean.sysParams = SysParamsBean.parseJson(json.optString("sysParams"));
            }
        });
    }


    public static class SysParamsBean {

        public String paramCategory;
        /**
         * The JSON key switch is a Java keyword, so the field is named switchX. The annotation
         * maps it for Gson, while parseJson below reads the key by hand, so both must change
         * together.
         */
        @SerializedName("switch")
        public String switchX
                ;
        public String abroadOrderPageUrl;
        public String abroadOrderListPageUrl;
        public String abroadKeyMsg;

        public static  SysParamsBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, SysParamsBean.class, new JsonUtils.Parser<SysParamsBean>() {
                @Override
                public void parse(SysParamsBean bean, JSONObject json) throws JSONException {
                    bean.paramCategory = json.optString("paramCategory");
                    bean.switchX = json.optString("switch");
                    bean.abroadOrderPageUrl = json.optString("abroadOrderPageUrl");
                    bean.abroadOrderListPageUrl = json.optString("abroadOrderListPageUrl");
                    bean.abroadKeyMsg = json.optString("abroadKeyMsg");
                }
            });
        }
    }
}
