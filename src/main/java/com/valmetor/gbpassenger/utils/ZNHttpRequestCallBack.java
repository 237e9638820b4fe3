/*
 * Callback that receives a request's result as an untyped Object; MMAlert parses its text as JSON.
 */
package com.valmetor.gbpassenger.utils;

public interface ZNHttpRequestCallBack {
    void result(Object result);
}
