/*
 * Shows one order's detail screen in one of two layouts, chosen by the "isCheDong" intent extra.
 * Each onResume or pull-to-refresh calls download, which fetches the order JSON and parses the
 * share offer, contact phones, car or user info and the action button state. It also reads up to
 * nine process steps into paired status/name fields and then posts message 0 to the Handler, which
 * paints eight step rows. Taps on rows go through initClick, which builds an intent that always
 * carries orderId and opens the matching sub-screen. The cancel button confirms and then posts a
 * status change through postdeleteurl, and goBack decides where the user returns.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.model.ShareItem;
import com.dalribex.order.NewOrderA;
import com.dalribex.share.ShareUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.DrawableCenterTextView;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

//预约订单详情
public class ReservationDetailsA extends BaseActivity implements PullDownScrollView.PullRefreshListener,PlatformActionListener {
	// 订单编号
	private String orderId;
	/**
	 * Passed to DetailA as "id"; in the non-isChedong mode it comes from the "rent_id" extra and
	 * is then overwritten by the detail JSON field "rent_id".
	 */
	private String rentId;
	/**
	 * Each IocView field is bound to the view with the given id; where a click attribute is
	 * present it names the method of this class, taking a View, that handles the tap.
	 */
	@IocView(id = R.id.refresh_root)
	PullDownScrollView refresh_rootview;
	@IocView(click = "toCarDetail", id = R.id.my_reservation_detail_show_img)
	ImageView carImg;
	@IocView(id = R.id.reservation_car_number)
	TextView carNumber;
	@IocView(id = R.id.reservation_car_typeyear)
	TextView carType;
	@IocView(id = R.id.reservation_carrental_img)
	ImageView carrentalImg;
	@IocView(id = R.id.reservation_carrental_txt)
	TextView carrentalTxt;
	@IocView(id = R.id.carrental_deposit_img)
	ImageView depositImg;
	@IocView(id = R.id.carrental_deposit)
	TextView depositTxt;
	@IocView(id = R.id.owner_confirm_img)
	ImageView confirmImg;
	@IocView(id = R.id.owner_confirm_txt)
	TextView confirmTxt;
	@IocView(id = R.id.illegal_deposit_img)
	ImageView illegalImg;
	@IocView(id = R.id.illegal_deposit_txt)
	TextView illegalTxt;
	@IocView(id = R.id.rent_start_img)
	ImageView rentStartImg;
	@IocView(id = R.id.rent_start_txt)
	TextView rentStartTxt;
	@IocView(id = R.id.costof_clearing_img)
	ImageView costclearingImg;
	@IocView(id = R.id.costof_clearing_txt)
	TextView costclearingTxt;
	@IocView(id = R.id.appraise_carAndowner_img)
	ImageView appraiseImg;
	@IocView(id = R.id.appraise_carAndowner_txt)
	TextView appraiseTxt;
	@IocView(id = R.id.rent_insurance_img)
	ImageView rentInsuranceImg;
	@IocView(id = R.id.rent_insurance_txt)
	TextView rentInsuranceTxt;
	@IocView(id = R.id.rent_insurance_status)
	TextView rentInsurancestatus;
	@IocView(id = R.id.rent_end_img)
	ImageView rentendImg;
	/**
	 * Configured once in initView; the loading, error and empty placeholder images differ by mode,
	 * and it is used for both the car picture and the user avatar.
	 */
	private ImageDownloader  mAbImageDownloader;
	@IocView(id = R.id.rent_end_txt)
	TextView rentendTxt;
	/**
	 * Its text, background and click listener are set in download from the process "operation"
	 * object; it is hidden when that object has an empty code.
	 */
	@IocView(click = "initClick", id = R.id.reservation_car_action)
	Button carAction;
	@IocView(click = "initClick", id = R.id.reservation_car_info)
	TextView carAction_info;
	@IocView(click = "initClick", id = R.id.ll_reservation_carrental)
	LinearLayout ll_reservation_carrental;
	@IocView(click = "initClick", id = R.id.ll_carrental_deposit)
	LinearLayout ll_carrental_deposit;
	@IocView(click = "initClick", id = R.id.ll_owner_confirm_txt)
	LinearLayout ll_owner_confirm_txt;
	@IocView(click = "initClick", id = R.id.ll_illegal_deposit_txt)
	LinearLayout ll_illegal_deposit_txt;
	@IocView(click = "initClick", id = R.id.ll_rent_start_txt)
	LinearLayout ll_rent_start_txt;
	@IocView(click = "initClick", id = R.id.ll_insurance__txt)
	LinearLayout ll_rentInsurance_txt;
	@IocView(click = "initClick", id = R.id.ll_costof_clearing_txt)
	LinearLayout ll_costof_clearing_txt;
	@IocView(click = "initClick", id = R.id.ll_appraise_carAndowner_txt)
	LinearLayout ll_appraise_carAndowner_txt;
	@IocView(click = "initClick", id = R.id.ll_rent_end_txt)
	LinearLayout ll_rent_end_txt;
	@IocView(click = "initClick", id = R.id.certificate_insurance)
	DrawableCenterTextView certificate_insuranceTxt;
	@IocView(click = "initClick", id = R.id.cd_reservation_layout)
	LinearLayout cd_reservation_layout;
	/**
	 * Only one of jk_reservation_layout and cd_reservation_layout is visible: cd in the isChedong
	 * mode, jk otherwise.
	 */
	@IocView(id = R.id.jk_reservation_layout)
	LinearLayout jk_reservation_layout;

	@IocView(id = R.id.appraise_carAndowner_status)
	TextView appraise_carAndowner_status;
	@IocView(id = R.id.costof_clearing_status)
	TextView costof_clearing_status;
	@IocView(id = R.id.illegal_deposit_status)
	TextView illegal_deposit_status;
	@IocView(id = R.id.owner_confirm_status)
	TextView owner_confirm_status;
	@IocView(id = R.id.carrental_deposit_status)
	TextView carrental_deposit_status;
	@IocView(id = R.id.rent_start_status)
	TextView rent_start_status;
	@IocView(id = R.id.rent_end_status)
	TextView rent_end_status;
	@IocView(id = R.id.reservation_order_type)
	TextView reservation_order_type;
	// 车动
	@IocView(id = R.id.cd_reservation_user_info)
	TextView userInfo;
	@IocView(id = R.id.cd_reservation_user_time)
	TextView userTime;
	@IocView(id = R.id.cd_reservation_username)
	TextView userName;
	@IocView(id = R.id.cd_reservation_user_renzeng)
	TextView cdActionrenzeng;
	@IocView(id = R.id.cd_jiake_userIcon)
	RoundImageView cd_jiake_userIcon;

	/**
	 * call_person opens tocall; toCanclebtn starts hidden and is shown only when the process field
	 * is_show_cancel_btn is 1; order_fahngbao opens shareWexin.
	 */
	@IocView(click = "initClick", id = R.id.call_person) DrawableCenterTextView call_person;
	@IocView(click = "initClick", id = R.id.my_new_bartaction) TextView toCanclebtn;
	@IocView(click = "initClick", id = R.id.order_fahngbao) DrawableCenterTextView order_fahngbao;
	private Drawable drawablearrow;
	private String userId;
	private String carItemId;
	private String orderNo;
	/**
	 * Read from the detail JSON: 1 shows "我要报险", 2 shows "查看报险" and also makes initClick open
	 * AccidentDetailActivity instead of AccidentHandlingActivity.
	 */
	private int usercar_status;
	// 客服电话和对方电话
	private String customPhone = "";
	private String otherPhone = "";
	private String showName = "";
	/**
	 * Message of the cancel confirmation dialog, taken from the process field cancel_dialog_desc
	 * on each download.
	 */
	private String descDialog;
	/**
	 * True only when the detail reports renter_link_status (isChedong) or owner_consented_status
	 * (otherwise) equal to 1; tocall then lets the user dial otherPhone, else it shows showText
	 * greyed out.
	 */
	private boolean isCarPhone = false;
	String showText = "";
	private boolean isChedong;
	/**
	 * Parsed from the detail field "process"; somestep reads its keys "0" to "8", each holding a
	 * JSON string with "status" and "name".
	 */
	JSONObject proceses;
	String process;
	private String urlbx;
	/**
	 * Step key n is stored one field behind its number: key "0" goes to status/name, key "1" to
	 * status0/name0, and so on up to key "8" in status7/name7.
	 */
	private String status,status0,status1,status2,status3,status4,status5,status6,status7;
	private String name,name0,name1,name2,name3,name4,name5,name6,name7;
	private String paymentType;
	private String actionCode;
	private String orderNum;
	/**
	 * Defaults to "0" until the non-isChedong branch of download reads the process field
	 * rent_type; it is forwarded to DepositPay.
	 */
	private String rent_type = "0";
	/**
	 * The from_* flags come from intent extras and only affect goBack, which opens NewOrderA when
	 * any of them is true.
	 */
	private boolean from_cz = false;
	private boolean from_dz = false;
	private boolean from_kj = false;
	/**
	 * Set by getUrl: 1 makes the insurance row open urlbx in the in-app web page; any other value,
	 * including 0 before getUrl answers, shows the showBaoxinaInfo dialog instead.
	 */
	private int url_has_protetion;
	//分享
	private ShareUtil shareUtil = null;
	/**
	 * Replaced in initView by whether the package com.tencent.mm is installed; shareUtil is
	 * created only when this is true.
	 */
	private Boolean isloadWeixin = true;
	private ShareItem share = null;
	//分享类型
	private int platId;
	/**
	 * The loading dialog shown here is not paired with a request yet; onResume runs download right
	 * after onCreate, and closeDialog dismisses the dialog when that request ends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_detail_show);
		initView();
		loadDialog.show();

	}

	/**
	 * Reads all intent extras and switches the layout by mode; the order id is read in both
	 * branches, while rent_id, car_item_id and order_num are read only in the non-isChedong
	 * branch.
	 */
	public void initView() {
		initTitle();
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		my_title.setText("订单详情");
		isChedong = getIntent().getBooleanExtra("isCheDong",false);
		from_cz = getIntent().getBooleanExtra("from_cz", false);
		from_dz = getIntent().getBooleanExtra("from_dz", false);
		from_kj = getIntent().getBooleanExtra("from_kj",false);
		if(isChedong){
			mAbImageDownloader.setLoadingImage(R.drawable.touxiang_zhongxing);
			mAbImageDownloader.setErrorImage(R.drawable.touxiang_zhongxing);
			mAbImageDownloader.setNoImage(R.drawable.touxiang_zhongxing);
			jk_reservation_layout.setVisibility(View.GONE);
			cd_reservation_layout.setVisibility(View.VISIBLE);
			certificate_insuranceTxt.setVisibility(View.GONE);
			toCanclebtn.setVisibility(View.GONE);
			mAbImageDownloader.setWidth(300);
			mAbImageDownloader.setHeight(200);
			orderId = getIntent().getStringExtra("orderId");

		}else{
			mAbImageDownloader.setErrorImage(R.drawable.image_error);
			mAbImageDownloader.setNoImage(R.drawable.image_no);
			mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
			jk_reservation_layout.setVisibility(View.VISIBLE);
			cd_reservation_layout.setVisibility(View.GONE);
			toCanclebtn.setText("取消");
			toCanclebtn.setVisibility(View.GONE);
			orderId = getIntent().getStringExtra("orderId");
			rentId = getIntent().getStringExtra("rent_id");
			carItemId = getIntent().getStringExtra("car_item_id");
			orderNum = getIntent().getStringExtra("order_num");
		}

		drawablearrow = getResources().getDrawable(R.drawable.car_detail_arrow_right);
		drawablearrow.setBounds(0, 0, drawablearrow.getMinimumWidth(), drawablearrow
				.getMinimumHeight());
		// Decides once per creation whether the WeChat share options can work; shareWexin checks
		// this flag again on each tap.
		isloadWeixin = checkApkExist("com.tencent.mm");
		if(isloadWeixin){
			shareUtil = new ShareUtil(this);
		}

	}

	// 车辆详情
	public void toCarDetail(View v) {
		// Passes rentId plus the stored "lng"/"lat" preferences, falling back to the application's
		// current lon/lat turned into strings.
		Intent intentDetail = new Intent(this, DetailA.class);
		intentDetail.putExtra("id", rentId);
		intentDetail.putExtra("slngX",BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon+""));
		intentDetail.putExtra("slatY",BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat+""));
		startActivity(intentDetail);
	}

	// 0-不可点; 1-可点击;2-已完成
	public void initClick(View v) {
		// Every target gets orderId; "isCheDong" is added only when true, so the receiving screens
		// see the extra only in that mode.
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		if(isChedong){
			intent.putExtra("isCheDong",true);
		}
		switch (v.getId()) {
			case R.id.cd_reservation_layout:// 驾客认证信息
				MobclickAgent.onEvent(this, "MINE_orderManager_authReceived");
				intent.putExtra("uid", userId);
				intent.setClass(getBaseContext(), NewAuthentication.class);
				startActivity(intent);
				break;
			case R.id.ll_reservation_carrental:// 预约车维修
				intent.setClass(getBaseContext(), ReservationRentInfo.class);
				startActivity(intent);
				break;
			// Both deposit rows open DepositPay and differ only by "from": 1 for the rental
			// deposit and 2 for the violation deposit, the same values the carAction listener
			// sends.
			case R.id.ll_carrental_deposit:// 租车押金
				MobclickAgent.onEvent(this, "ORDER_orderdetail_paydeposit");
				intent.putExtra("from",1);
				intent.putExtra("rent_type", rent_type);
				intent.setClass(getBaseContext(), DepositPay.class);
				startActivity(intent);
				break;
			case R.id.ll_owner_confirm_txt:// 车东确认
				intent.setClass(getBaseContext(), ReservationdetailOwnerconfirm.class);
				startActivity(intent);
				break;
			case R.id.ll_illegal_deposit_txt:// 违章押金
				MobclickAgent.onEvent(this, "ORDER_orderdetail_payviolationdeposit");
				intent.putExtra("from",2);
				intent.putExtra("rent_type", rent_type);
				intent.setClass(getBaseContext(), DepositPay.class);
				startActivity(intent);
				break;
			// The rent start row opens a different screen per mode: the non-isChedong mode passes
			// car_item_id and rent_id, the isChedong mode passes the service phone as "tel".
			case R.id.ll_rent_start_txt:// 租车开始
				if (!isChedong) {
					intent.putExtra("car_item_id",carItemId);
					intent.putExtra("rent_id",rentId);
					intent.setClass(getBaseContext(), ReservationdetailTakecarMangerA.class);
					startActivity(intent);
				}else{
					intent.putExtra("tel",customPhone);
					intent.setClass(getBaseContext(), RentChengMangerA.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_costof_clearing_txt:// 费用结算
				if (isChedong) {
					MobclickAgent.onEvent(this, "MINE_orderManager_feeClear");
				}else{
					MobclickAgent.onEvent(this, "ORDER_orderdetail_finishpayment");
				}
				intent.setClass(getBaseContext(), ReservationCostClearA.class);
				startActivity(intent);
				break;
			case R.id.ll_appraise_carAndowner_txt:// 评价车车东
				MobclickAgent.onEvent(this, "ORDER_orderdetail_evaluate");
				intent.putExtra("car_item_id",carItemId);
				intent.putExtra("order_num",orderNum);
				intent.setClass(getBaseContext(), NewEvaluationCarandVehilceA.class);
				startActivity(intent);
				break;
			case R.id.ll_rent_end_txt:// 租车结束
				MobclickAgent.onEvent(this, "ORDER_orderdetail_finishorder");
				intent.setClass(getBaseContext(), ReservationdetailRentendA.class);
				startActivity(intent);
				break;
			case R.id.ll_insurance__txt:// 租车保险
				MobclickAgent.onEvent(this, "ORDER_orderdetail_insurance");
				// url_has_protetion and urlbx come from the separate getUrl request, which is only
				// sent when process step "8" parses, so this branch depends on that request having
				// answered.
				if(url_has_protetion == 1){
					gotoInternet(urlbx);
				}else{
					showBaoxinaInfo();
				}
				break;
			case R.id.order_fahngbao://发红包
				MobclickAgent.onEvent(this, "OEDER_orderdetail_getredbag");
				shareWexin();
				break;
			// Both outcomes pass orderNo from the last download; only usercar_status 2 selects the
			// detail screen.
			case R.id.certificate_insurance:
				if(usercar_status == 2){
					intent.putExtra("orderNo", orderNo);
					intent.setClass(getBaseContext(), AccidentDetailActivity.class);
					startActivity(intent);
				}else{
					intent.putExtra("orderNo", orderNo);
					intent.setClass(getBaseContext(), AccidentHandlingActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.call_person:
				tocall();
				break;
			case R.id.my_new_bartaction:
				// Confirming dismisses the dialog and sends the cancel request; the dialog text is
				// whatever descDialog held after the last download.
				ad =	MyTools.showDialogue(this, descDialog, "确定", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						postdeleteurl();
					}
				}, null,null, 0, true, true, false);
				break;
		}
	}
	// 打开内置网页
	@Override
	public void gotoInternet(String url ) {
		Intent intentDetail = new Intent(this, UrlIntentDefault.class);
		// When HttpUntil.isEmpty reports the url as empty, nothing is opened and a network error
		// toast is shown instead.
		if(!HttpUntil.isEmpty(url)){
			intentDetail.putExtra("url", url);
			startActivity(intentDetail);
		}else{
			ToastUtil.showCentertoast(this, "网络异常!访问网址失败");
		}
	}
	// 下载数据
	private void download() {
		// The two modes use different endpoints, but both send only orderId, signed through
		// ParamsUtil.getSignParams.
		String url = "";
		if(isChedong){
			url = "MemberOrder/ChedongDetail?";//车动接口
		}else{
			url = "MemberOrder/Detail?";
		}
		RequestParams request = new RequestParams();
		request.put("orderId", orderId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				this,
				Constants.INTER + url,
				ParamsUtil.getSignParams("get", request),
				new BaseCallback() {
					@Override
					public void onSuccess(String info) {
						// When ParamsUtil.isLoginByOtherActivity returns true, parsing is skipped
						// entirely, but the dialog is still closed below.
						if(!ParamsUtil.isLoginByOtherActivity(info,ReservationDetailsA.this)){
							try {
								JSONObject json = new JSONObject(info);
								// A status above 0 counts as success; otherwise the server's
								// "info" text is shown as a toast and no step row is repainted.
								if(json.getInt("status") > 0){
									// The share block is optional; when is_first_share is 1 the
									// shareFirst dialog pops up on every download that reports it,
									// including each resume and refresh.
									if(json.has("share")){
										String shareinfo = json.getString("share");
										share = JSON.parseObject(shareinfo, ShareItem.class);
										if (share != null) {
											if(share.getIs_can_share() ==1){
												order_fahngbao.setVisibility(View.VISIBLE);
											}else{
												order_fahngbao.setVisibility(View.GONE);
											}
											if(share.getIs_first_share() ==1){
												shareFirst();
											}
										}
									}
									String detail = json.getString("detail");
									JSONObject dtetailjson = new JSONObject(detail);
									//客服固定电话
									customPhone = Constants.Phone;
									if(dtetailjson.has("no_tel_desc")){
										showText = dtetailjson.getString("no_tel_desc");
									}
									//流程
									process = dtetailjson.getString("process");
									orderNum = dtetailjson.getString("order");
									orderNo = dtetailjson.getString("order_no");
									carItemId = dtetailjson.getString("car_item_id");
									proceses = new JSONObject(process);
									if (isChedong) {
										if(dtetailjson.getInt("renter_link_status") == 1){//租客电话是否可以显示
											isCarPhone = true;
											otherPhone = dtetailjson.getString("renter_mobile");
										}else{
											isCarPhone = false;
										}
										userInfo.setText(dtetailjson.getString("level"));
										JSONObject userobj = dtetailjson.getJSONObject("user");
										//年龄和驾龄
										if (!TextUtils.isEmpty(userobj.getString("drive_age")) && !TextUtils.isEmpty(userobj.getString("age"))) {
											userTime.setText(userobj.getString("age") + "  " + userobj.getString("drive_age") + "驾龄");
										} else if (!TextUtils.isEmpty(userobj.getString("age"))){
											userTime.setText(userobj.getString("age"));
										} else if (!TextUtils.isEmpty(userobj.getString("drive_age"))){
											userTime.setText(userobj.getString("drive_age") + "驾龄");
										}
										// Spaces are removed before the check, so text made up
										// only of spaces also hides the row.
										if(TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))){
											userTime.setVisibility(View.GONE);
										}
										userName.setText(userobj.getString("name"));
										showName = userobj.getString("name");
										userId = userobj.getString("id");
										mAbImageDownloader.display(cd_jiake_userIcon, userobj.getString("avater"));//头像
										cdActionrenzeng.setText(proceses.getString("show_title"));//认证流程
									}else{
										if(dtetailjson.getInt("owner_consented_status") == 1){//车主电话是否可以显示
											isCarPhone = true;
											otherPhone = dtetailjson.getString("owner_mobile");
										}else{
											isCarPhone = false;
										}
										// A missing usercar_status field hides the insurance
										// certificate button just as an unknown value does.
										if(dtetailjson.has("usercar_status")){
											usercar_status = dtetailjson.getInt("usercar_status");
											if(usercar_status == 1){
												certificate_insuranceTxt.setVisibility(View.VISIBLE);
												certificate_insuranceTxt.setText("我要报险");
											}else if(usercar_status == 2){
												certificate_insuranceTxt.setVisibility(View.VISIBLE);
												certificate_insuranceTxt.setText("查看报险");
											}else{
												certificate_insuranceTxt.setVisibility(View.GONE);
											}
										}else{
											certificate_insuranceTxt.setVisibility(View.GONE);
										}

										showName = dtetailjson.getString("user_name");
										rentId = dtetailjson.getString("rent_id");
										rent_type = proceses.getString("rent_type");
										carNumber.setText(dtetailjson.getString("plate_no"));
										carType.setText(dtetailjson.getString("brand") + " "+ dtetailjson.getString("year_style"));
										mAbImageDownloader.display(carImg,dtetailjson.getString("picture"));
										// With show_type "1", the operation object decides between
										// a clickable button labelled with "alt" (non-empty code)
										// and a plain info text showing "alt" (empty code).
										String showType = proceses.getString("show_type");// 0-不显示; 1-显示
										int showButton =  proceses.getInt("is_show_cancel_btn");
										descDialog =  proceses.getString("cancel_dialog_desc");
										if ("1".equals(showType)) {
											carAction.setClickable(true);
											String option = proceses.getString("operation");
											JSONObject options = new JSONObject(option);
									actionCode = options.getString("code");
									paymentType = options.getString("type");
									final String altDesc = options.getString("alt");
									if (HttpUntil.isEmpty(actionCode)) {
										carAction.setVisibility(View.GONE);
										carAction_info.setVisibility(View.VISIBLE);
										carAction_info.setText(altDesc);
									} else {// 操作
										carAction.setVisibility(View.VISIBLE);
										carAction_info.setVisibility(View.GONE);
										carAction.setText(altDesc);
										carAction.setBackgroundResource(R.drawable.c_selector_btn_blue);
										// The click is routed by paymentType, read from the field
										// at click time, and by the alt text captured here: "1"
										// with "违章押金" opens the violation deposit, "0" with "租车"
										// opens the rental deposit, and any other pair does
										// nothing.
										carAction.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {

												if(paymentType.equals("1") && altDesc.contains("违章押金")){
													Intent intent = new Intent();
													intent.putExtra("orderId", orderId);
													if(isChedong) intent.putExtra("isCheDong",true);
													intent.putExtra("from",2);
													intent.putExtra("rent_type", rent_type);
													intent.setClass(getBaseContext(), DepositPay.class);
													startActivity(intent);
												}else if(paymentType.equals("0") && altDesc.contains("租车")){
													Intent intent = new Intent();
													intent.putExtra("orderId", orderId);
													if(isChedong) intent.putExtra("isCheDong",true);
													intent.putExtra("from",1);
													intent.putExtra("rent_type", rent_type);
													intent.setClass(getBaseContext(), DepositPay.class);
													startActivity(intent);
												}
											}
										});
									}
								} else {
									// When show_type is not "1", the button is hidden and the
									// process "title" is shown if present; otherwise the info view
									// keeps its previous text.
									carAction.setVisibility(View.GONE);
									carAction_info.setVisibility(View.VISIBLE);
									if(proceses.has("title")){
										carAction_info.setText(proceses.getString("title"));
									}
								}
								if(showButton == 1){
									toCanclebtn.setVisibility(View.VISIBLE);
								}else{
									toCanclebtn.setVisibility(View.GONE);
								}
							}
									// Keys "0" to "7" are read in both modes; key "8" only outside
									// the isChedong mode, where reading it also starts getUrl.
									for (int i = 0; i < 8; i++) {
										somestep("" + i);
									}
									if (!isChedong) {
										somestep("8");
									}
									// Painting is queued on the Handler, so the rows are updated
									// after this callback returns and after every step field has
									// been filled.
									h.sendEmptyMessage(0);
								}else{
									ToastUtil.showBottomtoast(ReservationDetailsA.this, json.getString("info"));
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(ReservationDetailsA.this, "数据解析错误");
							}
						}
						// Runs after every success response, whether the status was good, bad or
						// unparsable, so the loading dialog and the pull-refresh indicator are
						// always cleared.
						closeDialog(false);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeDialog(true);
					}
				}));

	}

	/**
	 * A missing or malformed step is swallowed, and its status/name fields keep the values of an
	 * earlier download, or null on the first one.
	 */
	private void somestep(String sum) {
		try {
			String step = proceses.getString(sum);
			JSONObject steps = new JSONObject(step);
			String statusTmp = steps.getString("status");
			String nameTmp = steps.getString("name");
			// getUrl is only reached when key "8" parsed with both "status" and "name", because
			// any earlier exception skips this line.
			if ("8".equals(sum)) {
				getUrl();
			}
			switch (SystemUtils.parseInt(sum)) {
				case 0:
					status = statusTmp;
					name = nameTmp;
					break;
				case 1:
					status0 = statusTmp;
					name0 = nameTmp;
					break;
				case 2:
					status1 = statusTmp;
					name1 = nameTmp;
					break;
				case 3:
					status2 = statusTmp;
					name2 = nameTmp;
					break;
				case 4:
					status3 = statusTmp;
					name3 = nameTmp;
					break;
				case 5:
					status4 = statusTmp;
					name4 = nameTmp;
					break;
				case 6:
					status5 = statusTmp;
					name5 = nameTmp;
					break;
				case 7:
					status6 = statusTmp;
					name6 = nameTmp;
					break;
				case 8:
					status7 = statusTmp;
					name7 = nameTmp;
					break;
			}
		} catch (Exception e) { }
	}

	/**
	 * A separate request for step "9" that does not use the loading dialog; on failure or a bad
	 * status, urlbx and url_has_protetion keep their previous values.
	 */
	private void getUrl() {
		String url = "MemberOrder/Process?";
		RequestParams request = new RequestParams();
		request.put("orderId", orderId);
		request.put("step", "9");
		BJApplication.getHttpClientProcessor().get(this,Constants.INTER + url,
				ParamsUtil.getSignParams("get", request),
				new BaseCallback() {
					@Override
					public void onSuccess(String info) {
						try {
							JSONObject json = new JSONObject(info);
							if(json.getInt("status") > 0){
								String detail = json.getString("detail");
								JSONObject dtetailjson = new JSONObject(detail);
								urlbx = dtetailjson.getString("url");
								url_has_protetion = dtetailjson.getInt("is_has_protetion");
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}

	/**
	 * Paints one step row: "1" makes it actionable with a blue selector, "0" red and inactive,
	 * "-1" grey and inactive, "2" finished and clickable with "查看详情". Any other value, including
	 * null, only sets the name and shows the hint view with its old text.
	 */
	private void nightstep(String status, String name, ImageView imageview,
						   TextView textview,TextView txt,LinearLayout LinearLayout) {
		textview.setText(name);
		txt.setVisibility(View.VISIBLE);
		if (null != imageview) {
			if ("1".equals(status)) {
				if (isChedong) {
					// In the isChedong mode, the order type, both deposit rows and the rent start
					// row say "查看详情" while the others say "立即操作"; in the other mode only the
					// confirmation row says "查看详情".
					if(txt.getId() == R.id.reservation_order_type || txt.getId() == R.id.carrental_deposit_status || txt.getId() == R.id.illegal_deposit_status|| txt.getId() == R.id.rent_start_status){
						txt.setText("查看详情");
					}else{
						txt.setText("立即操作");
					}


				} else {
					if (txt.getId() == R.id.owner_confirm_status) {//车东确认
						txt.setText("查看详情");
					} else {
						txt.setText("立即操作");
					}
				}
				LinearLayout.setClickable(true);
				textview.setTextColor(getResources().getColorStateList(R.drawable.txt_selector_blue_gray));
				imageview.setImageResource(R.drawable.reservationdetailsa_jx);
			} else if ("0".equals(status)) {
				txt.setText("");
				txt.setVisibility(View.INVISIBLE);
				textview.setTextColor(this.getResources().getColor(R.color.red));
				LinearLayout.setClickable(false);
				imageview.setImageResource(R.drawable.reservationdetailsa_wwj);
			} else if ("-1".equals(status)) {
				txt.setText("");
				txt.setVisibility(View.INVISIBLE);
				LinearLayout.setClickable(false);
				imageview.setImageResource(R.drawable.reservationdetailsa_wks);
				textview.setTextColor(this.getResources().getColor(R.color.gray));
			} else if ("2".equals(status)) {
				txt.setText("查看详情");
				LinearLayout.setClickable(true);
				textview.setTextColor(getResources().getColorStateList(R.color.c_333));
				imageview.setImageResource(R.drawable.reservationdetailsa_ywc);
			}
		}

	}

	/**
	 * Message 0 repaints the eight step rows in a fixed order, each pairing one status/name field
	 * with its image, title, hint and container; the insurance row is made visible only outside
	 * the isChedong mode.
	 */
	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					nightstep(status, name, carrentalImg, carrentalTxt,reservation_order_type,ll_reservation_carrental);
					nightstep(status0, name0, depositImg, depositTxt,carrental_deposit_status,ll_carrental_deposit);
					nightstep(status1, name1, confirmImg, confirmTxt,owner_confirm_status,ll_owner_confirm_txt);
					nightstep(status2, name2, illegalImg, illegalTxt,illegal_deposit_status,ll_illegal_deposit_txt);
					nightstep(status3, name3, rentStartImg, rentStartTxt,rent_start_status,ll_rent_start_txt);
					nightstep(status4, name4, costclearingImg, costclearingTxt,costof_clearing_status,ll_costof_clearing_txt);
					nightstep(status5, name5, appraiseImg, appraiseTxt,appraise_carAndowner_status,ll_appraise_carAndowner_txt);
					nightstep(status6, name6, rentendImg, rentendTxt,rent_end_status,ll_rent_end_txt);
					if (!isChedong) {
						rentInsuranceImg.setVisibility(View.VISIBLE);
						ll_rentInsurance_txt.setVisibility(View.VISIBLE);
					}
					break;
			}
		};
	};

	// 取消
	public void postdeleteurl() {
		String url = Constants.INTER + "Member/Change_Order?";
		RequestParams request = new RequestParams();
		request.put("order_id", orderId);
		request.put("status", "10301");
		request.put("msg", "1");
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
				this,
				url,
				ParamsUtil.getSignParams("post", request),
				new BaseCallback() {
					@Override
					public void onSuccess(String info) {
						try {
							JSONObject object = new JSONObject(info);
							String str = object.getString("info");
							boolean success = object.optInt("status") == 1;
							// A status of exactly 1 counts as success; the stored ORDERID,
							// schedule_status and request_id entries are removed only when the
							// stored ORDERID equals this order.
							if(success && orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID","ORDERID"))){
								BJApplication.getPerferenceUtil().removePerKey("ORDERID");
								BJApplication.getPerferenceUtil().removePerKey("schedule_status");
								BJApplication.getPerferenceUtil().removePerKey("request_id");
							}
							ToastUtil.showBottomtoast(ReservationDetailsA.this, str);
							if (success) {
								goBack();
							}
						} catch (Exception e) { }
						closeDialog(false);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeDialog(true);
					}
				}));
	}

	/**
	 * Used by every request callback: it dismisses the dialog if showing and always ends the
	 * pull-refresh animation; flg true is passed only from onFailure and adds the network error
	 * toast.
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		refresh_rootview.finishRefresh();
		if (flg) {
			ToastUtil.showBottomtoast(ReservationDetailsA.this, "宝亲!您的网络不给力哦");
		}
	}

	/**
	 * Reloading on every resume refreshes the details after each sub-screen closes; RESULT_OK
	 * stays the result unless goBack replaces it.
	 */
	@Override
	protected void onResume() {
		download();
		setResult(RESULT_OK);
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack so the return target and
		// transition match the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void goBack() {
		if(from_kj){
			BJApplication.getInstance().isShowKuaijieByMainA = true;
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity",false);
			BJApplication.getMYIntance().MainFlag = 2;
			this.startActivity(new Intent(this, NewOrderA.class));
		}else if (from_cz||from_dz) {
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity",false);
			BJApplication.getMYIntance().MainFlag = 2;
			this.startActivity(new Intent(this, NewOrderA.class));
		}

		// This overrides the RESULT_OK set by onResume and onRefresh, so a caller always sees a
		// cancelled result after a normal back navigation.
		setResult(RESULT_CANCELED);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}
	@Override
	public void onRefresh(PullDownScrollView view) {
		download();
		setResult(RESULT_OK);

	}

	/**
	 * Returns true only when PackageManager finds the package; NameNotFoundException is logged and
	 * counts as not installed.
	 */
	public boolean checkApkExist(String packageName) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 首次分享
	 */
	public void shareFirst(){
		final Dialog dialog = new Dialog(this, R.style.dialog_alert);
		dialog.setContentView(R.layout.share_dialogfirst);
		dialog.setCancelable(false);
		dialog.show();
		dialog.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ReservationDetailsA.this, "cancel_share_hongbao");
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.actionBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ReservationDetailsA.this, "share_hongbao_friend");
				dialog.dismiss();
				shareWexin();
			}
		});
	}
	/**
	 * Reuses the to_call layout and shows only its info line with a single "知道了" button.
	 */
	public void showBaoxinaInfo() {
		final Dialog dialog = new Dialog(this, R.style.dialog_alert);
		dialog.setContentView(R.layout.to_call);
		dialog.setCancelable(false);
		dialog.show();
		TextView showTitle = (TextView) dialog.findViewById(R.id.show_title);
		showTitle.setText("保险凭证");
		TextView customphone = (TextView) dialog.findViewById(R.id.show_info);
		customphone.setVisibility(View.VISIBLE);
		customphone.setText("支付违章押金后才能查看保单哦!            ");
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText("知道了");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/** 拨打电话 */
	public void tocall() {
		final Dialog dialog = new Dialog(this, R.style.dialog_alert);
		dialog.setContentView(R.layout.to_call);
		dialog.setCancelable(false);
		dialog.show();
		TextView showTitle = (TextView) dialog.findViewById(R.id.show_title);
		showTitle.setText("拨打电话");
		TextView customphone = (TextView) dialog.findViewById(R.id.call_customPhone);
		customphone.setText(customPhone);
		LinearLayout laycustom = (LinearLayout) dialog.findViewById(R.id.call_customPhone_lay);
		laycustom.setVisibility(View.VISIBLE);
		laycustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SystemUtils.callPhone(ReservationDetailsA.this, customPhone);
			}
		});
		TextView callname = (TextView) dialog.findViewById(R.id.call_customname);
		TextView call_custom = (TextView) dialog.findViewById(R.id.call_custom);
		if (isChedong) {
			callname.setText("驾客"+showName+": ");
		} else {
			callname.setText("车东"+showName+": ");
		}
		LinearLayout call_custom_lay = (LinearLayout) dialog.findViewById(R.id.call_custom_lay);
		call_custom_lay.setVisibility(View.VISIBLE);
		if(isCarPhone){//true 显示手机号
			callname.setTextColor(getResources().getColor(R.color.c_333));
			call_custom.setTextColor(getResources().getColor(R.color.c_333));
			call_custom.setText(otherPhone);
			call_custom_lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					SystemUtils.callPhone(ReservationDetailsA.this, otherPhone);
				}
			});
		}else{
			callname.setTextColor(getResources().getColor(R.color.c_999));
			call_custom.setTextColor(getResources().getColor(R.color.c_999));
			call_custom.setText(showText);
		}

		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 分享到微信 */
	public void shareWexin() {
		final Dialog dialog = new Dialog(this, R.style.dialog_alert);
		dialog.setContentView(R.layout.share_weixin);
		dialog.setCancelable(false);
		dialog.show();
		TextView weixin = (TextView) dialog.findViewById(R.id.tx_weixin);
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(isloadWeixin){
					platId = 3;
					// The activity is passed as the share listener, so onComplete, onCancel and
					// onError below receive the result.
					shareUtil.SetData(false,platId,share.getShare_desc(),share.getShare_url(),share.getShare_title(),share.getDalribex_logo());
					shareUtil.share("Wechat", ReservationDetailsA.this);
				}else{
					ToastUtil.showBottomtoast(ReservationDetailsA.this, "请您先安装微信");
				}
			}
		});
		TextView weixinpeng = (TextView) dialog.findViewById(R.id.tx_weixinpeng);
		weixinpeng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(isloadWeixin){
					platId = 0;
					shareUtil.SetData(false,platId,share.getShare_desc(),share.getShare_url(),share.getShare_title(),share.getDalribex_logo());
					shareUtil.share("WechatMoments", ReservationDetailsA.this);
				}else{
					ToastUtil.showBottomtoast(ReservationDetailsA.this, "请您先安装微信");
				}
			}
		});


		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Cancel and error give no user feedback; only onComplete shows a toast.
	 */
	@Override
	public void onCancel(Platform platform, int action) { }

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		if(platId == 0 || platId == 3){
			ToastUtil.showBottomtoast(ReservationDetailsA.this, "分享成功");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable err) { }
}
