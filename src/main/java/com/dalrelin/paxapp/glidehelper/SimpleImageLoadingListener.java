/*
 * A class, not an interface, so callers override only onSuccess.
 */
package com.dalrelin.paxapp.glidehelper;

import android.graphics.Bitmap;

/**
 * 图片加载回调,按需覆写
 */
public class SimpleImageLoadingListener {

    public void onSuccess(Bitmap bitmap) {
    }
}
