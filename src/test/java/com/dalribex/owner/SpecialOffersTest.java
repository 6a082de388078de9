/*
 * Checks two offer lists and one price case against the stubbed backend. SpecialOfferActivity asks
 * for page 1 of /Car/ActivityList. EasycarSpecailOfferActivity posts a JSON search to /car/search
 * for one shop. Each of these tests waits until the adapter holds its one stubbed car, checks the
 * row text, then taps the row and reads the id extra of the DetailA intent. The third test first
 * swaps the shared server for one serving the negotiable reply folder, then opens the list.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.EasycarSpecailOfferActivity;
import com.dalribex.car.SpecialOfferActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The special offers and a shop's offer page list their cars; a tap opens that car's details. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOffersTest extends OwnerBackendTest {

	@Test
	public void offerCarsAreListedAndOpenTheirDetails() throws Exception {
		// The list is filled only after the reply arrives, so the test waits on the adapter count
		// before reading rows.
		final SpecialOfferActivity offers = Robolectric.buildActivity(SpecialOfferActivity.class).setup().get();
		final ListView rows = (ListView) offers.findViewById(R.id.mListView);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("1", last("/Car/ActivityList").query.get("page"));
		assertNotNull(text(rows.getAdapter().getView(0, null, rows), "丰田 卡罗拉"));

		// The item listener only needs the position, so a null view and id 0 are enough; the
		// stubbed car at position 0 opens DetailA with id 501.
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(offers).getNextStartedActivity();
		assertEquals(DetailA.class.getName(), detail.getComponent().getClassName());
		assertEquals("501", detail.getStringExtra("id"));
	}

	@Test
	public void aShopsHourlyCarsAreAskedForAndOpenTheirDetails() throws Exception {
		// With buttonPosition 1 the search asks for hourSupport 1, and the name extra becomes the
		// bar title, both checked below.
		final EasycarSpecailOfferActivity shop = Robolectric.buildActivity(EasycarSpecailOfferActivity.class,
				new Intent().putExtra("id", "61").putExtra("name", "望京门店").putExtra("buttonPosition", 1)).setup().get();
		final ListView rows = (ListView) shop.findViewById(R.id.mListView);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("望京门店", ((TextView) shop.findViewById(R.id.my_new_bartitle)).getText().toString());
		// The search is sent as a form field named body that holds JSON, so it is parsed before
		// its fields are compared.
		JSONObject asked = new JSONObject(last("/car/search").form.get("body"));
		assertEquals("61", asked.getString("corporationId"));
		assertEquals(1, asked.getInt("hourSupport"));
		assertNotNull(text(rows.getAdapter().getView(0, null, rows), "别克英朗"));

		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(DetailA.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
	}

	@Test
	public void anOfferCarWithANegotiablePriceShowsThatPrice() throws Exception {
		// Stops the shared server and points both Constants and AppConfig.RootUrl at the new one,
		// so every request of the screen built next reaches it.
		server.stop();
		server = new BackendServer(new File("src/test/resources/offers/negotiable"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		final SpecialOfferActivity offers = Robolectric.buildActivity(SpecialOfferActivity.class).setup().get();
		final ListView rows = (ListView) offers.findViewById(R.id.mListView);
		// Waits for laid-out children rather than the adapter count, because the price is read
		// from the real row view in the list.
		waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("¥面议", ((TextView) rows.getChildAt(0).findViewById(R.id.car_list_item_price)).getText().toString());
		assertNotNull(text(rows.getChildAt(0), "大众 朗逸"));
	}
}
