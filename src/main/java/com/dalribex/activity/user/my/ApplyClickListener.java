/*
 * Click handler for the apply button on the invoice order screen. It opens the invoice application
 * screen with that screen's amount, order ids and the user name it was started with.
 */
package com.dalribex.activity.user.my;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 申请点击事件
 */
class ApplyClickListener implements View.OnClickListener{
    final InvoiceOrderActivity activity;

    ApplyClickListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This must run before the intent is built, because the intent reads activity.mOrderIds.
        activity.setOrderIds();
        Intent intent = InvoiceApplyActivity.getInstance(activity, activity.mAmount, activity.mOrderIds, activity.getIntent().getStringExtra("userName"));
        this.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
