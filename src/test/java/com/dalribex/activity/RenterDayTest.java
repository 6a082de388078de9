package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.renterday.RenterDayMainActivity;
import com.dalribex.car.DetailA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rent a car by the day from the list of cars near a place. */
@RunWith(RobolectricTestRunner.class)
public class RenterDayTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("renterday");

    // The stand-in answers Car/GetCurrentTime too: a failed time request closes the loading dialog,
    // and closing it cancels the car search that is still under way.
    @Test
    public void listsTheCarsNearThePlaceAndOpensTheChosenOne() {
        BJApplication.getMYIntance().isRsush = true;
        Bundle place = new Bundle();
        place.putString("lat", "31.2");
        place.putString("lng", "121.5");
        place.putString("city", "上海");
        place.putString("province", "上海");
        // The place goes in under the extra "Bundle", with the coordinates as strings.
        RenterDayMainActivity list = Robolectric.buildActivity(RenterDayMainActivity.class,
                new Intent().putExtra("Bundle", place)).setup().get();
        final GridView grid = list.findViewById(R.id.mGridView);
        LoggedInBackend.waitFor(() -> firstCar(grid) != null);
        String search = backend.request("/car/search").form.get("body");
        // The body is JSON text, so substrings are checked and field order does not matter; the
        // body is printed if this fails.
        assertTrue(search, search.contains("\"hourSupport\":0"));
        // The latitude given in the bundle must reach the search.
        assertTrue(search, search.contains("31.2"));

        firstCar(grid).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailA.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("1024", toDetail.getStringExtra("id"));
    }

    /** The first car's cell in the grid (headers come before it), or null while there is none. */
    private static View firstCar(GridView grid) {
        // The adapter is read on every turn because it stays null until the first reply is shown.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Cells are built fresh with no convertView, so this works before the grid has laid
            // out any children.
            View cell = grid.getAdapter().getView(i, null, grid);
            // Header cells lack ll_grid_left and are passed over.
            View car = cell == null ? null : cell.findViewById(R.id.ll_grid_left);
            if (car != null) {
                return car;
            }
        }
        return null;
    }
}
