/*
 * Registers with a mobile that the register-taken replies report as already registered. After the
 * addmobile request is seen, the test waits for the alert dialog, taps its negative button and
 * settles. It then expects the password-reset screen with the mobile passed on as usermobile.
 */
package com.dalribex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;
import com.dalribex.view.MyEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Registration with a mobile that is already registered offers a new password for it instead. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTakenMobileTest {
    @Rule
    public AccountBackend backend = new AccountBackend("register-taken");

    @Test
    public void aRegisteredMobileLeadsToANewPassword() {
        NewReg reg = Robolectric.buildActivity(NewReg.class).setup().get();
        ((MyEditText) reg.findViewById(R.id.reg_tell)).getEditext().setText("13900000000");
        ((EditText) reg.findViewById(R.id.verify_tell)).setText("ab12");
        reg.findViewById(R.id.reg_next).performClick();
        // Waits for the request; the reply then shows the dialog on the main looper.
        backend.request("/User/addmobile");
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        // The latest alert dialog is the one opened by the reply about the taken mobile.
        AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(taken.isShowing());
        // Here the negative button is the one that leads on to a new password.
        taken.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Settling lets the button's work run before the started activity is read.
        AccountBackend.settle();
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegByPhoneA.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000000", next.getStringExtra("usermobile"));
    }
}
