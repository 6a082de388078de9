/*
 * Ties the camera's lifetime to the preview surface: creation opens the camera, aligns it with the
 * display and applies setPicturePix, a size change starts the preview once and requests autofocus,
 * and destruction releases the camera and turns the light off.
 */
package com.dalribex.activity.common.insurance;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalribex.activity.user.my.DefaultEasyCamera;

import java.io.IOException;

class CameraSurfaceCallback implements SurfaceHolder.Callback {

    final InsuranceClaimsActivity activity;

    CameraSurfaceCallback(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraActivity", "surfaceDestroyed");
        activity.releaseCamera();
        activity.changeLightStatus(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraActivity", "surfaceCreated");
        activity.mEasyCamera = DefaultEasyCamera.open(0);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        activity.mEasyCamera.alignCameraAndDisplayOrientation(wm);
        activity.setPicturePix();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int with, int height) {
        Log.i("CameraActivity", "surfaceChanged");
        // previewIsRunning stops repeated surfaceChanged calls from restarting the preview; the
        // flag is set even when startPreview throws, so a failed start is not retried on later
        // changes.
        if (!activity.previewIsRunning && activity.mEasyCamera != null) {
            try {
                // The returned actions object is what TakePictureClickListener uses to capture.
                activity.mCameraActions = activity.mEasyCamera.startPreview(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.previewIsRunning = true;
        }
        // 自动对焦
        activity.mEasyCamera.autoFocus(null);
    }
}
