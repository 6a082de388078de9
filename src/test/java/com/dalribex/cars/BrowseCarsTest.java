package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the cars tab of the home screen lists the cars near the user, and switches to the map. */
@RunWith(RobolectricTestRunner.class)
public class BrowseCarsTest extends CarsBackendTest {

	@Test
	public void carsTabListsNearbyCarsAndSwitchesToTheMap() throws Exception {
		BJApplication.getMYIntance().MainFlag = 0;
		ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
		final MainA main = controller.get();

		waitUntil(() -> requestsTo("/car/search") > 0 && findText(main.findViewById(R.id.main_allfragment), "大众朗逸") != null);

		main.findViewById(R.id.car_main_iv_change).performClick();
		waitUntil(() -> requestsTo("/car/map/search/group") > 0);
		assertEquals(1, BJApplication.getMYIntance().CarFlag);
	}

	/** The first text view under v that shows text, or null. */
	static TextView findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
