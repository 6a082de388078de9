package com.dalribex.view.cycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalribex.model.TopImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert banner of the car list wraps around: the list hands it the adverts with a copy of
 * the last one before and of the first one after; landing on a copy shows the original, and a
 * tap tells which advert it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CycleViewPagerTest {

    @Test
    public void bannerWrapsAroundAndTellsWhichAdvertWasTapped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment is added by container id, so the container needs one.
        container.setId(4711);
        activity.setContentView(container);
        CycleViewPager banner = new CycleViewPager();
        activity.getSupportFragmentManager().beginTransaction().add(4711, banner).commit();
        // Run the add now, so the fragment has its views before setData uses them.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        List<TopImage> adverts = new ArrayList<TopImage>();
        for (int i = 0; i < 3; i++) {
            TopImage ad = new TopImage();
            ad.setUrl("http://ad/" + i);
            adverts.add(ad);
        }
        // as car/ListF builds them: last, 1, 2, 3, first
        List<ImageView> views = new ArrayList<ImageView>();
        // Position 0 holds the copy of the last advert.
        views.add(new ImageView(activity));
        for (int i = 0; i < 3; i++) {
            views.add(new ImageView(activity));
        }
        // Position 4 holds the copy of the first advert, making 5 views for 3 adverts.
        views.add(new ImageView(activity));
        final List<TopImage> tapped = new ArrayList<TopImage>();
        final List<Integer> positions = new ArrayList<Integer>();
        banner.setData(views, adverts, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(TopImage info, int position, View imageView) {
                tapped.add(info);
                positions.add(position);
            }
        });
        // With cycling on, the pager starts on 1, the first real advert, not on the copy at 0.
        banner.setCycle(true);
        assertEquals(1, banner.viewPager.getCurrentItem());

        // forward past the last advert, onto the copy of the first
        banner.viewPager.setCurrentItem(4, false);
        // The jump off a copy happens once scrolling comes to rest, so the idle state is reported
        // directly.
        banner.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The copy of the first advert at 4 jumps to the original at 1.
        assertEquals(1, banner.viewPager.getCurrentItem());

        // back before the first advert, onto the copy of the last
        banner.viewPager.setCurrentItem(0, false);
        banner.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The copy of the last advert at 0 jumps to the original at 3.
        assertEquals(3, banner.viewPager.getCurrentItem());

        // View 3 is the third advert. The listener gets adverts.get(2) and position 2, the view
        // index less the leading copy.
        views.get(3).performClick();
        assertSame(adverts.get(2), tapped.get(0));
        assertEquals(2, positions.get(0).intValue());
    }
}
