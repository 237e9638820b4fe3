/*
 * Shows rating tags as list items, each a text label whose color and background follow the tag's
 * isChecked flag. setmList swaps in a whole new list and refreshes. getmList returns the same list
 * object, so a caller that toggles isChecked on its entries has to refresh the adapter itself for
 * the change to show.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.view.Tag;

import java.util.List;

public class DriverRateTagAdapter extends BaseAdapter {
	private Context mContext;
	private List<Tag> mList;

	public DriverRateTagAdapter(Context context, List<Tag> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Tag getItem(int position) {
		return mList.get(position);
	}

	public void setmList(List<Tag> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public List<Tag> getmList() {
		return mList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder tagHolder;
		if (convertView == null) {
			tagHolder = new TagHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rate_tag, parent, false);
			tagHolder.tagRate = (TextView) convertView.findViewById(R.id.tv_driver_rate_tag);
			convertView.setTag(tagHolder);
		} else {
			tagHolder = (TagHolder) convertView.getTag();
		}

		tagHolder.tagRate.setText(mList.get(position).title);
		// Both branches set the text color and the background, so a recycled view never keeps the
		// look of the other state. Checked tags get white text on a red rounded background, and
		// unchecked tags get the secondary text color on white.
		if (mList.get(position).isChecked) {
			tagHolder.tagRate.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
			tagHolder.tagRate.setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.bg_border_corner_red_thirty));
		} else {
			tagHolder.tagRate.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
			tagHolder.tagRate.setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.bg_border_corner_white));
		}
		return convertView;
	}

	private class TagHolder {
		TextView tagRate;
	}

}
