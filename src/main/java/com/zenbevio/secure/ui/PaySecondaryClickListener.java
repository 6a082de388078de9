/*
 * Forwards a click to the pay activity's onSecondaryClick, between the tracing engine's enter and
 * exit calls, so the handler is recorded as one click event.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PaySecondaryClickListener implements View.OnClickListener {

    final PayActivityBase activity;

    PaySecondaryClickListener(PayActivityBase payactivitybase) {
        this.activity = payactivitybase;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.onSecondaryClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
