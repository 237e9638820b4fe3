/*
 * Backs a list of bus car types where the user picks quantities and sees a running estimated
 * price. getView draws each row from typeList and uses selectPos to decide which row shows the add
 * and subtract buttons and the highlighted icon. Tapping add or subtract changes that type's
 * selectNum in place and calls getEstimatePrice. getEstimatePrice sums base price times count over
 * the priceList entries matching serviceTypeId, reports the total through
 * RefreshBusPriceInterface, then redraws. setBasePrice must be called before any count change or
 * the reported estimate is 0; setServiceTypeId picks which price entries count.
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
import com.valmetor.gbpassenger.utils.RefreshBusPriceInterface;
import com.dalrelin.paxapp.busbean.BusBasePriceBean;
import com.dalrelin.paxapp.busbean.BusCarTypeBean;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class BusCarTypeAdapter extends BaseAdapter {

    private List<BusCarTypeBean> typeList;
    private Context mContext;
    /**
     * Index of the row the user last tapped. It starts at 0, so the first row begins selected, and
     * only this row shows the add and subtract buttons.
     */
    private int selectPos = 0;
    private RefreshBusPriceInterface refreshBusPriceInterface;
    /**
     * Price table supplied through setBasePrice; it stays null until then.
     */
    private ArrayList<BusBasePriceBean> priceList;
    /**
     * Service id used to filter priceList in getEstimatePrice; it is 0 until setServiceTypeId is
     * called.
     */
    private int serviceTypeId = 0;

    public BusCarTypeAdapter(Context context, List<BusCarTypeBean> typeList, RefreshBusPriceInterface refresh) {

        this.refreshBusPriceInterface = refresh;

        this.typeList = typeList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public BusCarTypeBean getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BusCarTypeHolder holder;

        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_car_type_item, parent, false);

            holder = new BusCarTypeHolder();

            holder.iv_car_type_item = (ImageView) convertView.findViewById(R.id.iv_car_type_item);
            holder.iv_sub_car_item = (ImageView) convertView.findViewById(R.id.iv_sub_car_item);
            holder.iv_add_car_item = (ImageView) convertView.findViewById(R.id.iv_add_car_item);
            holder.tv_car_type_name = (TextView) convertView.findViewById(R.id.tv_car_type_name);
            holder.tv_car_type_num = (TextView) convertView.findViewById(R.id.tv_car_type_num);
            holder.iv_right_car = (ImageView) convertView.findViewById(R.id.iv_right_car);

            convertView.setTag(holder);
        } else {

            holder = (BusCarTypeHolder) convertView.getTag();
        }

        // selectNum is joined to an empty string so the int reaches setText as text, not as a
        // string resource id.
        holder.tv_car_type_num.setText(typeList.get(position).selectNum + "");
        holder.tv_car_type_name.setText(typeList.get(position).name);

        if (position >= 3) {

            holder.iv_right_car.setVisibility(View.GONE);
        } else {

            holder.iv_right_car.setVisibility(View.GONE);
        }


        // A type with a count above 0 always shows its selected icon (iconed); otherwise only the
        // row at selectPos does. For example, with selectPos 1 and counts [2, 0, 0], rows 0 and 1
        // get iconed and row 2 gets icon. The buttons follow selectPos alone in both branches.
        if (typeList.get(position).selectNum > 0) {

            GlideHelper.loadImage(mContext, typeList.get(position).iconed, com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.iv_car_type_item);
            showSubAddIv(position, holder);
        } else {
            if (selectPos == position) {
                GlideHelper.loadImage(mContext, typeList.get(position).iconed, com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.iv_car_type_item);
            } else {
                GlideHelper.loadImage(mContext, typeList.get(position).icon, com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.iv_car_type_item);
            }
            showSubAddIv(position, holder);
        }


        // Listeners are set again on every bind, so a recycled row acts on its current position
        // and not the one it was created for. Add puts no upper limit on the count.
        holder.iv_add_car_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                typeList.get(position).selectNum++;
                getEstimatePrice();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Subtract stops at 0, so a count never goes negative, and no price refresh happens when
        // the count is already 0.
        holder.iv_sub_car_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                if (typeList.get(position).selectNum > 0) {
                    typeList.get(position).selectNum--;
                    getEstimatePrice();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Tapping the icon only moves the selection; counts and price stay the same, and the full
        // redraw moves the buttons and icons.
        holder.iv_car_type_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                selectPos = position;
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }


    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    class BusCarTypeHolder {

        ImageView iv_car_type_item;
        ImageView iv_sub_car_item;
        ImageView iv_add_car_item;
        TextView tv_car_type_name;
        TextView tv_car_type_num;
        ImageView iv_right_car;
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space, so the row layout does not shift when
     * the selection changes.
     */
    private void showSubAddIv(int position, BusCarTypeHolder holder) {

        if (selectPos == position) {

            holder.iv_add_car_item.setVisibility(View.VISIBLE);
            holder.iv_sub_car_item.setVisibility(View.VISIBLE);
        } else {

            holder.iv_add_car_item.setVisibility(View.INVISIBLE);
            holder.iv_sub_car_item.setVisibility(View.INVISIBLE);
        }
    }

    public void setBasePrice(ArrayList<BusBasePriceBean> list) {

        this.priceList = list;

    }

    /**
     * The total is recomputed from scratch on each call. For each priceList entry whose serviceId
     * equals serviceTypeId, every type whose id equals the entry's groupId adds basePrice times
     * selectNum. Example: entries (groupId 7, basePrice 300) and (groupId 9, basePrice 500), with
     * count 2 for type 7 and count 1 for type 9, give 300*2 + 500*1 = 1100. Two entries for the
     * same service and groupId are both added.
     */
    public void getEstimatePrice() {

        int totalPrice = 0;
        try {

            for (int i = 0; i < priceList.size(); i++) {
                //筛选相同的serviceTypeId
                if (priceList.get(i).serviceId == serviceTypeId) {
                    for (int j = 0; j < typeList.size(); j++) {
                        if (priceList.get(i).groupId == typeList.get(j).id) {

                            int singePrice = priceList.get(i).basePrice;

                            totalPrice += singePrice * typeList.get(j).selectNum;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as priceList still being null, is printed, and the total
            // gathered so far (0 if the loop never ran) is still reported.
            e.printStackTrace();
        }
        // The new total is reported first; notifyDataSetChanged then redraws the rows with the
        // changed counts and icons.
        refreshBusPriceInterface.refreshBusPrice(totalPrice);
        notifyDataSetChanged();
    }


}
