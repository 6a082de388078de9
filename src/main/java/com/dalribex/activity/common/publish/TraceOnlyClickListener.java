/*
 * Records a click as a trace enter and exit event pair and does nothing else. It lets a view
 * consume taps without any other effect.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TraceOnlyClickListener implements View.OnClickListener{
    final TimeNumberActivity activity;
    TraceOnlyClickListener(TimeNumberActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
