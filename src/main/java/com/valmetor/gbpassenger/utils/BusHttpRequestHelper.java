/*
 * Sends signed POST requests to the bus backend and hands each JSON reply or failure to an
 * IBusRequestResultInterface. request() builds the full URL from BUS_URL_BASE, signs the parameter
 * map with APP_KEY, and adds the signature to a new client that already carries the user and app
 * headers. The parameters are then posted as form fields. The helpers read responseCode,
 * responseMessage and data from a reply, and cancelOrderAdvance wraps request() for a single
 * endpoint.
 */
package com.valmetor.gbpassenger.utils;

import com.valmetor.gbpassenger.PaxApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusHttpRequestHelper {

    /**
     * A new client is built for every call, so the token, user id and request time are read fresh
     * each time. If PaxApp.instance or userBean is null, the exception is caught and the client is
     * returned with only the headers added before the failure.
     */
    private static AsyncHttpClient getDalreLinHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            // 1000 * 10 = 10,000 ms, a ten-second timeout.
            client.setTimeout(1000 * 10);
            // The same token is sent under both car-ticket and car-token.
            client.addHeader("car-ticket", PaxApp.instance.userBean.token);
            client.addHeader("car-token", PaxApp.instance.userBean.token);
            client.addHeader("car-userId", PaxApp.instance.userBean.customerId);
            client.addHeader("car-platform", Constants.APP_PF);
            client.addHeader("car-channel", PaxApp.CHANNEL_NUM);
            // The current epoch milliseconds, sent as a decimal string.
            client.addHeader("car-request-time", System.currentTimeMillis() + "");
            client.addHeader("car-version", Constants.APP_VERSION);
            client.addHeader("car-imei", Constants.APP_IMEI);
            client.addHeader("car-key", Constants.APP_KEY);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    public static void request(final String url, Map<String, String> map, final IBusRequestResultInterface callBack) {
        final String tUrl = Constants.BUS_URL_BASE + url;
        try {

            // The signature is computed over the same map that getRequestParams turns into form
            // fields, so the map must not change between these two steps.
            String sign = SignUtils.generateAppSign(map, Constants.APP_KEY);
            AsyncHttpClient client = getDalreLinHttpClient();
            client.addHeader("car-sign", sign);
            // JsonHttpResponseHandler routes a JSON object body to onSuccess and other failures to
            // one of the two onFailure overloads.
            client.post(tUrl, getRequestParams(map), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    callBack.onSuccess(response);
                    System.out.println(tUrl + "onSuccess->>" + (!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString(response)));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // When the failure body parsed as JSON, the caller gets an empty message, not
                    // the body.
                    callBack.onFailed("");
                    System.out.println(tUrl + "onFailed->>1" + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // When the failure body did not parse as JSON, the caller gets the raw
                    // response text.
                    callBack.onFailed(responseString);
                    System.out.println(tUrl + "onFailed->>2" + statusCode);
                }
            });
        } catch (Exception e) {
            // An exception thrown while signing or posting is only printed, and callBack is never
            // invoked.
            e.printStackTrace();
        }

    }

    /**
     * Copies each map entry into form parameters. A null value makes the matcher call throw, so
     * that entry is skipped; a null map throws outside the try.
     */
    public static RequestParams getRequestParams(Map<String, String> map) {
        RequestParams params = new RequestParams();
        Set<String> set = map.keySet();
        for (String s : set) {
            try {
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                p.matcher(map.get(s));
                params.put(s, map.get(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }


    public static int getResponseCode(JSONObject obj) {
        // optInt returns 0 when responseCode is missing or not numeric.
        return obj.optInt("responseCode");
    }

    public static String getResponseMessage(JSONObject obj) {
        return obj.optString("responseMessage");
    }

    public static JSONArray getData(JSONObject obj) {
        // Returns null when "data" is missing or is not an array.
        return obj.optJSONArray("data");
    }


    /**
     * Posts the orderId to the cancel-send path and forwards a success unchanged, but replaces any
     * failure message with an empty string.
     */
    public static void cancelOrderAdvance(String orderId, final IBusRequestResultInterface callBack) {
        String url = "/passenger/cancel/order/send";
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        request(url, map, new IBusRequestResultInterface() {
            @Override
            public void onSuccess(JSONObject obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(String fail) {
                callBack.onFailed("");
            }
        });
    }

}
