/*
 * Tests drive the pay method chooser dialogs against the "../orders/paychoice" data. They check
 * the channel sent to /Pay2/GetPrePayData and the card payment screen started for a result with
 * request code 2584. The first test goes through the deposit pay screen and its chooser. The
 * second builds the dialogs itself on a bare Activity, with methods of value 2 and 10. It checks
 * that picking the second entry, or starting pay with it as the only method, opens the card
 * payment for the given order.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.model.PayMethod;
import com.dalribex.pay.LLPayHaveCardA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The pay method chooser: with several methods the user picks one; LianLian opens the card payment. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodChoiceTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/paychoice");

    @Test
    public void chosenMethodDecidesTheChannelAndTheScreen() {
        AccountBackend.logIn();
        final DepositPay pay = Robolectric.buildActivity(DepositPay.class, new Intent().putExtra("orderId", "o42")).setup().get();
        final ListView rent = (ListView) pay.findViewById(R.id.rent_infolistview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rent.getAdapter().getCount() == 2;
            }
        });
        pay.findViewById(R.id.depositPay_xinyongka).performClick();
        // The latest dialog counts as the chooser only once it holds the method list, so another
        // dialog shown first does not end the wait.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.method_choose_pay_method_lv) != null;
            }
        });
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView methods = (ListView) chooser.findViewById(R.id.method_choose_pay_method_lv);
        assertEquals(2, methods.getAdapter().getCount());
        // The radio button in a row built by the adapter for position 1 is clicked, then the pay
        // button confirms the choice.
        methods.getAdapter().getView(1, null, methods).findViewById(R.id.status_item_dialog_choose_pay_method_rb).performClick();
        chooser.findViewById(R.id.pay_choose_pay_method_btn).performClick();

        // The chosen method is sent as channel "llapp".
        assertEquals("llapp", backend.request("/Pay2/GetPrePayData").query.get("channel"));
        final ShadowActivity shadow = shadowOf(pay);
        // The card screen starts after the pre-pay reply, so the test waits until it is queued.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult card = shadow.getNextStartedActivityForResult();
        assertEquals(LLPayHaveCardA.class.getName(), card.intent.getComponent().getClassName());
        assertEquals("o42", card.intent.getStringExtra("order_id"));
        // The amount is passed on as the string "3600".
        assertEquals("3600", card.intent.getStringExtra("pay_amount"));
        assertEquals(2584, card.requestCode);
    }

    @Test
    public void tappedQuickPayForADailyRentalOpensTheCardPayment() {
        AccountBackend.logIn();
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        PayMethod unionPay = new PayMethod();
        unionPay.setValue(2);
        PayMethod quick = new PayMethod();
        quick.setValue(10);
        PayMethodBabyMoneyDialog dialog = new PayMethodBabyMoneyDialog(order, order, "o42", "3600", "earnest", 2);
        dialog.setPayMethodList(Arrays.asList(unionPay, quick));
        // The default is the union pay entry, so tapping row 1, the value-10 entry, is a real
        // change of method.
        dialog.setDefaultPayMethod(2);
        dialog.showPayMethodDialog();
        ListView methods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.method_choose_pay_method_lv);
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);

        // Tapping the value-10 entry sends the quick channel, "llquick".
        assertEquals("llquick", backend.request("/Pay2/GetPrePayData").query.get("channel"));
        final ShadowActivity shadow = shadowOf(order);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        // Taking this intent empties the queue, so the next wait can only end on the screen
        // started for "o43".
        ShadowActivity.IntentForResult card = shadow.getNextStartedActivityForResult();
        assertEquals("o42", card.intent.getStringExtra("order_id"));
        assertEquals(2584, card.requestCode);

        PayMethodDialog orderPay = new PayMethodDialog(order, order, "o43", "3600", "earnest", 2);
        orderPay.setPayMethodList(Arrays.asList(quick));
        // startPay is called without showing a list, with the quick method as the only one. The
        // next started screen must carry order "o43".
        orderPay.startPay();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        assertEquals("o43", shadow.getNextStartedActivityForResult().intent.getStringExtra("order_id"));
    }
}
