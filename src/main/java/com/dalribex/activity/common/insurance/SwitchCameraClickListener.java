/*
 * Switches cameras through the activity's switchCamera, then shows the capture button and hides
 * the save button; the still preview and other layouts are left as they are.
 */
package com.dalribex.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SwitchCameraClickListener implements View.OnClickListener {

    final InsuranceClaimsActivity activity;

    SwitchCameraClickListener(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.switchCamera();
        activity.playImageView.setVisibility(View.VISIBLE);
        activity.saveImageView.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
