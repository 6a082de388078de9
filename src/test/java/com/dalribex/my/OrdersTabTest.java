/*
 * Switches MainA to the orders tab for a logged-in member and waits for two orders. It then taps
 * the second order and follows the started intent into ReservationDetailsA. The detail screen,
 * built from that intent, must ask the server for order 9002, which shows that the intent carried
 * the tapped row's order id.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalribex.MainA;
import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The orders tab lists the member's orders; the one tapped opens its detail, which asks for that order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {
    @Rule
    public AccountBackend backend = new AccountBackend("orders-tab");

    @Test
    public void tappedOrderOpensItsDetail() {
        AccountBackend.logIn();
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Looked up inside the condition, since the tab's list may exist only after the
                // click; a null list counts as not ready.
                ListView list = (ListView) main.findViewById(R.id.resvermangelistview);
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
        ListView list = (ListView) main.findViewById(R.id.resvermangelistview);
        assertEquals(2, list.getAdapter().getCount());
        // Clears intents started while MainA was set up, so the next started activity is the one
        // from the tap.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReservationDetailsA.class.getName(), next.getComponent().getClassName());
        // Building the detail from the captured intent makes it send its own request with whatever
        // order id that intent carried.
        Robolectric.buildActivity(ReservationDetailsA.class, next).setup();
        assertEquals("9002", backend.request("/MemberOrder/Detail").query.get("orderId"));
    }
}
