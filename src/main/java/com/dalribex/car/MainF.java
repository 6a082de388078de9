/*
 * Builds a query Bundle (lat, lng, adress, city, province, currentpage, and sometimes from) and
 * hands it through onViewShow to whichever of listF or mapf is active. Position sources are tried
 * in turn: cached locationparams, the last location, a picked search result, or a request started
 * by activate(). A fix in onLocationChanged, or the 3500 ms run() timeout, posts message 2 to
 * myHandler, which rebuilds the query for page one. onActivityCreated must run first: it creates
 * listF, mapf, the views and drawables that every click, callback and handler message touches.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.dalribex.interf.GoBackListener;
import com.dalribex.MainA;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.R;
import com.dalribex.fragment.MapF;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.Qiangche_orderA;
import com.dalribex.my.Qiangdan_timedesA;
import com.dalribex.util.GeocoderUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the car list (ListF) and the car map (MapF) in one screen and shows one of them, chosen by
 * BJApplication CarFlag: 0 shows the list, 1 shows the map. It also runs a one-shot location
 * request whose result becomes the search position for both views.
 */
public class MainF extends Fragment implements View.OnClickListener,
		AMapLocationListener, Runnable, OnFragmentResultListener,
		GoBackListener {

	private LinearLayout view;
	private LinearLayout car_main_map;
	private MapF mapf;
	private ListF listF;
	private FragmentManager manager;

	private TextView iv_change;
	private ImageView iv_location;
	private TextView btn_screening;
	private TextView btn_shutcut;
	/**
	 * Public static address parts of the current search position, overwritten by each fix, search
	 * result or cached locationparams.
	 */
	public static String adress = "";
	public static String city = "";
	public static String province = "";
	public static TextView et_main_search;
	/**
	 * Set to this in onActivityCreated, so it stays null until then and refers to the latest
	 * instance afterwards.
	 */
	public static MainF mainFclient;
	private Activity mActivity;
	private Drawable drawableditu;
	private Drawable drawabletouxiang;
	private Drawable drawabletouxianghong;
	private Drawable drawableshaixuan;
	private Drawable drawableshaixuaned;
	/**
	 * Read by message 2 to prefer BJApplication latLng, and reset to false there after one use.
	 */
	public static boolean isSearch = false;
	public static boolean isChangeColor = true;
	/**
	 * Top bar that PanelState hides or shows.
	 */
	public View car_main_top;

	GeocoderUtil util;

	/**
	 * mActivity is used for resources, intents and the location manager, so it must be set before
	 * onActivityCreated.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		manager = getFragmentManager();
		return inflater.inflate(R.layout.car_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Published before the views exist, so a caller reaching it this early sees null widgets.
		mainFclient = this;

		view = (LinearLayout) getView().findViewById(R.id.car_main_view);
		car_main_map = (LinearLayout) getView().findViewById(
				R.id.car_main_map);

		car_main_top = getView().findViewById(R.id.car_main_top);
		// listF and mapf are created with mActivity and their views added to the two containers.
		// onViewShow later toggles which container is visible.
		listF = new ListF(mActivity, this);
		if (view != null && listF != null)
			view.addView(listF.getView());
		mapf = new MapF(mActivity);
		if (car_main_map != null && mapf != null) {
			car_main_map.addView(mapf.getView());
		}

		// initView must come first: allParameters writes the search hint and changeStatus sets
		// btn_screening drawables, both created there.
		initView();

		allParameters();
	}

	private void initView() {

		// Geocoder source read by myHandler message 1.
		util = GeocoderUtil.getInstance(mActivity);

		et_main_search = (TextView) getView().findViewById(R.id.main_search_txt);
		et_main_search.setOnClickListener(this);

		iv_location = (ImageView) getView()
				.findViewById(R.id.car_map_iv_loaction);
		iv_location.setOnClickListener(this);

		iv_change = (TextView) getView().findViewById(R.id.car_main_iv_change);
		iv_change.setOnClickListener(this);

		btn_screening = (TextView) getView().findViewById(
				R.id.car_main_btn_screening);
		btn_screening.setOnClickListener(this);

		btn_shutcut = (TextView) getView().findViewById(R.id.car_main_shutcut);
		btn_shutcut.setOnClickListener(this);

		// 地图
		drawableditu = mActivity.getResources().getDrawable(R.drawable.ditu);
		// setCompoundDrawables draws using the drawable's bounds, so each icon gets bounds from
		// its minimum size. Without them the icon would not show.
		drawableditu.setBounds(0, 0, drawableditu.getMinimumWidth(),
				drawableditu.getMinimumHeight());

		// 头像
		drawabletouxiang = mActivity.getResources().getDrawable(
				R.drawable.maintouxiang);
		drawabletouxiang.setBounds(0, 0, drawabletouxiang.getMinimumWidth(),
				drawabletouxiang.getMinimumHeight());

		// 红色头像
		drawabletouxianghong = mActivity.getResources().getDrawable(R.drawable.maintouxiang_hong);
		drawabletouxianghong.setBounds(0, 0, drawabletouxianghong.getMinimumWidth(),
				drawabletouxianghong.getMinimumHeight());
		
		// 默认筛选
		drawableshaixuan = mActivity.getResources().getDrawable(
				R.drawable.shuaixuan);
		drawableshaixuan.setBounds(0, 0, drawableshaixuan.getMinimumWidth(),
				drawableshaixuan.getMinimumHeight());

		// 已设置筛选条件
		drawableshaixuaned = mActivity.getResources().getDrawable(R.drawable.shaixuan2);
        drawableshaixuaned.setBounds(0, 0, drawableshaixuaned.getMinimumWidth(), 
        		drawableshaixuaned.getMinimumHeight());
		
        // 切换按钮
		qieHuanditu();

	}

	/**
	 * Builds the first query for the list or map. The order of preference is the cached
	 * locationparams, then the last AMapLocation, then a fresh location request. The request path
	 * returns early: the query is then sent later from handler message 2 once a fix or the timeout
	 * arrives. With no network and no cached data, the query still goes out with BJApplication lat
	 * and lon.
	 */
	public void allParameters() {

		Bundle args = new Bundle();

		// Fallback coordinates. They are used only when neither cache exists and there is no
		// network, in which case changeStatus still runs with these values.
		lat = BJApplication.getMYIntance().lat + "";
		lon = BJApplication.getMYIntance().lon + "";

		args.putString("lat", lat);
		args.putString("lng", lon);

		if (BJApplication.getMYIntance().locationparams != null) {
			args.putString("lat", BJApplication.getMYIntance().locationparams
					.get("lat"));
			args.putString("lng", BJApplication.getMYIntance().locationparams
					.get("lng"));
			args.putString("adress",
					BJApplication.getMYIntance().locationparams.get("adress"));
			args.putString("city",
					BJApplication.getMYIntance().locationparams.get("city"));
			args.putString("province",
					BJApplication.getMYIntance().locationparams.get("province"));

			// Fields mirror the cache so that a later message 2 with no flags set reuses this
			// position.
			lat = BJApplication.getMYIntance().locationparams.get("lat");
			lon = BJApplication.getMYIntance().locationparams.get("lng");
			city = BJApplication.getMYIntance().locationparams.get("city");
			province = BJApplication.getMYIntance().locationparams
					.get("province");
			adress = BJApplication.getMYIntance().locationparams.get("adress");

			oldHint = adress;

			et_main_search.setHint(oldHint);

		} else if (BJApplication.getMYIntance().location != null) {
			lat = BJApplication.getMYIntance().lat + "";
			lon = BJApplication.getMYIntance().lon + "";
			args.putString("lat", lat);
			args.putString("lng", lon);
			if (BJApplication.getMYIntance().location.getExtras() != null
					&& !StringUtil.isEmpty(BJApplication.getMYIntance().location
							.getExtras().getString("desc"))) {
				adress = BJApplication.getMYIntance().location.getExtras()
						.getString("desc").replaceAll(" ", "");
			}
			city = BJApplication.getMYIntance().location.getCity();
			province = BJApplication.getMYIntance().location.getProvince();
			// An empty or "lbs" province is replaced by the city, the same rule used in
			// onLocationChanged and message 1.
			if (HttpUntil.isEmpty(province) || province.equals("lbs")) {
				province = city;
			}
			args.putString("adress", adress);
			args.putString("city", city);
			args.putString("province", province);
			oldHint = adress;

			et_main_search.setHint(oldHint);

		} else if (PublishWiFi.CheckNetworkState(mActivity)) {
			ToastUtil.showBottomtoast(mActivity, "正在努力为您定位...");
			activate();
			return;
		}

		changeStatus(args);
	}

	/**
	 * Sets the toggle icon from CarFlag: in map mode an avatar icon, red when MainA.MAINF_PERSION
	 * is 1; in list mode the map icon.
	 */
	private void qieHuanditu() {

		if (BJApplication.getMYIntance().CarFlag == 1) {

			if(MainA.MAINF_PERSION == 1){
				
				iv_change.setCompoundDrawables(drawabletouxianghong, null, null, null);
			}else{
				
				iv_change.setCompoundDrawables(drawabletouxiang, null, null, null);
			}

		} else {
			iv_change.setCompoundDrawables(drawableditu, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_txt:

			MobclickAgent.onEvent(mActivity, "NEIGHBH_LIST_searchBar");
			Intent intent_ = new Intent(mActivity, NewSearchActivity.class);
			// The hint holds the current place name (oldHint), so it seeds the search screen.
			intent_.putExtra("address", et_main_search.getHint().toString());
			startActivityForResult(intent_, 9);

			break;
		case R.id.car_map_iv_loaction:

			MobclickAgent.onEvent(mActivity, "NEIGHBH_LIST_position");
			activate();

			break;
		case R.id.car_main_iv_change:

			// List to map only flips the flag and icon. Map to list also sets fromMap so message 2
			// queries at BJApplication latLng.
			if (BJApplication.getMYIntance().CarFlag == 0) {
				BJApplication.getMYIntance().CarFlag = 1;

				btn_shutcut.setVisibility(View.INVISIBLE);

				qieHuanditu();

				MobclickAgent.onEvent(mActivity, "carlist_switching_map");

			} else {
				BJApplication.getMYIntance().CarFlag = 0;
				btn_shutcut.setVisibility(View.VISIBLE);

				// 地图
				iv_change.setCompoundDrawables(drawableditu, null, null, null);

				fromMap = true;
			}

			// Both branches rebuild page one; onViewShow inside message 2 swaps the visible
			// container.
			myHandler.sendEmptyMessage(2);

			break;
		case R.id.car_main_shutcut:

			MobclickAgent.onEvent(mActivity, "NEIGHBH_LIST_quickReserveCar");

			// An unset preference yields "5" and falls to the default branch. Integer.valueOf
			// throws NumberFormatException on a non-numeric value.
			String status = BJApplication.getPerferenceUtil().getPerString(
					"schedule_status", "5");

			// -1 opens Qiangdan_timedesA; 1 or 2 opens Qiangche_orderA; any other value opens
			// FastMeetCarA when logged in, else LoginA with request code 2098.
			switch (Integer.valueOf(status)) {
			case -1:

				Intent intent1 = new Intent(mActivity, Qiangdan_timedesA.class);
				startActivity(intent1);

				break;
			case 1:
			case 2:

				Intent intent3 = new Intent(mActivity, Qiangche_orderA.class);
				startActivity(intent3);

				break;

			default:
				if (BJApplication.getMYIntance().isLogin) {
					Intent intent2 = new Intent(mActivity, FastMeetCarA.class);
					startActivity(intent2);
				} else {
					Intent intent_1 = new Intent();
					intent_1.setClass(mActivity, LoginA.class);
					startActivityForResult(intent_1, 2098);
				}

				break;
			}

			break;
		case R.id.car_main_btn_screening:

			MobclickAgent.onEvent(mActivity, "NEIGHBH_LIST_selfChooseCar");
			Intent intent = new Intent(mActivity, SearchDialogA.class);
			startActivityForResult(intent, 1);

			break;

		default:
			break;
		}
	}

	/**
	 * Called from the map's list button: the same switch to the list as the change button.
	 */
	public void clickRentCar() {
		BJApplication.getMYIntance().CarFlag = 0;
		btn_shutcut.setVisibility(View.VISIBLE);
		iv_change.setCompoundDrawables(drawableditu, null, null, null);
		fromMap = true;
		myHandler.sendEmptyMessage(2);
	}

	/**
	 * The list's pull-down: message 2 reloads page one at the current position. The pending
	 * refresh flag keeps the list's view mode until then.
	 */
	public void initTakeAndReturnTime() {
		myHandler.sendEmptyMessage(2);
	}

	/**
	 * true hides the top bar with GONE, so its space is released; false shows it again.
	 */
	public void PanelState(boolean isClosed) {
		if (isClosed) {
			car_main_top.setVisibility(View.GONE);
		} else {
			car_main_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts one location attempt. Clearing myparams drops filters, which is why the screening
	 * icon goes back to default.
	 */
	public void activate() {

		if (locationmanager == null) {
			locationmanager = LocationManagerProxy.getInstance(mActivity);
		}

		if (BJApplication.getMYIntance().myparams != null) {
			BJApplication.getMYIntance().myparams.clear();
		}

		BJApplication.getMYIntance().isRsush = true;

		// 筛选
		btn_screening.setCompoundDrawables(null, null, drawableshaixuan, null);

		et_main_search.setHint("正在定位中...");

		// Cleared so run() can tell whether a fix arrived before the timeout.
		aMapLocation = null;

		// Provider "lbs", at least 3000 ms and 10 m between updates; stopLocation after the first
		// good fix makes it one-shot.
		locationmanager.requestLocationData("lbs",
				3000, 10f, this);

		// Timeout check. A fix at 1200 ms sets aMapLocation, so run() at 3500 ms does nothing;
		// with no fix by 3500 ms, run() reports failure. Each activate call posts its own check.
		handler.postDelayed(this, 3500);
	}

	/**
	 * Nulls locationmanager after destroy so activate builds a fresh proxy and onPause can read
	 * null as no running request.
	 */
	private void stopLocation() {
		if (locationmanager != null) {
			locationmanager.removeUpdates(this);
			locationmanager.destroy();
		}
		locationmanager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {

			// Only error code 0 is accepted. Other codes are ignored, leaving aMapLocation null so
			// the timeout reports failure.
			if (location.getAMapException().getErrorCode() == 0) {

				aMapLocation = location;

				String desc = "";
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					desc = locBundle.getString("desc");
				}
				province = location.getProvince();
				city = location.getCity();
				BJApplication.getMYIntance().serachCity = city;

				if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
					province = city;
				}

				// Province, city, lng and lat are also written to preferences as strings.
				BJApplication.getPerferenceUtil().putNokeyString("province",
						province);

				BJApplication.getPerferenceUtil()
						.putNokeyString("city", city);

				// desc can be null when the extras bundle carries no "desc" key. In that case adress
				// becomes empty.
				adress = desc == null ? "" : desc.replaceAll(" ", "");
				// Tells message 2 to take coordinates from BJApplication location instead of
				// latLng or the fields.
				is_toLoation = true;

				BJApplication.getMYIntance().lat = location.getLatitude();
				BJApplication.getMYIntance().lon = location.getLongitude();

				lon = BJApplication.getMYIntance().lon + "";
				lat = BJApplication.getMYIntance().lat + "";

				BJApplication.getPerferenceUtil().putNokeyString("lng",
						BJApplication.getMYIntance().lon + "");
				BJApplication.getPerferenceUtil().putNokeyString("lat",
						BJApplication.getMYIntance().lat + "");

				BJApplication.getMYIntance().location = location;

				BJApplication.getMYIntance().latLng = new LatLonPoint(
						location.getLatitude(), location.getLongitude());

				oldHint = adress;

				et_main_search.setHint(oldHint);

				// Created on the first fix; allParameters prefers this cache on later calls.
				if (BJApplication.getMYIntance().locationparams == null) {
					BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
				}
				BJApplication.getMYIntance().locationparams.put("lat", lat);
				BJApplication.getMYIntance().locationparams.put("lng", lon);
				BJApplication.getMYIntance().locationparams.put("adress", adress);
				BJApplication.getMYIntance().locationparams.put("city", city);
				BJApplication.getMYIntance().locationparams.put("province",
						province);

				BJApplication.getMYIntance().isRsush = true;

				// The message is handled later on the main looper, so stopLocation below runs
				// first and ends updates after this single fix.
				myHandler.sendEmptyMessage(2);

				stopLocation();

			}
		}
	}

	/**
	 * These overrides are required by the implemented listener interfaces and do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void run() {
		// Timeout from activate. With no fix it stops location and still rebuilds the query from
		// whatever position message 2 selects.
		if (aMapLocation == null) {
			stopLocation();
			myHandler.sendEmptyMessage(2);
			et_main_search.setHint("定位失败");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs each lifecycle call forwarded; toVauleDingche runs on every resume.
		mapf.getMapView().onResume();
		mapf.toVauleDingche();
		// Restarts a request that onPause interrupted, and only once.
		if (resumeLocation) {
			resumeLocation = false;
			activate();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapf.getMapView().onPause();
		// Stops location on pause. The pending 3500 ms timeout is removed, and a request that was
		// still running starts again in onResume.
		resumeLocation = locationmanager != null;
		handler.removeCallbacks(this);
		stopLocation();
	}

	@Override
	public void onDestroy() {
		// Map view is destroyed before the fragment's own teardown.
		mapf.getMapView().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view store its state in the same bundle.
		mapf.getMapView().onSaveInstanceState(outState);
	}

	@Override
	public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
		// Request 98 opens FastMeetCarA only on RESULT_OK; any other result for it is dropped.
		if (requestCode == 98) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(mActivity, FastMeetCarA.class);
				startActivity(intent);
			}
			return;

		} else if (null != data) {

			// Search result: extras become the query directly. Double.valueOf throws if lat or lng
			// is missing or not numeric.
			if (resultCode == Activity.RESULT_OK) {
				Bundle args = data.getExtras();
				if (!StringUtil.isEmpty(args.getString("name"))) {
					et_main_search.setHint(args.getString("name"));
				}
				args.putString("currentpage", "1");
				lat = args.getString("lat");
				lon = args.getString("lng");

				BJApplication.getMYIntance().latLng = new LatLonPoint(
						Double.valueOf(lat), Double.valueOf(lon));
				adress = args.getString("adress");
				city = args.getString("city");
				province = args.getString("province");

				// Goes straight to onViewShow, so the "from" key and screening icon are left as
				// they were.
				onViewShow(args);

			} else if (resultCode == 8) {

				Bundle args = new Bundle();

				if (BJApplication.getMYIntance().locationparams != null) {
					args.putString("lat",
							BJApplication.getMYIntance().locationparams
									.get("lat"));
					args.putString("lng",
							BJApplication.getMYIntance().locationparams
									.get("lng"));
					args.putString("adress",
							BJApplication.getMYIntance().locationparams
									.get("adress"));
					args.putString("city",
							BJApplication.getMYIntance().locationparams
									.get("city"));
					args.putString("province",
							BJApplication.getMYIntance().locationparams
									.get("province"));
				} else {
					args.putString("lat", lat);
					args.putString("lng", lon);
					args.putString("adress", adress);
					args.putString("city", city);
					args.putString("province", province);
				}
				args.putString("currentpage", "1");
				lat = args.getString("lat");
				lon = args.getString("lng");
				BJApplication.getMYIntance().latLng = new LatLonPoint(
						Double.valueOf(lat), Double.valueOf(lon));
				adress = args.getString("adress");
				city = args.getString("city");
				province = args.getString("province");

				changeStatus(args);

			}
		} else {
			// With no data and map mode active, MainA group and text_lay are hidden.
			if (BJApplication.getMYIntance().CarFlag == 1) {
				MainA.group.setVisibility(View.GONE);
				MainA.text_lay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * from is 1 when myparams holds any filter entries, else 0, and the screening icon matches.
	 * One entry in myparams gives from 1 and the filled icon.
	 */
	private void changeStatus(Bundle args) {
		if (BJApplication.getMYIntance().myparams != null
				&& !BJApplication.getMYIntance().myparams.isEmpty()) {
			args.putInt("from", 1);
			btn_screening.setCompoundDrawables(null, null, drawableshaixuaned, null);
		} else {
			args.putInt("from", 0);
			btn_screening.setCompoundDrawables(null, null, drawableshaixuan, null);
		}

		onViewShow(args);
	}

	/**
	 * Only the active container is visible. The quick button is INVISIBLE in map mode, so it keeps
	 * its layout space.
	 */
	private void onViewShow(Bundle args) {

		if (BJApplication.getMYIntance().CarFlag == 0) {
			view.setVisibility(View.VISIBLE);

			btn_shutcut.setVisibility(View.VISIBLE);

			listF.setParameters(args);
			car_main_map.setVisibility(View.GONE);
		} else {
			btn_shutcut.setVisibility(View.INVISIBLE);
			car_main_map.setVisibility(View.VISIBLE);
			mapf.setParameters(args);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-null while a request is running; onPause relies on this.
	 */
	private LocationManagerProxy locationmanager;
	private AMapLocation aMapLocation;
	private boolean is_toLoation = false;
	private boolean fromMap = false;
	private boolean resumeLocation = false;
	/**
	 * Plain handler used only for the 3500 ms timeout, separate from myHandler's messages.
	 */
	private Handler handler = new Handler();

	public static String oldHint = "";// 记住即使点击其他图标默认状态使用到的值

	/**
	 * String coordinates reused by message 2 when no flag selects another source.
	 */
	private String lat;
	private String lon;

	List<Map<String, String>> citylist;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// Message 1 copies the geocoder's point and address into latLng, city and province, then
		// posts message 2. A null point only shows a toast.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (util.getLatlon() != null) {
					BJApplication.getMYIntance().latLng = util.getLatlon();
					city = util.getAddress().getCity();
					BJApplication.getMYIntance().serachCity = city;
					province = util.getAddress().getProvince();
					if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
						province = city;
					}
					myHandler.sendEmptyMessage(2);

				} else {
					ToastUtil.showBottomtoast(mActivity, "请选择详细地址");
				}
			}
			if (msg.what == 2) {
				Bundle args = new Bundle();

				// Source priority: is_toLoation, then isSearch, then fromMap, then the fields.
				// Each flag is cleared when used. fromMap with latLng 30.5,114.3 gives lat "30.5"
				// and lng "114.3" and updates the fields.
				if (is_toLoation) {
					if (BJApplication.getMYIntance().location != null) {
						args.putString("lat", BJApplication.getMYIntance().location
								.getLatitude() + "");
						args.putString("lng", BJApplication.getMYIntance().location
								.getLongitude() + "");
						lon = BJApplication.getMYIntance().location
								.getLongitude() + "";
						lat = BJApplication.getMYIntance().location.getLatitude()
								+ "";

					}

					is_toLoation = false;
				} else {

					if (isSearch) {
						if (BJApplication.getMYIntance().latLng != null) {
							args.putString("lat", BJApplication.getMYIntance().latLng
									.getLatitude() + "");
							args.putString("lng", BJApplication.getMYIntance().latLng
									.getLongitude() + "");
							lon = BJApplication.getMYIntance().latLng
									.getLongitude() + "";
							lat = BJApplication.getMYIntance().latLng.getLatitude()
									+ "";

						}

						isSearch = false;

					} else if (fromMap) {
						if (BJApplication.getMYIntance().latLng != null) {
							args.putString("lat", BJApplication.getMYIntance().latLng
									.getLatitude() + "");
							args.putString("lng", BJApplication.getMYIntance().latLng
									.getLongitude() + "");
							lon = BJApplication.getMYIntance().latLng
									.getLongitude() + "";
							lat = BJApplication.getMYIntance().latLng.getLatitude()
									+ "";

						}
						fromMap = false;
					} else {
						args.putString("lat", lat);
						args.putString("lng", lon);
					}

				}

				// A chosen source that was null leaves a key missing; the string fields fill it.
				if (!args.containsKey("lat")) {
					args.putString("lat", lat);
				}
				if (!args.containsKey("lng")) {
					args.putString("lng", lon);
				}

				args.putString("adress", adress);
				args.putString("city", city);
				args.putString("province", province);

				// Every rebuild starts at page one.
				args.putString("currentpage", "1");

				onViewShow(args);
				BJApplication.isRefreshList = false;

			}

		}
	};

	@Override
	public boolean goBack() {
		boolean t = false;
		if (BJApplication.getMYIntance().CarFlag == 1) {
			t = true;

			if (mapf.closeWindow()) {
				mapf.oldMarker = null;
				BJApplication.getMYIntance().CarFlag = 0;
				btn_shutcut.setVisibility(View.VISIBLE);
				// 地图
		        iv_change.setCompoundDrawables(drawableditu, null, null, null);
			    fromMap = true;
				myHandler.sendEmptyMessage(2);
			}
		}
		return t;
	}
	
	/**
	 * 头像相关
	 * 
	 */
	
	// 设置头像样式[红色]
	public void setPersionHonding(){
		
		// Applies only in map mode, where the avatar icon is shown; in list mode the map icon
		// stays.
		if(null != iv_change && BJApplication.getMYIntance().CarFlag == 1){
		
			iv_change.setCompoundDrawables(drawabletouxianghong, null, null, null);
			
		}
	}
	// 设置头像样式[默认]
	
    public void setPersionUnHonding(){
    	
    	// Same map-mode rule as above, restoring the default avatar.
    	if(null != iv_change && BJApplication.getMYIntance().CarFlag == 1){
    		
    		iv_change.setCompoundDrawables(drawabletouxiang, null, null, null);
			
		}
    }
}
