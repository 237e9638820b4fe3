/*
 * Lists bus-order cancellation reasons, one text view per row, styled by each bean's selected
 * flag. getView inflates item_cancel_reason only when no recycled row is given and caches its text
 * view in a MyHolder tag. mList is public, so code holding the adapter can change selected flags
 * directly. The new styling shows once the rows are redrawn through getView.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.busbean.BusCancelReasonBean;

import java.util.ArrayList;

public class BusCancelReasonAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<BusCancelReasonBean> mList;

    public BusCancelReasonAdapter(Context context, ArrayList<BusCancelReasonBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // mList must be non-null, since every count and lookup reads it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when reasons are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cancel_reason, parent, false);
            myHolder = new MyHolder();
            myHolder.tv_item_reason = (TextView) convertView.findViewById(R.id.tv_item_reason);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // Both branches set colour and background, because a recycled row would otherwise keep the
        // previous row's highlight.
        if (mList.get(position).selected) {
            myHolder.tv_item_reason.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.primary_title));
            myHolder.tv_item_reason.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_border_black));
        } else {
            myHolder.tv_item_reason.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.navigation_text));
            myHolder.tv_item_reason.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_border_black_reason));
        }
        myHolder.tv_item_reason.setText(mList.get(position).season);
        return convertView;
    }

    class MyHolder {
        TextView tv_item_reason;
    }
}
