/*
 * Parses one line of a fee breakdown from JSON, and through JsonUtils.parseArray turns its
 * subDetail array into SubFeeDetailInfo items with SubFeeDetailInfo.parseJson. It is itself built
 * for each element of EstimatedInfo's detail array.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeDetailInfo implements Serializable {

    public String desc;
    public String para;
    public String isRed;
    /**
     * Replaced as a whole by whatever parseArray returns for the subDetail text.
     */
    public List<SubFeeDetailInfo> subDetail;


    public static FeeDetailInfo parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, FeeDetailInfo.class, new JsonUtils.Parser<FeeDetailInfo>() {
            @Override
            public void parse(FeeDetailInfo estimatedInfo, JSONObject jsonObject) throws JSONException {

                estimatedInfo.desc = jsonObject.optString("desc", "");
                // When absent, para falls back to "0", while desc and isRed fall back to "".
                estimatedInfo.para = jsonObject.optString("para", "0");
                estimatedInfo.isRed = jsonObject.optString("isRed", "");
                estimatedInfo.subDetail = JsonUtils.parseArray(jsonObject.optString("subDetail"), new JsonUtils.ArrayParser<SubFeeDetailInfo>() {
                    @Override
                    public SubFeeDetailInfo parse(String json) throws JSONException {
                        return SubFeeDetailInfo.parseJson(json);
                    }
                });
            }
        });
    }
}
