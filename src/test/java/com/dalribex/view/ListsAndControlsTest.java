/*
 * Builds each custom view directly inside a bare Activity under a plain Application, so none of
 * the app's startup runs, then drives it with touch events, the clipboard, animation calls or
 * dialogs. Several tests set the view as content and idle the main looper so layout and posted
 * work finish before the checks. tap sends a down and an up at one point and then idles, which
 * click and touch handlers need in order to run.
 */
package com.dalribex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.widget.DateTimeWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The small views the screens are built of do their job: a list inside a scroll view is as tall
 * as its rows, the switch reports taps but not states set from code, the login field clears,
 * the number field pastes digits only, the flip tells its listener when it is half way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListsAndControlsTest {

    /**
     * A fresh blank activity for each test, made in setUp, hosts the views.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void tap(View v, float x, float y) {
        // Both events share the down time t; the up comes 50 ms later, short enough to count as a
        // tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs anything the view posted in response to the touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listInsideAScrollViewIsAsTallAsAllItsRows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            rows.add("row " + i);
        }
        MyListView list = new MyListView(activity);
        // A zero divider height keeps the expected height an exact multiple of the row height.
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Each row is forced to 40 px tall.
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return v;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // The scroll view is only 200 px tall, yet the list must measure 12 × 40 = 480 px and lay
        // out all 12 rows.
        activity.setContentView(scroll, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12 * 40, list.getMeasuredHeight());
        assertEquals(12, list.getChildCount());
    }

    @Test
    public void switchTellsTapsButNotStatesRestoredFromCode() {
        UISwitchButton sw = new UISwitchButton(activity);
        activity.setContentView(sw, new ViewGroup.LayoutParams(120, 60));
        shadowOf(Looper.getMainLooper()).idle();
        final List<Boolean> told = new ArrayList<Boolean>();
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                told.add(isChecked);
            }
        });

        // A tap in the middle of the 120 × 60 switch checks it and is reported.
        tap(sw, 60, 30);
        assertTrue(sw.isChecked());
        // Set from code with the extra argument 1, the switch is unchecked without a report, so
        // the next tap checks it again and the listener sees true twice.
        sw.setChecked(false, 1);
        assertFalse(sw.isChecked());
        tap(sw, 60, 30);

        assertEquals(2, told.size());
        assertTrue(told.get(0));
        assertTrue(told.get(1));
    }

    @Test
    public void clearableFieldEmptiesWhenItsIconIsTapped() {
        ClearableEditText phone = new ClearableEditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(phone, new LinearLayout.LayoutParams(400, 80));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        phone.requestFocus();
        phone.setText("13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        // With focus and text set, the right-hand compound drawable, the clear icon, is present.
        assertTrue(phone.getCompoundDrawables()[2] != null);

        // x = 395 is 5 px from the right edge of the 400 px field, over the icon.
        tap(phone, 395, 40);

        assertEquals("", phone.getText().toString());
        assertTrue(phone.getCompoundDrawables()[2] == null);
    }

    @Test
    public void numberFieldPastesOnlyTheDigits() {
        NumberPasteEdiText field = new NumberPasteEdiText(activity);
        activity.setContentView(field);
        field.setText("86");
        // The cursor sits after "86", so the paste is inserted there.
        field.setSelection(2);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("phone", "138-0013 8000"));

        // The paste goes through the context-menu path; only the digits of "138-0013 8000" are
        // kept, giving 13800138000 after 86.
        field.onTextContextMenuItem(android.R.id.paste);

        assertEquals("8613800138000", field.getText().toString());
    }

    @Test
    public void flipTellsItsListenerThroughTheHalfWay() {
        TextView card = new TextView(activity);
        activity.setContentView(card, new ViewGroup.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        final List<Float> times = new ArrayList<Float>();
        RotateAnimation flip = new RotateAnimation(100, 50, true);
        flip.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
            @Override
            public void interpolatedTime(float interpolatedTime) {
                times.add(interpolatedTime);
            }
        });
        // The view's and parent's sizes must be given before any transformation is computed.
        flip.initialize(200, 100, 200, 100);
        android.view.animation.Transformation t = new android.view.animation.Transformation();
        // The first call at time 0 starts the run; the listener must then report 0, then 0.5 at
        // 400, and 1 at the last call.
        flip.getTransformation(0, t);
        flip.getTransformation(400, t);
        flip.getTransformation(800, t);

        assertEquals(0f, times.get(0), 0.01f);
        assertEquals(0.5f, times.get(1), 0.01f);
        assertEquals(1f, times.get(times.size() - 1), 0.01f);
    }

    @Test
    public void calendarTellsItsOwnDayAfterAnotherCalendarIsBuilt() {
        Calendar june = Calendar.getInstance();
        june.set(2030, Calendar.JUNE, 12);
        CalendarView first = new CalendarView(activity, true);
        first.rebuildCalendar(june, null);
        // Stays -1 if the day is not in the grid; if the day appears twice, the last match wins.
        int twelfth = -1;
        for (int i = 0; i < first.getCalendarCellSize(); i++) {
            if ("2030-06-12".equals(first.getStrDateAtPosition(i))) {
                twelfth = i;
            }
        }

        // Only builds a second calendar; the first one's cell must still give the same date, so
        // its dates cannot live in state shared between instances.
        new CalendarView(activity, true);

        assertEquals("2030-06-12", first.getStrDateAtPosition(twelfth));
    }

    @Test
    public void dateTimeFieldKeepsTheYearOfItsTime() {
        // The widget needs a BaseFragmentActivity host for its dialog.
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        DateTimeWidget field = new DateTimeWidget(host);
        field.initTime(host, "2030-06-12 10:30");

        // Tapping opens the picker dialog; its okBtn confirms without changing anything.
        field.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();

        // The time comes back with the year kept and no zero padding on the month, so June is 6.
        assertEquals("2030-6-12 10:30", field.getTime());
    }
}
