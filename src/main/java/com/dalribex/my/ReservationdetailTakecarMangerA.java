/*
 * Drives an order's pick-up and return screen: three radio tabs switch between a fragment frame
 * and an electronic-key view built by ElectronickeyF. onCreate reads the order ids from the
 * intent, then getData() fetches the order process and writes it into one shared
 * TakecarMangerData. takeCarBystatus() then chooses the fragment for the handover state and shows
 * the box tab only when a box is present. runActivity() either closes the screen or reloads, and
 * closeDialog() tells the current fragment, if it implements the listener, that a load has ended.
 * The key view's map is forwarded the activity's resume, pause, save and destroy calls.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.volley.RequestParams;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.AddressTakeCar;
import com.dalribex.model.DeviceLock;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预订/提车详情页的选项卡
 */
public class ReservationdetailTakecarMangerA extends BaseActivity implements
MyBaseFragment.MyFramenrListener,
View.OnClickListener{
	@IocView(id = R.id.reservation_takecar_radiogroup )
	RadioGroup reservation_takecar_radiogroup;
	@IocView(id = R.id.takecar_tab1_radio )
	RadioButton takecar_tab1_radio;
	@IocView(id = R.id.takecar_tab2_radio )
	RadioButton takecar_tab2_radio;
	@IocView(id = R.id.takecar_tab3_radio )
	RadioButton takecar_tab3_radio;
	/**
	 * Only one of the two containers is visible at a time: takeCarBystatus() shows this frame and
	 * hides the key view, and the second and third tabs do the opposite.
	 */
	@IocView(id = R.id.takecar_framereservation )
	FrameLayout framelayout;
	@IocView(id = R.id.takecar_map_electoronickey )
	FrameLayout  takecar_map_electoronickey;
	/**
	 * Set in initView() and used by takeCarBystatus(), so it must be set before any load result
	 * arrives.
	 */
	private FragmentManager manager = null;
	/**
	 * Holds orderId and step "5", put once in initView(); every getData() call signs and sends
	 * these same values.
	 */
	private RequestParams requestParams = new RequestParams();
	@IocView(id =R.id.baseView)
	public static View mBaseView;
	/**
	 * Stays null until takeCarBystatus() finds a fragment in the frame that implements the
	 * listener; closeDialog() skips the callback while it is null.
	 */
	private MyBaseFragment.MyFramenrListener lister;
	private String orderId,carItemId,rentId;
	/**
	 * Created once in initView() and then updated in place by getData(), so a reference obtained
	 * through getMangerData() sees later loads.
	 */
	public TakecarMangerData mangerData;
	Bundle savedInstanceState;
	/**
	 * Created in onCreate; the lifecycle overrides below dereference it without a null check.
	 */
	ElectronickeyF electronickeyF;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.my_reservation_takecarmanger);
		// initView() must run before getData(), because it fills requestParams and creates
		// mangerData, which the response callback writes into.
		initView();
		getData();
		electronickeyF=new ElectronickeyF(this, savedInstanceState);
		takecar_map_electoronickey.addView(electronickeyF.getView());
	}

	/**
	 * A bundle whose "index" is 0 closes this screen with the left-to-right animation; a null
	 * bundle or any other index reloads through getData().
	 */
	@Override
	public void runActivity(Bundle data) {
		//刷新接口
		if(data!=null&&data.getInt("index")==0) {
			ActivityManager.finishCurrent();
			overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
		}else{
			getData();
		}
	}

	/**
	 * Intentionally empty: this activity does nothing when told that a load has finished.
	 */
	@Override
	public void runfinsh() {

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		// Only the my_new_bartaction id is handled; it opens UrlIntentDefault with the page passed
		// in the "url" extra, using request code 0.
		case R.id.my_new_bartaction :
			Intent intent = new Intent(this,UrlIntentDefault.class);
			intent.putExtra("url", "http://m.carshare.example/uc/page/takepicguide");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	public void initView(){
		initTitle();
		my_title.setText("我的用车");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setOnClickListener(this);
		my_title_right.setText("拍照指南");
		// Missing extras leave these ids null, and the null orderId is still put into
		// requestParams and mangerData.
		orderId=getIntent().getStringExtra("orderId");
		carItemId=getIntent().getStringExtra("car_item_id");
		rentId=getIntent().getStringExtra("rent_id");
		requestParams.put("orderId", orderId);//访问地址接口固定参数
		requestParams.put("step", "5");//访问地址接口固定参数
		mangerData = new TakecarMangerData();
		mangerData.setOrderId(orderId);
		mangerData.setCarItemId(carItemId);
		mangerData.setRentId(rentId);
		// Tab 1 reloads from the server, and that load ends in takeCarBystatus(), which shows the
		// frame again. Tabs 2 and 3 share the key view and differ only in the flag they pass to
		// setParameters().
		reservation_takecar_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.takecar_tab1_radio:
					getData();
					break;
					//电子钥匙
				case R.id.takecar_tab2_radio:
					framelayout.setVisibility(View.GONE);
					takecar_map_electoronickey.setVisibility(View.VISIBLE);
					electronickeyF.setParameters(true);
					break;
					//盒子
				case R.id.takecar_tab3_radio:
					framelayout.setVisibility(View.GONE);
					takecar_map_electoronickey.setVisibility(View.VISIBLE);
					electronickeyF.setParameters(false);
					break;
				default:
					break;
				}
			}
		});
		if(manager==null) {
			manager=getSupportFragmentManager();
		}
	}

	private void initContent(){
		//判断申请用车的状态
		takeCarBystatus();
	}

	/**
	 * Status 0 labels tab 1 "确认取车" and status 1 labels it "确认还车"; both load VehiclemanagementF.
	 * Status 2 hides the whole radio group and loads VehicleReturnF. Any other status only
	 * relabels tab 1 and leaves the current fragment in place.
	 */
	private void takeCarBystatus(){
		framelayout.setVisibility(View.VISIBLE);
		takecar_map_electoronickey.setVisibility(View.GONE);

		if(mangerData!=null){
			//未取车和确认取车
			if(mangerData.getTakeCarStatus()==0||mangerData.getTakeCarStatus()==1){
				if(mangerData.getTakeCarStatus()==0){
					takecar_tab1_radio.setText("确认取车");
				}else {
					takecar_tab1_radio.setText("确认还车");
				}
				// commitAllowingStateLoss() lets the replace go through even if the response
				// arrives after the activity's state was saved; a plain commit() would throw in
				// that case.
				manager.beginTransaction().replace(R.id.takecar_framereservation, new VehiclemanagementF()).commitAllowingStateLoss();
			}else if (mangerData.getTakeCarStatus()==2) { // 已还车
				reservation_takecar_radiogroup.setVisibility(View.GONE);
				manager.beginTransaction().replace(R.id.takecar_framereservation, new VehicleReturnF()).commitAllowingStateLoss();
			}else {
				takecar_tab1_radio.setText("确认还车");
			}

			//有盒子时显示第三个选项卡
			if(mangerData.isDalribexBox()||mangerData.isDalribexBoxplus()){
				takecar_tab3_radio.setVisibility(View.VISIBLE);
			}else {
				takecar_tab3_radio.setVisibility(View.GONE);
			}
		}
		Fragment f = manager.findFragmentById(R.id.takecar_framereservation);
		if (f instanceof MyBaseFragment.MyFramenrListener) {
			lister = (MyBaseFragment.MyFramenrListener) f;
		}
	}
	/**
	 * Fetches the order process and fills mangerData. On a parse failure, fields parsed before
	 * the failing key keep their new values, later ones keep their old values, the error toast is
	 * shown and initContent() is skipped. A network failure only closes the dialog, so the tab
	 * content is not rebuilt.
	 */
	private void getData(){
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER
				+ "MemberOrder/Process?", ParamsUtil.getSignParams("get",
						requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				// When this check returns true, nothing else runs in the callback: the dialog is
				// not dismissed and the content is not rebuilt.
				if(ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailTakecarMangerA.this)){
				}else{
					try {
						JSONObject obj = new JSONObject(content);
						if(obj.getInt("status")>0){
							String detail = obj.getString("detail");
							JSONObject objdetail = new JSONObject(detail);
							// "delay" is the only optional key. Every other key is read with a
							// getter that throws JSONException when the key is missing, which
							// lands in the catch below.
							if(objdetail.has("delay")){
								JSONObject subcarinfoobj = new JSONObject(objdetail.getString("delay"));
								mangerData.setDelay_status(subcarinfoobj.getInt("status"));
								mangerData.setDelay_status_desc(subcarinfoobj.getString("status_desc"));
								mangerData.setDelay_remark(subcarinfoobj.getString("remark"));
							}
							mangerData.setTakeCarStatus(objdetail.getInt("hand_over_state"));
							//盒子
							String dalribex_box = objdetail.getString("dalribex_box");
							JSONObject dalribex_box_obj = new JSONObject(dalribex_box);
							String device_id = dalribex_box_obj.getString("device_id");
							// imei is read only when device_id is non-empty. An empty id marks the
							// box absent and leaves the previous imei and device id in mangerData.
							if(!HttpUntil.isEmpty(device_id)){
								mangerData.setDalribexBox(true);
								String imei = dalribex_box_obj.getString("imei");
								mangerData.setDalribexBoxImei(imei);
								mangerData.setDalribexBoxDeviceId(device_id);
							}else{
								mangerData.setDalribexBox(false);
							}
							//Plus盒子
							String dalribex_box_Plus = objdetail.getString("dalribex_box_plus");
							JSONObject dalribex_box_obj_Plus = new JSONObject(dalribex_box_Plus);
							String device_id_Plus = dalribex_box_obj_Plus.getString("device_id");
							// The Plus box never has its imei stored here, so
							// getDalribexBoxplusImei() stays at whatever was set elsewhere.
							if(!HttpUntil.isEmpty(device_id_Plus)){
								mangerData.setDalribexBoxplus(true);
								mangerData.setDalribexBoxplusDeviceId(device_id_Plus);
							}else{
								mangerData.setDalribexBoxplus(false);
							}
							//取车时间、盒子开锁时间和服务器当前时间
							mangerData.setTake_time(objdetail.getString("take_time"));
							mangerData.setBoxplus_start_time(objdetail.getString("boxplus_start_time"));
							mangerData.setCurrent_time(objdetail.getString("current_time"));

							//提车注意
							JSONArray remark = objdetail.getJSONArray("remark");
							String remarkstring = "";
							// A line break follows every entry, including the last. For example,
							// ["a","b"] gives "a\r\nb\r\n", and an empty array gives "".
							for(int i=0;i<remark.length();i++){
								remarkstring = remarkstring + remark.get(i).toString()+"\r\n";
							}
							mangerData.setRemark(remarkstring);
							//还车时间和车辆信息
							mangerData.setReturn_time(objdetail.getString("return_time"));
							mangerData.setReturn_car_time(objdetail.getString("return_car_time"));
							JSONArray car_info = objdetail.getJSONArray("car_info");
							int carinfolength = car_info.length();
							// Entries are mapped by position: 0 is the owner name, 1 the phone, 2
							// the car number. Entries past index 2 are ignored, and a shorter
							// array leaves the unmatched fields at their previous values.
							for (int i = 0; i < carinfolength; i++) {
								JSONObject subcarinfoobj = car_info.getJSONObject(i);
								switch (i) {
								case 0:
									mangerData.setCarownName_tl(subcarinfoobj.getString("title"));
									mangerData.setCarownName(subcarinfoobj.getString("content"));
									break;
								case 1:
									mangerData.setCarownPhone(subcarinfoobj.getString("content"));
									mangerData.setCarownPhone_tl(subcarinfoobj.getString("title"));
									break;
								case 2:
									mangerData.setCarNumber_tl(subcarinfoobj.getString("title"));
									mangerData.setCarNumber(subcarinfoobj.getString("content"));
									break;
								default:
									break;
								}
							}
							//操作1
							JSONObject operation1obj = objdetail.getJSONObject("operation1");
							mangerData.setOperation1code(operation1obj.getString("code"));
							mangerData.setOperation1alt(operation1obj.getString("alt"));
							mangerData.setOperation1status(operation1obj.getInt("status"));
							//操作2
							JSONObject operation2obj = objdetail.getJSONObject("operation2");
							mangerData.setOperation2code(operation2obj.getString("code"));
							mangerData.setOperation2alt(operation2obj.getString("alt"));
							mangerData.setOperation2status(operation2obj.getInt("status"));
							//设备操作
							ArrayList<DeviceLock> DeviceLockList = new ArrayList<DeviceLock>();
							JSONObject device_operation1obj = objdetail.getJSONObject("device_operation1");
							DeviceLock DeviceLock1 = new DeviceLock();
							DeviceLock1.setCode(device_operation1obj.getString("code"));
							DeviceLock1.setAlt(device_operation1obj.getString("alt"));
							DeviceLock1.setStatus(device_operation1obj.getInt("status"));
							DeviceLock1.setType(device_operation1obj.getString("type"));
							DeviceLockList.add(DeviceLock1);
							JSONObject device_operation2obj = objdetail.getJSONObject("device_operation2");
							DeviceLock DeviceLock2 = new DeviceLock();
							DeviceLock2.setCode(device_operation2obj.getString("code"));
							DeviceLock2.setAlt(device_operation2obj.getString("alt"));
							DeviceLock2.setStatus(device_operation2obj.getInt("status"));
							DeviceLock2.setType(device_operation2obj.getString("type"));
							DeviceLockList.add(DeviceLock2);
							JSONObject device_operation3obj = objdetail.getJSONObject("device_operation3");
							DeviceLock DeviceLock3 = new DeviceLock();
							DeviceLock3.setCode(device_operation3obj.getString("code"));
							DeviceLock3.setAlt(device_operation3obj.getString("alt"));
							DeviceLock3.setStatus(device_operation3obj.getInt("status"));
							DeviceLock3.setType(device_operation3obj.getString("type"));
							DeviceLockList.add(DeviceLock3);
							mangerData.setDeviceLockList(DeviceLockList);
							// The address array is re-serialized to text and then bound to
							// AddressTakeCar objects by fastjson.
							mangerData.setAddressTakeCarList(JSON.parseArray(objdetail.getString("address"), AddressTakeCar.class));//取车地址列表
						}
					} catch (Exception e) {
						// Passing true shows the network toast even though this path is a parse
						// error, not a network error.
						closeDialog(true);
						return;
					}
					// This runs even when status <= 0, so the tab content is
					// rebuilt from whatever mangerData holds.
					initContent();
					closeDialog(false);
				}
			}
			@Override
			public void onFailure(Throwable error,  String data) {
				closeDialog(true);
			}

		});
	}

	/**
	 * Called with false after a successful parse and with true on a parse or network failure; only
	 * true shows the toast. The lister callback runs in both cases.
	 */
	private void closeDialog(boolean flg){
		if(loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		if(lister!=null)
			lister.runfinsh();
		if(flg)
			ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns the live instance, not a copy, so callers share the state that getData() updates.
	 */
	public TakecarMangerData getMangerData() {
		return mangerData;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map needs its own state saved in the same bundle so it can restore itself when the
		// activity is recreated.
		electronickeyF.getMapView().onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		electronickeyF.getMapView().onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		electronickeyF.getMapView().onPause();
		// Location updates are stopped whenever the screen leaves the foreground, not only when it
		// is destroyed.
		electronickeyF.stopLocation();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Location is stopped before the map is destroyed. The activity is also removed from
		// ActivityManager before super.onDestroy().
		electronickeyF.stopLocation();
		electronickeyF.getMapView().onDestroy();
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}
}
