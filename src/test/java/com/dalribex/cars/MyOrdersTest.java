/*
 * Checks the signed-in renter's order list. It lists the server's one running order, asks for it
 * with status "1", and has a bar button that opens the long-rent orders. With a second data
 * folder, tapping an order of another kind opens nothing and leaves the list open.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.order.LongRentOrderA;
import com.dalribex.order.NewOrderA;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;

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
		// Runs before each test, so the order list opens for a signed-in renter.
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void myRunningOrdersAreListedAndLongRentOrdersAreOneTapAway() throws Exception {
		NewOrderA orders = Robolectric.buildActivity(NewOrderA.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.resvermangelistview);
		// The single row is checked only after the server's reply has filled the adapter.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "待取车"));
		assertNotNull(BrowseCarsTest.findText(row, "取车12-20 10:00"));
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/MemberOrder/Index")) {
				// Every order-list request asks for status "1".
				assertEquals("1", r.query.get("status"));
			}
		}
		orders.findViewById(R.id.my_new_bartaction).performClick();
		assertEquals(LongRentOrderA.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAnOrderOfAnotherKindKeepsTheListOpen() throws Exception {
		// Replaces the server with one serving a different data folder.
		server.stop();
		server = new BackendServer(new File("src/test/resources/myorders/otherversion"), 0).start();
		// Constants is pointed at the new address first, and only then is RootUrl copied from
		// Constants.JAVA_INTER, so RootUrl picks up the new value.
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		NewOrderA orders = Robolectric.buildActivity(NewOrderA.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.resvermangelistview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The row is clicked with a real row view built by the adapter.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// No activity is started and the list does not finish.
		assertNull(shadowOf(orders).getNextStartedActivity());
		assertFalse(orders.isFinishing());
	}
}
