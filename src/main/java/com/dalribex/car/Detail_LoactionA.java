/*
 * Shows one or more car pickup locations on an AMap map and lets the user act on them. onCreate
 * reads coordinates and flags from the launching Intent, builds the map through init, and then
 * either draws a single plain marker or calls carDetails, which fills a tab strip of addresses
 * paired index by index with markers. Tapping a marker or its info window goes to onMapClick,
 * which opens a geo URI or the rent screen depending on the isNavigation extra. The locate button
 * starts a one-shot network fix that is cancelled by the first successful update or by a 12 second
 * timeout posted back to run.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.model.DetailAAddress;
import com.dalribex.order.RentAuthA;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Detail_LoactionA extends BaseActivity implements OnMapLoadedListener, AMapLocationListener, Runnable,
		OnMarkerClickListener, OnInfoWindowClickListener, InfoWindowAdapter {
	private AMap aMap;
	@IocView(id = R.id.map)
	MapView mapView;
	/**
	 * Created on the first successful fix and then only moved, so repeated locate taps reuse a
	 * single marker.
	 */
	private Marker mymark;// 定位中心点

	private LocationManagerProxy locationmanager;
	private AMapLocation aMapLocation;
	@IocView(id = R.id.map_tolocation)
	ImageView map_tolocation;
	@IocView(id = R.id.map_zoomin)
	ImageView map_zoomin;
	@IocView(id = R.id.map_zoomout)
	ImageView map_zoomout;
	/**
	 * Parsed from the bylat and bylon extras; onMapLoaded centers the camera on this point in
	 * every mode.
	 */
	private double bylat, bylon;

	/*** 用于多地址的 **/
	List<DetailAAddress> addressList;
	@IocView(id = R.id.car_address_choose_linlay)
	LinearLayout linlay_choose;
	View car_detail_line;
	/**
	 * Parallel to textViewList: the marker and tab for an address are appended in the same loop
	 * pass, so index j in one list matches index j in the other.
	 */
	List<Marker> markerList;
	List<TextView> textViewList = new ArrayList<TextView>();
	/**
	 * Index of the initially highlighted tab, counted after empty-distance entries are removed.
	 */
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_location_new);
		MobclickAgent.onEvent(this, "MSG_robOrder_clickGivenCarLocation");
		initTitle();
		my_title.setText(R.string.n_detail_location);
		// Alpha 200 of 255 leaves the three map buttons slightly see-through.
		map_zoomin.getBackground().setAlpha(200);
		map_tolocation.getBackground().setAlpha(200);
		map_zoomout.getBackground().setAlpha(200);
		// MapView must receive the Activity lifecycle calls, starting here, before getMap in init
		// can be used.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		bylat = SystemUtils.parseDouble(getIntent().getStringExtra("bylat"));
		bylon = SystemUtils.parseDouble(getIntent().getStringExtra("bylon"));
		car_detail_line=findViewById(R.id.car_detail_line);
		// With bylat exactly 0 no location marker or tab strip is built, though onMapLoaded still
		// moves the camera.
		if (bylat != 0) {
			if (getIntent().getBooleanExtra("isshow", true)) {
				carDetails();
			} else {

				map_tolocation.setVisibility(View.INVISIBLE);
				// The isshow=false mode draws one marker without a title or info window, and hides
				// the locate button.
				Marker bymarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.car_map_normal_location_on6)));
				bymarker.setPosition(new LatLng(bylat,bylon));
			}
		}
		map_tolocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				activate();
			}
		});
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
	}

	/*** 用于多地址***/
	private void carDetails() {
		map_tolocation.setVisibility(View.VISIBLE);
		addressList = new ArrayList<DetailAAddress>();
		markerList = new ArrayList<Marker>();
		// Replaces the list created two lines above with the serialized list from the Intent
		// extras.
		addressList = (List<DetailAAddress>) getIntent().getExtras().get("addressList");
		// More than one entry selects the tab mode; a single entry falls through to the
		// single-marker branch, which uses bylat, bylon and the content extra instead of the list.
		if (addressList.size() > 1) {
			for (int i = 0; i < addressList.size(); i++) {
				if ("".equals(addressList.get(i).getDistance())) {
					// Stepping i back after remove keeps the next element, which has shifted into
					// slot i, from being skipped. The count is checked before filtering, so two
					// entries with one empty distance still take the tab path with one tab.
					addressList.remove(i);
					i--;
				}
			}
			position = getIntent().getIntExtra("position", 0);
			for (int i = 0; i < addressList.size(); i++) {
				TextView textView_i = new TextView(context);
				textView_i.setText(addressList.get(i).getTitle());
				textView_i.setPadding(12, 30, 12, 30);
				textView_i.setGravity(Gravity.CENTER);
				Marker bymarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.car_map_normal_location_on6)));
				// In navigation mode each marker shows its address content; otherwise it shows a
				// fixed rent prompt.
				if(getIntent().getBooleanExtra("isNavigation", false)){
					bymarker.setTitle(addressList.get(i).getContent());
				}else{
					bymarker.setTitle("立即租用");
				}
				bymarker.setPosition(new LatLng(SystemUtils.parseDouble(addressList.get(i).getGis_lng()), SystemUtils
						.parseDouble(addressList.get(i).getGis_lat())));
				markerList.add(bymarker);
				// Only the tab at position is drawn orange with its info window open; if position
				// is out of range after filtering, nothing is highlighted.
				if (i == position) {
					textView_i.setBackgroundResource(R.color.c_orange);
					textView_i.setTextColor(getResources().getColor(R.color.white));
					bymarker.showInfoWindow();
				} else {
					textView_i.setBackgroundResource(R.color.white);
					textView_i.setTextColor(getResources().getColor(R.color.black));
				}
				textView_i.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				linlay_choose.addView(textView_i);
				textViewList.add(textView_i);
				// Dividers go only between tabs, so three addresses get two 2-pixel dividers.
				if (i != addressList.size() - 1) {
					View viewline = new View(context);
					viewline.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
					viewline.setBackgroundResource(R.color.ltgray);
					linlay_choose.addView(viewline);
				}
			}
			linlay_choose.setVisibility(View.VISIBLE);
			car_detail_line.setVisibility(View.VISIBLE);
			for (int i = 0; i < textViewList.size(); i++) {
				final TextView textViewBg = textViewList.get(i);
				textViewBg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Walks every tab so the clicked one turns orange and all others reset to
						// white, keeping exactly one selected. The matching index then centers the
						// camera on that tab's marker and opens its window.
						for (int j = 0; j < textViewList.size(); j++) {
							if (textViewBg == textViewList.get(j)) {
								textViewBg.setBackgroundResource(R.color.c_orange);
								textViewBg.setTextColor(getResources().getColor(R.color.white));
								aMap.animateCamera(CameraUpdateFactory.changeLatLng(markerList.get(j).getPosition()));
								markerList.get(j).showInfoWindow();
							} else {
								textViewList.get(j).setBackgroundResource(R.color.white);
								textViewList.get(j).setTextColor(getResources().getColor(R.color.black));
							}
						}
					}
				});
			}

		} else {
			Marker bymarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.car_map_normal_location_on6)));
			bymarker.setTitle(getIntent().getStringExtra("content"));
			bymarker.setPosition(new LatLng(bylat, bylon));
			bymarker.showInfoWindow();
			// Without a title extra the tab strip and its divider line are hidden; with one, a
			// single, always-selected tab is shown.
			if (StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
				linlay_choose.setVisibility(View.INVISIBLE);
				car_detail_line.setVisibility(View.GONE);
			} else {
				linlay_choose.setVisibility(View.VISIBLE);
				car_detail_line.setVisibility(View.VISIBLE);

				TextView textView_i = new TextView(context);
				textView_i.setText(getIntent().getStringExtra("title"));
				textView_i.setPadding(12, 30, 12, 30);
				textView_i.setGravity(Gravity.CENTER);
				textView_i.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				textView_i.setBackgroundResource(R.color.c_orange);
				textView_i.setTextColor(getResources().getColor(R.color.white));
				linlay_choose.addView(textView_i);
			}

		}

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check makes repeated calls harmless and registers this Activity as marker, info
		// window and map-loaded listener once.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);
			// Built-in zoom buttons are off because map_zoomin and map_zoomout drive animateCamera
			// instead.
			aMap.getUiSettings().setZoomControlsEnabled(false);
		}
	}

	private Handler handler = new Handler();

	/**
	 * 定位
	 */
	private void activate() {
		locationmanager = LocationManagerProxy.getInstance(this);
		// Requests network-based updates with a 60 second minimum interval and 10 metre minimum
		// distance; the delayed post schedules run as a 12 second timeout.
		locationmanager.requestLocationData(LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		handler.postDelayed(this, 12000);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Error code 0 marks a usable fix; failed updates are ignored and the timeout still
			// applies.
			if (location.getAMapException().getErrorCode() == 0) {
				aMapLocation = location;

				if (mymark == null)
					mymark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.c_map_location)));
				mymark.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
				// CameraPosition takes target, zoom 18, tilt 0 and bearing 30.
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location
						.getLatitude(), location.getLongitude()), 18, 0, 30)));

				// Stopping after the first good fix makes each locate tap a single fix rather than
				// continuous tracking.
				stopLocation();
			}
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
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

	private void stopLocation() {
		if (locationmanager != null) {
			locationmanager.removeUpdates(this);
			locationmanager.destroy();
		}
		// Nulling the manager lets stopLocation run again, for example from the timeout after a
		// fix, without touching a destroyed manager.
		locationmanager = null;
	}

	@Override
	public void run() {
		// aMapLocation is never cleared, so after any successful fix later timeouts stay silent.
		if (aMapLocation == null) {
			ToastUtil.showBottomtoast(this, "12秒内还没有定位成功，停止定位");
			stopLocation();
		}
	}


	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A full custom view is returned from getInfoWindow, so AMap uses it for every marker and
		// getInfoContents returning null is not consulted.
		View infoWindow = getLayoutInflater().inflate(R.layout.c_map_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	@SuppressLint({ "CutPasteId", "NewApi" })
	public void render(Marker marker, View view) {
		TextView tv = (TextView) view.findViewById(R.id.c_map_window_tv);
		View line = view.findViewById(R.id.c_map_window_line);
		TextView navigation_tv = (TextView) view.findViewById(R.id.c_map_window_navigation);
		tv.setText(marker.getTitle());
		// The separator and navigation label appear only when the screen was opened in navigation
		// mode, matching what onMapClick will do on tap.
		if(getIntent().getBooleanExtra("isNavigation", false)){
			line.setVisibility(View.VISIBLE);
			navigation_tv.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
			navigation_tv.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onMapLoaded() {
		if (getIntent().getBooleanExtra("isshow", true)) {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(bylat, bylon), 18, 0, 30)));
		} else {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(bylat, bylon), 18, 0, 30)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		onMapClick(arg0);
		// Returning false keeps AMap's default marker handling, such as showing the info window,
		// after onMapClick runs.
		return false;
	}
	
	/**
	 * 根据跳转，地址或者完美用车
	 * 
	 * @param marker
	 */
	private void onMapClick(Marker marker) {
		if (getIntent().getBooleanExtra("isNavigation", false)) {// 地址
			// A geo URI with the marker's latitude and longitude lets any installed map app handle
			// the ACTION_VIEW intent.
			String uriParse = "geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude;
			Uri uri = Uri.parse(uriParse);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

		} else {
			Intent intent = new Intent(this, RentAuthA.class);
			// Every marker passes the same id extra from the launching Intent, whichever address
			// was tapped.
			intent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(intent);
		}
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Info window taps share the marker tap path, so both lead to the same navigation or rent
		// screen.
		onMapClick(arg0);
	}
}
