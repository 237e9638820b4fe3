/*
 * Shows a booked order. show puts orderNo and orderId into the intent, and initView binds the
 * views and shows the order number at once. initData loads the booking with the stored token and
 * fills in the status, the time, both addresses, the rider and the car group. A reply with an
 * error code shows that code's message, and a failed request shows the 999 message. Back is the
 * only handled click.
 */
package com.dalrelin.paxapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.TripBooking;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: OrderBookingActivity
 * @Description: 已预约订单的详情（下单返回 212 时打开）
 */
@NBSInstrumented
public class OrderBookingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only after a successful reply; until then they keep whatever text the layout gives
     * them.
     */
    private TextView mStatusText;
    private TextView mTimeText;
    private TextView mStartText;
    private TextView mEndText;
    private TextView mRiderText;
    private TextView mCarText;

    /**
     * The last flag is passed as false by every caller and is not used here.
     */
    public static void show(Context context, String orderNo, String orderId, boolean unused) {
        // Only the two ids are stored; they are read back in initView and initData.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        IntentUtil.redirect(context, OrderBookingActivity.class, false, bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_booking);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        TextView orderNoText = (TextView) findViewById(R.id.tv_booking_order_no);
        mStatusText = (TextView) findViewById(R.id.tv_booking_status);
        mTimeText = (TextView) findViewById(R.id.tv_booking_time);
        mStartText = (TextView) findViewById(R.id.tv_booking_start);
        mEndText = (TextView) findViewById(R.id.tv_booking_end);
        mRiderText = (TextView) findViewById(R.id.tv_booking_rider);
        mCarText = (TextView) findViewById(R.id.tv_booking_car);
        title.setText("预约订单");
        orderNoText.setText("订单号：" + getIntent().getStringExtra("orderNo"));
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // orderId selects the booking, and the token comes from PaxApp.PF.
        HttpRequestHelper.getTripBooking(PaxApp.PF.getToken(), getIntent().getStringExtra("orderId"), new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                // The reply text is parsed by Gson into TripBooking, whose returnCode and
                // tripBooking decide the outcome below.
                TripBooking booking = new Gson().fromJson(result.toString(), TripBooking.class);
                // A null parse, a non-zero code or a missing booking ends here with a toast; a
                // null parse uses code 999.
                if (booking == null || !"0".equals(booking.returnCode) || booking.tripBooking == null) {
                    MyHelper.showToastCenter(mContext, Constants.returnCode(booking == null ? "999" : booking.returnCode));
                    return;
                }
                TripBooking.TripBookingEntity trip = booking.tripBooking;
                // The numeric status is turned into display text by Constants.getStatus.
                mStatusText.setText(Constants.getStatus(mContext, trip.status));
                // bookingDate is in seconds.
                mTimeText.setText(TimeString.getMessageTimeMinute(ConvertUtils.convert2Long(trip.bookingDate) * 1000));
                mStartText.setText(trip.bookingStartAddr);
                mEndText.setText(trip.bookingEndAddr);
                // Name and phone are joined with one space on a single line.
                mRiderText.setText(trip.riderName + " " + trip.riderPhone);
                mCarText.setText(trip.groupName);
            }

            @Override
            public void onFailed(String message) {
                // A failed request shows the generic 999 message.
                MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
