/*
 * Click listener tied to an enclosing BalanceAccountFragment: each click shows that fragment's
 * loading dialog and then starts its HTTP data request, between click-trace enter and exit calls.
 */
package com.dalribex.fragment.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BalanceAccountFragment$2 implements android.view.View.OnClickListener {
    final BalanceAccountFragment this$0;

    BalanceAccountFragment$2(BalanceAccountFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.loadDialog.show();
        this.this$0.getHttpData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
