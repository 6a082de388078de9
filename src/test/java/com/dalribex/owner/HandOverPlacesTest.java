/*
 * Covers the hand-over address screens for rent id 8802, which is set in the shared publish params
 * before each test. The first test loads the saved addresses, follows the common address to the
 * map picker and on to its search screen, then turns on position sharing. The second turns on
 * delivery, changes its price and checks the posted form.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.publish.SetJiaocheLocationActivity;
import com.dalribex.publish.SetSongcheLocationActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owner's hand-over places, the live-position share and delivery to the renter. */
@RunWith(RobolectricTestRunner.class)
public class HandOverPlacesTest extends OwnerBackendTest {

	/**
	 * publishCarParams is a static shared object, so it is reset so that values left by earlier
	 * tests do not leak in. These screens get the rent id from it, not from an intent.
	 */
	@Before
	public void ownersCar() {
		BJApplication.publishCarParams.reset();
		BJApplication.publishCarParams.setRentid("8802");
	}

	@Test
	public void placesListOpensTheSetAddressOnTheMapAndSharesThePosition() throws Exception {
		final SetJiaocheLocationActivity places = Robolectric.buildActivity(SetJiaocheLocationActivity.class)
				.setup().get();
		waitUntil(() -> "望京SOHO".equals(((TextView) places.findViewById(R.id.tv_common_position)).getText().toString()));
		assertEquals("备用交车地址", ((TextView) places.findViewById(R.id.tv_sec_title)).getText().toString());
		assertEquals("8802", last("/PublishCar/GetAddresses").query.get("rentId"));

		places.findViewById(R.id.rl_common).performClick();
		Intent map = shadowOf(places).getNextStartedActivity();
		assertEquals(SetCommonLocationActivity.class.getName(), map.getComponent().getClassName());
		// Tapping rl_common opens the map picker with the saved latitude as a string extra and
		// addressType 1.
		assertEquals("39.99", map.getStringExtra("gis_lat"));
		assertEquals(1, map.getIntExtra("addressType", 0));

		SetCommonLocationActivity pick = Robolectric.buildActivity(SetCommonLocationActivity.class, map).setup().get();
		pick.findViewById(R.id.main_search_txt).performClick();
		// The search screen is started for a result, so it is read with
		// getNextStartedActivityForResult and not with getNextStartedActivity.
		Intent search = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("type", 0));
		assertEquals("北京", search.getStringExtra("searchCity"));

		((CompoundButton) places.findViewById(R.id.share_switch)).setChecked(true);
		// Checking the switch posts shareStatus 1 asynchronously, hence the poll before reading
		// the form.
		waitUntil(() -> requestsTo("/PublishCar/RealTimeLocationShared") > 0);
		assertEquals("1", last("/PublishCar/RealTimeLocationShared").form.get("shareStatus"));
	}

	@Test
	public void deliveryTurnedOnIsSavedWithItsPrice() throws Exception {
		final SetSongcheLocationActivity delivery = Robolectric.buildActivity(SetSongcheLocationActivity.class)
				.setup().get();
		final EditText price = (EditText) delivery.findViewById(R.id.price_air);
		waitUntil(() -> "30".equals(price.getText().toString()));
		assertTrue(!((CompoundButton) delivery.findViewById(R.id.airPort_location)).isChecked());

		// Delivery starts unchecked; tapping its row turns it on, which is why the saved form has
		// sendEnable 1.
		delivery.findViewById(R.id.airport_location_item_relay).performClick();
		price.setText("50");
		delivery.findViewById(R.id.my_new_bartaction).performClick();
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// last returns the most recent /PublishCar/Location request, which is the save triggered
		// by the action button.
		Map<String, String> sent = last("/PublishCar/Location").form;
		assertEquals("1", sent.get("sendEnable"));
		assertEquals("50", sent.get("sendPrice"));
		assertEquals("8802", sent.get("rentId"));
	}
}
