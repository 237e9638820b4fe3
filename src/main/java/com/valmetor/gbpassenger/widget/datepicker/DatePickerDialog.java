/*
 * A dialog-styled activity that offers booking times in ten-minute steps. onInit derives the
 * earliest slot mFirst and the latest slot mLast from the intent extras and lists each calendar
 * day between them. onInitViewData sets the wheels to the caller's time, clamped into that range.
 * fillHours and fillMinutes rebuild the hour and minute lists for the current day and hour,
 * trimming the first and last day to mFirst and mLast, and onChanged reruns them after each change
 * to the day or hour wheel.
 */
package com.valmetor.gbpassenger.widget.datepicker;

import android.os.Bundle;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.adapter.AirLineDayArrayAdapter;
import com.dalrelin.paxapp.adapter.AirLineHourAdapter;
import com.dalrelin.paxapp.adapter.AirLineMinAdapter;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.data.NormalSelectTime;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 用车时间选择（日、时、分三个滚轮），确定后发送 NormalSelectTime。
 * 可选时间不早于 现在 + default_order_time 分钟和 start_date，不晚于 end_date。
 */
@NBSInstrumented
public class DatePickerDialog extends RootActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * 分钟间隔
     */
    private static final int MINUTE_STEP = 10;
    /**
     * 没有 end_date 时可预约的天数
     */
    private static final int DAYS = 7;

    private String serviceType;
    private Calendar mFirst;
    private Calendar mLast;
    /**
     * One Calendar per selectable day, from mFirst's day through mLast's day; each entry keeps
     * mFirst's time of day, and only its date is used.
     */
    private List<Calendar> mDays = new ArrayList<Calendar>();
    private List<Integer> mHours = new ArrayList<Integer>();
    private List<Integer> mMinutes = new ArrayList<Integer>();

    private AbstractWheel mDayWheel;
    private AbstractWheel mHourWheel;
    private AbstractWheel mMinuteWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with the dialog style.
        setTheme(android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
    }

    @Override
    protected void onInit() {
        super.onInit();
        serviceType = getIntent().getStringExtra("serviceType");
        Date startDate = (Date) getIntent().getSerializableExtra("start_date");
        Date endDate = (Date) getIntent().getSerializableExtra("end_date");

        mFirst = Calendar.getInstance();
        // A missing lead time counts as 0 minutes, so the earliest slot is based on the current
        // time.
        mFirst.add(Calendar.MINUTE, getIntent().getIntExtra("default_order_time", 0));
        if (startDate != null && startDate.after(mFirst.getTime())) {
            mFirst.setTime(startDate);
        }
        // The first slot is rounded up to the minute step, so it is never earlier than allowed.
        mFirst.set(Calendar.SECOND, 0);
        mFirst.set(Calendar.MILLISECOND, 0);
        // Rounds up to the next step: 14:03 adds 7 to give 14:10, while 14:10 adds (10 - 0) % 10 =
        // 0 and stays unchanged.
        mFirst.add(Calendar.MINUTE, (MINUTE_STEP - mFirst.get(Calendar.MINUTE) % MINUTE_STEP) % MINUTE_STEP);

        mLast = (Calendar) mFirst.clone();
        if (endDate != null) {
            mLast.setTime(endDate);
            mLast.set(Calendar.SECOND, 0);
            mLast.set(Calendar.MILLISECOND, 0);
            // The end time is rounded down to the step, so 18:47 becomes 18:40 and the last slot
            // is never later than end_date.
            mLast.add(Calendar.MINUTE, -(mLast.get(Calendar.MINUTE) % MINUTE_STEP));
            if (mLast.before(mFirst)) {
                mLast = (Calendar) mFirst.clone();
            }
        } else {
            // Without end_date the range ends at 23:50 on the sixth day after mFirst's day, which
            // gives seven days in all.
            mLast.add(Calendar.DAY_OF_YEAR, DAYS - 1);
            mLast.set(Calendar.HOUR_OF_DAY, 23);
            mLast.set(Calendar.MINUTE, 60 - MINUTE_STEP);
        }

        Calendar day = (Calendar) mFirst.clone();
        // afterDay compares only the year and the day of the year, so the loop adds exactly one
        // entry per calendar day.
        while (!afterDay(day, mLast)) {
            mDays.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mDayWheel = (AbstractWheel) findViewById(R.id.wheel_day);
        mHourWheel = (AbstractWheel) findViewById(R.id.wheel_hour);
        mMinuteWheel = (AbstractWheel) findViewById(R.id.wheel_minute);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        findViewById(R.id.btn_date_ok).setOnClickListener(this);
        findViewById(R.id.btn_date_cancel).setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        // The preselected time is the caller's, kept inside the allowed range.
        Calendar current = (Calendar) mFirst.clone();
        Date currentDate = (Date) getIntent().getSerializableExtra("current_date");
        if (currentDate != null) {
            current.setTime(currentDate);
            if (current.before(mFirst)) {
                current = (Calendar) mFirst.clone();
            } else if (current.after(mLast)) {
                current = (Calendar) mLast.clone();
            }
        }
        mDayWheel.setViewAdapter(new AirLineDayArrayAdapter(this, mFirst, mDays));
        int dayIndex = 0;
        for (int i = 0; i < mDays.size(); i++) {
            // Selects the first day that is not earlier than current's day; because current lies
            // inside the range, this is the day that contains it.
            if (!afterDay(current, mDays.get(i))) {
                dayIndex = i;
                break;
            }
        }
        mDayWheel.setCurrentItem(dayIndex);
        // fillHours reads the day wheel, so the day must be set first, and fillMinutes reads the
        // hour wheel that fillHours has just set.
        fillHours(current.get(Calendar.HOUR_OF_DAY));
        fillMinutes(current.get(Calendar.MINUTE));
        // Listeners are attached only after the initial fill, so setting the wheels above cannot
        // trigger onChanged.
        mDayWheel.addChangingListener(this);
        mHourWheel.addChangingListener(this);
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // A new day or hour rebuilds the wheels after it and keeps their values where allowed.
        if (wheel == mDayWheel) {
            // The hour value, not its index, is carried over: moving from a first day whose hours
            // start at 14 to a later day keeps hour 16, now at index 16.
            fillHours(mHours.get(mHourWheel.getCurrentItem()));
        }
        // Minutes are rebuilt after any change, keeping the previous minute or clamping it into
        // the new list.
        fillMinutes(mMinutes.get(mMinuteWheel.getCurrentItem()));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_date_ok:
                EventBus.getDefault().post(new NormalSelectTime(getSelectedTime(), serviceType));
                finish();
                break;
            case R.id.btn_date_cancel:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private Calendar getSelectedTime() {
        // Hour, minute, second and millisecond are all overwritten, so the time of day stored in
        // mDays does not carry into the result.
        Calendar calendar = (Calendar) mDays.get(mDayWheel.getCurrentItem()).clone();
        calendar.set(Calendar.HOUR_OF_DAY, mHours.get(mHourWheel.getCurrentItem()));
        calendar.set(Calendar.MINUTE, mMinutes.get(mMinuteWheel.getCurrentItem()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void fillHours(int hour) {
        int day = mDayWheel.getCurrentItem();
        int from = day == 0 ? mFirst.get(Calendar.HOUR_OF_DAY) : 0;
        int to = day == mDays.size() - 1 ? mLast.get(Calendar.HOUR_OF_DAY) : 23;
        mHours = new ArrayList<Integer>();
        for (int h = from; h <= to; h++) {
            mHours.add(h);
        }
        mHourWheel.setViewAdapter(new AirLineHourAdapter(this, mHours, "%02d时"));
        // The index is the hour minus the first listed hour, clamped into the list: hour 9 with
        // hours starting at 14 selects index 0.
        mHourWheel.setCurrentItem(Math.max(0, Math.min(hour - from, mHours.size() - 1)));
    }

    private void fillMinutes(int minute) {
        int day = mDayWheel.getCurrentItem();
        int hour = mHours.get(mHourWheel.getCurrentItem());
        // Minutes start at mFirst's minute only in the first hour of the first day, and end at
        // mLast's minute only in the last hour of the last day; otherwise they run from 0 to 50.
        int from = day == 0 && hour == mFirst.get(Calendar.HOUR_OF_DAY) ? mFirst.get(Calendar.MINUTE) : 0;
        int to = day == mDays.size() - 1 && hour == mLast.get(Calendar.HOUR_OF_DAY) ? mLast.get(Calendar.MINUTE) : 60 - MINUTE_STEP;
        mMinutes = new ArrayList<Integer>();
        for (int m = from; m <= to; m += MINUTE_STEP) {
            mMinutes.add(m);
        }
        mMinuteWheel.setViewAdapter(new AirLineMinAdapter(this, mMinutes, "%02d分"));
        // Integer division maps a minute to its slot: minute 35 with a list starting at 20 gives
        // index 1, which is minute 30.
        mMinuteWheel.setCurrentItem(Math.max(0, Math.min((minute - from) / MINUTE_STEP, mMinutes.size() - 1)));
    }

    /**
     * Whether a falls on a later day than b.
     */
    private static boolean afterDay(Calendar a, Calendar b) {
        // The year is compared first, so 1 January counts as after 31 December of the previous
        // year.
        return a.get(Calendar.YEAR) > b.get(Calendar.YEAR) || (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) > b.get(Calendar.DAY_OF_YEAR));
    }
}
