/*
 * Walks three screens that depend on the user's role, with the user marked as signed in before
 * each test. Picking the owner role opens the car-publishing screen and sends an intention of "1"
 * to the server. On the verification list, the first row opens nothing, the second opens the ID
 * upload, and the third opens the car list with rentId "0". On the me tab, switching to the owner
 * shows a tip dialog.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.publish.IdentityA;
import com.dalribex.publish.IdentityAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After login the user says they are an owner; the owner's verification list routes each row; on the
 * me tab the user switches to the owner and is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseIdentityTest extends CarsBackendTest {

	@Before
	public void signIn() {
		// Runs before every test in this class, so each screen opens as if the user were signed
		// in.
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void anOwnerIsSentToPublishACar() throws Exception {
		BJApplication.getHttpClientProcessor(); // made on the main thread, as the login before this screen does
		// The "formlogin" extra set to true opens the screen as the step that comes straight after
		// login.
		IdentityAcitivity identity = Robolectric.buildActivity(IdentityAcitivity.class,
				new Intent().putExtra("formlogin", true)).setup().get();
		identity.findViewById(R.id.identity_Car_east_Txt).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so a later call returns
		// the next intent or null.
		Intent next = shadowOf(identity).getNextStartedActivity();
		assertEquals(CarInfo.class.getName(), next.getComponent().getClassName());
		// The request is sent off the test thread, so the check waits until exactly one request to
		// this path has been recorded before it reads the form.
		waitUntil(() -> requestsTo("/User/SetIntention") == 1);
		// The owner choice is sent in the form field "intention" as the string "1".
		assertEquals("1", server.requests().stream().filter(r -> r.path.equals("/User/SetIntention"))
				.findFirst().get().form.get("intention"));
	}

	@Test
	public void theVerificationListOpensTheIdUploadAndTheCarListForSeveralCarsNotYetOnline() throws Exception {
		ChedongDetails details = Robolectric.buildActivity(ChedongDetails.class).setup().get();
		final ListView rows = (ListView) details.findViewById(R.id.auth_details_listView);
		// Rows are clicked only after the server's reply has filled the adapter with three rows.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		rows.performItemClick(null, 0, 0); // the phone is verified: nothing opens
		assertEquals(null, shadowOf(details).getNextStartedActivity());
		// The position and id passed here are both 1, so the click reaches the listener as the
		// second row.
		rows.performItemClick(null, 1, 1);
		assertEquals(IdentityA.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		rows.performItemClick(null, 2, 2);
		Intent cars = shadowOf(details).getNextStartedActivity();
		assertEquals(AllCarA.class.getName(), cars.getComponent().getClassName());
		// The car list is opened with the rentId extra "0".
		assertEquals("0", cars.getStringExtra("rentId"));
	}

	@Test
	public void switchingToTheOwnerOnTheMeTabTellsSo() throws Exception {
		final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
		main.findViewById(R.id.tab_myinfo).performClick();
		// The chedong view only exists once the me tab's content has been built, so the test waits
		// for it before clicking.
		waitUntil(() -> main.findViewById(R.id.chedong) != null);
		main.findViewById(R.id.chedong).performClick();
		final Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// Besides the tip being shown, the test checks the exact message text in the dialog's
		// message view.
		assertEquals("已切换到车东身份", ((TextView) tip.findViewById(R.id.message)).getText().toString());
		// The tip closes itself a second later.
		waitUntil(() -> !tip.isShowing());
	}
}
