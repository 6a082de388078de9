/*
 * Covers DingjinPay, the earnest payment for order o42. The first test loads the order's single
 * row and presses the pay button, then checks the prepay request. It then builds the UnionPay
 * activity from the intent the screen started, feeds its result back, and expects an unpaid notify
 * and a toast. The second test opens the screen the way the order form does after an order is
 * submitted. It checks that the order processing request is sent before the prepay request.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The down payment (earnest) of an order; the UnionPay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DownPaymentTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/dingjin");

    @Test
    public void earnestPaymentEndsUnpaidAndIsReported() {
        AccountBackend.logIn();
        // The order id goes in as the orderId extra; the wait below then holds until the adapter
        // shows exactly one row.
        final DingjinPay pay = Robolectric.buildActivity(DingjinPay.class, new Intent().putExtra("orderId", "o42")).setup().get();
        final ListView list = (ListView) pay.findViewById(R.id.rent_infolistview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("支付定金", pay.my_title.getText().toString());
        assertEquals("定金将在还车后退还", ((TextView) pay.findViewById(R.id.tv_dingjin_tip)).getText().toString());
        View button = pay.findViewById(R.id.bt_dingjin);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        BackendServer.Recorded pre = backend.request("/Pay2/GetPrePayData");
        assertEquals("earnest", pre.query.get("businessCode"));
        // The prepay call must carry an amount of 500, so the button is pressed only after the
        // list has loaded.
        assertEquals("500", pre.query.get("amount"));
        final ShadowActivity shadow = shadowOf(pay);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in the queue, so getNextStartedActivityForResult below
                // can still take it.
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("tn-88", started.intent.getStringExtra("tn"));
        // PayActivity is built from the very intent the screen started, so it sees the tn-88
        // extra. Its result code and result intent are then handed back through receiveResult, the
        // route onActivityResult takes.
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        shadow.receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        BackendServer.Recorded notify = backend.request("/pay2/PayNotify");
        // The notify carries the unpaid outcome as a result of 0, together with payId p88.
        assertEquals("0", notify.form.get("result"));
        assertEquals("p88", notify.form.get("payId"));
        assertEquals("您未完成本次支付，可以继续支付或选择其他车辆", ShadowToast.getTextOfLatestToast());
        // The button can be pressed again.
        assertTrue(button.isClickable());
    }

    @Test
    public void newOrderOpensTheEarnestPaymentAndPaysTheLoadedAmount() {
        AccountBackend.logIn();
        // As the order form opens it once an order with a down payment is submitted.
        Robolectric.buildActivity(DingjinPay.class, new Intent().putExtra("orderId", "o42").putExtra("from_dz", true)
                .putExtra("from", 1).putExtra("rent_type", "0")).setup();

        BackendServer.Recorded pre = backend.request("/Pay2/GetPrePayData");
        assertEquals("unapp", pre.query.get("channel"));
        assertEquals("500", pre.query.get("amount"));
        // Paths are gathered in the order the requests arrived, so indexOf reflects when each path
        // was first sent; the assertion message prints the whole list.
        List<String> paths = new ArrayList<String>();
        for (BackendServer.Recorded r : backend.server.requests()) {
            paths.add(r.path);
        }
        // indexOf returns -1 for a missing path, so the contains check keeps an absent Process1505
        // from passing the ordering test.
        assertTrue(paths.toString(), paths.contains("/memberOrder/Process1505")
                && paths.indexOf("/memberOrder/Process1505") < paths.indexOf("/Pay2/GetPrePayData"));
    }
}
