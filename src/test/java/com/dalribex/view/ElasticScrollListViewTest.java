/*
 * Calls ElasticScrollListView's onScrollStateChanged directly, with a 30-row adapter, a footer and
 * a Load that counts update calls. The list is laid out at 300 by 400, so only the top rows show
 * until setSelection moves it to the last row. The number passed to setState then decides whether
 * a load may start: in this test 1 and 2 allow it, while 3 and 4 block it.
 */
package com.dalribex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The car list asks for its next page when it comes to rest at its last row, while more can be
 * loaded; not in the middle of the list, and not once nothing more or the page limit is reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElasticScrollListViewTest {

    @Test
    public void restingAtTheLastRowLoadsTheNextPageOnlyWhileMoreCanCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElasticScrollListView list = new ElasticScrollListView(activity);
        List<String> cars = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            cars.add("car " + i);
        }
        list.addFootView();
        list.setState(1);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cars));
        final int[] loads = {0};
        list.setLoad(new ElasticScrollListView.Load() {
            @Override
            public void update() {
                loads[0]++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();

        // At rest on the top rows nothing loads, so being idle alone is not enough.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        list.setSelection(cars.size() - 1);
        // Idling after setSelection lays the list out again, so the last visible position is the
        // last row when the idle state is sent.
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        list.setState(3);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.setState(4);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        list.setState(2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
        // Under state 2 the last child on screen is visible after the second load call.
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).getVisibility());
    }
}
