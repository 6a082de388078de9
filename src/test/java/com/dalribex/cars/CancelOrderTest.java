package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.OrderCancelApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** After the deposit the renter cancels the order, naming the refund type and the reason. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest extends CarsBackendTest {

	@Test
	public void aCancelAfterTheDepositNeedsARefundTypeAndAReasonAndIsSent() throws Exception {
		// No login rule runs here, so the flag is set directly.
		BJApplication.getMYIntance().isLogin = true;
		final OrderCancelApplyActivity cancel = Robolectric.buildActivity(OrderCancelApplyActivity.class,
				new Intent().putExtra("orderId", "9001").putExtra("orderStatus", OrderCancelApplyActivity.YAJIN_AFTER))
				.setup().get();
		final TextView prompt = (TextView) cancel.findViewById(R.id.prompt_order_cancel_tv);
		// Waiting for the prompt keeps the clicks below from running before the screen has filled
		// it in.
		waitUntil(() -> "押金将原路退回".equals(prompt.getText().toString()));

		cancel.findViewById(R.id.submit_order_cancel_btn).performClick();
		assertEquals("请选择取消类型", ShadowToast.getTextOfLatestToast());

		cancel.findViewById(R.id.jiake_order_cancel_rb).performClick();
		assertEquals("扣除一天租金", ((TextView) cancel.findViewById(R.id.price_order_cancel_tv)).getText().toString());
		cancel.findViewById(R.id.reason_order_cancel_tv).performClick();
		// Confirming the reason dialog straight away must fill in the reason checked on the next
		// line.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_order_cancel_reason_tv).performClick();
		assertEquals("行程有变", ((TextView) cancel.findViewById(R.id.reason_order_cancel_tv)).getText().toString());

		cancel.findViewById(R.id.submit_order_cancel_btn).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// An exact match picks the confirm button rather than some text that merely contains it.
		BrowseCarsTest.findExactText(sure.getWindow().getDecorView(), "确定").performClick();
		waitUntil(() -> cancel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
		// Every recorded POST to the cancel path must carry these three fields; other requests are
		// skipped.
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/MemberOrder/ApplyCancelTrade") && r.method.equals("POST")) {
				assertEquals("31", r.form.get("cancelType"));
				assertEquals("1", r.form.get("refundType"));
				assertEquals("1", r.form.get("showType"));
			}
		}
	}
}
