/*
 * Parses one sub-fee line, a description and a value, both kept as strings.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so every field must stay serializable; both current fields are Strings.
 */
public class SubFeeDetailInfo implements Serializable{

    public String subDesc;
    public String subPara;

    public static SubFeeDetailInfo parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, SubFeeDetailInfo.class, new JsonUtils.Parser<SubFeeDetailInfo>() {
            @Override
            public void parse(SubFeeDetailInfo estimatedInfo, JSONObject json) throws JSONException {
                // An absent key gives an empty string through the explicit default, so neither
                // field is null after parsing.
                estimatedInfo.subDesc = json.optString("subDesc", "");
                estimatedInfo.subPara = json.optString("subPara", "");
            }
        });
    }
}
