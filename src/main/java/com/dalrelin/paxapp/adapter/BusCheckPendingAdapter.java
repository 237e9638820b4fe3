/*
 * Lists an order's car lines for review, one row per entry in mList, showing the car model with
 * its count, the unit price and the line total. Each row is rebuilt from its entry on every bind,
 * so the adapter keeps no state beyond the list and context. The line total is computed here as
 * price times count and is not read from the entry.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.dalrelin.paxapp.busbean.BusPendingBean;

import java.util.List;

public class BusCheckPendingAdapter extends BaseAdapter {

    private List<BusPendingBean.FactOrderListEntity> mList;
    private Context mContext;


    public BusCheckPendingAdapter(Context mContext, List<BusPendingBean.FactOrderListEntity> mList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        PriceHolder mHolder;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_pending, parent, false);

            mHolder = new PriceHolder();

            mHolder.tv_item_check_car_num = (TextView) convertView.findViewById(R.id.tv_item_check_car_num);
            mHolder.tv_item_check_total_price = (TextView) convertView.findViewById(R.id.tv_item_check_total_price);
            mHolder.tv_item_check_single_price = (TextView) convertView.findViewById(R.id.tv_item_check_single_price);

            convertView.setTag(mHolder);
        } else {
            mHolder = (PriceHolder) convertView.getTag();
        }
        // When the model is null it is left out rather than printed as "null", and the text then
        // starts with the spaces before x. For model "Coach" and busCarNum 3, the text is "Coach
        // x3" followed by the count suffix.
        String busCarCount = "";
        if (null != mList.get(position).busCarModel) {

            busCarCount = busCarCount + mList.get(position).busCarModel;
        }

        busCarCount = busCarCount + "   x" + mList.get(position).busCarNum + "辆";

        mHolder.tv_item_check_car_num.setText(busCarCount);
        mHolder.tv_item_check_single_price.setText(ViewUtils.getFormDouble(mList.get(position).busCarPrice) + "元");
        // The line total is busCarPrice times busCarNum before formatting; for example, 300 and 2
        // give 600. That value goes through ViewUtils.getFormDouble and gets the same suffix as
        // the unit price.
        mHolder.tv_item_check_total_price.setText(ViewUtils.getFormDouble(mList.get(position).busCarPrice * mList.get(position).busCarNum) + "元");

        return convertView;
    }

    class PriceHolder {

        TextView tv_item_check_car_num;
        TextView tv_item_check_total_price;
        TextView tv_item_check_single_price;

    }
}
