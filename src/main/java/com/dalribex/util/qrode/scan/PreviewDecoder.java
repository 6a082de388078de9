package com.dalribex.util.qrode.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalribex.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The camera side of the scanning screens (QRRentalActivity, publish.MipcaActivityCapture): opens
 * android.hardware.Camera on the screen's preview surface once it is there, decodes the preview
 * frames (NV21) with zxing one at a time, and hands the first code's text to the screen. Where no
 * camera can be had (the Robolectric host), the frames are whatever the host's camera is given.
 */
public class PreviewDecoder implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** What the screen does with a code it read. */
    public interface OnCode {
        void onCode(String text);
    }

    private final Activity activity;
    private final SurfaceHolder holder;
    private final OnCode onCode;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean hasSurface;
    private Camera camera;

    public PreviewDecoder(Activity activity, SurfaceView preview, OnCode onCode) {
        this.activity = activity;
        this.onCode = onCode;
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    /** Opens the camera and asks for a frame, once the surface is there. */
    public void start() {
        // Does nothing when the camera is already open or before surfaceCreated. surfaceCreated
        // calls start itself, so an early call is not lost.
        if (camera != null || !hasSurface) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // One-shot: a single frame per request, so frames are decoded one at a time and the
            // next is asked for only after a miss.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed at a later step, so the next start can try
            // again.
            stop();
            ToastUtil.showBottomtoast(activity, "相机打开失败，请检查相机权限");
        }
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so start can open the camera again. A second stop does nothing.
            camera = null;
        }
    }

    /** Decodes one preview frame; without a code in it, asks for the next frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the luminance plane at the start of the NV21 frame is read, at full preview size
        // with no crop.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // After a hit no new frame is requested, so no further code is delivered until start
            // runs again.
            onCode.onCode(result.getText());
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs after every frame, found or not.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            // Opens the camera for a start() that came before the surface existed.
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; QRRentalActivity stops it in onPause.
        hasSurface = false;
    }
}
