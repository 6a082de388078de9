/*
 * Drives the map-and-controls panel of a reservation's car pickup screen. The constructor inflates
 * the layout and binds its views; setParameters then reads the host activity's order data and
 * either lists pickup addresses as labeled markers or finds the car and the user on the map. To
 * find the car, it asks for a monitor URL, requests the device position from it, converts the GPS
 * fix to map coordinates and frames both points. A one-shot location client feeds
 * onLocationChanged, which moves the user's marker and shows the distance. Door buttons are styled
 * from the device lock codes and post control requests; a timer enables them once the start time
 * arrives.
 */
package com.dalribex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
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
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.user.my.ReservationdetailTakecarMangerA;
import com.dalribex.config.Constants;
import com.dalribex.model.DeviceLock;
import com.dalribex.model.TakecarMangerData;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.MD5;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ElectronickeyView implements AMapLocationListener,
		AMap.OnMarkerClickListener, Runnable, AMap.OnMapLoadedListener, View.OnClickListener {

	private View my_reservation_takecar_electronickef;
	private LinearLayout order_takecar_lay_show;
	private NoScroolView contentScroolview;
	/**
	 * Kept as a field so the confirm button's handler can dismiss the dialog that contains it.
	 */
	private Dialog adshow;
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationClientOption;
	private LinearLayout resrvation_car_postion_lay;
	private TextView distance;
	private Bundle savedInstanceState;
	private ReservationdetailTakecarMangerA mactivity;
	MarkerOptions markerOption;
	/**
	 * Replaced on each setParameters call; getHttpData and toLockTheDoor both add keys to this
	 * shared instance.
	 */
	private RequestParams requestParams;

	private MapView mapView;
	private AMap aMap;

	// 定位
	private AMapLocation aMapLocation;
	private UiSettings mUiSettings;
	private ActivityDialog loadDialog;
	private Marker myLocationMarker;
	/**
	 * Last fix whose latitude and longitude were both nonzero; initBounds and the camera moves
	 * read it.
	 */
	public LatLng latlon;
	/**
	 * Carries the 30-second location timeout, with this object as the Runnable.
	 */
	private Handler handler = new Handler();
	private LinearLayout take_car_map_lay;

	private ImageView map_zoomin, map_tolocation, map_zoomout;
	private TakecarMangerData data;
	private Marker marker;
	private ImageButton open_cardoor;
	private ImageButton close_cardoor;
	private ImageButton car_whistle;
	private LinearLayout car_door_btns;
	/**
	 * Car position in map coordinates, set only by the device-info response in getHttpData;
	 * initBounds and the distance text depend on it.
	 */
	public LatLng markerlatlng;
	private String desc;
	private Double geoLat;
	private Double geoLng;
	/**
	 * True means the door buttons show their disabled images and operation only shows a toast.
	 */
	private Boolean isColor = false;
	/**
	 * Chooses between address mode (true: list addresses and mark them) and car mode (false:
	 * locate the car and the user).
	 */
	private Boolean isLeaveCarMapView = true;
	private Context context;
	/**
	 * In car mode, true makes a fix frame the car and the user together; the locate button clears
	 * it so the next fix centers on the user, after which it is set back to true.
	 */
	private boolean isFirst = true;
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.3154950);

	/**
	 * The context must be a ReservationdetailTakecarMangerA, or the cast throws
	 * ClassCastException. savedInstanceState is stored before onCreateView because
	 * mapView.onCreate reads it there.
	 */
	public ElectronickeyView(Context context, Bundle savedInstanceState) {
		this.context = context;
		this.savedInstanceState = savedInstanceState;
		mactivity = (ReservationdetailTakecarMangerA) context;
		my_reservation_takecar_electronickef = LayoutInflater.from(context)
				.inflate(R.layout.my_reservation_takecar_electronickef, null);
		loadDialog = Loading.transparentLoadingDialog(context);
		onCreateView();
	}

	/**
	 * The constructor always inflates, so this normally returns that same view; it inflates again
	 * only when the field is null.
	 */
	public View getView() {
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
 * Must run after the constructor. It reloads the order data from the activity on each call and
 * starts with an empty RequestParams, so keys from an earlier run are not carried over.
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
		order_takecar_lay_show = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.order_takecar_lay_show);

		mapView = (MapView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_map);
		// The MapView must get onCreate before onActivityCreated calls getMap.
		mapView.onCreate(savedInstanceState);
		distance = (TextView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_distance);
		contentScroolview = (NoScroolView) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_scroolview);
		take_car_map_lay = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.take_car_map_lay);
		car_door_btns = (LinearLayout) my_reservation_takecar_electronickef
				.findViewById(R.id.car_door_btns);

		map_tolocation = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_tolocation);
		map_zoomin = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageView) my_reservation_takecar_electronickef
				.findViewById(R.id.map_zoomout);
		// An alpha of 200 out of 255 leaves the three map buttons slightly see-through.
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
	 * The visibility of the address panel and of the distance text is decided first, then the map
	 * is set up and data is loaded for the current mode.
	 */
	public void onActivityCreated() {
		if (isLeaveCarMapView) {
			resrvation_car_postion_lay.setVisibility(View.VISIBLE);
			distance.setVisibility(View.GONE);
		} else {
			resrvation_car_postion_lay.setVisibility(View.GONE);
		}

		// The map and its settings are fetched once per instance; the marker-click listener is
		// attached only then.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
			mUiSettings.setZoomControlsEnabled(false);// 隐藏默认的缩放按钮
			aMap.setOnMarkerClickListener(this);
		}
		// clear removes every marker, so the reference to the old location marker is dropped here
		// so it is not reused.
		aMap.clear();
		myLocationMarker = null;
		aMap.setOnMapLoadedListener(this);
		map_tolocation.setOnClickListener(this);
		map_zoomin.setOnClickListener(this);
		map_zoomout.setOnClickListener(this);

		if (isLeaveCarMapView) {
			getHttpDataLeaveCar();
			// isShown is true only when the buttons and all their parents are visible.
			if (car_door_btns.isShown()) {
				car_door_btns.setVisibility(View.GONE);
			}
		} else {
			if (data != null) {
				// With only the box, there are no door buttons and the car position is fetched.
				// With only the box-plus, the buttons show and nothing is fetched, so the loading
				// dialog is closed. With both or neither, the buttons show and the position is
				// fetched.
				if (data.isDalribexBox() && !data.isDalribexBoxplus()) {
					car_door_btns.setVisibility(View.GONE);
					take_car_map_lay.setVisibility(View.VISIBLE);
					distance.setVisibility(View.VISIBLE);
					showDialog();
					getHttpData();
				} else if (!data.isDalribexBox() && data.isDalribexBoxplus()) {
					take_car_map_lay.setVisibility(View.VISIBLE);
					setBtnColor(isBtnColor());
					distance.setVisibility(View.GONE);
					diaogdis();
				} else {
					take_car_map_lay.setVisibility(View.VISIBLE);
					setBtnColor(isBtnColor());
					distance.setVisibility(View.VISIBLE);
					showDialog();
					getHttpData();
				}
			}
			// The marker is added without a position; onLocationChanged or initBounds places it
			// later.
			myLocationMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.c_map_location)));
		}
	}

	/**
	 * Button i takes its image from the code of lock i, so the lock list is read against a fixed
	 * order of open, whistle and close and must hold at most three entries. Example: if the first
	 * lock has code "200", open_cardoor gets the close-lock images and sends that lock's type.
	 */
	private void setBtnColor(boolean isColors) {
		car_door_btns.setVisibility(View.VISIBLE);
		isColor = isColors;
		ImageButton[] btn = { open_cardoor, car_whistle, close_cardoor };

		for (int i = 0; i < data.getDeviceLockList().size(); i++) {
			DeviceLock DeviceLock1 = data.getDeviceLockList().get(i);
			if (!StringUtil.isEmpty(DeviceLock1.getCode())) {
				int Code = SystemUtils.parseInt(DeviceLock1.getCode());
				final String Type = data.getDeviceLockList().get(i).getType();
				// Codes 100, 200 and 300 pick image pair 0, 1 or 2. Any other code leaves the
				// button as it was, and an empty code hides it.
				switch (Code) {
				case 100:
					setBackbg(btn[i], 0, Type);
					break;
				case 200:
					setBackbg(btn[i], 1, Type);
					break;
				case 300:
					setBackbg(btn[i], 2, Type);
					break;
				default:
					break;
				}
			} else {
				btn[i].setVisibility(View.GONE);
			}

		}
	}

	/**
	 * i indexes both image arrays. isColor is read now, so the button must be restyled whenever
	 * isColor changes. Each call replaces the click listener with one bound to this Type.
	 */
	private void setBackbg(ImageButton btn, int i, final String Type) {

		int[] imgId = { R.drawable.electronickey_openlock_disable,
				R.drawable.electronickey_closelock_disable,
				R.drawable.electronickey_trumpet_disable };

		int[] imgIdPress = { R.drawable.electronickey_openlock_selector,
				R.drawable.electronickey_closelock_selector,
				R.drawable.electronickey_trumpet_selector };

		btn.setVisibility(View.VISIBLE);
		if (isColor) {
			btn.setBackgroundResource(imgId[i]);
		} else {
			btn.setBackgroundResource(imgIdPress[i]);
		}

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Click-tracing calls wrap the handler; the real work is operation.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				operation(Type);
				NBSEventTraceEngine.onClickEventExit();
			}

		});
	}

	/**
	 * Returns true (disabled) while the start time lies ahead or either time is missing, and false
	 * once the current time has reached the start time. The times are treated as seconds, since
	 * the delay is multiplied by 1000. Example: start 1000, current 400 gives stopTime 600, so the
	 * task fires after 600000 ms. A non-numeric time throws NumberFormatException.
	 */
	private Boolean isBtnColor() {
		Boolean b;
		if (!StringUtil.isEmpty(data.getCurrent_time())
				&& !StringUtil.isEmpty(data.getBoxplus_start_time())) {
			if (Long.parseLong(data.getBoxplus_start_time()) > Long
					.parseLong(data.getCurrent_time())) {
				long stopTime = Long.parseLong(data.getBoxplus_start_time())
						- Long.parseLong(data.getCurrent_time());
				// task is never reset to null, so each instance schedules at most one timer.
				if (task == null) {
					task = new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler1.sendMessage(message);
						}
					};

					timer.schedule(task, stopTime * 1000);
				}
				b = true;
			} else {
				b = false;
			}
		} else {
			b = true;
		}

		return b;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.map_zoomin:
			aMap.animateCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.map_zoomout:
			aMap.animateCamera(CameraUpdateFactory.zoomOut());
			break;
		case R.id.map_tolocation:
			// Only car mode uses isFirst; clearing it makes the next fix center on the user
			// instead of framing both points.
			if (!isLeaveCarMapView) {
				isFirst = false;
			}
			// The camera moves later, when onLocationChanged receives the fix.
			toLation();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void operation(final String door) {

		// While disabled, the press only shows a toast. Type "A" first asks for confirmation; any
		// other type sends at once.
		if (isColor) {
			ToastUtil
					.showBottomtoast(context, "离取车时间较早，到达取车前15分钟后才能进行操作");
		} else {
			if ("A".equals(door)) {
				adshow = MyTools.showDialogue(context, "您确定要执行开锁操作？", "确定",
						"取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								adshow.dismiss();
								toLockTheDoor(door);
								NBSEventTraceEngine.onClickEventExit();
							}
						}, null, null, 0, true, true, false);
			} else {
				toLockTheDoor(door);
			}
		}
	}

	private TimerTask task;
	private Timer timer = new Timer();
	/**
	 * The timer fires on its own thread, so the message is handled on the thread that created this
	 * Handler before the views are changed.
	 */
	final Handler handler1 = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				setBtnColor(false);
				// Making the current time equal to the start time makes later isBtnColor calls
				// return false, so the buttons stay enabled when the view is refreshed.
				data.setCurrent_time(data.getBoxplus_start_time());
				if (task != null) {
					task.cancel();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * With no addresses it returns at once, leaving the old rows and adding no markers.
	 */
	private void getHttpDataLeaveCar() {
		if (data.getAddressTakeCarList() == null
				|| data.getAddressTakeCarList().isEmpty()) {
			return;
		}
		int size = data.getAddressTakeCarList().size();
		order_takecar_lay_show.removeAllViews();
		for (int i = 0; i < size; i++) {
			TextView textView_i = new TextView(context);
			// Each row is "title：address" with 12 px padding, followed by a full-width 1 px
			// divider.
			textView_i
					.setText(data.getAddressTakeCarList().get(i).getTitle()
							+ "："
							+ data.getAddressTakeCarList().get(i)
									.getAddress());
			textView_i.setPadding(12, 12, 12, 12);
			order_takecar_lay_show.addView(textView_i);
			View viewline = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			viewline.setLayoutParams(lp);
			viewline.setBackgroundResource(R.color.c_ccc);
			order_takecar_lay_show.addView(viewline);
		}
		setUpMap();
	}

	/**
	 * The parameters are signed by ParamsUtil for a POST. The server's "info" text is shown in a
	 * dialog; a parse error skips that dialog, but the loading dialog is still closed.
	 */
	public void toLockTheDoor(String str) {
		loadDialog.show();
		String url = Constants.INTER + "ControlCar/Index?";
		requestParams.put("orderId", data.getOrderId());
		requestParams.put("operation", str);
		requestParams.put("deviceId", data.getDalribexBoxplusDeviceId());
		requestParams.put("carItemId", data.getCarItemId());
		requestParams.put("isCheDong", "0");
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.post(context, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject object = NBSJSONObjectInstrumentation.init(content);
									MyTools.showOneButtonDialogue(context,
											object.getString("info"), "知道了", null);
								} catch (Exception e) {
								}
								diaogdis();
							}

							@Override
							public void onFailure(Throwable e, String data) {
								diaogdis();
								ToastUtil.showBottomtoast(context,
										"宝亲!您的网络不给力哦");
							}

						}));
	}

	/**
	 * Works in two steps. A GET with no parameters returns a monitor URL when status > 0; then a
	 * GET to that URL with action device_info1 carries appid, imei and sign. Every branch closes
	 * the loading dialog.
	 */
	private void getHttpData() {
		String imei = data.getDalribexBoxImei();

		requestParams.put("appid", "1");
		requestParams.put("imei", imei);
		// The sign is the MD5 digest of the appid, then the IMEI, then a fixed suffix.
		requestParams.put("sign", MD5.digest("1" + imei + "YOUR_SIGN_KEY"));
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(context, Constants.INTER + "Car/GetMonitorUrl?", null,
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									final JSONObject jsonbji = NBSJSONObjectInstrumentation.init(content);
									if (jsonbji.getInt("status") > 0) {
										final String url = jsonbji
												.getString("url") + "?action=device_info1";
										AppContext
												.getInstance()
												.getRequestManager()
												.get(context, url,
														requestParams,
														new BaseCallback() {
															@Override
															public void onSuccess(
																	String response) {
																try {
																	JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
																	// Only status 1 is accepted. baseinfo lat and lon
																	// are raw GPS values and are converted before being
																	// used as the car position.
																	if (jsonObj.getInt("status") == 1) {
																		JSONObject jsonInfo = jsonObj
																				.getJSONObject("baseinfo");
																		markerlatlng = Gps2AMapPoint(
																				jsonInfo.getDouble("lat"),
																				jsonInfo.getDouble("lon"));
																		setUpMap();
																	} else {
																		ToastUtil
																				.showBottomtoast(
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
							public void onFailure(Throwable e, String data) {
								diaogdis();
								ToastUtil.showBottomtoast(context,
										"宝亲!您的网络不给力哦");
							}
						}));
	}

	/**
	 * Converts a GPS (WGS-84) coordinate to the map's coordinate system with CoordinateConverter,
	 * using the application instance as the context.
	 */
	public static LatLng Gps2AMapPoint(double lat, double lon) {
		DPoint srcPoint = null;
		try {
			// gps84To高德
			CoordinateConverter converter = new CoordinateConverter(
					BJApplication.getInstance());
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(new DPoint(lat, lon));

			srcPoint = converter.convert();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LatLng(srcPoint.getLatitude(), srcPoint.getLongitude());
	}

	/**
	 * Address mode marks the addresses. Car mode starts a location request and frames at once with
	 * whatever positions are already known.
	 */
	private void setUpMap() {
		if (isLeaveCarMapView) {
			addMarkersToMap();// 往地图上添加marker
		} else {

			toLation();
			initBounds();
		}

	}

	/**
	 * 到我的位置
	 */
	private void toLation() {
		// A client is created only when none is running, so a repeated call only adds another
		// timeout. GPS is preferred with a 2000 ms interval, but onLocationChanged stops the
		// client after its first fix.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(
					context.getApplicationContext());

			// 初始化定位
			mLocationClientOption = new AMapLocationClientOption();
			// 设置定位模式为低功耗模式
			mLocationClientOption.setGpsFirst(true);
			mLocationClientOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			// 设置定位回调监听
			mLocationClient.setLocationListener(this);
			// 设置定位参数
			mLocationClientOption.setInterval(2000L);
			mLocationClient.setLocationOption(mLocationClientOption);
			// 启动定位
			mLocationClient.startLocation();
		}
		// After 30 s, run stops location only if no fix has ever arrived.
		handler.postDelayed(this, 30000);// 超时仍未定位到则停止定位
	}

	/**
	 * 显示进度条对话框
	 */
	private void showDialog() {
		// Panning and zooming are blocked while the loading dialog is shown, and diaogdis turns
		// them back on.
		mUiSettings.setScrollGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(false);
		loadDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void diaogdis() {
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setZoomGesturesEnabled(true);
		// Several callbacks call this when the dialog may already be hidden, so it checks
		// isShowing first.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	public void run() {
		// A fix received at any time before this leaves the client alone; it was already stopped
		// after that fix.
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// 停止定位
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationClientOption = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			desc = location.getExtras().getString("desc");
			// A zero latitude or longitude keeps the previous latlon, although the car-mode marker
			// still moves to the raw values.
			if (geoLat != 0 && geoLng != 0)
				latlon = new LatLng(geoLat, geoLng);

			if (myLocationMarker != null && !isLeaveCarMapView) {
				myLocationMarker
						.setPosition(new LatLng(geoLat.doubleValue(), geoLng
								.doubleValue()));
				// The first fix calls initBounds, which adds another car marker on each call.
				// After the locate button, the camera centers on the user at zoom 18 with a 30°
				// tilt.
				if (isFirst) {
					initBounds();
				} else {
					aMap.moveCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(latlon,
									18.0F, 0.0F, 30.0F)));
					isFirst = true;
				}
				if (markerlatlng != null) {
					// Whole meters. Example: 850 shows "850M"; 2347 becomes 2.347, is rounded
					// half-up to one decimal as 2.3, and shows "2.3KM".
					int num = (int) AMapUtils.calculateLineDistance(markerlatlng,
							myLocationMarker.getPosition());
					if (num < 1000) {
						distance.setText("距离取车地址" + num + "M");
					} else {
						double starIndex = SystemUtils.parseDouble("" + num) / 1000;
						BigDecimal df = new BigDecimal(starIndex);
						String star = "" + df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						distance.setText("距离取车地址" + star + "KM");
					}
			
				} else {
					distance.setText("获取车的位置失败!");
				}
			} else {
				// Address mode, or no location marker: create the marker or move it, then center
				// on the user.
				if (myLocationMarker == null) {
					myLocationMarker = aMap.addMarker(new MarkerOptions()
							.position(latlon)
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.c_map_location)));
				} else {
					myLocationMarker.setPosition(latlon);
				}
				aMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(latlon, 18.0f,
								0.0f, 30.0f)));
			}
			// Only one fix is used per toLation call.
			stopLocation();
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Returning false leaves marker clicks to the map's default handling.
		return false;
	}
	
	/**
	 * Bounces the marker down from a point 100 screen pixels above it. Every 20 ms, t from
	 * BounceInterpolator over 1500 ms blends the raised point (t=0) with the real position (t=1).
	 * The loop stops once t reaches 1. A local Handler hides the field of the same name.
	 */
	public void jumpPoint(final Marker marker) {
		if (marker != null) {
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			Projection proj = aMap.getProjection();
			final LatLng lt = marker.getPosition();
			final Point startPoint = proj.toScreenLocation(lt);
			startPoint.offset(0, -100);
			final LatLng startLatLng = proj.fromScreenLocation(startPoint);
			final long duration = 1500;
			final Interpolator interpolator = new BounceInterpolator();
			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - start;
					float t = interpolator.getInterpolation((float) elapsed
							/ duration);
					double lng = t * lt.longitude + (1 - t)
							* startLatLng.longitude;
					double lat = t * lt.latitude + (1 - t) * startLatLng.latitude;
					marker.setPosition(new LatLng(lat, lng));
					if (t < 1.0) {
						handler.postDelayed(this, 20);
					}
				}
			});
		}
	}
	

	/**
	 * 往地图上添加markers
	 */
	private void addMarkersToMap() {
		List<MarkerOptions> list = new ArrayList<MarkerOptions>();
		for (int i = 0; i < data.getAddressTakeCarList().size(); i++) {
			// getLngX is passed as the latitude and getLngY as the longitude.
			LatLng latlng = new LatLng(SystemUtils.parseDouble(data
					.getAddressTakeCarList().get(i).getLngX()),
					SystemUtils.parseDouble(data.getAddressTakeCarList().get(i)
							.getLngY()));
			MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(latlng)
					.icon(BitmapDescriptorFactory
							.fromBitmap(getBitMap(data.getAddressTakeCarList()
									.get(i).getTitle())))
					.perspective(true).draggable(true).period(50);
			list.add(markerOption);
		}
		// The true flag asks the map to fit the camera to the added markers.
		aMap.addMarkers((ArrayList<MarkerOptions>) list, true);
	}

	/**
	 * 自定义覆盖图的bitmap,并且绘制文字
	 * 
	 * @param text
	 * @return
	 */
	public static Bitmap getBitMap(String text) {
		Bitmap bitmap;
		Bitmap bitmaps = BitmapDescriptorFactory.fromResource(
				R.drawable.order_location).getBitmap();
		Canvas canvas = new Canvas(bitmaps);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(28);
		textPaint.setColor(Color.WHITE);

		canvas.drawText(text, 25f, 40f, textPaint);
		bitmap = bitmaps;
		return bitmap;
	}

	/**
	 * 将marker缩放到一个能看到的范围
	 */
	private void initBounds() {
		// Frames whichever of the user and car positions are known, with 10 px padding; with
		// neither known, the camera stays where it is.
		if (latlon != null && markerlatlng != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(latlon)
					.include(markerlatlng).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		} else if (markerlatlng != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(markerlatlng)
					.build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		} else if (latlon != null) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(latlon)
					.build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		}
		diaogdis();
		// Adds a car marker labeled with the text on each call; marker holds the most recent one.
		marker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(markerlatlng)
				.icon(BitmapDescriptorFactory
						.fromBitmap(getBitMap("实时位置"))).draggable(true));
		// Uses the last fix if there is one, otherwise the coordinates stored on the application
		// instance.
		if (geoLat != null) {
			myLocationMarker.setPosition(new LatLng(geoLat, geoLng));
		} else {
			myLocationMarker.setPosition(new LatLng(BJApplication
					.getMYIntance().lat, BJApplication.getMYIntance().lon));
		}

	}
}
