/*
 * Starts a capture: requests autofocus, applies the flash flag, and asks the camera actions from
 * the running preview to take a JPEG delivered to PictureTakenCallback.
 */
package com.dalribex.activity.common.insurance;

import android.view.View;

import com.dalribex.interf.EasyCamera;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TakePictureClickListener implements View.OnClickListener {

    final InsuranceClaimsActivity activity;

    TakePictureClickListener(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // isClicking is closed before capture and reopened by PictureTakenCallback, so taps while
        // a capture is pending are ignored.
        if (activity.isClicking) {
            activity.isClicking = false;
            activity.playImageView.setClickable(true);
            activity.mEasyCamera.autoFocus(null);
            activity.changeLightStatus(activity.isOpenForLight);
            activity.mCameraActions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(new PictureTakenCallback(this)));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
