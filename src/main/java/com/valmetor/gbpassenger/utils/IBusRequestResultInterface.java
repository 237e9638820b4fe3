/*
 * Callback pair for BusHttpRequestHelper, which passes onSuccess the parsed JSON reply and
 * onFailed a message that may be empty.
 */
package com.valmetor.gbpassenger.utils;

import org.json.JSONObject;

public interface IBusRequestResultInterface {
    void onSuccess(JSONObject obj);

    void onFailed(String fail);
}
