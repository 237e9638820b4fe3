package com.dalrelin.paxapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The view layer through the first commit's CalendarCard (the multi-day date grid).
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
