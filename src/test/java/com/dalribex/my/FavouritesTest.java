/*
 * Checks that ColllcationA, opened by a logged-in member, lists two favourite cars and that
 * tapping the second row starts DetailA with that car's id. The list is fetched inside the wait
 * condition, where a null view means not ready yet.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.car.DetailA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The favourite cars, each opening its car's detail. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public AccountBackend backend = new AccountBackend("favourites");

    @Test
    public void favouritesListTheCarsAndOpenOne() {
        AccountBackend.logIn();
        final ColllcationA favourites = Robolectric.buildActivity(ColllcationA.class).setup().get();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) favourites.findViewById(R.id.mListView01);
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
        ListView list = (ListView) favourites.findViewById(R.id.mListView01);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second car; its id, 502, must arrive as the id extra of the DetailA
        // intent.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DetailA.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("id"));
    }
}
