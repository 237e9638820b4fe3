/*
 * Lists the drivers of a chartered order in a display-only layout, one row per entry with the
 * driver's group, plate and name. Child views are found once per inflated row and kept in a holder
 * in the row's tag. Rows carry no click handling.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.CharteredOrder;

import java.util.ArrayList;

/**
 * 包车(接单中)司机列表 数据适配器
 */

public class CurrentDriversOrderingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CharteredOrder.CharteredCarListEntity> list;

    public CurrentDriversOrderingAdapter(Context mContext, ArrayList<CharteredOrder.CharteredCarListEntity> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverHolder mHolder;
        // Lookups run only for a freshly inflated row; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            mHolder = new DriverHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_driver_ordering_msg, parent, false);
            mHolder.tv_item_driver_msg_type = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_type);
            mHolder.tv_item_driver_msg_plate = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_plate);
            mHolder.tv_item_driver_msg_driver = (TextView) convertView.findViewById(R.id.tv_item_driver_msg_driver);
            convertView.setTag(mHolder);
        } else
            mHolder = (DriverHolder) convertView.getTag();

        mHolder.tv_item_driver_msg_type.setText(list.get(position).groupName);
        mHolder.tv_item_driver_msg_plate.setText(list.get(position).licensePlates);
        // A fixed greeting is appended to the driver's name, so a null name would show as the text
        // null in front of it.
        mHolder.tv_item_driver_msg_driver.setText(list.get(position).driverName + "为您服务,祝您旅途愉快!");

        return convertView;
    }

    /**
     * Holds the three text views of one row.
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

    }
}
