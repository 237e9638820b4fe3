/*
 * Shows donation records, one row per entry, with date, source line, amount and name copied
 * straight from the entry. Rows are recycled through a holder kept in the view tag, and the list
 * stays the caller's reference.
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
import com.dalrelin.paxapp.bean.DonateDetailInfo;

import java.util.List;

public class DonateDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<DonateDetailInfo> mList;

	public DonateDetailAdapter(Context mContext, List<DonateDetailInfo> mList) {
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

		ViewHolder holder;
		// Only a new row is inflated and has its four text views looked up. A recycled row
		// recovers them from the tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_donate_detail, parent, false);
			holder.donateTime = convertView
					.findViewById(R.id.tv_item_donate_detail_donate_time);
			holder.donateFrom = convertView
					.findViewById(R.id.tv_item_donate_detail_from);
			holder.cost = convertView
					.findViewById(R.id.tv_item_donate_detail_cost);
			holder.name = convertView
					.findViewById(R.id.tv_item_donate_detail_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.donateTime.setText(mList.get(position).presentedDate);
		// The source line is the label, a spaced colon and the name, so sourceName X shows as "来源
		// : X". A null sourceName renders as the text null.
		holder.donateFrom.setText("来源" + " : " + mList.get(position).sourceName);
		holder.cost.setText(mList.get(position).amount);
		holder.name.setText(mList.get(position).name);

		return convertView;
	}

	class ViewHolder {
		TextView donateTime, donateFrom, cost, name;
		ImageView split;
	}
}
