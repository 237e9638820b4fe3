/*
 * Builds a month-paged calendar for choosing several trip days and posts the result as a
 * SelectSeveralDays event. initView reads the booking range and per-order limit from string extras
 * and creates one CalendarCard per month up to the last bookable day. The ViewPager keeps all
 * month pages alive. On OK the days are read from DateUtil.map, not from the cards, filtered,
 * sorted and posted with the serviceType from the intent.
 */
package com.dalrelin.paxapp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.data.SelectSeveralDays;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.view.CalendarCard;
import com.dalrelin.paxapp.view.CustomDate;
import com.dalrelin.paxapp.view.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 多日接送日期选择：按月分页的日历，各月共用 DateUtil.map 中的已选日期
 * daySize 为可预约的天数范围（从今天起），orderSize 为一单最多的天数
 */
public class ChooseDateActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private TextView mMonth;
    private List<CalendarCard> mCards = new ArrayList<>();
    private String serviceType;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_choose_date);
        ((TextView) findViewById(R.id.top_view_title)).setText("选择日期");
        mPager = (ViewPager) findViewById(R.id.vp_choose_date);
        mMonth = (TextView) findViewById(R.id.tv_choose_date_month);

        serviceType = getIntent().getStringExtra("serviceType");
        // The extras are strings parsed as doubles and then truncated, so "30" gives 30 and "7.5"
        // gives 7.
        int endLimit = (int) ConvertUtils.convert2Double(getIntent().getStringExtra("daySize"));
        int limitDay = (int) ConvertUtils.convert2Double(getIntent().getStringExtra("orderSize"));
        ((TextView) findViewById(R.id.tv_choose_date_hint)).setText("可预约" + endLimit + "天内的行程，每单最多" + limitDay + "天");

        // One page per month from this month to the month of the last bookable day.
        Calendar now = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, endLimit);
        // This counts calendar months inclusively. For example, from December with a last day in
        // the next January it gives (1) * 12 + 0 - 11 + 1 = 2 pages.
        int months = (last.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + last.get(Calendar.MONTH) - now.get(Calendar.MONTH) + 1;
        // Cell callbacks do nothing here because the chosen days are read from DateUtil.map when
        // OK is pressed.
        CalendarCard.OnCellClickListener listener = new CalendarCard.OnCellClickListener() {
            @Override
            public void clickDate(CustomDate changeDate) {
            }

            @Override
            public void changeDate(CustomDate changeDate) {
            }
        };
        for (int i = 0; i < months; i++) {
            // The page index i is passed as the month offset from the current month.
            CalendarCard card = new CalendarCard(this, i, endLimit, listener);
            card.setLimitDay(limitDay);
            // The pages share one map, so the per-order limit counts the days of every month.
            card.setCollectMap(DateUtil.map);
            mCards.add(card);
        }
        // A limit equal to the page count keeps every prebuilt card attached instead of destroying
        // and re-adding it while the user swipes.
        mPager.setOffscreenPageLimit(months);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mCards.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the prebuilt cards themselves, and the returned key is the view, which
                // is what isViewFromObject compares.
                container.addView(mCards.get(position));
                return mCards.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The month label starts on the first page and is updated by the page listener.
        showMonth(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(this);
        findViewById(R.id.btn_choose_date_ok).setOnClickListener(this);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonth(position);
            }
        });
    }

    private void showMonth(int position) {
        CustomDate date = mCards.get(position).mShowDate;
        // CustomDate months are 1-based, as the month - 1 in getChosenDays shows, so they print
        // directly.
        mMonth.setText(date.year + "年" + date.month + "月");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_choose_date_ok:
                ArrayList<Long> days = getChosenDays();
                // With no day chosen, a toast is shown and the screen stays open.
                if (days.size() == 0) {
                    MyHelper.showToastNomal(mContext, "请选择出行日期");
                    return;
                }
                EventBus.getDefault().post(new SelectSeveralDays(serviceType, days));
                finish();
                break;
        }
    }

    /**
     * The chosen days as midnight times, ascending; days not after today are left out.
     */
    private ArrayList<Long> getChosenDays() {
        ArrayList<Long> days = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        // Today is moved to 23:59:59, so a day at midnight passes the after check only from
        // tomorrow onward; today's own date is dropped.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        for (CalendarCard.Cell cell : DateUtil.map.values()) {
            Calendar day = Calendar.getInstance();
            // Clearing first means the set date is local midnight with zero milliseconds.
            day.clear();
            day.set(cell.date.year, cell.date.month - 1, cell.date.day);
            if (day.after(today)) {
                days.add(day.getTimeInMillis());
            }
        }
        // The map's iteration order is not relied on, and the times are sorted ascending.
        Collections.sort(days);
        return days;
    }
}
