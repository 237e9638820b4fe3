/*
 * Parses a special-topic listing for a city: a city id, a return code, and entries that each carry
 * a creation date, description, image and link URLs, a name and an integer type. The outer
 * parseJson fills its fields and passes the special array text to JsonUtils.parseArray, whose
 * element callback calls SpecialBean.parseJson.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListBean {
    public int cityId;
    public String returnCode;
    public List<SpecialBean> special;

    public static MessageListBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, MessageListBean.class, new JsonUtils.Parser<MessageListBean>() {
            @Override
            public void parse(MessageListBean data, JSONObject json) throws JSONException {
                data.cityId = json.optInt("cityId");
                // returnCode is required: getString throws when it is missing, while a missing
                // cityId falls back to 0 and a missing special to an empty string.
                data.returnCode = json.getString("returnCode");
                data.special = JsonUtils.parseArray(json.optString("special"), new JsonUtils.ArrayParser<SpecialBean>() {
                    @Override
                    public SpecialBean parse(String json) throws JSONException {
                        return SpecialBean.parseJson(json);
                    }
                });
            }
        });
    }

    public static class SpecialBean {
        public String createDate;
        public String description;
        public String imageUrl;
        public String specialName;
        public String specialUrl;
        public int specialType;

        public static SpecialBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, SpecialBean.class, new JsonUtils.Parser<SpecialBean>() {
                @Override
                public void parse(SpecialBean data, JSONObject json) throws JSONException {
                    // Every string of an entry goes through getString, so one entry lacking any of
                    // them throws; only specialType is optional and defaults to 0.
                    data.createDate = json.getString("createDate");
                    data.description = json.getString("description");
                    data.imageUrl = json.getString("imageUrl");
                    data.specialName = json.getString("specialName");
                    data.specialUrl = json.getString("specialUrl");
                    data.specialType = json.optInt("specialType");
                }
            });
        }
    }

}
