/*
 * Shows one charter trip: its start address, start time and total fare from the trip-info request,
 * and its cars from the order-list request, both keyed by charteredId. Both requests run on every
 * onResume, so coming back from another screen reloads both. Going back sets RESULT_OK before
 * closing.
 */
package com.dalrelin.paxapp.activity;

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
import com.dalrelin.paxapp.adapter.CurrentDriversAdapter;
import com.dalrelin.paxapp.bean.CharteredOrder;
import com.dalrelin.paxapp.bean.CharteredTripInfo;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: DailyServiceCompleteActivity
 * @Description: 包车行程：路线与费用，各车司机及评价按钮
 */
@NBSInstrumented
public class DailyServiceCompleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onInit and used as the key for both requests.
     */
    private String charteredId;

    private TextView mRoute;
    private TextView mFare;
    private CurrentDriversAdapter mAdapter;
    /**
     * Handed to the adapter by reference; getCars refills it in place.
     */
    private final ArrayList<CharteredOrder.CharteredCarListEntity> mCars = new ArrayList<CharteredOrder.CharteredCarListEntity>();

    @Override
    protected void onInit() {
        super.onInit();
        charteredId = getIntent().getStringExtra("charteredId");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_daily_service_complete);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("包车行程");
        mRoute = (TextView) findViewById(R.id.tv_daily_complete_route);
        mFare = (TextView) findViewById(R.id.tv_daily_complete_fare);
        ListView list = (ListView) findViewById(R.id.lv_daily_complete_drivers);
        mAdapter = new CurrentDriversAdapter(this, mCars);
        list.setAdapter(mAdapter);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A car rated in DriverRateActivity loses its evaluate button.
        getTripInfo();
        getCars();
    }

    private void getTripInfo() {
        HttpRequestHelper.getCharteredTripInfo_V3_0(PaxApp.PF.getToken(), charteredId, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                CharteredTripInfo info = new Gson().fromJson(obj.toString(), CharteredTripInfo.class);
                // A null trip VO is treated like a failed code: the error text for info.returnCode
                // is shown and the views keep their previous text.
                if (!"0".equals(info.returnCode) || info.charteredTripInfoVO == null) {
                    MyHelper.showToastNomal(mContext, Constants.returnCode(info.returnCode));
                    return;
                }
                CharteredTripInfo.CharteredTripInfoVOEntity vo = info.charteredTripInfoVO;
                // Address and time share one view on two lines, e.g. address A and time T show as
                // "A" above "T".
                mRoute.setText(vo.bookingStartAddr + "\n" + vo.bookingStartTime);
                // The fare is shown as returned, with a yuan sign in front and no number
                // formatting.
                mFare.setText("车费 ￥" + vo.totalAmount);
            }

            @Override
            public void onFailed(String msg) {
                MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
            }
        });
    }

    private void getCars() {
        HttpRequestHelper.getCharteredOrderList(PaxApp.PF.getToken(), charteredId, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                CharteredOrder order = new Gson().fromJson(obj.toString(), CharteredOrder.class);
                // Unlike the trip request, a non-"0" code here is silent and leaves the car list
                // as it was.
                if (!"0".equals(order.returnCode)) {
                    return;
                }
                // A successful response with a null car list empties the list.
                mCars.clear();
                if (order.charteredCarList != null) {
                    mCars.addAll(order.charteredCarList);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            // RESULT_OK is set whenever back is pressed, whether or not any car was rated.
            setResult(RESULT_OK);
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
