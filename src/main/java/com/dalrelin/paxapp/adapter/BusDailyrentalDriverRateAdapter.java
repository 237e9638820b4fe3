/*
 * Lists bus drivers to rate, one row per BusWaitPayBean, showing the driver name and plate with a
 * rate button. Tapping the button opens DriverRateActivity for that row's order. The order id,
 * driver name and plate are passed as extras, along with an isBus flag set to true. The adapter
 * holds only the context and list.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.busbean.BusWaitPayBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BusDailyrentalDriverRateAdapter extends BaseAdapter {

    private Context mContext;

    private List<BusWaitPayBean> mList;

    public BusDailyrentalDriverRateAdapter(Context mContext, List<BusWaitPayBean> mList) {

        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dailyrental_driver_rate_list, parent, false);
            holder.driverName = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_service_drivername);
            holder.carNumber = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_service_car_number);
            holder.toRate = (ImageButton) convertView.findViewById(R.id.iv_dailyrental_to_rate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.driverName.setText(mList.get(position).driverName);
        holder.carNumber.setText(mList.get(position).licensePlates);

        // The listener is attached again on every bind, so a recycled row's button opens the
        // rating for its current position.
        holder.toRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // The extras are read from the list at tap time, not at bind time, so whatever
                // entry sits at that position when tapped is what gets sent.
                mContext.startActivity(new Intent(mContext, DriverRateActivity.class)
                        .putExtra("orderId", mList.get(position).orderId)
                        .putExtra("myDriverName", mList.get(position).driverName)
                        .putExtra("licensePlates", mList.get(position).licensePlates)
                        .putExtra("isBus", true)
                );
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    class ViewHolder {

        TextView driverName;//车队的司机名
        TextView carNumber;//车牌号
        ImageButton toRate;
    }
}
