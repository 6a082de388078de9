/*
 * Runs when the resend dialog is confirmed: it closes the dialog, checks again whether the WeChat
 * package is installed, and then either sends the invite for the stored id or shows an install
 * toast.
 */
package com.dalribex.activity.user.my;

import android.view.View;

import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResendConfirmListener implements View.OnClickListener {
    final AgainClickListener listener;
    final String id;

    ResendConfirmListener(AgainClickListener listener,String id) {
        this.listener = listener;
        this.id=id;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        listener.activity.contentdialog.dismiss();
        // isloadWeixin was read before the dialog opened, so it is refreshed here and the send
        // uses the current install state.
        listener.activity.isloadWeixin= VipInviteActivity.checkApkExist("com.tencent.mm",listener.activity);
        if(!listener.activity.isloadWeixin){
            ToastUtil.showBottomtoast( listener.activity,"请先安装微信客户端");
        }else {
            listener.activity.postSendInvite(id);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
