/*
 * Screen offering two invite options, a share recommendation and a VIP invite. A click on either
 * one opens its target screen when the application reports a logged-in user, and the login screen
 * otherwise. The same right-to-left transition follows each start.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.publish.MyRecommendation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class AllShare extends AbstractBaseActivity implements View.OnClickListener {

    /**
     * Both rows use this activity as their click listener, and onClick branches on the view id.
     */
    private RelativeLayout mShare,mVip;

    @Override
    public int bindLayout() {
        return R.layout.activity_all_share;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("邀请方式");
        mShare = (RelativeLayout) findViewById(R.id.share);
        mVip = (RelativeLayout) findViewById(R.id.vip);
        mShare.setOnClickListener(this);
        mVip.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        // Built empty and given its target class by the switch, then started once after it.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.share:
                if (BJApplication.getMYIntance().isLogin) {
                    mIntent.setClass(this, MyRecommendation.class);
                } else {
                    mIntent.setClass(this, LoginA.class);
                }
                break;
            case R.id.vip:
                if (BJApplication.getMYIntance().isLogin) {
                    mIntent.setClass(this, VipInvite.class);
                    // The VIP screen receives its title through the "title" extra.
                    mIntent.putExtra("title","VIP悦驾会员邀请");
                } else {
                    mIntent.setClass(this, LoginA.class);
                }
                break;
            default:
                break;
        }
        startActivity(mIntent);
        // Applied right after startActivity, so it animates the switch to whichever screen was
        // chosen.
        this.overridePendingTransition(R.anim.c_right_to_left_in,
                R.anim.c_right_to_left_out);
    }
}
