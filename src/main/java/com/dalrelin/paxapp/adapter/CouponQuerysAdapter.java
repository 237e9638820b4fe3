/*
 * Binds coupon records to card rows whose look is driven by each record's status. Each newly
 * inflated row gets a holder that keeps its child views plus the text colors the layout started
 * with. Every bind restores those colors before the status switch may grey them, then fills in the
 * source, the dot-formatted dates, the numbered remarks and the amount. The amount shows as money
 * when couponsType is 1, and otherwise as a discount value divided by ten.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.CouponQuerysBean;

import java.util.ArrayList;
import java.util.List;

public class CouponQuerysAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Rows for this adapter, read on every count, item lookup and bind; being package-private, it
     * can also be reached from classes in the same package.
     */
    ArrayList<CouponQuerysBean.ListBean> mList;

    public CouponQuerysAdapter(Context context, ArrayList<CouponQuerysBean.ListBean> list) {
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
        CouponQueryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupond_card_new, parent, false);
            holder = new CouponQueryHolder();
            holder.coupond_from = (TextView) convertView.findViewById(R.id.coupond_from);
            holder.tv_use_text1 = (TextView) convertView.findViewById(R.id.tv_use_text1);
            holder.tv_use_text2 = (TextView) convertView.findViewById(R.id.tv_use_text2);
            holder.tv_use_text3 = (TextView) convertView.findViewById(R.id.tv_use_text3);
            holder.tv_use_text4 = (TextView) convertView.findViewById(R.id.tv_use_text4);
            holder.tv_use_text5 = (TextView) convertView.findViewById(R.id.tv_use_text5);
            holder.tv_use_text6 = (TextView) convertView.findViewById(R.id.tv_use_text6);
            holder.tv_sign_coupon = (TextView) convertView.findViewById(R.id.tv_sign_coupon);
            holder.coupond_money = (TextView) convertView.findViewById(R.id.coupond_money);
            holder.tv_sign_discount = (TextView) convertView.findViewById(R.id.tv_sign_discount);
            holder.tv_time_start = (TextView) convertView.findViewById(R.id.tv_time_start);
            holder.tv_time_end = (TextView) convertView.findViewById(R.id.tv_time_end);
            holder.coupon_backgroud = (LinearLayout) convertView.findViewById(R.id.rl_coupon_backgroud);
            // The layout's own color state lists are saved so later binds can put them back.
            holder.signCouponColors = holder.tv_sign_coupon.getTextColors();
            holder.signDiscountColors = holder.tv_sign_discount.getTextColors();
            holder.moneyColors = holder.coupond_money.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (CouponQueryHolder) convertView.getTag();
        }


        // Restoring the saved colors first undoes the grey applied for status 3, so a recycled row
        // showing an active coupon is not drawn greyed out.
        holder.tv_sign_coupon.setTextColor(holder.signCouponColors);
        holder.tv_sign_discount.setTextColor(holder.signDiscountColors);
        holder.coupond_money.setTextColor(holder.moneyColors);
        // Status 1 shows the used card, 2 the plain card, 3 the expired card with grey text, and 4
        // the selected card.
        switch (mList.get(position).status) {
            case 1:
                //已经使用
                holder.coupon_backgroud.setBackgroundResource(R.drawable.coupon_used);
                break;
            case 2:
                holder.coupon_backgroud.setBackgroundResource(R.drawable.coupon_bg);
                break;
            case 3:
                holder.coupon_backgroud.setBackgroundResource(R.drawable.coupon_expired);
                // The money sign, discount sign and amount all turn the same grey to match the
                // expired card.
                holder.tv_sign_coupon.setTextColor(mContext.getResources().getColor(R.color.v999999));
                holder.tv_sign_discount.setTextColor(mContext.getResources().getColor(R.color.v999999));
                holder.coupond_money.setTextColor(mContext.getResources().getColor(R.color.v999999));
                break;
            case 4:
                //选择状态
                holder.coupon_backgroud.setBackgroundResource(R.drawable.coupon_selected);
                break;
        }

        holder.coupond_from.setText(mList.get(position).sourceName);
        String activeTime = mList.get(position).activateDate;
        // The dash-separated date text is rejoined with dots, so a-b-c becomes a.b.c; a value with
        // no dash is shown unchanged.
        String[] activeTimes = activeTime.split("-");
        String newActiveTime = "";
        for (int i = 0; i < activeTimes.length; i++) {
            if (i == activeTimes.length - 1) {
                newActiveTime += activeTimes[i];
            } else {
                newActiveTime += activeTimes[i] + ".";
            }
        }
        holder.tv_time_start.setText(newActiveTime);
        String endTime = mList.get(position).expiresDate;
        String[] endTimes = endTime.split("-");
        String newEndTime = "";
        for (int i = 0; i < endTimes.length; i++) {
            if (i == endTimes.length - 1) {
                newEndTime += endTimes[i];
            } else {
                newEndTime += endTimes[i] + ".";
            }
        }
        holder.tv_time_start.setText(newActiveTime);
        holder.tv_time_end.setText(newEndTime);
        // 逻辑判断取分割的数组
        List<TextView> listTextView = new ArrayList<>();
        listTextView.add(0, holder.tv_use_text1);
        listTextView.add(1, holder.tv_use_text2);
        listTextView.add(2, holder.tv_use_text3);
        listTextView.add(3, holder.tv_use_text4);
        listTextView.add(4, holder.tv_use_text5);
        listTextView.add(5, holder.tv_use_text6);
        // 初始化
        for (int i = 0; i < listTextView.size(); i++) {
            // Every remark slot is blanked so text from a previously bound coupon cannot linger in
            // a recycled row.
            listTextView.get(i).setText("");
        }
        List<String> remarkArray = mList.get(position).remarkArray;

        if (remarkArray != null && remarkArray.size() > 0) {
            for (int i = 0; i < remarkArray.size(); i++) {
                // Remarks are numbered from one with an enumeration comma and fill the slots in
                // order, so at most six can be shown.
                listTextView.get(i).setText((i + 1) + "、" + remarkArray.get(i));
                listTextView.get(i).setVisibility(View.VISIBLE);
            }

        }

        // Type 1 shows the money sign and the raw amount; other types show the discount sign
        // instead.
        if (mList.get(position).couponsType == 1) {
            holder.tv_sign_coupon.setVisibility(View.VISIBLE);
            holder.tv_sign_discount.setVisibility(View.GONE);
            holder.coupond_money.setText(mList.get(position).amount + "");
        } else {
            holder.tv_sign_coupon.setVisibility(View.GONE);
            holder.tv_sign_discount.setVisibility(View.VISIBLE);
            String amounts = String.valueOf(mList.get(position).amount);
            // An amount whose text ends in 0 is divided by 10 directly, otherwise by 10.0 to keep
            // the tenth, so 85 becomes 8.5.
            if (amounts.endsWith("0")) {
                holder.coupond_money.setText(mList.get(position).amount / 10 + "");
            } else {
                holder.coupond_money.setText((mList.get(position).amount / 10.0) + "");
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views and the original text colors captured when that row was
     * inflated.
     */
    class CouponQueryHolder {
        TextView coupond_from;
        TextView tv_use_text1;
        TextView tv_use_text2;
        TextView tv_use_text3;
        TextView tv_use_text4;
        TextView tv_use_text5;
        TextView tv_use_text6;
        TextView tv_sign_coupon;
        TextView coupond_money;
        TextView tv_sign_discount;
        TextView tv_time_start;
        TextView tv_time_end;
        LinearLayout coupon_backgroud;
        ColorStateList signCouponColors;
        ColorStateList signDiscountColors;
        ColorStateList moneyColors;
    }
}
