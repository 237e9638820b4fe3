/*
 * Lists car types in a ListView using the item_normal_cartype_pending layout. Each row shows a
 * type's image, name and fee amount, coloured by its tagSelect flag. This adapter never changes
 * tagSelect, so callers flip the flags themselves and then refresh the adapter. getmList returns
 * the very list the adapter reads, not a copy.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.glidehelper.GlideHelper;

import java.util.ArrayList;

public class PendingNormalCarTypeAdapter extends BaseAdapter {
    class ViewHolder {
        TextView carTypeNmae, feeNum;
        ImageView carTypeImg;
        LinearLayout feeDetailBtn;
    }

    private Context mContext;

    private ArrayList<CarType> mList;

    public PendingNormalCarTypeAdapter(Context context, ArrayList<CarType> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public ArrayList<CarType> getmList() {
        // Edits made through this reference change the rows directly and show after
        // notifyDataSetChanged.
        return mList;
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
        // The holder is created once per inflated row and reused through the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_normal_cartype_pending, parent, false);
            holder.carTypeImg = (ImageView) convertView.findViewById(R.id.car_type);
            holder.carTypeNmae = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_type_name);
            holder.feeDetailBtn = (LinearLayout) convertView.findViewById(R.id.feeabout_layout);
            holder.feeNum = (TextView) convertView.findViewById(R.id.fee_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours and image are set on every bind, so recycled rows never keep another row's
        // selected look.
        switchState(mList.get(position).tagSelect, holder, position);
        holder.carTypeNmae.setText(mList.get(position).groupName);
        // text_fee_amount is used as a String.format pattern with the fee as its single argument.
        holder.feeNum.setText(String.format(
                mContext.getString(R.string.text_fee_amount), mList.get(position).fee));

        return convertView;
    }

    /**
     * Selected rows load selectedImgUrl with first_text_color for the fee and red for the name.
     * Unselected rows load imgUrl with third_text_color and second_text_color. Both states use
     * bg_transparent as the placeholder, and text colours are set directly rather than through the
     * selected state.
     */
    private void switchState(boolean ischecked, ViewHolder holder,
            int position) {
        if (ischecked) {
            GlideHelper.loadImage(mContext, mList.get(position).selectedImgUrl,
                    com.valmetor.gbpassenger.R.drawable.bg_transparent,
                    holder.carTypeImg);
            holder.feeNum.setTextColor(mContext.getResources().getColor(
                    R.color.first_text_color));
            holder.carTypeNmae.setTextColor(mContext.getResources().getColor(
                    com.valmetor.gbpassenger.R.color.red));
        } else {
            GlideHelper.loadImage(mContext, mList.get(position).imgUrl, com.valmetor.gbpassenger.R.drawable.bg_transparent,
                    holder.carTypeImg);
            holder.feeNum.setTextColor(mContext.getResources().getColor(
                    R.color.third_text_color));
            holder.carTypeNmae.setTextColor(mContext.getResources().getColor(
                    R.color.second_text_color));
        }
    }
}
