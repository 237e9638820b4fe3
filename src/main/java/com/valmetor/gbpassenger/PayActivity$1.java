/*
 * Handles the payment response: it dismisses the progress and stores the response as the screen's
 * PayReq. It calls sendPayReq when extData is null or empty, and otherwise posts the error
 * runnable to the UI thread.
 */
package com.valmetor.gbpassenger;

import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;

class PayActivity$1 implements ZNHttpRequestCallBack {
    final /* synthetic */ PayActivity payActivity;

    PayActivity$1(PayActivity this$0) {
        this.payActivity = this$0;
    }

    public void result(Object bean) {
        this.payActivity.dismissProgress();
        this.payActivity.req = (PayReq) bean;
        if (this.payActivity.req.extData == null || this.payActivity.req.extData.isEmpty()) {
            this.payActivity.sendPayReq();
        } else {
            this.payActivity.runOnUiThread(new PayActivity$1$1(this));
        }
    }
}
