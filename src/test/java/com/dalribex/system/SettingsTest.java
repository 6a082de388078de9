/*
 * Exercises the settings screens under Robolectric against the backend behind the AccountBackend
 * rule: the main settings activity, user help, the about page and the feedback record list. Each
 * test builds an activity, waits through AccountBackend.waitFor for views that are filled
 * asynchronously, then checks view text, toasts, started intents or the query of a recorded
 * request. Item clicks go through performItemClick with a row view taken from the list's own
 * adapter, so the activity's item listeners run as they would on a tap.
 */
package com.dalribex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.my.AccountBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The settings page: its modules and WeChat state, clearing the cache; help and about pages; feedback records. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/settings");

    @Test
    public void settingsShowModulesClearTheCacheAndOpenAbout() throws Exception {
        AccountBackend.logIn();
        final SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
        final ListView modules = (ListView) settings.findViewById(R.id.ll_system_main_second);
        final TextView weixin = (TextView) settings.findViewById(R.id.weinxin_bind);
        // The bound text and the two-row module list arrive separately, so the condition waits for
        // both before the assertions.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已绑定".equals(weixin.getText().toString()) && modules.getAdapter().getCount() == 2;
            }
        });
        assertEquals("已绑定", weixin.getText().toString());
        assertEquals(2, modules.getAdapter().getCount());

        // An empty file placed in the cache directory gives clearing something to delete, and the
        // exists check afterwards shows it was removed.
        File cached = new File(settings.getCacheDir(), "old.img");
        new FileOutputStream(cached).close();
        ListView first = (ListView) settings.findViewById(R.id.ll_system_main_one);
        // Position 2 of the first list is the clear-cache row; performItemClick takes the row
        // view, the position and an id, and here the id is set equal to the position.
        first.performItemClick(first.getAdapter().getView(2, null, first), 2, 2);
        // Clearing does not complete inside the click, so the loop keeps calling settle until the
        // completion toast shows or 15 seconds pass; if the deadline is hit, the assertion after
        // the loop fails.
        long end = System.currentTimeMillis() + 15000;
        while (!"清理缓存完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AccountBackend.settle();
        }
        assertEquals("清理缓存完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        ListView third = (ListView) settings.findViewById(R.id.ll_system_main_third);
        // Position 2 of the third list opens the about page, checked through the next started
        // intent without running that activity.
        third.performItemClick(third.getAdapter().getView(2, null, third), 2, 2);
        assertEquals(AboutDalribex.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpRowsOpenTheirPagesAndAboutShowsTheContacts() {
        final UserHelp help = Robolectric.buildActivity(UserHelp.class).setup().get();
        final ListView rows = (ListView) help.findViewById(R.id.ll_userhelp_main);
        // The help rows' adapter is set only after their data arrives, so the wait is for a
        // non-null adapter.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 starts the web page activity, with the row's address passed in the url extra.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(UrlIntentDefault.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.carshare.example/help/return", page.getStringExtra("url"));

        AboutDalribex about = Robolectric.buildActivity(AboutDalribex.class).setup().get();
        final TextView email = (TextView) about.findViewById(R.id.tv_email);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "service@carshare.example".equals(email.getText().toString());
            }
        });
        assertEquals("www.carshare.example", ((TextView) about.findViewById(R.id.tv_address)).getText().toString());
        // Kept for the next visit without a network.
        assertEquals("service@carshare.example", BJApplication.getPerferenceUtil().getNokeyString("str_email", ""));
    }

    @Test
    public void feedbackRecordsAreListedFromTheFirstPage() {
        AccountBackend.logIn();
        FeedBackRecordActivity records = Robolectric.buildActivity(FeedBackRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.mListView);
        // The wait is for two rows; the recorded request then shows that the first page was asked
        // for with pageindex 1.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("1", backend.request("/System/recordList").query.get("pageindex"));
        View reply = list.getAdapter().getView(1, null, list);
        assertEquals("已为您联系车东", ((TextView) reply.findViewById(R.id.text_content)).getText().toString());
    }
}
