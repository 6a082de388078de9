/*
 * Click handler that shows the FinanceActivity's dialog and then calls its getDataStr to fetch the
 * data again; it keeps a reference to that activity for as long as the listener lives.
 */
package com.dalribex.activity.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 点击后显示加载框并重新获取数据
 */
class FinanceClickListener implements View.OnClickListener {
    final FinanceActivity activity;

    FinanceClickListener(FinanceActivity finActivity) {
        activity = finActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.dialog.show();
        activity.getDataStr();
        NBSEventTraceEngine.onClickEventExit();
    }
}
