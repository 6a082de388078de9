/*
 * Runs an embedded AMap map for a car reservation screen in two modes. One mode lists and marks
 * the pickup addresses. The other shows the car's live position next to the user's own, with
 * distance text and remote door, horn and lock buttons. The constructor inflates and binds the
 * views, and setParameters must run next: it loads the activity's data and a fresh RequestParams,
 * then onActivityCreated picks the mode. The car position comes from a two-step HTTP lookup and
 * the user's from a one-shot location request; both meet in initBounds and onLocationChanged
 * through the shared latlon and markerlatlng fields.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.volley.RequestParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.AddressTakeCar;
import com.dalribex.model.DeviceLock;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MD5;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyScroolView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registers itself as the location listener, the marker click and map-loaded listener, and the
 * click listener of the three map buttons; its Runnable run() serves as the location timeout.
 */
public class ElectronickeyF implements AMapLocationListener,
		AMap.OnMarkerClickListener, Runnable, AMap.OnMapLoadedListener, View.OnClickListener {

	private LinearLayout car_door_btns;
	private ImageButton car_whistle, close_cardoor, open_cardoor;
	private TextView distance;
	private Marker marker;
	MarkerOptions markerOption;
	/**
	 * Car position in AMap coordinates, set only by the device_info lookup in getHttpData and null
	 * until that succeeds.
	 */
	public LatLng markerlatlng;
	private MapView mapView;
	private UiSettings mUiSettings;
	private ImageView map_tolocation, map_zoomin, map_zoomout;
	private MyScroolView contentScroolview;
	private LinearLayout order_takecar_lay_show;
	/**
	 * Stays null until the first fix arrives; run() checks it 30 seconds after toLation to decide
	 * whether to stop locating.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * User's last fix with both coordinates nonzero; stays null until such a fix arrives.
	 */
	public LatLng latlon;
	private Handler handler = new Handler();
	private Bundle savedInstanceState;
	private String desc;
	/**
	 * Raw coordinates of the latest fix, kept even when zero, unlike latlon.
	 */
	private Double geoLat;
	private Double geoLng;
	private AMap aMap;
	private View my_reservation_takecar_electronickef;
	private RequestParams requestParams;
	private LinearLayout resrvation_car_postion_lay, workpostionLay;
	private LinearLayout take_car_map_lay;
	private ReservationdetailTakecarMangerA mactivity;
	/**
	 * True while door operations are locked: setBackbg then shows the disabled drawables and
	 * operation only shows a toast.
	 */
	private Boolean isColor = false;
	/**
	 * True selects the pickup-address list mode, false the live car position mode.
	 */
	private Boolean isLeaveCarMapView = true;
    /**
     * When true, the next fix in car mode fits both points through initBounds; the locate button
     * sets it false so the next fix centres on the user instead, after which it is set back to
     * true.
     */
    private boolean isFirst=true;
	private Context context;
	private TakecarMangerData data;
	private ActivityDialog loadDialog;
	/**
	 * aMap.clear() in onActivityCreated removes this marker from the map, so the field is nulled
	 * there and the marker is recreated.
	 */
	private Marker myLocationMarker;
	private  Timer timer=new Timer();
	/**
	 * At most one task is scheduled per instance, because isBtnColor only schedules while this is
	 * null and handler1 never resets it.
	 */
	private TimerTask task;
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);// 北京市中关村坐标

	/**
	 * The context has to be the ReservationdetailTakecarMangerA activity, since it is cast to that
	 * type to reach getMangerData; any other Context throws ClassCastException here.
	 */
	public ElectronickeyF(Context context, Bundle savedInstanceState) {
		super();
		this.context = context;
		this.savedInstanceState = savedInstanceState;
		mactivity = (ReservationdetailTakecarMangerA) context;
		my_reservation_takecar_electronickef = LayoutInflater.from(context)
				.inflate(R.layout.my_reservation_takecar_electronickef, null);
		loadDialog=Loading.transparentLoadingDialog(context);
		onCreateView();
	}

	/**
	 * @return the my_reservation_takecar_electronickef
	 */
	public View getView() {
		// The constructor already inflates the layout, so normally the same bound view is
		// returned; a view inflated here would not hold the children bound in onCreateView.
		if (my_reservation_takecar_electronickef == null) {
			my_reservation_takecar_electronickef = LayoutInflater.from(context)
					.inflate(R.layout.my_reservation_takecar_electronickef,
							null);
		}

		return my_reservation_takecar_electronickef;
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * Must run before any request, because it supplies data and the RequestParams that getHttpData
	 * and toLockTheDoor fill. Each call starts from an empty RequestParams, so parameters from an
	 * earlier round do not carry over, and then rebuilds the map through onActivityCreated.
	 */
	public void setParameters(Boolean isLeaveCarMapView) {
		data = mactivity.getMangerData();
		MobclickAgent.onResume(context);
		requestParams = new RequestParams();

		this.isLeaveCarMapView = isLeaveCarMapView;
		onActivityCreated();
	}

	public void onCreateView() {
		resrvation_car_postion_lay = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.resrvation_car_postion_lay);
		workpostionLay = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.resrvation_car_workpostion_lay);
		order_takecar_lay_show = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.order_takecar_lay_show);

		mapView = (MapView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用

		distance = (TextView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_distance);
		contentScroolview = (MyScroolView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_scroolview);
		take_car_map_lay = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_map_lay);
		car_door_btns = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.car_door_btns);

		// 地图按钮
		map_tolocation = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_tolocation);
		map_zoomin = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_zoomout);
		// Alpha 200 out of 255 leaves the map button backgrounds partly transparent over the map.
		map_zoomin.getBackground().setAlpha(200);
		map_tolocation.getBackground().setAlpha(200);
		map_zoomout.getBackground().setAlpha(200);
	
		car_whistle = (ImageButton) my_reservation_takecar_electronickef
				.findViewById(R.id.car_whistle);
		close_cardoor = (ImageButton) my_reservation_takecar_electronickef
				.findViewById(R.id.close_cardoor);
		open_cardoor = (ImageButton) my_reservation_takecar_electronickef
				.findViewById(R.id.open_cardoor);
	}

	/**
	 * 所有控件的事件处理
	 */
	public void onActivityCreated() {

		// In address mode the distance line is hidden; in car mode its visibility is decided
		// further down, by box type.
		if (this.isLeaveCarMapView) {
			resrvation_car_postion_lay.setVisibility(View.VISIBLE);
			distance.setVisibility(View.GONE);
		} else {
			resrvation_car_postion_lay.setVisibility(View.GONE);
		}
		// The map object and its UI settings are fetched once and reused on later setParameters
		// calls.
		if (aMap == null) {
			aMap = mapView.getMap();
			// 设置地图一些UI属性
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			aMap.setOnMarkerClickListener(this);
		}
		// Clearing removes every marker left from an earlier call, including myLocationMarker,
		// hence the reset on the next line.
		aMap.clear();
        myLocationMarker=null;
		// 地图加载完成的回调接口
		aMap.setOnMapLoadedListener(this);
		// 点击定位按钮 能够将地图的中心移动到定位点
		map_tolocation.setOnClickListener(this);
		// 点击放大按钮 能够将地图放大
		map_zoomin.setOnClickListener(this);
		// 点击缩小按钮 能够将地图缩小
		map_zoomout.setOnClickListener(this);

		if (this.isLeaveCarMapView) {
			getHttpDataLeaveCar();
			if(car_door_btns.isShown()){
				car_door_btns.setVisibility(View.GONE);
			}
		} else {
			
            if(data!=null){
            	
            	// Three cases: a box without box-plus shows only the location and distance and
            	// fetches the car position. A box-plus without box shows only the door buttons.
            	// Any other combination (both or neither) does both.
            	if(data.isDalribexBox()&&!data.isDalribexBoxplus()){
        			car_door_btns.setVisibility(View.GONE);
        			take_car_map_lay.setVisibility(View.VISIBLE);
        			distance.setVisibility(View.VISIBLE);
        			// Gestures stay disabled and the loading dialog stays up until diaogdis runs
        			// at the end of the fetch or in initBounds.
        			showDialog();
        			getHttpData();
            	}else if(!data.isDalribexBox()&&data.isDalribexBoxplus()){
            		take_car_map_lay.setVisibility(View.VISIBLE);
            		setBtnColor(isBtnColor());
        			distance.setVisibility(View.GONE);
        			// No fetch runs in this case, so gestures are re-enabled at once.
        			diaogdis();
            	}else{
            		take_car_map_lay.setVisibility(View.VISIBLE);
            		setBtnColor(isBtnColor());
        			distance.setVisibility(View.VISIBLE);
        			showDialog();
        			getHttpData();
            	}
            }
			// Added without a position; initBounds or onLocationChanged places it once a position
			// is known.
			myLocationMarker = aMap.addMarker(new MarkerOptions()
			.anchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location))
			);
		}

	}

	private void setBtnColor(boolean isColors) {
		car_door_btns.setVisibility(View.VISIBLE);
		// Stored before the loop because setBackbg reads isColor to choose between the disabled
		// and the selector drawables.
		isColor = isColors;
		ImageButton[] btn = { open_cardoor, car_whistle, close_cardoor };

		for (int i = 0; i < data.getDeviceLockList().size(); i++) {
			DeviceLock deviceLock = data.getDeviceLockList().get(i);
			if(!StringUtil.isEmpty(deviceLock.getCode())){
				// The code picks the drawable index: 100 gives 0 (open lock), 200 gives 1 (close
				// lock), 300 gives 2 (horn), and any other code leaves the button unchanged. Entry
				// i always drives btn[i] in the order open, horn, close; for example code "200" on
				// entry 0 puts the close-lock image on open_cardoor, whose click then sends entry
				// 0's type.
				int code = SystemUtils.parseInt(deviceLock.getCode());
				String type = data.getDeviceLockList().get(i).getType();
				switch (code) {
				case 100:
					setBackbg(btn[i], 0, type);
					break;
				case 200:
					setBackbg(btn[i], 1, type);
					break;
				case 300:
					setBackbg(btn[i], 2, type);
					break;
				default:
					break;
				}	
			}else{
				btn[i].setVisibility(View.GONE);
			}
                    
		}

	}

	/**
	 * The click listener captures the entry's type and sends it as the operation code; isColor is
	 * checked again at click time inside operation.
	 */
	private void setBackbg(ImageButton btn, int i, final String type) {
		int[] imgId = { R.drawable.electronickey_openlock_disable,
				R.drawable.electronickey_closelock_disable,
				R.drawable.electronickey_trumpet_disable };
		int[] imgIdPress = { R.drawable.electronickey_openlock_selector,
				R.drawable.electronickey_closelock_selector,
				R.drawable.electronickey_trumpet_selector, };
		btn.setVisibility(View.VISIBLE);
		if (isColor) {
			btn.setBackgroundResource(imgId[i]);
		} else {
			btn.setBackgroundResource(imgIdPress[i]);
		}
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				operation(type);
			}
		});

	}

	/**
	 * Returns true (locked) when the box-plus start time is later than the current time, and also
	 * when either time is missing. It returns false only when both are present and the start has
	 * been reached. Both strings must parse as long, or NumberFormatException propagates to the
	 * caller.
	 */
	private Boolean isBtnColor() {
		if (!StringUtil.isEmpty(data.getCurrent_time())
				&& !StringUtil.isEmpty(data.getBoxplus_start_time())) {

			if (Long.parseLong(data.getBoxplus_start_time()) > Long.parseLong(data
					.getCurrent_time())) {
				// The difference is treated as seconds and scheduled in milliseconds: start 1500
				// and current 1200 give 300, so the task fires after 300000 ms.
				final long  stopTime = Long.parseLong(data.getBoxplus_start_time())
						- Long.parseLong(data.getCurrent_time());

				if(task==null){
					 task = new TimerTask() {
						@Override
						public void run() {
							// The Timer thread must not touch views, so it posts to handler1,
							// whose looper is that of the thread that created this object.
							Message message = new Message();
							message.what = 1;
							handler1.sendMessage(message);
						}
					};
					timer.schedule(task, 1000 * stopTime);	
				}	
				return true;
			} else {
				return false;
			}

		}
		return true;
	}


	final Handler handler1 = new Handler()

	{
		@Override
		public void handleMessage(android.os.Message msg)

		{

			switch (msg.what) {
			case 1:
				// Unlocks the buttons, then copies the start time into the current time so that a
				// later isBtnColor call sees the start as reached and returns false.
				setBtnColor(false);
				data.setCurrent_time(data.getBoxplus_start_time());
				// The field stays non-null afterwards, so isBtnColor will not schedule another
				// task.
				if(task!=null){
					task.cancel();
					
				}
				break;

			default:
				break;

			}

		}

	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		// 定位到当前位置
		case R.id.map_tolocation:
			// In car mode this makes the next fix centre on the user at zoom 18 instead of fitting
			// both points.
			if(!isLeaveCarMapView){
				isFirst=false;
			}
			// Only starts a location request; the camera moves when the fix arrives.
			toLation();
			break;
		// 地图放大
		case R.id.map_zoomin:
			aMap.animateCamera(CameraUpdateFactory.zoomIn());
			break;
		// 地图缩小
		case R.id.map_zoomout:
			aMap.animateCamera(CameraUpdateFactory.zoomOut());
			break;
		default:
			break;
		}

	}

	/**
	 * Locked buttons only show a toast. Type "A" asks for confirmation before sending, and every
	 * other type is sent at once.
	 */
	private void operation(final String door) {
		if (isColor) {
			ToastUtil
					.showBottomtoast(context, "离取车时间较早，到达取车前15分钟后才能进行操作");
		} else if ("A".equals(door)) {

			// Kept in a field so that the confirm listener can dismiss the dialog it belongs to.
			adshow = MyTools.showDialogue(context, "您确定要执行开锁操作？", "确定", "取消",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							adshow.dismiss();
							toLockTheDoor(door);
						}
					}, null, null, 0, true, true, false);

		} else {
			toLockTheDoor(door);
		}

	}

	private Dialog adshow;

	/**
	 * Builds one text row per pickup address, each followed by a one-pixel divider, then marks the
	 * addresses on the map. When the list is null or empty nothing happens, not even removing old
	 * rows.
	 */
	private void getHttpDataLeaveCar() {
		if (data.getAddressTakeCarList() != null
				&& !data.getAddressTakeCarList().isEmpty()) {
			int size = data.getAddressTakeCarList().size();

			// Rows from an earlier call are removed first so repeated setParameters calls do not
			// duplicate them.
			order_takecar_lay_show.removeAllViews();

			for (int i = 0; i < size; i++) {
				TextView textView_i = new TextView(context);
				textView_i.setText(data.getAddressTakeCarList().get(i).getTitle()+ "："
						+ data.getAddressTakeCarList().get(i).getAddress());
				textView_i.setPadding(12, 12, 12, 12);
				order_takecar_lay_show.addView(textView_i);

				View viewline = new View(context);
				viewline.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				viewline.setBackgroundResource(R.color.ltgray);
				order_takecar_lay_show.addView(viewline);
			}
			setUpMap();
		}

	}

	/**
	 * Posts the order, the box-plus device, the car item and the operation type to the control
	 * endpoint, signed through ParamsUtil.getSignParams. It adds to the shared requestParams,
	 * which may already hold the appid, imei and sign put there by getHttpData.
	 */
	public void toLockTheDoor(final String str) {
		loadDialog.show();
		String url = Constants.INTER + "ControlCar/Index?";
		requestParams.put("orderId", data.getOrderId());
		requestParams.put("operation", str);
		requestParams.put("deviceId", data.getDalribexBoxplusDeviceId());
		requestParams.put("carItemId", data.getCarItemId());
		requestParams.put("isCheDong", "0");

		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(context, url, ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								try {
									// The server's info text is shown whatever the outcome; a
									// reply that is not JSON or lacks info shows nothing, and the
									// dialog closes either way.
									final JSONObject object = NBSJSONObjectInstrumentation.init(content);
									MyTools.showOneButtonDialogue(context,
											object.getString("info"), "知道了",null);
								} catch (Exception e) {

								}
								diaogdis();
							}

							@Override
							public void onFailure(Throwable e, String data) {
								diaogdis();
								ToastUtil
										.showBottomtoast(context, "宝亲!您的网络不给力哦");
							}

						}));
	}

	/**
	 * Runs two chained GETs: the first asks the server for the box monitor URL, the second queries
	 * that URL with action=device_info1 for the box position. Every path ends in diaogdis, so the
	 * loading dialog and gestures come back even on failure.
	 */
	private void getHttpData() {

		String imei = data.getDalribexBoxImei();
		requestParams.put("appid", "1");
		requestParams.put("imei", imei);
		// The sign is an MD5 digest of the appid, the IMEI and a fixed suffix, joined in that
		// order.
		requestParams.put("sign",MD5.digest("1" + imei + "YOUR_SIGN_SECRET"));
		loadDialog
				.setRequest(BJApplication
						.getHttpClientProcessor()
						.get(context, Constants.INTER + "Car/GetMonitorUrl?",
								null, new BaseCallback() {
									@Override
									public void onSuccess(String content) {
										try {
											JSONObject jsonbji = NBSJSONObjectInstrumentation
													.init(content);
											// Any positive status counts as success for this first
											// reply, while the second reply must carry status
											// exactly 1.
											if (jsonbji.getInt("status") > 0) {
												String url = jsonbji
														.getString("url");
												url += "?action=device_info1";
												BJApplication
														.getHttpClientProcessor()
														.get(context,
																url,
																requestParams,
																new BaseCallback() {
																	@Override
																	public void onSuccess(
																			String response) {
																		try {
																			JSONObject jsonObj = NBSJSONObjectInstrumentation
																					.init(response);
																			if (jsonObj
																					.getInt("status") == 1) {
																				JSONObject jsonInfo = jsonObj
																						.getJSONObject("baseinfo");
																				// The box reports GPS coordinates, which are
																				// converted to AMap coordinates before being placed
																				// on the map.
																				markerlatlng = Gps2AMapPoint(
																						jsonInfo.getDouble("lat"),
																						jsonInfo.getDouble("lon"));
																				setUpMap();
																			} else {
																				ToastUtil.showBottomtoast(
																						context,
																						jsonObj.getString("info"));
																			}

																		} catch (Exception e) {

																		}
																		diaogdis();
																	}

																	@Override
																	public void onFailure(
																			Throwable e,
																			String content) {
																		ToastUtil
																				.showBottomtoast(
																						context,
																						"宝亲!您的网络不给力哦");
																		diaogdis();
																	}

																});

											} else {
												diaogdis();
											}
										} catch (Exception e) {
											diaogdis();
										}

									}

									@Override
									public void onFailure(Throwable e,
											String data) {
										diaogdis();
										ToastUtil.showBottomtoast(context,
												"宝亲!您的网络不给力哦");
									}

								}));

	}

	// gps坐标转高德坐标
	public static LatLng Gps2AMapPoint(double latitude, double longitude) {
		// 传入GPS坐标，获得高德坐标GeoPoint。
		GeoPoint gpt = CoordinateConvert.fromGpsToAMap(latitude, longitude);
		// GeoPoint holds degrees times one million as int, so dividing restores degrees: 39983456
		// becomes 39.983456, limited to six decimal places.
		int latE6 = gpt.getLatitudeE6();
		int lonE6 = gpt.getLongitudeE6();
		double lat = latE6 / 1e6;
		double lon = lonE6 / 1e6;
		return new LatLng(lat, lon);
	}

	/**
	 * 还车模式添加地址标记，否则定位并显示车辆位置
	 * 
	 */
	private void setUpMap() {
		if (this.isLeaveCarMapView) {
			addMarkersToMap();
		} else {
			// initBounds runs at once with whatever positions are already known; onLocationChanged
			// fits the camera again when the fix arrives.
			toLation();
			initBounds();
		}

	}

	/**
	 * Requests network ("lbs") location updates every 60 seconds or 10 metres, and posts this
	 * object to run 30 seconds later as a timeout. onLocationChanged stops locating after its
	 * first fix, so each call yields at most one reading.
	 */
	private void toLation() {
		mAMapLocManager = LocationManagerProxy.getInstance(context);
		mAMapLocManager.requestLocationData("lbs",
				60 * 1000, 10, this);
		handler.postDelayed(this, 30000);

	}

	/**
	 * 加载提示
	 */
	private void showDialog() {
		mUiSettings.setScrollGesturesEnabled(false);/* 禁止手势拖动 */
		mUiSettings.setZoomGesturesEnabled(false);/* 禁止手势缩放 */
		loadDialog.show();
	}

	private void diaogdis() {
		mUiSettings.setScrollGesturesEnabled(true);/* 允许手势拖动 */
		mUiSettings.setZoomGesturesEnabled(true);/* 允许手势缩放 */
		// Guarded because diaogdis also runs on paths where the dialog was never shown, such as
		// the box-plus-only case.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	public void run() {
		// A received fix means onLocationChanged has already stopped locating, so only the no-fix
		// case is handled here.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	private LocationManagerProxy mAMapLocManager = null;

	/**
	 * 销毁定位
	 */
	public void stopLocation() {
		// A second call with no manager only resets the field to null.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;

	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Returning false leaves AMap's default marker click handling in place.
		return false;
	}

	/**
	 * Lifts the marker 100 screen pixels above its position and lets it drop back with a bounce
	 * over 1500 ms, redrawing every 20 ms. For example, at 750 ms the interpolator gets 0.5. The
	 * loop stops once the interpolated value reaches 1, which leaves the marker on its original
	 * position.
	 */
	public void jumpPoint(final Marker marker) {
		if (marker == null) {
			return;
		}
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		final LatLng lt = marker.getPosition();
		Point startPoint = proj.toScreenLocation(lt);
		startPoint.offset(0, -100);// 可修改跳动距离
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;
		final Interpolator interpolator = new BounceInterpolator();// 动画效果，可修改，例如AccelerateInterpolator等

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// Linear blend of the two positions: t = 0 is the raised point and t = 1 the
				// marker's real position.
				double lng = t * lt.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * lt.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 20);

				}
			}
		});

	}

	/**
	 * 地图加载完成回调
	 */
	@Override
	public void onMapLoaded() {

	}

	/**
	 * 在地图添加取车地址标记
	 */
	private void addMarkersToMap() {
		// Each pickup address becomes a draggable marker showing its title drawn on the
		// order_location icon; getLngX is passed as the latitude and getLngY as the longitude. All
		// markers are added in one call, whose true flag has the camera moved to take them in.
		List<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

		for (int i = 0; i < data
				.getAddressTakeCarList().size(); i++) {
			LatLng latlng = new LatLng(SystemUtils.parseDouble(data
					.getAddressTakeCarList().get(i).getLngX()),
					SystemUtils.parseDouble(data
							.getAddressTakeCarList().get(i).getLngY()));

			MarkerOptions markerOption = new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(latlng)
					.icon(BitmapDescriptorFactory.fromBitmap(getBitMap(data
							.getAddressTakeCarList().get(i).getTitle())))
					.perspective(true).draggable(true).period(50);

			markerOptionlst.add(markerOption);

		}

		// 将覆盖物添加到地图之上
		aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionlst, true);

	}


	/**
	 * Draws the text in white at size 28 with its baseline at (25, 40) on the order_location
	 * bitmap and returns that bitmap; long text is cut off at the right edge rather than wrapped.
	 */
	public static Bitmap getBitMap(String text) {
		Bitmap bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.order_location).getBitmap();
		Canvas canvas = new Canvas(bitmap); // 建立画布
		TextPaint textPaint = new TextPaint(); // 建立画笔
		textPaint.setTextSize(28.0f); // 字号
		textPaint.setColor(Color.WHITE); // 颜色
		canvas.drawText(text, 25, 40, textPaint); // 绘制文字
		return bitmap;
	}

	/**
	 * 地图缩放大小 显示指定的坐标点
	 */
	private void initBounds() {

		// Fits the camera to the user and the car when both are known, otherwise to whichever is
		// known, with 10 pixels of padding; with neither, the camera is not moved.
		if (latlon != null && markerlatlng != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(latlon)
					.include(markerlatlng) // .include() 包括全部的点
					.build(); // 调用build() 方法，将它变为一个LatLngBounds对象
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, 10));
		} else if (markerlatlng != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(
					markerlatlng) // .include() 包括全部的点
					.build(); // 调用build() 方法，将它变为一个LatLngBounds对象
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, 10));
		} else if (latlon != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(latlon)
				.build(); // 调用build() 方法，将它变为一个LatLngBounds对象
		aMap.moveCamera(CameraUpdateFactory
				.newLatLngBounds(bounds, 10));
		}
		// Closes the loading dialog and restores the gestures that showDialog disabled.
		diaogdis();

		// 实时位置显示
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(markerlatlng)
				.icon(BitmapDescriptorFactory.fromBitmap(getBitMap("实时位置")))
				.draggable(true));
		// The user marker takes the latest fix, or else the location stored on the application
		// object.
		if(geoLat!=null){
			myLocationMarker.setPosition(new LatLng(geoLat, geoLng));
		}else{
			myLocationMarker.setPosition(new LatLng(BJApplication.getMYIntance().lat,
					BJApplication.getMYIntance().lon));	
		}
		
	}

	/**
	 * 显示当前的位置
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Handles the single fix requested by toLation and then stops locating. In car mode it
		// moves the user marker, fits or centres the camera and shows the distance to the car.
		// Otherwise it creates or moves the user marker and centres on it.
		if (location != null) {

			this.aMapLocation = location;// 判断超时机制
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			desc = location.getExtras().getString("desc");
			// Zero coordinates count as no fix, so latlon keeps its previous value.
			if (0 != geoLat && 0 != geoLng) {
				latlon = new LatLng(geoLat, geoLng);
			}

			if (myLocationMarker != null && !isLeaveCarMapView) {
				myLocationMarker.setPosition(new LatLng(geoLat, geoLng));

				// 是否第一次进来
				if(isFirst){
					initBounds();
				}else{
					// Zoom 18, no tilt, bearing 30; isFirst is then restored so later fixes fit
					// both points again.
					aMap.moveCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(latlon,18, 0, 30)));
					isFirst=true;
				}
				
				if (markerlatlng != null) {
					// Straight-line distance in metres, truncated to int. Below 1000 it shows
					// metres, such as 850M; from 1000 up it shows kilometres rounded half-up to
					// one decimal, so 2345 becomes 2.345 and then 2.3KM.
					int num = (int) AMapUtils.calculateLineDistance(markerlatlng,
							myLocationMarker.getPosition());
					if (num < 1000) {
						distance.setText("距离取车地址" + num + "M");
					} else {
						double starIndex = SystemUtils.parseDouble(num + "") / 1000;
						BigDecimal df = new BigDecimal(starIndex);
						String star = df.setScale(1, BigDecimal.ROUND_HALF_UP)
								.doubleValue()
								+ "";
						distance.setText("距离取车地址" + star + "KM");
					}

				} else {
					// markerlatlng is still null, meaning the car position lookup has not
					// succeeded.
					distance.setText("获取车的位置失败!");
				}

			} else {
				// 定位到当前地址
				if (myLocationMarker == null) {
					// After aMap.clear in address mode no user marker exists, so the first fix
					// creates it.
					myLocationMarker = aMap
							.addMarker(new MarkerOptions()
									.position(latlon)
									.anchor(0.5f, 0.5f)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.c_map_location)));

				} else {
					myLocationMarker.setPosition(latlon);

				}
				aMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(latlon,18, 0, 30)));
			}

			// Stopping here is what limits every toLation call to a single reading.
			stopLocation();
		}
	}

	/**
	 * The remaining LocationListener callbacks are left empty; only
	 * onLocationChanged(AMapLocation) does any work.
	 */
	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

}
