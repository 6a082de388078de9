/*
 * Builds the Intents that open this card-payment screen, a subclass of LLPayHaveCardA, for four
 * kinds of payment: order payment, monthly auto order taking, offline payment and long-rent
 * periods. Callers pick the kind by the overload's argument types. The offline and long-rent
 * overloads differ only in where the boolean sits. Two overloads let LLPayHaveCardA.getInstance
 * fill its own extras and then retarget the Intent to this class. The other two put every extra by
 * hand.
 */
package com.dalribex.activity.common.pay;

import android.content.Context;
import android.content.Intent;

import com.dalribex.pay.LLPayHaveCardA;

/**
 * 连连支付 (bank card) entries: the card payment screen is pay.LLPayHaveCardA;
 * these entries put the extras it reads (order_id / rentId, pay_amount, from_dz, payType,
 * businessCode, contractId, periodId) and, beside them, indexPay, months, isAuto and
 * offlineId.
 */
public class LLPayHaveCardActivity extends LLPayHaveCardA {

    /** 订单支付 */
    public static Intent getInstance(Context context, String orderId, String price, boolean from_dz,
            int indexPay, int payType, String businessCode) {
        Intent intent = LLPayHaveCardA.getInstance(context, orderId, price, from_dz, payType, businessCode);
        // setClass swaps the target after the parent builder has run, so this subclass opens with
        // the parent's extras in place; indexPay is the only extra added here.
        intent.setClass(context, LLPayHaveCardActivity.class);
        intent.putExtra("indexPay", indexPay);
        return intent;
    }

    /** 自动接单按月开通 */
    public static Intent getInstance(Context context, String orderId, int months, String price,
            boolean from_dz, boolean isAuto, int payType) {
        // Built from scratch, so only the six extras below are set and none come from the parent
        // builder.
        Intent intent = new Intent(context, LLPayHaveCardActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("months", months);
        intent.putExtra("pay_amount", price);
        intent.putExtra("from_dz", from_dz);
        intent.putExtra("isAuto", isAuto);
        intent.putExtra("payType", payType);
        return intent;
    }

    /** 线下付款 */
    public static Intent getInstance(Context context, boolean from_dz, String rentId, String offlineId,
            String price, int payType) {
        // Carries rentId rather than order_id, with offlineId beside it.
        Intent intent = new Intent(context, LLPayHaveCardActivity.class);
        intent.putExtra("from_dz", from_dz);
        intent.putExtra("rentId", rentId);
        intent.putExtra("offlineId", offlineId);
        intent.putExtra("pay_amount", price);
        intent.putExtra("payType", payType);
        return intent;
    }

    /** 长租订单 */
    public static Intent getInstance(Context context, String price, String contractId, String periodId,
            boolean from_dz, int payType) {
        Intent intent = LLPayHaveCardA.getInstance(context, price, contractId, periodId, from_dz, payType);
        intent.setClass(context, LLPayHaveCardActivity.class);
        return intent;
    }
}
