/*
 * Shows a rider's order while it waits for a driver. It asks the server for the order status every
 * five seconds, and at once on each local broadcast for this order number, until the order reaches
 * a final state. The static show methods pack the order fields into a bundle, which onInit and
 * initView read back. initData registers the receiver and sends the first poll. poll, the receiver
 * and cancelOrder share mFinished and mPollRunnable: each final outcome sets mFinished, so later
 * replies and broadcasts do nothing. onDestroy drops pending polls and unregisters the receiver.
 */
package com.dalrelin.paxapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.bean.data.ChooseOtherDriver;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.socket.util.SocketUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: NormalOrderPendingActivity
 * @Description: 等待司机应答：轮询订单状态，可取消订单；指定司机未应答时发送 ChooseOtherDriver
 */
@NBSInstrumented
public class NormalOrderPendingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 轮询间隔
     */
    private static final long POLL_INTERVAL = 5000;

    /**
     * Read only when the server reports code 161 for a rider who named drivers; it is passed on in
     * ChooseOtherDriver.
     */
    private String serviceType;
    /**
     * orderNo is the key for every poll and for filtering broadcasts; orderId is needed only by
     * the cancel request.
     */
    private String orderNo;
    private String orderId;
    /**
     * Only isOtherDrivers is read, on code 161; the null check covers an intent without the extra.
     */
    private MakeOrderPreBean mBean;

    private TextureMapView mMapView;
    private TextView mStatusText;
    private Button mCancelButton;
    private DialogUtil.PassengerDialog mDialog;
    /**
     * Set once the order left the waiting state; polling then stops.
     */
    private boolean mFinished;
    /**
     * Bound to the main looper, so delayed polls start on the main thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so one removeCallbacks call drops a pending poll before an
     * immediate one is sent.
     */
    private Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    /**
     * 本单的推送(绑定司机、派单、取消、状态改变): 立即查询订单状态
     */
    private BroadcastReceiver mOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts for other orders, and all broadcasts once the order has reached a
            // final state.
            if (!mFinished && TextUtils.equals(orderNo, SocketUtils.getOrderNo(intent))) {
                // Removing the scheduled poll keeps the old schedule from adding a second request;
                // the immediate poll reschedules itself if the order is still waiting.
                mHandler.removeCallbacks(mPollRunnable);
                poll();
            }
        }
    };

    public static void show(Context context, String serviceType, String orderNo, String orderId, boolean isBusiness,
                            String groupId, LatLng start, MakeOrderPreBean bean) {
        // Uses map zoom 17 when the caller gives none.
        show(context, serviceType, orderNo, orderId, isBusiness, groupId, start, bean, 17);
    }

    public static void show(Context context, String serviceType, String orderNo, String orderId, boolean isBusiness,
                            String groupId, LatLng start, MakeOrderPreBean bean, int zoom) {
        // The keys must match the ones read in onInit and initView; isBusiness and groupId are
        // stored but not read in this class.
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", serviceType);
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putBoolean("isBusiness", isBusiness);
        bundle.putString("groupId", groupId);
        bundle.putParcelable("start_latlng", start);
        bundle.putSerializable("bean", bean);
        bundle.putInt("zoom", zoom);
        IntentUtil.redirect(context, NormalOrderPendingActivity.class, false, bundle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        serviceType = getIntent().getStringExtra("serviceType");
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        mBean = (MakeOrderPreBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_normal_order_pending);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        TextView orderNoText = (TextView) findViewById(R.id.tv_pending_order_no);
        mStatusText = (TextView) findViewById(R.id.tv_pending_status);
        mCancelButton = (Button) findViewById(R.id.btn_pending_cancel);
        mMapView = (TextureMapView) findViewById(R.id.mv_pending);
        title.setText("等待应答");
        orderNoText.setText("订单号：" + orderNo);
        mStatusText.setText("正在为您寻找司机...");
        back.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // The map view must receive onCreate before getMap; its onResume, onPause and onDestroy
        // are forwarded from the activity lifecycle below.
        mMapView.onCreate(getSavedInstanceState());
        LatLng start = getIntent().getParcelableExtra("start_latlng");
        AMap aMap = mMapView.getMap();
        // Without a start point the camera keeps its initial position and no marker is drawn.
        if (start != null && aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start, getIntent().getIntExtra("zoom", 17)));
            aMap.addMarker(new MarkerOptions().position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_current5)).anchor(0.5f, 0.5f));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The receiver is registered before the first poll, so a push that arrives during that
        // request triggers another poll.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderReceiver, SocketUtils.getOrderFilter());
        poll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending polls are removed first, so none runs after the activity is torn down.
        mHandler.removeCallbacks(mPollRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderReceiver);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_pending_cancel:
                // Only the second button, "取消订单", cancels the order; "再等等" just closes the dialog.
                mDialog = DialogUtil.createCommonTitleDialog(mContext, "提示", "确定要取消订单吗？", "再等等", "取消订单");
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        cancelOrder();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 轮询订单：10 等待应答；161 未筛选到司机（服务端已取消订单）；60 已取消；其余为司机已接单
     */
    private void poll() {
        HttpRequestHelper.pollServicePost(orderNo, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                // Replies that arrive after a final state, or while finishing, are dropped, so
                // they neither reschedule nor touch views.
                if (mFinished || isFinishing()) {
                    return;
                }
                JSONObject json = (JSONObject) result;
                String returnCode = json.optString("returnCode");
                String status = json.optString("status");
                // 161 must be tested before the generic non-zero branch; otherwise it would be
                // retried forever like any other error.
                if ("161".equals(returnCode)) {
                    mFinished = true;
                    // Only drivers the rider named were asked; the order tab offers to order again
                    // with any driver.
                    if (mBean != null && "2".equals(mBean.isOtherDrivers)) {
                        EventBus.getDefault().post(new ChooseOtherDriver(serviceType));
                    } else {
                        MyHelper.showToastCenter(mContext, Constants.returnCode(returnCode));
                    }
                    finish();
                } else if (!"0".equals(returnCode)) {
                    // Any other non-zero code keeps the wait going and retries after
                    // POLL_INTERVAL.
                    mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
                } else if ("10".equals(status)) {
                    // Status 10 means still waiting: poll again in 5000 ms.
                    mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
                } else if ("60".equals(status)) {
                    // Status 60 ends the wait, because the order was cancelled elsewhere.
                    mFinished = true;
                    MyHelper.showToastCenter(mContext, "订单已取消");
                    finish();
                } else {
                    // Any other status with code 0 counts as accepted. Polling stops, but the
                    // screen stays open and shows the status text, driver name and plate.
                    mFinished = true;
                    mStatusText.setText(Constants.getStatus(mContext, status) + "  "
                            + json.optString("driverName") + " " + json.optString("licensePlates"));
                }
            }

            @Override
            public void onFailed(String message) {
                if (!mFinished && !isFinishing()) {
                    // A network failure retries on the same interval unless the wait has already
                    // ended.
                    mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
                }
            }
        });
    }

    /**
     * 乘客取消订单
     */
    private void cancelOrder() {
        // Sends the stored token, orderId and orderNo; "0" and "1" are fixed arguments passed as
        // they stand.
        HttpRequestHelper.timeOutCancel(PaxApp.PF.getToken(), "0", orderId, orderNo, "1", new ZNHttpRequestCallBack() {
            @Override
            public void result(Object result) {
                // A reply that is not a JSONObject is treated like code 999.
                String returnCode = result instanceof JSONObject ? ((JSONObject) result).optString("returnCode") : "999";
                if ("0".equals(returnCode)) {
                    mFinished = true;
                    // The pending poll is removed so no further status request is sent after a
                    // successful cancel.
                    mHandler.removeCallbacks(mPollRunnable);
                    MyHelper.showToastCenter(mContext, "订单已取消");
                    finish();
                } else {
                    // Falls back to the 999 text when the code has no message of its own.
                    MyHelper.showToastCenter(mContext, TextUtils.isEmpty(Constants.returnCode(returnCode))
                            ? Constants.returnCode("999") : Constants.returnCode(returnCode));
                }
            }
        });
    }
}
