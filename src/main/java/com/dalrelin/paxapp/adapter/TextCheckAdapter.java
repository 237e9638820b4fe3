/*
 * Single-choice list of payment methods, each row built from a PayWayData. The index field holds
 * the selected position. It starts at -1 unless a constructor supplies a value. A tap stores the
 * row's position, redraws the list so that only that row shows the check icon, and then calls the
 * abstract onItemSelect hook, which the subclass implements. placeAnOrderPayTips appears only on
 * the row whose id is "1", and only when the tip is non-empty.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.PayWayData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 功能描述：Adapter
 */
public abstract class TextCheckAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PayWayData> content;
    private Context context;
    /**
     * The value -1 means no row is chosen, because no position matches it in getView.
     */
    private int index = -1;
    private String placeAnOrderPayTips;

    public TextCheckAdapter(Context c,List<PayWayData> authors) {
        this.context = c;
        this.content = authors;
        inflater = LayoutInflater.from(context);
    }

    public TextCheckAdapter(Context c,List<PayWayData> authors, int index) {
        this.context = c;
        this.content = authors;
        this.index = index;
        inflater = LayoutInflater.from(context);
    }
    public TextCheckAdapter(Context c,List<PayWayData> authors, int index,String tips) {
        this.context = c;
        this.content = authors;
        this.index = index;
        this.placeAnOrderPayTips = tips;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This hook is called after index is updated and a redraw is requested, so a subclass reading
     * the adapter sees the new selection.
     */
    public abstract void onItemSelect(int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayWayData pay = content.get(position);
        // The freshly made holder is filled only for a new view, and a recycled view replaces it
        // with the holder stored in its tag.
        TextCheckAdapter.ViewHolder holder = new TextCheckAdapter.ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_check_item_list, null);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
            holder.describe = (TextView) convertView.findViewById(R.id.describe);
            holder.choose = (ImageView) convertView.findViewById(R.id.choose);
            holder.container = (FrameLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (TextCheckAdapter.ViewHolder) convertView.getTag();
        }

        // The name view is captured so the click handler can mark the tapped row selected right
        // away, before the requested redraw runs.
        final TextView selectBtn = holder.nameTxt;

        if (pay != null){
            holder.nameTxt.setText(pay.name);
            // The tip applies only to the row whose id is "1". For example, with tips null or "",
            // the describe view stays GONE even on that row.
            if("1".equals(pay.id)){
                holder.describe.setText(placeAnOrderPayTips);
                holder.describe.setVisibility(TextUtils.isEmpty(placeAnOrderPayTips) ? View.GONE : View.VISIBLE);
            }else {
                holder.describe.setVisibility(View.GONE);
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // index is set before notifyDataSetChanged so the redraw puts the check icon only
                // on the newly tapped row.
                index = position;
                notifyDataSetChanged();
                onItemSelect(index);
                selectBtn.setSelected(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Using INVISIBLE rather than GONE for unselected rows keeps the check icon's space, so
        // row layouts line up.
        if(index == position){
            holder.choose.setVisibility(View.VISIBLE);
            holder.nameTxt.setSelected(true);
        }else{
            holder.choose.setVisibility(View.INVISIBLE);
            holder.nameTxt.setSelected(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameTxt;
        public TextView describe;
        public ImageView choose;
        public FrameLayout container;
    }
}
