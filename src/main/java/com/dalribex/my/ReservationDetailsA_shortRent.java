/*
 * Shows the detail screen of one short-term rental order, in owner mode or renter mode as chosen
 * by the "isCheDong" intent extra. onResume and pull-to-refresh both call download, which fetches
 * the order detail and fills the header views. somestep then copies each numbered step of the
 * "process" object into the status/name field pairs, and message 0 posted to h has the handler and
 * nightstep paint every step row from those pairs. initClick turns row taps into Intents keyed by
 * orderId, and several branches read fields that only a finished download sets (rentId, rent_type,
 * order_user_status, orderNo). When a step row painted by nightstep has status "0" and the
 * recommendation flag is 1, getCarList replaces the step layout with a recommended-car list. The
 * share, call and insurance dialogs use the share item, phone numbers and insurance URL stored
 * along the same download path.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.model.ReservationDetailCarInfo;
import com.dalribex.model.ShareItem;
import com.dalribex.order.RentA_shortRent;
import com.dalribex.share.ShareUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.DrawableCenterTextView;
import com.dalribex.view.MyListView;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短租我的订单详情
 * 
 */
public class ReservationDetailsA_shortRent extends BaseActivity implements
		PullDownScrollView.PullRefreshListener, PlatformActionListener {
	/**
	 * Tapping the car picture calls toCarDetail; download fills the image only in renter mode.
	 */
	@IocView(click = "toCarDetail", id = R.id.my_reservation_detail_show_img)
	ImageView carImg;

	/** 短租车车牌类型 */
	@IocView(id = R.id.reservation_car_number)
	TextView carNumber;
	/**
	 * download sets this to brand and year_style joined by one space, in renter mode only.
	 */
	@IocView(id = R.id.reservation_car_typeyear)
	TextView carType;
	/**
	 * download shows this button only when show_type is "1" and the operation code is non-empty,
	 * and attaches its own click listener that opens a payment screen by operation type; initClick
	 * has no case for this id and falls through to default.
	 */
	@IocView(click = "initClick", id = R.id.reservation_car_action)
	Button carAction;
	/**
	 * Text shown in place of carAction, with the operation's alt text or the process title;
	 * initClick has no case for this id.
	 */
	@IocView(click = "initClick", id = R.id.reservation_car_info)
	TextView carAction_info;
	/**
	 * In renter mode download sets this to order_user_title or hides it; the handler later
	 * overwrites the text for step 0 statuses "1" and "2".
	 */
	@IocView(id = R.id.reservation_order_type)
	TextView reservation_order_type;
	/**
	 * Image loader taken from ImageLoader.getInstance and used only by the recommended-car
	 * adapter.
	 */
	private BitmapUtils bitmapUtils;

	/** 订单详情或取消 */
	@IocView(click = "initClick", id = R.id.my_new_bartaction)
	TextView toCanclebtn;

	/** 租车按钮 */
	@IocView(click = "initClick", id = R.id.ll_reservation_carrental)
	LinearLayout ll_reservation_carrental;
	/**
	 * Arrow on the step-0 row; the handler makes it visible on every paint, then hides it for
	 * statuses "0" and "-1".
	 */
	@IocView(id = R.id.iv_right_arrow)
	ImageView iv_right_arrow;
	@IocView(id = R.id.reservation_carrental_txt)
	TextView carrentalTxt;
	/**
	 * The handler paints the step-0 row only while this view is non-null.
	 */
	@IocView(id = R.id.reservation_carrental_img)
	ImageView carrentalImg;

	/** 租金或押金 */
	@IocView(click = "initClick", id = R.id.ll_carrental_deposit)
	LinearLayout ll_carrental_deposit;
	/**
	 * Icon, title and status label of the deposit row, painted by nightstep from step "1"
	 * (status0/name0).
	 */
	@IocView(id = R.id.carrental_deposit_img)
	ImageView depositImg;
	@IocView(id = R.id.carrental_deposit)
	TextView depositTxt;
	/**
	 * nightstep sets the label by status: an action text for "1", "查看详情" for "2", and empty and
	 * invisible for "0" and "-1".
	 */
	@IocView(id = R.id.carrental_deposit_status)
	TextView carrental_deposit_status;

	/** 车东确认订单 */
	@IocView(click = "initClick", id = R.id.ll_owner_confirm_txt)
	LinearLayout ll_owner_confirm_txt;
	/**
	 * Owner-confirm row views, painted from step "2" (status1/name1).
	 */
	@IocView(id = R.id.owner_confirm_img)
	ImageView confirmImg;
	@IocView(id = R.id.owner_confirm_txt)
	TextView confirmTxt;
	@IocView(id = R.id.owner_confirm_status)
	TextView owner_confirm_status;

	/** 违章押金 */
	@IocView(click = "initClick", id = R.id.ll_illegal_deposit_txt)
	LinearLayout ll_illegal_deposit_txt;
	/**
	 * Violation-deposit row views, painted from step "3" (status2/name2).
	 */
	@IocView(id = R.id.illegal_deposit_img)
	ImageView illegalImg;
	@IocView(id = R.id.illegal_deposit_txt)
	TextView illegalTxt;
	@IocView(id = R.id.illegal_deposit_status)
	TextView illegal_deposit_status;

	/** 市区用车 */
	@IocView(click = "initClick", id = R.id.ll_rent_start_txt)
	LinearLayout ll_rent_start_txt;
	/**
	 * City-use row views, painted from step "4" (status3/name3); in initClick the row opens a
	 * different screen in each mode.
	 */
	@IocView(id = R.id.rent_start_img)
	ImageView rentStartImg;
	@IocView(id = R.id.rent_start_txt)
	TextView rentStartTxt;
	@IocView(id = R.id.rent_start_status)
	TextView rent_start_status;

	/** 用车历程 */
	@IocView(click = "initClick", id = R.id.ll_rent_end_txt)
	LinearLayout ll_rent_end_txt;
	/**
	 * Rental-progress row views, painted from step "7" (status6/name6).
	 */
	@IocView(id = R.id.rent_end_img)
	ImageView rentendImg;
	@IocView(id = R.id.rent_end_txt)
	TextView rentendTxt;
	@IocView(id = R.id.rent_end_status)
	TextView rent_end_status;

	/** 费用清算(还车拍照) */
	@IocView(click = "initClick", id = R.id.ll_costof_clearing_txt)
	LinearLayout ll_costof_clearing_txt;
	/**
	 * Cost-clearing row views, painted from step "5" (status4/name4).
	 */
	@IocView(id = R.id.costof_clearing_img)
	ImageView costclearingImg;
	@IocView(id = R.id.costof_clearing_txt)
	TextView costclearingTxt;
	@IocView(id = R.id.costof_clearing_status)
	TextView costof_clearing_status;

	/** 评价 */
	@IocView(click = "initClick", id = R.id.ll_appraise_carAndowner_txt)
	LinearLayout ll_appraise_carAndowner_txt;
	/**
	 * Evaluation row views, painted from step "6" (status5/name5).
	 */
	@IocView(id = R.id.appraise_carAndowner_img)
	ImageView appraiseImg;
	@IocView(id = R.id.appraise_carAndowner_txt)
	TextView appraiseTxt;
	@IocView(id = R.id.appraise_carAndowner_status)
	TextView appraise_carAndowner_status;

	/** 申请保险 */
	@IocView(click = "initClick", id = R.id.ll_insurance__txt)
	LinearLayout ll_rentInsurance_txt;
	/**
	 * Insurance icon; the handler makes it and its row visible only in renter mode.
	 */
	@IocView(id = R.id.rent_insurance_img)
	ImageView rentInsuranceImg;
	@IocView(id = R.id.rent_insurance_txt)
	TextView rentInsuranceTxt;
	@IocView(id = R.id.rent_insurance_status)
	TextView rentInsurancestatus;

	/** 拨打电话 */
	@IocView(click = "initClick", id = R.id.call_person)
	DrawableCenterTextView call_person;
	/**
	 * Becomes visible only when the share item reports is_can_share equal to 1; a tap opens the
	 * share dialog.
	 */
	@IocView(click = "initClick", id = R.id.order_fahngbao)
	DrawableCenterTextView order_fahngbao;

	/* 车东身份 */
	@IocView(click = "initClick", id = R.id.cd_reservation_layout)
	LinearLayout cd_reservation_layout;

	/**
	 * Renter avatar in owner mode, loaded from the user object's "avater" URL through
	 * mAbImageDownloader.
	 */
	@IocView(id = R.id.cd_jiake_userIcon)
	RoundImageView cd_jiake_userIcon;
	@IocView(id = R.id.cd_reservation_user_info)
	TextView userInfo;
	@IocView(id = R.id.cd_reservation_username)
	TextView userName;
	@IocView(id = R.id.cd_reservation_user_time)
	TextView userTime;
	/**
	 * In owner mode download sets this to the process show_title; tapping the owner layout opens
	 * NewAuthentication with userId.
	 */
	@IocView(id = R.id.cd_reservation_user_renzeng)
	TextView cdActionrenzeng;
	/* 租客身份 */
	@IocView(click = "initClick", id = R.id.certificate_insurance)
	DrawableCenterTextView certificate_insuranceTxt;
	/**
	 * Renter section; initView sets its visibility opposite to cd_reservation_layout.
	 */
	@IocView(id = R.id.jk_reservation_layout)
	LinearLayout jk_reservation_layout;

	/* 是否是车东 */
	private boolean isChedong;
	/** 电话 */
	private String customPhone = "";
	/**
	 * The other party's phone. It is set only when renter_link_status (owner mode) or
	 * owner_consented_status (renter mode) is 1, and tocall makes that row callable only while
	 * isCarPhone is true.
	 */
	private String otherPhone = "";

	/**
	 * status holds step "0" and statusN holds step "N+1"; "-1", "0", "1" and "2" choose the
	 * painting. Example: process {"3":{"status":"1","name":"X"}} gives status2 = "1" and name2 =
	 * "X", drawn on the violation-deposit row. The fields are not reset between downloads, so a
	 * step missing from a later response keeps its earlier value.
	 */
	private String status, status0, status1, status2, status3, status4,
			status5, status6, status7;
	/**
	 * Row titles, filled in the same slots as the status fields.
	 */
	private String name, name0, name1, name2, name3, name4, name5, name6, name7;
	/**
	 * In renter mode this comes from the intent, and every download overwrites it with
	 * details.car_item_id; it is passed to the city-use and evaluation screens.
	 */
	private String carItemId;
	/**
	 * operation.code; an empty value (per HttpUntil.isEmpty) hides carAction and shows the alt
	 * text instead.
	 */
	private String actionCode;
	/**
	 * Read when carAction is tapped: "1" opens DepositPay_shortRent with from 2, "0" opens
	 * DingjinPay with from 1, and any other value does nothing.
	 */
	private String paymentType;
	/**
	 * cancel_dialog_desc from the process, shown in the confirmation dialog opened by
	 * my_new_bartaction.
	 */
	private String descDialog;
	/**
	 * Owner mode only: the renter's user.id, passed as "uid" to NewAuthentication.
	 */
	private String userId;
	/**
	 * Set only in renter mode, first from the "rent_id" extra and then from details.rent_id; used
	 * as the car id for DetailA and the rent screens.
	 */
	private String rentId;
	/**
	 * Read from the intent in both modes; it is the key sent with every request on this screen.
	 */
	private String orderId;
	/**
	 * Starts as the "order_num" extra and each download replaces it with details.order; the
	 * evaluation screen receives it.
	 */
	private String orderNum;
	private String earnest_desc;
	/**
	 * Name of the other party shown in the call dialog; owner mode uses user.name, renter mode
	 * uses details.user_name.
	 */
	private String showName = "";
	/**
	 * Renter mode shows order_user_desc here and hides the view when the key is absent.
	 */
	@IocView(id = R.id.tv_desc)
	TextView tv_desc;
	/** 是否可以联系上 */
	private boolean isCarPhone = false;
	/**
	 * Parsed "process" object; download assigns it before the step loop because somestep reads it,
	 * and each refresh replaces it.
	 */
	JSONObject proceses;
	String process;
	/**
	 * no_tel_desc, shown in the call dialog when the other party cannot be reached; a response
	 * without the key leaves the earlier text in place.
	 */
	String showText = "";
	/**
	 * 3 for the "Wechat" share and 0 for "WechatMoments"; it is set before sharing so onComplete
	 * can tell which platform finished.
	 */
	private int platId;
	/**
	 * Stays "0" until a renter-mode download reads process.rent_type; both deposit screens receive
	 * it.
	 */
	private String rent_type = "0";
	/**
	 * Renter mode reads this from the process (0 when absent); the handler sets it to 3 when step
	 * 0 has status "2". initClick maps 1, 0 and 3 to three different screens.
	 */
	private int order_user_status;
	/**
	 * Insurance page URL filled asynchronously by getUrl.
	 */
	private String urlbx;
	/**
	 * Stays 0 until getUrl succeeds, so an insurance tap before that shows the notice dialog
	 * instead of the web page.
	 */
	private int url_has_protetion;
	/**
	 * These three flags come from the intent and are read only by goBack to choose where to
	 * return.
	 */
	private boolean from_cz = false;
	private boolean from_dz = false;
	private boolean from_kj = false;
	/**
	 * Created only when the com.tencent.mm package is installed; shareWexin touches it only while
	 * isloadWeixin is true.
	 */
	private ShareUtil shareUtil = null;
	private Boolean isloadWeixin = true;
	/**
	 * Parsed from the response's "share" object; stays null until a response carries one.
	 */
	private ShareItem share = null;
	/**
	 * order_no from the detail, passed to AccidentHandlingActivity.
	 */
	private String orderNo;
	/**
	 * Pull-down container; closeDialog ends its refresh after every request.
	 */
	@IocView(id = R.id.refresh_root)
	PullDownScrollView refresh_rootview;
	/**
	 * These four views and listView switch between two opposite states: nightstep sets the
	 * recommendation state and showStepLayout restores the step state.
	 */
	@IocView(id = R.id.line_bottom_short)
	private View line_bottom_short;
	@IocView(id = R.id.ll_top_high_line)
	private LinearLayout ll_top_high_line;
	@IocView(id = R.id.ll_top_line)
	private LinearLayout ll_top_line;
	@IocView(id = R.id.rl_need_hide)
	private RelativeLayout rl_need_hide;
	/**
	 * Recommended-car list; initView adds its footer before setting the adapter.
	 */
	@IocView(id = R.id.list_view)
	private MyListView listView;
	private ReservationDetailAdapter adapter;
	/**
	 * Full list from the last getCarList; null before that request returns. Both the item click
	 * handler and the footer read it.
	 */
	private List<ReservationDetailCarInfo> reservationDetailCarInfo;
	/**
	 * Shows recommended_title while the recommendation list is visible.
	 */
	@IocView(id = R.id.tv_tip)
	private TextView tv_tip;
	/**
	 * Footer label inside the inflated footer view; it toggles between "查看更多" with an icon and
	 * "没有更多了" with none.
	 */
	private TextView tv_next_page;
	/**
	 * The adapter's data when more than five cars arrive; it holds the first five until the footer
	 * expands it to the full list.
	 */
	private List<ReservationDetailCarInfo> topFiveList = new ArrayList<ReservationDetailCarInfo>();
	/**
	 * Loads the avatar or the car picture at 300x200, with placeholders chosen per mode in
	 * initView.
	 */
	private ImageDownloader mAbImageDownloader;
	private Drawable drawablearrow;
	/**
	 * Read only in renter mode; it stays 0 in owner mode, so the recommendation list never opens
	 * there.
	 */
	private int is_display_recommended_car_list;
	/**
	 * Footer icon; bounds are set in initView because setCompoundDrawables draws with the bounds a
	 * drawable already has.
	 */
	private Drawable search_more;

	/**
	 * The loading dialog shown here is dismissed by closeDialog when the first download, started
	 * from onResume, completes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_detail_show_short_rent);
		initView();
		loadDialog.show();
	}

	/**
	 * 界面的初始化布局
	 */
	public void initView() {
		initTitle();
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		// Downloader set to 300x200 and type 1; the owner branch below sets the same size again.
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		search_more = getResources().getDrawable(
				R.drawable.reservation_look_more);
		// Bounds equal to the drawable's minimum size, so it can be passed to
		// setCompoundDrawables.
		search_more.setBounds(0, 0, search_more.getMinimumWidth(),
				search_more.getMinimumHeight());
		my_title.setText("订单详情");
		// 获取是否是车东的值
		isChedong = getIntent().getBooleanExtra("isCheDong", false);
		// These flags affect only goBack.
		from_cz = getIntent().getBooleanExtra("from_cz", false);
		from_dz = getIntent().getBooleanExtra("from_dz", false);
		from_kj = getIntent().getBooleanExtra("from_kj", false);
		// Owner mode: avatar placeholders, owner section shown, and the cancel action hidden,
		// since download shows it only in the renter branch.
		if (isChedong) {
			mAbImageDownloader
					.setLoadingImage(R.drawable.touxiang_zhongxing);
			mAbImageDownloader.setErrorImage(R.drawable.touxiang_zhongxing);
			mAbImageDownloader.setNoImage(R.drawable.touxiang_zhongxing);
			jk_reservation_layout.setVisibility(View.GONE);
			cd_reservation_layout.setVisibility(View.VISIBLE);
			toCanclebtn.setVisibility(View.GONE);
			mAbImageDownloader.setWidth(300);
			mAbImageDownloader.setHeight(200);
			orderId = getIntent().getStringExtra("orderId");
		} else {
			// Renter mode: car-picture placeholders and all ids from the intent; download later
			// overwrites carItemId, orderNum and rentId.
			mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
			mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
			mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
			jk_reservation_layout.setVisibility(View.VISIBLE);
			cd_reservation_layout.setVisibility(View.GONE);
			toCanclebtn.setText("取消");
			// Hidden until download reads is_show_cancel_btn equal to 1.
			toCanclebtn.setVisibility(View.GONE);
			orderId = getIntent().getStringExtra("orderId");
			rentId = getIntent().getStringExtra("rent_id");
			carItemId = getIntent().getStringExtra("car_item_id");
			orderNum = getIntent().getStringExtra("order_num");
		}
		drawablearrow = getResources().getDrawable(
				R.drawable.car_detail_arrow_right);
		drawablearrow.setBounds(0, 0, drawablearrow.getMinimumWidth(),
				drawablearrow.getMinimumHeight());

		/* 分享用车 */
		isloadWeixin = checkApkExist("com.tencent.mm");
		// shareUtil stays null when the package is missing; the share dialog then shows an install
		// toast instead.
		if (isloadWeixin) {
			shareUtil = new ShareUtil(this);
		}
		// Footer of the recommendation list; the view is inflated once and kept, and getCarList
		// updates its label.
		final View view = View.inflate(this, R.layout.reservation_detail_recommand_car_item, null);
		tv_next_page = (TextView) view.findViewById(R.id.tv_next_page);
		// Expands from the first five to the full list. topFiveList is the adapter's data in that
		// case, so refilling it and notifying is enough; the footer is then made unclickable with
		// no icon.
		tv_next_page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 展示下一页
				topFiveList.clear();
				topFiveList.addAll(reservationDetailCarInfo);
				adapter.notifyDataSetChanged();
				tv_next_page.setText("没有更多了");
				tv_next_page.setClickable(false);
				tv_next_page.setCompoundDrawables(null, null , null , null); 
			}
		});
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(view);
		bitmapUtils = ImageLoader.getInstance(ReservationDetailsA_shortRent.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 stores two bytes per pixel instead of four, with no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		adapter = new ReservationDetailAdapter(this, bitmapUtils);
		listView.setAdapter(adapter);
		// The shown items are always a prefix of reservationDetailCarInfo (the first five or all),
		// so an item's position equals its index in the full list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < reservationDetailCarInfo.size()) {
					// 跳转到详情页
					MobclickAgent.onEvent(context, "Select List");
					Intent intent = new Intent(context, DetailA.class);
					intent.putExtra("um_order_process_count", 1);
					// Location comes from preferences "lng"/"lat", falling back to the
					// application's current lon/lat as strings.
					intent.putExtra("slngX",
							BJApplication
									.getPerferenceUtil()
									.getNokeyString("lng",
											BJApplication.getMYIntance().lon + ""));
					intent.putExtra("slatY",
							BJApplication
									.getPerferenceUtil()
									.getNokeyString("lat",
											BJApplication.getMYIntance().lat + ""));
					// The id is concatenated with "" to pass it as a String extra.
					intent.putExtra("id", reservationDetailCarInfo.get(position).getId() + "");
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 跳转到车辆详情
	 * 
	 * @param view
	 */
	public void toCarDetail(View view) {
		// Opens the car detail for rentId with the same coordinate extras as the recommendation
		// list.
		Intent intent = new Intent(this, DetailA.class);

		intent.putExtra("id", rentId);
		intent.putExtra("slngX", BJApplication.getPerferenceUtil()
				.getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
		intent.putExtra("slatY", BJApplication.getPerferenceUtil()
				.getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
		startActivity(intent);
	}

	/**
	 * 点击租车等点击动作
	 * 
	 * @param view
	 */
	public void initClick(View view) {
		// Every branch starts from this Intent with orderId, plus isCheDong=true in owner mode
		// only; each case adds its extras and target class.
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		if (isChedong)
			intent.putExtra("isCheDong", true);
		switch (view.getId()) {
		/* 车东 */
		case R.id.cd_reservation_layout:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"MINE_orderManager_authReceived");
			// Passes the renter's id taken from the owner-mode user object.
			intent.putExtra("uid", userId);
			intent.setClass(getBaseContext(), NewAuthentication.class);
			startActivity(intent);
			break;
		/* 租车按钮 */
		case R.id.ll_reservation_carrental: {
			// 1 opens AddAuthenticationActivity, 0 opens RentA_shortRent with flag 0, and 3 (set
			// by the handler when step 0 is done) opens the rent info. Any other value does
			// nothing.
			if (order_user_status == 1) {
				intent.setClass(this, AddAuthenticationActivity.class);
				intent.putExtra("rentId", rentId);
				startActivity(intent);
			} else if (order_user_status == 0) {
				intent.setClass(this, RentA_shortRent.class);
				intent.putExtra("id", rentId);
				intent.putExtra("tradeId", orderId);
				intent.putExtra("flag", 0);
				startActivity(intent);
				// 已完成状态
			} else if (order_user_status == 3) {
				intent.setClass(this, ReservationRentInfo_shortRent.class);
				startActivity(intent);
			}
		}
			break;
		/* 租金或押金 */
		case R.id.ll_carrental_deposit:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"ORDER_orderdetail_paydeposit");
			// from 1 goes with DingjinPay and from 2 with DepositPay_shortRent, the same pairs the
			// carAction listener uses.
			intent.putExtra("from", 1);
			intent.putExtra("rent_type", rent_type);
			intent.setClass(getBaseContext(), DingjinPay.class);
			startActivity(intent);
			break;

		/* 车东确认订单 */
		case R.id.ll_owner_confirm_txt:
			intent.setClass(getBaseContext(),
					ReservationdetailOwnerconfirm_shortRent.class);
			startActivity(intent);
			break;

		/* 违章押金 */
		case R.id.ll_illegal_deposit_txt:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"ORDER_orderdetail_payviolationdeposit");
			intent.putExtra("from", 2);
			intent.putExtra("rent_type", rent_type);
			intent.setClass(getBaseContext(), DepositPay_shortRent.class);
			startActivity(intent);
			break;
		/* 市区用车 */
		case R.id.ll_rent_start_txt:
			// Renter mode opens the take-car manager with the car and rent ids; owner mode opens
			// RentChengMangerA with the platform phone.
			if (!isChedong) {
				intent.putExtra("car_item_id", carItemId);
				intent.putExtra("rent_id", rentId);
				intent.setClass(getBaseContext(),
						ReservationdetailTakecarMangerA.class);
				startActivity(intent);
			} else {
				intent.putExtra("tel", customPhone);
				intent.setClass(getBaseContext(), RentChengMangerA.class);
				startActivity(intent);
			}
			break;
		/* 费用清算 */
		case R.id.ll_costof_clearing_txt:
			// The analytics event differs by mode, but both open the same cost-clearing screen.
			if (isChedong)
				MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
						"MINE_orderManager_feeClear");
			else
				MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
						"ORDER_orderdetail_finishpayment");
			intent.setClass(getBaseContext(), ReservationCostClearA.class);
			startActivity(intent);
			break;
		/* 评价 */
		case R.id.ll_appraise_carAndowner_txt:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"ORDER_orderdetail_evaluate");
			intent.putExtra("car_item_id", carItemId);
			intent.putExtra("order_num", orderNum);
			intent.setClass(getBaseContext(), NewEvaluationCarandVehilceA.class);
			startActivity(intent);
			break;
		/* 用车历程 */
		case R.id.ll_rent_end_txt:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"ORDER_orderdetail_finishorder");
			intent.setClass(getBaseContext(), ReservationdetailRentendA.class);
			startActivity(intent);
			break;
		case R.id.ll_insurance__txt:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"ORDER_orderdetail_insurance");
			// url_has_protetion comes from getUrl, which download starts only when step "8" parses
			// in renter mode.
			if (url_has_protetion == 1) {
				gotoInternet(urlbx);
			} else {
				showBaoxinaInfo();
			}
			break;
		/* 分享返宝，分享微信 */
		case R.id.order_fahngbao:
			MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
					"OEDER_orderdetail_getredbag");
			// Opens the share dialog, which reads the share item stored by download.
			shareWexin();
			break;
		/* 事故处理 */
		case R.id.certificate_insurance:
			// orderNo is set only after a successful download.
			intent.putExtra("orderNo", orderNo);
			intent.setClass(getBaseContext(), AccidentHandlingActivity.class);
			startActivity(intent);

			break;
		/* 拨打电话 */
		case R.id.call_person:
			// Opens a dialog with the platform number and, when reachable, the other party's
			// number.
			tocall();
			break;
		case R.id.my_new_bartaction:
			// 取消提示
			ad = MyTools.showDialogue(ReservationDetailsA_shortRent.this,
					descDialog, "确定", "取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							postdeleteurl();
						}
					}, null, null, 0, true, true, false);
			break;

		default:
			break;
		}

	}

	/**
	 * 跳转到webView
	 * 
	 * @param url
	 */
	@Override
	public void gotoInternet(String url) {
		// Opens the in-app web page; when HttpUntil.isEmpty reports the URL empty, a
		// network-failure toast is shown instead.
		Intent intent = new Intent(ReservationDetailsA_shortRent.this,
				UrlIntentDefault.class);
		if (!HttpUntil.isEmpty(url)) {
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			ToastUtil.showCentertoast(ReservationDetailsA_shortRent.this,
					"网络异常!访问网址失败");
		}
	}

	/**
	 * 网络请求加载界面的详情信息
	 */
	private void download() {
		// Owner and renter modes use different detail endpoints; both send only orderId.
		String url;
		if (isChedong) {
			url = "MemberOrder/ChedongDetail1505?";
		} else {
			url = "MemberOrder/Detail1505?";
		}
		final RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		
		// The request is handed to loadDialog, and both callbacks end through closeDialog.
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + url,
						ParamsUtil.getSignParams("get",
								requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String set) {
								// When ParamsUtil.isLoginByOtherActivity returns true the body is
								// skipped, but the dialog still closes below.
								if (!ParamsUtil
										.isLoginByOtherActivity(
												set,
												ReservationDetailsA_shortRent.this)) {
									// Each getString/getInt here throws JSONException on a missing
									// key, so a missing required field stops the rest of the block
									// and ends in the parse-error toast; optional keys are checked
									// with has() first.
									try {
										JSONObject json = new JSONObject(set);
										// Any positive status counts as success; otherwise the
										// server's info text is toasted.
										if (json.getInt("status") > 0) {
											// 获取分享的数据
											if (json.has("share")) {
												share = JSON
														.parseObject(
																json.getString("share"),
																ShareItem.class);
												if (share != null) {
													if (share
															.getIs_can_share() == 1) {
														order_fahngbao.setVisibility(View.VISIBLE);
													} else {
														order_fahngbao.setVisibility(View.GONE);
													}
													// Each successful download that still reports
													// is_first_share as 1 opens the first-share dialog
													// again.
													if (share
															.getIs_first_share() == 1) {
														shareFirst();
													}
												}
											}
											String detail = json.getString("detail");
											JSONObject details = new JSONObject(
													detail);
											if (!isChedong) {
												is_display_recommended_car_list = details.getInt("is_display_recommended_car_list");
											}
											earnest_desc = details.getString("earnest_desc");
											// The platform phone is reset from Constants.Phone on
											// every load.
											customPhone = Constants.Phone;
											if (details.has("no_tel_desc"))
												showText = details.getString("no_tel_desc");
											process = details.getString("process");
											orderNum = details.getString("order");
											orderNo = details.getString("order_no");
											carItemId = details.getString("car_item_id");
											proceses = new JSONObject(process);
											if (isChedong) {
												// 普通车东
												if (details.getInt("renter_link_status") == 1) {
													isCarPhone = true;
													otherPhone = details.getString("renter_mobile"); // 租客电话
												} else
													isCarPhone = false;
												userInfo.setText(details.getString("level"));
												JSONObject userobj = details.getJSONObject("user");
												// Both values present: "A" and "B" give "A  B" (two
												// spaces). With only one present, that one is shown;
												// with neither, the text is left unchanged.
												if (!TextUtils.isEmpty(userobj.getString("drive_age")) && !TextUtils.isEmpty(userobj.getString("age"))) {
													userTime.setText(userobj.getString("age")+"  "+userobj.getString("drive_age"));
												}else{
													if (!TextUtils.isEmpty(userobj.getString("age"))) {
														userTime.setText(userobj.getString("age"));
													}else if(!TextUtils.isEmpty(userobj.getString("drive_age"))) {
														userTime.setText(userobj.getString("drive_age"));
													}
												}
												// Spaces are removed before the emptiness test, so a
												// text made only of spaces also hides the view.
												if (TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))) {
													userTime.setVisibility(View.GONE);
												}
												if (TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))) {
													userTime.setVisibility(View.GONE);
												}
												userName.setText(userobj.getString("name"));
												showName = userobj.getString("name");
												userId = userobj.getString("id");
												mAbImageDownloader
														.display(cd_jiake_userIcon,
																userobj.getString("avater"));
												cdActionrenzeng.setText(proceses.getString("show_title"));
											} else {
												// 租车
												if (details.getInt("owner_consented_status") == 1) {
													isCarPhone = true;
													otherPhone = details.getString("owner_mobile");
												} else
													isCarPhone = false;
												showName = details.getString("user_name"); // 车东姓名
												rentId = details.getString("rent_id");
												rent_type = proceses.getString("rent_type");
												carNumber.setText(details.getString("plate_no"));
												carType.setText(details
														.getString("brand")
														+ " "
														+ details.getString("year_style"));
												mAbImageDownloader.display(carImg,
																details.getString("picture"));
												if (proceses.has("order_user_title")) {
													reservation_order_type.setText(proceses.getString("order_user_title"));
													reservation_order_type.setVisibility(View.VISIBLE);
												} else {
													reservation_order_type.setVisibility(View.GONE);
												}
												if (proceses.has("order_user_desc")) {
													tv_desc.setText(proceses.getString("order_user_desc"));
													tv_desc.setVisibility(View.VISIBLE);
												} else {
													tv_desc.setVisibility(View.GONE);
												}
												// A missing order_user_status means 0, which sends
												// the rent row to RentA_shortRent.
												if (proceses.has("order_user_status")) {
													order_user_status = proceses.getInt("order_user_status");
												} else {
													order_user_status = 0;
												}
												String showType = proceses.getString("show_type");
												int showButton = proceses.getInt("is_show_cancel_btn");
												descDialog = proceses.getString("cancel_dialog_desc");
												// show_type "1" means the process carries an
												// "operation" object with code, type and alt; any
												// other value shows only the process title.
												if ("1".equals(showType)) {
													carAction.setClickable(true);
													String option = proceses.getString("operation");
													JSONObject options = new JSONObject(option);
													actionCode = options.getString("code");
													paymentType = options.getString("type");
													String altDesc = options.getString("alt");

													if (HttpUntil.isEmpty(actionCode)) {
														carAction.setVisibility(View.GONE);
														carAction_info.setVisibility(View.VISIBLE);
														carAction_info.setText(altDesc);
													} else {
														carAction.setVisibility(View.VISIBLE);
														carAction_info.setVisibility(View.GONE);
														carAction.setText(altDesc);
														carAction.setBackgroundResource(R.drawable.c_selector_btn_blue);
														// The listener reads paymentType when tapped, so a
														// later download's value applies without a new
														// listener.
														carAction.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(	View v) {
																if (paymentType.equals("1")) {
																	Intent intent = new Intent();
																	intent.putExtra("orderId", orderId);
																	if (isChedong)
																		intent.putExtra("isCheDong",true);
																	intent.putExtra("from", 2);
																	intent.putExtra("rent_type", rent_type);
																	intent.setClass(	getBaseContext(), DepositPay_shortRent.class);
																	startActivity(intent);
																} else if (paymentType.equals("0")) {
																	Intent intent = new Intent();
																	intent.putExtra("orderId", orderId);
																	if (isChedong)
																		intent.putExtra("isCheDong",true);
																	intent.putExtra("from", 1);
																	intent.putExtra("rent_type", rent_type);
																	intent.setClass(	getBaseContext(),DingjinPay.class);
																	startActivity(intent);
																}
															}
														});
													}
												} else {
													carAction.setVisibility(View.GONE);
													carAction_info.setVisibility(View.VISIBLE);
													if (proceses.has("title"))
														carAction_info.setText(proceses.getString("title"));
												}

												// Only is_show_cancel_btn equal to 1 shows the
												// cancel action.
												if (showButton == 1) {
													toCanclebtn.setVisibility(View.VISIBLE);
												} else {
													toCanclebtn.setVisibility(View.GONE);
												}
											}
											// 遍历流程
											for (int i = 0; i < 8; i++) {
												// Steps "0" to "7" are read in both modes; step "8"
												// is read only in renter mode, and its parse also
												// starts getUrl.
												somestep("" + i);
											}
											if (!isChedong) {
												somestep("8");
											}
											// All fields are filled before the message is sent, so
											// the handler paints one consistent snapshot.
											h.sendEmptyMessage(0);
										} else {
											ToastUtil
													.showBottomtoast(
															ReservationDetailsA_shortRent.this,
															json.getString("info"));
										}
									} catch (Exception e) {
										// Any parse failure after the status check lands here,
										// leaving the views as the earlier code set them.
										ToastUtil
												.showBottomtoast(
														ReservationDetailsA_shortRent.this,
														"数据解析错误");
									}

								}
								// Closes the dialog and ends the refresh whether parsing succeeded
								// or not.
								closeDialog(false);
							}

							@Override
							public void onFailure(Throwable e, String msg) {
								// A transport failure only closes the dialog and ends the refresh,
								// with the network toast.
								closeDialog(true);
							}
						}));

	}

	/**
	 * Applies the parsed step states to the views. A step that was absent from the response leaves
	 * its status null, and its row keeps only the name.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Step 0 is painted inline instead of through nightstep because its status text
				// goes to reservation_order_type and it has its own arrow.
				carrentalTxt.setText(name);
				
				iv_right_arrow.setVisibility(View.VISIBLE);
				if (carrentalImg != null) {
					if ("1".equals(status)) {
						if (isChedong) {
							reservation_order_type.setVisibility(View.VISIBLE);
							reservation_order_type.setText("查看详情");
						} else {
							// Renter mode shows "完善订单" only when order_user_status is 0; other
							// values leave the label as download set it.
							if (order_user_status == 0) {
								reservation_order_type.setVisibility(View.VISIBLE);
								reservation_order_type.setText("完善订单");
							}
						}
						ll_reservation_carrental.setClickable(true);
						carrentalTxt
								.setTextColor(getResources().getColorStateList(R.color.c_blue));
						carrentalImg
								.setImageResource(R.drawable.reservationdetailsa_jx);
					} else if ("0".equals(status)) {
						iv_right_arrow.setVisibility(View.INVISIBLE);
						carrentalTxt.setTextColor(getResources().getColor(R.color.red));
						ll_reservation_carrental.setClickable(false);
						carrentalImg.setImageResource(R.drawable.reservationdetailsa_wwj);
					} else if ("-1".equals(status)) {
						iv_right_arrow.setVisibility(View.INVISIBLE);
						ll_reservation_carrental.setClickable(false);
						carrentalImg.setImageResource(R.drawable.reservationdetailsa_wks);
						carrentalTxt.setTextColor(getResources().getColor(R.color.gray));
					} else if ("2".equals(status)) {
						reservation_order_type.setVisibility(View.VISIBLE);
						reservation_order_type.setText("查看详情");
						reservation_order_type.setTextColor(getResources().getColor(R.color.gray));
						// Set to 3 so that tapping the rent row opens
						// ReservationRentInfo_shortRent.
						order_user_status = 3;
						ll_reservation_carrental.setClickable(true);
						carrentalTxt.setTextColor(getResources().getColor(R.color.c_333));
						carrentalImg.setImageResource(R.drawable.reservationdetailsa_ywc);
					}
				}
				// Rows in order: deposit (step 1), owner confirm (2), violation deposit (3), city
				// use (4), cost clearing (5), evaluation (6), rental progress (7).
				nightstep(status0, name0, depositImg, depositTxt,
						carrental_deposit_status, ll_carrental_deposit);
				nightstep(status1, name1, confirmImg, confirmTxt,
						owner_confirm_status, ll_owner_confirm_txt);
				nightstep(status2, name2, illegalImg, illegalTxt,
						illegal_deposit_status, ll_illegal_deposit_txt);
				nightstep(status3, name3, rentStartImg, rentStartTxt,
						rent_start_status, ll_rent_start_txt);
				nightstep(status4, name4, costclearingImg, costclearingTxt,
						costof_clearing_status, ll_costof_clearing_txt);
				nightstep(status5, name5, appraiseImg, appraiseTxt,
						appraise_carAndowner_status, ll_appraise_carAndowner_txt);
				nightstep(status6, name6, rentendImg, rentendTxt,
						rent_end_status, ll_rent_end_txt);

				// Makes the insurance row visible in renter mode; nothing here hides it in owner
				// mode.
				if (!isChedong) {
					// 只有不是车东的时候才显示
					rentInsuranceImg.setVisibility(View.VISIBLE);
					ll_rentInsurance_txt.setVisibility(View.VISIBLE);
				}
				break;
			}
			}

		}
	};

	/**
	 * sum is the step key as a string. A missing key or bad JSON ends in the empty catch, leaving
	 * that slot with its earlier value.
	 */
	private void somestep(String sum) {
		try {
			String step = proceses.getString(sum);
			JSONObject steps = new JSONObject(step);
			String statusTmp = steps.getString("status");
			String nameTmp = steps.getString("name");
			// getUrl runs only after step "8" has parsed its status and name.
			if ("8".equals(sum)) {
				getUrl();
			}
			// Maps key i to slot i-1 (key "0" goes to status/name), matching the rows in the
			// handler.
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

		} catch (Exception e) {
		}
	}

	/**
	 * Loads the insurance URL as step "9" of the same order, with no loading dialog; a failure or
	 * bad response leaves urlbx and url_has_protetion as they were.
	 */
	private void getUrl() {
		String url = "memberOrder/Process1505?";
		final RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("step", "9");
		BJApplication.getHttpClientProcessor().get(
				this,
				Constants.INTER + url,
				ParamsUtil.getSignParams("get",
						requestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String set) {

						try {
							JSONObject json = new JSONObject(set);
							if (json.getInt("status") > 0) {
								String detail = json.getString("detail");
								JSONObject details = new JSONObject(detail);
								urlbx = details.getString("url");
								url_has_protetion = details
										.getInt("is_has_protetion");
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable e, String msg) {
					}
				});
	}

	/*
	 * 流程
	 */

	private void nightstep(String status, String name, ImageView imageview,
			TextView textview, TextView statusInfo,
			LinearLayout itemClickLayout) {

		// The title is always set and the status label made visible; the "0" and "-1" branches
		// then hide the label.
		textview.setText(name);
		statusInfo.setVisibility(View.VISIBLE);

		if (imageview != null) {
			if ("1".equals(status)) {
				if (isChedong) {
					// Status "1" shows "查看详情" on the violation-deposit row in owner mode and on
					// the owner-confirm row in renter mode; every other row shows "立即操作".
					if (statusInfo.getId() == R.id.illegal_deposit_status) {
						statusInfo.setText("查看详情");
					} else {
						statusInfo.setText("立即操作");
					}
				} else {
					if (statusInfo.getId() == R.id.owner_confirm_status) {
						statusInfo.setText("查看详情");
					} else {
						statusInfo.setText("立即操作");
					}
				}
				itemClickLayout.setClickable(true);
				textview.setTextColor(getResources().getColorStateList(
						R.color.c_blue));
				imageview.setImageResource(R.drawable.reservationdetailsa_jx);
			} else if ("0".equals(status)) {
				statusInfo.setText("");
				statusInfo.setVisibility(View.INVISIBLE);
				textview.setTextColor(getResources().getColor(R.color.red));
				itemClickLayout.setClickable(false);
				imageview.setImageResource(R.drawable.reservationdetailsa_wwj);
				// Status "0" with the recommendation flag hides the step layout, shows the list
				// and requests recommended cars.
				if (is_display_recommended_car_list == 1) {
					tv_tip.setVisibility(View.VISIBLE);
					line_bottom_short.setVisibility(View.GONE);
					ll_top_line.setVisibility(View.INVISIBLE);
					ll_top_high_line.setVisibility(View.VISIBLE);
					rl_need_hide.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					getCarList();
				}
			} else if ("-1".equals(status)) {
				// 不是当前所在流程
				statusInfo.setText("");
				statusInfo.setVisibility(View.INVISIBLE);
				itemClickLayout.setClickable(false);
				imageview.setImageResource(R.drawable.reservationdetailsa_wks);
				textview.setTextColor(getResources().getColor(R.color.gray));
			} else if ("2".equals(status)) {
				statusInfo.setText("查看详情");
				itemClickLayout.setClickable(true);
				textview.setTextColor(getResources().getColorStateList(
						R.color.c_333));
				imageview.setImageResource(R.drawable.reservationdetailsa_ywc);
			}
		}

	}

	
	//获取推荐车辆（展示前五辆，点击查看更多）
	private void getCarList() {
		// Asks for the first page of up to 20 recommended cars for this order.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("page", 1);
		params.put("pageSize", 20);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/RecommendedCarList?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Unlike the detail request, only a status of exactly 1 counts as success
					// here.
					if (jsonObject.getInt("status") == 1) {
						String recommended_title = jsonObject.getString("recommended_title");
						tv_tip.setText(recommended_title);
						reservationDetailCarInfo = JSON.parseArray(jsonObject.getString("list"), ReservationDetailCarInfo.class);
						if (reservationDetailCarInfo != null && reservationDetailCarInfo.size() > 0) {
							// Example: 12 cars give a topFiveList of cars 0 to 4, with the footer
							// reading "查看更多" plus the icon; tapping it shows all 12. With 5 or
							// fewer, the adapter gets the full list and the footer is disabled.
							if (reservationDetailCarInfo.size() > 5) {
								topFiveList.clear();
								topFiveList.addAll(reservationDetailCarInfo.subList(0, 5));
								adapter.setData(topFiveList);
								adapter.notifyDataSetChanged();
								tv_next_page.setText("查看更多");
								tv_next_page.setClickable(true);
								tv_next_page.setCompoundDrawables(null, null , null , search_more); 
							} else {
								adapter.setData(reservationDetailCarInfo);
								adapter.notifyDataSetChanged();
								tv_next_page.setText("没有更多了");
								tv_next_page.setClickable(false);
								tv_next_page.setCompoundDrawables(null, null , null , null);
							}
						} else {
							// An empty or null list falls back to the step layout.
							showStepLayout();
						}
					} else {
						ToastUtil.showBottomtoast(ReservationDetailsA_shortRent.this, jsonObject.getString("info"));
						showStepLayout();
					}
				} catch (JSONException e) {
	
				}
			}
			
			@Override
			public void onFailure(Throwable e, String msg) {
				// A network failure toasts and restores the step layout.
				ToastUtil.showBottomtoast(ReservationDetailsA_shortRent.this, "宝亲!您的网络不给力哦");
				showStepLayout();
			}
		});
	}


	/**
	 * Restores the step layout, reversing the switch that nightstep makes for status "0".
	 */
	private void showStepLayout() {
		tv_tip.setVisibility(View.GONE);
		line_bottom_short.setVisibility(View.VISIBLE);
		ll_top_line.setVisibility(View.VISIBLE);
		ll_top_high_line.setVisibility(View.GONE);
		rl_need_hide.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * Cancels the order by posting status 10301. On success, if this order is the one kept in
	 * preferences under ORDERID, the related preference keys are cleared as well, and the screen
	 * closes. JSON errors are swallowed.
	 */
	public void postdeleteurl() {
		String url = Constants.INTER + "Member/Change_Order?";
		RequestParams request = new RequestParams();
		request.put("order_id", orderId);
		request.put("status", "10301");
		request.put("msg", "1");
		// This dialog is closed by closeDialog in both callbacks.
		loadDialog.show();
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(this, url, ParamsUtil.getSignParams("post", request),
						new BaseCallback() {

							@Override
							public void onSuccess(String set) {
								try {
									JSONObject json = new JSONObject(set);
									String info = json.getString("info");
									// optInt returns 0 for a missing status, so that response
									// counts as failure.
									boolean success = json.optInt("status") == 1;
									// The stored order id defaults to the literal "ORDERID", so
									// keys are cleared only when the cancelled order is the stored
									// one.
									if (success && orderId
											.equals(BJApplication
													.getPerferenceUtil()
													.getPerString("ORDERID",
															"ORDERID"))) {
										BJApplication
												.getPerferenceUtil()
												.removePerKey("ORDERID");
										BJApplication.getPerferenceUtil()
												.removePerKey("schedule_status");
										BJApplication.getPerferenceUtil()
												.removePerKey("request_id");

									}
									// The server's info text is shown on both success and failure.
									ToastUtil.showBottomtoast(ReservationDetailsA_shortRent.this, info);
									if (success) {
										// On success the screen leaves through goBack, the same
										// route the back key takes.
										goBack();
									}
								} catch (Exception e) {

								}
								closeDialog(false);
							}

							@Override
							public void onFailure(Throwable e, String msg) {
								closeDialog(true);
							}
						}));
	}

	/**
	 * Always ends the pull-to-refresh state; flg true adds the network-failure toast.
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		refresh_rootview.finishRefresh();
		if (flg) {
			ToastUtil.showBottomtoast(ReservationDetailsA_shortRent.this,
					"宝亲!您的网络不给力哦");
		}
	}

	@Override
	protected void onResume() {
		 // Reloads on every resume, so returning from any step screen shows fresh step states;
		 // RESULT_OK is set each time.
		 download();
		 setResult(RESULT_OK);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed and routed through goBack so the from_* flags choose the return
		// path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public void goBack() {

		// From kj: flags set and MainA started. From cz or dz: a broadcast with action "action"
		// and position 2. In every case the screen finishes with a slide-out animation.
		if (from_kj) {
			BJApplication.getInstance().isShowKuaijieByMainA = true;
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			BJApplication.getMYIntance().MainFlag = 2;
			startActivity(new Intent(this, MainA.class));
		} else if (from_cz || from_dz) {
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			BJApplication.getMYIntance().MainFlag = 2;
			Intent intent_ = new Intent();
			intent_.putExtra("position", 2);
			intent_.setAction("action");
			sendBroadcast(intent_);
		}
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		 // Pull-to-refresh runs the same reload as onResume; closeDialog ends the refresh.
		 download();
		 setResult(RESULT_OK);
	}

	/**
	 * Returns true when the package manager knows the package and false on NameNotFoundException.
	 */
	public boolean checkApkExist(String packageName) {
		PackageInfo packageInfo;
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
	 * Non-cancelable dialog: cancel only logs and closes, the action button logs and opens the
	 * share dialog.
	 */
	public void shareFirst() {
		final Dialog dialog = new Dialog(ReservationDetailsA_shortRent.this,
				R.style.dialog_alert);
		dialog.setContentView(R.layout.share_dialogfirst);
		dialog.setCancelable(false);
		dialog.show();
		dialog.findViewById(R.id.cancelBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
								"cancel_share_hongbao");
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.actionBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(ReservationDetailsA_shortRent.this,
								"share_hongbao_friend");
						dialog.dismiss();
						shareWexin();
					}
				});
	}

	/**
	 * 显示保险凭证提示弹框
	 */
	public void showBaoxinaInfo() {
		// Reuses the call dialog layout, setting only the title, message and cancel button.
		final Dialog dialog = new Dialog(this, R.style.dialog_alert);
		dialog.setContentView(R.layout.to_call);
		dialog.setCancelable(false);
		dialog.show();

		// 顶部标题
		TextView title = (TextView) dialog.findViewById(R.id.show_title);
		title.setText("保险凭证");
		TextView show_info = (TextView) dialog.findViewById(R.id.show_info);
		show_info.setVisibility(View.VISIBLE);
		show_info.setText("支付违章押金后才能查看保单哦!            ");
		// 取消按钮点击事件
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText("知道了");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The platform number row can always be dialed; the other-party row is callable only when
	 * isCarPhone is true.
	 */
	public void tocall() {
		final Dialog dialog = new Dialog(ReservationDetailsA_shortRent.this,
				R.style.dialog_alert);
		dialog.setContentView(R.layout.to_call);
		dialog.setCancelable(false);
		dialog.show();

		// 顶部标题
		TextView tiem = (TextView) dialog.findViewById(R.id.show_title);
		tiem.setText("拨打电话");

		// 平台电话
		TextView customphone = (TextView) dialog.findViewById(R.id.call_customPhone);
		customphone.setText(customPhone);
		LinearLayout laycustom = (LinearLayout) dialog.findViewById(R.id.call_customPhone_lay);
		laycustom.setVisibility(View.VISIBLE);
		laycustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SystemUtils.callPhone(ReservationDetailsA_shortRent.this, customPhone);
			}
		});

		TextView callname = (TextView) dialog.findViewById(R.id.call_customname);
		TextView call_custom = (TextView) dialog.findViewById(R.id.call_custom);
		// Owner mode labels the other party as 驾客 (renter) and renter mode as 车东 (owner).
		if (isChedong) {
			callname.setText("驾客" + showName + ": ");
		} else {
			callname.setText("车东" + showName + ": ");
		}
		LinearLayout call_custom_lay = (LinearLayout) dialog.findViewById(R.id.call_custom_lay);
		call_custom_lay.setVisibility(View.VISIBLE);
		// When the other party is unreachable, the row is grayed out, shows showText and gets no
		// click listener.
		if (isCarPhone) {
			callname.setTextColor(getResources().getColor(R.color.c_333));
			call_custom.setTextColor(getResources().getColor(R.color.c_333));
			call_custom.setText(otherPhone);
			call_custom_lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					SystemUtils.callPhone(ReservationDetailsA_shortRent.this, otherPhone);
				}
			});
		} else {
			callname.setTextColor(getResources().getColor(R.color.c_999));
			call_custom.setTextColor(getResources().getColor(R.color.c_999));
			call_custom.setText(showText);
		}
		// 取消按钮点击事件
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The two targets differ only in platId and the platform name passed to shareUtil.share;
	 * onComplete reports success for either.
	 */
	public void shareWexin() {
		final Dialog dialog = new Dialog(ReservationDetailsA_shortRent.this,
				R.style.dialog_alert);
		dialog.setContentView(R.layout.share_weixin);
		dialog.setCancelable(false);
		dialog.show();
		dialog.findViewById(R.id.tx_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if (isloadWeixin) {
							// platId is set before sharing so onComplete can match the callback.
							platId = 3;
							shareUtil.SetData(false, platId,
									share.getShare_desc(),
									share.getShare_url(),
									share.getShare_title(),
									share.getDalribex_logo());
							shareUtil.share("Wechat",
									ReservationDetailsA_shortRent.this);
						} else
							ToastUtil.showBottomtoast(
									ReservationDetailsA_shortRent.this, "请您先安装微信");
					}
				});
		dialog.findViewById(R.id.tx_weixinpeng).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if (isloadWeixin) {
							platId = 0;
							shareUtil.SetData(false, platId,
									share.getShare_desc(),
									share.getShare_url(),
									share.getShare_title(),
									share.getDalribex_logo());
							shareUtil.share("WechatMoments",
									ReservationDetailsA_shortRent.this);
						} else
							ToastUtil.showBottomtoast(
									ReservationDetailsA_shortRent.this, "请您先安装微信");
					}
				});

		dialog.findViewById(R.id.cancelBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
					}
				});
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Shows the success toast only for the two platform ids set in shareWexin.
		if ((platId == 0) || (platId == 3)) {
			ToastUtil.showBottomtoast(ReservationDetailsA_shortRent.this, "分享成功");
		}
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
		
	}

}
