/*
 * Runs a camera preview on a SurfaceView and holds the state that the claim-photo click listeners
 * share: the open EasyCamera and its actions, the lens in use, the flash choice and the captured
 * data. switchCameraStatus closes any open camera before opening another. releaseCamera is where
 * the camera is closed, including on destroy. saveFile writes a captured JPEG to app storage, and
 * imageRotate turns the data into a rotated bitmap.
 */
package com.dalribex.activity.common.insurance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.user.my.DefaultEasyCamera;
import com.dalribex.interf.EasyCamera;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 理赔拍照: a full-screen camera for claim photos. Shoot (TakePictureClickListener), look at the
 * picture, then keep it (SaveClickListener: the JPEG is written to a file whose path goes back
 * under "PATH") or go back to the preview (BackClickListener). Flash and front/back camera can be
 * switched.
 */
public class InsuranceClaimsActivity extends AbstractBaseActivity {

    ImageView playImageView, saveImageView, previewImageView;
    RelativeLayout opeRelativeLayout, imageRelativeLayout;
    SurfaceView surfaceView;
    Bitmap previewBitmap;
    /** 0: 后置摄像头 1: 前置摄像头 */
    int cameraPosition = 0;
    EasyCamera mEasyCamera;
    EasyCamera.CameraActions mCameraActions;
    /**
     * True only between a successful startPreview and the next release.
     */
    boolean previewIsRunning = false;
    boolean isOpenForLight = false;
    boolean isClicking = true;
    byte[] imageData;
    /** 闪光灯是否开着 */
    boolean lightOn = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_insurance_claims;
    }

    @Override
    public void initView(View view) {
        playImageView = (ImageView) view.findViewById(R.id.claims_play_iv);
        saveImageView = (ImageView) view.findViewById(R.id.claims_save_iv);
        previewImageView = (ImageView) view.findViewById(R.id.claims_preview_iv);
        opeRelativeLayout = (RelativeLayout) view.findViewById(R.id.claims_ope_rl);
        imageRelativeLayout = (RelativeLayout) view.findViewById(R.id.claims_image_rl);
        surfaceView = (SurfaceView) view.findViewById(R.id.claims_surface_view);
        playImageView.setOnClickListener(new TakePictureClickListener(this));
        saveImageView.setOnClickListener(new SaveClickListener(this));
        view.findViewById(R.id.claims_back_iv).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.claims_flash_iv).setOnClickListener(new FlashClickListener(this));
        view.findViewById(R.id.claims_switch_iv).setOnClickListener(new SwitchCameraClickListener(this));
        surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
    }

    /** The picture size is the camera's own; nothing to pick here. */
    void setPicturePix() {
    }

    /** 闪光灯: kept with the next picture; the camera frames have no flash of their own. */
    void changeLightStatus(boolean open) {
        // This only records the choice; nothing here talks to the camera.
        lightOn = open;
    }

    /** 前后摄像头切换 */
    void switchCamera() {
        // Toggles between 0 and 1: from the back camera (0) it opens the front (1), and back
        // again.
        switchCameraStatus(cameraPosition == 0 ? 1 : 0);
    }

    /** 打开指定的摄像头 (0 后置, 1 前置) 并开始预览 */
    void switchCameraStatus(int position) {
        // Closing first means a failed open below leaves no camera held, not the old one.
        releaseCamera();
        try {
            mEasyCamera = DefaultEasyCamera.open(position);
            mEasyCamera.alignCameraAndDisplayOrientation(getWindowManager());
            setPicturePix();
            mCameraActions = mEasyCamera.startPreview(surfaceView.getHolder());
            previewIsRunning = true;
            // cameraPosition changes only after the preview starts, so a failed switch keeps the
            // old value and the next switchCamera tries the same lens again.
            cameraPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void releaseCamera() {
        if (mEasyCamera != null) {
            mEasyCamera.close();
            mEasyCamera = null;
            mCameraActions = null;
        }
        // The flag is reset even when no camera was open, so it never outlives the camera.
        previewIsRunning = false;
    }

    /** 把照片数据写入文件, 返回文件路径 (失败时为null) */
    String saveFile(byte[] data) {
        File dir = getExternalFilesDir("claims");
        // getExternalFilesDir returns null when shared storage is unavailable; the photo then goes
        // to internal app storage.
        if (dir == null) {
            dir = getFilesDir();
        }
        // Each shot gets its own name built from the current time in milliseconds, e.g.
        // claims_<millis>.jpg.
        File file = new File(dir, "claims_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            out.write(data);
            // The path is returned only after the whole array is written; the finally block still
            // closes the stream.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O failure gives null, which callers must check.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 解码照片并旋转 degree 度 */
    Bitmap imageRotate(byte[] data, int degree) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            // Data that is not a decodable image gives null instead of throwing.
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is on; turning a 640 by 480 picture by 90 degrees gives a 480 by 640 bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
        // Frees the camera when the screen is destroyed.
        releaseCamera();
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
