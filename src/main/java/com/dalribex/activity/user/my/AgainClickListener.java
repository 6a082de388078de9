/*
 * Handles the resend tap for an invitation: if isloadWeixin is set, it prepares a ShareUtil and
 * shows a confirm dialog wired to ResendConfirmListener with the same id; otherwise it shows an
 * install toast.
 */
package com.dalribex.activity.user.my;

import com.dalribex.adapter.InvitationAdapter;
import com.dalribex.util.MyTools;
import com.dalribex.util.ShareUtil;
import com.dalribex.util.ToastUtil;

class AgainClickListener implements InvitationAdapter.Click {
    final InvitationActivity activity;

    AgainClickListener(InvitationActivity ac) {
        activity = ac;
    }

    @Override
    public void onAgainClinck(final String id) {
        if(activity.isloadWeixin){
            activity.shareUtil=new ShareUtil(activity);
            // The dialog is stored on the activity so ResendConfirmListener can dismiss it on
            // confirm.
            activity.contentdialog= MyTools.showDialogue(activity,"是否重新发起邀请？", "确认", "取消",new ResendConfirmListener(this,id),null, null, 0, true, true, false);
        }else {
            ToastUtil.showBottomtoast( activity,"请先安装微信客户端");
        }

    }
}
