/*
 * Handles a tap in a bank list. It reads the item at the tapped position from BankListDialog's
 * shared static adapter, passes it to the callback and then dismisses the popup.
 */
package com.zenbevio.secure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BankChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final BankListDialog owner;
    private final ItemSelectCallback callback;
    private final PopupDialog dialog;

    BankChoiceItemClickListener(BankListDialog bankListDialog, ItemSelectCallback itemSelectCallback, PopupDialog popupDialog) {
        this.owner = bankListDialog;
        this.callback = itemSelectCallback;
        this.dialog = popupDialog;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Every adapter item must be a String array; otherwise the cast throws ClassCastException
        // before the callback runs and the popup stays open.
        String[] item = (String[]) BankListDialog.adapter.getItem(i);
        callback.onSelect(item);
        dialog.dismiss();
        NBSEventTraceEngine.onItemClickExit();
    }
}
