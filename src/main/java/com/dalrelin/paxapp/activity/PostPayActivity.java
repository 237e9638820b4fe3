/*
 * Shows the unpaid amount for one order and lets the user settle it from their wallet balance. The
 * order number comes from the "orderNo" extra set by either static starter. queryPostPay fills the
 * amount, the breakdown and the hint, and only then enables the pay button. payByBalance asks the
 * server to recheck and charge. On code 0 it sets RESULT_OK and closes; otherwise it shows the
 * refreshed amount and the error text and re-enables the button. The button is disabled while a
 * pay request is running, so taps cannot overlap.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootActivity;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.dalrelin.paxapp.bean.PostPayBean;
import com.dalrelin.paxapp.bean.PostPayRecheckBean;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: PostPayActivity
 * @Description: 补款：行程结算后账户余额不足时待支付的金额；充值后用余额支付（重新校验补款金额），结清后返回 RESULT_OK
 */
@NBSInstrumented
public class PostPayActivity extends RootActivity implements View.OnClickListener {

    private String orderNo;

    private TextView mDue;
    private TextView mDetail;
    private TextView mHint;
    private Button mPay;

    /**
     * Opens the screen without asking for a result.
     */
    public static void startPostPayActivity(Activity activity, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        IntentUtil.redirect(activity, PostPayActivity.class, false, bundle);
    }

    /**
     * Use this when the caller must know whether the debt was cleared. RESULT_OK is set only after
     * a successful payment; closing any other way leaves the default canceled result.
     */
    public static void startPostPayActivityForResult(Activity activity, String orderNo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        IntentUtil.redirectForResult(activity, PostPayActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_pay);
    }

    @Override
    protected void onInit() {
        super.onInit();
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        ((TextView) findViewById(R.id.top_view_title)).setText("补款");
        mDue = (TextView) findViewById(R.id.tv_post_pay_due);
        mDetail = (TextView) findViewById(R.id.tv_post_pay_detail);
        mHint = (TextView) findViewById(R.id.tv_post_pay_hint);
        mPay = (Button) findViewById(R.id.btn_post_pay_balance);
        // The button stays off until queryPostPay succeeds, so payment cannot start before the
        // amount is known.
        mPay.setEnabled(false);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        ((ImageButton) findViewById(R.id.top_view_btn_left)).setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        queryPostPay();
    }

    private void queryPostPay() {
        HttpRequestHelper.queryPostPay(orderNo, new RequestCallback<PostPayBean>() {
            @Override
            public void onResponse(int returnCode, PostPayBean bean, String response) {
                // On a non-zero code the amount and breakdown stay blank and the button stays
                // disabled; only the hint shows the mapped message.
                if (returnCode != 0) {
                    mHint.setText(Constants.returnCode(String.valueOf(returnCode)));
                    return;
                }
                // The bean values are concatenated exactly as received, with no number formatting;
                // for example a balance of "12.5" shows as "待支付  ￥12.5".
                mDue.setText("待支付  ￥" + bean.balance);
                mDetail.setText("车费 ￥" + bean.totalAmount + "    优惠券 -￥" + bean.couponAmount
                        + "\n已支付 ￥" + bean.prepaid + "    减免 -￥" + bean.derate
                        + "\n时长 " + bean.minute + "分钟    里程 " + bean.mileage + "公里");
                mHint.setText("账户余额不足以支付本次车费，请充值后使用余额支付");
                // This is the only place the button is first enabled, so a failed query leaves
                // payment impossible on this screen.
                mPay.setEnabled(true);
            }

            @Override
            public void onError(int responseCode, String erroMessage) {
                // A network failure on the first query has no retry here; the user must reopen the
                // screen.
                mHint.setText("请检查您的网络状态!");
            }
        });
    }

    /**
     * The server checks the amount owed again and takes it from the wallet balance: 0 when the
     * debt is cleared, 300 while the balance is still short.
     */
    private void payByBalance() {
        // Disabling the button before the request blocks repeat taps; both failure paths below
        // turn it back on.
        mPay.setEnabled(false);
        showProgress();
        HttpRequestHelper.recheckPostPay(orderNo, new RequestCallback<PostPayRecheckBean>() {
            @Override
            public void onResponse(int returnCode, PostPayRecheckBean bean, String response) {
                dismissProgress();
                if (returnCode == 0) {
                    MyHelper.showToastNomal(mContext, "支付成功");
                    // setResult must come before finish for a caller that used
                    // startPostPayActivityForResult to receive RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mPay.setEnabled(true);
                    // The shown amount is replaced only when the reply carries a non-empty
                    // balance; otherwise the earlier amount stays on screen.
                    if (bean.balance != null && !bean.balance.isEmpty()) {
                        mDue.setText("待支付  ￥" + bean.balance);
                    }
                    mHint.setText(Constants.returnCode(String.valueOf(returnCode)));
                }
            }

            @Override
            public void onError(int responseCode, String erroMessage) {
                dismissProgress();
                mPay.setEnabled(true);
                mHint.setText("请检查您的网络状态!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                // The back button closes the screen without setting a result.
                finish();
                break;
            case R.id.btn_post_pay_balance:
                payByBalance();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
