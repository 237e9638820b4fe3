/*
 * Supplies the rows of a car-type picker for a several-day order. Each row is drawn as selected or
 * unselected according to its CarType's tagSelect flag. getView binds or reuses a ViewHolder, and
 * switchState paints the image, name and daily fee for the row's state. A tap on an unselected row
 * clears tagSelect on every item, sets it on the tapped one, redraws the list and then reports the
 * row to the OnCarItemClickListener. Because the flags live on the caller's CarType objects, the
 * caller's list also reflects the current selection.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SeveralOrderCarTypeAdapter extends BaseAdapter {


    /**
     * The adapter backs its rows directly with the caller's list, and taps change tagSelect on
     * these same CarType objects.
     */
    private List<CarType> mList;
    private Context mContext;
    /**
     * This listener is null when the adapter is built with the severalDayOrderCarListener
     * constructor, so every call to it is guarded by a null check.
     */
    private OnCarItemClickListener mOnCarItemClickListener;


    /**
     * The severalDayOrderCarListener argument is not stored, which leaves mOnCarItemClickListener
     * null, so taps only move the selection highlight.
     */
    public SeveralOrderCarTypeAdapter(Context context, List<CarType> list, severalDayOrderCarListener severalDayOrderCarListener) {
        mContext = context;
        mList = list;
    }
    public SeveralOrderCarTypeAdapter(Context context, List<CarType> list, OnCarItemClickListener listener) {
        mContext = context;
        mList = list;
        this.mOnCarItemClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_several_order_cartype, parent, false);
            viewholder.carTypeImg = (ImageView) convertView.findViewById(R.id.car_type);
            viewholder.carTypeNmae = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_type_name);
            viewholder.feeNum = (TextView) convertView.findViewById(R.id.fee_number);
            viewholder.feeTotal = (TextView) convertView.findViewById(R.id.fee_total);
            viewholder.feeDetailBtn = (LinearLayout) convertView.findViewById(R.id.feeabout_layout);
            viewholder.ll_car_type_container = (LinearLayout) convertView.findViewById(R.id.ll_car_type_container);
            viewholder.tv_several_line=  convertView.findViewById(R.id.tv_several_line);
            viewholder.multifunctional = (TextView) convertView.findViewById(R.id.tv_multifunctional);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        boolean state = mList.get(position).tagSelect;

        switchState(state, viewholder, position);

        final CarType carType = mList.get(position);

        if (carType != null) {

            switchState(mList.get(position).tagSelect, viewholder, position);

            viewholder.carTypeNmae.setText(mList.get(position).groupName);

            // The listener is set again on every bind because it captures this call's position and
            // carType, so a recycled row never reports the row it showed before.
            viewholder.ll_car_type_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // A tap on a row that is already selected only reports it again. Otherwise,
                    // clearStatus, setting the flag and notifyDataSetChanged run first, so the
                    // listener is called once the new single selection is already in the list.
                    if (mList.get(position).tagSelect) {
                        if (mOnCarItemClickListener != null) {
                            mOnCarItemClickListener.onItemClick(position, carType);
                        }
                    }else{
                        clearStatus();
                        mList.get(position).tagSelect = true;
                        notifyDataSetChanged();
                        if (mOnCarItemClickListener != null) {
                            mOnCarItemClickListener.onItemClick(position, carType);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // The memo view is shown or hidden on every bind so that a recycled row never keeps the
        // memo of its previous item.
        if (!TextUtils.isEmpty(carType.memo)){
            viewholder.multifunctional.setVisibility(View.VISIBLE);
            viewholder.multifunctional.setText(carType.memo);
        }
        else {
            viewholder.multifunctional.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The id argument is the list position. With fee 300, a selected row shows "约￥300/日" in
     * #C8161D using selectedImgUrl, a red name and a btn_can_click_color line, while an unselected
     * row shows the same text in vcccccc grey using imgUrl and a second_text_color name.
     */
    private void switchState(boolean state, ViewHolder viewholder, int id) {
        Spanned spFee ;
        viewholder.carTypeNmae.setText(mList.get(id).groupName);
        if (state) {
            //设置图片
            GlideHelper.loadImage(mContext,mList.get(id).selectedImgUrl, com.valmetor.gbpassenger.R.drawable.bg_transparent,viewholder.carTypeImg);
            viewholder.carTypeNmae.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.red));
            // The colour comes from the HTML font span, which is why feeNum's text colour is not
            // set in this branch.
            spFee = Html.fromHtml("<font color='#C8161D'>"+"约￥" + mList.get(id).fee + "/日" + "</font>");
            viewholder.tv_several_line.setBackgroundColor(mContext.getResources().getColor(R.color.btn_can_click_color));
            viewholder.feeNum.setText(spFee);
        } else {
            //设置图片
            GlideHelper.loadImage(mContext,mList.get(id).imgUrl, com.valmetor.gbpassenger.R.drawable.bg_transparent,viewholder.carTypeImg);
            viewholder.carTypeNmae.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
            viewholder.tv_several_line.setBackgroundColor(mContext.getResources().getColor(R.color.vcccccc));
            viewholder.feeNum.setTextColor(mContext.getResources().getColor(R.color.vcccccc));
            viewholder.feeTotal.setTextColor(mContext.getResources().getColor(R.color.vcccccc));
            viewholder.feeNum.setText("约￥" + mList.get(id).fee + "/日");
        }
    }

    class ViewHolder {
        ImageView carTypeImg;
        TextView carTypeNmae;
        TextView feeNum;
        TextView feeTotal;
        LinearLayout feeDetailBtn;
        LinearLayout ll_car_type_container;
        View tv_several_line;
        TextView multifunctional;
    }

    /**
     * Resetting the flag on every item, followed by setting it on the tapped item, is what leaves
     * only one row selected after a tap.
     */
    private void clearStatus() {
        for (CarType info : mList) {
            info.tagSelect = false;
        }
    }

    public interface severalDayOrderCarListener {
        void getClickId(String id);
    }

    //定义接口
    public interface OnCarItemClickListener {
        void onItemClick(int position, CarType carType); //将点击的结果暴露出去，方便调用的地方做额外处理
    }
}
