/*
 * Drives the feedback activity under Robolectric against the backend behind the AccountBackend
 * rule. With an empty message the post button only shows a toast and the page stays open. With
 * text, the message goes out as the form field message of a POST to /System/feedback, and the
 * activity then finishes.
 */
package com.dalribex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Send feedback from the settings' feedback page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public AccountBackend backend = new AccountBackend("settings");

    @Test
    public void feedbackIsSentAndThePageCloses() {
        AccountBackend.logIn();
        final Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        AccountBackend.settle();
        feedback.findViewById(R.id.tv_post).performClick();
        assertEquals("请填写您要说的话", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.ed_say)).setText("取车时钥匙打不开门");
        feedback.findViewById(R.id.tv_post).performClick();
        BackendServer.Recorded sent = backend.request("POST", "/System/feedback");
        assertEquals("取车时钥匙打不开门", sent.form.get("message"));
        // The finish follows the reply rather than the click itself, so the test polls isFinishing
        // through waitFor instead of asserting at once.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertTrue(feedback.isFinishing());
    }
}
