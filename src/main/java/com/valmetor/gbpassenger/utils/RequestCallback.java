/*
 * Base response handler for asynchronous HTTP requests: it parses the body as JSON, lets the login
 * helper handle it first, reads a result code and converts the body to the subclass's type
 * argument before calling onResponse. Malformed JSON and failed conversions both reach onError
 * with a message that includes the raw body. Transport failures reach onError with a message
 * derived from the HTTP status.
 */
package com.valmetor.gbpassenger.utils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dalrelin.paxapp.helper.LoginUtil;

import org.apache.http.Header;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调:读取返回体的 returnCode(int),"-100" 交给 LoginUtil.checkToken 且不再回调;
 * 其余解析成 T 后调用 onResponse(解析失败时不调用)。网络失败调用 onError。回调在主线程。
 */
public abstract class RequestCallback<T> extends TextHttpResponseHandler implements IRequestJsonInterface<T> {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject json;
        try {
            json = new JSONObject(responseString);
        } catch (Exception e) {
            onError(statusCode, jsonErrorHandle(responseString, e));
            return;
        }
        // When checkToken returns true, the response counts as handled and no callback of this
        // class runs.
        if (LoginUtil.checkToken(json)) {
            return;
        }
        // returnCode is tried first and responseCode is the fallback, with -1 when neither can be
        // read as an int; for example {"responseCode":200} gives 200.
        int returnCode = json.optInt("returnCode", json.optInt("responseCode", -1));
        T t = parseNetworkResponse(returnCode, responseString);
        // A null result means parseNetworkResponse has already called onError or found no type, so
        // onResponse is skipped.
        if (t != null) {
            onResponse(returnCode, t, responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError(statusCode, parseErroCode(statusCode));
    }

    /**
     * 默认按子类声明的类型参数 T 用 Gson 解析(T 为 JSONObject 时直接构造);失败时调用 onError 并返回 null
     */
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(int response_code, String response) {
        try {
            Type type = resultType();
            if (type == null) {
                return null;
            }
            if (type == JSONObject.class) {
                return (T) new JSONObject(response);
            }
            if (type == String.class) {
                return (T) response;
            }
            return (T) new Gson().fromJson(response, type);
        } catch (Exception e) {
            onError(response_code, jsonErrorHandle(response, e));
            return null;
        }
    }

    public String parseErroCode(int response_code) {
        return Constants.returnCode("" + response_code);
    }

    public void onError(int response_code, String erroMessage) {
    }

    protected String jsonErrorHandle(String response, Exception e) {
        return "数据解析错误:" + e.getMessage() + " response:" + response;
    }

    private Type resultType() {
        Class<?> c = getClass();
        // Walks up from the runtime class to the first generic superclass whose first type
        // argument is a class or a parameterized type; for class A extends
        // RequestCallback<List<Item>> it returns List<Item>. A type variable, as in a generic
        // intermediate subclass, makes the walk continue upward.
        while (c != null && c != RequestCallback.class) {
            Type g = c.getGenericSuperclass();
            if (g instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
