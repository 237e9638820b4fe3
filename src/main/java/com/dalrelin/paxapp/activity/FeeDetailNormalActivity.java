/*
 * Shows a fare estimate in detail: city and car group, time and mileage, the estimated amount and
 * the list of fee items. show packs the inputs into a bundle, and initView reads them back and
 * fills the views once, with no request. The amount is parsed from the estimate's string, raised
 * by the designated-driver fee only when a driver was chosen and that fee is positive, then
 * formatted. A missing carType or estimate falls back to blank text, a zero amount and an empty
 * list.
 */
package com.dalrelin.paxapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.adapter.FeeAboutFeeDetailAdapter;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeDetailInfo;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: FeeDetailNormalActivity
 * @Description: 车费预估明细：车型、时间里程、预估金额和各项费用
 */
@NBSInstrumented
public class FeeDetailNormalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each argument goes in under its own key, and initView reads those same keys back; renaming a
     * key must change both sides.
     */
    public static void show(Context context, boolean isChooseDriver, String serviceType, String costTime, String mileage,
                            String cityName, CarType carType, EstimatedInfo info) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChooseDriver", isChooseDriver);
        bundle.putString("serviceType", serviceType);
        bundle.putString("costTime", costTime);
        bundle.putString("mileage", mileage);
        bundle.putString("cityName", cityName);
        bundle.putSerializable("carType", carType);
        bundle.putSerializable("estimatedInfo", info);
        IntentUtil.redirect(context, FeeDetailNormalActivity.class, false, bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fee_detail_normal);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        TextView carTypeText = (TextView) findViewById(R.id.tv_fee_car_type);
        TextView timeText = (TextView) findViewById(R.id.tv_fee_time_mileage);
        TextView amountText = (TextView) findViewById(R.id.tv_fee_amount);
        TextView driverFeeText = (TextView) findViewById(R.id.tv_fee_driver);
        ListView detailList = (ListView) findViewById(R.id.lv_fee_detail);
        title.setText("费用明细");
        back.setOnClickListener(this);

        boolean isChooseDriver = getIntent().getBooleanExtra("isChooseDriver", false);
        CarType carType = (CarType) getIntent().getSerializableExtra("carType");
        EstimatedInfo info = (EstimatedInfo) getIntent().getSerializableExtra("estimatedInfo");
        String cityName = getIntent().getStringExtra("cityName");

        // With a city "X" and group "Y" the line reads "X Y"; an empty city leaves only the group
        // name.
        carTypeText.setText((TextUtils.isEmpty(cityName) ? "" : cityName + " ") + (carType != null ? carType.groupName : ""));
        // Both values are passed to the format string exactly as they arrived; no unit conversion
        // happens here.
        timeText.setText(getString(R.string.fee_detail_time_mileage, getIntent().getStringExtra("costTime"),
                getIntent().getStringExtra("mileage")));
        // Starts at 0 without an estimate, so the screen shows "0" rather than failing.
        double amount = info != null ? ConvertUtils.convert2Double(info.amount) : 0;
        // A designated driver adds its fee to the estimate, as the order tab shows it.
        if (isChooseDriver && info != null && ConvertUtils.convert2Double(info.designatedDriverFee) > 0) {
            amount += ConvertUtils.convert2Double(info.designatedDriverFee);
            // The fee line shows the raw string as received, while the total uses its parsed
            // value.
            driverFeeText.setText(getString(R.string.fee_detail_driver, info.designatedDriverFee));
            driverFeeText.setVisibility(View.VISIBLE);
        } else {
            driverFeeText.setVisibility(View.GONE);
        }
        // The "0.##" pattern drops trailing zeros and rounds to two places: 35.5 plus 10 shows
        // "45.5", 45.0 shows "45" and 45.456 shows "45.46".
        amountText.setText(getString(R.string.fee_detail_amount, new DecimalFormat("0.##").format(amount)));
        // The adapter always gets a list, empty when there is no estimate or no detail.
        List<FeeDetailInfo> details = info != null && info.detail != null ? info.detail : new ArrayList<FeeDetailInfo>();
        detailList.setAdapter(new FeeAboutFeeDetailAdapter(this, details));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
