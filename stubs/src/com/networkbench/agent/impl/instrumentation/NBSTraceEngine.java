package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench performance-tracing SDK (not served by any registry): starting
 * a trace records nothing.
 */
public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
