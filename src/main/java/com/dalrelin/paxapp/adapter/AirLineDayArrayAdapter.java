/*
 * Feeds a spinner wheel of days for airport pickup and drop-off booking, one item per Calendar in
 * the supplied list. getItem lets the base class inflate or recycle a time2_day view. It then
 * writes that Calendar's weekday and month-day in the Chinese locale, and tags the view with the
 * month-day string so the chosen date can be read back from the view. getItemText returns empty
 * text, so the visible labels come only from getItem.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.valmetor.gbpassenger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The simple Array wheel adapter
 * <p/>
 * 机场接站和送站 日期选择时间 适配器
 */
public class AirLineDayArrayAdapter extends AbstractWheelTextAdapter {


    private List<Calendar> mTimeList;

    /**
     * Calendar instance
     */
    private Calendar calendar;

    /**
     * Constructor
     */
    public AirLineDayArrayAdapter(Context context, Calendar calendar, List<Calendar> mTimeList) {
        super(context, R.layout.time2_day);
        this.calendar = calendar;
        this.mTimeList = mTimeList;
    }


    /**
     * Calculates today index
     */
    public int getToday() {
        // Always 0, so the first Calendar in mTimeList is the default position.
        return 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
        DateFormat format;
        format = new SimpleDateFormat("EEE", Locale.CHINA);
        // Each call builds a new SimpleDateFormat, so no formatter is shared between rows.
        weekday.setText(format.format(this.mTimeList.get(index).getTime()));
        TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
        // MMM in Locale.CHINA gives the month name, and the literal 日 follows the day number.
        format = new SimpleDateFormat("MMMd日", Locale.CHINA);
        monthday.setText(format.format(this.mTimeList.get(index).getTime()));
        monthday.setTextColor(context.getResources().getColor(com.valmetor.gbpassenger.R.color.vff111111));
        // format now holds the month-day pattern, so the tag equals the monthday text, not the
        // weekday.
        view.setTag(format.format(this.mTimeList.get(index).getTime()));
        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return "";
    }

    /**
     * 取得当前选项Item
     *
     * @param pos
     * @return
     */
    public Object getItemAtPostion(int pos) {
        // Returns the Calendar itself, unlike the view tag, which is a formatted string. pos must
        // be within the list, or get throws.
        return this.mTimeList.get(pos);
    }

    @Override
    public int getItemsCount() {
        return this.mTimeList.size();
    }


    /**
     * This fires both the changed and the invalidated events, unlike the hour adapter's version,
     * which fires only changed.
     */
    public void notifyDateChange() {
        super.notifyDataChangedEvent();
        super.notifyDataInvalidatedEvent();
    }
}
