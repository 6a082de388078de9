/*
 * Retry click: shows the fragment's dialog and repeats the last request in the mode stored in
 * Flag.
 */
package com.dalribex.fragment.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WithdrawalsRecordFragment$4 implements View.OnClickListener {
    final WithdrawalsRecordFragment fragment;

    WithdrawalsRecordFragment$4(WithdrawalsRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.fragment.dialog.show();
        // Reuses Flag, so a retry after a pull-up reloads in mode 1 and after a refresh in mode 0.
        this.fragment.httpDate(this.fragment.Flag);
        NBSEventTraceEngine.onClickEventExit();
    }
}
