/*
 * Drives the app from its launch through up to three touches on a 360 by 740 dp Robolectric phone,
 * and checks every screen it reaches with ScreenCheck. Each test gets a local backend built from
 * src/test/resources/start, whose address goes to Constants before any screen starts, and the
 * backend is stopped afterwards. AppHost supplies the launched and opened activities and lets the
 * main looper run. touch scrolls a view into sight and sends a down and up to its middle, opened
 * waits for the screen that follows, and fits asserts a screen has no faults and hands it back, so
 * the three calls nest in one assertion.
 */
package com.dalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalribex.car.NewSearchActivity;
import com.dalribex.car.SearchDialogA;
import com.dalribex.config.Constants;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.member.RegByPhoneA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

import standin.BackendServer;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, reached by touches
 * as a user gives them: each shown control has a size, lies on the screen (or in what scrolls to
 * it), shows a word or an image, and is what a touch on it reaches (ScreenCheck).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
    private BackendServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("src/test/resources/start"), 0).start();
        // Set before host.launch, so whatever the screens read from Constants while starting
        // already names this server.
        Constants.setServer(server.address());
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so a failed run does not leave the server up.
        server.stop();
    }

    @Test
    public void screensNearTheStartFitThePhoneAndTakeTouches() throws Exception {
        host = new AppHost();
        host.launch();
        // The first launch's screen is only checked for faults; the second launch yields the
        // screen that the rest of the test starts from.
        fits(host.next(10000));
        host.launch();
        Activity main = host.next(10000);
        // Lets pending work finish, so the main screen is filled in before it is checked.
        host.run(AppHost.SETTLE);
        fits(main);

        // Each of these opens from main, and main stays under the new screen, so the next touch
        // can go to main again.
        assertTrue(fits(opened(main, R.id.main_search_txt)) instanceof NewSearchActivity);
        assertTrue(fits(opened(main, R.id.car_main_btn_screening)) instanceof SearchDialogA);
        // These tabs swap content inside main instead of opening a screen, so main itself is
        // checked again after each one.
        for (int tab : new int[] {R.id.tab_message, R.id.tab_myinfo}) {
            touch(main, tab);
            host.run(AppHost.SETTLE);
            fits(main);
        }
        Activity login = fits(opened(main, R.id.tab_order));
        assertTrue(login instanceof LoginA);
        assertTrue(fits(opened(login, R.id.login_tv_registration)) instanceof NewReg);
        assertTrue(fits(opened(login, R.id.member_login_forget)) instanceof RegByPhoneA);
        host.close();
    }

    /** The screen that a touch on the view ID of FROM opens. */
    private Activity opened(Activity from, int id) throws Exception {
        touch(from, id);
        Activity next = host.next(2000);
        // The message names the touched view by its resource name, for example "a touch on
        // tab_order opens a screen".
        assertNotNull("a touch on " + from.getResources().getResourceEntryName(id) + " opens a screen", next);
        // Lets the new screen lay out before fits measures it.
        host.run(500);
        return next;
    }

    /** A swipe that brings the view ID into sight, then a finger down and up on its middle, given to the window as Android gives it. */
    private void touch(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        // The rectangle is in the view's own coordinates, and passing true asks the scrolling
        // ancestors to jump there without animating; the run that follows lets the scroll and the
        // new layout happen before the location is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        host.run(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle in window coordinates: a view at (20, 600) that is 100 by 40 px is touched at
        // (70, 620).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events carry the same down time, which marks them as one gesture, while each event
        // time is the current clock.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            activity.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool once the window is done with it, so it must
            // not be used after this.
            event.recycle();
        }
    }

    /**
     * The message is the screen's class name, so a failing run says which screen has which faults.
     */
    private static Activity fits(Activity screen) {
        assertEquals(screen.getClass().getSimpleName(), Collections.emptyList(),
                ScreenCheck.faults(screen.getWindow().getDecorView()));
        return screen;
    }
}
