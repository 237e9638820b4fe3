/*
 * Top of a chain of parsers. parseJson reads the return code, mileage and cost time, then passes
 * each element of the estimated array to EstimatedInfo.parseJson, which in turn parses its fee
 * details.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeEstimateResponse implements Serializable {
    public String returnCode;
    public String mileage;
    public String costTime;
    /**
     * The empty list set here is replaced by whatever parseArray returns once parseJson runs.
     */
    public List<EstimatedInfo> estimated = new ArrayList<>();

    public static FeeEstimateResponse parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, FeeEstimateResponse.class, new JsonUtils.Parser<FeeEstimateResponse>() {
            @Override
            public void parse(FeeEstimateResponse feeEstimateResponse, JSONObject jsonObject) throws JSONException {
                // Missing keys give returnCode "0", and "" for costTime and mileage.
                feeEstimateResponse.returnCode = jsonObject.optString("returnCode", "0");
                feeEstimateResponse.costTime = jsonObject.optString("costTime", "");
                feeEstimateResponse.mileage = jsonObject.optString("mileage", "");
                feeEstimateResponse.estimated = JsonUtils.parseArray(jsonObject.optString("estimated"), new JsonUtils.ArrayParser<EstimatedInfo>() {
                    @Override
                    public EstimatedInfo parse(String json) throws JSONException {
                        return EstimatedInfo.parseJson(json);
                    }
                });
            }
        });
    }
}
