/*
 * Read-only summary of the chosen car types: each row shows the type name joined to its selected
 * count and the count suffix, plus an icon. The icon is the selected variant when the bean's
 * isSelect flag is set, whatever selectNum is. BusCarTypeAdapter, unlike this adapter, also
 * switches the icon on a positive count.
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
import com.dalrelin.paxapp.busbean.BusCarTypeBean;
import com.dalrelin.paxapp.glidehelper.GlideHelper;

import java.util.List;

public class BusFeeAboutCarTypeAdapter extends BaseAdapter {

    private Context mContext;

    private List<BusCarTypeBean> mList;

    public BusFeeAboutCarTypeAdapter(Context mContext, List<BusCarTypeBean> mList) {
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

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_fee_about_cartype_item, parent, false);
            holder.carTypeImg = (ImageView) convertView.findViewById(com.valmetor.gbpassenger.R.id.ct_icon);
            holder.carTypeNmae = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_type_name);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Name and count are joined with no separator, so name "Coach" with selectNum 2 reads
        // "Coach2" followed by the suffix.
        holder.carTypeNmae.setText(mList.get(position).name + mList.get(position).selectNum + "辆");

        // isSelect is read from the bean as given; this adapter never changes it or any other
        // field.
        if (mList.get(position).isSelect) {

            GlideHelper.loadImage(mContext, mList.get(position).iconed, com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.carTypeImg);
        } else {

            GlideHelper.loadImage(mContext, mList.get(position).icon, com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.carTypeImg);
        }

        return convertView;
    }

    class ViewHolder {
        TextView carTypeNmae;
        ImageView carTypeImg;
    }
}
