/*
 * Shows the login screen and hands the layout's login container to a LoginService, which wires up
 * and runs the form. onCreate must run first because it builds the loading dialog and the service.
 * A true "fromOrder" extra gives the service mode 1 instead of 0. The screen also hides the soft
 * keyboard when a press lands outside the focused text field. Going back closes the screen; when
 * the "order" extra is set, it first broadcasts an "action" intent carrying the application's
 * MainFlag as "position".
 */
package com.dalribex.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;

public class LoginA extends BaseActivity {
    /**
     * Transparent loading dialog created in onCreate and shared with the service, which shows it
     * while the login request runs.
     */
    private ActivityDialog loadDialog;

    private LoginService loginservice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_login_new);
        initTitle();
        my_title = (TextView)findViewById(R.id.my_new_bartitle);
        my_title.setText(R.string.member_title);
         LinearLayout  view=(LinearLayout)findViewById(R.id.loginservice);
        loadDialog = Loading.transparentLoadingDialog(this);
        // This screen only ever passes mode 0, or mode 1 when the caller set fromOrder. Neither is
        // 2, so after login the service takes its path that sets a result and finishes the
        // activity rather than notifying a fragment.
        boolean fromoder = getIntent().getBooleanExtra("fromOrder",false);
         int type=0;
        if (fromoder){
           type=1;
        }
        loginservice=new LoginService(context,loadDialog,getIntent(),view,type);
        loginservice.initView();

    }
    @Override
    public boolean isLogin() {
        return false;
    }
    @Override
    public void goBack() {
        if (getIntent().getBooleanExtra("order",false)){
            //登录之后
            Intent intent = new Intent();
            intent.putExtra("position", BJApplication.getMYIntance().MainFlag);
            intent.setAction("action");
            sendBroadcast(intent);
            ActivityManager.finishCurrent();
        }else{
        ActivityManager.finishCurrent();
        }
    }

    //隐藏软件盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so moves and releases of the same gesture are not
        // examined. The event is forwarded to super in every case, so normal touch handling
        // carries on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // A focused view with no window token cannot have its keyboard hidden, so the call
                // is skipped.
                if (v.getWindowToken() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press falls strictly outside
     * its on-window rectangle. For example, a field at (100, 200) sized 300x50 spans x 100–400 and
     * y 200–250. A press at (150, 220) keeps the keyboard, while one at (50, 220) hides it. A
     * press exactly on an edge counts as outside because the comparisons are strict. Any exception
     * yields false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        try {
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                        + v.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击EditText的事件，忽略它。
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上
        return false;
    }


}
