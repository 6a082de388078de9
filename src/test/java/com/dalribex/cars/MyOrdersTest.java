package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.LongRentOrderA;
import com.dalribex.order.NewOrderA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** My orders list the running orders, and lead on to the long-rent orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends CarsBackendTest {

	@Before
	public void signIn() {
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void myRunningOrdersAreListedAndLongRentOrdersAreOneTapAway() throws Exception {
		NewOrderA orders = Robolectric.buildActivity(NewOrderA.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.resvermangelistview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "待取车"));
		assertNotNull(BrowseCarsTest.findText(row, "取车12-20 10:00"));
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/MemberOrder/Index")) {
				assertEquals("1", r.query.get("status"));
			}
		}
		orders.findViewById(R.id.my_new_bartaction).performClick();
		assertEquals(LongRentOrderA.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}
}
