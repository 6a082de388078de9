/*
 * Holds a transaction number and starts the UnionPay pay screen with it, using the mode from
 * Constants.payMode.
 */
package com.dalribex.model;

import android.app.Activity;
import android.content.Context;

import com.dalribex.config.Constants;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * Class Note：银联支付接口UPPayAssistEx调用工具类
 *
 * @param context 上下文
 * @param unapptn 交易流水号TN
 */
public class YinlianPay {
    private String unapptn;
    private Context context;

    public YinlianPay(Context context, String unapptn) {
        this.context = context;
        this.unapptn = unapptn;
    }

    public void startPay() {
        // The context is cast to Activity, so it must be an Activity instance or this throws
        // ClassCastException.
        UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, unapptn, Constants.payMode);
    }
}
