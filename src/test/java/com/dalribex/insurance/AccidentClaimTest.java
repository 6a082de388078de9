/*
 * Follows an accident claim from the handling screen to submission against replies from the
 * accident order folder. The test waits for the search request, then for the photo step's colour
 * to show that its answer was applied. Next leads straight to the detail screen, whose loaded
 * fields are checked before submit posts the claim. The posted form's body field is parsed as
 * JSON, and the test ends once the success toast appears.
 */
package com.dalribex.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Report an accident of an order and file the claim with its photos. */
@RunWith(RobolectricTestRunner.class)
public class AccidentClaimTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/accident");

    @Test
    public void accidentOfTheOrderIsSubmittedAsAClaim() throws Exception {
        AccountBackend.logIn();
        AccidentHandlingActivity handling = Robolectric.buildActivity(AccidentHandlingActivity.class,
                new Intent().putExtra("orderNo", "ORD1")).setup().get();
        assertEquals("事故申报", handling.my_title.getText().toString());
        // The returned record is ignored; the call only waits until the search has reached the
        // server.
        backend.request("/insure/app/search/ORD1");
        // The search's answer (its photos mark the photo step done) sets the accident type.
        final TextView photoStep = (TextView) handling.findViewById(R.id.tv_step_photo);
        // Resources.getColor gives the resolved colour int that getCurrentTextColor is compared
        // with.
        final int done = handling.getResources().getColor(R.color.c_blue);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photoStep.getCurrentTextColor() == done;
            }
        });
        // The search names a single-car accident already, so "next" goes straight to the details.
        handling.findViewById(R.id.bt_next_take_photo).performClick();
        // Building the detail screen from this intent passes on whatever extras the handling
        // screen set.
        Intent next = shadowOf(handling).getNextStartedActivity();
        assertEquals(AccidentDetailActivity.class.getName(), next.getComponent().getClassName());

        final AccidentDetailActivity detail = Robolectric.buildActivity(AccidentDetailActivity.class, next).setup().get();
        final Button submit = (Button) detail.findViewById(R.id.bt_contact_insurers);
        // The button carries the submit label only after the screen has loaded, so the field
        // checks and the click wait for it.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交事故申报".equals(submit.getText().toString());
            }
        });
        assertEquals("车头", ((TextView) detail.findViewById(R.id.tv_damage_position)).getText().toString());
        assertEquals("请尽快提交申报", ((TextView) detail.findViewById(R.id.tv_accident_no)).getText().toString());

        submit.performClick();
        BackendServer.Recorded sent = backend.request("/insure/app/add");
        // The claim travels as a JSON string in the form field named body.
        JSONObject body = new JSONObject(sent.form.get("body"));
        // accidentNo comes from the server's earlier replies, not from anything typed in this
        // test.
        assertEquals("AC9", body.getString("accidentNo"));
        assertEquals(1, body.getInt("isSubmit"));
        // The toast follows the server's reply, which is handled off the test thread, so it is
        // waited for instead of being read right after the request.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
