/*
 * Builds a swipe-to-reveal container on ViewDragHelper. The helper captures and clamps drags of
 * the surface, settles it fully open or fully closed on release, and advances that animation
 * through computeScroll. mSurfaceLeft keeps the surface offset across layouts so onLayout can
 * restore it. mOpen changes only through setOpenState, which notifies the listener on each real
 * change, except when open is called before layout. Touch tracking records whether a gesture
 * passed the touch slop, so that only an unmoved tap triggers the close or click behaviour.
 */
package com.valmetor.gbpassenger.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row. The last child is the surface; the child before it is the bottom view
 * (e.g. a delete button), laid out at the right edge under the surface. Dragging the surface to
 * the left opens the row by the bottom view's width. A tap on an enabled row closes it when open,
 * else clicks the list item it belongs to.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * onStartOpen fires when the drag helper first moves the surface left of offset 0, during a
     * drag or a smooth slide.
     */
    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private ViewDragHelper mDragHelper;
    private OnSwipeListener mListener;
    private boolean mSwipeEnabled = true;
    private boolean mOpen;
    /** open(false) before the first layout: applied in onLayout */
    private boolean mPendingOpen;
    /**
     * Last known left of the surface, kept between -getDragDistance() and 0, where 0 means closed;
     * onLayout places the surface from it.
     */
    private int mSurfaceLeft;
    private float mDownX;
    private float mDownY;
    /**
     * True once the current gesture has moved past the touch slop on either axis; it decides
     * whether ACTION_UP counts as a tap.
     */
    private boolean mMoved;
    private int mTouchSlop;

    public SwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface child can be dragged, and nothing can be dragged while swiping
                // is disabled.
                return mSwipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper treat horizontal movement as a drag; with no
                // visible bottom view it is 0.
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps to the open range: with an 80px bottom view, a drag to -120 stops at -80
                // and any drag to the right stops at 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (mSurfaceLeft == 0 && left < 0 && mListener != null) {
                    mListener.onStartOpen(SwipeLayout.this);
                }
                mSurfaceLeft = left;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Once the surface moves, the parent, such as a list, is asked not to take
                    // over the gesture for scrolling.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int distance = getDragDistance();
                // A leftward fling opens and a rightward fling closes; with no velocity the
                // halfway point decides, so with a distance of 80 a release at -41 opens and one
                // at -40 closes.
                boolean open = xvel < 0 || (xvel == 0 && mSurfaceLeft < -distance / 2);
                mDragHelper.settleCapturedViewAt(open ? -distance : 0, getPaddingTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Open state is committed only when motion stops, so listeners see onOpen or
                // onClose once per settle.
                if (state == ViewDragHelper.STATE_IDLE) {
                    setOpenState(mSurfaceLeft != 0);
                }
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open(boolean smooth) {
        // mOpen is set directly here, so a deferred open fires no onOpen callback.
        if (getBottomView() != null && getDragDistance() == 0) {
            mPendingOpen = true;
            mOpen = true;
            return;
        }
        moveSurface(-getDragDistance(), smooth);
    }

    public void close(boolean smooth) {
        // Clearing the flag stops a deferred open from being applied on the next layout.
        mPendingOpen = false;
        moveSurface(0, smooth);
    }

    private void moveSurface(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already in place, and the code then
        // falls through to the immediate move, which still updates the state.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, left, getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Any running drag or settle is cancelled before the view is moved directly; requestLayout
        // lets onLayout place the surface again from mSurfaceLeft.
        mDragHelper.abort();
        surface.offsetLeftAndRight(left - surface.getLeft());
        mSurfaceLeft = left;
        setOpenState(left != 0);
        requestLayout();
    }

    private void setOpenState(boolean open) {
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        if (mListener != null) {
            if (open) {
                mListener.onOpen(this);
            } else {
                mListener.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // The drag distance is the bottom view's measured width, which is 0 while that view is
        // gone or not yet measured.
        return bottom == null || bottom.getVisibility() == GONE ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        View bottomView = getBottomView();
        if (bottomView != null) {
            int bw = bottomView.getMeasuredWidth();
            bottomView.layout(width - getPaddingRight() - bw, getPaddingTop(),
                    width - getPaddingRight(), getPaddingTop() + bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            if (mPendingOpen) {
                mSurfaceLeft = -getDragDistance();
                mPendingOpen = false;
            }
            // Clamping again keeps a stale offset valid if the bottom view became narrower: an
            // offset of -80 with a new width of 60 places the surface at -60.
            int offset = Math.max(-getDragDistance(), mSurfaceLeft);
            mSurfaceLeft = offset;
            surface.layout(getPaddingLeft() + offset, getPaddingTop(),
                    getPaddingLeft() + offset + surface.getMeasuredWidth(),
                    getPaddingTop() + surface.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        trackTap(ev);
        // trackTap runs before the helper, so mMoved is reset on ACTION_DOWN even when a child
        // ends up handling the gesture.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        trackTap(event);
        mDragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mMoved) {
            if (mOpen) {
                close(true);
            } else {
                performAdapterViewItemClick();
            }
        }
        // Returning true claims every event of the gesture, so the ACTION_UP needed for the tap
        // check arrives here.
        return true;
    }

    private void trackTap(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                break;
            default:
                break;
        }
    }

    private void performAdapterViewItemClick() {
        View row = this;
        ViewParent parent = getParent();
        // The walk stops at the AdapterView's direct child, and that child is passed as the row to
        // performItemClick.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            }
        }
    }
}
