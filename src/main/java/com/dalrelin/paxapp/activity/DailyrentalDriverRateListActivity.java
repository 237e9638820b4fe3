/*
 * Lists the drivers still waiting to be rated on one order, and reloads the list from
 * getDailyDriverRateList each time the screen resumes. The orderNo extra is read in onInit and
 * reused on every reload. Back returns RESULT_OK.
 */
package com.dalrelin.paxapp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.adapter.DailyrentalDriverRateAdapter;
import com.dalrelin.paxapp.bean.DailyDriverRateListResponse;
import com.dalrelin.paxapp.bean.DailyrentalDriverRateInfo;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: DailyrentalDriverRateListActivity
 * @Description: 包车待评价司机列表（姓名、车牌、评价按钮）
 */
@NBSInstrumented
public class DailyrentalDriverRateListActivity extends BaseActivity implements View.OnClickListener {

    private String orderNo;
    private DailyrentalDriverRateAdapter mAdapter;
    /**
     * Shared with the adapter by reference; each reload clears and refills it in place.
     */
    private final List<DailyrentalDriverRateInfo> mDrivers = new ArrayList<DailyrentalDriverRateInfo>();

    @Override
    protected void onInit() {
        super.onInit();
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dailyrental_driver_rate_list);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("评价司机");
        ListView list = (ListView) findViewById(R.id.lv_dailyrental_driver_rate);
        mAdapter = new DailyrentalDriverRateAdapter(this, mDrivers);
        list.setAdapter(mAdapter);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drivers rated meanwhile drop out of the list.
        HttpRequestHelper.getDailyDriverRateList(orderNo, new ZNHttpRequestCallBack() {
            @Override
            public void result(Object result) {
                // A null result ends the callback quietly, with no message and no change to the
                // list.
                if (result == null) {
                    return;
                }
                DailyDriverRateListResponse response = new Gson().fromJson(result.toString(), DailyDriverRateListResponse.class);
                // A non-"0" code shows its mapped text and keeps the previous rows.
                if (!"0".equals(response.returnCode)) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(response.returnCode));
                    return;
                }
                mDrivers.clear();
                // listResult is added without a null check, so a success response must carry a
                // list.
                mDrivers.addAll(response.listResult);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            // Back always reports RESULT_OK, whether or not a driver was rated on this screen.
            setResult(RESULT_OK);
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
