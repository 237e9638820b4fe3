/*
 * Single-method callback taking a view and a canvas passed with it.
 */
package com.dalrelin.paxapp.view;

import android.graphics.Canvas;
import android.view.View;

public interface ClipPathCallBack {
    void clipPath(View view, Canvas canvas);

}
