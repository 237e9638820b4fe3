package com.dalrelin.paxapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The view layer through the first commit's CalendarCard (the multi-day date grid) and pull list.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewLayerTest {

    /**
     * Next month with an end limit beyond it: every day of it is choosable. A limit of two days
     * takes the first two taps and refuses the third with the toast.
     */
    @Test
    public void calendarCardSelectsDaysUpToItsLimitAndRefusesOneMore() {
        Context context = RuntimeEnvironment.getApplication();
        final List<CustomDate> clicked = new ArrayList<CustomDate>();
        CalendarCard card = new CalendarCard(context, 1, 100, new CalendarCard.OnCellClickListener() {
            @Override
            public void clickDate(CustomDate date) {
                clicked.add(date);
            }

            @Override
            public void changeDate(CustomDate date) {
            }
        });
        HashMap<String, CalendarCard.Cell> collect = new HashMap<String, CalendarCard.Cell>();
        card.setCollectMap(collect);
        card.setLimitDay(2);
        card.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 700, card.getMeasuredHeight());

        CustomDate shown = card.mShowDate;
        int first = DateUtil.getWeekDayFromDate(shown.year, shown.month);
        tapDay(card, first, 1);
        tapDay(card, first, 2);
        tapDay(card, first, 3);

        assertEquals(3, clicked.size());
        assertEquals(new CustomDate(shown.year, shown.month, 3), clicked.get(2));
        assertEquals(2, card.list.size());
        assertEquals(2, collect.size());
        assertTrue(collect.containsKey(new CustomDate(shown.year, shown.month, 1).toString()));
        assertTrue(collect.containsKey(new CustomDate(shown.year, shown.month, 2).toString()));
        assertFalse(collect.containsKey(new CustomDate(shown.year, shown.month, 3).toString()));
        assertNotNull(ShadowToast.getLatestToast());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast);
        assertEquals("抱歉，当前最多支持2天以内行程。", toast.getText().toString());

        // after sliding on, a tap reports the day shown at that place now (the cell at row 2,
        // column 3 lies in the month whatever its first weekday)
        tapDay(card, 0, 18);
        card.rightSlide();
        card.update(false, 0, 0);
        tapDay(card, 0, 18);
        assertEquals(new CustomDate(shown.year, shown.month, 18 - DateUtil.getWeekDayFromDate(shown.year, shown.month)),
                clicked.get(clicked.size() - 1));
    }

    /**
     * A card as a layout builds it has no listener. Sliding on to a month of six week rows builds
     * its last day; a refill after sliding back lists a picked day once, so one tap takes it back;
     * a month of fewer rows is measured shorter again.
     */
    @Test
    public void calendarCardWithoutAListenerFollowsTheMonthsItSlidesTo() {
        DateUtil.map.clear();
        CalendarCard card = new CalendarCard(RuntimeEnvironment.getApplication());
        try {
            card.setCollectMap(DateUtil.map);
            card.setLimitDay(40);
            card.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            CustomDate shown = card.mShowDate;
            do {
                card.rightSlide();
            } while (DateUtil.getWeekCounts(shown.year, shown.month) < 6);
            card.update(false, 0, 0);
            int first = DateUtil.getWeekDayFromDate(shown.year, shown.month);
            int last = DateUtil.getMonthDays(shown.year, shown.month);
            CustomDate lastDay = new CustomDate(shown.year, shown.month, last);
            tapDay(card, first, last);
            assertEquals(1, card.list.size());
            assertTrue(DateUtil.map.containsKey(lastDay.toString()));

            card.rightSlide();
            card.leftSlide();
            card.update(false, 0, 0);
            tapDay(card, first, last);
            assertTrue(card.list.isEmpty());
            assertFalse(DateUtil.map.containsKey(lastDay.toString()));

            do {
                card.rightSlide();
            } while (DateUtil.getWeekCounts(shown.year, shown.month) == 6);
            card.update(false, 0, 0);
            card.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(DateUtil.getWeekCounts(shown.year, shown.month) * 75, card.getMeasuredHeight());
        } finally {
            DateUtil.map.clear();
        }
    }

    /**
     * The pull list refreshes on a pull down past its header, and loads more on a push up past its
     * footer at the end; each pull starts once more only after the last one was completed.
     */
    @Test
    public void pullRefreshListViewRefreshesAndLoadsMoreOncePerCompletedPull() {
        Context context = RuntimeEnvironment.getApplication();
        int[] refreshes = {0};
        int[] loads = {0};
        PullRefreshListView refreshing = new PullRefreshListView(context, Robolectric.buildAttributeSet().build());
        refreshing.setOnRefreshListener(() -> refreshes[0]++);
        drag(refreshing, 100, 150, 700);
        // a late completion of a load, not of this refresh, leaves the refresh running
        refreshing.onRequestMoreDataComplete();
        drag(refreshing, 100, 150, 700);
        assertEquals(1, refreshes[0]);
        refreshing.onRefreshComplete();
        drag(refreshing, 100, 150, 700);
        assertEquals(2, refreshes[0]);

        PullRefreshListView loading = new PullRefreshListView(context, Robolectric.buildAttributeSet().build());
        loading.setOnRequestMoreDataListener(new PullRefreshListView.OnRequestMoreDataListener() {
            @Override
            public boolean hasMoreData() {
                return true;
            }

            @Override
            public void onRequestMoreData() {
                loads[0]++;
            }

            @Override
            public String getPromptMessage(int message) {
                return null;
            }
        });
        // the list has come to rest at its end
        loading.onScrollStateChanged(loading, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        drag(loading, 700, 650, 100);
        drag(loading, 700, 650, 100);
        assertEquals(1, loads[0]);
        loading.onRequestMoreDataComplete();
        drag(loading, 700, 650, 100);
        assertEquals(2, loads[0]);
    }

    /** A finger down at y, moved a little to the next y, then far to the last, and lifted. */
    private static void drag(View view, float from, float near, float to) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, near, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Taps the cell of the given day of the shown month (7 columns, rows 0.75 of a cell wide). */
    private static void tapDay(CalendarCard card, int firstColumn, int day) {
        int position = firstColumn + day - 1;
        float cell = 700 / 7;
        float x = (position % 7 + 0.5f) * cell;
        float y = (position / 7 + 0.5f) * (int) (cell * 0.75);
        long now = SystemClock.uptimeMillis();
        card.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
