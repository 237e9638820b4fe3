/*
 * Parses an ads and recharge reply from JSON. parseJson passes JsonUtils.parse a callback that
 * copies the top-level keys, turns the rechargeList array into Integers and turns the data array
 * into DataBean items through DataBean.parseJson, each array via JsonUtils.parseArray. Keys read
 * with optString or optInt come back as "" or 0 when absent.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAdsBean {

    public String amount;
    public int cashBackAmount;
    public String returnCode;
    public int defaultItem;
    public String activityPactUrl;
    public int successfulPage;
    public String activityPactName;
    public List<Integer> rechargeList;
    public List<DataBean> data;

    public static ExternalAdsBean parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, ExternalAdsBean.class, new JsonUtils.Parser<ExternalAdsBean>() {
            @Override
            public void parse(ExternalAdsBean externalAdsBean, JSONObject jsonObject) throws JSONException {

                externalAdsBean.amount = jsonObject.optString("amount");
                externalAdsBean.cashBackAmount = jsonObject.optInt("cashBackAmount");
                externalAdsBean.returnCode = jsonObject.optString("returnCode");
                // Only defaultItem gets a fallback of 1 instead of 0 when the key is absent.
                externalAdsBean.defaultItem = jsonObject.optInt("defaultItem",1);
                externalAdsBean.activityPactUrl = jsonObject.optString("activityPactUrl");
                externalAdsBean.successfulPage = jsonObject.optInt("successfulPage");
                externalAdsBean.activityPactName = jsonObject.optString("activityPactName");
                externalAdsBean.rechargeList = JsonUtils.parseArray(jsonObject.optString("rechargeList"), new JsonUtils.ArrayParser<Integer>() {
                    @Override
                    public Integer parse(String json) throws JSONException {
                        // Integer.valueOf accepts only plain integer text such as "50"; anything
                        // else, for example "50.5", throws NumberFormatException, which is not a
                        // JSONException.
                        return Integer.valueOf(json);
                    }
                });
                externalAdsBean.data = JsonUtils.parseArray(jsonObject.optString("data"), new JsonUtils.ArrayParser<DataBean>() {
                    @Override
                    public DataBean parse(String json) throws JSONException {
                        return  DataBean.parseJson(json);
                    }
                });


            }
        });

    }

    /**
     * One ad entry with its city, dates, link and image size, all filled by its own parseJson.
     */
    public static class DataBean {

        public String level;
        public String cityName;
        public int phoneType;
        public String resolutionHeight;
        public int cityId;
        public String endDate;
        public String beginDate;
        public String resolutionUrl;
        public String infoUrl;
        public String resolutionWidth;
        public int infoType;

        /**
         * settleStr and adWords are not among the keys DataBean.parseJson reads, so that method
         * leaves them null.
         */
        public String settleStr;

        public Object adWords;

        public static DataBean parseJson(String json) throws JSONException {

            return JsonUtils.parse(json, DataBean.class, new JsonUtils.Parser<DataBean>() {
                @Override
                public void parse(DataBean dataBean, JSONObject jsonObject) throws JSONException {

                    // Dates and the resolution width and height are kept as strings, while cityId,
                    // infoType and phoneType are read as ints that default to 0.
                    dataBean.beginDate = jsonObject.optString("beginDate");
                    dataBean.cityId = jsonObject.optInt("cityId");
                    dataBean.cityName = jsonObject.optString("cityName");
                    dataBean.endDate = jsonObject.optString("endDate");
                    dataBean.infoType = jsonObject.optInt("infoType");
                    dataBean.infoUrl = jsonObject.optString("infoUrl");
                    dataBean.level = jsonObject.optString("level");
                    dataBean.phoneType = jsonObject.optInt("phoneType");
                    dataBean.resolutionHeight = jsonObject.optString("resolutionHeight");
                    dataBean.resolutionUrl = jsonObject.optString("resolutionUrl");
                    dataBean.resolutionWidth = jsonObject.optString("resolutionWidth");

                }
            });

        }
    }
}
