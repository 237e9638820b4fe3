/*
 * Runs on the UI thread when the payment response carries extData. It shows a toast chosen by
 * extData ("121" gives the confirmed-order message, any other value the failure message), sends a
 * pay-cancel for Constants.tmpOrderNo, and then closes the pay screen.
 */
package com.valmetor.gbpassenger;

import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.dalrelin.paxapp.helper.MyHelper;

class PayActivity$1$1 implements Runnable {
    final /* synthetic */ PayActivity$1 callback;

    PayActivity$1$1(PayActivity$1 this$1) {
        this.callback = this$1;
    }

    public void run() {
        if (this.callback.payActivity.req.extData.equals("121")) {
            MyHelper.showToastNomal(this.callback.payActivity, "您的订单已确认，不能选择其他支付方式!");
        } else {
            MyHelper.showToastNomal(this.callback.payActivity, "支付失败");
        }
        HttpRequestHelper.canclePay(Constants.tmpOrderNo, Constants.URL_TOKEN, new PayActivity$1$1$1(this));
        this.callback.payActivity.finish();
    }
}
