/*
 * Shows the share result message as a bottom toast and, when the code is 1, changes the activity's
 * share button text to the invite-friends reward label.
 */
package com.dalribex.activity.renterday;

import com.dalribex.util.ToastUtil;
import com.dalribex.view.pop.ShareCouponInfoUtil;

class DetailCarShareCompleteListener implements ShareCouponInfoUtil.OnShareComplete {
    final DetailCarShareClickListener owner;
    DetailCarShareCompleteListener(DetailCarShareClickListener owner){
        this.owner = owner;


    }

    @Override
    public void onShareCompleted(int code, String message) {
       ToastUtil.showBottomtoast(owner.activity, message);


        if(code==1)
        {
            owner.activity.mShare.setText("邀请朋友得奖励");
        }


    }
}
