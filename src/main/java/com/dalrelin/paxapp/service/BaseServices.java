/*
 * Base for services that release their subscriptions in unsubscribe() when Android destroys them.
 */
package com.dalrelin.paxapp.service;

import android.app.Service;

public abstract class BaseServices extends Service {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), so subclasses tear down their resources last.
        unsubscribe();
    }

    /**
     * 取消订阅
     */
    protected abstract void unsubscribe();
}
