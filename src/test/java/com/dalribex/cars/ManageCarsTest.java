package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An owner with several cars sees them all and opens one car's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ManageCarsTest extends CarsBackendTest {

	@Before
	public void signIn() {
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void theOwnersCarsAreListedAndATapOpensThatCarsDashboard() throws Exception {
		AllCarA cars = Robolectric.buildActivity(AllCarA.class, new Intent().putExtra("rentId", "0"))
				.setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.all_car_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "京B67890"));
		assertNotNull(BrowseCarsTest.findText(row, "(已下线)"));

		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals(MineCar.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("rentId"));
	}

	@Test
	public void pickedForTheBoxKeyTheCarGoesBackToTheKeyScreen() throws Exception {
		AllCarA cars = Robolectric.buildActivity(AllCarA.class, new Intent().putExtra("isboxplus", true))
				.setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.all_car_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		assertEquals(2, shadowOf(cars).getResultCode());
		assertEquals("11", shadowOf(cars).getResultIntent().getStringExtra("rentId"));
		assertTrue(cars.isFinishing());
	}
}
