/*
 * Checks two features of BaseFragmentActivity. IocActivity builds its layout in code with fixed
 * ids and declares @IocView fields. After setContentView, the base class must fill each field
 * whose id is in the layout, bind a named click method where one exists, and leave a missing id
 * null. The second test shows a view through showDialog with DIALOGBOTTOM and checks it sits at
 * the bottom of the window. It then removes the dialog and shows again, to prove a new dialog is
 * built for the new view.
 */
package com.dalribex.sdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.view.ioc.IocView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The base activity: @IocView injection on setContentView, and its bottom dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentActivityTest {
    /**
     * The ids are chosen here and set on the test's own views; ABSENT_ID is never given to any
     * view.
     */
    static final int TITLE_ID = 0x7f0f0001;
    static final int OK_ID = 0x7f0f0002;
    static final int ABSENT_ID = 0x7f0f0003;

    public static class IocActivity extends BaseFragmentActivity {
        @IocView(id = TITLE_ID)
        TextView title;
        @IocView(id = OK_ID, click = "onOk")
        private Button ok;
        /**
         * A click name on a field whose view is missing; the test expects only that the field
         * stays null and that creating the screen does not fail.
         */
        @IocView(id = ABSENT_ID, click = "onOk")
        View absent;
        /**
         * Shares title's id, so one view fills two fields; the click name matches no method of
         * this class.
         */
        @IocView(id = TITLE_ID, click = "noSuchMethod")
        TextView unbound;
        /**
         * Set by onOk, so the test can tell that the bound listener ran and was handed the clicked
         * view.
         */
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            TextView t = new TextView(this);
            t.setId(TITLE_ID);
            root.addView(t);
            Button b = new Button(this);
            b.setId(OK_ID);
            root.addView(b);
            // Injection is tied to setContentView, so the fields are empty until this call
            // returns.
            setContentView(root);
        }

        public void onOk(View v) {
            clicked = v;
        }
    }

    @Test
    public void setContentViewInjectsViewsAndBindsClicks() {
        IocActivity a = Robolectric.buildActivity(IocActivity.class).setup().get();

        assertNotNull(a.title);
        assertSame(a.findViewById(OK_ID), a.ok);
        assertNull(a.absent);
        // Two fields with the same id receive the same view instance.
        assertSame(a.title, a.unbound);
        a.ok.performClick();
        assertSame(a.ok, a.clicked);
        // a click name with no method leaves the view without a listener
        assertFalse(a.unbound.hasOnClickListeners());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void showDialogShowsTheViewAtTheBottomAndRemoveDialogDropsIt() {
        IocActivity a = Robolectric.buildActivity(IocActivity.class).setup().get();
        TextView content = new TextView(a);

        a.showDialog(AppConfig.DIALOGBOTTOM, content);
        // The dialog is shown through the main looper; idling lets it appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The given view is the first child of the dialog's content frame, so it was set directly
        // as the dialog's content.
        assertSame(content, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);

        // Activity.removeDialog (final) dismisses and forgets the managed dialog; Robolectric's
        // shadow of it only forgets it, so the next showDialog must build a new one with the new view.
        a.removeDialog(AppConfig.DIALOGBOTTOM);
        assertNull(shadowOf(a).getDialogById(AppConfig.DIALOGBOTTOM));
        TextView next = new TextView(a);
        a.showDialog(AppConfig.DIALOGBOTTOM, next);
        Dialog second = ShadowDialog.getLatestDialog();
        // A different dialog holding next shows the removed one was not reused.
        assertNotSame(dialog, second);
        assertSame(next, ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0));
    }
}
