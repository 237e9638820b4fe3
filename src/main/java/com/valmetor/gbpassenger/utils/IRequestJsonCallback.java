/*
 * Turns a response string into T through the subclass's parseResponse and falls back to
 * RequestCallback's parsing when that returns null. Any exception is printed with
 * jsonErrorHandle's message and passed to onError, and null is returned. parseErroCode maps -10001
 * and -100 to the token-invalid text and every other code to the network-error text.
 */
package com.valmetor.gbpassenger.utils;

import org.json.JSONException;

/**
 * 接收网络请求后的数据,post请求返回json数据
 * <p/>
 */
public abstract class IRequestJsonCallback<T> extends RequestCallback<T> {


    @Override
    public T parseNetworkResponse(int response_code, String response) {
        T t = null;
        try {
            // When the first call returns non-null, parseResponse runs a second time for the
            // value, so each implementation runs twice per successful parse.
            if (parseResponse(response) != null) {
                t = parseResponse(response);
            } else {
                t = super.parseNetworkResponse(response_code, response);
            }
        } catch (Exception e) {
            Exception ex = new Exception(jsonErrorHandle(response, e));
            ex.printStackTrace();
            // The code is turned into a string for Constants.returnCode. onError here is empty, so
            // nothing reaches the user unless a subclass overrides it.
            onError(response_code, Constants.returnCode("" + response_code));
        }

        return t;
    }

    protected abstract T parseResponse(String response) throws JSONException;

    @Override
    public String parseErroCode(int response_code) {
        String erroMsg = "网络异常,请检查您的网络设置";
        switch (response_code) {
            case -10001:
            case -100:
                erroMsg = "Token失效";
                break;
            default:
                erroMsg = "网络异常,请检查您的网络设置";
                break;
        }

        return erroMsg;
    }

    @Override
    public void onError(int response_code, String erroMessage) {
        /* response_code = -10001 token失效*/
    }


}
