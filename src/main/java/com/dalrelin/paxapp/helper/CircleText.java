/*
 * Draws an animated point on an AMap map: a solid centre dot, ripple circles that keep growing and
 * fading around it, a one-shot larger attack pulse, and a text label rendered to a bitmap marker
 * beside the dot. Every radius and label offset is a screen-pixel amount multiplied by the map's
 * scale per pixel. That is why onMapChange must be called as the camera moves, to keep the dot
 * size and the label's screen rectangle current. The rectangle and the right-or-left side flag
 * give callers the label's screen bounds. destory removes the circles and marker from the map and
 * nulls them, which the animator callbacks check for.
 */
package com.dalrelin.paxapp.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.Rectangle;
import com.dalrelin.paxapp.view.StrokeTextView;

import java.util.ArrayList;

/**
 * Description:地图上标下气泡扩散效果
 */

public class CircleText {
    /**
     * Number of ripple circles, each with its own animator started mDurationTime / mCircleCount ms
     * after the previous one; with 1 there is a single ripple and no stagger.
     */
    private int mCircleCount =1;
    /**
     * Dot and starting ripple radius in screen pixels; every map radius is this times the scale
     * per pixel, so it is re-applied whenever the zoom may have changed.
     */
    private final int radius = 6;
    private int mDelay;
    private int mDurationTime = 1000;
    private AMap mAMap;
    private AnimatorSet mAnimatorSet;
    private ArrayList<Circle> mCircleArrayList = new ArrayList<>();//扩散的圆
    private ArrayList<Animator> animatorList;
    private Context mContext;

    /**
     * Created hidden; destory sets it to null, so every animator callback checks it before
     * resizing.
     */
    private Circle mCenterCircle;

    private Circle mAttactCircle;
    private ValueAnimator mAttactCircleAnimator;

    private Marker textMarker;
    private LatLng circlePosition;
    /**
     * Snapshot of the styled text view, whose pixel size feeds updateRectangle, getWidth and
     * getHeight.
     */
    private final BitmapDescriptor mBitmapDescriptor;
    private boolean isShowRight = true;
    //是否显示在右边,右边:真，左边:假

    public CircleText(Context context, AMap mAMap, String circleText, LatLng circlePosition){
        this.mContext = context;
        this.mAMap = mAMap;
        this.circlePosition = circlePosition;
        //中心点
        mCenterCircle = mAMap.addCircle(new CircleOptions()
                .center(circlePosition)
                .fillColor(Color.argb(255, 255, 95, 91))//填充色
                .radius((radius) * mAMap.getScalePerPixel())//地理半径
                .zIndex(2000)
                .strokeColor(Color.argb(255, 255, 95, 91))//边框颜色
                .strokeWidth(0)
                .visible(false)
        );

        // Ripple setup follows the centre circle because startRipple copies that circle's
        // visibility (hidden here) onto the ripple circles, so the ripple runs unseen until
        // setVisable(true).
        initAnimation();
        startRipple();

        //文字
        StrokeTextView mTextView = new StrokeTextView(context);
        mTextView.setText(circleText);
        mTextView.setMaxEms(6);
        mTextView.setTextColor(Color.argb(255, 255, 95, 91));
        mTextView.setStrokeColor(Color.parseColor("#ffffff"));
        mTextView.setStrokeWidth(5);
        mTextView.setTextSize(12);

        mBitmapDescriptor = BitmapDescriptorFactory.fromView(mTextView);
        // The label starts hidden, east of the dot by 0.00012 times the scale per pixel in
        // longitude; the anchor set next pins its left-middle edge there, so the text extends
        // rightwards.
        textMarker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(circlePosition.latitude, circlePosition.longitude + 0.00012 * mAMap.getScalePerPixel() ))
                .zIndex(2000)
                .icon(mBitmapDescriptor)
                .visible(false)
        );
        textMarker.setAnchor(0, 0.5f);

        updateRectangle();
    }

    private Rectangle rectangle;//气泡矩阵位置信息
    private Point screenPoint;//气泡在屏幕上的坐标点
    /**
     * Computes the label's screen-pixel bounds from the marker's projected point, half the bitmap
     * height above and below it, with a radius-wide margin. Example on the right side: point (100,
     * 200) and a bitmap of 80 x 30 give left 94, right 180, top 185, bottom 215.
     */
    public void updateRectangle() {
        screenPoint = mAMap.getProjection().toScreenLocation(textMarker.getPosition());
        int left = screenPoint.x - radius;
        int right = left +  radius + mBitmapDescriptor.getWidth();

        int top = screenPoint.y - mBitmapDescriptor.getHeight() / 2;
        int bottom = top + mBitmapDescriptor.getHeight();
        // Left side mirrors this around screenPoint.x: the same numbers give left 14 and right
        // 106, with the 6-pixel margin on both ends.
        if (!isShowRight){
            left = screenPoint.x - mBitmapDescriptor.getWidth() - radius;
            right = screenPoint.x + radius;
        }
        // The same Rectangle is updated in place, so a reference obtained from getRectangle sees
        // later bounds.
        if (rectangle == null){
            rectangle = new Rectangle(left, right, bottom, top);
        }else {
            rectangle.left = left;
            rectangle.right = right;
            rectangle.bottom = bottom;
            rectangle.top = top;
        }
    }
    public void setShowRight(boolean showRight){
        isShowRight = showRight;

        resetMarkerPosition();
    }
    public boolean isShowRight(){
        return isShowRight;
    }

    public Rectangle getRectangle(){
        if (rectangle == null){
            updateRectangle();
        }
        return rectangle;
    }
    public Point getScreenPoint(){
        return screenPoint;
    }

    /**
     * Offsets the label 0.00016 times the current scale per pixel in longitude, negated for the
     * left side, and flips the anchor so the text grows away from the dot. The rectangle is not
     * recomputed here; it updates on the next updateRectangle or onMapChange.
     */
    private void resetMarkerPosition(){
        double just = 0.00016 * mAMap.getScalePerPixel();
        if (!isShowRight){
            just = -just;
            textMarker.setAnchor(1, 0.5f);
        }else {
            textMarker.setAnchor(0, 0.5f);
        }
        textMarker.setPosition(new LatLng(circlePosition.latitude, circlePosition.longitude + just));
    }

    public void onMapChangeFinish(){

    }
    /**
     * While the ripple set runs, each frame already resets the dot's radius for the current scale,
     * so this direct update is only needed when it is stopped.
     */
    public void onMapChange(){
        if (mAnimatorSet == null ||(!mAnimatorSet.isRunning())) {
            mCenterCircle.setRadius((radius ) * mAMap.getScalePerPixel());
        }

        updateRectangle();
    }

    public Marker getTextMarker(){
        return textMarker;
    }
    public int getWidth(){
        return mBitmapDescriptor == null ? 0 : mBitmapDescriptor.getWidth();
    }
    public int getHeight(){
        return mBitmapDescriptor == null ? 0 : mBitmapDescriptor.getHeight();
    }


    /**
     * Builds one endlessly repeating animator per ripple circle, growing it from radius to 20
     * pixels over mDurationTime ms, and groups them in mAnimatorSet so they start and cancel
     * together.
     */
    private void initAnimation() {
        // 1000 / 1 = 1000 ms, but circle i waits mDelay * i, so the only circle starts at once.
        mDelay = mDurationTime / mCircleCount;
        animatorList = new ArrayList<>();

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        for (int i = 0; i < mCircleCount; i++) {
            final Circle breatheCircle = mAMap.addCircle(new CircleOptions()
                    .center(circlePosition)
                    .fillColor(Color.argb(100, 255, 95, 91))//填充色
                    .radius((radius) * mAMap.getScalePerPixel())//地理半径
                    .zIndex(2000)
                    .strokeColor(Color.argb(100, 255, 95, 91))//边框颜色
                    .strokeWidth(0)
            );
            mCircleArrayList.add(breatheCircle);

            ValueAnimator mValueAnimator = ValueAnimator.ofFloat(radius, 20f);
            mValueAnimator.setDuration(mDurationTime);
            mValueAnimator.setStartDelay(mDelay * i);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mCurrentRadius = (float) animation.getAnimatedValue();
                    float realRadius = mCurrentRadius * mAMap.getScalePerPixel();
                    // Alpha fades linearly with size: 140 - 7 * 6 = 98 at the start, 140 - 7 * 20
                    // = 0 at full size.
                    int a = (int) (mCurrentRadius * (-7) + 140);
                    breatheCircle.setFillColor(Color.argb(a, 255, 95, 91));
                    breatheCircle.setStrokeColor(Color.argb(a, 255, 95, 91));
                    breatheCircle.setRadius(realRadius);
                    if (mCenterCircle != null) {
                        mCenterCircle.setRadius(radius * mAMap.getScalePerPixel());
                    }
                }
            });
            // On start and end the ripple circle drops back to the base radius at the current
            // scale.
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    breatheCircle.setRadius(radius * mAMap.getScalePerPixel());
                    if (mCenterCircle != null) {
                        mCenterCircle.setRadius(radius * mAMap.getScalePerPixel());
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    breatheCircle.setRadius(radius * mAMap.getScalePerPixel());
                    if (mCenterCircle != null) {
                        mCenterCircle.setRadius(radius * mAMap.getScalePerPixel());
                    }
                }
            });
            animatorList.add(mValueAnimator);
        }
        mAnimatorSet.playTogether(animatorList);
    }

    /**
     * 开始攻击效果
     */
    public void startAttactAnim() {
        // Circle and animator are built once; later calls only restart the animator.
        if (mAttactCircle == null) {
            mAttactCircle = mAMap.addCircle(new CircleOptions()
                    .center(circlePosition)
                    .fillColor(Color.argb(100, 255, 95, 91))//填充色
                    .radius((radius) * mAMap.getScalePerPixel())//地理半径
                    .strokeColor(Color.argb(100, 255, 95, 91))//边框颜色
                    .strokeWidth(0)
            );
            // One pass from radius to 50 pixels over 1000 ms, with no repeat set.
            mAttactCircleAnimator = ValueAnimator.ofFloat(radius, 50f);
            mAttactCircleAnimator.setDuration(1000);
            mAttactCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mCurrentRadius = (float) animation.getAnimatedValue();
                    float realRadius = mCurrentRadius * mAMap.getScalePerPixel();
                    // Alpha falls from 115 - 6 * 2.3 = 101 at the start to 115 - 50 * 2.3 = 0 at
                    // the end.
                    int a = (int) (115 - mCurrentRadius * 2.3);
                    if (mAttactCircle != null) {
                        mAttactCircle.setFillColor(Color.argb(a, 255, 95, 91));
                        mAttactCircle.setStrokeColor(Color.argb(a, 255, 95, 91));
                        mAttactCircle.setRadius(realRadius);
                    }

                    if (mCenterCircle != null) {
                        mCenterCircle.setRadius(radius * mAMap.getScalePerPixel());
                    }
                }
            });

            // Shows the circle as the pulse begins and hides it with radius 0 when it ends; an
            // Android cancel also ends an animator, so stopAttactAnim passes through here too.
            mAttactCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setAttactCircleVisable(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setAttactCircleVisable(false);
                }
            });
        }
        // The ripple stays stopped after the pulse until startRipple is called again.
        stopRipple();

        if (!mAttactCircleAnimator.isStarted() || !mAttactCircleAnimator.isRunning()) {
            mAttactCircleAnimator.start();
        }
    }

    public void stopAttactAnim(){
        setAttactCircleVisable(false);
        if (mAttactCircleAnimator != null){
            mAttactCircleAnimator.cancel();
        }
    }

    //暂停波纹
    public void cancelRipple(){
        if (mAnimatorSet != null){
            mAnimatorSet.cancel();
        }
    }

    //启动波纹
    public void startRipple(){
        // Cancelling first makes a ripple already in progress restart from the beginning;
        // visibility then follows the centre dot.
        cancelRipple();
        if(mCenterCircle != null){
            setRipplVisable(mCenterCircle.isVisible());
        }
        //避免已经开启动画的又被重新开启
        if (mAnimatorSet != null && !mAnimatorSet.isRunning() && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }
    //停止波纹
    public void stopRipple(){
        cancelRipple();
        setRipplVisable(false);
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    //设置波纹的显示状态
    public void setRipplVisable(boolean flag){
        // Hiding also zeroes each radius; showing sets none, so a shown circle keeps radius 0
        // until the next frame or onAnimationStart resizes it.
        for (Circle circle : mCircleArrayList) {
            circle.setVisible(flag);
            if (!flag){
                circle.setRadius(0);
            }
        }
    }
    //设置攻击圆的显示状态
    public void setAttactCircleVisable(boolean flag){
        if (mAttactCircle != null){
            mAttactCircle.setVisible(flag);
            if (!flag){
                mAttactCircle.setRadius(0);
            }
        }
    }

    //移除全部扩散的圆
    private void removeCircleList(){
        for(Circle circle : mCircleArrayList){
             circle.remove();
        }
    }

//  设置全部显示状态
    public void setVisable(boolean isDrawLable){
        // The text marker is not affected.
        if (mCenterCircle != null){
            mCenterCircle.setVisible(isDrawLable);
        }
        setAttactCircleVisable(isDrawLable);
        setRipplVisable(isDrawLable);
    }
//  设置中间点显示状态
    public void setCenterVisable(boolean isDrawLable){
        if (mCenterCircle != null){
            mCenterCircle.setVisible(isDrawLable);
        }
    }

    //销毁动画
    public void destory(){
        // Stops the ripple before removing its circles, then removes and nulls the dot, attack
        // circle and label.
        cancelRipple();
        removeCircleList();
        if (mCenterCircle != null) {
            mCenterCircle.remove();
            mCenterCircle = null;
        }
        if (mAttactCircle != null){
            mAttactCircle.remove();
            mAttactCircle = null;
        }
        if (textMarker != null){
            textMarker.remove();
            textMarker = null;}
    }
}
