package com.dalribex;

import com.dalribex.interf.OnFragmentResultListener;

import com.dalribex.interf.GoBackListener;

import com.dalribex.interf.HiddenPaneListenerUser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.volley.RequestParams;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.ab.bitmap.AbFileCache;
import com.ab.bitmap.AbImageCache;
import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.util.StringUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.car.MainF;
import com.dalribex.car.SearchDialogA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.FastCarState;
import com.dalribex.model.MeetCar;
import com.dalribex.my.MessageF;
import com.dalribex.my.NewMainF;
import com.dalribex.my.Qiangche_orderA;
import com.dalribex.my.Qiangdan_timedesA;
import com.dalribex.publish.CarInfo;
import com.dalribex.util.DataCleanManger;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PerferenceUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpdateManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainA extends BaseFragmentActivity implements OnClickListener {
	private AbTitleBar mAbTitleBar = null;
    public static RadioGroup group;
    public static int MAINF_PERSION = 0;
    private Drawable hong_lay, hongdian_lay;
    public static TextView text_lay;
    private RadioButton tab_message, tab_recent, tab_myinfo, tab_order;
    private ImageView tab_centerbtn;
    public static final int INDEX_RECENT = 0;
    public static final int INDEX_MESSAGE = 1;
    public static final int INDEX_ORDER = 2;
    public static final int INDEX_MYINFO = 3;
    public static final int INDEX_HONGDIAN = 4;
    public static final int INDEX_SEARCH = 5;
    public static final int INDEX_NOHONGDIAN = 8;
    public static final int INDEX_MYINFOREFUSH = 9;
    List<Fragment> myFragments = new ArrayList<Fragment>();
    private MainF mainf;
    private String filePath;
    public static BaseFragmentActivity instance;
    public static boolean FIRST_LOADORDER = false;
    /** 10 makes the side bar reload its data even when it has a cached copy. */
    public static int broadcastAction = 0;
    /** While true, the side bar skips reloading the signed-in data. */
    public static boolean mLogout = false;
    /** Lets the map page hide its panel when asked from outside. */
    public static HiddenPaneListenerUser toastListenerUser = new HiddenPaneListenerUser();
    private Dialog dialog;
    private View tab6View;
    private TextView Text_chooseCar;
    private RelativeLayout Relative_chooseCar, relative, Relative_releaseCar;
    private ImageButton Btn_close;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.finishByActivityName(this);
        ActivityManager.push(this);
        instance = this;
        FIRST_LOADORDER = false;
        setAbContentView(R.layout.main);
        if (!Constants.DEBUG) {//正式版添加听云
            NBSAppAgent.setLicenseKey(Constants.TinYunKey).withLocationServiceEnabled(true).start(this);//Data reporting
        }
        // 取得缓存图片的路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    + "/Download/cache_images";
        } else {
            filePath = this.getCacheDir().getAbsolutePath() + File.separator
                    + "download" + File.separator + "cache_files"
                    + File.separator + "cache_images";
        }
        // 获取Fragment管理器
        magager = this.getSupportFragmentManager();
        // 动态注册广播
        receiveBroadCast = new ReceivePosition();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action");
        registerReceiver(receiveBroadCast, filter);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setVisibility(View.GONE);
        text_lay =(TextView) findViewById(R.id.text_lay);
        group = (RadioGroup) findViewById(R.id.bottomRg);
        tab_recent = (RadioButton) findViewById(R.id.tab_recent);
        tab_order = (RadioButton) findViewById(R.id.tab_order);
        tab_message = (RadioButton) findViewById(R.id.tab_message);
        tab_myinfo = (RadioButton) findViewById(R.id.tab_myinfo);
        tab_centerbtn = (ImageView) findViewById(R.id.tab_centerbtn);
        hong_lay = getResources().getDrawable(R.drawable.main_nav_btn_s4);
        hongdian_lay =getResources().getDrawable(R.drawable.main_nav_btn_s4_hd);
        hongdian_lay.setBounds(0, 0, hongdian_lay.getMinimumWidth(),hongdian_lay.getMinimumHeight());
        hong_lay.setBounds(0, 0, hong_lay.getMinimumWidth(),hong_lay.getMinimumHeight());
        tab_message.setCompoundDrawables(null, hong_lay, null,null);
        initBtn_tab6();// 初始化抽屉
        tab_centerbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainA.this, "CLICK_ME");
                if (BJApplication.getPerferenceUtil()
                        .containKey("schedule_status")) {
                    Text_chooseCar.setText("正在订车");
                } else {
                    Text_chooseCar.setText("快捷订车");
                }
                if (dialog == null) {
                    dialog = MyTools.showAutoDialog(MainA.this, tab6View,
                            Gravity.BOTTOM, 0.0, 0.0);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.show();
                }
            }
        });
        mainf = new MainF();
        myFragments.add(mainf);
        myFragments.add(new MessageF());
        myFragments.add(new NewOrderFragment());
        myFragments.add(new NewMainF());
        magager.beginTransaction()
                .replace(R.id.main_allfragment,
                        myFragments.get(BJApplication.getMYIntance().MainFlag))
                .commitAllowingStateLoss();

        switch (BJApplication.getMYIntance().MainFlag) {
            case 0:
                tab_recent.setChecked(true);
                break;
            case 1:
                tab_message.setChecked(true);
                break;
            case 2:
                tab_order.setChecked(true);
                break;
            case 3:
                tab_myinfo.setChecked(true);
                break;
            default:
                break;
        }
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_recent:
                        if (isPush) {
                            isPush = false;
                            BJApplication.getMYIntance().isRsush = true;
                        } else {
                            BJApplication.getMYIntance().isRsush = false;
                        }
                        magager.beginTransaction()
                                .replace(R.id.main_allfragment,
                                        myFragments.get(0))
                                .commitAllowingStateLoss();
                        BJApplication.getMYIntance().MainFlag = 0;
                        MobclickAgent.onEvent(MainA.this, "carlist_count");
                        break;
                    case R.id.tab_order:
                        if (!BJApplication.getMYIntance().isLogin) {
                            ToastUtil.showBottomtoast(MainA.this, "请您先登录");
                            Intent intent = new Intent(MainA.this, LoginA.class);
                            intent.putExtra("order", true);
                            // 1221为进入订单页面的标志码
                            startActivityForResult(intent, 1221);
                        } else {
                            magager.beginTransaction().replace(R.id.main_allfragment, myFragments.get(2)).commitAllowingStateLoss();
                        }
                        MobclickAgent.onEvent(MainA.this, "order_count");
                        break;
                    case R.id.tab_message:
                        magager.beginTransaction().replace(R.id.main_allfragment, myFragments.get(1)).commitAllowingStateLoss();
                        BJApplication.getMYIntance().MainFlag = 1;
                        MobclickAgent.onEvent(MainA.this, "message_count");
                        break;
                    case R.id.tab_myinfo:
                        magager.beginTransaction().replace(R.id.main_allfragment, myFragments.get(3)).commitAllowingStateLoss();
                        BJApplication.getMYIntance().MainFlag = 3;
                        MobclickAgent.onEvent(MainA.this, "more_count");
                        break;
                }
            }
        });
        setHongdian();
        gcTimer = new Timer();
        gcTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtil.gc();
            }
        }, 3000, 3000);
    }

    private void initBtn_tab6() {
        tab6View = View.inflate(this, R.layout.centenmain, null);
        Text_chooseCar = (TextView) tab6View.findViewById(R.id.Text_chooseCar);
        Relative_chooseCar = (RelativeLayout) tab6View.findViewById(R.id.Relative_chooseCar);
        Relative_releaseCar = (RelativeLayout) tab6View.findViewById(R.id.Relative_releaseCar);
        Btn_close = (ImageButton) tab6View.findViewById(R.id.Btn_close);
        Btn_close.setOnClickListener(this);
        relative = (RelativeLayout) tab6View.findViewById(R.id.relative);
        relative.setOnClickListener(this);
        Relative_chooseCar.setOnClickListener(this);
        Relative_releaseCar.setOnClickListener(this);
    }

    /**
     * 检测版本更新，已安装新版本时删除安装文件
     */
    private void updateApk() {
        try {
            String versionCode = "" + SystemUtils.getVersionCode();// 现在的版本号
            PerferenceUtil perferenceUtil = BJApplication.getPerferenceUtil();
            String apkVersion = perferenceUtil.getNokeyString("apkVersion", "");// 在线版本号
            if (!versionCode.equals(apkVersion)) {// 服务器版本号与本地版本号不同，则提示更新。
                if (!StringUtil.isEmpty(apkVersion)) {
                    Constants.versionCodeOnLine = Integer.valueOf(apkVersion);
                }
                String firstUpdateDialogShowTime = perferenceUtil.getNokeyString("firstUpdateDialogShowTime", "0");
                if ((System.currentTimeMillis() - Long.parseLong(firstUpdateDialogShowTime)) / 1000 > 86400) {// 一天弹一次
                    perferenceUtil.putNokeyString("firstUpdateDialogShowTime", ""+ System.currentTimeMillis());
                    UpdateManager mUpdateManager = new UpdateManager(MainA.this);
                    mUpdateManager.checkUpdate(false);
                }
            } else {
                String apkPath = perferenceUtil.getNokeyString( "apkPath", "");// 保存在sharedPreference中的地址
                File apk = new File(apkPath);
                if (apk.exists()) {
                    apk.delete();
                    perferenceUtil.putNokeyString("apkVersion", "");
                    perferenceUtil.putNokeyString("apkPath", "");
                    perferenceUtil.putNokeyString("upgrade", "");
                    Toast.makeText( BJApplication.getInstance().getApplicationContext(),"已为您成功删除安装文件。", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }

    private void setHongdian() {
        try {
            updateApk();
            getMsgCount();
            if (BJApplication.getMYIntance().isLogin) {
            	getMsgCount();
            	getMeetCarInfo(); 
            }

        } catch (Exception e) {

        }

    }

    /***
     * 判断是否有新消息
     */
    private void getMsgCount() {


        RequestParams requestParams = new RequestParams();
        BJApplication.getHttpClientProcessor().get(MainA.this, Constants.INTER + "Message/GetMsgCount?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("1".equals(jsonObject.getString("status"))) {

                        if (jsonObject.getInt("msg_count") > 0) {
                            MAINF_PERSION = 1;
                            tab_message.setCompoundDrawables(null, hongdian_lay, null, null);
                            mainf.setPersionHonding();
                        } else {
                            MAINF_PERSION = 0;
                            tab_message.setCompoundDrawables(null, hong_lay, null, null);
                            mainf.setPersionUnHonding();
                        }

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
            }
        });
    }

    /***
     * 获取订车详情
     */
    private void getMeetCarInfo() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        BJApplication.getHttpClientProcessor().get(MainA.this, Constants.INTER + "ScheduleCar/GetMySchedule?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("1".equals(jsonObject.getString("status"))) {
                        FastCarState fastCarState = JSON.parseObject(jsonObject.getString("user"), FastCarState.class);
                        String verfiy_status = fastCarState.getVerfiy_status();
                        String request_status = fastCarState.getRequest_status();
                        String request_id = fastCarState.getRequest_id();
                        List<MeetCar> pricelist = JSON.parseArray(jsonObject.getJSONArray("send_car_price").toString(), MeetCar.class);
                        String price1 = pricelist.get(0).getDesc();
                        String price2 = pricelist.get(1).getDesc();
                        String price3 = pricelist.get(2).getDesc();
                        if (!StringUtil.isEmpty(request_id) && request_id.compareTo("0") > 0) {
                            BJApplication.getPerferenceUtil().putPerString("request_id", request_id);
                            if (!request_status.equals("-1")) {
                                getDingchestatue(request_id);
                            }
                        }
                        BJApplication.getPerferenceUtil().putPerString("verfiy_status", verfiy_status);// 验证状态
                        BJApplication.getPerferenceUtil().putPerString("sendCarPrice1", price1);
                        BJApplication.getPerferenceUtil().putPerString("sendCarPrice2", price2);
                        BJApplication.getPerferenceUtil().putPerString("sendCarPrice3", price3);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
            }
        });
    }

    /**
     * 获取当前订车的状态
     */
    private void getDingchestatue(String request_id) {
        RequestParams req = new RequestParams();
        req.put("requestId", request_id);
        BJApplication.getHttpClientProcessor().get(MainA.this, Constants.INTER + "ScheduleCar/GetRenterRequest?", ParamsUtil.getSignParams("get", req), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") > 0) {
                        String request_status = object.getString("request_status");
                        BJApplication.getPerferenceUtil().putPerString("schedule_status", request_status);
                        if ("0".equals(request_status) || "3".equals(request_status) || "4".equals(request_status)) {
                            BJApplication.getPerferenceUtil().removePerKey("schedule_status");// 取消订车的时候移除
                            BJApplication.getPerferenceUtil().removePerKey("request_id");// 取消订车的时候移除
                        }
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void setNoHongdian() {
        MAINF_PERSION = 0;
        try {
            mainf.setPersionUnHonding();
            tab_message.setCompoundDrawables(null, hong_lay, null, null);
        } catch (Exception e) {

        }
    }

    // 返回键由 onKeyDown 处理
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2099) {
                toFache();
            } else if (requestCode == 2098) {// 快捷订车
                Intent intent = new Intent(this, FastMeetCarA.class);
                startActivity(intent);
                if (dialog != null)
                    dialog.dismiss();
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_allfragment);
        if (fragment instanceof OnFragmentResultListener) {
            OnFragmentResultListener listener = (OnFragmentResultListener) fragment;
            listener.OnFragmentResult(requestCode, resultCode, data);
        } else if (mainFragment instanceof OnFragmentResultListener) {
            if (data != null && data.getBooleanExtra("order", false)) {
                magager.beginTransaction().replace(R.id.main_allfragment, myFragments.get(2)).commitAllowingStateLoss();
            } else {
                OnFragmentResultListener listener = (OnFragmentResultListener) mainFragment;
                listener.OnFragmentResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private FragmentManager magager;
    ReceivePosition receiveBroadCast;
    private Timer gcTimer = null;
    boolean isExit = false;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_allfragment);
            if (mainFragment instanceof GoBackListener) {
                GoBackListener listener = (GoBackListener) mainFragment;
                if (listener.goBack())
                    return false;
            }
            if (!isExit) {
                isExit = true;
                ToastUtil.showBottomtoast(MainA.this, "再按一次退出程序");
                mHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                cleanRAM();
            }
        }
        return false;
    }

    private void refush() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_allfragment);
        if (fragment instanceof OnFragmentResultListener) {
            OnFragmentResultListener listener = (OnFragmentResultListener) fragment;
            listener.OnFragmentResult(1, 8, new Intent());
        } else if (mainFragment instanceof OnFragmentResultListener) {
            OnFragmentResultListener listener = (OnFragmentResultListener) mainFragment;
            listener.OnFragmentResult(1, 8, new Intent());
        }
    }

    private boolean isPush = false;

    public class ReceivePosition extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position", 0);
            BJApplication.getMYIntance().MianJiake = intent.getIntExtra("fromPage", 0);
            switch (position) {
                case INDEX_RECENT:
                    tab_recent.setChecked(true);
                    break;
                case INDEX_MESSAGE:
                    tab_message.setChecked(true);
                    break;
                case INDEX_ORDER:
                    tab_order.setChecked(true);
                    break;
                case INDEX_MYINFO:
                    tab_myinfo.setChecked(true);
                    break;
                case INDEX_HONGDIAN:
                    setHongdian();
                    break;
                case INDEX_SEARCH: {
                    isPush = true;
                    if (tab_recent.isChecked()) {
                        refush();
                    } else {
                        tab_recent.setChecked(true);
                    }
                }
                break;
                case INDEX_NOHONGDIAN:
                    setNoHongdian();
                    break;
                case INDEX_MYINFOREFUSH:
                    Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_allfragment);
                    if (mainFragment instanceof OnFragmentResultListener) {
                        OnFragmentResultListener listener = (OnFragmentResultListener) mainFragment;
                        listener.OnFragmentResult(1, 8, new Intent());
                    }

                    break;
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (v.getWindowToken() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        try {
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = { 0, 0};
                // 获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (null != gcTimer) {
            gcTimer.cancel();
        }
        unregisterReceiver(receiveBroadCast);
        ActivityManager.finishByActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*
     * 清除应用程序里得到缓存
     */
    private void cleanRAM() {
        new Thread() {
            public void run() {
                DataCleanManger.cleanInternalCache(MainA.this);
                DataCleanManger.cleanExternalCache(MainA.this);
                DataCleanManger.cleanFiles(MainA.this);
                DataCleanManger.cleanCustomCache(filePath);
                AbImageCache.clearBitmap();
                AbFileCache.removeAllFileFromCache();
                ActivityManager.AppExit(MainA.this);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative:
                dialog.dismiss();
                break;
            case R.id.Relative_chooseCar: {
                MobclickAgent.onEvent(MainA.this, "CLICK_ME_quickReserveCar");
                String perString = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
                switch (Integer.valueOf(perString)) {
                    case -1:
                        Intent intent = new Intent(this,
                                Qiangdan_timedesA.class);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case 1:
                    case 2:
                        // 跳访查单的界面(排队进行中)
                        Intent qiangcheIntent = new Intent(this, Qiangche_orderA.class);
                        startActivity(qiangcheIntent);
                        dialog.dismiss();
                        break;
                    default:
                        if (BJApplication.getMYIntance().isLogin) {
                            Intent meetCarIntent = new Intent(this, FastMeetCarA.class);
                            startActivity(meetCarIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(MainA.this, LoginA.class);
                            startActivityForResult(loginIntent, 2098);
                        }
                        dialog.dismiss();
                        break;
                }

            }
            break;
            case R.id.Relative_releaseCar: {
                MobclickAgent.onEvent(MainA.this, "CLICK_ME_selfChooseCar"); // 统计自主选车的点击次数
                Intent intent = new Intent(this, SearchDialogA.class);
                intent.putExtra("fromPage", true); // 判断是否从会和车的界面(快捷订车)进入
                startActivity(intent);
                dialog.dismiss();
                break;
            }
            case R.id.Btn_close:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 进入发布车辆界面
     */
    private void toFache() {
        CarInfo.isUpdata = false;
        BJApplication.publishCarParams.reset();
        Intent intent = new Intent(this, CarInfo.class);
        startActivity(intent);
        if (BJApplication.getMYIntance().MainFlag == 3) {
            setResult(RESULT_OK);
        }
        dialog.dismiss();
    }
}
