/*
 * Drives the waiting screen shown after a renter submits a car search, from the radar animation to
 * either an order screen or a no-result screen. onCreate either calls DisplayRadar to send the
 * search or, when shared preferences hold schedule_status "-1", resumes waiting directly. When
 * waiting starts, handler message 1 starts a 5-second Timer that posts message 9, whose
 * getCarCount poll answers with message 0, 2, 3 or 7. Each handler case switches layouts. The
 * "schedule_status" and "request_id" preference keys carry the request across launches, and every
 * exit path goes through finishTimer so polling stops.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.widget.FormatTimerWidget;
import com.dalribex.widget.TimerWidget;
import android.volley.RequestParams;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Qiangdan_timedesA extends BaseActivity {

    /**
     * Header back area; goBack reads its visibility to decide whether back leaves the screen or
     * cancels all requests.
     */
    private LinearLayout c_headback_lay;

    // 接车----倒计时界面
    @IocView(id = R.id.confirm_time_formatTimer)
    FormatTimerWidget contentlayout;

    // 车东----提示
    @IocView(id = R.id.chedong)
    TextView chedong;

    private String chedong_t;

    // 消息----提醒
    @IocView(id = R.id.tongzhi)
    TextView tongzhi;

    private String tongzhi_t;

    // 取消预约
    @IocView(id = R.id.quxiao)
    Button quxiao;

    // 找车
    @IocView(id = R.id.dingchecar)
    Button dingchecar;

    // 接车----倒计时
    @IocView(id = R.id.times)
    TextView time;

    // 储存车辆信息
    private List<CarList> newList = null;

    private int i = 0;

    // 启动定时器时间
    private String create_time = "", current_time = "";

    public String request_id = "";

    private String request_status;

    private int time_diff_s;

    private String no_replay_desc;
    // 跳转语
    private static String msgs = " ", tip1 = "", tip2 = "";

    // 雷达界面
    private boolean isRadar;

    // 判断征车界面和无结果界面
    @IocView(id = R.id.liuchengolay1)
    private LinearLayout liuchenglay1;

    /**
     * Waiting layout with the countdown and tip texts, shown by the "-1" branch of onCreate and by
     * handler case 2.
     */
    @IocView(id = R.id.liuchengolay2)
    private LinearLayout liuchenglay2;

    /**
     * No-result layout, shown by handler cases 3 and 7 after hiding both flow layouts.
     */
    @IocView(id = R.id.jiake_noresult_lay)
    private LinearLayout jiake_noresult_lay;

    /**
     * Title of the no-result layout, filled from the server's list_desc or info text before case 3
     * is posted.
     */
    @IocView(id = R.id.jiake_noresult_title)
    TextView jiake_noresult_title;

    /**
     * Set to this in onCreate; used only to load the radar animation.
     */
    private Context context;

    // 网络请求变量
    // 经度
    private String lngX;

    // 纬度
    private String latY;

    // 出车时间
    private String startDate;

    // 还车时间
    private String endDate;

    // 价格下限
    private String minimumPrice;

    // 价格上限
    private String maximumPrice;

    // 市
    private String city;

    // 省
    private String province;

    // 变速箱
    private String gearbox;

    // 送车方式
    private String sendType;

    // 送车价格
    private String sendPrice;

    /**
     * Server text shown as the no-result title when the search returns zero cars; an empty or null
     * value leaves the layout's own title.
     */
    private String list_desc = "";
    /**
     * Passed through unchanged from the intent extras to the search request, like the other search
     * fields.
     */
    private String brandIds;

    // 车辆数量
    private int list_count = 0;

    // 判断取消所有预约还是取消一个预约
    private boolean quxiaoall = false;

    /**
     * Lets getCarCount post message 2 only on the first empty poll, so later empty polls do not
     * rebuild the waiting layout.
     */
    private boolean flag = true;

    /**
     * Paging values and the address, all read from the extras and sent by DisplayRadar; address is
     * URL-encoded, the other two are not.
     */
    private String page, pagesize, address;

    /**
     * 加载窗口
     */
    private ActivityDialog loadingDialog;

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Cancels polling before the activity goes away, so the Timer thread stops posting message 9
     * to a handler whose views are gone.
     */
    @Override
    protected void onDestroy() {
        if (getCarCountTimer != null) {
            getCarCountTimer.cancel();
            getCarCountTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Polling timer created by handler case 1; null means no polling is active, and every cancel
     * path resets it to null.
     */
    private Timer getCarCountTimer;

    /**
     * Common exit: stops polling first, then closes the current activity through ActivityManager.
     * Both cancel requests end here whatever their outcome.
     */
    public void finishTimer() {
        if (getCarCountTimer != null) {
            getCarCountTimer.cancel();
            getCarCountTimer = null;
        }
        ActivityManager.finishCurrent();// 结束当前的Activity
    }

    /**
     * With the header visible, back leaves the screen. Once the countdown has started (isRadar
     * false), it also closes FastMeetCarA via gomain. With the header not visible, back instead
     * sends the cancel-all request, whose callbacks then call finishTimer. Every branch in this
     * file only sets the header to VISIBLE, so the hidden state can only be the layout's initial
     * one.
     */
    @Override
    public void goBack() {

        if (c_headback_lay.getVisibility() == View.VISIBLE) {
            if (!isRadar) {
                gomain();
            }
            finishTimer();

        } else {
            quxiaoyuyueall();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiangdan_timedes);

        c_headback_lay = (LinearLayout) findViewById(R.id.c_headback_lay);
        c_headback_lay.setOnClickListener(myOnClickListener);

        // True while the radar search is showing; handler case 2 clears it once the countdown has
        // started, and the cancel dialog and back/find-car buttons read it.
        isRadar = true;
        this.context = this;
        newList = new ArrayList<CarList>();
        // Stored by handler case 2 as "-1" when a request is waiting for replies, and removed when
        // the request ends or is cancelled.
        String state = BJApplication.getPerferenceUtil().getPerString("schedule_status", null);
        loadingDialog = Loading.transparentLoadingDialog(this);

        ImageView loadingImg = (ImageView) findViewById(R.id.loadingImg);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        loadingImg.startAnimation(animation);

        // If there are no extras, every search field stays null. In DisplayRadar,
        // URLEncoder.encode(null) then throws, and the empty catch skips the remaining encoded
        // parameters.
        Bundle mycontent = getIntent().getExtras();
        if (mycontent != null) {

            lngX = mycontent.getString("lngX");
            latY = mycontent.getString("latY");
            startDate = mycontent.getString("startDate");
            endDate = mycontent.getString("endDate");
            minimumPrice = mycontent.getString("minimumPrice");
            maximumPrice = mycontent.getString("maximumPrice");
            city = mycontent.getString("city");
            province = mycontent.getString("province");
            gearbox = mycontent.getString("gearbox");
            sendType = mycontent.getString("sendType");
            sendPrice = mycontent.getString("sendPrice");
            page = mycontent.getString("page");
            address = mycontent.getString("address");
            pagesize = mycontent.getString("pagesize");
            brandIds = mycontent.getString("brandIds");

        }
        // Resume path: a request is already waiting, so no search is sent. The countdown is
        // started for 30 minutes from now, e.g. opened at 10:00:00 it targets 10:30:00, with the
        // current time passed as the start reference. Its finish listener does nothing, so only
        // polling can end this state.
        if ("-1".equals(state)) {
            Date date = new Date();

            contentlayout.startTimer(DateUtil.getStringByOffset(date, "yyyy-MM-dd HH:mm:ss", Calendar.MINUTE, +30),
                    false, 2, date.getTime(), new TimerWidget.OnfinishListener() {

                @Override
                public void actionFinished() {


                }
            });

            // Goes straight to the waiting layout, skipping the radar.
            c_headback_lay.setVisibility(View.VISIBLE);
            liuchenglay1.setVisibility(View.GONE);
            liuchenglay2.setVisibility(View.VISIBLE);

            // msgs, tip1 and tip2 are static, so they show the texts from the last successful poll
            // in this process; before any poll they are " " and "", which tored sets as plain
            // text.
            tored(chedong, msgs);
            tored(tongzhi, tip1);
            tored(time, tip2);
            // Stays up until the first successful poll response dismisses it in getCarCount.
            loadDialog.show();
            // Message 1 starts the polling timer.
            handler.sendEmptyMessage(1);

        } else {

            // Fresh search: DisplayRadar posts 1 or 3 depending on the reply.
            DisplayRadar();

        }

        quxiao.setOnClickListener(myOnClickListener);
        dingchecar.setOnClickListener(myOnClickListener);

    }

    /**
     * Created while the activity is being built on the main thread, so every case runs on the UI
     * thread. The Timer thread and the network callbacks only post message codes here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replies arrived: opens the order screen with the stored request_id and the
                // parsed reply list, then ends polling and this screen. The Serializable cast
                // relies on the runtime type of newList.
                case 0:
                    Intent intent = new Intent(Qiangdan_timedesA.this, Qiangche_orderA.class);

                    chedong.setText(chedong_t);
                    intent.putExtra("fromPage", true);
                    intent.putExtra("request_id", BJApplication.getPerferenceUtil().getPerString("request_id", ""));
                    intent.putExtra("car_addlist", (Serializable) newList);
                    startActivity(intent);
                    finishTimer();
                    break;
                case 1:
                    // First tick at once, then every 5000 ms. A tick posts 9 only when netSwitch
                    // is true and clears it; the getCarCount callbacks set it back. This keeps one
                    // poll in flight at a time: with a 12-second response, the ticks at 5 s and 10
                    // s post nothing and the next poll starts at 15 s. If getCarCount sends
                    // nothing because request_id is empty, netSwitch stays false and later ticks
                    // post nothing.
                    getCarCountTimer = new Timer();
                    getCarCountTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (netSwitch) {
                                netSwitch = false;
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }, 0, 5000);
                    break;
                case 9:
                    getCarCount();
                    break;
                // First empty poll: switches to the waiting layout and marks the request as
                // waiting, so a later launch resumes through the "-1" branch of onCreate.
                case 2:
                    c_headback_lay.setVisibility(View.VISIBLE);
                    liuchenglay1.setVisibility(View.GONE);
                    liuchenglay2.setVisibility(View.VISIBLE);
                    jiake_noresult_lay.setVisibility(View.GONE);
                    // 将观察到是否派车页面标志位设置为还在地图页面
                    BJApplication.getPerferenceUtil().putPerString("schedule_status", "-1");

                    tored(chedong, msgs);
                    tored(tongzhi, tip1);
                    tored(time, tip2);

                    // Runs once, because isRadar is cleared below. The offset of 0 hours only
                    // reformats create_time as the countdown value, and the server's current_time
                    // is passed as the reference time, so the countdown follows server time rather
                    // than the device clock.
                    if (isRadar) {
                        if (ad != null && ad.isShowing()) {
                            ad.dismiss();
                        } // .. 雷达显示中，继续从create_time开始倒计时
                        String timerStartDate = DateUtil.getStringByOffset(create_time, "yyyy-MM-dd HH:mm:ss",
                                Calendar.HOUR_OF_DAY, 0);
                        // 启动定时器
                        contentlayout.startTimer(timerStartDate, false, 2, DateUtil.getDateByFormat(current_time,
                                                                                                  "yyyy-MM-dd HH:mm:ss").getTime(), new TimerWidget.OnfinishListener() {
                            // Countdown ended without replies: stop polling, forget the request in
                            // preferences, and show the no-result layout.
                            @Override
                            public void actionFinished() {
                                // 关闭轮询定时器
                                if (getCarCountTimer != null) {
                                    getCarCountTimer.cancel();
                                    getCarCountTimer = null;
                                }
                                // 清除SharePreference标志位
                                BJApplication.getPerferenceUtil().removePerKey("schedule_status");

                                BJApplication.getPerferenceUtil().removePerKey("request_id");
                                // 提示界面
                               handler.sendEmptyMessage(3);
                                loadDialog.dismiss();
                            }
                        });
                        isRadar = false;
                    }
                    break;

                // No-result state: the cancel button is hidden; unlike case 7, this case does not
                // stop polling or clear preferences itself.
                case 3:
                    c_headback_lay.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);

                    jiake_noresult_lay.setVisibility(View.VISIBLE);

                    liuchenglay1.setVisibility(View.GONE);
                    liuchenglay2.setVisibility(View.GONE);
                    break;
                case 4:// 取消所有预约
                    BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                    ActivityManager.finishCurrent();
                    break;
                case 5:// 取消一个预约
                    BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                    BJApplication.getPerferenceUtil().removePerKey("request_id");
                    Intent intent5 = new Intent();
                    intent5.setClass(Qiangdan_timedesA.this, FastMeetCarA.class);
                    startActivity(intent5);
                    break;
                // Posted when a poll reports request_status "0": the same layout as case 3, plus
                // stopping polling and clearing both preference keys.
                case 7:// 预约超时
                    if (getCarCountTimer != null) {
                        getCarCountTimer.cancel();
                        getCarCountTimer = null;
                    }
                    BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                    BJApplication.getPerferenceUtil().removePerKey("request_id");
                    c_headback_lay.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.GONE);

                    jiake_noresult_lay.setVisibility(View.VISIBLE);

                    liuchenglay1.setVisibility(View.GONE);
                    liuchenglay2.setVisibility(View.GONE);

                    break;
            }
        }
    };
  /**
   * Gate between the polling timer and getCarCount; see case 1.
   */
  private  boolean netSwitch=true;
    /**
     * Shared by the header, the cancel button and the find-car button, dispatched by view id.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.c_headback_lay:
                    goBack();
                    break;
                case R.id.quxiao:
                    String msg = "", overBtn = "", canBtn = "";
                    // Only the dialog wording depends on the state; the confirm action is the same
                    // in both.
                    if (isRadar) {
                        msg = "确定要取消约车吗";
                        overBtn = "再等等";
                        canBtn = "确定";
                    } else {
                        msg = "现在车东可能不在手机旁边,建议您在等一等";
                        overBtn = "再想想";
                        canBtn = "确定";
                    }
                    // Confirm cancels all requests when no request_id is stored or the last search
                    // returned zero cars (quxiaoall), and otherwise cancels just the stored
                    // request.
                    ad = MyTools.showDialogue(Qiangdan_timedesA.this, msg, canBtn, overBtn,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ad.dismiss();
                                    if (StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("request_id",
                                                                                                         "")) || quxiaoall) {
                                        quxiaoyuyueall();
                                    } else {
                                        quxiaoyuyue();
                                    }
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ad.dismiss();

                                }
                            }, null, 0, true, true, false);
                    ad.show();

                    break;
                // After the countdown has started, first closes any FastMeetCarA instance through
                // gomain, then opens a new one and ends this screen with polling stopped.
                case R.id.dingchecar:
                    if (!isRadar) {
                        gomain();
                    }
                    Intent intent2 = new Intent();
                    intent2.setClass(Qiangdan_timedesA.this, FastMeetCarA.class);
                    startActivity(intent2);
                    finishTimer();
                    break;
            }
        }
    };

    /**
     * 取消预约
     */
    public void quxiaoyuyue() {

        // Needs a stored request_id; without one it only shows a toast and the screen stays open.
        if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("request_id", ""))) {
            RequestParams req = new RequestParams();
            req.put("requestId", BJApplication.getPerferenceUtil().getPerString("request_id", ""));
            loadingDialog.show();
            // On status > 0, both preference keys are removed; otherwise the server's info text is
            // shown. A parse error is swallowed, and finishTimer runs in every case, so the screen
            // closes on success, refusal, bad JSON and network failure alike.
            loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                                                                                       Constants.INTER
                                                                                       + "ScheduleCar/RenterCancelRequset?",
                                                                                       ParamsUtil.getSignParams(
                                                                                               "post",
                                                                                               req),
                                                                                       new BaseCallback() {
                                                                                           @Override
                                                                                           public void onSuccess(
                                                                                                   String content) {
                                                                                               if (loadingDialog.isShowing()) {
                                                                                                   loadingDialog.dismiss();
                                                                                               }
                                                                                               try {
                                                                                                   JSONObject demoJson = new JSONObject(
                                                                                                           content);
                                                                                                   ParamsUtil.Sysout(
                                                                                                           demoJson);
                                                                                                   if (demoJson.getInt(
                                                                                                           "status") > 0) {
                                                                                                       BJApplication.getPerferenceUtil().removePerKey(
                                                                                                               "schedule_status");
                                                                                                       BJApplication.getPerferenceUtil().removePerKey(
                                                                                                               "request_id");
                                                                                                   } else {
                                                                                                       ToastUtil.showBottomtoast(
                                                                                                               Qiangdan_timedesA.this,
                                                                                                               demoJson
                                                                                                                       .getString(
                                                                                                                               "info"));
                                                                                                   }
                                                                                               } catch (Exception e) {

                                                                                               }
                                                                                               finishTimer();

                                                                                           }

                                                                                           @Override
                                                                                           public void onFailure(
                                                                                                   Throwable error,
                                                                                                   String content) {
                                                                                               finishTimer();
                                                                                               if (loadingDialog.isShowing()) {
                                                                                                   loadingDialog.dismiss();
                                                                                               }
                                                                                           }
                                                                                       }

                                                                                               )
            );
        } else {
            ToastUtil.showBottomtoast(this, "该预约已取消");
        }

    }

    /**
     * 取消所有预约
     */
    public void quxiaoyuyueall() {
        // Sends an empty parameter set through ParamsUtil.getSignParams, so the request carries
        // only what that method adds. The outcome handling matches quxiaoyuyue, including closing
        // the screen in every case.
        loadingDialog.show();
        RequestParams req = new RequestParams();
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                                                                                   Constants.INTER
                                                                                   + "ScheduleCar/RenterCancelAllRequest?",
                                                                                   ParamsUtil.getSignParams("post",
                                                                                                            req),
                                                                                   new BaseCallback() {
                                                                                       @Override
                                                                                       public void onSuccess(
                                                                                               String content) {
                                                                                           if (loadingDialog.isShowing()) {
                                                                                               loadingDialog.dismiss();
                                                                                           }
                                                                                           try {
                                                                                               JSONObject demoJson = new JSONObject(
                                                                                                       content);
                                                                                               if (demoJson.getInt(
                                                                                                       "status") > 0) {
                                                                                                   BJApplication.getPerferenceUtil().removePerKey(
                                                                                                           "schedule_status");
                                                                                                   BJApplication.getPerferenceUtil().removePerKey(
                                                                                                           "request_id");
                                                                                               } else {
                                                                                                   ToastUtil.showBottomtoast(
                                                                                                           Qiangdan_timedesA.this,
                                                                                                           demoJson
                                                                                                                   .getString(
                                                                                                                           "info"));
                                                                                               }
                                                                                           } catch (Exception e) {

                                                                                           }
                                                                                           finishTimer();
                                                                                       }

                                                                                       @Override
                                                                                       public void onFailure(
                                                                                               Throwable error,
                                                                                               String content) {
                                                                                           finishTimer();
                                                                                           if (loadingDialog.isShowing()) {
                                                                                               loadingDialog.dismiss();
                                                                                           }

                                                                                       }
                                                                                   }));

    }

    /**
     * 直接返回首页
     */
    public void gomain() {

        // Closes FastMeetCarA by class name without opening anything new.
        ActivityManager.finishByActivityName(FastMeetCarA.class.getName());

    }

    /**
     * 显示雷达界面
     */
    public void DisplayRadar() {

        // Builds the search query from the intent extras plus the user's login flag, logs the full
        // URL, and sends a signed GET.
        RequestParams req = new RequestParams();
        req.put("pagesize", pagesize);
        req.put("page", page);
        req.put("lngX", lngX);
        req.put("latY", latY);
        try {
            req.put("startDate", URLEncoder.encode(startDate, "utf-8"));
            req.put("endDate", URLEncoder.encode(endDate, "utf-8"));
            req.put("address", URLEncoder.encode(address, "utf-8"));
        } catch (Exception e) {
        }
        req.put("minimumPrice", minimumPrice);
        req.put("maximumPrice", maximumPrice);
        req.put("city", city);
        req.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        req.put("province", province);
        req.put("gearbox", gearbox);
        req.put("sendType", sendType);
        req.put("sendPrice", sendPrice);
        req.put("brandIds", brandIds);
        ParamsUtil.Sysout(Constants.INTER + "ScheduleCar/GetSearchList?" + ParamsUtil.getParams(req));
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ScheduleCar/GetSearchList?",
                                                   ParamsUtil.getSignParams("get", req), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // When ParamsUtil.isLoginByOtherActivityFinish returns true, the response
                        // is ignored.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, Qiangdan_timedesA.this)) {
                            try {
                                JSONObject object = new JSONObject(content);
                                // request_id is stored before the status check, so even a failing
                                // response that carries one lets the else branch below keep
                                // polling it.
                                if (object.has("request_id")) {
                                    BJApplication.getPerferenceUtil()
                                            .putPerString("request_id", object.getString("request_id"));
                                }
                                if (object.getInt("status") > 0) {
                                    list_count = object.getInt("list_count");
                                    list_desc = object.getString("list_desc");
                                    // A count of 0 shows the no-result layout and marks cancel as
                                    // cancel-all. A count above 0 starts polling. A negative count
                                    // posts nothing, leaving the radar on screen.
                                    if (list_count == 0) {
                                        if (list_desc != null && !list_desc.equals(""))
                                            jiake_noresult_title.setText(list_desc);
                                        quxiaoall = true;
                                        // 显示无结果界面
                                        handler.sendEmptyMessage(3);
                                    } else if (list_count > 0) {
                                        quxiaoall = false;
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    // Failure with a known request: show the message but keep
                                    // polling. Failure without one: show the message as the
                                    // no-result title.
                                    if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil()
                                                                  .getPerString("request_id", ""))) {
                                        ToastUtil.showBottomtoast(Qiangdan_timedesA.this, object.getString("info"));
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        jiake_noresult_title.setText(object.getString("info"));

                                        handler.sendEmptyMessage(3);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Network failure goes straight to the no-result layout.
                        handler.sendEmptyMessage(3);
                        ToastUtil.showBottomtoast(Qiangdan_timedesA.this, "网络访问失败");
                    }
                });
    }

    /**
     * 设置textview不同颜色
     *
     * @param text
     * @param content
     */
    public void tored(TextView text, String content) {
        // Colours the first {...} part orange and drops the braces. For example, "Found {3} cars"
        // becomes "Found " + orange "3" + " cars". The whole string is parsed as HTML. A lone "{"
        // falls to the plain branch because of the length check, and content must contain a "}"
        // after its first "{", or substring throws.
        if (content.length() > 1 && content.contains("{")) {
            text.setText(Html.fromHtml(content.substring(0, content.indexOf("{")) + "<font color='#F08519'>"
                                                                               + content.substring(
                    content.indexOf("{") + 1, content.indexOf("}")) + "</font>" + content
                                               .substring(content.indexOf("}") + 1, content.length())));
        } else {
            text.setText(content);
        }
    }

    /**
     * 获取生成车辆数
     */
    public void getCarCount() {

        // Does nothing when no request_id is stored; see case 1 for what that means for polling.
        final RequestParams req = new RequestParams();
        if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("request_id", ""))) {
            req.put("requestId", BJApplication.getPerferenceUtil().getPerString("request_id", ""));
            ParamsUtil.Sysout(Constants.INTER + "ScheduleCar/GetRenterRequest?" + ParamsUtil.getSignParams("get", req));
            BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ScheduleCar/GetRenterRequest?",
                                                       ParamsUtil.getSignParams("get", req), new BaseCallback() {
                        @Override
                        public void onSuccess(String content) {
                            // Reopens the gate before parsing, so the next tick can poll even if
                            // this response fails to parse.
                            netSwitch=true;
                            // Closes the dialog shown by the resume path in onCreate.
                            loadDialog.dismiss();
                            if (!ParamsUtil.isLoginByOtherActivityFinish(content, Qiangdan_timedesA.this)) {
                                try {
                                    JSONObject object = new JSONObject(content);
                                    if (object.getInt("status") > 0) {
                                        ParamsUtil.Sysout(object);
                                        // The value is discarded, but a missing push_count key
                                        // still throws and skips the rest of the parsing through
                                        // the empty catch.
                                        object.getInt("push_count");
                                        tip1 = object.getString("tip1");

                                        tip2 = object.getString("tip2");

                                        msgs = object.getString("msg");
                                        create_time = object.getString("create_time");
                                        current_time = object.getString("current_time");
                                        request_status = object.getString("request_status");
                                        time_diff_s = object.getInt("time_diff_s");
                                        // Reply list under the "repaly" key, parsed into CarList
                                        // objects; a non-empty list leads to message 0.
                                        JSONArray array = object.getJSONArray("repaly");
                                        newList = JSON.parseArray(array.toString(), CarList.class);

                                        if (object.has("no_replay_desc")) {
                                            no_replay_desc = object.getString("no_replay_desc");
                                        }

                                        // Status "0" ends the request (case 7); any other status
                                        // with replies opens the order screen; with no replies,
                                        // only the first poll posts message 2.
                                        if ("0".equals(request_status)) {
                                            handler.sendEmptyMessage(7);
                                        } else {
                                            if (newList.size() > 0) {
                                                handler.sendEmptyMessage(0);
                                            } else {
                                                if (flag) {
                                                    handler.sendEmptyMessage(2);

                                                }
                                                flag = false;
                                            }
                                        }

                                    } else {
                                        // Server refusal: stop polling, show its info text, and
                                        // switch to the no-result layout.
                                        if (getCarCountTimer != null) {
                                            getCarCountTimer.cancel();
                                            getCarCountTimer = null;
                                        }

                                        ToastUtil.showBottomtoast(Qiangdan_timedesA.this, object.getString("info"));
                                        handler.sendEmptyMessage(3);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Only reopens the gate, so a failed poll is retried on the next
                            // 5-second tick.
                            netSwitch=true;

                        }
                    });
        }

    }

}
