/*
 * Draws mCount filled circles in one centred row. Each circle has a 3dp radius and the circles are
 * 8dp apart. The circle at index mSelected gets a different colour from the rest. setCount changes
 * the view's size and so requests layout, while setSelectPosition only redraws.
 */
package com.dalrelin.paxapp.view.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valmetor.gbpassenger.R;

/**
 * A row of count dots under the ad carousel, the selected one highlighted.
 */
public class IndicatorDotView extends View {
    private int mCount;
    private int mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;

    public IndicatorDotView(Context context) {
        super(context);
        init();
    }

    public IndicatorDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    /**
     * 设置点的数量及选中的点
     */
    public void setCount(int count, int selected) {
        mCount = count;
        mSelected = selected;
        requestLayout();
        invalidate();
    }

    public void setSelectPosition(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight()
                + mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // This is the centre of the first dot, placed half the spare width in, so the row stays
        // centred when the view is wider than measured.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A selected index outside 0 to count-1 leaves every dot in the plain colour.
            mPaint.setColor(getResources().getColor(i == mSelected ? R.color.btn_can_click_color : R.color.vcccccc));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
