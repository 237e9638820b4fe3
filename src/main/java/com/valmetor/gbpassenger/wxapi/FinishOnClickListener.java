/*
 * Click listener that closes the WXPayEntryActivity it was built with and suppresses the exit
 * animation, wrapped in NBS click-trace enter and exit calls.
 */
package com.valmetor.gbpassenger.wxapi;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Simple on click finish listener
 */
@NBSInstrumented
class FinishOnClickListener implements View.OnClickListener {

    final WXPayEntryActivity activity;

    FinishOnClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        // Passing 0 for both animations removes the transition, which takes effect because it runs
        // right after finish.
        activity.overridePendingTransition(0,0);
        NBSEventTraceEngine.onClickEventExit();
    }

}
