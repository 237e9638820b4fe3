/*
 * Adapter base for swipe lists that reads rows straight from the list handed in, so changes to
 * that list show after a notify; a null list counts as empty.
 */
package com.valmetor.gbpassenger.adapter;

import java.util.List;

/**
 * Swipe list adapter over the caller's list (kept by reference).
 */
public abstract class SimpleBaseSwipeAdapter<T> extends BaseSwipeAdapter {
    protected List<T> mList;

    public SimpleBaseSwipeAdapter(List<T> list) {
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
