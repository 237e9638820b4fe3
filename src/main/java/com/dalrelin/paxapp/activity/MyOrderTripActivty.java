/*
 * Shows one order's trip detail and lets the rider act on it according to its status. The order
 * number, and the id if one was given, come from the extras written by show. getTrip reads the
 * trip through two requests: one for the order and fare, one for the list of trip messages.
 * showActions then turns the status into the set of visible buttons: pay, dispute or dispute
 * result. The trip is read again on every resume, on each push for this order number, and after a
 * dispute is filed. status and orderId are the state the button handlers share with those reads.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.dalrelin.paxapp.adapter.MyOrderTripHintAdapter;
import com.dalrelin.paxapp.bean.FeeQuestionBean;
import com.dalrelin.paxapp.bean.MyOrderTripAllMsg;
import com.dalrelin.paxapp.bean.MyOrderTripData;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.socket.util.SocketUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: MyOrderTripActivty
 * @Description: 行程详情：订单状态、司机、起终点、车费和行程消息；按状态支付、提出费用异议、查看异议结果
 */
@NBSInstrumented
public class MyOrderTripActivty extends BaseActivity implements View.OnClickListener {

    /**
     * Key for every request here and for matching pushes; set once from the extras.
     */
    private String orderNo;
    /**
     * May arrive empty; the first trip reply then fills it, and paying, disputing and the result
     * screen use it.
     */
    private String orderId;
    /**
     * Status code as text from the last trip reply; it starts as a string so showActions can run
     * before any reply.
     */
    private String status = "";

    private TextView mStatus;
    private TextView mDriver;
    private TextView mCar;
    private TextView mStart;
    private TextView mEnd;
    private TextView mFare;
    private Button mPay;
    private Button mDissent;
    private Button mDissentResult;
    private MyOrderTripHintAdapter mHintAdapter;
    /**
     * Backs mHintAdapter directly and is refilled in place, never replaced, so the adapter keeps
     * seeing the current list.
     */
    private final List<MyOrderTripAllMsg.TravelListBean> mHints = new ArrayList<MyOrderTripAllMsg.TravelListBean>();

    /** 本订单的推送(5003-5006)到来时重新读取行程 */
    private BroadcastReceiver mOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes for other orders are ignored; TextUtils.equals also counts two nulls as
            // equal.
            if (TextUtils.equals(orderNo, SocketUtils.getOrderNo(intent))) {
                getTrip();
            }
        }
    };

    public static void show(Activity activity, String orderNo, String orderId, boolean fromOutSide) {
        // Packs number, id and flag into the extras that onInit reads back, then hands them to
        // IntentUtil.redirect.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putBoolean("fromOutSide", fromOutSide);
        IntentUtil.redirect(activity, MyOrderTripActivty.class, false, bundle);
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
        setContentView(R.layout.activity_my_order_trip);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("行程详情");
        mStatus = (TextView) findViewById(R.id.tv_trip_status);
        mDriver = (TextView) findViewById(R.id.tv_trip_driver);
        mCar = (TextView) findViewById(R.id.tv_trip_car);
        mStart = (TextView) findViewById(R.id.tv_trip_start);
        mEnd = (TextView) findViewById(R.id.tv_trip_end);
        mFare = (TextView) findViewById(R.id.tv_trip_fare);
        mPay = (Button) findViewById(R.id.btn_trip_pay);
        mDissent = (Button) findViewById(R.id.btn_trip_dissent);
        mDissentResult = (Button) findViewById(R.id.btn_trip_dissent_result);
        ListView hints = (ListView) findViewById(R.id.lv_trip_hint);
        mHintAdapter = new MyOrderTripHintAdapter(this, mHints);
        hints.setAdapter(mHintAdapter);
        back.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mDissent.setOnClickListener(this);
        mDissentResult.setOnClickListener(this);
        // Applies the buttons once before the first reply; getTrip applies them again with the
        // real status.
        showActions();
        // Registered here and removed only in onDestroy, so pushes still trigger a reread while
        // the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderReceiver, SocketUtils.getOrderFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paying, disputing or rating elsewhere changes the order, so it is read again.
        getTrip();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderReceiver);
        super.onDestroy();
    }

    private void getTrip() {
        // The call with 3 answers with the order and fare; the call with 1 below answers with the
        // messages. The two are independent and may return in either order.
        HttpRequestHelper.getMyOrderTrip(3, orderNo, new RequestCallback<MyOrderTripData>() {
            @Override
            public void onResponse(int returnCode, MyOrderTripData data, String response) {
                // A non-zero code or a missing order keeps the old display and shows the message
                // for that code.
                if (returnCode != 0 || data.order == null) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(String.valueOf(returnCode)));
                    return;
                }
                MyOrderTripData.Order order = data.order;
                // Fills orderId only when the extras had none, so an id passed in is kept.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = order.orderId;
                }
                // A null status becomes empty, so Constants.getStatus and showActions always get a
                // string.
                status = order.status == null ? "" : order.status;
                mStatus.setText(Constants.getServerType(order.serviceTypeId, false) + "  " + Constants.getStatus(mContext, status));
                // Without a driver name the car line is cleared as well, so no details from an
                // earlier reply stay on screen.
                if (TextUtils.isEmpty(order.driverName)) {
                    mDriver.setText("暂无司机");
                    mCar.setText("");
                } else {
                    mDriver.setText(order.driverName + "  " + order.driverScore + "分  " + order.phone);
                    mCar.setText(order.modelDetail + "  " + order.color + "  " + order.licensePlates);
                }
                mStart.setText("起点：" + order.startAddr);
                mEnd.setText("终点：" + order.endAddr);
                mFare.setText(data.payMessage);
                // Buttons follow the status just read.
                showActions();
            }

            @Override
            public void onError(int responseCode, String erroMessage) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
        HttpRequestHelper.getMyOrderTrip(1, orderNo, new RequestCallback<MyOrderTripAllMsg>() {
            @Override
            public void onResponse(int returnCode, MyOrderTripAllMsg data, String response) {
                // Replaced in place only on success; a failed read leaves the old messages.
                if (returnCode == 0 && data.travelList != null) {
                    mHints.clear();
                    mHints.addAll(data.travelList);
                    mHintAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 44 owes the rest of a settled fare (PostPayActivity); 40 to 43 wait for the rider's payment
     * (OrderPayActivity). A settled or finished fare can be disputed once; a disputed one (55)
     * shows the result.
     */
    private void showActions() {
        int code = ConvertUtils.convert2Int(status);
        // The three ranges don't overlap, so at most one button shows; e.g. 50 shows only dispute,
        // 42 only pay.
        mPay.setVisibility(code >= 40 && code <= 44 ? View.VISIBLE : View.GONE);
        mDissent.setVisibility(code == 45 || code == 50 ? View.VISIBLE : View.GONE);
        mDissentResult.setVisibility(code == 55 ? View.VISIBLE : View.GONE);
    }

    private void pay() {
        // Compared as text; the pay button is visible only for 40 to 44, so any other value here
        // is 40 to 43.
        if ("44".equals(status)) {
            PostPayActivity.startPostPayActivity(this, orderNo);
        } else {
            OrderPayActivity.show(this, orderNo, orderId, false);
        }
    }

    /**
     * Lists the dispute reasons of the server; picking one files the dispute.
     */
    private void chooseDissentReason() {
        HttpRequestHelper.getFeeQuestion(new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                // The raw reply is parsed with Gson; a missing or empty reason list shows the
                // message for the reply's code instead of a dialog.
                final FeeQuestionBean bean = new Gson().fromJson(obj.toString(), FeeQuestionBean.class);
                if (bean.reasons == null || bean.reasons.isEmpty()) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(bean.returnCode));
                    return;
                }
                // The texts keep the order of bean.reasons, so a row's position indexes the same
                // reason below.
                List<String> texts = new ArrayList<String>();
                for (FeeQuestionBean.ReasonsBean reason : bean.reasons) {
                    texts.add(reason.objectionText);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, texts);
                final DialogUtil.PassengerDialog dialog = DialogUtil.createListViewDialog(mContext, R.string.trip_dissent_title, adapter, null);
                dialog.setLvItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // Dismissed before filing, so the list can't be tapped twice for one
                        // dispute.
                        dialog.dismiss();
                        FeeQuestionBean.ReasonsBean reason = bean.reasons.get(position);
                        // Gson reads a numeric id as a double.
                        String reasonId = reason.id instanceof Number ? String.valueOf(((Number) reason.id).longValue())
                                : String.valueOf(reason.id);
                        // E.g. an id that Gson read as 3.0 is sent as "3"; a string id is sent
                        // unchanged.
                        postDissent(reasonId, reason.objectionText);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailed(String msg) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    private void postDissent(String reasonId, String reasonText) {
        showProgress();
        // Whatever the reply code, its message is shown and the trip is read again, so the buttons
        // follow the new status.
        HttpRequestHelper.postFeeQuestion(orderId, reasonId, reasonText, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                dismissProgress();
                String returnCode = ((JSONObject) obj).optString("returnCode");
                MyHelper.showToastNomal(mContext, Constants.returnCode(returnCode));
                getTrip();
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
        // The enter and exit calls bracket the handler for the instrumentation library; every case
        // of the switch falls through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_trip_pay:
                pay();
                break;
            case R.id.btn_trip_dissent:
                chooseDissentReason();
                break;
            case R.id.btn_trip_dissent_result:
                // The result screen receives only the order id.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                IntentUtil.redirect(this, ObjectionProcessResultActivity.class, false, bundle);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
