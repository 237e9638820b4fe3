/*
 * Lets the user pick drivers for a service, either from a history list loaded by group and city or
 * from a keyword search, then posts the picks as a SelectDriver event. The picks and the history
 * list live in static fields, so other classes can call isSelected, or drop a driver through
 * unChecedkHistoryDriverList, while this screen is open. onInit replaces both lists on each
 * launch. Callers start the screen through show, which packs serviceType, groupId, cityId and a
 * copy of the current picks. toggle is the one place a tap changes the picks.
 */
package com.dalrelin.paxapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.adapter.DriverAdapter;
import com.dalrelin.paxapp.adapter.DriverSearchAdapter;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.DailyDriverResponse;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: DailySelectDriverActivity
 * @Description: 指定司机：历史司机列表和司机搜索，勾选后确定发送 SelectDriver
 */
@NBSInstrumented
public class DailySelectDriverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The drivers ticked on the open picker. The driver adapters read it through isSelected.
     */
    private static List<DailyDriverInfo> sPicked = new ArrayList<DailyDriverInfo>();
    /**
     * The history list the open picker shows; unChecedkHistoryDriverList removes from it.
     */
    private static List<DailyDriverInfo> sHistory = new ArrayList<DailyDriverInfo>();

    private String serviceType;
    private String groupId;
    private String cityId;
    private EditText mSearchEdit;
    private ListView mHistoryList;
    private ListView mSearchList;
    private DriverAdapter mHistoryAdapter;
    private DriverSearchAdapter mSearchAdapter;
    /**
     * Holds only the latest search result; each successful search clears it before adding.
     */
    private List<DailyDriverInfo> mSearchResult = new ArrayList<DailyDriverInfo>();

    public static void show(Context context, String serviceType, String groupId, String cityId, List<DailyDriverInfo> picked) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", serviceType);
        bundle.putString("groupId", groupId);
        bundle.putString("cityId", cityId);
        // A null picked list is sent as empty, and the list is copied into a new ArrayList, so
        // later adds or removes in the caller's list do not change what is sent.
        bundle.putSerializable("picked", new ArrayList<DailyDriverInfo>(picked == null ? new ArrayList<DailyDriverInfo>() : picked));
        IntentUtil.redirect(context, DailySelectDriverActivity.class, false, bundle);
    }

    /**
     * The charter tab passes all its car groups, comma-separated, with true; the lists are
     * filtered by those groups either way.
     */
    public static void show(Context context, String serviceType, String groupIds, String cityId, List<DailyDriverInfo> picked, boolean allGroups) {
        // The comma-separated groupIds string is sent as the groupId extra and reaches both driver
        // requests unchanged.
        show(context, serviceType, groupIds, cityId, picked);
    }

    /**
     * Matches by driverId with TextUtils.equals, so a driver counts as picked no matter which list
     * object stands for him, and two null ids count as equal.
     */
    public static boolean isSelected(String driverId) {
        for (DailyDriverInfo info : sPicked) {
            if (TextUtils.equals(info.driverId, driverId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops a deleted or blacklisted driver from the picks and from the history list.
     */
    public static void unChecedkHistoryDriverList(DailyDriverInfo driver) {
        // A null driver is ignored; otherwise every entry with that id is removed from both lists,
        // duplicates included.
        if (driver == null) {
            return;
        }
        removeDriver(sPicked, driver.driverId);
        removeDriver(sHistory, driver.driverId);
    }

    private static void removeDriver(List<DailyDriverInfo> list, String driverId) {
        // Removal goes through the iterator so entries can be deleted while the list is walked
        // without a ConcurrentModificationException.
        Iterator<DailyDriverInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().driverId, driverId)) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        serviceType = getIntent().getStringExtra("serviceType");
        groupId = getIntent().getStringExtra("groupId");
        cityId = getIntent().getStringExtra("cityId");
        Serializable picked = getIntent().getSerializableExtra("picked");
        // A new list is assigned rather than the old one cleared, so each launch starts from the
        // picks in its own extra and nothing else.
        sPicked = new ArrayList<DailyDriverInfo>();
        if (picked instanceof List) {
            sPicked.addAll((List<DailyDriverInfo>) picked);
        }
        sHistory = new ArrayList<DailyDriverInfo>();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_select_driver);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        TextView confirm = (TextView) findViewById(R.id.tv_driver_confirm);
        Button search = (Button) findViewById(R.id.btn_driver_search);
        mSearchEdit = (EditText) findViewById(R.id.et_driver_search);
        mHistoryList = (ListView) findViewById(R.id.lv_driver_history);
        mSearchList = (ListView) findViewById(R.id.lv_driver_search);
        title.setText("指定司机");
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        search.setOnClickListener(this);

        // The adapter wraps the static list object itself, so the in-place refill in initData and
        // removals by unChecedkHistoryDriverList show up once notifyDataSetChanged runs.
        mHistoryAdapter = new DriverAdapter(this, sHistory);
        mHistoryList.setAdapter(mHistoryAdapter);
        mSearchAdapter = new DriverSearchAdapter(this, mSearchResult);
        mSearchList.setAdapter(mSearchAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                toggle(sHistory.get(position));
                mHistoryAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                toggle(mSearchResult.get(position));
                mSearchAdapter.notifyDataSetChanged();
                // The history list is redrawn too, because toggling a search row can untick the
                // same driver shown in history.
                mHistoryAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests page 1 with 20 rows for the group and city. Only returnCode 0 with a non-null
        // driverList replaces the history, so a failure keeps the current rows.
        HttpRequestHelper.getHistoryDriver(1, 20, groupId, cityId, new IRequestJsonCallback<DailyDriverResponse>() {
            @Override
            protected DailyDriverResponse parseResponse(String json) throws JSONException {
                return new Gson().fromJson(json, DailyDriverResponse.class);
            }

            @Override
            public void onResponse(int returnCode, DailyDriverResponse response, String json) {
                if (returnCode == 0 && response != null && response.driverList != null) {
                    sHistory.clear();
                    sHistory.addAll(response.driverList);
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_driver_search:
                search();
                break;
            case R.id.tv_driver_confirm:
                // A copy of the picks is posted, so a later launch, which replaces sPicked, cannot
                // alter the event's list.
                EventBus.getDefault().post(new SelectDriver(serviceType, new ArrayList<DailyDriverInfo>(sPicked)));
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 按姓名、车牌或手机号模糊查找司机
     */
    private void search() {
        String param = mSearchEdit.getText().toString().trim();
        // The text is trimmed before the check, so blank or all-space input shows a hint and sends
        // no request.
        if (TextUtils.isEmpty(param)) {
            MyHelper.showToastCenter(mContext, "请输入司机姓名、车牌号或手机号");
            return;
        }
        HttpRequestHelper.getSelectDriver(1, 20, groupId, cityId, param, new ZNHttpRequestCallBack() {
            @Override
            public void result(Object result) {
                DailyDriverResponse response = result == null ? null : new Gson().fromJson(result.toString(), DailyDriverResponse.class);
                if (response == null || !"0".equals(response.returnCode)) {
                    // A null result is reported with the error text for code "999".
                    MyHelper.showToastCenter(mContext, Constants.returnCode(response == null ? "999" : response.returnCode));
                    return;
                }
                mSearchResult.clear();
                if (response.driverList != null) {
                    for (DailyDriverInfo info : response.driverList) {
                        // Search rows are flagged isSearch before they are shown.
                        info.isSearch = true;
                        mSearchResult.add(info);
                    }
                }
                if (mSearchResult.isEmpty()) {
                    MyHelper.showToastCenter(mContext, "没有找到该司机");
                }
                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void toggle(DailyDriverInfo driver) {
        // Unticking removes every entry with the id from sPicked and clears driverTag on the
        // tapped object and on matching history entries. Ticking adds the tapped object itself.
        // For example, ticking driver D from search puts the search object in sPicked; a later tap
        // on D in history finds it by id and unticks it.
        if (isSelected(driver.driverId)) {
            removeDriver(sPicked, driver.driverId);
            driver.driverTag = false;
            // The same driver may stand in both lists.
            for (DailyDriverInfo info : sHistory) {
                if (TextUtils.equals(info.driverId, driver.driverId)) {
                    info.driverTag = false;
                }
            }
        } else {
            driver.driverTag = true;
            sPicked.add(driver);
        }
    }
}
