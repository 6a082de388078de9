/*
 * Handles back on the capture screen: while a taken photo is under review it discards it and
 * restores the live camera view, otherwise it closes the current activity.
 */
package com.dalribex.activity.common.insurance;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    BackClickListener(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Save button visibility serves as the mode flag; if it is GONE neither branch runs and
        // the click does nothing.
        if (activity.saveImageView.getVisibility() == View.INVISIBLE) {
            ActivityManager.finishCurrent();
        } else if (activity.saveImageView.getVisibility() == View.VISIBLE) {
            activity.saveImageView.setVisibility(View.INVISIBLE);
            activity.playImageView.setVisibility(View.VISIBLE);
            activity.opeRelativeLayout.setVisibility(View.VISIBLE);
            activity.imageRelativeLayout.setVisibility(View.VISIBLE);
            activity.surfaceView.setVisibility(View.VISIBLE);
            activity.previewImageView.setVisibility(View.INVISIBLE);
            // Dropping the bitmap discards the reviewed shot.
            activity.previewBitmap = null;
            // Passes 1 only when cameraPosition is 1, and 0 for any other value.
            if (activity.cameraPosition == 1) {
                activity.switchCameraStatus(1);
            } else {
                activity.switchCameraStatus(0);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
