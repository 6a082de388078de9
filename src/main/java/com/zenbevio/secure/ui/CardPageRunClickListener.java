/*
 * Forwards a click to the card page controller's run method, between the tracing engine's enter
 * and exit calls, so the handler is recorded as one click event.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CardPageRunClickListener implements View.OnClickListener {

    final CardPageController controller;

    CardPageRunClickListener(CardPageController cardPageController) {
        this.controller = cardPageController;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        controller.run();
        NBSEventTraceEngine.onClickEventExit();
    }
}
