/*
 * Opens ExplainActivity with the splash screen's currentCode passed as the "versionCode" extra,
 * then finishes the splash so Back does not return to it.
 */
package com.dalrelin.paxapp.activity;

import android.content.Intent;

class ExplainStartRunnable implements Runnable {
    final SplashActivity activity;

    ExplainStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, ExplainActivity.class);
        i.putExtra("versionCode", activity.currentCode);
        activity.startActivity(i);
        activity.finish();
    }
}
