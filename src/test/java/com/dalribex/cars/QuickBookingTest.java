/*
 * Checks the quick-booking button against the renter's schedule. With an open request on the
 * server, the button shows a toast and never asks the server to check the date. With the noorder
 * data, it asks for the pick-up place instead. The screen stays open in both cases.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * A quick booking request is refused while the renter's previous one is still open; a verified
 * renter with no open request goes on to choose the place and time.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBookingTest extends CarsBackendTest {

	@Test
	public void anOpenRequestOnTheServerStopsANewQuickBooking() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		final FastMeetCarA booking = Robolectric.buildActivity(FastMeetCarA.class).setup().get();
		// The button is used only after the screen has asked once for the renter's schedule.
		waitUntil(() -> requestsTo("/ScheduleCar/GetMySchedule") == 1);
		waitUntil(() -> {
			// The click is repeated on each check of the condition, so a click made before the
			// schedule reply is handled gets another try.
			booking.findViewById(R.id.start_meet).performClick();
			return "您还有未处理的订单，请处理后再次下单".equals(ShadowToast.getTextOfLatestToast());
		});
		assertFalse(booking.isFinishing());
		// The refusal comes before any date check is sent.
		assertEquals(0, requestsTo("/ScheduleCar/CheckDate"));
	}

	@Test
	public void aVerifiedRenterWithNoOpenRequestIsAskedForThePlace() throws Exception {
		server.stop();
		// The noorder folder serves a schedule with no open request, and the next two lines point
		// the app at this server.
		server = new BackendServer(new File("src/test/resources/quickbooking/noorder"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		BJApplication.getMYIntance().isLogin = true;
		final FastMeetCarA booking = Robolectric.buildActivity(FastMeetCarA.class).setup().get();
		waitUntil(() -> requestsTo("/ScheduleCar/GetMySchedule") == 1);
		waitUntil(() -> {
			booking.findViewById(R.id.start_meet).performClick();
			// Instead of a refusal, the renter is asked to choose the pick-up place.
			return "请选择取车地点".equals(ShadowToast.getTextOfLatestToast());
		});
		assertFalse(booking.isFinishing());
	}
}
