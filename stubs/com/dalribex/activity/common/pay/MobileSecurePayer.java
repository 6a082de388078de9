package com.dalribex.activity.common.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * STAND-IN for the LianLian pay SDK's payer (a billing service, not rebuilt here). It opens no pay
 * page and charges nothing: every pay() and payPreAuth() answers "not paid" (ret_code 1006, the
 * code the SDK's own cancel button reports) on the caller's handler, as message {@code what} with
 * the JSON reply as obj. Only a test's own call to {@link #answerNextWith(String)} sets another
 * reply, for the next payment only.
 */
public class MobileSecurePayer {

	public static final String UNPAID = "{\"ret_code\":\"1006\",\"ret_msg\":\"未支付\"}";

	private static String nextReply;

	/** The order JSON of the last payment asked for, or null. */
	public static String lastOrder;

	/** For tests only: the reply the next payment gets instead of UNPAID. */
	public static void answerNextWith(String reply) {
		nextReply = reply;
	}

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity, boolean isTestServer) {
		return answer(orderInfo, handler, what);
	}

	public boolean payPreAuth(String orderInfo, Handler handler, int what, Activity activity, boolean isTestServer) {
		return answer(orderInfo, handler, what);
	}

	private static boolean answer(String orderInfo, Handler handler, int what) {
		lastOrder = orderInfo;
		String reply = nextReply != null ? nextReply : UNPAID;
		nextReply = null;
		handler.sendMessage(handler.obtainMessage(what, reply));
		return true;
	}
}
