package com.valmetor.gbpassenger.adapter;

import android.widget.BaseAdapter;

import com.valmetor.gbpassenger.interfaces.SwipeAdapterInterface;

/**
 * Base of the swipe-to-reveal lists. Subclasses bind each row through mItemManger, which keeps
 * the open row (one at a time) across recycling.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public BaseSwipeAdapter() {
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }
}
