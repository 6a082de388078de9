/*
 * Runs registration, password reset and password change through their screens against replies from
 * the register folder. Each step types into fields, taps the button, waits for the request at its
 * path and checks its form. It then waits for the screen the reply starts and builds the next
 * screen from that intent, so values the server returned, such as uid, token and vid, travel on as
 * extras. Mobile, token and passwords are compared with CodeUtil.Encode of the typed value, not
 * with fixed strings.
 */
package com.dalribex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.my.AccountBackend;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.util.CodeUtil;
import com.dalribex.view.MyEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Register, reset a forgotten password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {
    @Rule
    public AccountBackend backend = new AccountBackend("register");

    /**
     * MyEditText wraps an EditText; the text goes into the inner one that getEditext returns.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((MyEditText) a.findViewById(id)).getEditext().setText(text);
    }

    /**
     * Polls until the activity has started another screen, then pops and returns that intent. If
     * waitFor times out after 15 s, null is returned and the caller fails on it.
     */
    private static Intent waitForStarted(final android.app.Activity a) {
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void registerWithMobileThenMemberData() {
        NewReg reg = Robolectric.buildActivity(NewReg.class).setup().get();
        type(reg, R.id.reg_tell, "13900000000");
        ((EditText) reg.findViewById(R.id.verify_tell)).setText("ab12");
        reg.findViewById(R.id.reg_next).performClick();

        BackendServer.Recorded sent = backend.request("/User/addmobile");
        // The mobile is sent encoded, while the verification code goes out as typed.
        assertEquals(CodeUtil.Encode("13900000000"), sent.form.get("mobile"));
        assertEquals("ab12", sent.form.get("verifyCode"));
        Intent next = waitForStarted(reg);
        assertEquals(RegByInfo.class.getName(), next.getComponent().getClassName());
        // uid and token are not typed here; they arrive as extras on the member-data screen.
        assertEquals("2002", next.getStringExtra("uid"));
        assertEquals("tk2002", next.getStringExtra("token"));

        RegByInfo info = Robolectric.buildActivity(RegByInfo.class, next).setup().get();
        type(info, R.id.reg_name, "李四");
        // Choosing the boy option is what makes sex go out as 1.
        info.findViewById(R.id.boy_rb).performClick();
        type(info, R.id.reg_psw, "pass123");
        type(info, R.id.reg_again_psw, "pass123");
        info.findViewById(R.id.reg_btn).performClick();

        sent = backend.request("/User/PerfectMember");
        assertEquals("2002", sent.form.get("uid"));
        assertEquals("1", sent.form.get("sex"));
        // The token received at the first step is posted back encoded.
        assertEquals(CodeUtil.Encode("tk2002"), sent.form.get("token"));
        next = waitForStarted(info);
        assertEquals(IdentityAcitivity.class.getName(), next.getComponent().getClassName());
        // Finishing member data leaves the app's user logged in under the uid from registration.
        assertTrue(BJApplication.getInstance().mUser.isLogin());
        assertEquals("2002", BJApplication.getInstance().mUser.getUid());
    }

    @Test
    public void resetForgottenPassword() {
        RegByPhoneA phone = Robolectric.buildActivity(RegByPhoneA.class).setup().get();
        type(phone, R.id.reg_tell, "13900000000");
        ((EditText) phone.findViewById(R.id.verify_tell)).setText("ab12");
        phone.findViewById(R.id.reg_next).performClick();
        // Only the request's arrival is checked here; the reset screen is then built from the
        // intent its reply started.
        assertNotNull(backend.request("/User/checkmobile"));
        Intent next = waitForStarted(phone);
        assertEquals(ResetPswA.class.getName(), next.getComponent().getClassName());

        ResetPswA reset = Robolectric.buildActivity(ResetPswA.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.reset_yzm)).setText("5678");
        type(reset, R.id.reset_psw, "newpass");
        type(reset, R.id.reset_again_psw, "newpass");
        reset.findViewById(R.id.reset_btn).performClick();

        BackendServer.Recorded sent = backend.request("/User/ResetPw");
        assertEquals("2002", sent.form.get("uid"));
        // uid and vid are not typed in this test; they come in with the reset screen's intent.
        assertEquals("v9", sent.form.get("vid"));
        // The new password is sent encoded under pw.
        assertEquals(CodeUtil.Encode("newpass"), sent.form.get("pw"));
        next = waitForStarted(reset);
        assertEquals(LoginA.class.getName(), next.getComponent().getClassName());
        // The login screen gets the mobile typed at the first step as its username.
        assertEquals("13900000000", next.getStringExtra("username"));
    }

    @Test
    public void changePasswordLogsOut() {
        // Changing the password needs a logged-in member, which logIn sets directly.
        AccountBackend.logIn();
        UpdatePswA update = Robolectric.buildActivity(UpdatePswA.class).setup().get();
        type(update, R.id.reset_psw_cuurent, "old123");
        type(update, R.id.reset_psw, "new123");
        type(update, R.id.reset_again_psw, "new123");
        update.findViewById(R.id.reset_btn).performClick();

        BackendServer.Recorded sent = backend.request("/MemberUser/ChangePassword");
        // The current password is sent encoded.
        assertEquals(CodeUtil.Encode("old123"), sent.form.get("oldPwd"));
        Intent next = waitForStarted(update);
        assertEquals(LoginA.class.getName(), next.getComponent().getClassName());
        // After the change the user is no longer logged in, and the login screen opens.
        assertTrue(!BJApplication.getInstance().mUser.isLogin());
    }
}
