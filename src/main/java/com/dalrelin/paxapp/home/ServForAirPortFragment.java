package com.dalrelin.paxapp.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootFragment;

import java.util.Calendar;

/**
 * 接送机: the AIRPORT tab of HomeFragment. Two sub-tabs switch between its child fragments, the
 * pickup form (接机, AirPortServForOtherFragment1) and the drop-off form (送机,
 * AirPortServForOtherSendFragment1). Both stay added; the other one is hidden. The static fields
 * hand a connecting flight to the forms, which read them when they are built.
 */
public class ServForAirPortFragment extends RootFragment implements View.OnClickListener {

    /**
     * "1": the forms fill themselves from the fields below; "0": no connecting flight.
     */
    public static String connectingFlightFlag = "0";
    public static Calendar pushCalendar;
    public static String pushDate;
    public static String flightNum;
    public static String flightDepCode;
    public static String flightArrCode;
    public static String flightState;
    public static String flightArrDate;
    public static String flightDepartDate;
    /**
     * "经度,纬度" of the pickup airport (startPoi) and of the drop-off airport (endPoi).
     */
    public static String startPoi;
    public static String endPoi;
    public static String startAdr;
    public static String endAdr;
    public static String pushCity;

    private static final String TAG_PICKUP = "airport_pickup";
    private static final String TAG_SEND = "airport_send";

    private TextView tvPickup;
    private TextView tvSend;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_serv_airport, container, false);
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        tvPickup = (TextView) findViewById(R.id.tv_airport_pickup);
        tvSend = (TextView) findViewById(R.id.tv_airport_send);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        tvPickup.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(TAG_PICKUP) == null) {
            fm.beginTransaction()
                    .add(R.id.fl_airport_container, new AirPortServForOtherFragment1(), TAG_PICKUP)
                    .add(R.id.fl_airport_container, new AirPortServForOtherSendFragment1(), TAG_SEND)
                    .commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        showForm(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_airport_pickup:
                showForm(true);
                break;
            case R.id.tv_airport_send:
                showForm(false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pickup form (true) or the drop-off form (false) and hides the other.
     */
    private void showForm(boolean pickup) {
        FragmentManager fm = getChildFragmentManager();
        Fragment show = fm.findFragmentByTag(pickup ? TAG_PICKUP : TAG_SEND);
        Fragment hide = fm.findFragmentByTag(pickup ? TAG_SEND : TAG_PICKUP);
        FragmentTransaction transaction = fm.beginTransaction();
        if (hide != null) {
            transaction.hide(hide);
        }
        if (show != null) {
            transaction.show(show);
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        tvPickup.setSelected(pickup);
        tvSend.setSelected(!pickup);
    }
}
