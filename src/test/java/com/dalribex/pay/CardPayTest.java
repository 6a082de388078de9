/*
 * Pays an order's deposit through LLPayHaveCardA, with the account backend serving the pay folder.
 * openAndConfirm logs in, opens the screen for order 9001 and waits for the confirm label before
 * tapping. It then checks the GetPrePayData query and waits until MobileSecurePayer has recorded
 * an order string in its static lastOrder. The tests then look at what the screen did with the
 * payer's answer: with no preset answer an unpaid prompt shows, and with a "0000" answer the
 * result screen opens.
 */
package com.dalribex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.pay.MobileSecurePayer;
import com.dalribex.my.AccountBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Pay an order's deposit with a saved bank card (LianLian); the payer stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
    @Rule
    public AccountBackend backend = new AccountBackend("pay");

    private LLPayHaveCardA openAndConfirm() {
        AccountBackend.logIn();
        // The intent comes from the screen's own factory; 9001 is the order id the prepay request
        // must carry.
        Intent intent = LLPayHaveCardA.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), "9001", "500", true, 0, "B1");
        final LLPayHaveCardA pay = Robolectric.buildActivity(LLPayHaveCardA.class, intent).setup().get();
        final Button next = (Button) pay.findViewById(R.id.next_step);
        // The confirm button is tapped only once its label has changed to "确认支付", which happens
        // after loading finishes.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "确认支付".equals(next.getText().toString());
            }
        });
        next.performClick();
        // The prepay request must carry the order id and the channel llapp in its query.
        BackendServer.Recorded sent = backend.request("/Pay2/GetPrePayData");
        assertEquals("9001", sent.query.get("orderId"));
        assertEquals("llapp", sent.query.get("channel"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MobileSecurePayer.lastOrder != null;
            }
        });
        // Settling after the order reaches the payer lets the screen handle the answer before the
        // tests look at dialogs or started activities.
        AccountBackend.settle();
        return pay;
    }

    @Test
    public void savedCardPaymentStaysUnpaid() {
        // lastOrder is static, so it is cleared first; a value left by the other test would end
        // the wait in openAndConfirm at once.
        MobileSecurePayer.lastOrder = null;
        LLPayHaveCardA pay = openAndConfirm();
        // The order passed to the payer is built from the prepay reply, which holds AG123.
        assertTrue(MobileSecurePayer.lastOrder.contains("AG123"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // An unpaid answer starts no activity and shows the prompt dialog with the unpaid text.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("未支付", ((TextView) prompt.findViewById(R.id.promptContent)).getText().toString());
    }

    @Test
    public void aPaidAnswerOpensTheResult() {
        MobileSecurePayer.lastOrder = null;
        // A ret_code of "0000" counts as paid, so LLPayResultActivity is started instead of the
        // prompt.
        MobileSecurePayer.answerNextWith("{\"ret_code\":\"0000\",\"ret_msg\":\"ok\"}");
        LLPayHaveCardA pay = openAndConfirm();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(LLPayResultActivity.class.getName(), next.getComponent().getClassName());
    }
}
