package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the networkbench performance-tracing SDK (not served by any registry): the
 * marker its build plugin puts on traced classes; it means nothing here.
 */
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
