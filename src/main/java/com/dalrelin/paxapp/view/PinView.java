/*
 * Draws two stacked 36dp pin images at the bottom of a 36 by 72 dp box and animates them as a
 * jumping pin. mAnimatorUp lifts the upper image by up to 30 pixels and back over 500 ms. Each
 * time it starts or repeats, it also starts mAnimatorDown, which after a 166 ms delay nudges the
 * lower image up by 10 pixels and back over 166 ms. Both animators are configured in
 * onFinishInflate, so the start and stop methods work only on a view inflated from XML.
 */
package com.dalrelin.paxapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valmetor.gbpassenger.R;

public class PinView extends FrameLayout {
    private ValueAnimator mAnimatorUp = new ValueAnimator();
    private ValueAnimator mAnimatorDown = new ValueAnimator();
    private ImageView mPinUpView;
    private ImageView mPinDownView;

    private final static long DURATION_VALUE = 500L;

    public PinView(Context context)
    {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // One params object is shared by both images, placing each 36dp square at bottom centre;
        // at density 2 that is 72 by 72 pixels.
        FrameLayout.LayoutParams lp = new LayoutParams(dip2px(36), dip2px(36));
        lp.gravity = Gravity.CENTER | Gravity.BOTTOM;

        mPinUpView = new ImageView(getContext());
        mPinUpView.setImageResource(R.drawable.pin_01);
        mPinUpView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPinUpView.setLayoutParams(lp);

        mPinDownView = new ImageView(getContext());
        mPinDownView.setImageResource(R.drawable.pin_02);
        mPinDownView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPinDownView.setLayoutParams(lp);

        // The lower image is added first so the upper image draws over it.
        addView(mPinDownView);
        addView(mPinUpView);

        initAnimationUp();
        initAnimationDown();
    }

    void initAnimationUp()
    {
        mAnimatorUp.setDuration(DURATION_VALUE);
        mAnimatorUp.setInterpolator(new DecelerateInterpolator());
        // The target is a plain object because the update listener reads the value back by the "y"
        // key and applies it itself.
        mAnimatorUp.setTarget(new Object());
        mAnimatorUp.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorUp.setRepeatCount(ValueAnimator.INFINITE);
        // Runs 0 to 30 and back to 0; the value is negated below so the pin rises and then falls.
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("y", 0, 30, 0);
        mAnimatorUp.setValues(holder);
        mAnimatorUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int y = (Integer) mAnimatorUp.getAnimatedValue("y");
                mPinUpView.setTranslationY(-y);
            }
        });

        mAnimatorUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPinUpView.setTranslationY(0);
                // Starting the lower image's hop here and on every repeat keeps one hop per jump
                // cycle.
                mAnimatorDown.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                mAnimatorDown.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPinUpView.setTranslationY(0);
            }
        });
    }

    private void initAnimationDown()
    {
        // 500 / 3 in long arithmetic is 166 ms, so the hop starts about a third into the jump and
        // lasts a third of it.
        mAnimatorDown.setDuration(DURATION_VALUE / 3);
        mAnimatorDown.setStartDelay(DURATION_VALUE / 3);

        mAnimatorDown.setTarget(new Object());
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("y", 0, 10, 0);
        mAnimatorDown.setValues(holder);
        mAnimatorDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int y = (Integer) mAnimatorDown.getAnimatedValue("y");
                mPinDownView.setTranslationY(-y);
            }
        });

        mAnimatorDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPinDownView.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPinDownView.setTranslationY(0);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent offers, the view always reports 36 by 72 dp.
        setMeasuredDimension(dip2px(36), dip2px(72));
    }

    public void startHappyJumping()
    {
        // Cancelling stops both animators and, through their onAnimationEnd listeners, resets any
        // running translation to 0 before the new jump.
        cancel();

        if (mAnimatorUp.isRunning() || mAnimatorUp.isStarted())
        {
            return;
        }

        // The start is posted to the view's queue, and a repeat count of 0 makes this a single
        // jump rather than the endless loop set up in initAnimationUp.
        post(new Runnable() {
            @Override
            public void run() {
                mAnimatorUp.setRepeatCount(0);
                mAnimatorUp.start();
            }
        });
    }

    public boolean isJumping() { return mAnimatorUp.isRunning() && mAnimatorUp.isStarted(); }

    public void stopJumping()
    {
        // Lets the current cycle finish instead of cutting it short; onAnimationEnd then puts the
        // upper image back at 0.
        mAnimatorUp.setRepeatCount(0);
    }

    public void cancel()
    {
        mAnimatorUp.cancel();
        mAnimatorDown.cancel();
    }

    private int dip2px(float dip)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
