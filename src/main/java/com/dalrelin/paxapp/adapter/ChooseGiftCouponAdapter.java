/*
 * Binds coupon records to rows of the gift coupon selection list, reusing one inflated card layout
 * per row through a holder kept in the view's tag. getView fills in the source name and turns the
 * dash-separated activation and expiry dates into dot-separated text. It then writes up to six
 * numbered remark lines, picks a selected or plain card background from the status, and shows the
 * amount either as money or as a discount value. The list is held by reference, so the caller's
 * later changes show once the adapter is refreshed.
 */
package com.dalrelin.paxapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.ChooseGiftCouponActivity;
import com.dalrelin.paxapp.bean.CouponQuerysBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGiftCouponAdapter extends BaseAdapter {
    /**
     * Backing rows; every count, item lookup and bind reads this list directly, so it must not be
     * null.
     */
    private List<CouponQuerysBean.ListBean> list;
    /**
     * The owning activity, used here only as the context for inflating rows and loading drawables.
     */
    private ChooseGiftCouponActivity mContext;

    public ChooseGiftCouponAdapter(ChooseGiftCouponActivity context, List<CouponQuerysBean.ListBean> list) {
        super();
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position rather than the coupon itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // holder from their tag and skip findViewById while scrolling.
        if (convertView == null) {
            holder = new CouponHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupond_card_new, parent, false);

            holder.coupond_from = convertView.findViewById(R.id.coupond_from);
            holder.tv_use_text1 = convertView.findViewById(R.id.tv_use_text1);
            holder.tv_use_text2 = convertView.findViewById(R.id.tv_use_text2);
            holder.tv_use_text3 = convertView.findViewById(R.id.tv_use_text3);
            holder.tv_use_text4 = convertView.findViewById(R.id.tv_use_text4);
            holder.tv_use_text5 = convertView.findViewById(R.id.tv_use_text5);
            holder.tv_use_text6 = convertView.findViewById(R.id.tv_use_text6);
            holder.tv_sign_coupon = convertView.findViewById(R.id.tv_sign_coupon);
            holder.coupond_money = convertView.findViewById(R.id.coupond_money);
            holder.tv_sign_discount = convertView.findViewById(R.id.tv_sign_discount);
            holder.tv_time_start = convertView.findViewById(R.id.tv_time_start);
            holder.tv_time_end = convertView.findViewById(R.id.tv_time_end);
            holder.coupon_backgroud = convertView.findViewById(R.id.rl_coupon_backgroud);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        holder.coupond_from.setText(list.get(position).sourceName);
        String activeTime = list.get(position).activateDate;
        // Splitting on dashes and rejoining with dots turns text like a-b-c into a.b.c; text
        // without a dash passes through unchanged, and an empty string stays empty.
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
        String endTime = list.get(position).expiresDate;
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
        // The six remark slots are kept in order, so a remark's index maps straight to its slot.
        listTextView.add(0, holder.tv_use_text1);
        listTextView.add(1, holder.tv_use_text2);
        listTextView.add(2, holder.tv_use_text3);
        listTextView.add(3, holder.tv_use_text4);
        listTextView.add(4, holder.tv_use_text5);
        listTextView.add(5, holder.tv_use_text6);
        // 初始化
        for (int i = 0; i < listTextView.size(); i++) {
            // Clearing every slot first stops a recycled row from showing remarks left over from
            // the coupon it showed before.
            listTextView.get(i).setText("");
        }
        List<String> remarkArray = list.get(position).remarkArray;
        if (remarkArray != null && remarkArray.size() > 0) {
            for (int i = 0; i < remarkArray.size(); i++) {
                // Each remark gets its one-based number and an enumeration comma, so the second
                // remark reads 2、 then its text; the remarks have to fit the six slots.
                listTextView.get(i).setText((i + 1) + "、" + remarkArray.get(i));
                listTextView.get(i).setVisibility(View.VISIBLE);
            }
        }
        // Status 4 gets the selected card background; every other status falls back to the plain
        // card.
        if (list.get(position).status == 4) {
            holder.coupon_backgroud.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_selected));
        } else {
            holder.coupon_backgroud.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg));
        }
        // couponsType 1 shows the money sign with the raw amount; any other type shows the
        // discount sign with the amount divided by ten.
        if (list.get(position).couponsType == 1) {
            holder.tv_sign_coupon.setVisibility(View.VISIBLE);
            holder.tv_sign_discount.setVisibility(View.GONE);
            holder.coupond_money.setText(list.get(position).amount + "");
        } else {
            holder.tv_sign_coupon.setVisibility(View.GONE);
            holder.tv_sign_discount.setVisibility(View.VISIBLE);
            String amounts = String.valueOf(list.get(position).amount);
            // When the amount's text ends in 0 it is divided by 10 as is, otherwise by 10.0 so the
            // tenth survives; for example 85 shows as 8.5.
            if (amounts.endsWith("0")) {
                holder.coupond_money.setText(list.get(position).amount / 10 + "");
            } else {
                holder.coupond_money.setText((list.get(position).amount / 10.0) + "");
            }
        }
        return convertView;
    }

    /**
     * Caches one card's child views so rebinding a row only sets their content.
     */
    class CouponHolder {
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
    }
}
