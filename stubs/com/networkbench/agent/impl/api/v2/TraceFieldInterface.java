// Stand-in for NetworkBench (Tingyun) APM tracing (plain stand-in in stubs/, see README): an empty marker interface.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
