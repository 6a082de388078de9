/*
 * Collects car-rental search conditions: pickup place, pickup and return time, gearbox, brand, a
 * daily price range and a delivery option. It then either opens the car list in MainA or, when the
 * notice checkbox is on, submits a quick booking request. The location comes from the
 * application's cached fix or from a fresh AMap lookup through activate and onLocationChanged, and
 * run() acts as the lookup timeout. Times, brand and address come back from picker screens through
 * onActivityResult. Booking runs onClick(start_meet), then the isSuccess status fetched in
 * onResume, then checkTime, timeChecked and enterPage. The delivery buttons slide under the flags
 * togo, toleft, isChoose and isAnimal.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.FastCarState;
import com.dalribex.model.PublishListLetter;
import com.dalribex.my.AddAuthenticationActivity;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.order.RentCalendarA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.SeekBarPressure;
import com.dalribex.view.TimeDayView;
import com.dalribex.view.TranceAnimation;
import com.dalribex.view.calendar.StyleAnimation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Is also the Runnable posted by activate as the location timeout, and the AMap listener for
 * location fixes.
 */
public class FastMeetCarA extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, Runnable {
	/**
	 * Two delivery-button sets. The userCar1, eastCarp1, cost11 and cost21 selection decides
	 * sendType and sendPrice in timeChecked. Btn_userCar, Btn_eastCar, Btn_cost1 and Btn_cost2
	 * form the set whose prices shrinkAnimation swaps.
	 */
	private Button Btn_userCar1, Btn_eastCar1, Btn_userCar, Btn_eastCar, Btn_cost1, Btn_cost2, Btn_cost11, Btn_cost21,
			Btn_eastCarp1, Btn_eastCar1s, Btn_eastCar1_s;

	private LinearLayout Lay_userCar1, Lay_eastCar1, Lay_cost11, Lay_cost21, text_eastCar1;
	/**
	 * Gate for extendAnimation(int): a new slide starts only while true. It is cleared when a
	 * slide starts and set again when style2 or style6 ends, so taps during a slide do nothing.
	 */
	private boolean togo = true;
	private Button mycontent;
	private TranceAnimation leftAntion1, leftAntion2, rightAnimation1, leftAntion3, leftAntion4;
	private StyleAnimation style1, style2, style3, style4, style5, style6, style7, style8, style9, style10;
	/**
	 * The price fields are replaced from preferences in init. minimumPrice and maximumPrice are
	 * strings from the seek bar. A maximum of "不限" (unlimited) or a minimum of "0" means no bound
	 * (see setPriceTextView).
	 */
	private String price1 = "50元", price2 = "100元", price3 = "200元", minimumPrice = "100",// 最低价格
			maximumPrice = "400"; // 最高价格


	TextView tv_zidong, tv_shoudong;


	private LinearLayout Lin_cost1, Lin_cost2;

	/*
	 * 时间用到的字段
	 */
	TextView strTime, endTime;
	RelativeLayout strTimeBox;
	RelativeLayout endTimeBox;

	// 允许租车的最晚时间（两年后）
	private String maxDate = DateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", 2, 24);

	/**
	 * These stay empty strings until a cached location, a fresh fix or a search result fills them.
	 * enterPage and turn send them as they stand.
	 */
	private String lantitude = "", longtitude = "", province = "", district = "", city = "",

			// 派车方式， sendPrice 派车费用
			sendType = "", sendPrice = "";
	private View dayView;
	private View timeView;

	/**
	 * Direction of the next extendAnimation(int) slide: true runs style1–4 and style9, false runs
	 * the return styles 5–8 and style10. It flips each time a slide starts.
	 */
	private boolean toleft = true;
	/**
	 * The address with its province/city/district prefix cut off by addssStr. It can be null when
	 * the cut fails. enterPage sends it as "address".
	 */
	private String addressParm = "";
	// 地址
	private String adress = "";

	/**
	 * Created lazily in activate, then destroyed and nulled in stopLocation, so the next activate
	 * builds a new proxy.
	 */
	private LocationManagerProxy locationmanager;
	TextView start_meet;
	/**
	 * Set only on a fix with error code 0. run() treats null as a failed lookup.
	 */
	private AMapLocation aMapLocation;
	// 变速箱
	private String gearbox = "";
	/**
	 * Cleared just before enterPage opens the next screen and set again in onResume, so repeated
	 * taps on start_meet are ignored until the user returns.
	 */
	private boolean clickEnable = true;
	SeekBarPressure seek;
	private Handler handler = new Handler();
	/**
	 * Raw picker results. They are handed back to the picker as the preselected time, and
	 * strDateStr also as the minimum for the end picker.
	 */
	private String endDateStr = "", strDateStr = "";
	/**
	 * Toggle for the "200元" branch of Btn_eastCar: alternately shrink to the chosen price or
	 * expand the cost rows.
	 */
	private boolean isChoose = true;
	private List<PublishListLetter> citylist = new ArrayList<PublishListLetter>();
	private ImageView iv_location;


	/**
	 * The IocView-annotated fields are never assigned in this class, and init and setListener
	 * dereference them directly. They must be bound to their view ids before init runs.
	 */
	@IocView(id = R.id.transmission)
	private RadioGroup mTransmissionGruop;

	@IocView(id = R.id.AT)
	private RadioButton mAtRadioButton;

	@IocView(id = R.id.MT)
	private RadioButton mMtRadioButton;

	@IocView(id = R.id.ALL)
	private RadioButton mAllRadioButton;
	@IocView(id = R.id.fastmeetcar_selectbrand)
	private RelativeLayout fastmeetcar_selectbrand;
	@IocView(id = R.id.fastMeetCarRules)
	private ImageView fastMeetCarRules;
	@IocView(id = R.id.fastMeetCarCheck)
	private CheckBox fastMeetCarCheck;
	@IocView(id = R.id.car_bigscreen_search_btn)
	private TextView car_bigscreen_search_btn_normal;
	@IocView(id = R.id.map_car_bigscreen_search_btn)
	private TextView map_car_bigscreen_search_btn_normal;
	@IocView(id = R.id.fastMeetCarCheckTitle)
	private TextView fastMeetCarCheckTitle;
	@IocView(id = R.id.fastmeetcar_selectbrandTitle)
	private TextView fastmeetcar_selectbrandTitle;
	private TextView et_main_search;
	private TextView day_rent_price;
	private ActivityDialog dialogload;
	/**
	 * True while Btn_eastCar shows its plain checkbox state. Btn_userCar then resets it instantly;
	 * when false, Btn_userCar animates it back with shrinkAnimation(-1).
	 */
	private boolean isAnimal = true;
	private String lastSelectBrand = "";
	/**
	 * "不限" means no brand filter. turn sends an id of "-1" as an empty brandId.
	 */
	private String brandID = "不限";
	/**
	 * Sent unchanged as MinPriceKedu and MaxPriceKedu in turn.
	 */
	private int smallKeduLow = 0, smallKeduHigh = -1;
	/**
	 * Stays -1 until getMeetCarInfo gets a status "1" reply. start_meet reads it before any
	 * booking step.
	 */
	private int isSuccess = -1;// -1没有单，0，单在途，1.未认证，2.认证成功
	/**
	 * Result of the last CheckDate request. timeChecked does nothing while it is false.
	 */
	private boolean isTimeValue = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up every view with findViewById.
		setContentView(R.layout.fastmeetcar);
		init();
	}

	/**
	 * Shared bundle. Case 9 of onActivityResult sets it to the search result, and enterPage
	 * replaces it with the booking arguments. turn reads "lat" from whichever came last.
	 */
	private Bundle args;

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables start_meet after returning from the screen that enterPage opened.
		clickEnable = true;
		MobclickAgent.onResume(this);
		// Booking status is fetched on every resume, but only when logged in. Otherwise isSuccess
		// stays as it was.
		if (BJApplication.getMYIntance().isLogin) {
			getMeetCarInfo();
		}
	}


	private void init() {

		initTitle();
		my_title.setText("条件选车");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("重置选项");
		// One loading dialog is shared by getMeetCarInfo and checkTime; each shows it and
		// dismisses it in its callbacks.
		dialogload = Loading.transparentLoadingDialog(this);

		Btn_userCar1 = (Button) findViewById(R.id.Btn_userCar1);
		Btn_eastCar1 = (Button) findViewById(R.id.Btn_eastCar1);
		Btn_cost11 = (Button) findViewById(R.id.Btn_cost11);
		Btn_cost21 = (Button) findViewById(R.id.Btn_cost21);
		Btn_eastCar1s = (Button) findViewById(R.id.Btn_eastCar1s);
		Btn_eastCar1_s = (Button) findViewById(R.id.Btn_eastCar1_s);

		Lay_userCar1 = (LinearLayout) findViewById(R.id.Lay_userCar1);
		mycontent = (Button) findViewById(R.id.mycontent);
		Lay_eastCar1 = (LinearLayout) findViewById(R.id.Lay_eastCar1);
		Btn_eastCarp1 = (Button) findViewById(R.id.Btn_eastCarp1);
		text_eastCar1 = (LinearLayout) findViewById(R.id.text_eastCar1);
		day_rent_price = (TextView) findViewById(R.id.day_rent_price);
		// With the defaults 100 and 400 the label starts as "100-400元/天".
		setPriceTextView();
		fastMeetCarRules.setOnClickListener(this);
		// The arrays must exist before extendAnimation reads locaton1[0]. A zero there means "not
		// measured yet".
		locaton1 = new int[2];
		locaton2 = new int[2];
		locaton3 = new int[2];
		locaton4 = new int[2];

		locaton11 = new int[2];
		locaton21 = new int[2];
		locaton31 = new int[2];
		locaton41 = new int[2];
		Lay_cost11 = (LinearLayout) findViewById(R.id.Lay_cost11);
		Lay_cost21 = (LinearLayout) findViewById(R.id.Lay_cost21);

		// Views are not laid out yet during onCreate, so getWidth() returns 0 here. With
		// widthPixels 1080 the right-hand rows get padding 810 - 0 - 50 = 760, and Lay_userCar1
		// below gets 270 - 0 - 50 = 220.
		text_eastCar1.setPadding((BJApplication.getMYIntance().widthPixels) * 3 / 4 - Lay_eastCar1.getWidth() / 2 - 50,
				0, 0, 0);
		Lay_eastCar1.setPadding((BJApplication.getMYIntance().widthPixels) * 3 / 4 - Lay_eastCar1.getWidth() / 2 - 50,
				0, 0, 0);
		Lay_cost11.setPadding((BJApplication.getMYIntance().widthPixels) * 3 / 4 - Lay_cost11.getWidth() / 2 - 50, 0, 0,
				0);
		Lay_cost21.setPadding((BJApplication.getMYIntance().widthPixels) * 3 / 4 - Lay_cost21.getWidth() / 2 - 50, 0, 0,
				0);
		Lay_userCar1.setPadding((BJApplication.getMYIntance().widthPixels) / 4 - Lay_userCar1.getWidth() / 2 - 50, 0, 0,
				0);
		strTimeBox = (RelativeLayout) findViewById(R.id.orderStrTimeBox);
		endTimeBox = (RelativeLayout) findViewById(R.id.orderEndTimeBox);
		strTime = (TextView) findViewById(R.id.orderStrTime);
		endTime = (TextView) findViewById(R.id.orderEndTime);
		dayView = mInflater.inflate(R.layout.c_whellview_three, null);
		timeView = mInflater.inflate(R.layout.c_whellview_two, null);

		TimeDayView.initWheelDate(dayView, strTime, 0);

		TimeDayView.initWheelDate(dayView, endTime, 0);

		// Restores the times that turn saved last. The defaults "请选择时间" (choose a time) and "---"
		// are placeholders that the booking checks compare against.
		strTime.setText(BJApplication.getPerferenceUtil().getNokeyString("startDate", "请选择时间"));
		endTime.setText(BJApplication.getPerferenceUtil().getNokeyString("endDate", "---"));

		Lin_cost1 = (LinearLayout) findViewById(R.id.Lin_cost1);
		Lin_cost2 = (LinearLayout) findViewById(R.id.Lin_cost2);

		// 自己来
		Btn_userCar = (Button) findViewById(R.id.Btn_userCar);
		// 同城送
		Btn_eastCar = (Button) findViewById(R.id.Btn_eastCar);
		Btn_cost1 = (Button) findViewById(R.id.Btn_cost1);
		Btn_cost2 = (Button) findViewById(R.id.Btn_cost2);
		Btn_userCar.setSelected(true);
		iv_location = (ImageView) findViewById(R.id.car_map_iv_loaction);

		tv_zidong = (TextView) findViewById(R.id.tv_zidong);
		tv_shoudong = (TextView) findViewById(R.id.tv_shoudong);
		start_meet = (TextView) findViewById(R.id.start_meet);
		seek = (SeekBarPressure) findViewById(R.id.car_search_seek);

		// The seek bar starts at 100–400, the same range as the price defaults and as turn's
		// fallback for empty prices.
		seek.setPriceLow(100);
		seek.setPriceHigh(400);
		et_main_search = (TextView) findViewById(R.id.main_search_txt);
		// With a cached application location, the stored special* address fields are used only
		// when both longitude and address are present. Otherwise the field shows "定位失败" (location
		// failed). Without a cached location, a fresh lookup starts only when the network check
		// passes.
		if (BJApplication.getMYIntance().location != null) {
			if (!TextUtils.isEmpty(BJApplication.getMYIntance().speciallngX)
					&& !TextUtils.isEmpty(BJApplication.getMYIntance().specialaddress)) {
				adress = BJApplication.getMYIntance().specialaddress;
				lantitude = BJApplication.getMYIntance().speciallatY;
				longtitude = BJApplication.getMYIntance().speciallngX;
				city = BJApplication.getMYIntance().specialcity;
				province = BJApplication.getMYIntance().specialprovince;
				district = BJApplication.getMYIntance().specialdistrict;
				// An empty province or the value "lbs" is replaced by the city, and an empty city
				// is replaced by the province. The field shows a failure only when both end up
				// empty.
				if (HttpUntil.isEmpty(province) || province.equals("lbs")) {
					province = city;
				} else {
					if (StringUtil.isEmpty(city)) {
						city = province;
					}
				}
				if (StringUtil.isEmpty(city) && StringUtil.isEmpty(province)) {
					et_main_search.setText("定位失败");
				} else {
					addressParm = addssStr();
					et_main_search.setText(adress);
				}
			} else {
				et_main_search.setText("定位失败");
			}
		} else {
			if (PublishWiFi.CheckNetworkState(this)) {
				ToastUtil.showBottomtoast(this, "正在努力为您定位...");
				activate();
			}
		}


		// Chooses self-pickup and clears the price choices. If the row is slid out (toleft false),
		// it slides back first and shows mycontent only when style5 ends. style5 is rebuilt inside
		// extendAnimation, so the listener must be attached after that call.
		Btn_userCar1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(false);
				Btn_cost21.setSelected(false);

				Btn_userCar1.setSelected(true);
				if (!toleft) {
					extendAnimation(0);
					style5.setUplistener(new StyleAnimation.Updates() {

						@Override
						public void updates() {
							mycontent.setVisibility(View.VISIBLE);
						}
					});
				} else {
					mycontent.setVisibility(View.VISIBLE);
				}
			}
		});

		// This and the following toggle buttons hide or deselect, then call extendAnimation(0).
		// While togo is false the slide is skipped, but the selection changes still apply.
		Btn_eastCar1_s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_eastCar1_s.setVisibility(View.GONE);
				extendAnimation(0);
			}
		});
		Btn_eastCarp1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!toleft) {
					Btn_userCar1.setSelected(false);
					Btn_eastCarp1.setSelected(true);
					Btn_cost11.setSelected(false);
					Btn_cost21.setSelected(false);
				}
				extendAnimation(0);

			}
		});
		Btn_eastCar1s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_eastCar1s.setVisibility(View.GONE);
				Btn_userCar1.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(false);
				Btn_cost21.setSelected(false);
				extendAnimation(0);
			}
		});
		mycontent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mycontent.setVisibility(View.GONE);
				Btn_userCar1.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(false);
				Btn_cost21.setSelected(false);
				extendAnimation(0);
			}
		});

		Btn_eastCar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_eastCar1.setVisibility(View.GONE);
				Btn_userCar1.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(false);
				Btn_cost21.setSelected(false);
				extendAnimation(0);
			}
		});
		// Index 1 makes extendAnimation apply setAlaph to style6 and style7. Btn_cost21 below
		// passes 2, which uses style6 and style8.
		Btn_cost11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_userCar1.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(true);
				Btn_cost21.setSelected(false);
				extendAnimation(1);
			}
		});
		Btn_cost21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_userCar1.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				Btn_cost11.setSelected(false);
				Btn_cost21.setSelected(true);
				extendAnimation(2);
			}
		});
		// Must run after the buttons above are looked up, since setListener attaches to several of
		// them.
		setListener();

		// 金额

		price1 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice1", price1);
		price2 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice2", price2);
		price3 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice3", price3);
		Btn_cost1.setText(price1);
		Btn_cost2.setText(price2);
		Btn_cost11.setText(price1);
		Btn_cost21.setText(price2);
		Btn_eastCarp1.setText(price3);
		// Self-pickup is the default, so timeChecked sends sendType "0" unless another delivery
		// button is chosen.
		Btn_userCar1.setSelected(true);
		Btn_eastCar.setClickable(true);

	}


	/**
	 * Builds the slide animations from the current screen width and button positions, then starts
	 * one direction depending on toleft. Example: widthPixels 1080, button width 200, locaton1[0]
	 * 40 gives left1 = 135 - 100 - 40 = -5. The return styles 5–8 use the negated distances, so
	 * one forward and one return slide bring each row back to rest.
	 */
	private void extendAnimation(int i) {
		// Positions are measured only on the first call, while locaton1[0] is still 0. Later calls
		// reuse them, so slides are computed from the resting layout.
		if (locaton1[0] == 0) {
			Btn_userCar1.getLocationOnScreen(locaton1);
			Btn_eastCar1.getLocationOnScreen(locaton2);
			Btn_cost21.getLocationOnScreen(locaton3);
			Btn_cost11.getLocationOnScreen(locaton4);

		}
		left1 = (BJApplication.getMYIntance().widthPixels) * 1 / 8 + 0 - Btn_userCar1.getWidth() / 2 - locaton1[0];
		left2 = (BJApplication.getMYIntance().widthPixels) * 3 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
				- Btn_userCar1.getWidth() / 2 - locaton2[0];
		left3 = (BJApplication.getMYIntance().widthPixels) * 2 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
				- Btn_userCar1.getWidth() / 2 - locaton2[0];
		left4 = (BJApplication.getMYIntance().widthPixels) * 1 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
				- Btn_userCar1.getWidth() / 2 - locaton2[0];

		leftAntion1 = new TranceAnimation(0, (BJApplication.getMYIntance().widthPixels) * 1 / 8 + 0
				- Btn_userCar1.getWidth() / 2 - locaton1[0]);
		leftAntion2 = new TranceAnimation(0,
				(BJApplication.getMYIntance().widthPixels) * 3 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);
		leftAntion3 = new TranceAnimation(0,
				(BJApplication.getMYIntance().widthPixels) * 2 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);
		leftAntion4 = new TranceAnimation(0,
				(BJApplication.getMYIntance().widthPixels) * 1 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);
		style1 = new StyleAnimation(FastMeetCarA.this, Lay_userCar1, Lay_userCar1, leftAntion1,
				(BJApplication.getMYIntance().widthPixels) * 1 / 8 - Btn_userCar1.getWidth() / 2 - locaton1[0]);
		style2 = new StyleAnimation(FastMeetCarA.this, Lay_eastCar1, Lay_eastCar1, leftAntion2,
				(BJApplication.getMYIntance().widthPixels) * 3 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);
		style3 = new StyleAnimation(FastMeetCarA.this, Lay_cost21, Lay_cost21, leftAntion3,
				(BJApplication.getMYIntance().widthPixels) * 2 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);
		style4 = new StyleAnimation(FastMeetCarA.this, Lay_cost11, Lay_cost11, leftAntion4,
				(BJApplication.getMYIntance().widthPixels) * 1 / 4 + (BJApplication.getMYIntance().widthPixels) * 1 / 8
						- Btn_userCar1.getWidth() / 2 - locaton2[0]);

		style5 = new StyleAnimation(FastMeetCarA.this, Lay_userCar1, Lay_userCar1, leftAntion3, -left1);
		style6 = new StyleAnimation(FastMeetCarA.this, Lay_eastCar1, Lay_eastCar1, leftAntion3, -left2);
		style7 = new StyleAnimation(FastMeetCarA.this, Lay_cost21, Lay_cost21, leftAntion3, -left3);
		style8 = new StyleAnimation(FastMeetCarA.this, Lay_cost11, Lay_cost11, leftAntion3, -left4);
		style9 = new StyleAnimation(FastMeetCarA.this, text_eastCar1, text_eastCar1, leftAntion4, left2);
		style10 = new StyleAnimation(FastMeetCarA.this, text_eastCar1, text_eastCar1, leftAntion4, -left2);

		// style2 and style6 are the forward and return slides of Lay_eastCar1. Their end is the
		// only place that reopens the togo gate.
		style2.setUplistener(new StyleAnimation.Updates() {

			@Override
			public void updates() {
				ParamsUtil.Sysout("style2 +togo:" + togo);
				togo = true;
			}
		});
		style6.setUplistener(new StyleAnimation.Updates() {

			@Override
			public void updates() {
				ParamsUtil.Sysout("style6 +togo:" + togo);
				togo = true;
			}
		});
		Btn_eastCar.setTextSize(14);
		// Index 0 applies setAlaph to no style. Indexes 1 and 2 mark style6 together with the
		// animation of the chosen cost row.
		if (i == 1) {
			style6.setAlaph(true);

			style7.setAlaph(true);
		} else if (i == 2) {
			style6.setAlaph(true);
			style8.setAlaph(true);
		}
		if (togo) {
			if (toleft) {

					Lay_userCar1.startAnimation(style1);
					Lay_eastCar1.startAnimation(style2);
					Lay_cost21.startAnimation(style3);
					Lay_cost11.startAnimation(style4);
					text_eastCar1.startAnimation(style9);
				} else {
					Lay_userCar1.startAnimation(style5);
					Lay_eastCar1.startAnimation(style6);
					Lay_cost21.startAnimation(style7);
					Lay_cost11.startAnimation(style8);
					text_eastCar1.startAnimation(style10);
				}
				// The direction flips and the gate closes only when a slide actually starts.
				toleft = !toleft;
				togo = false;


		}

	}

	/**
	 * Removes the leading region text from adress by length alone, without comparing its content.
	 * For the four municipalities (Beijing, Shanghai, Tianjin, Chongqing) the prefix is
	 * city+district, and city is set to district even when the cut then fails. Example: adress
	 * "上海市浦东新区世纪大道100号" with city "上海市" and district "浦东新区" skips 7 characters and returns
	 * "世纪大道100号". An address shorter than the prefix throws, shows a wait toast and returns null.
	 */
	private String addssStr() {
		String address = null;
		if (province.contains("北京") || province.contains("上海") || province.contains("天津") || province.contains("重庆")) {
			String start = city + district;
			String ad = adress;
			try {
				city = district;
				address = adress.substring(start.length(), ad.length());
			} catch (Exception e) {
				ToastUtil.showBottomtoast(FastMeetCarA.this, "请等待地址解析完成~");
			}
		} else {
			String start = province + city + district;
			String ad = adress;
			try {
				address = adress.substring(start.length(), ad.length());
			} catch (Exception e) {
				ToastUtil.showBottomtoast(FastMeetCarA.this, "请等待地址解析完成~");
			}
		}
		return address;
	}

	private void setListener() {
		fastmeetcar_selectbrand.setOnClickListener(this);
		et_main_search.setOnClickListener(this);
		strTimeBox.setOnClickListener(this);
		endTimeBox.setOnClickListener(this);
		start_meet.setOnClickListener(this);
		iv_location.setOnClickListener(this);
		my_title_right.setOnClickListener(this);
		car_bigscreen_search_btn_normal.setOnClickListener(this);
		map_car_bigscreen_search_btn_normal.setOnClickListener(this);
		// Checked shows the booking button (start_meet) and hides both browse buttons; unchecked
		// does the reverse and changes the title text to match.
		fastMeetCarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					car_bigscreen_search_btn_normal.setVisibility(View.GONE);
					map_car_bigscreen_search_btn_normal.setVisibility(View.GONE);
					start_meet.setVisibility(View.VISIBLE);
					fastMeetCarCheckTitle.setText("马上预约车东");
				} else {
					car_bigscreen_search_btn_normal.setVisibility(View.VISIBLE);
					map_car_bigscreen_search_btn_normal.setVisibility(View.VISIBLE);
					start_meet.setVisibility(View.GONE);
					fastMeetCarCheckTitle.setText("开启通知功能，马上预约车主");
				}
			}
		});
		// This runs after the listener is attached, so a true "fromMapF" extra fires it.
		// setChecked(false) on an unchecked box fires nothing, so the unchecked state stays as
		// inflated.
		boolean isfromMapF = getIntent().getBooleanExtra("fromMapF", false);
		if (isfromMapF) {
			fastMeetCarCheck.setChecked(true);
		} else {
			fastMeetCarCheck.setChecked(false);
		}

		// Decides by Btn_eastCar's current text, compared against the literal prices "50元", "100元"
		// and "200元" rather than price1..price3. The first two reselect the matching cost button.
		// "200元" alternates between shrinking to price3 and expanding, using isChoose. Any other
		// text expands the cost rows.
		Btn_eastCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Btn_eastCar.setSelected(false);
				Btn_userCar.setSelected(false);
				Btn_cost1.setSelected(false);
				Btn_cost2.setSelected(false);
				Btn_cost1.setTextColor(getResources().getColor(R.color.c_orange));
				Btn_cost2.setTextColor(getResources().getColor(R.color.c_orange));
				if ("50元".equals(Btn_eastCar.getText().toString())) {
					Btn_cost1.setSelected(true);
					Btn_cost1.setTextColor(getResources().getColor(R.color.white));
				} else if ("100元".equals(Btn_eastCar.getText().toString())) {
					Btn_cost2.setTextColor(getResources().getColor(R.color.white));
					Btn_cost2.setSelected(true);
				} else if ("200元".equals(Btn_eastCar.getText().toString())) {
					if (isChoose) {
						isAnimal = true;
						isChoose = false;
						Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
						shrinkAnimation(2);
					} else {
						isChoose = true;
						isAnimal = false;
						Btn_eastCar.setSelected(true);
						Btn_eastCar.setTextColor(getResources().getColor(R.color.white));
						extendAnimation();
					}
					return;
				}
				isAnimal = false;
				Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
				extendAnimation();
			}
		});
		// Selecting a cost collapses the rows and shows the price on Btn_eastCar. The index given
		// to shrinkAnimation (0 here, 1 below) picks price1 or price2.
		Btn_cost1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isAnimal = true;
				Btn_cost1.setSelected(true);
				Btn_cost2.setSelected(false);
				Btn_userCar.setSelected(false);
				Btn_eastCarp1.setSelected(false);

				Btn_cost2.setTextColor(getResources().getColor(R.color.c_orange));

				shrinkAnimation(0);
			}
		});
		Btn_cost2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isAnimal = true;
				Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
				Btn_cost1.setTextColor(getResources().getColor(R.color.c_orange));
				Btn_cost2.setSelected(true);

				Btn_cost1.setSelected(false);
				Btn_eastCar.setSelected(false);
				Btn_userCar.setSelected(false);
				Btn_eastCarp1.setSelected(false);
				shrinkAnimation(1);
			}
		});
		/*
		 * 自己来
		 */
		Btn_userCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 点击之前 就是选中了的 不执行任何操作
				isChoose = true;
				if (!Btn_userCar.isSelected()) {
					Btn_userCar.setSelected(true);
					Btn_eastCar.setSelected(false);
					// When isAnimal is true, Btn_eastCar is reset to the checkbox at once.
					// Otherwise it animates back through shrinkAnimation(-1).
					if (isAnimal) {
						Btn_eastCar.setText("");
						Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_checkbox);

					} else {
						Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
						shrinkAnimation(-1);
					}

				}

			}
		});
		// The seek bar reports its bounds as strings. They are stored as is, so "不限" or "0" can
		// reach turn and enterPage.
		seek.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBarPressure seekBar, String low, String hight, int smallK1, int smallK2) {
				minimumPrice = low;
				maximumPrice = hight;
				setPriceTextView();

			}
		});

	}

	/**
	 * Builds the label text. Max "不限" with min "0" gives "不限"; min "150" with max "不限" gives
	 * "150元以上/天"; min "0" with max "300" gives "300元以下/天"; otherwise it shows a range such as
	 * "100-400元/天".
	 */
	private void setPriceTextView() {
		if (maximumPrice.equals("不限")) {
			if ("0".equals(minimumPrice)) {
				day_rent_price.setText("不限");
			} else {
				day_rent_price.setText(minimumPrice + "元以上/天");
			}
		} else {
			if ("0".equals(minimumPrice)) {
				day_rent_price.setText(maximumPrice + "元以下/天");
			} else {
				day_rent_price.setText(minimumPrice + "-" + maximumPrice + "元/天");
			}
		}
	}

	/**
	 * Slides both cost rows out and, when the out animation ends, hides them and updates
	 * Btn_eastCar. Index -1 restores the checkbox look with no text. Indexes 0, 1 and 2 show
	 * price1, price2 or price3 and select the button; any other index shows empty text.
	 */
	private void shrinkAnimation(final int i) {

		Animation wD_HINT_IN = AnimationUtils.loadAnimation(this, R.anim.c_left_right);
		Animation wD_HINT_OUT = AnimationUtils.loadAnimation(this, R.anim.c_left_right1);

		Lin_cost1.startAnimation(wD_HINT_OUT);
		Lin_cost2.startAnimation(wD_HINT_IN);
		// The listener is attached after start but still gets the end event, because the animation
		// ends on a later frame.
		wD_HINT_OUT.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (i == -1) {
					Lin_cost1.setVisibility(View.GONE);
					Lin_cost2.setVisibility(View.GONE);
					Btn_eastCar.setText("");
					Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_checkbox);
				} else {
					Lin_cost1.setVisibility(View.GONE);
					Lin_cost2.setVisibility(View.GONE);
					Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_price_checkbox);
					Btn_eastCar.setTextColor(getResources().getColor(R.color.white));
					String price = "";
					if (i == 0) {
						price = price1;
					} else if (i == 1) {
						price = price2;
					} else if (i == 2) {
						price = price3;
					}
					Btn_eastCar.setText(price);
					Btn_eastCar.setSelected(true);
				}
			}
		});

	}

	/**
	 * Screen positions written by getLocationOnScreen in extendAnimation(int). Index 0 is x, the
	 * only coordinate the offsets use.
	 */
	private int[] locaton1;
	private int[] locaton2;
	private int[] locaton3;
	private int[] locaton4;

	private int[] locaton11;
	private int[] locaton21;
	private int[] locaton31;
	private int[] locaton41;

	/**
	 * Horizontal slide distances from extendAnimation(int). They are negated for the return slide.
	 */
	private int left1;
	private int left2;
	private int left3, left4;

	/**
	 * The opposite of shrinkAnimation: shows both cost rows, puts price3 on Btn_eastCar and slides
	 * the rows in. It has no end listener, so the rows stay visible until a shrink hides them.
	 */
	private void extendAnimation() {

		Lin_cost1.setVisibility(View.VISIBLE);
		Lin_cost2.setVisibility(View.VISIBLE);
		Btn_eastCar.setText(price3);
		Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_price_checkbox);
		Btn_eastCar.setTextSize(14);
		Animation wD_HINT_IN = AnimationUtils.loadAnimation(this, R.anim.c_right_left);
		Animation wD_HINT_OUT = AnimationUtils.loadAnimation(this, R.anim.c_right_left1);

		Lin_cost1.startAnimation(wD_HINT_OUT);
		Lin_cost2.startAnimation(wD_HINT_IN);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.main_search_txt:
				/* 地图搜索 */
				MobclickAgent.onEvent(FastMeetCarA.this, "CLICK_ME_quickReserveCar_clickSearchFrame");
				Intent intent_ = new Intent(this, FastMeetSearchActivity.class);
				intent_.putExtra("address", et_main_search.getText().toString());
				intent_.putExtra("whichA", "fastmeetcar");
				// Request code 9 is read back in onActivityResult, which takes the address,
				// coordinates and region from the result.
				startActivityForResult(intent_, 9);
				break;
			case R.id.car_map_iv_loaction:
				/* 定位 */
				MobclickAgent.onEvent(FastMeetCarA.this, "CLICK_ME_quickReserveCar_clickPosition");
				activate();
				break;
			// Both browse buttons share this path, and turn later tells them apart by id. Here "1"
			// stands for no gearbox filter, while the booking path uses "0".
			case R.id.car_bigscreen_search_btn:
			case R.id.map_car_bigscreen_search_btn:
				if (mAtRadioButton.isChecked()) {
					gearbox = "30792";
				} else if (mMtRadioButton.isChecked()) {
					gearbox = "30793";
				} else {
					gearbox = "1";// 不限
				}

				// Browsing continues when both time texts are empty or both are filled. Exactly
				// one empty shows a toast and stops.
				if (StringUtil.isEmpty(strTime.getText().toString()) && StringUtil.isEmpty(endTime.getText().toString())) {

					turn(v);

				} else if (!StringUtil.isEmpty(strTime.getText().toString())
						&& StringUtil.isEmpty(endTime.getText().toString())) {

					// 请选择获得车的结束日期
					// 还车时间
					ToastUtil.showBottomtoast(this, "请选择结束日期");
					return;
				} else if (StringUtil.isEmpty(strTime.getText().toString())
						&& !StringUtil.isEmpty(endTime.getText().toString())) {

					// 请选择获得车开始日期
					// 取车时间
					ToastUtil.showBottomtoast(this, "请选择开始日期");
					return;
				} else {

					// Publishes the chosen address so turn's fallback branch can read it from the
					// application.
					if (!TextUtils.isEmpty(adress)) {
						BJApplication.getMYIntance().specialaddress = adress;
					}

					turn(v);

				}

				break;

			case R.id.orderStrTimeBox:
				// Request code 1001 stores the start time. The picker gets numIndex 24 and the
				// previous choice to preselect.
				Intent all = new Intent(FastMeetCarA.this, RentCalendarA.class);
				all.putExtra("numIndex", 24);
				all.putExtra("selDateTime", strDateStr);
				all.putExtra("isshowPrice", false);
				startActivityForResult(all, 1001);

				break;
			case R.id.orderEndTimeBox:
				// The end picker opens only after a start time exists, with the start passed as
				// its minimum.
				if (!HttpUntil.isEmpty(this.strTime.getText().toString())) {
					Intent intent3 = new Intent(FastMeetCarA.this, RentCalendarA.class);
					intent3.putExtra("numIndex", 24);
					intent3.putExtra("isshowPrice", false);
					intent3.putExtra("minDateTime", strDateStr);
					intent3.putExtra("selDateTime", endDateStr);
					startActivityForResult(intent3, 1002);

				} else {
					ToastUtil.showBottomtoast(FastMeetCarA.this, "请选择取车时间");
				}
				break;
			/* 选择品牌 */
			case R.id.fastmeetcar_selectbrand:
				MobclickAgent.onEvent(FastMeetCarA.this, "CLICK_ME_quickReserveCar_chooseBrand");
				Intent selectBrand = new Intent(FastMeetCarA.this, NewScreenA.class);
				selectBrand.putExtra("lastSelectBrand", lastSelectBrand);
				// Request code 1 returns the brand "id" and "Name", handled in onActivityResult.
				startActivityForResult(selectBrand, 1);
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				break;
			case R.id.fastMeetCarRules:
				Intent mIntent = new Intent(FastMeetCarA.this, UrlIntentDefault.class);
				mIntent.putExtra("url", Constants.urlYueche);
				startActivity(mIntent);
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				break;
			case R.id.start_meet:
				MobclickAgent.onEvent(FastMeetCarA.this, "CLICK_ME_quickReserveCar_confirmSend");
				// Not logged in goes to LoginA instead. While clickEnable is false, taps do
				// nothing.
				if (BJApplication.getMYIntance().isLogin) {
					if (clickEnable) {
						if (mAtRadioButton.isChecked()) {
							gearbox = "30792";
						} else if (mMtRadioButton.isChecked()) {
							gearbox = "30793";
						} else {
							gearbox = "0";// 不限
						}
						// -1 means no response yet, so it is shown as a
						// network problem. Status 1 sends the user to authentication and closes
						// this screen.
						if (isSuccess == -1) {
							ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
							return;
						} else if (isSuccess == 0) {
							ToastUtil.showBottomtoast(context, "您还有未处理的订单，请处理后再次下单");
							return;
						} else if (isSuccess == 1) {
							ToastUtil.showBottomtoast(context, "您的认证等级不够，请认证");
							Intent mIntent1 = new Intent(FastMeetCarA.this, AddAuthenticationActivity.class);
							mIntent1.putExtra("grade", "1");
							mIntent1.putExtra("fromWhere", 1);
							startActivity(mIntent1);
							overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
							ActivityManager.finishCurrent();
							return;
						}
						// A missing pickup place only shows a toast here. timeChecked repeats the
						// place test before enterPage is reached.
						if (StringUtil.isEmpty(et_main_search.getText().toString())
								|| et_main_search.getText().toString().equals("定位失败")) {
							ToastUtil.showBottomtoast(this, "请选择取车地点");
						} else if (strTime.getText().toString().equals("请选择时间")) {
							ToastUtil.showBottomtoast(this, "请选择取车时间");
							return;
						} else if (StringUtil.isEmpty(endTime.getText().toString())
								|| endTime.getText().toString().equals("---")) {
							ToastUtil.showBottomtoast(this, "请选择还车时间");
							return;
						}
						// The server check runs only when both times are real values, not
						// placeholders.
						if (!StringUtil.isEmpty(strTime.getText().toString())
								&& !strTime.getText().toString().equals("请选择时间")
								&& !StringUtil.isEmpty(endTime.getText().toString())
								&& !endTime.getText().toString().equals("---")) {

							checkTime();
						}
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginA.class);
					((Activity) context).startActivityForResult(intent, 2098);
				}
				break;
			// Reset option: clears times to their placeholders, brand to "不限" and gearbox to ALL.
			// Price range, place and delivery choice are left unchanged.
			case R.id.my_new_bartaction:
				strTime.setText("请选择时间");
				endTime.setText("---");
				fastmeetcar_selectbrandTitle.setText("不限");
				brandID = "不限";
				lastSelectBrand = "";
				mAllRadioButton.setChecked(true);
				break;
			default:
				break;
		}

	}




	/**
	 * Reads the verification status saved in preferences, not isSuccess. Only "2" opens the
	 * booking screen with the collected conditions; anything else opens authentication.
	 */
	private void enterPage() {
		if (BJApplication.getPerferenceUtil().getPerString("verfiy_status", "").equals("2")) {
			MobclickAgent.onEvent(FastMeetCarA.this, "quik_booking_send_count");
			Intent intent = new Intent(FastMeetCarA.this, Qiangdan_timedesA_New.class);
			args = new Bundle();
			args.putString("lngX", longtitude);
			args.putString("latY", lantitude);
			args.putString("startDate", strTime.getText().toString());
			args.putString("endDate", endTime.getText().toString());
			args.putString("minimumPrice", minimumPrice);
			// "不限" as maximum is sent as "0", the same value enterPage uses for no upper bound.
			args.putString("maximumPrice", maximumPrice.equals("不限") ? "0" : maximumPrice);
			args.putString("city", city);
			args.putString("province", province);
			args.putString("address", addressParm);
			args.putString("gearbox", gearbox);
			args.putString("sendType", sendType);
			args.putString("sendPrice", sendPrice);
			args.putString("brandIds", brandID);
			args.putString("page", "1");
			args.putString("pageSize", "20");
			intent.putExtras(args);
			startActivity(intent);
		} else {
			Intent intent4 = new Intent();
			intent4.putExtra("fromWhere", 1);
			intent4.putExtra("isFailure", false);
			intent4.putExtra("grade", 1);
			intent4.putExtra("fromReg", false);
			intent4.setClass(FastMeetCarA.this, AddAuthenticationActivity.class);
			startActivity(intent4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		// The picker results are applied only with data and RESULT_OK. The 36864 check below runs
		// regardless.
		if (mIntent != null && resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
				case 1:
					// The first brand result sets lastSelectBrand. Later non-empty ids replace it,
					// and it is passed back so the brand screen can preselect.
					if (lastSelectBrand.equals("")) {
						lastSelectBrand = mIntent.getExtras().getString("id");
					}
					if (!TextUtils.isEmpty(mIntent.getExtras().getString("Name"))) {
						fastmeetcar_selectbrandTitle.setText(mIntent.getExtras().getString("Name").trim());
					}

					brandID = mIntent.getExtras().getString("id");
					if (!TextUtils.isEmpty(brandID)) {
						if (!brandID.equals(lastSelectBrand)) {
							lastSelectBrand = brandID;
						}
					}
					break;
				case 9:
					args = mIntent.getExtras();
					adress = args.getString("name");
					// An empty name leaves the previous place and coordinates untouched. A new
					// place reruns addssStr to rebuild addressParm.
					if (!StringUtil.isEmpty(adress)) {
						et_main_search.setText(adress);
						lantitude = args.getString("lat");
						longtitude = args.getString("lng");
						city = args.getString("city");
						province = args.getString("province");
						district = args.getString("district");
						addressParm = addssStr();
					}
					break;
				case 1001:
					strDateStr = mIntent.getStringExtra("selTime");
					strTime.setText(strDateStr);
					// If the new start is at or after the saved end, the end is cleared. A set
					// start then opens the end picker at once through performClick.
					if (strDateStr.length() > 1 && endDateStr.length() > 1) {
						Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
						Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
						if (sDate.getTime() >= eDate.getTime()) {
							endTime.setText("");
							endDateStr = "";
						}
					}
					if (!StringUtil.isEmpty(strTime.getText().toString())) {
						endTimeBox.performClick();
					}
					break;
				case 1002:
					endDateStr = mIntent.getStringExtra("selTime");
					endTime.setText(endDateStr);
					Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
					Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
					// An end later than maxDate is cleared and a toast explains the two-year
					// limit.
					if (current.getTime() > maxT.getTime()) {
						endDateStr = "";
						endTime.setText("");
						ToastUtil.showBottomtoast(FastMeetCarA.this, "很抱歉,租程最长时间为2年后");
					}
					break;

				default:
					mAllRadioButton.setChecked(true);
					break;
			}




		}
		// Result code 36864 from any request restarts the location lookup.
		if (resultCode == 36864) {
			activate();
		}


	}

	/**
	 * Platform location callbacks required by the interface. Fixes are handled only by the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();
			et_main_search.setText("定位失败");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {

			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			// A fix with a non-zero error code is ignored, and the pending run() reports failure
			// if no good fix came.
			if (location.getAMapException().getErrorCode() == 0) {
				aMapLocation = location;
				Bundle locBundle = location.getExtras();
				if (locBundle != null && !StringUtil.isEmpty(locBundle.getString("desc"))) {
					// The "desc" extra with spaces removed becomes the full address that addssStr
					// later cuts.
					adress = locBundle.getString("desc").replaceAll(" ", "");
					province = location.getProvince();
					city = location.getCity();
					district = location.getDistrict();
					if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
						province = city;
					} else {
						if (StringUtil.isEmpty(city)) {
							city = province;
						}
					}
					// The same province/city fallback as in init. Both empty shows failure but
					// still stores the fix and stops locating.
					if (StringUtil.isEmpty(city) && StringUtil.isEmpty(province)) {
						et_main_search.setText("定位失败");
						BJApplication.getMYIntance().location = location;// 后面要使用的location
						stopLocation();
					} else {
						addressParm = addssStr();
						et_main_search.setText(adress);
						BJApplication.getPerferenceUtil().putNokeyString("province", province);
						BJApplication.getPerferenceUtil().putNokeyString("city", city);
						BJApplication.getMYIntance().lat = (geoLat);
						BJApplication.getMYIntance().lon = (geoLng);
						// Coordinates become strings by concatenation, e.g. 116.4 becomes "116.4".
						// They are also saved to preferences and the application for other
						// screens.
						longtitude = geoLng + "";
						lantitude = geoLat + "";
						BJApplication.getPerferenceUtil().putNokeyString("lng",
								BJApplication.getMYIntance().lon + "");
						BJApplication.getPerferenceUtil().putNokeyString("lat",
								BJApplication.getMYIntance().lat + "");
						BJApplication.getMYIntance().location = location;// 后面要使用的location
						stopLocation();
					}
				} else {
					et_main_search.setText("定位失败");
				}
			}
		}

	}

	// 定位
	public void activate() {

		if (locationmanager == null) {
			locationmanager = LocationManagerProxy.getInstance(this);
		}
		// Uses 3000 and 10 as the time and distance thresholds for updates. Each call posts its
		// own timeout, so repeated taps queue several run() calls.
		locationmanager.requestLocationData("lbs", 3000, 10, this);
		// 6.5 秒后检查是否定位成功
		handler.postDelayed(this, 6500);
	}

	private void stopLocation() {
		if (locationmanager != null) {
			// Removing this listener and destroying the proxy ends all updates. The field is
			// nulled so activate starts over.
			locationmanager.removeUpdates(this);
			locationmanager.destroy();
		}
		locationmanager = null;
	}

	/* 选择车辆 跳转 */
	private void turn(View v) {
		// CarFlag records which browse button was used; any other view leaves it unchanged.
		if (v.getId() == R.id.car_bigscreen_search_btn) {
			BJApplication.getMYIntance().CarFlag = 0;
		} else if (v.getId() == R.id.map_car_bigscreen_search_btn) {
			BJApplication.getMYIntance().CarFlag = 1;

		}

		// Empty price strings fall back to the seek bar's starting range 100–400.
		if (minimumPrice == "" && maximumPrice == "" || ("").equals(minimumPrice)
				&& ("").equals(maximumPrice)) {
			minimumPrice = "100";
			maximumPrice = "400";
		}
		Intent intent1 = new Intent(FastMeetCarA.this, MainA.class);

		if (BJApplication.getMYIntance().myparams == null) {
			BJApplication.getMYIntance().myparams = new HashMap<String, String>();
		}
		BJApplication.getMYIntance().myparams.put("sortId", "");
		BJApplication.getMYIntance().myparams.put("gearboxId", gearbox);
		BJApplication.getMYIntance().myparams.put("brand", fastmeetcar_selectbrandTitle.getText().toString());
		// A brand id of "-1" is sent as an empty brandId.
		if ("-1".equals(brandID)) {
			BJApplication.getMYIntance().myparams.put("brandId", "");
		} else {
			BJApplication.getMYIntance().myparams.put("brandId", brandID);
		}
		BJApplication.getMYIntance().myparams.put("type", "");
		BJApplication.getMYIntance().myparams.put("seriesId", "");
		if (BJApplication.getMYIntance().locationparams == null) {
			BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
		}
		// Uses the last search result if it carried a lat. Otherwise the current coordinates are used
		// together with the saved special address.
		if (args != null && !StringUtil.isEmpty(args.getString("lat"))) {
			BJApplication.getMYIntance().locationparams.put("lat", args.getString("lat"));
			BJApplication.getMYIntance().locationparams.put("lng", args.getString("lng"));
			BJApplication.getMYIntance().locationparams.put("adress", args.getString("adress"));
			BJApplication.getMYIntance().locationparams.put("city", args.getString("city"));
			BJApplication.getMYIntance().locationparams.put("province", args.getString("province"));
		} else {
			BJApplication.getMYIntance().locationparams.put("lat", lantitude);
			BJApplication.getMYIntance().locationparams.put("lng", longtitude);
			BJApplication.getMYIntance().locationparams.put("adress", BJApplication.getMYIntance().specialaddress);
			BJApplication.getMYIntance().locationparams.put("city", BJApplication.getMYIntance().specialcity);
			BJApplication.getMYIntance().locationparams.put("province", BJApplication.getMYIntance().specialprovince);
		}
		BJApplication.getMYIntance().myparams.put("minimumPrice", minimumPrice);
		BJApplication.getMYIntance().myparams.put("MinPriceKedu", smallKeduLow + "");
		BJApplication.getMYIntance().myparams.put("MaxPriceKedu", smallKeduHigh + "");
		BJApplication.getMYIntance().myparams.put("maximumPrice", maximumPrice);
		BJApplication.getMYIntance().isRsush = true;
		String tmp1 = strTime.getText().toString();
		String tmp2 = endTime.getText().toString();
		BJApplication.getPerferenceUtil().putNokeyString("startDate", tmp1);
		BJApplication.getPerferenceUtil().putNokeyString("endDate", tmp2);
		// Placeholder texts such as "请选择时间" throw ParseException. The epoch times are then not
		// saved, but MainA still opens.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Stored in seconds: a parsed time of 1,700,000,000,000 ms is saved as 1,700,000,000.
			BJApplication.getPerferenceUtil().putNokeyLong("takeTime", dateFormat.parse(tmp1).getTime() / 1000);
			BJApplication.getPerferenceUtil().putNokeyLong("returnTime", dateFormat.parse(tmp2).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startActivity(intent1);
		// After MainA starts, the "action" broadcast with position 5 and isNeedRefresh asks
		// listeners to refresh.
		BJApplication.getMYIntance().MainFlag = 0;

		Intent intent_ = new Intent();
		intent_.putExtra("position", 5);
		intent_.putExtra("isNeedRefresh", true);
		intent_.setAction("action");
		sendBroadcast(intent_);
	}

	// -1没有单，0，单在途，1.未认证，2.认证成功
	private int getMeetCarInfo() {
		dialogload.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		BJApplication.getHttpClientProcessor().get(FastMeetCarA.this,
				Constants.INTER + "ScheduleCar/GetMySchedule?",
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							String status = jsonObject.getString("status");
							// Only status "1" changes isSuccess. Any other status, a parse error
							// or a failure keeps the previous value.
							if ("1".equals(status)) {
								FastCarState fastCarState = JSON.parseObject(jsonObject.getString("user"), FastCarState.class);
								String verfiy_status = fastCarState.getVerfiy_status();
								String request_status = fastCarState.getRequest_status();
								// With a request id present the value starts at 2. A
								// request_status other than "-1" turns it into 0, and a
								// verfiy_status other than "2" turns it into 1. Because the
								// verification test runs last, it wins over an in-flight order. A
								// missing request id gives 2 or 1 from the verification alone.
								if (!StringUtil.isEmpty(fastCarState.getRequest_id())) {
									isSuccess = 2;
									if (!request_status.equals("-1")) {
										isSuccess = 0;
									}
									if (!verfiy_status.equals("2")) {
										isSuccess = 1;
									}
								} else {
									isSuccess = "2".equals(verfiy_status) ? 2 : 1;
								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();

					}
				});

		return isSuccess;
	}

	private void checkTime() {
		// Both times are URL-encoded as UTF-8. An encoding error skips the rest of the parameters
		// but the request is still sent.
		RequestParams requestParams = new RequestParams();
		try {
			if (strTime != null && strTime.getText() != null) {
				requestParams.put("startDate", URLEncoder.encode(strTime.getText().toString(), "utf-8"));
			}
			if (endTime != null && endTime.getText() != null) {
				requestParams.put("endDate", URLEncoder.encode(endTime.getText().toString(), "utf-8"));
			}

		} catch (Exception e) {
		}
		dialogload.show();
		// The dialog keeps the returned request through setRequest while it is shown.
		dialogload.setRequest(BJApplication.getHttpClientProcessor().get(FastMeetCarA.this,
				Constants.INTER + "ScheduleCar/CheckDate?",
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// Unless ParamsUtil reports the session was handled elsewhere, status "1"
						// accepts the times and any other status resets the end to "---" with the
						// server's "info" text. timeChecked runs after every successful reply.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, FastMeetCarA.this)) {
							try {
								dialogload.dismiss();
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
								String status = jsonObject.getString("status");
								if ("1".equals(status)) {
									isTimeValue = true;
									if (!TextUtils.isEmpty(endDateStr)) {
										endTime.setText(endDateStr);
									}
								} else {
									isTimeValue = false;
									endTime.setText("---");
									ToastUtil.showBottomtoast(FastMeetCarA.this, jsonObject.getString("info"));
								}
							} catch (Exception e) {
							}
						}
						timeChecked();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure keeps the last isTimeValue and does not call
						// timeChecked, so nothing is submitted.
						dialogload.dismiss();
						ToastUtil.showBottomtoast(FastMeetCarA.this,
								"宝亲!您的网络不给力哦");

					}
				}));

	}

	/**
	 * Last step before enterPage. It rechecks place and times, then derives the delivery type and
	 * fee from the "1"-suffixed buttons.
	 */
	private void timeChecked() {
		if (isTimeValue) {
			if (!StringUtil.isEmpty(et_main_search.getText().toString()) && !et_main_search.getText().toString().equals("定位失败")) {
				if (StringUtil.isEmpty(strTime.getText().toString())) {
					ToastUtil.showBottomtoast(this, "请选择取车时间");
					return;
				} else if (StringUtil.isEmpty(endTime.getText().toString()) || endTime.getText().toString().equals("---")) {
					ToastUtil.showBottomtoast(this, "请选择还车时间");
					return;
				}
				// Self-pickup sends type "0" with fee "0". Delivery sends type "1" with the price
				// string as shown, unit included (e.g. "50元"). No delivery button selected stops
				// with a toast.
				if (Btn_userCar1.isSelected()) {
					sendType = "0";// 不需要派车，用户自提
					sendPrice = "0";
				} else {
					sendType = "1";// 同城送车
					if (Btn_eastCarp1.isSelected()) {
						sendPrice = price3;
					} else if (Btn_cost11.isSelected()) {
						sendPrice = price1;
					} else if (Btn_cost21.isSelected()) {
						sendPrice = price2;
					} else {
						ToastUtil.showBottomtoast(this, "请选择交车方式");
						return;
					}
				}
				// Clearing clickEnable blocks another start_meet tap until onResume.
				clickEnable = false;
				enterPage();
			} else {
				ToastUtil.showBottomtoast(this, "请选择取车地点");
			}
		}
	}
}
