/*
 * Puts a ScrollView holding one text into a PullDownScrollView, gives it a PullDownElasticImp
 * header and counts onRefresh calls. pull sends a down at y 100, ten evenly spaced moves and an up
 * at the given distance below it, then idles the looper. headerTop reads the header's top margin,
 * which is minus its height while hidden and 0 while shown. Each test calls setUp itself.
 */
package com.dalribex.view.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pulling a list's empty page down far enough and letting go refreshes it, once; a short pull
 * does not; finishRefresh hides the header again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullDownScrollViewTest {

    private PullDownScrollView refreshRoot;
    private PullDownElasticImp elastic;
    private int refreshes;

    /**
     * Builds a new view tree each time; refreshes starts at zero because JUnit makes a new test
     * instance for each test method.
     */
    private void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshRoot = new PullDownScrollView(activity);
        ScrollView content = new ScrollView(activity);
        TextView empty = new TextView(activity);
        empty.setText("暂无记录");
        content.addView(empty);
        // The content gets a fixed 600 px height inside the 800 px root.
        refreshRoot.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        refreshRoot.setRefreshListener(new PullDownScrollView.PullRefreshListener() {
            @Override
            public void onRefresh(PullDownScrollView view) {
                refreshes++;
            }
        });
        elastic = new PullDownElasticImp(activity);
        refreshRoot.setPullDownElastic(elastic);
        activity.setContentView(refreshRoot, new ViewGroup.LayoutParams(400, 800));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        refreshRoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshRoot.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200,
                    y + distance * i / 10, 0));
        }
        refreshRoot.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int headerTop() {
        return ((LinearLayout.LayoutParams) elastic.getElasticLayout().getLayoutParams()).topMargin;
    }

    @Test
    public void pullingFarEnoughRefreshesOnceAndFinishHidesTheHeader() {
        setUp();
        int h = elastic.getElasticHeight();
        assertEquals(-h, headerTop());

        // Three header heights is far enough to refresh, and the header then stays fully shown
        // with a top margin of 0.
        pull(3 * h);

        assertEquals(1, refreshes);
        assertEquals(0, headerTop());
        // a pull while refreshing starts nothing more
        pull(3 * h);
        assertEquals(1, refreshes);

        // finishRefresh moves the header back to a margin of minus its height.
        refreshRoot.finishRefresh();
        assertEquals(-h, headerTop());
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        setUp();
        int h = elastic.getElasticHeight();

        // A pull of one header height is too short, so there is no refresh and the header returns
        // to minus its height.
        pull(h);

        assertEquals(0, refreshes);
        assertEquals(-h, headerTop());
        // A positive height shows the header had been measured, so the margin checks compared real
        // sizes.
        assertTrue(h > 0);
    }
}
