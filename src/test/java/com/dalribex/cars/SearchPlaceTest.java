package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.car.NewSearchCityActivity;
import com.dalribex.db.SearchHistroyInfoInsideService;
import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.sdk.db.storage.SqliteStorageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** On the search screen the places searched for before show, and the user changes the city from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceTest extends CarsBackendTest {

	@Test
	public void earlierSearchesShowAndTheCityIsPickedFromTheServersList() throws Exception {
		// Cleared so the city list has to come from the server. The last assertion expects exactly
		// one such request.
		BJApplication.getInstance().CITY_JSON = null;
		// A place searched for before is in the search history.
		SearchHistroyInfo earlier = new SearchHistroyInfo();
		earlier.setAddress("望京SOHO");
		earlier.setType("0");
		earlier.setCreateTime("2026-12-01 10:00:00");
		// An array, so the listener can set the flag. The insert reports back asynchronously.
		final boolean[] saved = {false};
		new SearchHistroyInfoInsideService(RuntimeEnvironment.getApplication()).saveData(earlier,
				new SqliteStorageListener.AbDataInsertListener() {
					public void onSuccess(long id) {
						saved[0] = true;
					}

					public void onFailure(int errorCode, String message) {
					}
				});
		waitUntil(() -> saved[0]);
		NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class,
				new Intent().putExtra("address", "望京")).setup().get();
		// The history shows that place as a row on the screen.
		final ListView history = (ListView) search.findViewById(R.id.searchhistroylistview);
		// Rows appear only after the history is read, so the first child's text is polled.
		waitUntil(() -> history.isShown() && history.getChildCount() > 0
				&& BrowseCarsTest.findText(history.getChildAt(0), "望京SOHO") != null);
		// At the end of the history, scrolled to, is the word that clears it; a tap on it hides the history.
		history.setSelection(history.getCount() - 1);
		waitUntil(() -> history.getLastVisiblePosition() == history.getCount() - 1);
		TextView clear = BrowseCarsTest.findText(history, search.getString(R.string.search_clear_history));
		assertTrue(clear != null && clear.isShown() && clear.getHeight() > 0);
		clear.performClick();
		waitUntil(() -> !history.isShown());

		search.findViewById(R.id.main_re_city).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(NewSearchCityActivity.class.getName(), pick.intent.getComponent().getClassName());

		final NewSearchCityActivity cities = Robolectric.buildActivity(NewSearchCityActivity.class, pick.intent)
				.setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.setDateLV);
		// Both rows come from the server's list, with the located city first.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// row 0 is the located city, row 1 the server's "S" group
		View row = list.getAdapter().getView(1, null, list);
		BrowseCarsTest.findText(row, "上海").performClick();

		ShadowActivity shadowCities = shadowOf(cities);
		assertEquals(Activity.RESULT_OK, shadowCities.getResultCode());
		// The result carries the picked city's latitude from the server data.
		assertEquals("31.23", shadowCities.getResultIntent().getStringExtra("gis_lat"));
		shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, shadowCities.getResultIntent());
		assertEquals("上海", ((TextView) search.findViewById(R.id.main_re_city)).getText().toString());
		assertEquals(1, requestsTo("/List/AreaCityOrderByLetter"));
	}
}
