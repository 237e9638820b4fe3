/*
 * Lists combo choices as selectable cards and highlights the row whose index equals the stored
 * position p. setPosition moves that position and asks the list to redraw, and each getView then
 * styles its row as selected or unselected by comparing its index with p.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.ComboBean;
import com.dalrelin.paxapp.view.ViewHolderUtil;

import java.util.List;

public class ChooseHalfDailyAdapter extends BaseAdapter {
    private List<ComboBean> mList;
    private Context mContext;
    /**
     * Index of the highlighted row; a value outside the list's range highlights no row.
     */
    private int p;

    public ChooseHalfDailyAdapter(Context context, List<ComboBean> list, int p) {
        mContext = context;
        mList = list;
        this.p = p;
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
     * Moves the highlight to the given row; notifyDataSetChanged makes the list rebind its visible
     * rows, so the old row loses the selected styling and the new one gains it.
     */
    public void setPosition(int position) {
        p = position;
        ChooseHalfDailyAdapter.this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; the child lookups go through
        // ViewHolderUtil on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choos_daily, parent, false);
        }

        TextView title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_combo_title);
        TextView content = (TextView) ViewHolderUtil.get(convertView, R.id.tv_combo_content);
        ImageView select = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_combo_select);
        TextView explain = (TextView) ViewHolderUtil.get(convertView, R.id.tv_combo_explain);
        RelativeLayout bg = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.rl_combo_bg);

        // Both branches set all three text colors, the check image and the background, so a
        // recycled row does not keep the styling of the row it showed before.
        if (position == p) {
            title.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
            content.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
            explain.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
            select.setVisibility(View.VISIBLE);
            select.setImageResource(R.drawable.daily_selecte_combo);
            bg.setBackgroundColor(mContext.getResources().getColor(R.color.btn_can_click_color));
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            content.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            explain.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            select.setImageResource(com.valmetor.gbpassenger.R.drawable.bg_transparent);
            bg.setBackgroundColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.white));
        }

        title.setText(mList.get(position).title);
        // The content view shows the item's explain field, while the explain view only has its
        // color set here.
        content.setText(mList.get(position).explain);
        return convertView;
    }
}
