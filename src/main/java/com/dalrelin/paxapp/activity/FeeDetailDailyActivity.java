/*
 * Shows the price breakdown of a chartered-car order from intent extras alone: a city and half-day
 * or full-day label, the chosen car types with their counts, the total fee as passed and a list of
 * per-item fees. No request is made; each missing extra falls back to an empty list or text.
 */
package com.dalrelin.paxapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.adapter.DaiyOrderingFeeEstimateAdapter;
import com.dalrelin.paxapp.bean.EstimatedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车费用明细：所选车型的单价及明细、各车型辆数和预估总价
 */
public class FeeDetailDailyActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fee_detail_daily);
        ((TextView) findViewById(R.id.top_view_title)).setText("费用明细");
        findViewById(R.id.top_view_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unchecked casts: the caller must put serializable lists of exactly these element types.
        List<CarType> cars = (List<CarType>) getIntent().getSerializableExtra("cars");
        List<EstimatedInfo> fees = (List<EstimatedInfo>) getIntent().getSerializableExtra("fees");
        if (fees == null) {
            // An empty list keeps the adapter from receiving null when no estimate was passed.
            fees = new ArrayList<>();
        }
        // Only serviceTypeId "7" reads as half day; any other value, including a missing one,
        // shows full day.
        String combo = TextUtils.equals("7", getIntent().getStringExtra("serviceTypeId")) ? "半天" : "全天";
        ((TextView) findViewById(R.id.tv_fee_daily_city)).setText(getIntent().getStringExtra("cityName") + " " + combo);

        // One "<n辆>name" entry per chosen car type, as the order form lists them.
        String counts = "";
        if (cars != null) {
            for (CarType car : cars) {
                // Two cars of group "A" and one of "B" build "<2辆>A <1辆>B " and the trim below
                // drops the final space.
                counts = counts + "<" + car.count + "辆>" + car.groupName + " ";
            }
        }
        ((TextView) findViewById(R.id.tv_fee_daily_cars)).setText(counts.trim());
        ((TextView) findViewById(R.id.tv_fee_daily_total)).setText("￥" + getIntent().getStringExtra("totalFee"));
        ((ListView) findViewById(R.id.lv_fee_daily)).setAdapter(new DaiyOrderingFeeEstimateAdapter(this, fees));
    }
}
