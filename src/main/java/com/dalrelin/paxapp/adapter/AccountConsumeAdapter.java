/*
 * Backs a list of account consumption records, turning each AccountConsumeInfo into a row showing
 * its time, amount, start address and end address. getView inflates item_account_consume only when
 * no recycled row is given. It caches the row's four text views in a ViewHolder stored as the
 * view's tag, so reused rows skip findViewById. The list is kept by reference, so changes the
 * caller makes appear on the next redraw.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.AccountConsumeInfo;

import java.util.List;

public class AccountConsumeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountConsumeInfo> mList;

    public AccountConsumeAdapter(Context context, List<AccountConsumeInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // mList must be non-null, since the count and every row lookup read it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_consume, parent, false);
            holder.costTime = (TextView) convertView.findViewById(R.id.tv_item_consume_detail_time);
            holder.cost = (TextView) convertView.findViewById(R.id.tv_item_consume_detail_cost);
            holder.placeDown = (TextView) convertView.findViewById(R.id.tv_item_consume_detail_down);
            holder.placeOn = (TextView) convertView.findViewById(R.id.tv_item_consume_detail_on);
            // Storing the holder as the tag is what lets the else branch recover the cached views
            // from a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.costTime.setText(mList.get(position).orderTime);
        // The amount is appended to the yuan sign as is, with no rounding or formatting; for
        // example, 12.5 shows as "￥12.5".
        holder.cost.setText("￥" + mList.get(position).amount);
        holder.placeOn.setText(mList.get(position).startAddress);
        holder.placeDown.setText(mList.get(position).endAddress);

        return convertView;
    }

    class ViewHolder {
        TextView costTime;
        TextView cost;
        TextView placeDown;
        TextView placeOn;
        ImageView split;
    }
}
