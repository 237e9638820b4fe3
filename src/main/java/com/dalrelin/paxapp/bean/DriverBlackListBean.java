/*
 * Parses the blocked-driver list: the outer parser reads returnCode and passes the blackDriverList
 * array text to JsonUtils.parseArray, whose callback builds each BlackDriverListBean through its
 * own parseJson. Unlike the optString-based beans, every key here is read with getString.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：DriverBlackListBean
 *
 */
public class DriverBlackListBean {

    public String returnCode;
    public List<BlackDriverListBean> blackDriverList;


    public static DriverBlackListBean parseJson(String responseData) throws JSONException {
        return JsonUtils.parse(responseData, DriverBlackListBean.class, new JsonUtils.Parser<DriverBlackListBean>() {
            @Override
            public void parse(DriverBlackListBean info, JSONObject json) throws JSONException {
                // getString throws JSONException when the key is missing, so a reply without
                // returnCode or blackDriverList fails instead of yielding empty fields.
                info.returnCode = json.getString("returnCode");
                info.blackDriverList = JsonUtils.parseArray(json.getString("blackDriverList"), new JsonUtils.ArrayParser<BlackDriverListBean>() {
                    @Override
                    public BlackDriverListBean parse(String responseData) throws JSONException {
                        return BlackDriverListBean.parseJson(responseData);
                    }
                });
            }
        });
    }

    public static class BlackDriverListBean {
        public String driverId; //司机ID
        public String driverName; //司机名称
        public String driverImage; //司机头像
        public String carType; //车型
        public String score; //分数
        public String licensePlates; //车牌

        public static BlackDriverListBean parseJson(String responseData) throws JSONException {
            return JsonUtils.parse(responseData, BlackDriverListBean.class, new JsonUtils.Parser<BlackDriverListBean>() {
                @Override
                public void parse(BlackDriverListBean info, JSONObject json) throws JSONException {
                    // All six driver keys are required; any one missing throws JSONException for
                    // that element, which parseJson declares to its caller.
                    info.driverId = json.getString("driverId");
                    info.driverName = json.getString("driverName");
                    info.driverImage = json.getString("driverImage");
                    info.carType = json.getString("carType");
                    info.licensePlates = json.getString("licensePlates");
                    info.score = json.getString("score");
                }
            });
        }


    }
}
