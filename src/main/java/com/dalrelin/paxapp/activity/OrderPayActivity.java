/*
 * Shows the fare for an order and lets the rider choose a coupon or pay with WeChat. Every
 * onResume fetches the fee detail again, so coming back from the coupon list or the pay screen
 * refreshes the amount, the breakdown and whether payment is allowed. showDetail stores the status
 * and the payable amount in mStatus and mPayAmount, which onClick reads. The coupon list opens
 * only for status 40 to 43, and the pay screen only once an amount has been read.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.PayActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.dalrelin.paxapp.bean.FeeDetailBean;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: OrderPayActivity
 * @Description: 订单支付：车费明细、优惠券、微信支付（订单待乘车人支付时）
 */
@NBSInstrumented
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The coupon list; onResume reads the fare again when it returns.
     */
    private static final int REQUEST_COUPON = 1;

    /**
     * orderNo goes to the coupon list and the pay screen; orderId is used only to fetch the fee
     * detail.
     */
    private String orderNo;
    private String orderId;
    /**
     * What the rider still pays, as the server gives it; "" until the detail is read.
     */
    private String mPayAmount = "";
    /**
     * Order status from the last detail read. It is 0 before any read, so the coupon click does
     * nothing until a payable status arrives.
     */
    private int mStatus;

    private TextView mAmount;
    private TextView mDetail;
    private TextView mCoupon;
    private TextView mHint;
    private Button mPay;

    /**
     * fromOutSide is stored in the bundle but not read in this class.
     */
    public static void show(Activity activity, String orderNo, String orderId, boolean fromOutSide) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putBoolean("fromOutSide", fromOutSide);
        IntentUtil.redirect(activity, OrderPayActivity.class, false, bundle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_pay);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("订单支付");
        mAmount = (TextView) findViewById(R.id.tv_order_pay_amount);
        mDetail = (TextView) findViewById(R.id.tv_order_pay_detail);
        mCoupon = (TextView) findViewById(R.id.tv_order_pay_coupon);
        mHint = (TextView) findViewById(R.id.tv_order_pay_hint);
        mPay = (Button) findViewById(R.id.btn_order_pay_wx);
        // Stays disabled until showDetail sees a payable status, so no payment can start before
        // the fare is known.
        mPay.setEnabled(false);
        back.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat or the coupon list the fare may have changed.
        getCostDetails();
    }

    private void getCostDetails() {
        HttpRequestHelper.costDetails(orderId, new RequestCallback<FeeDetailBean>() {
            @Override
            public void onResponse(int returnCode, FeeDetailBean bean, String response) {
                // A non-zero code or a missing dto shows the code's message and leaves the
                // previous display as it was.
                if (returnCode != 0 || bean.dto == null) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(String.valueOf(returnCode)));
                    return;
                }
                showDetail(bean.dto);
            }

            @Override
            public void onError(int responseCode, String erroMessage) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    private void showDetail(FeeDetailBean.DtoEntity dto) {
        mStatus = dto.status;
        // A null price becomes "", which keeps the pay click inert.
        mPayAmount = dto.customerPayPrice == null ? "" : dto.customerPayPrice;
        mAmount.setText("￥" + mPayAmount);
        StringBuilder detail = new StringBuilder();
        detail.append(dto.groupName).append("\n");
        detail.append("起步价  ￥").append(dto.basePrice).append("\n");
        detail.append("里程费(").append(dto.mileage).append("公里)  ￥").append(dto.mileagePrice).append("\n");
        detail.append("时长费(").append(dto.min).append("分钟)  ￥").append(dto.timePrice);
        // The line appears only when the fee parses above zero: "0.00" adds nothing, "5" adds "等待费
        // ￥5".
        if (ConvertUtils.convert2Double(dto.waitingFee) > 0) {
            detail.append("\n等待费  ￥").append(dto.waitingFee);
        }
        if (ConvertUtils.convert2Double(dto.designatedDriverFee) > 0) {
            detail.append("\n指定司机费  ￥").append(dto.designatedDriverFee);
        }
        // Each extra cost gets its own line with its type name and amount.
        if (dto.otherCost != null) {
            for (FeeDetailBean.DtoEntity.OtherCostEntity cost : dto.otherCost) {
                detail.append("\n").append(cost.typeName).append("  ￥").append(cost.cost);
            }
        }
        detail.append("\n合计  ￥").append(dto.total);
        mDetail.setText(detail.toString());
        // A positive coupon amount shows as a deduction; for example, "10" gives "优惠券  -￥10".
        if (ConvertUtils.convert2Double(dto.couponAmount) > 0) {
            mCoupon.setText("优惠券  -￥" + dto.couponAmount);
        } else {
            mCoupon.setText("优惠券  选择优惠券");
        }
        // 40 to 43: the trip is over and waits for the rider's payment.
        boolean payable = mStatus >= 40 && mStatus <= 43;
        mPay.setEnabled(payable);
        if (payable) {
            mHint.setText("请使用微信支付车费");
        } else if (mStatus < 40) {
            mHint.setText("行程结束后可支付车费");
        } else {
            mHint.setText("订单已支付");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.tv_order_pay_coupon:
                // The coupon list receives the current payable amount and returns with
                // REQUEST_COUPON.
                if (mStatus >= 40 && mStatus <= 43) {
                    Bundle coupon = new Bundle();
                    coupon.putString("orderNo", orderNo);
                    coupon.putString("amount", mPayAmount);
                    IntentUtil.redirectForResult(this, ChooseGiftCouponActivity.class, false, coupon, REQUEST_COUPON);
                }
                break;
            case R.id.btn_order_pay_wx:
                // An empty amount means no detail has been read yet, so the click is ignored.
                if (!TextUtils.isEmpty(mPayAmount)) {
                    Bundle pay = new Bundle();
                    pay.putString("orderNo", orderNo);
                    pay.putString("payAmount", mPayAmount);
                    IntentUtil.redirect(this, PayActivity.class, false, pay);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
