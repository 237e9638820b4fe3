/*
 * Handles the server reply to an objection-detail request and fills the owning
 * ObjectionProcessResultActivity's text views. The reply is parsed as JSON. A returnCode of "0"
 * copies five fields onto the screen. Any other code shows a toast with the text
 * Constants.returnCode gives for that code. A JSON parse failure shows a data-parse-error toast
 * instead.
 */
package com.dalrelin.paxapp.activity;

import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class ObjectionResultCallback implements ZNHttpRequestCallBack {
    final ObjectionProcessResultActivity activity;

    /**
     * 异议申诉详情请求回调
     */
    ObjectionResultCallback(ObjectionProcessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(Object result) {
        // A null result is dropped silently, so the views keep whatever they held before.
        if (result != null) {
            try {
                // Malformed JSON, such as an error page from the failure path, throws here. The
                // catch below logs it and shows a toast; the views stay untouched.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.toString());
                // optString yields "" for a missing key, so a reply without returnCode takes the
                // else branch instead of throwing.
                if (jsonObject.optString("returnCode").equals("0")) {
                    // Each field also falls back to "", so a missing field blanks its view rather
                    // than failing the whole update.
                    activity.mObjectionsTypeTextView.setText(jsonObject.optString("dissentType"));
                    activity.mObjectionsInfoTextView.setText(jsonObject.optString("dissentMemo"));
                    activity.mObjectionDerateMoneyTextView.setText(jsonObject.optString("reductionAmount"));
                    activity.mObjectionsStateTextView.setText(jsonObject.optString("reductionType"));
                    activity.mObjectionsReasonTextView.setText(jsonObject.optString("reductionMemo"));
                } else {
                    MyHelper.showToastNomal(activity, Constants.returnCode(jsonObject.optString("returnCode")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyHelper.showToastNomal(activity, "数据解析异常");
            }
        }
    }
}
