package com.dalribex.interf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * A camera opened for preview and still pictures (activity.user.my.DefaultEasyCamera).
 */
public interface EasyCamera {

    /** Starts the preview on the holder; the returned actions take pictures while it runs. */
    CameraActions startPreview(SurfaceHolder holder) throws IOException;

    /** Turns the preview to match how the display is rotated. */
    void alignCameraAndDisplayOrientation(WindowManager windowManager);

    void autoFocus(Camera.AutoFocusCallback callback);

    void close();

    /** What can be done while the preview runs. */
    interface CameraActions {
        /**
         * callbacks holds the JPEG callback and whether the preview restarts after it.
         */
        void takePicture(Callbacks callbacks);
    }

    /** Gets the JPEG bytes of a taken picture. */
    interface PictureCallback {
        void onPictureTaken(byte[] data, CameraActions cameraActions);
    }

    /** The callbacks of one takePicture call. */
    class Callbacks {
        /**
         * This is null until withJpegCallback is called.
         */
        private PictureCallback jpegCallback;
        /**
         * This is false unless withRestartPreviewAfterCallbacks(true) is called.
         */
        private boolean restartPreviewAfterCallbacks;

        /**
         * Instances come only from create(), and each with method returns this for chaining.
         */
        private Callbacks() {
        }

        public static Callbacks create() {
            return new Callbacks();
        }

        public Callbacks withJpegCallback(PictureCallback callback) {
            jpegCallback = callback;
            return this;
        }

        public Callbacks withRestartPreviewAfterCallbacks(boolean restart) {
            restartPreviewAfterCallbacks = restart;
            return this;
        }

        public PictureCallback getJpegCallback() {
            return jpegCallback;
        }

        public boolean isRestartPreviewAfterCallbacks() {
            return restartPreviewAfterCallbacks;
        }
    }
}
