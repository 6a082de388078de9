/*
 * Opens BaseActivity from the card page's activity and passes the name PayIntro under the
 * activity_proxy extra. It uses startActivity, so no result comes back to the card page, unlike
 * the auth listener, which waits for one.
 */
package com.zenbevio.secure.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zenbevio.secure.activity.BaseActivity;

class CardPageIntroClickListener implements View.OnClickListener {

    final CardPageController controller;

    CardPageIntroClickListener(CardPageController cardPageController) {
        this.controller = cardPageController;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(controller.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        controller.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
