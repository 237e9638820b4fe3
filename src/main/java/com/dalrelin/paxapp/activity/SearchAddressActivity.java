/*
 * Reports SearchAddressActivity's lifecycle to the tracing agent. Tracing begins after
 * BaseActivity's onCreate, post-create and post-resume events are logged, and onStart and onStop
 * notify the application-state monitor. Apart from onCreate, each override reports first and then
 * calls the superclass. No screen content is set up here.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SearchAddressActivity extends BaseActivity implements TraceFieldInterface {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // getClass().getName() is the key for every event, so subclasses would report
                // under their own names.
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
        // This matches the activityStarted call in onStart, keyed by the same class name.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
    }
}
