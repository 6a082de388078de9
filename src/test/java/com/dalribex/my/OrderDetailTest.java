/*
 * Opens ReservationDetailsA for order 9001 as a logged-in member and checks that the detail
 * request carries that id. It then waits for the plate to show and checks the current step's label
 * and the action button. Clicking the action must start DepositPay for the same order, with from
 * set to 1.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The renter's order detail shows the car, its steps and the next action (here: pay the deposit). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public AccountBackend backend = new AccountBackend("order");

    @Test
    public void orderDetailShowsStepsAndLeadsToPayment() {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderId", "9001");
        final ReservationDetailsA detail = Robolectric.buildActivity(ReservationDetailsA.class, intent).setup().get();
        // The detail request goes out during setup, so it can be checked before any wait.
        assertEquals("9001", backend.request("/MemberOrder/Detail").query.get("orderId"));
        final TextView plate = (TextView) detail.findViewById(R.id.reservation_car_number);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "京A12345".equals(plate.getText().toString());
            }
        });
        // Once the plate appears, settle lets the remaining updates to the step and button labels
        // finish.
        AccountBackend.settle();
        assertEquals("提交订单", ((TextView) detail.findViewById(R.id.reservation_carrental_txt)).getText().toString());
        Button action = (Button) detail.findViewById(R.id.reservation_car_action);
        assertEquals("支付租车押金", action.getText().toString());

        action.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DepositPay.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("orderId"));
        // The read defaults from to 0, so a value of 1 shows that the screen set it.
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
