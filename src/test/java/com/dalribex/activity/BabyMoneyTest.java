/*
 * Opens the baby-money balance against the babymoney replies and waits for the balance and its two
 * records to load. It then follows the top-up link to SelectMoneyActivity and checks the payment
 * request that the chosen package produces. Each screen is built from the intent the previous one
 * started, so extras pass along as they do in the app.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.user.BabyMoneyActivity;
import com.dalribex.activity.user.SelectMoneyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** See the baby-money balance and its records, then top it up with a chosen package. */
@RunWith(RobolectricTestRunner.class)
public class BabyMoneyTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("babymoney");

    @Test
    public void showsTheBalanceAndTopsUpWithTheChosenPackage() {
        BabyMoneyActivity balance = Robolectric.buildActivity(BabyMoneyActivity.class).setup().get();
        final TextView amount = balance.findViewById(R.id.baby_money_value_text);
        // The balance arrives from a backend reply after setup() returns, so the test waits for
        // the text before asserting it.
        LoggedInBackend.waitFor(() -> "128".equals(amount.getText().toString()));
        assertEquals("128", amount.getText().toString());
        assertEquals(2, ((ListView) balance.findViewById(R.id.details_money_listView)).getAdapter().getCount());

        balance.findViewById(R.id.prepaid_buy_text).performClick();
        Intent toTopUp = shadowOf(balance).getNextStartedActivity();
        assertEquals(SelectMoneyActivity.class.getName(), toTopUp.getComponent().getClassName());

        SelectMoneyActivity topUp = Robolectric.buildActivity(SelectMoneyActivity.class, toTopUp).setup().get();
        final GridView packages = topUp.findViewById(R.id.gv_select_money);
        LoggedInBackend.waitFor(() -> packages.getAdapter() != null);
        // After the second package, at position 1, is picked and the release button is pressed,
        // the recorded pay request must carry packageId 2 and the wxapp channel.
        packages.performItemClick(packages.getAdapter().getView(1, null, packages), 1, 1);
        topUp.findViewById(R.id.releaseButton).performClick();
        BackendServer.Recorded pay = backend.request("/Pay2/getPayCoin");
        assertEquals("2", pay.query.get("packageId"));
        assertEquals("wxapp", pay.query.get("channel"));
    }
}
