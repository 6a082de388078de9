/*
 * Covers an owner's car management. The car list is built from the server's two cars; a row opens
 * that car's dashboard, or, when the list was opened with isboxplus, the car is returned as a
 * result instead. From the dashboard the photo screen uploads a picked image with its item id and
 * type. The car description's third tab shows each rule as a switch.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.publish.CarDescription;
import com.dalribex.publish.OilNoA;
import com.dalribex.publish.StepThirdF_AddPics;
import com.dalribex.view.UISwitchButton;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * An owner with several cars sees them all and opens one car's dashboard; from there a photo of the
 * car is uploaded, and the car's rules tab shows the rules the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCarsTest extends CarsBackendTest {

	@Before
	public void signIn() {
		// Runs before each test, so every screen opens as a signed-in owner.
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void theOwnersCarsAreListedAndATapOpensThatCarsDashboard() throws Exception {
		AllCarA cars = Robolectric.buildActivity(AllCarA.class, new Intent().putExtra("rentId", "0"))
				.setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.all_car_list);
		// Rows are inspected only after the adapter holds both cars.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// The adapter builds row 1 directly, so its texts can be checked without a layout pass.
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "京B67890"));
		// The second car carries the offline marker next to its plate.
		assertNotNull(BrowseCarsTest.findText(row, "(已下线)"));

		// Tapping row 1 opens the dashboard with that car's rentId, "12".
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals(MineCar.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("rentId"));
	}

	@Test
	public void pickedForTheBoxKeyTheCarGoesBackToTheKeyScreen() throws Exception {
		// With isboxplus set, the same list acts as a picker for the box key.
		AllCarA cars = Robolectric.buildActivity(AllCarA.class, new Intent().putExtra("isboxplus", true))
				.setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.all_car_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// Tapping row 0 returns result code 2 with the first car's rentId, "11", and finishes the
		// list instead of opening a dashboard.
		assertEquals(2, shadowOf(cars).getResultCode());
		assertEquals("11", shadowOf(cars).getResultIntent().getStringExtra("rentId"));
		assertTrue(cars.isFinishing());
	}

	@Test
	public void aPhotoPickedFromTheCarsDashboardIsUploadedForItsSlot() throws Exception {
		final MineCar car = Robolectric.buildActivity(MineCar.class, new Intent().putExtra("rentId", "12"))
				.setup().get();
		// The image view only exists after the dashboard has loaded the car, so the test waits for
		// it.
		waitUntil(() -> car.findViewById(R.id.my_imageIv) != null);
		car.findViewById(R.id.my_imageIv).performClick();
		Intent next = shadowOf(car).getNextStartedActivity();
		assertEquals(StepThirdF_AddPics.class.getName(), next.getComponent().getClassName());

		StepThirdF_AddPics pictures = Robolectric.buildActivity(StepThirdF_AddPics.class, next).setup().get();
		// The slot to pick for is clicked only after the photo screen has made its single addPics
		// request.
		waitUntil(() -> requestsTo("/Publish/addPics") == 1);
		pictures.findViewById(R.id.afterIv).performClick();
		answerPhotoPicker(pictures, "car-rear.png");
		View inside = pictures.findViewById(R.id.insideIv);
		// Scrolls insideIv into view, and the next line checks it is actually visible on screen.
		inside.requestRectangleOnScreen(new Rect(0, 0, inside.getWidth(), inside.getHeight()), true);
		assertTrue(inside.getGlobalVisibleRect(new Rect()));
		TextView state = (TextView) pictures.findViewById(R.id.afterText);
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals("审核", state.getText().toString());
		View photo = pictures.findViewById(R.id.afterIv);
		// getLeft and the other position getters are relative to each view's parent, so this
		// checks that the status label's box lies within the photo's box in the parent's
		// coordinates.
		assertTrue(new Rect(photo.getLeft(), photo.getTop(), photo.getRight(), photo.getBottom()).contains(new Rect(state.getLeft(), state.getTop(), state.getRight(), state.getBottom())));
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/Publish/uploadpicture")) {
				// Uploads for this slot carry itemid "212" and itemtype "1001" in the query, and
				// the picture as a file: form value.
				assertEquals("212", r.query.get("itemid"));
				assertEquals("1001", r.query.get("itemtype"));
				assertTrue(r.form.get("picture").startsWith("file:"));
			}
		}
	}

	@Test
	public void theCarsRulesTabShowsEachRuleAsASwitch() throws Exception {
		// This screen takes the car id under the key "rentid", in lower case.
		final CarDescription description = Robolectric.buildActivity(CarDescription.class, new Intent().putExtra("rentid", "12"))
				.setup().get();
		((RadioGroup) description.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		// Waits for the rule rows to be built and for the first one to show its server text.
		waitUntil(() -> description.findViewById(R.id.MatterFmText0) != null && "允许吸烟"
				.equals(((TextView) description.findViewById(R.id.MatterFmText0)).getText().toString()));
		assertEquals("允许携带宠物", ((TextView) description.findViewById(R.id.MatterFmText1)).getText().toString());
		// The smoking switch starts off and the pets switch starts on, as the server's rules give
		// them.
		assertFalse(((UISwitchButton) description.findViewById(R.id.SwitchButton0)).isChecked());
		assertTrue(((UISwitchButton) description.findViewById(R.id.SwitchButton1)).isChecked());
		assertEquals("车内禁止吸烟", ((TextView) description.findViewById(R.id.weixintishi)).getText().toString());
		// The lease-term row starts OilNoA for a result with FLAG set to 2.
		description.findViewById(R.id.Leaseterm_text).performClick();
		Intent term = shadowOf(description).getNextStartedActivityForResult().intent;
		assertEquals(OilNoA.class.getName(), term.getComponent().getClassName());
		assertEquals(2, term.getIntExtra("FLAG", 0));
	}
}
