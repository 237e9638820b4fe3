package com.autonavi.amap.mapcore;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): a screen rectangle in
 * pixels, given as (left, right, bottom, top).
 */
public class Rectangle {

    public float left;
    public float right;
    public float bottom;
    public float top;

    public Rectangle(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
