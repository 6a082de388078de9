/*
 * Builds a full-screen popup that lets a user either log in with phone number and password or
 * register with phone number, SMS code and password, switching between the two modes in place. In
 * login mode, the confirm button validates the fields and posts to User/login. In register mode,
 * the code button posts to User/addmobile and stores the returned uid and vid. The confirm button
 * then posts to User/verifymobile and, on success, to User/PerfectPwd. A successful login or
 * registration fills the global user object in BJApplication, registers a JPush alias through
 * mHandler, closes the popup and notifies the OnDataChange listener.
 */
package com.dalribex.view.pop;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.service.LocationService;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONObject;

/**
 * 登录 注册弹出页
 */
public class LoginPopUtil extends PopupWindow {
    private View viewPop;
    private Button btncancle, btn_ok, reset_time, qiehuan_button;
    private EditText phone_number, password, reset_yzm;
    private LinearLayout qiehuan, yzm_layout;
    private View yzm_layout_line;
    /**
     * Kept as a plain Context for toasts, resource lookups, service starts and broadcasts; the
     * constructor receives an Activity.
     */
    private Context context;
    /**
     * Shown before each request and tied to it through setRequest; every callback dismisses it
     * only while it is still showing, so a double dismiss is avoided.
     */
    private ActivityDialog dialog_load;
    /**
     * False on creation, so the popup opens in login mode; the confirm handler and checkInfo read
     * it to pick the register flow and to require the SMS code.
     */
    private boolean qiehuan_flag;//是否是切换注册页面
    private PopupWindow pop;
    private TextView pop_login_title,set_pwd_title;
    /**
     * These two pairs hold the phone and password text of the mode not on screen; the toggle
     * handler saves the visible text into one pair and loads the other.
     */
    private String account_login="",password_login="";
    private String account_register="",password_register="";
    private TimeCount time;
    /**
     * Both stay null until AddMoblie succeeds; SetYzm sends both and commit sends uid, so
     * registration depends on the code request having succeeded first.
     */
    private String uid,vid;
    private OnDataChange onDataChange;
    /**
     * Called after a successful login or registration, once the popup has been dismissed.
     */
    public interface OnDataChange {
        void onDataChanged();
    }

    /**
     * HttpLink and commit invoke the stored listener directly on success, so set it before the
     * user can submit.
     */
    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }

    /**
     * Inflates the pop_login layout, sizes the popup to fill the window, looks up the widgets and
     * attaches the four click handlers; nothing is sent until the user taps a button.
     */
    public LoginPopUtil(final Activity context) {
        super(context);
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog_load = Loading.transparentLoadingDialog(context);
        viewPop = mLayoutInflater.inflate(R.layout.pop_login, null);
        this.setContentView(viewPop);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the EditTexts can take keyboard input; outside touches then dismiss the
        // popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A translucent colour drawable as background dims the screen behind the full-size popup.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.c_anim_move_bt);
        // Resizes the content when the soft keyboard opens, so the lower fields and buttons stay
        // reachable.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop_login_title = (TextView) viewPop.findViewById(R.id.pop_login_title);
        set_pwd_title= (TextView) viewPop.findViewById(R.id.set_pwd_title);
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
        // Requests an SMS code. It applies the same phone checks as checkInfo but ignores the
        // password and code fields, because the code has not been issued yet.
        reset_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if ("".equals(phone_number.getText().toString())) {
                    ToastUtil.showBottomtoast(context, "\u8bf7\u586b\u5199\u624b\u673a\u53f7\u7801");
                } else if (phone_number.getText().toString().length() != 11) {
                    ToastUtil.showBottomtoast(context, "\u624b\u673a\u53f7\u7801\u586b\u5199\u4e0d\u5b8c\u5168\uff0c\u8bf7\u68c0\u67e5");
                } else {
                    // The loading dialog is shown here rather than inside AddMoblie, so every
                    // caller of AddMoblie must show it first.
                    dialog_load.show();
                    AddMoblie();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Toggles between login and register mode, updating the titles, the visibility of the code
        // row and its divider line, and the fields.
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Flipped before branching, so the true branch sets up register mode and the false
                // branch sets up login mode.
                qiehuan_flag = !qiehuan_flag;
                if (qiehuan_flag) {
                    pop_login_title.setText("\u6b22\u8fce\u514d\u8d39\u6ce8\u518c\u4f1a\u5458");
                    yzm_layout.setVisibility(View.VISIBLE);
                    yzm_layout_line.setVisibility(View.VISIBLE);
                    qiehuan_button.setText("\u5df2\u6709\u8d26\u6237\uff0c\u8bf7\u767b\u5f55>>");
                    set_pwd_title.setText("\u8bbe\u7f6e\u5bc6\u7801");
                    // The login-mode text is saved into the register pair and the login pair is
                    // loaded. For example, type L in login mode and switch: account_register
                    // becomes L and the fields load account_login (empty at first). Type R and
                    // switch back: account_login becomes R and the fields show L again.
                    account_register=phone_number.getText().toString();
                    password_register=password.getText().toString();
                    phone_number.setText(account_login);
                    password.setText(password_login);
                } else {
                    pop_login_title.setText("\u5df2\u6709\u8d26\u6237\u8bf7\u767b\u5f55");
                    set_pwd_title.setText("\u767b\u5f55\u5bc6\u7801");
                    yzm_layout.setVisibility(View.GONE);
                    yzm_layout_line.setVisibility(View.GONE);
                    qiehuan_button.setText("\u6ca1\u6709\u8d26\u6237\uff0c\u514d\u8d39\u6ce8\u518c>>");
                    // Mirror of the branch above: the register-mode text goes into the login pair
                    // and the earlier login text comes back from the register pair.
                    account_login=phone_number.getText().toString();
                    password_login=password.getText().toString();
                    phone_number.setText(account_register);
                    password.setText(password_register);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closePopupWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Submits the form. After checkInfo passes, register mode starts the code check (which
        // leads on to commit) and login mode calls HttpLink.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(checkInfo()) {
                    if(qiehuan_flag)SetYzm();
                    else HttpLink();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Shows the popup below the given anchor view; its size was set in the constructor.
     */
    public void showLoginPop(View viewDropDown) {
        this.showAsDropDown(viewDropDown);
    }

    /**
     * 检查参数
     * return 是否可以发送请求
     */
    private boolean checkInfo() {
        // Validates the fields in order and shows a toast for the first failure only, so the user
        // sees one message at a time.
        if ("".equals(phone_number.getText().toString())) {
            ToastUtil.showBottomtoast(context, "\u8bf7\u586b\u5199\u624b\u673a\u53f7\u7801");
            return false;
        } else if (phone_number.getText().toString().length() != 11) {
            ToastUtil.showBottomtoast(context, "\u624b\u673a\u53f7\u7801\u586b\u5199\u4e0d\u5b8c\u5168\uff0c\u8bf7\u68c0\u67e5");
            return false;
        } else if ("".equals(password.getText().toString())) {
            ToastUtil.showBottomtoast(context, "\u8bf7\u586b\u5199\u5bc6\u7801");
            return false;
        } else if (qiehuan_flag && "".equals(reset_yzm.getText().toString())) {
            ToastUtil.showBottomtoast(context, "\u8bf7\u586b\u5199\u9a8c\u8bc1\u7801");
            return false;
        }
        return true;
    }

    /**
     * 新建用户
     */
    private void AddMoblie() {
        // Starts registration by sending the phone number, encoded by CodeUtil.Encode, with the
        // device id and channel id. The returned uid and vid are needed by SetYzm and commit.
        RequestParams params = ParamsUtil.getParams(new RequestParams());
        params.put("mobile", CodeUtil.Encode(phone_number.getText().toString()));
        params.put("encrypt", "1");
        params.put("udid", SystemUtils.getDeviceId());
        params.put("from", Constants.qudaoId);
        params.put("fromPageType", 2);
        String url = Constants.INTER + "User/addmobile?";
        dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, url, params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    if (dialog_load.isShowing())
                        dialog_load.dismiss();
                    // Status 2 and any unknown status only toast the server's info text; the
                    // counter starts and uid/vid are stored only on status 1.
                    if ("2".equals(jsonObject.getString("status"))) {
                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                    } else if ("1".equals(jsonObject.getString("status"))) {
                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                        uid = jsonObject.getString("uid");
                        vid = jsonObject.getString("vid");
                        // The code button stays disabled until TimeCount's tick re-enables it
                        // about a minute later, which blocks repeat requests.
                        reset_time.setEnabled(false);
                        reset_time.setTextColor(context.getResources().getColor(R.color.c_ccc));
                        // Sixty seconds in total, ticking once per second; see onTick for the
                        // label it shows.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
            }
        }));
    }

    /**
     * 完善注册用户密码
     */
    private void commit() {
        // Last step of registration, reached only after SetYzm succeeds. It sends the stored uid
        // and the encoded password, and on status 1 logs the user in with the session data the
        // server returns.
        dialog_load.show();
        RequestParams params = ParamsUtil.getParams(new RequestParams());
        params.put("uid", uid);
        params.put("password", CodeUtil.Encode(password.getText().toString()));
        dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "User/PerfectPwd?", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    if ("1".equals(jsonObject.getString("status"))) {

                        // The phone number is saved in preferences and the login flags are set
                        // before the user fields are filled from the response.
                        BJApplication.getPerferenceUtil().putNokeyString("uerMobile", phone_number.getText().toString());
                        BJApplication.getMYIntance().LoginResult = 1;
                        BJApplication.getMYIntance().isLogin = true;
                        MobclickAgent.onEvent(context, "regist_count");
                        BJApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));
                        String ip = SystemUtils.getIp(context);
                        BJApplication.getInstance().mUser.setUid(jsonObject.getString("uid"));
                        // The push alias here uses the new uid, whereas HttpLink uses the device
                        // id.
                        setAlias(BJApplication.getInstance().mUser.getUid());
                        BJApplication.getInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
                        BJApplication.getInstance().mUser.setSession_id(jsonObject.getString("session_id"));
                        BJApplication.getInstance().mUser.setSession_key(jsonObject.getString("session_key"));
                        BJApplication.getInstance().mUser.setLogin(true);
                        BJApplication.getInstance().mUser.setLoginIp(ip);
                        BJApplication.getInstance().mUser.setUser_token(jsonObject.getString("user_token"));
                        // Dismiss comes before the listener call, so the listener sees the popup
                        // already closed.
                        closePopupWindow();
                        onDataChange.onDataChanged();

                    }
                    // Runs for every parsed status, so the info text is shown for both success and
                    // failure; a parse error shows nothing.
                    ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
            }
        }));
    }

    /**
     * 登录请求
     */
    private void HttpLink() {
        // Logs in. Unlike the other requests it starts from a bare RequestParams and adds a
        // timestamp itself, sending the encoded phone number and password.
        dialog_load.show();
        RequestParams params = new RequestParams();
        params.put("username", CodeUtil.Encode(phone_number.getText().toString()));
        params.put("password", CodeUtil.Encode(password.getText().toString()));
        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "User/login?", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    if (dialog_load.isShowing())
                        dialog_load.dismiss();
                    if ("1".equals(jsonObject.getString("status"))) {
                        BJApplication.getPerferenceUtil().putNokeyString("uerMobile", phone_number.getText().toString());
                        BJApplication.getMYIntance().LoginResult = 1;
                        BJApplication.getMYIntance().isLogin = true;

                        BJApplication.getPerferenceUtil().setFixKey(jsonObject.getString("uid"));
                        String ip = SystemUtils.getIp(context);
                        BJApplication.getInstance().mUser.setUid(jsonObject.getString("uid"));
                        // Queues the JPush alias through mHandler; a successful alias result then
                        // leads to onBindDevice.
                        setAlias(SystemUtils.getDeviceId());
                        BJApplication.getInstance().mUser.setIfLogin(jsonObject.getString("iflogin"));
                        BJApplication.getInstance().mUser.setSession_id(jsonObject.getString("session_id"));
                        BJApplication.getInstance().mUser.setSession_key(jsonObject.getString("session_key"));
                        BJApplication.getInstance().mUser.setLogin(true);
                        BJApplication.getInstance().mUser.setLoginIp(ip);
                        BJApplication.getInstance().mUser.setUser_token(jsonObject.getString("user_token"));

                        //登录成功后获取轨迹设置，并据此启动定位服务
                        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                                    // Only status 1 changes LocationService; a failed request or
                                    // parse error leaves the current settings alone.
                                    if (jsonObject.getInt("status") == 1) {
                                        if (jsonObject.getInt("gps_enable") == 1) {
                                            // A negative interval or a disabled GPS flag clears
                                            // isactivate and still starts the service.
                                            if (jsonObject.getInt("interval_seconds") < 0) {
                                                LocationService.isactivate = false;
                                                context.startService(new Intent(context, LocationService.class));
                                            } else {
                                                // The server value is in seconds and stored in
                                                // milliseconds, e.g. 30 becomes 30000. The service
                                                // is started only if it was not already active, so a
                                                // running service just picks up the new interval.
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
                                    ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                            }
                        });

                        // Broadcasts action "action" with position 4 for whichever receiver
                        // listens for it; it is sent before the popup closes.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("position", 4);
                        mIntent.setAction("action");
                        context.sendBroadcast(mIntent);
                        closePopupWindow();
                        ToastUtil.showBottomtoast(context, "\u767b\u5f55\u6210\u529f");
                        onDataChange.onDataChanged();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    // A response that fails to parse is reported with the same network toast as a
                    // transport failure, and the dialog is dismissed here too because the parse
                    // may fail before the dismiss above runs.
                    if (dialog_load.isShowing())
                        dialog_load.dismiss();
                    ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
            }
        }));
    }

    /**
     * 记时间隔
     */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the countdown label on the code button started by AddMoblie.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The label shows whole seconds minus one. At 59,400 ms left it shows 58s. At 1,500 ms
            // left, 1500/1000 − 1 = 0, so the button turns blue, shows its resend text and is
            // enabled again.
            if ((millisUntilFinished / 1000) - 1 == 0) {
                reset_time.setTextColor(context.getResources().getColor(R.color.c_blue));
                reset_time.setText("\u91cd\u65b0\u9a8c\u8bc1");
                reset_time.setEnabled(true);
            } else {
                reset_time.setText(String.valueOf((millisUntilFinished / 1000) - 1) + "s");
            }
        }
    }

    /***********************
     * 极光推送
     ****************************************************/

    private TagAliasCallback callback = new TagAliasCallback() {
        // Receives the JPush alias result. Code 0 triggers device binding through mHandler.
        @Override
        public void gotResult(int code, String arg1, Set<String> arg2) {
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessage(2);
                    break;
                // On code 6002, if the network is up, the same alias (arg1) is retried after 5
                // seconds through message 1001, which can repeat while the result stays 6002.
                case 6002:
                    if (PublishWiFi.CheckNetworkState(BJApplication.getInstance()))
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, arg1), 1000 * 5);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the popup; JPush calls and toasts pass through it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Sets only the alias (tags null) and passes callback, so each result comes
                    // back through gotResult.
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(), (String) msg.obj, null, callback);
                    break;
                case 1002:
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(), null, (Set<String>) msg.obj, callback);
                    break;
                case 1:
                    ToastUtil.showBottomtoast(context, (String) msg.obj);
                    break;
                case 2:
                    onBindDevice();
                    break;
            }
        }
    };

    /**
     * 设置关联ID
     *
     * @param uid
     */
    private void setAlias(String uid) {
        // Empty ids, as judged by HttpUntil.isEmpty, are skipped, so no alias request is made.
        if (!HttpUntil.isEmpty(uid))
            mHandler.sendMessage(mHandler.obtainMessage(1001, uid));
    }

    /**
     * 绑定极光设备
     */
    private void onBindDevice() {
        // Registers this device id with the server after the alias succeeds, using signed POST
        // parameters; the response is ignored.
        RequestParams params = new RequestParams();
        params.put("device_type", "2");
        params.put("bundle_id_type", "2");
        params.put("bundle_id", SystemUtils.getDeviceId());
        AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "User/bindDevice?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }
    /***********************
     * 极光推送  结束
     ****************************************************/


    private void closePopupWindow() {
        // Dismisses only when showing, so success paths and the cancel button can call it freely.
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * 校验手机验证码
     */
    private void SetYzm() {
        // Sends the encoded phone number and SMS code together with the vid and uid stored by
        // AddMoblie. On status 1 it goes straight on to commit.
        String url = Constants.INTER + "User/verifymobile?";
        RequestParams req = ParamsUtil.getParams(new RequestParams());

        req.put("mobile", CodeUtil.Encode(phone_number.getText().toString()));
        req.put("vid", vid);
        req.put("code", CodeUtil.Encode(reset_yzm.getText().toString()));
        req.put("encrypt", "1");
        req.put("uid", uid);
        dialog_load.setRequest(AppContext.getInstance().getRequestManager().post(context, url, req, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // This dialog is dismissed here and commit shows its own, so there is a brief gap
                // between the two requests.
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    if ("1".equals(jsonObject.getString("status"))) {
                        commit();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing())
                    dialog_load.dismiss();
                ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
            }
        }));
    }
}
