/*
 * Moves focus to the controller's focusView and then calls retry. setFocusable(true) comes first
 * because requestFocus has no effect on a view that cannot take focus.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FocusAndRetryClickListener implements View.OnClickListener {

    final CardPageController controller;

    FocusAndRetryClickListener(CardPageController cardPageController) {
        this.controller = cardPageController;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        controller.focusView.setFocusable(true);
        controller.focusView.requestFocus();
        controller.retry();
        NBSEventTraceEngine.onClickEventExit();
    }
}
