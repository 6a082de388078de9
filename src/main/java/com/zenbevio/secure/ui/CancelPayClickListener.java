/*
 * On click, closes the pay activity and then reports a cancellation to its payCallback. The report
 * is a PayResult built from a fixed JSON string with ret_code 1006, which is how callers can tell
 * a user cancel from other outcomes.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zenbevio.secure.model.PayResult;

class CancelPayClickListener implements View.OnClickListener {

    final PayActivityBase activity;

    CancelPayClickListener(PayActivityBase payactivitybase) {
        this.activity = payactivitybase;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.close();
        String s = "{'ret_code':'1006','ret_msg':'\u7528\u6237\u4E2D\u9014\u53D6\u6D88\u652F\u4ED8\u64CD\u4F5C'}";
        activity.payCallback.onPayResult(new PayResult(s));
        NBSEventTraceEngine.onClickEventExit();
    }
}
