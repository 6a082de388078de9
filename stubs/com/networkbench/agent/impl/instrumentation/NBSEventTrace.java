// Stand-in for NetworkBench (Tingyun) APM tracing (plain stand-in in stubs/, see README): trace hooks that record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
