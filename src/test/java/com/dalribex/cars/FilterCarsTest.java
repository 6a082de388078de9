/*
 * Walks the brand filter: the filter screen starts the brand list for a result, a row is picked
 * there, and the filter shows the brand's name. Pressing search then finishes the filter with
 * result code 8 and leaves brandId "5" in the app's shared myparams.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.NewScreenA;
import com.dalribex.car.SearchDialogA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The filter screen takes a brand from the server's brand list and keeps it for the car search. */
@RunWith(RobolectricTestRunner.class)
public class FilterCarsTest extends CarsBackendTest {

	@Test
	public void aBrandPickedFromTheServersListBecomesASearchFilter() throws Exception {
		// Clears the shared filter map first, so the brandId read at the end can only have come
		// from this search.
		BJApplication.getMYIntance().myparams = null;
		// The city and province extras are both set to 北京.
		SearchDialogA filter = Robolectric.buildActivity(SearchDialogA.class,
				new Intent().putExtra("city", "北京").putExtra("province", "北京")).setup().get();
		filter.findViewById(R.id.car_search_brand).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
		assertEquals(NewScreenA.class.getName(), pick.intent.getComponent().getClassName());

		NewScreenA brands = Robolectric.buildActivity(NewScreenA.class, pick.intent).setup().get();
		final ListView series = (ListView) brands.findViewById(R.id.list_two);
		// The second list must hold the server's two entries before one is picked.
		waitUntil(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2);
		series.performItemClick(null, 0, 0);
		ShadowActivity shadowBrands = shadowOf(brands);
		assertEquals(Activity.RESULT_OK, shadowBrands.getResultCode());
		// The brand screen's result is fed back to the filter under the intent that started it.
		shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, shadowBrands.getResultIntent());
		assertEquals("大众", ((TextView) filter.findViewById(R.id.car_search_brand)).getText().toString());

		filter.findViewById(R.id.car_bigscreen_search_btn).performClick();
		// The search button finishes the filter with result code 8, not RESULT_OK.
		assertEquals(8, shadowOf(filter).getResultCode());
		// The picked row's brand id is stored in the shared params under the key "brandId".
		assertEquals("5", BJApplication.getMYIntance().myparams.get("brandId"));
		assertTrue(filter.isFinishing());
	}
}
