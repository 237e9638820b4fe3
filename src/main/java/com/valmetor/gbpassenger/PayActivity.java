package com.valmetor.gbpassenger;

import android.text.TextUtils;
import android.widget.TextView;

import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.dalrelin.paxapp.activity.BaseActivity;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付订单：请求预支付单（PayActivity$1 处理回复），交给微信；结果由 wxapi.WXPayEntryActivity 显示
 */
@NBSInstrumented
public class PayActivity extends BaseActivity {

    /**
     * The prepay request, filled by PayActivity$1 from the server's reply.
     */
    PayReq req;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.top_view_title)).setText("微信支付");
        ((TextView) findViewById(R.id.tv_pay_hint)).setText("正在发起微信支付...");
    }

    @Override
    protected void initData() {
        super.initData();
        String orderNo = getIntent().getStringExtra("orderNo");
        String payAmount = getIntent().getStringExtra("payAmount");
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(payAmount)) {
            finish();
            return;
        }
        // PayActivity$1$1 cancels this order's pending payment when WeChat cannot take it.
        Constants.tmpOrderNo = orderNo;
        showProgress();
        HttpRequestHelper.wxPay(PaxApp.PF.getPhone(), payAmount, orderNo, new PayActivity$1(this));
    }

    /**
     * Hands the prepay request to WeChat, whose answer opens WXPayEntryActivity. No anonymous
     * classes here: PayActivity$1 is a class of its own.
     */
    void sendPayReq() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(req.appId);
        if (!msgApi.sendReq(req)) {
            MyHelper.showToastNomal(this, "未安装微信客户端");
        }
        finish();
    }
}
