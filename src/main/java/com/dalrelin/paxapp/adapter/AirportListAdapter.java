/*
 * Each row is inflated once from item_airport_list and then reused. Its name and tick views are
 * cached in an AirportHolder stored as the row's tag. Every getView call rewrites the text, the
 * tick visibility and the text color from the entry at that position, so a reused row never keeps
 * the look of the airport it showed before.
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
import com.dalrelin.paxapp.bean.CityBean;

import java.util.ArrayList;

/**
 * Airport rows of the airport dialog: the name, ticked when the airport is selected. Keeps the
 * caller's list, which the caller refills and notifies.
 */
public class AirportListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CityBean.CityEntity.AirportsEntity> mList;

    public AirportListAdapter(Context context, ArrayList<CityBean.CityEntity.AirportsEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives. getItem and
        // getView still need a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CityBean.CityEntity.AirportsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AirportHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_airport_list, parent, false);
            holder = new AirportHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_airport_name);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_airport_select);
            convertView.setTag(holder);
        } else {
            holder = (AirportHolder) convertView.getTag();
        }
        CityBean.CityEntity.AirportsEntity airport = mList.get(position);
        holder.name.setText(airport.airportName);
        // INVISIBLE rather than GONE keeps the tick's space in the layout, so a row's size does
        // not change when the selection moves.
        holder.select.setVisibility(airport.isSelect ? View.VISIBLE : View.INVISIBLE);
        holder.name.setTextColor(mContext.getResources().getColor(
                airport.isSelect ? R.color.btn_can_click_color : R.color.first_text_color));
        return convertView;
    }

    class AirportHolder {
        TextView name;
        ImageView select;
    }
}
