/*
 * Parses a discount reply from JSON with JsonUtils.parse, filling the return code, rate, prompt
 * text and promptOpen from keys with fallbacks.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiscountResponse {
    public String returnCode="";
    public String rate;
    public String prompt;//文字提示内容
    public String promptOpen;


    public static GetDiscountResponse parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, GetDiscountResponse.class, new JsonUtils.Parser<GetDiscountResponse>() {
            @Override
            public void parse(GetDiscountResponse discount, JSONObject jsonObject) throws JSONException {

                // Absent keys give returnCode "0", promptOpen "2", and "" for prompt and rate; the
                // "" set on the field itself only holds before parsing.
                discount.returnCode = jsonObject.optString("returnCode", "0");
                discount.prompt = jsonObject.optString("prompt", "");
                discount.rate = jsonObject.optString("rate", "");
                discount.promptOpen = jsonObject.optString("promptOpen", "2");
            }
        });
    }
}
