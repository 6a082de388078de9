package com.dalribex.activity.user.my;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalribex.interf.EasyCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the device camera (a device is not rebuilt here). It opens no hardware: the
 * preview is a plain grey frame drawn on the surface, and a picture is that frame as a JPEG
 * (640x480), handed to the picture's JPEG callback at once.
 */
public class DefaultEasyCamera implements EasyCamera {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private SurfaceHolder holder;
    private boolean open = true;

    /** Every camera id gives the same frame source. */
    public static EasyCamera open(int cameraId) {
        return new DefaultEasyCamera();
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        // A frame source has no sensor to turn.
    }

    @Override
    public CameraActions startPreview(SurfaceHolder surfaceHolder) throws IOException {
        if (!open) {
            throw new IOException("camera closed");
        }
        holder = surfaceHolder;
        drawFrame();
        return new CameraActions() {
            @Override
            public void takePicture(Callbacks callbacks) {
                if (callbacks.getJpegCallback() != null) {
                    callbacks.getJpegCallback().onPictureTaken(frameJpeg(), this);
                }
                if (callbacks.isRestartPreviewAfterCallbacks()) {
                    drawFrame();
                }
            }
        };
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        // Always reports success at once, with null for the Camera argument. Camera.autoFocus
        // instead calls back later with the real outcome and the Camera.
        if (callback != null) {
            callback.onAutoFocus(true, null);
        }
    }

    @Override
    public void close() {
        open = false;
        holder = null;
    }

    private static Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    private static byte[] frameJpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void drawFrame() {
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.GRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
