/*
 * Builds a single list of a user's trips in four sections: a current-trips header, one row per
 * current trip, a history header, and one row per past trip. getItemViewType maps each position to
 * a section from the size of currList, and getItem and getView turn the position into a list index
 * with the same offsets. Current rows show service type, status, start address, an optional end
 * address and booking time. History rows also choose between actual and booked values, show an
 * amount, and offer a rate button that starts a rating screen from mFragment for a result.
 */
package com.dalrelin.paxapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.dalrelin.paxapp.activity.DailyrentalDriverRateListActivity;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.bean.CurrentTrip;
import com.dalrelin.paxapp.bean.HistoryTrip;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MyTripAdapter extends BaseAdapter {
    /**
     * Row type codes returned by getItemViewType. ListView needs each one to be below
     * getViewTypeCount, which is 6, so the largest code, 5, is still valid.
     */
    public static final int CURRENT_HEADER = 1;
    public static final int CURRENT_TRIP = 2;
    public static final int HISTORY_HEADER = 4;
    public static final int HISTORY_TRIP = 5;

    private List<CurrentTrip.CurrentTripListEntity> currList;
    private List<HistoryTrip.HistoryTripListEntity> hisList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Rating screens are started through this fragment so their results come back to the
     * fragment's onActivityResult rather than to the activity.
     */
    private Fragment mFragment;

    public MyTripAdapter(Activity context, List<CurrentTrip.CurrentTripListEntity> currList, List<HistoryTrip.HistoryTripListEntity> hisList ,Fragment fragment){
        this.mContext = context;
        this.currList = currList;
        this.hisList = hisList;
        this.mFragment = fragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The two extra rows are the section headers, which appear even when a list is empty. For
        // example, 2 current and 3 past trips give 7 rows.
        return currList.size() + hisList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no backing entity, so getItem returns null for them.
        Object o = null;
        switch (getItemViewType(position)){
            case CURRENT_HEADER:

                break;
            case CURRENT_TRIP:
                // Position 0 is the current header, so current trip i sits at position i + 1.
                o = currList.get(position -1);
                break;
            case HISTORY_HEADER:

                break;
            case HISTORY_TRIP:
                // Skips both headers and the current trips; with 2 current trips, position 4 maps
                // to history index 0.
                o = hisList.get(position - 2 - currList.size());
                break;
            default:

        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CurrentHolder currentHolder = null;
        HisHolder hisHolder = null;
        // A new view gets its holder built and stored in the tag. Header layouts have no holder
        // because nothing in them is bound.
        if(null == convertView){
            switch (type) {
                case CURRENT_HEADER:
                    convertView = mInflater.inflate(R.layout.item_selftrip_header_current,parent,false);
                    break;
                case CURRENT_TRIP:
                    currentHolder = new CurrentHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_current_daily_trip, parent, false);
                    currentHolder.tv_item_current_service_type = (TextView) convertView.findViewById(R.id.tv_item_current_service_type);
                    currentHolder.tv_item_current_start_pos = (TextView) convertView.findViewById(R.id.tv_item_current_start_pos);
                    currentHolder.ll_item_current_end_pos = (LinearLayout) convertView.findViewById(R.id.ll_item_current_end_pos);
                    currentHolder.tv_item_current_end_pos = (TextView) convertView.findViewById(R.id.tv_item_current_end_pos);
                    currentHolder.tv_item_current_service_status = (TextView) convertView.findViewById(R.id.tv_item_current_service_status);
                    currentHolder.tv_item_current_book_time = (TextView) convertView.findViewById(R.id.tv_item_current_book_time);
                    convertView.setTag(currentHolder);
                    break;
                case HISTORY_HEADER:
                    convertView = mInflater.inflate(R.layout.item_selftrip_header_his,parent,false);
                    break;
                case HISTORY_TRIP:
                    hisHolder = new HisHolder();
                    convertView = mInflater.inflate(R.layout.item_his_daily_trip, parent, false);
                   hisHolder.tv_item_his_service_type = (TextView) convertView.findViewById(R.id.tv_item_his_service_type);
                   hisHolder.tv_item_his_service_status = (TextView) convertView.findViewById(R.id.tv_item_his_service_status);
                   hisHolder.tv_item_his_start_pos = (TextView) convertView.findViewById(R.id.tv_item_his_start_pos);
                   hisHolder.ll_item_his_end_pos = (LinearLayout) convertView.findViewById(R.id.ll_item_his_end_pos);
                   hisHolder.tv_item_his_end_pos = (TextView) convertView.findViewById(R.id.tv_item_his_end_pos);
                   hisHolder.tv_item_his_fact_book_time = (TextView) convertView.findViewById(R.id.tv_item_his_fact_book_time);
                   hisHolder.tv_item_his_to_evaluate = (TextView) convertView.findViewById(R.id.tv_item_his_to_evaluate);
                   hisHolder.tv_item_his_book_cancel_time = (TextView) convertView.findViewById(R.id.tv_item_his_book_cancel_time);
                    convertView.setTag(hisHolder);
                    break;
                default:

            }
        }else{
            // ListView only hands back a view recycled from a row of the same type, so the tag
            // cast matches the layout.
            switch (type) {
                case CURRENT_HEADER:

                    break;
                case CURRENT_TRIP:
                    currentHolder = (CurrentHolder) convertView.getTag();
                    break;
                case HISTORY_HEADER:

                    break;
                case HISTORY_TRIP:
                    hisHolder = (HisHolder) convertView.getTag();
                    break;
                default:

            }
        }

        // Headers keep their inflated content; only trip rows are bound.
        switch (type) {
            case CURRENT_HEADER:

                break;
            case CURRENT_TRIP:
                CurrentTrip.CurrentTripListEntity currentTripListEntity = currList.get(position - 1);

                currentHolder.tv_item_current_service_type.setText(Constants.getServerType(currentTripListEntity.serviceType, false));
                currentHolder.tv_item_current_service_status.setText(Constants.getStatus(mContext, currentTripListEntity.status));
                currentHolder.tv_item_current_start_pos.setText(currentTripListEntity.bookingStartAddr);
                // Trips that Constants.dailyTrip accepts have no end address row. For the others
                // the row is made visible again, since a recycled view may have hidden it.
                if(Constants.dailyTrip(currentTripListEntity.serviceType)){
                    currentHolder.ll_item_current_end_pos.setVisibility(View.GONE);
                }else{
                    currentHolder.ll_item_current_end_pos.setVisibility(View.VISIBLE);
                    currentHolder.tv_item_current_end_pos.setText(currentTripListEntity.bookingEndAddr);
                }

                currentHolder.tv_item_current_book_time.setText(currentTripListEntity.bookingTime);
                break;
            case HISTORY_HEADER:

                break;
            case HISTORY_TRIP:
                final HistoryTrip.HistoryTripListEntity historyEntity = hisList.get(position - currList.size() - 2);

                // Status "60" shows the booking time and the cancelOrderPenalty amount; any other
                // status shows the update time and paid amount when they are set. Both views are
                // written on every path so a recycled row never keeps another trip's values.
                if(historyEntity.status.equals("60")){
                    hisHolder.tv_item_his_fact_book_time.setText(historyEntity.bookingTime);
                    hisHolder.tv_item_his_book_cancel_time.setText("￥"+historyEntity.cancelOrderPenalty);
                }else{
                    if(historyEntity.updateTime != null && !historyEntity.updateTime.equals("")){
                        hisHolder.tv_item_his_fact_book_time.setText(historyEntity.updateTime);
                    }else{
                        hisHolder.tv_item_his_fact_book_time.setText(historyEntity.bookingTime);
                    }
                    if(historyEntity.actualPayAmount != null && !historyEntity.actualPayAmount.equals("")){
                        hisHolder.tv_item_his_book_cancel_time.setText("￥"+historyEntity.actualPayAmount);
                    }else{
                        // The amount is cleared rather than left unset so a recycled row does not
                        // show another trip's amount.
                        hisHolder.tv_item_his_book_cancel_time.setText("");
                    }
                }

                hisHolder.tv_item_his_service_type.setText(Constants.getServerType(historyEntity.serviceType,  false));
                // Actual addresses win over booked ones whenever they are non-empty; for example,
                // a trip with factStartAddr "" shows bookingStartAddr.
                if(historyEntity.factStartAddr != null && !historyEntity.factStartAddr.equals("")){
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.factStartAddr);
                }else{
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.bookingStartAddr);
                }
                if(Constants.dailyTrip(historyEntity.serviceType)){
                    hisHolder.ll_item_his_end_pos.setVisibility(View.GONE);
                }else{
                    hisHolder.ll_item_his_end_pos.setVisibility(View.VISIBLE);
                    if(historyEntity.factEndAddr != null && !historyEntity.factEndAddr.equals("")){
                        hisHolder.tv_item_his_end_pos.setText(historyEntity.factEndAddr);
                    }else{
                        hisHolder.tv_item_his_end_pos.setText(historyEntity.bookingEndAddr);
                    }
                }

                // The rate button appears only when appraisalTag is exactly "0"; a null tag or any
                // other value hides it.
                if(historyEntity.appraisalTag != null && historyEntity.appraisalTag.equals("0")){
                    hisHolder.tv_item_his_to_evaluate.setVisibility(View.VISIBLE);
                    hisHolder.tv_item_his_to_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Daily trips open the rating list with just orderNo; others open
                            // DriverRateActivity with orderNo, driverId and isBusiness set to
                            // true. Both use request code 133, so the fragment receives either
                            // result under the same code.
                            if(Constants.dailyTrip(historyEntity.serviceType)){
                                Intent intent = new Intent(mContext, DailyrentalDriverRateListActivity.class);
                                intent.putExtra("orderNo", historyEntity.orderNo);
                                mFragment.startActivityForResult(intent, 133);
                            }else{
                                Intent intent = new Intent(mContext, DriverRateActivity.class);
                                intent.putExtra("orderNo", historyEntity.orderNo);
                                intent.putExtra("driverId", historyEntity.driverId);
                                intent.putExtra("isBusiness", true);
                                mFragment.startActivityForResult(intent, 133);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }else{
                    // A listener set on an earlier bind stays on the view, but it cannot be tapped
                    // while the view is gone.
                    hisHolder.tv_item_his_to_evaluate.setVisibility(View.GONE);
                }

                hisHolder.tv_item_his_service_status.setText(Constants.getStatus(mContext, historyEntity.status));
                break;
            default:

        }
        return convertView;

    }

    @Override
    public int getItemViewType(int position) {
        int type = CURRENT_HEADER;
        // Positions are compared against currList.size() + 1, which is the history header. For
        // example, with 2 current trips, 0 is the current header, 1 and 2 are current trips, 3 is
        // the history header, and 4 onward are history trips.
        if(currList.size() > 0){
            if (position == 0) {
                type = CURRENT_HEADER;
            } else if (position > 0 && position < currList.size() + 1) {
                type = CURRENT_TRIP;
            } else if (position > 0 && position == currList.size() + 1) {
                type = HISTORY_HEADER;
            } else {
                type = HISTORY_TRIP;
            }
        }else{
            // With no current trips the current header still takes position 0, position 1 becomes
            // the history header, and every later position is a history trip.
            if (position == 0) {
                type = CURRENT_HEADER;
            } else if (position > 0 && position == currList.size() + 1) {
                type = HISTORY_HEADER;
            } else {
                type = HISTORY_TRIP;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount(){
        // This count must exceed the largest type code because ListView uses types as indexes into
        // its recycler; codes 0 and 3 are never returned.
        return 6;
    }

    /**
     * Cached views of a current trip row, stored in the row's tag.
     */
    class CurrentHolder{
        TextView tv_item_current_service_type;
        TextView tv_item_current_start_pos;
        LinearLayout ll_item_current_end_pos;
        TextView tv_item_current_end_pos;
        TextView tv_item_current_service_status;
        TextView tv_item_current_book_time;
    }
    /**
     * Cached views of a history trip row. tv_item_his_book_cancel_time shows the penalty or paid
     * amount, and tv_item_his_to_evaluate is the rate button.
     */
    class HisHolder{
        TextView tv_item_his_service_type;
        TextView tv_item_his_service_status;
        TextView tv_item_his_start_pos;
        LinearLayout ll_item_his_end_pos;
        TextView tv_item_his_end_pos;
        TextView tv_item_his_fact_book_time;
        TextView tv_item_his_to_evaluate;
        TextView tv_item_his_book_cancel_time;
    }
}
