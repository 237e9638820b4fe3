/*
 * Shows or hides the soft keyboard for whichever view has focus at call time, after a 100 ms
 * delay. The context is cast to Activity, and the Handler is built on the calling thread's looper,
 * so callers must pass an Activity from a looper thread.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public class SoftInputUtil {

    /**
     * Delay in milliseconds before the keyboard is shown or hidden.
     */
    private static final int DURATION = 100;

    private SoftInputUtil() {

    }
    /**
     * 延迟关闭当前焦点的输入法
     *
     * @param context
     */
    public static void closeSoftInput(final Context context) {
        // Focus is read now, before the delay, so the view focused at call time is the one acted
        // on.
        View view = ((Activity) context).getCurrentFocus();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Utility.hideInputMethod(context,view);
            }
        }, SoftInputUtil.DURATION);
    }

    /*
        延迟为当前焦点打开输入法
     */
    public static void openSoftInput(final Context context) {
        View view = ((Activity) context).getCurrentFocus();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Utility.showInputMethod(context,view);
            }
        }, SoftInputUtil.DURATION);
    }
}
