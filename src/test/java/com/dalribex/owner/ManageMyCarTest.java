package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One car's page (opened from the owner's car list, as cars/ManageCarsTest
 * shows) loads that car; a car still being published shows its progress and stays editable.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageMyCarTest extends OwnerBackendTest {

	@Test
	public void aCarBeingPublishedShowsItsProgressAndCanBeEdited() throws Exception {
		// The rentId extra picks the car to show, and the page sends that id to /MemberCar/index,
		// as the first check below confirms.
		final MineCar car = Robolectric.buildActivity(MineCar.class, new Intent().putExtra("rentId", "8802"))
				.setup().get();
		// The title changes to the plate only after the car's reply has been applied, so the later
		// checks wait for this.
		waitUntil(() -> "京B67890".equals(((TextView) car.findViewById(R.id.my_new_bartitle)).getText().toString()));
		assertEquals("8802", last("/MemberCar/index").query.get("rentId"));
		assertNotNull(text(car.getWindow().getDecorView(), "60%"));
		assertNotNull(text(car.getWindow().getDecorView(), "请上传车辆证件"));
		// When the car being published is opened, the shared publish params switch to edit mode
		// and take that car's item id.
		assertTrue(BJApplication.publishCarParams.isEdit());
		assertEquals("7702", BJApplication.publishCarParams.getItemid());
	}
}
