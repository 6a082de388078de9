/*
 * Phone-number login screen: the user first requests an SMS code and then submits it, and a
 * successful response fills the shared BJApplication user and preferences, registers a push alias
 * and returns to the caller. State passes between steps through fields. checkPhone and
 * checkVerifyCode copy the inputs into phone and zipCode, sendCodeNubber stores the server's vid
 * and uid and sets isGetCapcha, and quickLogin sends all of them, so a code request must succeed
 * before login passes validation. After login, a config request decides whether LocationService
 * runs, and setAlias starts a Handler chain that retries the JPush alias call and, on code 0,
 * binds the device. The title's right button opens password login (LoginA), and a WeChat button
 * starts WeChat authorization instead.
 */
package com.dalribex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.member.LoginA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.service.LocationService;
import com.dalribex.util.AppUtils;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.DownTimerUtils;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ClearableEditText;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class QuickLoginActivity extends AbstractBaseActivity implements TraceFieldInterface {

    private ClearableEditText editPhone;
    private String phone;
    private Button btn_login_verify;
    private Button loginByWeixinBtn;
    private Button login_btn;
    private ClearableEditText editPsw;
    private DownTimerUtils timer;
    /**
     * Code typed into editPsw; checkVerifyCode reads it and quickLogin sends it encoded.
     */
    private String zipCode;
    /**
     * vid and uid come from a successful code response and are sent back unchanged with the login
     * request.
     */
    private String vid;
    private String uid;
    /**
     * Set only when the code request returns status 1, and nothing here sets it back to false;
     * checkVerifyCode refuses login until it is true.
     */
    private boolean isGetCapcha = false;
    private String username;
    /**
     * Read only when fromMy is 2: login then notifies this fragment instead of finishing, provided
     * it implements OnFragmentResultListener.
     */
    private Fragment fragment1;
    /**
     * 0 by default and 1 when the fromOrder extra is true; quickLogin finishes the activity for
     * any value other than 2.
     */
    private int fromMy = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_quick_login;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("登录宝驾");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("密码登录");
        loginByWeixinBtn = (Button) view.findViewById(R.id.loginByWeixinBtn);
        editPhone = (ClearableEditText) view.findViewById(R.id.edit_login_phone);
        btn_login_verify = (Button) view.findViewById(R.id.btn_login_verify);
        login_btn = (Button) view.findViewById(R.id.login_btn);
        editPsw = (ClearableEditText) view.findViewById(R.id.edit_login_psw);

        if (getIntent().getBooleanExtra("fromOrder", false)) {
            fromMy = 1;
        }
        // The username extra takes priority over the last phone number saved by quickLogin under
        // "uerMobile"; if neither exists the field starts empty.
        username = getIntent().getStringExtra("username");
        if (!StringUtil.isEmpty(username)) {
            editPhone.setText(username);
        } else {
            editPhone.setText(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", ""));
        }
        // Places the cursor after the prefilled number.
        editPhone.setSelection(editPhone.getText().toString().length());

        // Broadcasts position 8 on action "action" every time initView runs, for any receiver
        // registered for that action.
        Intent intent_ = new Intent();
        intent_.putExtra("position", 8);
        intent_.setAction("action");
        context.sendBroadcast(intent_);
    }


    @Override
    public void doBusiness(Context mContext) {
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(QuickLoginActivity.this, LoginA.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_login_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only a valid mobile number triggers the code request; otherwise checkPhone has
                // already shown the toast.
                if (checkPhone()) {
                    sendCodeNubber();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // checkVerifyCode also refreshes phone and zipCode, which quickLogin then reads.
                if (checkVerifyCode()) {
                    quickLogin();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        loginByWeixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 判断是否在认证入口
                Constants.FROM_VERIFY_ENTRY = true;

                Toast.makeText(context, "微信登录", Toast.LENGTH_SHORT).show();
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                } else {
                    if (!api.isWXAppSupportAPI()) {
                        Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                    } else {
                        // Registers appId and sends a SendAuth request for snsapi_userinfo with
                        // state "login_state"; this listener handles no reply.
                        api.registerApp(appId);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "login_state";
                        api.sendReq(req);

                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    /**
     * 检测验证码
     */
    private boolean checkVerifyCode() {
        // Checks run in order and only the first failure is shown: bad number, no code requested
        // yet, empty code, then a length other than 4. For example, a valid number with
        // isGetCapcha true and "123" gets the length toast.
        phone = editPhone.getText().toString().trim();
        zipCode = editPsw.getText().toString().trim();
        if (!AppUtils.isValidMobiNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (!isGetCapcha) {
            Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(zipCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!isValidPwdLenght(zipCode)) {
            Toast.makeText(this, "验证码长度为4位", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 验证码长度是否为4位
     */
    public boolean isValidPwdLenght(String password) {
        // Only an exact length of 4 passes: "1234" gives true, while "123" or "12345" give false.
        int leangth = password.length();
        if (TextUtils.isEmpty(password) || leangth != 4) {
            return false;
        }
        return true;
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

    /**
     * 检测手机
     */
    private boolean checkPhone() {
        // phone is overwritten even when the number is invalid.
        phone = editPhone.getText().toString().trim();
        if (!AppUtils.isValidMobiNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    public void sendCodeNubber() {
        // Both callbacks dismiss the dialog, guarded by isShowing.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("mobile", CodeUtil.Encode(phone));
        params.put("client_id", Constants.client_id);
        params.put("version", Constants.version);
        // Spaces are removed from the model, so "Pixel 3" is sent as "Pixel3".
        params.put("device_model", "" + SystemUtils.getModel().replaceAll(" ", ""));
        AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "User/quickLoginCode?", params, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                try {
                    // If the content cannot be parsed, the JSONException is only printed and
                    // isGetCapcha stays unchanged.
                    JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
                    if (jsonData.optInt("status") == 1) {
                        ToastUtil.showBottomtoast(context, jsonData.optString("info"));
                        // On status 1, a DownTimerUtils starts on the verify button and the
                        // returned vid and uid are kept for quickLogin; any other status only
                        // shows the server's info text.
                        timer = new DownTimerUtils(btn_login_verify).start();
                        isGetCapcha = true;
                        vid = jsonData.optString("vid");
                        uid = jsonData.optString("uid");
                    } else {
                        ToastUtil.showBottomtoast(context, jsonData.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });


    }
    /**
     * 快捷登录
     */
    public void quickLogin() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // Mobile and code are both encoded with CodeUtil.Encode and sent with encrypt=1, while uid
        // and vid go as received.
        params.put("mobile", CodeUtil.Encode(phone));
        params.put("uid", uid);
        params.put("vid", vid);
        params.put("code", CodeUtil.Encode(zipCode));
        params.put("encrypt", "1");
        params.put("device_os", SystemUtils.getSdkVersion().replaceAll(" ", ""));
        params.put("device_model", "" + SystemUtils.getModel().replaceAll(" ", ""));
        params.put("app_id", Constants.app_id);
        AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "User/quickLogin?", params, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                try {
                    JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
                    // Only status 1 logs in; any other status shows the server's info and stores
                    // nothing.
                    if (jsonData.optInt("status") == 1) {
                        ToastUtil.showBottomtoast(context, jsonData.optString("info"));
                        // This saved number is what initView prefills next time.
                        BJApplication.getPerferenceUtil().putNokeyString("uerMobile", phone);
                        // Only login_status 1 marks the application as logged in; the mUser fields
                        // below are set for any status 1.
                        if (1 == jsonData.optInt("login_status")) {
                            BJApplication.getMYIntance().LoginResult = 1;
                            BJApplication.getMYIntance().isLogin = true;
                        }
                        BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", true);
                        // The alias is the device id; setAlias ignores an empty one.
                        setAlias(SystemUtils.getDeviceId());

                        jsonData.optInt("uid");
                        // Stores the returned uid through setFixKey.
                        BJApplication.getPerferenceUtil().setFixKey(jsonData.optString("uid"));

                        BJApplication.getInstance().mUser.setUid(jsonData.optString("uid"));
                        BJApplication.getInstance().mUser.setIfLogin(jsonData.optString("iflogin"));
                        BJApplication.getInstance().mUser.setSession_id(jsonData.optString("session_id"));
                        BJApplication.getInstance().mUser.setSession_key(jsonData.optString("session_key"));
                        BJApplication.getInstance().mUser.setUser_token(jsonData.optString("user_token"));
                        BJApplication.getInstance().mUser.setLogin(true);
                        BJApplication.getInstance().mUser.setLoginIp(SystemUtils.getIp(context));

                        //登陆之后,请求一次配置文件
                        AppContext.getInstance().getRequestManager().get(QuickLoginActivity.this.context, Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                    // A missing key makes getInt throw, and the empty catch
                                    // swallows it, so LocationService is left as it was.
                                    if (object.getInt("status") == 1) {
                                        if (object.getInt("gps_enable") == 1) {
                                            // A negative interval clears isactivate and starts the
                                            // service. Otherwise the interval is converted to
                                            // milliseconds (30 becomes 30000) and the service
                                            // starts only if it is not already active.
                                            if (object.getInt("interval_seconds") < 0) {
                                                LocationService.isactivate = false;
                                                context.startService(new Intent(QuickLoginActivity.this.context, LocationService.class));
                                            } else {
                                                //间隔毫秒
                                                LocationService.interval_seconds = object.getInt("interval_seconds") * 1000;
                                                if (!LocationService.isactivate) {
                                                    LocationService.isactivate = true;
                                                    context.startService(new Intent(QuickLoginActivity.this.context, LocationService.class));
                                                }
                                            }
                                        } else {
                                            // Any gps_enable value other than 1 also clears
                                            // isactivate and starts the service.
                                            LocationService.isactivate = false;
                                            context.startService(new Intent(QuickLoginActivity.this.context, LocationService.class));
                                        }
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {

                            }
                        });
                        MobclickAgent.onEvent(QuickLoginActivity.this, "regist_count");
                        // Broadcasts position 4 on action "action" after each successful login.
                        Intent intent_ = new Intent();
                        intent_.putExtra("position", 4);
                        intent_.setAction("action");
                        QuickLoginActivity.this.context.sendBroadcast(intent_);
                        if (fromMy != 2) {
                            // Because frommainpage is checked first, is_need_select is read only
                            // in that case, and getInt throws if the key is missing.
                            if (getIntent().getBooleanExtra("frommainpage", false) && jsonData.getInt("is_need_select") == 1) {//是否进入身份选择
                                Intent intent = new Intent(context, IdentityAcitivity.class);
                                intent.putExtra("formlogin", true);
                                context.startActivity(intent);

                            } else if (getIntent().getBooleanExtra("order", false)) {
                                // With the order extra, the result carries order=true; otherwise
                                // it is a plain RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra("order", true);
                                ((Activity) context).setResult(RESULT_OK, intent);
                            } else {
                                ((Activity) context).setResult(RESULT_OK);
                            }
                            // Runs for all three cases above, including after IdentityAcitivity
                            // has been started.
                            ActivityManager.finishCurrent();
                        } else {
                            // When fromMy is 2 the activity stays open, and fragment1, if it
                            // implements OnFragmentResultListener, receives OnFragmentResult(1, 8,
                            // empty Intent).
                            if (fragment1 != null && fragment1 instanceof OnFragmentResultListener) {
                                OnFragmentResultListener listener = (OnFragmentResultListener) fragment1;
                                listener.OnFragmentResult(1, 8, new Intent());
                            }
                        }

                    } else {
                        ToastUtil.showBottomtoast(context, jsonData.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });


    }

    /**
     * 极光推送别名设置
     *
     * @param alias
     */
    private void setAlias(String alias) {
        // An empty alias sends nothing, so neither the JPush call nor the device binding follows.
        if (HttpUntil.isEmpty(alias)) {
            return;
        }
        // The JPush call itself runs inside handleMessage on mHandler's thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * MSG_SET_ALIAS and the literal 2 are the only message codes handled.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Handler(Callback) without a Looper binds to the thread that creates the activity;
     * handleMessage returns false, so the Handler's own handleMessage still runs afterwards.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(), (String) msg.obj, null, tagAliasCallback);
                    break;
                case 2:
                    onBindDevice();
                    break;
                default:
            }
            return false;
        }
    });
    /**
     * Code 0 queues message 2, which calls onBindDevice. Code 6002 re-queues the same alias after
     * 5000 ms, but only while CheckNetworkState reports a network. Any other code ends the chain.
     */
    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessage(2);
                    break;
                case 6002:
                    if (PublishWiFi.CheckNetworkState(BJApplication.getInstance())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 5);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 绑定设备
     */
    private void onBindDevice() {
        // Posts signed params with device_type 2, bundle_id_type 2 and the device id as bundle_id;
        // both callbacks are empty, so a failed bind is not retried.
        RequestParams params = new RequestParams();
        params.put("device_type", "2");
        params.put("bundle_id_type", "2");
        params.put("bundle_id", SystemUtils.getDeviceId());
        AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "User/bindDevice?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override calls its NBS trace hook before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    /**
     * appId must stay declared above api, because field initializers run in textual order and api
     * would otherwise be created with a null id.
     */
    private String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api = WXAPIFactory.createWXAPI(BJApplication.getInstance(), appId, true);
    public static final int WEIXIN_LOGIN_BACK = 0x01;

}
