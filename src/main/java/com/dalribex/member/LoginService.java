/*
 * Runs a phone-number and password login form inside a supplied layout. initView must be called
 * first: it finds the widgets, makes this object their click listener and prefills the phone
 * field. The login button then posts the encoded credentials. A successful reply is written into
 * the application's shared user object and preferences. It then starts a push-alias bind, a
 * tracking-settings request that can start LocationService, and an "action" broadcast. The Handler
 * orders the push work: message 1001 sets the alias, and a zero result from the push callback
 * posts message 2, which reports the device ID to the server. The fromMy mode decides whether the
 * host activity finishes or the fragment given through setFragment1 is told of the login.
 */
package com.dalribex.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.service.LocationService;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Set;

import org.json.JSONObject;

public class LoginService
        implements View.OnClickListener {
    private EditText et_username;//11位
    private EditText et_password;//16位
    private TextView tv_registration, tv_forget;
    private Button btn_login;
    private MyEditText myet_username;
    private MyEditText myet_password;
    InputMethodManager inputMethodManager;
    private ActivityDialog loadDialog;
    private Fragment fragment1;
    private int fromMy = 0;//标记，0表示个人中心页进入登录页，2代表各种需要登录后回到当前页写法
    private View view;
    private Context context;
    /**
     * Launching intent of the host activity. Its "username", "frommainpage" and "order" extras
     * steer the prefill and what happens after login.
     */
    private Intent intent;
    /**
     * Holds the prefilled name from the intent until login is sent, then the typed phone number.
     * The success handler therefore stores the number that was actually submitted.
     */
    private String username;
    /**
     * Only stores references and touches no view. onClick and the field getters depend on initView
     * having run first.
     */
    public LoginService(Context context,ActivityDialog loadDialog,Intent intent,View view,int fromMy){
        this.context=context;
        this.loadDialog=loadDialog;
        this.intent=intent;
        this.view=view;
        this.fromMy=fromMy;
    }

    public EditText getEt_username() {
        return et_username;
    }

    public void setEt_username(EditText et_username) {
        this.et_username = et_username;
    }

    public Fragment getFragment1() {
        return fragment1;
    }

    /**
     * The fragment is consulted only in mode 2 after a successful login, and only if it implements
     * OnFragmentResultListener.
     */
    public void setFragment1(Fragment fragment1) {
        this.fragment1 = fragment1;
    }

    public void initView() {
        btn_login = (Button) view.findViewById(R.id.login_btn);
        tv_registration = (TextView) view.findViewById(R.id.login_tv_registration);
        myet_username = (MyEditText) view.findViewById(R.id.login_username);
        myet_password = (MyEditText) view.findViewById(R.id.login_psw);
        tv_forget = (TextView) view.findViewById(R.id.member_login_forget);

        tv_registration.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);

        // The editable fields live inside the MyEditText wrappers. All later filtering, focusing
        // and reading goes through these inner EditText objects.
        et_username = myet_username.getEditext();
        et_password = myet_password.getEditext();
        // Caps the phone field at 11 characters and the password at 16. The filters also apply to
        // setText, so a longer prefilled or pasted value is cut to the limit.
        et_username.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)});
        et_password.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});
        myet_username.setLeftDrawImageId(R.drawable.member_login_user);
        myet_password.setLeftDrawImageId(R.drawable.menber_login_password);
        et_username.setHint(R.string.login_username);
        et_password.setHint(R.string.login_pass);
        // Numeric input type, so the keyboard offers digits for the phone number.
        et_username.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_password.setInputType(
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // In mode 2 the keyboard is left alone. Otherwise it is shown on the phone field when the
        // application reports no logged-in user, and hidden from both fields when it reports one.
        if (fromMy != 2) {
            if (!BJApplication.getMYIntance().isLogin) {
                et_username.requestFocus();
                inputMethodManager.showSoftInput(et_username, 2);
            } else {
                inputMethodManager.hideSoftInputFromWindow(et_username.getWindowToken(), 2);
                inputMethodManager.hideSoftInputFromWindow(et_password.getWindowToken(), 2);
            }
        }
        // A non-empty "username" extra wins. Otherwise the field gets the number saved under
        // "uerMobile" by the last successful login, or empty if none is saved.
        username = intent.getStringExtra("username");
        if (!StringUtil.isEmpty(username)) {
            et_username.setText(username);
        } else {
            et_username.setText(BJApplication
                    .getPerferenceUtil()
                    .getNokeyString("uerMobile",
                            ""));
        }
        // Puts the cursor after the prefilled text so typing appends to it.
        et_username.setSelection(et_username.getText().toString().length());
        et_password.setText("");
        // Each initView call ends with an "action" broadcast carrying position 8. A successful
        // login later sends the same action with position 4.
        Intent intent_ = new Intent();
        intent_.putExtra("position", 8);
        intent_.setAction("action");
        context.sendBroadcast(intent_);
    }

    /**
     * Handles its messages on the looper of the thread that created this object, so toasts and
     * push calls posted here run there. Message 1 toasts a String obj and 2 calls onBindDevice.
     * Message 1001 sets the push alias from a String obj, and 1002 sets tags from a Set obj. Both
     * push calls report back to callback.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showBottomtoast(context, (String) msg.obj);
                    break;
                case 2:
                    onBindDevice();
                    break;
                //绑定推送的别名
                case 1001:
                    JPushInterface.setAliasAndTags(
                            BJApplication.getInstance(),
                            (String) msg.obj, null, callback);
                    break;
                //绑定推送的标签信息
                case 1002:
                    JPushInterface.setAliasAndTags(
                            BJApplication.getInstance(),
                            null, (Set<String>) msg.obj, callback);
                    break;
            }
        }
    };
    /**
     * Code 0 queues message 2, so the device is bound only after the alias call succeeds. Code
     * 6002 re-posts message 1001 with the same alias five seconds later, and only if the network
     * check passes. This can repeat each time 6002 comes back. Other codes are dropped.
     */
    private TagAliasCallback callback = new TagAliasCallback() {
        public void gotResult(int code, String arg1, Set<String> arg2) {
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessage(2);
                    break;
                case 6002:
                    if (PublishWiFi
                            .CheckNetworkState(BJApplication.getInstance())) {
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(1001, arg1),
                                1000 * 5);
                    }
                    break;
            }
        }
    };


    // 绑定设备ID接口
    @SuppressWarnings("deprecation")
    private void onBindDevice() {
        // Sends the device ID with the uid and user_token stored from the login reply, passed
        // through getSignParams. Both callbacks are empty, so the outcome is neither checked nor
        // retried.
        RequestParams params = new RequestParams();
        params.put("device_type", "2");
        params.put("bundle_id_type", "2");
        params.put("bundle_id", SystemUtils.getDeviceId());
        params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        BJApplication
                .getHttpClientProcessor()
                .post(context,
                        Constants.INTER + "User/bindDevice?",
                        ParamsUtil.getSignParams("post", params),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String data) {
                            }
                            @Override
                            public void onFailure(Throwable e, String data) {

                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // Records the click with the NetworkBench agent before dispatching on the view ID.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.login_btn:
                //隐藏掉软件盘
                inputMethodManager.hideSoftInputFromWindow(et_username.getWindowToken(), 2);
                inputMethodManager.hideSoftInputFromWindow(et_password.getWindowToken(), 2);
                // The phone field is checked before the password. If both are empty, only the
                // phone prompt is shown and no request is sent.
                if (StringUtil.isEmpty(et_username.getText().toString())) {
                    ToastUtil.showBottomtoast(context, "请输入手机号");
                } else if (StringUtil.isEmpty(et_password.getText().toString())) {
                    ToastUtil.showBottomtoast(context, "请输入密码");
                } else {
                    HttpLink();
                }
                break;
            case R.id.member_login_forget:
                // The forgot-password and registration links each open their screen with "fromMy"
                // set to true.
                Intent intentReset = new Intent(context, RegByPhoneA.class);
                intentReset.putExtra("fromMy",true);
                context.startActivity(intentReset);
                break;
            case R.id.login_tv_registration:
                Intent intent = new Intent(context, NewReg.class);
                intent.putExtra("fromMy",true);
                context.startActivity(intent);
                break;
        }

    }

    /**
     * 登录
     */
    private void HttpLink() {
        // The dialog is shown before the request is built, and the request handle is passed to it
        // through setRequest. Both the success and failure callbacks dismiss it.
        loadDialog.show();
        RequestParams params = new RequestParams();
        username = et_username.getText().toString();
        // Username and password go through CodeUtil.Encode, and "encrypt" = "1" marks that. Unlike
        // the other two requests here, these params are not passed through getSignParams.
        params.put("username", CodeUtil.Encode(username));
        params.put("password", CodeUtil.Encode(et_password.getText()
                .toString()));
        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor().post(
                        context,
                        Constants.INTER + "User/login?",
                        params, new BaseCallback() {

                            @Override
                            public void onSuccess(String data) {
                                // 用户登录
                                try {
                                    // The dialog is dismissed before the reply is read, so it
                                    // closes on accepted and rejected logins and on an unreadable
                                    // reply.
                                    if (loadDialog.isShowing()) {
                                        loadDialog.dismiss();
                                    }
                                    // Every getString and getInt below throws if its key is
                                    // missing. The empty catch then quietly ends the remaining
                                    // success steps at that point.
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                                    // Status is compared as the string "1". Any other value goes
                                    // to the else branch, which toasts the server's "info" text.
                                    if ("1".equals(jsonObject.getString("status"))) {
                                        BJApplication.
                                                getPerferenceUtil().putNokeyString("uerMobile", username);
                                        BJApplication.
                                                getPerferenceUtil().putNokeyBoolean("Identity",
                                                true);
                                        BJApplication.getMYIntance().LoginResult = 1;
                                        BJApplication.getMYIntance().isLogin = true;
                                        // The returned uid is also handed to the preference
                                        // utility through setFixKey, alongside the "uerMobile" and
                                        // "Identity" values saved above.
                                        BJApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));
                                        // 登陆成功之后记录IP
                                        String ip = SystemUtils.getIp(context);

                                        BJApplication.getInstance().mUser.setUid(jsonObject.getString("uid"));
                                        // setAlias only queues message 1001. The bind request that
                                        // may follow reads user_token, which is set a few lines
                                        // below.
                                        setAlias(SystemUtils.getDeviceId());
                                        BJApplication.getInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
                                        BJApplication.getInstance().mUser.setSession_id(jsonObject.getString("session_id"));
                                        BJApplication.getInstance().mUser.setSession_key(jsonObject.getString("session_key"));
                                        BJApplication.getInstance().mUser.setLogin(true);
                                        BJApplication.getInstance().mUser.setLoginIp(ip);
                                        BJApplication.getInstance().mUser.setUser_token(jsonObject.getString("user_token"));
                                        // Tracking settings. With status 1 and gps_enable 1, a
                                        // non-negative interval_seconds is stored in milliseconds
                                        // (30 becomes 30000), and LocationService starts only if
                                        // it was not already marked active. A negative interval,
                                        // or gps_enable other than 1, clears isactivate and still
                                        // calls startService. A non-1 status leaves the service
                                        // untouched, and parse errors are swallowed.
                                        BJApplication.getHttpClientProcessor()
                                                .get(context,
                                                        Constants.INTER + "Track/log?",
                                                        ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        try {
                                                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                                                            if (jsonObject.getInt("status") == 1) {
                                                                if (jsonObject.getInt("gps_enable") == 1) {
                                                                    if (jsonObject.getInt("interval_seconds") < 0) {
                                                                        LocationService.isactivate = false;
                                                                        context.startService(new Intent(context, LocationService.class));
                                                                    } else {
                                                                        LocationService.interval_seconds = jsonObject.getInt("interval_seconds") * 1000;
                                                                        if (!LocationService.isactivate) {
                                                                            LocationService.isactivate = true;
                                                                            context.startService(new Intent(context, LocationService.class));
                                                                        }
                                                                    }
                                                                } else {
                                                                    LocationService.isactivate = false;
                                                                    context.startService(new Intent(context, LocationService.class));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(Throwable e, String data) {

                                                    }
                                                });
                                        Intent intent_ = new Intent();
                                        intent_.putExtra("position", 4);
                                        intent_.setAction("action");
                                        context.sendBroadcast(intent_);

                                        // Outside mode 2 the host activity is finished after one
                                        // of three outcomes. With "frommainpage" and
                                        // is_need_select 1, the identity screen opens. Otherwise,
                                        // with "order", a RESULT_OK carrying order=true is set.
                                        // Otherwise a plain RESULT_OK is set.
                                        if (fromMy != 2) {
                                            // The intent read in this condition is the field
                                            // holding the host's launching intent. The local
                                            // variables named intent exist only inside the branch
                                            // bodies.
                                            if (intent.getBooleanExtra("frommainpage",false)&&jsonObject.getInt("is_need_select") == 1) {
                                                Intent intent = new Intent(context,
                                                        IdentityAcitivity.class);
                                                intent.putExtra("formlogin", true);
                                                context.startActivity(intent);
                                            }else if(intent.getBooleanExtra("order",false)){
                                                //登录之后
                                                    Intent intent = new Intent();
                                                    intent.putExtra("order",true);
                                                    ((Activity)context).setResult(((Activity)context).RESULT_OK,intent);
                                            }else {
                                                ((Activity) context).setResult(((Activity) context).RESULT_OK);
                                            }
                                            ActivityManager.finishCurrent();
                                        } else {
                                            // In mode 2 nothing is finished. The fragment listener
                                            // receives (1, 8) with an empty Intent instead.
                                            if (null != fragment1
                                                    && fragment1 instanceof OnFragmentResultListener) {
                                                OnFragmentResultListener listener = (OnFragmentResultListener) fragment1;
                                                listener.OnFragmentResult(1, 8, new Intent());
                                            }
                                        }
                                    } else {
                                        // Rejected login. The dialog was already dismissed above,
                                        // so only the message is shown.
                                        ToastUtil.showBottomtoast(context,
                                                jsonObject.getString("info"));
                                    }
                                } catch (Exception e) {

                                }
                            }

                            // 重载接收失败信息事件
                            @Override
                            public void onFailure(Throwable e, String data) {

                                // Transport failure: the dialog is closed if still visible, and a
                                // fixed network toast is shown.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    // 极光绑定别名
    private void setAlias(String alias) {

        // An empty device ID queues no message, so neither the alias nor the device bind happens
        // for this login.
        if (HttpUntil.isEmpty(alias)) {
            return;

        }
        mHandler.sendMessage(mHandler.obtainMessage(1001, alias));
    }
}
