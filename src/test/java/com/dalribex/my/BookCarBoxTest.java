package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Job 15: book an appointment to install a box in the car. */
@RunWith(RobolectricTestRunner.class)
public class BookCarBoxTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../account2/box");

    @Test
    public void boxIsBookedWithTheChosenModel() {
        AccountBackend.logIn();
        final OrderBoxActivity screen = Robolectric.buildActivity(OrderBoxActivity.class,
                new Intent().putExtra("rentid", "r9")).setup().get();
        final ListView boxes = (ListView) screen.findViewById(R.id.boxList);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return boxes.getAdapter() != null;
            }
        });
        assertEquals("r9", backend.request("/Box/GetBoxApplyInfo").query.get("rentId"));
        assertEquals("张三", ((EditText) screen.findViewById(R.id.orderBoxName)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.orderBoxOrderLay).getVisibility());

        // No box chosen yet: nothing is sent.
        screen.findViewById(R.id.orderBoxSubmit).performClick();
        assertEquals("请选择一个盒子", ShadowToast.getTextOfLatestToast());

        View plus = boxes.getAdapter().getView(1, null, boxes);
        plus.findViewById(R.id.baseLay).performClick();
        screen.findViewById(R.id.orderBoxSubmit).performClick();
        BackendServer.Recorded sent = backend.request("/Box/ApplyInstallBox2");
        assertEquals("2", sent.form.get("deviceType"));
        assertEquals("2", sent.form.get("saleType"));
        assertEquals("北京市朝阳区建国路1号", sent.form.get("location"));
        assertNull(sent.form.get("subscribeInstallTime"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
        assertEquals(DalribexBoxResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
