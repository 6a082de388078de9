/*
 * Drives the rental-rules screens against the stubbed backend. handOverHours opens RentalSetA for
 * car 8802, waits for its stored hours and notice to load, turns urgent rental on, and follows the
 * hours row into MeetTimeA. Each test then picks an end time through pickEnd and presses the save
 * action. An end after the 08:00 start is saved with that start unchanged. An end equal to or
 * before the start is refused with a toast and sends no save request.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.publish.MeetTimeA;
import com.dalribex.publish.RentalSetA;
import com.dalribex.publish.TimeNumberA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The car's rental rules: urgent rental and the hours in which the car is handed over. */
@RunWith(RobolectricTestRunner.class)
public class RentalRulesTest extends OwnerBackendTest {

	/**
	 * Returns MeetTimeA only after its opening SetServiceTime request has gone out and its loading
	 * dialog has closed, so the caller's clicks meet a fully loaded screen.
	 */
	private MeetTimeA handOverHours() throws Exception {
		final RentalSetA rules = Robolectric.buildActivity(RentalSetA.class, new Intent().putExtra("rentid", "8802"))
				.setup().get();
		final TextView hours = (TextView) rules.findViewById(R.id.tv_time);
		// The hours text is filled in from the server reply in the background; waiting for "08:00
		// - 20:00" also fixes the 08:00 start that both tests compare against.
		waitUntil(() -> "08:00 - 20:00".equals(hours.getText().toString()));
		assertEquals("提前2小时", ((TextView) rules.findViewById(R.id.tv_rentalTime)).getText().toString());
		// The not-for-rent periods (no stored reply) answer last; their answer closes the loading
		// dialog, which cancels a request still waiting in it, so the switch is set after it.
		waitUntil(() -> "宝亲!您的网络不给力哦".equals(ShadowToast.getTextOfLatestToast()));

		((CompoundButton) rules.findViewById(R.id.SwitchButton2)).setChecked(true);
		// Checking the switch sends SetUrgentStatus in the background; a switch turned on must
		// post urgentStatus "1" in the form.
		waitUntil(() -> requestsTo("/PublishCar/SetUrgentStatus") > 0);
		assertEquals("1", last("/PublishCar/SetUrgentStatus").form.get("urgentStatus"));

		hours.performClick();
		// The hours row starts MeetTimeA for a result; Robolectric only records that intent, so
		// the test builds the activity from it itself.
		Intent edit = shadowOf(rules).getNextStartedActivityForResult().intent;
		assertEquals(MeetTimeA.class.getName(), edit.getComponent().getClassName());
		final MeetTimeA meet = Robolectric.buildActivity(MeetTimeA.class, edit).setup().get();
		waitUntil(() -> requestsTo("/PublishCar/SetServiceTime") > 0 && !meet.loadDialog.isShowing());
		return meet;
	}

	/** Picks a time on the end-time wheel, as TimeNumberA hands it back. */
	private static void pickEnd(MeetTimeA meet, String time) {
		meet.findViewById(R.id.EndTime_text).performClick();
		ShadowActivity.IntentForResult wheel = shadowOf(meet).getNextStartedActivityForResult();
		assertEquals(TimeNumberA.class.getName(), wheel.intent.getComponent().getClassName());
		// The time goes straight back to MeetTimeA as a result, with code 2 and the TEXTTIME
		// extra, without running the wheel screen.
		shadowOf(meet).receiveResult(wheel.intent, 2, new Intent().putExtra("TEXTTIME", time));
	}

	@Test
	public void anEarlierEndOfTheHandOverHoursIsSaved() throws Exception {
		final MeetTimeA meet = handOverHours();
		// 18:00 lies after the 08:00 start, so saving finishes the screen; waiting for isFinishing
		// makes sure the save request is recorded before its form is read.
		pickEnd(meet, "18:00");
		meet.findViewById(R.id.my_new_bartaction).performClick();
		waitUntil(() -> meet.isFinishing());
		assertEquals("08:00", last("/PublishCar/SetServiceTime").form.get("hourstart"));
		assertEquals("18:00", last("/PublishCar/SetServiceTime").form.get("hourend"));
	}

	@Test
	public void hoursThatEndAtOrBeforeTheirStartAreRefused() throws Exception {
		MeetTimeA meet = handOverHours();
		// 08:00 equals the start and gets the "equal" toast; 07:30 is before it and gets the
		// "greater" toast.
		pickEnd(meet, "08:00");
		meet.findViewById(R.id.my_new_bartaction).performClick();
		assertEquals("交车起始时间不能等于结束时间！", ShadowToast.getTextOfLatestToast());
		pickEnd(meet, "07:30");
		meet.findViewById(R.id.my_new_bartaction).performClick();
		assertEquals("交车起始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
		// The single SetServiceTime request is the one sent when MeetTimeA opened; neither refused
		// save added another.
		assertEquals(1, requestsTo("/PublishCar/SetServiceTime"));
	}
}
