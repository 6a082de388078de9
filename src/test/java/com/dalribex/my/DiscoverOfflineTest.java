/*
 * Verifies that MainA's discover tab still fills its message list from the preference cache when
 * the message request fails. A JSON array with one message is stored under MESSAGE before the
 * activity is built. The test then clicks the tab and waits for the network-failure toast before
 * it reads the list and the loading overlay.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The discover tab falls back to the last list it loaded when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOfflineTest {
    @Rule
    public AccountBackend backend = new AccountBackend("offline");

    @Test
    public void withoutTheServerTheLastListIsShown() {
        // The cache must be seeded before buildActivity, so the stored list already exists when
        // the tab first loads; the entry has id 3 and a num of 0.
        BJApplication.getPerferenceUtil().putPerString("MESSAGE",
                "[{\"id\":3,\"title\":\"小秘书\",\"desc\":\"上次的消息\",\"default_desc\":\"小秘书\",\"num\":\"0\"}]");
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        // Confirms the app asked for the message list before the test waits for the failure toast.
        backend.request("/Message/index");
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "宝亲!您的网络不给力哦".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ListView list = (ListView) main.findViewById(R.id.listviewMessage);
        assertEquals(2, list.getAdapter().getCount()); // the cached message and the phone footer
        // The loading overlay must end hidden even though no answer arrived.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.londingView_rl).getVisibility());
    }
}
