package com.dalribex.util.qrode.scan;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码租车: reads the code on a car with the camera (android.hardware.Camera preview frames,
 * decoded with zxing). A code holding a web address opens that page; any other code is the car's
 * id and opens the hourly cost estimate for that car. The camera is opened by QRRentalActivity$1
 * once the screen is up.
 */
public class QRRentalActivity extends AbstractBaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private SurfaceView preview_view;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public int bindLayout() {
        return R.layout.activity_qr_rental;
    }

    @Override
    public void initView(View view) {
        initTitle();
        String title = getIntent().getStringExtra("title");
        my_title.setText(StringUtil.isEmpty(title) ? "扫一扫" : title);
        preview_view = (SurfaceView) view.findViewById(R.id.qr_rental_preview_view);
        surfaceHolder = preview_view.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        new Handler().post(new QRRentalActivity$1(this));
    }

    /** 打开相机开始识别 */
    void initImpl() {
        if (camera != null || !hasSurface) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
            ToastUtil.showBottomtoast(this, "相机打开失败，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            handleCode(result.getText());
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }

    /** 处理扫描结果 */
    void handleCode(String code) {
        closeCamera();
        Intent intent;
        if (code.startsWith("http://") || code.startsWith("https://")) {
            intent = new Intent(this, UrlIntentDefault.class);
            intent.putExtra("url", code);
        } else {
            intent = new Intent(this, CostEstimateHourRentedActivity.class);
            intent.putExtra("id", code.trim());
        }
        startActivity(intent);
        ActivityManager.finishCurrent();
    }

    @Override
    public void resume(Context mContext) {
        if (hasSurface) {
            initImpl();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initImpl();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
