package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.fragment.chedong.OrderDetailActivity_Chedong;
import com.dalribex.order.fragment.jiake.OrderDingjinFragment;
import com.dalribex.order.fragment.jiake.OrderInfoFragment;
import com.dalribex.order.fragment.jiake.OrderStrokeFragment;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** The renter follows an order's steps; the screen opens the step the order is at. */
@RunWith(RobolectricTestRunner.class)
public class OrderStepsTest extends CarsBackendTest {

	@Override
	protected File dataFolder() throws IOException {
		// This is the folder the inherited server serves before any test swaps it.
		return new File("src/test/resources/steps/info");
	}

	@Test
	public void theDetailShowsTheStepTheOrderIsAt() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		final OrderDetailActivity info = open();
		// The total arrives with the order reply, so the step checks wait for it.
		waitUntil(() -> "350元".equals(text(info, R.id.tv_total)));
		assertTrue(shown(info) instanceof OrderInfoFragment);
		assertEquals("待提交订单", text(info, R.id.status_order_car_info_tv));
		assertEquals("订金", text(info, R.id.dingjin_name_order_detail_tv));

		// The same order one step on: the earnest step is shown.
		server.stop();
		// The replacement server has its own address, which is read back through address() instead
		// of being assumed.
		server = new BackendServer(new File("src/test/resources/steps/dingjin"), 0).start();
		Constants.setServer(server.address());
		// RootUrl is reassigned from JAVA_INTER after setServer, so requests made through
		// AppConfig also reach the new server.
		AppConfig.RootUrl = Constants.JAVA_INTER;
		// A fresh screen is built, because the first has already loaded and shown the earlier
		// step.
		final OrderDetailActivity dingjin = open();
		waitUntil(() -> "本单无需订金".equals(text(dingjin, R.id.tv_quick_desc)));
		assertTrue(shown(dingjin) instanceof OrderDingjinFragment);
		assertEquals("待支付订金", text(dingjin, R.id.status_order_car_info_tv));
	}

	@Test
	public void theOwnersDetailOpensTheTripStep() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		server.stop();
		server = new BackendServer(new File("src/test/resources/steps/trip"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		final OrderDetailActivity_Chedong owner = Robolectric.buildActivity(OrderDetailActivity_Chedong.class,
				new Intent().putExtra("orderId", "9001")).setup().get();
		// The owner's screen is checked for its trip fragment directly; the condition only holds
		// once the reply has chosen the step.
		waitUntil(() -> owner.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl) instanceof OrderStrokeFragment);
		assertEquals("行程", ((TextView) owner.findViewById(R.id.stroke_name_order_detail_tv)).getText().toString());
	}

	private OrderDetailActivity open() {
		// The screen is started with the intent its own getInstance builds for order "9001", so
		// the extras match what the app passes.
		return Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.getInstance(RuntimeEnvironment.getApplication(), "9001")).setup().get();
	}

	private static String text(OrderDetailActivity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// Returns null for a missing view, so a wrong layout shows up as an assertion mismatch
		// instead of a NullPointerException.
		return v == null ? null : v.getText().toString();
	}

	/** The step fragment shown in the content area. */
	private static Fragment shown(OrderDetailActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl);
		// A hidden fragment counts as absent, so an earlier step kept in the manager but hidden
		// never passes the instanceof checks.
		return f != null && !f.isHidden() ? f : null;
	}
}
