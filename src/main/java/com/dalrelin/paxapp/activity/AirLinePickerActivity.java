/*
 * Looks up flights by number for one of the next seven days and returns the chosen flight through
 * EventBus. airServiceType is read from the intent and defaults to 1. It sets the title and is
 * sent with the query, and it is passed to the adapter and to every SelectAirLine event.
 * searchFlight refills mFlights, the list given to the adapter, in place. An item click posts that
 * entry and finishes, and the clear link posts a null flight.
 */
package com.dalrelin.paxapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.AirLineInfosAdapter;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.adapter.AirLineDayArrayAdapter;
import com.dalrelin.paxapp.bean.AirPortResponse;
import com.dalrelin.paxapp.bean.data.SelectAirLine;
import com.dalrelin.paxapp.helper.MyHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: AirLinePickerActivity
 * @Description: 航班号选择。按航班号和日期查询航班(airServiceType 1 接机取到达, 0 送机取起飞)，
 * 点选一条即以 SelectAirLine 回传并关闭；“清除航班”回传 null。
 */
public class AirLinePickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 可选日期：今天起 7 天
     */
    private static final int DAY_COUNT = 7;

    private int airServiceType;
    private EditText etAirlineNo;
    private AbstractWheel wheelDay;
    private ListView lvAirline;
    private TextView tvEmpty;
    /**
     * Index i holds today plus i days, so the wheel's current item indexes this list directly.
     */
    private List<Calendar> mDays = new ArrayList<Calendar>();
    private List<AirPortResponse.FlightMapListEntity> mFlights = new ArrayList<AirPortResponse.FlightMapListEntity>();
    private AirLineInfosAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_airline_picker);
        airServiceType = getIntent().getIntExtra("airServiceType", 1);
        etAirlineNo = (EditText) findViewById(R.id.et_airline_no);
        wheelDay = (AbstractWheel) findViewById(R.id.wheel_airline_day);
        lvAirline = (ListView) findViewById(R.id.lv_airline_infos);
        tvEmpty = (TextView) findViewById(R.id.tv_airline_empty);
        ((TextView) findViewById(R.id.top_view_title)).setText(airServiceType == 1 ? "接机航班" : "送机航班");

        // "-1" means the form has no flight yet.
        String airlineNo = getIntent().getStringExtra("airline_no");
        // A present flight number other than "-1" pre-fills the search box.
        if (!TextUtils.isEmpty(airlineNo) && !"-1".equals(airlineNo)) {
            etAirlineNo.setText(airlineNo);
        }
        Calendar today = Calendar.getInstance(Locale.CHINA);
        for (int i = 0; i < DAY_COUNT; i++) {
            // Each day is a clone of one today instance shifted by i, so all seven share the same
            // time of day.
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            mDays.add(day);
        }
        wheelDay.setViewAdapter(new AirLineDayArrayAdapter(this, today, mDays));
        mAdapter = new AirLineInfosAdapter(this, mFlights, airServiceType);
        lvAirline.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(this);
        findViewById(R.id.btn_airline_search).setOnClickListener(this);
        findViewById(R.id.tv_airline_clear).setOnClickListener(this);
        lvAirline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mFlights, which the adapter shows in the same
                // order.
                EventBus.getDefault().post(new SelectAirLine(mFlights.get(position), airServiceType));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_airline_search:
                searchFlight();
                break;
            case R.id.tv_airline_clear:
                // The null flight, with the service type, tells the listener to drop the flight it
                // holds.
                EventBus.getDefault().post(new SelectAirLine(null, airServiceType));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 查询航班：date 为 "yyyy-MM-dd"，type 为 airServiceType。
     */
    private void searchFlight() {
        // The number is trimmed and upper-cased with English rules, for example " ca1234 " becomes
        // "CA1234".
        String planeNumber = etAirlineNo.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(planeNumber)) {
            MyHelper.showToastCenter(mContext, "请输入航班号");
            return;
        }
        // The selected wheel item picks the day, which is formatted as year-month-day.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mDays.get(wheelDay.getCurrentItem()).getTime());
        HttpRequestHelper.flightInfoV301(PaxApp.currVersionName, date, planeNumber, String.valueOf(airServiceType), new IRequestJsonCallback<AirPortResponse>() {
            @Override
            protected AirPortResponse parseResponse(String response) throws JSONException {
                return JsonUtils.fromJson(response, AirPortResponse.class);
            }

            @Override
            public void onStart() {
                // onStart and onFinish show and hide the progress view around the request.
                super.onStart();
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onResponse(int returnCode, AirPortResponse result, String msg) {
                // The list is cleared first, so an error or an empty reply leaves no flights from
                // the last search.
                mFlights.clear();
                if (returnCode == 0 && result != null && result.flightMapList != null) {
                    mFlights.addAll(result.flightMapList);
                }
                mAdapter.notifyDataSetChanged();
                // 无结果时显示服务端的说明，没有说明则显示默认文字
                tvEmpty.setText(returnCode != 0 && !TextUtils.isEmpty(result.msg) ? result.msg : getString(R.string.airline_empty));
                // The empty text is shown only when no flights were added.
                tvEmpty.setVisibility(mFlights.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
