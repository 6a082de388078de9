/*
 * Runs the in-use screen of an hourly rental order. Once the host activity exists it fetches the
 * order detail, fills in the price, timer, insurance and contact fields, and chooses between box
 * controls and a plain return button based on is_install_key. The whistle, open and lock buttons
 * write a command over a connected Bluetooth box; when none is connected they send a server
 * control request instead. Returning a boxed car needs a location fix first, then loads
 * return-address info, may ask for a parking floor and spot, and opens a confirmation screen;
 * other cars post the return status directly. Most steps share mutable fields (bean, the dialog
 * slot, the inherited orderId and loadDialog), so bean must be filled by getData before the
 * handlers that read it run.
 */
package com.dalribex.fragment.common.order.hourrented;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.activity.renterhour.ReturnCarConfirmActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.Floors;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.ParkStation;
import com.dalribex.model.ReturnCarAddressModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.LocationServiceUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.OneColumnWheelView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.carconnector.bluebox.BlueBoxControllerProvider;
import com.dalribex.util.carconnector.bluebox.BluetoothManager;
import com.dalribex.util.carconnector.bluebox.IBlueBoxContoller;
import com.dalribex.view.HourRentTimeShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling its own clicks, the fragment receives AMap location updates and is itself the
 * Runnable posted to handler as the location timeout.
 */
public class UsingCarHourRentedFragment extends OrderBaseFragment implements
		View.OnClickListener, AMapLocationListener, Runnable {

	/**
	 * Saved in onAttach; used as the context for requests, dialogs, toasts and intents even when
	 * getActivity() is not.
	 */
	private Activity activity;
	private View view;
	/**
	 * Shared parser for the order detail and the park-station JSON.
	 */
	private Gson gson = new Gson();
	/**
	 * carAddress is only passed along as the "content" extra of the car-location screen.
	 */
	private String order_id, carAddress;
	private Intent intent;
	/**
	 * Copied from the detail on each getData. The value 1 turns on the box buttons, the Bluetooth
	 * setup, the location-first return flow, and the device extras in returnCar.
	 */
	private int is_install_key;// 是否安装车机 0 未安装 1 已安装
	/**
	 * Started in getData and cancelled in onDestroy, so initView must have run before the fragment
	 * is destroyed.
	 */
	private HourRentTimeShowView using_timer;// 取车倒计时
	private HourRentTimeShowView time_difference;
	private TextView title_take_photo, price, accident_insure_status,
			insure_status, tv_floor, tv_floor_no;
	private TextView insure_tv, return_car_tv;// 事故报废险 保险名称
	private LinearLayout using_whistle, using_open_car, using_close_car,
			call_service;
	private RelativeLayout accident_insure_lay, insure_lay, car_location_lay,
			take_photo_lay;
	private ImageView price_detail, using_price_detail;
	/**
	 * return_lat and return_lng come from the return_info of getJiakeChangeOrderInfo. The
	 * *_address pair is read from order_info.return_address in getData and defaults to "" when
	 * parsing fails.
	 */
	private String bylon, bylat, return_lat // 还车点经纬度, 保险点击的url
			, return_lng, return_lat_address = "", return_lng_address = "", address,
			return_car_fee, return_desc, urlbx, service_phone, takeAndReturn_confirm_title = "", title,
			takeAndReturn_confirm_cancle = "", takeAndReturn_confirm_right = "", dialogTitle, dialogContent, dialogJijia, return_tip;
	private String return_address = "", takeAndReturn_confirm = "", gis_lat, gis_lng, id, show_message;
	/**
	 * is_ultra_range is set by getJiakeChangeOrderInfo or GetCarRange and passed to the return
	 * dialog. returnCarType is sent as a parameter by ChangeReturnCarAddress.
	 */
	private int is_ultra_range, returnCarType;//1,远程;  0，原地
	/**
	 * -1 means nothing picked yet. Both are reset to -1 before each park dialog, and returnCar
	 * adds floor extras only when the floor index is within the floor list.
	 */
	private int selectedFloorIndex = -1, selectedNoIndex = -1;
	/**
	 * The duration is in seconds for the system discoverable request. The request code is matched
	 * again in onActivityResult.
	 */
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250,
			REQUEST_CODE_BLUETOOTH_ON = 1313;
	/**
	 * Holds the string form of the type-4 step value. "2" sends the accident button to the detail
	 * screen instead of the handling screen.
	 */
	private String usercar_status;
	private TextView bluetooth_text_hint;
	private LinearLayout operate_key_lay;
	private RelativeLayout return_car_lay;
	/**
	 * Stays null until the first getData parse succeeds. onClick, toLockTheDoor, returnCar and
	 * getBlue dereference it without a null check.
	 */
	private OrderHourRentStrokeBean bean;
	private Dialog parkDialog;
	/**
	 * One dialog slot is shared by the price, return, prompt and Bluetooth dialogs. Some paths
	 * check isShowing so they do not replace a visible dialog; others overwrite the slot
	 * unconditionally.
	 */
	private Dialog dialog;
	/**
	 * Parsed only when the return-info response has a non-empty park_station, so an earlier value
	 * survives a later response that lacks one.
	 */
	private ParkStation ps;
	/**
	 * tempIndex becomes the position of the default floor in showFloorDialog. tempNoIndex is never
	 * changed here, so the spot wheel defaults to the first entry.
	 */
	private int tempIndex = 0, tempNoIndex = 0;
	private EditText et_car_pos_number;
    /**
     * Price fields are filled by getData and then overwritten by getJiakeChangeOrderInfo.
     * Whichever ran last feeds the price-detail dialog.
     */
    private JSONArray jijiaArray;
    public JSONArray total_sub;
    public String  info_paid ,total ,total_desc;
    private AlertDialog mDialog;
    /**
     * Posts this fragment as a 6.5 second location timeout from activate().
     */
    private Handler handler = new Handler();
    /**
     * Last successful location fix, set only when the error code is 0. run() checks it to decide
     * whether to stop locating.
     */
    private AMapLocation aMapLocation;
    /**
     * The address picked on the search screen. Its id and the derived returnCarType are sent by
     * ChangeReturnCarAddress.
     */
    ReturnCarAddressModel returnCarAddressModel;

	public static OrderBaseFragment getInstance(Bundle bundle) {
		return null;
	}

	/**
	 * Builds the fragment and registers the callback that getData and postcar report to. The
	 * bundle is then applied by the inherited setArguments helper, which returns the fragment.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,
			OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
		OrderBaseFragment fragment = new UsingCarHourRentedFragment();
		fragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
		return setArguments(fragment, bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so that the field is set before any base-class work that might lead
		// back here.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching and kept in a field, so onDestroyView can detach this same
		// view from whatever parent it ended up in.
		view = inflater.inflate(R.layout.fragment_hourrent_is_using_car,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before getData, because the success callback writes into the views it
		// looks up.
		initView();
		getData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result that carries a "Stores" parcelable is read as a picked return
		// address. The type is 0 (same place) when the picked address equals the order's current
		// return address, otherwise 1 (remote).
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getParcelableExtra("Stores") != null) {
			returnCarAddressModel = data.getExtras().getParcelable("Stores");
			if(returnCarAddressModel.getAddress().equals(return_address)){
				returnCarType = 0;
			} else {
				returnCarType = 1;
			}
			ChangeReturnCarAddress();
		}
		// Any request code other than the Bluetooth one reloads the order detail whatever the
		// result code. A picked address therefore triggers both ChangeReturnCarAddress and a
		// getData.
		if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
			switch (resultCode) {
			// Cancelled means the user refused the discoverable request, so no connection is
			// attempted.
			case Activity.RESULT_CANCELED:
				break;
			default:
				if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("bluename", "")) 	
						&& BluetoothManager.isBluetoothSupported() && BluetoothManager.isBluetoothEnabled()) {
					// The loader stays up until a BlueBoxStateListeners connect callback dismisses
					// it.
					loadDialog.show();
					blueBoxConnector = BlueBoxControllerProvider.getInstance(BJApplication.getPerferenceUtil().getPerString("bluename", ""), 
									activity,new BlueBoxStateListeners());
					// Shows the hint at once when the returned controller already reports being
					// connected.
					if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
						bluetooth_text_hint.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		} else
			getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void doConnect() {
		// This base-class hook simply refetches the order detail.
		getData();
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Releases the Bluetooth controller if one was created; it stays null when the car has no
		// box or Bluetooth was never available.
		if (blueBoxConnector != null) {
			blueBoxConnector.onDestory();
		}
		using_timer.timerCancel();
		super.onDestroy();
	}

	// 初始化View
	private void initView() {

		// Looks up the views of the inflated layout. Every clickable one is routed to onClick,
		// which switches on the view id.
		using_timer = (HourRentTimeShowView) view
				.findViewById(R.id.using_timer);
		price = (TextView) view.findViewById(R.id.using_price);

		using_whistle = (LinearLayout) view.findViewById(R.id.using_whistle);
		using_open_car = (LinearLayout) view.findViewById(R.id.using_open_car);
		using_close_car = (LinearLayout) view
				.findViewById(R.id.using_close_car);
		call_service = (LinearLayout) view.findViewById(R.id.call_service);

		accident_insure_lay = (RelativeLayout) view
				.findViewById(R.id.accident_insure_lay);
		insure_lay = (RelativeLayout) view.findViewById(R.id.insure_lay);

		insure_tv = (TextView) view.findViewById(R.id.insure_tv);

		return_car_lay = (RelativeLayout) view.findViewById(R.id.return_car_lay);
		return_car_tv = (TextView) view.findViewById(R.id.return_car_text);
		take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
		car_location_lay = (RelativeLayout) view
				.findViewById(R.id.car_location_lay);
		using_price_detail = (ImageView) view.findViewById(R.id.using_price_detail);
		operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
		bluetooth_text_hint = (TextView) view.findViewById(R.id.bluetooth_text_hint);
		
		return_car_lay.setOnClickListener(this);
		call_service.setOnClickListener(this);
		accident_insure_lay.setOnClickListener(this);
		insure_lay.setOnClickListener(this);
		using_whistle.setOnClickListener(this);
		using_open_car.setOnClickListener(this);
		using_close_car.setOnClickListener(this);
		using_price_detail.setOnClickListener(this);
		take_photo_lay.setOnClickListener(this);
		car_location_lay.setOnClickListener(this);
		
	}

	// 请求数据
	private void getData() {
		// The order is identified only by the inherited orderId, and the parameters are signed for
		// a GET before sending.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// Checking first avoids a second show call while another request already holds the loader.
		// setRequest ties this request to the loader.
		if (!loadDialog.isShowing())
			loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, Constants.INTER + "RenterOrderHour/RenterDetail?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								try {
									// The raw content goes to the parent callback before any
									// parsing, so the parent receives it even if the parsing below
									// throws.
									orderHourRentedBaseResultCallback
											.onFragmentCompleted(content);
									bean = gson.fromJson(content,
											OrderHourRentStrokeBean.class);
									 if (bean != null && bean.car_info != null && bean.car_info.sort_id != null
									 && bean.car_info.sort_id.equals("112")) {  //sort_id 为 112 时隐藏拍照入口
									      take_photo_lay.setVisibility(View.GONE);
									 }else{
										 take_photo_lay.setVisibility(View.VISIBLE); 
									 }
										   
										 
									// This inner try stops a missing order_info or return_address,
									// where optJSONObject yields null and the chained call throws,
									// from skipping the rest of the parse.
									try {
										JSONObject jsonObject = new JSONObject(content);
										return_lng_address = jsonObject.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lng");
										return_lat_address = jsonObject.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lat");
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// 用车剩余时间
									if (bean.detail.time_difference != null) {
									if (bean.detail.time_difference.time > 0) {	
										using_timer
										.startTimer(
												"取车倒计时:",
												bean.detail.time_difference.time,
												0,getActivity().getResources()
												.getColor(
														R.color.c_999));
									} else {
										using_timer
										.startTimer(
												"用车时长:",
												bean.detail.time_difference.time,
												1,getActivity().getResources()
												.getColor(
														R.color.c_999));
									}
									}
									
									total = bean.detail.price_detail.total;										
									total_desc = bean.detail.price_detail.total_desc;
									total_sub = bean.detail.price_detail.total_sub;
									info_paid = bean.detail.price_detail.info_paid;
										
									// Strips the unit character so that only the amount is shown;
									// "25元" displays as "25". total must be non-null here, or the
									// outer catch ends the parse.
									if (total.contains("元")) {
										String zujin = total.replace("元", "");
										price.setText(zujin);
									} else {
										price.setText(total);
									}
									
									is_install_key = bean.detail.is_install_key;
									if (is_install_key == 1) {
										// Bluetooth commands are requested only when the car
										// supports Bluetooth. The box buttons show either way, and
										// without Bluetooth they fall back to server requests.
										if (bean.car_info.is_support_bluetooth == 1) {
											getBlue(); //请求蓝牙数据接口
										}
										operate_key_lay.setVisibility(View.VISIBLE);
										car_location_lay.setVisibility(View.GONE);
										return_car_tv.setText("先锁门，再还车");
									} else {
										operate_key_lay.setVisibility(View.GONE);
										car_location_lay.setVisibility(View.VISIBLE);
										return_car_tv.setText("我要还车");
									}

									// Step type codes: 4 gives the car status, 3 the insurance URL
									// and shows the insurance row, 8 the contact phone, 2 is
									// ignored, and 1 with show_type 1 carries JSON with the car
									// coordinates for the location screen.
									for (int i = 0; i < bean.detail.list.size(); i++) {
										OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
										if (step.type == 4) { // 车辆状态
											usercar_status = returnString(step.value); // 转String
										} else if (step.type == 2) { // 费用明细
										} else if (step.type == 3) { // 车辆保险
											insure_lay.setVisibility(View.VISIBLE);
											insure_tv.setVisibility(View.VISIBLE);
											urlbx = returnString(step.value);
										} else if (step.type == 8) { // 紧急联系
							                service_phone = returnString(step.value);
										} else if (step.type == 1  && step.show_type == 1) {
											try {
												// A malformed coordinate JSON only skips bylat and
												// bylon; the loop keeps going.
												JSONObject obj = new JSONObject( returnString(step.value));
												bylat = obj.getString("gis_lat");
												bylon = obj.getString("gis_lng");
											} catch (JSONException e) {	e.printStackTrace();}
										}
									}
								    
									// Replaces any type-8 phone. If customer_care is null, the
									// exception is caught below and the type-8 value stays.
									service_phone = bean.detail.customer_care.phone;
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(Throwable throwable, String errorMsg) {
								// Dismisses the loader and shows the network toast.
								closeDialog(true);
							}
						}));
	}

	private String returnString(Object obj) {
		// For example, 2 becomes "2", which lets the status compare as a string, and null becomes
		// "".
		return obj == null ? "" : String.valueOf(obj);
	}

	private void closeDialog(boolean flg) {
		// flg chooses whether the network-failure toast is shown along with dismissing the loader.
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		if (flg)
			ToastUtil.showBottomtoast(activity,"宝亲!您的网络不给力哦");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.take_photo_lay:
			// The take-car status comes from the last detail load, so this button needs bean to be
			// set.
			int take_car_status = bean.detail.take_car_status;
			intent = PhotoTakeActivity.getInstance(activity, orderId,
					take_car_status, false);
			activity.startActivityForResult(intent,
					4);
			break;
		case R.id.using_price_detail: // 更多费用
			 dialogTitle = total_desc;
		     // The span enlarges every character of total except the last one, the unit. For "25元"
		     // (length 3) it covers indexes 0 to 2, the "25". An empty total gets no span.
		     Spannable WordtoSpan = new SpannableString(total == null ? "" : total);
		     if (WordtoSpan.length() > 0)
		     WordtoSpan.setSpan(new AbsoluteSizeSpan(
			    (int) ViewUtil.dip2px(activity, 25)), 0,
			    total.length() - 1,
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		     // The dialog's fee line joins the description and the total with a colon.
		     dialogJijia = total_desc+":"+total;
		     jijiaArray = total_sub;

			// A dialog that is already visible is left alone rather than stacked.
			if (dialog != null && dialog.isShowing()) {

			} else {

				dialog = MyTools.showStrokeDialog(activity, dialogTitle,
						dialogContent, dialogJijia, jijiaArray, 1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
			break;
		// The whistle, open and lock buttons prefer the Bluetooth box when it is connected and the
		// adapter is on. Otherwise they send the server operation codes C, A and B through
		// toLockTheDoor.
		case R.id.using_whistle: 
			if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("找车"));
			} else
				toLockTheDoor("C");
			break;
		case R.id.using_open_car: 
			if (blueBoxConnector != null&& blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("开门"));
			} else
				toLockTheDoor("A");
			break;
		case R.id.using_close_car: 
			if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("锁门"));
			}else
				toLockTheDoor("B");
			break;
	
		case R.id.car_location_lay: // 定位
			// The coordinates come from the type-1 step parsed in getData. The car item id
			// requires bean.car_info.
			intent = new Intent(activity, Detail_LoactionA.class);
			intent.putExtra("bylat", bylat);
			intent.putExtra("bylon", bylon);
			intent.putExtra("isshow", true);
			intent.putExtra("id", bean.car_info.car_item_id);
			intent.putExtra("isNavigation", true);
			intent.putExtra("content", carAddress); // car_location
			intent.putExtra("addressList", new ArrayList<Object>());
			activity.startActivityForResult(intent, 3);
			break;
	
		case R.id.insure_lay:
			gotoInternet(urlbx); //查看车辆保险
			break;

		case R.id.accident_insure_lay: // 事故报废险
			// Status "2" opens the accident detail screen (request 5); any other status, including
			// an empty one, opens the handling screen (request 6).
			if ("2".equals(usercar_status)) {
				intent = new Intent(activity, AccidentDetailActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				activity.startActivityForResult(intent,	5);
			} else {
				intent = new Intent(activity, AccidentHandlingActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				intent.putExtra("orderId", orderId);
				activity.startActivityForResult(intent,
						6);
			}
			break;
		case R.id.call_service:
			SystemUtils.callPhone(activity, service_phone);
			break;
		case R.id.return_car_lay:
			// Ignores a second click that comes too soon after the first, so the return flow is
			// not started twice.
			if (FastClickUtils.isFastDoubleClick()) {
				return;
			}
			// A boxed car needs location service: activate() starts a fix, and onLocationChanged
			// continues to getJiakeChangeOrderInfo. If location is off, only the settings prompt
			// appears.
			if (bean.detail.is_install_key == 1 ) {
				if (LocationServiceUtils.isOpenLocService(activity)) {
					activate();
				} else {
					showLocationDialog();
				}
			} else {
				// Cars without a box skip location and the return-info request and go straight to
				// a confirmation that posts status 700.
				String returnTips = "还车前请带好您的随身物品，确定要还车吗？";
				List<String> list = new ArrayList<String>();
				list.add(returnTips);

				dialog = MyTools.showCommonDialog(getActivity(), "温馨提示",
						list, "确认还车", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								postcar("700");
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}
	

	// 提交完成
	public void postcar(final String code) {
		// Only the return code 700 logs the analytics event; the request itself is sent for any
		// code.
		if (code.equals("700")) {
			MobclickAgent.onEvent(activity, "return_car");
		}

		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", code);
		AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.getInt("status");
									// Any status above zero counts as success and shows the toast.
									// Only code 700 also locks the car (box cars only) and tells
									// the parent to switch with 3.
									if (status > 0) {
										ToastUtil.showBottomtoast(activity,"还车成功");
										if (code.equals("700")) {
											if (is_install_key == 1) {
												toLockTheDoor("B");  //锁车门
											}
											orderHourRentedBaseResultCallback.onFragmentChanged(3);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									String errorMsg) {
								// Posting failure dismisses the loader if it is showing and shows
								// the network toast.
								closeDialog(true);
							}
						});
	}
	
	//车机控制接口
	public void toLockTheDoor(String str) {
		// The inherited requestParams is reused across calls, so each call overwrites the same
		// five keys. The device id needs bean.detail.dalribex_box_plus.
		loadDialog.show();
		String url = Constants.INTER + "ControlCar/Index?";
		requestParams.put("orderId", orderId);
		requestParams.put("operation", str);
		requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
		requestParams.put("carItemId", bean.car_info.car_item_id);
		requestParams.put("isCheDong", "0");
		// The control request is a signed POST, unlike the GET requests elsewhere in this class.
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.post(activity, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								try {
									JSONObject obj = new JSONObject(content);
									// The server's info text is shown for both outcomes; only the
									// toast length differs.
									if (obj.getInt("status") > 0) {
										Toast.makeText(activity,obj.getString("info"), Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(activity,obj.getString("info"), Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,String errorMsg) {
								loadDialog.dismiss();
								 // The network toast is left out while a Bluetooth box is
								 // connected.
								 if (blueBoxConnector == null || !blueBoxConnector.isConnected()) {
								   ToastUtil.showBottomtoast(activity,"宝亲!您的网络不给力哦");
								  }
							}
						}));
	}

	// 保险监听
	public void gotoInternet(String uri) {
		// Opens the URL in the in-app web screen. A null or empty URL, as judged by
		// HttpUntil.isEmpty, shows a toast instead.
		intent = new Intent(activity, UrlIntentDefault.class);
		if (!HttpUntil.isEmpty(uri)) {
			intent.putExtra("url", uri);
			startActivity(intent);
		} else {
			ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
		}
	}
	
	
	/**
	 * 获取取还车提示
	 */
	private void GetTakeReturnPrompt() {
		// Asks for the return prompt for the current user. A status of 1 shows the tip lines in a
		// dialog; any other status shows the server's info text.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("carOpType", 2);
		params.put("rentType", 3);
		String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										JSONObject tip = jsonObject
												.optJSONObject("tip");
										takeAndReturn_confirm_title = tip
												.optString("title");
										// The tip content array is turned into a list of strings,
										// with one dialog line for each element.
										org.json.JSONArray jsonArrays = tip
												.optJSONArray("content");
										List<String> list = JSON
												.parseArray(
														jsonArrays.toString(),
														String.class);
										takeAndReturn_confirm_cancle = "取消";
										takeAndReturn_confirm_right = "我要还车";

										// The prompt is not shown while another dialog occupies
										// the shared slot.
										if (dialog != null && dialog.isShowing()) {

										} else {
											dialog = MyTools
													.showCommonDialog(
															activity,
															takeAndReturn_confirm_title,
															list,
															takeAndReturn_confirm_right,
															takeAndReturn_confirm_cancle,
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	// The confirm button goes on to the close-door
																	// prompt, which in turn can post the return.
																	GetCloseRenturnPrompt();
																	dialog.dismiss();
																}
															},
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	dialog.dismiss();
																}
															});
										}
									} else {
										ToastUtil.showBottomtoast(activity,
												jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									String errorMsg) {
								ToastUtil.showBottomtoast(activity,"宝亲!您的网络不给力哦");
							}
						}));
	}


	/**
	 * 获取还车地点信息
	 */
	private void getJiakeChangeOrderInfo() {
		// Uses the same endpoint as postcar, with status 701 and msg 1. A status-1 reply supplies
		// the title, price detail, park-station data and return info used to build the return
		// dialog.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		params.put("status", "701");
		params.put("msg", "1");
		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";

		loadDialog
				.setRequest(AppContext
						.getInstance()
						.getRequestManager()
						.get(activity, url,
								ParamsUtil.getSignParams("get", params),
								new BaseCallback() {
									@Override
									public void onSuccess(String content) {
										try {
											JSONObject jsonObject = new JSONObject(
													content);
											int status = jsonObject
													.optInt("status");
											if (status == 1) {
												title = jsonObject
														.optString("title");
												JSONObject price_detail = jsonObject
														.optJSONObject("price_detail");
												// Overwrites the price fields that getData filled,
												// so a later price-detail dialog shows these values.
												total_desc = price_detail
														.optString("total_desc");
												total = price_detail
														.optString("total");
												info_paid = price_detail
														.optString("info_paid");
												org.json.JSONArray jsonArray = price_detail
														.optJSONArray("total_sub");
												total_sub = JSON
														.parseArray(jsonArray
																.toString());
												JSONObject return_info = jsonObject
														.optJSONObject("return_info");
												String parkString = jsonObject.optString("park_station");
												if (parkString != null && !parkString.equals("")) {
													ps = gson.fromJson(parkString, ParkStation.class);
												}
												return_car_fee = return_info.optString("return_car_fee");
												address = return_info.optString("address");
												// Kept so that onActivityResult can tell whether a
												// picked address is the current one, giving type 0,
												// or a different one, giving type 1.
												return_address = address;
												return_lng =  return_info.optString("return_lng");
												return_lat =  return_info.optString("return_lat");
												return_desc =  return_info.optString("return_desc");
												is_ultra_range = return_info.optInt("is_ultra_range"); 
												int favorable_tips_show = jsonObject.optInt("favorable_tips_show");
												String   favorable_tips = jsonObject.optString("favorable_tips");
												return_tip = return_info.optString("return_tip");
												// A free return needs both flags on the car to be 1.
												boolean isFreeReturn = false;
												if (bean.car_info.is_free_return == 1
														&& bean.car_info.is_free_return_corporation ==1)
													isFreeReturn = true;
												// The first listener only dismisses the dialog. The
												// second proceeds with the return. The third opens
												// the address search.
												dialog = MyTools.showReturnDialog(activity, isFreeReturn, favorable_tips, "确认还车",
														address, return_desc, return_tip, is_ultra_range,
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
															}
														},
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
																// When the station asks for park info, the
																// selections are cleared so that earlier picks are
																// not reused. Otherwise the confirmation screen
																// opens directly.
																if (ps != null && ps.isNeedSubmitParkInfo()) {//显示停车对话框
																	selectedFloorIndex = -1;
																	selectedNoIndex = -1;
																	showParkDialog();
																} else {
																	returnCar();
															     }
															}
														},
														 new View.OnClickListener() {
															@Override
															public void onClick(View v) { //还车地址修改
																dialog.dismiss();
																Intent intent = new Intent(activity,
																		NewSearchActivity.class);
																intent.putExtra(
																		"return_car_index",
																		2);
																intent.putExtra(
																		"isFromMainF",
																		true);
																intent.putExtra("orderId", orderId);
														           // Started from the fragment rather than from the
														           // activity, so the picked address comes back to this
														           // fragment's onActivityResult.
														           startActivityForResult(intent,2000);									
															}
														 }
														);
											} else {
												ToastUtil.showBottomtoast(activity,
														jsonObject.optString("info"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable throwable,
											String errorMsg) {
										ToastUtil.showBottomtoast(activity,
												"宝亲!您的网络不给力哦");
									}
								}));
	}
	
	/**
	 * 分时租车还车确认
	 */
	private void returnCar() {
		 // Opens the return confirmation with request code 2001. Box cars also get the device and
		 // car ids, plus the floor and spot when a floor was picked. The spot comes from the list
		 // when is_parking_no_seleted is 1, otherwise from the typed text.
		 Intent intent = new Intent(activity,
					ReturnCarConfirmActivity.class);
			intent.putExtra("orderId", orderId);
			if (is_install_key == 1) {					
				intent.putExtra("deviceId", bean.detail.dalribex_box_plus.id);
				intent.putExtra("carItemId", bean.car_info.car_item_id);
				if (ps != null && selectedFloorIndex >= 0 && selectedFloorIndex < ps.getFloors().size()) {
					intent.putExtra("floorLevel", ps.getFloors().get(selectedFloorIndex).getId());
					if (ps.getIs_parking_no_seleted() == 1) {
					// selectedNoIndex is not range-checked here; the park dialog's OK button
					// ensures it has been set in list mode.
					intent.putExtra("parkingNumber", ps.getParking_no_list().get(selectedNoIndex).getId());
					} else {
				    intent.putExtra("parkingNumber", et_car_pos_number.getText().toString());
					}		
			}			
			}
			intent.putExtra("is_install_key", is_install_key);
			startActivityForResult(intent, 2001);
	}
	
	private void showParkDialog(){
		// The dialog cannot be cancelled, so the user must use one of its two buttons.
		parkDialog = new Dialog(getActivity(),R.style.dialog_alert);
		parkDialog.setContentView(R.layout.hour_rent_order_detail_return_car_park_info);
		parkDialog.setCancelable(false);
		parkDialog.show();	
	    RelativeLayout rl_floor = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor);
	    RelativeLayout rl_floor_no = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor_no);
	    RelativeLayout rl_floor_no_et = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor_no_et);
	    tv_floor = (TextView) parkDialog.findViewById(R.id.tv_floor);
	    tv_floor_no = (TextView) parkDialog.findViewById(R.id.tv_floor_no);
	    et_car_pos_number = (EditText) parkDialog.findViewById(R.id.et_car_pos_number);
	    // When is_parking_no_seleted is 1 the spot is picked from a wheel; otherwise it is typed
	    // into the text field.
	    if (ps.getIs_parking_no_seleted() == 1) {
	    	 rl_floor_no.setVisibility(View.VISIBLE);
		     rl_floor_no_et.setVisibility(View.GONE);
	    } else {
	    	rl_floor_no.setVisibility(View.GONE);
		    rl_floor_no_et.setVisibility(View.VISIBLE);
	    }
	    rl_floor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFloorDialog();
			}
		});
	    rl_floor_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoDialog();
			}
		});
	    Button cancelButton = (Button) parkDialog.findViewById(R.id.btn_cancel_park);
	    Button sureButton = (Button) parkDialog.findViewById(R.id.btn_ok_park);
	    
	    sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A floor is always required. A spot is required only in list mode, since typed
				// text is accepted even when empty.
				if (selectedFloorIndex == -1) {
					com.dalribex.sdk.util.ToastUtil.showCentertoast(getActivity(), "请选择楼层");
				} else if (selectedNoIndex == -1 && ps.getIs_parking_no_seleted() == 1) {
					com.dalribex.sdk.util.ToastUtil.showCentertoast(getActivity(), "请选择停车位");
				} else {
				
					parkDialog.dismiss();
					returnCar();
				}
			}
		});
	    cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parkDialog.dismiss();
			}
		});
		Window dialogWindow = parkDialog.getWindow();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialogWindow
		.getAttributes();
		// The width is 80% of the display; for example, 1080 px gives 864 px.
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
	}
	
	private void showFloorDialog() {
		List<String> list = new ArrayList<String>();
		int _index = 0;
		// tempIndex becomes the position of the floor whose id matches the default id. For floors
		// A, B, C with the default equal to B's id, it is 1. With no match it keeps its previous
		// value, starting at 0.
		for (Floors f : ps.getFloors()) {
			list.add(f.getName());
			if (f.getId().equals(ps.getDefaultFloorId()))
				tempIndex = _index;
			_index++;
		}
		if (_index >= list.size()) {
		}
		View outerView = getActivity().getLayoutInflater().inflate(R.layout.one_column_wheel_view, null, false);
		OneColumnWheelView wv = (OneColumnWheelView) outerView.findViewById(R.id.one_column_wheel_view_ctrl);
		// An offset of 2 pairs with the minus 2 in onSelected, turning the wheel index into a list
		// index; wheel index 3 selects floor 1.
		wv.setOffset(2);
		wv.setItems(list);
		wv.setSeletion(selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex);
		wv.setOnWheelViewListener(new OneColumnWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedFloorIndex = selectedIndex - 2;
			}
		});
		
		TextView tv_cancel = (TextView) outerView.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		final Dialog ad = new Dialog(getActivity(), R.style.dialog_alert_nodark);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ad.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				// Pressing OK without scrolling accepts the default floor, so selectedFloorIndex
				// is set before it is used.
				selectedFloorIndex = selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex;
				tv_floor.setText(ps.getFloors().get(selectedFloorIndex).getName());
			}
		});

		ad.setContentView(outerView);
		ad.setCancelable(true);
		ad.show();
		Window window = ad.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = d.getWidth();
		// The height is a quarter of the display; for example, 1920 px gives 480 px.
		p.height = d.getHeight() * 1 / 4;
		window.setAttributes(p);
	}
	

	private void showNoDialog() {
		List<String> list = new ArrayList<String>();
		int _index = 0;
		// Builds the spot names in list order. The wheel starts on the last chosen spot or on
		// tempNoIndex.
		for (Floors f : ps.getParking_no_list()) {
			list.add(f.getName());
			_index++;
		}
		if (_index >= list.size()) {
		}
		View outerView = getActivity().getLayoutInflater().inflate(R.layout.one_column_wheel_view, null, false);
		OneColumnWheelView wv = (OneColumnWheelView) outerView.findViewById(R.id.one_column_wheel_view_ctrl);
		wv.setOffset(2);
		wv.setItems(list);
		wv.setSeletion(selectedNoIndex == -1 ? tempNoIndex : selectedNoIndex);
		wv.setOnWheelViewListener(new OneColumnWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedNoIndex = selectedIndex - 2;
			}
		});
		
		TextView tv_cancel = (TextView) outerView.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		final Dialog ad = new Dialog(getActivity(), R.style.dialog_alert_nodark);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				ad.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				// As with floors, pressing OK without scrolling takes the default spot.
				selectedNoIndex = selectedNoIndex == -1 ? tempNoIndex : selectedNoIndex;
				tv_floor_no.setText(ps.getParking_no_list().get(selectedNoIndex).getName());
			}
		});

		ad.setContentView(outerView);
		ad.setCancelable(true);
		ad.show();
		Window window = ad.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight() * 1 / 4;
		window.setAttributes(p);
	}
	
	//dp转px
	private int dip2px(float dpValue) {
		// Rounds to the nearest pixel; for example, 15 dp at density 1.5 gives (int)(22.5 + 0.5),
		// which is 23.
		float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 获取是否是超远租 分时租车
	 */
	private void GetCarRange() {
		// Sends the app's stored coordinates with the rent id. Only a status-1 reply updates
		// is_ultra_range; any other status shows the server's info text.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("rentId", orderId);
		params.put("lng", BJApplication.getMYIntance().speciallngX);
		params.put("lat", BJApplication.getMYIntance().speciallatY);
		params.put("deliveryType", 2);
		String url = Constants.INTER + "TradeHour/GetCarRange?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										is_ultra_range = jsonObject
												.optInt("is_ultra_range");
									} else {
										ToastUtil.showBottomtoast(activity,
												jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									String errorMsg) {
								ToastUtil.showBottomtoast(activity,"宝亲!您的网络不给力哦");
							}
						}));
	}
	
	/**
	 * Shows the close-door prompt; its confirm button posts the return status 700. A failed
	 * request is ignored without any message.
	 */
	private void GetCloseRenturnPrompt(){		
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										JSONObject tip = jsonObject
												.optJSONObject("tip");
									
										org.json.JSONArray jsonArrays = tip
												.optJSONArray("content");
										List<String> list = JSON
												.parseArray(
														jsonArrays.toString(),
														String.class);
										// The title and button labels are replaced with fixed text
										// here, whatever GetTakeReturnPrompt set earlier.
										takeAndReturn_confirm_title  = "关门还车";
										takeAndReturn_confirm_cancle = "再想想";
										takeAndReturn_confirm_right = "锁车门";
										dialog = MyTools
												.showCommonDialog(
														activity,
														takeAndReturn_confirm_title,
														list,
														takeAndReturn_confirm_right,
														takeAndReturn_confirm_cancle,
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
																postcar("700");
															}
														},
														new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
									} else {
										ToastUtil.showBottomtoast(activity,
												jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									String errorMsg) {
							}
						}));
		
	}
	
	/**
	 * 还车时更换还车地址
	 * */
	private void ChangeReturnCarAddress(){
		// Sends the picked address id and returnCarType. On status 1 it shows the server's info
		// text and reloads the detail so the screen reflects the new address.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		params.put("returnLocationId", returnCarAddressModel.getId());
		params.put("returnCarType", returnCarType);
		String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.optInt("status");
									if(status == 1){										
										ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));										
										getData();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									String errorMsg) {
							    ToastUtil.showBottomtoast(activity,"宝亲!您的网络不给力哦");
									}
						}));
		
	}
	
	public void activate() {
		// The client is built only once per run; stopLocation nulls it, so the next call builds a
		// fresh one in high-accuracy mode with a 2000 ms interval.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
			// 初始化定位参数
			mLocationClientOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位监听
			mLocationClient.setLocationListener(this);
			mLocationClientOption.setInterval(2000);
			mLocationClient.setLocationOption(mLocationClientOption);
		}
		if (mLocationClient != null) {
			mLocationClient.startLocation();
		}
		// Each call posts another timeout. If no fix has arrived when it fires after 6500 ms,
		// location is stopped and the return flow does not continue.
		handler.postDelayed(this, 6500);
	}
	
	

	@Override
	public void run() {
		// aMapLocation is set only on a successful fix. Once any fix has been stored, later
		// timeouts leave location running.
		if (aMapLocation == null) {
			stopLocation();
		}
	}


	/**
	 * A null client means location is not running; activate and stopLocation both rely on this.
	 */
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationClientOption = null;

	/**
	 * 停止定位
	 *
	 */
	private void stopLocation() {
		if (mLocationClient != null) {
			   // Destroying and nulling the client makes the next activate build a new one instead
			   // of restarting the destroyed one.
			   mLocationClient.stopLocation();//停止定位
               mLocationClient.onDestroy();//销毁定位客户端。
               mLocationClient = null;//将定位客户端置空
               mLocationClientOption = null;//将定位参数置空
		}
	}

	/**
	 * 暂停时停止定位
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Stopping location on pause means a return flow that has not yet got a fix ends here.
		stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// An error code of 0 means the fix succeeded. The coordinates are saved to the
			// application and to preferences, location stops, and only then does the return-info
			// request start.
			if (location.getErrorCode() == 0) {
				aMapLocation = location;// 赋值判断是否超时
				BJApplication.getMYIntance().lat = location.getLatitude() ;
				BJApplication.getMYIntance().lon = location.getLongitude();
				BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon+ "");
				BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");
				stopLocation();// 错误码为0证明定位成功
				getJiakeChangeOrderInfo();
			}
		}
		
	}

	// 定位服务弹框
	private void showLocationDialog() {
		// Builds the dialog and then swaps in a custom layout. The ok button opens the location
		// settings; cancel only closes the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
		TextView titleTxt = (TextView) window.findViewById(R.id.infoTxt);
		TextView title = (TextView) window.findViewById(R.id.titleTxt);
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);
		title.setText("定位服务已关闭");
		titleTxt.setText("定位服务已关闭,请开启定位服务");
		okBtn.setText("去设置");
		cancleBtn.setText("取消");
		window.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						LocationServiceUtils.gotoLocServiceSettings(activity);
					}
				});
		window.findViewById(R.id.cancleBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
	}
	
	private void getBlue() {
		loadDialog.show();
		RequestParams req = new RequestParams();
		req.put("rentId", bean.car_info.car_item_id);
		req.put("orderId", orderId);
		AppContext.getInstance()
				.getRequestManager()
				.get(activity, Constants.INTER + "Bluetooth/getCommands?",ParamsUtil.getNUllParams(req),  
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								todoRes(content);  //解析发送蓝牙接口请求的数据
								if (BluetoothManager.isBluetoothSupported()) { //蓝牙是否支持
									if (BluetoothManager.isBluetoothEnabled()) { //蓝牙是否打开
										// Shown again after being dismissed above, because
										// connecting can take time; a listener callback dismisses
										// it.
										loadDialog.show();
										blueBoxConnector = BlueBoxControllerProvider.getInstance(
												BJApplication.getPerferenceUtil().getPerString("bluename", ""),
												activity, new BlueBoxStateListeners());
										if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
											bluetooth_text_hint.setVisibility(View.VISIBLE);
										}
									} else {
										// The enable prompt is not shown while another dialog
										// occupies the shared slot.
										if (dialog == null || !dialog.isShowing()) {
											List<String> list = new ArrayList<String>();
											list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
											dialog = MyTools.showCommonDialog(activity,
													"温馨提示", list, "开启蓝牙", "取消",
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialog.dismiss();
															turnOnBluetooth();
														}
													}, new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dialog.dismiss();
														}
													});
										}
										bluetooth_text_hint.setVisibility(View.GONE);
									}
								}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}
						});
	}
	
	private HashMap<String,String> cmds = new HashMap<String,String>();
	String name ,characteristics_uuid ,service_uuid;
	
	// 解析蓝牙指令数据
	private void todoRes(String res) {
		try {
			JSONObject obj = new JSONObject(res);
			// Only a status-1 reply replaces the commands; any other reply leaves the earlier map
			// and preferences as they were.
			if (1 == obj.optInt("status")) {
				if (cmds != null && cmds.size() > 0) {
					cmds.clear();
				}
				characteristics_uuid = obj.optString("characteristics_uuid");
				service_uuid = obj.optString("service_uuid");
				name = obj.optString("name");
				JSONObject objIn = new JSONObject(obj.optString("commands"));
				String open_window =objIn.optString("open_window");
				String lock_door = objIn.optString("lock_door");
				String find_car = objIn.optString("find_car");
				String unlock_door = objIn.optString("unlock_door");
				String close_window = objIn.optString("close_window");
				String query_carinfo = objIn.optString("query_car");
				// The box name is saved so that onActivityResult can connect later without
				// requesting the commands again.
				BJApplication.getPerferenceUtil().putPerString("bluename", name);
				
				BJApplication.getPerferenceUtil().putPerString("open_window", open_window);
				BJApplication.getPerferenceUtil().putPerString("lock_door", lock_door);
				BJApplication.getPerferenceUtil().putPerString("find_car", find_car);
				BJApplication.getPerferenceUtil().putPerString("unlock_door", unlock_door);
				BJApplication.getPerferenceUtil().putPerString("close_window", close_window);
				BJApplication.getPerferenceUtil().putPerString("query_carinfo", query_carinfo);
				// Each command is first saved to preferences and then read back into the map.
				// Empty commands are left out, so looking up a missing label returns null.
				if (!"".equals(lock_door))
					cmds.put("锁门", BJApplication.getPerferenceUtil().getPerString("lock_door", ""));
				if (!"".equals(unlock_door))
					cmds.put("开门", BJApplication.getPerferenceUtil().getPerString("unlock_door", ""));
				if (!"".equals(close_window))
					cmds.put("关窗", BJApplication.getPerferenceUtil().getPerString("close_window", ""));
				if (!"".equals(open_window))
					cmds.put("开窗", BJApplication.getPerferenceUtil().getPerString("open_window", ""));
				if (!"".equals(find_car))
					cmds.put("找车", BJApplication.getPerferenceUtil().getPerString("find_car", ""));
				if (!"".equals(query_carinfo))
					cmds.put("查询车况信息", BJApplication.getPerferenceUtil().getPerString("query_carinfo", ""));
			}
		} catch (JSONException e) {
			// A malformed reply dismisses the loader and leaves cmds in whatever state it reached.
			if (loadDialog.isShowing())
				loadDialog.dismiss();
		}
	}
	
	private void turnOnBluetooth() {
		Intent requestBluetoothOn = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The action set here replaces the enable action, so the system shows the discoverable
		// request for 250 seconds, which also turns Bluetooth on.
		requestBluetoothOn
				.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		requestBluetoothOn.putExtra(
				BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				BLUETOOTH_DISCOVERABLE_DURATION);
		getActivity().startActivityForResult(requestBluetoothOn,
				REQUEST_CODE_BLUETOOTH_ON);
	}

	/**
	 * Stays null until a box connection is attempted; every use checks it for null first.
	 */
	IBlueBoxContoller blueBoxConnector;

	/**
	 * Connect callbacks dismiss the loader that getBlue or onActivityResult showed. Success and
	 * disconnect toggle the Bluetooth hint.
	 */
	private class BlueBoxStateListeners implements
			IBlueBoxContoller.BlueBoxStateListener<String> {
		@Override
		public void onConnectFailure() {
			cancelProgressDialog();
		}

		@Override
		public void onConnectSuccess() {
			cancelProgressDialog();
			bluetooth_text_hint.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReadResult(String data) {

		}

		@Override
		public void onDisConnected() {
			bluetooth_text_hint.setVisibility(View.GONE);
		}

		private void cancelProgressDialog() {
			if (loadDialog != null && loadDialog.isShowing())
				loadDialog.dismiss();
		}
	}

}
