/*
 * Handles a tap in the card-selection dialog's list: it looks up the card at the tapped position,
 * reports it to the dialog's listener, then closes the dialog.
 */
package com.zenbevio.secure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zenbevio.secure.model.BankCard;

class BankCardSelectListener implements AdapterView.OnItemClickListener {

    final CardSelectDialog dialog;

    BankCardSelectListener(CardSelectDialog cardselectdialog) {
        this.dialog = cardselectdialog;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        BankCard bankcard = dialog.adapter.getCard(i);
        if (dialog.listener != null) {
            // A null from getCard is reported as onCleared rather than as a selection. With no
            // listener set, the tap only closes the dialog.
            if (bankcard != null) {
                dialog.listener.onCardSelected(bankcard);
            } else {
                dialog.listener.onCleared();
            }
        }
        // Exceptions from dismiss are swallowed so the trace exit call below still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
