/*
 * Starts BaseActivity with the name PayAuthIdCard under the activity_proxy extra, using
 * startActivityForResult with request code 1. The outcome therefore returns to the page's activity
 * through onActivityResult with that code.
 */
package com.zenbevio.secure.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zenbevio.secure.activity.BaseActivity;

class OpenPayAuthIdCardClickListener implements View.OnClickListener {

    final AuthIdCardPage page;

    OpenPayAuthIdCardClickListener(AuthIdCardPage authidcardpage) {
        this.page = authidcardpage;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(page.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayAuthIdCard");
        page.activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
