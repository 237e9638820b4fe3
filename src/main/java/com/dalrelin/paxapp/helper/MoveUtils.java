/*
 * Singleton helper that animates a marker from one point to another: a rotation to face the new
 * point, then a linear translate to it. moveLooper hands the work to a five-thread pool, and that
 * thread only posts back to the main looper. On the main thread the heading comes from getAngle
 * and drives a 200 ms ValueAnimator rotation. Its evaluator turns the short way round. When the
 * rotation ends, startMoveAnimator glides the marker to endPoint for the heartbeat time minus
 * those 200 ms. getSlope, getInterception and getAngle treat longitude as x and latitude as y on a
 * flat line.
 */
package com.dalrelin.paxapp.helper;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.valmetor.gbpassenger.PaxApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoveUtils {
    public interface RotateAnimatorCallback {
        void callBack();
    }

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static MoveUtils carMoveUtils = null;

    /**
     * 汽车行驶时间
     */
    private long totalTime = 3000;
    private ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(5);

    //处理handler
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MoveUtils() {
    }

    /**
     * 获取单例
     */
    public static MoveUtils getInstance() {
        if (carMoveUtils == null) {
            synchronized (MoveUtils.class) {
                if (carMoveUtils == null) {
                    carMoveUtils = new MoveUtils();
                }
            }
        }
        return carMoveUtils;
    }

    /**
     * 计算角度（正北为0度，顺时针为正）
     */
    public double getAngle(LatLng startPoint, LatLng endPoint) {
        double slope = getSlope(startPoint, endPoint);
        //两个经纬度点斜率无穷大，故为同一经度，不是0度就是180度
        if (slope == Double.MAX_VALUE) {
            //同一纵坐标
            if (endPoint.latitude >= startPoint.latitude) {
                return 0.0;
            }
            return 180.0;
        }
        //各种象限分开处理
        float deltAngle = 0;
        // atan covers only two quadrants. When the longitude decreases (heading west),
        // the direction is flipped by adding 180.
        if (endPoint.longitude - startPoint.longitude < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // 返回的结果为正北方向的顺时针夹角
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * 根据点和斜率算取截距
     */
    private double getInterception(double slope, LatLng point) {
        // Intercept b of lat = slope * lon + b through the given point.
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * 计算斜率
     */
    private double getSlope(LatLng startPoint, LatLng endpoint) {
        // 是否属于垂直状态
        if (endpoint.longitude == startPoint.longitude) {
            // Same longitude would divide by zero, so Double.MAX_VALUE stands for a vertical line.
            return Double.MAX_VALUE;
        }
        double slope = (endpoint.latitude - startPoint.latitude)
                / (endpoint.longitude - startPoint.longitude);
        return slope;
    }

    /**
     * 沿两点间直线插值经纬度
     */
    private class MyTypeEvaluator implements TypeEvaluator<LatLng> {

        // fraction = t / duration
        @Override
        public LatLng evaluate(float fraction, LatLng startValue,
                               LatLng endValue) {
            // Latitude steps linearly with fraction, and longitude is solved from the line through
            // both points. On a shared longitude, the longitude stays fixed; on a shared latitude,
            // it moves linearly with fraction.
            LatLng point = null;
            double latitude = endValue.latitude - startValue.latitude;
            getAngle(startValue, endValue);
            double slope = getSlope(startValue, endValue);
            double intercept = getInterception(slope, startValue);
            double x = startValue.latitude + fraction * (latitude);
            double y ;
            if (slope == Double.MAX_VALUE) {
                y = startValue.longitude;
                point = new LatLng(x, y);
            }else if (slope == 0) {
                y = startValue.longitude + fraction * (endValue.longitude - startValue.longitude);
                point = new LatLng(x, y);
            }else{
                // Solves the line for longitude; start (0,0), end (2,4) gives slope 0.5 and
                // intercept 0, so fraction 0.5 yields x 1, y 2.
                y = (x - intercept) / slope;
                point = new LatLng(x, y);
            }
            return point;
        }
    }

    /**
     * 动画移动
     */
    public void moveLooper(final LatLng startPoint, final LatLng endPoint, final Marker mMarker) {
        // Any missing input returns without touching the marker.
        if (mMarker == null || startPoint == null || endPoint == null) {
            return;
        }
        //移除动画
        mMarker.setAnimation(null);
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Float currentRotate = (float) getAngle(startPoint, endPoint);
                        startRotateAnimator(mMarker, currentRotate, 200, new RotateAnimatorCallback() {

                            @Override
                            public void callBack() {
                                // 200 is the rotation time, which startMoveAnimator subtracts from
                                // the heartbeat.
                                startMoveAnimator(mMarker, endPoint, 200);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 平移到终点，时长为心跳间隔减去旋转耗时
     */
    private void startMoveAnimator(final Marker marker, final LatLng endLL,
                                   long delayTime) {
        if (marker != null && endLL != null) {
            // A NaN or infinite end coordinate leaves the marker where it is with no translate.
            if (!Double.isNaN(endLL.longitude) && !Double.isInfinite(endLL.longitude) && !Double.isNaN(endLL.latitude) && !Double.isInfinite(endLL.latitude)) {

                marker.getPosition();
                TranslateAnimation markerTranslateAnimation = new TranslateAnimation(endLL);

                markerTranslateAnimation.setInterpolator(new LinearInterpolator());
                // A heartbeat of 3000 ms with delayTime 200 gives a 2800 ms glide.
                markerTranslateAnimation.setDuration(PaxApp.PF.getHeartTime() - delayTime);
                marker.setAnimation(markerTranslateAnimation);
                marker.startAnimation();
            }
        }
    }

    /**
     * RotateAnimation旋转有一个问题，就是旋转是单向的，而且到达360度时又会突然转到0度
     * 所以设计整了一个基于ValueAnimator的旋转动画
     * 封装的旋转类
     */
    private class MyRotateTypeEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float startRotate, Float endRotate) {
            float r = 0;
            float s = 0;
            // A gap over 180 is swapped for the opposite, shorter way round: start 350, end 10
            // gives -340, changed to +20, so fraction 0.5 yields 360. Results may fall outside
            // 0..360.
            if (Math.abs(endRotate - startRotate) > 180) {
                s = endRotate - startRotate;
                // 取较短的旋转方向
                s = s > 0 ? s - 360 : s + 360;

                r = startRotate + s * fraction;
            } else {
                r = startRotate + (endRotate - startRotate) * fraction;
            }
            return r;
        }
    }

    /**
     * 汽车旋转动画
     */
    public void startRotateAnimator(final Marker marker, final Float currentRotate, long duration, final RotateAnimatorCallback callback) {
        if (marker != null) {
            Float fromRotate = marker.getRotateAngle();
            Float toRotate;
            // Maps getAngle's negative range into 180..360, e.g. -90 becomes 270.
            if (currentRotate < 0) {
                toRotate = 360 + currentRotate;
            } else {
                toRotate = currentRotate;
            }

            ValueAnimator valueAnimator = ValueAnimator.ofObject(new MyRotateTypeEvaluator(), fromRotate, toRotate);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float rotate = (Float) animation.getAnimatedValue();
                    marker.setRotateAngle(rotate);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                                          @Override
                                          public void onAnimationStart(Animator animation) {

                                          }

                                          @Override
                                          public void onAnimationEnd(Animator animation) {
                                              // The translate step starts only from here, once the
                                              // rotation has finished.
                                              callback.callBack();
                                          }

                                          @Override
                                          public void onAnimationCancel(Animator animation) {

                                          }

                                          @Override
                                          public void onAnimationRepeat(Animator animation) {

                                          }
                                      }
            );
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
        }
    }
}
