/*
 * Shows the payment result that the WeChat SDK delivers through the intent that launched this
 * page. initView builds the page and hands the intent to the SDK, which calls back onResp. Only
 * pay responses change the text, and any code other than success or user cancel is shown as a
 * failure, with the SDK's error text appended when present.
 */
package com.valmetor.gbpassenger.wxapi;

import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付后由微信打开，显示支付成功、取消或失败
 */
@NBSInstrumented
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private TextView mResult;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_wx_pay_entry);
        ((TextView) findViewById(R.id.top_view_title)).setText("支付结果");
        mResult = (TextView) findViewById(R.id.tv_wx_pay_result);
        findViewById(R.id.top_view_btn_left).setOnClickListener(new FinishOnClickListener(this));
        findViewById(R.id.btn_wx_pay_close).setOnClickListener(new FinishOnClickListener(this));
        // The API object is created without an app id and is used only to decode the intent,
        // dispatching to onReq or onResp on this activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the result text unchanged.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mResult.setText("支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mResult.setText("支付已取消");
        } else {
            mResult.setText("支付失败" + (resp.errStr == null ? "" : "：" + resp.errStr));
        }
    }
}
