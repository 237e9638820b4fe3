/*
 * Reports MyTripActivity's lifecycle to the tracing agent. Tracing starts once the base onCreate
 * has run, post-create and post-resume events are recorded, and start and stop go to the
 * application-state monitor. Every hook except onCreate reports before it hands off to
 * BaseActivity. The class sets no layout or behaviour of its own.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MyTripActivity extends BaseActivity implements TraceFieldInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // The runtime class name keys every event, so a subclass would report under its
                // own name.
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
        // This pairs with activityStarted in onStart under the same class-name key.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
    }
}
