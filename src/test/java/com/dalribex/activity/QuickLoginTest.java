package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.login.QuickLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Log in with the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("login");

    @Test
    public void logsInWithTheCodeSentBySms() {
        // The rule's setup marks the user as logged in, so each case resets the flag to start from
        // a logged-out user.
        BJApplication.getMYIntance().isLogin = false;
        final QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13912345678");
        login.findViewById(R.id.btn_login_verify).performClick();
        // A disabled verify button after the click is taken as the sign that the code request has
        // gone out.
        LoggedInBackend.waitFor(() -> !login.findViewById(R.id.btn_login_verify).isEnabled());
        assertFalse(backend.request("/User/quickLoginCode").form.get("mobile").isEmpty());

        ((EditText) login.findViewById(R.id.edit_login_psw)).setText("4821");
        login.findViewById(R.id.login_btn).performClick();
        BackendServer.Recorded sent = backend.request("/User/quickLogin");
        // Neither id is typed on the screen, yet the login request must carry both.
        assertEquals("U100", sent.form.get("uid"));
        assertEquals("V200", sent.form.get("vid"));
        LoggedInBackend.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // Success shows in three places: the app flag, the user object and an OK result for the
        // caller.
        assertTrue(BJApplication.getMYIntance().isLogin);
        assertTrue(BJApplication.getInstance().mUser.isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void asksForNoCodeWithoutAValidPhoneNumber() {
        BJApplication.getMYIntance().isLogin = false;
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("1391234");
        // Seven digits, against eleven in the first case, so the verify button is expected to stay
        // enabled.
        login.findViewById(R.id.btn_login_verify).performClick();
        ((EditText) login.findViewById(R.id.edit_login_psw)).setText("4821");
        login.findViewById(R.id.login_btn).performClick();
        // Runs any work the clicks posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.btn_login_verify).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(BJApplication.getMYIntance().isLogin);
    }
}
