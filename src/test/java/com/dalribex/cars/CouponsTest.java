/*
 * Checks that coupons can be added by scanning a code. The coupon screen lists one coupon from the
 * server, and its scan button starts the capture screen for a result. Camera preview frames are
 * fed to that screen by hand. A blank frame leaves the result cancelled, and a frame holding a QR
 * code sets RESULT_OK and finishes the screen. That result is passed back to the coupon screen,
 * which must send the code through CodeUtil.Encode in an AddCoupon request and then load the list
 * again.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.publish.CouponsANew;
import com.dalribex.publish.MipcaActivityCapture;
import com.dalribex.util.qrode.scan.PreviewDecoder;
import com.dalribex.util.CodeUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.BackendServer;

/** My coupons are listed, and a coupon is added by scanning its code. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends CarsBackendTest {

	/**
	 * Side of the square preview in pixels. It sets both the camera preview size and the frame
	 * length: an NV21 frame of 200×200 needs 200*200*3/2 = 60000 bytes.
	 */
	private static final int SIZE = 200;

	@Test
	public void aScannedCouponCodeIsAddedToMyCoupons() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		CouponsANew coupons = Robolectric.buildActivity(CouponsANew.class).setup().get();
		// My coupon is listed on the screen.
		final ListView rows = (ListView) coupons.findViewById(R.id.ListView);
		// Waits until the list is on screen and has built exactly one row view.
		waitUntil(() -> rows.isShown() && rows.getChildCount() == 1);
		coupons.findViewById(R.id.my_new_right_imgBtn).performClick();
		// The scan is started for a result, so its intent is read from the for-result queue and
		// later matched in receiveResult.
		ShadowActivity.IntentForResult scan = shadowOf(coupons).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());

		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent)
				.setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(preview)).getFakeSurfaceHolder();
		// No real surface is created under Robolectric, so surfaceCreated is called by hand on
		// each callback the capture screen registered.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read out of the capture screen's private scanner, so the test drives the
		// same camera object the screen uses.
		Camera camera = camera(capture);
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to SIZE so the frames fed below match the dimensions the decoder
		// reads from the camera parameters.
		parameters.setPreviewSize(SIZE, SIZE);
		camera.setParameters(parameters);

		shadowOf(camera).invokePreviewCallback(new byte[SIZE * SIZE * 3 / 2]); // a blank frame: no code
		// No result has been set yet, so the result code is still RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		shadowOf(camera).invokePreviewCallback(frameShowing("VIP2026"));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertTrue(capture.isFinishing());

		// The capture screen's result intent is handed back to the coupon screen under the same
		// request intent it started with.
		shadowOf(coupons).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		// A second MyCoupons request shows the list was loaded again after the add.
		waitUntil(() -> requestsTo("/Member/AddCoupon") == 1 && requestsTo("/Member/MyCoupons") >= 2);
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/Member/AddCoupon")) {
				// The server receives the scanned text in encoded form, not the raw "VIP2026".
				assertEquals(CodeUtil.Encode("VIP2026"), r.form.get("code"));
			}
		}
	}

	/**
	 * Reads two private fields in turn: the screen's scanner, then that decoder's camera. It
	 * throws NoSuchFieldException if either field is renamed.
	 */
	private static Camera camera(MipcaActivityCapture capture) throws Exception {
		Field scanner = MipcaActivityCapture.class.getDeclaredField("scanner");
		scanner.setAccessible(true);
		Field f = PreviewDecoder.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(scanner.get(capture));
	}

	/** An NV21 preview frame with the QR code of text on white. */
	private static byte[] frameShowing(String text) throws Exception {
		// The QR matrix is SIZE×SIZE, so there is one module cell for each luminance pixel of the
		// frame.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		// NV21 layout: SIZE*SIZE luminance bytes come first, followed by SIZE*SIZE/2 bytes of
		// interleaved chroma.
		byte[] frame = new byte[SIZE * SIZE * 3 / 2];
		// 128 is neutral chroma, so the colour plane stays grey; only the luminance part is
		// overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// A dark module gets luminance 0 and a light one gets 255. For example, x=3, y=2
				// lands at index 2*200+3 = 403.
				frame[y * SIZE + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
