/*
 * Receives the JPEG bytes from a capture started by TakePictureClickListener, stores them for
 * saving, swaps the live camera layout for a still preview and reopens capture.
 */
package com.dalribex.activity.common.insurance;

import android.view.View;

import com.dalribex.interf.EasyCamera;

class PictureTakenCallback implements EasyCamera.PictureCallback {

    final TakePictureClickListener listener;

    PictureTakenCallback(TakePictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(final byte[] data, EasyCamera.CameraActions cameraActions) {
        listener.activity.imageData = data;
        listener.activity.playImageView.setVisibility(View.INVISIBLE);
        listener.activity.saveImageView.setVisibility(View.VISIBLE);
        listener.activity.opeRelativeLayout.setVisibility(View.INVISIBLE);
        listener.activity.imageRelativeLayout.setVisibility(View.INVISIBLE);
        listener.activity.surfaceView.setVisibility(View.INVISIBLE);
        listener.activity.previewImageView.setVisibility(View.VISIBLE);
        listener.activity.previewBitmap = listener.activity.imageRotate(data, 90);
        if (listener.activity.previewBitmap != null) {
            // If imageRotate returns null the image view keeps its previous content while the
            // review layout is still shown.
            listener.activity.previewImageView.setImageBitmap(listener.activity.previewBitmap);
        }
        // Reopens the isClicking guard that TakePictureClickListener closed, so saving and later
        // captures are accepted again.
        listener.activity.isClicking = true;
        listener.activity.playImageView.setClickable(true);
        EasyCamera.Callbacks.create().withRestartPreviewAfterCallbacks(true);
    }
}
