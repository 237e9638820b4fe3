/*
 * Success/failure callback pair carrying either an untyped result or a failure message.
 */
package com.valmetor.gbpassenger.utils;

public interface IRequestResultInterface {
    public void onSuccess(Object result);

    public void onFailed(String message);
}
