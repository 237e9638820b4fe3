/*
 * Builds the estimated-fee breakdown. Each row shows a group name and a per-vehicle price, then
 * one generated sub-row per detail entry with the description on the left and its value on the
 * right. Every call builds a row from scratch, and the sub-rows are created in code rather than
 * inflated.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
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
import com.dalrelin.paxapp.bean.EstimatedInfo;

import java.util.List;

/**
 * 预估费用明细
 *
 */
public class DaiyOrderingFeeEstimateAdapter extends BaseAdapter {
    private Context mContext;
    private List<EstimatedInfo> mList;

    public DaiyOrderingFeeEstimateAdapter(Context mContext, List<EstimatedInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated each time. The loop below appends to
        // ll, so reusing a row would stack the previous entry's detail lines under the new ones.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_daily_ordering_estimate, parent, false);
        TextView desc = v.findViewById(R.id.tv_item_ordering_desc);
        TextView para = v.findViewById(R.id.tv_item_ordering_para);
        LinearLayout ll = v.findViewById(R.id.ll_item_ordering_sub);

        desc.setText(mList.get(position).groupName);
        // The amount is concatenated unformatted; amount 300 gives ￥300/辆.
        para.setText("￥" + mList.get(position).amount + "/辆");

        // detail must be non-null, and an empty list adds no sub-rows. Each pass appends one
        // RelativeLayout holding two TextViews to ll, in list order, after whatever the layout
        // already holds.
        for (int i = 0; i < mList.get(position).detail.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);

            TextView tv1 = new TextView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The left text gets margins of 15 on the left and 6 on top, both passed through
            // dip2px, with 13 sp text in third_text_color.
            params.leftMargin = ViewUtils.dip2px(mContext, 15);
            params.topMargin = ViewUtils.dip2px(mContext, 6);
            tv1.setLayoutParams(params);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv1.setTextColor(mContext.getResources().getColor(R.color.third_text_color));
            tv1.setText(mList.get(position).detail.get(i).desc);

            TextView tv2 = new TextView(mContext);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The right text is pinned to the parent's right edge with a top margin of 8, against
            // 6 for the left text, and has no right margin.
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.topMargin = ViewUtils.dip2px(mContext, 8);

            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv2.setTextColor(mContext.getResources().getColor(R.color.third_text_color));
            tv2.setLayoutParams(params2);
            tv2.setText(mList.get(position).detail.get(i).para);

            relativeLayout.addView(tv1);
            relativeLayout.addView(tv2);
            ll.addView(relativeLayout);
        }

        return v;
    }
}
