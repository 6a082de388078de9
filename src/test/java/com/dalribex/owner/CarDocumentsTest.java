/*
 * Drives the owner's document upload screen against the backend of OwnerBackendTest, using its
 * waitUntil, last and requestsTo helpers to poll and to read recorded requests. The car item id is
 * put into the application-wide publish parameters before the screen is built and comes back as
 * carItemId in the requests. The photo picker is not run: the test answers the screen's request
 * for a result directly with the path of a real JPEG.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.publish.UploadDocuments;
import com.dalribex.util.PickPhotoUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The owner uploads a photo of the car's driving licence among its documents. */
@RunWith(RobolectricTestRunner.class)
public class CarDocumentsTest extends OwnerBackendTest {

	/**
	 * Holds the photo file and is emptied after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPickedPhotoOfTheLicenceIsUploadedAsThatDocument() throws Exception {
		// publishCarParams is static application state, so it is reset before each test sets its
		// own item.
		BJApplication.publishCarParams.reset();
		BJApplication.publishCarParams.setItemid("7702");
		final UploadDocuments docs = Robolectric.buildActivity(UploadDocuments.class).setup().get();
		final TextView remark = (TextView) docs.findViewById(R.id.chedong_auth_remark);
		// The remark is polled for its expected start so the verification request has been
		// recorded before it is checked.
		waitUntil(() -> remark.getText().toString().startsWith("请上传行驶证正本照片"));
		assertEquals("7702", last("/PublishCar/GetAllVerify").query.get("carItemId"));

		docs.findViewById(R.id.doc_iv).performClick();
		// The document image starts the picker for a result; its recorded intent is checked and
		// then answered.
		ShadowActivity.IntentForResult pick = shadowOf(docs).getNextStartedActivityForResult();
		assertEquals(PickPhotoUtil.class.getName(), pick.intent.getComponent().getClassName());
		// The answer carries the photo's path in the PATH extra with RESULT_OK, which starts the
		// upload.
		shadowOf(docs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", photo().getPath()));

		waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Recorded sent = last("/PublishCar/UploadLicencePic");
		assertEquals("1", sent.query.get("type"));
		assertEquals("7702", sent.query.get("carItemId"));
		// The sent value is also the failure message, so a failure shows what was sent instead of
		// a file: URI.
		assertTrue(sent.form.get("picture"), sent.form.get("picture").startsWith("file:"));
		// Done only once two requests to the driving-licence verification path have been recorded.
		waitUntil(() -> requestsTo("/MemberVerify/VerifyDrivingLicense32") == 2);
	}

	@Test
	public void theBackButtonLeavesTheDocumentsOpenedFromAMessage() throws Exception {
		BJApplication.publishCarParams.reset();
		BJApplication.publishCarParams.setItemid("7702");
		final UploadDocuments docs = Robolectric.buildActivity(UploadDocuments.class,
				new Intent().putExtra("fromMessage", true)).setup().get();
		// Waits for the first verification request so the back tap comes after the screen's
		// opening request.
		waitUntil(() -> requestsTo("/PublishCar/GetAllVerify") == 1);
		docs.findViewById(R.id.my_new_fanhui).performClick();
		// Opened with fromMessage set, the back button finishes the screen.
		assertTrue(docs.isFinishing());
	}

	/** A small JPEG as the photo picker leaves it on the device. */
	private File photo() throws Exception {
		// 60 × 40 pixels filled grey and compressed as JPEG at quality 90 give a small but real
		// image file.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		File file = tmp.newFile("licence.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
