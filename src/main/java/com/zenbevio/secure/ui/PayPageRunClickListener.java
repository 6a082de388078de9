/*
 * Forwards a click to the pay page controller's run method, between the tracing engine's enter and
 * exit calls, so the handler is recorded as one click event.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PayPageRunClickListener implements View.OnClickListener {

    final PayPageController controller;

    PayPageRunClickListener(PayPageController payPageController) {
        this.controller = payPageController;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        controller.run();
        NBSEventTraceEngine.onClickEventExit();
    }
}
