/*
 * A RecyclerView car type list that handles single selection itself. onBindViewHolder fills the
 * name, fee and memo, and calls switchState for the selected or normal look. Each ViewHolder is
 * the click listener for its whole row. A click on an unselected row clears tagSelect on every
 * CarType, marks the clicked one, redraws all rows and then reports the click. A click on the row
 * that is already selected only reports it. Selection therefore lives in the shared CarType list,
 * not in the adapter.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class NormalCarTypeAdapter2 extends RecyclerView.Adapter<NormalCarTypeAdapter2.ViewHolder> {

    private List<CarType> mList;
    private OnCarItemClickListener mListener;
    private Context mContext;

    public NormalCarTypeAdapter2(Context context, List<CarType> list, OnCarItemClickListener listener) {

        this.mList = list;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context and attachToRoot false, as RecyclerView requires.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_normal_cartype, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CarType carType = mList.get(position);
        switchState(mList.get(position).tagSelect, holder, position);
        holder.carTypeNmae.setText(carType.groupName);
        holder.fee.setText(mContext.getString(R.string.car_type_fee, carType.fee));
        // Memo visibility is reset on every bind because holders are recycled between rows.
        if (!TextUtils.isEmpty(carType.memo)) {
            holder.multifunctional.setVisibility(View.VISIBLE);
            holder.multifunctional.setText(carType.memo);
        } else {
            holder.multifunctional.setVisibility(View.GONE);
        }
    }

    private void switchState(boolean ischecked, ViewHolder holder,
            int position) {
        if (ischecked) {
            // This GlideHelper overload takes no placeholder drawable, unlike the ListView
            // variants.
            GlideHelper.loadImage(mContext, mList.get(position).selectedImgUrl,
                    holder.carTypeImg);
            holder.carTypeNmae.setSelected(true);
            holder.fee.setSelected(true);
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.vc8161d));
        } else {
            GlideHelper.loadImage(mContext, mList.get(position).imgUrl, holder.carTypeImg);
            holder.carTypeNmae.setSelected(false);
            holder.fee.setSelected(false);
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.vcccccc));
        }
    }

    /**
     * Returns the base value, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NBSInstrumented
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private LinearLayout carTypeItem;
        private TextView carTypeNmae;
        private TextView fee;
        private TextView multifunctional;
        private ImageView carTypeImg;
        private LinearLayout feeDetailBtn;
        private View line;// 分隔线

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target; the holder itself receives the click.
            itemView.setOnClickListener(this);
            carTypeItem = (LinearLayout) itemView.findViewById(R.id.car_type_item);
            carTypeImg = (ImageView) itemView.findViewById(R.id.car_type_image);
            carTypeNmae = (TextView) itemView.findViewById(com.valmetor.gbpassenger.R.id.car_type_name);
            fee = (TextView) itemView.findViewById(R.id.car_type_fee);
            feeDetailBtn = (LinearLayout) itemView.findViewById(R.id.feeabout_layout);
            line = itemView.findViewById(R.id.line);
            multifunctional = (TextView) itemView.findViewById(R.id.tv_multifunctional);
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler, and both return paths, including the
            // early null return, reach onClickEventExit.
            NBSEventTraceEngine.onClickEventEnter(v, this);


            // getPosition gives this holder's current index, which is used to read the CarType
            // from the shared list.
            int position = getPosition();
            CarType carType = mList.get(position);
            if (carType == null) {
                    NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // A row that is already selected needs no redraw, so the listener is only notified.
            if (carType.tagSelect) {
                if (null != mListener) {
                    mListener.onItemClick(position, carType);
                }
            } else {
                /**
                 * 这里要清除所有的标签属性
                 */
                for (CarType ct : mList) {
                    // Example: if row 2 was selected and row 4 is tapped, row 2's flag is cleared
                    // and row 4's is set. notifyDataSetChanged then rebinds both rows so their
                    // images and colours swap.
                    ct.tagSelect = false;
                }
                carType.tagSelect = true;
                // A full refresh is used because the previously selected row's index is not
                // tracked.
                notifyDataSetChanged();
                if (null != mListener) {
                    // The listener runs after the flags change, so it sees the clicked type as the
                    // only selected one.
                    mListener.onItemClick(position, carType);
                }

            }
                    NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public interface OnCarItemClickListener {
        public void onItemClick(int position, CarType type);
    }
}
