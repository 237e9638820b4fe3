/*
 * Forces vertical orientation and, once the children have drawn, draws a line across the padded
 * width at the top edge of each visible child except the first. The lines therefore sit on top of
 * the children and act as separators between the visible rows only.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valmetor.gbpassenger.R;

/**
 * Vertical container of the multi-button dialog: draws a thin line between its visible children.
 */
public class LineLinearLayout extends LinearLayout {
    private Paint mLinePaint;

    public LineLinearLayout(Context context) {
        super(context);
        init();
    }

    public LineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.vcccccc));
        // The line is half the screen density wide but at least 1 px: density 3 gives 1.5 px,
        // density 1 gives 1 px.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density / 2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden or gone children get no line, so hiding a button does not leave a doubled
            // separator.
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // The first visible child gets no line above it; each later one gets a line at its
            // top.
            if (!first) {
                float y = child.getTop();
                canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mLinePaint);
            }
            first = false;
        }
    }
}
