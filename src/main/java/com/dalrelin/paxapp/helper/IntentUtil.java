/*
 * Builds an explicit Intent to the given class, copies the optional extras, and starts it.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtil {

    private IntentUtil() {
    }

    public static void redirect(Context context, Class<?> cls, boolean anim, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // 非Activity的Context(如View的Context)需要新任务栈
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag makes
            // startActivity throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, since it is cast to one; any other Context throws
     * ClassCastException. The result returns to that activity's onActivityResult with requestCode.
     */
    public static void redirectForResult(Context context, Class<?> cls, boolean anim, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
