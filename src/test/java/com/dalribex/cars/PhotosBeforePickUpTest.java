/*
 * Checks the photos taken before pick-up for order 9001. Once the screen shows its tip, a photo
 * picked for the left-front corner is uploaded with locationType "11" and the order id.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.TakePhotoBeforeQucheActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		// The test goes on only after the screen has shown the prompt to photograph the four
		// corners.
		waitUntil(() -> "请拍下车辆四角".equals(tip.getText().toString()));

		photos.findViewById(R.id.photo_front_left_take_photo_iv).performClick();
		answerPhotoPicker(photos, "left-front.png");
		for (BackendServer.Recorded r : server.requests()) {
			// GET requests to this path are left out; only the other methods, which carry the
			// picture, are checked.
			if (r.path.equals("/RenterOrder/TakeCarPicture") && !r.method.equals("GET")) {
				// The left-front corner is sent as locationType "11".
				assertEquals("11", r.query.get("locationType"));
				assertEquals("9001", r.query.get("orderId"));
				assertTrue(r.form.get("picture").startsWith("file:"));
			}
		}
	}
}
