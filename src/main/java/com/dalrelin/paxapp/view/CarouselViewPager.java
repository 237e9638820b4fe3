/*
 * Auto-advance runs through one Runnable posted on the view itself. Each run moves one page,
 * wrapping to the first after the last, but only when resumed, untouched and holding more than one
 * page; it then posts itself again. schedule always removes a pending run before posting, so at
 * most one is queued, and it posts only in RESUME.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrelin.paxapp.adapter.CarouselPagerAdapter;

/**
 * Ad carousel: moves to the next page every few seconds while running. setLifeCycle(0) runs it
 * (onResume), 1 pauses it (onPause), 2 stops it for good (onDestroy). A finger on it holds it.
 */
public class CarouselViewPager extends ViewPager {
    public static final int RESUME = 0;
    public static final int PAUSE = 1;
    public static final int DESTROY = 2;
    private static final long INTERVAL = 4000;

    /**
     * Starts paused, so no page moves until setLifeCycle(RESUME) is called.
     */
    private int mLifeCycle = PAUSE;
    private boolean mTouching;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (mLifeCycle == RESUME && !mTouching && adapter != null && adapter.getCount() > 1) {
                // With 5 pages and page 4 showing, (4 + 1) % 5 = 0 scrolls back to the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Rescheduled even when the move was skipped, so a touch or a single page only delays
            // the next tick.
            schedule();
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifeCycle(int lifeCycle) {
        // DESTROY is final: later calls are ignored, so a stray resume cannot restart the timer.
        if (mLifeCycle == DESTROY) {
            return;
        }
        mLifeCycle = lifeCycle;
        removeCallbacks(mNextPage);
        schedule();
    }

    private void schedule() {
        removeCallbacks(mNextPage);
        if (mLifeCycle == RESUME) {
            postDelayed(mNextPage, INTERVAL);
        }
    }

    /**
     * An endless adapter starts in the middle, on a page showing the first item, so the user can
     * also swipe backwards.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CarouselPagerAdapter) {
            int visual = ((CarouselPagerAdapter) adapter).getCountOfVisual();
            int count = adapter.getCount();
            // Moves to the largest multiple of visual not above the middle page; with count 1000
            // and visual 3, middle is 500 and 500 - 500 % 3 = 498.
            if (visual > 1 && count > visual) {
                int middle = count / 2;
                setCurrentItem(middle - middle % visual, false);
            }
        }
        // A new adapter restarts the four-second wait.
        schedule();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releasing restarts the full interval from this point, so the page does not jump
            // right after the finger lifts.
            mTouching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run; nothing reposts it on reattach until setLifeCycle, setAdapter or
        // a touch release calls schedule.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
