/*
 * Pays an order step through the UnionPay activity without a device: the order detail is built
 * against the backend of CarsBackendTest, its pay button is tapped, and the PayActivity it starts
 * is built and its result fed back to the order. payAndNotify runs that path for either step and
 * returns the recorded PayNotify request, whose payId each test checks. The earnest data is the
 * default folder; the deposit test replaces the server before paying.
 */
package com.dalribex.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.cars.CarsBackendTest;
import com.dalribex.config.Constants;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.sdk.config.AppConfig;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

/**
 * Pay an order step (earnest, deposit) with UnionPay from the order detail; the plug-in answers
 * unpaid and the order reports that payment to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStepPayTest extends CarsBackendTest {

	/**
	 * Points the inherited backend at the earnest order's data.
	 */
	@Override
	protected File dataFolder() throws IOException {
		return new File("src/test/resources/orderdetail/earnest");
	}

	@Test
	public void earnestPaymentIsReportedWithItsPayId() throws Exception {
		assertEquals("p81", payAndNotify("立即支付200元").form.get("payId"));
	}

	@Test
	public void depositPaymentIsReportedWithItsPayId() throws Exception {
		// The deposit order lives in another folder, so the server is replaced; Constants is given
		// the new address before RootUrl is copied from Constants.JAVA_INTER.
		server.stop();
		server = new BackendServer(new File("src/test/resources/orderdetail/deposit"), 0).start();
		Constants.setServer(server.address());
		AppConfig.RootUrl = Constants.JAVA_INTER;
		assertEquals("p82", payAndNotify("支付车辆押金").form.get("payId"));
	}

	/** Taps the step's pay button (labelled BUTTON), lets UnionPay answer, and returns the notification. */
	private BackendServer.Recorded payAndNotify(final String button) throws Exception {
		// The order detail is used as a logged-in member; the flag is set directly on the
		// application.
		BJApplication.getMYIntance().isLogin = true;
		final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.getInstance(RuntimeEnvironment.getApplication(), "9001")).setup().get();
		// The button's label follows the order step sent by the backend, so polling for the
		// expected label also proves which step is shown.
		waitUntil(() -> button.equals(((TextView) order.findViewById(R.id.left_order_detail_btn)).getText().toString()));
		order.left_btn.performClick();
		final ShadowActivity shadow = shadowOf(order);
		waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		// The plugin activity is built from the very intent the order started, and whatever result
		// it sets is handed back to the order as its activity result.
		Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		shadow.receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// Exactly one notification is expected; the loop then picks it from all recorded requests,
		// and null is the result only when none has that path.
		waitUntil(() -> requestsTo("/Pay2/PayNotify") == 1);
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/Pay2/PayNotify")) {
				return r;
			}
		}
		return null;
	}
}
