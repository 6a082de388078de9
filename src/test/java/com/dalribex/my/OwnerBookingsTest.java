/*
 * Opens ReservationManagement for a logged-in owner, waits for two bookings and checks where each
 * row leads. Row 0, order 9101, must start ReservationDetailsA_shortRent with isCheDong true; row
 * 1 must start the general ReservationDetailsA.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The owner's bookings; an unpaid short rent opens its own detail, others the general one. */
@RunWith(RobolectricTestRunner.class)
public class OwnerBookingsTest {
    @Rule
    public AccountBackend backend = new AccountBackend("owner");

    @Test
    public void bookingsAreListedAndOpenTheirDetail() {
        AccountBackend.logIn();
        final ReservationManagement bookings = Robolectric.buildActivity(ReservationManagement.class).setup().get();
        final ListView list = (ListView) bookings.findViewById(R.id.resvermangelistview_reservation);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(bookings).getNextStartedActivity();
        assertEquals(ReservationDetailsA_shortRent.class.getName(), next.getComponent().getClassName());
        assertEquals("9101", next.getStringExtra("orderId"));
        // The read defaults isCheDong to false, so true shows that the screen set it.
        assertTrue(next.getBooleanExtra("isCheDong", false));

        // getNextStartedActivity removed the first intent from the queue, so this call returns the
        // one from the second tap.
        shadowOf(list).performItemClick(1);
        next = shadowOf(bookings).getNextStartedActivity();
        assertEquals(ReservationDetailsA.class.getName(), next.getComponent().getClassName());
    }
}
