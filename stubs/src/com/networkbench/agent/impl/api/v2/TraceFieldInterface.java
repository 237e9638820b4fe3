package com.networkbench.agent.impl.api.v2;

/**
 * Stand-in for the networkbench performance-tracing SDK (not served by any registry): the
 * interface traced activities implement; it asks for nothing.
 */
public interface TraceFieldInterface {
}
