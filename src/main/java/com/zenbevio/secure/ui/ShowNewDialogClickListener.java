/*
 * Replaces the card page's card-selection dialog on each click. Any dialog already held is
 * dismissed, with errors ignored. A new one is then built from the controller's current cards and
 * selectListener, stored back and shown.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowNewDialogClickListener implements View.OnClickListener {

    final CardPageController controller;

    ShowNewDialogClickListener(CardPageController cardPageController) {
        this.controller = cardPageController;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (controller.dialog != null) {
            try {
                controller.dialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Storing the dialog in controller.dialog lets the next click dismiss it first, so
        // repeated clicks never leave two dialogs open.
        controller.dialog = new CardSelectDialog(controller.activity, controller.cards, controller.selectListener);
        controller.dialog.show();
        NBSEventTraceEngine.onClickEventExit();
    }
}
