/*
 * Checks that HaveBoxEKeyActivity lists the signed-in member's car boxes from the box backend, and
 * that pressing a row's lock button sends a ControlCar request for that row's device. The test
 * logs in before building the activity and waits until the adapter holds exactly one row. It then
 * inflates that row itself and clicks the button on it.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The car boxes of my cars, and a command sent to one (lock the car). */
@RunWith(RobolectricTestRunner.class)
public class CarBoxTest {
    @Rule
    public AccountBackend backend = new AccountBackend("box");

    @Test
    public void boxesAreListedAndLockTheirCar() {
        AccountBackend.logIn();
        HaveBoxEKeyActivity boxes = Robolectric.buildActivity(HaveBoxEKeyActivity.class).setup().get();
        final ListView list = (ListView) boxes.findViewById(R.id.lv_ek);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView with no view to recycle inflates a new row bound to item 0, so its lock button
        // carries that item's listener.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.bt_closelock).performClick();

        BackendServer.Recorded sent = backend.request("/ControlCar/Index");
        // Both values are read from the recorded query string, so a click on the wrong row or the
        // wrong button sends a different pair.
        assertEquals("B", sent.query.get("operation"));
        assertEquals("D77", sent.query.get("deviceId"));
    }
}
