/*
 * Holds one fare estimate built from a JSON object, and compares estimates by group alone.
 * parseJson hands JsonUtils.parse a callback that copies each key, using a fallback when the key
 * is missing. It then passes the nested detail array to FeeDetailInfo.parseJson through
 * JsonUtils.parseArray.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimatedInfo implements Serializable {
    public String amount;
    public String groupId;
    public String groupName;
    public String designatedDriverFee;
    public String extraFree;
    public String couponAmount;
    public String estimatedId;
    public List<FeeDetailInfo> detail;


    public static EstimatedInfo parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, EstimatedInfo.class, new JsonUtils.Parser<EstimatedInfo>() {
            @Override
            public void parse(EstimatedInfo estimatedInfo, JSONObject jsonObject) throws JSONException {
                // Missing keys fall back to "0" for amount, estimatedId and extraFree, and to ""
                // for the rest, so a field filled here is never null.
                estimatedInfo.amount = jsonObject.optString("amount", "0");
                estimatedInfo.groupId = jsonObject.optString("groupId", "");
                estimatedInfo.groupName = jsonObject.optString("groupName", "");
                estimatedInfo.estimatedId = jsonObject.optString("estimatedId", "0");
                estimatedInfo.designatedDriverFee = jsonObject.optString("designatedDriverFee", "");
                estimatedInfo.couponAmount = jsonObject.optString("couponAmount", "");
                estimatedInfo.extraFree = jsonObject.optString("extraFree", "0");
                estimatedInfo.detail = JsonUtils.parseArray(jsonObject.optString("detail"), new JsonUtils.ArrayParser<FeeDetailInfo>() {
                    @Override
                    public FeeDetailInfo parse(String json) throws JSONException {
                        return FeeDetailInfo.parseJson(json);
                    }
                });

            }
        });
    }

    /**
     * Equality looks only at groupId, so two estimates with groupId "3" are equal even if their
     * amounts differ; this affects contains, remove and set lookups.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof EstimatedInfo) && ((EstimatedInfo) obj).groupId.equals(this.groupId));
    }

    @Override
    public int hashCode() {
        // Kept in step with equals by hashing groupId alone, with 0 when groupId is null.
        return groupId == null ? 0 : groupId.hashCode();
    }
}
