/*
 * Lists payment choices for a popup, showing each entry's title and icon. The last row gets a
 * bottom-rounded background and the other rows a plain one. Views are reused through a holder
 * stored in the row's tag.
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
import com.dalrelin.paxapp.bean.ChargeAndPayToggle;

import java.util.List;

public class ChargePopAdapter extends BaseAdapter {

    public Context mContext;
    public List<ChargeAndPayToggle.PaymentEntity> mList;

    public ChargePopAdapter(Context context, List<ChargeAndPayToggle.PaymentEntity> list) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeTypeHolder chargeTypeHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge_type, parent, false);
            chargeTypeHolder = new ChargeTypeHolder();
            chargeTypeHolder.iv_pop_charge_logo = (ImageView) convertView.findViewById(R.id.iv_pop_charge_logo);
            chargeTypeHolder.tv_pop_charge_name = (TextView) convertView.findViewById(R.id.tv_pop_charge_name);
            chargeTypeHolder.ll_pop_charge_selector = (LinearLayout) convertView.findViewById(R.id.ll_pop_charge_selector);
            convertView.setTag(chargeTypeHolder);
        } else {
            chargeTypeHolder = (ChargeTypeHolder) convertView.getTag();
        }
        // The background is set on every bind, because a recycled row that was once the last row
        // would otherwise keep its rounded bottom.
        if(position == getCount()-1){    //最后一项
            chargeTypeHolder.ll_pop_charge_selector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.textview_click_radius_bottom));
        }else{  //中间
            chargeTypeHolder.ll_pop_charge_selector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.textview_click));

        }
        chargeTypeHolder.tv_pop_charge_name.setText(mList.get(position).chargeTitle);
        // imgId is used as a drawable resource id.
        chargeTypeHolder.iv_pop_charge_logo.setImageResource(mList.get(position).imgId);
        return convertView;

    }

    class ChargeTypeHolder {

        /**
         * 充值方式
         */
        LinearLayout ll_pop_charge_selector;
        /**
         * 充值方式图标
         */
        ImageView iv_pop_charge_logo;

        /**
         * 充值方式说明
         */
        TextView tv_pop_charge_name;
    }

}
