/*
 * Feeds city names into a list, one text row per city entry, using a holder kept in each row's
 * tag. In fast search mode the row for the current city is drawn in a different color from the
 * others. In any other mode only the name is set.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.CityBean;

import java.util.ArrayList;

public class CityPickerAdapter extends BaseAdapter {
    /**
     * 常用城市
     */
    private final static int USUALLY_CITY = 0x01;
    /**
     * 快速查询城市
     */
    private final static int FAST_SEARCH_RESULT = 0x02;
    private Context mContext;
    /**
     * 城市数据集合
     */
    private ArrayList<CityBean.CityEntity> mList;
    /**
     * Chooses the display mode; of the modes, only FAST_SEARCH_RESULT changes the text colors.
     */
    private int mType;

    /**
     * constructor
     *
     * @param mContext 上下文
     * @param mList    数据集合
     * @param mType    适配器类型
     */
    public CityPickerAdapter(Context mContext, ArrayList<CityBean.CityEntity> mList, int mType) {
        this.mContext = mContext;
        this.mList = mList;
        this.mType = mType;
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
        CityHolder holder;
        // The name view is looked up once per inflated row and reused from the tag after that.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_name, parent, false);
            holder = new CityHolder();
            holder.tv_item_city_name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        // Entries that are null or have no city name are skipped rather than bound.
        if (mList.get(position) != null && mList.get(position).cityName != null) {
            holder.tv_item_city_name.setText(mList.get(position).cityName);
            switch (mType) {
                case FAST_SEARCH_RESULT:
                    // Both branches set a color, so a recycled row does not keep the current-city
                    // color from an earlier entry.
                    if (mList.get(position).isCurrentCity) {
                        holder.tv_item_city_name.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.primary_title));
                    } else {
                        holder.tv_item_city_name.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.navigation_text));
                    }
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    class CityHolder {
        TextView tv_item_city_name;
    }

}
