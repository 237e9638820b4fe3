/*
 * Feeds a spinner wheel of minute choices for airport pickup and drop-off times, using the
 * dark-background centered text layout. Each Integer entry is rendered through the caller's format
 * string and is also stored as the view's tag. Unlike the hour adapter, getItemAtPostion has no
 * fallback, so a bad position throws to the caller.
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
 * 机场接送站时间间隔 适配器
 */
public class AirLineMinAdapter extends AbstractWheelTextAdapter {

    private List<Integer> mTimeList;
    private String        format;

    /**
     * Constructor
     */
    public AirLineMinAdapter(Context context, List<Integer> mTimeList, String format) {
        super(context, R.layout.wheel_text_centered_dark_back);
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
        t.setText(String.format(this.format, this.mTimeList.get(index)));
        // The raw Integer is the tag, so a reader of the tag gets the number, not the formatted
        // label.
        view.setTag(this.mTimeList.get(index));
        return view;
    }


    public void notifyDateChange() {
        super.notifyDataChangedEvent();
        // Both changed and invalidated events fire, as in the day adapter.
        super.notifyDataInvalidatedEvent();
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
        // An out-of-range pos throws IndexOutOfBoundsException, and a null entry throws
        // NullPointerException on unboxing.
        return this.mTimeList.get(pos);
    }

    @Override
    public int getItemsCount() {
        return this.mTimeList.size();
    }
}
