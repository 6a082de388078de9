/*
 * Checks the order form for trade 7001. Once the car and hand-over places have loaded, the place
 * picker's first entry is returned and the form shows it. Submitting sends one Submit request and
 * opens the order detail with orderId "7001". With the coupon data, replacing the 50 coupon with a
 * 30 one changes the total from 348.00 to 368.00.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.config.Constants;
import com.dalribex.model.Coupons;
import com.dalribex.order.Jiaoche_loc;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.OrderSubmitActivity;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

/** On the order form the renter changes the hand-over place and submits the order. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest extends CarsBackendTest {

	@Test
	@SuppressWarnings("unchecked")
	public void aChangedHandOverPlaceIsShownAndTheOrderIsSubmitted() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		// The order id is empty and the trade id "7001" is given, along with the from_dz and flag
		// extras.
		final OrderSubmitActivity form = Robolectric.buildActivity(OrderSubmitActivity.class, new Intent()
				.putExtra("tradeId", "7001").putExtra("carId", "201").putExtra("orderId", "")
				.putExtra("from_dz", true).putExtra("flag", 0)).setup().get();
		// the hand-over row takes taps once the places have come
		waitUntil(() -> form.findViewById(R.id.rl_order_jiaocheLocation).hasOnClickListeners()
				&& "大众朗逸".equals(((TextView) form.findViewById(R.id.orderCarName)).getText().toString()));

		// Before any change, the form shows the server's first hand-over place.
		assertEquals("朝阳区望京街1号", ((TextView) form.findViewById(R.id.tv_order_jiaocheLocation_desc)).getText().toString());
		form.findViewById(R.id.rl_order_jiaocheLocation).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Jiaoche_loc.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(form).getNextStartedActivity(); // the picker's intent leaves the started list too
		// The places the form passed to the picker are read back from its intent, so the result
		// hands back an object the form itself supplied.
		List<Car_Address> places = (List<Car_Address>) pick.intent.getSerializableExtra("car_addlist");
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Car_Address", places.get(0)));
		// The label now shows the place returned by the picker.
		assertEquals("首都机场T3", ((TextView) form.findViewById(R.id.tv_order_jiaocheLocation_desc)).getText().toString());

		form.findViewById(R.id.btn_orderPayBtn).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so the wait does not use it up
		// before the next line takes it.
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent detail = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened with the trade id given at the start as its orderId.
		assertEquals("7001", detail.getStringExtra("orderId"));
		assertEquals(1, requestsTo("/Trade1/Submit"));
	}

	@Test
	public void switchingToAnotherCouponShowsTheTotalWithOnlyTheNewCoupon() throws Exception {
		// Restarts the server on the coupon data set and points Constants and RootUrl at it, in
		// that order.
		server.stop();
		server = new BackendServer(new File("src/test/resources/submit/coupon"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		BJApplication.getMYIntance().isLogin = true;
		final OrderSubmitActivity form = Robolectric.buildActivity(OrderSubmitActivity.class, new Intent()
				.putExtra("tradeId", "7001").putExtra("carId", "201").putExtra("orderId", "")
				.putExtra("from_dz", true).putExtra("flag", 0)).setup().get();
		final TextView total = (TextView) form.findViewById(R.id.tv_order_totalFee_price);
		// The starting total already has the 50 coupon taken off, so the amount before any coupon
		// is 348 + 50 = 398.
		waitUntil(() -> "¥ 348.00".equals(total.getText().toString()));
		assertEquals("- ¥ 50", ((TextView) form.findViewById(R.id.tv_order_coupon_choose)).getText().toString());

		form.findViewById(R.id.ll_order_coupon).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(CouponsA.class.getName(), pick.intent.getComponent().getClassName());
		Coupons other = new Coupons();
		other.setId("2");
		other.setId_encrypt("c2");
		other.setMoney("30");
		// The new coupon is passed back with a coupon_fee of "30".
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("coupons", other).putExtra("coupon_fee", "30"));

		assertEquals("- ¥ 30.00", ((TextView) form.findViewById(R.id.tv_order_coupon_choose)).getText().toString());
		// 398 − 30 = 368: the old 50 coupon is added back and only the new 30 is taken off.
		assertEquals("¥ 368.00", total.getText().toString());
	}
}
