/*
 * Dispatches an ad click by app channel. Channels 1 and 2 send an "action" broadcast with position
 * 12 or 13. Channels 3 and 4 open a fixed activity, and channel 0 opens the given URL in
 * UrlIntentDefault. Unknown channel values do nothing.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.activity.renterday.RenterDayRVActivity;
import com.dalribex.activity.user.SelectMoneyActivity;
import com.dalribex.sdk.util.StringUtil;

public class AdSkipperUtils {
    public static final int NOT_Native_APP = 0;//Native_APP:应用内跳转
    public static final int RENT_HOUR = 1;
    public static final int RENT_DAY = 2;
    public static final int RENT_RV = 3;
    public static final int BABY_MONEY = 4;

    /**
     * For channels 3, 4 and 0, context must be an Activity, because it is cast for the slide
     * transition after startActivity.
     */
    public static void skip(int app_channel, String url, Context context) {
        Intent intent = new Intent();
        switch (app_channel) {
            case RENT_HOUR://临时用车地图
                intent.putExtra("position",12);
                intent.setAction("action");
                context.sendBroadcast(intent);

                break;
            case RENT_DAY://日租
                intent.putExtra("position",13);
                intent.setAction("action");
                context.sendBroadcast(intent);
                break;
            case RENT_RV://房车
                intent.setClass(context, RenterDayRVActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case BABY_MONEY://余额
                intent.setClass(context, SelectMoneyActivity.class);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case NOT_Native_APP:
                // With channel 0, an empty or null url does nothing, so no blank page is opened.
                if(!StringUtil.isEmpty(url)){
                    intent.setClass(context,UrlIntentDefault.class);
                    intent.putExtra("url",url);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                }
                break;

        }
    }
}
