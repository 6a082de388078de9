/*
 * Covers MineInfoA and RegEmergentPhone for a logged-in member against the me backend. The first
 * test waits until the base info list holds four rows, then checks a filled name, an unfilled
 * field and the address in the second list. The second enters a phone number and asks for a code,
 * then waits until the code button is disabled. It then saves with a typed code and expects the
 * screen to finish with RESULT_OK.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.model.MineInfoItem;
import com.dalribex.util.CodeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The member's personal info; the emergency contact, verified by a code. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @Rule
    public AccountBackend backend = new AccountBackend("me");

    @Test
    public void personalInfoShowsTheMembersData() {
        AccountBackend.logIn();
        MineInfoA info = Robolectric.buildActivity(MineInfoA.class).setup().get();
        final ListView base = (ListView) info.findViewById(R.id.mine_info_baseinfo);
        final ListView other = (ListView) info.findViewById(R.id.mine_info_otherinfo);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the base list is waited on; the other list is read after the same wait.
                return base.getAdapter().getCount() == 4;
            }
        });
        assertEquals("张三", ((MineInfoItem) base.getAdapter().getItem(0)).getInfo());
        // The second base row shows the text the screen uses for a missing value, not an empty
        // string.
        assertEquals("未填写", ((MineInfoItem) base.getAdapter().getItem(1)).getInfo());
        assertEquals("北京市朝阳区", ((MineInfoItem) other.getAdapter().getItem(0)).getInfo());
    }

    @Test
    public void emergencyContactIsSavedWithTheCodeSent() {
        AccountBackend.logIn();
        final RegEmergentPhone phone = Robolectric.buildActivity(RegEmergentPhone.class).setup().get();
        // settle lets setup work finish before the phone field is typed into.
        AccountBackend.settle();
        ((EditText) phone.findViewById(R.id.reg_emergent_phone)).setText("13700000000");
        phone.findViewById(R.id.btn_yzm).performClick();
        BackendServer.Recorded sent = backend.request("/User/SendOtherMobileCode");
        // The mobile number is sent encoded with CodeUtil.Encode, so the test compares against the
        // same encoding, not the plain number.
        assertEquals(CodeUtil.Encode("13700000000"), sent.form.get("mobile"));
        // The code's answer carries the vid that the save sends; it also starts the button's countdown.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !phone.findViewById(R.id.btn_yzm).isEnabled();
            }
        });

        ((EditText) phone.findViewById(R.id.reg_yzm)).setText("4321");
        phone.findViewById(R.id.btn_save).performClick();
        sent = backend.request("/User/VerifyOtherMobileCode");
        // v55 is the vid from the code request's answer, and 4321 is the code typed into reg_yzm.
        assertEquals("v55", sent.form.get("vid"));
        assertEquals("4321", sent.form.get("code"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The activity finishes only once the verify answer is handled, so the test waits
                // for isFinishing before it reads the result code.
                return phone.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    }
}
