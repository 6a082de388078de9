package com.dalribex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.volley.Request;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.carpool.CarPoolMainActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.drivetest.DriveTestActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.renterday.RenterDayRVActivity;
import com.dalribex.activity.renterhour.RenterHourMainActivity;
import com.dalribex.activity.renterhour.RenterHourScreenActivity;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.car.MainF;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.config.ReceiverCfg;
import com.dalribex.interf.HiddenPaneListener;
import com.dalribex.model.CarList;
import com.dalribex.model.LevelDetail;
import com.dalribex.model.LevelGroup;
import com.dalribex.model.SearchCarListMapGroupResult;
import com.dalribex.model.SearchCarMapGroupResult;
import com.dalribex.model.SearchCarResult;
import com.dalribex.model.SearchCorpResult;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PlatformIconHelper;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ImageCycleView;
import com.dalribex.view.PopupWindowHelper;
import com.dalribex.view.pop.MapAdverPopUtil;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain controller object, not an Android Fragment. It implements the map, geocoder, click and
 * pager listener interfaces itself, and initMap registers it with the AMap instance as the marker,
 * map-click, camera, touch and map-loaded listener.
 */
public class MapF implements AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
		AMap.OnMapClickListener,  AMap.OnMapTouchListener,AMap.OnMapLoadedListener,View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Static flag shared across instances; every constructor call sets it to true and nothing in
	 * this class clears it again.
	 */
	public static boolean firstIsLoaded = false;
	private View mian_car_map_view;
	private LinearLayout conect_out;
	private Button conect_out_btn;
	private MainF mainFragment;
	private Context context;
	private LinearLayout conect_out_lay;
	/**
	 * Set to true when an hourly marker at level 2 or 3 is tapped and the camera zooms in on it;
	 * both parsers reset it to false once the next reply is handled.
	 */
	private boolean isClickMarker = false;
	private Bundle savedInstanceState;
	private BitmapDescriptor bdBitmapDescriptor = null;
	/**
	 * True while a tapped day-rental marker is treated as selected; runnable, closeWindow and
	 * onMapClick clear it and hide that marker's info window.
	 */
	private boolean isshowMark = false;
	/**
	 * Corporation filter maps; filterCarsAndBikes replaces both with the maps held by
	 * BJApplication and removes any group or car whose corp id equals one of the map's values.
	 */
	private Map<Integer, Integer> screenCarMap = new HashMap<>(); // 轿车筛选
	private Map<Integer, Integer> screenBikeMap = new HashMap<>();// 机车筛选
	/**
	 * Corporation list from the last hourly reply, passed to RenterHourScreenActivity when the
	 * filter icon is tapped.
	 */
	private List<SearchCorpResult> CorpList = new ArrayList<SearchCorpResult>();
	public RelativeLayout dingche;
	private TextView dingcheNumber;
	private TextView dingcheNumberM;
	private RelativeLayout clean_search_ll;
	/**
	 * Indexed in parallel with mapStoresMarkers by getCarListFromMarker; the parsers clear it at
	 * the start of every redraw.
	 */
	private List<CarList> myList = new ArrayList<CarList>();
	/**
	 * Group list from the latest reply. A day-rental marker's title holds its index in this list,
	 * so the list must not be reordered while those markers are on the map.
	 */
	private ArrayList<SearchCarMapGroupResult> mapGroupList = new ArrayList<SearchCarMapGroupResult>();
	/**
	 * Roaming cars from the latest hourly or e-bike reply, after filterParadeCar removes the
	 * filtered ones; also published to BJApplication.
	 */
	private ArrayList<SearchCarResult> searchCarResultList = new ArrayList<>();
	private ActivityDialog loadDialog;
	/**
	 * Car list of the last tapped day-rental group, sent to the bottom panel by showPanel.
	 */
	private List<SearchCarResult> shizuList = new ArrayList<SearchCarResult>();
	private RadioButton mainRBtn4;
	/**
	 * Markers in the order they were drawn; groups come first, then cars, which is what lets
	 * changeToShizhuMarker pick a marker by group index.
	 */
	private List<Marker> mapStoresMarkers = new ArrayList<Marker>();
	private LinearLayout ll_rd;
	private Button infoBtnList;
	private Button infoBtnFache;
	/**
	 * Nearest-car text from the hourly reply, such as a number followed by "km" or "m";
	 * updateRentCarView strips the unit off and shows the two parts in separate views.
	 */
	private String distance = "";
	protected AMap aMap;
	private MapView mapView;
	public TextView tvSerrch;
	private Marker myLocationMarker;
	private AnimationDrawable animationDrawable;
	private View centerMarkView;

	private View mViewDropDown;

	private TextView clean_search_txt1;
	public ImageView imagDINGWEI;
	/**
	 * One-shot flag: the first window focus after construction requests the bottom advert, later
	 * focus changes do not.
	 */
	private boolean isFistExecuteOnAd = false;
	/**
	 * Default camera zoom, used when returning to the user's position outside hourly mode.
	 */
	private static final float MAP_ZOOM = 16f;
	private String carTipText = "";
	private String province = "";
	private PopupWindow popupWindow;
	private View popView;
	private String adress = "";
	private String city = "";
	private String district = "";

	private ReceiveBroadCast receiveBroadCast;
	public boolean fromlocation = false;

	private AlertDialog mDialog;
	PopupWindowHelper popupWindowHelper;// 其它汽车
	private UiSettings mUiSettings;
	private LatLng newLatLng;
	/**
	 * Camera target from the previous handler message 3; only that handler branch reads it, to
	 * measure how far the map was panned.
	 */
	private LatLng oldLatLng;
	/**
	 * Boxed coordinates of the last query point. They stay null until initMap or a finished camera
	 * move fills them, which is why the mode switchers check them before calling getHttpData.
	 */
	private Double detailLng;// 经度
	private Double detailLat;// 纬度
	public ImageView imgScreen; // 搜索框的筛选按钮
	private GeocodeSearch geocoderSearch;
	private ImageView map_zoomin;// 地图放大
	private ImageView map_zoomout;// 地图缩小
	private LocationReceiver LocationReceiver;
	private CircleProgressBar progressBar;
	private Bundle bundle;
	private Drawable aDrawable;
	private Drawable mDrawable;
	private PanelReceiver mPanelReceiver;
	/**
	 * Invisible marker recreated at the screen centre by addMapCenterMark; onCameraChangeFinish
	 * uses its position, not the camera target, as the point to geocode and query.
	 */
	private Marker centerMark;
	private CameraPosition cameraPosition;
	private ImageView dingcheTitle;
	private SearchLayoutReceiver mSearchReceiver;
	LinearLayout llCarRentOutISede;
	public Marker oldMarker;
	/**
	 * Markers drawn by showLevelMarker for the zoomed-out hourly levels; replaced with a fresh
	 * list each time the level changes.
	 */
	List<Marker> noCarMarker;

	boolean isLoad = false;
	boolean idloading = false;
	private  MapAdverPopUtil mapAdverPopUtil=null;

	private boolean clickmarked = false;

	/**
	 * Cleared by onMarkerClick just before it animates the camera, so the next
	 * onCameraChangeFinish skips reloading and only sets the flag back to true.
	 */
	boolean isExecuteMethodCameraChangeFinish = true;

	LinearLayout llCarRent;

	long start;

	/**
	 * Hourly group icons decoded in initMap and reused by showListMarker through fromBitmap
	 * instead of decoding a resource per marker.
	 */
	Bitmap bitmap_car_map_shizu_dian_marker;
	Bitmap bitmap_car_map_shizu_youche;
	Bitmap bitmap_car_map_shizu_youdian;

	/**
	 * Measured height of the rental bar, used as bottom padding for the centre picture in day
	 * rental so the picture sits above the bar.
	 */
	int rentViewHeight;

	private RadioButton mainRBtnGeneral;
	private RadioButton mainRBtnRiZu;
	private RadioButton mainRBtnShiZu;

	private View homeTitleLayout;

	private Button btnInfo;
	/**
	 * Text size, top offset and colour that getBitMapExt uses when it writes a count onto a marker
	 * icon; all three are set in initMap.
	 */
	float numSize2;
	float topPadding;
	int paintColor;
	/**
	 * Server detail level for hourly and e-bike mode, derived from the zoom by zoomToLevel: 0
	 * shows corporations and cars, 2 and 3 show grouped area markers.
	 */
	private int showLevel = 0;// 当前地图缩放级别
	/**
	 * Level of the last reply that was drawn; -1 forces the next reply to redraw even when the
	 * level is unchanged.
	 */
	private int oldShowLevel = -1; // 上一次地图地图缩放级别

	private RadioGroup mapRgroup;
	private TextView takeCarTv;
	/**
	 * Zoom for camera moves from initMap and for the location button in hourly mode;
	 * BJApplication's mapRoom overrides it when set.
	 */
	Float room = MAP_ZOOM;

	private List<TopImage> imgList=null;

	/**
	 * Convenience constructor that takes its drop-down anchor view and owning MainF from the
	 * static MainF.mainFclient, so that instance must already exist.
	 */
	public MapF(Activity activity) {
		this(activity, null, MainF.mainFclient.car_main_top, MainF.mainFclient);
	}

	/**
	 * Order matters here: initView finds mapView and calls its onCreate before initMap asks it for
	 * the AMap, and the receivers are registered only once the views they touch exist.
	 */
	public MapF(Context context, Bundle savedInstanceState, View viewDropDown,MainF mainFragment) {
		this.context = context;
		this.savedInstanceState = savedInstanceState;
		this.mViewDropDown=viewDropDown;
		this.mainFragment=mainFragment;
		mian_car_map_view = LayoutInflater.from(context).inflate(R.layout.car_map, null);
		firstIsLoaded = true;
		initView();
		initMap();
		registerReceiver();
		isFistExecuteOnAd = true;
		// When the shared listener fires, the bottom panel is closed by broadcast and the hourly
		// UI is put back into its untouched state.
		MainA.toastListenerUser.setToastListener(new HiddenPaneListener() {

			@Override
			public void hiddenPaneEvent() {
				shizuTouchDownEnent();
				hiddenPane();
			}
		});
	}



	/**
	 * Registers four receivers on the context: the located-position mover, the map refresher, the
	 * location-mode switcher and the search-click handler. They stay registered until onDestory
	 * calls unRegisterReceiver.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROAD_CAST_FILTER_NAV_NEW_POSITION");
		receiveBroadCast = new ReceiveBroadCast();
		context.registerReceiver(receiveBroadCast, filter);

		// 广播
		mPanelReceiver = new PanelReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ReceiverCfg.RefershMap);
		context.registerReceiver(mPanelReceiver, filter2);

		LocationReceiver = new LocationReceiver();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(ReceiverCfg.LocationBJ);
		context.registerReceiver(LocationReceiver, filter3);

		mSearchReceiver = new SearchLayoutReceiver();
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction(ReceiverCfg.ShowSearchClick);
		context.registerReceiver(mSearchReceiver, filter4);

	}

	/**
	 * Each receiver is unregistered only if it was created; the fields keep their references
	 * afterwards, so call this once, from onDestory.
	 */
	private void unRegisterReceiver() {
		if (receiveBroadCast != null)
			context.unregisterReceiver(receiveBroadCast);
		if (mSearchReceiver != null)
			context.unregisterReceiver(mSearchReceiver);
		if (mPanelReceiver != null)
			context.unregisterReceiver(mPanelReceiver);
		if (LocationReceiver != null)
			context.unregisterReceiver(LocationReceiver);
	}


	/**
	 * Teardown order: receivers first, then the map view, then pending handler messages and
	 * runnables, then the in-flight request. Context and mainFragment are nulled last because the
	 * steps before them still need them.
	 */
	public void onDestory() {
		unRegisterReceiver();
		getMapView().onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		canCleHttpRequest();
		mainFragment=null;
		context=null;
	}


	/*
	 *显示组其他汽车
	 */
	public void showPop(){
		// The popup of other services opens only while the general button is checked; in the other
		// modes this does nothing.
		if(mainRBtnGeneral.isChecked()) {
			popupWindowHelper.showFromBottom(mapRgroup);
		}
	}

	/**
	 * Checks the radio button that matches buttonPosition 0, 1 or 2 and sets the info, camper and
	 * filter button visibility; any other value changes nothing. initView calls it before the
	 * group listener is attached, so this first check triggers no data load.
	 */
	public void setDefaultBtn(){
		if (BJApplication.getMYIntance().buttonPosition == 0) {
			mainRBtnRiZu.setChecked(true);
			btnInfo.setVisibility(View.VISIBLE);
			infoBtnFache.setVisibility(View.VISIBLE);
			imgScreen.setVisibility(View.GONE);
		} else if (BJApplication.getMYIntance().buttonPosition == 1) {
			mainRBtnShiZu.setChecked(true);
			infoBtnFache.setVisibility(View.GONE);
			btnInfo.setVisibility(View.VISIBLE);
			imgScreen.setVisibility(View.VISIBLE);
		} else if (BJApplication.getMYIntance().buttonPosition == 2) {
			mainRBtn4.setChecked(true);
			btnInfo.setVisibility(View.VISIBLE);
			infoBtnFache.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取设置好的view
	 *
	 * @return
	 */
	public View getView() {
		return mian_car_map_view;
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * 获取参数
	 *
	 * @param bundle
	 */
	public void setParameters(Bundle bundle) {
		// Marks the car tab active, keeps the bundle for initMap and for the retry button, and
		// shows the offline layout when there is no connection. Because aMap already exists here,
		// initMap takes its second branch and moves the camera.
		BJApplication.getMYIntance().CarFlag = 1;
		this.bundle = bundle;
		if (SystemUtils.isConnected(context)) {
			conect_out_lay.setVisibility(View.GONE);
			conect_out.setVisibility(View.GONE);
			initMap();
		} else {
			conect_out_lay.setVisibility(View.VISIBLE);
			conect_out.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onResume(context);
	}

	public void changeToShizhuMarker(String groupId) {
		// Starts a fresh request before the lookup; the markers searched below are still the ones
		// from the previous reply, because the new reply arrives asynchronously.
		getHttpData(detailLat, detailLng);
		if (!groupId.equals("-1")) {
			int position = getMapGroupPosition(groupId);
			// A group id of "-1" or one not found in mapGroupList leaves only the refresh;
			// otherwise the group's index picks its marker, since groups are drawn first and in
			// list order.
			if (position >= 0) {
				Marker marker = mapStoresMarkers.get(position);
				if (marker != null) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), BJApplication.getMYIntance().MAPZOOM));
					// Restores the previously selected marker's normal icon. Its title is parsed
					// by dropping the trailing colon, so "3:" gives group 3; a title like
					// "chezhan_12" throws NumberFormatException, which is caught and only printed.
					try {
						if (oldMarker != null && !oldMarker.getTitle().equals(marker.getTitle())) {
							String oldTitle = oldMarker.getTitle();
							String oldPositionString = oldTitle.substring(0, oldTitle.length() - 1);
							int oldPosition = Integer.valueOf(oldPositionString);
							if (oldPosition >= 0) {
								SearchCarMapGroupResult oldGroupResult = mapGroupList.get(oldPosition);
								setUnClickMarkerBitmap(oldGroupResult, oldPosition, oldMarker);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					oldMarker = marker;
				}
			}
		}
	}

	/**
	 * 初始化地图
	 *
	 */
	private void initMap() {
		// The hourly group bitmaps and text metrics are refreshed on every call, even when the map
		// was set up earlier.
		bitmap_car_map_shizu_dian_marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_dian_marker);
		bitmap_car_map_shizu_youche = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youche);
		bitmap_car_map_shizu_youdian = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youdian);
		numSize2 = ViewUtil.sp2px(context, 11);
		topPadding = ViewUtil.dip2px(context, 3);
		paintColor = Color.rgb(255, 255, 255);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapTouchListener(this);
			aMap.setOnMapLoadedListener(this);
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);// 隐藏高德地图+ -号
			geocoderSearch = new GeocodeSearch(context);
			geocoderSearch.setOnGeocodeSearchListener(this);
		} else {
			if (bundle != null) {
				// A bundle from a search carries string coordinates and address fields; these
				// become the query point and the address sent with the next request.
				newLatLng = new LatLng(SystemUtils.parseDouble(bundle.getString("lat")), SystemUtils.parseDouble(bundle.getString("lng")));
				adress = bundle.getString("adress");
				city = bundle.getString("city");
				province = bundle.getString("province");
				district = bundle.getString("district");
				detailLng = SystemUtils.parseDouble(bundle.getString("lng"));
				detailLat = SystemUtils.parseDouble(bundle.getString("lat"));
				// aMap.clear removes every marker including centerMark, which is why
				// updateCenterMark runs at the end of this branch.
				aMap.clear();
				if (myList != null) {
					myList.clear();
				}
			} else {
				detailLng = BJApplication.getMYIntance().lon;
				detailLat = BJApplication.getMYIntance().lat;
				newLatLng = new LatLng(detailLat, detailLng);
			}
			if (BJApplication.getMYIntance().mapRoom != null) {
				room = Float.parseFloat(BJApplication.getMYIntance().mapRoom);
			}
			// The zoom comes from room, so an override stored in BJApplication's mapRoom wins over
			// the default 16.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(detailLat, detailLng), room));

			updateCenterMark();
		}

	}

	/**
	 * mapView must resume before markers are touched. recoveryClickMarker gives back the normal
	 * icon to a group chosen before leaving the screen, and the centre marker is rebuilt with
	 * fresh rental-bar text.
	 */
	public void onResume() {
		mapView.onResume();
		recoveryClickMarker(oldMarker);
		toVauleDingche();
		updateCenterMark();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (isFistExecuteOnAd) {
				// schedule_status defaults to "5" when unset; the advert of type 7 is requested
				// unless the stored status is "-1", "1" or "2".
				String perString = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
				if (!perString.equals("-1") && !perString.equals("1") && !perString.equals("2")) {
					mapAdverPopUtil.getAdInfo(7);
				}
				isFistExecuteOnAd = false;
			}
		}
	}

	public void onPause() {
		mapView.onPause();
	}

	/**
	 * Finds every view in the inflated layout and attaches this object as click listener.
	 * mapView.onCreate must run here, before initMap calls mapView.getMap.
	 */
	private void initView() {
		loadDialog = MyTools.showLoadDialog(context, "");
		bdBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.zuobiaotubiao);
		mapView = (MapView) mian_car_map_view.findViewById(R.id.map);
		conect_out = (LinearLayout) mian_car_map_view.findViewById(R.id.conect_out);
		conect_out_btn = (Button) mian_car_map_view.findViewById(R.id.conect_out_btn);
		conect_out_lay = (LinearLayout) mian_car_map_view.findViewById(R.id.conect_out_lay);
		popView = LayoutInflater.from(context).inflate(R.layout.view_general_car, null);

		// viewPagerImg must be assigned before getAdInfo, because its success callback fills this
		// view.
		viewPagerImg = (ImageCycleView) popView.findViewById(R.id.view_pagerimg);
		getAdInfo(14);
		popView.findViewById(R.id.vie_nianzu).setOnClickListener(this);
		popView.findViewById(R.id.vie_haoche).setOnClickListener(this);
		popView.findViewById(R.id.vie_pinjia).setOnClickListener(this);
		popView.findViewById(R.id.vie_shijia).setOnClickListener(this);
		popView.findViewById(R.id.vie_xueche).setOnClickListener(this);
		popView.findViewById(R.id.vie_peilian).setOnClickListener(this);
		popView.findViewById(R.id.vie_xinche).setOnClickListener(this);

		popupWindowHelper=new PopupWindowHelper(popView);
		tvSerrch = (TextView) mian_car_map_view.findViewById(R.id.main_search_txt);
		imagDINGWEI = (ImageView) mian_car_map_view.findViewById(R.id.car_map_iv_loaction);
		imgScreen = (ImageView) mian_car_map_view.findViewById(R.id.car_map_iv_screen);
		imagDINGWEI.setOnClickListener(this);
		imgScreen.setOnClickListener(this);
		map_zoomin = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomout);
		progressBar = (CircleProgressBar) mian_car_map_view.findViewById(R.id.progressBar);
		progressBar.setColorSchemeColors(context.getResources().getColor(R.color.c_404040));

		mapView.onCreate(savedInstanceState);
		map_zoomin.setOnClickListener(this);
		map_zoomout.setOnClickListener(this);
		mDrawable = context.getResources().getDrawable(R.drawable.n_car_shoudong);
		aDrawable = context.getResources().getDrawable(R.drawable.n_car_zidong);
		// Both gearbox drawables get 15dp bounds, with a 2-pixel offset, so they can be used as
		// compound drawables without further sizing.
		aDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(context, 15));
		mDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(context, 15));
		conect_out_btn.setOnClickListener(this);
		// Shows adverts anchored to the drop-down view; showAlwaysAdver later replaces this helper
		// with a new one.
		mapAdverPopUtil = new MapAdverPopUtil(context, mViewDropDown);
		clean_search_ll = (RelativeLayout) mian_car_map_view.findViewById(R.id.clean_search_ll);
		clean_search_ll.setOnClickListener(this);
		clean_search_txt1 = (TextView) mian_car_map_view.findViewById(R.id.clean_search_txt1);
		mapRgroup = (RadioGroup) mian_car_map_view.findViewById(R.id.mapRgroup);
		mainRBtnShiZu = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_shizu);
		mainRBtnRiZu = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_rizu);
		mainRBtnGeneral = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_general);
		mainRBtn4 = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_ebike);
		takeCarTv = (TextView) mian_car_map_view.findViewById(R.id.take_car_txt);
		homeTitleLayout = mian_car_map_view.findViewById(R.id.homeTitleLayout);
		btnInfo = (Button) mian_car_map_view.findViewById(R.id.infoBtn2);
		infoBtnList = (Button) mian_car_map_view.findViewById(R.id.infoBtn_list);
		infoBtnFache = (Button) mian_car_map_view.findViewById(R.id.infoBtn_fangche);
		// setDefaultBtn runs before the checked-change listener is set, so restoring the saved
		// mode here does not fire MainGroupListener or send a request.
		setDefaultBtn();
		mapRgroup.setOnCheckedChangeListener(new MainGroupListener());
		btnInfo.setOnClickListener(this);
		infoBtnFache.setOnClickListener(this);
		infoBtnList.setOnClickListener(this);
		initRentCarView();
	}

	//显示地图底部弹出的广告信息
	public void showAlwaysAdver(){
		// A new helper is created on each call, so the earlier helper and its popup are no longer
		// referenced from here.
		mapAdverPopUtil = new MapAdverPopUtil(context, mViewDropDown);
		mapAdverPopUtil.showAlwaysAd(7);
	}
	/**
	 * 0 shows the search bar, the locate button and the zoom buttons; any other value hides all
	 * three.
	 */
	public void refreshUI(int value) {
		if (value == 0) {
			mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout).setVisibility(View.VISIBLE);
			mian_car_map_view.findViewById(R.id.car_map_iv_loaction).setVisibility(View.VISIBLE);
			mian_car_map_view.findViewById(R.id.car_map_zoom).setVisibility(View.VISIBLE);
		} else {
			mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout).setVisibility(View.GONE);
			mian_car_map_view.findViewById(R.id.car_map_iv_loaction).setVisibility(View.GONE);
			mian_car_map_view.findViewById(R.id.car_map_zoom).setVisibility(View.GONE);
		}
	}

	// 判断是否有进行中的订单
	private void GetProcessingOrder() {
		RequestParams requestParams = new RequestParams();
		String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
		AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				if (!StringUtil.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						Log.e("content", content);
						if (jsonObject.getInt("status") == 1) {
							if (jsonObject.optInt("order_id") == 0) {// 没有进行中的订单
								if (BJApplication.getMYIntance().isShowMapClean) {
									BJApplication.getMYIntance().isShowMapClean = false;
									clean_search_ll.setVisibility(View.GONE);
								}
								gotoShizu();
							} else {
								showTipsDialog(jsonObject.optInt("order_id"));
								// Checking the day radio button fires MainGroupListener, which
								// runs gotoRizu and reloads day-rental markers.
								mainRBtnRiZu.setChecked(true);
								btnInfo.setVisibility(View.VISIBLE);
								btnInfo.setBackgroundResource(R.drawable.rizuhuanche);
							}
						} else {
							// 后台返回失败时清除价格筛选框，将模块隐藏。

							ToastUtil.showBottomtoast(context, jsonObject.getString("info"));

							if (BJApplication.getMYIntance().isShowMapClean) {
								BJApplication.getMYIntance().isShowMapClean = false;
								clean_search_ll.setVisibility(View.GONE);
							}

							gotoShizu();

							btnInfo.setVisibility(View.VISIBLE);
							btnInfo.setBackgroundResource(R.drawable.shizuhuanche);

						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
					}
				}

			}

			@Override
			public void onFailure(Throwable e, String data) {
				// gotoShizu is not called on failure, so buttonPosition keeps its previous mode
				// even though the hourly button is checked.
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		});

	}

	private Dialog dialog;

	/**
	 * Only one tips dialog is shown at a time; the field keeps the last dialog so the check can
	 * see whether it is still open. The order id is passed on as the tradeId string.
	 */
	private void showTipsDialog(final int requestId) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = MyTools.showOrderTipDialog(context, "您有正在进行中的订单", "不看了", "去看看", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					mainRBtnRiZu.setChecked(true);
					btnInfo.setVisibility(View.VISIBLE);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", requestId + ""));
				}
			});
		}
	}

	/**
	 * Re-shows the centre marker's info window, if one is set, after another window has been
	 * hidden.
	 */
	public void toVauleDingche() {
		if (centerMark != null) {
			centerMark.showInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		isClicked = false;
		MobclickAgent.onEvent(context, "NEIGHBH_MAP_clickCar");

		if (mark.getTitle() == null || mark.getTitle().equals("-1")) {
			return true;
		}
			String rentHour_clickType = "";// 日租、时租、巡游都可能有
			String carOrSiteId = "";
			if (mark.getTitle() != null && (mark.getTitle().indexOf(":") > -1 || mark.getTitle().indexOf("_") > -1)) {
				int position = 0;
				String title = mark.getTitle();
				if (mark.getTitle().indexOf(":") > -1) {
					// Dropping the trailing colon gives the index, so a title "4:" selects
					// position 4.
					String positionStr = title.substring(0, title.length() - 1);
					position = Integer.valueOf(positionStr);
					rentHour_clickType = "chezhan";
				}
				// 标题形如 chezhan_id 或 xunyou_id
				else if (mark.getTitle().indexOf("_") > -1) {
					// For "xunyou_88" the type becomes xunyou and carOrSiteId becomes "88", while
					// position stays 0.
					if (mark.getTitle().split("[_]")[0].equals("chezhan")) {
						rentHour_clickType = "chezhan";
					} else {
						rentHour_clickType = "xunyou";
					}
					carOrSiteId = mark.getTitle().split("[_]")[1];
					Log.i("xasdasda", "carOrSiteId-" + carOrSiteId);
				}
				if (BJApplication.getMYIntance().buttonPosition == 0) {// 日租
					// In day rental the index picks the group from mapGroupList, its icon switches
					// to the selected style and its car list becomes the panel content.
					groupResult = mapGroupList.get(position);
					setClickMarkerBitmap(groupResult, position, mark);
					shizuList = groupResult.getList();
				}
				if (BJApplication.getMYIntance().buttonPosition == 0) {
					showPanel(shizuList, groupResult);
					refreshUI(0);
					mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout).setVisibility(View.GONE);
					if (oldMarker != null && !oldMarker.getTitle().equals(mark.getTitle())) {
						String oldTitle = oldMarker.getTitle();
						String oldPositionString = oldTitle.substring(0, oldTitle.length() - 1);
						int oldPosition = Integer.valueOf(oldPositionString);
						if (oldPosition >= 0 && oldPosition < mapGroupList.size()) {
							SearchCarMapGroupResult oldGroupResult = mapGroupList.get(oldPosition);
							setUnClickMarkerBitmap(oldGroupResult, oldPosition, oldMarker);
						}
					}
					// The camera centres on the tapped marker. The cleared flag stops that move
					// from triggering a reload, and the runnable is re-posted so the selection
					// ends 10 seconds after the latest tap, not the first.
					isExecuteMethodCameraChangeFinish = false;
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
					clickmarked = true;
					oldMarker = mark;
					Log.i("jinasdjj", "oldMarker-" + oldMarker.getTitle());
					mHandler.removeCallbacks(runnable);
					isshowMark = true;
					mHandler.postDelayed(runnable, 10000);
				} else if (BJApplication.getMYIntance().buttonPosition == 1) {// 时租
					// In hourly mode the action depends on the current level. Level 0 opens the
					// hourly detail screen with position, id and type. Level 3 zooms to 10.5,
					// which zoomToLevel maps to level 2, and level 2 zooms to 11, which maps to
					// level 0, so each tap goes one level closer. In e-bike mode a tap does
					// nothing.
					streetId = position + "";
					switch (showLevel) {
						case 0:
							streetId = null;
							canCleHttpRequest();
							isClickMarker = false;
							if (rentHour_clickType.equals("chezhan")) {// 车站
								groupResult = mapGroupList.get(position);
								oldMarker = mark;
							} else if (rentHour_clickType.equals("xunyou")) {// 巡游
								SearchCarResult result = searchCarResultList.get(position);
								oldMarker = mark;
							}
							Intent tempIntent = new Intent(context, RenterHourMainActivity.class);
							tempIntent.putExtra("position", position);
							tempIntent.putExtra("carOrSiteId", carOrSiteId);
							tempIntent.putExtra("type", rentHour_clickType);
							context.startActivity(tempIntent);
							Log.i("xasdasda", "mapf- carOrSiteId-" + carOrSiteId);
							break;
						case 2:
							isClickMarker = true;
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mark.getPosition(), 11f));
							break;
						case 3:
							isClickMarker = true;
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mark.getPosition(), 10.5f));
							break;
					}

				}
			}

		return true;
	}

	/**
	 * Hides, without removing, every marker drawn for the zoomed-out levels; null entries are
	 * skipped.
	 */
	void hideAllMarker() {
		if (noCarMarker != null && noCarMarker.size() > 0) {
			for (Marker mm : noCarMarker) {
				if (mm != null) {
					mm.setVisible(false);
				}
			}
		}
	}

	/**
	 * Opens the bottom panel by broadcasting ReceiverCfg.ShowPanelClick with the car list and the
	 * group's address, name and type. The list must be Serializable to travel in the intent.
	 */
	private void showPanel(List<SearchCarResult> list, SearchCarMapGroupResult gp) {
		Intent intent = new Intent();
		intent.putExtra("SearchCarList", (Serializable) list);
		intent.putExtra("isClosed", false);
		intent.putExtra("position", gp.getAddress());
		intent.putExtra("groupName", gp.getGroupName());
		intent.putExtra("type", gp.getGroupType());
		intent.setAction(ReceiverCfg.ShowPanelClick);
		context.sendBroadcast(intent);// 发送广播
	}

	/**
	 * The same broadcast with isClosed set to true tells the panel to close.
	 */
	private void hiddenPane() {
		Intent intent = new Intent();
		intent.putExtra("isClosed", true);
		intent.setAction(ReceiverCfg.ShowPanelClick);
		context.sendBroadcast(intent);// 发送广播
	}

	/**
	 * Marks a marker as chosen with a random frame of the checked icon, puts the previous marker
	 * back to an unchecked frame, choosing the e-key set when its CarList has the box installed,
	 * then centres the map on the new one.
	 */
	private void setMarkerIcon(Marker mark) {
		mark.setIcon(BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]));
		if (oldMarker != null && !oldMarker.getTitle().equals(mark.getTitle())) {
			CarList carList = getCarListFromMarker(oldMarker);
			if (carList != null && carList.getBoxplus_install() == 1) {
				oldMarker.setIcon(BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]));
			} else {
				oldMarker.setIcon(BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]));
			}
		}
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(mark.getPosition()));
		clickmarked = true;
		oldMarker = mark;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (oldMarker != null && oldMarker.getPosition() != latLng) {
			isshowMark = false;
			oldMarker.hideInfoWindow();
		}
		hiddenPane();
		shizuTouchDownEnent();
		toVauleDingche();
		updateCenterMark();
	}

	/**
	 * Returns false only when it actually hid a selected marker's info window, and true when there
	 * was nothing to close.
	 */
	public boolean closeWindow() {
		boolean flg = true;
		if (oldMarker != null && isshowMark == true) {
			isshowMark = false;
			flg = false;
			oldMarker.hideInfoWindow();
		}
		return flg;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	private String desc;

	private ImageCycleView viewPagerImg;

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				desc = result.getRegeocodeAddress().getFormatAddress();
				adress = desc.replaceAll(" ", "");
				city = result.getRegeocodeAddress().getCity();
				province = result.getRegeocodeAddress().getProvince();
				district = result.getRegeocodeAddress().getDistrict();
				if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
					province = city;
				} else {
					if (StringUtil.isEmpty(city)) {
						city = province;
					}
				}
				BJApplication.getMYIntance().serachCity = city;
				String Street = result.getRegeocodeAddress().getStreetNumber().getStreet();
				// When the street name is empty, the full address is used as the title text
				// instead.
				if (StringUtil.isEmpty(Street)) {
					Street = adress;
				}
				BJApplication.getMYIntance().setAddressTitle(Street);
				tvSerrch.setText(adress);
				MainF.oldHint = adress;
				MainF.adress = adress;
				MainF.city = city;
				MainF.province = province;
				// newLatLng was set by onCameraChangeFinish after the geocode started, so it holds
				// the same camera target that was geocoded.
				BJApplication.getMYIntance().speciallngX = newLatLng.longitude + "";
				BJApplication.getMYIntance().speciallatY = newLatLng.latitude + "";
				BJApplication.getMYIntance().specialaddress = adress;
				BJApplication.getMYIntance().specialcity = city;
				BJApplication.getMYIntance().specialprovince = province;
				BJApplication.getMYIntance().specialdistrict = district;
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition camera) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition camera) {
		if (camera != null && isExecuteMethodCameraChangeFinish) {
			if (BJApplication.getMYIntance().buttonPosition == 1 || BJApplication.getMYIntance().buttonPosition == 2) {
				int level = zoomToLevel(camera.zoom);// 缩放级别
				showLevel = level;
			}
			if (showLevel == oldShowLevel && BJApplication.getMYIntance().buttonPosition == 1) {// 时租LOD 请求的级别没变
				// 级别为0时，中心点移动距离小于刷新距离则不重新请求数据
				if (showLevel == 0) {
					if (movePositionStart == null) {
						movePositionStart = centerMark.getPosition();
					} else {
						float move = AMapUtils.calculateLineDistance(movePositionStart, centerMark.getPosition());
						if (move < moveRefreshDistance) {
							return;
						}
					}
				}
				// The start point is reset only when the pan does lead to a reload, so the
				// distance is measured from the last reloaded position.
				movePositionStart = centerMark.getPosition();
			}
			// The centre marker is rebuilt first so that its position, which is pixel-anchored to
			// the screen centre, reflects the new camera before it is geocoded and queried.
			updateCenterMark();
			if (centerMark != null && centerMark.getPosition() != null) { // 反地理位置查询
				startGeocoder(centerMark.getPosition());
			}
			// The zoom and target are published to BJApplication and Constants; the mode switchers
			// later derive showLevel from Constants.zoom.
			BJApplication.getMYIntance().MAPZOOM = camera.zoom;
			Constants.zoom = camera.zoom;
			cameraPosition = camera;
			newLatLng = cameraPosition.target;
			detailLng = cameraPosition.target.longitude;
			detailLat = cameraPosition.target.latitude;
			BJApplication.getMYIntance().latLng = new LatLonPoint(camera.target.latitude, camera.target.longitude);
			imagDINGWEI.setImageResource(R.drawable.main_location);

			if (MainF.isChangeColor == false) {
				MainF.isChangeColor = true;
			}
			// fromlocation marks moves started by the located-position receiver; any finished move
			// clears it again.
			fromlocation = false;
			// The query uses the centre marker's position, which sits half an icon height above
			// the exact screen centre, not cameraPosition.target.
			getHttpData(centerMark.getPosition().latitude, centerMark.getPosition().longitude);
		} else {
			// This is the move started by a marker tap: nothing is reloaded, and the flag is
			// re-armed for the next move.
			isExecuteMethodCameraChangeFinish = true;
		}

	}

	/**
	 * Reverse geocode within 200 m of the point in AMap coordinates; the answer arrives
	 * asynchronously in onRegeocodeSearched.
	 */
	public void startGeocoder(LatLng PostionLatLng) {
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(PostionLatLng.latitude, PostionLatLng.longitude), 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地图缩放级别转化成后台显示的级别
	 *
	 * @param mapZoom
	 *            当前地图的缩放级别
	 * @return 返回地图级别 3、2 或 0
	 */
	public int zoomToLevel(float mapZoom) {
		// Examples: zoom 9 gives level 3, zoom 10.5 gives level 2, and zoom 11 or 16 gives level
		// 0. A zoom below the map's minimum also falls through to level 0.
		int level;
		float nationaLevel = aMap.getMinZoomLevel();
		if (mapZoom >= nationaLevel && mapZoom <= 9.8) {
			level = 3;
		} else if (mapZoom > 9.8 && mapZoom <= 10.8) {
			level = 2;
		} else if (mapZoom > 10.8 && mapZoom <= 11.8) {
			level = 0;
		} else {
			level = 0;
		}
		return level;
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Any finger down on the map brings back the search bar, the locate button and the zoom
		// buttons.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				refreshUI(0);
				break;
			default:
				break;
		}
	}

	public void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Runs at the start of every reply and failure: rebuilds the centre marker, hides the loading
	 * dialog and the spinner, and ends any marker selection.
	 */
	private void diaogdis() {
		updateCenterMark();
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		progressBar.setVisibility(View.GONE);
		closeWindow();
	}

	@Override
	public void onMapLoaded() {
		updateCenterMark();
	}

	/**
	 * measure(0, 0) passes UNSPECIFIED for both dimensions, so this returns the bar's natural
	 * height even before layout.
	 */
	private int getCarRentViewHeight() {
		llCarRent.measure(0, 0);
		return llCarRent.getMeasuredHeight();
	}

	/**
	 * @function:初始化租车页面
	 */
	public void initRentCarView() {
		// The bar height is measured once here and cached in rentViewHeight for day-rental
		// padding; the hourly branch of changLocationImg measures it again.
		llCarRent = (LinearLayout) mian_car_map_view.findViewById(R.id.llCarRent);
		llCarRentOutISede = (LinearLayout) mian_car_map_view.findViewById(R.id.llCenterPic);
		rentViewHeight = getCarRentViewHeight();
		dingcheTitle = (ImageView) mian_car_map_view.findViewById(R.id.dingche_title);
		dingche = (RelativeLayout) mian_car_map_view.findViewById(R.id.dingche);
		dingcheNumber = (TextView) mian_car_map_view.findViewById(R.id.dingche_Num);
		dingcheNumberM = (TextView) mian_car_map_view.findViewById(R.id.dingche_metter);
		dingche.setOnClickListener(this);
	}

	/** 加载地图中心点标识Marker */
	public void addMapCenterMark() {
		// Any old centre marker is removed first, so only one exists. Its "-1" title makes
		// onMarkerClick ignore it. It is placed in screen pixels at the horizontal centre and half
		// an icon height above the vertical centre, and then hidden; before layout the width and
		// height are 0, which puts it at the top-left pixel.
		if (centerMark != null) {
			centerMark.remove();
		}
		centerMark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bdBitmapDescriptor).draggable(true).title("-1"));
		centerMark.setPositionByPixels(mapView.getWidth() / 2,
				(mapView.getHeight() / 2 - bdBitmapDescriptor.getHeight() / 2));
		centerMark.setVisible(false);
	}

	public void updateRentCarView() {

		// The title image depends on whether schedule_status has been stored at all, whatever its
		// value.
		if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
			dingcheTitle.setImageResource(R.drawable.dingche);
		} else {
			dingcheTitle.setImageResource(R.drawable.yuyue);
		}
		if (!TextUtils.isEmpty(distance)) {
			// "km" is tested before "m" because "km" also contains "m": "1.2km" shows 1.2 with
			// unit km, and "800m" shows 800 with unit m. The field itself is stripped, so a later
			// call finds no suffix and leaves the unit view as it was.
			if (distance.contains("km")) {
				distance = distance.replace("km", "");
				dingcheNumberM.setText("km");
			} else if (distance.contains("m")) {
				distance = distance.replace("m", "");
				dingcheNumberM.setText("m");
			}
			dingcheNumber.setText(distance);
		} else {
			dingcheNumber.setText("0");
		}
		changLocationImg(BJApplication.getMYIntance().buttonPosition);
	}

	/**
	 * Always refreshes the rental bar before re-creating the centre marker.
	 */
	private void updateCenterMark() {
		updateRentCarView();
		addMapCenterMark();
	}

	/******* 地图弹跳动画 *********/
	public void startJumpAnimation() {
		// The centre picture moves upward and back within 600 ms. The custom interpolator climbs
		// from 0 to 0.5 over the first half and falls back to 0 at the end, so with the -50dp
		// target the peak lift is 25dp. At input 0.75 the value is 0.5 - sqrt(0.25 × 0.75), about
		// 0.067, so most of the fall happens just after the peak.
		if (llCarRentOutISede != null) {
			TranslateAnimation animation = new TranslateAnimation(0,
					0, 0, -dip2px(context, 50));
			animation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					if (input <= 0.5) {
						return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
					} else {
						return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
					}
				}
			});
			animation.setDuration(600);
			llCarRentOutISede.setAnimation(animation);
			animation.start();
		}else{
			Log.e("ama","screenMarker is null");

		}
	}

	/**
	 * Converts dp to pixels with rounding: at density 3, 50dp gives 150.5, truncated to 150.
	 */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 清空搜索参数
	 */
	public void cleanMapSearchParams() {
		BJApplication.getMYIntance().isShowMapClean = false;
		clean_search_ll.setVisibility(View.GONE);
		if (BJApplication.getMYIntance().myparams != null) {
			BJApplication.getMYIntance().myparams.clear();
		}
		BJApplication.getMYIntance().clearTime2();
	}

	@Override
	public void onClick(View v) {
		// Every click, including the advert popup tiles, cancels the request in flight and hides
		// the spinner before it is handled.
		canCleHttpRequest();// 点击某个button 取消请求
		switch (v.getId()) {
			case R.id.map_zoomin://地图放大
				// The zoom buttons step by one level within the map's limits; Constants.zoom is
				// set to the expected zoom now, and onCameraChangeFinish overwrites it with the
				// real one.
				float addZoom = aMap.getCameraPosition().zoom;
				if (addZoom < aMap.getMaxZoomLevel()) {
					aMap.animateCamera(CameraUpdateFactory.zoomBy(1));
					Constants.zoom = addZoom + 1;
				}
				break;
			case R.id.map_zoomout://地图缩小
				float minusZoom = aMap.getCameraPosition().zoom;
				if (minusZoom > aMap.getMinZoomLevel()) {
					aMap.animateCamera(CameraUpdateFactory.zoomBy(-1));
					Constants.zoom = minusZoom - 1;
				}
				break;
			case R.id.car_map_iv_loaction://返回当前位置
				// Returning to the user's position uses room in hourly mode and 16 otherwise;
				// MainF.activate performs the actual location step.
				Constants.zoom = 16;
				if (BJApplication.getMYIntance().buttonPosition == 1) {
					BJApplication.getMYIntance().MAPZOOM = room;
				} else {
					BJApplication.getMYIntance().MAPZOOM = MAP_ZOOM;
				}
				mainFragment.activate();
				break;
			case R.id.conect_out_btn://网络异常重试
				setParameters(bundle);
				break;
			case R.id.car_map_iv_screen://筛选
				Intent intent_s = new Intent(context, RenterHourScreenActivity.class);
				Bundle bundle_s = new Bundle();
				bundle_s.putSerializable("list", (Serializable) CorpList);
				intent_s.putExtras(bundle_s);
				context.startActivity(intent_s);
				break;
			case R.id.dingche://立即订车 或者预约用车
				// With a schedule_status stored, the values -1, 1 and 2 open the dispatch screen;
				// any other value opens quick booking for a logged-in user or the login screen
				// with request code 2098. Without the key, only day rental opens quick booking,
				// and the other modes ignore the tap.
				if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {// 判断是否有调度中的订单有则不能订车
					String perString = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
					switch (SystemUtils.parseInt(perString)) {
						case -1:
						case 1:
						case 2:
							context.startActivity(new Intent(context, Qiangdan_timedesA_New.class));
							break;
						default:
							if (BJApplication.getMYIntance().isLogin) {
								Intent intent2 = new Intent(context, FastMeetCarA.class);
								intent2.putExtra("fromMapF", true);
								context.startActivity(intent2);
							} else {
								((Activity) context).startActivityForResult(new Intent(context, QuickLoginActivity.class), 2098);
							}
							break;
					}
				} else {
					MobclickAgent.onEvent(context, "NEIGHBH_MAP_quickReserveCar");
					switch (BJApplication.getMYIntance().buttonPosition) {
						case 0:
							Intent intent2 = new Intent(context, FastMeetCarA.class);
							intent2.putExtra("fromMapF", true);
							((Activity) context).startActivityForResult(intent2, 1);
							((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in,
									R.anim.c_right_to_left_out);
							break;
						default:
							break;
					}

				}

				break;
			case R.id.clean_search_ll:
				// The banner is hidden, the filters dropped, and the same point is queried again
				// without them.
				BJApplication.getMYIntance().isShowMapClean = false;
				clean_search_ll.setVisibility(View.GONE);
				// 要清除搜索项
				cleanMapSearchParams() ;
				// 再重新请求
				getHttpData(detailLat, detailLng);
				break;
			case R.id.infoBtn_list:
				mainFragment.clickRentCar();
				break;
			case R.id.infoBtn_fangche:
				gotoFangche();
				break;
			case R.id.infoBtn2:
				// Each mode opens its own help page; a buttonPosition outside 0 to 2 starts the
				// web screen with an empty url.
				String url = "";
				switch (BJApplication.getMYIntance().buttonPosition) {
					case 0:
						url = "http://www.carrent.example/home-public-guide";// 日租指南
						break;
					case 1:
						url = "http://m.carrent.example/uc/page/returncar";    //时租指南
						break;
					case 2:
						url = "http://m.carrent.example/uc/page/returncar";    //e 行指南 与时租一样
						break;
					default:
						break;
				}
				context.startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", url));
				break;
			// The popup tiles for long-term rental, luxury cars, car-pool and test drive open
			// their screens; the other three only show a not-yet-available toast.
			case R.id.vie_nianzu:
				gotoChangzu();
				break;
			case R.id.vie_haoche:
				gotoHaoche();
				break;
			case R.id.vie_pinjia:
				gotoPinjia();
				break;
			case R.id.vie_shijia:
				gotoShijia();
				break;
			case R.id.vie_xueche:
				ToastUtil.showBottomtoast(context, "暂未开通，敬请期待");
				break;
			case R.id.vie_peilian:
				ToastUtil.showBottomtoast(context, "暂未开通，敬请期待");
				break;
			case R.id.vie_xinche:
				ToastUtil.showBottomtoast(context, "暂未开通，敬请期待");
				break;
			default:
				break;
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Looks the marker up in mapStoresMarkers and uses that index in myList, so the two lists must
	 * line up one-to-one; an unknown marker yields null.
	 */
	private CarList getCarListFromMarker(Marker marker) {
		CarList list = null;
		if (marker == null || marker == null || myList == null) {
			return list;
		}
		int position = mapStoresMarkers.indexOf(marker);
		if (position >= 0) {
			list = myList.get(position);
		}
		return list;
	}

	/**
	 * Linear search for the first group whose id equals groupId; returns -1 when there is none.
	 */
	private int getMapGroupPosition(String groupId) {
		for (int i = 0; i < mapGroupList.size(); i++) {
			if (mapGroupList.get(i).getGroupId().equals(groupId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Switches to day rental. With a known point it recomputes the level from Constants.zoom,
	 * drops every marker and requests again; without one only the mode and the padding change.
	 * Unlike the other two switchers it leaves oldShowLevel as it is, because only hourly mode
	 * compares levels.
	 */
	private void gotoRizu() {
		BJApplication.getMYIntance().buttonPosition = 0;
		changLocationImg(0);
		if (detailLat != null && detailLng != null) {
			showLevel= zoomToLevel(Constants.zoom);
			mapStoresMarkers.clear();
			aMap.clear();
			getHttpData(detailLat, detailLng);
		}
		MobclickAgent.onEvent(context, "MapDayRentClick");
	}

	/**
	 * Switches to hourly rental. Resetting oldShowLevel to -1 makes the next reply redraw even at
	 * the same level and keeps onCameraChangeFinish from skipping the next pan as a short one.
	 */
	private void gotoShizu() {
		BJApplication.getMYIntance().buttonPosition = 1;
		changLocationImg(1);
		if (detailLat != null && detailLng != null) {
			showLevel = zoomToLevel(Constants.zoom);
			mapStoresMarkers.clear();
			aMap.clear();
			oldShowLevel = -1;
			getHttpData(detailLat, detailLng);
		}
		MobclickAgent.onEvent(context, "MapHourRentClick");
	}

	/**
	 * Every change closes the bottom panel first. The two rental modes show the map again and
	 * forget the selected marker; the general entry only opens the service popup and leaves
	 * buttonPosition and the markers unchanged.
	 */
	private final class MainGroupListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			hiddenPane();
			if (checkedId == R.id.mainRBtn_shizu) {
				oldMarker = null;
				// 时租
				showMapview(true);
				imgScreen.setVisibility(View.VISIBLE);
				btnInfo.setVisibility(View.VISIBLE);
				btnInfo.setBackgroundResource(R.drawable.shizuhuanche);
				infoBtnFache.setVisibility(View.GONE);
				infoBtnList.setVisibility(View.VISIBLE);
				// 已登录时先判断是否有进行中的订单
				if (BJApplication.getMYIntance().isLogin) {
					GetProcessingOrder();
				} else {
					gotoShizu();
				}
				popupWindowHelper.dismiss();
			} else if (checkedId == R.id.mainRBtn_rizu) {
				oldMarker = null;
				// 日租
				showMapview(true);
				imgScreen.setVisibility(View.GONE);
				infoBtnFache.setVisibility(View.VISIBLE);
				infoBtnList.setVisibility(View.VISIBLE);
				// More than one stored search parameter means a filter is active, so the banner is
				// flagged to show after the day-rental reply.
				if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {
					BJApplication.getMYIntance().isShowMapClean = true;
				}
				shizuTouchDownEnent();
				gotoRizu();
				takeCarTv.setText(context.getText(R.string.str_mapf_takecar));
				btnInfo.setVisibility(View.VISIBLE);
				infoBtnFache.setVisibility(View.VISIBLE);
				btnInfo.setBackgroundResource(R.drawable.rizuhuanche);
				popupWindowHelper.dismiss();
			} else if (checkedId == R.id.mainRBtn_general) {
				imgScreen.setVisibility(View.GONE);
				infoBtnFache.setVisibility(View.GONE);
				infoBtnList.setVisibility(View.GONE);
				btnInfo.setVisibility(View.GONE);
				// 其他汽车

				popupWindowHelper.showFromBottom(mapRgroup);
			} else if (checkedId == R.id.mainRBtn_ebike) {
				gotoEBike();
				imgScreen.setVisibility(View.GONE);
				btnInfo.setVisibility(View.VISIBLE);
				btnInfo.setBackgroundResource(R.drawable.shizuhuanche);
			} else {
				imgScreen.setVisibility(View.GONE);
				takeCarTv.setText(context.getText(R.string.str_mapf_takecar));
				btnInfo.setVisibility(View.GONE);
			}
		}
	}

	private void gotoGeneralCar() {
		showMapview(false);
	}

	/**
	 * Switches to e-bike mode; createRequestObject and getHttpData send it through the hourly
	 * endpoint with hourSupport 1.
	 */
	private void gotoEBike() {
		BJApplication.getMYIntance().buttonPosition = 2;
		changLocationImg(2);
		if (detailLat != null && detailLng != null) {
			showLevel = zoomToLevel(Constants.zoom);
			mapStoresMarkers.clear();
			aMap.clear();
			oldShowLevel = -1;
			getHttpData(detailLat, detailLng);
		}
		MobclickAgent.onEvent(context, "MapEBikeClick");
	}

	/**
	 * true shows the map and the rental bar; false hides both. The offline layout is hidden either
	 * way.
	 */
	private void showMapview(boolean b) {
		if (b) {
			llCarRent.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.VISIBLE);
			conect_out_lay.setVisibility(View.GONE);
		} else {// 其他汽车
			llCarRent.setVisibility(View.GONE);
			conect_out_lay.setVisibility(View.GONE);
			mapView.setVisibility(View.GONE);
		}
	}

	/**
	 * The long-term, luxury, camper and car-pool screens are started with request code 1 and slide
	 * in from the right; results go back to the hosting activity.
	 */
	private void gotoChangzu() {
		((Activity) context).startActivityForResult(new Intent(context, UrlIntentDefault.class).putExtra("url", "http://m.carrent.example/rent/longterm/request"), 1);
		((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapLongRentClick");
	}

	private void gotoShijia() {
		context.startActivity(new Intent(context, DriveTestActivity.class));
		((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}

	private void gotoHaoche() {
		String url = "http://e.carrent.example/m/luxury/155";
		((Activity) context).startActivityForResult(new Intent(context, UrlIntentDefault.class).putExtra("url", url), 1);
		((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}

	private void gotoFangche() {
		// The camper list gets the last camera target from BJApplication, when set, plus the
		// geocoded address fields, and opens on page 1.
		Bundle transferBundle = new Bundle();
		if (BJApplication.getMYIntance().latLng != null) {
			transferBundle.putString("lat", String.valueOf(BJApplication.getMYIntance().latLng.getLatitude()));
			transferBundle.putString("lng", String.valueOf(BJApplication.getMYIntance().latLng.getLongitude()));
		}
		transferBundle.putString("adress", adress);
		transferBundle.putString("city", city);
		transferBundle.putString("province", province);
		transferBundle.putString("district", district);
		transferBundle.putString("currentpage", "1");
		BJApplication.getMYIntance().AdvertForList = true;
		Intent intent = new Intent(context, RenterDayRVActivity.class);
		intent.putExtra("Bundle", transferBundle);
		((Activity) context).startActivityForResult(intent, 1);
		((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapFangcheClick");
	}

	/**
	 * A guest is sent to login with request code 2099 instead of the car-pool screen.
	 */
	private void gotoPinjia() {
		if (BJApplication.getMYIntance().isLogin) {
			context.startActivity(new Intent(context, CarPoolMainActivity.class));
			((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			MobclickAgent.onEvent(context, "MapPinJiaClick");
		} else {
			Intent intent_ = new Intent();
			intent_.setClass(context, QuickLoginActivity.class);
			((Activity) context).startActivityForResult(intent_, 2099);
		}
	}

	/**
	 * Forces day rental and checks its radio button, which fires MainGroupListener when another
	 * button was checked.
	 */
	private void setDefautBtn() {
		BJApplication.getMYIntance().buttonPosition = 0;
		if (BJApplication.getMYIntance().buttonPosition == 0) {
			mainRBtnRiZu.setChecked(true);
			btnInfo.setVisibility(View.VISIBLE);
		}
		changLocationImg(BJApplication.getMYIntance().buttonPosition);
	}



	/**
	 * Shows the full-screen filter hint once: the application flag blocks a second popup while one
	 * is open. A tap stores a false preference so popupRunnable never shows it again, and clears
	 * the flag. Any exception while showing is swallowed, leaving no popup.
	 */
	private void initPopupWindow(View contentView) {
		try {
			if (popupWindow == null && !BJApplication.getMYIntance().isPopupedMapClean) {
				BJApplication.getMYIntance().isPopupedMapClean = true;
				View view = LayoutInflater.from(context).inflate(R.layout.map_clean_popup_window, null, false);
				popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
				popupWindow.setOutsideTouchable(false);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BJApplication.getPerferenceUtil().putNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", false);
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							BJApplication.getMYIntance().isPopupedMapClean = false;
						}
					}
				});
				if (!popupWindow.isShowing()) {
					popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Day rental shows the book button and pads the centre picture by the cached bar height;
	 * hourly and e-bike hide the button and pad by a fresh measurement. Other values change
	 * nothing, and exceptions are only printed.
	 */
	private void changLocationImg(int orderType) {
		try {
			int tempHeight;
			switch (orderType) {
				case 0:// 日租
					dingche.setVisibility(View.VISIBLE);

					llCarRentOutISede.setPadding(0, 0, 0, rentViewHeight);

					if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
						dingcheTitle.setImageResource(R.drawable.dingche);
					} else {
						dingcheTitle.setImageResource(R.drawable.yuyue);
					}
					break;
				case 1:// 时租
				case 2:// e行

					dingche.setVisibility(View.GONE);

					tempHeight=getCarRentViewHeight();
					llCarRentOutISede.setPadding(0, 0, 0, tempHeight);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Marker rightBottomMarker;
	Marker leftTopMarker;
	/**
	 * Posted 10 seconds after a day-rental marker tap: ends the selection and shows the centre
	 * marker's window again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (oldMarker != null && isshowMark == true) {
				isshowMark = false;
				oldMarker.hideInfoWindow();
				toVauleDingche();
			}
		}
	};
	/**
	 * Posted 3 seconds after the filter banner appears; the preference defaults to true, so the
	 * hint shows until the user dismisses it once.
	 */
	Runnable popupRunnable = new Runnable() {
		@Override
		public void run() {
			if (BJApplication.getPerferenceUtil().getNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", true)) {
				initPopupWindow(mainFragment.car_main_top);
			}
		}
	};
	String streetId = null;
	int titileHeight = 0;



	/**
	 * Builds the query from the point, the geocoded province, city and district, and the mode;
	 * e-bike is sent with hourSupport 1. Filters are added only when the banner flag is set and
	 * more than one parameter is stored. A text max price of 不限 is sent as 10000. A missing or
	 * non-numeric minimum price throws, and the catch returns null after queuing the no-data
	 * toast.
	 */
	private JSONObject createRequestObject(double lat, double lon) throws JSONException {
		/* 搜索请求参数统一设置 */
		JSONObject mapRequest = new JSONObject();
		try {
			mapRequest.put("lngX", lon + "");
			mapRequest.put("latY", lat + "");
			mapRequest.put("page", "1");
			mapRequest.put("pageNum", "20");
			mapRequest.put("hourSupport", BJApplication.getMYIntance().buttonPosition);
			if (BJApplication.getMYIntance().buttonPosition == 2) {// E行使用时租接口
				mapRequest.put("hourSupport", 1);
			}
			mapRequest.put("province", province);
			mapRequest.put("city", city);
			mapRequest.put("zone", district);
			// 筛选条件
			if (BJApplication.getMYIntance().isShowMapClean && BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {
				if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
					String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
					if(temp.equals("不限")){
						temp="10000";
					}
					mapRequest.put("maxPrice", Integer.valueOf(temp));
				}

				mapRequest.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));
				String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
				if (!TextUtils.isEmpty(strBrandId) && !strBrandId.equals("不限")) {
					mapRequest.put("brandId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
				}
				String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");
				if (!TextUtils.isEmpty(strSeriesId)) {
					mapRequest.put("seriesId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
				}

				String sortId = BJApplication.getMYIntance().myparams.get("sortId");
				if (!TextUtils.isEmpty(sortId)) {
					mapRequest.put("sortId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("sortId")));
				}
				// A gearbox id of "1" or an empty one sends no gearbox; ids 30792 and 30793 are
				// sent as 1 and 3, and any other id is left out.
				if (!"1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
					String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
					int gearboxId = -1;
					if (!TextUtils.isEmpty(strTmp)) {
						gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
					}
					if (gearboxId == 30792) {
						mapRequest.put("gearbox", 1);
					} else if (gearboxId == 30793) {
						mapRequest.put("gearbox", 3);
					}
				}
			}
			// 时租、e行需要请求的参数
			if (BJApplication.getMYIntance().buttonPosition == 1) {
				mapRequest.put("showLevel", showLevel); // 地图当前的级别
				if (showLevel == 0) {
					mapRequest.put("radius", 20); // 半径
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 0) {
				// Stored rental start and end times get ":00" appended before sending; a missing
				// time is left out.
				String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
				if (tmpStartDate != null) {
					tmpStartDate = tmpStartDate + ":00";
					mapRequest.put("startDate", tmpStartDate);
				}
				String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
				if (tmpEndDate != null) {
					tmpEndDate = tmpEndDate + ":00";
					mapRequest.put("endDate", tmpEndDate);
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 2) {// E行需要请求的参数
				mapRequest.put("showLevel", showLevel); // 地图当前的级别
				if (showLevel == 0) {
					mapRequest.put("radius", 20); // 半径
				}
			}

		} catch (Exception e) {
			// A failure here clears the marker-tap flag and hides the dialog; getHttpData still
			// sends the request with the null body this returns.
			clickmarked = false;
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			mHandler.sendEmptyMessage(-2);
			mapRequest = null;
		}
		return mapRequest;
	}

	private Request<JSONObject> request;

	public void setJSONRequest(Request<JSONObject> request) {
		this.request = request;
	}

	public Request<JSONObject> getJSONRequest() {
		return this.request;
	}

	Bitmap levelBgBitmap = null;
	BitmapDescriptor bitmapDescriptor = null;

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Runs on the thread that created this object. 0 marks loading as started, -1 and -2 end
	 * loading and toast a network or no-data message, 2 only ends loading, and 3 reloads after a
	 * pan. Returning false lets the Handler's own handleMessage run too.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					isLoad = true;
					idloading = true;
					break;
				case -1:
					diaogdis();
					ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					break;
				case -2:
					ToastUtil.showBottomtoast(context, "暂无数据");
					diaogdis();
					break;
				case 2:
					diaogdis();
					break;
				case 3:

					// Case 3 needs cameraPosition already set. It reloads only when the target
					// moved more than 100 m from the last message's target and no marker tap is
					// pending; 80 m does nothing. oldLatLng is updated either way, so each pan is
					// measured from the previous stop.
					if(oldLatLng!=null) {
						int len = (int) (AMapUtils.calculateLineDistance(oldLatLng, cameraPosition.target));
						if (len > 100 && !clickmarked) {
							newLatLng = cameraPosition.target;
							RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(newLatLng.latitude, newLatLng.longitude), 200, GeocodeSearch.AMAP);
							detailLng = newLatLng.longitude;
							detailLat = newLatLng.latitude;
							BJApplication.getMYIntance().latLng = new LatLonPoint(newLatLng.latitude, newLatLng.longitude);
							geocoderSearch.getFromLocationAsyn(query);
							try {
								getHttpData(detailLat, detailLng);
							}catch (Exception e){
							}

						}
					}else if (!clickmarked) {
						newLatLng = cameraPosition.target;
						RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(newLatLng.latitude, newLatLng.longitude), 200, GeocodeSearch.AMAP);
						detailLng = newLatLng.longitude;
						detailLat = newLatLng.latitude;
						BJApplication.getMYIntance().latLng = new LatLonPoint(newLatLng.latitude, newLatLng.longitude);
						geocoderSearch.getFromLocationAsyn(query);
						getHttpData(detailLat, detailLng);
					}
					oldLatLng = cameraPosition.target;
					clickmarked = false;
					break;
			}

			return false;
		}
	});

	boolean isClicked = false;

	/**
	 * 发送请求获取网络数据
	 */

	private void getHttpData(double lat, double lon) {
		requestCount.getAndIncrement();
		String url = null;
		// Day rental uses the group endpoint; hourly and e-bike share the hourly one; other values
		// leave url null.
		switch (BJApplication.getMYIntance().buttonPosition) {
			case 0:// 日租
				url = "car/map/search/group";
				break;
			case 1:// 时租
			case 2:// E行使用时租接口
				url = "car/map/search/groupHour";
				break;
			default:
				break;
		}
		JSONObject request = null;
		try {
			request = createRequestObject(lat, lon);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		progressBar.setVisibility(View.VISIBLE);

		// 发起新请求前取消上一次的请求
		if (getJSONRequest() != null) {
			getJSONRequest().cancel();
			this.request = null;
		}
		setJSONRequest(AppContext.getInstance().getRequestManager().postJSONToJavaInterface(context, url, request, new BaseCallback() {
			@Override
			public void onSuccess(final String response) {
				try {
					diaogdis();
					JSONObject object = new JSONObject(response);
					final String dataString;
					// Only status 0 counts as success; any other status is thrown and handled by
					// the catch below as "no data".
					if (object.getInt("status") == 0) {
						dataString = object.getString("data");
					} else {
						throw new RuntimeException();
					}
					// Day rental parses on the calling thread. Hourly and e-bike rental post the
					// marker building as a separate task on the UI thread.
					if (BJApplication.getMYIntance().buttonPosition == 0) {
						parseJsonCarDetail(dataString); // 显示自营标注和组标注
						oldShowLevel=showLevel;
					} else if (BJApplication.getMYIntance().buttonPosition == 1 || BJApplication.getMYIntance().buttonPosition == 2) {
						// 时租、机车执行任务放到线程中执行
						AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Level 0 draws corporations and cars. When more than 5 icons fell
								// back to the default image, for example 6, the request is
								// repeated so that icons now downloaded can be used; the retry
								// counter is never reset here, so at most two such retries happen
								// in this object's life.
								if (showLevel == 0) {
									parseJsonCorpDetail(dataString); // 显示加盟方标注和车辆标注

									if (platIconLoadFailCount.get() > platIconLoadFailCountMax) {
										AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
											@Override
											public void run() {
												Log.i("xsadsdda", "platIconLoadFailCount.get()>=5-" + platIconLoadFailCount.get() + "-platIconLoadFailReqCount.get()-" + platIconLoadFailReqCount.get());
												platIconLoadFailReqCount.getAndIncrement();
												if(platIconLoadFailReqCount.get()<=platIconLoadFailReqCountMax) {
													getHttpData(detailLat, detailLng);
												}
											}
										});
									}
								} else {
									// The other levels get the whole response, because LevelGroup
									// reads its own data field.
									parseJsonShowLevel(response); // 显示各级别标注
								}
								isClicked = false;
								oldShowLevel = showLevel;
							}
						});
					}

					// Posted after the parsing task, so the tap flag is cleared and the day-rental
					// filter banner shown once drawing has been queued.
					AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
						@Override
						public void run() {
							clickmarked = false;

							if (BJApplication.getMYIntance().buttonPosition == 0) {
								postPopupCleanMap();
							}
						}
					});

					startJumpAnimation();// 更新完数据继续做动画

				} catch (Exception e) {
					isClicked = false;
					clickmarked = false;
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					mHandler.sendEmptyMessage(-2);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				clickmarked = false;
				isClicked = false;
				mHandler.sendEmptyMessage(-1);
			}
		}));
	}

	/**
	 * Each array holds 8 frames of one marker style, and callers pick one with rand.nextInt(8), so
	 * every array must keep at least 8 entries.
	 */
	private int[] arrCheckedIcon = { R.drawable.car_map_normal_location_off1, R.drawable.car_map_normal_location_off2, R.drawable.car_map_normal_location_off3,
			R.drawable.car_map_normal_location_off4, R.drawable.car_map_normal_location_off5, R.drawable.car_map_normal_location_off6,
			R.drawable.car_map_normal_location_off7, R.drawable.car_map_normal_location_off8 };
	private int[] arrUnCheckedIcon = { R.drawable.car_map_normal_location_on1, R.drawable.car_map_normal_location_on2, R.drawable.car_map_normal_location_on3,
			R.drawable.car_map_normal_location_on4, R.drawable.car_map_normal_location_on5, R.drawable.car_map_normal_location_on6,
			R.drawable.car_map_normal_location_on7, R.drawable.car_map_normal_location_on8 };
	private int[] arrEKeyUnCheckedIcon = { R.drawable.car_map_normal_location1, R.drawable.car_map_normal_location2, R.drawable.car_map_normal_location3,
			R.drawable.car_map_normal_location4, R.drawable.car_map_normal_location5, R.drawable.car_map_normal_location6,
			R.drawable.car_map_normal_location7, R.drawable.car_map_normal_location8 };
	private int[] arrDianUnCheckedIcon = { R.drawable.car_map_dian_normal_location1, R.drawable.car_map_dian_normal_location2,
			R.drawable.car_map_dian_normal_location3, R.drawable.car_map_dian_normal_location4, R.drawable.car_map_dian_normal_location5,
			R.drawable.car_map_dian_normal_location6, R.drawable.car_map_dian_normal_location7, R.drawable.car_map_dian_normal_location8 };
	private Random rand = new Random();


	/**
	 * Replaces every marker with the reply's groups and, in hourly or e-bike mode, its cars. The
	 * old lists and the map are cleared before drawing, so an early return leaves a partly drawn
	 * map rather than a mix with the old one.
	 */
	private void parseJsonCarDetail(String response) {
		// Snapshot of the request count. If getHttpData runs again while this loop is adding
		// markers, the loop returns early and leaves the rest of the stale groups undrawn.
		int oldReqCount = requestCount.get();
		SearchCarListMapGroupResult info = JSON.parseObject(response, SearchCarListMapGroupResult.class);
		// The tip text is published through Constants for other screens.
		Constants.CAR_TIP_TEXT = info.getCarTipText();
		if (mapGroupList != null) {
			mapGroupList.clear();
		}
		mapGroupList = info.getList();
		BJApplication.getMYIntance().mapGroupList = mapGroupList;
		myList.clear();
		mapStoresMarkers.clear();
		aMap.clear();

		AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread so it runs after this pass; aMap.clear has already run,
				// so the clear does not remove the user's location marker.
				myLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location)));
				myLocationMarker.setPosition(new LatLng(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon));
			}
		});

		int size = mapGroupList.size();
		for (int i = 0; i < size; i++) {
			if (oldReqCount == requestCount.get()) {
					SearchCarMapGroupResult temp = mapGroupList.get(i);
					showListMarker(temp,i,size);
			} else {
				return;
			}

		}

		if (BJApplication.getMYIntance().buttonPosition == 1 || BJApplication.getMYIntance().buttonPosition == 2) {
			if (isClickMarker) {
				isClickMarker = false;
			}
			// Cars come from the first entry of carList. Car markers are titled after the groups,
			// so with 5 groups the first car gets "6:".
			if (info.getCarList() != null) {
				SearchCarMapGroupResult mapCarGroup = info.getCarList().get(0);
				searchCarResultList = mapCarGroup.getList();
				BJApplication.getMYIntance().searchCarResultList = searchCarResultList;
				// 展示车
				if (searchCarResultList != null && searchCarResultList.size() > 0) {
					for (int i = 0; i < searchCarResultList.size(); i++) {
						if (oldReqCount == requestCount.get()) {
							SearchCarResult scResult = searchCarResultList.get(i);
							showCarListMarker(scResult, i);
						} else {
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Removes groups whose corp id matches a value in the car or bike filter map. With free return
	 * selected it also drops cars whose return code is not 4 and lowers the group count, so 3 cars
	 * with 2 dropped gives 1. With the has-car-site flag, groups left with 0 cars go too. It then
	 * publishes the list and draws one corporation marker per remaining group.
	 */
	private void filterCarsAndBikes() {
		// Same request-count guard as the parsers. Every iterator step checks it, so a superseded
		// filter pass aborts mid-list.
		int oldReqCount = requestCount.get();
		screenCarMap = BJApplication.getMYIntance().screenCarMap;
		screenBikeMap = BJApplication.getMYIntance().screenBikeMap;
		List<SearchCarMapGroupResult> list = new ArrayList<SearchCarMapGroupResult>();
		// With no filter active the removal pass is skipped and every group is drawn.
		if ((!(screenCarMap == null) && screenCarMap.size() > 0) || (!(screenBikeMap == null) && screenBikeMap.size() > 0)
				|| (BJApplication.getMYIntance().selctFreeReturn == true) || (BJApplication.getMYIntance().selectHavaCarSite == true)) {
			Iterator<SearchCarMapGroupResult> it = mapGroupList.iterator();
			while (it.hasNext()) { // 循环移除车队不符合的数据,先确认是否为轿车，机车
				if (oldReqCount == requestCount.get()) {
					SearchCarMapGroupResult GroupResult = it.next();
					int num = GroupResult.getNum();
					boolean isDelete = false;
					// 轿车筛选
					if (!isDelete && screenCarMap != null && screenCarMap.size() > 0) {
						for (Iterator<Map.Entry<Integer, Integer>> iterator = screenCarMap.entrySet().iterator(); iterator.hasNext();) {
							if (oldReqCount == requestCount.get()) {
								Map.Entry<Integer, Integer> entry = iterator.next();
								if (entry.getValue().equals(GroupResult.getCorpId())) {
									it.remove();
									isDelete = true;
									break;
								}
							} else {
								return;
							}

						}
					}
					// 机车筛选
					if (!isDelete && screenBikeMap != null && screenBikeMap.size() > 0) {
						for (Iterator<Map.Entry<Integer, Integer>> iterator = screenBikeMap.entrySet().iterator(); iterator.hasNext();) {
							if (oldReqCount == requestCount.get()) {
								Map.Entry<Integer, Integer> entry = iterator.next();
								if (entry.getValue().equals(GroupResult.getCorpId())) {
									it.remove();
									isDelete = true;
									break;
								}
							} else {
								return;
							}

						}
					}
					// 免费
					if (!isDelete && BJApplication.getMYIntance().selctFreeReturn == true) {
						Iterator<SearchCarResult> it1 = GroupResult.getList().iterator();
						while (it1.hasNext()) {
							if (oldReqCount == requestCount.get()) {
								SearchCarResult car = it1.next();
								if (car.getCarReturnCode() != 4) {
									it1.remove();
									num = num - 1;
								}
							} else {
								return;
							}

						}
					}
					// The count is written back even when nothing was removed, so num stays in
					// step with the filtered car list.
					GroupResult.setNum(num);
					if (!isDelete && BJApplication.getMYIntance().selectHavaCarSite == true && GroupResult.getNum() == 0) { // true就移除
						it.remove();
					}
				} else {
					return;
				}

			}
		}
		BJApplication.getMYIntance().mapGroupList = mapGroupList;
		for (int k = 0; k < mapGroupList.size(); k++) {
			if (oldReqCount == requestCount.get()) {
				SearchCarMapGroupResult temp = mapGroupList.get(k);
				showCorpMarker(temp, k);
			} else {
				return;
			}

		}
	}

	/**
	 * Applies the same free-return and corporation filters to the roaming cars, using the filter
	 * maps filterCarsAndBikes just loaded, then draws the remaining cars and publishes the list.
	 */
	private void filterParadeCar() {
		// Request-count guard for the roaming-car filter. A newer request makes this return before
		// any car marker is drawn.
		int oldReqCount = requestCount.get();
		boolean isDelete = false;
		SearchCarResult car;
		Map.Entry<Integer, Integer> entry;
		if ((!(screenCarMap == null) && screenCarMap.size() > 0) || (!(screenBikeMap == null) && screenBikeMap.size() > 0)
				|| (BJApplication.getMYIntance().selctFreeReturn == true)) {
			Iterator<SearchCarResult> it1 = searchCarResultList.iterator();
			while (it1.hasNext()) {
				if (oldReqCount == requestCount.get()) {
					car = it1.next();
					// isDelete stops later filters from removing the same car twice from the
					// iterator.
					isDelete = false;
					if (BJApplication.getMYIntance().selctFreeReturn == true) {
						if (car.getCarReturnCode() != 4) {
							it1.remove();
							isDelete = true;
						}
					}
					if (!isDelete && screenBikeMap != null && screenBikeMap.size() > 0) {
						for (Iterator<Map.Entry<Integer, Integer>> iterator = screenBikeMap.entrySet().iterator();
							 iterator.hasNext(); ) {
							if (oldReqCount == requestCount.get()) {
								entry = iterator.next();
								if (entry.getValue().equals(car.getCorpId())) {

									it1.remove();

									isDelete = true;

									break;
								}
							} else {
								return;
							}

						}
					}

					if (!isDelete && screenCarMap != null && screenCarMap.size() > 0) {
						for (Iterator<Map.Entry<Integer, Integer>> iterator = screenCarMap.entrySet().iterator();
							 iterator.hasNext(); ) {
							if (oldReqCount == requestCount.get()) {
								entry = iterator.next();
								if (entry.getValue().equals(car.getCorpId())) {
									it1.remove();
									break;
								}
							} else {
								return;
							}

						}
					}
				} else {
					return;
				}

			}

		}
		if (searchCarResultList != null && searchCarResultList.size() > 0) {
			for (int i = 0; i < searchCarResultList.size(); i++) {
				if (oldReqCount == requestCount.get()) {
					SearchCarResult scResult = searchCarResultList.get(i);
					showCarCorpMarker(scResult, i);
				} else {
					return;
				}

			}
		}
		BJApplication.getMYIntance().searchCarResultList = searchCarResultList;
	}

	/**
	 * Request counter. It is read by the parsing loops and bumped by getHttpData.
	 */
	private AtomicInteger requestCount = new AtomicInteger(0);
	private AtomicBoolean isReqFinish = new AtomicBoolean(true);

	/**
	 * Reset to 0 at the start of every parseJsonCorpDetail pass, so it counts fallbacks for one
	 * reply only.
	 */
	private AtomicInteger platIconLoadFailCount = new AtomicInteger(0);//图片加载失败次数
	private final int platIconLoadFailCountMax=5;
	private AtomicInteger platIconLoadFailReqCount=new AtomicInteger(0);//重新请求图片加载的次数
	private final int platIconLoadFailReqCountMax=2;

	/**
	 * Level-0 hourly and e-bike parse: publishes the refresh distance, nearest distance, tip text
	 * and corporation list, clears the map, then filters and draws corporation markers followed by
	 * roaming cars.
	 */
	private void parseJsonCorpDetail(String response) {
		int oldReqCount = requestCount.get();
		platIconLoadFailCount.getAndSet(0);
		SearchCarListMapGroupResult info = JSON.parseObject(response, SearchCarListMapGroupResult.class);

		// The server sets the pan distance that triggers a reload at level 0. A non-numeric value
		// throws here, and the exception ends the posted task before any markers are drawn.
		moveRefreshDistance = Float.valueOf(info.getRefreshDistance());
		// Kept for updateRentCarView, which splits it into number and unit.
		distance = info.getMinMile();
		Constants.CAR_TIP_TEXT = info.getCarTipText();
		if (mapGroupList != null) {
			mapGroupList.clear();
		}
		mapGroupList = info.getList();
		CorpList = info.getCorpList();
		myList.clear();
		mapStoresMarkers.clear();
		aMap.clear();

		AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
			@Override
			public void run() {
				myLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location)));
				myLocationMarker.setPosition(new LatLng(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon));
			}
		});

		filterCarsAndBikes();
		if (isClickMarker) {
			isClickMarker = false;
		}
		if (info.getCarList() != null) {
			SearchCarMapGroupResult mapCarGroup = info.getCarList().get(0);
			searchCarResultList = mapCarGroup.getList();
			filterParadeCar();
		}
	}


	/**
	 * Redraws only when the level changed since the last drawn reply; panning inside level 2 or 3
	 * keeps the markers already shown. A parse error returns after the map has been cleared.
	 */
	private void parseJsonShowLevel(String response) {
		// Request-count guard. Level markers stop being added once a newer request has started.
		int oldReqCount = requestCount.get();
		if (showLevel != oldShowLevel) {
			if (noCarMarker != null && noCarMarker.size() > 0) {
				noCarMarker.clear();
			}
			noCarMarker = new ArrayList<Marker>();
			aMap.clear();
			LevelGroup root;
			try {
				root = JSON.parseObject(response, LevelGroup.class);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			List<LevelDetail> levels = root.getData();
			int size = levels.size();
			for (int i = 0; i < size; i++) {
				if (oldReqCount == requestCount.get()) {
					showLevelMarker(levels.get(i),size);
				} else {
					return;
				}
			}
		}
	}

	// 显示不同级别的marker ，主要是省和市级别显示汽车数量时显示，无车蒙层
	private void showLevelMarker(LevelDetail lv,int size) {
		if (lv != null) {
			if (levelBgBitmap == null) {
				levelBgBitmap = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.showlevel_bg);
			}
			bitmapDescriptor = BitmapDescriptorFactory
					.fromBitmap(levelBgBitmap);
			drawTextOnBitmap(bitmapDescriptor, lv.getName(), lv.getCarCountText());
			double[] arr = { lv.getGisLat(), lv.getGisLng() };
			final BitmapDescriptor fbitmapDescriptor = bitmapDescriptor;

				noCarMarker.add(aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(arr[0],
								arr[1]))
						.title(lv.getId() + ":").icon(fbitmapDescriptor)
						.draggable(true)));
			}
		}



	// 显示组Marker，日租、时租-车站
	private void showListMarker(SearchCarMapGroupResult searchMapGroupResult,
								int position,int size) {
		BitmapDescriptor bd = null;
		if (searchMapGroupResult.getGroupType() == 1) {//车队
			if (BJApplication.getMYIntance().buttonPosition == 0) {
				if (searchMapGroupResult.getGroupCarType() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_ri_dian);
				} else if (searchMapGroupResult.getGroupCarType() == 2) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_rizu_you_marker);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_ri_you_dian);
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 1) {
				if (searchMapGroupResult.getGroupCarType() == 1) {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_dian_marker);
				} else if (searchMapGroupResult.getGroupCarType() == 2) {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_youche);
				} else {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_youdian);
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 2) {
				if (searchMapGroupResult.getGroupCarType() == 1) {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_dian_marker);
				} else if (searchMapGroupResult.getGroupCarType() == 2) {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_youche);
				} else {
					bd = BitmapDescriptorFactory
							.fromBitmap(bitmap_car_map_shizu_youdian);
				}
			}

			// Writes the car count onto the icon's bitmap before it is used.
			getBitMapExt(bd, searchMapGroupResult.getNum() + "");
		} else {//单车
			if (searchMapGroupResult.getNum() == 1) {

				for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
					if (BJApplication.getMYIntance().buttonPosition == 0) {// 日租
						if (searchMapGroupResult.getList().get(i)
								.getBoxPlusInstall() == 1) {
							bd = BitmapDescriptorFactory
									.fromResource(arrEKeyUnCheckedIcon[rand
											.nextInt(8)]);
						} else {
							bd = BitmapDescriptorFactory
									.fromResource(arrUnCheckedIcon[rand
											.nextInt(8)]);
						}
					} else if (BJApplication.getMYIntance().buttonPosition == 1) {// 时租
						if (searchMapGroupResult.getList().get(i) != null) {
							if (searchMapGroupResult.getList().get(i)
									.getNewEnergyStatus() == 1) {

								bd = BitmapDescriptorFactory
										.fromResource(arrDianUnCheckedIcon[rand
												.nextInt(8)]);

							} else {
								bd = BitmapDescriptorFactory
										.fromResource(arrEKeyUnCheckedIcon[rand
												.nextInt(8)]);

							}
						}
					} else if (BJApplication.getMYIntance().buttonPosition == 2) {// 机车
						if (searchMapGroupResult.getList().get(i) != null) {
							if (searchMapGroupResult.getList().get(i)
									.getNewEnergyStatus() == 1) {
								bd = BitmapDescriptorFactory
										.fromResource(arrDianUnCheckedIcon[rand
												.nextInt(8)]);
							} else {
								bd = BitmapDescriptorFactory
										.fromResource(arrEKeyUnCheckedIcon[rand
												.nextInt(8)]);
							}
						}
					}
				}
			} else {
				if (BJApplication.getMYIntance().buttonPosition == 0) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_rizu_ge_marker);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_shizu_ge_marker);// 时租
				}
				getBitMapExt(bd, searchMapGroupResult.getNum() + "");
			}
		}
		double[] arr = { searchMapGroupResult.getLatY(),
				searchMapGroupResult.getLngX(), };
		final BitmapDescriptor tempbd = bd;

				Marker storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(arr[0], arr[1]))
						.title(position + ":").icon(tempbd).draggable(true));

				if (!(BJApplication.getMYIntance().buttonPosition == 1 && Build.VERSION.SDK_INT < 21)) {// 时租并且版本低于21的不用动画
					ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
					storesMarker.setAnimation(animation);
					storesMarker.startAnimation();
				}
				// Added in drawing order, so the marker's index here equals its position in
				// mapGroupList.
				mapStoresMarkers.add(storesMarker); // 地图上要显示的数据
	}

	/**
	 * Scratch bitmap shared by showCorpMarker and showCarCorpMarker; each call overwrites it.
	 */
	Bitmap textBgBitmap;

	/**
	 * 时租,在地图上绘制加盟方信息的图标
	 *
	 * @param searchMapGroupResult 返回数据
	 */
	private void showCorpMarker(SearchCarMapGroupResult searchMapGroupResult,
								int position) {
		// The marker view shows the corporation's logo from the local file PlatformIconHelper
		// returns, with the group count beside it. A file that cannot be decoded falls back to the
		// default logo and adds one to platIconLoadFailCount, which can trigger a refetch.
		View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
		ImageView markerimg = (ImageView) loadMarkerView.findViewById(R.id.img);
		TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);
		if (searchMapGroupResult.getCorpId() != null) {
			String path = PlatformIconHelper.getIconFullPath(
					searchMapGroupResult.getCorpId(), 1);
			textBgBitmap = BitmapFactory.decodeFile(path);
		} else {
			textBgBitmap = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.corp));
		}

		markerNum.setText(String.valueOf(searchMapGroupResult.getNum()));
		if (textBgBitmap != null) {
			markerimg.setImageBitmap(textBgBitmap);
		} else {
			markerimg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.corp));
			platIconLoadFailCount.getAndIncrement();
		}

		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(loadMarkerView);

		final double[] arr = { searchMapGroupResult.getLatY(), searchMapGroupResult.getLngX() };

				final BitmapDescriptor tempbd = bd;
				// Anchored at bottom centre, so the pin's tip marks the coordinate. The title
				// "chezhan_<groupId>" lets onMarkerClick pass the group id on. Only hourly markers
				// on SDK 21 or newer scale in; e-bike corporation markers never do.
				Marker storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(new LatLng(arr[0], arr[1]))
						.title("chezhan_" + searchMapGroupResult.getGroupId()).icon(tempbd).draggable(true));
				if (BJApplication.getMYIntance().buttonPosition == 1 && Build.VERSION.SDK_INT >= 21) {
					ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
					storesMarker.setAnimation(animation);
					storesMarker.startAnimation();
				}
				mapStoresMarkers.add(storesMarker); // 地图上要显示的数据
	}

	/**
	 * 时租,在地图上绘制车队里某辆车信息的图标
	 */
	private void showCarCorpMarker(final SearchCarResult searchCarResult,
								   int position) {

		// Same logo loading as showCorpMarker with icon variant 0 and the single-car default
		// image. The title "xunyou_<id>" marks a roaming car. Here only hourly on SDK below 21
		// skips the animation, so e-bike cars do animate.
		View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
		ImageView markerimg = (ImageView) loadMarkerView.findViewById(R.id.img_car);

		if (searchCarResult.getCorpId() != null) {
			String path = PlatformIconHelper.getIconFullPath(
					searchCarResult.getCorpId(), 0);
			textBgBitmap = BitmapFactory.decodeFile(path);
		} else {
			textBgBitmap = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.danche_default));
		}

		if (textBgBitmap != null) {
			markerimg.setImageBitmap(textBgBitmap);
		} else {
			markerimg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.danche_default));
			platIconLoadFailCount.getAndIncrement();
		}

		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(loadMarkerView);

		LatLng mLatLng = new LatLng(searchCarResult.getGisLat(),
				searchCarResult.getGisLng());
				Marker carsMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(mLatLng)
						.title("xunyou_" + searchCarResult.getId()).icon(bd).draggable(true));
				if (BJApplication.getMYIntance().buttonPosition == 1 && Build.VERSION.SDK_INT < 21) {// 时租并且版本低于21的不用动画
				} else {
					ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
					carsMarker.setAnimation(animation);
					carsMarker.startAnimation();
				}
				mapStoresMarkers.add(carsMarker);
	}

	/**
	 * 在地图上绘制某辆车信息的图标
	 */
	private void showCarListMarker(SearchCarResult searchCarResult, int position) {
		BitmapDescriptor bd = null;
		if (BJApplication.getMYIntance().buttonPosition == 0) {
			if (searchCarResult.getBoxPlusInstall() == 1) {
				bd = BitmapDescriptorFactory
						.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
			} else {
				bd = BitmapDescriptorFactory
						.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
			}
		} else if (BJApplication.getMYIntance().buttonPosition == 1) {// 时租
			if (searchCarResult.getNewEnergyStatus() == 1) {
				bd = BitmapDescriptorFactory
						.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
			} else {
				bd = BitmapDescriptorFactory
						.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
			}
		} else if (BJApplication.getMYIntance().buttonPosition == 2) {// 机车
			if (searchCarResult.getNewEnergyStatus() == 1) {

				bd = BitmapDescriptorFactory
						.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
			} else {
				bd = BitmapDescriptorFactory
						.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
			}
		}

		LatLng mLatLng = new LatLng(searchCarResult.getGisLat(),
				searchCarResult.getGisLng());

		final BitmapDescriptor fbitmapDescriptor = bd;
		Marker carsMarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(mLatLng)
				.title((position + 1 + mapGroupList.size()) + ":")
				.icon(fbitmapDescriptor).draggable(true));
		if (BJApplication.getMYIntance().buttonPosition == 1
				&& Build.VERSION.SDK_INT < 21) {// 时租并且版本低于21的不用动画
		} else {
			ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
			carsMarker.setAnimation(animation);
			carsMarker.startAnimation();
		}
		mapStoresMarkers.add(carsMarker);

	}

	/**
	 * Centres both lines horizontally and places the name line around the vertical centre.
	 * Example: height 100, text height 20, fm.bottom 4 and topPadding 9 give the name baseline 100
	 * - 40 - 4 - 9 = 47 and the count baseline 67; width 120 with 60 px of text starts at 30. At
	 * level 3 the count line is not drawn.
	 */
	private Bitmap drawTextOnBitmap(BitmapDescriptor bd, String areaName,
									String carCount) {
		if (bd == null) {
			return null;
		}
		Canvas canvas = new Canvas(bd.getBitmap());
		TextView textView = new TextView(context);
		Paint textPaint = textView.getPaint();
		float numSize2 = ViewUtil.sp2px(context, 11);
		float topPadding = ViewUtil.dip2px(context, 3);
		textPaint.setTextSize(numSize2); // 字体大小
		textPaint.setFakeBoldText(true);// 粗体
		textPaint.setColor(Color.rgb(255, 255, 255));
		textPaint.setTextAlign(Paint.Align.LEFT);// 绘制时偏移量
		/* 计算文字宽度 */
		float carTextLength = textPaint.measureText(carCount);
		float areaTextLength = textPaint.measureText(areaName);
		/* 计算文字高度 */
		Paint.FontMetrics fm = textPaint.getFontMetrics();

		float textHeight = fm.bottom - fm.top;
		int bitmapHeight = bd.getHeight();
		float textAreaBaseY = bitmapHeight - (bitmapHeight - textHeight) / 2 - fm.bottom - topPadding;
		float textCarBaseY = textAreaBaseY + textHeight;
		int bitmapWidth = bd.getWidth();
		float leftCarMargin = (bitmapWidth - carTextLength) / 2;// 离地图框左边的位置
		float leftAreaMargin = (bitmapWidth - areaTextLength) / 2;// 离地图框左边的位置
		canvas.drawText(areaName, leftAreaMargin, textAreaBaseY, textPaint);
		if (carCount != null && !"".equals(carCount) && showLevel != 3) {// 市级别以上不显示车辆
			canvas.drawText(carCount, leftCarMargin, textCarBaseY, textPaint);
		}
		return bd.getBitmap();
	}



	/**
	 * 在地图标注图上绘制车辆数文字
	 * @param bitmapDescriptor
	 * @param text
	 * @return
	 */
	private Bitmap getBitMapExt(BitmapDescriptor bitmapDescriptor, String text) {
		// Appends 辆 to the count and centres it: on a 120 px icon, 40 px of text starts at x 40,
		// and the baseline uses the same formula as drawTextOnBitmap with the numSize2 and
		// topPadding set in initMap.
		if (bitmapDescriptor == null) {
			return null;
		}
		Canvas canvas=new Canvas(bitmapDescriptor.getBitmap());
		TextPaint bookPaint=new TextPaint();
		bookPaint.setTextSize(numSize2);
		bookPaint.setFakeBoldText(true);// 粗体
		bookPaint.setColor(paintColor);
		bookPaint.setTextAlign(Paint.Align.LEFT); // 绘制时偏移量
		text=text+"辆";
			/* 计算文字宽度 */
		float textLength = bookPaint.measureText(text);
			/* 计算文字高度 */
		Paint.FontMetrics fmm = bookPaint.getFontMetrics();
		float textHeight = fmm.bottom - fmm.top;
		int bitmapHeight = bitmapDescriptor.getHeight();
		float textBaseY = bitmapHeight - (bitmapHeight - textHeight) / 2 - fmm.bottom - topPadding;
		int bitmapWidth = bitmapDescriptor.getWidth();
		float leftl = (bitmapWidth-textLength) /2f;
		canvas.drawText(text,leftl, textBaseY,bookPaint);
		return bitmapDescriptor.getBitmap();
	}

	// 获取corpimage
	private Bitmap getCorpBitMapExt(BitmapDescriptor bitmapDescriptor, int i,
									Bitmap bit) {
		BitmapDescriptor bitmapDescriptor2 = null;
		if (bitmapDescriptor == null) {
			return null;
		}
		Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
		/* 白色区域 */
		Paint mPaint2 = new Paint();
		mPaint2.setColor(Color.rgb(255, 255, 255));
		mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint2.setAntiAlias(true);
		mPaint2.setStrokeWidth(2);

		/* 绘制数字文本 */
		Paint mPaint3 = new Paint();
		mPaint3.setColor(Color.rgb(51, 51, 51));
		mPaint3.setStyle(Paint.Style.FILL_AND_STROKE);
		int textSize = (int) ViewUtil.dip2px(context, 14);
		mPaint3.setTextSize(textSize);
		mPaint3.setAntiAlias(true);
		/* 外边框 */
		Paint rightPaint = new Paint();
		rightPaint.setColor(Color.rgb(255, 255, 255));
		rightPaint.setAntiAlias(true);
		rightPaint.setStrokeWidth(2);
		rightPaint.setStyle(Paint.Style.STROKE);
		Bitmap temBitmap = bit;
		float textWidth = temBitmap.getWidth();
		float textHeight = temBitmap.getHeight();
		int boxWidth = (int) (textWidth + 30);
		int boxHeight = (int) (textHeight + 30);
		Bitmap mBitmap = Bitmap
				.createBitmap(boxWidth, boxHeight, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		// 把mBitmap画到画布上
		canvas.drawBitmap(mBitmap, matrix, mPaint2);
		// 画右上角的圆圈
		canvas.drawCircle(textWidth - 30,
				(int) ViewUtil.dip2px(context, 10),
				(int) ViewUtil.dip2px(context, 9), mPaint2);
		// 画右上角圆圈内的数字
		if (i < 10) {
			canvas.drawText(String.valueOf(i), textWidth - 40,
					(int) ViewUtil.dip2px(context, 15), mPaint3);
		} else {
			canvas.drawText(String.valueOf(i), textWidth - 50,
					(int) ViewUtil.dip2px(context, 15), mPaint3);
		}
		bitmapDescriptor2 = bitmapDescriptor;
		return bitmapDescriptor2.getBitmap();
	}

	/**
	 * 点击组标注时改变图标
	 * @param searchMapGroupResult
	 * @param position
	 * @param marker
     */
	private void setClickMarkerBitmap(
			SearchCarMapGroupResult searchMapGroupResult, int position,
			Marker marker) {
		// Selected-state icon: type 1 groups and multi-car groups get the clicked icon with the
		// count redrawn; a single-car group gets a random checked frame.
		BitmapDescriptor bd = null;
		if (searchMapGroupResult.getGroupType() == 1) {
			bd = BitmapDescriptorFactory
					.fromResource(R.drawable.car_map_click_zuche_marker);// 点击后的图标
			Log.i("TAG", "setClickMarkerBitmap: " + (System.currentTimeMillis() - start));
			getBitMapExt(bd, searchMapGroupResult.getNum() + "");
		} else {
			if (searchMapGroupResult.getNum() == 1) {
				for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {

					bd = BitmapDescriptorFactory
							.fromResource(arrCheckedIcon[rand.nextInt(8)]);
				}
			} else {
				bd = BitmapDescriptorFactory
						.fromResource(R.drawable.car_map_click_zuche_marker);// 点击后的图标
				getBitMapExt(bd, searchMapGroupResult.getNum() + "");
			}
		}
		marker.setIcon(bd);
		Log.i("TAG", "setClickMarkerBitmap: " + (System.currentTimeMillis() - start));
	}

	/**
	 * 点击车标注时改变图标
	 * @param searchCarResult
	 * @param position
	 * @param marker
     */
	void setCarClickMarkerBitmap(SearchCarResult searchCarResult,
								 int position, Marker marker) {
		// Any random frame of the checked set marks the car; no car data is consulted.
		marker.setIcon(BitmapDescriptorFactory
				.fromResource(arrCheckedIcon[rand.nextInt(8)]));
	}

	/**
	 * 车标注恢复到未点击时的样式
	 *
	 * @param carResult
	 * @param marker
	 */
	void setCarUnClickMarkerBitmap(SearchCarResult carResult, Marker marker) {
		// Uses the same mode and flag rules as showCarListMarker, so the car returns to the same
		// style, though with a random frame.
		if (carResult != null) {
			BitmapDescriptor bd = null;
			if (BJApplication.getMYIntance().buttonPosition == 0) {
				if (carResult.getBoxPlusInstall() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 1) {// 时租
				if (carResult.getNewEnergyStatus() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
				}
			} else if (BJApplication.getMYIntance().buttonPosition == 2) {// 机车
				if (carResult.getNewEnergyStatus() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
				}
			}
			marker.setIcon(bd);
		}
	}

	private SearchCarMapGroupResult groupResult;

	/**
	 * 轿车 地图点击车站 点击返回 恢复成未点击状态
	 *
	 * @param mark
	 */
	public void recoveryClickMarker(Marker mark) {
		// 点击车站后点击返回时恢复到未点击状态
		if (BJApplication.getMYIntance().buttonPosition == 0) {
			if (oldMarker != null && oldMarker.getTitle().indexOf("_") < 0) {
				if (oldMarker.getTitle().equals(mark.getTitle())) {
					// 点击的是上一次点击的标注
					String oldTitle = oldMarker.getTitle();
					String oldPositionString = oldTitle.substring(0,
							oldTitle.length() - 1);
					int oldPosition = Integer.valueOf(oldPositionString);
					if (oldPosition >= 0) {
						if (mapGroupList.size() > 0
								&& mapGroupList.size() > oldPosition) {
							// 点击的车站或车
							SearchCarMapGroupResult oldGroupResult = mapGroupList
									.get(oldPosition);
							setUnClickMarkerBitmap(oldGroupResult, oldPosition,
									oldMarker);

						}else if(mapGroupList!=null&&mapGroupList.size()>=0){
							int index = oldPosition - mapGroupList.size() - 1;
							if (index >= 0 && searchCarResultList != null
									&& searchCarResultList.size() > index) {
								SearchCarResult oldCarResult = searchCarResultList
										.get(index);
								setCarUnClickMarkerBitmap(oldCarResult, oldMarker);
							}
						}

					}
				}
			}
		}
	}



	/**
	 * 车站标注点击车站 先恢复上一次点击的状态
	 *
	 * @param searchMapGroupResult
	 * @param position
	 * @param marker
	 */
	void setUnClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult,
								int position, Marker marker) {
		// Mirrors showListMarker's normal icons so a deselected marker looks as it did when drawn,
		// except that hourly and e-bike fleet icons are decoded from resources instead of the
		// cached bitmaps; counts are redrawn on the new bitmap.
		BitmapDescriptor bd = null;
		if (searchMapGroupResult.getGroupType() == 1) {
			if (BJApplication.getMYIntance().buttonPosition == 0) {
				if (searchMapGroupResult.getGroupCarType() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_ri_dian);
				} else if (searchMapGroupResult.getGroupCarType() == 2) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_rizu_you_marker);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_ri_you_dian);
				}
			} else {
				if (searchMapGroupResult.getGroupCarType() == 1) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_shizu_dian_marker);
				} else if (searchMapGroupResult.getGroupCarType() == 2) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_shizu_youche);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_shizu_youdian);
				}
			}
			getBitMapExt(bd, searchMapGroupResult.getNum() + "");
		} else {
			if (searchMapGroupResult.getNum() == 1) {// 只剩一辆车
										// 点击的时候是单车的情况（不论之前什么样式，都恢复到未点击的状态）
				for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
					if (BJApplication.getMYIntance().buttonPosition == 0) {// 日租
						if (searchMapGroupResult.getList().get(i)
								.getBoxPlusInstall() == 1) {
							bd = BitmapDescriptorFactory
									.fromResource(arrEKeyUnCheckedIcon[rand
											.nextInt(8)]);
						} else {
							bd = BitmapDescriptorFactory
									.fromResource(arrUnCheckedIcon[rand
											.nextInt(8)]);
						}
					} else if (BJApplication.getMYIntance().buttonPosition == 1) {// 时租
						if (searchMapGroupResult.getList().get(i)
								.getNewEnergyStatus() == 1) {

							bd = BitmapDescriptorFactory
									.fromResource(arrDianUnCheckedIcon[rand
											.nextInt(8)]);

						} else {

							bd = BitmapDescriptorFactory
									.fromResource(arrEKeyUnCheckedIcon[rand
											.nextInt(8)]);

						}
					} else if (BJApplication.getMYIntance().buttonPosition == 2) {// 机车

						if (searchMapGroupResult.getList().get(i)
								.getNewEnergyStatus() == 1) {
							bd = BitmapDescriptorFactory
									.fromResource(arrDianUnCheckedIcon[rand
											.nextInt(8)]);
						} else {
							bd = BitmapDescriptorFactory
									.fromResource(arrEKeyUnCheckedIcon[rand
											.nextInt(8)]);
						}
					}
				}
			} else {
				// 点击的时候是组，同样恢复到点击前的状态

				if (BJApplication.getMYIntance().buttonPosition == 0) {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_rizu_ge_marker);
				} else {
					bd = BitmapDescriptorFactory
							.fromResource(R.drawable.car_map_shizu_ge_marker);// 时租
				}

				getBitMapExt(bd, searchMapGroupResult.getNum() + "");
			}
		}
		marker.setIcon(bd);
	}

	/**
	 * Pans to the point at the current zoom; the finished move reloads through
	 * onCameraChangeFinish.
	 */
	public void animateCamera(LatLng latLng){
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
	}
	/**
	 * Level-0 pan limit in metres before a reload, 5000 until a reply supplies its own;
	 * movePositionStart is where the current run of short pans began.
	 */
	float moveRefreshDistance=5000;
	LatLng movePositionStart =null;
	/**
	 * 显示筛选条件
	 */
	private void postPopupCleanMap() {
		// With a filter active it shows the banner text, for example 条件筛选：brand，自动档，300元以下/天, and
		// schedules the hint popup 3 seconds later. Without one it hides the banner and empties
		// the stored parameters. Exceptions are swallowed, leaving the banner as it was.
		try {
			if (BJApplication.getMYIntance().isShowMapClean) {
				clean_search_ll.setVisibility(View.VISIBLE);
				if (BJApplication.getMYIntance().myparams != null) {

					String allStr = "条件筛选：";
					String brand = BJApplication.getMYIntance().myparams.get("brand");
					if (!TextUtils.isEmpty(brand)) {
						allStr = allStr + brand;
					}

					String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
					int gearboxId = -1;
					if (!TextUtils.isEmpty(strTmp)) {
						gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
					}
					if (gearboxId == 30792) {
						allStr = allStr + "，自动档";
					} else if (gearboxId == 30793) {
						allStr = allStr + "，手动档";
					} else {
						allStr = allStr + "，不限";
					}
					allStr = allStr + "，" + setPrice();
					clean_search_txt1.setText(allStr);
				}
				mHandler.removeCallbacks(popupRunnable);
				mHandler.postDelayed(popupRunnable, 3 * 1000);
			} else {
				clean_search_ll.setVisibility(View.GONE);
				if (BJApplication.getMYIntance().myparams != null) {
					BJApplication.getMYIntance().myparams.clear();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Formats the price part: max 不限 with min "0" gives 不限, with min "100" gives 100元以上/天; min "0"
	 * with max "300" gives 300元以下/天; both set give 100-300元/天.
	 */
	private String setPrice() {
		String p;
		String minPrice=BJApplication.getMYIntance().myparams.get("minimumPrice");
		String maxPrice=BJApplication.getMYIntance().myparams.get("maximumPrice");
		if(maxPrice.equals("不限")){
			if("0".equals(minPrice)){
				p="不限";
			}else{
				p=minPrice+"元以上/天";
			}
		}else{
			if("0".equals(minPrice)){
				p=maxPrice+"元以下/天";
			}else{
				p=minPrice+"-"+maxPrice+"元/天";
			}
		}
		return p;
	}


	/**
	 * Restores the untouched hourly screen: title bar shown, MainF told the panel is closed,
	 * centre marker rebuilt, the selected marker's icon restored and the search bar shown.
	 */
	public void shizuTouchDownEnent() {
		rentHourRefreshUI(false);// 回复 到原状。
		updateCenterMark();


		if(oldMarker != null) {
			recoveryClickMarker(oldMarker);
		}


		this.mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout).setVisibility(View.VISIBLE);
	}

	private void rentHourRefreshUI(boolean flag) {
		if (flag) {
			homeTitleLayout.setVisibility(View.GONE);
		} else {
			homeTitleLayout.setVisibility(View.VISIBLE);
		}
		// MainF is told the panel state so its own layout can follow.
		mainFragment.PanelState(flag);
	}

	/**
	 * Hides the spinner and cancels the request in flight; a reply already being parsed is not
	 * stopped here, only by requestCount.
	 */
	private void canCleHttpRequest() {
		// 取消请求
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}

		if (getJSONRequest() != null) {
			getJSONRequest().cancel();
			request = null;
		}
	}

	public class SearchLayoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A tap on the search area closes the panel and puts the map back in its unselected
			// state.
			hiddenPane();
			shizuTouchDownEnent();
			toVauleDingche();
			updateCenterMark();
		}
	}

	public class LocationReceiver extends BroadcastReceiver {// 定位当前
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking hourly fires MainGroupListener and loads hourly data; if it is already
			// checked the radio group reports no change and nothing reloads.
			mainRBtnShiZu.setChecked(true);
		}
	}

	// 刷新地图
	public class PanelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// MainF's activate step re-locates, and the centre marker is rebuilt.
			mainFragment.activate();
			updateCenterMark();
		}
	}

	/**
	 * 异步 获取广告信息
	 *
	 * @param type
	 * 		要筛选广告的类型
	 */
		public void getAdInfo(int type) {
			// The isCarOwner flag comes from the Identity preference. With is_show "1" and a
			// non-empty data array, each advert's image goes into the cycle view; a single image
			// is pushed once and scrolling is turned off. Empty replies, parse errors and failures
			// are ignored.
			int isCarOwner;
			if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
				isCarOwner = 1;
			} else {
			isCarOwner = 0;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("from", type);
		requestParams.put("isCarOwner", isCarOwner);
		AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback() {

				@Override
				public void onSuccess(String response) {
					if (imgList != null && imgList.size() > 0) {
						imgList.clear();
					} else {
						imgList = new ArrayList<TopImage>();
					}
					boolean empty = StringUtil.isEmpty(response);
					try {
					if (!empty) {
						JSONObject object = new JSONObject(response);
						String isShow = object.getString("is_show");
						if ("1".equals(isShow) && object.has("data")) {
							JSONArray jsonArray = object.getJSONArray("data");
							if (!(jsonArray.length() == 0)) {
								imgList = JSON.parseArray(jsonArray.toString(), TopImage.class);
								ArrayList<String> img = new ArrayList<String>();
								for (int i = 0; i < imgList.size(); i++) {
									img.add(imgList.get(i).getImg());
								}
								viewPagerImg.setImageResources2(img, mAdCycleViewListener, 0);
								if (imgList.size() == 1) {
									viewPagerImg.pushImageCycle();
									viewPagerImg.setScrollable(false);
								}
							}
						}
					}
					} catch(Exception e){
				}
			}

				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		}

		private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
			// position indexes imgList, which the latest advert reply replaced, so it matches the
			// images handed to the view.
			int app_channel = imgList.get(position).getApp_channel();
			String url = imgList.get(position).getUrl();
			AdSkipperUtils.skip(app_channel, url, context);
		}

	};

	/**
	 * Moves the camera to the located point at BJApplication's zoom and requests data for it at
	 * once. The finished move then calls getHttpData again, which cancels this request.
	 */
	private class ReceiveBroadCast extends BroadcastReceiver {// 定位完成之后移动视图到定位的位置
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROAD_CAST_FILTER_NAV_NEW_POSITION")) {// 定位的当前位置，便于移动视图

				LatLng latlng = (LatLng) intent.getParcelableExtra("latlng");
				if (aMap != null) {
					fromlocation = true;
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							latlng, BJApplication.getMYIntance().MAPZOOM ));
					getHttpData(latlng.latitude,latlng.longitude);
				}
			}
		}
	}
}
