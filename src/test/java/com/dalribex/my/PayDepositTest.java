/*
 * Walks the renter's payment of rent and deposit from the order screen through the UnionPay
 * plug-in and back. The test waits for the two cost rows, clicks pay, and checks the pre-pay
 * query. It then waits for the plug-in activity to be started for a result and builds that plug-in
 * from the started intent. Its result code and intent are fed back into the pay screen, which must
 * report the outcome to the backend and show the unpaid toast.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.model.Rentinfo;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Pay the rent and deposit of an order; the UnionPay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositTest {
    /**
     * Answers come from the pay fixture folder, which includes the pre-pay data and the
     * notification reply.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/pay");

    @Test
    public void depositPaymentThroughUnionPayEndsUnpaid() {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderId", "o42");
        final DepositPay pay = Robolectric.buildActivity(DepositPay.class, intent).setup().get();
        final ListView list = (ListView) pay.findViewById(R.id.rent_infolistview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows come from the Process answer, and the second is the deposit row checked
                // below.
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("o42", backend.request("/MemberOrder/Process").query.get("orderId"));
        assertEquals("支付租金", pay.my_title.getText().toString());
        assertEquals("押金", ((Rentinfo) list.getAdapter().getItem(1)).getTitle());
        Button payButton = (Button) pay.findViewById(R.id.depositPay_xinyongka);
        assertEquals("立即支付", payButton.getText().toString());

        payButton.performClick();
        BackendServer.Recorded pre = backend.request("/Pay2/GetPrePayData");
        assertNotNull(pre);
        assertEquals("unapp", pre.query.get("channel"));
        // "3600" is the amount the fixture's order asks for; channel and businessCode pick the
        // UnionPay app payment of rent.
        assertEquals("3600", pre.query.get("amount"));
        assertEquals("rent", pre.query.get("businessCode"));

        final ShadowActivity shadow = shadowOf(pay);
        // The plug-in is started only after the pre-pay answer arrives; peek waits without
        // consuming the intent, which the next line takes.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // "tn-77" comes from the pre-pay fixture and is handed to the plug-in as tn.
        assertEquals("tn-77", started.intent.getStringExtra("tn"));
        // The UnionPay plug-in screen runs and answers; its answer goes back to the order screen.
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // Passes the plug-in's own result code and intent on, so the pay screen handles whatever
        // the plug-in answered.
        shadow.receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        BackendServer.Recorded notify = backend.request("/Pay2/PayNotify");
        // Result "0" and the payId "p77" from the pre-pay answer report an unpaid outcome, which
        // ends in the toast checked below.
        assertEquals("0", notify.form.get("result"));
        assertEquals("p77", notify.form.get("payId"));
        assertEquals("您未完成本次支付，可以继续支付或选择其他车辆", ShadowToast.getTextOfLatestToast());
    }
}
