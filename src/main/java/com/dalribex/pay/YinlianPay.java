/*
 * Starts a UnionPay payment by passing the Activity context, the SDK's PayActivity class, the
 * stored transaction number and Constants.payMode to UPPayAssistEx.startPayByJAR.
 */
package com.dalribex.pay;

import android.app.Activity;
import android.content.Context;

import com.dalribex.config.Constants;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付
 * 
 */
public class YinlianPay {

	private Context context;
	private String unapptn;
	/**
	 * @param context
	 * @param unapptn
	 *            银联支付获取的tn
	 */
	public YinlianPay(Context context, String unapptn) {
		this.context = context;
		this.unapptn = unapptn;

	}

	public void startPay() {
		UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, unapptn,
				Constants.payMode);
	}

}
