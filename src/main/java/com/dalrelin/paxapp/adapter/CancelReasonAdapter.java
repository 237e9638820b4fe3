/*
 * Shows cancellation reasons as single text rows. Each row is styled by its entry's selected flag:
 * the primary title color and a black border when selected, the secondary text color and the
 * reason border otherwise.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.CancelReason;

import java.util.ArrayList;

public class CancelReasonAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Public and read again on every getView call, so a changed selected flag shows once the list
     * redraws.
     */
    public ArrayList<CancelReason.ListEntity> mList;

    public CancelReasonAdapter(Context context, ArrayList<CancelReason.ListEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cancel_reason, parent, false);
            myHolder = new MyHolder();
            myHolder.tv_item_reason = (TextView) convertView.findViewById(R.id.tv_item_reason);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // Both branches set the color and the background, because a recycled row would otherwise
        // keep the previous reason's styling.
        if (mList.get(position).selected){
            myHolder.tv_item_reason.setTextColor(mContext.getResources()
                .getColor(com.valmetor.gbpassenger.R.color.primary_title));//主体字色
            myHolder.tv_item_reason.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_border_black));//主体底色
        }else {
            myHolder.tv_item_reason.setTextColor(mContext.getResources()
                .getColor(R.color.second_text_color));
            myHolder.tv_item_reason.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_border_black_reason));
        }

        myHolder.tv_item_reason.setText(mList.get(position).reason);

        return convertView;
    }

    class MyHolder {
        TextView tv_item_reason;

    }


}
