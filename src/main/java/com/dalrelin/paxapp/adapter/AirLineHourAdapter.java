/*
 * Feeds a spinner wheel of hours for airport pickup and drop-off times from a list of integers.
 * getItem labels the wheel_text_centered view with String.format(format, value) and tags the view
 * with the raw Integer. getItemAtPostion returns the value at a position, and falls back to the
 * last entry when the lookup fails.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.valmetor.gbpassenger.R;

import java.util.List;

/**
 * The simple Array wheel adapter
 * <p/>
 * 机场接送站时间 适器
 */
public class AirLineHourAdapter extends AbstractWheelTextAdapter {


    private List<Integer> mTimeList;
    private String        format;

    /**
     * Constructor
     */
    public AirLineHourAdapter(Context context, List<Integer> mTimeList, String format) {
        super(context, R.layout.wheel_text_centered);
        this.format = format;
        this.mTimeList = mTimeList;
    }


    /**
     * Calculates today index
     */
    public int getToday() {
        return 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView t = (TextView) view.findViewById(R.id.text);
        // The caller's format decides the label; for example, "%02d" turns 7 into "07".
        t.setText(String.format(this.format, this.mTimeList.get(index)));
        view.setTag(this.mTimeList.get(index));
        return view;
    }


    public void notifyDateChange() {
        // Only the changed event fires here, whereas the day and minute adapters also fire
        // invalidated.
        super.notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return "";
    }

    /**
     * 取得当前选中的Item
     *
     * @param pos
     * @return
     */
    public int getItemAtPostion(int pos) {
        int result = 0;
        try {
            // Auto-unboxing means a null entry also throws here and lands in the catch.
            result = this.mTimeList.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as pos 5 on a three-entry list, yields the last entry. An empty
            // list yields 0.
            result = this.mTimeList.size() > 0 ? this.mTimeList.get(this.mTimeList.size() - 1) : 0;
        }
        return result;
    }

    @Override
    public int getItemsCount() {
        return this.mTimeList.size();
    }
}
