/*
 * Checks the reviews screen and the dispatch guide. The reviews test waits for the first tab's
 * single review and checks its request, then switches tabs and waits for a request with the other
 * type. The guide test opens without logging in and asserts that it neither redirects nor closes.
 * It then searches the view tree with picture for an image that has a drawable and is laid out
 * with a size.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalribex.R;
import com.dalribex.model.Comments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The reviews about me, by tab; the dispatch guide, open without a login, shows its picture. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndGuideTest {
    /**
     * Answers come from the reviews fixture folder.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/reviews");

    @Test
    public void reviewsOfBothTabsAreFetchedAndShown() {
        AccountBackend.logIn();
        CommentsA screen = Robolectric.buildActivity(CommentsA.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.mListView);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first tab's fixture holds one review, so a count of 1 shows that the load
                // has finished.
                return list.getAdapter().getCount() == 1;
            }
        });
        BackendServer.Recorded sent = backend.request("/MemberUser/GetReviewAboutMe");
        // type "1" selects the first tab, and paging starts at page 1.
        assertEquals("1", sent.query.get("type"));
        assertEquals("1", sent.query.get("page"));
        assertEquals("王五", ((Comments) list.getAdapter().getItem(0)).getUser_name());

        ((RadioButton) screen.findViewById(R.id.r_radio_tab2)).setChecked(true);
        // Checking the tab fires a new request, so the wait is on the newest recorded request
        // carrying type "2", not on the list.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(backend.request("/MemberUser/GetReviewAboutMe").query.get("type"));
            }
        });
        assertEquals("2", backend.request("/MemberUser/GetReviewAboutMe").query.get("type"));
    }

    @Test
    public void dispatchGuideOpensWithoutALogin() {
        // Built without logIn, so any login check on this screen would start another activity or
        // finish it; both are asserted against below.
        ChedongLiuchengA guide = Robolectric.buildActivity(ChedongLiuchengA.class).setup().get();
        assertEquals("发车流程", guide.my_title.getText().toString());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
        // The guide itself shows under the title bar.
        ImageView picture = picture(guide.findViewById(android.R.id.content));
        assertNotNull(picture);
        // isShown and a non-zero size prove the picture was laid out visible, not merely inflated.
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    /** The first image in the view tree that shows a picture. */
    private static ImageView picture(View v) {
        // An ImageView counts only when it has a drawable, so empty image views are skipped.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return (ImageView) v;
        }
        // Depth-first and in child order, the first match found in a subtree is returned at once;
        // a plain view without a drawable yields null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = picture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
