/*
 * Builds an app settings screen from three list views and several toggle switches, backed by local
 * preferences and a chain of signed HTTP calls. onCreate fills the fixed rows, binds the views and
 * switches, attaches adapters and click handlers, then calls getUserInfo. getUserInfo fetches a
 * review link and hands off to getHezhiInfo, which rebuilds the optional middle list and reads the
 * weixin binding state. A main-thread Handler is shared by the cache-clearing thread and the
 * third-party authorization flow; it shows and dismisses the loading dialog and posts binding
 * results. Returning from any started activity reruns that network chain, so the middle list and
 * binding label are refreshed.
 */
package com.dalribex.system;

import com.dalribex.util.UpdateHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.WelcomeA;
import com.dalribex.car.UrlIntent;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.my.RegEmergentPhone;
import com.dalribex.my.VipInvite;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.DataCleanManger;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ThirdPartyLogin;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.UISwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统设置
 */
public class SettingMain extends BaseActivity {
    /**
     * First list view; its rows are fixed in initData and its clicks are dispatched by positions 0
     * to 2.
     */
    private MyListView mListView = null;
    private MyListView ll_system_main_second = null;
    private MyListView ll_system_main_third = null;
    /**
     * Row labels and icons are kept in parallel lists, and each adapter receives both, so index i
     * of a label list must match index i of its icon list.
     */
    private List<String> oneLists = new ArrayList<String>();
    /**
     * LinkedList so getHezhiInfo can put optional entries at the front or the back of the middle
     * list.
     */
    private LinkedList<String> secondLists = new LinkedList<String>();
    private List<String> thirdLists = new ArrayList<String>();
    private List<Integer> oneImageResources = new ArrayList<Integer>();
    private LinkedList<Integer> secondImageResources = new LinkedList<Integer>();
    private List<Integer> thirdImageResources = new ArrayList<Integer>();
    private LinearLayout mSettingLay, mSettingLaySecond;
    private UISwitchButton videoSb, shakeSb, betaSb;
    private LinearLayout identity_lay;
    private UISwitchButton identity_sb;
    private LinearLayout text_emergentphone;
    private TextView tv_emergent_info;
    /**
     * Version name plus a suffix, set in initView and shown by the first adapter; stays null if
     * the package lookup throws.
     */
    private String versionCode;
    /**
     * Read from the launching intent and passed to the first adapter and to the rebuilt middle
     * adapter.
     */
    private boolean isShowRed = false;

    /**
     * secondAdapter is replaced each time getHezhiInfo succeeds; the other two are created once in
     * fillData.
     */
    SettingMainAdapter firstAdapter, secondAdapter, thirdAdapter;

    private View betaLineView;

    private ActivityDialog loadDialog;

    private LinearLayout betaLl;
    /**
     * Filled from the System/modules response. Each enable flag is compared to 1 after
     * SystemUtils.parseInt, and the name and URL fields supply the row label and the target page.
     */
    private String box_module_enable = "0", box_module_name = "", box_module_list = "", box_module_add = "",
            happy_drive_enable = "", happy_drive_name = "", happy_drive_url = "";
    private String vip_happy_drive_enable = "", vip_happy_drive_name = "", vip_happy_drive_url = "";
    /**
     * Taken from urls.review in the System/index response; stays null until that call succeeds, so
     * the review row then opens its page with a null url extra.
     */
    private String review_url;
    private TextView weinxin_bind;
    LinearLayout rl_bind_weixin;
    /**
     * Folder of cached images, chosen in onCreate and cleared by cleanRAM.
     */
    private String filePath;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the cache-clearing thread before cleaning starts.
                case 1:
                    loadDialog.show();
                    break;
                // Sent after cleaning and a one-second pause.
                case 2:
                    loadDialog.dismiss();
                    ToastUtil.showBottomtoast(SettingMain.this, "清理缓存完成");
                    break;
                // Expects msg.obj to be a HashMap of profile fields. Each missing key becomes an
                // empty string, so the request always carries every parameter.
                case 10:
                    HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
                    final RequestParams params = new RequestParams();
                    params.put("openid", res.get("openid") == null ? "" : res.get("openid").toString());
                    params.put("nick_name", res.get("nickname") == null ? "" : res.get("nickname").toString());
                    // flg is 1 on this binding path and 0 on the unbind path in initView.
                    params.put("flg", 1);
                    params.put("headimgurl", res.get("headimgurl") == null ? "" : res.get("headimgurl").toString());
                    params.put("sex", res.get("sex") == null ? "" : res.get("sex").toString());
                    params.put("province", res.get("province") == null ? "" : res.get("province").toString());
                    params.put("city", res.get("city") == null ? "" : res.get("city").toString());
                    params.put("country", res.get("country") == null ? "" : res.get("country").toString());
                    params.put("unionid", res.get("unionid") == null ? "" : res.get("unionid").toString());
                    // The dialog shown here is dismissed in both the success and the failure
                    // callback.
                    loadDialog.show();
                    BJApplication.getHttpClientProcessor().post(SettingMain.this, Constants.INTER + "user/setWeixin?", ParamsUtil.getSignParams("post", params), new BaseCallback() {

                        @Override
                        public void onSuccess(String content) {
                            loadDialog.dismiss();
                            JSONObject js;
                            try {
                                js = new JSONObject(content);
                                // The label reads bound only when both status and bindflg are 1;
                                // any other status leaves it unbound.
                                if (js.optInt("status", 0) == 1) {
                                    if (js.optInt("bindflg", 0) == 1) {
                                        weinxin_bind.setText("已绑定");
                                    } else {
                                        weinxin_bind.setText("未绑定");
                                    }
                                    ;
                                } else {
                                    weinxin_bind.setText("未绑定");
                                }
                                // getString throws if "info" is absent; the catch below swallows
                                // it, so the label is already set but no toast appears.
                                ToastUtil.showBottomtoast(SettingMain.this, js.getString("info"));
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            loadDialog.dismiss();
                            ToastUtil.showBottomtoast(SettingMain.this, "宝亲!您的网络不给力哦");
                        }
                    });
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initData fills the row lists, and the loading dialog must exist before
        // any handler message arrives. initView sets versionCode and isShowRed, which fillData
        // passes to the adapters, and getUserInfo starts the network chain last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting_main);
        loadDialog = Loading.transparentLoadingDialog(SettingMain.this);
        initData();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage,
        // the image cache path falls back to a folder under the app's internal cache directory.
        if (Environment.getExternalStorageState().equals("mounted")) {
            filePath = Environment.getExternalStorageDirectory() + "/Download/cache_images";
        } else {
            filePath = this.getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator + "cache_files" + File.separator + "cache_images";
        }
        // When the stored mobile equals this fixed number, a toast shows the channel name and id
        // from Constants.
        if ("13800000000".equals(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", ""))) {
            ToastUtil.showBottomtoast(this, "渠道标识:" + Constants.qudaoName + ",渠道Id:" + Constants.qudaoId);
        }

        // Records a count event for opening this screen through the analytics agent.
        MobclickAgent.onEvent(SettingMain.this, "system_setting_count");
        initView();
        fillData();
        setListener();
        getUserInfo();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Sets the fixed rows of the first and third lists and the default toolbox row; it runs before
     * initView and fillData, so the adapters find the lists populated.
     */
    private void initData() {
        initTitle();
        // initTitle is expected to bind my_title before its text is set from the "title" extra.
        my_title.setText(getIntent().getStringExtra("title"));

        oneLists.add("当前版本");
        oneLists.add("给宝驾好评");
        oneLists.add("清除缓存");

        secondLists.add("工具箱");

        thirdLists.add("租车声明");
        thirdLists.add("用户帮助");
        thirdLists.add("关于宝驾");
        thirdLists.add("欢迎页");

        oneImageResources.add(R.drawable.my_update_icon);
        oneImageResources.add(R.drawable.my_support_icon);
        oneImageResources.add(R.drawable.qingchu_cache);

        secondImageResources.add(R.drawable.gongju);

        thirdImageResources.add(R.drawable.shengming_xx);
        thirdImageResources.add(R.drawable.my_icon);
        thirdImageResources.add(R.drawable.my_about_bj);
        thirdImageResources.add(R.drawable.dalribex_logo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only request 1000 (RegEmergentPhone) with RESULT_OK updates the label, and an empty
        // mobile leaves it untouched.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String mobile = mIntent.getStringExtra("mobile");
            if (!StringUtil.isEmpty(mobile)) {
                tv_emergent_info.setText(mobile);
            }
        }
        // Runs for every returning activity, including the login screen started with request 2000,
        // so module rows and binding state are fetched again after a login.
        getUserInfo();
    }

    private void initView() {
        videoSb = (UISwitchButton) this.findViewById(R.id.video_sb);
        shakeSb = (UISwitchButton) this.findViewById(R.id.shake_sb);
        identity_sb = (UISwitchButton) this.findViewById(R.id.identity_sb);
        identity_lay = (LinearLayout) findViewById(R.id.identity_lay);
        mListView = (MyListView) this.findViewById(R.id.ll_system_main_one);
        ll_system_main_second = (MyListView) this.findViewById(R.id.ll_system_main_second);
        ll_system_main_third = (MyListView) this.findViewById(R.id.ll_system_main_third);
        rl_bind_weixin = (LinearLayout) findViewById(R.id.rl_bind_weixin);
        weinxin_bind = (TextView) findViewById(R.id.weinxin_bind);
        betaLl = (LinearLayout) findViewById(R.id.beta_setting_ll);
        betaSb = (UISwitchButton) findViewById(R.id.beta_sb);
        betaLineView = findViewById(R.id.line_beta_view);
        mSettingLay = (LinearLayout) findViewById(R.id.settingLay);
        mSettingLaySecond = (LinearLayout) findViewById(R.id.settingLaySecond);
        text_emergentphone = (LinearLayout) findViewById(R.id.text_emergentphone);
        // Logged-in users go to the contact form with request 1000; others are sent to login with
        // request 2000.
        text_emergentphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                if (BJApplication.getMYIntance().isLogin) {
                    mIntent.setClass(SettingMain.this, RegEmergentPhone.class);
                    startActivityForResult(mIntent, 1000);
                } else {
                    mIntent.setClass(SettingMain.this, LoginA.class);
                    startActivityForResult(mIntent, 2000);
                }

            }
        });
        tv_emergent_info = (TextView) findViewById(R.id.tv_emergent_info);
        // Logged-out users see the placeholder string; logged-in users see the number passed in
        // the "mUrgentMobile" extra, which may be null.
        if (!BJApplication.getMYIntance().isLogin) {
            tv_emergent_info.setText(R.string.emergent_info);

        } else {
            tv_emergent_info.setText(getIntent().getStringExtra("mUrgentMobile"));
        }
        // The "setting" extra, true by default, picks which of the two layout blocks is visible.
        if (getIntent().getBooleanExtra("setting", true)) {
            mSettingLay.setVisibility(View.VISIBLE);
            mSettingLaySecond.setVisibility(View.GONE);
        } else {
            mSettingLay.setVisibility(View.GONE);
            mSettingLaySecond.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null) {
            isShowRed = getIntent().getBooleanExtra("isShowRed", false);
        }
        try {
            versionCode = getVersionName() + "版本";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each stored switch state is applied before its listener is attached below, so restoring
        // it neither rewrites the preference nor swaps endpoints. Missing sound or vibrate entries
        // default to 1 and show as on.
        if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1) == 1) {
            videoSb.setChecked(true);
        } else {
            videoSb.setChecked(false);
        }
        if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1) == 1) {
            shakeSb.setChecked(true);
        } else {
            shakeSb.setChecked(false);
        }
        // The endpoint row is shown only when DEBUG is set; its saved "debug" flag defaults to
        // true.
        if (Constants.DEBUG) {
            betaLineView.setVisibility(View.VISIBLE);
            betaLl.setVisibility(View.VISIBLE);
            if (BJApplication.getPerferenceUtil().getNokeyBoolean("debug", true)) {
                betaSb.setChecked(true);
            } else {
                betaSb.setChecked(false);
            }
        } else {
            betaLineView.setVisibility(View.GONE);
            betaLl.setVisibility(View.GONE);
        }
        // Attached whatever the DEBUG value; when DEBUG is false the row is hidden, so the switch
        // cannot be toggled.
        betaSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches four static endpoint settings in Constants together between beta and
                // formal values, then saves the choice. Requests made after the toggle build on
                // the new INTER base URL.
                if (isChecked) {
                    Constants.INTER = Constants.BETA_URL;
                    Constants.INSURE_URL = Constants.BETA_INSURE_URL;
                    Constants.payMode = Constants.BETA_payMode;
                    Constants.JAVA_INTER = Constants.JAVA_INTERFACE_TEST_URL;
                } else {
                    Constants.INTER = Constants.FORMAL_URL;
                    Constants.INSURE_URL = Constants.FORMAL_INSURE_URL;
                    Constants.payMode = Constants.FORMAL_payMode;
                    Constants.JAVA_INTER = Constants.JAVA_INTERFACE_URL;
                }
                BJApplication.getPerferenceUtil().putNokeyBoolean("debug", isChecked);

            }
        });
        // Stores 1 or 0 under DEFAULT_SOUND, the same key read above to restore the switch.
        videoSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_SOUND", 1);
                } else {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_SOUND", 0);
                }
            }
        });

        // Stores 1 or 0 under DEFAULT_VIBRATE, mirroring the sound switch.
        shakeSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_VIBRATE", 1);
                } else {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_VIBRATE", 0);
                }
            }
        });
        // The identity row shows only when both the isCheDong flag and the login flag are set.
        if (BJApplication.getMYIntance().isCheDong && BJApplication.getMYIntance().isLogin) {
            identity_lay.setVisibility(View.VISIBLE);
        } else {
            identity_lay.setVisibility(View.GONE);
        }
        // A missing entry defaults to -1, so the switch starts off until 1 has been saved once.
        if (BJApplication.getPerferenceUtil().getPerInt("isChedongDefault", -1) == 1) {
            identity_sb.setChecked(true);
        } else {
            identity_sb.setChecked(false);
        }
        // Saves 1 or 0, so after the first toggle the -1 default no longer applies.
        identity_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BJApplication.getPerferenceUtil().putPerInt("isChedongDefault", 1);
                } else {
                    BJApplication.getPerferenceUtil().putPerInt("isChedongDefault", 0);
                }
            }
        });

        // The binding row is shown only to logged-in users, because both binding endpoints are
        // signed user calls.
        if (BJApplication.getMYIntance().isLogin) {
            rl_bind_weixin.setVisibility(View.VISIBLE);
        } else {
            rl_bind_weixin.setVisibility(View.GONE);
        }
        rl_bind_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text holds the binding state. The unbound label and the reward label
                // (set when bindflg is -1) both start authorization, with this activity's handler
                // given to ThirdPartyLogin for results; any other text asks to unbind.
                if (weinxin_bind.getText().toString().equals("未绑定") || weinxin_bind.getText().toString().equals("绑定领取10元奖励")) {
                    ThirdPartyLogin tpl = new ThirdPartyLogin(SettingMain.this);
                    tpl.authorize();
                    tpl.setInterfacehandler(handler);
                } else {
                    ad = MyTools.showDialogue(SettingMain.this, "是否取消绑定？", "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // Sends flg 0 with no profile fields.
                            RequestParams params = new RequestParams();
                            params.put("flg", 0);
                            loadDialog.show();
                            BJApplication.getHttpClientProcessor().post(SettingMain.this, Constants.INTER + "user/setWeixin?", ParamsUtil.getSignParams("post", params), new BaseCallback() {

                                @Override
                                public void onSuccess(String content) {
                                    loadDialog.dismiss();
                                    JSONObject js;
                                    try {
                                        js = new JSONObject(content);
                                        // The label switches to unbound only when status and
                                        // bindflg are both 1; otherwise only the info toast
                                        // appears.
                                        if (js.optInt("status", 0) == 1 && js.optInt("bindflg", 0) == 1) {
                                            weinxin_bind.setText("未绑定");
                                        }
                                        ToastUtil.showBottomtoast(SettingMain.this, js.getString("info"));
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    loadDialog.dismiss();
                                    ToastUtil.showBottomtoast(SettingMain.this, "宝亲!您的网络不给力哦");
                                }
                            });

                        }
                    }, null, null, 0, true, true, false);
                }
            }
        });
    }

    /**
     * Issues two independent requests whose callbacks may arrive in either order; one rebuilds the
     * middle list and the other only sets the binding label.
     */
    private void getHezhiInfo() {
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "System/modules?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                JSONObject js;
                try {
                    js = new JSONObject(content);
                    box_module_enable = js.optString("box_module_enable");
                    box_module_name = js.optString("box_module_name");
                    box_module_list = js.optString("box_module_list");
                    box_module_add = js.optString("box_module_add");

                    happy_drive_enable = js.optString("happy_drive_enable");
                    happy_drive_url = js.optString("happy_drive_url");
                    happy_drive_name = js.optString("happy_drive_name");

                    vip_happy_drive_enable = js.optString("vip_happy_drive_enable");
                    vip_happy_drive_url = js.optString("vip_happy_drive_url");
                    vip_happy_drive_name = js.optString("vip_happy_drive_name");

                    // Rebuilds from scratch, so repeated calls, such as one after each
                    // onActivityResult, don't duplicate rows. Example with all three flags equal
                    // to 1: happy drive, toolbox, box module, vip happy drive; with none set, only
                    // the toolbox row remains.
                    secondLists.clear();
                    secondImageResources.clear();
                    secondLists.add("工具箱");
                    secondImageResources.add(R.drawable.gongju);
                    if (SystemUtils.parseInt(happy_drive_enable) == 1) {
                        secondLists.addFirst(happy_drive_name);
                        secondImageResources.addFirst(R.drawable.happy_drive);
                    }
                    if (SystemUtils.parseInt(box_module_enable) == 1) {
                        secondLists.addLast(box_module_name);
                        secondImageResources.addLast(R.drawable.hezhishouquan);
                    }

                    if (SystemUtils.parseInt(vip_happy_drive_enable) == 1) {
                        secondLists.addLast(SettingMain.this.vip_happy_drive_name);
                        secondImageResources.addLast(R.drawable.vip_happy_drive);
                    }

                    // A new adapter is attached rather than notifying the old one. This one passes
                    // isShowRed, while the initial middle adapter from fillData passes false.
                    secondAdapter = new SettingMainAdapter(SettingMain.this, isShowRed, "", secondLists, secondImageResources);
                    ll_system_main_second.setAdapter(secondAdapter);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the middle list keeps its previous rows, which on first load is the
                // toolbox row alone.
                ToastUtil.showBottomtoast(SettingMain.this, "宝亲!您的网络不给力哦");
            }
        });

        // Reads the binding state into the label that the click handler in initView later
        // inspects.
        BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "user/getWeixin?", ParamsUtil.getSignParams("post", new RequestParams()), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject js = new JSONObject(content);
                    if (js.optInt("status", 0) == 1) {
                        int bindflg = js.optInt("bindflg", 0);
                        // bindflg -1 selects the reward label and 1 the bound label; anything
                        // else, or a status other than 1, gives unbound.
                        if (bindflg == -1) {
                            weinxin_bind.setText("绑定领取10元奖励");
                        } else if (bindflg == 1) {
                            weinxin_bind.setText("已绑定");
                        } else {
                            weinxin_bind.setText("未绑定");
                        }
                    } else {
                        weinxin_bind.setText("未绑定");
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(SettingMain.this, "宝亲!您的网络不给力哦");
            }
        });

    }

    /**
     * Fetches System/index with t=1 to read urls.review, then calls getHezhiInfo on both success
     * and failure, so the module list and binding label load even if this request fails.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("t", "1");
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "System/index?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String homeIndex) {

                try {
                    JSONObject mjson = new JSONObject(homeIndex);
                    // The "urls" value is read as a string and parsed again as an object; any
                    // missing key or parse error leaves review_url unchanged.
                    JSONObject jm = new JSONObject(mjson.getString("urls"));
                    review_url = jm.getString("review");

                } catch (Exception e) {

                }
                getHezhiInfo();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                getHezhiInfo();
                ToastUtil.showBottomtoast(SettingMain.this, "宝亲!您的网络不给力哦");
            }
        });

    }

    /**
     * Attaches the initial adapters. The first carries versionCode and isShowRed, the middle one
     * shows only the toolbox row until getHezhiInfo replaces it, and the third list is static.
     */
    private void fillData() {
        firstAdapter = new SettingMainAdapter(SettingMain.this, isShowRed, versionCode, oneLists, oneImageResources);
        secondAdapter = new SettingMainAdapter(SettingMain.this, false, "", secondLists, secondImageResources);
        thirdAdapter = new SettingMainAdapter(SettingMain.this, false, "", thirdLists, thirdImageResources);
        mListView.setAdapter(firstAdapter);
        ll_system_main_second.setAdapter(secondAdapter);
        ll_system_main_third.setAdapter(thirdAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow the order of oneLists in initData.
                switch (position) {
                    case 0:
                        // The update check runs only when PublishWiFi reports a network
                        // connection.
                        if (PublishWiFi.CheckNetworkState(SettingMain.this)) {
                            updateVersion();
                        } else {
                            ToastUtil.showBottomtoast(SettingMain.this, "网络异常!更新失败");
                        }
                        break;
                    case 1:// 好评
                        Intent reviewUrlIntent = new Intent(SettingMain.this, UrlIntentDefault.class);
                        reviewUrlIntent.putExtra("url", review_url);
                        startActivity(reviewUrlIntent);

                        break;
                    case 2:
                        cleanRAM();
                        break;

                    default:
                        break;
                }

            }
        });
        ll_system_main_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 按图标资源区分条目，条目顺序随接口返回而变
                switch (secondImageResources.get(position)) {
                    // The box module needs login. The uid is encoded by CodeUtil.Encode and then
                    // URL-encoded, and joined with the login flag, a fixed platform marker and the
                    // device id as query parameters; box_module_add goes along as a separate
                    // extra.
                    case R.drawable.hezhishouquan:
                        if (BJApplication.getMYIntance().isLogin) {
                            Intent boxIntent = new Intent(SettingMain.this, UrlIntent.class);
                            boxIntent.putExtra("url", box_module_list + "?uid=" + URLEncoder.encode(CodeUtil.Encode(BJApplication.getInstance().mUser.getUid())) + "&iflogin=" + BJApplication.getInstance().mUser.getIfLogin()+ "&mobile=android&mark=" + SystemUtils.getDeviceId());
                            boxIntent.putExtra("url_add", box_module_add);
                            startActivity(boxIntent);
                        } else {
                            Intent intent = new Intent(SettingMain.this, LoginA.class);
                            // Request 2000 makes onActivityResult fetch the module rows again
                            // after login.
                            startActivityForResult(intent, 2000);
                        }
                        break;
                    // The toolbox row is always present, because getHezhiInfo adds it back on
                    // every rebuild.
                    case R.drawable.gongju:
                        Intent toolboxIntent = new Intent();
                        toolboxIntent.setClass(SettingMain.this, Setting_GongJuA.class);
                        startActivity(toolboxIntent);
                        break;
                    // Happy drive opens its URL without a login check, unlike the box and vip
                    // rows.
                    case R.drawable.happy_drive:
                        Intent happyDriveIntent = new Intent(SettingMain.this, UrlIntentDefault.class);
                        happyDriveIntent.putExtra("url", happy_drive_url);
                        startActivity(happyDriveIntent);
                        break;
                    case R.drawable.vip_happy_drive:
                        // The vip row requires login and forwards both its URL and the row name as
                        // the page title.
                        if (BJApplication.getMYIntance().isLogin) {
                            Intent vipHappyDriveIntent = new Intent(SettingMain.this, VipInvite.class);
                            vipHappyDriveIntent.putExtra("url", vip_happy_drive_url);
                            vipHappyDriveIntent.putExtra("title", vip_happy_drive_name);
                            startActivity(vipHappyDriveIntent);
                        } else {
                            // Started without a request code, so returning from this login does
                            // not trigger the refresh in onActivityResult.
                            startActivity(new Intent(SettingMain.this, LoginA.class));
                        }
                        break;

                    default:
                        break;
                }

            }
        });
        ll_system_main_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow thirdLists in initData; adding a row there requires a matching
                // icon and a case here.
                switch (position) {
                    case 0:// 声明
                        startActivity(new Intent(SettingMain.this, RentCarStatementActivity.class));
                        break;
                    case 1:// 帮助
                        startActivity(new Intent(SettingMain.this, UserHelp.class));
                        break;
                    case 2:// about
                        startActivity(new Intent(SettingMain.this, AboutDalribex.class));
                        break;
                    case 3:// 欢迎页

                        // The stored image list and path are forwarded, and type 1 opens
                        // WelcomeA in its replay mode from settings.
                        ArrayList<String> imgNameList = (ArrayList<String>) BJApplication.getPerferenceUtil().getList("IMGNAMELIST");
                        Intent intent = new Intent(SettingMain.this, WelcomeA.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgNameList", imgNameList);
                        bundle.putString("sdpath", BJApplication.getPerferenceUtil().getNokeyString("IMGNAMEPATH", ""));
                        bundle.putInt("type",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Reads versionName of this app's own package. getPackageInfo throws NameNotFoundException if
     * the package is not found, and initView catches it.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例

        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    private void cleanRAM() {
        // Cleaning runs off the main thread; the dialog is shown and dismissed through handler
        // messages 1 and 2 because views may only be touched on the main thread.
        new Thread() {
            public void run() {
                handler.sendEmptyMessage(1);
                DataCleanManger.cleanInternalCache(SettingMain.this);
                DataCleanManger.cleanExternalCache(SettingMain.this);
                DataCleanManger.cleanFiles(SettingMain.this);
                // Also clears the image folder chosen in onCreate, which may be on external
                // storage.
                DataCleanManger.cleanCustomCache(filePath);
                try {
                    // A fixed one-second pause before dismissal keeps the dialog up at least that
                    // long even when cleaning is fast; an interruption only cuts the pause short.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }

            ;
        }.start();
    }

    @TargetApi(9)
    @SuppressLint("NewApi")
    private void updateVersion() {
        // Relaxes the StrictMode thread policy of the calling main thread to permit all operations
        // before the update runs; the check guards API level 9, where StrictMode was added.
        if (Build.VERSION.SDK_INT >= 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The update runs only while MainA.instance is set; otherwise the tap does nothing.
        if (MainA.instance != null) {
            UpdateHelper.updateApk(this, "1");
        }
    }
}
