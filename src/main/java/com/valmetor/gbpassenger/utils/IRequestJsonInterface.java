/*
 * Single callback that delivers a status code, the typed result and an error message together.
 */
package com.valmetor.gbpassenger.utils;

/**
 * 网络请求后返回结果的回调,post请求返回json数据
 * <p/>
 */
public interface IRequestJsonInterface<T> {

    public void onResponse(int response_code, T result, String erroMessage);

}
