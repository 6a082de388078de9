/*
 * Drives the owner's reply screen for an order whose renter has asked to cancel, against recorded
 * backend fixtures. Each test logs in, opens the screen with an order id and the owner flag, and
 * waits until the cancellation reason has arrived from the backend. Only then does it read the
 * screen or click. Agreeing opens a confirmation dialog, and only the dialog's confirm button
 * produces the request that the first test inspects. The second test swaps in its own server,
 * whose fixture writes the fee with its decimals.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The owner's reply when the renter asks to cancel: the request is shown and agreed to. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCancelRequestTest {
    /**
     * Serves the answers from the ownercancel fixture folder and records the requests the screen
     * sends, which backend.request reads back.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/ownercancel");

    @Test
    public void ownerAgreesToTheCancellationAndGetsTheFee() {
        // Logged in before the screen is built, because setup already starts the order fetch.
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderId", "o42").putExtra("isCheDong", true);
        // setup() runs the activity through create, start and resume, so the layout and the first
        // request exist once this returns.
        final ReservationdetailOwnerconfirm screen =
                Robolectric.buildActivity(ReservationdetailOwnerconfirm.class, intent).setup().get();
        final TextView reason = (TextView) screen.findViewById(R.id.content_reason_order_cancel_detail_tv);
        // The reason arrives asynchronously, so every assertion below waits on it; checking
        // earlier would read the layout's default text.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "行程有变".equals(reason.getText().toString());
            }
        });
        // No reply buttons while a cancellation is pending.
        assertEquals(View.GONE, screen.findViewById(R.id.cd_confirm_btn_lay).getVisibility());
        assertEquals("行程有变", reason.getText().toString());
        // The fee text is built from the amount in the fixture, so changing that amount changes
        // both this assertion and the two prompts that follow.
        assertEquals("违约金50元", ((TextView) screen.findViewById(R.id.content_tuikuan_order_cancel_detail_tv)).getText().toString());
        assertEquals("取消订单后，驾客将支付给您50违约金",
                ((TextView) screen.findViewById(R.id.text_prompt_order_cancel_detail_tv)).getText().toString());

        // Clicking agree only opens a dialog; nothing is sent until its confirm button is clicked.
        screen.findViewById(R.id.agree_order_cancel_detail_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("同意取消订单后，您可得违约金50元，确定同意吗？",
                ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        confirm.findViewById(R.id.sure_alert_text).performClick();

        // handleType is expected as "1" for agreement. cancelId "31" comes from the fixture's
        // answer, not from the intent; only orderId is taken from the intent.
        BackendServer.Recorded sent = backend.request("POST", "/Member/ChedongCancelHandle");
        assertEquals("1", sent.form.get("handleType"));
        assertEquals("31", sent.form.get("cancelId"));
        assertEquals("o42", sent.form.get("orderId"));
    }

    @Test
    public void aFeeGivenWithItsUnitStillShowsTheRequestAndTheAgreeDialog() throws Exception {
        // A second server with its own fixture folder, in which the same fee is written with
        // decimals.
        BackendServer money = new BackendServer(new File("src/test/resources/orders/ownercancelmoney"), 0).start();
        // The app constants and the SDK's RootUrl are both repointed before the screen is built,
        // since setup sends the first request.
        Constants.setServer(money.address());
        AppConfig.RootUrl = Constants.JAVA_INTER;
        try {
            AccountBackend.logIn();
            Intent intent = new Intent().putExtra("orderId", "o42").putExtra("isCheDong", true);
            final ReservationdetailOwnerconfirm screen =
                    Robolectric.buildActivity(ReservationdetailOwnerconfirm.class, intent).setup().get();
            final TextView reason = (TextView) screen.findViewById(R.id.content_reason_order_cancel_detail_tv);
            AccountBackend.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "行程有变".equals(reason.getText().toString());
                }
            });
            assertEquals("行程有变", reason.getText().toString());
            // The differently written fee must neither stop the reason from loading nor make the
            // screen close itself.
            assertFalse(screen.isFinishing());

            screen.findViewById(R.id.agree_order_cancel_detail_btn).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            // Only the start is checked, up to the fee as "50.00", so the rest of the prompt is
            // free to vary.
            assertTrue(((TextView) confirm.findViewById(R.id.alert_content)).getText().toString()
                    .startsWith("同意取消订单后，您可得违约金50.00元"));
        } finally {
            // Stopped in finally, so the server also goes down when an assertion above fails.
            money.stop();
        }
    }
}
