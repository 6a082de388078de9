package com.dalribex.cars2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the owner's cars; a tap opens that car's page with its publishing progress. */
@RunWith(RobolectricTestRunner.class)
public class ManageMyCarTest extends Cars2BackendTest {

	@Test
	public void ownerPicksACarFromTheListAndSeesItsProgress() throws Exception {
		final AllCarA all = Robolectric.buildActivity(AllCarA.class).setup().get();
		final ListView rows = (ListView) all.findViewById(R.id.all_car_list);
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		assertNotNull(text(rows.getAdapter().getView(1, null, rows), "京B67890"));

		rows.performItemClick(null, 1, 1);
		Intent open = shadowOf(all).getNextStartedActivity();
		assertEquals(MineCar.class.getName(), open.getComponent().getClassName());

		final MineCar car = Robolectric.buildActivity(MineCar.class, open).setup().get();
		waitUntil(() -> requestsTo("/MemberCar/index") > 0
				&& "京B67890".equals(((TextView) car.findViewById(R.id.my_new_bartitle)).getText().toString()));
		assertEquals("8802", last("/MemberCar/index").query.get("rentId"));
		assertNotNull(text(car.getWindow().getDecorView(), "60%"));
		assertNotNull(text(car.getWindow().getDecorView(), "请上传车辆证件"));
		assertTrue(BJApplication.publishCarParams.isEdit());
		assertEquals("7702", BJApplication.publishCarParams.getItemid());
	}
}
