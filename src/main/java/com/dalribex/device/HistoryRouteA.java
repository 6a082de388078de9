/*
 * Shows a device's route history on an AMap map and replays it as an animated car marker. On
 * creation it builds two signed parameter sets from the intent's imei and opens a time-selection
 * dialog. Confirming a valid time range calls getDeviceInfo, which fetches a monitor URL and then
 * requests the route points from it. The points are converted to AMap coordinates, drawn as a
 * polyline and stepped through by a Handler-posted Runnable. curIndex is shared by playCar,
 * moveCar, the seek bar and the play button, and the activity forwards its lifecycle callbacks to
 * the MapView.
 */
package com.dalribex.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MD5;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.TimeDayView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @description  设备管理-历史轨迹
 */
public class HistoryRouteA extends BaseActivity implements AMap.OnMapLoadedListener,GeocodeSearch.OnGeocodeSearchListener,
						View.OnClickListener, SeekBar.OnSeekBarChangeListener, AMap.OnCameraChangeListener {

	/**
	 * Injected by IocView; the activity forwards onCreate, onResume, onPause, onSaveInstanceState
	 * and onDestroy to it.
	 */
	@IocView(id = R.id.map)
	private MapView mapView;
	/**
	 * Fetched once in init; the null check there keeps the listeners and the time dialog from
	 * being set up twice.
	 */
	private AMap aMap;
	@IocView(id = R.id.infoText)
	private TextView infoText;
	
	/**
	 * Read from the intent; used in the request signature and passed on to LocationA together with
	 * carName.
	 */
	private String imei;
	private String carName;
	
	//底部菜单控件
	@IocView(click = "MyClick", id = R.id.menuLocation)
	private LinearLayout menuLocation;
	@IocView(click = "MyClick", id = R.id.menuPlay)
	private LinearLayout menuPlay;
	@IocView(id = R.id.menuPlay_txt)
	private TextView menuPlay_txt;
	
	@IocView(click = "MyClick", id = R.id.playBtn)
	private ToggleButton playBtn;
	@IocView(id = R.id.seekBar)
	private SeekBar seekBar;
	@IocView(id = R.id.seekLeftText)
	private TextView seekLeftText;
	@IocView(id = R.id.seekRightText)
	private TextView seekRightText;
	
	//选择时间
	private Dialog selTimeDialog;
	/**
	 * Labels in the time dialog; checkTime reads the date as "yyyy-MM-dd" and both times as
	 * "HH:mm".
	 */
	private TextView dateText,strTimeText,endTimeText;
	private Dialog dateDialog,timeDialog;
	private View dateView,timeView;
	
	/**
	 * Created by drawLineCar, or lazily by moveCar or playCar if it is still null; its period sets
	 * how many frames pass before the next icon.
	 */
	private Marker carMarker;
	
	/**
	 * Route points in playback order, replaced by each successful route response; drawLineCar
	 * rewrites their coordinates in place, and cancelling replay clears it. An empty list means
	 * there is nothing to play.
	 */
	private List<CarPointM> list = new ArrayList<CarPointM>();
	/**
	 * Receives the same appid, imei, sign, strtime and endtime values as requestParams.
	 */
	private RequestParams req = new RequestParams();
	
	/**
	 * Kept in step with the user's zoom by onCameraChangeFinish, so moveCar does not reset the
	 * zoom.
	 */
	private int zoom = 15;//地图等级
	/**
	 * Index of the point on screen; a value equal to list.size() means playback has finished.
	 */
	private int curIndex = 0;//当前坐标索引
	/**
	 * Starts at the application's stored position so onMapLoaded has a point to centre on;
	 * afterwards it holds the last point drawn or shown.
	 */
	private LatLng latLng = new LatLng(BJApplication.getMYIntance().lat,BJApplication.getMYIntance().lon);
	
	private GeocodeSearch geocoderSearch;
	/**
	 * Three frames the marker cycles through to animate the car.
	 */
	private ArrayList<BitmapDescriptor> giflist;
	/**
	 * Serves as a timer for runnable; messages are not handled beyond the superclass.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Each run advances playback by one point; playCar reposts it while points remain.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			playCar();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an imei extra the activity toasts and finishes, though the layout and map setup
		// below still run.
		Intent intent = getIntent();
		if (intent.hasExtra("imei")) {
			imei = intent.getStringExtra("imei");
			carName = intent.getStringExtra("carName");
			requestParams.put("appid","YOUR_APP_ID");
			requestParams.put("imei",imei);
			// The sign is an MD5 digest of the app id, the imei and the secret concatenated in
			// that order; the same value goes into both parameter sets.
			requestParams.put("sign",MD5.digest("YOUR_APP_ID"+imei+"YOUR_SECRET_CODE"));
			req.put("appid","YOUR_APP_ID");
			req.put("imei",imei);
			req.put("sign",MD5.digest("YOUR_APP_ID"+imei+"YOUR_SECRET_CODE"));
		}
		else{
			ToastUtil.showBottomtoast(HistoryRouteA.this, "设备号不正确");
			ActivityManager.finishCurrent();
		}
		setContentView(R.layout.device_history_route);
		
		initHead();
		// The MapView must get onCreate before init calls getMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init opens the time dialog at once, so the first thing the user does is choose a range.
		init();
	}
	
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnCameraChangeListener(this);
			
			// Reverse-geocode results from getAddress are delivered to onRegeocodeSearched.
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			
			seekBar.setOnSeekBarChangeListener(this);
			
			initSelTimeDialog();
			selTimeDialog.show();
		}
	}
	
	// 画路线和小车
	private void drawLineCar(){
		// Restarts from the first point and removes any earlier route and marker from the map.
		curIndex = 0;
		aMap.clear();
		PolylineOptions polt = new PolylineOptions();
		
		// Overwrites each point's lat/lon with the converted values, so moveCar later reads AMap
		// coordinates straight from list.
		for (int i = 0; i < list.size(); i++) {
			latLng = Gps2AMapPoint(list.get(i).getLat(), list.get(i).getLon());
			list.get(i).setLat(latLng.latitude);
			list.get(i).setLon(latLng.longitude);
			polt.add(latLng);
		}
		polt.width(5).color(Color.BLUE);
		aMap.addPolyline(polt);

		giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car3));
		// Needs a non-empty list; getDeviceInfo calls this only after checking size > 0.
		latLng = new LatLng(list.get(curIndex).getLat(),list.get(curIndex).getLon());
		// Period 100 makes the car barely animate while waiting; a first point with speed > 0
		// drops it to 1.
		carMarker = aMap.addMarker(new MarkerOptions().position(latLng)
			.icons(giflist).anchor(0.5f, 0.5f).period(100));
		if(list.get(curIndex).getSpeed()>0){
			carMarker.setPeriod(1);// 设置多少帧刷新一次图片资源
		}
		// Unchecked means playing; the first step comes after one second.
		playBtn.setChecked(false);
		handler.postDelayed(runnable, 1000);
	}
	
	//播放小车
	private void playCar(){
		// Drops any pending post so that calls from several places cannot start two timer chains
		// at once.
		handler.removeCallbacks(runnable);
		// With 3 points, ticks show indexes 1 and 2, then curIndex becomes 3 and playback ends.
		curIndex++;
		if(curIndex<list.size()){
			moveCar();
			seekBar.setProgress(curIndex);
			handler.postDelayed(runnable, 500);
		}
		else{
			// At the end the animation slows, the toggle shows paused, and curIndex stays at
			// list.size(), so the next play tap offers a new time or a replay.
			if(carMarker!=null){
				carMarker.setPeriod(100);
			}
			else if(giflist!=null){
				carMarker = aMap.addMarker(new MarkerOptions().position(latLng)
												.icons(giflist).anchor(0.5f, 0.5f).period(100));
			}
			playBtn.setChecked(true);
		}
	}
	
	//移动小车
	private void moveCar(){
		// Camera follows the car at the current zoom.
		latLng = new LatLng(list.get(curIndex).getLat(),list.get(curIndex).getLon());
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		if(carMarker!=null){
			carMarker.setPosition(latLng); 
			// Turns the icon to the heading; period 2 while speed > 0 and 10 when stopped, so
			// frames cycle faster while moving.
			carMarker.setRotateAngle(list.get(curIndex).getCourse());// 设置车标为行驶方向角度
			if(list.get(curIndex).getSpeed()>0){
				carMarker.setPeriod(2);// 设置多少帧刷新一次图片资源
			}
			else{
				carMarker.setPeriod(10);// 设置静止时多少帧刷新一次图片资源
			}
		}
		else if(giflist!=null){
			carMarker = aMap.addMarker(new MarkerOptions().position(latLng)
											.icons(giflist).anchor(0.5f, 0.5f).period(100));
			carMarker.setRotateAngle(list.get(curIndex).getCourse());// 设置车标为行驶方向角度
			if(list.get(curIndex).getSpeed()>0){
				carMarker.setPeriod(2);// 设置多少帧刷新一次图片资源
			}
			else{
				carMarker.setPeriod(10);// 设置静止时多少帧刷新一次图片资源
			}
		}
		// Shows update time, direction label and speed for the current point.
		infoText.setText(list.get(curIndex).getUpdatetime()+"　方向："+list.get(curIndex).getCourse_status()+"　速度："+list.get(curIndex).getSpeed()+"Km");
	}
	
	@Override
	public void onMapLoaded() {
		// Centres on latLng, which at load time is the application's stored position.
		LatLngBounds bounds = new LatLngBounds.Builder().include(latLng)
														.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoom));
	}

	//逆向解析地址
	public void getAddress() {
		// Searches within 200 metres of latLng; the answer arrives asynchronously in
		// onRegeocodeSearched.
		final RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
														200,GeocodeSearch.AMAP);		
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On code 0 with an address and loaded points, shows the current point, replaces the info
		// text with the address, and resumes playback after two seconds.
		if (rCode == 0) {
			if (result != null&& 
					result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null 
							&& list.size()>0) {
				// moveCar writes the point details first; the address set two lines later
				// overwrites them.
				moveCar();
				seekBar.setProgress(curIndex);
				infoText.setText(result.getRegeocodeAddress().getFormatAddress());
				handler.postDelayed(runnable, 2000);
			} else {
				infoText.setText("地址没有解析成功!");
			}
		} else if (rCode == 27) {
			infoText.setText("网络错误!");
		} else if (rCode == 32) {
			infoText.setText("错误的Key!");
		} else {
			infoText.setText("其它错误!");
		}
	}
	
	//进入轨道回放界面
	public void getDeviceInfo() {
		// Two steps: GET Car/GetMonitorUrl, and if its status > 0, GET the returned url with
		// action=device_route and requestParams, which by then holds strtime and endtime from
		// checkTime.
		BJApplication.getHttpClientProcessor().get(HistoryRouteA.this,
				Constants.INTER + "Car/GetMonitorUrl?",ParamsUtil.getParams(new RequestParams()),new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonbji = NBSJSONObjectInstrumentation.init(content);
							ParamsUtil.Sysout("jsonbji:"+jsonbji);
							if(jsonbji.getInt("status")>0){
								BJApplication.getHttpClientProcessor().get(HistoryRouteA.this, 
									jsonbji.getString("url")+"?action=device_route&", 
									requestParams,
									new BaseCallback() {	// 异步方式
										@Override
										public void onSuccess(String response) {
											try {
												if(!StringUtil.isEmpty(response)){
													// Only status 1 with a non-empty list is treated as
													// route data.
													com.alibaba.fastjson.JSONObject jsonObj = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(response);
													if (jsonObj.getIntValue("status") == 1) {
														if(jsonObj.containsKey("list")&&!StringUtil.isEmpty(jsonObj.getString("list"))){
															list = com.alibaba.fastjson.JSONObject.parseArray(jsonObj.getString("list"),CarPointM.class);
															if(list.size()>0){
																// The seek bar maps directly onto list indexes; for
																// 50 points progress runs 0 to 49.
																seekBar.setMax(list.size()-1);
																drawLineCar();
																menuPlay_txt.setText("取消回放");
															}
															else{
																// Each failure branch reopens the time dialog so
																// another range can be picked.
																showToast("此段时间没有找到数据!");
																if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
															}
														}
														else{
															ToastUtil.showBottomtoast(HistoryRouteA.this, "此段时间没有找到数据!");
															if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
														}
													} else {
														ToastUtil.showBottomtoast(HistoryRouteA.this, jsonObj.getString("info"));
														if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
													}
												}
												else {
													ToastUtil.showBottomtoast(HistoryRouteA.this, "此段时间没有找到数据!");
													if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
												}
											} catch (Exception e) {
											}
										}
			
										@Override
										public void onFailure(Throwable error,String content) {
											ToastUtil.showBottomtoast(HistoryRouteA.this, "网络错误!");
											if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
										}
									});
								}
							} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(HistoryRouteA.this, "网络错误!");
						if(!selTimeDialog.isShowing()){ selTimeDialog.show(); }
					}
				});
	}
	
	//初始化轨迹播放选择时间界面
	@SuppressLint("SimpleDateFormat") 
	private void initSelTimeDialog(){
		// Time dialog, centred at 80% of the screen width.
		View v = LayoutInflater.from(this).inflate(R.layout.device_dialog_time, null);
		selTimeDialog = MyTools.showDialog(this, v, Gravity.CENTER,0.8,0.0);
		
		// The one time wheel is shared by the start and end labels; onClick rebinds it to the
		// tapped label before showing it.
		dateView = LayoutInflater.from(this).inflate(R.layout.c_whellview_three, null);
		timeView = LayoutInflater.from(this).inflate(R.layout.c_whellview_two, null);
		dateText = (TextView) v.findViewById(R.id.dateText);
		strTimeText = (TextView) v.findViewById(R.id.strTimeText);
		endTimeText = (TextView) v.findViewById(R.id.endTimeText);
		TimeDayView.initWheelDate(dateView, dateText, 0);
		TimeDayView.initWheelTime(timeView, strTimeText);
		TimeDayView.initWheelTime(timeView, endTimeText);
		try {
			SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat dateformat=new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateforma2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A "return_time" extra in yyyy-MM-dd HH:mm:ss fills the date and start time;
			// otherwise today from 00:00 is used. The end is always 23:59.
			String initTime = getIntent().getStringExtra("return_time");
			if(!TextUtils.isEmpty(initTime)){
				java.util.Date date  =   dateforma2.parse(initTime);
				dateText.setText(dateformat1.format(date));
				strTimeText.setText(dateformat.format(date));
				endTimeText.setText("23:59");
			}else{
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, hence the +1.
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DATE);
				strTimeText.setText("00:00");
				dateText.setText(StringUtil.dateTimeFormat(year+"-"+month+"-"+day));
				endTimeText.setText("23:59");
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
		dateDialog = MyTools.showDialog(this, dateView, Gravity.BOTTOM);
		timeDialog = MyTools.showDialog(this, timeView, Gravity.BOTTOM);
		dateText.setOnClickListener(this);
		strTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
	}
	
	/**
	 * Rejects a start later than now or later than the end, and returns false. Otherwise it stores
	 * the range in both parameter sets and the seek labels and returns true. Both times share one
	 * date, so 08:00 to 07:30 is refused, while equal start and end pass.
	 */
	public boolean checkTime() {
		boolean b = false;
		String strDate = dateText.getText().toString();
		String strTime = strTimeText.getText().toString();
		String endTime = endTimeText.getText().toString();
		String sysDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm");
		Date cDate = DateUtil.getDateByFormat(sysDate,"yyyy-MM-dd HH:mm");
		Date sDate = DateUtil.getDateByFormat(strDate+" "+strTime,"yyyy-MM-dd HH:mm");
		Date eDate = DateUtil.getDateByFormat(strDate+" "+endTime,"yyyy-MM-dd HH:mm");
		showLog(dateText.getText() + " " + strTimeText.getText());
		if(sDate.getTime()>cDate.getTime()){
			ToastUtil.showBottomtoast(HistoryRouteA.this, "回放时间不能大于当前时间");
		}
		else if(sDate.getTime()>eDate.getTime()){
			ToastUtil.showBottomtoast(HistoryRouteA.this, "开始时间不能大于结束时间");
		}
		else {
			requestParams.put("strtime",strDate+" "+strTime);
			requestParams.put("endtime",strDate+" "+endTime);
			req.put("strtime",strDate+" "+strTime);
			req.put("endtime",strDate+" "+endTime);
			seekLeftText.setText(strTime);
			seekRightText.setText(endTime);
			return true;
		}
		return b;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags move the car; playCar's own setProgress calls arrive with fromUser false
		// and do not re-enter moveCar.
		if(fromUser){
			if(list.size()>0){
				if(progress<list.size()){
					curIndex = progress;
					moveCar();
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Touching the bar pauses playback; with no data it reopens the time dialog instead.
		if(list.size()>0){
			handler.removeCallbacks(runnable);
			playBtn.setChecked(true);
		}
		else{
			ToastUtil.showBottomtoast(HistoryRouteA.this, "暂时没有回放数据，请先选择时间！");
			selTimeDialog.show();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(list.size()>0){
			// Playback resumes at once, and because playCar increments first, the next point shown
			// is the one after the drag position.
			handler.postDelayed(runnable, 0);
			playBtn.setChecked(false);
		}
		else{
			seekBar.setProgress(0);
		}
	}

	/**
	 * Click handler named in the IocView annotations; also receives the time dialog's okBtn and
	 * backBtn.
	 */
	public void MyClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.okBtn:
				if(checkTime()){
					selTimeDialog.dismiss();
					getDeviceInfo();
				}
				break;
			case R.id.backBtn:
				selTimeDialog.dismiss();
				break;
			case R.id.playBtn:
				// curIndex below the size means playback is mid-route; the toggle is already
				// flipped by the tap, so checked means pause.
				if (curIndex<list.size()) {
					if(playBtn.isChecked()){
						handler.removeCallbacks(runnable);
					} else {
						handler.postDelayed(runnable, 0);
					}
				}else{
					if(list.size()<1){
						ToastUtil.showBottomtoast(HistoryRouteA.this, "暂时没有回放数据，请先选择时间！");
						if(!selTimeDialog.isShowing()){ selTimeDialog.show();	}
					}else{
						new AlertDialog.Builder(mActivity)
									.setTitle("选择操作")
									.setPositiveButton("选择时间", new DialogInterface.OnClickListener(){
										 public void onClick(DialogInterface dialog,int which) {
											 if(!selTimeDialog.isShowing()){ selTimeDialog.show();	}
								    	}
								    }).setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
								        	public void onClick(DialogInterface dialog, int which) {
								        		// After a reset to 0, playCar increments before
								        		// moving, so the replay shows index 1 first.
								        		curIndex = 0;
								        		playBtn.setChecked(false);
								        		handler.postDelayed(runnable, 0);
								          }
								    }).show();
					}
				}
				break;
			case R.id.menuLocation:
				// Stops the timer before switching to LocationA with the same imei and name.
				handler.removeCallbacks(runnable);
				Intent intent = new Intent(HistoryRouteA.this, LocationA.class);
				intent.putExtra("imei", imei);
				intent.putExtra("carName", carName);
				startActivity(intent);
				ActivityManager.finishCurrent();
				break;
			case R.id.menuPlay:
				// The menu label doubles as state: "取消回放" is set once a route is loaded.
				// Cancelling clears the list, map and progress and leaves the toggle in the paused
				// state.
				if(menuPlay_txt.getText().toString().equals("取消回放")){
					list.clear();
					infoText.setText("");
					handler.removeCallbacks(runnable);
					curIndex = 0;
					playBtn.setChecked(true);
					seekBar.setProgress(curIndex);
					aMap.clear();
					menuPlay_txt.setText("回放");
				}else{
					if(!selTimeDialog.isShowing()){ selTimeDialog.show();	}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// Records the click for the instrumentation agent before dispatching.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.dateText:
			// Each label rebinds its wheel view to itself before the picker dialog is shown.
			TimeDayView.initDayView(dateView, dateDialog, dateText);
			dateDialog.show();
			break;
		case R.id.strTimeText:
			TimeDayView.initTimeView(timeView, timeDialog, strTimeText);
			timeDialog.show();
			break;
		case R.id.endTimeText:
			TimeDayView.initTimeView(timeView, timeDialog, endTimeText);
			timeDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Zoom is truncated, for example 16.7 becomes 16.
		zoom = (int) position.zoom;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops the playback timer; onResume does not repost it, so playback stays paused until
		// the user resumes it.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity is removed from ActivityManager and super runs.
		mapView.onDestroy();
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int i) {
	}
	
	/**
	 * 将接口返回的GPS坐标转高德坐标系
	 */ 
	public LatLng Gps2AMapPoint(double lat, double lng) {
		// The converter returns micro-degrees as ints; dividing by 1E6 gives degrees, for example
		// 39904200 becomes 39.9042.
		GeoPoint mecatorDimension = CoordinateConvert.fromGpsToAMap(lat, lng);
		int x = mecatorDimension.getLatitudeE6();
		int y = mecatorDimension.getLongitudeE6();
		return new LatLng((double) x / 1E6, (double) y / 1E6);
	}
}
