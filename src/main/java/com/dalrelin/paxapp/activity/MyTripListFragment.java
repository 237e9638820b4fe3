/*
 * Lists a rider's trips in three groups fed to one adapter: current trips, several-day trips and
 * paged history. On each resume, refresh reads the current and several-day trips and, once they
 * arrive, the first history page. Scrolling to the bottom then asks for the next page while
 * mHasMore holds and no read is running (mLoading). A tap opens a screen chosen by the item's
 * group and service type. The lists are owned here and filled in place; the adapter shows each
 * change after notifyDataSetChanged.
 */
package com.dalrelin.paxapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.MyTripAdapter1;
import com.dalrelin.paxapp.bean.CurrentTrip;
import com.dalrelin.paxapp.bean.HistoryTrip;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: MyTripListFragment
 * @Description: 我的行程列表（MySelfTripActivity 内）：当前行程、多日接送、历史行程（分页），每次回到列表时刷新
 */
@NBSInstrumented
public class MyTripListFragment extends Fragment {

    /**
     * 评价（DriverRateActivity、DailyServiceCompleteActivity）与多日行程（SeveralTripListActivity）
     */
    public static final int REQUEST_RATE = 133;
    public static final int REQUEST_SEVERAL = 134;
    /**
     * History page size; a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * "1" personal, "2" institution orders.
     */
    private String type;
    private final List<CurrentTrip.CurrentTripListEntity> currList = new ArrayList<CurrentTrip.CurrentTripListEntity>();
    private final List<CurrentTrip.MultiTripListEntity> multiList = new ArrayList<CurrentTrip.MultiTripListEntity>();
    private final List<HistoryTrip.HistoryTripListEntity> hisList = new ArrayList<HistoryTrip.HistoryTripListEntity>();
    private MyTripAdapter1 mAdapter;
    private TextView mTip;
    /**
     * Last history page loaded; the scroll listener asks for mPage + 1.
     */
    private int mPage = 1;
    private boolean mHasMore;
    /**
     * Blocks a second read while one runs: set when a read starts, cleared when it answers.
     */
    private boolean mLoading;

    public static MyTripListFragment newInstance(String type) {
        MyTripListFragment fragment = new MyTripListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type falls back to "1" (personal) when there are no arguments or no such key.
        type = getArguments() == null ? "1" : getArguments().getString("type", "1");
        View view = inflater.inflate(R.layout.fragment_my_trip, container, false);
        mTip = (TextView) view.findViewById(R.id.tv_my_trip_tip);
        mTip.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.lv_my_trip);
        // The adapter is built over the three lists held here, which are later cleared and
        // refilled in place.
        mAdapter = new MyTripAdapter1(getActivity(), currList, multiList, hisList, this);
        mAdapter.setDeletItemListener(new MyTripAdapter1.DeleteItem() {
            @Override
            public void delete() {
                // Deleting only shows a toast here; the lists are reread on the next refresh.
                MyHelper.showToastNomal(getActivity(), "删除成功");
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // openTrip decides what to open from the class of the item at this position.
                openTrip(mAdapter.getItem(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row in sight loads the next page of history.
                if (mHasMore && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // E.g. with 20 rows, 12 scrolled past and 8 visible, 12 + 8 >= 20 asks for
                    // page mPage + 1.
                    getHistory(mPage + 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after each screen a trip opened (rating 133, several days 134, paying 135 through
        // the activity, the detail): they change the trips.
        refresh();
    }

    /**
     * Reads the current trips, then the first page of history.
     */
    public void refresh() {
        // Set before the request, so a scroll can't start a history read while the current trips
        // load; the history read that follows clears it.
        mLoading = true;
        HttpRequestHelper.getCurrentTripList(PaxApp.PF.getToken(), type, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                // Replies that arrive after the fragment has left its activity are dropped.
                if (!isAdded()) {
                    return;
                }
                CurrentTrip trip = new Gson().fromJson(obj.toString(), CurrentTrip.class);
                // A non-zero code stops here: the lists keep their old rows and no history is
                // read.
                if (!"0".equals(trip.returnCode)) {
                    mLoading = false;
                    MyHelper.showToastNomal(getActivity(), Constants.returnCode(trip.returnCode));
                    return;
                }
                // Cleared only after a good reply, so a failed read keeps the old rows.
                currList.clear();
                multiList.clear();
                if (trip.currentTripList != null) {
                    currList.addAll(trip.currentTripList);
                }
                if (trip.multi != null) {
                    multiList.addAll(trip.multi);
                }
                mTip.setText(trip.tip);
                // The tip row shows only when the reply carries text.
                mTip.setVisibility(TextUtils.isEmpty(trip.tip) ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                // History is read only after the current trips, so every refresh restarts paging
                // from page 1.
                getHistory(1);
            }

            @Override
            public void onFailed(String msg) {
                mLoading = false;
                if (isAdded()) {
                    MyHelper.showToastNomal(getActivity(), "请检查您的网络状态!");
                }
            }
        });
    }

    private void getHistory(final int page) {
        mLoading = true;
        HttpRequestHelper.getHistoryTripList(PaxApp.PF.getToken(), type, page, PAGE_SIZE, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                // Cleared before the isAdded check, so a reply after detaching still unblocks
                // reads.
                mLoading = false;
                if (!isAdded()) {
                    return;
                }
                HistoryTrip trip = new Gson().fromJson(obj.toString(), HistoryTrip.class);
                if (!"0".equals(trip.returnCode)) {
                    return;
                }
                // Page 1 replaces the history; later pages append to it.
                if (page == 1) {
                    hisList.clear();
                }
                int count = trip.historyTripList == null ? 0 : trip.historyTripList.size();
                if (count > 0) {
                    hisList.addAll(trip.historyTripList);
                }
                mPage = page;
                // A full page may be followed by more: 20 rows keep paging on, 7 rows end it. A
                // failed code returns earlier and leaves mPage and mHasMore as they were.
                mHasMore = count >= PAGE_SIZE;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                mLoading = false;
            }
        });
    }

    /**
     * A tap on a trip: several-days orders show their days, charters their cars, other orders
     * their detail.
     */
    private void openTrip(Object item) {
        String serviceType;
        String orderId;
        String orderNo;
        if (item instanceof CurrentTrip.MultiTripListEntity) {
            CurrentTrip.MultiTripListEntity multi = (CurrentTrip.MultiTripListEntity) item;
            // Several-day entries carry no service type of their own, so they are given "10" to
            // reach SeveralTripListActivity.
            serviceType = "10";
            orderId = multi.multiOrderId;
            orderNo = multi.multiOrderNo;
        } else if (item instanceof CurrentTrip.CurrentTripListEntity) {
            CurrentTrip.CurrentTripListEntity current = (CurrentTrip.CurrentTripListEntity) item;
            serviceType = current.serviceType;
            orderId = current.orderId;
            orderNo = current.orderNo;
        } else if (item instanceof HistoryTrip.HistoryTripListEntity) {
            HistoryTrip.HistoryTripListEntity history = (HistoryTrip.HistoryTripListEntity) item;
            serviceType = history.serviceType;
            orderId = history.orderId;
            orderNo = history.orderNo;
        } else {
            return;
        }
        if ("10".equals(serviceType)) {
            startActivityForResult(new Intent(getActivity(), SeveralTripListActivity.class)
                    .putExtra("multiOrderId", orderId).putExtra("driverId", ""), REQUEST_SEVERAL);
        } else if (Constants.dailyTrip(serviceType)) {
            startActivityForResult(new Intent(getActivity(), DailyServiceCompleteActivity.class)
                    .putExtra("charteredId", orderId).putExtra("charteredNo", orderNo), REQUEST_RATE);
        } else {
            // Every other trip opens the detail screen without a request code; the refresh in
            // onResume covers its return.
            MyOrderTripActivty.show(getActivity(), orderNo, orderId, false);
        }
    }
}
