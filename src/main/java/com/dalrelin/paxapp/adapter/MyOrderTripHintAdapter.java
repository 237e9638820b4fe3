/*
 * Lists trip hint messages using the list held by the Base superclass. Each row is one
 * TravelListBean showing its time and message text. addData appends one entry and refreshes the
 * list.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.Base;
import com.dalrelin.paxapp.bean.MyOrderTripAllMsg;
import com.dalrelin.paxapp.view.ViewHolderUtil;

import java.util.List;

public class MyOrderTripHintAdapter extends Base<MyOrderTripAllMsg.TravelListBean>{
    private Context mContext ;
    public MyOrderTripHintAdapter(Context context, List<MyOrderTripAllMsg.TravelListBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderTripAllMsg.TravelListBean travelListBean = mList.get(position);
        // Only a missing view triggers inflation; every row uses the same layout, so any recycled
        // view can be rebound.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_trip_order_hint, parent, false);
        }
        TextView time = ViewHolderUtil.get(convertView, R.id.order_hint_time);
        TextView msg = ViewHolderUtil.get(convertView, R.id.order_hint_msg);
        // A null entry skips binding, leaving whatever text the view already had.
        if(travelListBean != null){
            time.setText(travelListBean.newsTime);
            msg.setText(travelListBean.message);
        }
        return convertView;
    }
    public void addData(MyOrderTripAllMsg.TravelListBean data){
        // The entry goes at the end of mList, so it shows as the last row once
        // notifyDataSetChanged redraws the list.
        mList.add(data);
        notifyDataSetChanged();
    }
}
