/*
 * Drives PullToRefreshView with synthetic touch drags over a ListView child. setUp lays the view
 * out in an activity and installs listeners that count their calls and check they receive the same
 * view back. drag sends a down, ten evenly spaced moves and an up. A long pull down starts a
 * header refresh and a long pull up starts a footer load; each flag stays set until its finish
 * call. A short pull, or a pull with refresh disabled, starts nothing.
 */
package com.dalribex.sdk.view.pullview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull down refreshes, pull up loads more; the finish calls fold them away again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {
    private PullToRefreshView pull;
    private ListView list;
    /**
     * Count header and footer listener calls; JUnit makes a fresh instance per test, so each
     * starts at 0.
     */
    private int refreshed;
    private int loaded;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pull = new PullToRefreshView(activity);
        list = new ListView(activity);
        pull.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(pull);
        // Idling runs the pending layout pass, so the drags act on a measured view.
        shadowOf(Looper.getMainLooper()).idle();
        pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                assertSame(pull, view);
                refreshed++;
            }
        });
        pull.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                assertSame(pull, view);
                loaded++;
            }
        });
    }

    /**
     * Example: drag(50, 450) moves to 90, 130 and so on up to 450, 40 px per step; drag(50, 80)
     * moves 3 px per step, 30 px in all. All events share down time t, the moves are 10 ms apart,
     * and the up comes at 200 ms.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesUntilFinished() {
        // A 400 px pull down from y 50 fires the header listener once and sets the refreshing
        // flag.
        drag(50, 450);

        assertEquals(1, refreshed);
        assertTrue(pull.ismPullRefreshingload());
        // while refreshing, another pull starts nothing
        drag(50, 450);
        assertEquals(1, refreshed);

        // The finish call clears the refreshing flag; a pull down never touches the load counter.
        pull.onHeaderRefreshFinish();
        assertFalse(pull.ismPullRefreshingload());
        assertEquals(0, loaded);
    }

    @Test
    public void pullUpLoadsMoreUntilFinished() {
        // Dragging from 450 to 50 is a 400 px pull up, which fires the footer listener once.
        drag(450, 50);

        assertEquals(1, loaded);
        assertTrue(pull.ismPullLoadingload());
        pull.onFooterLoadFinish();
        assertFalse(pull.ismPullLoadingload());
        assertEquals(0, refreshed);
    }

    @Test
    public void shortPullAndDisabledRefreshCallNothing() {
        // A 30 px pull is too short to fire the header listener.
        drag(50, 80);
        assertEquals(0, refreshed);

        // With refresh disabled, even the 400 px pull neither calls the listener nor sets the
        // flag.
        pull.setPullRefreshEnable(false);
        drag(50, 450);
        assertEquals(0, refreshed);
        assertFalse(pull.ismPullRefreshingload());
    }
}
