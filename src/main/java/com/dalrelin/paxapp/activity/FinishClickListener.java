/*
 * Closes the objection-result screen when the bound view is clicked, with the close wrapped in the
 * trace engine's click enter and exit hooks.
 */
package com.dalrelin.paxapp.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FinishClickListener implements View.OnClickListener {
    final ObjectionProcessResultActivity activity;

    FinishClickListener(ObjectionProcessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        activity.finish();

        // finish() only schedules the close, so this exit call still runs and matches the enter
        // call above.
        NBSEventTraceEngine.onClickEventExit();
    }
}
