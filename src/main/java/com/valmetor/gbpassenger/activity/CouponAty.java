/*
 * Shows the user's coupons for one status at a time, loaded from the server page by page. Tapping
 * a status tab calls showStatus, which resets the list and asks for page 1. The scroll listener
 * asks for the next page once the last row is visible, more coupons remain and no load is running.
 * Each loadPage call takes a new sequence number, and a reply whose number is no longer current is
 * dropped, so a slow reply for an old tab cannot be appended to the new one.
 */
package com.valmetor.gbpassenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.CouponQuerysAdapter;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.CouponQuerysBean;
import com.dalrelin.paxapp.helper.MyHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的优惠券: 按状态(2 未使用, 1 已使用, 3 已过期)分页列出 /coupons/queryCouponsList 的优惠券,
 * 滑到底部时加载下一页。
 */
public class CouponAty extends RootActivity implements View.OnClickListener {

    private static final int STATUS_USED = 1;
    private static final int STATUS_VALID = 2;
    private static final int STATUS_EXPIRED = 3;
    /**
     * Rows per page. With allCount 45, pages 1, 2 and 3 bring 20, 20 and 5 rows; the list size
     * then equals mAllCount and scrolling stops loading.
     */
    private static final int PAGE_LIMIT = 20;

    private TextView mTvValid;
    private TextView mTvUsed;
    private TextView mTvExpired;
    private TextView mTvEmpty;
    private ListView mLvCoupon;

    private ArrayList<CouponQuerysBean.ListBean> mList = new ArrayList<CouponQuerysBean.ListBean>();
    private CouponQuerysAdapter mAdapter;
    private int mStatus = STATUS_VALID;
    /**
     * Last page that loaded successfully; the next scroll load asks for mPage + 1.
     */
    private int mPage;
    /**
     * Total reported by the server for the current status. It is 0 after a reset, so no scroll
     * load can start before the first page has answered.
     */
    private int mAllCount;
    /**
     * Set while a load is outstanding so that repeated onScroll calls do not request the same page
     * again. Only the reply of the current load clears it.
     */
    private boolean mLoading;
    /** 加载的序号: 被新的加载取代的回复丢弃 */
    private int mLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mTvValid = (TextView) findViewById(R.id.tv_coupon_valid);
        mTvUsed = (TextView) findViewById(R.id.tv_coupon_used);
        mTvExpired = (TextView) findViewById(R.id.tv_coupon_expired);
        mTvEmpty = (TextView) findViewById(R.id.tv_coupon_empty);
        mLvCoupon = (ListView) findViewById(R.id.lv_coupon);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        mTvValid.setOnClickListener(this);
        mTvUsed.setOnClickListener(this);
        mTvExpired.setOnClickListener(this);
        mLvCoupon.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 ignores the empty list, the size check stops after the last
                // page, and mLoading blocks duplicate requests while the list keeps scrolling.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mList.size() < mAllCount && !mLoading) {
                    loadPage(mStatus, mPage + 1);
                }
            }
        });
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        initHeaderLayout("我的优惠券", null);
        mAdapter = new CouponQuerysAdapter(this, mList);
        mLvCoupon.setAdapter(mAdapter);
        showStatus(STATUS_VALID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_valid:
                showStatus(STATUS_VALID);
                break;
            case R.id.tv_coupon_used:
                showStatus(STATUS_USED);
                break;
            case R.id.tv_coupon_expired:
                showStatus(STATUS_EXPIRED);
                break;
        }
    }

    private void showStatus(int status) {
        mStatus = status;
        mTvValid.setTextColor(getResources().getColor(status == STATUS_VALID ? R.color.btn_can_click_color : R.color.second_text_color));
        mTvUsed.setTextColor(getResources().getColor(status == STATUS_USED ? R.color.btn_can_click_color : R.color.second_text_color));
        mTvExpired.setTextColor(getResources().getColor(status == STATUS_EXPIRED ? R.color.btn_can_click_color : R.color.second_text_color));
        // Rows, total and empty hint are reset before loading so the old status's rows never mix
        // with the new ones; tapping the current tab again also reloads from page 1.
        mList.clear();
        mAllCount = 0;
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(View.GONE);
        loadPage(status, 1);
    }

    private void loadPage(final int status, final int page) {
        final int load = ++mLoad;
        mLoading = true;
        HttpRequestHelper.getExpiredCoupon(page, PAGE_LIMIT, status, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                // 被新的加载(切换状态或再点当前状态)取代后到达的旧回复丢弃
                if (load != mLoad) {
                    return;
                }
                mLoading = false;
                String code = ((JSONObject) result).optString("returnCode");
                // A non-zero returnCode shows its message and leaves mPage and the list unchanged,
                // so the next scroll asks for the same page again.
                if (!"0".equals(code)) {
                    MyHelper.showToastNomal(CouponAty.this, Constants.returnCode(code));
                    return;
                }
                CouponQuerysBean bean = new Gson().fromJson(result.toString(), CouponQuerysBean.class);
                mPage = page;
                mAllCount = bean.allCount;
                if (bean.list != null) {
                    mList.addAll(bean.list);
                }
                mAdapter.notifyDataSetChanged();
                // The empty hint depends on the whole accumulated list, not just this page.
                mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String message) {
                if (load != mLoad) {
                    return;
                }
                mLoading = false;
                // A failed request shows the message for code "999"; since mLoading is cleared,
                // the next scroll retries the same page.
                MyHelper.showToastNomal(CouponAty.this, Constants.returnCode("999"));
            }
        });
    }
}
