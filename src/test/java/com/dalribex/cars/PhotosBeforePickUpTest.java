package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.TakePhotoBeforeQucheActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Before pick-up the renter photographs the car's corners, each photo sent with its place. */
@RunWith(RobolectricTestRunner.class)
public class PhotosBeforePickUpTest extends CarsBackendTest {

	@Test
	public void aPhotoPickedForTheLeftFrontIsSentForThatCorner() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		final TakePhotoBeforeQucheActivity photos = Robolectric.buildActivity(TakePhotoBeforeQucheActivity.class,
				new Intent().putExtra("orderId", "9001")).setup().get();
		final TextView tip = (TextView) photos.findViewById(R.id.desc1_take_photo_tv);
		waitUntil(() -> "请拍下车辆四角".equals(tip.getText().toString()));

		photos.findViewById(R.id.photo_front_left_take_photo_iv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(5001, pick.requestCode);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "left-front.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getPath()));
		waitUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/RenterOrder/TakeCarPicture") && !r.method.equals("GET")) {
				assertEquals("11", r.query.get("locationType"));
				assertEquals("9001", r.query.get("orderId"));
				assertTrue(r.form.get("picture").startsWith("file:"));
			}
		}
	}
}
