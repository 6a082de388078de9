/*
 * Closes the current screen on click through ActivityManager.finishCurrent, wrapped in the
 * event-trace enter and exit calls, exactly like CancelClickListener.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener implements View.OnClickListener{

    final PlateNumberActivity activity;

    FinishClickListener(PlateNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
