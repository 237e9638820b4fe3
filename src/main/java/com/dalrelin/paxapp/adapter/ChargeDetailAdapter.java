/*
 * Lists recharge records, one row per entry, showing the amount, a reformatted time, the method
 * and a label that depends on the record type. Rows reuse their views through a holder kept in the
 * row's tag. The time string must follow the year-month-day hour:minute layout that getDateString
 * splits apart.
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
import com.dalrelin.paxapp.bean.ChargeDetailTypeInfo;

import java.util.List;

public class ChargeDetailAdapter extends BaseAdapter {
    private List<ChargeDetailTypeInfo> mList;
    private Context mContext;
    
    public ChargeDetailAdapter(Context context,List<ChargeDetailTypeInfo> list){
        mContext = context;
        mList = list;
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
        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge_detail,parent,false);
            holder.chargeTime = (TextView) convertView.findViewById(R.id.recharge_time);
            holder.chargeMoney = (TextView) convertView.findViewById(R.id.recharge_account);
            holder.chargeWay = (TextView) convertView.findViewById(R.id.recharge_way);
            holder.chargeType = (TextView) convertView.findViewById(R.id.recharge_type);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.chargeMoney.setText(mList.get(position).rechargeAmount);
        // getDateString rewrites the raw time into the Chinese date layout before it is shown.
        holder.chargeTime.setText(getDateString(mList.get(position).rechargeTime));
        holder.chargeWay.setText("获得方式 : " + mList.get(position).rechargeWay);
        // Type 0 is labelled 充值金额; any other value is labelled 赠送金额.
        if(mList.get(position).type == 0){
            holder.chargeType.setText("充值金额");
        }else {
            holder.chargeType.setText("赠送金额");
        }
        return convertView;
    }
    
    // "yyyy-MM-dd HH:mm" -> "yyyy年MM月dd日 HH:mm"
    private String getDateString(String date){
        // Splits on '-' into year, month, and the day with the time. Then it splits on whitespace
        // to put 日 after the day, so "Y-M-D h:m" becomes "Y年M月D日 h:m". With fewer than two dashes
        // or no space, the array indexing throws.
        String[] dateArray = date.split("-");
        StringBuilder newDate = new StringBuilder();
        newDate.append(dateArray[0]).append("年").append(dateArray[1]).append("月").append(dateArray[2]);
        String[] newDateArray = newDate.toString().split("\\s");
        return newDateArray[0] + "日 " + newDateArray[1];
    }
    
    
    class ViewHolder{
        TextView chargeTime;
        TextView chargeMoney;
        TextView chargeWay;
        TextView chargeType;
        ImageView split;
    }
}
