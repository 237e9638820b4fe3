/*
 * Process-wide singleton, created lazily by the holder class on the first getInstance call, that
 * tracks activities through soft references so the garbage collector can still reclaim them. A
 * non-null setTopActivity call counts up and records the activity, while a null call counts down.
 * getLastActivity returns the last recorded activity, or null once it has been reclaimed.
 */
package com.valmetor.gbpassenger;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class CustomActivityManager {
    private SoftReference<Activity> lastActivity;
    private SoftReference<Activity> topActivity;
    private int appCount = 0;

    private static class CustomActivityManagerHolder {
        private static CustomActivityManager holder = new CustomActivityManager();
    }



    private CustomActivityManager() {
    }


    public static CustomActivityManager getInstance() {
        return CustomActivityManagerHolder.holder;
    }


    public void setTopActivity(Activity activity) {
        if (activity == null) {
            if (appCount < 0) {
                appCount = 0;
            }
            appCount--;
        } else {
            lastActivity = new SoftReference<>(activity);
            if (appCount < 0) {
                appCount = 0;
            }
            appCount++;
        }
        this.topActivity = new SoftReference<>(activity);
    }

    
    public Activity getLastActivity() {
        return (lastActivity != null && lastActivity.get() != null) ? lastActivity.get() : null;
    }

}
