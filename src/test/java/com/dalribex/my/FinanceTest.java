/*
 * Exercises FinanceA and MyWallet for a logged-in member. The first test waits for the available
 * balance, then checks the total and frozen amounts. It then waits for the static bank list to
 * fill and follows the detail link into BalanceDetailA, where it waits for two history rows. The
 * second test waits for the wallet amount to end in the currency character and checks its exact
 * text.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Finances (total, frozen, available), the wallet's balance, the banks that the account screens offer, and the balance history. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    @Rule
    public AccountBackend backend = new AccountBackend("finance");

    @Test
    public void financesShowTheAmountsAndOpenTheHistory() {
        AccountBackend.logIn();
        // banklist is static and outlives any one activity; resetting it to null makes the later
        // wait see this run's load, not a list left from before.
        FinanceA.banklist = null;
        FinanceA finance = Robolectric.buildActivity(FinanceA.class).setup().get();
        final TextView available = (TextView) finance.findViewById(R.id.availableBalance);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1000.00".equals(available.getText().toString());
            }
        });
        assertEquals("1000.00", available.getText().toString());
        // The three amounts agree: 1000.00 available plus 200.00 frozen gives the 1200.00 total.
        assertEquals("1200.00", ((TextView) finance.findViewById(R.id.financialSummary)).getText().toString());
        assertEquals("200.00", ((TextView) finance.findViewById(R.id.amountFrozen)).getText().toString());
        // The bank list loads apart from the balances, so it gets its own wait.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return FinanceA.banklist != null;
            }
        });
        assertEquals("工商银行", FinanceA.banklist.get(0).getName());

        finance.findViewById(R.id.text_detailed).performClick();
        Intent next = shadowOf(finance).getNextStartedActivity();
        assertEquals(BalanceDetailA.class.getName(), next.getComponent().getClassName());

        // BalanceDetailA is built from the captured intent, so it receives whatever extras
        // FinanceA put on it.
        BalanceDetailA detail = Robolectric.buildActivity(BalanceDetailA.class, next).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.mListView);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null before the history arrives, hence the null check
                // before the count.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void walletShowsTheBalanceWithItsCents() {
        AccountBackend.logIn();
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        final TextView amount = (TextView) wallet.findViewById(R.id.myFinanceValue);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return amount.getText().toString().endsWith("元");
            }
        });
        // The wallet shows 12.5 with one decimal place, whereas FinanceA's amounts carry two.
        assertEquals("12.5元", amount.getText().toString());
    }
}
