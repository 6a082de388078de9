/*
 * Drives the renter's in-use order screen and the renewal screen under Robolectric against a local
 * backend whose answers come from the folder named in the rule. Each screen's views and the query
 * or form each request carried are checked. Every test logs in first, builds its activity with the
 * order extras, and then polls through the backend's waitFor until an asynchronous answer has
 * reached the views before acting. Confirmations are reached through ShadowDialog.getLatestDialog,
 * so each tap on a dialog must follow the click that opened it. Two tests swap the backend's data
 * mid-run by restarting its server on the same port.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The renter's car in use: the return is confirmed from the vehicle tab; the box tab opens the door; an extension by chosen hours. */
@RunWith(RobolectricTestRunner.class)
public class TakeAndReturnCarTest {
    /**
     * JUnit needs a public rule field; the tests also assign its server field when they swap the
     * backend's data.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/takecar");

    @Test
    public void confirmingTheReturnSendsItAndClosesTheScreen() {
        AccountBackend.logIn();
        // The three extras name the order, car item and rent; o42 is checked again below as the
        // order_id sent with the return.
        Intent intent = new Intent().putExtra("orderId", "o42").putExtra("car_item_id", "c7").putExtra("rent_id", "r9");
        final ReservationdetailTakecarMangerA screen =
                Robolectric.buildActivity(ReservationdetailTakecarMangerA.class, intent).setup().get();
        // Polls until the status button carries the return label, so the assertions below run
        // after the answer has been shown.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Button b = (Button) screen.findViewById(R.id.take_car_status);
                return b != null && "确认还车".equals(b.getText().toString());
            }
        });
        // Read only after the wait, once the status request has been recorded; its step query is
        // expected to be 5.
        assertEquals("5", backend.request("/MemberOrder/Process").query.get("step"));
        assertEquals("确认还车", ((TextView) screen.findViewById(R.id.takecar_tab1_radio)).getText().toString());
        assertEquals("请按时还车\r\n", ((TextView) screen.findViewById(R.id.returncar_txt)).getText().toString());

        // Tapping the status button opens a confirmation, which is then the latest dialog; its
        // sure text sends the return.
        screen.findViewById(R.id.take_car_status).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure_alert_text).performClick();

        // The return goes to Change_Order as a form post carrying the intent's order id and status
        // 700.
        BackendServer.Recorded sent = backend.request("/Member/Change_Order");
        assertEquals("o42", sent.form.get("order_id"));
        assertEquals("700", sent.form.get("status"));
        // Finishing follows the answer to Change_Order, so it is polled for before the assertion.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReturnedCarShowsWhenItWasReturned() throws Exception {
        AccountBackend.logIn();
        // The port is kept so the replacement server answers at the address the app already uses;
        // only the data folder changes, to an order that was returned.
        int port = backend.server.port();
        backend.server.stop();
        backend.server = new BackendServer(new File("src/test/resources/orders/returned"), port).start();
        Intent intent = new Intent().putExtra("orderId", "o42").putExtra("car_item_id", "c7").putExtra("rent_id", "r9");
        final ReservationdetailTakecarMangerA screen =
                Robolectric.buildActivity(ReservationdetailTakecarMangerA.class, intent).setup().get();
        // The returned-time view is looked up by id until it is present, so its text is read only
        // after the answer has been applied.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.return_car_time_txt) != null;
            }
        });
        assertEquals("2026-12-14 17:30:00", ((TextView) screen.findViewById(R.id.return_car_time_txt)).getText().toString());
        assertEquals("请按时还车\r\n", ((TextView) screen.findViewById(R.id.return_remark)).getText().toString());
    }

    @Test
    public void chosenHoursAreQuotedAndAppliedFor() {
        AccountBackend.logIn();
        final RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class,
                new Intent().putExtra("orderId", "o42")).setup().get();
        // Kept outside the waits because every later step reads rows from this list's adapter.
        final ListView quote = (ListView) renewal.findViewById(R.id.lv_main);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return quote.getAdapter() != null;
            }
        });
        // Opening renewal quotes one hour before any choice is made.
        assertEquals("1", backend.request("/MemberOrder/ApplyDelayFee").query.get("hour"));
        assertEquals("续租需车东同意", ((TextView) renewal.findViewById(R.id.tv_remark)).getText().toString());

        // The hours row opens the hour wheel; 3 hours are chosen and quoted.
        quote.getAdapter().getView(1, null, quote).findViewById(R.id.NumberText).performClick();
        // The hour wheel is a dialog; item 2 is 3 hours, which the wait below confirms through the
        // next quote request.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView1)).setCurrentItem(2);
        wheel.findViewById(R.id.okBtn).performClick();
        // Choosing on the wheel sends a new quote; the wait ends once the recorded quote carries
        // hour 3.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(backend.request("/MemberOrder/ApplyDelayFee").query.get("hour"));
            }
        });
        // settle lets the new quote's answer reach the screen before applying, so the application
        // uses the quoted hours.
        AccountBackend.settle();

        // car_search_btn opens a confirmation whose sure text sends ApplyDelay.
        renewal.findViewById(R.id.car_search_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_alert_text).performClick();
        BackendServer.Recorded sent = backend.request("/MemberOrder/ApplyDelay");
        assertEquals("3", sent.form.get("hour"));
    }

    @Test
    public void everyFeeGroupOfTheQuoteShowsItsRows() {
        AccountBackend.logIn();
        final RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class,
                new Intent().putExtra("orderId", "o42")).setup().get();
        final ListView quote = (ListView) renewal.findViewById(R.id.lv_main);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return quote.getAdapter() != null;
            }
        });
        // Brand, hours, gap, two fees, gap, then the third group's row.
        View third = quote.getAdapter().getView(6, null, quote);
        // Row 6 exists only if all three fee groups are laid out with their gap rows; a null
        // convert view makes getView build the row fresh.
        assertEquals("违章押金", ((TextView) third.findViewById(R.id.actualrent_time)).getText().toString());
    }

    @Test
    public void afterARefusedQuoteTheLastQuotedHoursAreAppliedFor() throws Exception {
        AccountBackend.logIn();
        final RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class,
                new Intent().putExtra("orderId", "o42")).setup().get();
        final ListView quote = (ListView) renewal.findViewById(R.id.lv_main);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return quote.getAdapter() != null;
            }
        });
        // The first quote, for one hour, comes from the normal data before the server is swapped.
        assertEquals("1", backend.request("/MemberOrder/ApplyDelayFee").query.get("hour"));

        // The server now refuses a quote for other hours; 3 hours are chosen.
        int port = backend.server.port();
        backend.server.stop();
        // Same port again, now with data that refuses other quotes; choosing 3 hours still sends a
        // quote.
        backend.server = new BackendServer(new File("src/test/resources/orders/renewalrefused"), port).start();
        quote.getAdapter().getView(1, null, quote).findViewById(R.id.NumberText).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView1)).setCurrentItem(2);
        wheel.findViewById(R.id.okBtn).performClick();
        // No wait here: the quote request for 3 hours is expected to be recorded as soon as okBtn
        // is tapped.
        assertEquals("3", backend.request("/MemberOrder/ApplyDelayFee").query.get("hour"));
        AccountBackend.settle();

        // Applying after the refusal sends the last accepted quote: hour 1, fee 100 and proFee 20,
        // whose sum is the totalFee 120.
        renewal.findViewById(R.id.car_search_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_alert_text).performClick();
        BackendServer.Recorded sent = backend.request("/MemberOrder/ApplyDelay");
        assertEquals("1", sent.form.get("hour"));
        assertEquals("100", sent.form.get("fee"));
        assertEquals("20", sent.form.get("proFee"));
        assertEquals("120", sent.form.get("totalFee"));
    }

    @Test
    public void boxTabOpensTheCarDoorAfterConfirmation() {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderId", "o42").putExtra("car_item_id", "c7").putExtra("rent_id", "r9");
        final ReservationdetailTakecarMangerA screen =
                Robolectric.buildActivity(ReservationdetailTakecarMangerA.class, intent).setup().get();
        // The box tab is used only once it is visible, so its visibility is polled before it is
        // checked.
        final View boxTab = screen.findViewById(R.id.takecar_tab3_radio);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return boxTab.getVisibility() == View.VISIBLE;
            }
        });
        ((RadioButton) boxTab).setChecked(true);
        // Checking the tab shows the electronic key panel before the door can be opened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.takecar_map_electoronickey).getVisibility());

        screen.findViewById(R.id.open_cardoor).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要执行开锁操作？", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        // Confirming posts to ControlCar/Index with operation A, the car's device id and the order
        // id.
        confirm.findViewById(R.id.sure_alert_text).performClick();
        BackendServer.Recorded sent = backend.request("/ControlCar/Index");
        assertEquals("A", sent.form.get("operation"));
        assertEquals("D77", sent.form.get("deviceId"));
        assertEquals("o42", sent.form.get("orderId"));
        // The prompt is a further dialog that comes after the answer, so the latest dialog is
        // polled until it has the prompt text view.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.promptContent) != null;
            }
        });
        assertEquals("开锁指令已发送",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.promptContent)).getText().toString());
    }
}
