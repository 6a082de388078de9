/*
 * Two tests against the discover backend. In the first, MainA's message tab loads its list from
 * /Message/index, and a tap on the first row starts MessageNear. In the second, MessageSecretary,
 * opened by a logged-in member, loads one note from /Message/Secretary. Each test first confirms
 * the request was made, then waits on the adapter count, because the answer reaches the list only
 * after setup returns.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalribex.MainA;
import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The discover tab lists the messages and opens the one tapped; the secretary lists its notes. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @Rule
    public AccountBackend backend = new AccountBackend("discover");

    @Test
    public void discoverTabListsMessagesAndOpensNearby() {
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        assertNotNull(backend.request("/Message/index"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is looked up inside the condition because the tab's view may not exist
                // until the click is handled; a null list counts as not ready.
                ListView list = (ListView) main.findViewById(R.id.listviewMessage);
                return list != null && list.getAdapter().getCount() > 2;
            }
        });
        ListView list = (ListView) main.findViewById(R.id.listviewMessage);
        assertEquals(3, list.getAdapter().getCount()); // two messages and the phone footer
        // Dropping any intents fired during setup means getNextStartedActivity below returns only
        // the one from the item click.
        shadowOf(main).clearNextStartedActivities();

        // Position 0 is the first of the two messages, not the footer row.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageNear.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secretaryListsItsNotes() {
        // Logging in here is what must keep the goLogin button hidden at the end of this test.
        AccountBackend.logIn();
        MessageSecretary secretary = Robolectric.buildActivity(MessageSecretary.class).setup().get();
        final ListView list = (ListView) secretary.findViewById(R.id.espia_mListView);
        assertNotNull(backend.request("/Message/Secretary"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(secretary.findViewById(R.id.goLogin).isShown()); // signed in: no log-in button
    }
}
