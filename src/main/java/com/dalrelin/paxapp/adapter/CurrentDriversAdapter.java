/*
 * Lists the drivers attached to a chartered order, showing each driver's group, plate and name.
 * When an entry's isAppraisal value is the string "0", the row shows a rating button. Clicking it
 * opens DriverRateActivity with that row's order number and driver id. Otherwise the button is
 * hidden.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.bean.CharteredOrder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 当前接单司机列表 数据适配器
 */

public class CurrentDriversAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CharteredOrder.CharteredCarListEntity> list;

    /**
     * The context both inflates rows and starts the rating activity from a click.
     */
    public CurrentDriversAdapter(Context mContext, ArrayList<CharteredOrder.CharteredCarListEntity> list) {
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
        // Child views are found only when a row is inflated; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            mHolder = new DriverHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_driver_msg, parent, false);
            mHolder.tv_item_driver_msg_type = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_type);
            mHolder.tv_item_driver_msg_plate = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_plate);
            mHolder.tv_item_driver_msg_driver = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_driver);
            mHolder.tv_item_driver_msg_evaluate = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_evaluate);
            convertView.setTag(mHolder);
        } else
            mHolder = (DriverHolder) convertView.getTag();

        mHolder.tv_item_driver_msg_type.setText(list.get(position).groupName);
        mHolder.tv_item_driver_msg_plate.setText(list.get(position).licensePlates);
        mHolder.tv_item_driver_msg_driver.setText(list.get(position).driverName);
        // A null isAppraisal is handled like any value other than "0" and hides the button.
        if (list.get(position).isAppraisal != null && list.get(position).isAppraisal.equals("0")) {
            mHolder.tv_item_driver_msg_evaluate.setVisibility(View.VISIBLE);
            // A new listener is set on each bind because it captures this row's position;
            // otherwise a recycled view would open the rating screen for the item it showed
            // earlier.
            mHolder.tv_item_driver_msg_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The NBSEventTraceEngine enter and exit calls bracket the click body so the
                    // tracing agent can record the event.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent = new Intent(mContext, DriverRateActivity.class);
                    intent.putExtra("orderNo", list.get(position).orderNo);
                    intent.putExtra("driverId", list.get(position).driverId);
                    // This list always passes isBusiness as true.
                    intent.putExtra("isBusiness", true);
                    mContext.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            mHolder.tv_item_driver_msg_evaluate.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views so binding does not look them up again.
     */
    class DriverHolder {
        /**
         * 司机服务类型
         */
        TextView tv_item_driver_msg_type;
        /**
         * 车牌号
         */
        TextView tv_item_driver_msg_plate;
        /**
         * 司机信息
         */
        TextView tv_item_driver_msg_driver;
        /**
         * 司机位置
         */
        TextView tv_item_driver_msg_pos;
        /**
         * 司机评价状态
         */
        TextView tv_item_driver_msg_evaluate;
    }
}
