/*
 * Draws the image through a rounded-rectangle clip. The corner radius is 6dp, converted to pixels
 * once when the view is built. onDraw rebuilds the clip path from the current view size on every
 * frame, then lets ImageView draw inside it.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Ad image clipped to a rectangle with rounded corners (6dp).
 */
public class RoundRectImageView extends ImageView {
    private static final int RADIUS_DP = 6;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundRectImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The radius is in pixels, so a density of 3.0 gives 18px.
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Building the rectangle from getWidth and getHeight on each draw means a size change
        // needs no separate hook.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
