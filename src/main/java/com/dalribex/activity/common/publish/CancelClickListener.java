/*
 * Closes the current screen when its view is clicked, calling ActivityManager.finishCurrent
 * between the event-trace engine's enter and exit calls. The PlateNumberActivity reference is
 * stored but not read in onClick.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelClickListener implements View.OnClickListener{
    final PlateNumberActivity activity;

    CancelClickListener(PlateNumberActivity activity) {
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
