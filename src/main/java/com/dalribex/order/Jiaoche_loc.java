/*
 * Lets the user pick a handover address from a list passed in the Intent and returns the choice as
 * the "Car_Address" result extra. Entries are split into two list views, and the selection state
 * lives in two id-to-boolean maps that both adapters share. The second list's adapter can reveal a
 * search row. Its point comes from the app-wide cached location, a fresh AMap fix or a search
 * screen, and each point is sent to a distance endpoint whose answer fills a tip line. On submit
 * the selected id is found across both maps, and a "-200" entry's address and price are checked
 * before it is returned.
 */
package com.dalribex.order;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.adapter.JiaochelocAdapter;
import com.dalribex.car.Car_Address;
import com.dalribex.car.FastMeetSearchActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择交车地址
 * 
 */
public class Jiaoche_loc extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AMapLocationListener, Runnable {
	@IocView(id = R.id.car_map_iv_loaction)
	private ImageView iv_location;
	/**
	 * Full list from the "car_addlist" extra; init() puts type "1" entries in car_addlist1 and all
	 * other types in car_addlist2.
	 */
	private List<Car_Address> car_addlist;// 门店及机场
	private List<Car_Address> car_addlist1;
	private List<Car_Address> car_addlist2;
	private MyListView list1, list2;
	/**
	 * Resolved on submit from whichever id is marked true in the maps.
	 */
	private Car_Address car_Address;// 选中的地址
	private Button jiaoche_submit;
	private LocationManagerProxy locationmanager;
	/**
	 * selectId decides which entry starts checked; carItemId is sent as rentId to the distance
	 * request.
	 */
	private String selectId = "", carItemId = "";
	public TextView distance_tip_info, et_main_search;
	private LinearLayout jiaoche_zhiding, jichang_lay, shangmen_lay;
	/**
	 * Point from the search row, stored with type "-200" and string coordinates; in init() its
	 * price seeds the matching list entry.
	 */
	private Car_Address caraddSelect;// 选中地址
	/**
	 * Keyed by entry id, true for the checked entry; both adapters receive both maps.
	 */
	private HashMap<String, Boolean> car_map1 = new HashMap<String, Boolean>();// 是否选中门店
	private HashMap<String, Boolean> car_map2 = new HashMap<String, Boolean>();// 是否选中机场
	private String selectedCount = "";

	/**
	 * Price of the last entry handled by init's third branch before any override; submit uses it
	 * as the minimum fee.
	 */
	private String originalPrice = "";

	/**
	 * Runs this activity's run() as the location timeout.
	 */
	private Handler handler = new Handler();

	/**
	 * lat and lng are the strings copied onto a "-200" entry on submit and sent to httpGet.
	 */
	private String lat, lng, province, city, adress;
	/**
	 * Cleared by activate() and set by a successful fix, so run() can read null as a timeout.
	 */
	private AMapLocation aMapLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_jiaocheloc);
		initTitle();
		my_title.setText("选择交车位置");
		iv_location.setOnClickListener(this);

		// These extras must be read before init(), which iterates car_addlist and compares every
		// id against selectId.
		car_addlist = (List<Car_Address>) getIntent().getSerializableExtra("car_addlist");
		selectId = getIntent().getStringExtra("selectId");
		// 车辆item
		carItemId = getIntent().getStringExtra("carItemId");

		caraddSelect = (Car_Address) getIntent().getSerializableExtra("caraddSelect");

		car_addlist1 = new ArrayList<Car_Address>();
		car_addlist2 = new ArrayList<Car_Address>();
		findbyid();
		init();

	}

	private void findbyid() {
		list1 = (MyListView) findViewById(R.id.jiaoche_shangmens);
		list2 = (MyListView) findViewById(R.id.jiaoche_jichangs);

		jiaoche_zhiding = (LinearLayout) findViewById(R.id.jiaoche_zhiding);
		jiaoche_submit = (Button) findViewById(R.id.jiaoche_submit);
		jiaoche_submit.setOnClickListener(this);
		jichang_lay = (LinearLayout) findViewById(R.id.jiaoche_jichang);// 机场

		distance_tip_info = (TextView) findViewById(R.id.distance_tip_info);
		et_main_search = (TextView) findViewById(R.id.main_search_txt);
		et_main_search.setOnClickListener(this);

	}

	/**
	 * Reuses the app-wide cached location if one exists, otherwise starts a new fix when the
	 * network is up; with neither, nothing changes. A cached location with a "desc" extra becomes
	 * a "-200" point with spaces stripped and triggers a distance request; without one, only the
	 * coordinates are copied and the row shows the failure text.
	 */
	private void addLocation() {
		if (BJApplication.getMYIntance().location != null) {
			if (BJApplication.getMYIntance().location.getExtras() != null && !StringUtil.isEmpty(BJApplication.getMYIntance().location.getExtras().getString("desc"))) {
				adress = BJApplication.getMYIntance().location.getExtras().getString("desc").replaceAll(" ", "");
				et_main_search.setText(adress);
				lat = BJApplication.getMYIntance().lat + "";
				lng = BJApplication.getMYIntance().lon + "";
				if (caraddSelect == null) {
					caraddSelect = new Car_Address();
				}
				caraddSelect.setAddress(adress);
				caraddSelect.setType("-200");
				caraddSelect.setLngX(lng);
				caraddSelect.setLatY(lat);

				// httpGet takes longitude first, then latitude.
				httpGet(BJApplication.getMYIntance().lon + "", BJApplication.getMYIntance().lat + "");
			} else {
				lat = BJApplication.getMYIntance().lat + "";
				lng = BJApplication.getMYIntance().lon + "";
				et_main_search.setText("定位失败");
			}
		} else if (PublishWiFi.CheckNetworkState(this)) {
			ToastUtil.showBottomtoast(this, "正在努力为您定位...");
			activate();
		}
	}

	protected void getDistance(double lng_f, double lat_f, String lng_, String lat_) {

	}

	/**
	 * Rebuilds the two lists and maps from car_addlist; an entry is marked true only when its id
	 * equals selectId. Example: selectId "7", entries 7 (type "1") and 9 (type "2") give car_map1
	 * {7:true} and car_map2 {9:false}.
	 */
	private void init() {
		selectedCount = "";
		for (int i = 0; i < car_addlist.size(); i++) {
			Car_Address car = car_addlist.get(i);
			if (car.getType().equals("1")) {// 门店
				if (selectId.equals(car.getId())) {// 是否选中
					car_map1.put(car.getId(), true);
					car_addlist1.add(car);
				} else {
					car_map1.put(car.getId(), false);
					car_addlist1.add(car);
				}
			} else if (car.getType().equals("2")) {// 机场
				if (selectId.equals(car.getId())) {
					car_addlist2.add(car);
					car_map2.put(car.getId(), true);
				} else {
					car_addlist2.add(car);
					car_map2.put(car.getId(), false);
				}
			} else {
				
				// For other types the price is replaced by caraddSelect's price without "元". The
				// replacement stays only on the entry whose id equals selectId; for example "30元"
				// becomes "30". Every other entry gets its original price back.
				originalPrice = car.getPrice();
				
				if (caraddSelect != null) {
					car.setPrice(caraddSelect.getPrice() == null ? null : caraddSelect.getPrice().replace("元", ""));
				}
				if (selectId.equals(car.getId())) {
					car_addlist2.add(car);
					car_map2.put(car.getId(), true);
				} else {
					car.setPrice(originalPrice);
					car_addlist2.add(car);
					car_map2.put(car.getId(), false);
				}
			}
		}
		// The second section is shown only when it has entries.
		if (car_addlist2.size() > 0) {
			jichang_lay.setVisibility(View.VISIBLE);
		} else {
			jichang_lay.setVisibility(View.GONE);
		}

		// Each adapter gets its own map first and the other list's map second, so a tap in one
		// list can clear the mark in the other.
		final JiaochelocAdapter adapter1 = new JiaochelocAdapter(this, car_addlist1, car_map1, car_map2);
		final JiaochelocAdapter adapter2 = new JiaochelocAdapter(this, car_addlist2, car_map2, car_map1);
		adapter1.setIshowSearchPos(new JiaochelocAdapter.IshowSearchPos() {

			@Override
			public void show() {
			}

			@Override
			public void refresh() {
				// Both lists are redrawn because a tap may change marks in either map.
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			}

			@Override
			public void hide() {
			}

			@Override
			public void IshowPrompt() {
				showPrompt("实时位置", "本车辆支持时租，车东开启了实时位置共享，当前位置为车辆所在位置，请注意选择。");
			}
		});
		list1.setAdapter(adapter1);

		adapter2.setIshowSearchPos(new JiaochelocAdapter.IshowSearchPos() {
			@Override
			public void show() {// 显示搜索框
				jiaoche_zhiding.setVisibility(View.VISIBLE);
				if (caraddSelect != null && "-200".equals(caraddSelect.getType())) {
					et_main_search.setText(caraddSelect.getAddress());
					lat = caraddSelect.getLatY();
					lng = caraddSelect.getLngX();
					httpGet(lng, lat);
				} else {
					addLocation();
				}
			}

			@Override
			public void refresh() {
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			}

			@Override
			public void hide() {
				jiaoche_zhiding.setVisibility(View.GONE);
				// The distance tip is hidden with the search row so a distance for a hidden point
				// is not left on screen.
				distance_tip_info.setVisibility(View.GONE);
			}

			@Override
			public void IshowPrompt() {

			}
		});
		list2.setAdapter(adapter2);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	public void OnCheckedChange(View v) {

	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.car_comeback:
			ActivityManager.finishCurrent();
			break;
		case R.id.jiaoche_submit:// 确定并返回
			// Takes the first true key of car_map1, then lets any true key of car_map2 replace it.
			// The entry is then looked up in list 1 and list 2, and a match in list 2 wins.
			selectedCount = "";
			for (Iterator<String> iterator = car_map1.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				if (car_map1.get(key)) {
					selectedCount = key;
					break;
				}
			}

			for (Iterator<String> iterator = car_map2.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				if (car_map2.get(key)) {
					selectedCount = key;
					break;
				}
			}
			for (int i = 0; i < car_addlist1.size(); i++) {
				if (car_addlist1.get(i).getId().equals(selectedCount)) {
					car_Address = car_addlist1.get(i);
					break;
				}
			}
			for (int i = 0; i < car_addlist2.size(); i++) {
				if (car_addlist2.get(i).getId().equals(selectedCount)) {
					car_Address = car_addlist2.get(i);
					break;
				}
			}

			if (car_Address != null) {
				Intent inte = new Intent();

				if ("-200".equals(car_Address.getType())) {
					// A "-200" entry needs a real address in the search row, not the failure text.
					if ("定位失败".equals(et_main_search.getText().toString()) || StringUtil.isEmpty(et_main_search.getText().toString())) {
						ToastUtil.showBottomtoast(this, "请选择具体指定位置");
						break;
					}
					// Runs only when both the minimum and the entry price are non-empty. With
					// originalPrice "50元", an entry price of "40" is rejected, while "60" passes
					// and becomes "60元". The search text and current lat/lng are then copied onto
					// the entry.
					if (!StringUtil.isEmpty(originalPrice.replace("元", "")) && !StringUtil.isEmpty(car_Address.getPrice())) {

						if (SystemUtils.parseDouble(car_Address.getPrice()) < Double.valueOf(originalPrice.replace("元", ""))) {
							ToastUtil.showBottomtoast(this, "送车费不能低于车东设定的最低费用");
							break;
						}

						car_Address.setAddress(et_main_search.getText().toString());
						car_Address.setPrice(car_Address.getPrice() + "元");


						car_Address.setLngX(lng);
						car_Address.setLatY(lat);

					}
				}

				inte.putExtra("Car_Address", car_Address);
				setResult(RESULT_OK, inte);
				// The result must be set before finishing so the caller receives it.
				ActivityManager.finishByActivityName(Jiaoche_loc.class.getName());
			} else {

				ToastUtil.showBottomtoast(this, "宝亲，请选择一个地址");
			}
			break;
		case R.id.car_map_iv_loaction:// 搜索定位

			// The location icon starts a new fix, which overwrites the search row.
			activate();
			break;

		case R.id.main_search_txt:
			// Opens the search screen with the current text; the result arrives in
			// onActivityResult with request code 9.
			Intent intent_ = new Intent(this, FastMeetSearchActivity.class);
			intent_.putExtra("address", et_main_search.getText().toString());
			intent_.putExtra("whichA", "jiaocheLoc");
			startActivityForResult(intent_, 9);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; a non-empty "name" plus "lat" and "lng" strings become the
		// new "-200" point, and a distance request follows.
		if (data != null && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();

			if (!StringUtil.isEmpty(bundle.getString("name"))) {
				et_main_search.setText(bundle.getString("name"));
				if (caraddSelect == null) {
					caraddSelect = new Car_Address();
				}
				caraddSelect.setAddress(bundle.getString("name"));
				caraddSelect.setType("-200");
				lat = bundle.getString("lat");
				lng = bundle.getString("lng");
				caraddSelect.setLngX(lng);
				caraddSelect.setLatY(lat);

				httpGet(lng, lat);
			}
		}

	}

	/**
	 * Sends rentId and the point to Trade3/CalcDistance as a signed GET while the loading dialog
	 * shows. A positive status with a non-empty "distance" shows it coloured in the tip line;
	 * otherwise the tip is hidden, and on a non-positive status the server's "info" is toasted.
	 */
	private void httpGet(String lngs, String lats) {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("rentId", carItemId);
		params.put("lngX", lngs);
		params.put("latY", lats);

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade3/CalcDistance?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(content);
					if (jObject.getInt("status") > 0) {
						String info = jObject.getString("distance");
						if (StringUtil.isEmpty(info)) {
							distance_tip_info.setVisibility(View.GONE);
						} else {
							SpannableStringBuilder sp = SpannableStr.colorStr1(info);
							distance_tip_info.setVisibility(View.VISIBLE);
							distance_tip_info.setText(sp);
						}
					} else {

						ToastUtil.showBottomtoast(Jiaoche_loc.this, jObject.getString("info"));
						distance_tip_info.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
			}

		}));

	}

	/**
	 * These Android listener callbacks do nothing; all updates arrive through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();
			et_main_search.setText("定位失败");
		}

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Accepts only a location whose error code is 0. On success it caches the fix in
		// preferences and in the application object so addLocation can reuse it. It then requests
		// the distance and stops updates, so each activate() yields at most one fix.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			aMapLocation = aLocation;
			// This local shadows the field and is copied into it after the province and city
			// checks.
			String adress = "";
			Bundle bundle = aLocation.getExtras();
			if (bundle != null && !StringUtil.isEmpty(bundle.getString("desc"))) {
				adress = bundle.getString("desc").replaceAll(" ", "");

				if (caraddSelect == null) {
					caraddSelect = new Car_Address();
				}
				caraddSelect.setAddress(adress);
				caraddSelect.setType("-200");
				caraddSelect.setLngX(aLocation.getLongitude() + "");
				caraddSelect.setLatY(aLocation.getLatitude() + "");

			} else {
				et_main_search.setText("定位失败");
			}

			province = aLocation.getProvince();// 获取用户当前省份
			city = aLocation.getCity();// 获取用户当前城市
			// An empty province or the value "lbs" falls back to the city; an empty city falls
			// back to the province.
			if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
				province = city;
			} else {
				if (StringUtil.isEmpty(city)) {
					city = province;
				}
			}

			this.adress = adress;

			if (StringUtil.isEmpty(adress)) {
				et_main_search.setText("定位失败");
			} else {

				et_main_search.setText(adress);

			}

			BJApplication.getPerferenceUtil().putNokeyString("province", province);
			BJApplication.getPerferenceUtil().putNokeyString("city", city);
			BJApplication.getMYIntance().lat = aLocation.getLatitude();// 获取用户当前的纬度
			BJApplication.getMYIntance().lon = aLocation.getLongitude();// 获取用户当前的经度
			BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon + "");
			BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");
			BJApplication.getMYIntance().location = aLocation;

			lat = BJApplication.getMYIntance().lat + "";
			lng = BJApplication.getMYIntance().lon + "";

			httpGet(BJApplication.getMYIntance().lon + "", BJApplication.getMYIntance().lat + "");
			stopLocation();// 停止定位

		}

	}

	/**
	 * Reuses or creates the manager, clears aMapLocation so the timeout can detect a missing fix,
	 * and requests updates before posting the timeout.
	 */
	public void activate() {
		if (null == locationmanager) {

			locationmanager = LocationManagerProxy.getInstance(this);
		}

		aMapLocation = null;
		locationmanager.requestLocationData("lbs", 60000, 10, this);

		handler.postDelayed(this, 3000);// 设置超过3秒还没有定位到就停止定位
	}

	@Override
	protected void onDestroy() {
		// The pending timeout is removed first so run() cannot update views after the activity is
		// gone.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	/**
	 * Releases the manager and nulls it, so the next activate() builds a fresh one; a second call
	 * only reassigns null.
	 */
	private void stopLocation() {
		if (locationmanager != null) {
			locationmanager.removeUpdates(this);
			locationmanager.destroy();
		}
		locationmanager = null;
	}

}
