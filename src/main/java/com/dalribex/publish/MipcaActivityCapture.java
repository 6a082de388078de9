/*
 * Activity that shows a camera preview through PreviewDecoder and returns the first decoded text.
 * The decoder is created in initView, started in resume and stopped in onPause. When onCode fires,
 * the text goes back under "result" with RESULT_OK and the activity finishes.
 */
package com.dalribex.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.qrode.scan.PreviewDecoder;

/**
 * Scans a coupon code with the camera (PreviewDecoder) and hands its text back under "result" with
 * RESULT_OK (CouponsA and CouponsANew start it for a result).
 */
public class MipcaActivityCapture extends AbstractBaseActivity implements PreviewDecoder.OnCode {

	/**
	 * Created in initView, so resume and onPause rely on initView having run first.
	 */
	private PreviewDecoder scanner;

	@Override
	public int bindLayout() {
		return R.layout.activity_capture;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("扫一扫");
		// The activity passes itself as the OnCode callback, so a decoded result arrives in onCode
		// below.
		scanner = new PreviewDecoder(this, (SurfaceView) view.findViewById(R.id.preview_view), this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {
		scanner.start();
	}

	@Override
	protected void onPause() {
		// The scanner is stopped before super.onPause, so the camera is not held while the
		// activity is in the background.
		scanner.stop();
		super.onPause();
	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void onCode(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		// The result is set before finishing so the caller receives it.
		setResult(Activity.RESULT_OK, intent);
		ActivityManager.finishCurrent();
	}
}
