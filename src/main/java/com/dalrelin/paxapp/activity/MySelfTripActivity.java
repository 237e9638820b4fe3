/*
 * Hosts the trip-list fragment for personal or institution orders, chosen by the isPersonal extra
 * that show writes. onFindViews sets the title and adds the fragment with type "1" or "2"; the
 * back button closes the screen.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: MySelfTripActivity
 * @Description: 我的行程：个人行程或机构行程的列表（MyTripListFragment）
 */
@NBSInstrumented
public class MySelfTripActivity extends RootActivity implements View.OnClickListener {

    /**
     * @param isPersonal  true 个人行程，false 机构行程
     * @param fromOutSide 从应用外打开
     */
    public static void show(Activity activity, boolean isPersonal, boolean fromOutSide) {
        // Extras that onFindViews reads back; only isPersonal is read in this class.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("fromOutSide", fromOutSide);
        IntentUtil.redirect(activity, MySelfTripActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_self_trip);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // A deep link ("mytrip") brings no flag: personal trips.
        boolean isPersonal = getIntent().getBooleanExtra("isPersonal", true);
        ((TextView) findViewById(R.id.top_view_title)).setText(isPersonal ? "我的行程" : "机构行程");
        // After recreation, the fragment manager restores the fragment already in fl_my_trip, so
        // adding one only when none is there avoids stacking a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_my_trip) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_my_trip, MyTripListFragment.newInstance(isPersonal ? "1" : "2"))
                    .commit();
        }
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        ((ImageButton) findViewById(R.id.top_view_btn_left)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The back button is the only view this listener is bound to.
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
