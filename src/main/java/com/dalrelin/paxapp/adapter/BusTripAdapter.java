/*
 * Feeds a ListView with a sectioned list of bus trips: a current-trips header, the current trips,
 * a history header, then the history trips, all addressed by one flat position. getItemViewType
 * maps each position to one of the four type constants, and getCount, getItem and getView derive
 * list indexes from that same layout, so the four methods must stay in step. Both headers are
 * always shown, even when their list is empty. Trip rows keep their views in holder objects stored
 * in the row's tag, and tapping the evaluate link on an unrated finished trip opens a rating
 * screen through the fragment.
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
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.dalrelin.paxapp.activity.BusDailyrentalDriverRateListActivity;
import com.dalrelin.paxapp.busbean.BusCurrentTripBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BusTripAdapter extends BaseAdapter {

    private Activity mContext;
    private List<BusCurrentTripBean.DataEntity.ListEntity> currList;    //当前行程集合
    private List<BusCurrentTripBean.DataEntity.ListEntity> hisList;    //历史行程集合
    /**
     * Used to start the rating screen, so the result comes back to this fragment and not to the
     * activity.
     */
    private Fragment mFragment;
    private LayoutInflater mInflater;

    /**
     * These values are what getItemViewType returns; ListView uses them as indexes into its
     * recycle pools, so each must stay below getViewTypeCount.
     */
    public final static int CURRENT_HEADER = 1;    //当前行程头部
    public final static int CURRENT_TRIP = 2;  //当前行程
    public final static int HISTORY_HEADER = 4;    //历史行程头部
    public final static int HISTORY_TRIP = 5;  //历史行程

    public BusTripAdapter(Activity context, List<BusCurrentTripBean.DataEntity.ListEntity> list, List<BusCurrentTripBean.DataEntity.ListEntity> hisList, Fragment fragment) {
        this.mContext = context;
        this.currList = list;
        this.hisList = hisList;
        this.mFragment = fragment;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The two extra rows are the headers, which are always counted; for example, 2 current and
        // 3 history trips give 7 rows.
        return currList.size() + hisList.size()+2;
    }

    @Override
    public Object getItem(int position) {
        // Header positions match no case and return null. Trip positions subtract the rows before
        // them: with 2 current trips, position 4 is history index 4 - 2 - 2 = 0.
        Object obj = null;
        switch (getItemViewType(position)) {
            case HISTORY_TRIP:
                obj = hisList.get(position - 2 - currList.size());
                break;
            case CURRENT_TRIP:
                obj = currList.get(position - 1);
                break;

        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        CurrentHolder currHolder = null;
        HisHolder hisHolder = null;

        final int type = getItemViewType(position);
        // ListView only passes back a recycled view of the same view type, so the tag casts below
        // match the row. Header views carry no tag and need no binding.
        if (convertView == null) {
            switch (type) {
                case CURRENT_TRIP:  //当前行程
                    currHolder = new CurrentHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_current_bus_trip, parent, false);
                    currHolder.tv_item_current_service_type = (TextView) convertView.findViewById(R.id.tv_item_current_service_type);
                    currHolder.tv_item_current_start_pos = (TextView) convertView.findViewById(R.id.tv_item_current_start_pos);
                    currHolder.ll_item_current_end_pos = (LinearLayout) convertView.findViewById(R.id.ll_item_current_end_pos);
                    currHolder.tv_item_current_end_pos = (TextView) convertView.findViewById(R.id.tv_item_current_end_pos);
                    currHolder.tv_item_current_service_status = (TextView) convertView.findViewById(R.id.tv_item_current_service_status);
                    currHolder.tv_item_current_book_time = (TextView) convertView.findViewById(R.id.tv_item_current_book_time);
                    convertView.setTag(currHolder);
                    break;
                case HISTORY_TRIP:  //历史行程
                    hisHolder = new HisHolder();
                    convertView = mInflater.inflate(R.layout.item_his_bus_trip, parent, false);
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
                case HISTORY_HEADER:
                    convertView = mInflater.inflate(R.layout.item_selftrip_header_his,
                        parent, false);
                    break;
                case CURRENT_HEADER:
                    convertView = mInflater.inflate(R.layout.item_selftrip_header_current,
                        parent, false);
                    break;
                default:
                    break;

            }

        } else {
            switch (type) {
                case HISTORY_TRIP:
                    hisHolder = (HisHolder) convertView.getTag();
                    break;
                case CURRENT_TRIP:
                    currHolder = (CurrentHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {

            case HISTORY_TRIP:
                final BusCurrentTripBean.DataEntity.ListEntity historyEntity = hisList.get(position - currList.size() - 2);
                // Status 90 shows the cancel time and penalty in place of the departure time and
                // fare. Each branch sets the same views, because a recycled row would otherwise
                // keep the previous trip's values and evaluate link.
                if (historyEntity.status == 90) {   //取消
                    hisHolder.tv_item_his_fact_book_time.setText(historyEntity.cancelTime);    //取消时间
                    hisHolder.tv_item_his_book_cancel_time.setText("￥" + ViewUtils.getFormDouble(historyEntity.cancelorderPenalty));//取消费用
                    hisHolder.tv_item_his_to_evaluate.setVisibility(View.GONE);

                } else {    //完成
                    hisHolder.tv_item_his_fact_book_time.setText(historyEntity.updateDate);    //发车时间
                    hisHolder.tv_item_his_book_cancel_time.setText("￥" + ViewUtils.getFormDouble(historyEntity.actualPayAmount));//费用
                    if (historyEntity.evaluation == 0) {    //没评价
                        hisHolder.tv_item_his_to_evaluate.setVisibility(View.VISIBLE);
                        hisHolder.tv_item_his_to_evaluate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                Intent intent = new Intent(mContext, BusDailyrentalDriverRateListActivity.class);
                                intent.putExtra("orderNoGroup", historyEntity.orderNoGroup);
                                // Request code 133 identifies this launch when the result reaches
                                // the fragment's onActivityResult.
                                mFragment.startActivityForResult(intent, 133);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                    } else {    //评价
                        hisHolder.tv_item_his_to_evaluate.setVisibility(View.GONE);
                    }
                }
                hisHolder.tv_item_his_service_type.setText(Constants.getBusServerType(historyEntity.serviceTypeId));
                // Falls back to the booked start when the actual start is null or empty.
                if (historyEntity.factStartAddr != null && !historyEntity.factStartAddr.equals("")) {
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.factStartAddr);          //实际起点
                } else {
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.bookingStartAddr);       //预定起点
                }
                // The end position row is hidden for every history trip.
                hisHolder.ll_item_his_end_pos.setVisibility(View.GONE);
                hisHolder.tv_item_his_service_status.setText(Constants.getBusStatus(mContext, historyEntity.status));        //状态
                break;
            case CURRENT_TRIP:
                // Current trips sit right after the header at position 0, so position 1 is list
                // index 0.
                BusCurrentTripBean.DataEntity.ListEntity currentTripListEntity = currList.get(position - 1);
                currHolder.tv_item_current_service_type.setText(Constants.getBusServerType(currentTripListEntity.serviceTypeId));
                currHolder.tv_item_current_service_status.setText(Constants.getBusStatus(mContext, currentTripListEntity.status));
                currHolder.tv_item_current_start_pos.setText(currentTripListEntity.bookingStartAddr);//起点
                currHolder.ll_item_current_end_pos.setVisibility(View.GONE);
                currHolder.tv_item_current_book_time.setText(currentTripListEntity.bookingDate);    //预订发车时间
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // With 2 current trips: position 0 is the header, 1 and 2 are trips, 3 is the history
        // header and 4 onward are history trips.
        if (currList.size() > 0) {  //当前行程有
            if (position == 0) {
                type = CURRENT_HEADER;
            } else if (position > 0 && position < currList.size() + 1) {
                type = CURRENT_TRIP;
            } else if (position > 0 && position == currList.size() + 1) {
                type = HISTORY_HEADER;
            } else {
                type = HISTORY_TRIP;

            }
        } else {    //当前行程没有
            // With no current trips, position 1 equals size + 1 and becomes the history header.
            // History trips then start at position 2, and the position - size - 2 formula still
            // gives index 0.
            if (position == 0) {
                type = CURRENT_HEADER;

            } else if(position > 0 && position == currList.size() + 1){
                type = HISTORY_HEADER;
            }else {
                type = HISTORY_TRIP;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // The largest type constant is 5, so six pools cover every value getItemViewType returns.
        return 6;
    }

    class CurrentHolder {
        /**
         * 服务类型
         */
        TextView tv_item_current_service_type;
        /**
         * 服务状态
         */
        TextView tv_item_current_service_status;
        /**
         * 预订出发时间
         */
        TextView tv_item_current_book_time;
        /**
         * 开始位置
         */
        TextView tv_item_current_start_pos;
        /**
         * 结束位置
         */
        TextView tv_item_current_end_pos;
        /**
         * 结束位置布局，判断是否隐藏
         */
        LinearLayout ll_item_current_end_pos;

    }

    class HisHolder {
        /**
         * 服务类型
         */
        TextView tv_item_his_service_type;
        /**
         * 服务状态
         */
        TextView tv_item_his_service_status;
        /**
         * 开始位置
         */
        TextView tv_item_his_start_pos;
        /**
         * 结束位置
         */
        TextView tv_item_his_end_pos;
        /**
         * 结束位置布局，判断是否隐藏
         */
        LinearLayout ll_item_his_end_pos;
        /**
         * 实际发车时间或取消时间
         */
        TextView tv_item_his_fact_book_time;
        /**
         * 去评价
         */
        TextView tv_item_his_to_evaluate;
        /**
         * 花费或取消费用
         */
        TextView tv_item_his_book_cancel_time;


    }


}
