/*
 * Closes the current screen through ActivityManager when the view it is set on is clicked, and
 * wraps that call in click-trace enter and exit events so the tap is recorded.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CloseClickListener implements View.OnClickListener{
    final TimeNumberActivity activity;
    CloseClickListener(TimeNumberActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        ActivityManager.finishCurrent();

        NBSEventTraceEngine.onClickEventExit();
    }

}
