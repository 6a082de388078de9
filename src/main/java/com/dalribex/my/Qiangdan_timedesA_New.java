/*
 * Runs a car-rental screen that searches for cars, waits while owners answer a pending request,
 * then lets the user pick a returned car or watch the countdown on the chosen one. onCreate reads
 * the stored schedule_status and request_id preferences and the intent extras, then picks one of
 * three starting paths. The first is a delayed search (message 21 to DisplayRadar). The second
 * polls every five seconds through message 1 and getCarCount. The third is the selection view,
 * refreshed by messages 0 and 12 through httpGetMyRecommend. Timer tasks mostly post message codes
 * to the one Handler, which makes the view changes. The two preference keys are the state shared
 * across paths: responses write them, and cancellation, expiry or closing removes them.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.car.QiangdanListD;
import com.dalribex.adapter.ListDYueCheAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyGridView;
import com.dalribex.view.TranslateAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Qiangdan_timedesA_New extends BaseActivity {

	/**
	 * Grid adapter over mList, created in getRandomPic once the picture request answers.
	 */
	private Qiangdan_timedesD mAdapter;
	@IocView(id = R.id.recommandContent)
	private MyGridView mRecommandContent;
	@IocView(id = R.id.recommandLay)
	private RelativeLayout mRecommandLay;
	private RadioGroup mSortLay;
	/**
	 * Picture URLs from GetPics, appended in response order; getCarCount picks from them by
	 * mPosition to fill one grid cell per poll.
	 */
	private List<String> mList = new ArrayList<String>();
	/**
	 * Advanced by one in each message 9 before getCarCount runs. Starting at -2, the first poll
	 * asks the grid for child -1, gets null and changes no picture. The second poll fills cell 0,
	 * and from cell 10 on a random cell among the first nine is refilled.
	 */
	private int mPosition = -2;
	private RelativeLayout timering_lay;
	@IocView(id = R.id.run_car_view)
	private TranslateAnimationView runcarview;

	/**
	 * Cars from the most recent getCarCount response; once it is non-empty the page switches to
	 * car selection through message 0.
	 */
	private List<CarList> newList = new ArrayList<CarList>();

	@IocView(id = R.id.qiangdan_listview_footview)
	private TextView qiangdan_listview_footview;
	@IocView(id = R.id.tv_remain_time)
	private TextView tv_remain_time;

	@IocView(id = R.id.list_order)
	ListView mylist;

	@IocView(id = R.id.c_head)
	private RelativeLayout c_head;

	@IocView(id = R.id.sv_linear_main)
	private LinearLayout sv_linear_main;

	@IocView(id = R.id.shengyutime_txt)
	private TextView shengyutime_txt;

	@IocView(id = R.id.list_order_alreday)
	ListView list_order_alreday;
	@IocView(id = R.id.chedong_noresult_lay)
	private LinearLayout chedong_noresult_lay;
	/**
	 * Message 16 gives both adapters the same mycarlist: qiangche feeds mylist and this one feeds
	 * list_order_alreday, the list shown once a car is chosen.
	 */
	private ListDYueCheAdapter qiangcheAlready;
	@IocView(id = R.id.dingchecar)
	Button dingchecar;
	private ActivityDialog loadingDialog;
	private ActivityDialog cancelDialog;
	private View listviewHead;
	@IocView(id = R.id.jiake_noresult_title)
	TextView jiake_noresult_title;

	@IocView(id = R.id.time_remain_top)
	private LinearLayout time_remain_top;
	private QiangdanListD qiangche;
	/**
	 * Cars from httpGetMyRecommend. It stays the empty starting list until a refresh succeeds, so
	 * the button-text updates in getCarCount act only after that.
	 */
	private List<CarList> mycarlist = new ArrayList<CarList>();
	/**
	 * Five-second refresh timer of the selection phase; each tick posts message 12. It is
	 * cancelled in onPause, alert, goback and message 15, and replaced by each message 0.
	 */
	private Timer timeOrder;
	private static String msgs = " ";
	RelativeLayout timer_lay;
	@IocView(id = R.id.quxiao)
	Button quxiao;
	private LinearLayout listviewFoot;
	/**
	 * One-second countdown for the chosen car, started by startTimer; each tick posts message 18.
	 */
	private Timer timerMinus;

	/**
	 * Seconds left before automatic cancellation. Each server response overwrites it, and
	 * whichever countdown timer is running lowers it by one per second.
	 */
	private int time_diff_s = 0;
	/**
	 * Becomes true on the first successful httpGetMyRecommend, so the count animation in tored
	 * starts once rather than on every five-second refresh.
	 */
	private boolean statue = false;
	/**
	 * Page phase read by goBack, onResume, onPause and the cancel button. It is 0 while searching,
	 * 1 while waiting for owners (initData, message 17), and 2 while choosing or holding a car
	 * (initData, message 0).
	 */
	private int isRadar = 0;
	private String create_time = "";
	private String current_time = "";

	@IocView(id = R.id.c_head_title)
	TextView c_head_title;
	
	/**
	 * Count text from the last response; being static, it outlives this activity instance.
	 */
	private static String push_count = "";
	private static String tip1 = "";
	private static String tip2 = "";

	/**
	 * Running value of the count-up in tored, raised by a random step each second until it passes
	 * the target.
	 */
	private int pushcount_temp = 0;
	/**
	 * Target of the running count-up. Empty means no count-up is active, which tored checks before
	 * starting one; each path in tored that ends a count-up resets it to empty.
	 */
	private static String push_count_old = "";
	private LinearLayout c_headback_lay;

	@IocView(id = R.id.wait_order)
	LinearLayout wait_order;
	/**
	 * Five-second poll of the waiting phase, created by message 1; each tick may post message 9.
	 * It is set to null whenever cancelled, so later checks treat it as stopped.
	 */
	private Timer getCarCountTimer;
	/**
	 * Count-up timer of tored; cancelling it in finishTimer or goback also clears the count-up
	 * state.
	 */
	private Timer countTimer;

	private String lngX;
	private String latY;
	private String startDate;
	private String endDate;
	private String address;
	private String minimumPrice;
	private String maximumPrice;
	private String city;
	private String gearbox;
	private String province;
	private String sendType;
	private String sendPrice;
	private String page = "1";
	/**
	 * Exclusive upper bound of the random step added per second in tored, derived from the target
	 * count.
	 */
	private int indextime = 0;
	/**
	 * One-second countdown of the waiting phase, started by startAddProgress and stopped by
	 * startTimer when a car is chosen.
	 */
	private Timer timerMinus_wait;

	private TextView numberText1;
	private ImageView search_animation;
	private String no_replay_desc;

	/**
	 * In-memory copy of the stored request id. initData reads it from preferences, and
	 * httpGetMyRecommend refills it when empty.
	 */
	public String request_id = "";
	private String brandIds;
	private String list_desc = "";
	private String request_status;
	private String pagesize = "20";
	private int list_count = 0;
	/**
	 * Set when a search returns no cars, so the cancel button calls the cancel-all endpoint
	 * instead of cancelling the single stored request. Message 17 clears it.
	 */
	private boolean quxiaoall = false;
	/**
	 * Lets getCarCount post message 2 only on the first poll that finds the request still waiting,
	 * so the waiting UI and its timers start once.
	 */
	private boolean flag = true;
	/**
	 * Gate between the poll timer and getCarCount. A tick posts message 9 only while this is true
	 * and then sets it false; either response callback sets it back, so one poll request is
	 * outstanding at a time. With no stored request id, getCarCount sends nothing and the gate
	 * stays closed.
	 */
	private boolean netSwitch = true;
	/**
	 * True when the page reopens an existing request; tored then shows the final count at once
	 * instead of counting up.
	 */
	private boolean isSecond = false;
	private Random random = new Random();
	private boolean isObserver = true;
	/**
	 * Cleared once the car list has been capped to the screen; after that carMove no longer
	 * resizes it.
	 */
	private boolean isSetListviewHeight = true;
	private int isOrder = 0;// 0：综合 1：距离 2：价格

	/**
	 * Stops the poll, both countdowns and the count-up. Only the poll timer is set to null; the
	 * others stay as cancelled objects until a restart creates new Timers. The five-second refresh
	 * timer is left as it is here.
	 */
	public void finishTimer() {
		if (getCarCountTimer != null) {
			getCarCountTimer.cancel();
			getCarCountTimer = null;
		}
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		if (timerMinus_wait != null) {
			// The running-car animation belongs to the waiting countdown, so it is cleared
			// together with it.
			runcarview.clearAnimation();
			timerMinus_wait.cancel();
		}
		if (countTimer != null) {
			countTimer.cancel();
			push_count_old = "";
			pushcount_temp = 0;
		}
	}

	@Override
	public void goBack() {
		// Message 11 stops the search pulse animation before the page is left or the cancel
		// request is sent.
		handler.sendEmptyMessage(11);
		// The back layout being VISIBLE means the page can be left directly. Otherwise going
		// back cancels every pending request.
		if (c_headback_lay.getVisibility() == View.VISIBLE) {
			// While waiting or choosing, the FastMeetCarA activity is finished as well, so leaving
			// does not return to it.
			if (isRadar == 0) {

			} else {
				gomain();
			}
			finishTimer();
			ActivityManager.finishCurrent();
		} else {
			quxiaoyuyueall();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiangdan_timedes_new);
		// Message 10 is only queued, so startAnimation runs after onCreate returns, by which time
		// initView has found search_animation.
		handler.sendEmptyMessage(10);
		// initView must come before initData, because initData sets the visibility of header views
		// such as timering_lay and timer_lay that initView looks up.
		initView();
		initData();
		// Picture URLs load alongside the rest; the grid adapter is set only when this request
		// gets a network response.
		getRandomPic();
	}

	private void initView() {
		// The header is inflated without a parent and holds the sort bar, the waiting timer and
		// the count text, so these views are found in the header rather than in the activity
		// layout.
		listviewHead = LayoutInflater.from(context).inflate(
				R.layout.listview_head_qiangdan_timedes_new, null);
		mSortLay = (RadioGroup) listviewHead.findViewById(R.id.sortLay);
		timer_lay = (RelativeLayout) listviewHead.findViewById(R.id.timer_lay);
		search_animation = (ImageView) listviewHead
				.findViewById(R.id.search_animation);
		timering_lay = (RelativeLayout) listviewHead
				.findViewById(R.id.timering_lay);
		numberText1 = (TextView) listviewHead.findViewById(R.id.numberText);
		c_headback_lay = (LinearLayout) findViewById(R.id.c_headback_lay);
		c_headback_lay.setOnClickListener(myOnClickListener);
		// The header is added before setAdapter, which older Android releases require for ListView
		// headers.
		mylist.addHeaderView(listviewHead);
		qiangcheAlready = new ListDYueCheAdapter(context,
				BJApplication.getMYIntance().widthPixels);
		qiangche = new QiangdanListD(context);
		mylist.setAdapter(qiangche);
		list_order_alreday.setAdapter(qiangcheAlready);
		quxiao.setOnClickListener(myOnClickListener);
		dingchecar.setOnClickListener(myOnClickListener);
		// One-shot layout listener: once wait_order has a height, the empty-list footer gets a
		// third of the space left. Example: wait_order at 160 px gives bottomLinearlayout 160 + 40
		// = 200. With a 1920 px screen, a 150 px head and a 600 px list header, the footer gets
		// (1920 - 200 - 150 - 600) / 3 = 323 px.
		wait_order.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						wait_order.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						bottomLinearlayout = wait_order.getHeight();
						bottomLinearlayout += bottomLinearlayout / 4;
						qiangdan_listview_footview
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										(BJApplication.getMYIntance().heightPixels
												- bottomLinearlayout
												- c_head.getMeasuredHeight() - listviewHead
													.getMeasuredHeight()) / 3));
					}
				});
		timer_lay.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						timer_lay.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						middleRelativelayout = timer_lay.getHeight();
					}
				});
		// A sort change stores isOrder, which httpGetMyRecommend sends on its next refresh; the
		// call here re-polls through getCarCount.
		mSortLay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.sortAll:
					isOrder = 0;
					break;
				case R.id.sortDistance:
					isOrder = 1;
					break;
				case R.id.sortPrice:
					isOrder = 2;
					break;
				}
				getCarCount();
			}
		});

	}

	private void initData() {
		isRadar = 0;
		newList = new ArrayList<CarList>();
		// Two separate dialogs: loadingDialog covers the selection refresh and cancelDialog covers
		// the cancel requests.
		loadingDialog = Loading.transparentLoadingDialog(this);
		cancelDialog = Loading.transparentLoadingDialog(this);
		request_id = BJApplication.getPerferenceUtil().getPerString(
				"request_id", "");// 该参数使get到的
		String state = BJApplication.getPerferenceUtil().getPerString(
				"schedule_status", "");// 该参数使在上一个界面或者该界面超时设置的
		// Search filters come from the intent. Without extras they stay null, except page and
		// pagesize, which keep their defaults of 1 and 20.
		Bundle mycontent = this.getIntent().getExtras();
		if (mycontent != null) {
			lngX = mycontent.getString("lngX");// 该参数使在上一个界面设置的
			latY = mycontent.getString("latY");// 该参数使在上一个界面设置的
			startDate = mycontent.getString("startDate");// 该参数使在上一个界面设置的
			endDate = mycontent.getString("endDate");// 该参数使在上一个界面设置的
			minimumPrice = mycontent.getString("minimumPrice");// 该参数使在上一个界面设置的
			maximumPrice = mycontent.getString("maximumPrice");// 该参数使在上一个界面设置的
			city = mycontent.getString("city");// 该参数使在上一个界面设置的
			province = mycontent.getString("province");// 该参数使在上一个界面设置的
			gearbox = mycontent.getString("gearbox");// 该参数使在上一个界面设置的
			sendType = mycontent.getString("sendType");// 该参数使在上一个界面设置的
			sendPrice = mycontent.getString("sendPrice");// 该参数使在上一个界面设置的
			page = mycontent.getString("page");
			address = mycontent.getString("address");
			pagesize = mycontent.getString("pagesize");
			brandIds = mycontent.getString("brandIds");
			// An extras bundle lacking page or pagesize would overwrite the defaults with null, so
			// they are restored here.
			if (page == null) {
				page = "1";
			}
			if (pagesize == null) {
				pagesize = "20";
			}
		}
		// 1等待抢单--2已选车辆--3抢单取消 --0收车
		if ("-1".equals(state)) {// 等待抢单
			// -1 is what message 2 stores when waiting begins, so reopening the page resumes
			// polling through message 1 instead of searching again.
			isSecond = true;
			c_head_title.setText("等待车东抢单");
			c_headback_lay.setVisibility(View.VISIBLE);
			chedong_noresult_lay.setVisibility(View.GONE);
			loadDialog.show();
			handler.sendEmptyMessage(1);
			isRadar = 1;
		} else if ("1".equals(state)
				|| ("2".equals(state) && !TextUtils.isEmpty(request_id))) {
			// httpGetMyRecommend stores 1, and 2 is stored when a car is chosen; state 2 counts
			// only while a request id is still stored.
			isSecond = true;
			c_head_title.setText("选择车辆");
			if (timering_lay.getVisibility() == View.GONE) {
				timering_lay.setVisibility(View.VISIBLE);
			}
			c_headback_lay.setVisibility(View.VISIBLE);
			chedong_noresult_lay.setVisibility(View.GONE);
			// 已选车辆
			if ("2".equals(state)) {
				// Chosen car: hide the waiting area and run the one-second countdown for the
				// chosen car.
				wait_order.setVisibility(View.GONE);
				time_remain_top.setVisibility(View.VISIBLE);
				timer_lay.setVisibility(View.GONE);
				startTimer();
			} else {
				time_remain_top.setVisibility(View.GONE);
				timer_lay.setVisibility(View.VISIBLE);
				startAddProgress();// 时间滚动
			}
			// Phase 2 makes onResume, which follows onCreate, post message 0 and start the
			// five-second refresh.
			isRadar = 2;

		} else {
			// No saved request: search after a 3-second delay through message 21, while the
			// loading dialog and the pulse animation run.
			isSecond = false;
			loadDialog.show();
			c_head_title.setText("搜索车辆");
			isRadar = 0;
			Message msg = handler.obtainMessage();
			msg.what = 21;
			handler.sendMessageDelayed(msg, 3000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, which cancels the refresh timer in this phase; message 0 starts a
		// new one and dismisses loadingDialog.
		if (isRadar == 2) {
			loadingDialog.show();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Counts the waiting time down once per second. Example: time_diff_s at 125 is shown as 02:05,
	 * then 02:04, through message 20. When it reaches zero in the waiting phase, the poll stops,
	 * the stored request is cleared and message 3 shows the no-result view.
	 */
	public void startAddProgress() {
		if (timerMinus_wait != null) {
			timerMinus_wait.cancel();
		}
		timerMinus_wait = new Timer();
		timerMinus_wait.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (time_diff_s > 0) {
					time_diff_s -= 1;
					handler.sendEmptyMessage(20);
				} else {
					if (isRadar == 1) {
						if (getCarCountTimer != null) {
							getCarCountTimer.cancel();
							getCarCountTimer = null;
						}
						// With both keys cleared, initData starts a fresh search the next time the
						// page opens.
						BJApplication.getPerferenceUtil().removePerKey(
								"schedule_status");
						BJApplication.getPerferenceUtil().removePerKey(
								"request_id");
						handler.sendEmptyMessage(3);
						loadDialog.dismiss();
					}
				}
			}
		}, 0, 1000);
		// The car image runs across the full screen width while waiting.
		runcarview.startAnimation(0,
				BJApplication.getMYIntance().widthPixels,
				BJApplication.getMYIntance().widthPixels);// 跑动动画
	}

	/**
	 * Switches from the waiting countdown to the chosen-car countdown: the waiting timer and car
	 * animation stop, and any earlier chosen-car timer is replaced, so repeated calls leave a
	 * single countdown running.
	 */
	public void startTimer() {
		if (timerMinus_wait != null) {
			runcarview.clearAnimation();
			timerMinus_wait.cancel();
		}
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Stops changing at zero; no message is posted then, so the shown time stays at
				// its last value.
				if (time_diff_s > 0) {
					time_diff_s -= 1;
					handler.sendEmptyMessage(18);
				}
			}
		}, 0, 1000);
	}

	/**
	 * Cancels the single stored request. The keys are cleared only on a positive status, but every
	 * callback closes the page, including after a failed parse or a network failure.
	 */
	public void quxiaoyuyue() {
		// 预约未取消，请求网络取消，取消后关闭界面
		if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString(
				"request_id", ""))) {
			RequestParams req = new RequestParams();// 坑，所有的请求参数都放在requsetParams里面，不需要再写路径里面了
			req.put("requestId", BJApplication.getPerferenceUtil()
					.getPerString("request_id", ""));
			cancelDialog.show();
			BJApplication.getHttpClientProcessor().post(
					Qiangdan_timedesA_New.this,
					Constants.INTER + "ScheduleCar/RenterCancelRequset?",
					ParamsUtil.getSignParams("post", req),
					new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							if (cancelDialog.isShowing()) {
								cancelDialog.dismiss();
							}
							try {
								JSONObject demoJson = NBSJSONObjectInstrumentation
										.init(content);
								ParamsUtil.Sysout(demoJson);
								if (demoJson.getInt("status") > 0) {
									BJApplication.getPerferenceUtil()
											.removePerKey("schedule_status");
									BJApplication.getPerferenceUtil()
											.removePerKey("request_id");
								}
								ToastUtil.showBottomtoast(
										Qiangdan_timedesA_New.this,
										demoJson.getString("info"));
							} catch (Exception e) {
							}
							finishTimer();
							ActivityManager.finishCurrent();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							finishTimer();
							if (cancelDialog.isShowing()) {
								cancelDialog.dismiss();
							}
							ActivityManager.finishCurrent();
						}
					});
		} else {
			// 通知界面
			ToastUtil.showBottomtoast(Qiangdan_timedesA_New.this, "该预约已取消");
		}
	}

	/**
	 * Cancel-all variant, sent without a request id. It shows cancelDialog, clears the stored keys
	 * on a positive status, and closes the page in both callbacks.
	 */
	public void quxiaoyuyueall() {
		// 预约未取消，请求网络取消，取消后关闭界面
		cancelDialog.show();
		RequestParams req = new RequestParams();// 坑，所有的请求参数都放在requsetParams里面，不需要再写路径里面了
		BJApplication.getHttpClientProcessor().post(
				Qiangdan_timedesA_New.this,
				Constants.INTER + "ScheduleCar/RenterCancelAllRequest?",
				ParamsUtil.getSignParams("post", req),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (cancelDialog.isShowing()) {
							cancelDialog.dismiss();
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation
									.init(content);
							if (demoJson.getInt("status") > 0) {
								BJApplication.getPerferenceUtil()
										.removePerKey("schedule_status");
								BJApplication.getPerferenceUtil().removePerKey(
										"request_id");
							}
							ToastUtil.showBottomtoast(
									Qiangdan_timedesA_New.this,
									demoJson.getString("info"));
						} catch (Exception e) {
						}
						finishTimer();
						ActivityManager.finishCurrent();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						finishTimer();
						if (cancelDialog.isShowing()) {
							cancelDialog.dismiss();
						}
						ActivityManager.finishCurrent();
					}
				});
	}

	public void gomain() {
		ActivityManager.finishByActivityName(FastMeetCarA.class.getName());
		return;
	}

	/**
	 * Starts a new search with the filters from the intent. The answer decides the phase: a
	 * request id is saved when present, a positive status with cars moves to waiting through
	 * message 17, and no cars gives the no-result view.
	 */
	public void DisplayRadar() {
		RequestParams req = new RequestParams();// 坑，所有的请求参数都放在requsetParams里面，不需要再写路径里面了
		req.put("pagesize", pagesize);
		req.put("page", page);
		req.put("lngX", lngX);
		req.put("latY", latY);
		// The catch is empty, so a failure while encoding leaves the remaining of these three
		// parameters out of the request.
		try {
			req.put("startDate", URLEncoder.encode(startDate, "utf-8"));
			req.put("endDate", URLEncoder.encode(endDate, "utf-8"));
			req.put("address", URLEncoder.encode(address, "utf-8"));
		} catch (Exception e1) {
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
		BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "ScheduleCar/GetSearchList?",
						ParamsUtil.getSignParams("get", req),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (!ParamsUtil
										.isLoginByOtherActivityFinish(content,
												Qiangdan_timedesA_New.this)) {
									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										// Saved before the status check, so the error branch below
										// can still see a request id from this same response.
										if (object.has("request_id")) {
											BJApplication.getPerferenceUtil()
													.putPerString(
															"request_id",
															object.getString("request_id"));
										}
										if (object.getInt("status") > 0) {
											list_count = object
													.getInt("list_count");
											list_desc = object
													.getString("list_desc");
											// 未找到合适车辆：list_count==0
											// 已找到合适车辆，等待确认：list_count>0
											if (list_count == 0) {
												if (list_desc != null
														&& !list_desc
																.equals("")) {
												}
												// No cars found: mark the cancel button for
												// cancel-all and show the no-result view.
												quxiaoall = true;
												c_head_title.setText("搜索车辆");
												handler.sendEmptyMessage(3);
											} else if (list_count > 0) {
												// Cars are available: message 17 after 500 ms
												// switches to waiting and starts the poll.
												Message msg = handler
														.obtainMessage();
												msg.what = 17;
												handler.sendMessageDelayed(msg,
														500);
											}
										} else {
											// An error status with a stored request id still
											// enters waiting and passes the server info, which
											// message 17 shows as a toast. Without an id, the info
											// becomes the no-result title.
											if (!StringUtil
													.isEmpty(BJApplication
															.getPerferenceUtil()
															.getPerString(
																	"request_id",
																	""))) {
												Message msg = handler
														.obtainMessage();
												msg.what = 17;
												msg.obj = object.getString("info");
												handler.sendMessageDelayed(msg,
														500);
											} else {
												jiake_noresult_title
														.setText(object
																.getString("info"));
												c_head_title.setText("搜索车辆");
												handler.sendEmptyMessage(3);
											}
										}
									} catch (Exception e) {
									}
									loadDialog.dismiss();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// A network failure ends the search in the no-result view.
								loadDialog.dismiss();
								c_head_title.setText("搜索车辆");
								handler.sendEmptyMessage(3);
								ToastUtil.showBottomtoast(
										Qiangdan_timedesA_New.this,
										"宝亲!您的网络不给力哦");
							}
						});
	}

	public void tored(final TextView text, String string) {
		// Runs only while no count-up is active. Example: a target of 60 gives indextime 60 / 15 =
		// 4, so each second adds 0 to 3 until the running value passes 60. Then 60 is shown and
		// the task cancels itself. Targets 0, 1 and 11 to 29 give an index of 0 or 1 and are shown
		// at once.
		if (push_count_old.equals("")) {
			push_count_old = string;
			// 按总数分档计算每秒随机递增的上限，模拟数字逐步上涨
			int counttemp = SystemUtils.parseInt(push_count_old);
			if (counttemp <= 10) {
				indextime = counttemp / 1;
			} else if (counttemp <= 100) {
				indextime = counttemp / 15;
			} else if (counttemp <= 500) {
				indextime = counttemp / 20;
			} else if (counttemp <= 1000) {
				indextime = counttemp / 30;
			} else {
				indextime = counttemp / 35;
			}
			// On first entry to waiting the number counts up; a reopened request (isSecond) shows
			// the final number straight away.
			if (!isSecond) {
				countTimer = new Timer();
				countTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (indextime == 0 || indextime == 1) {
							Message msg = handler.obtainMessage();
							msg.what = 19;
							msg.obj = SystemUtils.parseInt(push_count_old);
							handler.sendMessage(msg);
							push_count_old = "";
							pushcount_temp = 0;
							// cancel() here is TimerTask.cancel, as in the branch below, so this
							// task stops while the countTimer object stays.
							cancel();
						} else {
							pushcount_temp += random.nextInt(indextime);
							if (pushcount_temp <= SystemUtils
									.parseInt(push_count_old)) {
								Message msg = handler.obtainMessage();
								msg.what = 19;
								msg.obj = pushcount_temp;
								handler.sendMessage(msg);
							} else {
								Message msg = handler.obtainMessage();
								msg.what = 19;
								msg.obj = SystemUtils.parseInt(push_count_old);
								handler.sendMessage(msg);
								push_count_old = "";
								pushcount_temp = 0;
								cancel();
							}
						}
					}
				}, 0, 1000);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 19;
				msg.obj = SystemUtils.parseInt(push_count_old);
				handler.sendMessage(msg);
				push_count_old = "";
				pushcount_temp = 0;
			}
		}
	}

	// 将显示数据转化成字符串
	private Spanned tochar(int descond) {
		// Example: 125 s gives minute 2 and second 5, padded to 02 and 05; 3725 s gives 62
		// minutes, which is neither padded nor capped.
		String minmue = descond / 60 + "";
		String second = descond % 60 + "";
		if (descond / 60 < 10) {
			minmue = "0" + minmue;
		}
		if (descond % 60 < 10) {
			second = "0" + second;
		}
		// Html.fromHtml colours the two numbers orange inside the fixed sentence.
		Spanned text = Html.fromHtml("还有<font color='#FB7617'>" + minmue
				+ "</font>分<font color='#FB7617'>" + second + "</font>秒后自动取消");
		return text;
	}

	/**
	 * Waiting-phase poll, run by message 9; it does nothing without a stored request id. A
	 * positive status stores the response fields, refreshes one grid picture and routes by
	 * request_status and the returned car list. Any other status stops the poll and shows the
	 * no-result view.
	 */
	public void getCarCount() {
		RequestParams req = new RequestParams();
		if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString(
				"request_id", ""))) {
			req.put("requestId", BJApplication.getPerferenceUtil()
					.getPerString("request_id", ""));
			BJApplication
					.getHttpClientProcessor()
					.get(this,
							Constants.INTER + "ScheduleCar/GetRenterRequest?",
							ParamsUtil.getSignParams("get", req),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									// Reopens the poll gate first, so the next timer tick can poll
									// even if parsing below throws.
									netSwitch = true;
									loadDialog.dismiss();
									boolean loginByOtherActivityFinish = ParamsUtil
											.isLoginByOtherActivityFinish(
													content,
													Qiangdan_timedesA_New.this);
									try {
										if (!loginByOtherActivityFinish) {
											JSONObject object = NBSJSONObjectInstrumentation
													.init(content);
											if (object.getInt("status") > 0) {
												push_count = object
														.getString("push_count");
												tip1 = object
														.getString("tip1");
												tip2 = object
														.getString("tip2");
												msgs = object.getString("msg");
												create_time = object
														.getString("create_time");
												current_time = object
														.getString("current_time");
												request_status = object
														.getString("request_status");
												time_diff_s = object
														.getInt("time_diff_s");
												int orderStatus = object
														.optInt("order_status");
												// org.json's getJSONArray throws when repaly is
												// missing or not an array; the catch then skips the
												// rest of this update.
												Object carlist = object
														.getJSONArray("repaly");
												newList = JSON
														.parseArray(
																carlist instanceof JSONArray ? ((JSONArray) carlist)
																		.toString()
																		: carlist
																				.toString(),
																CarList.class);

												View tempRoot;
												// mPosition picks the grid cell: up to 9 that cell
												// itself, beyond 9 a random one of cells 0 to 8. A
												// negative index finds no child, and the picture
												// step is skipped.
												if (mPosition <= 9) {
													tempRoot = mRecommandContent
															.getChildAt(mPosition);
												} else {
													tempRoot = mRecommandContent
															.getChildAt(random
																	.nextInt(9));
												}
												if (tempRoot != null) {
													ImageView tempView = (ImageView) tempRoot
															.findViewById(R.id.imageView);
													ImageDownloader mAbImageDownloader = new ImageDownloader(
															Qiangdan_timedesA_New.this);
													// Up to position 9 the image for that position is
													// used. Above 18 a random one of the first 18 is
													// used, and in between a random one below mPosition.
													// Random indexes stay below the size of mList, which
													// may hold fewer pictures.
													if (mPosition <= 9) {
														mAbImageDownloader
																.display(
																		tempView,
																		mList.get(mPosition));
													} else if (mPosition > 18) {
														mAbImageDownloader
																.display(
																		tempView,
																		mList.get(random
																				.nextInt(Math.min(18, mList.size()))));
													} else {
														mAbImageDownloader
																.display(
																		tempView,
																		mList.get(random
																				.nextInt(Math.min(mPosition, mList.size()))));
													}
													// alphaAnimation(2) fades the new picture in over 3
													// seconds.
													tempView.setAnimation(alphaAnimation(2));
												}

												if (object
														.has("no_replay_desc")) {
													no_replay_desc = object
															.getString("no_replay_desc");
												}
												// 1等待抢单--2已选车辆--3抢单取消
												// --0收车
												if ("0"
														.equals(request_status)) {
													// request_status 0 is checked before the car list,
													// so it ends polling through message 7 even when
													// cars came back.
													handler.sendEmptyMessage(7);
												} else if (newList.size() > 0) {
													// Cars arrived while waiting: hide the picture grid,
													// show sorting and move to selection through message
													// 0, which also stops this poll.
													mRecommandLay
															.setVisibility(View.GONE);
													mSortLay.setVisibility(View.VISIBLE);

													handler.sendEmptyMessage(0);
												} else {
													mRecommandLay
															.setVisibility(View.VISIBLE);
													mSortLay.setVisibility(View.GONE);
													if ("2"
															.equals(request_status)) {// 已选
														c_head_title
																.setText("已选车辆");
														mylist.setVisibility(View.GONE);
														list_order_alreday
																.setVisibility(View.VISIBLE);
														time_remain_top
																.setVisibility(View.VISIBLE);
														timer_lay
																.setVisibility(View.GONE);
														wait_order
																.setVisibility(View.GONE);
														if (mycarlist != null
																&& !mycarlist
																		.isEmpty()) {
															// The first car's button text in mycarlist depends
															// on whether order_status reaches 10100.
															if (orderStatus >= 10100) {
																mycarlist
																		.get(0)
																		.setButtoncontent(
																				"订单已提交");
															} else {
																mycarlist
																		.get(0)
																		.setButtoncontent(
																				"去确认订单并支付押金");
															}
														}
														// Persisting 2 makes initData reopen this page in
														// the chosen-car view.
														BJApplication
																.getPerferenceUtil()
																.putPerString(
																		"schedule_status",
																		"2");
														// Message 16 refreshes both adapters from mycarlist;
														// startTimer then replaces the waiting countdown
														// with the chosen-car countdown.
														handler.sendEmptyMessage(16);// 已选车辆
														startTimer();
													} else if ("3"
															.equals(request_status)) {
														handler.sendEmptyMessage(14);// 没有选择车辆，订车信息自动失效
													} else if ("4"
															.equals(request_status)) {
														handler.sendEmptyMessage(13);// 支付超时
													} else if ("0"
															.equals(request_status)) {
														handler.sendEmptyMessage(15);
													} else {
														// Still waiting: the waiting UI starts once, and
														// later polls only refresh the grid picture and the
														// stored fields.
														if (flag) {
															handler.sendEmptyMessage(2);
														}
														flag = false;
													}
												}
											} else {// 取消抢单
												if (getCarCountTimer != null) {
													getCarCountTimer.cancel();
													getCarCountTimer = null;
												}
												ToastUtil
														.showBottomtoast(
																Qiangdan_timedesA_New.this,
																object.getString("info"));
												handler.sendEmptyMessage(3);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									netSwitch = true;
								}
							});
		}
	}

	/**
	 * 获取我的推荐车辆
	 */
	private void httpGetMyRecommend() {
		// Selection-phase refresh, run by message 12 every five seconds; without a stored request
		// id it only dismisses loadingDialog. The request is handed to loadingDialog.setRequest
		// and carries the chosen sort in isOrder.
		if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString(
				"request_id", ""))) {
			RequestParams req = new RequestParams();
			if (TextUtils.isEmpty(request_id)) {
				request_id = BJApplication.getPerferenceUtil().getPerString(
						"request_id", "");
			}
			req.put("requestId", request_id);
			req.put("isOrder", isOrder);

			loadingDialog.setRequest(BJApplication
					.getHttpClientProcessor()
					.get(this,
							Constants.INTER + "ScheduleCar/GetRenterRequest?",
							ParamsUtil.getSignParams("get", req),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									if (!ParamsUtil
											.isLoginByOtherActivityFinish(
													content,
													Qiangdan_timedesA_New.this)) {
										try {
											JSONObject object = NBSJSONObjectInstrumentation
													.init(content);
											if (object.getInt("status") > 0) {
												if (object
														.has("request_id")) {
													BJApplication
															.getPerferenceUtil()
															.putPerString(
																	"request_id",
																	object.getString("request_id"));
												}
												if (object
														.has("no_replay_desc")) {
													no_replay_desc = object
															.getString("no_replay_desc");
												}
												Object carlist = object
														.getJSONArray("repaly");
												tip1 = object
														.getString("tip1");
												tip2 = object
														.getString("tip2");
												msgs = object.getString("msg");
												int orderStatus = object.optInt("order_status");
												push_count = object.getString("push_count");
												time_diff_s = object.getInt("time_diff_s");
												create_time = object.getString("create_time");
												current_time = object.getString("current_time");
												if (!statue) {
													statue = true;
													tored(numberText1,
															push_count);
												}
												mycarlist = JSON
														.parseArray(carlist instanceof JSONArray ? ((JSONArray) carlist)
																.toString()
																: carlist
																		.toString(),
																CarList.class);
												request_status = object
														.getString("request_status");
												// 1等待抢单--2已选车辆--3抢单取消
												// --0收车
												if ("2".equals(request_status)) {
													// Chosen car: switch to the chosen list, show the
													// grid when no cars came back, restart the countdown
													// from the fresh time_diff_s and persist status 2.
													c_head_title.setText("已选车辆");
													mylist.setVisibility(View.GONE);
													list_order_alreday
															.setVisibility(View.VISIBLE);
													time_remain_top
															.setVisibility(View.VISIBLE);
													timer_lay
															.setVisibility(View.GONE);
													wait_order
															.setVisibility(View.GONE);
													if (mycarlist != null
															&& !mycarlist
																	.isEmpty()) {
														mSortLay.setVisibility(View.VISIBLE);
														if (orderStatus >= 10100) {
															mycarlist
																	.get(0)
																	.setButtoncontent(
																			"订单已提交");
														} else {
															mycarlist
																	.get(0)
																	.setButtoncontent(
																			"去确认订单并支付押金");
														}
													} else {
														mRecommandLay
																.setVisibility(View.VISIBLE);
														mSortLay.setVisibility(View.GONE);
													}
													// Runs on each five-second refresh while a car is
													// chosen; startTimer replaces the previous
													// countdown, so one runs, resynced to the server's
													// time_diff_s.
													startTimer();
													BJApplication
															.getPerferenceUtil()
															.putPerString(
																	"schedule_status",
																	"2");
													handler.sendEmptyMessage(16);// 已选车辆
												}

												else if ("3"
														.equals(request_status)) {
													handler.sendEmptyMessage(14);// 没有选择车辆，订车信息自动失效
												} else if ("4"
														.equals(request_status)) {
													handler.sendEmptyMessage(13);// 支付超时
												} else if ("0"
														.equals(request_status)) {
													handler.sendEmptyMessage(15);
												} else {
													// Any other status is persisted as 1, which initData
													// reopens in the selection view.
													BJApplication
															.getPerferenceUtil()
															.putPerString(
																	"schedule_status",
																	"1");
													handler.sendEmptyMessage(16);
												}
											} else {
												// An error status only shows the server info; the
												// five-second refresh keeps running.
												ToastUtil
														.showBottomtoast(
																context,
																object.getString("info"));
											}
										} catch (Exception e) {
										}
										// Dismissed after the status handling; exceptions caught
										// above still reach this step.
										if (loadingDialog != null
												&& loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
									}

								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									if (loadingDialog != null
											&& loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
								}
							}));
		} else {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses loadingDialog, including the one onResume shows just
			// before message 0.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 0:// 有车辆，切换到选择车辆并定时刷新
				isRadar = 2;
				// Leaving the waiting phase: the poll stops before the selection refresh starts.
				if (getCarCountTimer != null) {
					getCarCountTimer.cancel();
					getCarCountTimer = null;
				}
				c_headback_lay.setVisibility(View.VISIBLE);
				chedong_noresult_lay.setVisibility(View.GONE);
				mylist.setVisibility(View.VISIBLE);
				c_head_title.setText("选择车辆");
				// Every message 0 (also sent from onResume) replaces timeOrder, so the old one is
				// cancelled first.
				if (timeOrder != null) {
					timeOrder.cancel();
				}
				timeOrder = new Timer();
				// Zero initial delay, so the first refresh (message 12) runs immediately.
				timeOrder.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(12);
					}
				}, 0, 5000);
				break;
			case 1:// 等待抢单
				if (timering_lay.getVisibility() == View.GONE) {
					timering_lay.setVisibility(View.VISIBLE);
				}
				// Starts polling at once; netSwitch keeps poll requests from overlapping.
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

			case 2:
				c_headback_lay.setVisibility(View.VISIBLE);
				wait_order.setVisibility(View.VISIBLE);
				chedong_noresult_lay.setVisibility(View.GONE);
				// Persisting -1 lets initData resume this waiting state when the page is reopened.
				BJApplication.getPerferenceUtil().putPerString(
						"schedule_status", "-1");
				tored(numberText1, push_count);
				if (ad != null && ad.isShowing()) {
					if (!ActivityManager
							.containByActivityName(Qiangdan_timedesA_New.this)) {
					} else {
						ad.dismiss();
					}
				}
				startAddProgress();// 开始通知标识，预约时间滚动
				break;
			case 3:
				runcarview.clearAnimation();
				// Final no-result view; it keeps the back layout visible, so goBack then leaves
				// the page directly.
				c_headback_lay.setVisibility(View.VISIBLE);
				quxiao.setVisibility(View.GONE);
				mylist.setVisibility(View.VISIBLE);
				qiangdan_listview_footview.setVisibility(View.GONE);
				list_order_alreday.setVisibility(View.GONE);
				wait_order.setVisibility(View.GONE);
				chedong_noresult_lay.setVisibility(View.VISIBLE);
				break;

			case 4:
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				ActivityManager.finishCurrent();
				break;
			case 5:
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				// Clears the stored request before opening FastMeetCarA again; this page is not
				// finished here.
				Intent intent5 = new Intent(Qiangdan_timedesA_New.this,
						FastMeetCarA.class);
				startActivity(intent5);
				break;
			case 7:
				if (getCarCountTimer != null) {
					getCarCountTimer.cancel();
					getCarCountTimer = null;
				}
				// Clears the stored request and shows the no-result view; back then leaves
				// directly.
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				c_headback_lay.setVisibility(View.VISIBLE);
				quxiao.setVisibility(View.GONE);
				chedong_noresult_lay.setVisibility(View.VISIBLE);
				wait_order.setVisibility(View.GONE);
				break;
			case 9:
				// The grid cell advances before each poll, so each poll targets the next picture
				// cell.
				mPosition += 1;
				getCarCount();
				break;
			case 10:
				startAnimation();
				break;
			case 11:
				stopAnimation();
				break;
			case 12:// 刷新推荐车辆
				httpGetMyRecommend();
				break;
			case 13:
				// The server text no_replay_desc takes precedence over the built-in message, here
				// and in message 14.
				if (!StringUtil.isEmpty(no_replay_desc)) {
					alert(no_replay_desc);
				} else {
					alert("您超过30分钟未进行支付，订单信息自动失效，注意下次请及时支付哦");
				}
				break;
			case 14:
				if (!StringUtil.isEmpty(no_replay_desc)) {
					alert(no_replay_desc);
				} else {
					alert("您超过30分钟未选择车辆，订车信息自动失效，注意下次发现有合适的车辆时，动作快一点哦");
				}
				break;
			case 15:
				// Opens FastMeetCarA, stops the refresh, clears the stored request and closes this
				// page.
				Intent intent = new Intent(Qiangdan_timedesA_New.this,FastMeetCarA.class);
				startActivity(intent);
				if (timeOrder != null) {
					timeOrder.cancel();
				}
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				ActivityManager.finishCurrent();
				break;
			case 16:// 刷新车辆列表
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				chedong_noresult_lay.setVisibility(View.GONE);
				// Both lists get the same data; carMove resizes the selection list only when there
				// are cars.
				qiangche.addData(mycarlist);
				qiangcheAlready.addData(mycarlist);
				if (mycarlist != null && !mycarlist.isEmpty()) {
					carMove();
					mSortLay.setVisibility(View.VISIBLE);
				}
				break;
			case 17:// DisplayRadar搜索完成，进入等待抢单
				if(msg.obj!=null){
					ToastUtil.showBottomtoast(Qiangdan_timedesA_New.this,
							String.valueOf(msg.obj));
				}
				c_head_title.setText("等待车东抢单");
				quxiaoall = false;
				isRadar = 1;
				handler.sendEmptyMessage(1);
				break;
			case 18:// 已选车辆的剩余时间
				shengyutime_txt.setText(tochar(time_diff_s));
				break;
			case 19:// 已经预约N次【系统自动递增】
				if (msg.obj != null) {
					numberText1.setText(msg.obj + "");
				}
				break;
			
			case 20:// 切换取消时间自动取消【等待抢单】
				tv_remain_time.setText(tochar(time_diff_s));
				break;
			case 21:// 首次进入自动搜素车辆
				DisplayRadar();
				break;
					
			}
		}
	};

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.c_headback_lay:
				goBack();
				break;
			case R.id.quxiao: {
				String title = "";
				String button1 = "";
				String button2 = "";
				// While choosing, confirming always cancels the single stored request.
				if (isRadar == 2) {
					ad = MyTools.showDialogue(Qiangdan_timedesA_New.this,
							"现在取消预约将会影响下一次车东抢单的积极性？", "确定", "再等等",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ad.dismiss();
									quxiaoyuyue();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ad.dismiss();
								}
							}, null, 0, true, true, false);
					break;
				}
				// Phases 0 and 1 differ only in prompt text; the confirm action below picks the
				// endpoint, and any other phase gets empty labels.
				if (isRadar == 0) {
					title = "确定要取消约车吗";
					button1 = "再等等";
					button2 = "确定";
				} else if (isRadar == 1) {
					title = "现在车东可能不在手机旁边,建议您在等一等";
					button1 = "再想想";
					button2 = "确定";
				}
				// Both dialog calls pass the confirm label ahead of the wait label, matching the
				// order of the two listeners.
				ad = MyTools.showDialogue(Qiangdan_timedesA_New.this, title,
						button2, button1, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								ad.dismiss();
								// A single cancel needs a stored id and a search that found cars;
								// otherwise cancel-all is sent.
								if (!StringUtil.isEmpty(BJApplication
										.getPerferenceUtil().getPerString(
												"request_id", ""))
										&& !quxiaoall) {
									quxiaoyuyue();
								} else {
									quxiaoyuyueall();
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								ad.dismiss();
							}
						}, null, 0, true, true, false);
				break;
			}
			case R.id.dingchecar:
				// Stops the timers and closes the page without cancelling the request.
				finishTimer();
				ActivityManager.finishCurrent();
				break;
			}
		}
	};

	public void alert(String string) {
		// Ends polling and refresh before showing a one-button dialog; acknowledging it clears the
		// stored request and closes the page through goback.
		if (getCarCountTimer != null) {
			getCarCountTimer.cancel();
			getCarCountTimer = null;
		}
		if (timeOrder != null) {
			timeOrder.cancel();
		}
		MyTools.showDanji_dialogue(this, string, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				goback();
			}
		}, "知道了");
	}

	public void goback() {
		// Stops the refresh, both countdowns and the count-up, then closes; in this flow alert has
		// already stopped the poll timer.
		if (timeOrder != null) {
			timeOrder.cancel();
		}
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		if (timerMinus_wait != null) {
			timerMinus_wait.cancel();
		}
		if (countTimer != null) {
			countTimer.cancel();
			push_count_old = "";
			pushcount_temp = 0;
		}
		ActivityManager.finishCurrent();
	}

	private void startAnimation() {
		// Grows from 1x to 4x around the view's centre; each cycle lasts 2 s, after a start offset
		// of 333 ms (integer 1000 / 3).
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 4.0F,
				1.0F, 4.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// An infinite repeat count loops the scale animation until stopAnimation clears it.
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(2000L);
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(false);
		animationSet.setFillBefore(true);
		animationSet.setStartOffset(1000 / 3);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		search_animation.setAnimation(animationSet);
		search_animation.startAnimation(animationSet);
	}

	private void stopAnimation() {
		search_animation.clearAnimation();
	}

	@Override
	protected void onPause() {
		// Only the selection refresh is cancelled here, and onResume starts it again through
		// message 0; the other timers keep running while paused.
		if (isRadar == 2) {
			if (timeOrder != null) {
				timeOrder.cancel();
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timers are cancelled so their tasks stop posting to the handler once the page is gone.
		finishTimer();
		stopAnimation();
	}

	private int bottomLinearlayout;
	private int middleRelativelayout;

	private synchronized void carMove() {
		// Sizes mylist to its content, then after the next layout caps it at screen height minus
		// the bottom area and head, less 10 px. Example: a 1920 px screen, bottomLinearlayout 200
		// and a 150 px head give a 1570 px threshold and a 1560 px list. Once capped, later calls
		// do nothing.
		if (isSetListviewHeight) {
			setListViewHeightBasedOnChildren(mylist);
			mylist.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mylist.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							// 判断是否超过屏幕，多余屏幕高度时，改变listview的高度
							if (mylist.getMeasuredHeight() >= BJApplication
									.getMYIntance().heightPixels
									- bottomLinearlayout
									- c_head.getMeasuredHeight()) {
								isSetListviewHeight = false;
								ViewGroup.LayoutParams params = mylist.getLayoutParams();
								params.height = (BJApplication.getMYIntance().heightPixels
										- bottomLinearlayout - c_head
										.getHeight()) - 10;
								mylist.setLayoutParams(params);
							}
						}
					});
		}
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Height = header + rows × (item height + divider). The adapter count includes the header,
		// so there are count - 1 rows. Example: a 600 px header, 200 px rows, a 2 px divider and
		// count 4 give 600 + 3 × 200 + 3 × 2 = 1206 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			if (listAdapter.getCount() >= 2) {
				// With at least one row, the empty-list footer is hidden.
				qiangdan_listview_footview.setVisibility(View.GONE);
			}
			if (listViewItemHeight == 0) {
				// The item height is measured once from position 1, the first row after the
				// header, and cached.
				View listItem = listAdapter.getView(1, null, listView);
				listItem.measure(0, 0);
				listViewItemHeight = listItem.getMeasuredHeight();
			}
			if (listAdapter.getCount() >= 2 && listViewDivideHeight == 0) {
				listViewDivideHeight = listView.getDividerHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = (listviewHead.getHeight() + listViewItemHeight
					* (listAdapter.getCount() - 1) + listViewDivideHeight
					* (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Cached by setListViewHeightBasedOnChildren, together with the divider height below; zero
	 * means not measured yet.
	 */
	private int listViewItemHeight;
	private int listViewDivideHeight;

	private AlphaAnimation alphaAnimation(int type) {
		// Type 1 fades out and any other value fades in, over 3 s, holding the final alpha.
		AlphaAnimation mAlphaAnimation;
		if (type == 1)
			mAlphaAnimation = new AlphaAnimation(1, 0);
		else
			mAlphaAnimation = new AlphaAnimation(0, 1);
		mAlphaAnimation.setDuration(3000);
		mAlphaAnimation.setFillAfter(true);
		return mAlphaAnimation;
	}

	private void getRandomPic() {
		// Loads picture URLs for the recommendation grid; the status must equal 1, or else the
		// info is shown as a toast. The adapter is set after the try block, so it is created even
		// on an error status or parse failure, holding whatever URLs were added. A network failure
		// sets no adapter.
		BJApplication
				.getHttpClientProcessor()
				.get(this, Constants.INTER + "ScheduleCar/GetPics?",
						ParamsUtil.getSignParams("get", new RequestParams()),
						new BaseCallback() {
							
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation
											.init(content);
									if (jsonObject.optInt("status") == 1) {
										JSONArray jsonArray = jsonObject
												.optJSONArray("piclist");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject itemJsonObject = jsonArray
													.getJSONObject(i);
											mList.add(itemJsonObject
													.optString("picture_url"));
										}
									} else {
										ToastUtil.showBottomtoast(Qiangdan_timedesA_New.this, jsonObject.optString("info"));
									}
								} catch (Exception e) {
								}
								mAdapter = new Qiangdan_timedesD(Qiangdan_timedesA_New.this, mList);
								mRecommandContent.setAdapter(mAdapter);
							}

							@Override
							public void onFailure(Throwable e, String data) {
							}
						});
	}
}
