/*
 * Forwards a click to the page controller's onSecondaryClick, between the tracing engine's enter
 * and exit calls, so the handler is recorded as one click event.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PageSecondaryClickListener implements View.OnClickListener {

    final PageController controller;

    PageSecondaryClickListener(PageController pagecontroller) {
        this.controller = pagecontroller;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        controller.onSecondaryClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
