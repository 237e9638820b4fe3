/*
 * Reports SeveralDaysServActivity's lifecycle to the tracing agent. Tracing starts after the base
 * onCreate, and post-create and post-resume are recorded as events. Start and stop are passed to
 * the application-state monitor. Each override other than onCreate reports before delegating to
 * BaseActivity. The class adds no UI or logic beyond these hooks.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SeveralDaysServActivity extends BaseActivity implements TraceFieldInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // All events are keyed by the runtime class name, so a subclass would be traced
                // under its own name.
                NBSTraceEngine.startTracing(getClass().getName());
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());

        super.onPostResume();
    }

    @Override
    public void onStart() {
               NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();
    }

    @Override
    public void onStop() {
        // This pairs with activityStarted in onStart, so the monitor sees matching start and stop
        // entries.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
    }
}
