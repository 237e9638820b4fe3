/*
 * Fills item_hobby cells, one per hobby. Each cell caches only its TextView as the view tag. Every
 * getView call sets the name, the text color and the background from the bean at that position.
 * Because both branches set both color and background, a reused cell always matches its new hobby.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.HobbiesListBean;

import java.util.List;

/**
 * 用车喜好 grid: each hobby's name, drawn as picked when its status is 1. Keeps the caller's
 * list, whose status the activity toggles before notifying.
 */
public class HobbiesAdapter extends BaseAdapter {
    private Context mContext;
    private List<HobbiesListBean.HobbiesBean> mList;

    public HobbiesAdapter(Context context, List<HobbiesListBean.HobbiesBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HobbiesListBean.HobbiesBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hobby, parent, false);
            name = (TextView) convertView.findViewById(R.id.tv_hobby_name);
            // The tag holds the TextView itself rather than a holder object, because it is the
            // only view the cell needs.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        HobbiesListBean.HobbiesBean hobby = mList.get(position);
        name.setText(hobby.name);
        // Only status exactly 1 draws as picked; any other value, such as 0 or 2, gets the grey
        // text and the white border.
        if (hobby.status == 1) {
            name.setTextColor(mContext.getResources().getColor(R.color.white));
            name.setBackgroundResource(R.drawable.bg_border_corner_red_thirty);
        } else {
            name.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            name.setBackgroundResource(R.drawable.bg_border_corner_white);
        }
        return convertView;
    }
}
