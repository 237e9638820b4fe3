/*
 * Static helpers with no shared state: URL query building, shrinking marker bitmaps, and showing
 * or hiding the soft keyboard.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具:URL参数、地图车辆图标缩放、输入法
 */
public class Utility {

    //车辆图标的最大边长(px)
    private static final int MARKER_MAX_SIZE = 64;

    private Utility() {
    }

    public static String addParam(String url, String key, String value) {
        // Uses & when the URL already has a query, else ?, e.g. ("a/b?x=1","y","2") gives
        // "a/b?x=1&y=2". A null value gives "y=". Nothing is URL-encoded.
        return url + (url.contains("?") ? "&" : "?") + key + "=" + (value == null ? "" : value);
    }

    /**
     * 把车辆图标缩到标注大小;较小的图原样返回
     */
    public static Bitmap smallBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max <= MARKER_MAX_SIZE) {
            return bitmap;
        }
        // Fits the longer side to 64, e.g. 128x96 gives scale 0.5 and 64x48.
        float scale = (float) MARKER_MAX_SIZE / max;
        // Math.max(1, …) keeps a side from rounding to 0 px, e.g. 640x4 becomes 64x1, not 64x0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    public static void hideInputMethod(Context context, View view) {
        if (view == null) {
            return;
        }
        // The window token ties the hide request to the window holding the view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
