/*
 * Supplies the rows of a share-platform grid from a list of SharePlatform items; each row shows
 * the platform's icon and name.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.SharePlatform;

import java.util.ArrayList;

/**
 * 分享面板(MMAlert.showAlert)的平台列表:图标与名称
 */
public class AlertAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SharePlatform> list;

    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    public AlertAdapter(Context context, ArrayList<SharePlatform> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharePlatform sharePlatform = list.get(position);
        // A view passed in for reuse keeps its layout and only gets its icon and name reset; a new
        // one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_share_grid_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        img.setImageResource(sharePlatform.getPicId());
        textView.setText(sharePlatform.getPlatName());
        return convertView;
    }
}
