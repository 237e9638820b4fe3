/*
 * Animator evaluator that interpolates a MyPoint along the straight line between two MyPoints. It
 * moves latitude linearly and solves longitude from the line's slope and intercept. Each point it
 * returns carries the angle of the whole segment, so the angle is the same throughout one
 * animation. The slope, intercept and angle math matches the LatLng versions in MoveUtils, with
 * longitude as x, latitude as y and Double.MAX_VALUE marking a shared longitude.
 */
package com.dalrelin.paxapp.helper;

import android.animation.TypeEvaluator;

/**
 * 沿两点间直线插值经纬度，并带上行驶角度
 */
public class MyPointEvaluator implements TypeEvaluator<MyPoint> {

    /**
     * Latitude moves linearly with fraction, and longitude is solved from the line through both
     * points. A shared longitude keeps longitude fixed; a shared latitude moves longitude linearly
     * with fraction. Each returned point carries the same
     * start-to-end angle.
     */
    @Override
    public MyPoint evaluate(float fraction, MyPoint startValue,
                            MyPoint endValue) {
        MyPoint point = null;
        double latitude = endValue.latitude - startValue.latitude;
        double longtitude = endValue.longitude - startValue.longitude;
        double slope = getSlope(startValue, endValue);
        double intercept = getInterception(slope, startValue);

        double x = startValue.latitude + fraction * (latitude);
        double y;
        double angle = getAngle(startValue, endValue);
        if (slope == Double.MAX_VALUE) {
            y = startValue.longitude;
            point = new MyPoint(x, y, angle);

        } else if (slope == 0) {
            y = startValue.longitude + fraction * (longtitude);
            point = new MyPoint(x, y, angle);

        } else {
            // Start (0,0), end (2,4): slope 0.5, intercept 0, fraction 0.25 gives x 0.5, y 1.
            y = (x - intercept) / slope;
            point = new MyPoint(x, y, angle);

        }
        return point;
    }

    /**
     * 计算斜率
     */
    private double getSlope(MyPoint startPoint, MyPoint endpoint) {
        if (endpoint.longitude == startPoint.longitude) // 是否属于垂直状态
        {
            return Double.MAX_VALUE;
        }
        double slope = ((endpoint.latitude - startPoint.latitude) / (endpoint.longitude - startPoint.longitude));
        return slope;
    }

    /**
     * 根据点和斜率算取截距
     */
    private double getInterception(double slope, MyPoint point) {
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * 计算角度（正北为0度，顺时针为正）
     */
    private double getAngle(MyPoint startPoint, MyPoint endPoint) {
        double slope = getSlope(startPoint, endPoint);
        //两个经纬度点斜率无穷大，故为同一经度，不是0度就是180度
        if (slope == Double.MAX_VALUE) {
            //同一纵坐标
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        } else {
            //各种象限分开处理
            float deltAngle = 0;
            if (endPoint.longitude - startPoint.longitude < 0) {
                deltAngle = 180;
            }
            //计算两个经纬度点的弧度
            double radio = Math.atan(slope);
            // 返回的结果为正北方向的顺时针夹角
            double angle = 180 * (radio / Math.PI) + deltAngle - 90;
            return angle;
        }
    }
}
