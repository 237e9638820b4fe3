/*
 * Builds a horizontal row of centred TextView tabs inside the scroll view and highlights one of
 * them at a time. addTextTab replaces every tab and clears the no-auto-select set, so addNosmooth
 * must be called after it. A tap selects the tab first, unless its index is in that set, and then
 * reports the index to the listener. handlePageSelected recolours all tabs, bolds the chosen one
 * and scrolls so that tab sits centred.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Scrollable strip of text tabs on the home screen. A tap on a tab selects it and reports its
 * index; a tab flagged with addNosmooth only reports the tap, and is selected later through
 * handlePageSelected (after the caller's own check).
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private LinearLayout mTabStrip;
    private OnTabClickListener mOnTabClickListener;
    /**
     * These are the indices whose tap must not auto-select. addTextTab empties the set, so indices
     * added before it are lost.
     */
    private final Set<Integer> mNosmooth = new HashSet<Integer>();
    /**
     * The value -1 means no tab is selected, which is the state after an empty or null title
     * array.
     */
    private int mSelected = -1;

    public SmartTabLayout(Context context) {
        super(context);
        init(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content. Because fillViewport is on, the scroll view stretches the
        // strip to full width when the tabs are narrow, and each tab's weight of 1 shares out that
        // extra width.
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置tab文字，替换原有的tab
     */
    public void addTextTab(String[] titles) {
        mTabStrip.removeAllViews();
        mNosmooth.clear();
        mSelected = -1;
        if (titles == null) {
            return;
        }
        // This is 12dp of horizontal padding per side, for example 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // The loop index is copied into a final local because the anonymous listener can only
            // capture final locals.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight changes before the listener runs, so the listener already sees
                    // the tapped tab selected.
                    if (!mNosmooth.contains(position)) {
                        handlePageSelected(position, true);
                    }
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClicked(position);
                    }
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (titles.length > 0) {
            handlePageSelected(0, false);
        }
    }

    /**
     * 点击该tab时不自动选中，只回调点击 (-1 表示没有该tab，忽略)
     */
    public void addNosmooth(int position) {
        if (position >= 0) {
            mNosmooth.add(position);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * 选中某个tab并滚动到可见位置，不回调监听
     */
    public void handlePageSelected(int position, boolean smooth) {
        // Any index outside the current tabs is ignored without side effects, including -1 and
        // indices that were valid before the tabs were replaced by fewer.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // The cast holds because addTextTab is the only code that adds children, and it adds
            // only TextViews.
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.btn_can_click_color : R.color.first_text_color));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = mTabStrip.getChildAt(position);
        // This is the scroll x that centres the tab. For example, a tab with left 400 and width
        // 200 in a 1000px view gives 400 - 400 = 0. HorizontalScrollView clamps values outside its
        // scroll range.
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }
}
