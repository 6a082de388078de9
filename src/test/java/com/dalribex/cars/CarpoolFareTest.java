package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.carpool.OwnerCarPoolDetailActivity;
import com.dalribex.carpool.PayActivity;
import com.dalribex.carpool.PayOwnerActivity;
import com.dalribex.carpool.RenterCarPoolDetailActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Carpool — a trip that ends: the passenger cancels it and sees the cancelled trip; the driver
 * confirms the arrival and sees the fare to settle, and can settle again when settling fails. Each
 * fare screen shows the other party.
 */
@RunWith(RobolectricTestRunner.class)
public class CarpoolFareTest extends CarsBackendTest {

	@Override
	protected File dataFolder() throws IOException {
		return new File("src/test/resources/carpool/trip");
	}

	@Before
	public void signIn() {
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void aPassengerWhoCancelsSeesTheCancelledTrip() throws Exception {
		Intent trip = new Intent(RuntimeEnvironment.getApplication(), RenterCarPoolDetailActivity.class)
				.putExtra("order_id", "801");
		RenterCarPoolDetailActivity detail = Robolectric.buildActivity(RenterCarPoolDetailActivity.class, trip)
				.setup().get();
		final TextView cancel = (TextView) detail.findViewById(R.id.my_new_bartaction);
		waitUntil(() -> "取消".equals(cancel.getText().toString()));
		cancel.performClick();
		// The cancel choice sits in a popup window, reached through the application's shadow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.cancel_order_tv).performClick();
		// Peeking leaves the intent in place so that the next line can take it.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent fare = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), fare.getComponent().getClassName());

		// The fare screen must load from the ended replies, so the swap comes before it is built.
		ended();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, fare).setup().get();
		final TextView why = (TextView) pay.findViewById(R.id.pay_cancel_cancel_info_tv);
		waitUntil(() -> "出发前取消，不收费".equals(why.getText().toString()));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.carpool_pay_cancel_ll).getVisibility());
		assertEquals("望京", text(pay, R.id.pay_cancel_from_tv));
		assertEquals("车主丙", text(pay, R.id.name_order_car_info_tv));
		// isShown is false when the view or any ancestor is hidden, so the amount is out of sight
		// for the cancelled trip.
		assertFalse(pay.findViewById(R.id.pay_money_tv).isShown());
	}

	@Test
	public void aDriverWhoConfirmsTheArrivalSeesTheFareToSettle() throws Exception {
		PayOwnerActivity settle = confirmTheArrival();
		assertEquals("30", text(settle, R.id.real_pay_money_tv));
		assertEquals("乘客丁", text(settle, R.id.name_order_car_info_tv));
		assertEquals(View.VISIBLE, settle.findViewById(R.id.ride_done_btn).getVisibility());
		assertTrue(settle.findViewById(R.id.pay_money_tv).isShown());
	}

	@Test
	public void aDriverWhoseSettlingFailsCanSettleAgain() throws Exception {
		PayOwnerActivity settle = confirmTheArrival();
		settle.findViewById(R.id.ride_done_btn).performClick();
		// The test expects exactly one settle request and the screen's failure toast before
		// checking that a retry is possible.
		waitUntil(() -> requestsTo("/OwnerOrderCarPool/ApplySettlement") == 1
				&& "宝亲!您的网络不给力哦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, settle.findViewById(R.id.ride_done_btn).getVisibility());
		// The button stays for a second try, and the share icon stays hidden.
		assertEquals(View.GONE, settle.findViewById(R.id.pay_share_iv).getVisibility());
	}

	/** The driver of trip 802 confirms the arrival and gets the fare screen, waiting to settle. */
	private PayOwnerActivity confirmTheArrival() throws Exception {
		Intent trip = new Intent(RuntimeEnvironment.getApplication(), OwnerCarPoolDetailActivity.class)
				.putExtra("order_id", "802");
		OwnerCarPoolDetailActivity detail = Robolectric.buildActivity(OwnerCarPoolDetailActivity.class, trip)
				.setup().get();
		final View arrived = detail.findViewById(R.id.ride_drivering_tv);
		// Waits until the detail shows the passenger and the arrival button is visible before
		// clicking.
		waitUntil(() -> "乘客丁".equals(text(detail, R.id.name_order_car_info_tv)) && arrived.isShown());
		arrived.performClick();
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent fare = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayOwnerActivity.class.getName(), fare.getComponent().getClassName());

		ended();
		PayOwnerActivity settle = Robolectric.buildActivity(PayOwnerActivity.class, fare).setup().get();
		final TextView status = (TextView) settle.findViewById(R.id.pay_status_tv);
		// The waiting status is the sign that the fare screen has loaded its reply.
		waitUntil(() -> "等待结算".equals(status.getText().toString()));
		return settle;
	}

	/** The server now answers for the trip as it stands after the step. */
	private void ended() throws IOException {
		server.stop();
		server = new BackendServer(new File("src/test/resources/carpool/ended"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not found.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
