/*
 * Opens the bank account edit screen for account "31" against the "account-edit" data. It waits
 * until both the account and the static FinanceA.banklist have loaded, then cancels the region
 * picker. Saving must still ask for the region.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MyFinancialPo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Editing a saved bank account. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest {
    @Rule
    public AccountBackend backend = new AccountBackend("account-edit");

    @Test
    public void leavingTheRegionPickerWithoutAChoiceStillAsksForTheRegion() {
        AccountBackend.logIn();
        // banklist is static, so it is cleared first; otherwise a list left by another test would
        // end the wait below early.
        FinanceA.banklist = null;
        MyFinancialPo po = new MyFinancialPo();
        po.setAccount_id("31");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountUpdataF.class).putExtra("MyFinancialPo", po);
        AccountUpdataF edit = Robolectric.buildActivity(AccountUpdataF.class, open).setup().get();
        final TextView number = (TextView) edit.findViewById(R.id.accountNumber_updata_edit);
        // Both the account number and the bank list must be loaded before the picker is used.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return number.getText().length() > 0 && FinanceA.banklist != null;
            }
        });

        edit.findViewById(R.id.accountNumber_updata_edit_guishu).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(MineInfoAddress.class.getName(), picker.getComponent().getClassName());
        // A cancelled result with no data, as when the picker is left by back.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_CANCELED, null);

        // The save button is pressed with no region chosen, so the region prompt is the toast
        // expected.
        edit.findViewById(R.id.my_new_bartaction).performClick();
        assertEquals("请选择开户行归属地", ShadowToast.getTextOfLatestToast());
    }
}
