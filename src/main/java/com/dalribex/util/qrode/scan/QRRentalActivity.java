package com.dalribex.util.qrode.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

/**
 * 扫码租车: reads the code on a car with the camera (PreviewDecoder). A code holding a web address
 * opens that page; any other code is the car's id and opens the hourly cost estimate for that car.
 * The camera is opened by StartScanRunnable once the screen is up.
 */
public class QRRentalActivity extends AbstractBaseActivity implements PreviewDecoder.OnCode {

    private PreviewDecoder scanner;

    @Override
    public int bindLayout() {
        return R.layout.activity_qr_rental;
    }

    @Override
    public void initView(View view) {
        initTitle();
        String title = getIntent().getStringExtra("title");
        my_title.setText(StringUtil.isEmpty(title) ? "扫一扫" : title);
        // The decoder registers for the surface at once. The camera opens once both start() and
        // surfaceCreated have happened.
        scanner = new PreviewDecoder(this, (SurfaceView) view.findViewById(R.id.qr_rental_preview_view), this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Posted on this thread's looper so start runs after the current call returns.
        new Handler().post(new StartScanRunnable(this));
    }

    /** 打开相机开始识别 */
    void initImpl() {
        scanner.start();
    }

    /** 处理扫描结果 */
    @Override
    public void onCode(String code) {
        // Releases the camera before leaving the screen.
        scanner.stop();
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
        // Reopens the camera when the screen returns. This does nothing if the camera is already
        // open or the surface does not exist yet.
        scanner.start();
    }

    @Override
    protected void onPause() {
        // Released on every pause, so the camera is not held while the screen is in the
        // background.
        scanner.stop();
        super.onPause();
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    /**
     * Posted as a Runnable so that initImpl() runs wherever the owning activity schedules it, instead
     * of inside the caller's stack.
     */
    static class StartScanRunnable implements Runnable {
        final QRRentalActivity activity;

        StartScanRunnable(QRRentalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.initImpl();
        }
    }
}
