/*
 * Lists the daily trips of one multi-day booking, together with its route and driver. The booking
 * id and driver id come from intent extras. The driver id is handed to the adapter, and the
 * booking id drives the subOfMultipleOrders request. That request runs on every onResume, and each
 * successful reply replaces mDays wholesale before the adapter is notified. Leaving through the
 * top back button returns RESULT_OK.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.SeveralTripListAdapter;
import com.dalrelin.paxapp.bean.MultiTripsBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: SeveralTripListActivity
 * @Description: 多日接送的每日行程：路线、司机，每天一行（日期、时间、状态、评价）
 */
@NBSInstrumented
public class SeveralTripListActivity extends BaseActivity implements View.OnClickListener {

    private String multiOrderId;
    private String driverId;

    private TextView mRoute;
    private TextView mDriver;
    private SeveralTripListAdapter mAdapter;
    /**
     * This is the same list object the adapter was built with; it is only changed in place, never
     * reassigned.
     */
    private final ArrayList<MultiTripsBean.InfoEntity> mDays = new ArrayList<MultiTripsBean.InfoEntity>();

    @Override
    protected void onInit() {
        super.onInit();
        multiOrderId = getIntent().getStringExtra("multiOrderId");
        driverId = getIntent().getStringExtra("driverId");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_several_trip_list);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("多日接送");
        mRoute = (TextView) findViewById(R.id.tv_several_route);
        mDriver = (TextView) findViewById(R.id.tv_several_driver);
        ListView list = (ListView) findViewById(R.id.lv_several_trip);
        mAdapter = new SeveralTripListAdapter(this, mDays);
        mAdapter.setDriverId(driverId);
        list.setAdapter(mAdapter);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A day rated in DriverRateActivity loses its evaluate button.
        getDays();
    }

    private void getDays() {
        HttpRequestHelper.subOfMultipleOrders(PaxApp.PF.getToken(), "1", multiOrderId, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                // The reply is converted to text and parsed by Gson; returnCode is compared as the
                // string "0", not as a number.
                MultiTripsBean bean = new Gson().fromJson(obj.toString(), MultiTripsBean.class);
                if (!"0".equals(bean.returnCode)) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(bean.returnCode));
                    return;
                }
                mRoute.setText(bean.bookingStartAddr + " → " + bean.bookingEndAddr + "\n每日" + bean.bookingTime + "出发");
                // A null or empty driverName shows a placeholder instead of the car line.
                if (TextUtils.isEmpty(bean.driverName)) {
                    mDriver.setText("暂无司机");
                } else {
                    mDriver.setText(bean.driverName + "  " + bean.carModelDetail + "  " + bean.licensePlates);
                }
                // Clearing before adding stops repeated onResume refreshes from stacking duplicate
                // days. A null info leaves the list empty rather than keeping stale rows.
                mDays.clear();
                if (bean.info != null) {
                    mDays.addAll(bean.info);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the previously shown days stay in place.
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            // This button is the only place here that sets RESULT_OK before closing.
            setResult(RESULT_OK);
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
