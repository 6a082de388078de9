/*
 * Click handler that does nothing beyond the event-trace enter and exit calls, so taps on its view
 * cause no action.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class EmptyClickListener implements View.OnClickListener{
    final PlateNumberActivity activity;

    EmptyClickListener(PlateNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
