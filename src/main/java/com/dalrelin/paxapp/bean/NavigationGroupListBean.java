/*
 * Parses a list of route groups: a return code plus navigationgroup entries, each with an image
 * URL, an integer group id, a name and an integer sort order. The outer parseJson fills returnCode
 * and passes the navigationgroup array text to JsonUtils.parseArray, which calls
 * navigationgroupBean.parseJson for each element. All keys use opt methods, so a missing key gives
 * an empty string or 0 instead of throwing.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线分组map
 */

public class NavigationGroupListBean {

    /**
     * returnCode : 1
     * navigationgroup : [{"imgUrl":"https://","groupId":1,"groupName":"奥运专线","groupSort":1}]
     */

    public String returnCode;
    public List<navigationgroupBean> navigationgroup;

    public static NavigationGroupListBean parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, NavigationGroupListBean.class, new JsonUtils.Parser<NavigationGroupListBean>() {
            @Override
            public void parse(NavigationGroupListBean data, JSONObject json) throws JSONException {
                data.returnCode = json.optString("returnCode");
                // A missing navigationgroup key yields an empty string here, and what the list
                // becomes then is left to JsonUtils.parseArray.
                data.navigationgroup = JsonUtils.parseArray(json.optString("navigationgroup"), new JsonUtils.ArrayParser<navigationgroupBean>() {
                    @Override
                    public navigationgroupBean parse(String json) throws JSONException {
                        return navigationgroupBean.parseJson(json);
                    }
                });
            }
        });
    }

    public static class navigationgroupBean {
        /**
         * imgUrl : https://
         * groupId : 1
         * groupName : 奥运专线
         * groupSort : 1
         */

        public String imgUrl;
        public int groupId;
        public String groupName;
        /**
         * groupSort is only stored; nothing in this class orders the list by it.
         */
        public int groupSort;

        public static navigationgroupBean parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, navigationgroupBean.class, new JsonUtils.Parser<navigationgroupBean>() {
                @Override
                public void parse(navigationgroupBean data, JSONObject json) throws JSONException {
                    data.imgUrl = json.optString("imgUrl");
                    data.groupId = json.optInt("groupId");
                    data.groupName = json.optString("groupName");
                    data.groupSort = json.optInt("groupSort");
                }
            });
        }
    }
}
