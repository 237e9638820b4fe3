package com.networkbench.agent.impl.background;

/**
 * Stand-in for the networkbench performance-tracing SDK (not served by any registry): activity
 * start and stop reports record nothing.
 */
public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
