package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.DetailAssessA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A car's details come from the server, and lead on to all its reviews. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest extends CarsBackendTest {

	@Test
	public void theCarsDetailsAreShownAndItsReviewsAreOneTapAway() throws Exception {
		final DetailA detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101"))
				.setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.car_detail_title);
		waitUntil(() -> "大众朗逸 2016款".equals(title.getText().toString()));
		assertEquals("(1元/公里)", ((TextView) detail.findViewById(R.id.mileage_limit_title)).getText().toString());

		detail.findViewById(R.id.car_assess_linlay_more).performClick();
		Intent reviews = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailAssessA.class.getName(), reviews.getComponent().getClassName());
		assertEquals("201", reviews.getStringExtra("id"));
	}
}
