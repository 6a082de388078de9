package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The member centre shows level and credit; the ID card is sent for verification. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Rule
    public AccountBackend backend = new AccountBackend("verify");

    @Test
    public void memberCentreShowsTheCreditScore() {
        AccountBackend.logIn();
        UpdateMembershipNew centre = Robolectric.buildActivity(UpdateMembershipNew.class).setup().get();
        final TextView credit = (TextView) centre.findViewById(R.id.credit_values_text);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return credit.getText().toString().contains("80");
            }
        });
        assertEquals("信用值 80", credit.getText().toString());
    }

    @Test
    public void idCardIsSentOnlyWhenComplete() {
        AccountBackend.logIn();
        final AuthenticationInfoActivity id = Robolectric.buildActivity(AuthenticationInfoActivity.class).setup().get();
        backend.request("/MemberVerify/VerifyIdentityCard32");
        // The saved card's answer fills (here: empties) both fields and closes the loading dialog;
        // the typing comes after it.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !id.loadDialog.isShowing();
            }
        });
        ((EditText) id.findViewById(R.id.userName)).setText("张三");
        ((EditText) id.findViewById(R.id.userID)).setText("1101011990");
        id.findViewById(R.id.goAuth).performClick();
        AccountBackend.settle();
        assertFalse(id.isFinishing()); // a number shorter than 18 is refused here

        ((EditText) id.findViewById(R.id.userID)).setText("110101199001011234");
        id.findViewById(R.id.goAuth).performClick();
        BackendServer.Recorded sent = backend.request("POST", "/MemberVerify/VerifyIdentityCard32");
        assertEquals("POST", sent.method);
        assertEquals("110101199001011234", sent.form.get("identityCardNo"));
        assertEquals("张三", sent.form.get("trueName"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return id.isFinishing();
            }
        });
        assertTrue(id.isFinishing());
    }
}
