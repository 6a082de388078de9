/*
 * Runs the rental order confirmation screen. On start it loads the order from the server along one
 * of two paths chosen by the intent's "flag". Flag 0 uses an editable availability check. Any
 * other flag uses a read-only order detail. Either path then fetches the best coupon, which
 * dismisses the loading dialog. The user's picks of dates, delivery address, oil calculation,
 * insurance and coupon come back through onActivityResult, and changed dates re-price the order.
 * The shared requestParams collects keys across all these calls, and the final submit sends
 * whatever it holds at that time.
 */
package com.dalribex.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentA extends BaseActivity {
	@IocView(id = R.id.orderCarPic)
	ImageView carPic;

	@IocView(id = R.id.orderCarName)
	TextView carName;

	@IocView(id = R.id.orderCarNumber)
	TextView carNumber;

	@IocView(id = R.id.orderStrTimeBox, click = "myClick")
	LinearLayout strTimeBox;

	@IocView(id = R.id.orderStrTime)
	TextView strTime;

	@IocView(id = R.id.orderStrTimes)
	TextView strTimes;

	@IocView(id = R.id.orderEndTimeBox, click = "myClick")
	LinearLayout endTimeBox;

	@IocView(id = R.id.orderEndTime)
	TextView endTime;

	@IocView(id = R.id.orderEndTimes)
	TextView endTimes;

	@IocView(id = R.id.smallest_days)
	TextView smallestDays;

	@IocView(id = R.id.orderRentOilCost)
	TextView oilCost;

	@IocView(id = R.id.orderUseTime)
	TextView useTime;

	@IocView(id = R.id.orderRentCost)
	TextView rentCost;

	@IocView(id = R.id.orderRentCostTotal)
	TextView rentCostTotal;

	@IocView(id = R.id.orderRentCostTotalRemarks)
	TextView rentCostTotalRemarks;

	@IocView(id = R.id.orderPayCoupons_txt)
	TextView orderPayCoupons_txt;

	@IocView(id = R.id.orderInsureCost, click = "myClick")
	TextView insureCost;

	@IocView(id = R.id.orderYaJin)
	TextView yaJin;

	@IocView(id = R.id.orderPay)
	TextView payCost;

	@IocView(id = R.id.orderYaJinInfo, click = "myClick")
	TextView yaJinInfo;

	@IocView(id = R.id.orderPayInfo, click = "myClick")
	TextView payCostInfo;

	@IocView(id = R.id.orderRentInfo, click = "myClick")
	TextView rentInfo;

	@IocView(id = R.id.orderInsureInfo, click = "myClick")
	TextView insureInfo;
	@IocView(id = R.id.orderInsureCostInfo, click = "myClick")
	TextView insureCostInfo;

	@IocView(id = R.id.orderInsureSel, click = "myClick")
	TextView insureSel;

	@IocView(id = R.id.orderPayBtn, click = "myClick")
	Button payBtn;

	@IocView(id = R.id.orderPayCoupons_layout, click = "myClick")
	LinearLayout payCoupons_layout;

	@IocView(id = R.id.orderPayCoupons)
	TextView tv_orderPayCoupons;

	@IocView(id = R.id.orderRentContentBox)
	LinearLayout contentBox;

	@IocView(id = R.id.orderRentScrollView)
	ElasticScrollView scrollView;
	/**
	 * Filled from the submit response and forwarded to the order detail screen.
	 */
	private String rentId;
	private String carItemId;
	private String priceInfo;
	private String agreementUrl;
	/**
	 * Set only by the insurance screen's result. With flag 0, checkInfo refuses to submit until it
	 * is true.
	 */
	private boolean insureCheck;
	/**
	 * Insurance choice index; it round-trips between this screen and the insurance screen.
	 */
	private int index;
	private String carId;
	private String tradeId;
	private ImageDownloader mAbImageDownloader;
	/**
	 * Null until it comes from the intent or from initInfo. endDateStr starts empty instead, so
	 * the length checks elsewhere rely on it never being null.
	 */
	private String strDateStr;
	private String endDateStr = "";
	@IocView(id = R.id.rent_chang_info)
	TextView rent_chang_info;
	/**
	 * Title and description pairs filled from the server's "remarks" array, starting at row 0. The
	 * info buttons read rows 0 to 4; rows the server did not send stay null.
	 */
	private String[][] promptArr = new String[10][2];

	ImageView c_head_rightBtn;

	@IocView(id = R.id.car_loc_lay, click = "myClick")
	LinearLayout car_loc_lay;
	@IocView(id = R.id.car_select)
	TextView car_select;
	@IocView(id = R.id.car_select_lay, click = "myClick")
	LinearLayout car_select_lay;
	/**
	 * Default delivery label, kept when no address qualifies as the default.
	 */
	private String jiaoche_text = "选择交车位置";
	@IocView(id = R.id.car_select_only)
	TextView car_select_only;
	@IocView(id = R.id.car_price_loc, click = "myClick")
	TextView car_price_loc;
	@IocView(id = R.id.img_delete, click = "myClick")
	ImageView img_delete;

	/**
	 * Read from the intent only in the non-zero flag path. It lets checkInfo pass without an
	 * insurance pick from this screen.
	 */
	private boolean check = false;
	/**
	 * Coupon count text shown when the response has no "coupon_count"; the default is "0".
	 */
	private String str_orderPayCoupons = "0";
	/**
	 * Replaced by each server parse. The address picker opens only when it holds more than one
	 * entry.
	 */
	private List<Car_Address> car_addlist;
	/**
	 * Last address returned by the picker, passed back to the picker so it can show the current
	 * choice.
	 */
	private Car_Address caraddSelect;
	/**
	 * Sent as "addressId" on address and order submits. The value "-200" makes tosubmitAddress add
	 * the custom address fields.
	 */
	private String car_selectId = "";
	private ActivityDialog dialogload;

	@IocView(id = R.id.ordercalculateoil, click = "myClick")
	LinearLayout ordercalculateoil;
	private String oilDesc = "";
	/**
	 * Empty until the oil calculation screen returns; checkInfo blocks submission while it is
	 * empty.
	 */
	private String oilType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initView so that a tap on the address box before any response sees an
		// empty list rather than null.
		car_addlist = new ArrayList<Car_Address>();
		setContentView(R.layout.order_rent);
		// Analytics event counting visits to this screen.
		MobclickAgent.onEvent(this, "car_booking_detail_count");
		initTitle();
		my_title.setText("提交订单");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		initView();
	}

	@IocView(id = R.id.youhui_activity_layout)
	LinearLayout youhui_activity_layout;
	@IocView(id = R.id.youhui_activity_price)
	private TextView youhui_activity_price;
	@IocView(id = R.id.youhui_activity_help)
	private TextView youhui_activity_help;

	private String car_ItemId;
	private Coupons coupons;
	private boolean isSaveOrder;
	private String orderId;
	private String long_trade_desc;
	private String oderNum;
	/**
	 * Set by getPriceInfo from "is_long_trade". It picks the submit endpoint and the extra passed
	 * to the detail screen.
	 */
	private boolean from_cz = false;
	/**
	 * 0 means the normal editable flow; any other value loads an existing order read-only. It also
	 * picks the help page URL and the submit endpoint.
	 */
	int flag = 0;
	/**
	 * Shared by initInfo, initInfoQuickly, getPriceInfo, tosubmitAddress and postInfo. A later put
	 * under the same key replaces the earlier value, so the last call decides what is sent.
	 */
	private RequestParams requestParams = new RequestParams();

	/****
	 * RentA初始化
	 */
	private void initView() {
		// Created first because both load paths show this dialog, and getCoupons dismisses it.
		dialogload = Loading.transparentLoadingDialog(RentA.this);
		mAbImageDownloader = new ImageDownloader(this);
		//设置图片的宽高
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		//设置显示图片类型
		mAbImageDownloader.setType(1);
		//设置加载中和加载失败的图片
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);

		Intent intent = getIntent();
		// Added once here and carried on every request that uses the shared parameters.
		requestParams.put("fromType", Constants.qudaoId);
		flag = intent.getIntExtra("flag", 0);
		if (flag == 0) {// 正常流程
			// Without an "id" extra, no car, order or date keys are set, and initInfo sends only
			// "fromType".
			if (intent.getStringExtra("id") != null) {
				carId = intent.getStringExtra("id");// 车Id
				tradeId = intent.getStringExtra("tradeId");// 订单Id
				requestParams.put("cid", carId);
				// The car id is sent under both "cid" and "rentId".
				requestParams.put("rentId", carId);
				requestParams.put("orderId", tradeId);
				// 开始时间
				if (intent.getStringExtra("startDate") != null) {
					strDateStr = intent.getStringExtra("startDate").trim();
					try {
						// Dates are URL-encoded before they are stored. If encoding throws, the
						// key is skipped silently, so the server falls back to its own dates.
						requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
					} catch (Exception e) {
					}
				}
				// 结束时间
				if (intent.getStringExtra("endDate") != null) {
					endDateStr = intent.getStringExtra("endDate").trim();
					try {
						requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
					} catch (Exception e) {
					}
				}
			}

			// Editable flow: date and address boxes respond to taps, and the editable date views
			// are shown instead of the static ones.
			strTimeBox.setClickable(true);
			endTimeBox.setClickable(true);
			car_select_lay.setClickable(true);
			strTime.setVisibility(View.VISIBLE);
			strTimes.setVisibility(View.GONE);
			endTime.setVisibility(View.VISIBLE);
			endTimes.setVisibility(View.GONE);
			initInfo();

		} else {// 直接请求订单详情
			// The order id is sent as "tradeId" here, while flag 0 sends it as "orderId".
			if (intent.getStringExtra("trade_id") != null) {
				tradeId = intent.getStringExtra("trade_id");// 订单Id
				requestParams.put("tradeId", tradeId);
			}

			check = intent.getBooleanExtra("check", false);

			isSaveOrder = intent.getBooleanExtra("isSaveOrder", false);

			// Read-only flow: the boxes ignore taps, and the static date views show the server's
			// dates.
			strTimeBox.setClickable(false);
			endTimeBox.setClickable(false);
			car_select_lay.setClickable(false);
			strTime.setVisibility(View.GONE);
			strTimes.setVisibility(View.VISIBLE);
			endTime.setVisibility(View.GONE);
			endTimes.setVisibility(View.VISIBLE);
			initInfoQuickly();
		}

		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UrlIntentDefault.class);
				// Flag 1 opens one help page; any other flag opens the other.
				if (flag == 1) {
					intent.putExtra("url", Constants.urlYueche);
				} else {
					intent.putExtra("url", Constants.urlLiucheng);
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Click handler bound to views through the annotation click attributes; the view id picks the
	 * action.
	 */
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.orderStrTimeBox:
			// Opens the calendar for the start time under request 1001, preselecting the current
			// start.
			Intent intent1 = new Intent(
					com.dalribex.order.RentA.this, RentCalendarA.class);
			intent1.putExtra("carItemId", carId);
			intent1.putExtra("numIndex", 24);
			intent1.putExtra("selDateTime", strDateStr);
			startActivityForResult(intent1, 1001);
			break;
		case R.id.orderEndTimeBox:
			Intent intent2 = new Intent(
					com.dalribex.order.RentA.this, RentCalendarA.class);
			intent2.putExtra("carItemId", carId);
			intent2.putExtra("numIndex", 24);
			// Passes the current start as the lowest date the end calendar can select.
			intent2.putExtra("minDateTime", strDateStr);
			intent2.putExtra("selDateTime", endDateStr);
			startActivityForResult(intent2, 1002);
			break;

		case R.id.orderPayBtn:
			MobclickAgent.onEvent(this, "NEIGHBH_LIST_chooseDate_submitOrder");
			delayedClickable();
			// The network guard is taken only once checkInfo passes, and is reset in both submit
			// callbacks.
			if (isNetworkClickable && checkInfo()) {// 点击按钮网络访问
				// postInfo runs checkInfo again before sending. Both submit callbacks call
				// networkClickable to release the guard.
				networkNotClickable();
				postInfo();// 用车提交
			}
			break;
		case R.id.car_select_lay:
			// With one address or none, tapping does nothing. Otherwise the picker opens under
			// request 220 with the full list.
			if (car_addlist.size() > 1) {
				Intent intent_jiaoche = new Intent(
						com.dalribex.order.RentA.this,
						Jiaoche_loc.class);
				intent_jiaoche.putExtra("selectId", car_selectId);
				intent_jiaoche.putExtra("carItemId", carId);
				if (caraddSelect != null) {
					intent_jiaoche.putExtra("caraddSelect", caraddSelect);
				}
				intent_jiaoche.putExtra("car_addlist",
						(Serializable) car_addlist);
				startActivityForResult(intent_jiaoche, 220);
				overridePendingTransition(R.anim.c_right_to_left_in,
						R.anim.c_right_to_left_out);
			}
			break;
		// Passes the current oilType so the calculation screen can preselect it; the result comes
		// back under request 1003.
		case R.id.ordercalculateoil:
			Intent oilIntent = new Intent(
					com.dalribex.order.RentA.this,
					OilCalculateA.class);
			oilIntent.putExtra("tradeId", tradeId);
			oilIntent.putExtra("type", oilType);
			startActivityForResult(oilIntent, 1003);
			break;
		case R.id.orderInsureCostInfo:
			// Row 2 of the server remarks holds the insurance fee explanation.
			showPrompt(promptArr[2][0], promptArr[2][1]);

			break;
		case R.id.orderPayCoupons_layout:
			Intent intent_c = new Intent(getBaseContext(),
					CouponsA.class);
			// The current coupon is handed over so the picker can mark it; the choice returns
			// under request 110.
			intent_c.putExtra("CouponsA", coupons);
			intent_c.putExtra("orderId", tradeId);
			startActivityForResult(intent_c, 110);
			overridePendingTransition(R.anim.c_right_to_left_in,
					R.anim.c_right_to_left_out);
			break;
		case R.id.img_delete:
			// Clearing the coupon makes postInfo send an empty "couponId".
			coupons = null;
			orderPayCoupons_txt.setText("");
			img_delete.setVisibility(View.GONE);
			break;
		case R.id.orderYaJinInfo:
			showPrompt(promptArr[3][0], promptArr[3][1]);

			break;
		case R.id.orderPayInfo:

			showPrompt(promptArr[4][0], promptArr[4][1]);
			break;
		case R.id.orderRentInfo:

			showPrompt(promptArr[0][0], promptArr[0][1]);
			break;
		case R.id.orderInsureInfo:

			showPrompt(promptArr[1][0], promptArr[1][1]);
			break;
		// The insurance screen gets the flow flag, order id, current choice and agreement URL; its
		// result returns under request 2001.
		case R.id.orderInsureSel:
			Intent intent = new Intent(context, RentInsureA.class);
			intent.putExtra("flag", flag);
			intent.putExtra("tradeId", tradeId);
			intent.putExtra("insureCheck", insureCheck);
			intent.putExtra("insureIndex", index);
			intent.putExtra("agreementUrl", agreementUrl);
			startActivityForResult(intent, 2001);
			break;
		default:
			break;
		}
	}

	// 获取价格信息
	public void getPriceInfo() {
		// Runs only when both dates hold more than one character, so an empty end date skips
		// re-pricing.
		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			try {
				if (dialogload.isShowing()) {
					dialogload.show();
				}
				// Overwrites begin, end and tradeId in the shared parameters, so a later submit
				// sends these same values.
				requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
				requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
				requestParams.put("tradeId", tradeId.toString());

				ParamsUtil.Sysout("requestParams:Trade3/GetRentCarInfo?" + ParamsUtil.getSignParams("post", requestParams));
				dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Trade3/GetRentCarInfo?",
						ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								dialogload.dismiss();
								// When the response shows the session was taken over by another
								// login, nothing on screen is updated.
								boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, RentA.this);
								try {
									if (!isLoginByOther) {
										JSONObject response = new JSONObject(content);
										ParamsUtil.Sysout("jsonObj:" + response);
										// A positive status means the server priced the new dates;
										// the price, fee, deposit and payable views are then
										// refreshed.
										if (response.getInt("status") > 0) {
											useTime.setText(response.getString("rent_time"));
											rentCost.setText(response.getString("price"));
											rentCostTotal.setText(response.getString("total_fee"));
											insureCost.setText(response.getString("protection_item_free"));
											yaJin.setText(response.getString("pay_amount"));
											payCost.setText(response.getString("can_pay_amount"));
											yaJinInfo.setText(response.getString("rent_title_short"));
											insureSel.setText(response.getString("protection_item_desc"));
											// New remarks overwrite promptArr from row 0, so the
											// info buttons show this response's texts.
											JSONArray array = response.getJSONArray("remarks");
											if (array.length() > 0) {
												for (int i = 0; i < array.length(); i++) {
													promptArr[i][0] = array.getJSONObject(i).getString("title");
													promptArr[i][1] = array.getJSONObject(i).getString("desc");
												}
											}

											// The value 1 marks a long-term rental. It shows the
											// explanatory text and routes the submit to the
											// long-term endpoint.
											if (1 == response.getInt("is_long_trade")) {
												from_cz = true;
												rent_chang_info.setVisibility(View.VISIBLE);
												rent_chang_info.setText(response.getString("long_trade_desc"));
											} else {
												from_cz = false;
												rent_chang_info.setVisibility(View.GONE);

											}
										} else {
											// On a rejected price, the end date and the amount
											// views are cleared. checkInfo then refuses to submit
											// until a new end date is picked.
											ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
											rent_chang_info.setVisibility(View.GONE);
											yaJinInfo.setText("租车押金");

											endDateStr = "";
											endTime.setText("");
											useTime.setText("");
											rentCost.setText("");
											rentCostTotal.setText("");
											yaJin.setText("");
											payCost.setText("");
										}
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								dialogload.dismiss();
								ToastUtil.showBottomtoast(RentA.this, "宝亲!您的网络不给力哦");
							}
						}));

			} catch (Exception e) {
				dialogload.dismiss();
			}
		}
	}

	/**
	 * 普通流程传入tradeId
	 */
	public void initInfo() {

		try {
			dialogload.show();
			// GET request using the shared parameters built in initView. The dialog keeps the
			// request so it can be tied to the dialog.
			dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade3/CheckAvaiLable?",
					ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, RentA.this);

							if (!isLoginByOther) {
								try {
									JSONObject response = new JSONObject(content);
									ParamsUtil.Sysout("jsonObj:" + response);
									if (response.getInt("status") > 0) {
										JSONObject trade = new JSONObject(response.getString("trade"));
										// Server dates are used only when no "startDate" extra was
										// given; the end date is taken along with the start.
										if (strDateStr == null) {
											strDateStr = trade.getString("start_date").trim();
											endDateStr = trade.getString("end_date").trim();
										}
										if (strDateStr.length() > 1) {
											strTime.setText(strDateStr);
										}
										if (endDateStr.length() > 1) {
											endTime.setText(endDateStr);
										}
										// The server's order id replaces any intent value and is
										// sent by every later request.
										tradeId = trade.getString("trade_id");// 订单Id
										carItemId = trade.getString("car_item_id");// 车Id
										carName.setText(trade.getString("brand") + " " + trade.getString("year_style"));// 汽车名称
										carNumber.setText(trade.getString("plate_no"));// 牌号
										smallestDays.setText(trade.getString("smallest_days"));// smallest_days
										car_addlist = JSON.parseArray(trade.getJSONArray("address").toString(), Car_Address.class);
										if (car_addlist != null) {
											// The first address with type "1" becomes the default.
											// It is submitted right away so the total reflects it.
											// For example, with types ["2","1"], the second
											// address is used.
											for (int i = 0; i < car_addlist.size(); i++) {
												Car_Address car = car_addlist.get(i);
												if (car.getType().equals("1")) {
													jiaoche_text = car.getAddress();
													car_selectId = car.getId();
													tosubmitAddress(car);
													break;
												}
											}
											// More than one address shows the tappable label;
											// otherwise a fixed label shows either the default
											// address or the placeholder text.
											if (car_addlist.size() > 1) {
												car_select.setVisibility(View.VISIBLE);
												car_select_only.setVisibility(View.GONE);
												car_select.setText(jiaoche_text);

											} else {
												car_select_only.setVisibility(View.VISIBLE);
												car_select_only.setText(jiaoche_text);
												car_select.setVisibility(View.GONE);
											}

										}

										rentCostTotalRemarks.setText(trade.getString("free_oil"));
										useTime.setText(trade.getString("rent_time"));// 时长
										rentCost.setText(trade.getString("price"));// 租金
										rentCostTotal.setText(trade.getString("total_fee"));// 总计
										insureCost.setText(trade.getString("protection_fee"));// 保险服务费
										yaJin.setText(trade.getString("pay_amout"));// 押金
										payCost.setText(trade.getString("can_pay_amout"));// 应付
										insureSel.setText(trade.getString("protection_item_desc"));// 保险套餐
										agreementUrl = trade.getString("policy");
										// Only the presence of "coupon_count" is checked, but the
										// text is read from "coupon_count_str".
										if (trade.has("coupon_count")) {
											str_orderPayCoupons = trade.getString("coupon_count_str").toString();// 优惠券
										}
										// A picture value of 10 characters or fewer is treated as
										// missing, and the placeholder stays.
										if (StringUtil.strLength(trade.getString("picture")) > 10) {
											mAbImageDownloader.setWidth(120);
											mAbImageDownloader.setHeight(80);
											mAbImageDownloader.setType(1);
											mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
											mAbImageDownloader.display(carPic, trade.getString("picture"));
										}

										JSONArray array = response.getJSONArray("remarks");
										if (array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												promptArr[i][0] = array.getJSONObject(i).getString("title");
												promptArr[i][1] = array.getJSONObject(i).getString("desc");
											}
										}
										tv_orderPayCoupons.setText(str_orderPayCoupons);
										// Loading continues into getCoupons, whose callbacks
										// dismiss the dialog. The failed-status branch below
										// dismisses it directly instead.
										getCoupons();
									} else {
										dialogload.dismiss();
										ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
									}

								} catch (Exception e) {
								}
							} else {
								try {
									JSONObject response = new JSONObject(content);
									ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
								} catch (Exception e) {
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Even when the availability check fails, the coupon lookup still
							// runs, and that lookup closes the dialog.
							getCoupons();
						}
					}));
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

	}

	protected void getCoupons() {
		// Uses a fresh, empty parameter set rather than the shared requestParams, so
		// order-specific keys are not sent.
		RequestParams requestParams = new RequestParams();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade1/GetMaxCoupon?",
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Only a status of exactly 1 counts as success here. Other screens
							// accept any positive status.
							if (jsonObject.getInt("status") == 1) {
								// A missing or unparsable "coupon_info" leaves coupons null, which
								// blanks the text and hides the delete icon.
								coupons = JSON.parseObject(jsonObject.getString("coupon_info"), Coupons.class);
								if (coupons != null) {
									orderPayCoupons_txt.setText(coupons.getDesc());
									img_delete.setVisibility(View.VISIBLE);
								} else {
									orderPayCoupons_txt.setText("");
									img_delete.setVisibility(View.GONE);
								}
							} else {
								orderPayCoupons_txt.setText("");
								img_delete.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}
				});

	}

	/**
	 * 传入isSaveOrder tradeId
	 */
	public void initInfoQuickly() {

		try {
			dialogload.show();
			String UrlAll = Constants.INTER;
			// isSaveOrder from the intent picks which of the two order detail endpoints is called.
			if (isSaveOrder) {
				UrlAll = UrlAll + "ScheduleRefuseCar/OrderDetail?";
			} else {
				UrlAll = UrlAll + "ScheduleCar/OrderDetail?";
			}
			dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this, UrlAll, ParamsUtil.getSignParams("get", requestParams),
					new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, RentA.this);

							if (!isLoginByOther) {
								try {
									JSONObject response = new JSONObject(content);
									if (response.getInt("status") > 0) {
										String send_car_price = "";
										// Defaults to an empty string and is never null
										// afterwards. The price is read after removing the "元"
										// suffix, and the fraction is dropped. For example,
										// "15.5元" becomes 15 and shows the fee row, while "0元"
										// becomes 0 and hides it.
										if (response.has("send_car_price")) {
											send_car_price = response.getString("send_car_price");
										}
										if (send_car_price != null) {
											int pric = Double.valueOf(SystemUtils.parseDouble(send_car_price.replace("元", ""))).intValue();
											if (pric == 0) {
												car_loc_lay.setVisibility(View.GONE);
											} else {
												car_loc_lay.setVisibility(View.VISIBLE);
											}
											car_price_loc.setText(send_car_price);
										}
										// In this path the dates always come from the server and
										// fill both the editable and static date views.
										strDateStr = response.getString("start_date").trim();
										endDateStr = response.getString("end_date").trim();
										if (strDateStr.length() > 1) {
											strTime.setText(strDateStr);
											strTimes.setText(strDateStr);
										}
										if (endDateStr.length() > 1) {
											endTime.setText(endDateStr);
											endTimes.setText(endDateStr);

										}
										tradeId = response.getString("trade_id");// 订单Id
										carItemId = response.getString("car_item_id");// 车Id
										carName.setText(response.getString("brand") + " " + response.getString("year_style"));// 汽车名称
										carNumber.setText(response.getString("plate_no"));// 牌号
										smallestDays.setText(response.getString("smallest_days"));// smallest_days
										car_addlist = JSON.parseArray(response.getJSONArray("address").toString(), Car_Address.class);
										Car_Address car = null;
										// The loop takes only the first address and stops. An
										// empty list leaves the placeholder label and the previous
										// car_selectId.
										for (int i = 0; i < car_addlist.size(); i++) {
											car = car_addlist.get(i);
											jiaoche_text = car.getAddress();
											car_selectId = car.getId();
											break;
										}
										// The address is always shown as fixed text in this flow,
										// matching the disabled address box.
										car_select.setVisibility(View.GONE);
										car_select_only.setVisibility(View.VISIBLE);
										car_select_only.setText(jiaoche_text);

										rentCostTotalRemarks.setText(response.getString("free_oil"));
										useTime.setText(response.getString("rent_time"));// 时长
										rentCost.setText(response.getString("price"));// 租金
										rentCostTotal.setText(response.getString("total_fee"));// 总计
										insureCost.setText(response.getString("protection_fee"));// 保险服务费
										yaJin.setText(response.getString("pay_amount"));// 押金
										payCost.setText(response.getString("can_pay_amount"));// 应付
										insureSel.setText(response.getString("protection_item_desc"));// 保险描述
										// The pay button label comes from the server in this flow.
										payBtn.setText(response.getString("rent_title"));

										// The discount row appears only when "discount_desc" is
										// non-empty; optString yields an empty string when the key
										// is absent.
										if (!TextUtils.isEmpty(response.optString("discount_desc"))) {
											youhui_activity_layout.setVisibility(View.VISIBLE);
											youhui_activity_help.setText(response.optString("discount_desc"));
											youhui_activity_price.setText(response.optString("discount_money"));
										} else {
											youhui_activity_layout.setVisibility(View.GONE);
										}

										agreementUrl = response.getString("policy");

										if (response.has("coupon_count")) {
											str_orderPayCoupons = response.getString("coupon_count_str").toString();// 优惠券
										}

										if (StringUtil.strLength(response.getString("picture")) > 10) {
											mAbImageDownloader.setWidth(120);
											mAbImageDownloader.setHeight(80);
											mAbImageDownloader.setType(1);
											mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
											mAbImageDownloader.display(carPic, response.getString("picture"));
										}

										JSONArray array = response.getJSONArray("remarks");
										if (array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												promptArr[i][0] = array.getJSONObject(i).getString("title");
												promptArr[i][1] = array.getJSONObject(i).getString("desc");
											}
										}
										tv_orderPayCoupons.setText(str_orderPayCoupons);

										getCoupons();
									} else {
										dialogload.dismiss();
										// A non-positive status shows the expiry dialog.
										// Confirming it clears the stored schedule keys, then
										// closes this screen and the timing screen.
										MyTools.showDanji_dialogue(RentA.this, "您超过30分钟未选择车辆，订车信息自动失效，注意下次发现有合适的车辆时，动作快一点哦",
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														BJApplication.getPerferenceUtil().removePerKey("schedule_status");
														BJApplication.getPerferenceUtil().removePerKey("request_id");
														ActivityManager.finishCurrent();
														ActivityManager.finishByActivityName(Qiangdan_timedesA_New.class.getName());
													}
												}, "知道了");

									}

								} catch (Exception e) {
								}
							} else {
								try {
									JSONObject response = new JSONObject(content);
									ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
								} catch (Exception e) {
								}
								// In the taken-over-session branch, the dialog is closed here
								// because getCoupons is not reached.
								dialogload.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							dialogload.dismiss();
							getCoupons();
						}
					}));
		} catch (Exception e) {
		}

	}

	/**
	 * Posts the chosen delivery address and updates the total from the reply. The tradeId and
	 * addressId it stores stay in the shared parameters for the final submit.
	 */
	public void tosubmitAddress(Car_Address car) {

		requestParams.put("tradeId", tradeId.toString());
		requestParams.put("addressId", car_selectId);

		// The address argument is used only for the custom id "-200", which needs the text, fee
		// and coordinates. Any other address is identified by its id alone.
		if (car_selectId.equals("-200")) {
			try {
				requestParams.put("address", URLEncoder.encode(car.getAddress(), "utf-8"));
				requestParams.put("send_car_price", car.getPrice());
				requestParams.put("lngX", car.getLngX());// 经度
				requestParams.put("latY", car.getLatY());// 纬度
			} catch (Exception e) {
			}
		}

		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Trade3/SubmitAddress?",
				ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {

						boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, RentA.this);

						if (!isLoginByOther) {

							try {
								JSONObject response = new JSONObject(content);
								if (response.getInt("status") > 0) {
									// Only the total is refreshed; the fee row visibility is
									// handled by the caller.
									rentCostTotal.setText(response.getString("total_fee"));// 总计
								}
							} catch (Exception e) {
							}
						} else {
							try {
								JSONObject response = new JSONObject(content);
								ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}

	/**
	 * Checks run in this order and stop at the first failure, each with its own toast: start date,
	 * end date, time window, oil method, insurance. Only the final success sets the result to
	 * true.
	 */
	public boolean checkInfo() {
		boolean ischeck = false;
		if (StringUtil.isEmpty(strDateStr)) {
			ToastUtil.showBottomtoast(RentA.this, "取车时间不能为空");
		} else if (StringUtil.isEmpty(endDateStr)) {
			ToastUtil.showBottomtoast(RentA.this, "还车时间不能为空");
		} else {
			String nowDatestr = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm");
			Date currentDate = DateUtil.getDateByFormat(nowDatestr, "yyyy-MM-dd HH:mm");
			Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
			// The start may lie up to two hours in the past. For example, at 10:00 a start of
			// 08:30 passes, while 07:59 shows the start-time error.
			if (sDate.getTime() > currentDate.getTime() - 1000 * 3600 * 2) {
				// Equal start and end times are rejected; the end must be strictly later.
				if (eDate.getTime() <= sDate.getTime()) {// 结束时间无法比开始时间小
					ToastUtil.showBottomtoast(RentA.this, "结束时间要大于开始时间");
				} else {
					try {
						// The validated dates are written back so the submit carries exactly the
						// checked values.
						requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
						requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
					} catch (Exception e) {
					}
					if (StringUtil.isEmpty(oilType)) {
						ToastUtil.showBottomtoast(RentA.this, "请选择一个油位计算方式!");

					} else {
						// Flag 0 demands an insurance pick made on this screen. Other flows also
						// accept the "check" flag from the intent.
						if (flag == 0) {
							if (!insureCheck) {
								ToastUtil.showBottomtoast(RentA.this, "请选择一个保险套餐!");
							} else {
								ischeck = true;
							}
						} else {
							if (check || insureCheck) {
								ischeck = true;
							} else {
								ToastUtil.showBottomtoast(RentA.this, "请选择一个保险套餐!");
							}
						}
					}
				}
			} else {
				ToastUtil.showBottomtoast(RentA.this, "开始时间要大于当前时间"); // 时间错误
			}
		}
		return ischeck;
	}

	public void postInfo() {
		if (checkInfo()) {
			dialogload.show();
			try {
				// The coupon goes as its encrypted id; without a coupon an empty "couponId" is
				// sent.
				if (coupons != null) {
					requestParams.put("couponId", coupons.getId_encrypt());
				} else {
					requestParams.put("couponId", "");
				}
				requestParams.put("addressId", car_selectId);

				String url = "";
				// Long-term orders and flag 1 use the Trade3 endpoint. Only a normal-flow,
				// non-long-term order uses Trade4.
				if (!from_cz) {
					if (flag == 1) {
						url = "Trade3/Submit?";
					} else {
						url = "Trade4/Submit?";
					}
				} else {
					url = "Trade3/Submit?";
				}
				dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + url,
						ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// Releases the submit guard first, whatever the response holds.
								networkClickable();
								boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, RentA.this);

								if (!isLoginByOther) {

									try {
										JSONObject response = new JSONObject(content);
										// The server message is shown for both success and failure
										// statuses.
										ToastUtil.showBottomtoast(RentA.this, response.getString("info"));
										if (response.getInt("status") > 0) {
											orderId = response.getString("order_id");
											rentId = response.getString("rent_id");
											car_ItemId = response.getString("car_item_id");
											oderNum = response.getString("order");

											Intent intent;
											// Every branch opens the same detail screen; the flows
											// differ only in the extras added below.
											if (!from_cz) {
												if (flag == 1) {
													intent = new Intent(context, OrderDetailActivity.class);
												} else {
													intent = new Intent(context, OrderDetailActivity.class);
												}
											} else {
												intent = new Intent(context, OrderDetailActivity.class);
											}
											intent.putExtra("from", 0);// 订车
											intent.putExtra("orderId", orderId);
											if (flag == 1) {
												// Flag 1 also stores the order id in preferences and
												// marks the detail screen with "from_kj".
												BJApplication.getPerferenceUtil().putPerString("ORDERID", orderId);
												intent.putExtra("from_kj", true);
											}
											intent.putExtra("rent_id", rentId);
											intent.putExtra("order_num", oderNum);
											intent.putExtra("car_item_id", car_ItemId);
											if (!from_cz) {
												intent.putExtra("from_dz", true);
											} else {
												intent.putExtra("from_cz", true);
											}
											startActivity(intent);
											dialogload.dismiss();
											// After the detail screen starts, this screen and the
											// car detail screen are closed so Back does not return
											// to the form.
											ActivityManager.finishCurrent();
											ActivityManager.finishByActivityName(DetailA.class.getName());
										} else {
											dialogload.dismiss();
										}
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								networkClickable();
								dialogload.dismiss();
								ToastUtil.showBottomtoast(RentA.this, "宝亲!您的网络不给力哦");
							}
						}));
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Cancelled or failed sub-screens change nothing.
		if (resultCode == RESULT_OK) {// 结果码
			switch (requestCode) {
			case 1001:// 开始时间
				// A new start that is not before the current end clears the end and asks for a new
				// one. For example, start 12:00 with end 10:00 clears the end. Otherwise the order
				// is re-priced.
				strDateStr = mIntent.getStringExtra("selTime");
				strTime.setText(strDateStr);
				showLog("strDateStr:" + strDateStr + ",endDateStr" + endDateStr);
				if (strDateStr.length() > 1 && endDateStr.length() > 1) {
					Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
					Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
					if (sDate.getTime() >= eDate.getTime()) {
						ToastUtil.showBottomtoast(RentA.this, "请选择结束时间！");
						endDateStr = "";
						endTime.setText("");
					} else {
						getPriceInfo();
					}
				}
				break;
			case 1002:// 结束时间
				endDateStr = mIntent.getStringExtra("selTime");
				// Normalised to an empty string so later length checks do not fail on null.
				if (StringUtil.isEmpty(endDateStr)) {
					endDateStr = "";
				}
				endTime.setText(endDateStr);
				if (strDateStr.length() > 1 && endDateStr.length() > 1) {
					// Scrolls to the price section when the content is taller than the viewport.
					// For example, 1800 minus 1200 gives a scroll of 600.
					int srcollTo = contentBox.getMeasuredHeight() - scrollView.getHeight();
					if (srcollTo > 0) {
						scrollView.scrollTo(0, srcollTo);// 滚动到底部
					}
					getPriceInfo();
				}
				break;

			case 1003:
				oilDesc = mIntent.getStringExtra("desc");
				// A non-empty type is what lets checkInfo get past the oil step.
				oilType = mIntent.getStringExtra("type");
				oilCost.setText(oilDesc);
				break;
			case 2001:// 保险信息
				// The insurance screen supplies recalculated totals, which replace the displayed
				// amounts.
				insureCheck = mIntent.getBooleanExtra("insureCheck", false);
				index = mIntent.getIntExtra("insureIndex", 0);
				insureSel.setText(mIntent.getStringExtra("insureName"));
				insureCost.setText(mIntent.getStringExtra("insureCost"));
				rentCostTotal.setText(mIntent.getStringExtra("rentCostTotal"));
				yaJin.setText(mIntent.getStringExtra("yaJin"));
				payCost.setText(mIntent.getStringExtra("payCost"));
				break;
			case 2583:

				// Reloads the order through the normal flow's availability check.
				initInfo();
				break;
			case 220:
				// Delivery type "2" and custom type "-200" show the fee row only when the fee,
				// with "元" removed and the fraction dropped, is not 0. For example, "0.5元" hides
				// it. Any other type is a pickup point with no fee row.
				Car_Address car = (Car_Address) mIntent.getSerializableExtra("Car_Address");
				car_selectId = car.getId();
				String price = car.getPrice();
				Double tx_price = SystemUtils.parseDouble(price.replace("元", ""));

				if (car.getType().equals("2")) {// 送服务费
					if (tx_price.intValue() == 0) {
						car_loc_lay.setVisibility(View.GONE);
					} else {
						car_loc_lay.setVisibility(View.VISIBLE);
					}
					car_select.setText(car.getAddress());
					car_price_loc.setText(price);
				} else if (car.getType().equals("-200")) {// 自定义
					if (tx_price.intValue() == 0) {
						car_loc_lay.setVisibility(View.GONE);
					} else {
						car_loc_lay.setVisibility(View.VISIBLE);
					}
					car_select.setText(car.getAddress());
					car_price_loc.setText(price);
				} else {// 取车点
					car_loc_lay.setVisibility(View.GONE);
					car_select.setText(car.getAddress());
				}
				caraddSelect = car;
				// The choice is posted right away so the total reflects the new address.
				tosubmitAddress(car);
				break;
			case 110:
				// A null result clears the coupon text and hides the delete icon.
				coupons = (Coupons) mIntent.getSerializableExtra("coupons");
				if (coupons != null) {
					orderPayCoupons_txt.setText(coupons.getDesc());
					img_delete.setVisibility(View.VISIBLE);
				} else {
					orderPayCoupons_txt.setText("");
					img_delete.setVisibility(View.GONE);
				}
				break;

			}
		}
	}
}
