/*
 * Cancels the card-selection dialog on click. cancel is used rather than dismiss, so any cancel
 * listener set on the dialog also fires before it closes.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DialogCancelClickListener implements View.OnClickListener {

    final CardSelectDialog dialog;

    DialogCancelClickListener(CardSelectDialog cardselectdialog) {
        this.dialog = cardselectdialog;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
