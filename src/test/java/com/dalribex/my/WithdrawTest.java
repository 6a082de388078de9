/*
 * Drives the withdrawal screen through its three tabs, each fed by the withdraw fixture. The first
 * test opens the withdraw tab and waits for the cash and balance to load. It submits 100 to the
 * saved account and waits for the screen to switch itself to the records tab. The second opens the
 * records tab and waits for its one entry. The third waits on the default accounts tab until an
 * empty account list hides the list and shows the empty state with no dialog left showing.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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

/** Withdraw money to a saved account; see the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Answers come from the withdraw fixture folder.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("withdraw");

    @Test
    public void withdrawToASavedAccountThenSeeTheRecord() {
        AccountBackend.logIn();
        final WithdrawalsA withdrawals = Robolectric.buildActivity(WithdrawalsA.class).setup().get();
        // mytext1 switches to the withdraw tab, whose views may not exist until its content has
        // loaded.
        withdrawals.findViewById(R.id.mytext1).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Looked up again on each poll and null-checked, because the view is absent until
                // the tab has been built.
                TextView cash = (TextView) withdrawals.findViewById(R.id.text_cash_num);
                return cash != null && "800.00".equals(cash.getText().toString());
            }
        });
        assertEquals("1000.00", ((TextView) withdrawals.findViewById(R.id.text_balance_num)).getText().toString());

        ((EditText) withdrawals.findViewById(R.id.text_money_num)).setText("100");
        withdrawals.findViewById(R.id.mybutton).performClick();
        BackendServer.Recorded sent = backend.request("POST", "/MemberFinancial/ExtractionCash");
        // amount is the typed value; accountId "31" is the saved account from the fixture.
        assertEquals("100", sent.form.get("amount"));
        assertEquals("31", sent.form.get("accountId"));
        // After a successful request the screen moves to the records tab by checking mytext2,
        // which is what this waits for.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((RadioButton) withdrawals.findViewById(R.id.mytext2)).isChecked();
            }
        });
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsTabListsTheWithdrawals() {
        AccountBackend.logIn();
        final WithdrawalsA withdrawals = Robolectric.buildActivity(WithdrawalsA.class).setup().get();
        withdrawals.findViewById(R.id.mytext2).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView records = (ListView) withdrawals.findViewById(R.id.recordListView);
                // The records list is null-checked on each poll, as the tab's view appears only
                // after the click.
                return records != null && records.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, ((ListView) withdrawals.findViewById(R.id.recordListView)).getAdapter().getCount());
    }

    @Test
    public void accountsTabWithNoSavedAccountShowsTheEmptyState() {
        AccountBackend.logIn();
        final WithdrawalsA withdrawals = Robolectric.buildActivity(WithdrawalsA.class).setup().get();
        // Reads the account-list request made during setup.
        backend.request("/MemberFinancial/AccountList");
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return withdrawals.findViewById(R.id.mListView).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, withdrawals.findViewById(R.id.mListView).getVisibility());
        assertEquals(View.VISIBLE, withdrawals.findViewById(R.id.balancedetail_list_load_linlay).getVisibility());
        // The reload control stays hidden, so the empty list is treated as a normal answer rather
        // than a failed load.
        assertEquals(View.GONE, withdrawals.findViewById(R.id.c_reload).getVisibility());
        // Every dialog shown so far, a loading dialog included, must have been dismissed by now.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
