package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.FastMeetCarA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A quick booking request is refused while the renter's previous one is still open. */
@RunWith(RobolectricTestRunner.class)
public class QuickBookingTest extends CarsBackendTest {

	@Test
	public void anOpenRequestOnTheServerStopsANewQuickBooking() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		final FastMeetCarA booking = Robolectric.buildActivity(FastMeetCarA.class).setup().get();
		waitUntil(() -> requestsTo("/ScheduleCar/GetMySchedule") == 1);
		waitUntil(() -> {
			booking.findViewById(R.id.start_meet).performClick();
			return "您还有未处理的订单，请处理后再次下单".equals(ShadowToast.getTextOfLatestToast());
		});
		assertFalse(booking.isFinishing());
		assertEquals(0, requestsTo("/ScheduleCar/CheckDate"));
	}
}
