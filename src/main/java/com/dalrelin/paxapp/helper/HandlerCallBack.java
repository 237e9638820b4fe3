/*
 * Single-method callback that hands an Android Message to its handler.
 */
package com.dalrelin.paxapp.helper;

import android.os.Message;

public interface HandlerCallBack {
    void handlerCallBack(Message msg);
}
