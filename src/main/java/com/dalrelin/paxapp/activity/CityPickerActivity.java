/*
 * Builds a city list from the app's open-city table and returns the tapped city through the
 * EventBus. Whether the intent carries airServiceType decides both the filter and the event type,
 * so the two modes share one layout and one adapter.
 */
package com.dalrelin.paxapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.adapter.CityPickerAdapter;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.data.SelectCity;
import com.dalrelin.paxapp.bean.data.SelectCityAirPort;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: CityPickerActivity
 * @Description: 城市选择。带 airServiceType 时(接送机)只列有机场的城市，选中后发 SelectCityAirPort；
 * 否则(多日接送)只列开通多日接送的城市，选中后发 SelectCity(city, "10")。城市来自 PaxApp 的开通城市表。
 */
public class CityPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 常用城市列表样式(CityPickerAdapter 的 USUALLY_CITY)
     */
    private static final int USUALLY_CITY = 0x01;

    /**
     * True when the intent has the airServiceType key at all, whatever its value.
     */
    private boolean isAirport;
    private int airServiceType;
    private ArrayList<CityBean.CityEntity> mCities = new ArrayList<CityBean.CityEntity>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_city_picker);
        isAirport = getIntent().hasExtra("airServiceType");
        // Falls back to 1 when the key is absent, but the value is used only in airport mode,
        // where the key is present.
        airServiceType = getIntent().getIntExtra("airServiceType", 1);
        ((TextView) findViewById(R.id.top_view_title)).setText("选择城市");
        for (CityBean.CityEntity city : PaxApp.instance.getCityIdMap.values()) {
            // Airport mode keeps cities with at least one airport and drops null or empty airport
            // lists; the other mode keeps only cities whose multiStatus is exactly "0". Row order
            // follows the iteration order of the map's values.
            if (isAirport ? city.airports != null && city.airports.size() > 0 : "0".equals(city.multiStatus)) {
                mCities.add(city);
            }
        }
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setAdapter(new CityPickerAdapter(this, mCities, USUALLY_CITY));
        // The empty hint replaces the list whenever no city passes the filter.
        findViewById(R.id.tv_city_empty).setVisibility(mCities.isEmpty() ? View.VISIBLE : View.GONE);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 接送机页面的 onCitySelect 在发送线程执行，这里在主线程发送
                CityBean.CityEntity city = mCities.get(position);
                if (isAirport) {
                    EventBus.getDefault().post(new SelectCityAirPort(city, airServiceType));
                } else {
                    // Outside airport mode the service type sent is always the fixed "10".
                    EventBus.getDefault().post(new SelectCity(city, "10"));
                }
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
    }
}
