/*
 * Handles the share button on the detail screen. A user who is not logged in is sent to
 * QuickLoginActivity with request code 2023. A logged-in user gets a new ShareCouponInfoUtil,
 * stored on the activity, which fetches share data and reports through a
 * DetailCarShareCompleteListener that reaches the activity via this listener.
 */
package com.dalribex.activity.renterday;

import android.content.Intent;
import android.view.View;

import com.dalribex.BJApplication;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.view.pop.ShareCouponInfoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailCarShareClickListener implements View.OnClickListener {
    final DetailCarActivity activity;

    DetailCarShareClickListener(DetailCarActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {


        NBSEventTraceEngine.onClickEventEnter(v, this);


        if (!BJApplication.getMYIntance().isLogin) {

            Intent mIntent = new Intent(activity, QuickLoginActivity.class);
            // The login result comes back under 2023, and no share is started on this path.
            activity.startActivityForResult(mIntent, 2023);

        } else {
            activity.mShareCouponInfoUtil = new ShareCouponInfoUtil(activity, true, "", activity.car_detail_title_bar, 1, 13,
                    2, activity.pop_activity);
            activity. mShareCouponInfoUtil.getData();
            activity. mShareCouponInfoUtil.setOnShareComplete(new DetailCarShareCompleteListener(this));
        }


        NBSEventTraceEngine.onClickEventExit();
    }
}
