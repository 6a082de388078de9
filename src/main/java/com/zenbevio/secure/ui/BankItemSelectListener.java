/*
 * Passes the BankItem at the tapped position of BankPicker's static adapter to the callback, then
 * dismisses the popup. The callback runs first, while the popup is still showing.
 */
package com.zenbevio.secure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zenbevio.secure.model.BankItem;

class BankItemSelectListener implements AdapterView.OnItemClickListener {

    private final BankItemCallback callback;
    private final PopupDialog dialog;

    BankItemSelectListener(BankItemCallback bankitemcallback, PopupDialog popupdialog) {
        callback = bankitemcallback;
        dialog = popupdialog;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        BankItem item = BankPicker.adapter.getBankItem(i);
        callback.onSelect(item);
        dialog.dismiss();
        NBSEventTraceEngine.onItemClickExit();
    }
}
