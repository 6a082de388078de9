/*
 * Shows a passenger's view of one carpool trip on an AMap map, together with trip and driver
 * details. The trip is either a published route, opened with a "carPoolId" extra, or an existing
 * order, opened with an "order_id" extra. onCreate wires the views and map, then one of two signed
 * GET requests fills a model; showContext or showContextOrder copies it into the views and starts
 * an asynchronous driving-route search that onDriveRouteSearched draws. Submitting a route
 * switches the screen to order mode by storing the returned order id and loading that order. For
 * orders in status 10100 or 20200, a countdown to departure runs each minute, and a cancel popup
 * can send a cancel request and open the payment screen.
 */
package com.dalribex.carpool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.RenterCarPoolDetailModel;
import com.dalribex.model.RenterOrderCarPoolDetailModel;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.MLoadingView.againInter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 乘客拼车详情
 */
public class RenterCarPoolDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMapLocationListener,
		Runnable, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
		AMap.OnMapClickListener,RouteSearch.OnRouteSearchListener{
	/**
	 * Route id from the launch intent. When non-empty it selects route mode, is sent as
	 * "ownerShareId" on submit, and is checked before order_id in the retry handler.
	 */
	private String carPoolId;
	/**
	 * Order id from the launch intent, or from the submit response after a successful submit. The
	 * order detail and cancel requests use it, and it is passed on to the payment screen.
	 */
	private String order_id;
	private MapView mapView;
	private AMap aMap;
	private LinearLayout main_ll;
	private MLoadingView londingView_rl;
	private ImageDownloader imageLoader;
	/**
	 * Set only by a successful route detail response; showContext reads every field it displays
	 * from here.
	 */
	private RenterCarPoolDetailModel carPoolDetailModel;
	/**
	 * Set by a successful order detail response. showContextOrder, showState and the countdown all
	 * read it, so the timer must not tick before it is set.
	 */
	private RenterOrderCarPoolDetailModel orderDetailModel;
	private TextView avatar_name_tv, avatar_trip_info, avatar_trip_number, distance, money, ju_wo, yuan, map_start_time_tv,ride_drivering_tv;
	private ImageView avatar_im, avatar_img_sex, avatar_img_idcard, avatar_img_driving_licence, avatar_owner_phone;
	/**
	 * Driver phone number taken from whichever model was shown last. The header phone icon dials
	 * it only when it is non-empty.
	 */
	private String avatar_owner_phone_str;
	private TextView startAddress, endAddress, startDate,ride_router_rv2;
	@IocView(id = R.id.map_zoomin)
	ImageView map_zoomin;
	@IocView(id = R.id.map_zoomout)
	ImageView map_zoomout;
	private Button rideButton;
	private LinearLayout agreeLinearLayout,ride_avatar_info_ride_router_ll;
	private CheckBox agreeCheckBox;
	private PopupWindow popupWindow;
	private TextView protocolTextView;
	/**
	 * Agreement link from the route detail response. Tapping the agreement text opens it in
	 * UrlIntentDefault under the "url" extra.
	 */
	private String protocolString;
	/**
	 * Countdown started by showTimeOrDoing; it is cancelled in onDestroy and when departure has
	 * already passed.
	 */
	private TimeCount time;
    /**
     * Trip start and end, rebuilt from the model's latitude and longitude strings each time
     * details are shown.
     */
    private  LatLonPoint startPoint =null ;
    private  LatLonPoint endPoint =null ;
    /**
     * Last successful driving route; only its first path is ever drawn.
     */
    private DriveRouteResult  driveRouteResult;
    private  RouteSearch  routeSearch;
	// 纬度
	private String gis_lat;
	// 经度
	private String gis_lng;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.renter_detail_main_info);

		initTitle();

		showTitleRight(false);

		carPoolId = getIntent().getStringExtra("carPoolId");
		
		order_id = getIntent().getStringExtra("order_id");

		mapView = (MapView) findViewById(R.id.map);

		// mapView.onCreate must run before initMap, because initMap takes the AMap from this view.
		mapView.onCreate(savedInstanceState);
		initMap();

		// initCtl runs before any request so the callbacks find their views, with the content area
		// starting hidden.
		initCtl();

		// A route id wins when both extras are present. With neither, no request is made and the
		// content stays hidden.
		if (!TextUtils.isEmpty(carPoolId)) {

			my_title.setText("路线详情");

			getRentCarPoolDetail();

		} else if (!TextUtils.isEmpty(order_id)) {

			my_title.setText("订单详情");

			getRenterOrderDetail();
		}

	}

	/**
	 * 设置右上角控件
	 */
	private void showTitleRight(boolean visibility) {

		// With true, the title's right text becomes "取消" (cancel) and opens the bottom popup
		// anchored on main_ll.
		if (visibility) {

			my_title_right.setVisibility(View.VISIBLE);

			my_title_right.setText("取消");

			my_title_right.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					initPopupWindow(main_ll);
				}
			});

		} else {
			my_title_right.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
	}

	private void initMap() {

		// The null check makes this run once, so a second call neither replaces the map nor
		// re-registers listeners. Built-in zoom controls are off because the layout's own zoom
		// buttons move the camera; rotation is off and panning stays on. The RouteSearch created
		// here is what startQueryRouter uses, so this must run before any details are shown.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			registerListener();
			routeSearch =new  RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
		}

	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	/**
	 * The marker and info window callbacks return null or false and do nothing else, leaving these
	 * to the map's default handling.
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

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
	public void run() {
	}

	/**
	 * 显示地图
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();

	}

	/**
	 * 隐藏地图
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
	}

	/**
	 * 保存地图当前的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState
		// (outState)，实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 销毁地图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling the countdown keeps onTick and onFinish from touching views after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}

		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();

	}

	/**
	 * Repeats three of the listeners set in initMap and adds the map click listener; every
	 * callback lands on this activity.
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}
	
	 /**
	  * Builds a driving query between the two points and hands it to the search object made in
	  * initMap. The answer arrives later in onDriveRouteSearched, not as a return value.
	  */
	 private void  startQueryRouter (LatLonPoint  startPoint,LatLonPoint endPoint){
	        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
	                startPoint, endPoint);
	        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
	                0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
	        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	    }
	    
	    
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
		
	}
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// rCode 0 means success. By their texts, 27 is reported as a network failure and 32 as an
		// invalid key; any other code is shown with its number.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				  // Only the first path is drawn. Clearing the map first removes any route left by
				  // an earlier search, such as the route-mode line before the order detail loads
				  // after a submit.
				  driveRouteResult = result;
				final DrivePath drivePath = driveRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				com.amap.api.maps.overlay.DrivingRouteOverlay drivingRouteOverlay =  new com.amap.api.maps.overlay.DrivingRouteOverlay(
						this, aMap, drivePath,
					     driveRouteResult.getStartPos(),
						 driveRouteResult.getTargetPos());
				drivingRouteOverlay.setThroughPointIconVisibility(false);
				drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Fits the camera to the drawn route so both ends are on screen.
				drivingRouteOverlay.zoomToSpan();
				
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key验证无效！", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
		
	}

	// -------------------------自定义--------------------------------------//
	private void initCtl() {
		// Hidden until a successful detail response reaches showContext or showContextOrder.
		main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
		main_ll.setVisibility(View.GONE);
		
		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setLoadAgainStr("重新加载信息");
		londingView_rl.setAgainInter(new againInter() {
			@Override
			public void againHttp(int status) {
				// Only status 0 retries. The loading view is shown only by showNetError, which
				// only the route detail request calls; the retry re-runs whichever request the
				// current ids select, with the route id checked first.
				if (status == 0) {
					
					if(!TextUtils.isEmpty(carPoolId)){
						
						getRentCarPoolDetail();
						
					}else if(!TextUtils.isEmpty(order_id)){
						
						getRenterOrderDetail();
					}
					
				}
			}
		});
		londingView_rl.setVisibility(View.GONE);

		imageLoader = new ImageDownloader(this);

		View avatar_phone = findViewById(R.id.c_avatar_phone_info);
		avatar_im = (ImageView) avatar_phone.findViewById(R.id.avatar_order_car_info_iv);
		avatar_name_tv = (TextView) avatar_phone.findViewById(R.id.name_order_car_info_tv);
		avatar_trip_info = (TextView) avatar_phone.findViewById(R.id.date_order_car_info_tv);
		avatar_trip_number = (TextView) avatar_phone.findViewById(R.id.status_order_car_info_tv);
		
		avatar_trip_info.setVisibility(View.GONE);
		avatar_trip_number.setVisibility(View.GONE);
		
		avatar_img_sex = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img1);
		avatar_img_idcard = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img2);
		avatar_img_driving_licence = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img3);
		avatar_owner_phone = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_phone_img1);
		avatar_owner_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
					SystemUtils.dialPhone(RenterCarPoolDetailActivity.this, avatar_owner_phone_str);
				}
			}
		});

		startDate = (TextView) findViewById(R.id.ride_avatar_info_data_tv);
		startAddress = (TextView) findViewById(R.id.ride_avatar_info_begin_address_tv);
		endAddress = (TextView) findViewById(R.id.ride_avatar_info_end_address_tv);
		distance = (TextView) findViewById(R.id.ride_avatar_info_begin_distance_tv);

		ju_wo = (TextView) findViewById(R.id.ju_wo);
		yuan = (TextView) findViewById(R.id.yuan);
		money = (TextView) findViewById(R.id.ride_avatar_info_money_tv);

		ride_avatar_info_ride_router_ll= (LinearLayout) findViewById(R.id.ride_avatar_info_ride_router_ll);
		ride_router_rv2= (TextView) findViewById(R.id.ride_avatar_info_ride_router_rv2);
		
		// 地图放大缩小
		map_zoomin.getBackground().setAlpha(200);
		// An alpha of 200 out of 255 leaves the zoom button backgrounds partly see-through over
		// the map.
		map_zoomout.getBackground().setAlpha(200);

		map_zoomin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});

		map_zoomout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});

		rideButton = (Button) findViewById(R.id.ride_done_btn);
		// The ride button stays disabled until the agreement box is ticked (setting its click
		// listener makes it clickable); the checkbox listener below is the only thing that turns it on.
		rideButton.setEnabled(false);
		rideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				getRenterSubmit();
			}
		});

		agreeLinearLayout = (LinearLayout) findViewById(R.id.agreeChb_ll);
		// Stays hidden until a route detail succeeds; showTimeOrDoing hides it again once an order
		// is being shown.
		agreeLinearLayout.setVisibility(View.GONE);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rideButton.setClickable(true);
					rideButton.setEnabled(true);
				} else {
					rideButton.setClickable(false);
					rideButton.setEnabled(false);
				}
			}
		});

		protocolTextView = (TextView) findViewById(R.id.agreementTips2);
		protocolTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Nothing opens until a route detail response has supplied an agreement link.
				if (!TextUtils.isEmpty(protocolString)) {
					Intent rentprotocolIntent = new Intent(RenterCarPoolDetailActivity.this, UrlIntentDefault.class);
					rentprotocolIntent.putExtra("url", protocolString);
					startActivity(rentprotocolIntent);
				}
			}
		});

		map_start_time_tv = (TextView) findViewById(R.id.ride_time_counter_tv);
		ride_drivering_tv = (TextView) findViewById(R.id.ride_drivering_tv);
		ride_drivering_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the driving text is traced and has no other effect.
				NBSEventTrace.onClickEvent(v);
			}
		});

	}

	/**
	 * Swaps the content for the retry view; every failure path of the route detail request ends
	 * here.
	 */
	private void showNetError() {
		londingView_rl.setVisibility(View.VISIBLE);
		main_ll.setVisibility(View.GONE);
	}

	private void showContext() {
		main_ll.setVisibility(View.VISIBLE);
		// Called only after the route model is parsed. A null owner or detail, or a coordinate
		// that Double.valueOf cannot parse, throws here. Inside the caller's try block that leads
		// to showNetError, which hides the partly filled content again.
		imageLoader.display(avatar_im, carPoolDetailModel.owner.avatar);
		avatar_name_tv.setText(carPoolDetailModel.owner.name);
		avatar_trip_info.setText("出行" + carPoolDetailModel.detail.order_count + "次");
		
		avatar_trip_number.setText(carPoolDetailModel.detail.attach_person_num);

		// A sex text containing the character for male picks the boy icon; anything else,
		// including an empty text, gets the girl icon.
		if (carPoolDetailModel.owner.sex.contains("男")) {
			avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
		} else {
			avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
		}
		// Badges change only for identity status "1" and licence status "2"; other values keep the
		// layout's default images.
		if ("1".equals(carPoolDetailModel.owner.identity_verify_status)) {
			avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
		}

		if ("2".equals(carPoolDetailModel.owner.drive_verify_status)) {
			avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
		}

		avatar_owner_phone_str = carPoolDetailModel.owner.mobile;

		startDate.setText(carPoolDetailModel.detail.begin_date);
		startAddress.setText(carPoolDetailModel.detail.from_address);
		endAddress.setText(carPoolDetailModel.detail.to_address);
		distance.setText(carPoolDetailModel.detail.distance);
		money.setText(carPoolDetailModel.detail.price);

		// The city row is shown only when the route lists cities, and nothing here hides it again.
		if (!TextUtils.isEmpty(carPoolDetailModel.detail.line_city)) {
			ride_avatar_info_ride_router_ll.setVisibility(View.VISIBLE);
			ride_router_rv2.setText(carPoolDetailModel.detail.line_city);
		}
		
		// LatLonPoint takes latitude then longitude. Both points must be set before the route
		// query below.
		startPoint=new LatLonPoint(Double.valueOf(carPoolDetailModel.detail.from_gis_lat), Double.valueOf(carPoolDetailModel.detail.from_gis_lng));
		endPoint=new LatLonPoint(Double.valueOf(carPoolDetailModel.detail.to_gis_lat), Double.valueOf(carPoolDetailModel.detail.to_gis_lng));
		
		protocolString = carPoolDetailModel.trade_agreement;
		startQueryRouter(startPoint,endPoint);
	}

	private void showContextOrder() {
		main_ll.setVisibility(View.VISIBLE);
		// Order counterpart of showContext, reading the order's publicHead and detail. Here the
		// sex flag is matched against "1", the distance text is left untouched, and the ju_wo and
		// yuan labels are hidden. A parse failure throws into the caller, which shows a
		// server-error toast instead of the retry view.
		imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
		avatar_name_tv.setText(orderDetailModel.publicHead.userName);
		avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");

		if (orderDetailModel.publicHead.sex.contains("1")) {
			avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
		} else {
			avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
		}
		if ("1".equals(orderDetailModel.publicHead.identity_status)) {
			avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
		}
		if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
			avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
		}

		avatar_owner_phone_str = orderDetailModel.publicHead.mobile;

		startDate.setText(orderDetailModel.detail.begin_time);
		startAddress.setText(orderDetailModel.detail.begin_address);
		endAddress.setText(orderDetailModel.detail.end_address);
		ju_wo.setVisibility(View.GONE);
		yuan.setVisibility(View.GONE);
		money.setText(orderDetailModel.detail.price);

		startPoint=new LatLonPoint(Double.valueOf(orderDetailModel.detail.begin_gis_lat), Double.valueOf(orderDetailModel.detail.begin_gis_lng));
		endPoint=new LatLonPoint(Double.valueOf(orderDetailModel.detail.end_gis_lat), Double.valueOf(orderDetailModel.detail.end_gis_lng));
		startQueryRouter(startPoint,endPoint);
	}

	// -------------------------网络请求--------------------------------------//

	private void getRentCarPoolDetail() {

		// Shows the loading dialog and sends the signed GET for the route, handing the request to
		// the dialog. On status 1 the agreement row appears and the body is parsed into
		// carPoolDetailModel. A non-1 status, an empty body, a parse error or a network failure
		// each end in showNetError.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("carPoolId", carPoolId);
		String url = Constants.INTER + "PublishCarPool/RenterCarPoolDetail?";

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String backData) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// When ParamsUtil.isLoginByOtherActivity returns true, the callback stops
						// here with the dialog already closed.
						if (ParamsUtil.isLoginByOtherActivity(backData, RenterCarPoolDetailActivity.this))
							return;

						if (!StringUtil.isEmpty(backData)) {
							try {
								JSONObject reslutJsonObject = NBSJSONObjectInstrumentation.init(backData);
								if (reslutJsonObject.getInt("status") == 1) {

									agreeLinearLayout.setVisibility(View.VISIBLE);
									carPoolDetailModel = (RenterCarPoolDetailModel) Json2Util
											.parserJson2Object(backData, RenterCarPoolDetailModel.class);
									showContext();

								} else {
									showNetError();
								}
							} catch (Exception e) {
								showNetError();
							}
						} else {
							showNetError();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
						showNetError();
					}
				}));
	}

	private void getRenterSubmit() {

		// Submits a ride on the route shown, sending carPoolId as "ownerShareId". Status 1
		// switches the title to order mode and chains into getRenterOrderDetail. Another status
		// shows the server's "info" text, and an empty body does nothing beyond closing the
		// dialog.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("ownerShareId", carPoolId);
		String url = Constants.INTER + "TradeCarPool/RenterSubmit?";

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String backData) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(backData, RenterCarPoolDetailActivity.this))
							return;

						if (!StringUtil.isEmpty(backData)) {
							try {
								JSONObject reslutJsonObject = NBSJSONObjectInstrumentation.init(backData);
								if (reslutJsonObject.getInt("status") == 1) {

									my_title.setText("订单详情");
									// Overwrites order_id so the cancel and payment steps use the
									// new order; carPoolId is kept as it was.
									order_id = reslutJsonObject.getString("order_id");
									getRenterOrderDetail();

								} else {
									ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this,
											reslutJsonObject.getString("info"));
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	private void getRenterOrderDetail() {

		// Loads the order for order_id. Every failure only shows a toast and never the retry view,
		// so a failed first load leaves the content hidden.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		String url = Constants.INTER + "RenterOrderCarPool/Detail?";

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String backData) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(backData, RenterCarPoolDetailActivity.this))
							return;

						if (!StringUtil.isEmpty(backData)) {
							try {
								JSONObject reslutJsonObject = NBSJSONObjectInstrumentation.init(backData);
								if (reslutJsonObject.getInt("status") == 1) {

									orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util
											.parserJson2Object(backData, RenterOrderCarPoolDetailModel.class);

									showContextOrder();
									// showState must follow showContextOrder, because it reads the
									// same model to decide on the countdown and cancel button.
									showState();
								} else {
									ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
							}
						} else {
							ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	private void getApplyCancelTrade() {

		// Sends the cancel request for order_id.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		String url = Constants.INTER + "RenterOrderCarPool/ApplyCancelTrade?";

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String backData) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(backData, RenterCarPoolDetailActivity.this))
							return;

						if (!StringUtil.isEmpty(backData)) {
							JSONObject reslutJsonObject;
							try {
								reslutJsonObject = NBSJSONObjectInstrumentation.init(backData);
								// This first block only validates: a non-1 status or an unparsable
								// body stops here with a toast.
								if (reslutJsonObject.getInt("status") != 1) {
									ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
									return;
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
								return;
							}

							// After a valid response, the server's info text is shown, any open
							// popup is closed, the payment screen opens with the same order_id,
							// and this activity is finished through ActivityManager. Exceptions in
							// this block are ignored.
							try {

								ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this,
										reslutJsonObject.optString("info"));

								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
								}

								Intent intent = new Intent(RenterCarPoolDetailActivity.this, PayActivity.class);
								intent.putExtra("order_id", order_id);
								startActivity(intent);
								ActivityManager.finishCurrent();
							} catch (Exception e) {

							}

						} else {
							ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(RenterCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	// ---------------------------计时器-------------------------------------//

	private void showTimeOrDoing() {
		// Any exception, such as a missing publicOrder, is swallowed and leaves the views as they
		// were.
		try {

			long countTime = countTime(orderDetailModel.detail.begin_time);
			// countTime gives the milliseconds until begin_time. A negative value other than -1
			// means departure has passed: the countdown hides, the driving text shows, and the
			// cancel button is offered whatever is_can_cancel says. A value of -1, which countTime
			// also returns when the date cannot be parsed, falls into the countdown branch.
			if (countTime < 0 && countTime != -1) {

				agreeLinearLayout.setVisibility(View.GONE);
				map_start_time_tv.setVisibility(View.GONE);
				ride_drivering_tv.setVisibility(View.VISIBLE);
				showTitleRight(true);
				if (time != null) {
					time.cancel();
				}

			} else {
				// Runs for the remaining time with a 60 * 1000 ms tick, which matches the minute
				// precision of the shown text.
				time = new TimeCount(countTime, 60 * 1000);
				time.start();
				agreeLinearLayout.setVisibility(View.GONE);
				map_start_time_tv.setVisibility(View.VISIBLE);
				ride_drivering_tv.setVisibility(View.GONE);
                
				// 后台判断当前是否可以取消
				if (orderDetailModel.publicOrder.is_can_cancel == 1) {
					showTitleRight(true);
				}

			}

		} catch (Exception e) {
		}
	}

	private void showState() {

		// Only statuses 10100 and 20200 run the countdown logic. Any other status leaves the
		// countdown, driving text and cancel button as they were.
		switch (orderDetailModel.publicOrder.order_status) {
		case 10100:

			showTimeOrDoing();

			break;

		case 20200:

			showTimeOrDoing();

			break;

		default:
			break;
		}
	}

	private void initPopupWindow(View v) {
		// A fresh popup is inflated each time it is opened. If one is already showing, the call
		// does nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			View popFrame = LayoutInflater.from(context).inflate(R.layout.carpool_cancel_dialog, null, false);
			popupWindow = new PopupWindow(popFrame, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
			popupWindow.setOutsideTouchable(true);
			// Outside touches plus a background drawable let taps outside the window close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

			TextView phoneTextView = (TextView) popFrame.findViewById(R.id.phone_owner_tv);
			phoneTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					SystemUtils.dialPhone(RenterCarPoolDetailActivity.this, avatar_owner_phone_str);
				}
			});

			TextView cancelOrderTextView = (TextView) popFrame.findViewById(R.id.cancel_order_tv);
			cancelOrderTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}

					// 取消订单 改变状态
					getApplyCancelTrade();

				}
			});

			TextView noCancelOrderTextView = (TextView) popFrame.findViewById(R.id.no_cancel_order_tv);
			noCancelOrderTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});

			// Tapping the popup's own background also closes it.
			popFrame.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});

			if (!popupWindow.isShowing()) {
				// Shown at the bottom of the window that holds v, with zero offset.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * The total length comes from countTime, and the interval is one minute.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发

			// When the count reaches zero, the countdown text gives way to the driving text.
			map_start_time_tv.setVisibility(View.GONE);
			ride_drivering_tv.setVisibility(View.VISIBLE);

		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示

			// Each tick recomputes from begin_time and the clock rather than from
			// millisUntilFinished, so the text follows real time.
			calcTime(orderDetailModel.detail.begin_time);

		}
	}

	/**
	 * 根据时间计算出天，小时和分钟
	 */
	@SuppressLint("SimpleDateFormat")
	private void calcTime(String dealTime) {
		try {

			// Parses begin_time as "yyyy/MM/dd HH:mm" in the device's default time zone and splits
			// the remaining time into whole days, hours and minutes, dropping seconds. For
			// example, a difference of 90,061,000 ms gives 1 day (86,400,000 ms). The remaining
			// 3,661,000 ms gives 1 hour, and the last 61,000 ms gives 1 minute.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 设置日期格式
			Date d1 = df.parse(dealTime);
			Date d2 = new Date(System.currentTimeMillis());

			long diff = d1.getTime() - d2.getTime(); // 获得两个时间的毫秒时间差异

			// A time already passed swaps to the driving text; a parse error is swallowed and
			// changes nothing.
			if (diff < 0) {

				map_start_time_tv.setVisibility(View.GONE);
				ride_drivering_tv.setVisibility(View.VISIBLE);

			} else {
				long days = diff / (1000 * 60 * 60 * 24);// 天数
				long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 小时
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60); // 分钟

				// Html.fromHtml colours the three numbers red within the text.
				Spanned styledConext = Html.fromHtml("距离出发还有：<font color='red'>" + days + "</font>天<font color='red'>"
						+ hours + "</font>小时<font color='red'>" + minutes + "</font>分钟");
				map_start_time_tv.setText(styledConext);
			}
		} catch (Exception e) {

		}
	}

	private long countTime(String dealTime) {
		// Returns the milliseconds from now until dealTime, negative once that time has passed. It
		// stays -1 when parsing fails, and showTimeOrDoing treats that like a time not yet
		// reached.
		long diff = -1;
		try {

			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 设置日期格式
			Date d1 = df.parse(dealTime);
			Date d2 = new Date(System.currentTimeMillis());

			diff = d1.getTime() - d2.getTime(); // 获得两个时间的毫秒时间差异

		} catch (Exception e) {
		}
		return diff;
	}

}
