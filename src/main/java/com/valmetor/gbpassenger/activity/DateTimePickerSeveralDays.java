/*
 * Lets the user pick a daily start time in 10-minute steps between the timeStart and timeEnd
 * extras. onInit turns both into minutes of the day, rounds them inward to the step and builds the
 * hour list. fillMinutes rebuilds the minute list for the hour on the hour wheel and keeps the
 * minute where it can. OK posts a SelectSeveralTime event with the serviceType extra and the time
 * as "HH:mm", then closes; Cancel only closes.
 */
package com.valmetor.gbpassenger.activity;

import android.os.Bundle;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.adapter.AirLineHourAdapter;
import com.dalrelin.paxapp.adapter.AirLineMinAdapter;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.data.SelectSeveralTime;
import com.dalrelin.paxapp.helper.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 多日接送每日出发时间选择：时、分滚轮，限于 timeStart 至 timeEnd（"HH:mm"），确定后发送 SelectSeveralTime
 */
public class DateTimePickerSeveralDays extends RootActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * 分钟间隔
     */
    private static final int MINUTE_STEP = 10;

    private String serviceType;
    /**
     * The window in minutes of the day; the first slot is rounded up to the minute step.
     */
    private int mFirst;
    private int mLast;
    private List<Integer> mHours = new ArrayList<Integer>();
    /**
     * Minutes of the hour now shown. fillMinutes replaces it whole, so its indexes match the
     * minute wheel.
     */
    private List<Integer> mMinutes = new ArrayList<Integer>();
    private AbstractWheel mHourWheel;
    private AbstractWheel mMinuteWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_several_time_picker);
    }

    @Override
    protected void onInit() {
        super.onInit();
        serviceType = getIntent().getStringExtra("serviceType");
        mFirst = minutesOf(getIntent().getStringExtra("timeStart"));
        // Rounds up to the next step: 07:05 is 425 minutes, 425 % 10 = 5 and (10 − 5) % 10 = 5,
        // giving 430 (07:10). 07:00 gives (10 − 0) % 10 = 0 and stays.
        mFirst += (MINUTE_STEP - mFirst % MINUTE_STEP) % MINUTE_STEP;
        mLast = minutesOf(getIntent().getStringExtra("timeEnd"));
        // Rounds down: 18:55 is 1135 minutes, giving 1130 (18:50).
        mLast -= mLast % MINUTE_STEP;
        // A window with no whole slot shrinks to the single slot mFirst.
        if (mLast < mFirst) {
            mLast = mFirst;
        }
        // Hours run from the first slot's hour to the last slot's: 430 to 1130 gives hours 7 to
        // 18.
        for (int h = mFirst / 60; h <= mLast / 60; h++) {
            mHours.add(h);
        }
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mHourWheel = (AbstractWheel) findViewById(R.id.wheel_several_hour);
        mMinuteWheel = (AbstractWheel) findViewById(R.id.wheel_several_minute);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        findViewById(R.id.btn_several_time_ok).setOnClickListener(this);
        findViewById(R.id.btn_several_time_cancel).setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        mHourWheel.setViewAdapter(new AirLineHourAdapter(this, mHours, "%02d时"));
        mHourWheel.setCurrentItem(0);
        fillMinutes(0);
        mHourWheel.addChangingListener(this);
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // The minute still shown is read before mMinutes is rebuilt for the new hour and carried
        // over, so it stays where the new hour allows it.
        fillMinutes(mMinutes.get(mMinuteWheel.getCurrentItem()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_several_time_ok:
                int hour = mHours.get(mHourWheel.getCurrentItem());
                int minute = mMinutes.get(mMinuteWheel.getCurrentItem());
                EventBus.getDefault().post(new SelectSeveralTime(serviceType, String.format("%02d:%02d", hour, minute)));
                finish();
                break;
            case R.id.btn_several_time_cancel:
                finish();
                break;
        }
    }

    /**
     * The minutes of the chosen hour that lie in the window; keeps the given minute where allowed.
     */
    private void fillMinutes(int minute) {
        int hour = mHours.get(mHourWheel.getCurrentItem());
        // The window cuts the first and last hours: with mFirst 430, hour 7 gives from 10 and to
        // min(50, 710) = 50. With mLast 1110, hour 18 gives 0 to 30. Middle hours get 0 to 50.
        int from = Math.max(0, mFirst - hour * 60);
        int to = Math.min(60 - MINUTE_STEP, mLast - hour * 60);
        mMinutes = new ArrayList<Integer>();
        for (int m = from; m <= to; m += MINUTE_STEP) {
            mMinutes.add(m);
        }
        mMinuteWheel.setViewAdapter(new AirLineMinAdapter(this, mMinutes, "%02d分"));
        // Index of the carried minute, clamped to the list. Minute 0 in an hour starting at 10
        // gives (0 − 10) / 10 = −1, so 0. Minute 50 in an hour ending at 30 gives 5, clamped to 3.
        mMinuteWheel.setCurrentItem(Math.max(0, Math.min((minute - from) / MINUTE_STEP, mMinutes.size() - 1)));
    }

    /**
     * "HH:mm" (or "HH:mm:ss") as minutes of the day.
     */
    private static int minutesOf(String time) {
        // A null value or one without a colon counts as 0; the (int) casts drop any fraction and
        // seconds are ignored.
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length < 2) {
            return 0;
        }
        return (int) ConvertUtils.convert2Double(parts[0]) * 60 + (int) ConvertUtils.convert2Double(parts[1]);
    }
}
