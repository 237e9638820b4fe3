/*
 * Feeds a swipeable list of the rider's trips: a header row, the current trips (single bookings,
 * then multi-day bookings), a second header row, then the past trips. Three caller-owned lists
 * back the rows, and getItemViewType maps each position to one of four row kinds by comparing it
 * with the list sizes. getItem, getView and the delete handler repeat the same offset arithmetic,
 * so they must change together. getView inflates a layout per kind, caches its child views in a
 * holder stored as the view's tag, and fills them from the trip entity. Past rows offer pay, rate
 * and delete actions; delete goes to the server through disPlayOrder, removes the trip from the
 * past list, notifies the registered DeleteItem listener and refreshes.
 */
package com.dalrelin.paxapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.BaseSwipeAdapter;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.dalrelin.paxapp.activity.DailyServiceCompleteActivity;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.activity.SeveralTripListActivity;
import com.dalrelin.paxapp.bean.CurrentTrip;
import com.dalrelin.paxapp.bean.HistoryTrip;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * Swipe handling comes from BaseSwipeAdapter; its inherited mItemManger binds each past row and
 * closes open rows after a delete.
 */
public class MyTripAdapter1 extends BaseSwipeAdapter {
    /**
     * Serves as the context for inflating and toasts, and as the activity that starts the pay
     * screen, so that result returns to this activity rather than the fragment.
     */
    private Activity mContext;
    /**
     * Single current bookings, held by reference and not copied, so changes the owner makes show
     * up after notifyDataSetChanged. It must not be null, since getCount reads its size
     * unconditionally.
     */
    private List<CurrentTrip.CurrentTripListEntity> currList;
    /**
     * Past trips; this is the same list object the caller passed in, and disPlayOrder removes
     * entries from it directly, so the caller sees the deletions too.
     */
    private List<HistoryTrip.HistoryTripListEntity> hisList;
    /**
     * Multi-day current bookings, placed after currList in the row order; must not be null.
     */
    private List<CurrentTrip.MultiTripListEntity> currMutiList;
    /**
     * Starts the rating screens, so their results reach this fragment's onActivityResult under
     * request codes 134 and 133.
     */
    private Fragment mFragment;
    /**
     * Built once from mContext in the constructor and reused for three of the four row layouts.
     */
    private LayoutInflater mInflater;

    /**
     * Callback run after a successful delete; stays null until setDeletItemListener is called.
     */
    private DeleteItem deleteItem;

    /**
     * Row kinds returned by getItemViewType; the values skip 3, so getViewTypeCount must stay
     * above the largest, 5.
     */
    public static final int CURRENT_HEADER = 1;
    public static final int CURRENT_TRIP = 2;
    public static final int HISTORY_HEADER = 4;
    public static final int HISTORY_TRIP = 5;


    /**
     * Only stores references. Any change the caller makes to the three lists must be followed by
     * notifyDataSetChanged before the rows reflect it.
     */
    public MyTripAdapter1(Activity context, List<CurrentTrip.CurrentTripListEntity> currList, List<CurrentTrip.MultiTripListEntity> currMutiList, List<HistoryTrip.HistoryTripListEntity> hisList, Fragment fragment) {
        mContext = context;
        this.currList = currList;
        this.hisList = hisList;
        this.currMutiList = currMutiList;
        this.mFragment = fragment;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The two extra rows are the current and past headers, which exist even when their
        // sections are empty. Example: 2 single, 1 multi-day and 3 past trips give 2 + 1 + 3 + 2 =
        // 8 rows.
        return currList.size() + currMutiList.size() + hisList.size() + 2;
    }

    /**
     * Returns the trip entity behind a trip row, or null for either header. With 2 single and 1
     * multi-day trip, position 3 fails i <= 2 and yields currMutiList index 3 - 1 - 2 = 0.
     */
    @Override
    public Object getItem(int i) {
        Object object = null;
        switch (getItemViewType(i)) {
            case CURRENT_TRIP:
                // Positions 1 to currList.size() are single trips; the minus one skips the current
                // header.
                if (i <= currList.size()) {
                    object = currList.get(i - 1);
                } else {
                    object = currMutiList.get(i - 1 - currList.size());
                }
                break;
            case HISTORY_TRIP:
                // Subtracting 2 skips both header rows as well as every current trip; with 3
                // current entries, position 5 gives hisList index 0.
                object = hisList.get(i - 2 - currList.size() - currMutiList.size());
                break;


        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids change when rows before a trip are deleted or the
        // lists are reloaded.
        return i;
    }

    /**
     * Works in two phases. It first obtains the holder for the row's kind, inflating the layout
     * and caching the holder as the tag when no recycled view was passed, then fills that holder
     * from the entity the position maps to. Only the holder variable that matches the type is
     * non-null in the second phase.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        CurrentHolder currentHolder = null;
        CurrentHeaderHolder currentHeaderHolder = null;
        HistoryHeaderHolder historyHeaderHolder = null;
        HisHolder hisHolder = null;

        // ListView only hands back views created for the same view type, so the tag casts in the
        // else branch match the holder created here.
        if (view == null) {
            switch (type) {
                case CURRENT_HEADER:
                    currentHeaderHolder = new CurrentHeaderHolder();
                    view = mInflater.inflate(R.layout.item_selftrip_header_current, viewGroup, false);
                    currentHeaderHolder.ll_item_current_header = (LinearLayout) view.findViewById(R.id.ll_item_current_header);

                    view.setTag(currentHeaderHolder);
                    break;
                case CURRENT_TRIP:

                    currentHolder = new CurrentHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_current_several_daily_trip, viewGroup, false);
                    currentHolder.tv_item_current_service_type = (TextView) view.findViewById(R.id.tv_item_current_service_type);
                    currentHolder.tv_item_current_start_pos = (TextView) view.findViewById(R.id.tv_item_current_start_pos);
                    currentHolder.ll_item_current_end_pos = (LinearLayout) view.findViewById(R.id.ll_item_current_end_pos);
                    currentHolder.ll_item_current_book_day_container = (LinearLayout) view.findViewById(R.id.ll_item_current_book_day_container);
                    currentHolder.ll_item_current_start_time_container = (LinearLayout) view.findViewById(R.id.ll_item_current_start_time_container);
                    currentHolder.ll_item_current_contact = (LinearLayout) view.findViewById(R.id.ll_item_current_contact);
                    currentHolder.tv_item_current_end_pos = (TextView) view.findViewById(R.id.tv_item_current_end_pos);
                    currentHolder.tv_item_current_service_status = (TextView) view.findViewById(R.id.tv_item_current_service_status);
                    currentHolder.tv_item_current_book_time = (TextView) view.findViewById(R.id.tv_item_current_book_time);
                    currentHolder.tv_item_current_book_days = (TextView) view.findViewById(R.id.tv_item_current_book_days);
                    currentHolder.tv_item_current_service_progress = (TextView) view.findViewById(R.id.tv_item_current_service_progress);
                    currentHolder.tv_item_current_contact = (TextView) view.findViewById(R.id.tv_item_current_contact);
                    currentHolder.tv_item_current_start_time = (TextView) view.findViewById(R.id.tv_item_current_start_time);

                    view.setTag(currentHolder);
                    break;
                case HISTORY_HEADER:
                    historyHeaderHolder = new HistoryHeaderHolder();
                    view = mInflater.inflate(R.layout.item_selftrip_header_his, viewGroup, false);
                    historyHeaderHolder.ll_item_history_header = (LinearLayout) view.findViewById(R.id.ll_item_history_header);

                    view.setTag(historyHeaderHolder);
                    break;
                case HISTORY_TRIP:
                    hisHolder = new HisHolder();
                    view = mInflater.inflate(R.layout.item_his_several_daily_trip, viewGroup, false);
                    hisHolder.tv_item_his_service_type = (TextView) view.findViewById(R.id.tv_item_his_service_type);
                    hisHolder.tv_item_his_service_status = (TextView) view.findViewById(R.id.tv_item_his_service_status);
                    hisHolder.tv_item_his_start_pos = (TextView) view.findViewById(R.id.tv_item_his_start_pos);
                    hisHolder.ll_item_his_end_pos = (LinearLayout) view.findViewById(R.id.ll_item_his_end_pos);
                    hisHolder.tv_item_his_end_pos = (TextView) view.findViewById(R.id.tv_item_his_end_pos);
                    hisHolder.tv_item_his_fact_book_time = (TextView) view.findViewById(R.id.tv_item_his_fact_book_time);
                    hisHolder.tv_item_his_to_evaluate = (TextView) view.findViewById(R.id.tv_item_his_to_evaluate);

                    hisHolder.tv_item_his_book_cancel_time = (TextView) view.findViewById(R.id.tv_item_his_book_cancel_time);

                    hisHolder.tv_item_his_delete = (TextView) view.findViewById(R.id.tv_item_his_delete);
                    hisHolder.ll_item_his_delete = (LinearLayout) view.findViewById(R.id.ll_item_his_delete);

                    view.setTag(hisHolder);
                    break;
            }
        } else {
            switch (type) {
                case CURRENT_HEADER:
                    currentHeaderHolder = (CurrentHeaderHolder) view.getTag();
                    break;
                case CURRENT_TRIP:
                    currentHolder = (CurrentHolder) view.getTag();
                    break;
                case HISTORY_HEADER:
                    historyHeaderHolder = (HistoryHeaderHolder) view.getTag();
                    break;
                case HISTORY_TRIP:

                    hisHolder = (HisHolder) view.getTag();
                    break;
            }
        }
        switch (type) {
            case CURRENT_HEADER:
                // Hides the header content when there are no current trips of either kind; the row
                // still occupies position 0, and only its inner layout is gone.
                if ((currentHeaderHolder != null) && (currentHeaderHolder.ll_item_current_header != null)) {
                    if (currList != null && currMutiList != null && currList.size() + currMutiList.size() == 0) {
                        currentHeaderHolder.ll_item_current_header.setVisibility(View.GONE);
                    } else {
                        currentHeaderHolder.ll_item_current_header.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case CURRENT_TRIP:
                // A position past the single trips means a multi-day booking at index position - 1
                // - currList.size(); for example, position 3 with 2 single trips gives index 0.
                // The size check keeps an empty multi-day list from being indexed.
                if (position >= currList.size() + 1 && currMutiList != null && currMutiList.size() > 0) {
                    // ..有按天订单

                    final CurrentTrip.MultiTripListEntity multiTripListEntity = currMutiList.get(position - 1 - currList.size());

                    currentHolder.tv_item_current_service_type.setText(Constants.getServerType(multiTripListEntity.serviceTypeId, false));
                    // Every visibility is set explicitly on each bind, because a recycled row may
                    // last have shown a single trip, which hides these parts.
                    currentHolder.tv_item_current_service_status.setVisibility(View.GONE);
                    currentHolder.ll_item_current_end_pos.setVisibility(View.VISIBLE);
                    currentHolder.ll_item_current_contact.setVisibility(View.VISIBLE);
                    currentHolder.ll_item_current_book_day_container.setVisibility(View.VISIBLE);
                    currentHolder.tv_item_current_book_days.setVisibility(View.VISIBLE);
                    currentHolder.ll_item_current_start_time_container.setVisibility(View.VISIBLE);
                    currentHolder.tv_item_current_service_progress.setVisibility(View.VISIBLE);

                    // 超过5天时只显示日期
                    if (ConvertUtils.convert2Int(multiTripListEntity.orderTotalNum) > 5) {
                        currentHolder.tv_item_current_book_days.setText(multiTripListEntity.bookingDateStr);
                    } else {
                        // orderTotalNum goes through ConvertUtils.convert2Int for the comparison
                        // but is shown as the raw string; with a total of "3" the text is the
                        // booking date followed by "共 3天".
                        currentHolder.tv_item_current_book_days.setText(multiTripListEntity.bookingDateStr + "共 " + multiTripListEntity.orderTotalNum + "天");

                    }
                    currentHolder.tv_item_current_start_pos.setText(multiTripListEntity.bookingStartAddr);
                    // Progress reads finished over total, e.g. "已完成2/5" for two of five days.
                    currentHolder.tv_item_current_service_progress.setText("已完成" + multiTripListEntity.finish_order_num + "/" + multiTripListEntity.orderTotalNum);
                    currentHolder.tv_item_current_end_pos.setText(multiTripListEntity.bookingEndAddr);
                    // createDate is parsed as a long before TimeString formats it.
                    currentHolder.tv_item_current_book_time.setText(TimeString.getMessageTime(Long.parseLong(multiTripListEntity.createDate)));
                    currentHolder.tv_item_current_contact.setText(multiTripListEntity.riderName + multiTripListEntity.riderPhone);

                    try {
                        // Drops the last three characters, so "08:30:00" becomes "08:30". A value
                        // shorter than three characters, or a null one, throws and lands in the
                        // catch.
                        String time = multiTripListEntity.bookingTime.substring(0, multiTripListEntity.bookingTime.length() - 3);

                        currentHolder.tv_item_current_start_time.setText("每日" + time + "出发");

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Falls back to the untrimmed bookingTime when trimming failed.
                        currentHolder.tv_item_current_start_time.setText("每日" + multiTripListEntity.bookingTime + "出发");

                    }

                } else {
                    //..暂时没有按天订单
                    final CurrentTrip.CurrentTripListEntity currentTripListEntity = currList.get(position - 1);

                    // Single current trip at index position - 1, the header being the only row
                    // before it.
                    currentHolder.tv_item_current_service_type.setText(Constants.getServerType(currentTripListEntity.serviceType, false));

                    currentHolder.tv_item_current_service_status.setText(Constants.getStatus(mContext, currentTripListEntity.status));
                    currentHolder.tv_item_current_start_pos.setText(currentTripListEntity.bookingStartAddr);
                    // Contact, day count, start time and progress belong to multi-day rows; they
                    // are hidden here because a recycled row may still show them.
                    currentHolder.ll_item_current_contact.setVisibility(View.GONE);

                    if (Constants.dailyTrip(currentTripListEntity.serviceType)) {
                        currentHolder.ll_item_current_end_pos.setVisibility(View.GONE);
                    } else {
                        currentHolder.ll_item_current_end_pos.setVisibility(View.VISIBLE);
                        currentHolder.tv_item_current_end_pos.setText(currentTripListEntity.bookingEndAddr);
                    }

                    // bookingTime is shown as received here, unlike the multi-day branch, which
                    // trims it.
                    currentHolder.tv_item_current_book_time.setText(currentTripListEntity.bookingTime);

                    currentHolder.tv_item_current_service_progress.setVisibility(View.GONE);
                    currentHolder.tv_item_current_service_status.setVisibility(View.VISIBLE);
                    currentHolder.tv_item_current_book_days.setVisibility(View.GONE);
                    currentHolder.ll_item_current_book_day_container.setVisibility(View.GONE);
                    currentHolder.ll_item_current_start_time_container.setVisibility(View.GONE);
                }
                break;

            case HISTORY_HEADER:
                // Same rule as the current header, applied to hisList.
                if ((historyHeaderHolder != null) && (historyHeaderHolder.ll_item_history_header != null)) {
                    if ((hisList != null && hisList.size() == 0) ) {
                        historyHeaderHolder.ll_item_history_header.setVisibility(View.GONE);
                    } else {
                        historyHeaderHolder.ll_item_history_header.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case HISTORY_TRIP:
                // Past index is position - c - m - 2, where c and m are the current list sizes;
                // with c = 2 and m = 1, position 5 gives index 0.
                final HistoryTrip.HistoryTripListEntity historyEntity = hisList.get(position - currList.size() - currMutiList.size() - 2);

                // Status "60" rows show the booking time and, except for service type "10", a
                // charge built from two fees. Every other status shows the update time when
                // present and the actual paid amount.
                if (historyEntity.status.equals("60")) {
                    if (!historyEntity.serviceType.equals("10")) {
                        hisHolder.tv_item_his_fact_book_time.setText(historyEntity.bookingTime);

                        double designatedDriver=0.0;
                        if(historyEntity.designatedDriverFee != null && !"".equals(historyEntity.designatedDriverFee)){
                            // An absent or empty fee counts as zero rather than being parsed.
                            designatedDriver=Double.parseDouble(historyEntity.designatedDriverFee);
                        }

                        double penalty=0.0;
                        if(historyEntity.cancelOrderPenalty != null && !"".equals(historyEntity.cancelOrderPenalty)){
                            penalty=Double.parseDouble(historyEntity.cancelOrderPenalty);
                        }

                        // The two fees are added before formatting, so "20" and "5.5" pass 25.5 to
                        // ViewUtils.getFormDouble.
                        hisHolder.tv_item_his_book_cancel_time.setText("￥" + ViewUtils.getFormDouble(designatedDriver+penalty));
                    }
                } else {
                    // A non-empty updateTime wins over bookingTime.
                    if (historyEntity.updateTime != null && !historyEntity.updateTime.equals("")) {
                        hisHolder.tv_item_his_fact_book_time.setText(historyEntity.updateTime);
                    } else {
                        hisHolder.tv_item_his_fact_book_time.setText(historyEntity.bookingTime);
                    }

                    if (historyEntity.actualPayAmount != null && !historyEntity.actualPayAmount.equals("")) {
                        if (!historyEntity.serviceType.equals("10")) {
                            hisHolder.tv_item_his_book_cancel_time.setText("￥" + historyEntity.actualPayAmount);
                        }
                    } else {
                        // Clears the price so a recycled row does not keep another trip's amount.
                        hisHolder.tv_item_his_book_cancel_time.setText("");
                    }

                    // Runs after the amount is set, so status "44" always replaces it with the
                    // balance prefixed by "请支付".
                    if (historyEntity.status.equals("44")) {
                        hisHolder.tv_item_his_book_cancel_time.setText("请支付￥" + historyEntity.balance);
                    }
                }

                hisHolder.tv_item_his_service_type.setText(Constants.getServerType(historyEntity.serviceType, false));
                // The actual start address is preferred and the booked one is the fallback; the
                // end address below follows the same rule.
                if (historyEntity.factStartAddr != null && !historyEntity.factStartAddr.equals("")) {
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.factStartAddr);
                } else {
                    hisHolder.tv_item_his_start_pos.setText(historyEntity.bookingStartAddr);
                }

                // As with current rows, daily trips hide the end address entirely.
                if (Constants.dailyTrip(historyEntity.serviceType)) {
                    hisHolder.ll_item_his_end_pos.setVisibility(View.GONE);
                } else {
                    hisHolder.ll_item_his_end_pos.setVisibility(View.VISIBLE);


                    // Both branches resolve the end address the same way, for service type "10"
                    // and for the rest.
                    if ("10".equals(historyEntity.serviceType)) {
                        //....多人订单
                        if (historyEntity.factEndAddr != null && !historyEntity.factEndAddr.equals("")) {
                            hisHolder.tv_item_his_end_pos.setText(historyEntity.factEndAddr);
                        } else {
                            hisHolder.tv_item_his_end_pos.setText(historyEntity.bookingEndAddr);
                        }
                    } else {
                        //..其他订单
                        if (historyEntity.factEndAddr != null && !historyEntity.factEndAddr.equals("")) {
                            hisHolder.tv_item_his_end_pos.setText(historyEntity.factEndAddr);
                        } else {
                            hisHolder.tv_item_his_end_pos.setText(historyEntity.bookingEndAddr);
                        }
                    }
                }

                // The pay button appears only for status "44" when the order number contains no
                // "B". It is checked before the rating button, so such an order offers payment
                // instead of rating.
                if (historyEntity.status.equals("44") && !historyEntity.orderNo.contains("B")) {
                    hisHolder.tv_item_his_to_evaluate.setVisibility(View.VISIBLE);
                    hisHolder.tv_item_his_to_evaluate.setText("支付");
                    hisHolder.tv_item_his_to_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Launched through mContext with request code 135, so the result goes
                            // to the hosting activity and not to mFragment.
                            PostPayActivity.startPostPayActivityForResult(mContext, historyEntity.orderNo, 135);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    // Hidden first, so it only shows again when the rating condition below holds.
                    hisHolder.tv_item_his_to_evaluate.setVisibility(View.GONE);
                    //........................判断服务类型。。。。。。。。。。
                    if (historyEntity.appraisalTag != null && historyEntity.appraisalTag.equals("0")) {

                        // appraisalTag "0" is the only value that turns this into the 待评价 button.
                        hisHolder.tv_item_his_to_evaluate.setVisibility(View.VISIBLE);
                        hisHolder.tv_item_his_to_evaluate.setText("待评价");
                        hisHolder.tv_item_his_to_evaluate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                // Picks the rating screen by service type: "10" opens the
                                // multi-order list with code 134, while daily trips open the daily
                                // completion screen and all others the driver rating screen, both
                                // with code 133.
                                if (historyEntity.serviceType.equals("10")) {
                                    //......多人.....多人.....
                                    Intent intent = new Intent(mContext, SeveralTripListActivity.class);
                                    intent.putExtra("multiOrderId", historyEntity.orderId);
                                    intent.putExtra("driverId", historyEntity.driverId);
                                    //注意这里的是mFragment
                                    mFragment.startActivityForResult(intent, 134);
                                } else {
                                    if (Constants.dailyTrip(historyEntity.serviceType)) {
                                        Intent intent = new Intent(mContext, DailyServiceCompleteActivity.class);
                                        intent.putExtra("charteredId", historyEntity.orderId).putExtra("charteredNo", historyEntity.orderNo);

                                        //注意这里的是mFragment
                                        mFragment.startActivityForResult(intent, 133);
                                    } else {
                                        Intent intent = new Intent(mContext, DriverRateActivity.class);
                                        intent.putExtra("orderNo", historyEntity.orderNo);
                                        intent.putExtra("driverId", historyEntity.driverId);
                                        // isBusiness is passed as true for every trip rated from
                                        // this list.
                                        intent.putExtra("isBusiness", true);
                                        //注意这里的是mFragment
                                        mFragment.startActivityForResult(intent, 133);
                                    }
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    } else {
                        hisHolder.tv_item_his_to_evaluate.setVisibility(View.GONE);
                    }
                }

                hisHolder.tv_item_his_service_status.setText(Constants.getStatus(mContext, historyEntity.status));
                boolean candelete = false;
                // The listener is rebuilt on each bind so it captures this row's position, and the
                // past index is recomputed from it when clicked.
                hisHolder.ll_item_his_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Same arithmetic as the binding above: position minus every current trip
                        // minus the two headers.
                        int hisIndex = position - currList.size() - currMutiList.size() - 2;
                        disPlayOrder(hisIndex);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                //只有取消订单和已完成订单才可删除
                if(historyEntity.status.equals("60")){
                    // Status "60" can always be deleted. Status "50" can be deleted only once
                    // appraisalTag is no longer "0", i.e. when the row no longer offers the rating
                    // button. Any other status cannot be deleted.
                    candelete = true;
                }else if (TextUtils.equals("50", historyEntity.status)) {
                    if (!TextUtils.equals("0", historyEntity.appraisalTag)) {
                        candelete = true;
                    }
                }
                // The row view, its position and the delete flag are handed to the inherited
                // mItemManger.
                mItemManger.bind(view, position, candelete);
                break;
        }
        return view;
    }

    /**
     * Compares the position with the current count c = currList.size() + currMutiList.size(): 0 is
     * the current header, 1 to c are current trips, c + 1 is the past header, and anything after
     * that is a past trip. With c = 0 the else branch gives the same result: position 1 is the
     * past header and positions from 2 are past trips.
     */
    @Override
    public int getItemViewType(int position) {
        //共使用到4张UI
        int type = CURRENT_HEADER;
        // With c = 2, positions 1 and 2 are current trips, 3 is the past header and 4 the first
        // past trip.
        if (currList.size() + currMutiList.size() > 0) {
            //根据个数展示当前行程...
            if (position == 0) {
                //当前行程header
                type = CURRENT_HEADER;
            } else if ((position > 0) && (position < (currList.size() + currMutiList.size() + 1))) {
                //当前行程中的item
                type = CURRENT_TRIP;
            } else if (position > 0 && position == (currList.size() + currMutiList.size() + 1)) {
                //历史行程header
                type = HISTORY_HEADER;
            } else {
                //历史行程中的item
                type = HISTORY_TRIP;
            }
        } else {
            //当前行程默认数据为零，一定展示当前行程header，所有途行程从position = 1 开始....
            if (position == 0) {
                //对应当前行程的header
                type = CURRENT_HEADER;
            } else if (position > 0 && position == (currList.size() + currMutiList.size()+1)) {
                //历史行程header
                type = HISTORY_HEADER;
            } else {
                //历史行程中的item
                type = HISTORY_TRIP;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type constant, 5, because ListView requires every type to be
        // below this count; six slots are reserved although only four kinds occur.
        return 6;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same view id is reported for every position, headers included.
        return R.id.swipe;
    }

    /**
     * Asks the server to remove the past trip at hisIndex and, on return code "0", drops it from
     * hisList and refreshes. Any other code, a request failure or an exception during the local
     * update shows the same failure toast. The id is read before the request, so later changes to
     * hisList do not change which order is sent.
     */
    private void disPlayOrder(final int hisIndex) {
        final String orderId = hisList.get(hisIndex).orderId;
        String orderType = "0";// 删除的订单类型 0 单次 1 包车 2 多人
        // Any service type other than "6", "7" or "10" keeps the default "0".
        switch (hisList.get(hisIndex).serviceType) {
            case "6":
            case "7": // 日包车 半日包车
                orderType = "1";
                break;

            case "10": // 多人
                orderType = "2";
                break;
        }
        HttpRequestHelper.displayOrder(orderId, orderType, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                // optString yields an empty string when returnCode is missing, which counts as a
                // failure.
                String returnCode = jsonObj.optString("returnCode");
                if (TextUtils.equals("0", returnCode)) {
                    //如果删除成功,刷新状态
                    try {
                        // The entry is removed locally before the listener runs.
                        // setDeletItemListener must be called before any delete; otherwise
                        // delete() throws inside this try and the failure toast is shown.
                        // The list may have been reloaded since the tap: the trip is found by its id.
                        for (int i = hisList.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(orderId, hisList.get(i).orderId)) {
                                // The loop walks backwards so a removal does not shift entries
                                // still to be checked; every entry with this id is removed.
                                hisList.remove(i);
                            }
                        }
                        mItemManger.closeAllItems();
                        deleteItem.delete();
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyHelper.showToastNomal(mContext, "删除失败");
                    }

                } else {
                    MyHelper.showToastNomal(mContext, "删除失败");
                }
            }

            @Override
            public void onFailed(String fail) {
                // A failed request shows the same toast as a rejected one and leaves hisList
                // unchanged.
                MyHelper.showToastNomal(mContext, "删除失败");

            }
        });
    }


    /**
     * Must be called before any delete can succeed; only one listener is kept, and a later call
     * replaces it.
     */
    public void setDeletItemListener(DeleteItem deleteItem){
        this.deleteItem = deleteItem;
    }

    /**
     * Implemented by the owner to react after a trip has been removed from hisList, before
     * notifyDataSetChanged runs.
     */
    public interface DeleteItem{
        public void delete();
    }

    /**
     * Cached in the header row's tag so a recycled header skips findViewById.
     */
    class CurrentHeaderHolder {
        LinearLayout ll_item_current_header;
    }

    /**
     * Serves both single and multi-day current trips; getView toggles the multi-day parts on each
     * bind.
     */
    class CurrentHolder {
        TextView tv_item_current_service_type;
        TextView tv_item_current_service_status;
        TextView tv_item_current_start_pos;
        LinearLayout ll_item_current_end_pos;
        TextView tv_item_current_end_pos;
        TextView tv_item_current_book_days;
        TextView tv_item_current_book_time;
        TextView tv_item_current_start_time;
        TextView tv_item_current_service_progress;
        TextView tv_item_current_contact;
        LinearLayout ll_item_current_contact;
        LinearLayout ll_item_current_start_time_container;
        LinearLayout ll_item_current_book_day_container;

    }

    /**
     * Cached in the past header row's tag, like the current header holder.
     */
    class HistoryHeaderHolder {
        LinearLayout ll_item_history_header;
    }

    /**
     * Views of a past trip row; ll_item_his_delete receives the delete click.
     */
    class HisHolder {
        TextView tv_item_his_service_type;
        TextView tv_item_his_service_status;
        TextView tv_item_his_start_pos;
        LinearLayout ll_item_his_end_pos;
        TextView tv_item_his_end_pos;
        TextView tv_item_his_fact_book_time;
        TextView tv_item_his_to_evaluate;
        TextView tv_item_his_book_cancel_time;
        TextView tv_item_his_delete;
        LinearLayout ll_item_his_delete;

    }

}
