/*
 * Turns a JSON response into a return code plus a list of hobby entries, each with a name, an id
 * and an integer status. The outer parseJson hands the text to JsonUtils.parse with a callback
 * that fills the fields. The hobbies value goes as text to JsonUtils.parseArray, whose per-element
 * callback calls the nested HobbiesBean.parseJson.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HobbiesListBean {
    public String returnCode;
    public List<HobbiesBean> hobbies;

    public static HobbiesListBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, HobbiesListBean.class, new JsonUtils.Parser<HobbiesListBean>() {
            @Override
            public void parse(HobbiesListBean data, JSONObject json) throws JSONException {
                data.returnCode = json.optString("returnCode");
                // 喜好
                data.hobbies = JsonUtils.parseArray(json.getString("hobbies"), new JsonUtils.ArrayParser<HobbiesBean>() {
                    @Override
                    public HobbiesBean parse(String json) throws JSONException {
                        return HobbiesBean.parseJson(json);
                    }
                });
            }
        });
    }

    public static class HobbiesBean {
        public String name;
        public String id;
        public int status;

        public static HobbiesBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, HobbiesBean.class, new JsonUtils.Parser<HobbiesBean>() {
                @Override
                public void parse(HobbiesBean data, JSONObject json) throws JSONException {
                    data.name = json.optString("name");
                    data.id = json.optString("id");
                    data.status = json.optInt("status");
                }
            });
        }
    }
}
