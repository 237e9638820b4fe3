/*
 * Lists the trips of a multi-trip order, one row per InfoEntity, showing its date with the
 * weekday, its time, and a status label taken from Constants.getStatus. The numeric status and
 * appraisalTag together decide whether a row shows a styled status label, a plain label or an
 * evaluate button. The evaluate button opens DriverRateActivity for that trip's order. setDriverId
 * should be called before any tap, because the intent reads the driverId field at the moment of
 * the tap.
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
import com.valmetor.gbpassenger.utils.Constants;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.bean.MultiTripsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class SeveralTripListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MultiTripsBean.InfoEntity> mList;
    /**
     * This field stays null until setDriverId is called, and its value is passed to the rating
     * screen as it stands at tap time.
     */
    private String driverId;

    /**
     * 设置driverId
     */
    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public SeveralTripListAdapter(Context context, ArrayList<MultiTripsBean.InfoEntity> listBeans) {
        mContext = context;
        mList = listBeans;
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
        TripListHolder holder;
        if (convertView == null) {
            holder = new TripListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_several_lists, parent, false);
            holder.tv_item_several_day = (TextView) convertView.findViewById(R.id.tv_item_several_day);
            holder.tv_item_several_time = (TextView) convertView.findViewById(R.id.tv_item_several_time);
            holder.tv_item_several_status = (TextView) convertView.findViewById(R.id.tv_item_several_status);
            holder.tv_item_several_evaluate = (TextView) convertView.findViewById(R.id.tv_item_several_evaluate);
            convertView.setTag(holder);
        } else {
            holder = (TripListHolder) convertView.getTag();
        }
        holder.tv_item_several_day.setText(mList.get(position).date + "        " + mList.get(position).week);
        holder.tv_item_several_time.setText(mList.get(position).time);
        // The int status is turned into a string for the Constants.getStatus lookup, and it is
        // kept as an int for the range checks below.
        int  status=mList.get(position).status;
        holder.tv_item_several_status.setText(Constants.getStatus(mContext, status+""));
        // A status below 45, such as 30, shows the status label in white text with a red bordered
        // background and hides the evaluate button.
        if (status<45){
            holder.tv_item_several_evaluate.setVisibility(View.GONE);
            holder.tv_item_several_status.setVisibility(View.VISIBLE);
            holder.tv_item_several_status.setBackgroundResource(R.drawable.bg_border_little_corner_red);
            holder.tv_item_several_status.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
        }else if (status>=45&&status!=60){
            if (mList.get(position).appraisalTag.equals("0")){
                holder.tv_item_several_evaluate.setVisibility(View.VISIBLE);
                holder.tv_item_several_status.setVisibility(View.GONE);
                holder.tv_item_several_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The rating screen receives this row's orderNo, the adapter's driverId
                        // and isBusiness set to true.
                        Intent intent = new Intent(mContext, DriverRateActivity.class);
                        intent.putExtra("orderNo", mList.get(position).orderNo);
                        intent.putExtra("driverId", driverId);
                        intent.putExtra("isBusiness",true);
                        mContext.startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else {
                holder.tv_item_several_status.setVisibility(View.VISIBLE);
                holder.tv_item_several_evaluate.setVisibility(View.GONE);
                // The background is cleared because a recycled row may still carry the red border
                // set by the below-45 branch.
                holder.tv_item_several_status.setBackgroundDrawable(null);
                holder.tv_item_several_status.setTextColor(mContext.getResources().getColor(R.color.second_text_color));

            }
        }else if (status==60){
            holder.tv_item_several_status.setVisibility(View.VISIBLE);
            holder.tv_item_several_evaluate.setVisibility(View.GONE);
            holder.tv_item_several_status.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            holder.tv_item_several_status.setBackgroundDrawable(null);
        }
        return convertView;
    }

    class TripListHolder {
        TextView tv_item_several_day;
        TextView tv_item_several_time;
        TextView tv_item_several_status;
        TextView tv_item_several_evaluate;
    }
}
