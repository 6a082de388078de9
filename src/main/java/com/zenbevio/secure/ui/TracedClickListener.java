/*
 * Wraps another click listener so that its onClick runs between the tracing engine's enter and
 * exit calls. The delegate must be non-null, or each click throws NullPointerException.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TracedClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;

    TracedClickListener(android.view.View.OnClickListener l) {
        delegate = l;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        delegate.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
