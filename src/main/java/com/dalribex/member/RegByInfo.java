/*
 * Drives the final registration step, where a user who has already supplied a phone number fills
 * in name, optional email, gender, password and an optional invitation code. The register button's
 * click runs MyClick, which validates the form and hands off to commit, which posts the encrypted
 * fields and, on a status of "1", fills the shared user object, marks the app as logged in and
 * closes the earlier login and registration screens. After that, mHandler and the push callback
 * work as a small message loop: setting the push alias with the new uid leads, on success, to
 * onBindDevice, and on code 6002 to a delayed retry. The form state shared across these steps is
 * the edit texts, genderInt, mobile and the intent extras uid and token.
 */
package com.dalribex.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @Title:完善注册资料
 */
public class RegByInfo extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * File path sent as the avatar field by Post_pic; nothing in this class assigns it.
     */
    String path;
    @IocView(id = R.id.sv_reg)
    ScrollView sv_reg;
    /**
     * Inner EditTexts taken from the MyEditText wrappers in onCreate; validation and commit read
     * text from these, not from the wrappers.
     */
    EditText et_name, et_email, et_psw, et_again_psw, et_num;
    // 手机号
    private String mobile = "";
    @IocView(id = R.id.reg_name)
    MyEditText myreg_name;
    @IocView(id = R.id.reg_email)
    MyEditText myreg_email;
    @IocView(id = R.id.reg_psw)
    MyEditText myreg_psw;
    @IocView(id = R.id.reg_again_psw)
    MyEditText myreg_again_psw;
    @IocView(id = R.id.reg_num)
    MyEditText myreg_num;
    @IocView(click = "MyClick", id = R.id.reg_btn)
    Button btn_reg;
    @IocView(id = R.id.gender_rg)
    RadioGroup gendeRadioGroup;
    @IocView(id = R.id.boy_rb)
    RadioButton boyRadioButton;
    @IocView(id = R.id.girl_rb)
    RadioButton girlRadioButton;
    /**
     * Selected gender: 0 means none picked yet, 1 boy, 2 girl; MyClick refuses to submit while it
     * is 0, and commit sends it as sex.
     */
    private int genderInt = 0;
    /**
     * Loading dialog created once in onCreate and shared by commit and Post_pic; each callback
     * dismisses it only if still showing.
     */
    private ActivityDialog dialog_load;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_reg_info_new);
        // The annotated wrapper fields are used right after setContentView, so they must already
        // be bound by this point.
        et_name = myreg_name.getEditext();
        et_email = myreg_email.getEditext();
        et_psw = myreg_psw.getEditext();
        et_again_psw = myreg_again_psw.getEditext();
        et_num = myreg_num.getEditext();

        et_name.setHint(R.string.reg_tv_name);
        et_email.setHint(R.string.reg_tv_email);
        et_psw.setHint(R.string.reg_tv_password);
        et_again_psw.setHint(R.string.reg_tv_again_password);
        et_num.setHint(R.string.reg_num);

        // Length caps: name 5 characters, email and invitation code 40, both passwords 16.
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        et_email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        et_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        et_again_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        et_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        et_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_again_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_num.setBackgroundColor(getResources().getColor(R.color.c_fff));
        myreg_name.setLeftDrawImageId(R.drawable.n_reg_name);
        myreg_email.setLeftDrawImageId(R.drawable.e_mail);
        myreg_psw.setLeftDrawImageId(R.drawable.menber_login_password);
        myreg_again_psw.setLeftDrawImageId(R.drawable.menber_login_password);
        myreg_num.setLeftDrawImageId(R.drawable.member_yaoqingma);

        // Posted rather than run directly so the scroll and focus happen after the layout pass,
        // when the ScrollView knows its full height.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚到底部
                sv_reg.fullScroll(ScrollView.FOCUS_DOWN);
                et_name.setFocusable(true);
                et_name.requestFocus();
            }
        });

        btn_reg.setEnabled(true);
        btn_reg.setSelected(false);

        dialog_load = Loading.transparentLoadingDialog(this);

        et_name.addTextChangedListener(this);
        et_psw.addTextChangedListener(this);
        et_again_psw.addTextChangedListener(this);
        et_psw.setOnFocusChangeListener(this);
        et_again_psw.setOnFocusChangeListener(this);
        // Kept only so commit can store it in preferences on success; it is null if the extra is
        // absent.
        mobile = getIntent().getStringExtra("mobile");
        // A missing extra defaults to 0, so the invitation code field stays visible.
        int isReco = getIntent().getIntExtra("is_recommended", 0);// 如果为1邀请码隐藏，为0显示
        if (isReco == 1) {
            myreg_num.setVisibility(View.GONE);
        }
        gendeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int select) {
                // Any checked id other than the two buttons leaves genderInt unchanged.
                if (select == boyRadioButton.getId()) {
                    genderInt = 1;
                } else if (select == girlRadioButton.getId()) {
                    genderInt = 2;
                }
            }
        });
    }

    // 注册成功后，绑定设备
    private void onBindDevice() {
        // Registers this device with the server, reached only through message 2 after the push
        // alias was set with result 0.
        RequestParams params = new RequestParams();
        params.put("device_type", "2");
        params.put("bundle_id_type", "2");
        // The device id is sent unencoded, unlike the fields in commit, and the params go through
        // getSignParams instead of the encrypt flag.
        params.put("bundle_id", SystemUtils.getDeviceId());
        BJApplication
                .getHttpClientProcessor()
                .post(this, Constants.INTER + "User/bindDevice?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                });

    }

    /**
     * Click target named in the IocView annotation on btn_reg; only the register button is
     * handled.
     */
    public void MyClick(View view) {
        switch (view.getId()) {

            case R.id.reg_btn:
                // Checks run in a fixed order and stop at the first failure with a toast: name
                // present, email empty or well formed, gender chosen, password entered and both
                // entries equal.
                if (!StringUtil.isEmpty(et_name.getText().toString())) {

                    // Accepts a local part of letters, digits, underscore, hyphen or dot, then
                    // either dotted domain labels ending in a 2 to 4 letter suffix, or a bracketed
                    // three-number prefix ending in 1 to 3 digits and an optional closing bracket.
                    Pattern pattern = Pattern
                            .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
                    Matcher matchers = pattern.matcher(et_email.getText().toString());
                    // An empty email passes, so the email is optional while a non-empty one must
                    // match the pattern.
                    if (StringUtil.isEmpty(et_email.getText().toString())
                            || matchers.matches()) {// 邮箱
                        if (genderInt == 0) {
                            ToastUtil.showBottomtoast(RegByInfo.this, "请选择性别");
                            return;
                        }
                        // Passes if either field has text; the equality check below then rejects a
                        // case where only one is filled, and both empty gives the set-password
                        // toast.
                        if (!StringUtil.isEmpty(et_psw.getText().toString())
                                || !StringUtil.isEmpty(et_again_psw.getText().toString())) {// 密码
                            if (!et_psw.getText().toString().equals(et_again_psw.getText().toString())) {
                                ToastUtil.showBottomtoast(RegByInfo.this, "两次输入密码不一致");
                                return;
                            } else {
                                MobclickAgent.onEvent(RegByInfo.this, "REG_enterInfo_commit");// 注册--输入资料提交
                                commit();
                            }
                        } else {
                            ToastUtil.showBottomtoast(RegByInfo.this, "请设置登录密码");
                            return;
                        }

                    } else {
                        ToastUtil.showBottomtoast(RegByInfo.this, "请输入正确的邮箱格式");
                        return;
                    }

                } else {
                    ToastUtil.showBottomtoast(RegByInfo.this, "请输入您的姓名");
                    return;
                }
                break;
        }
    }

    /**
     * Builds the profile request from the form and the uid and token extras; the text fields and
     * token go through CodeUtil.Encode, and encrypt is set to 1.
     */
    private void commit() {
        dialog_load.show();
        RequestParams params = ParamsUtil.getParams(new RequestParams());
        params.put("uid", getIntent().getStringExtra("uid"));
        // Any email that passed the pattern is at least six characters, for example one letter, at
        // sign, one-letter label, dot and two-letter suffix, so in practice this sends an empty
        // string only when the field was left empty.
        if (et_email.getText().toString().length() > 2) {
            params.put("email", CodeUtil.Encode(et_email.getText().toString()));
        } else {
            params.put("email", "");
        }
        params.put("sex", String.valueOf(genderInt));
        params.put("userName", CodeUtil.Encode(et_name.getText().toString()));
        params.put("password", CodeUtil.Encode(et_psw.getText().toString()));
        params.put("token", CodeUtil.Encode(getIntent().getStringExtra("token")));
        params.put("code", CodeUtil.Encode(et_num.getText().toString()));

        params.put("timestamp", ParamsUtil.getTimestamp());
        params.put("encrypt", "1");
        // The request returned by post is handed to the loading dialog, tying the pending call to
        // the dialog that covers it.
        dialog_load.setRequest(BJApplication
                .getHttpClientProcessor()
                .post(this, Constants.INTER + "User/PerfectMember?", params,
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                try {
                                    JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                    // Any status other than "1" shows the server's info text and
                                    // leaves the screen open for another try.
                                    if ("1".equals(json.getString("status"))) {

                                        BJApplication.getPerferenceUtil().putNokeyString("uerMobile", mobile);
                                        BJApplication.getMYIntance().LoginResult = 1;
                                        BJApplication.getMYIntance().isLogin = true;

                                        // Closes the earlier login, phone-registration, reset and
                                        // new-registration screens so that back navigation does
                                        // not return into the sign-up flow.
                                        ActivityManager.finishByActivityName(LoginA.class.getName());
                                        ActivityManager.finishByActivityName(RegByPhoneA.class.getName());
                                        ActivityManager.finishByActivityName(ResetPswA.class.getName());
                                        ActivityManager.finishByActivityName(NewReg.class.getName());
                                        MobclickAgent.onEvent(RegByInfo.this, "regist_count"); // 注册总数

                                        String ip = SystemUtils.getIp(RegByInfo.this);
                                        // The uid must be stored on mUser before setAlias, which
                                        // reads it back from there.
                                        BJApplication.getInstance().mUser.setUid(json.getString("uid"));
                                        // A missing key in the response makes getString throw, and
                                        // every step after it, including opening the identity
                                        // screen, is then skipped.
                                        BJApplication.getPerferenceUtil().setFixKey(json.getString("uid"));
                                        setAlias(BJApplication.getInstance().mUser.getUid());
                                        BJApplication.getInstance().mUser.setIfLogin(json.getString("iflogin"));
                                        BJApplication.getInstance().mUser.setSession_id(json.getString("session_id"));
                                        BJApplication.getInstance().mUser.setSession_key(json.getString("session_key"));
                                        BJApplication.getInstance().mUser.setLogin(true);
                                        BJApplication.getInstance().mUser.setLoginIp(ip);
                                        BJApplication.getInstance().mUser.setUser_token(json.getString("user_token"));
                                        // On success the flow moves on to the identity screen and
                                        // this activity finishes itself.
                                        Intent intent = new Intent(getApplicationContext(), IdentityAcitivity.class);
                                        startActivity(intent);
                                        ActivityManager.finishCurrent();
                                    } else {
                                        ToastUtil.showBottomtoast(RegByInfo.this, json.getString("info"));// 注册失败
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                // Network or server failures only toast; the form keeps its
                                // contents so the user can submit again.
                                ToastUtil.showBottomtoast(
                                        RegByInfo.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        })
        );
    }

    /**
     * Queues message 1001 with the uid as its object; an empty uid sends nothing, so no alias, and
     * hence no device binding, is attempted.
     */
    private void setAlias(String uid) {
        if (!HttpUntil.isEmpty(uid)) {
            mHandler.sendMessage(
                    mHandler.obtainMessage(1001, uid));
        }
    }

    /**
     * This field is initialised before mHandler, which is safe because mHandler is read only when
     * gotResult runs, after construction.
     */
    private TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tag) {
            switch (code) {

                // Code 0 leads to onBindDevice through message 2, so binding happens only after
                // the alias was accepted.
                case 0:
                    // 绑定设备
                    mHandler.sendEmptyMessage(2);
                    break;
                case 6002:
                    // 网络可用时5秒后重试设置别名
                    if (PublishWiFi.CheckNetworkState(BJApplication.getInstance())) {
                        // Re-sends the same alias after 5000 ms; with no network the retry is
                        // dropped and nothing is rescheduled.
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(
                                        1001, alias),
                                1000 * 5);
                    }
                    break;

                default:
            }
        }
    };
    /**
     * Message codes: 2 binds the device, 1001 sets an alias from a String object, 1 shows a String
     * as a toast, 1002 sets tags from a Set object with a null alias.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    onBindDevice();
                    break;
                case 1001:
                    String alias = (String) msg.obj;
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(), alias, null, callback);
                    break;

                case 1:
                    String str = (String) msg.obj;
                    ToastUtil.showBottomtoast(RegByInfo.this, str);
                    break;
                case 1002:
                    Set<String> set = (Set<String>) msg.obj;
                    JPushInterface.setAliasAndTags(BJApplication.getInstance(), null, set, callback);
                    break;
            }
        }

    };

    /**
     * Uploads an avatar with a PUT request; the uid extra is run through CodeUtil.Decode here,
     * while commit sends Encode of other values.
     */
    public void Post_pic() {
        RequestParams params = new RequestParams();
        params.put("dir", "user");
        params.put("uid",
                CodeUtil.Decode(getIntent().getStringExtra("uid")));
        try {
            params.put("avatar", path);
        } catch (Exception e) {
        }
        BJApplication
                .getHttpClientProcessor()
                .put(this, Constants.INTER + "Member/AccountAvatar?", params,
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                if (dialog_load.isShowing()) {
                                    dialog_load.dismiss();
                                }
                                ToastUtil.showBottomtoast(
                                        RegByInfo.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        });
    }

    /**
     * 根据触摸的位置，判断是否需要隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for a touch outside an EditText; a non-EditText or null view gives
        // false.
        if (v != null && (v instanceof EditText)) {
            try {
                int[] leftTop = {0, 0};
                // 获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                // Bounds come from the window position plus size, for example a view at 10,100
                // that is 200 by 50 spans x 10 to 210 and y 100 to 150, so a touch at 50,120 gives
                // false and one at 50,200 gives true.
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
        return false;
    }

    /**
     * Overrides the BaseActivity hook with a constant false for this screen.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (et_name.getText().toString().length() > 1
                && et_psw.getText().toString().length() >= 6
                && et_again_psw.getText().toString().length() >= 6) {
        }
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {

    }

    /**
     * Consumes the back key by returning true, so back does not leave this step; other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 判断返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
