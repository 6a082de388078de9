/*
 * Builds an ExtHeaderGridView with two columns, a banner header and three cars, lays it out at 400
 * by 800 and checks how the header is merged into the adapter. With two columns the header
 * occupies positions 0 and 1 and the cars start at 2. Removing the header brings the count back to
 * the number of cars.
 */
package com.dalribex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The car grid's banner sits above the cars across the whole width, and the cars follow under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtHeaderGridViewTest {

    @Test
    public void headerTakesAWholeRowAboveTheItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtHeaderGridView grid = new ExtHeaderGridView(activity);
        grid.setNumColumns(2);
        TextView banner = new TextView(activity);
        banner.setText("banner");
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        grid.addHeaderView(banner);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("car 1", "car 2", "car 3")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Each car cell gets a fixed height of 80 px, so the positions compared below are
                // fixed.
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
                return v;
            }
        });
        activity.setContentView(grid, new ViewGroup.LayoutParams(400, 800));
        shadowOf(Looper.getMainLooper()).idle();

        // One header in a two-column grid adds two positions: the header cell and a second slot in
        // the same row.
        assertEquals(2 + 3, grid.getAdapter().getCount());
        View headerCell = grid.getChildAt(0);
        // The header cell spans the full 400 px width and wraps the banner as its child rather
        // than being the banner itself.
        assertEquals(400, headerCell.getWidth());
        assertTrue(banner.getParent() == headerCell);
        TextView firstCar = (TextView) grid.getChildAt(2);
        assertEquals("car 1", firstCar.getText().toString());
        // The first car is child 2 and starts at or below the banner's 50 px height.
        assertTrue(firstCar.getTop() >= 50);
        assertEquals("car 2", grid.getItemAtPosition(3));

        grid.removeHeaderView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getCount());
    }
}
