/*
 * Callback for the pay-cancel request. Its result method takes no action, so the cancel response
 * leaves the screen unchanged.
 */
package com.valmetor.gbpassenger;

import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;

class PayActivity$1$1$1 implements ZNHttpRequestCallBack {
    final /* synthetic */ PayActivity$1$1 runnable;

    PayActivity$1$1$1(PayActivity$1$1 this$2) {
        this.runnable = this$2;
    }

    public void result(Object bean) {
    }
}
