// Stand-in for NetworkBench (Tingyun) APM tracing (plain stand-in in stubs/, see README): a marker annotation.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface NBSTraceUnit {
}
