/*
 * Main screen with no setup of its own beyond BaseActivity. Each override here only reports the
 * lifecycle step to the NBS trace engine or application state monitor, before or after delegating.
 * BaseActivity.onDestroy starts this class when a screen opened with fromOutSide closes and no
 * activities remain.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**    
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: MainActivity
 */
@NBSInstrumented
public class MainActivity extends BaseActivity implements TraceFieldInterface {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing begins only after BaseActivity.onCreate has run all of its hooks.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
