/*
 * Checks the static ActivityManager stack with two empty activity classes. Both activities are
 * created and pushed. Finishing by First's class name must finish only First and leave Second on
 * the stack, and finishAll must then finish Second as well.
 */
package com.dalribex.sdk.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's activity stack: finishing by name finishes that screen and leaves the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityManagerTest {

    /**
     * Empty activities need no layout, and the plain Application config keeps the app's own
     * application class out of the run.
     */
    public static class First extends Activity {}

    public static class Second extends Activity {}

    @Test
    public void finishByActivityNameFinishesOnlyThatScreen() {
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        ActivityManager.push(first);
        ActivityManager.push(second);

        // The name passed is the fully qualified class name, the same form that containByActivity
        // is checked with below.
        ActivityManager.finishByActivityName(First.class.getName());

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(ActivityManager.containByActivity(Second.class.getName()));
        ActivityManager.finishAll();
        assertTrue(second.isFinishing());
    }
}
