/*
 * Lists the coupons usable on one order and applies the tapped one to that order on the server.
 * onInit reads the orderNo and amount extras, and initData loads the coupon list for orderNo into
 * mCoupons. A row tap calls choose, which sends the token, orderNo, coupon id and amount. When
 * returnCode is "0", choose marks the coupon, returns RESULT_OK and closes, so the caller learns
 * only that a coupon was applied, not which one.
 */
package com.dalrelin.paxapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.ChooseGiftCouponAdapter;
import com.dalrelin.paxapp.bean.CouponQuerysBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: ChooseGiftCouponActivity
 * @Description: 选择订单可用的优惠券，选中后用于该订单并返回 RESULT_OK
 */
@NBSInstrumented
public class ChooseGiftCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The card status that draws a coupon as the chosen one.
     */
    private static final int STATUS_SELECTED = 4;

    /**
     * Set once in onInit from the intent and reused by both the list query and the apply request.
     */
    private String orderNo;
    /**
     * Passed through as a string to the apply request unchanged; this class never parses it.
     */
    private String amount;
    private ChooseGiftCouponAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<CouponQuerysBean.ListBean> mCoupons = new ArrayList<CouponQuerysBean.ListBean>();

    @Override
    protected void onInit() {
        super.onInit();
        orderNo = getIntent().getStringExtra("orderNo");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_choose_gift_coupon);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("选择优惠券");
        ListView list = (ListView) findViewById(R.id.lv_choose_coupon);
        mAdapter = new ChooseGiftCouponAdapter(this, mCoupons);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                choose(mCoupons.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        HttpRequestHelper.getQueryCouponsListByOrder(orderNo, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                CouponQuerysBean bean = new Gson().fromJson(obj.toString(), CouponQuerysBean.class);
                // Any returnCode other than "0", including a missing one, shows the mapped error
                // text and keeps the current list.
                if (!"0".equals(bean.returnCode)) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(bean.returnCode));
                    return;
                }
                // Clearing before adding keeps a repeated load from duplicating rows; a null list
                // leaves the screen empty.
                mCoupons.clear();
                if (bean.list != null) {
                    mCoupons.addAll(bean.list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    private void choose(final CouponQuerysBean.ListBean coupon) {
        // The progress shown here is dismissed at the start of both callbacks, so every outcome of
        // the request clears it.
        showProgress();
        HttpRequestHelper.orderCoupons(PaxApp.PF.getToken(), orderNo, String.valueOf(coupon.couponsId), amount,
                new IRequestResultInterface() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissProgress();
                        // The apply response is read directly as a JSONObject, unlike the list
                        // response, which is parsed with Gson from its string form.
                        String returnCode = ((JSONObject) obj).optString("returnCode");
                        if ("0".equals(returnCode)) {
                            // The status is set only after the server accepts the coupon, so a
                            // failed request leaves the card unchanged.
                            coupon.status = STATUS_SELECTED;
                            mAdapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            MyHelper.showToastNomal(mContext, Constants.returnCode(returnCode));
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissProgress();
                        MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
