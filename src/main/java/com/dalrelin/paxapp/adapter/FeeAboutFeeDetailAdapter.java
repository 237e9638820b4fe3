/*
 * Shows a fee breakdown in which each row has a description and an amount. The amount is
 * highlighted when isRed is the string "true". Below it, one line with a left label and a
 * right-aligned value is built in code for every subDetail entry. It is a plain BaseAdapter over
 * the list passed in.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.dalrelin.paxapp.bean.FeeDetailInfo;

import java.util.List;

public class FeeAboutFeeDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<FeeDetailInfo> mList;

	public FeeAboutFeeDetailAdapter(Context context, List<FeeDetailInfo> list) {
		mContext = context;
		mList = list;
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

		// A fresh row is inflated on every call and convertView is not reused, so the sub-lines
		// added to ll_fee_container below always start from an empty container.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.fee_about_fee_item, parent, false);
		TextView tv_fee_desc = (TextView) convertView.findViewById(R.id.tv_fee_desc);
		TextView tv_fee_para = (TextView) convertView.findViewById(R.id.tv_fee_para);
		LinearLayout ll_fee_container = (LinearLayout) convertView.findViewById(R.id.ll_fee_container);
		tv_fee_desc.setText(mList.get(position).desc);
		tv_fee_para.setText(mList.get(position).para);
		// TextUtils.equals accepts null, so a missing isRed falls to the secondary color.
		if (TextUtils.equals(mList.get(position).isRed, "true")) {
			tv_fee_para.setTextColor(mContext.getResources().getColor(R.color.btn_can_click_color));
		} else {
			tv_fee_para.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
		}
		// A null or empty subDetail adds no sub-lines.
		if (mList.get(position).subDetail != null && mList.get(position).subDetail.size() > 0) {
			for (int i = 0; i < mList.get(position).subDetail.size(); i++) {
				RelativeLayout relativeLayout = new RelativeLayout(mContext);
				TextView tv1 = new TextView(mContext);
				RelativeLayout.LayoutParams rel1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The label gets a 15 dp left margin and the value is aligned to the parent's
				// right edge. Both get a 1 dp top margin converted with dip2px and 13 sp text.
				rel1.leftMargin = ViewUtils.dip2px(mContext, 15);
				rel1.topMargin = ViewUtils.dip2px(mContext, 1);
				tv1.setLayoutParams(rel1);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv1.setTextColor(mContext.getResources().getColor(R.color.third_text_color));
				tv1.setText(mList.get(position).subDetail.get(i).subDesc);

				TextView tv2 = new TextView(mContext);
				RelativeLayout.LayoutParams rel2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rel2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rel2.topMargin = ViewUtils.dip2px(mContext, 1);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv2.setTextColor(mContext.getResources().getColor(R.color.third_text_color));
				tv2.setLayoutParams(rel2);
				tv2.setText(mList.get(position).subDetail.get(i).subPara);

				relativeLayout.addView(tv1);
				relativeLayout.addView(tv2);
				ll_fee_container.addView(relativeLayout);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView desc;
		TextView para;
		LinearLayout ll;
	}
}
