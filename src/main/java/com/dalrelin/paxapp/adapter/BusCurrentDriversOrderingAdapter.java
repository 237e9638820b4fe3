/*
 * Shows the same per-bus rows as BusCurrentDriversAdapter: model, plate, and driver name with the
 * fixed greeting, but it inflates the item_daily_driver_ordering_msg_bus layout instead. Because
 * the views are looked up by the same ids, that layout must contain all three TextViews or the
 * setText calls fail on a null view.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.busbean.BusWaitPayBean;

import java.util.ArrayList;

public class BusCurrentDriversOrderingAdapter extends BaseAdapter {

    private ArrayList<BusWaitPayBean> list;

    private Context mContext;

    public BusCurrentDriversOrderingAdapter(Context mContext, ArrayList<BusWaitPayBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DriverHolder mHolder;

        // Only newly inflated rows build a holder; recycled rows reuse the one set as the tag.
        if (convertView == null) {

            mHolder = new DriverHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_driver_ordering_msg_bus, parent, false);
            mHolder.tv_item_driver_msg_type = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_type);
            mHolder.tv_item_driver_msg_plate = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_plate);
            mHolder.tv_item_driver_msg_driver = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_driver);

            convertView.setTag(mHolder);
        } else {
            mHolder = (DriverHolder) convertView.getTag();
        }

        // Each bind overwrites all three texts, so a recycled row never keeps the previous bus's
        // values.
        mHolder.tv_item_driver_msg_type.setText(list.get(position).busCarModel);
        mHolder.tv_item_driver_msg_plate.setText(list.get(position).licensePlates);
        mHolder.tv_item_driver_msg_driver.setText(list.get(position).driverName + "为您服务,祝您旅途愉快!");

        return convertView;
    }

    class DriverHolder {

        TextView tv_item_driver_msg_type;
        TextView tv_item_driver_msg_plate;
        TextView tv_item_driver_msg_driver;

    }
}
