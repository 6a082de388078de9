package com.dalribex.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Report an accident: the claim's state is looked up, then its type is chosen before the details. */
@RunWith(RobolectricTestRunner.class)
public class AccidentReportTest {
    @Rule
    public AccountBackend backend = new AccountBackend("accident");

    @Test
    public void aNewClaimAsksForTheAccidentTypeFirst() {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderNo", "NO9001");
        AccidentHandlingActivity handling = Robolectric.buildActivity(AccidentHandlingActivity.class, intent).setup().get();
        assertNotNull(backend.request("POST", "/insure/app/search/NO9001"));
        AccountBackend.settle();

        handling.findViewById(R.id.bt_next_take_photo).performClick();
        Intent next = shadowOf(handling).getNextStartedActivity();
        assertEquals(SelectAccidentType.class.getName(), next.getComponent().getClassName());

        SelectAccidentType type = Robolectric.buildActivity(SelectAccidentType.class, next).setup().get();
        type.findViewById(R.id.accident_more_car).performClick();
        next = shadowOf(type).getNextStartedActivity();
        assertEquals(AccidentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NO9001", next.getStringExtra("orderNo"));
        assertTrue(next.getBooleanExtra("isMoreCarAccident", false));
    }
}
