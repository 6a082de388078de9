/*
 * Checks the member centre and the identity-card verification. The centre test waits for the
 * credit text and the single basic-verification row, clicks that row, and builds the licence
 * screen from the started intent. It then checks that the first coloured span in the licence info
 * covers the expected word. The identity test waits for the saved-card answer to close the loading
 * dialog before typing. A short number is refused without closing the screen, and a full one is
 * posted and the screen closes.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The member centre shows level and credit and opens the driving licence; the ID card is sent for verification. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * Answers come from the verify fixture folder.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("verify");

    @Test
    public void memberCentreShowsTheCreditScoreAndOpensTheLicence() {
        AccountBackend.logIn();
        UpdateMembershipNew centre = Robolectric.buildActivity(UpdateMembershipNew.class).setup().get();
        final TextView credit = (TextView) centre.findViewById(R.id.credit_values_text);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting on "80" alone is enough, since the full text is asserted right after.
                return credit.getText().toString().contains("80");
            }
        });
        assertEquals("信用值 80", credit.getText().toString());

        // The driving licence row of the basic verifications opens the licence screen.
        final ListView basic = (ListView) centre.findViewById(R.id.basis_current_listview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return basic.getAdapter() != null && basic.getAdapter().getCount() == 1;
            }
        });
        // Clicks position 0 directly on the ListView; the null view is accepted because the
        // handler is asserted only by the intent it starts.
        basic.performItemClick(null, 0, 0);
        Intent toLicence = shadowOf(centre).getNextStartedActivity();
        assertEquals(LicenseAttestationActivity.class.getName(), toLicence.getComponent().getClassName());
        LicenseAttestationActivity licence = Robolectric.buildActivity(LicenseAttestationActivity.class, toLicence)
                .setup().get();
        assertFalse(licence.isFinishing());
        Spanned info = (Spanned) ((TextView) licence.findViewById(R.id.infoText_one)).getText();
        // [0] takes the first ForegroundColorSpan and assumes the text has at least one, as the
        // expected word must be coloured.
        ForegroundColorSpan red = info.getSpans(0, info.length(), ForegroundColorSpan.class)[0];
        assertEquals("推荐", info.subSequence(info.getSpanStart(red), info.getSpanEnd(red)).toString());
    }

    @Test
    public void idCardIsSentOnlyWhenComplete() {
        AccountBackend.logIn();
        final AuthenticationInfoActivity id = Robolectric.buildActivity(AuthenticationInfoActivity.class).setup().get();
        // Reads the recorded load of the saved card, which is sent during setup before any typing.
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
        // Lets posted work run, so a screen that had accepted the number would already be
        // finishing.
        AccountBackend.settle();
        assertFalse(id.isFinishing()); // a number shorter than 18 is refused here

        ((EditText) id.findViewById(R.id.userID)).setText("110101199001011234");
        id.findViewById(R.id.goAuth).performClick();
        // The POST is read to tell the submit apart from the load recorded earlier on the same
        // path.
        BackendServer.Recorded sent = backend.request("POST", "/MemberVerify/VerifyIdentityCard32");
        assertEquals("POST", sent.method);
        assertEquals("110101199001011234", sent.form.get("identityCardNo"));
        assertEquals("张三", sent.form.get("trueName"));
        // The screen closes only after the verification answer arrives.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return id.isFinishing();
            }
        });
        assertTrue(id.isFinishing());
    }
}
