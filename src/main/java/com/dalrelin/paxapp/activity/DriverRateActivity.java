/*
 * Rates the driver of one order with a star score, optional tags and a free-text memo, then posts
 * the result and returns RESULT_OK to the caller. The order and driver keys come from intent
 * extras read in onInit. initView wires the star layout and tag grid to the shared fields mScore
 * and mTags. initData fetches the driver's name and car only when the caller did not pass them,
 * and always fetches the tag list. submit reads mScore and the checked entries of mTags, so both
 * must be filled by touches before it can send anything.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.DriverRateTagAdapter;
import com.dalrelin.paxapp.bean.DriverMsgBean;
import com.dalrelin.paxapp.bean.EvaluationBean;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.view.RefreshStarLayout;
import com.dalrelin.paxapp.view.Tag;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: DriverRateActivity
 * @Description: 评价司机：司机信息、星级、评价标签、意见，提交后返回 RESULT_OK
 */
@NBSInstrumented
public class DriverRateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed by mScore - 1, so the five entries map scores 1 to 5 from lowest to highest
     * satisfaction.
     */
    private static final String[] STAR_HINTS = {"非常不满意", "不满意", "一般", "满意", "非常满意"};

    private String orderNo;
    private String orderId;
    /**
     * May arrive as an extra or be filled from the driver-info reply; submit sends "" while it is
     * still null.
     */
    private String driverId;

    private TextView mDriverName;
    private TextView mDriverCar;
    private TextView mStarHint;
    private RefreshStarLayout mStarLayout;
    private EditText mMemo;
    private Button mSubmit;
    private DriverRateTagAdapter mTagAdapter;
    /**
     * Single list instance shared with mTagAdapter: clicks flip isChecked on its items and submit
     * reads the checked titles from it, so it is refilled in place rather than replaced.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * 1 to 5 once the rider touched the stars, 0 before.
     */
    private int mScore;

    /**
     * Puts only orderNo and the flag in the bundle, so a screen opened this way has no
     * myDriverName extra and loads the driver info from the network.
     */
    public static void show(Activity activity, String orderNo, boolean fromOutSide) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("fromOutSide", fromOutSide);
        IntentUtil.redirect(activity, DriverRateActivity.class, false, bundle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        orderNo = getIntent().getStringExtra("orderNo");
        driverId = getIntent().getStringExtra("driverId");
        // Bus rows pass the order as an int orderId.
        int busOrderId = getIntent().getIntExtra("orderId", 0);
        // A missing extra reads as the default 0 and becomes "", so the driver-info request then
        // relies on orderNo alone; 1024 becomes "1024".
        orderId = busOrderId == 0 ? "" : String.valueOf(busOrderId);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_driver_rate);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("评价司机");
        mDriverName = (TextView) findViewById(R.id.tv_rate_driver_name);
        mDriverCar = (TextView) findViewById(R.id.tv_rate_driver_car);
        mStarHint = (TextView) findViewById(R.id.tv_rate_star_hint);
        mStarLayout = (RefreshStarLayout) findViewById(R.id.rsl_rate_star);
        mMemo = (EditText) findViewById(R.id.et_rate_memo);
        mSubmit = (Button) findViewById(R.id.btn_rate_submit);
        GridView tagGrid = (GridView) findViewById(R.id.gv_rate_tag);
        mTagAdapter = new DriverRateTagAdapter(this, mTags);
        tagGrid.setAdapter(mTagAdapter);
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Tag tag = mTagAdapter.getItem(position);
                // Toggling the item object itself is what submit later sees, since the adapter was
                // built on mTags.
                tag.isChecked = !tag.isChecked;
                mTagAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // The layout counts its touched star from 0.
        mStarLayout.setRefreshStar(new RefreshStarLayout.RefreshStar() {
            @Override
            public void refresh(int size) {
                // The clamp caps large indexes at the last hint: size 0 gives score 1 "非常不满意",
                // size 4 gives 5, and size 7 also gives 5.
                mScore = Math.min(size, STAR_HINTS.length - 1) + 1;
                mStarHint.setText(STAR_HINTS[mScore - 1]);
            }
        });

        String name = getIntent().getStringExtra("myDriverName");
        // Both the name and the plate must come from the caller together; when the name is empty
        // the fields are left for getDriverInfo to fill.
        if (!TextUtils.isEmpty(name)) {
            mDriverName.setText(name);
            mDriverCar.setText(getIntent().getStringExtra("licensePlates"));
        }
        back.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Same test as in initView, so exactly one source fills the driver name and car.
        if (TextUtils.isEmpty(getIntent().getStringExtra("myDriverName"))) {
            getDriverInfo();
        }
        getTags();
    }

    private void getDriverInfo() {
        HttpRequestHelper.getDriverInfo(PaxApp.PF.getToken(), orderId, orderNo, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // Any returnCode other than "0" shows its mapped message and leaves the driver
                // fields blank.
                if (!"0".equals(json.optString("returnCode"))) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(json.optString("returnCode")));
                    return;
                }
                DriverMsgBean bean = new Gson().fromJson(json.toString(), DriverMsgBean.class);
                if (bean.info == null) {
                    return;
                }
                // Shows the name and score together, e.g. "<name>  4.9分", and the car model
                // followed by its plate.
                mDriverName.setText(bean.info.driverName + "  " + bean.info.driverScore + "分");
                mDriverCar.setText(bean.info.modelDetail + "  " + bean.info.licensePlates);
                // An id passed by the caller takes precedence over the one in the reply.
                if (TextUtils.isEmpty(driverId)) {
                    driverId = String.valueOf(bean.info.driverId);
                }
            }

            @Override
            public void onFailed(String msg) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    private void getTags() {
        HttpRequestHelper.contentEvaluation(PaxApp.PF.getToken(), new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                EvaluationBean bean = new Gson().fromJson(obj.toString(), EvaluationBean.class);
                // On a failed code or a network failure the grid stays as it was and the memo
                // keeps its layout hint.
                if (!"0".equals(bean.returnCode)) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.memo)) {
                    mMemo.setHint(bean.memo);
                }
                // Each server entry becomes a fresh Tag, so a reload drops any checks the rider
                // already made.
                List<Tag> tags = new ArrayList<Tag>();
                if (bean.evaluate != null) {
                    for (EvaluationBean.EvaluateEntity entity : bean.evaluate) {
                        Tag tag = new Tag();
                        tag.title = entity.text;
                        tags.add(tag);
                    }
                }
                mTags.clear();
                mTags.addAll(tags);
                mTagAdapter.setmList(mTags);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void submit() {
        // Blocks submission until a star was touched, since mScore only leaves 0 through the star
        // callback.
        if (mScore == 0) {
            MyHelper.showToastNomal(this, "请为司机打分");
            return;
        }
        // Joins the checked titles with commas in grid order, e.g. checked "A" and "C" give "A,C";
        // none checked gives "".
        StringBuilder evaluate = new StringBuilder();
        for (Tag tag : mTags) {
            if (tag.isChecked) {
                if (evaluate.length() > 0) {
                    evaluate.append(",");
                }
                evaluate.append(tag.title);
            }
        }
        // Disabled before the request so a second tap cannot send a duplicate rating; every
        // failure path below turns it back on.
        mSubmit.setEnabled(false);
        showProgress();
        HttpRequestHelper.customerAppraisalV301(PaxApp.PF.getToken(), "0", orderNo, driverId == null ? "" : driverId,
                mMemo.getText().toString().trim(), String.valueOf(mScore), evaluate.toString(), "", "", "",
                new IRequestResultInterface() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissProgress();
                        String returnCode = ((JSONObject) obj).optString("returnCode");
                        if ("0".equals(returnCode)) {
                            MyHelper.showToastNomal(mContext, "评价成功");
                            // "0" and "123" both close the screen with RESULT_OK, so the caller
                            // treats an order already rated the same as a fresh rating.
                            setResult(RESULT_OK);
                            finish();
                        } else if ("123".equals(returnCode)) {
                            // 已评价过
                            MyHelper.showToastNomal(mContext, Constants.returnCode(returnCode));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            mSubmit.setEnabled(true);
                            MyHelper.showToastNomal(mContext, Constants.returnCode(returnCode));
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissProgress();
                        mSubmit.setEnabled(true);
                        MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
                break;
            case R.id.btn_rate_submit:
                submit();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
