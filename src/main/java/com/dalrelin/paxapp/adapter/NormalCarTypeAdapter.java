/*
 * Lists car types in a ListView and highlights any whose tagSelect flag is set. getView binds the
 * name, a formatted fee and an optional memo line. It then calls switchState, which swaps between
 * the selected and normal image URL, toggles the selected state of the text views and recolours
 * the divider. Selection state lives in the CarType objects themselves, so code that flips
 * tagSelect must call notifyDataSetChanged for rows to redraw. The three constructors differ only
 * in which optional callback, if any, they store.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

public class NormalCarTypeAdapter extends BaseAdapter {
    class ViewHolder {
        LinearLayout carTypeItem;
        TextView carTypeNmae, fee;
        ImageView carTypeImg;
        View line;// 分隔线
        TextView multifunctional;
    }

    private Context mContext;

    private List<CarType> mList;
    private NormalCarClickListener mListener;

    /**
     * Stores the list by reference; later edits to it show after notifyDataSetChanged.
     */
    public NormalCarTypeAdapter(Context context, List<CarType> list,
            NormalCarClickListener clickListener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = clickListener;
    }

    public NormalCarTypeAdapter(Context context, List<CarType> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    private OnCarItemClickListener mOnCarItemClickListener;

    public NormalCarTypeAdapter(Context context, List<CarType> list,
            OnCarItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mOnCarItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is created once per inflated row and kept as the row's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_normal_cartype, parent,
                    false);
            holder.carTypeItem = (LinearLayout) convertView.findViewById(R.id.car_type_item);
            holder.carTypeImg = (ImageView) convertView.findViewById(R.id.car_type_image);
            holder.carTypeNmae = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_type_name);
            holder.fee = (TextView) convertView.findViewById(R.id.car_type_fee);
            holder.line = convertView.findViewById(R.id.line);
            holder.multifunctional = (TextView) convertView.findViewById(R.id.tv_multifunctional);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarType carType = mList.get(position);
        // For a null entry, the image, name, fee and colours are left as the recycled row last had
        // them; only the memo line below is reset.
        if (carType != null) {
            switchState(mList.get(position).tagSelect, holder, position);
            holder.carTypeNmae.setText(carType.groupName);
            // car_type_fee is a format string resource, and carType.fee is substituted as its
            // argument.
            holder.fee.setText(mContext.getString(R.string.car_type_fee, carType.fee));
        }
        // Visibility is set on every bind, null entries included, because a recycled row may still
        // show the previous item's memo; TextUtils.isEmpty treats null and an empty memo alike.
        if (carType != null && !TextUtils.isEmpty(carType.memo)) {
            holder.multifunctional.setVisibility(View.VISIBLE);
            holder.multifunctional.setText(carType.memo);
        } else {
            // GONE also removes the memo's space from the row layout.
            holder.multifunctional.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface NormalCarClickListener {
        void getClickId(String id, int position);
    }

    public interface OnCarItemClickListener {
        void onItemClick(int position, CarType type);
    }

    private void clearStatus() {
        for (CarType carType : mList) {
            carType.tagSelect = false;
        }
    }

    /**
     * Reads the image URLs from mList at position rather than from a passed CarType, and uses
     * bg_transparent as the placeholder in both states. setSelected toggles the views' selected
     * state, which selector colours react to; the divider colour is set directly.
     */
    private void switchState(boolean ischecked, ViewHolder holder,
            int position) {
        if (ischecked) {
            GlideHelper.loadImage(mContext, mList.get(position).selectedImgUrl, com.valmetor.gbpassenger.R.drawable.bg_transparent,
                    holder.carTypeImg);
            holder.carTypeNmae.setSelected(true);
            holder.fee.setSelected(true);
            // Selected rows get the vc8161d divider colour; unselected rows get vcccccc below.
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.vc8161d));
        } else {
            GlideHelper.loadImage(mContext, mList.get(position).imgUrl, com.valmetor.gbpassenger.R.drawable.bg_transparent,
                    holder.carTypeImg);
            holder.carTypeNmae.setSelected(false);
            holder.fee.setSelected(false);
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.vcccccc));
        }
    }

}
