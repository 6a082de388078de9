/*
 * Toggles isOpenForLight on each click; the light itself only changes when a picture is taken,
 * where TakePictureClickListener passes this flag to changeLightStatus.
 */
package com.dalribex.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FlashClickListener implements View.OnClickListener {

    final InsuranceClaimsActivity activity;

    FlashClickListener(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.isOpenForLight) {
            activity.isOpenForLight = false;
        } else {
            activity.isOpenForLight = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
