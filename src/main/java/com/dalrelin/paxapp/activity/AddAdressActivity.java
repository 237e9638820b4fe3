/*
 * Activity that adds no behaviour of its own and only reports its lifecycle to the NBS tracing
 * agent. Tracing starts after the base onCreate, while post-create, post-resume, start and stop
 * events are reported before the base call runs.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 添加地址
 *
 */
@NBSInstrumented
public class AddAdressActivity extends BaseActivity implements TraceFieldInterface{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		NBSTraceEngine.startTracing(getClass().getName());
    }

	@Override
	public void onPostCreate(Bundle savedInstanceState){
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
        // Start and stop go to the shared application state monitor singleton, keyed by the class
        // name, so each activity is tracked separately.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
@Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
