/*
 * Opens the hourly order T901 against the hourfence replies and waits until the detail area holds
 * OrderDepositHourRentedFragment. It then checks that the fence tip is visible. It also checks
 * that the see link passes the order's gpsInfo list to ElectronicFenceMapActivity.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.ElectronicFenceMapActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.fragment.common.order.hourrented.OrderDepositHourRentedFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The hourly order of a car kept within an electronic fence tells the renter so and shows the fence's map. */
@RunWith(RobolectricTestRunner.class)
public class HourRentFenceTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("hourfence");

    @Test
    public void theOrderShowsTheFenceTipThatLeadsToItsMap() {
        final OrderDetailHourRentedActivity order = Robolectric.buildActivity(OrderDetailHourRentedActivity.class,
                new Intent().putExtra("tradeId", "T901")).setup().get();
        LoggedInBackend.waitFor(() -> order.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl)
                instanceof OrderDepositHourRentedFragment);
        // The detail request must carry the tradeId extra as orderId, tying the fragment shown to
        // this order.
        assertEquals("T901", backend.request("/RenterOrderHour/RenterDetail").query.get("orderId"));
        TextView tip = order.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_tip);
        assertEquals("请在电子围栏内还车", tip.getText().toString());
        // isShown is true only when every ancestor is visible too, so the tip's whole container
        // must be showing, not just the text view.
        assertTrue(tip.isShown());

        order.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_see).performClick();
        Intent map = shadowOf(order).getNextStartedActivity();
        assertEquals(ElectronicFenceMapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the whole gpsInfo list as a Serializable List, and the hourfence reply
        // gives it three entries.
        assertEquals(3, ((List<?>) map.getSerializableExtra("gpsInfo")).size());
    }
}
