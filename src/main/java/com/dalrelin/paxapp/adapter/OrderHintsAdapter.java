/*
 * Shows order hint messages in a ListView, one row per BusMessageBean with its creation date and
 * message text. Rows reuse inflated views through a HintsHolder kept as the view's tag. The
 * adapter reads the caller's list directly, so changes to it appear after notifyDataSetChanged.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.busbean.BusMessageBean;

import java.util.List;

public class OrderHintsAdapter extends BaseAdapter {


    class HintsHolder {
        TextView order_hint_time, order_hint_msg;
    }

    private Context mContext;
    private List<BusMessageBean> mList;

    public OrderHintsAdapter(Context context, List<BusMessageBean> list) {
        this.mContext = context;
        this.mList = list;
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
        // The row index doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HintsHolder hintsHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_hint, parent,
                    false);
            hintsHolder = new HintsHolder();
            hintsHolder.order_hint_time = (TextView) convertView.findViewById(R.id.order_hint_time);
            hintsHolder.order_hint_msg = (TextView) convertView.findViewById(R.id.order_hint_msg);
            // The holder is tagged once per inflated row, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(hintsHolder);
        } else {
            hintsHolder = (HintsHolder) convertView.getTag();
        }
        // Both text fields are set on every bind, so a recycled row never keeps an older message.
        hintsHolder.order_hint_time.setText(mList.get(position).createDate);
        hintsHolder.order_hint_msg.setText(mList.get(position).messageContent);
        return convertView;
    }

}
