package com.dalribex.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a coupon code and hands its text back under "result" with RESULT_OK (CouponsA and
 * CouponsANew start it for a result).
 *
 * The frames are the camera's preview frames (android.hardware.Camera, NV21); each one is decoded
 * with zxing until a code is found. Where no camera can be had (the Robolectric host), the frame
 * source is the host's camera stand-in, which hands in whatever preview frames it is given.
 */
public class MipcaActivityCapture extends AbstractBaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView preview_view;

	private boolean hasSurface;

	private Camera camera;

	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public int bindLayout() {
		return R.layout.activity_capture;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("扫一扫");
		preview_view = (SurfaceView) view.findViewById(R.id.preview_view);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {
		SurfaceHolder holder = preview_view.getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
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

	private void initCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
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

	/**
	 * Decodes one preview frame; without a code in it, asks for the next frame.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(Activity.RESULT_OK, intent);
			ActivityManager.finishCurrent();
		} catch (ReaderException e) {
			camera.setOneShotPreviewCallback(this);
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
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
