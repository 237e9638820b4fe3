/*
 * Fetches the drivers of a bus order group and lists them with their names, plates and rating
 * buttons. onInit reads the group id from the intent before initData posts it as orderNoGroup. A
 * valid reply replaces the contents of mDrivers, the list passed to the adapter in initView. Back
 * finishes with RESULT_OK.
 */
package com.dalrelin.paxapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.BusHttpRequestHelper;
import com.valmetor.gbpassenger.utils.IBusRequestResultInterface;
import com.dalrelin.paxapp.adapter.BusDailyrentalDriverRateAdapter;
import com.dalrelin.paxapp.busbean.BusWaitPayBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: BusDailyrentalDriverRateListActivity
 * @Description: 巴士订单的司机列表（姓名、车牌、评价按钮）
 */
@NBSInstrumented
public class BusDailyrentalDriverRateListActivity extends BaseActivity implements View.OnClickListener {

    /** 巴士订单的司机列表 */
    private static final String URL_DRIVER_LIST = "/passenger/order/driver/list";

    private String orderNoGroup;
    private BusDailyrentalDriverRateAdapter mAdapter;
    /**
     * The list is final and refilled in place, so the adapter given it in initView stays the same
     * object.
     */
    private final List<BusWaitPayBean> mDrivers = new ArrayList<BusWaitPayBean>();

    @Override
    protected void onInit() {
        super.onInit();
        orderNoGroup = getIntent().getStringExtra("orderNoGroup");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dailyrental_driver_rate_list);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("评价司机");
        ListView list = (ListView) findViewById(R.id.lv_dailyrental_driver_rate);
        mAdapter = new BusDailyrentalDriverRateAdapter(this, mDrivers);
        list.setAdapter(mAdapter);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNoGroup", orderNoGroup);
        BusHttpRequestHelper.request(URL_DRIVER_LIST, map, new IBusRequestResultInterface() {
            @Override
            public void onSuccess(JSONObject obj) {
                JSONArray data = BusHttpRequestHelper.getData(obj);
                // A non-zero code or a missing data array shows the server message, or a default
                // text when it is empty, and leaves the list unchanged.
                if (BusHttpRequestHelper.getResponseCode(obj) != 0 || data == null) {
                    String msg = BusHttpRequestHelper.getResponseMessage(obj);
                    MyHelper.showToastNomal(mContext, TextUtils.isEmpty(msg) ? "获取司机信息失败" : msg);
                    return;
                }
                // A TypeToken gives Gson the generic list type needed to parse the JSON array.
                List<BusWaitPayBean> drivers = new Gson().fromJson(data.toString(),
                        new TypeToken<List<BusWaitPayBean>>() {
                        }.getType());
                mDrivers.clear();
                mDrivers.addAll(drivers);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String fail) {
                // Every failure shows the same network hint and leaves the list as it was.
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the click handling.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            // Back finishes with RESULT_OK rather than a cancel.
            setResult(RESULT_OK);
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
