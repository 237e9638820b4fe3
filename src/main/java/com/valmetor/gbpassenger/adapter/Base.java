package com.valmetor.gbpassenger.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's list (kept by reference); subclasses supply getView.
 */
public abstract class Base<T> extends BaseAdapter {
    protected List<T> mList;

    public Base(List<T> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
