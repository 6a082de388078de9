package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.carpool.CarPoolMainActivity;
import com.dalribex.carpool.CarOwnerActivity;
import com.dalribex.carpool.MyTripActivity;
import com.dalribex.carpool.OwnerCarPoolDetailActivity;
import com.dalribex.carpool.RenterCarPoolDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Carpool — from the carpool home to my trips, each opening the detail for my role in it. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest extends CarsBackendTest {

	@Before
	public void signIn() {
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void myTripsOpenTheDetailForMyRoleInEachTrip() throws Exception {
		CarPoolMainActivity home = Robolectric.buildActivity(CarPoolMainActivity.class).setup().get();
		home.findViewById(R.id.topFucBtn2).performClick();
		Intent grab = shadowOf(home).getNextStartedActivity();
		assertEquals(CarOwnerActivity.class.getName(), grab.getComponent().getClassName());
		assertEquals(R.id.topFucBtn2, grab.getIntExtra("viewId", 0));
		home.findViewById(R.id.carpool_mytrip_btn).performClick();
		Intent trips = shadowOf(home).getNextStartedActivity();

		MyTripActivity myTrips = Robolectric.buildActivity(MyTripActivity.class, trips).setup().get();
		final ListView list = (ListView) myTrips.findViewById(R.id.mytripList);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "天通苑 → 中关村"));

		list.performItemClick(row, 1, 1);
		Intent owner = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(OwnerCarPoolDetailActivity.class.getName(), owner.getComponent().getClassName());
		assertEquals("802", owner.getStringExtra("order_id"));
		list.performItemClick(null, 0, 0);
		assertEquals(RenterCarPoolDetailActivity.class.getName(),
				shadowOf(myTrips).getNextStartedActivity().getComponent().getClassName());
	}
}
