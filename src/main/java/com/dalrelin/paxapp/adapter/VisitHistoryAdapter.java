/*
 * Shows a read-only list of invitation records, one row per InvitationRecordsEntity, with its
 * creation date, the invitee's phone and the reward. The row views are held in a HistoryHolder
 * kept as the view's tag, and nothing in the adapter handles clicks or changes the list.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.VisitHistoryBean;

import java.util.List;

public class VisitHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<VisitHistoryBean.InvitationRecordsEntity> mList;

    public VisitHistoryAdapter(Context context, List<VisitHistoryBean.InvitationRecordsEntity> listBeans) {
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

    /**
     * On first use the row is inflated from item_visit_history and its three text views are cached
     * in the tag. Each bind then overwrites all three views, so a recycled row shows only the
     * current record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder mHolder ;
        if (convertView==null){
            mHolder =  new HistoryHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_visit_history,parent, false);
            mHolder.tv_item_visit_date= (TextView) convertView.findViewById(R.id.tv_item_visit_date);
            mHolder.tv_item_visit_phone= (TextView) convertView.findViewById(R.id.tv_item_visit_phone);
            mHolder.tv_item_visit_fee= (TextView) convertView.findViewById(R.id.tv_item_visit_fee);
            convertView.setTag(mHolder);
        }else {
            mHolder = (HistoryHolder) convertView.getTag();
        }
        mHolder.tv_item_visit_date.setText(mList.get(position).createDate);
        mHolder.tv_item_visit_fee.setText(mList.get(position).reward);
        mHolder.tv_item_visit_phone.setText(mList.get(position).inviteePhone);
        return convertView;
    }

    class HistoryHolder {
        TextView tv_item_visit_date;
        TextView tv_item_visit_phone;
        TextView tv_item_visit_fee;
    }
}
