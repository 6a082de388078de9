/*
 * Drives the screen for an order that is in use: it loads the order detail by orderId, shows the
 * timer and the price, and picks between key and Bluetooth controls or a car-location entry
 * depending on the detail flags. Door and whistle taps are sent as Bluetooth box commands when a
 * controller is connected, and as signed HTTP ControlCar calls otherwise. For keyed cars,
 * returning runs in order: a location fix, then the return info request, then the return dialog,
 * an optional park-floor dialog, and finally ReturnCarConfirmActivity. Unkeyed cars go straight
 * from a confirm dialog to postcar("700"). The field bean, filled by getData, is read by nearly
 * every click handler and by later requests, so those handlers expect a successful load first.
 */
package com.dalribex.ebike.order;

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
import android.view.View.OnClickListener;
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
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.activity.renterhour.ReturnCarConfirmActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.ebike.AccidentDetailEbikeActivity;
import com.dalribex.ebike.AccidentHandlingEbikeActivity;
import com.dalribex.ebike.PhotoTakeEbikeActivity;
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
 * It implements three interfaces: OnClickListener takes every tap target bound in initView,
 * AMapLocationListener receives the location fix that starts a keyed return, and Runnable is the
 * location timeout posted on handler.
 */
public class UsingCarHourEbikeFragment extends OrderBaseFragment implements
		OnClickListener, AMapLocationListener, Runnable {
	private TextView price, tv_floor;
	private HourRentTimeShowView using_timer;
	private HourRentTimeShowView time_difference;
	private Activity activity;
	private Intent intent;
	private View view;
	private Gson gson = new Gson();
	private OrderHourRentStrokeBean bean;
	private LinearLayout using_whistle, using_open_car, using_close_car,
			call_service;
	private RelativeLayout accident_insure_lay, insure_lay, return_car_lay,
			take_photo_lay, car_location_lay;
	private TextView accident_insure_status;
	private TextView insure_status;
	private TextView return_car_tv;
	private String bylat;
	private String bylon;
	private String service_phone;
	private AlertDialog mDialog;
	/**
	 * Stays null until a Bluetooth connection is attempted, in onActivityResult or getBlue. Every
	 * command path checks it for null and for isConnected before writing, and falls back to HTTP
	 * otherwise.
	 */
	IBlueBoxContoller blueBoxConnector;
	private HashMap<String, String> cmds = new HashMap<String, String>();
	private TextView bluetooth_text_hint;
	private Dialog dialog;
	String characteristics_uuid;
	String service_uuid;
    private LinearLayout operate_key_lay;
	String name;
	/**
	 * Copied from the order detail in getData. A value of 1 shows the key controls, sends the
	 * return tap through location and the return dialog, and makes a successful "700" return also
	 * send lock operation "B".
	 */
	private int is_install_key;
	/**
	 * Request code that onActivityResult matches to tell the Bluetooth enable result apart from
	 * every other result.
	 */
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
	/**
	 * Passed as EXTRA_DISCOVERABLE_DURATION, which is given in seconds.
	 */
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;// 此为蓝牙可见时间
	/**
	 * 计费标准
	 */
	private ImageView price_detail;
	/**
	 * The four price fields are first set from the detail in getData and are overwritten by
	 * getJiakeChangeOrderInfo. The price-detail dialog reads whichever values were stored last.
	 */
	public String total;
	public String total_desc;
	public JSONArray total_sub;
	public String info_paid;
	/**
	 * 对话框取值
	 */
	private String dialogTitle, dialogContent, dialogJijia;
	private JSONArray jijiaArray;
	/**
	 * 取还车提示
	 */
	private String takeAndReturn_confirm = "";
	private String takeAndReturn_confirm_title = "";
	private String takeAndReturn_confirm_cancle = "";
	private String takeAndReturn_confirm_right = "";
	private TextView title_take_photo;
	/**
	 * 返回提示
	 */
	private String return_tip;
	/**
	 * Both coordinates are read in getData from order_info.return_address. If that object is
	 * missing they keep their earlier values, which start empty.
	 */
	private String return_lng_address = "";
	private String return_lat_address = "";
	/**
	 * Stays empty until getJiakeChangeOrderInfo copies the order's return address into it.
	 * onActivityResult compares a picked store's address against it.
	 */
	private String return_address = "";
	/**
	 * 定位
	 */
	private AMapLocationClient mLocationClient = null;// 声明mlocationClient对象
	/**
	 * 声明mLocationOption对象
	 */
	private AMapLocationClientOption mLocationClientOption = null;

	private String gis_lat;
	private String gis_lng;
	private String show_message;
	/**
	 * 数据解析
	 */
	private String id;
	private String title;
	private String address;
	private String usercar_status, urlbx;
	private String carAddress;
	private static final int REQUEST_CAR_NEW = 2;
	private static final int REQUEST_STORES = 2000;
	private ImageView using_price_detail;
	private Handler handler = new Handler();
	/**
	 * Only set on a fix with error code 0, and never cleared afterwards. Once any fix has arrived,
	 * run() no longer stops the client.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * Set from return_info in getJiakeChangeOrderInfo or from GetCarRange, and passed to the
	 * return dialog.
	 */
	private int is_ultra_range;
	ReturnCarAddressModel returnCarAddressModel;
	/**
	 * 0 when the picked store's address equals return_address, otherwise 1. It is sent as
	 * returnCarType by ChangeReturnCarAddress.
	 */
	private int returnCarType;
	private String order_id;
	private Dialog parkDialog;
	private EditText et_car_pos_number;
	/**
	 * Position in ps.getFloors(). -1 means no floor has been chosen yet. It is reset to -1 before
	 * each park dialog, and the dialog's confirm button refuses to proceed while it stays -1.
	 */
	private int selectedFloorIndex = -1;
	/**
	 * Position of the station's default floor, found in showFloorDialog. It is used when the user
	 * has not moved the wheel. It starts at 0 and keeps its previous value if no floor id matches.
	 */
	private int tempIndex = 0;
	/**
	 * Only replaced when the response carries a non-empty park_station string, so an earlier
	 * station can remain.
	 */
	private ParkStation ps;
	private String return_car_fee;
	private String return_lat;
	private String return_lng;
	private String return_desc;

	public UsingCarHourEbikeFragment() {
	}

	/**
	 * Returns null. Only the two-argument overload below builds a fragment.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle) {
		return null;
	}

	/**
	 * Builds the fragment, attaches the host's result callback that getData and postcar report to,
	 * then hands the bundle to the base class helper.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,
                                                OrderHourRentedBaseResultCallback resultCallback) {
		UsingCarHourEbikeFragment fragment = new UsingCarHourEbikeFragment();
		fragment.setOrderBaseResultCallback(resultCallback);
		return setArguments(fragment, bundle);

	}

	@Override
	public void onAttach(Activity activity) {
		// This Activity reference is used for every dialog, intent, toast and request in the
		// fragment.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false, so the container adds the view itself. onDestroyView detaches it
		// again.
		view = inflater.inflate(
				R.layout.ebike_fragment_is_using_car_ebike, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run before getData, because the response callback writes into the views it
		// binds.
		super.onActivityCreated(savedInstanceState);
		initView();
		getData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two independent checks follow. A result carrying a store pick changes the return
		// address, and any result whose request code is not the Bluetooth one also reloads the
		// order via getData.
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries a "Stores" parcelable is read as a store pick.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getParcelableExtra("Stores") != null) {
			returnCarAddressModel = data.getExtras().getParcelable(
					"Stores");
			// Example: if the picked store's address equals return_address, returnCarType is 0 and
			// the request keeps the same place; a different address gives 1. Because
			// return_address stays empty until the return dialog data loads, a non-empty pick made
			// before that gives 1.
			if (returnCarAddressModel.getAddress().equals(
					return_address)) {
				returnCarType = 0;
			} else {
				returnCarType = 1;
			}
			ChangeReturnCarAddress();
		}
		// A store pick reaches the else branch as well. It therefore triggers both
		// ChangeReturnCarAddress and an immediate getData, and ChangeReturnCarAddress refreshes
		// once more on success.
		if (requestCode==REQUEST_CODE_BLUETOOTH_ON) {
			switch (resultCode) {
			// The discoverable request returns the granted duration as its result code.
			case BLUETOOTH_DISCOVERABLE_DURATION:
			case Activity.RESULT_OK:
				// A connection is tried only if a box name is stored, Bluetooth is supported, and
				// the adapter is enabled. The loading dialog shown here is closed by the
				// listener's connect success or failure callback.
				if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("bluename", ""))) {
					if (BluetoothManager.isBluetoothSupported()) {
						if (BluetoothManager.isBluetoothEnabled()) {
							loadDialog.show();
							blueBoxConnector = BlueBoxControllerProvider
									.getInstance(BJApplication.getPerferenceUtil()
											.getPerString("bluename", ""),
											activity,
											new BlueBoxStateListeners());
							// If the controller reports it is already connected, the hint is shown
							// at once. Otherwise onConnectSuccess shows it later.
							if (blueBoxConnector != null
									&& blueBoxConnector.isConnected()) {
								bluetooth_text_hint.setVisibility(View.VISIBLE);
							}
						}
	
					}
				}
				break;

			default:
				break;
			}
		}else {
			getData();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void doConnect() {
		// The base class calls this hook to reconnect, and the screen is simply reloaded.
		getData();
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	};

	@Override
	public void onDestroy() {
		// Releases the Bluetooth controller if one was created, and stops the timer started in
		// getData.
		if (blueBoxConnector != null) {
			blueBoxConnector.onDestory();

		}
		using_timer.timerCancel();
		super.onDestroy();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// All the click targets bound below are routed to onClick, which dispatches on the view
		// id.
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
		return_car_lay = (RelativeLayout) view.findViewById(R.id.return_car_lay);
		return_car_tv = (TextView) view.findViewById(R.id.return_car_text);
		take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
		car_location_lay = (RelativeLayout) view
				.findViewById(R.id.car_location_lay);
		using_price_detail = (ImageView) view
				.findViewById(R.id.using_price_detail);

		operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
		bluetooth_text_hint = (TextView) view
				.findViewById(R.id.bluetooth_text_hint);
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

	/**
	 * 获取用车页面数据
	 */
	private void getData() {
		// Only orderId is sent, signed for GET. setRequest ties the call to the loading dialog,
		// which is shown first unless it is already up.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, Constants.INTER + "RenterOrderHour/RenterDetail?",
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								try {
									// The raw response goes to the host before any parsing, so the
									// host still gets it even if a field read below throws.
									orderHourRentedBaseResultCallback
											.onFragmentCompleted(content);
									bean = gson.fromJson(content,
											OrderHourRentStrokeBean.class);
									// Missing order_info or return_address makes opt chaining
									// throw. The inner catch then keeps the old coordinates and
									// the rest of the parsing continues.
									try {
										JSONObject jsonObject = new JSONObject(
												content);
										return_lng_address = jsonObject
												.optJSONObject("order_info")
												.optJSONObject("return_address")
												.optString("gis_lng");
										return_lat_address = jsonObject
												.optJSONObject("order_info")
												.optJSONObject("return_address")
												.optString("gis_lat");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A positive time starts the timer with the pick-up countdown
									// label and mode 0. Zero or a negative value, for example 0 or
									// -120, uses the elapsed-use label and mode 1. Without a
									// time_difference block the timer is not started.
									if (bean.detail.time_difference != null) {
										if (bean.detail.time_difference.time > 0) {
											using_timer
													.startTimer(
															"取车倒计时:",
															bean.detail.time_difference.time,
															0,
															getResources()
																	.getColor(
																			R.color.c_999));
										} else {
											using_timer
													.startTimer(
															"用车时长:",
															bean.detail.time_difference.time,
															1,
															getResources()
																	.getColor(
																			R.color.c_999));
										}
									}
									total = bean.detail.price_detail.total;
									total_desc = bean.detail.price_detail.total_desc;
									total_sub = bean.detail.price_detail.total_sub;
									info_paid = bean.detail.price_detail.info_paid;
									
									// Every "元" is removed before display, so "25.00元" is shown as
									// 25.00. A null total throws here, and the outer catch then
									// skips all the remaining updates.
									if (total.contains("元")) {
										String zujin = total.replace("元", "");
										price.setText(zujin);
									}else {
										price.setText(total);
									}
									
									is_install_key = bean.detail.is_install_key;
									// Keyed cars show the operate keys and hide car location.
									// Bluetooth commands are fetched only when the car also
									// reports Bluetooth support.
									if (is_install_key == 1) {
										if (bean.car_info.is_support_bluetooth == 1) {
											getBlue();
										}
										operate_key_lay.setVisibility(View.VISIBLE);
										car_location_lay.setVisibility(View.GONE);
										return_car_tv.setText("先锁门，再还车");
									}else {
										operate_key_lay.setVisibility(View.GONE);
										car_location_lay.setVisibility(View.VISIBLE);
										return_car_tv.setText("我要还车");
									}
									// Steps are matched by type: 4 sets usercar_status, 3 sets
									// urlbx, and 8 sets service_phone. Type 1 with show_type 1
									// holds a JSON object whose gis_lat and gis_lng feed the
									// car-location screen. Type 2 and any other type are ignored.
									for (int i = 0; i < bean.detail.list.size(); i++) {
										OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
										if (step.type == 4) {
											usercar_status = returnString(step.value);

										} else if (step.type == 2) {

										} else if (step.type == 3) {
											urlbx = returnString(step.value);
										} else if (step.type == 8) {
											service_phone = returnString(step.value);

										} else if (step.type == 1) {
											if (step.show_type == 1) {
												try {
													JSONObject obj = new JSONObject(
															returnString(step.value));
													bylat = obj.getString("gis_lat");
													bylon = obj.getString("gis_lng");
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									}

									// This line runs after the loop, so the customer_care phone
									// always replaces a phone taken from a type-8 step.
									service_phone = bean.detail.customer_care.phone;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								// A failed request dismisses the loading dialog and shows the
								// network toast.
								closeDialog(true);
							}
						}));

	}

	/**
	 * 比较是否为空
	 * 
	 * @param value
	 * @return
	 */
	private String returnString(Object value) {
		// Turns a null step value into "" so that the string fields and the JSON parse below never
		// get null.
		if (value == null) {
			return "";
		}

		return value.toString();
	}

	private void closeDialog(boolean isToast) {
		// With isToast false this only closes the loading dialog.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (isToast) {
			ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
		}
	}

	/**
	 * 初始化点击
	 */
	@Override
	public void onClick(View v) {
		// Most branches read bean, so they depend on getData having succeeded at least once.
		switch (v.getId()) {
		case R.id.accident_insure_lay:
			// A status equal to "2" opens the accident detail screen with request 5. Any other
			// value, including null, opens accident handling with request 6, which also receives
			// orderId.
			if("2".equals(usercar_status)){
				intent = new Intent(activity, AccidentDetailEbikeActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				activity.startActivityForResult(intent, 5);
			}else {
				intent = new Intent(activity,
                        AccidentHandlingEbikeActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				intent.putExtra("orderId", orderId);
				activity.startActivityForResult(intent, 6);
			}
			break;
		case R.id.return_car_lay:
			// Repeated taps within the FastClickUtils window are dropped so that only one return
			// flow starts.
			if (FastClickUtils.isFastDoubleClick()) {
				return;
			}
			// Keyed cars need a location first. activate() starts it when the service is on, and
			// the fix leads to getJiakeChangeOrderInfo. If the service is off, a settings prompt
			// is shown instead. Unkeyed cars confirm in a dialog and then post status "700".
			if (bean.detail.is_install_key==1) {
				if (LocationServiceUtils.isOpenLocService(activity)) {
					activate();
				}else {
					showLocationDialog();
				}
			}else {
				String returnTips = "还车前请带好您的随身物品，确定要还车吗？";
    			List<String> list = new ArrayList<String>();
    			list.add(returnTips);
    			dialog = MyTools.showCommonDialog(getActivity(),
    					"温馨提示", list, "确认还车", "取消", new OnClickListener() {

    						@Override
    						public void onClick(View v) {
    							dialog.dismiss();
    							postcar("700");
    						}
    					}, new OnClickListener() {

    						@Override
    						public void onClick(View v) {
    							dialog.dismiss();
    						}
    					});
			}
			break;

		case R.id.take_photo_lay:
			// The photo screen is given the pick-up status from the detail and is started with
			// request 4.
			int take_car_status = bean.detail.take_car_status;
			intent = PhotoTakeEbikeActivity.getInstance(activity,
					orderId, take_car_status,false);
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.car_location_lay:
			// The coordinates passed here come from the type-1 step parsed in getData, and stay
			// null if no such step arrived.
			intent = new Intent(activity, Detail_LoactionA.class);
			intent.putExtra("bylat", bylat);
			intent.putExtra("bylon", bylon);
			intent.putExtra("isshow", true);
			intent.putExtra("id", bean.car_info.car_item_id);
			intent.putExtra("isNavigation", true);
			intent.putExtra("content", carAddress);
			intent.putExtra("addressList",
					new ArrayList());
			activity.startActivityForResult(intent, 3);
			break;

		case R.id.insure_lay:
			gotoInternet(urlbx);
			break;
		case R.id.using_close_car:
			// The close, open and whistle buttons all follow one rule. With a connected controller
			// and Bluetooth enabled they write the cmds entry for "锁门", "开门" or "找车". Otherwise
			// they send HTTP operation "B", "A" or "C" respectively.
			if (blueBoxConnector != null && blueBoxConnector.isConnected()
					&& BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("锁门"));
			} else {
				toLockTheDoor("B");
			}
			break;

		case R.id.using_open_car:
			if (blueBoxConnector != null && blueBoxConnector.isConnected()
					&& BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("开门"));
			} else {
				toLockTheDoor("A");
			}
			break;

		case R.id.using_whistle:
			if (blueBoxConnector != null && blueBoxConnector.isConnected()
					&& BluetoothManager.isBluetoothEnabled()) {
				blueBoxConnector.writeCmd(cmds.get("找车"));
			} else {
				toLockTheDoor("C");
				}
			break;
		case R.id.call_service:
			SystemUtils.callPhone(activity, service_phone);
			break;
		case R.id.using_price_detail:
			// The dialog title is total_desc, and the charging line joins total_desc and total
			// with a colon; for example "Fee" and "25元" give "Fee:25元". total_sub becomes the item
			// list.
			dialogTitle = total_desc;
			if (total != null && total.length() > 0) {
			SpannableString WordtoSpan = new SpannableString(total);
			// The larger size covers every character except the last one, which is the unit. An
			// empty or missing total gets no span.
			WordtoSpan.setSpan(
					new AbsoluteSizeSpan((int) ViewUtil.dip2px(activity, 25)),
					0, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			dialogJijia = total_desc + ":" + total;
			jijiaArray = total_sub;
			// A second stroke dialog is not opened while one is already showing.
			if (dialog != null && dialog.isShowing()) {
			} else {
				dialog = MyTools.showStrokeDialog(activity, dialogTitle,
						dialogContent, dialogJijia, jijiaArray, 1,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
			}
			break;
			default:break;
		}
	}

	/**
	 * 还车
	 */
	public void postcar(String status) {
		// Only status "700" logs the "return_car" analytics event, and only that status drives the
		// lock and page change after a success.
		if (status.equals("700")) {
			MobclickAgent.onEvent(activity, "return_car");
		}
		// The request is not attached to loadDialog, so no loading indicator is shown for it.
		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", status);
		AppContext.getInstance()
				.getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject obj = new JSONObject(content);
									// A status above 0 counts as success. For "700", keyed cars
									// then also send HTTP lock "B", and the host is told to switch
									// with onFragmentChanged(3). A status of 0 or less is ignored
									// without a message.
									if (obj.getInt("status") > 0) {
										ToastUtil.showBottomtoast(activity,
												"还车成功");
										if (status.equals("700")) {
											if (is_install_key == 1) {
												toLockTheDoor("B");
											}
											orderHourRentedBaseResultCallback
													.onFragmentChanged(3);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								closeDialog(true);
							}
						});
	}

	/**
	 * 
	 * 蓝牙控制锁门接口 调用
	 * */
	public void toLockTheDoor(String operation) {
		// The call carries orderId, the operation code, the device id from the order detail, the
		// car item id, and isCheDong "0", signed for POST. It needs bean loaded for the device and
		// car ids.
		loadDialog.show();
		String url = Constants.INTER + "ControlCar/Index?";
		requestParams.put("orderId", orderId);
		requestParams.put("operation", operation);
		requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
		requestParams.put("carItemId", bean.car_info.car_item_id);
		requestParams.put("isCheDong", "0");
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.post(activity, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								try {
									JSONObject obj = new JSONObject(content);
									// The server's info text is shown in both cases, long on
									// success and short otherwise.
									if (obj.getInt("status") > 0) {
										Toast.makeText(activity,
												obj.getString("info"),
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(activity,
												obj.getString("info"),
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								loadDialog.dismiss();
								// The network toast is suppressed while a Bluetooth controller is
								// connected.
								if (blueBoxConnector == null
										|| !blueBoxConnector.isConnected()) {
									ToastUtil
											.showBottomtoast(activity, "宝亲!您的网络不给力哦");
								}
							}
						}));
	}

	// 保险
	public void gotoInternet(String path) {
		// The web screen opens only when the path is non-empty; an empty or missing urlbx gives a
		// toast instead.
		intent = new Intent(activity, UrlIntentDefault.class);
		if (!HttpUntil.isEmpty(path)) {
			intent.putExtra("url", path);
			startActivity(intent);
		} else {
			ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
		}
	}

	// 自定义返回提示
	private void GetTakeReturnPrompt() {
		// The request sends carOpType 2 and rentType 3. On status 1 it shows the tip dialog, and
		// its confirm button chains to GetCloseRenturnPrompt for the second, lock-and-return
		// prompt.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("carOpType", 2);
		params.put("rentType", 3);
		String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										JSONObject tipJson = jsonObject
												.optJSONObject("tip");
										takeAndReturn_confirm_title = tipJson
												.optString("title");
										// The tip's content array is serialised and reparsed by
										// fastjson into a list of strings for the dialog body.
										List<String> list = tipJson
												.optJSONArray("content")
												.toString() != null ? JSON
												.parseArray(
														tipJson
																.optJSONArray(
																		"content")
																.toString(),
														String.class)
												: null;
										takeAndReturn_confirm_cancle = "取消";
										takeAndReturn_confirm_right = "我要还车";
										// Nothing happens if a dialog held in the shared field is
										// still showing, so prompts never stack.
										if (dialog != null
												&& dialog.isShowing()) {
										} else {
											dialog = MyTools.showCommonDialog(
													activity,
													takeAndReturn_confirm_title,
													list,
													takeAndReturn_confirm_right,
													takeAndReturn_confirm_cancle,
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															GetCloseRenturnPrompt();
															dialog.dismiss();
														}
													},
													new OnClickListener() {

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
						}));
	}

	private void getJiakeChangeOrderInfo() {
		// Sends status "701" with msg "1" to the same order-change endpoint that postcar uses. It
		// is called from onLocationChanged once a keyed return has a location fix. On status 1 it
		// refreshes the price fields and builds the return dialog.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		params.put("status", "701");
		params.put("msg", "1");
		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										title = jsonObject.optString("title");
										JSONObject price_detail = jsonObject
												.optJSONObject("price_detail");
										total_desc = price_detail
												.optString("total_desc");
										total = price_detail.optString("total");
										info_paid = price_detail
												.optString("info_paid");
										total_sub = JSON.parseArray(price_detail
												.optJSONArray("total_sub")
												.toString());
										JSONObject return_info = jsonObject
												.optJSONObject("return_info");
										// The station is parsed only when park_station is a
										// non-empty string. It decides whether the confirm button
										// asks for floor and parking number.
										String parkString =jsonObject.optString("park_station");
										if (parkString!=null&&!parkString.equals("")) {
											ps = gson.fromJson(parkString
                                                    , ParkStation.class);
										}

										return_car_fee = return_info
												.optString("return_car_fee");
										// The address comes from the order loaded by getData, not
										// from this response. It is also kept as return_address
										// for the later store-pick comparison.
										address = bean.order_info.return_address.address;
										return_address = address;
										return_lng = return_info
												.optString("return_lng");
										return_lat = return_info
												.optString("return_lat");
										return_desc = return_info
												.optString("return_desc");
										is_ultra_range = return_info
												.optInt("is_ultra_range");
										boolean isFreeBack;
										// A car with is_free_return equal to 1 shows the return
										// dialog in its free-return form.
										if (bean.car_info.is_free_return==1) {
											isFreeBack = true;
										}else {
											isFreeBack = false;
										}
										// The three listeners, in order, close the dialog, confirm
										// the return, and open the store search to change the
										// return place.
										dialog = MyTools.showReturnDialog(
												activity, isFreeBack, "",
												"确认还车", address, return_desc,
												return_tip, is_ultra_range,
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												}, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.dismiss();
														if (ps!=null&&ps.isNeedSubmitParkInfo()) {
															// The floor is reset so each park dialog starts
															// unchosen. The confirm button then insists on a
															// pick.
															selectedFloorIndex=-1;
															showParkDialog();
															return;
														}else {
															returnCar();
														}
														
													}

												},
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.dismiss();
														Intent intent = new Intent(
																activity,
																NewSearchActivity.class);
														intent.putExtra(
																"return_car_index",
																REQUEST_CAR_NEW);
														intent.putExtra(
																"isFromMainF",
																true);
														intent.putExtra(
																"orderId",
																orderId);
														// The fragment's own startActivityForResult is used
														// here, so the picked store comes back to this
														// fragment's onActivityResult, which calls
														// ChangeReturnCarAddress.
														startActivityForResult(
																intent,
																REQUEST_STORES);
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
						}));
	}
	private void returnCar() {
		// Opens the final confirm screen with request 2001. Keyed cars add the device and car ids.
		// Floor and parking number are added only for a chosen floor inside the list: with 3
		// floors, index 2 is sent, while -1 or 3 are skipped.
		Intent intent=new Intent(activity,
				ReturnCarConfirmActivity.class);
		intent.putExtra("orderId", orderId);
		if (is_install_key==1) {
			intent.putExtra("deviceId", bean.detail.dalribex_box_plus.id);
			intent.putExtra("carItemId", bean.car_info.car_item_id);
			if (ps!=null&&selectedFloorIndex>=0&&selectedFloorIndex
					<ps.getFloors().size()) {
				intent.putExtra("floorLevel", ps.getFloors().get(selectedFloorIndex).getId());
				// The parking number is read from the field bound by the last showParkDialog call.
				intent.putExtra("parkingNumber", et_car_pos_number.getText().toString());
			}
		}

		intent.putExtra("is_install_key", is_install_key);
		startActivityForResult(intent,2001);
	}
	/**
	 * 显示车位信息录入
	 */
	private void showParkDialog() {
		// The dialog cannot be dismissed by back or outside taps; only its own buttons close it.
		// Confirm requires a chosen floor before returnCar runs.
		parkDialog = new Dialog(getActivity(), R.style.dialog_alert);
		parkDialog.setContentView(R.layout.hour_rent_order_detail_return_car_park_info);
		parkDialog.setCancelable(false);
		parkDialog.show();
		RelativeLayout rl_floor = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor);
		tv_floor = (TextView) parkDialog.findViewById(R.id.tv_floor);
		et_car_pos_number = (EditText) parkDialog.findViewById(R.id.et_car_pos_number);
		rl_floor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFloorDialog();
			}
		});
		Button btn_Cancel = (Button) parkDialog.findViewById(R.id.btn_cancel_park);
		Button btn_sure = (Button) parkDialog.findViewById(R.id.btn_ok_park);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 is the "nothing chosen" marker set before the dialog opened.
				if (selectedFloorIndex == -1) {
					com.dalribex.sdk.util.ToastUtil.showCentertoast(getActivity(), "请选择楼层");
					return;
				}
				parkDialog.dismiss();
				returnCar();
			}
		});
		btn_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parkDialog.dismiss();
			}
		});
		Window dialogWindow = parkDialog.getWindow();
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 80 percent of the screen width; for example, a 1080 px display gives 864
		// px.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
	}
	/**
	 * 选取楼层
	 */
	private void showFloorDialog() {
		// The wheel shows the floor names in list order. tempIndex takes the position of the floor
		// whose id equals the station default, and if several match, the last one wins.
		List<String> levelList = new ArrayList<>();
		int index = 0;
		for (Floors floor : ps.getFloors()) {
			levelList.add(floor.getName());
			if (floor.getId().equals(ps.getDefaultFloorId())) {
				tempIndex = index;
			}
			index ++;

		}
		if (index >= levelList.size()) {
		}
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View viewFloor = inflater.inflate(R.layout.one_column_wheel_view, null, false);
		OneColumnWheelView wheelView = (OneColumnWheelView) viewFloor.findViewById(R.id.one_column_wheel_view_ctrl);
		// The listener subtracts the same 2 that is set as the offset here. For example, a
		// reported index of 3 becomes list position 1.
		wheelView.setOffset(2);
		wheelView.setItems(levelList);
		// The wheel opens on the user's earlier choice, or on the default floor if nothing has
		// been chosen yet.
		wheelView.setSeletion(selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex);
		wheelView.setOnWheelViewListener(new OneColumnWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedFloorIndex = selectedIndex - 2;

			}

		});
		TextView tv_cancel = (TextView) viewFloor.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) viewFloor.findViewById(R.id.tv_ok);
		final Dialog floorDialog = new Dialog(getActivity(), R.style.dialog_alert_nodark);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				floorDialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				floorDialog.dismiss();
				// Confirming without scrolling uses the default floor, so the label and
				// selectedFloorIndex always name a real entry.
				selectedFloorIndex = selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex;
				tv_floor.setText(ps.getFloors().get(selectedFloorIndex).getName());
			}
		});
		floorDialog.setContentView(viewFloor);
		floorDialog.setCancelable(true);
		floorDialog.show();
		Window dialogWindow = floorDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.getWidth(); // 宽度设置为与屏幕同宽
		// The floor dialog is as wide as the screen and a quarter of its height; for example, a
		// 1920 px tall display gives 480 px.
		lp.height = d.getHeight()*1/4; // 高度设置为屏幕的1/4
		dialogWindow.setAttributes(lp);
	}

	private int dip2px(float dpValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 10 dp gives
		// 15.5 and becomes 15, while 7 dp gives 11.0 and becomes 11.
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 是否在超出范围时 用车
	 */
	private void GetCarRange() {
		// Sends the application's special coordinates with deliveryType 2. On status 1 only
		// is_ultra_range is updated; other statuses show the server's info.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("rentId", orderId);
		params.put("lng", BJApplication.getMYIntance().speciallngX);
		params.put("lat", BJApplication.getMYIntance().speciallatY);
		params.put("deliveryType", 2);
		String url = Constants.INTER + "TradeHour/GetCarRange?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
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
						}));
	}

	/**
	 * 确认还车提示
	 */
	private void GetCloseRenturnPrompt() {
		// Shows the lock-and-return dialog built from the tip content. Its confirm button posts
		// status "700". A failed request is ignored without a message.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onFailure(Throwable e, String data) {
							}

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										JSONObject tipJson = jsonObject
												.optJSONObject("tip");
										List<String> list = JSON
												.parseArray(
														tipJson
																.optJSONArray(
																		"content")
																.toString(),
														String.class);
										takeAndReturn_confirm_title = "关门还车";
										takeAndReturn_confirm_cancle = "再想想";
										takeAndReturn_confirm_right = "锁车门";
										dialog = MyTools.showCommonDialog(
												activity,
												takeAndReturn_confirm_title,
												list,
												takeAndReturn_confirm_right,
												takeAndReturn_confirm_cancle,
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.dismiss();
														postcar("700");
													}
												},
												new OnClickListener() {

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
						}));
	}

	/**
	 * 改变还车地点接口
	 */
	private void ChangeReturnCarAddress() {
		// Sends the picked store's id and returnCarType. A status of 1 shows the server message
		// and reloads the order; any other status is ignored.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		params.put("returnLocationId", returnCarAddressModel.getId());
		params.put("returnCarType", returnCarType);
		String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									int status = jsonObject.optInt("status");
									if (status == 1) {
										ToastUtil.showBottomtoast(activity,
												jsonObject.optString("info"));
										getData();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}));
	}

	// --------------定位
	public void activate() {
		// The client is built only once per lifetime of mLocationClient, with high accuracy and a
		// 2000 ms interval. stopLocation nulls it, so the next call builds a fresh client.
		if (mLocationClient == null) {
		mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
		mLocationClientOption = new AMapLocationClientOption();
		/**
		 * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		 */
		mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		mLocationClient.setLocationListener(this);
		mLocationClientOption.setInterval(2000);
		/**
		 * 给定位客户端对象设置定位参数
		 */
		mLocationClient.setLocationOption(mLocationClientOption);
		}

		if (mLocationClient != null)

		{
			mLocationClient.startLocation();
		}
		// After 6500 ms, run() stops locating if no fix has arrived yet. It does not remove
		// earlier posts, so several taps leave several timeouts queued.
		handler.postDelayed(this, 6500);
	}

	@Override
	public void run() {
		// aMapLocation is only set on a successful fix, so a null here means the timeout passed
		// without one.
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// The client is destroyed and dropped together with its option object, so activate
		// rebuilds both before locating again.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationClientOption = null;
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops any location in progress, so a return flow that was interrupted must be
		// restarted by tapping again.
		stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only a fix with error code 0 is used. It is stored in the application singleton and in
		// preferences, the client is stopped so that the 2000 ms updates end, and the return info
		// request starts.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				aMapLocation = amapLocation;
				BJApplication.getMYIntance().lat = amapLocation
						.getLatitude();
				BJApplication.getMYIntance().lon = amapLocation
						.getLongitude();
				BJApplication
						.getPerferenceUtil()
						.putNokeyString(
								"lng",
								BJApplication.getMYIntance().lon
										+ "");
				BJApplication
						.getPerferenceUtil()
						.putNokeyString(
								"lat",
								BJApplication.getMYIntance().lat
										+ "");
				stopLocation();
				getJiakeChangeOrderInfo();
			}
		}
	}

	private void showLocationDialog() {
		// The dialog uses a custom layout. Its confirm button opens the system location settings,
		// and both buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
		TextView info_text = (TextView) window.findViewById(R.id.infoTxt);
		TextView title_text = (TextView) window.findViewById(R.id.titleTxt);
		Button ok = (Button) window.findViewById(R.id.okBtn);
		Button cancel = (Button) window.findViewById(R.id.cancleBtn);

		title_text.setText("定位服务已关闭");
		info_text.setText("定位服务已关闭,请开启定位服务");
		ok.setText("去设置");
		cancel.setText("取消");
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
		AppContext
				.getInstance()
				.getRequestManager()
				.get(activity,
						Constants.INTER + "Bluetooth/getCommands?",
						ParamsUtil.getNUllParams(req),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								todoRes(content);
								if (BluetoothManager.isBluetoothSupported()) {
									if (BluetoothManager.isBluetoothEnabled()) {
										loadDialog.show();
										blueBoxConnector = BlueBoxControllerProvider
                                                .getInstance(BJApplication.getPerferenceUtil()
                                                        .getPerString("bluename", ""),
                                                        activity, new BlueBoxStateListeners());
										if (blueBoxConnector != null
												&& blueBoxConnector.isConnected()) {
											bluetooth_text_hint.setVisibility(View.VISIBLE);
										}
									} else {
										// If the adapter is off, the user is offered to turn it on
										// unless another dialog is open, and the connected hint is
										// hidden.
										if (dialog == null
												|| !dialog.isShowing()) {
											List<String> list = new ArrayList<String>();
											list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
											dialog = MyTools
                                                    .showCommonDialog(
                                                    activity, "温馨提示", list,
                                                    "开启蓝牙", "取消",
                                                    new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            turnOnBluetooth();
                                                        }
                                                    }, new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
										}
										bluetooth_text_hint
												.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
							}
						});
	}

	/**
	 * 处理返回得到的蓝牙信息
	 * 
	 * @param res
	 */
	private void todoRes(String res) {
		JSONObject obj;
		try {
			// Only status 1 is handled. Each command is saved to preferences and then read back
			// into cmds under its label, and a command missing from the response gives "" and so
			// gets no entry. Other statuses leave cmds as it was.
			obj = new JSONObject(res);
			if (1 == obj.optInt("status")) {
				if (cmds != null && cmds.size() > 0) {
					cmds.clear();
				}
				characteristics_uuid = obj.optString("characteristics_uuid");
				service_uuid = obj.optString("service_uuid");
				name = obj.optString("name");
				JSONObject objIn = new JSONObject(obj.optString("commands"));
				String open_window = objIn.optString("open_window");
				String lock_door = objIn.optString("lock_door");
				String find_car = objIn.optString("find_car");
				String unlock_door = objIn.optString("unlock_door");
				String close_window = objIn.optString("close_window");
				String query_carinfo = objIn.optString("query_car");
				BJApplication.getPerferenceUtil().putPerString("bluename", name);
				BJApplication.getPerferenceUtil().putPerString("open_window",
						open_window);
				BJApplication.getPerferenceUtil().putPerString("lock_door",
						lock_door);
				BJApplication.getPerferenceUtil().putPerString("find_car",
						find_car);
				BJApplication.getPerferenceUtil().putPerString("unlock_door",
						unlock_door);
				BJApplication.getPerferenceUtil().putPerString("close_window",
						close_window);
				BJApplication.getPerferenceUtil().putPerString("query_carinfo",
						query_carinfo);
				if (!"".equals(lock_door)) {
					cmds.put("锁门",
							BJApplication.getPerferenceUtil().getPerString(
									"lock_door", ""));
				}
				if (!"".equals(unlock_door)) {
					cmds.put("开门",
							BJApplication.getPerferenceUtil().getPerString(
									"unlock_door", ""));
				}
				if (!"".equals(close_window)) {
					cmds.put("关窗",
							BJApplication.getPerferenceUtil().getPerString(
									"close_window", ""));
				}
				if (!"".equals(open_window)) {
					cmds.put("开窗",
							BJApplication.getPerferenceUtil().getPerString(
									"open_window", ""));
				}
				if (!"".equals(find_car)) {
					cmds.put("找车",
							BJApplication.getPerferenceUtil().getPerString(
									"find_car", ""));
				}
				if (!"".equals(query_carinfo)) {
					cmds.put("查询车况信息", BJApplication.getPerferenceUtil()
							.getPerString("query_carinfo", ""));
				}
			}
		} catch (JSONException e) {
			// A parse failure after cmds was cleared can leave it empty. In that case the taps
			// find no Bluetooth command to write.
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}

	}

	/**
	 * 开启蓝牙
	 * */
    private void turnOnBluetooth() {
        // The intent's action is replaced by the discoverable request, which asks the user to
        // enable Bluetooth and make it visible in one step. It is started on the host activity
        // under REQUEST_CODE_BLUETOOTH_ON.
        Intent requestBluetoothOn = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // 设置蓝牙可见性
        requestBluetoothOn
                .setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        requestBluetoothOn.putExtra(
                BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                BLUETOOTH_DISCOVERABLE_DURATION);
        getActivity().startActivityForResult(requestBluetoothOn,
                REQUEST_CODE_BLUETOOTH_ON);
    }

    /**
     * Connection callbacks close the loading dialog shown before connecting, and toggle the
     * Bluetooth hint to match the link state.
     */
    private class BlueBoxStateListeners implements IBlueBoxContoller.BlueBoxStateListener<String> {
        @Override
        public void onConnectFailure() {
            cancelProgressDialog();
        }

        private void cancelProgressDialog() {

            if (loadDialog != null && loadDialog.isShowing()) {

                loadDialog.dismiss();
            }
        }

        @Override
        public void onConnectSuccess() {
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReadResult(String cmd) {

        }

        @Override
        public void onDisConnected() {
            // The hint is hidden on disconnect. The command taps then fall back to HTTP because
            // isConnected is checked on each tap.
            bluetooth_text_hint.setVisibility(View.GONE);
        }
    }
}
