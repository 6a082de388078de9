/*
 * Holds the app's shared mutable state as public fields read and written directly: screen size,
 * request parameter maps, map and list search results, marker icon tables, login and location
 * data, and assorted UI flags. Other code reaches it through BJApplication.getMYIntance().
 * ParamsUtil, for example, falls back to its lat and lon when preferences hold no stored
 * coordinates. The two time-clearing methods act on that application-held instance rather than on
 * this. They remove the stored pick-up and return time keys from preferences.
 */
package com.dalribex.util;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.DateInvaild;
import com.dalribex.model.SearchCarMapGroupResult;
import com.dalribex.model.SearchCarResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MY {

	/**
	 * Starting screen size values; nothing in this class updates them, so they stay at these
	 * numbers until other code writes here.
	 */
	public  int widthPixels = 480;
	public  int heightPixels = 800;
	
	public  Map<String, String> myparams = null;
	public  Map<String, String> locationparams = null;
	
	public int CarFlag =1;
	
	public boolean AdvertForList = true;
	public boolean AdvertForDetail = true;
	public boolean AdvertForListBanner = true;
	
	public   String serachCity = "";
	
	public  List<DateInvaild> dateList = new ArrayList<DateInvaild>();
	
	
	public boolean isRsush = true;
	public Boolean FIRST_LOADORDER = false;
	public Boolean ACTION_HOME = true;
	
	public boolean isFirstInitTime = false;
	public boolean isFirstRegist = false;
	public boolean isCheDong = false;
	public boolean isCheDongShow = false;
	public boolean isRefresh = true;
	public boolean isShowListAdver = true;
	public int buttonPosition = 0 ;
	public int carPoolType = 2;

	/**
	 * volatile makes a newly assigned list reference visible to other threads, but adding to or
	 * reading from the list itself gets no extra protection.
	 */
	public volatile List<SearchCarMapGroupResult> mapGroupList = new ArrayList<SearchCarMapGroupResult>(); //地图车辆数据
	public List<SearchCarResult> searchCarResultList = new ArrayList<SearchCarResult>(); //列表车辆数据
	public LatLonPoint latLng;
		
	/**
	 * Each of the four icon tables holds eight drawable ids, so any index used with one of them
	 * must lie in 0..7.
	 */
	public int[] arrCheckedIcon = new int[] {
		R.drawable.car_map_normal_location_off1,R.drawable.car_map_normal_location_off2,R.drawable.car_map_normal_location_off3,R.drawable.car_map_normal_location_off4,
		R.drawable.car_map_normal_location_off5,R.drawable.car_map_normal_location_off6,R.drawable.car_map_normal_location_off7,R.drawable.car_map_normal_location_off8}; //可借用车
	
	public int[] arrUnCheckedIcon = new int[] {
		R.drawable.car_map_normal_location_on1,R.drawable.car_map_normal_location_on2,R.drawable.car_map_normal_location_on3,R.drawable.car_map_normal_location_on4,
		R.drawable.car_map_normal_location_on5,R.drawable.car_map_normal_location_on6,R.drawable.car_map_normal_location_on7,R.drawable.car_map_normal_location_on8}; //暂时无法借用

	public int[] arrEKeyUnCheckedIcon = new int[] {
		R.drawable.car_map_normal_location1,R.drawable.car_map_normal_location2,R.drawable.car_map_normal_location3,R.drawable.car_map_normal_location4,
		R.drawable.car_map_normal_location5,R.drawable.car_map_normal_location6,R.drawable.car_map_normal_location7,R.drawable.car_map_normal_location8}; //暂时无法借用
	
	public int[] arrDianUnCheckedIcon = new int[] {
		R.drawable.car_map_dian_normal_location1,R.drawable.car_map_dian_normal_location2,R.drawable.car_map_dian_normal_location3,R.drawable.car_map_dian_normal_location4,
		R.drawable.car_map_dian_normal_location5,R.drawable.car_map_dian_normal_location6,R.drawable.car_map_dian_normal_location7,R.drawable.car_map_dian_normal_location8}; //暂时无法借用	
	
	/**
	 * Builds a new BitmapDescriptor from the map_location drawable on every call; nothing is
	 * cached between calls.
	 */
	public BitmapDescriptor getBdMapLocIcon(){		
		return BitmapDescriptorFactory.fromResource(R.drawable.map_location);
	}


	public boolean isShowMapClean = false;
	public boolean isPopupedMapClean = false;
	public boolean isPopupedMap = false;
	public float MAPZOOM = 16;


	//用户信息
	public String UserName;

	//经纬度 
	public  double lat = 39.904989;
	/**
	 * These coordinates are what ParamsUtil sends as gis_lat and gis_lng whenever preferences hold
	 * no lat or lng value.
	 */
	public  double lon = 116.405285;
	

	public  AMapLocation location = null;
	
	public  String speciallngX = "";
	public  String speciallatY = "";
	public  String specialprovince = "";
	public  String specialcity = "";
	
	public  String specialdistrict = "";
	public  String specialaddress = "";
	/**
	 * Starts as N/A and changes only through setAddressTitle; it is the only private field here,
	 * so other classes reach it only through the getter and setter.
	 */
	private String addressTitle = "N/A";
	
	
	
	public  Bundle rentHourShopBundle = new Bundle();

	/**
	 * 主Activity 显示是  1   代表：车   2  代表 保险   3  代表 汽车保养
	 */
	public int MianJiake = 0;
	public  int MainFlag = 0;
	/**
	 * 用户是否处于登陆状态
	 */
	public  boolean isLogin = false;


	/**
	 * 表示是否登录状态，1表示已登录，0表示未登录，2表示已验证
	 */
	public  int LoginResult = 0;

	//地图下房子切换
	public String mapRoom = null; //用于记录上一次点击地图房子图标的房子ID

	public void setAddressTitle(String addressTitle){this.addressTitle = addressTitle;}

	public String getAddressTitle(){return this.addressTitle;}

	/**
	 * Acts only while isFirstInitTime is set on the application-held instance. It clears that
	 * flag, removes the four stored time keys and stores is_first as false, so a second call does
	 * nothing until the flag is set again.
	 */
	public void clearTime(){
		if(BJApplication.getMYIntance().isFirstInitTime){
			BJApplication.getMYIntance().isFirstInitTime = false;
			BJApplication.getPerferenceUtil().removeNokey("takeTime");
			BJApplication.getPerferenceUtil().removeNokey("returnTime");
			BJApplication.getPerferenceUtil().removeNokey("startDate");
			BJApplication.getPerferenceUtil().removeNokey("endDate");
			BJApplication.getPerferenceUtil().putNokeyBoolean("is_first", false);
		}
	}
	
	/**
	 * Does the same clearing as clearTime without checking isFirstInitTime, so it runs even when
	 * that flag is already false.
	 */
	public void clearTime2(){
		BJApplication.getMYIntance().isFirstInitTime = false;
		BJApplication.getPerferenceUtil().removeNokey("takeTime");
		BJApplication.getPerferenceUtil().removeNokey("returnTime");
		BJApplication.getPerferenceUtil().removeNokey("startDate");
		BJApplication.getPerferenceUtil().removeNokey("endDate");
		BJApplication.getPerferenceUtil().putNokeyBoolean("is_first", false);
	}
	
	public Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();

	public boolean selectHavaCarSite = true ;  // 是否是否可以网点取车筛选条件 
	public boolean selctFreeReturn = false;  // 是否是否可以免费还车筛选条件
	
	
	public final String GPS_APP_ID = "YOUR_GPS_APP_ID";
	public final String GPS_APP_KEY = "YOUR_GPS_APP_KEY";
	
	
}
