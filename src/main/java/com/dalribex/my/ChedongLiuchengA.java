/*
 * Screen that shows the static chedongliucheng layout under a title; isLogin returns false, so it
 * opens without login.
 */
package com.dalribex.my;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;

public class ChedongLiuchengA extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chedongliucheng);
        initTitle();
        my_title.setText("发车流程");
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack, which closes the screen through ActivityManager with the
        // left-to-right transition; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBack() {
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }
}
