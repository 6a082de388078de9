/*
 * Exercises the owner's two answers to a booking: accepting the request, and choosing which of his
 * cars serves an order. Both tests log in, build the activity with intent extras, and wait for the
 * fixture data before they act. Accepting goes from the agree button through a confirmation dialog
 * to a POST, and the screen then closes itself with a toast. Choosing a car takes the first list
 * row and hands its plate and id back as an activity result.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The owner answers a booking request: accepting it is sent and the screen closes; he picks the car for an order. */
@RunWith(RobolectricTestRunner.class)
public class OwnerReplyTest {
    /**
     * Answers come from the owner fixture folder, and requests are recorded for backend.request.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/owner");

    @Test
    public void ownerAcceptsTheBooking() {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderId", "o42").putExtra("isCheDong", true);
        final ReservationdetailOwnerconfirm screen =
                Robolectric.buildActivity(ReservationdetailOwnerconfirm.class, intent).setup().get();
        // The title is filled from the order answer, so waiting on its expected text shows that
        // the fetch has finished.
        final TextView title = (TextView) screen.findViewById(R.id.cd_confirm_title);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "驾客已支付押金3000元".equals(title.getText().toString());
            }
        });
        assertEquals("订单回复", screen.my_title.getText().toString());
        assertEquals("驾客已支付押金3000元", title.getText().toString());
        // The fixture's remarks give two child rows, and the reply buttons are visible because no
        // cancellation is pending, unlike in the cancel-request test.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.cd_confirm_remark_layl)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cd_confirm_btn_lay).getVisibility());

        screen.findViewById(R.id.cd_confirm_btn_agree).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定同意此租车请求?", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        // Confirming the dialog is what triggers the Owner_Reply request inspected below.
        confirm.findViewById(R.id.sure_alert_text).performClick();

        BackendServer.Recorded sent = backend.request("/Member/Owner_Reply");
        // rent is expected as "yes" for acceptance, and orderId is the value from the intent.
        assertEquals("yes", sent.form.get("rent"));
        assertEquals("o42", sent.form.get("orderId"));
        // The screen finishes only after the reply's answer has been handled, so this waits rather
        // than asserting at once.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
        assertEquals("已同意出租", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerPicksWhichOfHisCarsServesTheOrder() {
        AccountBackend.logIn();
        // rentId drives the car-list query, while orderId and carId ride along in the intent.
        Intent intent = new Intent().putExtra("rentId", "r9").putExtra("orderId", "o42").putExtra("carId", "c8");
        final ChedongLicenseListA cars = Robolectric.buildActivity(ChedongLicenseListA.class, intent).setup().get();
        final ListView list = (ListView) cars.findViewById(R.id.chedong_listview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can be null before the first answer, so it is checked before
                // getCount to avoid a null dereference while waiting.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        BackendServer.Recorded asked = backend.request("/Car/getRentCarList");
        assertEquals("r9", asked.query.get("rentId"));
        // p is the page number, and the first load asks for page 1.
        assertEquals("1", asked.query.get("p"));

        // The click goes to the row's selection area inside a freshly built row view, not to the
        // ListView item itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_carLisence_selected).performClick();
        assertTrue(cars.isFinishing());
        // 100 is the result code expected by whatever started this screen for a result; the plate
        // and carId "c7" come from the fixture's first car, not from the intent's "c8".
        assertEquals(100, shadowOf(cars).getResultCode());
        assertEquals("京A12345", shadowOf(cars).getResultIntent().getStringExtra("plate_no"));
        assertEquals("c7", shadowOf(cars).getResultIntent().getStringExtra("carId"));
    }
}
