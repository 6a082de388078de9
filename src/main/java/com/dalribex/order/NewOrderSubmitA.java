/*
 * Runs the order-submission screen for one rental trade, keyed by the tradeId passed in the
 * launching intent. doConnect loads the order summary and then bindData fills the car, time, fee,
 * insurance, delivery-address and coupon views, while getJiaocheLoacation separately fetches the
 * delivery-address choices. Each later change goes to the server, and the server's returned "fee"
 * replaces totalPrice and the shown total. Changes come from the address picker (request 100), the
 * oil-cost screen (101), the coupon screen (102) or the insurance list callbacks. Submitting
 * validates the address, oil type and total, posts the order, requests UnionPay prepay data for
 * the earnest amount and launches the payment plugin. The plugin's result arrives in
 * onActivityResult's default branch, which reports it to the server and leaves the screen.
 */
package com.dalribex.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe:订单提交页面
 */
public class NewOrderSubmitA extends AbstractBaseActivity implements
		View.OnClickListener, InsureUpdateD.OnSelectorClickListener,InsureUpdateD.OnPromptViewClickListener {

	/**
	 * 控件
	 */
	private TextView orderCarNumber_tv, orderCarName_tv;
	private TextView orderCarOwner_tv;
	/** 取车时间，还车时间，用车时长 */
	private TextView tv_order_qucheDate_desc, tv_order_huancheDate_desc,
			tv_order_yongcheDate_desc;

	/** 交车地址 */
	private RelativeLayout rl_order_jiaocheLocation;
	private TextView tv_order_jiaocheLocation_desc;

	/** 车辆租金 */
	private TextView tv_order_carRent, tv_order_carRent_desc;
	private ImageView iv_order_carRent_help;

	/** 油费计算 */
	private RelativeLayout rl_order_oilCost;
	private TextView tv_order_oilCost, tv_order_oilCost_desc;

	/** 基础保险 */
	private RelativeLayout rl_order_baseInsure;
	private TextView tv_order_baseInsure, tv_order_baseInsure_desc;
	private ImageView iv_order_baseInsure_help;

	private MyListView listview_order_insureUpdate;
	private LinearLayout ll_order_insureUpdate;
    private RelativeLayout subInsurance_rl;
	/** 附加保险 */
	private TextView subInsuranceTitle_tv,subInsuranceDescTop_tv,subInsuranceDescBottom_tv,subInsurancePrice_tv;
	
	/** 送车费用 */
	private LinearLayout ll_order_songche;
	private TextView tv_order_songche, tv_order_songche_desc;

	/** 活动减免费用 */
	private LinearLayout ll_order_huodongjianmian;
	private TextView tv_order_huodongjianmian, tv_order_huodongjianmian_desc;

	/** 优惠券 */
	private LinearLayout ll_order_coupon;
	private TextView tv_order_coupon, tv_order_coupon_desc,
			tv_order_coupon_choose;

	/** 合计 */
	private TextView tv_order_totalFee, tv_order_totalFee_desc,
			tv_order_totalFee_price;

	/** 租车押金 */
	private TextView tv_order_zucheyajin, tv_order_zucheyajin_desc,
			tv_order_zucheyajin_price;
	private ImageView iv_order_zucheyajin_help;

	/** 租车定金 */
	private TextView tv_order_zuchedingjin, tv_order_zuchedingjin_use,
			tv_order_zuchedingjin_price;
	private TextView tv_order_zuchedingjin_info;
	private ImageView iv_order_zuchedingjin_help;

	private Button btn_orderPayBtn;

	/**
	 * 数据
	 */

	private ActivityDialog dialogload;
	/**
	 * tradeId keys every request made here. car_selectId holds the id of the current delivery
	 * choice and starts empty; postJiaocheLocation treats "-200" as a newly added custom address.
	 * unapptn and unapppayId are filled by jumpPayPage, and unapppayId is sent back in the payment
	 * notification.
	 */
	private String carId, tradeId,car_selectId = "",unapptn,unapppayId;
	private String oilDesc;
	/**
	 * Delivery fee, taken from the order data or from the picked address; a value of zero or less
	 * keeps the fee row hidden.
	 */
	private double songchePrice = 0.00;
	/**
	 * Overwritten by every server reply that carries "fee"; checkInfo refuses to submit while it
	 * is exactly 0.
	 */
	private double totalPrice = 0.00;
	/**
	 * typeId is the insurance type posted to the Protection endpoint. typeRequiredId is the
	 * must-select type, used as the fallback when every optional item is deselected.
	 * defaultSelectedInsuranceId is handed to the InsureUpdateD adapter.
	 */
	private int typeId, typeRequiredId,defaultSelectedInsuranceId; // 选中的保险ID
	/**
	 * The three prompts are shown by the help icons. oilType must be non-empty before submitting.
	 * dingjinPrice is sent as the payment amount in jumpPayPage.
	 */
	private String rentPrompt, dingjinPrompt, depositPrompt, oilType,dingjinPrice; // 提示信息,油费type
	// 交车数据
	private Car_Address car_Address; // 选中的交车地址
	/**
	 * Replaced by the parsed "protection" array. When there are more than two items, the
	 * must-select one is removed and the rest reversed before it reaches the adapter.
	 */
	private List<InsureM> insuranceList = new ArrayList<InsureM>();
	/**
	 * Stays null until the Address request succeeds; the delivery-address row only gets its click
	 * listener at that point.
	 */
	private List<Car_Address> car_addlist; // 交车数据
	private InsureUpdateD insureUpdateD;
	// 优惠券
	private Coupons coupons;
	// 从车主界面和订单列表跳转过来的
	private boolean from_cz = false, from_dz = false;

	@Override
	public int bindLayout() {
		return R.layout.activity_new_order_submit;
	}

	/**
	 * Binds every view and sets the click listeners, except the delivery row, which is wired later
	 * by getJiaocheLoacation. Then reads the trade and car ids and the two origin flags from the
	 * intent. dialogload is created here and must exist before doConnect shows it.
	 */
	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("提交订单");
		orderCarNumber_tv = (TextView) view
				.findViewById(R.id.orderCarNumber);
		orderCarName_tv = (TextView) view.findViewById(R.id.orderCarName);
		orderCarOwner_tv = (TextView) view.findViewById(R.id.order_CarOwner);
		tv_order_qucheDate_desc = (TextView) view
				.findViewById(R.id.tv_order_qucheDate_desc);
		tv_order_huancheDate_desc = (TextView) view
				.findViewById(R.id.tv_order_huancheDa_desc);
		tv_order_yongcheDate_desc = (TextView) view
				.findViewById(R.id.tv_order_yongcheDate_desc);
		rl_order_jiaocheLocation = (RelativeLayout) view
				.findViewById(R.id.rl_order_jiaocheLocation);
		tv_order_jiaocheLocation_desc = (TextView) view
				.findViewById(R.id.tv_order_jiaocheLocation_desc);
		tv_order_carRent = (TextView) view.findViewById(R.id.tv_order_carRent);
		iv_order_carRent_help = (ImageView) view
				.findViewById(R.id.iv_order_carRent_help);
		tv_order_carRent_desc = (TextView) view
				.findViewById(R.id.tv_order_carRent_desc);
		rl_order_oilCost = (RelativeLayout) view
				.findViewById(R.id.rl_order_oilCost);
		tv_order_oilCost = (TextView) view.findViewById(R.id.tv_order_oilCost);
		tv_order_oilCost_desc = (TextView) view
				.findViewById(R.id.tv_order_oilCost_desc);
		rl_order_baseInsure = (RelativeLayout) view
				.findViewById(R.id.rl_order_baseInsure);
		tv_order_baseInsure = (TextView) view
				.findViewById(R.id.tv_order_baseInsure);
		iv_order_baseInsure_help = (ImageView) view
				.findViewById(R.id.iv_order_baseInsure_help);
		tv_order_baseInsure_desc = (TextView) view
				.findViewById(R.id.tv_order_baseInsure_desc);
		listview_order_insureUpdate = (MyListView) view
				.findViewById(R.id.listview_order_insureUpdate);
		ll_order_insureUpdate = (LinearLayout) view
				.findViewById(R.id.ll_order_insureUpdate);
		// 保险附加
		subInsurance_rl = (RelativeLayout) view.findViewById(R.id.rl_order_insureBao);
		subInsuranceTitle_tv = (TextView) view
				.findViewById(R.id.text_insurance_sub_order_submit_tv);
		subInsuranceDescTop_tv = (TextView) view
				.findViewById(R.id.tv_order_insureBao_desc);
		subInsuranceDescBottom_tv = (TextView) view.findViewById(R.id.desc_insurance_sub2_order_submit_tv);
		subInsurancePrice_tv = (TextView) view
				.findViewById(R.id.tv_order_insureBao_price);
		
		ll_order_songche = (LinearLayout) view
				.findViewById(R.id.ll_order_songche);
		tv_order_songche = (TextView) view.findViewById(R.id.tv_order_songche);
		tv_order_songche_desc = (TextView) view
				.findViewById(R.id.tv_order_songche_desc);
		ll_order_huodongjianmian = (LinearLayout) view
				.findViewById(R.id.ll_order_huodongjianmian);
		tv_order_huodongjianmian = (TextView) view
				.findViewById(R.id.tv_order_huodongjianmian);
		tv_order_huodongjianmian_desc = (TextView) view
				.findViewById(R.id.tv_order_huodongjianmian_desc);
		ll_order_coupon = (LinearLayout) view.findViewById(R.id.ll_order_coupon);
		tv_order_coupon = (TextView) view.findViewById(R.id.tv_order_coupon);
		tv_order_coupon_desc = (TextView) view
				.findViewById(R.id.tv_order_coupon_desc);
		tv_order_coupon_choose = (TextView) view
				.findViewById(R.id.tv_order_coupon_choose);
		tv_order_totalFee = (TextView) view.findViewById(R.id.tv_order_totalFee);
		tv_order_totalFee_desc = (TextView) view
				.findViewById(R.id.tv_order_totalFee_desc);
		tv_order_totalFee_price = (TextView) view
				.findViewById(R.id.tv_order_totalFee_price);
		tv_order_zucheyajin = (TextView) view
				.findViewById(R.id.tv_order_zucheyajin);
		tv_order_zucheyajin_desc = (TextView) view
				.findViewById(R.id.tv_order_zucheyajin_desc);
		iv_order_zucheyajin_help = (ImageView) view
				.findViewById(R.id.iv_order_zucheyajin_help);
		tv_order_zucheyajin_price = (TextView) view
				.findViewById(R.id.tv_order_zucheyajin_price);
		tv_order_zuchedingjin = (TextView) view
				.findViewById(R.id.tv_order_zuchedingjin);
		tv_order_zuchedingjin_use = (TextView) view
				.findViewById(R.id.tv_order_zuchedingjin_use);
		iv_order_zuchedingjin_help = (ImageView) view
				.findViewById(R.id.iv_order_zuchedingjin_help);
		tv_order_zuchedingjin_price = (TextView) view
				.findViewById(R.id.tv_order_zuchedingjin_price);
		tv_order_zuchedingjin_info = (TextView) view
				.findViewById(R.id.tv_order_zuchedingjin_info);
		btn_orderPayBtn = (Button) view.findViewById(R.id.btn_orderPayBtn);

		iv_order_carRent_help.setOnClickListener(this);
		rl_order_oilCost.setOnClickListener(this);
		iv_order_baseInsure_help.setOnClickListener(this);
		btn_orderPayBtn.setOnClickListener(this);
		iv_order_zucheyajin_help.setOnClickListener(this);
		iv_order_zuchedingjin_help.setOnClickListener(this);
		ll_order_coupon.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing extra gives null, which is then sent as the tradeId parameter of every
		// request.
		tradeId = intent.getStringExtra("tradeId");
		carId = intent.getStringExtra("carId");
		from_cz = intent.getBooleanExtra("from_cz", false);
		from_dz = intent.getBooleanExtra("from_dz", false);
		dialogload = Loading.transparentLoadingDialog(NewOrderSubmitA.this);
	}

	@Override
	public void doBusiness(final Context mContext) {
		// Counts one analytics event per screen load before the data request.
		MobclickAgent.onEvent(this, "car_booking_detail_count");
		doConnect(mContext);
	}

	/**
	 * Signed GET of the order summary. It is also rerun from onActivityResult with request code
	 * 2583 to refresh the whole screen.
	 */
	@Override
	public void doConnect(Context mContext) {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "Trade1/ShowOrderBaseInfo?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						// The address list request starts on every successful reply, before the
						// login check, so it runs even when the reply leads to a login redirect.
						getJiaocheLoacation();
						if (!ParamsUtil.isLoginByOtherActivity(content, NewOrderSubmitA.this)) {
							// Binding is skipped when isLoginByOtherActivity returns true for the
							// reply.
							bindData(content);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}
				}));
	}

	/** 带本地提示 */
	public void ShowPromptDialog(String title, String content) {
		promptTitle.setText(title);
		promptContent.setText(content);
		if (basedialog == null)
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	/** 绑定数据 */
	private void bindData(String content) {
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(content);
			JSONObject head = object.optJSONObject("head");
			orderCarNumber_tv.setText("( " + head.optString("plate_no") + ") ");
			orderCarName_tv.setText((head.optString("car_title")));
			orderCarOwner_tv.setText(head.optString("car_owner_name"));

			// 底部数据
			JSONObject trade = object.optJSONObject("trade");
			// Kept as the raw string so jumpPayPage can send it unchanged as the payment amount.
			dingjinPrice = trade.optString("earnest_payable");
			// protection_item_id is read as a number. A missing or non-numeric value gives 0,
			// meaning no item is selected by default.
			defaultSelectedInsuranceId = trade.optInt("protection_item_id");
			tv_order_qucheDate_desc.setText(trade.optString("begin_time"));
			tv_order_huancheDate_desc.setText(trade.optString("end_time"));
			tv_order_yongcheDate_desc.setText(trade.optString("rent_time"));
			songchePrice = SystemUtils.parseDouble(trade.optString("send_car_fee"));
			// Example: send_car_fee "20" parses to 20.0 and shows "¥ 20", while "0" hides the
			// delivery-fee row.
			if (songchePrice > 0) {
				ll_order_songche.setVisibility(View.VISIBLE);
				tv_order_songche_desc.setText("¥ "
						+ trade.optString("send_car_fee"));
			} else {
				ll_order_songche.setVisibility(View.GONE);
			}
			tv_order_carRent_desc.setText("¥ "
					+ trade.optString("price"));
			tv_order_zucheyajin_price.setText("¥ "
					+ trade.optString("payable"));
			totalPrice = Double.valueOf(trade.optString("fee"));
			tv_order_zuchedingjin_price.setText("¥ "
					+ trade.optString("earnest_payable"));
			totalPrice = Double.valueOf(trade.optString("fee"));
			// The "#.00" pattern always gives two decimals, so a fee of 1234.5 shows as "¥
			// 1234.50".
			tv_order_totalFee_price.setText("¥ "
					+ new DecimalFormat("#.00").format(totalPrice));
			// This branch only hides the discount row; the row is never made visible here, so
			// showing it depends on its initial visibility.
			if (SystemUtils.parseDouble(trade.optString("activity_price")) > 0) {
				tv_order_huodongjianmian_desc.setText("¥ "
						+ trade.optString("activity_price"));
			} else {
				ll_order_huodongjianmian.setVisibility(View.GONE);
			}

			tv_order_oilCost_desc.setText(object.optJSONObject("oil")
					.optString("title"));
			tv_order_jiaocheLocation_desc.setText(object.optJSONObject(
					"address").optString("address"));

			// These remark texts are what the rent, earnest and deposit help icons show; an empty
			// text makes the icon do nothing.
			JSONObject remark = object.optJSONObject("remark");
			rentPrompt = remark.optString("price");
			dingjinPrompt = remark.optString("earnest_payable");
			depositPrompt = remark.optString("payable");

			tv_order_oilCost_desc.setText(object.optJSONObject("oil").optString(
					"title"));
			// The oil item's id becomes oilType, which the oil-cost screen receives and checkInfo
			// requires.
			oilType = object.optJSONObject("oil").optString("id");
			// 保险

			try {
				JSONArray protection_array = object
						.getJSONArray("protection");
				insuranceList = JSON.parseArray(
						NBSJSONArrayInstrumentation.toString(protection_array),
						InsureM.class);
			} catch (Exception e) {
				ll_order_insureUpdate.setVisibility(View.GONE);
				rl_order_baseInsure.setVisibility(View.GONE);

				subInsurance_rl.setVisibility(View.VISIBLE);
				subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);
				subInsuranceDescTop_tv.setVisibility(View.GONE);
				subInsurancePrice_tv.setText("¥ 0.00");

				JSONObject protection = object
						.getJSONObject("protection");
				InsureM	insureM = JSON.parseObject(
						NBSJSONObjectInstrumentation.toString(protection), InsureM.class);
				subInsuranceDescBottom_tv.setText(insureM.getDescription());
				subInsuranceTitle_tv.setText(insureM.getTitle());
				typeId = insureM.getType_id();
			}

			// The server's current delivery address becomes car_Address, and its address_id
			// becomes car_selectId, so the picker opens with that address preselected.
			JSONObject addres_array = object
					.getJSONObject("address");
			car_Address = JSON.parseObject(
					NBSJSONObjectInstrumentation.toString(addres_array), Car_Address.class);
			//得到默认的优惠券信息
			JSONObject coupon = object
					.getJSONObject("coupon");
			coupons = JSON.parseObject(
					NBSJSONObjectInstrumentation.toString(coupon), Coupons.class);

			// 替换带价格的默认优惠券信息
			coupons.setId_encrypt(trade.optString("coupon_id"));
			coupons.setMoney(trade.optString("coupon_fee"));

			car_selectId = car_Address.getAddress_id();
			// Only a non-zero coupon fee replaces the choose text, e.g. coupon_fee "10" shows "- ¥
			// 10".
			if(SystemUtils.parseDouble(trade.optString("coupon_fee"))!=0){
				tv_order_coupon_choose.setText("- ¥ " + trade.optString("coupon_fee"));
			}
			// The coupon row is shown only when is_show is exactly 1.
			if (coupons.getIs_show() != 1) {
				ll_order_coupon.setVisibility(View.GONE);
			} else {
				ll_order_coupon.setVisibility(View.VISIBLE);
			}
			tv_order_coupon_desc.setText("(" + coupons.getNum() + "张可用)");
			// 处理保险
			int insuranceNum = insuranceList.size();
			if (insuranceNum == 1) {
				ll_order_insureUpdate.setVisibility(View.GONE);
				rl_order_baseInsure.setVisibility(View.GONE);
				
				subInsurance_rl.setVisibility(View.VISIBLE);
				subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);
				subInsuranceDescTop_tv.setVisibility(View.GONE);
				subInsurancePrice_tv.setText("¥ 0.00");
				InsureM insure = insuranceList.get(0);
				subInsuranceDescBottom_tv.setText(insure.getDescription());
				subInsuranceTitle_tv.setText(insure.getTitle());
				typeId = insure.getType_id();
			} else if(insuranceNum == 2){
				ll_order_insureUpdate.setVisibility(View.GONE);
				subInsurance_rl.setVisibility(View.VISIBLE);
			    for(int i=0;i<insuranceList.size();i++){
			    	InsureM insure = insuranceList.get(i);
			    	if(i==0){
			    		//基础保险
					    tv_order_baseInsure.setText(insure.getTitle());
					    tv_order_baseInsure_desc.setText("¥ "+insure.getFee());
			    	}else{//附加保险
			    		typeId = insure.getType_id();
			    		subInsuranceTitle_tv.setText(insure.getTitle());
			    		subInsuranceDescTop_tv.setText("("+insure.getDescription()+")");
			    		subInsurancePrice_tv.setText("¥ "+insure.getFee());
			    	}
			    }
			}else if (insuranceNum>2) {
				ll_order_insureUpdate.setVisibility(View.VISIBLE);
				subInsurance_rl.setVisibility(View.GONE);
				//重组
				for(int i=0;i<insuranceList.size();i++){
					InsureM insure = insuranceList.get(i);
					if(insure.getIs_must_select() == 1){//必选保险
						tv_order_baseInsure.setText(insure.getTitle());// 保险的title
						tv_order_baseInsure_desc.setText("¥ " + insure.getFee());
						typeRequiredId = insure.getType_id();
						typeId = typeRequiredId;
						insuranceList.remove(insure);
						Collections.reverse(insuranceList);
						break;
					}
				}
				//非必选的附加保险
				insureUpdateD = new InsureUpdateD(this, insuranceList,defaultSelectedInsuranceId);
				insureUpdateD.setOnSelectorClickListener(this);
				insureUpdateD.setOnPromptClickListener(this);
				listview_order_insureUpdate.setAdapter(insureUpdateD);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 获取交车地点 */
	private void getJiaocheLoacation() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "Trade1/Address?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if (object.optInt("status") == 1) {
								car_addlist = JSON.parseArray(
										NBSJSONArrayInstrumentation.toString(
												object.optJSONArray("address")),
										Car_Address.class);
								rl_order_jiaocheLocation.setOnClickListener(NewOrderSubmitA.this);
							} else {
								ToastUtil.showBottomtoast(
										NewOrderSubmitA.this,
										object.optString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
	}

	/** 设置交车地址 */
	private void postJiaocheLocation(Double sendCarPrice) {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		// History addresses carry only address_id, while newly added ones carry id, so an empty id
		// selects the address_id instead.
		if (TextUtils.isEmpty(car_Address.getId())) {// 历史交车地点
			params.put("addressId", car_Address.getAddress_id());
		} else {// 最新添加的
			params.put("addressId", car_Address.getId());
		}

		try {
			// A custom address also sends its UTF-8 URL-encoded text, the fee passed in and its
			// coordinates, since the server has no stored record for it.
			if (car_selectId.equals("-200")) { // 添加了其他地址
				params.put("address", URLEncoder.encode(car_Address.getAddress(), "utf-8"));
				params.put("sendCarPrice", sendCarPrice.doubleValue());
				params.put("lngX", car_Address.getLngX());
				params.put("latY", car_Address.getLatY());
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "Trade1/Address?",
				ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// The loader is dismissed before parsing, so a parse error still clears
						// it.
						dialogload.dismiss();
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content, NewOrderSubmitA.this)) {
								if (object.optInt("status") == 1) {
									tv_order_songche_desc.setText("¥ "
											+ object.optString("send_car_fee"));
									totalPrice = Double.valueOf(object
											.optString("fee"));
									tv_order_totalFee_price.setText("¥ "
											+ new DecimalFormat("#.00")
													.format(totalPrice));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}
				}));
	}

	/** 选择优惠券 */
	private void postCouponsInfo() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		params.put("couponId", coupons.getId_encrypt());
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "Trade1/UseCoupon?",
				ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content,NewOrderSubmitA.this)) {
								if (jsonObject.optInt("status") == 1) {
									// coupon_fee is read with optInt, so a reply of "12.5" shows
									// as "-12元", and a missing value shows as "-0元".
									tv_order_coupon_choose.setText("-"
											+ jsonObject.optInt("coupon_fee")
											+ "元");
									totalPrice = Double.valueOf(jsonObject
											.optString("fee"));
									tv_order_totalFee_price.setText("¥ "
											+ new DecimalFormat("#.00")
													.format(totalPrice));

								} else {
									ToastUtil.showBottomtoast(
											NewOrderSubmitA.this,
											jsonObject.optString("info"));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}

				}));

	}

	/**
	 * Posts whichever insurance type typeId currently holds, from bindData or onSelectorClicked,
	 * and shows the recalculated total on status 1.
	 */
	private void postInsuranceInfo() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		params.put("typeId", typeId);
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "Trade1/Protection?",
				ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content,NewOrderSubmitA.this)) {
								if (jsonObject.optInt("status") == 1) {
									totalPrice = Double.valueOf(jsonObject
											.optString("fee"));
									tv_order_totalFee_price.setText("¥ "
											+ new DecimalFormat("#.00")
													.format(totalPrice));
								} else {
									ToastUtil.showBottomtoast(
											NewOrderSubmitA.this,
											jsonObject.optString("info"));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();

					}
				}));
	}

	/**
	 * Posts the final order. The couponId is added only when the coupon id is non-empty and not
	 * the "-1" no-coupon marker. Status 1 moves on to payment.
	 */
	private void submitOrderInfo() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		if (!TextUtils.isEmpty(coupons.getId_encrypt())
				&& !coupons.getId_encrypt().equals("-1")) {// 优惠券
			params.put("couponId", coupons.getId_encrypt());
		}

		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(
				NewOrderSubmitA.this, Constants.INTER + "Trade1/Submit?",
				ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content,NewOrderSubmitA.this)) {
								ToastUtil.showBottomtoast(NewOrderSubmitA.this,jsonObject.optString("info"));
								if (jsonObject.optInt("status") == 1) {// 提交订单成功，可以支付了
									jumpPayPage();
								} else {
									ToastUtil.showBottomtoast(
											NewOrderSubmitA.this,
											jsonObject.optString("info"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}
				}));
	}

	/**
	 * @des:获取预支付数据并调起银联支付
	 */
	private void jumpPayPage() {
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("orderId", tradeId);
		requestParamspay.put("channel", "unapp");
		requestParamspay.put("amount", dingjinPrice);
		requestParamspay.put("businessCode", "earnest");
		BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "pay2/GetPrePayDepositData?",
				ParamsUtil.getSignParams("get", requestParamspay),new BaseCallback() {
					@Override
					public void onFailure(Throwable error, String content) {
						// This callback uses the base class's loadDialog, not dialogload, and
						// dismisses it only when it is showing.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(NewOrderSubmitA.this,"宝亲!您的网络不给力哦");
					}

					@Override
					public void onSuccess(String result) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						boolean isLoginSuccess = ParamsUtil.isLoginByOtherActivityFinish(result, NewOrderSubmitA.this);
						try {
							if(!isLoginSuccess){
								JSONObject object = NBSJSONObjectInstrumentation.init(result);
								if (object.getInt("status") > 0) {
									unapppayId = object.getString("pay_id");//银联pay id
									unapptn = object.getString("tn");// 银联支付标识
									UPPayAssistEx.startPayByJAR(NewOrderSubmitA.this,PayActivity.class, null,null, unapptn,Constants.payMode);
								} else {
									ToastUtil.showBottomtoast(NewOrderSubmitA.this,object.getString("info"));
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 检查
	 */
	private void checkInfo() {
		// The button is unclickable while the checks run and becomes clickable again once they
		// finish.
		btn_orderPayBtn.setClickable(false);
		// Checks run in order and the first failure shows its toast. Example: an address is set
		// but oilType is "", so only the oil message appears and nothing is submitted.
		if (car_Address == null) {
			ToastUtil.showBottomtoast(NewOrderSubmitA.this, "请设置交车位置");
		} else if (TextUtils.isEmpty(oilType)) {
			ToastUtil.showBottomtoast(NewOrderSubmitA.this, "请设置油费计算方式");
		} else if (totalPrice == 0) {
			ToastUtil.showBottomtoast(NewOrderSubmitA.this, "合计费用不能为空");
		} else {
			btn_orderPayBtn.setClickable(true);
			submitOrderInfo();
		}
		btn_orderPayBtn.setClickable(true);
	}

	@Override
	public void goBack() {
		if (from_cz || from_dz) {
			Intent	intent = new Intent(NewOrderSubmitA.this, OrderDetailActivity.class);
			intent.putExtra("orderId", tradeId);
			intent.putExtra("from_dz", true);
			intent.putExtra("from", 0);
			startActivity(intent);
		}
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Only RESULT_OK results are handled; any other result code is ignored, including for
		// requests 100 to 102.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Strips "元" from the picked address's price before parsing, so "15元" gives 15.0.
			// Types "2" and "-200" show the fee row only when its integer part is non-zero, so 0.5
			// hides it. Every pick is then posted to the server.
			case 100:
				car_Address = (Car_Address) mIntent
						.getSerializableExtra("Car_Address");
				car_selectId = car_Address.getId(); 
				songchePrice = SystemUtils.parseDouble(car_Address.getPrice().replace("元", ""));
				if (car_Address.getType().equals("2") || car_Address.getType().equals("-200")) {
					if (Double.valueOf(songchePrice).intValue() == 0) {
						ll_order_songche.setVisibility(View.GONE);
					} else {
						ll_order_songche.setVisibility(View.VISIBLE);
						tv_order_songche_desc.setText("¥ " + songchePrice);
					}
					tv_order_jiaocheLocation_desc.setText(car_Address
							.getAddress());
				} else {
					ll_order_songche.setVisibility(View.GONE);
					tv_order_jiaocheLocation_desc.setText(car_Address
							.getAddress());
				}
				postJiaocheLocation(songchePrice);
				break;
			// The oil-cost screen returns both the text to show and the type that checkInfo later
			// requires.
			case 101:// 油费计算方式
				oilDesc = mIntent.getStringExtra("desc");
				oilType = mIntent.getStringExtra("type");
				tv_order_oilCost_desc.setText(oilDesc);
				break;
			// A null coupon means none was chosen. The "-1" id marks no coupon, and
			// submitOrderInfo skips it. UseCoupon is posted in both cases so the total is
			// recalculated.
			case 102:
				// 得到bundle里面的数据
				Coupons returnCoupon = (Coupons) mIntent.getSerializableExtra("coupons");
				// 如果未选择优惠券，数据应该是存在，但为空
				if (returnCoupon != null) {
					coupons.setId_encrypt(returnCoupon.getId_encrypt());
					coupons.setId(returnCoupon.getId());
					coupons.setMoney(returnCoupon.getMoney());
					tv_order_coupon_choose.setText("- ¥ " + coupons.getMoney());
				} else {
					// 如果没找到,优惠券为不使用
					coupons.setId_encrypt("-1");
					coupons.setId("-1");
					coupons.setMoney("0");
					tv_order_coupon_choose.setText("请选择");
				}
				postCouponsInfo();
				break;
			// Reloads the whole summary through doConnect.
			case 2583:
				// 刷新数据
				doConnect(NewOrderSubmitA.this);
				break;
			// Any other request code is treated as the payment plugin's result. unappresult
			// becomes "1" only for a "success" pay_result. A null intent, "fail" or "cancel" sets
			// the unfinished-payment message. Any other value leaves PAY_INFO as it was.
			default:
				unappresult = "0";
				if (mIntent == null) {
					PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
				} else {
					String str = mIntent.getExtras().getString("pay_result");
					if (str.equalsIgnoreCase("success")) {
						unappresult = "1";
					} else if (str.equalsIgnoreCase("fail")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					} else if (str.equalsIgnoreCase("cancel")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}
				}

				loadDialog.show();
				try {
					// The server is notified of the result, order and pay id. Neither callback
					// does anything, so the code below runs without waiting for the reply.
					RequestParams requestParamspay = new RequestParams();
					requestParamspay.put("result", unappresult);
					requestParamspay.put("orderId", tradeId);
					requestParamspay.put("payId", unapppayId);
					requestParamspay.put("channel", "unapp");
					BJApplication
							.getHttpClientProcessor()
							.post(this,
									Constants.INTER + "pay2/PayDepositNotify?",
									ParamsUtil.getSignParams("post",
											requestParamspay),
									new BaseCallback() {
										@Override
										public void onSuccess(String content) {
											
										}

										@Override
										public void onFailure(
												Throwable error,
												String content) {
										}
									});
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
				}

				// Both outcomes toast and dismiss the loader. from_dz then goes to the order
				// detail; otherwise RESULT_OK is set and the screen finishes.
				if(unappresult.equals("1")){
					ToastUtil.showBottomtoast(NewOrderSubmitA.this, "本次支付成功");
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					if (from_dz) {
						toDetail();
						break;
					}
					setResult(RESULT_OK);
					ActivityManager.finishCurrent();
					overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				}else{
					ToastUtil.showBottomtoast(NewOrderSubmitA.this, PAY_INFO);
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					if (from_dz) {
						toDetail();
						break;
					}
					setResult(RESULT_OK);
					ActivityManager.finishCurrent();
					overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				}
				
				break;
			}
		}
	}
	/**
	 * "1" after a successful payment, otherwise "0"; toDetail reads it to add the paySuccess
	 * extra.
	 */
	private String unappresult = "0";
	/**
	 * Message shown when a payment is not completed; it starts empty.
	 */
	private String PAY_INFO = "";
	

	/**
	 * Opens the order detail for this trade and then finishes this screen. from_dz is passed only
	 * when set, and paySuccess 1 only when the payment succeeded.
	 */
	private void toDetail() {
		Intent intent = new Intent(NewOrderSubmitA.this, OrderDetailActivity.class);
		intent.putExtra("orderId", tradeId);
		if (from_dz) {
			intent.putExtra("from_dz", from_dz);
		}
		if (unappresult.equals("1")) {
			intent.putExtra("paySuccess", 1);
		}
		startActivity(intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

	@Override
	public void onClick(View v) {
		// Every click is first reported to the tracing agent, then dispatched by view id.
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_order_jiaocheLocation:// 交车地点
			// Does nothing until the address list has loaded. Otherwise it passes the current
			// selection id, the car id, the current address if any and the full list to
			// Jiaoche_loc.
			if (car_addlist != null) {
				Intent intent_jiaoche = new Intent(NewOrderSubmitA.this,Jiaoche_loc.class);
				intent_jiaoche.putExtra("selectId", car_selectId);
				intent_jiaoche.putExtra("carItemId", carId);
				if (car_Address != null) {
					intent_jiaoche.putExtra("caraddSelect", car_Address);
				}
				intent_jiaoche.putExtra("car_addlist",(Serializable) car_addlist);
				startActivityForResult(intent_jiaoche, 100);
				overridePendingTransition(R.anim.c_right_to_left_in,
						R.anim.c_right_to_left_out);
			}
			break;
		case R.id.rl_order_oilCost:// 油费计算
			// Needs both the trade id and an oil type loaded from the summary before it opens the
			// oil-cost screen.
			if (tradeId != null && oilType != null) {
				intent.setClass(this, OilCalculateA.class);
				intent.putExtra("tradeId", tradeId);
				intent.putExtra("type", oilType);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.iv_order_carRent_help:// 车辆租金帮助
			if (!TextUtils.isEmpty(rentPrompt)) {
				showPrompt(rentPrompt);
			}
			break;
		case R.id.iv_order_baseInsure_help:                           // 保险帮助
			Intent mIntent = new Intent(NewOrderSubmitA.this, UrlIntentDefault.class);
			mIntent.putExtra("isHaveGuide", true);
			mIntent.putExtra("url", "http://www.rental.example/Inapp/baoxian/baoxianshuoming.html");
			startActivity(mIntent);
			break;
		case R.id.ll_order_coupon:// 优惠券界面
			// With coupon data loaded it opens the coupon screen; otherwise the row is made
			// unclickable.
			if (coupons != null) {
				intent.setClass(this, CouponsA.class);
				intent.putExtra("CouponsA", coupons);
				startActivityForResult(intent, 102);
			} else {
				ll_order_coupon.setClickable(false);
			}
			break;
		case R.id.iv_order_zucheyajin_help:// 租车押金
			if (!TextUtils.isEmpty(depositPrompt)) {
				showPrompt(depositPrompt);
			}
			break;
		case R.id.iv_order_zuchedingjin_help:// 租车定金
			if (!TextUtils.isEmpty(dingjinPrompt)) {
				showPrompt(dingjinPrompt);
			}
			break;
		// delayedClickable, isNetworkClickable and networkNotClickable are base-class helpers.
		// checkInfo runs only while isNetworkClickable is true.
		case R.id.btn_orderPayBtn:// 提交订单
			delayedClickable();
			if (isNetworkClickable) {
				networkNotClickable();
				checkInfo();
			}
			break;
		}
	}

	/**
	 * Deselecting every optional item reverts typeId to the must-select type. Either way the
	 * chosen type is posted to the server for a new total.
	 */
	@Override
	public void onSelectorClicked(InsureM insureM, boolean allCanceled) {
		if (allCanceled) {
			typeId = typeRequiredId;
		} else {
			typeId = insureM.getType_id();
		}
		postInsuranceInfo();
	}

	/**
	 * Help text from an insurance row is shown only when it is non-empty.
	 */
	@Override
	public void onPromptViewClicked(String prompt) {
		if (!TextUtils.isEmpty(prompt)) {// 保险帮助
			showPrompt(prompt);
		}
	}

}
