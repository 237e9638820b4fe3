/*
 * Draws text with an outline by painting it twice. A hidden TextView, built from the same
 * attributes, uses a stroked paint, and this view draws the filled text over it. onMeasure copies
 * the text, size, max ems, gravity and padding into the outline view and measures it with the same
 * specs. onLayout gives the outline view the same bounds at the origin, and onDraw paints it first
 * so the fill covers the inner half of the stroke.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text is outlined: a second, stroked copy of the text (stroke colour and width)
 * is drawn under the filled text. Measures and draws without a window (map marker labels).
 */
public class StrokeTextView extends TextView {
    private final TextView mBorderText;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Building from the same attrs makes the outline's font and styling match the visible
        // text.
        mBorderText = new TextView(context, attrs);
        TextPaint paint = mBorderText.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStrokeColor(int color) {
        mBorderText.setTextColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        // Stroke width changes the outline's size, so layout is requested as well as a redraw.
        mBorderText.getPaint().setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        // setText is skipped when the text is unchanged, which avoids needless re-layout of the
        // outline view. Null text is still passed on.
        if (text == null || !text.equals(mBorderText.getText())) {
            mBorderText.setText(text);
        }
        mBorderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        mBorderText.setMaxEms(getMaxEms());
        mBorderText.setGravity(getGravity());
        mBorderText.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        mBorderText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds start at 0 because the outline draws on this view's canvas, which is already
        // translated to this view's origin.
        mBorderText.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBorderText.draw(canvas);
        super.onDraw(canvas);
    }
}
