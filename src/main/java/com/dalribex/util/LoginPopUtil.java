/*
 * Shows a full-window popup that lets the user either log in with an 11-character phone number and
 * password, or register by requesting a code, verifying it and then setting a password. A toggle
 * flips qiehuan_flag, swaps the title and labels, and keeps separate typed text for each mode.
 * Registration runs AddMoblie from the reset_time button (it stores uid and vid and starts a
 * 60-second countdown), then SetYzm, then commit; login runs HttpLink. Both success paths fill the
 * shared user object in BJApplication, queue a push alias through mHandler, close the popup and
 * call onDataChanged. A successful alias result then triggers onBindDevice.
 */
package com.dalribex.util;

import com.dalribex.util.SystemUtils;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.service.LocationService;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONObject;

/**
 * Each instance inflates its own layout and owns one loading dialog, one countdown and one
 * push-alias handler.
 */
public class LoginPopUtil extends PopupWindow {
    /**
     * Holds the Activity passed to the constructor; used for toasts, resources, startService and
     * sendBroadcast.
     */
    private Context context;
    private View viewPop;
    private PopupWindow pop;

    private TextView pop_login_title;
    private TextView set_pwd_title;
    private EditText phone_number;
    private EditText reset_yzm;
    private Button reset_time;
    private EditText password;
    private LinearLayout qiehuan;
    private Button btncancle;
    private Button btn_ok;
    private Button qiehuan_button;

    private ActivityDialog dialog_load;
    /**
     * Created anew each time a code request returns status 1.
     */
    private TimeCount time;
    /**
     * uid and vid are set only when User/addmobile returns status 1; SetYzm sends both and commit
     * sends uid, so until a code request succeeds they are still null.
     */
    private String uid;
    private String vid;

    //判断是否 为注册界面
    private boolean qiehuan_flag;
    //是否显示验证码项
    private LinearLayout yzm_layout;
    private View yzm_layout_line;

    //存，取 登陆与注册时输入框的数据
    private String account_login = "";
    /**
     * Both pairs start empty; on each toggle the current field text is saved into the pair of the
     * mode being left, and the fields are refilled from the pair of the mode being entered.
     */
    private String password_login = "";

    /**
     * Filled only when the user toggles out of registration mode.
     */
    private String account_register = "";
    private String password_register = "";


    /**
     * Single listener; a later setOnDataChange call replaces the earlier one.
     */
    private OnDataChange onDataChange;

    /**
     * Invoked after a successful login or registration, once the popup has been asked to close.
     */
    public interface OnDataChange {
        void onDataChanged();
    }

    /**
     * Must be set before either flow can succeed: both success paths call onDataChanged() without
     * a null check, and the exception ends in the surrounding catch.
     */
    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }


    /**
     * Builds the popup: inflates pop_login, sizes it to the whole window, makes it focusable and
     * dismissable by an outside touch, and wires four click listeners. qiehuan_flag starts false,
     * so btn_ok first takes the login path.
     */
    public LoginPopUtil(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // One loading dialog serves every request; each post's return value is handed to it
        // through setRequest.
        dialog_load = Loading.transparentLoadingDialog(context);
        // 加载弹出框的布局
        viewPop = inflater.inflate(R.layout.pop_login, null);
        setContentView(viewPop);
        // 这里必须要设置一下宽度，才能显示出来,也可以在布局里设置
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focus lets the EditTexts inside the popup take keyboard input; together with the
        // background set below it also lets an outside touch dismiss the popup.
        setFocusable(true);

        // 点击外部关闭
        setOutsideTouchable(true);
        update();

        // The translucent color fills the full-window popup and dims the screen behind the form.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.c_anim_move_bt);


        // Resize mode shrinks the window when the keyboard opens so the lower fields and buttons
        // stay reachable.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        pop_login_title = (TextView) viewPop.findViewById(R.id.pop_login_title);
        set_pwd_title = (TextView) viewPop.findViewById(R.id.set_pwd_title);
        phone_number = (EditText) viewPop.findViewById(R.id.phone_number);
        reset_yzm = (EditText) viewPop.findViewById(R.id.reset_yzm);
        reset_time = (Button) viewPop.findViewById(R.id.reset_time);
        password = (EditText) viewPop.findViewById(R.id.password);
        qiehuan = (LinearLayout) viewPop.findViewById(R.id.qiehuan);
        btncancle = (Button) viewPop.findViewById(R.id.btncancle);
        btn_ok = (Button) viewPop.findViewById(R.id.btn_ok);
        qiehuan_button = (Button) viewPop.findViewById(R.id.qiehuan_button);

        yzm_layout = (LinearLayout) viewPop.findViewById(R.id.yzm_layout);
        yzm_layout_line = viewPop.findViewById(R.id.yzm_layout_line);

        // Checks only the phone field: empty or not exactly 11 characters shows a toast and sends
        // nothing, e.g. ten digits are rejected. Otherwise the loading dialog is shown first, and
        // AddMoblie's callbacks dismiss it.
        reset_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if ("".equals(phone_number.getText().toString())) {
                    ToastUtil.showBottomtoast(context, "请填写手机号码");
                } else if (phone_number.getText().toString().length() != 11) {
                    ToastUtil.showBottomtoast(context, "手机号码填写不完全，请检查");
                } else {
                    dialog_load.show();
                    AddMoblie();
                }

            }
        });

        //注册或登陆界面切换
        qiehuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The flag is flipped before it is tested, so true here means the user has just
                // entered registration mode.
                qiehuan_flag = !qiehuan_flag;
                if (qiehuan_flag) {
                    pop_login_title.setText("欢迎免费注册会员");
                    yzm_layout.setVisibility(View.VISIBLE);
                    yzm_layout_line.setVisibility(View.VISIBLE);


                    qiehuan_button.setText("已有账户，请登录>>");
                    set_pwd_title.setText("设置密码");

                    // The login text must be saved before setText overwrites the fields; swapping
                    // these steps would lose what the user typed.
                    account_login = phone_number.getText().toString();
                    password_login = password.getText().toString();

                    phone_number.setText(account_register);
                    password.setText(password_register);
                } else {
                    pop_login_title.setText("已有账户请登录");
                    set_pwd_title.setText("登录密码");

                    yzm_layout.setVisibility(View.GONE);
                    yzm_layout_line.setVisibility(View.GONE);

                    qiehuan_button.setText("没有账户，免费注册>>");

                    account_register = phone_number.getText().toString();
                    password_register = password.getText().toString();

                    phone_number.setText(account_login);
                    password.setText(password_login);
                }

            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                closePopupWindow();
            }
        });

        // checkInfo must pass first. In registration mode the click verifies the code through
        // SetYzm, which goes on to commit only on status 1; in login mode it calls HttpLink
        // directly.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (checkInfo()) {
                    if (qiehuan_flag) {
                        SetYzm();
                    } else {
                        HttpLink();
                    }
                }

            }
        });

    }

    /**
     * Shows the popup as a drop-down anchored to the given view, so the caller must pass a view
     * that is attached to a window.
     */
    public void showLoginPop(View viewDropDown) {

        showAsDropDown(viewDropDown);

    }

    /**
     * Runs the checks in order and toasts only the first failure: empty phone, phone length not
     * 11, empty password, then an empty code, but that last check runs only in registration mode.
     * Returns true only when none fail; e.g. a 10-character phone with an empty password shows
     * just the length toast.
     */
    private boolean checkInfo() {
        boolean flag = false;
        if ("".equals(phone_number.getText().toString())) {
            ToastUtil.showBottomtoast(context, "请填写手机号码");
        } else if (phone_number.getText().toString().length() != 11) {
            ToastUtil.showBottomtoast(context, "手机号码填写不完全，请检查");
        } else if ("".equals(password.getText().toString())) {
            ToastUtil.showBottomtoast(context, "请填写密码");
        } else if (qiehuan_flag && "".equals(reset_yzm.getText().toString())) {
            ToastUtil.showBottomtoast(context, "请填写验证码");
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Requests a code for the typed phone number. The number goes through CodeUtil.Encode and is
     * sent with encrypt=1, the device id, Constants.qudaoId as from and fromPageType 2, on top of
     * ParamsUtil's base params.
     */
    private void AddMoblie() {
        RequestParams params = ParamsUtil.getParams(new RequestParams());
        params.put("mobile",
                CodeUtil.Encode(phone_number.getText().toString()));
        params.put("encrypt", "1");
        params.put("udid", SystemUtils.getDeviceId());
        params.put("from", Constants.qudaoId);
        params.put("fromPageType", 2);
        String url = Constants.INTER + "User/addmobile?";
        dialog_load.setRequest(BJApplication.getHttpClientProcessor()
                .post(context, url, params, new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(data);
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            // Status 2, status 1 and any other status all toast the server's info;
                            // only status 1 also changes state.
                            if ("2".equals(json.getString("status"))) {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            } else if ("1".equals(json.getString("status"))) {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                                // These values feed SetYzm and commit later in the registration
                                // flow.
                                uid = json.getString("uid");
                                vid = json.getString("vid");
                                // The button stays disabled and grey until onTick reaches zero, so
                                // a second code cannot be requested during the countdown.
                                reset_time.setEnabled(false);
                                reset_time.setTextColor(context.getResources()
                                        .getColor(R.color.c_ccc));
                                // 60000 ms in total with 1000 ms ticks; onTick turns these into
                                // the label.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onFailure(Throwable e, String error) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * Final registration step, called only from SetYzm's status-1 branch. It posts the uid saved
     * by AddMoblie and the encoded password to User/PerfectPwd, and it shows the loading dialog
     * itself because SetYzm never shows it.
     */
    private void commit() {
        dialog_load.show();
        RequestParams params = ParamsUtil.getParams(new RequestParams());
        params.put("uid", uid);
        params.put("password",
                CodeUtil.Encode(password.getText().toString()));
        dialog_load.setRequest(BJApplication.getHttpClientProcessor()
                .post(context, Constants.INTER + "User/PerfectPwd?", params,
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                try {
                                    JSONObject json = NBSJSONObjectInstrumentation.init(data);
                                    if ("1".equals(json.getString("status")))

                                    {

                                        // Stores the phone number as typed, not a value from the
                                        // server, under uerMobile.
                                        BJApplication.getPerferenceUtil().putNokeyString("uerMobile", phone_number.getText().toString());

                                        BJApplication.getMYIntance().LoginResult = 1;

                                        BJApplication.getMYIntance().isLogin = true;
                                        MobclickAgent.onEvent(context, "regist_count");
                                        // The server uid is stored with setFixKey and then set on
                                        // mUser before the remaining session fields.
                                        BJApplication.getPerferenceUtil().setFixKey(json.getString("uid"));
                                        String device_ip = SystemUtils
                                                .getIp(context);
                                        BJApplication.getInstance().mUser.setUid(json.getString("uid"));

                                        // After registration the push alias is the new uid.
                                        setAlias(BJApplication.getInstance().mUser.getUid());
                                        BJApplication.getInstance().mUser.setIfLogin(json.getString(
                                                "iflogin"));
                                        BJApplication.getInstance().mUser.setSession_id(json.getString(
                                                "session_id"));
                                        BJApplication.getInstance().mUser.setSession_key(json.getString(
                                                "session_key"));
                                        BJApplication.getInstance().mUser.setLogin(true);
                                        BJApplication.getInstance().mUser.setLoginIp(device_ip);
                                        BJApplication.getInstance().mUser.setUser_token(json.getString(
                                                "user_token"));
                                        // The popup closes before the listener is notified.
                                        closePopupWindow();
                                        onDataChange.onDataChanged();
                                    }
                                    // Sits outside the status check, so any parsed response that
                                    // has an info key shows it, whether or not status was 1.
                                    ToastUtil.showBottomtoast(context, json.getString("info"));

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String error) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Login request. Unlike the other requests it starts from a new RequestParams rather than
     * ParamsUtil.getParams and adds its own timestamp. Username and password both go through
     * CodeUtil.Encode with encrypt=1.
     */
    private void HttpLink() {
        dialog_load.show();
        RequestParams params = new RequestParams();
        params.put("username", CodeUtil.Encode(phone_number.getText().toString()));
        params.put("password", CodeUtil.Encode(password.getText().toString()));
        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(
                context, Constants.INTER + "User/login?", params,
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(data);
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            if ("1".equals(json.getString("status"))) {

                                BJApplication.getPerferenceUtil().putNokeyString("uerMobile", phone_number.getText().toString());

                                BJApplication.getMYIntance().LoginResult = 1;

                                BJApplication.getMYIntance().isLogin = true;

                                BJApplication.getPerferenceUtil().setFixKey(json.getString("uid"));
                                String device_ip = SystemUtils.getIp(context);
                                BJApplication.getInstance().mUser.setUid(json.getString("uid"));

                                // After login the push alias is the device id, not the uid.
                                setAlias(SystemUtils.getDeviceId());

                                BJApplication.getInstance().mUser.setIfLogin(json.getString("iflogin"));
                                BJApplication.getInstance().mUser.setSession_id(json.getString("session_id"));
                                BJApplication.getInstance().mUser.setSession_key(json.getString("session_key"));
                                BJApplication.getInstance().mUser.setLogin(true);
                                BJApplication.getInstance().mUser.setLoginIp(device_ip);
                                BJApplication.getInstance().mUser.setUser_token(json.getString("user_token"));

                                // Sent after mUser is filled and before the popup closes. Its
                                // result arrives later and only configures LocationService, so the
                                // login steps below do not wait for it.
                                BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        try {
                                            JSONObject json = NBSJSONObjectInstrumentation.init(data);
                                            // With status 1 and gps_enable 1 and a non-negative
                                            // interval, the interval is stored in milliseconds
                                            // (e.g. 30 becomes 30000) and the service is started
                                            // only if it was not already active. A negative
                                            // interval, or gps_enable other than 1, sets
                                            // isactivate to false and still calls startService.
                                            if (json.getInt("status") == 1) {
                                                if (json.getInt("gps_enable") == 1) {
                                                    if (json.getInt("interval_seconds") < 0) {
                                                        LocationService.isactivate = false;
                                                        context.startService(new Intent(context, LocationService.class));
                                                    } else {
                                                        LocationService.interval_seconds = json.getInt("interval_seconds") * 1000;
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
                                            ToastUtil.showBottomtoast(context, json.getString("info"));
                                        } catch (Exception e) {
                                        }


                                    }


                                    @Override
                                    public void onFailure(Throwable e, String data) {

                                    }

                                });


                                // Broadcasts the action string "action" with position 4 to any
                                // receiver registered for that action.
                                Intent intent_ = new Intent();
                                intent_.putExtra("position", 4);
                                intent_.setAction("action");
                                context.sendBroadcast(intent_);

                                closePopupWindow();
                                ToastUtil.showBottomtoast(context, "登录成功");

                                onDataChange.onDataChanged();
                            } else {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }

                        } catch (Exception e) {
                            // In this handler a parse failure or a missing key dismisses the
                            // dialog and shows the network toast, the same as a request failure.
                            if (dialog_load.isShowing()) {
                                dialog_load.dismiss();
                            }
                            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String error) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }


    /**
     * An inner class, so each tick can update reset_time directly. onFinish does nothing; the
     * button is re-enabled from the last tick instead.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick fires at start with about 60000 ms left, giving 60000/1000 - 1 = 59
            // and the label "59s". When a tick reports between 1000 and 1999 ms the value is 0,
            // and the button turns blue, shows the retry text and is enabled again.
            if ((millisUntilFinished / 1000) - 1 == 0) {
                reset_time.setTextColor(context.getResources().getColor(
                        R.color.c_new_blue));
                reset_time.setText("重新验证");
                reset_time.setEnabled(true);
            } else {
                reset_time.setText((millisUntilFinished / 1000) - 1
                        + "s");
            }
        }
    }

    /**
     * Verifies the typed code for the typed phone, sending the vid and uid saved by AddMoblie;
     * mobile and code each go through CodeUtil.Encode. Status 1 continues to commit, and any other
     * status toasts info. It never shows the loading dialog; it only dismisses it if showing.
     */
    private void SetYzm() {
        String url = Constants.INTER + "User/verifymobile?";
        RequestParams req = ParamsUtil.getParams(new RequestParams());
        req.put("mobile",
                CodeUtil.Encode(phone_number.getText().toString()));
        req.put("vid", vid);
        req.put("code", CodeUtil.Encode(reset_yzm.getText().toString()));
        req.put("encrypt", "1");
        req.put("uid", uid);

        dialog_load.setRequest(BJApplication.getHttpClientProcessor()
                .post(context, url, req, new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(data);
                            if ("1".equals(json.getString("status"))) {
                                commit();
                            } else {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String error) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }


    /**
     * Push alias result handler. Code 0 posts message 2, which binds the device. Code 6002
     * re-posts the same alias after 5000 ms, but only if PublishWiFi.CheckNetworkState passes. Any
     * other code is ignored.
     */
    private TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessage(2);
                    break;

                case 6002:
                    if (PublishWiFi.CheckNetworkState(BJApplication.getInstance())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 5000);
                    }

                    break;
            }
        }
    };

    /**
     * Skips aliases that HttpUntil.isEmpty rejects. Otherwise the alias call goes through mHandler
     * rather than being made directly, and the 6002 retry re-enters by the same message.
     */
    private void setAlias(String alias) {

        if (!HttpUntil.isEmpty(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(1001, alias));
        }

    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * constructs this popup. Message 1001 sets an alias, 1002 sets a tag set, 1 toasts a string
     * and 2 binds the device.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:

                    JPushInterface.setAliasAndTags(BJApplication.getInstance(),
                            (String) msg.obj, null,
                            callback);
                    break;
                case 1002:
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(),
                            null, (Set<String>) msg.obj, callback);

                    break;
                case 1:
                    ToastUtil.showBottomtoast(context, (String) msg.obj);
                    break;
                case 2:
                    onBindDevice();
                default:
                    break;
            }
        }
    };

    /**
     * Registers the device id as bundle_id, with device_type and bundle_id_type both 2, signed
     * through ParamsUtil.getSignParams. Both callbacks are empty, so the result has no effect
     * here.
     */
    private void onBindDevice() {

        RequestParams rp = new RequestParams();
        rp.put("device_type", "2");
        rp.put("bundle_id_type", "2");
        rp.put("bundle_id", SystemUtils.getDeviceId());
        BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "User/bindDevice?", ParamsUtil.getSignParams("post", rp), new BaseCallback() {

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(Throwable e, String error) {

            }
        });
    }


    /**
     * Dismisses only while showing, so the cancel button and both success paths can each call it
     * without a second dismiss.
     */
    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}
