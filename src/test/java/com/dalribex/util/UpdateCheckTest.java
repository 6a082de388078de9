/*
 * Launches the home screen against a backend with update data and checks the version offer dialog
 * and its download. The first test follows a forced offer through to the started
 * NoticeUpdateService and its extras. The second seeds the stored time of the last offer in
 * preferences to check the once-a-day limit. offerShown is the shared check for a showing dialog
 * that has the update title.
 */
package com.dalribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.my.AccountBackend;
import com.dalribex.service.NoticeUpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The home screen checks for a new version; a forced update downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Public so JUnit applies it; the folder holds the update answers.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/update");

    @Test
    public void forcedUpdateIsOfferedAndItsDownloadStarted() {
        Robolectric.buildActivity(MainA.class).setup();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.update_title) != null;
            }
        });
        // The home screen's state-change request is expected as a form with type 1.
        assertEquals("1", backend.request("/System/StateChange").form.get("type"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9.0", ((TextView) offer.findViewById(R.id.update_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.tv_description)).getText().toString());
        // A forced update can't be put off.
        assertEquals(View.GONE, offer.findViewById(R.id.btn_miss).getVisibility());

        offer.findViewById(R.id.btn_update_1).performClick();
        // settle lets the click's work finish, so the service start is recorded before it is read.
        AccountBackend.settle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NoticeUpdateService.class.getName(), download.getComponent().getClassName());
        // The service receives the offer's download URL and version as extras.
        assertEquals("http://127.0.0.1:9/app-9.9.0.apk", download.getStringExtra("down_url"));
        assertEquals("9.9.0", download.getStringExtra("version"));
    }

    @Test
    public void aLaunchWithinTheDayDoesNotPutOffTheNextOffer() throws Exception {
        // The last offer was made one second short of a day ago.
        BJApplication.getPerferenceUtil().putNokeyString("firstUpdateDialogShowTime",
                "" + (System.currentTimeMillis() - 86399000L));
        // A day is 86,400,000 ms, so the stored time is 1,000 ms short of one day and this launch
        // must show nothing.
        Robolectric.buildActivity(MainA.class).setup();
        AccountBackend.settle();
        assertFalse(offerShown());

        // After 2,100 ms the stored time is about 86,401,100 ms old, past a day, so this launch
        // must show the offer; that holds only if the first launch left the stored time unchanged.
        Thread.sleep(2100);
        Robolectric.buildActivity(MainA.class).setup();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return offerShown();
            }
        });
        assertTrue(offerShown());
    }

    /**
     * The latest dialog counts only while it is showing and has the update title, so other dialogs
     * do not pass.
     */
    private static boolean offerShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.update_title) != null;
    }
}
