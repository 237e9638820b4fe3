/*
 * Parses a recharge advertising reply. The outer parseJson reads returnCode, then takes the data
 * array as JSON text and lets parseArray build one DataBean per element through
 * DataBean.parseJson. Each DataBean describes one ad entry with its date range, city, type, link,
 * level, phone type and image size.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeAdsBean {
    public String returnCode;


    public List<DataBean> data;

    /**
     * The resolution width and height stay strings, while cityId, infoType and phoneType are ints
     * that fall back to 0 when missing.
     */
    public static class DataBean {

        public String beginDate;
        public int cityId;
        public String cityName;
        public String endDate;
        public int infoType;
        public String infoUrl;
        public String level;
        public int phoneType;
        public String resolutionHeight;
        public String resolutionUrl;
        public String resolutionWidth;

        public static DataBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, DataBean.class, new JsonUtils.Parser<DataBean>() {
                @Override
                public void parse(DataBean dataBean, JSONObject json) throws JSONException {
                    dataBean.beginDate = json.optString("beginDate");
                    dataBean.cityId = json.optInt("cityId");
                    dataBean.cityName = json.optString("cityName");
                    dataBean.endDate = json.optString("endDate");
                    dataBean.infoType = json.optInt("infoType");
                    dataBean.infoUrl = json.optString("infoUrl");
                    dataBean.level = json.optString("level");
                    dataBean.phoneType = json.optInt("phoneType");
                    dataBean.resolutionHeight = json.optString("resolutionHeight");
                    dataBean.resolutionUrl = json.optString("resolutionUrl");
                    dataBean.resolutionWidth = json.optString("resolutionWidth");
                }
            });
        }
    }

    public static RechargeAdsBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, RechargeAdsBean.class, new JsonUtils.Parser<RechargeAdsBean>() {
            @Override
            public void parse(RechargeAdsBean bean, JSONObject json) throws JSONException {
                bean.returnCode = json.optString("returnCode");
                // optString on the data array returns its JSON text for parseArray; with no data
                // key, an empty string is passed on instead.
                bean.data = JsonUtils.parseArray(json.optString("data"), new JsonUtils.ArrayParser<DataBean>() {
                    @Override
                    public DataBean parse(String info) throws JSONException {
                        return DataBean.parseJson(info);
                    }
                });
            }
        });
    }

}
