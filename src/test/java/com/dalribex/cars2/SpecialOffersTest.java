package com.dalribex.cars2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.SpecialOfferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the special-offers page lists the offer's cars; a tap opens that car's details. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOffersTest extends Cars2BackendTest {

	@Test
	public void offerCarsAreListedAndOpenTheirDetails() throws Exception {
		final SpecialOfferActivity offers = Robolectric.buildActivity(SpecialOfferActivity.class).setup().get();
		final ListView rows = (ListView) offers.findViewById(R.id.mListView);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("1", last("/Car/ActivityList").query.get("page"));
		assertNotNull(text(rows.getAdapter().getView(0, null, rows), "丰田 卡罗拉"));

		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(offers).getNextStartedActivity();
		assertEquals(DetailA.class.getName(), detail.getComponent().getClassName());
		assertEquals("501", detail.getStringExtra("id"));
	}
}
