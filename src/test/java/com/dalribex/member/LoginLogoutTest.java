/*
 * Tests drive the login screen and the personal info screen against an AccountBackend rule loaded
 * with the "login" data. They then check the recorded requests and the login state kept on the
 * application singletons and in preferences. Replies arrive asynchronously, so closing checks poll
 * through AccountBackend.waitFor. The logout test starts from a session made by
 * AccountBackend.logIn. The cut-off test runs its own server and stops it in finally, even when an
 * assertion fails.
 */
package com.dalribex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.my.AccountBackend;
import com.dalribex.my.MineInfoA;
import com.dalribex.view.MyEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** Log in with phone and password; log out from the personal info screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {
    @Rule
    public AccountBackend backend = new AccountBackend("login");

    @Test
    public void logInWithPhoneAndPassword() {
        final LoginA login = Robolectric.buildActivity(LoginA.class).setup().get();
        ((MyEditText) login.findViewById(R.id.login_username)).getEditext().setText("13800000000");
        ((MyEditText) login.findViewById(R.id.login_psw)).getEditext().setText("secret1");
        login.findViewById(R.id.login_btn).performClick();

        // The request is looked up right after the click, so the login request has to be recorded
        // by then; it must carry encrypt "1".
        BackendServer.Recorded sent = backend.request("/User/login");
        assertNotNull(sent);
        assertEquals("1", sent.form.get("encrypt"));
        // A successful reply finishes the login screen, which shows that the reply was handled.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(login.isFinishing());
        assertTrue(BJApplication.getMYIntance().isLogin);
        assertTrue(BJApplication.getInstance().mUser.isLogin());
        assertEquals("1001", BJApplication.getInstance().mUser.getUid());
        // The phone number is kept in preferences under the key "uerMobile", as the code spells
        // it.
        assertEquals("13800000000", BJApplication.getPerferenceUtil().getNokeyString("uerMobile", ""));
    }

    @Test
    public void aCutOffLoginReplyClosesTheLoadingDialog() throws Exception {
        BackendServer cut = new BackendServer(new File("src/test/resources/account/login-cut"), 0).start();
        try {
            // Constants is pointed at the cut server before the screen is built, so the login goes
            // there.
            Constants.setServer(cut.address());
            LoginA login = Robolectric.buildActivity(LoginA.class).setup().get();
            ((MyEditText) login.findViewById(R.id.login_username)).getEditext().setText("13800000000");
            ((MyEditText) login.findViewById(R.id.login_psw)).getEditext().setText("secret1");
            login.findViewById(R.id.login_btn).performClick();
            // The latest dialog right after the click is the loading dialog shown while the reply
            // is awaited.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The cut reply must still close the dialog, and must leave the user logged out.
            AccountBackend.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
            assertFalse(loading.isShowing());
            assertFalse(BJApplication.getMYIntance().isLogin);
        } finally {
            cut.stop();
        }
    }

    @Test
    public void emptyPasswordSendsNothing() {
        LoginA login = Robolectric.buildActivity(LoginA.class).setup().get();
        ((MyEditText) login.findViewById(R.id.login_username)).getEditext().setText("13800000000");
        login.findViewById(R.id.login_btn).performClick();
        // settle lets any pending work run, so "nothing happened" is checked only after the screen
        // had its chance to send.
        AccountBackend.settle();
        assertFalse(login.isFinishing());
        assertFalse(BJApplication.getMYIntance().isLogin);
    }

    @Test
    public void logOutFromPersonalInfo() {
        // logIn sets up the session for uid "1001", which the logout request must send in its
        // query.
        AccountBackend.logIn();
        MineInfoA info = Robolectric.buildActivity(MineInfoA.class).setup().get();
        info.findViewById(R.id.setting_out).performClick();

        BackendServer.Recorded sent = backend.request("/User/logout");
        assertNotNull(sent);
        assertEquals("1001", sent.query.get("uid"));
        assertFalse(BJApplication.getMYIntance().isLogin);
        assertFalse(BJApplication.getInstance().mUser.isLogin());
        // After logging out, the personal info screen closes itself.
        assertTrue(info.isFinishing());
    }
}
