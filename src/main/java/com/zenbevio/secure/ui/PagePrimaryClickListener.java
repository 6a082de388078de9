/*
 * Forwards a click to the page controller's onPrimaryClick, between the tracing engine's enter and
 * exit calls, so the handler is recorded as one click event.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PagePrimaryClickListener implements View.OnClickListener {

    final PageController controller;

    PagePrimaryClickListener(PageController pagecontroller) {
        this.controller = pagecontroller;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        controller.onPrimaryClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
