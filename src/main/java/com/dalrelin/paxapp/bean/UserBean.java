/*
 * Holds the user's profile and session values read from one JSON object. parseJson passes the text
 * to JsonUtils.parse together with an inner parser whose callback copies each key into its field
 * with optString or optInt, so an absent key gives a fixed default instead of an exception.
 * socketHosts arrives as a string and goes through JsonUtils.jsonArrayStringToList to become a
 * list.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean {
	public String carCount; //包月用车人总数
	public String sex; // 性别
	public String status; // 登录标志
	public String cityId; // 城市id
    /**
     * These six fields start as empty strings, so an instance not filled by parseJson holds ""
     * here while the other String fields stay null.
     */
    public String classBigImage = "";
    public String className = "";
    public String classSmallImage = "";
    public String userLvValidity = "";
    public String userLvValue = "";
    public String register = "";
    /**
     * Int fields stay 0 until parsed; parseJson sets pushStatus to 1 when its key is missing, but
     * sets doorman and orderCount to 0.
     */
    public int doorman;
    public int orderCount;
    public int pushStatus;
    public String specialTime;
    public String carMileage;// 包年包月卡里程
	public String userUrl;
	// 城市信息
	public String cityName;
	public String userLv;
	public String passWord;
	public String customerId;
	public String token;
	public String name;
	public String userName;
	public String idNumber;
	public String clientType;
	public List<String> socketHosts;
	public String isBizAuth ;

	/**
	 * Defaults differ by key: a missing carCount, cityId or isBizAuth gives "0", a missing sex,
	 * status or register gives "1", and every other string key gives "".
	 */
	public static UserBean parseJson(String json) throws JSONException {
		return JsonUtils.parse(json, UserBean.class, new JsonUtils.Parser<UserBean>() {

            @Override
            public void parse(UserBean userBean, JSONObject obj) throws JSONException {
                userBean.carCount = obj.optString("carCount", "0");
                userBean.sex = obj.optString("sex", "1");
                userBean.status = obj.optString("status", "1");
                userBean.cityId = obj.optString("cityId", "0");
                userBean.userUrl = obj.optString("userUrl", "");
                userBean.cityName = obj.optString("cityName", "");
                userBean.userLv = obj.optString("userLv", "");
                userBean.passWord = obj
                        .optString("passWord", "");
                userBean.customerId = obj
                        .optString("customerId", "");
                userBean.token = obj.optString("token", "");
                userBean.name = obj
                        .optString("name", "");
                userBean.userName = obj.optString(
                        "userName", "");
                userBean.carMileage = obj
                        .optString("carMileage", "");
                userBean.idNumber = obj
                        .optString("idNumber", "");
                userBean.clientType = obj.optString(
                        "clientType", "");
                userBean.isBizAuth = obj.optString("isBizAuth", "0");
                userBean.className = obj.optString("className",
                        "");
                userBean.classBigImage = obj.optString(
                        "classBigImage", "");
                userBean.classSmallImage = obj.optString(
                        "classSmallImage", "");
                userBean.userLvValidity = obj.optString(
                        "userLvValidity", "");
                userBean.userLvValue = obj.optString(
                        "userLvValue", "");
                userBean.doorman = obj.optInt("doorman", 0);
                userBean.orderCount = obj
                        .optInt("orderCount", 0);
                userBean.specialTime = obj
                        .optString("specialTime", "");
                userBean.pushStatus = obj
                        .optInt("pushStatus", 1);
                userBean.register = obj
                        .optString("register", "1");
                // optString without a default yields "" when socketHosts is absent, and that
                // string is what jsonArrayStringToList receives.
                userBean.socketHosts = JsonUtils.jsonArrayStringToList(
                        obj.optString("socketHosts"), String.class);
			}
		});

	}
}
