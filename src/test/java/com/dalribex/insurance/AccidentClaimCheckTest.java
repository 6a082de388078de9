/*
 * Drives the accident detail screen against replies from the accidentnophoto folder, in which the
 * claim has no photos. Tapping submit shows a toast, and after settling no POST to the add path
 * has been recorded. The photo step then starts the photo grid, which is built from that intent
 * and checked for eight cells with a visible first title.
 */
package com.dalribex.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The check before a claim is filed: without photos nothing is submitted; the photo step shows what to take. */
@RunWith(RobolectricTestRunner.class)
public class AccidentClaimCheckTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/accidentnophoto");

    @Test
    public void claimWithoutPhotosAsksForThem() {
        AccountBackend.logIn();
        AccidentDetailActivity detail = Robolectric.buildActivity(AccidentDetailActivity.class,
                new Intent().putExtra("orderNo", "ORD1")).setup().get();
        final Button submit = (Button) detail.findViewById(R.id.bt_contact_insurers);
        // Waits until the button shows its submit label, so that the click acts on the loaded
        // screen.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交事故申报".equals(submit.getText().toString());
            }
        });
        submit.performClick();
        assertEquals("请拍照取证", ShadowToast.getTextOfLatestToast());
        // Settling gives any request the click might start time to reach the server before
        // checking that none did.
        AccountBackend.settle();
        // request waits up to 15 s and returns null when no match appears, so this passing check
        // always takes that long.
        assertNull(backend.request("POST", "/insure/app/add"));

        // The photo step opens the grid of photos to take, one cell for each.
        detail.findViewById(R.id.ll_take_photo).performClick();
        // Pops the intent the tap started; the photo screen is then built from it, so it receives
        // the same extras.
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(AccidentTakePhotoActivity.class.getName(), photos.getComponent().getClassName());
        AccidentTakePhotoActivity grid = Robolectric.buildActivity(AccidentTakePhotoActivity.class, photos).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(8, cells.getAdapter().getCount());
        // getChildAt works because setup has laid the grid out.
        TextView first = (TextView) cells.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Front of car", first.getText().toString());
        assertTrue(first.isShown());
    }
}
