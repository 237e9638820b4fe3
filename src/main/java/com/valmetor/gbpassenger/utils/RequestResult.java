/*
 * Adapts IRequestResultInterface so subclasses handle only JSONObject successes; success values of
 * any other type are dropped, and failures are ignored by default.
 */
package com.valmetor.gbpassenger.utils;

import org.json.JSONObject;

public abstract class RequestResult implements IRequestResultInterface {

    @Override
    public void onSuccess(Object res) {

        if (res instanceof org.json.JSONObject) {
            onSuccess((JSONObject) res);
        }
    }

    public abstract void onSuccess(JSONObject res);

    @Override
    public void onFailed(String message) {
    }

}
