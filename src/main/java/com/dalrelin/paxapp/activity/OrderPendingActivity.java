/*
 * Waits for drivers on a chartered order that may need several car groups. pollOrderStatus asks
 * for the dispatch state every five seconds, and at once on each matching broadcast. showDispatch
 * stores the reply in mPull, prints found and ordered cars per group, and decides whether polling
 * stops and which buttons appear. The polling flag is shared: showDispatch clears it when every
 * car is taken or no searches remain, restartPoll sets it again, and a successful cancel and
 * onDestroy clear it. Each button request goes through Reply, which calls onOk only for code "0".
 */
package com.dalrelin.paxapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.CancelReasonAdapter;
import com.dalrelin.paxapp.bean.CancelReason;
import com.dalrelin.paxapp.bean.PullOrder;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.socket.util.SocketUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 包车下单后的等待界面：轮询各车型的派车进度，无更多司机时可继续找司机或接受已找到的车辆，
 * 全部接单后预付车费，按所选原因取消订单
 */
public class OrderPendingActivity extends BaseActivity implements View.OnClickListener {

    private static final long POLL_INTERVAL = 5000;

    private TextView mStatus;
    private TextView mGroups;
    /**
     * Defaults to 0 when the intent has no mainOrderId.
     */
    private int mainOrderId;
    private String mainOrderNo;
    /**
     * Starts true so the first poll from initData runs; pollOrderStatus, schedulePoll and the
     * receiver all check it.
     */
    private boolean polling = true;
    /**
     * A Handler with no looper argument binds to the thread that creates the activity, here the
     * main thread.
     */
    private Handler mHandler = new Handler();
    private DialogUtil.PassengerDialog mDialog;
    /**
     * The last successful dispatch reply; the continue and accept buttons read remainingTimes and
     * hadGroups from it.
     */
    private PullOrder mPull;

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollOrderStatus();
        }
    };

    /**
     * 本单的推送(绑定司机、派单、取消、状态改变): 立即查询派车进度
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts for other orders, and all broadcasts while polling is stopped.
            if (polling && TextUtils.equals(mainOrderNo, SocketUtils.getOrderNo(intent))) {
                // Removes the scheduled poll, so the immediate one does not leave a second poll
                // pending.
                mHandler.removeCallbacks(pollTask);
                pollOrderStatus();
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_pending_daily);
        ((TextView) findViewById(R.id.top_view_title)).setText("等待接单");
        mStatus = (TextView) findViewById(R.id.tv_pending_status);
        mGroups = (TextView) findViewById(R.id.tv_pending_groups);

        // Read in initView, before initData starts polling with it.
        mainOrderId = getIntent().getIntExtra("mainOrderId", 0);
        mainOrderNo = getIntent().getStringExtra("mainOrderNo");
        ((TextView) findViewById(R.id.tv_pending_order_no)).setText("订单号：" + mainOrderNo);
        ((TextView) findViewById(R.id.tv_pending_time)).setText("用车时间：" + TimeString.getMessageTimeWeek(getIntent().getLongExtra("bookingTime", System.currentTimeMillis())));
        mStatus.setText("正在为您寻找司机…");
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(this);
        findViewById(R.id.btn_pending_cancel).setOnClickListener(this);
        findViewById(R.id.btn_pending_continue).setOnClickListener(this);
        findViewById(R.id.btn_pending_accept).setOnClickListener(this);
        findViewById(R.id.btn_pending_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered before the first poll, so a push that arrives during that request triggers
        // another poll.
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, SocketUtils.getOrderFilter());
        pollOrderStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_pending_cancel:
                showProgress();
                // Asks for the cancellation penalty before confirming. Penalty "0" gives the plain
                // question; any other value, e.g. "20", names "违约金￥20".
                HttpRequestHelper.dailyCancelOrderApticipation(PaxApp.instance.userBean.token, mainOrderNo, new Reply() {
                    @Override
                    void onOk(JSONObject reply) {
                        String penalty = reply.optString("cancelOrderPenalty");
                        mDialog = DialogUtil.createCommonHintTitleDialog(mContext, "0".equals(penalty) ? "确定要取消此包车订单吗？"
                                : "已有司机接单，取消订单将收取违约金￥" + penalty + "，确定要取消吗？", "再等等", "取消订单");
                        mDialog.setOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                // Confirming only opens the reason list; the cancel request is
                                // sent once a reason is picked.
                                chooseReason();
                            }
                        });
                        mDialog.show();
                    }
                });
                break;
            case R.id.btn_pending_continue:
                showProgress();
                // Sends remainingTimes from the last poll with the order ids.
                HttpRequestHelper.dailyContinueFindDriver(PaxApp.instance.userBean.token, mainOrderId, mPull.remainingTimes, mainOrderNo, new Reply() {
                    @Override
                    void onOk(JSONObject reply) {
                        restartPoll();
                    }
                });
                break;
            case R.id.btn_pending_accept:
                // Builds "id:count," for each group with cars taken; for example, group 3 with 2
                // cars and group 5 with 0 give "3:2,", trailing comma included.
                String hadGroups = "";
                for (PullOrder.HadGroupsEntity group : mPull.hadGroups) {
                    if (group.groupCount > 0) {
                        hadGroups = hadGroups + group.driverGroupId + ":" + group.groupCount + ",";
                    }
                }
                showProgress();
                HttpRequestHelper.dailyAcceptingOrder(PaxApp.instance.userBean.token, mainOrderId, mainOrderNo, hadGroups, new Reply() {
                    @Override
                    void onOk(JSONObject reply) {
                        restartPoll();
                    }
                });
                break;
            case R.id.btn_pending_pay:
                showProgress();
                // The order id is sent as a string; on success the screen closes.
                HttpRequestHelper.dailyCharteredPayAdvance(PaxApp.instance.userBean.token, "" + mainOrderId, new Reply() {
                    @Override
                    void onOk(JSONObject reply) {
                        MyHelper.showToastCenter(mContext, "预付成功");
                        finish();
                    }
                });
                break;
        }
    }

    private void pollOrderStatus() {
        // Does nothing while polling is off or when no user is logged in.
        if (!polling || PaxApp.instance.userBean == null) {
            return;
        }
        HttpRequestHelper.dailyPullOrderStatus(PaxApp.instance.userBean.token, "" + mainOrderId, mainOrderNo, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object object) {
                // Gson turns the reply text into PullOrder; only code "0" updates the display.
                PullOrder data = new Gson().fromJson(object.toString(), PullOrder.class);
                if ("0".equals(data.returnCode)) {
                    showDispatch(data);
                } else {
                    MyHelper.showToastCenter(mContext, Constants.returnCode(data.returnCode));
                }
                // Reschedules after both success and error codes, so an error reply does not end
                // the wait.
                schedulePoll();
            }

            @Override
            public void onFailed(String failed) {
                schedulePoll();
            }
        });
    }

    /**
     * Posts only while polling is on, so a reply to a poll that arrives after polling stopped does
     * not restart the loop.
     */
    private void schedulePoll() {
        if (polling) {
            mHandler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    /**
     * groups holds the cars ordered per type, hadGroups those already taken by drivers.
     */
    private void showDispatch(PullOrder data) {
        mPull = data;
        int total = 0;
        int found = 0;
        String lines = "";
        if (data.groups != null) {
            for (PullOrder.GroupsEntity group : data.groups) {
                // A group with no entry in hadGroups counts 0; if a group id appears twice, the
                // last entry wins.
                int had = 0;
                if (data.hadGroups != null) {
                    for (PullOrder.HadGroupsEntity hadGroup : data.hadGroups) {
                        if (hadGroup.driverGroupId == group.driverGroupId) {
                            had = hadGroup.groupCount;
                        }
                    }
                }
                total += group.groupCount;
                found += had;
                lines = lines + group.driverGroupName + "  " + had + "/" + group.groupCount + "辆\n";
            }
        }
        // trim drops the newline after the last group.
        mGroups.setText(lines.trim());
        // total must be above 0, so an empty group list never counts as complete. For example, 2+1
        // ordered and 3 found stops polling and shows pay unless isBusiness is true.
        if (total > 0 && found >= total) {
            polling = false;
            mStatus.setText("共" + total + "辆，司机已全部接单");
            findViewById(R.id.btn_pending_pay).setVisibility(getIntent().getBooleanExtra("isBusiness", false) ? View.GONE : View.VISIBLE);
        } else if (TextUtils.equals("0", data.remainingTimes)) {
            polling = false;
            mStatus.setText("共" + total + "辆，已找到" + found + "辆，暂无更多司机接单");
            findViewById(R.id.btn_pending_continue).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_pending_accept).setVisibility(found > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Otherwise polling carries on, and schedulePoll queues the next request.
            mStatus.setText("共" + total + "辆，已找到" + found + "辆，正在为您寻找司机…");
        }
    }

    /**
     * 继续找司机或接受已找到的车辆后重新查询派车进度
     */
    private void restartPoll() {
        // Hides the decision buttons before the search resumes.
        findViewById(R.id.btn_pending_continue).setVisibility(View.GONE);
        findViewById(R.id.btn_pending_accept).setVisibility(View.GONE);
        mStatus.setText("正在为您寻找司机…");
        // The flag must be set again before polling, or pollOrderStatus would return at once.
        polling = true;
        pollOrderStatus();
    }

    /**
     * 取消原因列表，点选一条即按该原因取消
     */
    private void chooseReason() {
        showProgress();
        HttpRequestHelper.dailyCancelreason(PaxApp.instance.userBean.token, new Reply() {
            @Override
            void onOk(JSONObject reply) {
                final CancelReason data = new Gson().fromJson(reply.toString(), CancelReason.class);
                mDialog = DialogUtil.createListViewDialog(mContext, R.string.daily_cancel_reason_title, new CancelReasonAdapter(mContext, new ArrayList<>(data.list)), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        // position indexes data.list, the same list the adapter's copy was made
                        // from.
                        cancelOrder(data.list.get(position));
                    }
                });
                mDialog.show();
            }
        });
    }

    private void cancelOrder(CancelReason.ListEntity reason) {
        showProgress();
        // Sends the chosen reason's id and text with the order number.
        HttpRequestHelper.dailyCancelOrder(PaxApp.instance.userBean.token, mainOrderNo, reason.reasonId, reason.reason, 1, new Reply() {
            @Override
            void onOk(JSONObject reply) {
                // With polling off, a queued pollTask returns at once and no reply reschedules.
                polling = false;
                MyHelper.showToastCenter(mContext, "订单已取消");
                finish();
            }
        });
    }

    /**
     * 关闭进度框，returnCode 为 "0" 时交给 onOk，否则提示错误信息
     */
    private abstract class Reply implements IRequestResultInterface {
        /**
         * Expects the result to be a JSONObject; the progress dialog is closed before the code is
         * checked.
         */
        @Override
        public void onSuccess(Object object) {
            dismissProgress();
            String code = ((JSONObject) object).optString("returnCode");
            if ("0".equals(code)) {
                onOk((JSONObject) object);
            } else {
                MyHelper.showToastCenter(mContext, Constants.returnCode(code));
            }
        }

        @Override
        public void onFailed(String failed) {
            dismissProgress();
            MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
        }

        /**
         * Called only for returnCode "0", with the parsed reply.
         */
        abstract void onOk(JSONObject reply);
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first means a poll reply still in flight will not post a new task
        // after callbacks are removed.
        polling = false;
        mHandler.removeCallbacks(pollTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        super.onDestroy();
    }
}
