/*
 * Shows one rental car's details and starts its booking flow. onCreate reads the car id and entry
 * flags from a browser link or from intent extras, wires the scroll, image, popup and share
 * widgets, and then calls getHttpData. The success callback of getHttpData parses the detail
 * response into the info map and the address, property, notice, picture, review and calendar
 * lists. It then calls SetDataView to fill the views and getTimelyConpon to check the time-limited
 * coupon offer. Fields such as can_rent, can_sell_status, box_install, isCollection and
 * isScrollVie are written by these callbacks and read later by MyClick, Favorite and the scroll
 * handler, so most click actions behave correctly only once the detail response has arrived.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloadListener;
import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.CarRatContent;
import com.dalribex.model.DetailAAddress;
import com.dalribex.my.HttpUntil;
import com.dalribex.order.RentA;
import com.dalribex.order.RentAuthA;
import com.dalribex.order.RentCalendarA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.SharePopUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.WebViewUtil;
import com.dalribex.sdk.view.sliding.SlidingPlayView;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.AdvertLayout;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.MyGridView;
import com.dalribex.view.MyListView;
import com.dalribex.view.MyListViewNotTouch;
import com.dalribex.view.MyScrollChangedView;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.TimerClockShowView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 车辆详情
 */
@SuppressLint("HandlerLeak")
public class DetailA extends BaseActivity implements AdvertLayout.OnCloseImageClickListener {
	// 返回
	@IocView(click = "MyClick", id = R.id.car_detail_back)
	TextView btn_back;
	/**
	 * Shares the MyClick back branch with btn_back, so a tap on either view finishes the screen.
	 */
	@IocView(click = "MyClick", id = R.id.car_detail_back_lay)
	LinearLayout car_detail_back_lay;

	// 标题
	@IocView(id = R.id.car_detail_title_top)
	TextView tv_title_top;

	/**
	 * Shows the title cut to 25 characters by SetDataView; tv_title_top shows the same text in the
	 * title bar once the page scrolls.
	 */
	@IocView(id = R.id.car_detail_title)
	TextView tv_title;
	/**
	 * Holds sub_title from the response, cut to 25 characters plus an ellipsis in the same way as
	 * the title.
	 */
	@IocView(id = R.id.car_detail_sub_title)
	TextView tv_sub_title;
	/**
	 * String values from the detail response, keyed by name, rebuilt on each successful load and
	 * read by SetDataView, MyClick and Favorite; before the first load it is null.
	 */
	private Map<String, String> info;
	/**
	 * Car id from the intent extra "id" or the "carid" query of a browser link; it is sent as id,
	 * rent_id and rentId and passed on to the booking screens.
	 */
	private String id;
	/**
	 * Sent as isPreview only when it is not 0.
	 */
	private int isPreview = 0;
	/**
	 * Picks which analytics event the two rent buttons log, and is forwarded to RentAuthA; 0, 1
	 * and 2 each map to an event and other values log nothing.
	 */
	private int um_order_process_count = 0;// 区分进入车辆详情的方式
	// 收藏
	@IocView(click = "MyClick", id = R.id.car_detail_collection)
	ImageView iv_collection;
	// 分享
	@IocView(click = "MyClick", id = R.id.car_detail_share)
	ImageView iv_share;
	// 帮助
	@IocView(click = "MyClick", id = R.id.car_detail_liucheng)
	ImageView imag_liucheng;
	// 车辆图片信息
	@IocView(id = R.id.mAbSlidingPlayView)
	SlidingPlayView mSlidingPlayView;
	/**
	 * Shows preferential_describe styled in two parts: the text up to the first space is larger
	 * and orange, the rest smaller and grey.
	 */
	@IocView(id = R.id.car_deatils_activity_price)
	private TextView car_deatils_activity_price;
	// 车辆价格信息
	@IocView(id = R.id.car_top_dayprice)
	TextView top_dayprice;
	/**
	 * The week price span is built once in SetDataView and set both here and on tv_weekprice in
	 * the sticky bar.
	 */
	@IocView(id = R.id.car_top_weekprice)
	TextView top_weekprice;
	@IocView(id = R.id.car_top_monthprice)
	TextView top_monthprice;
	/**
	 * Uses a shorter rent path in MyClick than tv_by: no flash-rent check and no stored pick-up or
	 * return times.
	 */
	@IocView(click = "MyClick", id = R.id.car_top_rent)
	TextView tv_by_top_rent;
	/**
	 * Picture URLs of the slider; the detail parser adds one empty entry when it finds none, so
	 * index 0 always exists when SetDataView reads it.
	 */
	private List<String> imgList;
	/**
	 * Its update callback stops the spinner and hides the progress bar after each slider image is
	 * delivered.
	 */
	private ImageDownloader mTopImageDownloader = null;

	TextView attribute_tv, attribute_tv1;
	// 进度条
	@IocView(id = R.id.car_loading_progressbar)
	ProgressBar loading_lay;
	/**
	 * Spins with operatingAnim while a slider image loads.
	 */
	@IocView(id = R.id.car_loading_iv_bg_head)
	ImageView iv_load;
	/**
	 * Loaded in SetDataView and restarted on iv_load when the user moves to a slider page while
	 * the progress bar is hidden.
	 */
	private Animation operatingAnim;

	// 附近地址名称
	@IocView(id = R.id.car_detail_address)
	MyListView list_adress;
	// 日期
	@IocView(click = "MyClick", id = R.id.car_detail_date)
	LinearLayout tv_date;
	/**
	 * Shows smallest_days from the response.
	 */
	@IocView(id = R.id.car_detail_date_txt)
	TextView zushi;
	/**
	 * Shows calenderList through a DateD adapter.
	 */
	@IocView(id = R.id.gridview)
	GridView gridView;
	/**
	 * Replaced wholesale on each load by fastjson parsing of the "calender" array into
	 * DetailCalender items.
	 */
	List<DetailCalender> calenderList = new ArrayList<DetailCalender>();
	// 车辆信息描述，用于显示车辆的属性
	@IocView(id = R.id.car_detail_msg)
	TextView tv_msg;
	/**
	 * Holds the owner's self description, or a fixed placeholder when the text is empty.
	 */
	@IocView(id = R.id.car_view_msg)
	View view_msg;
	/**
	 * Hidden when Carpropert is empty; otherwise it gets a GridViewD adapter with the DESCRIPTION
	 * type.
	 */
	@IocView(id = R.id.car_detail_msgGridview)
	MyGridView msgGridview;
	// 属性列表
	private List<Map<String, String>> Carpropert = new ArrayList<Map<String, String>>();
	// 租车注意
	@IocView(id = R.id.car_detail_zucheng)
	TextView tv_zucheng;
	/**
	 * Hidden when Attentions is empty; otherwise it gets a GridViewD adapter with the NOTICE type.
	 */
	@IocView(id = R.id.car_detail_zuhce)
	MyGridView grid_zuche;

	// 注意事项列表
	private List<Map<String, String>> Attentions = new ArrayList<Map<String, String>>();
	// 车东信息
	@IocView(id = R.id.car_detail_user)
	TextView tv_user;
	/**
	 * Holds the trade count written into tv_zucheng's span as the highlighted middle part.
	 */
	@IocView(id = R.id.car_detail_num)
	TextView tv_num;
	/**
	 * Gets "average response" plus response_time, with all but the first four and last two
	 * characters shown in black at 16dp.
	 */
	@IocView(id = R.id.car_detail_responsetime)
	TextView tv_responsetime;
	/**
	 * Shows limit_day_desc in parentheses, or nothing when it is empty.
	 */
	@IocView(id = R.id.car_detail_limit_txt)
	TextView car_detail_limit_txt;
	/**
	 * Gets a transparent or a tinted background from the scroll handler, and serves as the anchor
	 * view for the share and activity popups.
	 */
	@IocView(id = R.id.car_detail_title_bar)
	RelativeLayout car_detail_title_bar;
	/**
	 * Set only when the user is logged in, either in onCreate or after a login result; coupon and
	 * favorite requests send it as is.
	 */
	private String uid;
	private String iflogin;
	/**
	 * True while the title bar uses the tinted scrolled style; SetDataView and Favorite read it to
	 * pick the dark icon variant (the "dd" drawable) over the light one.
	 */
	private boolean isScrollVie = false;
	/**
	 * With isSaveOrder this selects fromPageType in getHttpData and the flash-rent branch of the
	 * rent button.
	 */
	private boolean isFastMeet = false;// 是否是一键约车标记
	private boolean isSearchCar = false; // 是否从搜索界面进入车辆详情
	/**
	 * When true, getHttpData also sends requestId and MyClick posts the selected rent to the
	 * refuse-car endpoint.
	 */
	private boolean isSaveOrder = false;// 是否是闪租标记

	// 车主信息
	@IocView(id = R.id.iv_head)
	RoundImageView iv_head;
	/**
	 * Loads the owner avatar into iv_head with a neutral avatar as loading, error and empty image.
	 */
	private ImageDownloader HeadImageDownloader = null;
	// 车主评价
	@IocView(id = R.id.n_detail_assess_title)
	TextView assessTxt;
	/**
	 * Gets the rounded star score, for example "(4.3分)".
	 */
	@IocView(id = R.id.car_detail_pingji_fenshu)
	TextView assessfenTxt;
	/**
	 * Rated from the server star value halved, with any non-zero decimal shown as a half star.
	 */
	@IocView(id = R.id.car_detail_pingji)
	RatingBar ratingBar;
	@IocView(id = R.id.car_detail_assess_layout)
	LinearLayout car_detail_assess_layout;
	/**
	 * Shows only the first review from ratList, through AssessListD.
	 */
	@IocView(id = R.id.car_detail_assess_list)
	MyListViewNotTouch list_assess;
	@IocView(click = "MyClick", id = R.id.car_assess_linlay_more)
	RelativeLayout linlay_assess_more;
	/**
	 * Parsed by fastjson from review.list; it stays null when that list is the JSON null, which
	 * hides the review section.
	 */
	private List<CarRatContent> ratList;
	// 没有评价
	@IocView(id = R.id.tv_assess_no)
	TextView tv_assess_no;

	// 滚动更新价格数据
	@IocView(id = R.id.car_detail_linlay_top)
	LinearLayout linlay_price_top;
	/**
	 * Sticky price bar; the scroll handler makes it and linlay_price_top visible in turn by
	 * comparing their screen positions.
	 */
	@IocView(id = R.id.car_detail_linlay_bottom)
	RelativeLayout linlay_price_bottom;
	/**
	 * 1 lets the car be sold; with can_rent and box_install it gates the rent buttons and the date
	 * picker.
	 */
	private int can_sell_status;
	@IocView(id = R.id.car_detail_dayprice)
	TextView tv_dayprice;
	@IocView(id = R.id.car_detail_weekprice)
	TextView tv_weekprice;
	@IocView(id = R.id.car_detail_monthprice)
	TextView tv_monthprice;
	/**
	 * Copied from the response field "recommand" on each load.
	 */
	private String is_urgent;
	private String new_energy_status;
	/**
	 * Copied from the response on each load.
	 */
	private String owner_online_status;

	private int can_rent;// 是否可租 0 不可以 1 可以
	/**
	 * Read only when can_rent is 0, and shown as a toast by the date picker.
	 */
	private String can_not_rent_msg;

	/**
	 * Shows the plate number in parentheses.
	 */
	@IocView(id = R.id.n_detail_msg_title)
	TextView tv_msg_title;
	// 最少日期
	@IocView(id = R.id.car_detail_dayLimit)
	TextView tv_dayLimit;
	/**
	 * The weekly mileage limit, with the last four characters drawn small.
	 */
	@IocView(id = R.id.car_detail_weekLimit)
	TextView tv_weekLimit;
	/**
	 * The monthly mileage limit, with the last four characters drawn small.
	 */
	@IocView(id = R.id.car_detail_monthLimit)
	TextView tv_monthLimit;

	private int box_install; // 1. 已安装 0. 未安装

	/**
	 * Takes focus at the end of SetDataView so the page starts at the top and not at a focused
	 * child list.
	 */
	@IocView(id = R.id.top_relative)
	private RelativeLayout top_relative;
	/** 限时优惠的控件定义 */
	@IocView(click = "MyClick", id = R.id.frame_limit_conpon)
	private FrameLayout time_Count_Frame;
	/**
	 * Counts down the seconds left on the offer; when it stops, a message through hand hides
	 * time_Count_Frame.
	 */
	@IocView(id = R.id.limit_count_time)
	private TimerClockShowView time_Count_my;
	/**
	 * Views of the offer dialog, inflated once by initLimit before any load can show the dialog.
	 */
	private LinearLayout limit_discount_lay;
	private View limitView;
	private TextView limit_discount_msg;
	private Button limit_discount_btn;
	/**
	 * Offer text from the coupon response; shown by showLimitPrompt from the coupon callback and
	 * from a tap on the frame.
	 */
	private String limit_msg;// 限时优惠的描述
	/**
	 * End of the offer in the form "yyyy-MM-dd HH:mm:ss", parsed by calculateTime.
	 */
	private String limited_Time;// 限时优惠的限定时间
	/**
	 * End time in milliseconds; when a later parse fails it keeps the previous value, which starts
	 * at 0.
	 */
	private long limitTime;

	/** 地区限制信息 */
	// 地址限制文字展示
	@IocView(id = R.id.mileage_limit_title)
	TextView mileage_limit_title;

	/** 长租专享/仅限租车 */
	@IocView(id = R.id.long_rent_only_txt)
	TextView long_rent_only_txt;

	/** 广告 */
	@IocView(id = R.id.advert_car_detail_rl)
	AdvertLayout advertLayout;

	/** 限时赠送优惠劵 **/
	boolean is_First_Counpn = true;
	/**
	 * Runs on the main thread; it hides the offer frame on message 1 from the timer and also
	 * carries the couponPoll retries.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the countdown's onStop listener once the timer reaches its end.
			case 1:
				time_Count_Frame.setVisibility(View.GONE);
				break;
			}
		}
	};

	/** Asks again for the coupon offer that is not open yet. */
	private final Runnable couponPoll = new Runnable() {
		@Override
		public void run() {
			// Later requests send isAdd as 1 instead of 0.
			is_First_Counpn = false;
			getTimelyConpon();
		}
	};

	/** 活动弹窗收拢 */
	private View view_pop;
	/**
	 * Full-screen popup with the activity list and share button; it is built in onCreate and shown
	 * below the title bar by car_details_activity_btn.
	 */
	private PopupWindow pop_activity;
	/**
	 * Its label changes with login state, a share result and getCouponInfo.
	 */
	private Button mShare;
	@IocView(id = R.id.prompt_jd_tv)
	TextView promptTv;
	/**
	 * Created on each share tap by a logged-in user; onResume passes control back to it through
	 * doCallBack.
	 */
	private ShareCouponInfoUtil mShareCouponInfoUtil; // 分享有礼
	/**
	 * Gets an ActivityDescAdapter each time the detail response reports an active promotion.
	 */
	private ListView myListView;
	private ImageView close;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLimit and the findViewById calls below, which need its
		// views.
		this.setAbContentView(R.layout.car_detail_new);
		// Inflates the offer dialog views first, so showLimitPrompt can use them from any later
		// callback.
		initLimit();

		// 浏览器跳转
		Uri uri = getIntent().getData();
		// A browser link carries only the car id, so every entry flag is reset to its plain
		// default.
		if (uri != null) {
			// 从浏览器
			id = uri.getQueryParameter("carid");
			isPreview = 0;
			isFastMeet = false;
			isSearchCar = false;
			isSaveOrder = false;
			um_order_process_count = 0;
		} else {
			// 从集合
			id = getIntent().getStringExtra("id");
			// An intent from inside the app supplies the id, the location, the flash-rent flags
			// and the analytics origin.
			isPreview = getIntent().getIntExtra("isPreview", 0);
			slngX = getIntent().getStringExtra("slngX");
			slatY = getIntent().getStringExtra("slatY");
			isFastMeet = getIntent().getBooleanExtra("isFastMeet", false);
			isSearchCar = getIntent().getBooleanExtra("isSearchCar", false);
			isSaveOrder = getIntent().getBooleanExtra("isSaveOrder", false);
			request_id = getIntent().getStringExtra("request_id");
			um_order_process_count = getIntent().getIntExtra("um_order_process_count", 0);
		}

		// Pixel sizes of 15dp and 12dp, used for the two parts of each mileage limit text.
		bigSize = ViewUtil.dip2px(this, 15);
		smallSize = ViewUtil.dip2px(this, 12);
		// Refreshes the shared login flag from the stored user before reading uid and iflogin.
		BJApplication.getMYIntance().isLogin = BJApplication.getInstance().mUser
				.isLogin();
		if (BJApplication.getMYIntance().isLogin) {
			uid = BJApplication.getInstance().mUser.getUid();
			iflogin = BJApplication.getInstance().mUser.getIfLogin();
		}
		// One loading dialog serves every request of the screen; setRequest ties it to the request
		// it covers.
		loadDialog = Loading.transparentLoadingDialog(this);
		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setLoadAgainStr("重新加载信息");
		// Type 0 from the reload view repeats the detail request; other types do nothing here.
		londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int TYPE) {
				if (TYPE == 0) {
					loadDialog.show();
					getHttpData();
				}
			}
		});
		// Style changes while scrolling are driven by polling: onChange posts a message, and the
		// handler reposts every 10 ms until two reads of the scroll position match.
		mScrollView.setOnBorderListener(new MyScrollChangedView.OnBorderListener() {
			// Scroll position seen by the previous poll; an unchanged value means scrolling has
			// stopped and the loop ends.
			private int lastY = 0;
			// Message code that marks this scroll poll, checked in handleMessage.
			private int touchEventId = -9983761;
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Keeps polling only while the scroll position changes, so a resting page
					// posts no more messages.
					if (msg.what == touchEventId) {
						if (lastY == mScrollView.getScrollY())// 停留在某位置上
						{

						} else// 滚动中
						{

							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mScrollView), 10);
							lastY = mScrollView.getScrollY();
							// Screen positions of the two price bars; index 1 holds each bar's y.
							linlay_price_top.getLocationOnScreen(location);
							linlay_price_bottom.getLocationOnScreen(location2);

							// Equal y means the inline bar has reached the sticky bar, so the
							// sticky bar takes its place.
							if (location[1] == location2[1]) {
								linlay_price_bottom.setVisibility(View.VISIBLE);
								linlay_price_top.setVisibility(View.INVISIBLE);
							} else if (location[1] < location2[1]) {

								// With the inline bar above the sticky bar, the title bar gets its
								// tinted style, dark icons and the title text.
								car_detail_title_bar
										.setBackgroundResource(R.drawable.detail_transparent1);
								linlay_price_bottom
										.setVisibility(View.VISIBLE);
								isScrollVie = true;
								btn_back.setBackgroundResource(R.drawable.detail_return_d);
								iv_share.setBackgroundResource(R.drawable.c_selector_share_detail);
								imag_liucheng.setBackgroundResource(R.drawable.c_selector_doubt_detail);
								if (isCollection) {
									iv_collection
											.setBackgroundResource(R.drawable.collection_details_dd);
								} else {
									iv_collection
											.setBackgroundResource(R.drawable.c_selector_collection_detail);
								}
								tv_title_top.setVisibility(View.VISIBLE);
								linlay_price_top.setVisibility(View.INVISIBLE);

							} else {
								// The inline bar is below the sticky bar: the tinted style is
								// applied first and may be undone just below.
								car_detail_title_bar
										.setBackgroundResource(R.drawable.detail_transparent1);
								btn_back.setBackgroundResource(R.drawable.detail_return_d);
								iv_share.setBackgroundResource(R.drawable.c_selector_share_detail);
								imag_liucheng.setBackgroundResource(R.drawable.c_selector_doubt_detail);
								isScrollVie = true;
								tv_title_top.setVisibility(View.VISIBLE);
								if (isCollection) {
									iv_collection
											.setBackgroundResource(R.drawable.collection_details_dd);
								} else {
									iv_collection
											.setBackgroundResource(R.drawable.c_selector_collection_detail);
								}
								// Near the top, under 40 pixels of scroll, the transparent bar,
								// light icons and no title return, and isScrollVie goes back to
								// false.
								if (lastY == 0 || lastY < 40) {
									car_detail_title_bar
											.setBackgroundResource(R.drawable.detail_transparent);
									btn_back.setBackgroundResource(R.drawable.detail_return_w);
									iv_share.setBackgroundResource(R.drawable.c_selector_share_details);
									imag_liucheng.setBackgroundResource(R.drawable.c_selector_doubt_details);
									isScrollVie = false;
									if (isCollection) {
										iv_collection
												.setBackgroundResource(R.drawable.collection_details_d);
									} else {
										iv_collection
												.setBackgroundResource(R.drawable.c_selector_collection_details);
									}
									tv_title_top.setVisibility(View.GONE);
								} else {
									// Between 61 and 79 pixels, or while the sticky bar is hidden,
									// the tinted style is set again.
									if (mScrollView.getScrollY() > 60
											&& mScrollView.getScrollY() < 80
											|| linlay_price_bottom
													.getVisibility() == View.INVISIBLE) {
										car_detail_title_bar
												.setBackgroundResource(R.drawable.detail_transparent1);
										btn_back.setBackgroundResource(R.drawable.detail_return_d);
										iv_share.setBackgroundResource(R.drawable.c_selector_share_detail);
										imag_liucheng.setBackgroundResource(R.drawable.c_selector_doubt_detail);
										isScrollVie = true;
										if (isCollection) {
											iv_collection
													.setBackgroundResource(R.drawable.collection_details_dd);
										} else {
											iv_collection
													.setBackgroundResource(R.drawable.c_selector_collection_detail);
										}
										tv_title_top.setVisibility(View.VISIBLE);
									}
								}
								// Inline prices are in view here, so the ad and the sticky bar are
								// hidden.
								advertLayout.setVisibility(View.GONE);
								linlay_price_bottom
										.setVisibility(View.INVISIBLE);
								linlay_price_top.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			};

			@Override
			public void onTop() {
				// At the top the inline prices are in view, so the sticky copy and the ad are
				// hidden.
				advertLayout.setVisibility(View.GONE);
				linlay_price_bottom.setVisibility(View.INVISIBLE);
				linlay_price_top.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBottom() {
				// AdvertForDetail is cleared by onCloseImageClick, so after the user closes the
				// ad, reaching the bottom only hides it.
				if (BJApplication.getMYIntance().AdvertForDetail) {
					advertLayout.getAdInfo(3);
				} else {
					advertLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onChange() {
				// Starts the poll loop in the handler above after 1 ms.
				handler.sendMessageDelayed(
						handler.obtainMessage(touchEventId, null), 1);
			}
		});
		mTopImageDownloader = new ImageDownloader(this,
				new ImageDownloadListener() {
					@Override
					public void update(Bitmap bitmap, String url) {
						// Each delivered image ends the spinner that a page change or tap started.
						if (loading_lay.getVisibility() == View.VISIBLE) {
							iv_load.clearAnimation();
							loading_lay.setVisibility(View.GONE);
						}
					}
				});
		// The slider images are requested at 600 by 400, and the avatar at 300 by 200.
		mTopImageDownloader.setWidth(600);
		mTopImageDownloader.setHeight(400);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setType(1);

		// 初始化图片下载器
		HeadImageDownloader = new ImageDownloader(this);
		HeadImageDownloader.setWidth(300);
		HeadImageDownloader.setHeight(200);
		HeadImageDownloader.setLoadingImage(R.drawable.touxiang_zhongxing);
		HeadImageDownloader.setErrorImage(R.drawable.touxiang_zhongxing);
		HeadImageDownloader.setNoImage(R.drawable.touxiang_zhongxing);
		HeadImageDownloader.setType(1);

		// 轮播图宽高
		int width = BJApplication.getMYIntance().widthPixels;
		// Keeps a 3:2 slider, for example 1080 pixels wide gives 720 high.
		int height = width * 2 / 3;
		mSlidingPlayView.getLayoutParams().width = width;
		mSlidingPlayView.getLayoutParams().height = height;

		view_pop = LayoutInflater.from(this).inflate(
				R.layout.car_detail_new_dialog_activity2, null);
		// Not focusable (the false argument), touchable outside, and as large as its parent
		// window.
		pop_activity = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_activity.setOutsideTouchable(true);
		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		myListView = (ListView) view_pop.findViewById(R.id.mylistview);

		close = (ImageView) view_pop.findViewById(R.id.close);
		// Closes the activity popup if it is showing.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop_activity.isShowing()) {
					pop_activity.dismiss();
				}
			}
		});
		mShare = (Button) view_pop.findViewById(R.id.takeCarShare);
		mShare.setVisibility(View.VISIBLE);
		// Logged-out users see a fixed share label; getCouponInfo replaces it after a login.
		if (!BJApplication.getMYIntance().isLogin) {
			mShare.setText("分享有礼");
		}
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login with request code 2023, and onActivityResult
				// then fetches the coupon text.
				if (!BJApplication.getMYIntance().isLogin) {
					Intent mIntent = new Intent(DetailA.this, LoginA.class);
					startActivityForResult(mIntent, 2023);
				} else {
					// The numbers 1, 13 and 2 match the shareType, shareFromPage and shareAwards
					// values sent by getCouponInfo.
					mShareCouponInfoUtil = new ShareCouponInfoUtil(
							DetailA.this, true, "", car_detail_title_bar, 1,
							13, 2, pop_activity);
					mShareCouponInfoUtil.getData();
					mShareCouponInfoUtil
							.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

								@Override
								public void onShareCompleted(int type,
										String info) {
									ToastUtil.showBottomtoast(DetailA.this,
											info);
									// Type 1 changes the button label; every type shows the
									// returned info as a toast.
									if (type == 1) {
										mShare.setText("邀请朋友得奖励");
									}
								}
							});
				}

			}
		});
		advertLayout.setOnCloseImageClickListener(this);
		// The first load runs at the end of onCreate, after every listener it relies on is set.
		getHttpData();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets a share started from this screen finish its callback when the user comes back.
		if (mShareCouponInfoUtil != null) {
			mShareCouponInfoUtil.doCallBack();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any coupon poll still pending, so no request starts after the screen is gone.
		hand.removeCallbacks(couponPoll);
		super.onDestroy();
	}

	/**
	 * 获取数据
	 */
	private void getHttpData() {
		// Shown here as well as by the reload callback; each exit of the response handling
		// dismisses it.
		loadDialog.show();

		RequestParams req = new RequestParams();
		// Appending an empty string turns a null id into the text "null".
		req.put("id", id + "");
		req.put("slngX", slngX);
		req.put("slatY", slatY);
		// The rental period comes from dates stored in preferences, an empty string when none are
		// stored.
		req.put("begin", BJApplication.getPerferenceUtil().getNokeyString(
				"startDate", ""));
		req.put("end", BJApplication.getPerferenceUtil().getNokeyString(
				"endDate", ""));

		if (isPreview != 0) {
			req.put("isPreview", isPreview + "");
		}

		// fromPageType: 0 for a normal view, 1 for a flash meet, 2 for a flash meet with a saved
		// order.
		if (isFastMeet) {
			if (isSaveOrder) {
				req.put("fromPageType", "2");
			} else {
				req.put("fromPageType", "1");
			}
		} else {
			req.put("fromPageType", "0");
		}
		if (isSaveOrder) {
			req.put("requestId", request_id);
		}

		String url = Constants.INTER + "Car/Detail2?";
		// setRequest links the request to the loading dialog that is already showing.
		loadDialog
				.setRequest(BJApplication.getHttpClientProcessor().get(this,
						url, ParamsUtil.getParams(req),
						new BaseCallback() {

							@Override
							public void onSuccess(String response) {
								try {
									// The map and lists are reset first, so a repeated load, such
									// as a login refresh, never appends to the old data.
									info = new HashMap<String, String>();
									imgList = new ArrayList<String>();
									adressList.clear();
									Carpropert.clear();
									Attentions.clear();
									JSONObject object = new JSONObject(response);
									// Status "0" means the car cannot be shown: the info text is
									// toasted and the user goes back to the main screen.
									if ("0".equals(object.getString("status"))) {
										loadDialog.dismiss();
										ToastUtil.showBottomtoast(context,
												object.getString("info"));
										startActivity(new Intent(context,
												MainA.class));
										ActivityManager.finishCurrent();
									} else {
										JSONObject js = object
												.getJSONObject("list");
										// 有无活动判断
										if (js.getInt("preferential_status") == 1) {
											car_detail_new_layout
													.setVisibility(
															View.VISIBLE);
											// A missing space gets one appended, so the split
											// below always has an end; "ABC" becomes "ABC " and
											// the whole text takes the large orange style.
											final String activity_show = js
													.getString("preferential_describe");
											String temp = activity_show;
											if (!temp.contains(" ")) {
												temp += " ";
											}
											Spannable WordtoSpan = new SpannableString(
													temp);
											int price = (int) ViewUtil
													.dip2px(context, 15);
											// Both spans split at the first space: in "AB CD",
											// "AB" takes 15dp and orange and " CD" takes 12dp and
											// grey.
											WordtoSpan
													.setSpan(
															new AbsoluteSizeSpan(
																	price),
															0,
															temp.indexOf(" "),
															Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											int desc = (int) ViewUtil
													.dip2px(context, 12);
											WordtoSpan
													.setSpan(
															new AbsoluteSizeSpan(
																	desc),
															temp.indexOf(" "),
															temp.length(),
															Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											int orange = context
													.getResources()
													.getColor(R.color.c_orange);
											WordtoSpan
													.setSpan(
															new ForegroundColorSpan(
																	orange),
															0,
															temp.indexOf(" "),
															Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											int color_444 = context
													.getResources().getColor(
															R.color.c_555);
											WordtoSpan
													.setSpan(
															new ForegroundColorSpan(
																	color_444),
															temp.indexOf(" "),
															temp.length(),
															Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											car_deatils_activity_price
													.setText(WordtoSpan);

											JSONArray jsonArray;
											// The promotion detail is either a list or one object;
											// the single object is wrapped so the adapter always
											// gets an array.
											if (js.optInt("is_detail_list", 0) == 1) {
												jsonArray = js
														.getJSONArray("activity_detail");
											} else {
												JSONObject activity_info = js
														.getJSONObject("activity_detail");
												jsonArray = new JSONArray();
												jsonArray.put(activity_info);
											}
											ActivityDescAdapter adapter = new ActivityDescAdapter(
													jsonArray);
											myListView.setAdapter(adapter);
										} else {
											car_detail_new_layout
													.setVisibility(View.GONE);
										}

										String owner_agree_rate = js
												.getString("owner_agree_rate");
										// The acceptance rate shows only when it has a "%" and the
										// part before it is not "0": "95%" shows, and both "0%"
										// and "95" hide it.
										if (!StringUtil.isEmpty(owner_agree_rate)
												&& owner_agree_rate.indexOf("%") != -1) {
											if ("0".equals(owner_agree_rate
													.substring(
															0,
															owner_agree_rate
																	.indexOf("%")))) {
												car_detail_new_get_order
														.setVisibility(View.GONE);
											} else {
												car_detail_new_get_order
														.setVisibility(View.VISIBLE);
											}
										} else {
											car_detail_new_get_order
													.setVisibility(View.GONE);
										}
										// The first three characters are the label, so the rate
										// from index 3 on is drawn black at 16dp.
										String str3 = "接单率" + owner_agree_rate;
										Spannable WordtoSpan3 = new SpannableString(
												str3);
										int color = getResources().getColor(
												R.color.black);
										WordtoSpan3
												.setSpan(
														new ForegroundColorSpan(
																color), 3,
														str3.length(),
														Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										int desc = (int) ViewUtil.dip2px(
												context, 16);
										WordtoSpan3
												.setSpan(
														new AbsoluteSizeSpan(
																desc),
														3,
														str3.length(),
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										car_detail_new_get_order
												.setText(WordtoSpan3);
										info.put("contentPlate",
												js.getString("plate_no"));

										// The prompt text view shows only when auto_accept_desc is
										// not empty; its text is not set from it.
										if (!StringUtil.isEmpty(js
												.optString("auto_accept_desc"))) {
											promptTv.setVisibility(View.VISIBLE);
										} else {
											promptTv.setVisibility(View.GONE);
										}
										is_urgent = js.getString("recommand");
										new_energy_status = js
												.getString("new_energy_status");
										// can_rent, rent_type and box_install change only when
										// their keys are present, so a missing key keeps the value
										// of the previous load.
										if (js.has("can_rent")) {
											can_rent = js.getInt("can_rent");
											if (can_rent == 0) {
												can_not_rent_msg = js
														.getString("can_not_rent_msg");
											}
										}
										if (js.has("rent_type")) {
											rent_type = js.getInt("rent_type");
										}
										if (js.has("box_install")) {
											box_install = js
													.getInt("box_install");
										}
										owner_online_status = js
												.getString("owner_online_status");

										// A JSON null picture list is skipped; otherwise empty
										// URLs are dropped as they are read.
										if (!js.get("pictures").toString()
												.equals("null")) {
											imgList.clear();
											JSONArray more_picurl = js
													.getJSONArray("pictures");
											for (int i = 0; i < more_picurl
													.length(); i++) {
												String imgurl = more_picurl
														.getJSONObject(i)
														.getString("url");
												if (!StringUtil.isEmpty(imgurl)) {
													imgList.add(imgurl);
												}
											}
										}
										// A single empty entry keeps one slider page and a valid
										// index 0 when there are no pictures.
										if (imgList.isEmpty()) {
											imgList.add("");
										}
										// The view arrays are sized here and filled by
										// SetDataView, one page per URL.
										mPlayView = new View[imgList.size()];
										mPlayImage = new ImageView[imgList
												.size()];
										info.put("title", js.getString("title"));
										JSONArray array = js
												.getJSONArray("give_address");
										// Entries with no title but with content are joined, three
										// spaces apart, into one extra entry added after the
										// others.
										String appointAddress = "";
										for (int i = 0; i < array.length(); i++) {
											JSONObject jsonObject = array
													.getJSONObject(i);
											DetailAAddress detailAAddress = new DetailAAddress();
											if (StringUtil
													.isEmpty(jsonObject
															.getString("title"))
													&& !StringUtil
															.isEmpty(jsonObject
																	.getString("content"))) {
												if (appointAddress.equals("")) {
													appointAddress = jsonObject
															.getString("content");
												} else {
													appointAddress = appointAddress
															+ "   "
															+ jsonObject
																	.getString("content");
												}
											} else {
												// Titled entries become address rows tagged with the
												// current car id.
												detailAAddress.setTitle(jsonObject
														.getString("title"));
												detailAAddress.setContent(jsonObject
														.getString("content"));
												detailAAddress.setDistance(jsonObject
														.getString("distance"));
												detailAAddress.setGis_lat(jsonObject
														.getString("gis_lng"));
												detailAAddress.setGis_lng(jsonObject
														.getString("gis_lat"));
												detailAAddress.setId(id);
												adressList.add(detailAAddress);
											}
										}
										// "".endsWith(x) is true only when x is empty, so the
										// joined entry is added only when some content was
										// collected.
										if (!"".endsWith(appointAddress)) {
											DetailAAddress detailAAddress = new DetailAAddress();
											detailAAddress.setTitle("指定送车");
											detailAAddress
													.setContent(appointAddress);
											adressList.add(detailAAddress);
										}

										// 车辆描述
										JSONObject jsonMsg = js
												.getJSONObject("content");
										// The description text and its characteristic items feed
										// tv_msg and msgGridview.
										info.put("text",
												jsonMsg.getString("text"));
										JSONArray arrayMsg = jsonMsg
												.getJSONArray("characteristic");
										for (int i = 0; i < arrayMsg.length(); i++) {
											JSONObject jsonObject = arrayMsg
													.getJSONObject(i);
											Map<String, String> map1 = new HashMap<String, String>();
											map1.put("text",
													jsonObject.getString("text"));
											map1.put("url",
													jsonObject.getString("url"));
											Carpropert.add(map1);
										}

										// 注意事项
										JSONArray arrayAttentions = js
												.getJSONArray("attentions");
										// Each notice item is plain text with an empty url.
										for (int i = 0; i < arrayAttentions
												.length(); i++) {
											Map<String, String> map1 = new HashMap<String, String>();
											map1.put("text",
													arrayAttentions.getString(i));
											map1.put("url", "");
											Attentions.add(map1);
										}

										// 价格 和里程限制
										JSONArray arrayPrcie = js
												.getJSONArray("price");
										// Indexes 0, 1 and 2 hold the day, week and month values,
										// in both the price and mile_limit arrays.
										info.put("dayprice",
												arrayPrcie.getString(0));
										info.put("weekprice",
												arrayPrcie.getString(1));
										info.put("monthprice",
												arrayPrcie.getString(2));
										JSONArray arrayLimit = js
												.getJSONArray("mile_limit");
										info.put("daylimit",
												arrayLimit.getString(0));
										info.put("weeklimit",
												arrayLimit.getString(1));
										info.put("monthlimit",
												arrayLimit.getString(2));

										// 车东信息
										JSONObject objChengdong = js
												.getJSONObject("chedong");
										// Owner data for the owner card and the avatar loader.
										info.put("user_name",
												objChengdong
														.getString("user_name"));
										info.put("trade_count",
												objChengdong
														.getString("trade_count"));
										info.put("trade_count_text",
												objChengdong
														.getString("trade_count_desc"));
										info.put("response_time",
												objChengdong
														.getString("response_time"));
										info.put("avatar",
												objChengdong
														.getString("avatar"));
										// 车辆评价
										JSONObject objReview = js
												.getJSONObject("review");
										// The review list is parsed only when it is not the JSON
										// null; count and star are always read.
										if (!objReview.get("list").toString()
												.equals("null")) {
											JSONArray rat_content = objReview
													.getJSONArray("list");
											ratList = JSON.parseArray(
													rat_content.toString(),
													CarRatContent.class);
										}
										info.put(
												"reviewCount",
												objReview.getString("count"));
										info.put("star",
												objReview.getString("star"));
										// 租车费用
										JSONArray arrayrentfee_info = js
												.getJSONArray("rentfee_info");
										String moneyAdd = "";
										// Items 0 and 1 fill their own lines, item 2 is held and
										// shown with item 3 as "(item2+item3)", and each item from
										// 4 on overwrites the deposit line, so the last one stays.
										for (int i = 0; i < arrayrentfee_info
												.length(); i++) {
											final String title = arrayrentfee_info
													.getJSONObject(i)
													.getString("title");
											String value = arrayrentfee_info
													.getJSONObject(i)
													.getString("value");
											if (i == 0) {
												estimated_cost_date.setText(title
														+ ": " + value);
											} else if (i == 1) {

												estimated_cost_money
														.setText(title + ": "
																+ value);
											} else if (i == 2) {
												moneyAdd = title + ": " + value;
											} else if (i == 3) {
												estimated_cost_money_add
														.setText("("
																+ moneyAdd
																+ "+" + title
																+ ": " + value
																+ ")");
											} else {
												estimated_cost_deposit
														.setText(title + ": "
																+ value);
											}
										}
										// 日历
										JSONArray arrayCalender = js
												.getJSONArray("calender");
										// Replaces the list object that SetDataView passes to the
										// calendar grid.
										calenderList = JSON.parseArray(arrayCalender.toString(), DetailCalender.class);
										// 额外参数，备预定用
										info.put("car_item_id",
												js.getString("car_item_id"));
										info.put("url", js.getString("url"));
										info.put("favorite_status",
												js.getString("favorite_status"));
										can_sell_status = js
												.getInt("can_sell_status");
										
										info.put("rent_id",js.getString("rent_id"));
										info.put("sub_title",
												js.getString("sub_title"));
										// The customer phone is a constant, not a response value;
										// the dial button reads it from info.
										info.put("custom_tel", Constants.Phone);
										// 租车日期更改的标识
										info.put("smallest_days",
												js.getString("smallest_days"));
										info.put("limit_day_desc",
												js.getString("limit_day_desc"));
										info.put("long_rent_only_tag",
												js.getString("long_rent_only_tag"));
										info.put("mileage_over",
												js.getString("mileage_over"));
										// Views are filled only after every field above parsed;
										// any missing key or bad format jumps to the catch and
										// shows the reload view.
										SetDataView();
										londingView_rl.setVisibility(View.GONE);
										// The coupon check follows each successful load, so a
										// reload starts a new check.
										getTimelyConpon();
									}
								} catch (Exception e) {
									e.printStackTrace();
									// The reload view calls getHttpData again when tapped.
									londingView_rl.setVisibility(View.VISIBLE);
									loadDialog.dismiss();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								loadDialog.dismiss();
								londingView_rl.setVisibility(View.VISIBLE);
							}
						}));
	}

	private void getTimelyConpon() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", uid);
		requestParams.put("iflogin", iflogin);
		// isAdd is 0 on the first request of a screen and 1 on the polled retries.
		if (is_First_Counpn) {
			requestParams.put("isAdd", "0");
		} else {
			requestParams.put("isAdd", "1");
		}
		String url = Constants.INTER + "MemberUser/GetTimelyConpon?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				url,
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// An empty reply, a status other than 1 or a parse error ends the check
						// without any retry.
						if (!StringUtil.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								if (jsonObject.getInt("status") == 1) {
									// With the offer open, the frame shows a countdown of the
									// seconds until time_limit.
									if (jsonObject.optInt("is_open") == 1) {
										time_Count_Frame.setVisibility(View.VISIBLE);
										limit_msg = jsonObject.optString("msg");
										limited_Time = jsonObject.optString("time_limit");
										int time = calculateTime();
										time_Count_my.startTimer(time, 0, "", 0);
										// The timer's stop event is passed to hand, which hides
										// the frame on message 1.
										time_Count_my.setTimerClockShowListener(new TimerClockShowView.TimerClockShowListener() {

											@Override
											public void onStop() {
												Message msg = new Message();
												msg.what = 1;
												hand.sendMessage(msg);
											}

										});
										// is_pre_have 0 swaps the frame for the slide-in animation
										// and the dialog; closing the dialog brings the frame
										// back.
										if (jsonObject.optInt("is_pre_have") == 0) {
											// 0表示没有，1表示有
											time_Count_Frame.setVisibility(View.GONE);
											// 显示动画
											iv_translate.setVisibility(View.VISIBLE);
											Animation animation = AnimationUtils.loadAnimation(DetailA.this, R.anim.bottom_from_up);
											animation.setFillAfter(true);
											iv_translate.setAnimation(animation);
											animation.start();
											// 动画显示，弹出描述信息
											showLimitPrompt(limit_msg);
										}
									} else {
										// While is_open is not 1, the request is repeated every 5
										// seconds, with isAdd switched to 1 after the first call.
										// Polling stops when the offer opens, a request fails, the
										// status is not 1, or the screen is left; a reload keeps
										// one poll, not a second one.
										hand.removeCallbacks(couponPoll);
										if (!isFinishing()) {
											hand.postDelayed(couponPoll, 5000);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {

					}
				}));
	}

	/**
	 * 设置数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void SetDataView() {
		// Renting needs box_install, can_rent and can_sell_status all equal to 1 and the extra
		// isCanClick, true by default; otherwise both rent buttons and the date row are grey and
		// not clickable.
		if (box_install == 1 && can_rent == 1 && can_sell_status == 1
				&& getIntent().getBooleanExtra("isCanClick", true)) {
			tv_by.setBackgroundResource(R.drawable.c_selector_btn_orange);
			tv_by_top_rent.setBackgroundResource(R.drawable.c_selector_btn_orange);
			tv_by.setClickable(true);
			tv_by_top_rent.setClickable(true);
			tv_date.setClickable(true);
			list_adress.setAdapter(new PropertyD(DetailA.this, adressList, true));
		} else {
			tv_by.setBackgroundResource(R.drawable.c_bg_radius_cc);
			tv_by.setClickable(false);
			tv_by_top_rent.setBackgroundResource(R.drawable.c_bg_radius_cc);
			tv_by_top_rent.setClickable(false);
			tv_date.setClickable(false);
			list_adress.setAdapter(new PropertyD(DetailA.this, adressList, false));
		}
		mScrollView.setVisibility(View.VISIBLE);
		iv_collection.setVisibility(View.VISIBLE);
		iv_share.setVisibility(View.VISIBLE);
		mSlidingPlayView.setParentScrollView(mScrollView);
		mSlidingPlayView.setPageLineHorizontalGravity(Gravity.LEFT);
		mSlidingPlayView.removeAllViews();
		// Builds one page per URL in imgList, each showing the placeholder until its image loads.
		for (int i = 0; i < imgList.size(); i++) {
			mPlayView[i] = mInflater.inflate(R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i]
					.findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);
		}
		// 电动标识
		if ("1".equals(new_energy_status)) {
			car_detail_energy.setVisibility(View.VISIBLE);
		} else {
			car_detail_energy.setVisibility(View.GONE);
		}
		operatingAnim = AnimationUtils.loadAnimation(DetailA.this,
				R.anim.c_animation_loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		iv_load.startAnimation(operatingAnim);
		// Only the first picture loads now; the others load when their page is shown.
		mTopImageDownloader.display(mPlayImage[0], imgList.get(0));
		// 页面切换监听
		mSlidingPlayView
				.setOnPageChangeListener(new SlidingPlayView.AbOnChangeListener() {

					@Override
					public void onChange(int position) {
						// Each page change restarts the spinner if it was hidden and loads that
						// page's image.
						if (position < imgList.size()) {
							if (loading_lay.getVisibility() == View.GONE) {
								iv_load.startAnimation(operatingAnim);
								loading_lay.setVisibility(View.VISIBLE);
							}
							mTopImageDownloader.display(
									mPlayImage[position], imgList.get(position));
						}
					}
				});
		// 添加点击事件
		mSlidingPlayView
				.setOnItemClickListener(new SlidingPlayView.AbOnItemClickListener() {
					@Override
					public void onClick(int position) {
						// A tap reloads the page's image only when no load is already in progress.
						if (position < imgList.size()) {
							if (loading_lay.getVisibility() == View.GONE) {
								iv_load.startAnimation(operatingAnim);
								loading_lay.setVisibility(View.VISIBLE);
								mTopImageDownloader.display(
										mPlayImage[position],
										imgList.get(position));
							}
						}
					}
				});
		// 约车页面标题
		String title;
		// Titles longer than 25 characters are cut: a 30-character title shows its first 25 plus
		// "...".
		if (info.get("title").length() > 25) {
			title = info.get("title").substring(0, 25) + "...";
		} else {
			title = info.get("title");
		}
		tv_title.setText(title);
		tv_title_top.setText(title);
		// 副标题
		String sub_title;
		if (info.get("sub_title").length() > 25) {
			sub_title = info.get("sub_title").substring(0, 25) + "...";
		} else {
			sub_title = info.get("sub_title");
		}
		tv_sub_title.setText(sub_title);
		// 约车价格
		String dayprice = info.get("dayprice");

		// 城市限制
		String mileage_over = info.get("mileage_over");
		// Shows mileage_over in parentheses.
		mileage_limit_title.setText("(" + mileage_over + ")");

		// The price strings must contain "元": the number before it takes 22dp, and the rest takes
		// 15dp. With no "元", indexOf gives -1, setSpan throws, and the load falls into the reload
		// view.
		Spannable weekSpan1 = new SpannableString(dayprice);
		weekSpan1.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 22)),
				0, dayprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weekSpan1.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),
				dayprice.indexOf("元"), dayprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_dayprice.setText(weekSpan1);
		top_dayprice.setText(weekSpan1);

		String weekprice = info.get("weekprice");
		Spannable weekSpan = new SpannableString(weekprice);
		weekSpan.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)),
				0, weekprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weekSpan.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),
				weekprice.indexOf("元"), weekprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_weekprice.setText(weekSpan);
		top_weekprice.setText(weekSpan);

		String monthprice = info.get("monthprice");
		Spannable MonthSpan = new SpannableString(monthprice);
		MonthSpan.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),
				0, monthprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		MonthSpan.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 11)),
				monthprice.indexOf("元"), monthprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_monthprice.setText(MonthSpan);
		top_monthprice.setText(MonthSpan);
		String daylimit = info.get("daylimit");
		Spannable daylimitSpan = new SpannableString(daylimit);
		// The last four characters of each limit are drawn at 12dp and the rest at 15dp; a
		// 7-character text gets 3 large and 4 small, and one under 4 characters makes setSpan
		// throw.
		daylimitSpan.setSpan(new AbsoluteSizeSpan((int) bigSize), 0,
				daylimit.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		daylimitSpan.setSpan(new AbsoluteSizeSpan((int) smallSize),
				daylimit.length() - 4, daylimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_dayLimit.setText(daylimitSpan);
		String weeklimit = info.get("weeklimit");
		Spannable weeklimitSpan = new SpannableString(weeklimit);
		weeklimitSpan.setSpan(new AbsoluteSizeSpan((int) bigSize), 0,
				weeklimit.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weeklimitSpan.setSpan(new AbsoluteSizeSpan((int) smallSize),
				weeklimit.length() - 4, weeklimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_weekLimit.setText(weeklimitSpan);
		String monthlimit = info.get("monthlimit");
		Spannable monthlimitSpan = new SpannableString(monthlimit);
		monthlimitSpan.setSpan(new AbsoluteSizeSpan((int) bigSize), 0,
				monthlimit.length() - 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		monthlimitSpan.setSpan(new AbsoluteSizeSpan((int) smallSize),
				monthlimit.length() - 4, monthlimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_monthLimit.setText(monthlimitSpan);

		// 日历
		zushi.setText(info.get("smallest_days"));
		// A fresh DateD adapter over the calendar parsed in this load.
		gridView.setAdapter(new DateD(getApplicationContext(), calenderList));
		if (!StringUtil.isEmpty(info.get("limit_day_desc"))) {
			car_detail_limit_txt.setText("(" + info.get("limit_day_desc")
					+ ")");
		} else {
			car_detail_limit_txt.setText("");
		}
		if (!StringUtil.isEmpty(info.get("long_rent_only_tag"))) {
			long_rent_only_txt.setText("("
					+ info.get("long_rent_only_tag") + ")");
		} else {
			long_rent_only_txt.setText("");
		}

		// 车辆描述
		tv_msg_title.setText("(车牌号:" + info.get("contentPlate") + ")");
		// 属性效果
		if (HttpUntil.isEmpty(info.get("text"))) {
			tv_msg.setText("暂无自述");
		} else {
			tv_msg.setText(info.get("text"));
		}
		// The grids stay hidden when their lists are empty; neither list is null, since both are
		// created with the screen.
		if (Carpropert == null || Carpropert.size() == 0) {
			msgGridview.setVisibility(View.GONE);
		} else {
			msgGridview.setAdapter(new GridViewD(this, Carpropert,
					DESCRIPTION));
		}
		if (Attentions == null || Attentions.size() == 0) {
			grid_zuche.setVisibility(View.GONE);
		} else {
			grid_zuche.setAdapter(new GridViewD(this, Attentions, NOTICE));
		}
		// 车东信息
		tv_user.setText(info.get("user_name"));
		if (StringUtil.isEmpty(info.get("trade_count_text"))) {
			tv_zucheng.setVisibility(View.GONE);
		} else {
			tv_zucheng.setVisibility(View.VISIBLE);
		}

		// The span covers index 2 up to the last character: for a count of "12", "预定 12次" has
		// length 6 and span 2 to 5 covers " 12".
		String str = "预定 " + info.get("trade_count") + "次";
		Spannable WordtoSpan = new SpannableString(str);
		int color = getResources().getColor(R.color.black);
		WordtoSpan.setSpan(new ForegroundColorSpan(color), 2, str.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		int desc = (int) ViewUtil.dip2px(context, 16);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(desc), 2, str.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_zucheng.setText(WordtoSpan);

		// The span covers from index 4 to two characters before the end.
		String str2 = "平均响应" + info.get("response_time");
		Spannable WordtoSpan2 = new SpannableString(str2);
		color = getResources().getColor(R.color.black);
		WordtoSpan2.setSpan(new ForegroundColorSpan(color), 4, str2.length() - 2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		desc = (int) ViewUtil.dip2px(context, 16);
		WordtoSpan2.setSpan(new AbsoluteSizeSpan(desc), 4, str2.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_responsetime.setText(WordtoSpan2);
		// 头像
		HeadImageDownloader.display(iv_head, info.get("avatar"));
		// 车主评价
		if (ratList == null || ratList.size() == 0) {
			// With no reviews, the whole review section is hidden.
			car_detail_assess_layout.setVisibility(View.GONE);
			tv_assess_no.setText("");
			list_assess.setVisibility(View.GONE);
		} else {
			car_detail_assess_layout.setVisibility(View.VISIBLE);
			tv_assess_no.setVisibility(View.GONE);
			// The server star value is halved and rounded half up to one decimal: 8.6 becomes 4.3
			// and 9 becomes 4.5.
			double starIndex = SystemUtils.parseDouble(info.get("star") + "") / 2;
			BigDecimal b = new BigDecimal(starIndex);
			String star = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";

			// starShu keeps the digits and the point ("4."), and starting keeps the decimals
			// ("3").
			String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
			String starting = (star + "").substring((star + "").indexOf(".") + 1, (star + "").length());
			// A decimal of "0" rates the bar at the exact value; any other decimal rates it half a
			// star, so 4.3 shows 4.5 stars while the texts show 4.3.
			if (starting.equals("0")) {
				ratingBar.setRating(Float.valueOf(starShu + starting));
				assessfenTxt.setText("(" + star + "分)");
				detail_score.setText(star + "");

			} else {
				ratingBar.setRating(Float.valueOf(starShu + 5));
				assessfenTxt.setText("(" + star + "分)");
				detail_score.setText(star + "");
			}
			// Only the first review is listed; car_assess_linlay_more opens the full list.
			List<CarRatContent> ratList1 = new ArrayList<CarRatContent>();
			ratList1.add(ratList.get(0));
			AssessListD adapter = new AssessListD(DetailA.this, ratList1, true);
			list_assess.setAdapter(adapter);
		}
		// 收藏
		if ("1".equals(info.get("favorite_status"))) {

			// Only a favorited car changes the icon here; the icon variant follows the current
			// scroll style.
			if (isScrollVie) {
				iv_collection
						.setBackgroundResource(R.drawable.collection_details_dd);
			} else {
				iv_collection
						.setBackgroundResource(R.drawable.collection_details_d);
			}
			isCollection = true;

		}
		// The loading dialog closes only when the view filling has run without an exception.
		loadDialog.dismiss();
		top_relative.setFocusable(true);
		top_relative.setFocusableInTouchMode(true);
		top_relative.requestFocus();
	}

	/**
	 * 控件点击
	 */
	private SharePopUtil mPopUtil;
	/**
	 * Dispatches the clicks of the views wired to MyClick, by view id.
	 */
	public  void  MyClick(final View v) {
		Intent intent;

		switch (v.getId()) {
		// 返回
		case R.id.car_detail_back_lay:
		// Both back views finish the current screen through ActivityManager.
		case R.id.car_detail_back:
			ActivityManager.finishCurrent();
			break;
		// 帮助
		case R.id.car_detail_liucheng:
			intent = new Intent(this,UrlIntentDefault.class);
			intent.putExtra("url", Constants.urlLiucheng);
			startActivity(intent);
			break;
		// 收藏
		case R.id.car_detail_collection:
			// Adds or removes the favorite depending on isCollection.
			Favorite();
			break;
		// 分享
		case R.id.car_detail_share:
		// A new share helper is built for every tap, with the car id and the title bar as anchor.
		mPopUtil = new SharePopUtil(DetailA.this, true, id, car_detail_title_bar);
		mPopUtil.getUrlAddress();
			break;
		// 租
		case R.id.car_detail_rent:
			// 判断是否是闪租
			if (isFastMeet) {
				// 判断闪租是否过期
				if (isSaveOrder) {
					// Flash rent with a saved order posts the selected car at once; the request id
					// comes from preferences and not from the intent extra.
					RequestParams req = new RequestParams();
					req.put("requestId",BJApplication.getPerferenceUtil().getPerString("request_id","" ));
					req.put("rentId", id);
					req.put("fromType", Constants.qudaoId);
					loadDialog.show();
					
					// post请求接口根据不同标记来判断
					String Url = Constants.INTER;
					// Chooses the endpoint from isSaveOrder.
					if (isSaveOrder) {
						Url += "ScheduleRefuseCar/RenterSelectedRent?";
					} else {
						Url += "ScheduleCar/RenterSelectedRent?";
					}
					BJApplication
							.getHttpClientProcessor()
							.post(context,
									Url,
									ParamsUtil.getSignParams(
											"post", req),
									new BaseCallback() {
										@Override
										public void onSuccess(String content) {
											loadDialog.dismiss();
											// When ParamsUtil.isLoginByOtherActivity returns true
											// for the reply, nothing more happens here.
											if (!ParamsUtil.isLoginByOtherActivity(content,(Activity)context)) {
												try {
													JSONObject jsonObject = new JSONObject(
															content);
													// A positive status gives the trade id and opens
													// RentA with flag 1 and check false; otherwise the
													// server info is toasted.
													if (jsonObject
															.getInt("status") > 0) {
														String trade_id = jsonObject
																.getString("trade_id");
														Intent intent = new Intent(
																context,
																RentA.class);
														intent.putExtra("flag",
																1);
														intent.putExtra(
																"check", false);
														intent.putExtra(
																"trade_id",
																trade_id);
														intent.putExtra(
																"isSaveOrder",
																isSaveOrder);
														context.startActivity(intent);
													} else {
														ToastUtil
																.showBottomtoast(
																		context,
																		jsonObject
																				.getString("info"));
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										@Override
										public void onFailure(Throwable e,
												String data) {
											loadDialog.dismiss();
										}
									});
				} else {
					// 弹出对话框提示过期信息
					ad = MyTools.showDialogue(context, getIntent()
							.getStringExtra("dialog_message"), "确定", "取消",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// After the confirm button in the dialog built from the
									// dialog_message extra, the same selection request is posted.
									ad.dismiss();
									RequestParams req = new RequestParams();
									req.put("requestId",BJApplication.getPerferenceUtil().getPerString("request_id","" ));
									req.put("rentId", id);
									req.put("fromType", Constants.qudaoId);
									loadDialog.show();
									
									// post请求接口根据不同标记来判断
									String Url = Constants.INTER;
									if (isSaveOrder) {
										Url += "ScheduleRefuseCar/RenterSelectedRent?";
									} else {
										Url += "ScheduleCar/RenterSelectedRent?";
									}
									BJApplication
											.getHttpClientProcessor()
											.post(context,
													Url,
													ParamsUtil.getSignParams(
															"post",
															req),
													new BaseCallback() {
														@Override
														public void onSuccess(
																String content) {
															loadDialog
																	.dismiss();
															if (!ParamsUtil.isLoginByOtherActivity(content,(Activity)context)) {
																try {
																	JSONObject jsonObject = new JSONObject(
																			content);
																	if (jsonObject
																			.getInt("status") > 0) {
																		String trade_id = jsonObject
																				.getString("trade_id");
																		Intent intent = new Intent(
																				context,
																				RentA.class);
																		intent.putExtra(
																				"flag",
																				1);
																		intent.putExtra(
																				"check",
																				false);
																		intent.putExtra(
																				"trade_id",
																				trade_id);
																		intent.putExtra(
																				"isSaveOrder",
																				isSaveOrder);
																		context.startActivity(intent);
																	} else {
																		ToastUtil
																				.showBottomtoast(
																						context,
																						jsonObject
																								.getString("info"));
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}

														@Override
														public void onFailure(
																Throwable error,
																String content) {
															loadDialog.dismiss();
														}
													});
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Cancel only closes the dialog.
									ad.dismiss();
								}
							}, null, 0, true, true, false);

				}
			} else {
				// The analytics event depends on how the user reached this screen.
				switch (um_order_process_count) {
				case 0:
					// 3. 进入车辆详情 1. 立即租用 2. 立即租用按钮
					MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_immediatelyRent");
					break;
				case 1:
					MobclickAgent.onEvent(this, "Now rent");
					break;
				case 2:
					MobclickAgent.onEvent(this, "Vehicle details_Now rent");
					break;
				default:
					break;
				}

				Intent intentOrder = new Intent(this, RentAuthA.class);
				// 车辆id
				intentOrder.putExtra("id", id);
				intentOrder.putExtra("isSearchCar", isSearchCar);
				intentOrder.putExtra("um_order_process_count", um_order_process_count);
				// Stored takeTime and returnTime are in seconds and are multiplied by 1000 before
				// formatting; a value of 0 or below, or no value, leaves the date out.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L) > 0) {
					intentOrder.putExtra("startDate",sdf.format(BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L) * 1000L));
				}
				if (BJApplication.getPerferenceUtil().getNokeyLong("returnTime",-1L) > 0) {
					intentOrder.putExtra("endDate",sdf.format(BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L) * 1000L));
				}
				startActivity(intentOrder);
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			}
			break;
		// The top rent button logs the same events and opens RentAuthA without any dates.
		case R.id.car_top_rent:
			switch (um_order_process_count) {
			case 0:
				// 3. 进入车辆详情 1. 立即租用 2. 立即租用按钮
				MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_immediatelyRent");
				break;
			case 1:
				MobclickAgent.onEvent(this, "Now rent");
				break;
			case 2:
				MobclickAgent.onEvent(this, "Vehicle details_Now rent");
				break;
			default:
				break;
			}
			Intent intentOrder = new Intent(this, RentAuthA.class);
			intentOrder.putExtra("id", id);
			intentOrder.putExtra("isSearchCar", isSearchCar);
			intentOrder.putExtra("um_order_process_count", um_order_process_count);
			startActivity(intentOrder);
			overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			break;
		// 设置租车日期
		case R.id.car_detail_date:
			// The calendar opens only when all three flags equal 1; a car that cannot be sold or
			// rented gives a toast, and a car without an installed box gets no response.
			if (can_sell_status == 1) {
				if (can_rent == 1) {
					if (box_install == 1) {
						// 3. 进入车辆详情（从日历控件去选择时间）
						MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_fromCalendarControlToChooseDate");
						Intent intent1 = new Intent(this, RentCalendarA.class);
						intent1.putExtra("carItemId", id);
						intent1.putExtra("numIndex", 3);
						intent1.putExtra("selDateTime", "");
						intent1.putExtra("isStart", true);
						intent1.putExtra("isShowTime", false);
						startActivity(intent1);
					}
				} else {
					ToastUtil.showBottomtoast(this, can_not_rent_msg);
				}
			} else {
				ToastUtil.showBottomtoast(this, "该车暂时不可租用");
			}
			break;
		// 客服电话
		case R.id.detail_tell:
			// Dials the constant phone stored in info, so it needs a finished load.
			SystemUtils.dialPhone(DetailA.this, info.get("custom_tel"));
			break;
		// 车辆评价列表
		case R.id.car_assess_linlay_more:
			// The review list is keyed by car_item_id, not by the rent id.
			intent = new Intent(this, DetailAssessA.class);
			intent.putExtra("id", info.get("car_item_id"));
			startActivity(intent);
			break;

		// 预估费用说明
		case R.id.car_estimated_cost_txt:
			Intent intents = new Intent(this, WebViewUtil.class);
			intents.putExtra("url","http://www.carrental.example/Inapp/company/yugufeiyong.html");
			intents.putExtra("title", "预估费用说明");
			startActivity(intents);
			break;

		// Hides the countdown frame and shows the offer dialog, which puts the frame back when
		// closed.
		case R.id.frame_limit_conpon:
			time_Count_Frame.setVisibility(View.GONE);
			showLimitPrompt(limit_msg);
			break;
		case R.id.car_details_activity_btn:
			// Shows the activity popup only when it is not open, and refreshes the share button
			// text.
			if (!pop_activity.isShowing()) {
				pop_activity.showAsDropDown(car_detail_title_bar);
				getCouponInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏车辆
	 */
	private void Favorite() {
		// Needs info from a finished load for car_item_id.
		RequestParams params = new RequestParams();
		String url;
		// The endpoint follows the current state: remove when favorited, add when not.
		if (isCollection) {
			url = Constants.INTER + "Car/removeFavorite?";
		} else {
			url = Constants.INTER + "Car/addFavorite?";
		}
		params.put("uid", uid);
		params.put("iflogin", iflogin);
		params.put("rent_id", id);
		params.put("item_id", info.get("car_item_id"));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject obj = new JSONObject(content);
							String status = obj.getString("status");
							if ("1".equals(status)) {
								// isCollection flips only on status "1", and the icon then follows
								// both the new state and the scroll style.
								isCollection = !isCollection;
								if (isCollection) {
									if (isScrollVie) {
										iv_collection
												.setBackgroundResource(R.drawable.collection_details_dd);
									} else {
										iv_collection
												.setBackgroundResource(R.drawable.collection_details_d);
									}

									ToastUtil.showBottomtoast(DetailA.this, "收藏成功");
								} else {
									if (isScrollVie) {
										iv_collection
												.setBackgroundResource(R.drawable.c_selector_collection_detail);
									} else {
										iv_collection
												.setBackgroundResource(R.drawable.c_selector_collection_details);
									}
									ToastUtil.showBottomtoast(DetailA.this, "取消收藏成功");
								}

							} else {
								// Any other status shows a failure toast; a reply that cannot be
								// parsed shows nothing.
								ToastUtil.showBottomtoast(DetailA.this, "操作失败");
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The loading dialog is dismissed only if it is still showing, then
						// failure is reported.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(DetailA.this, "操作失败");
					}
				}));
	}

	/**
	 * getActivityResult
	 */
	@Override
	protected void onActivityResult(int request, final int result, Intent data) {
		// Request code 2001 is a login result: the user fields are refreshed and the car reloads
		// with them.
		super.onActivityResult(request, result, data);
		if (request == 2001 && result == Activity.RESULT_OK) {
			BJApplication.getMYIntance().isLogin = true;
			uid = BJApplication.getInstance().mUser.getUid();
			iflogin = BJApplication.getInstance().mUser.getIfLogin();
			getHttpData();
		}
		// A completed order flow, request 1001 or 1023, closes this
		// screen with that result.
		if ((request == 1001 || request == 1023) && result == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
			ActivityManager.finishCurrent();
		}
		// Request code 2023 is a login from the share button; once logged in, the coupon text is
		// fetched.
		if (request == 2023 && result == Activity.RESULT_OK) {
			if (BJApplication.getMYIntance().isLogin) {

				getCouponInfo();
			}
		}

	}

	@Override
	public void onCloseImageClick() {
		// Stops the bottom-of-page ad from being fetched again on later scrolls.
		BJApplication.getMYIntance().AdvertForDetail = false;
	}

	private void getCouponInfo() {
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", "");
		// The values 1, 13 and 2 match the share helper that the share button creates.
		requestParams.put("shareType", 1);
		requestParams.put("shareFromPage", 13);
		requestParams.put("shareAwards", 2);
		BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivity(content,(Activity)context)) {
							try {
								JSONObject object = new JSONObject(content);
								// detail is read before the status is checked, so a reply without
								// it throws and the label stays unchanged.
								JSONObject detail = object
										.getJSONObject("detail");
								if (object.getInt("status") == 1) {
									mShare.setText(detail.optString("share_content"));
								}
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}

				});

	}

	/**
	 * 限时优惠的弹出框
	 */
	private void initLimit() {
		// Inflated once and reused by every showing of the offer dialog.
		limitView = mInflater.inflate(R.layout.limit_discount_prompt, null);
		limit_discount_lay = (LinearLayout) limitView.findViewById(R.id.limit_discount_lay);
		limit_discount_msg = (TextView) limitView.findViewById(R.id.limit_discount_text);
		limit_discount_btn = (Button) limitView.findViewById(R.id.limit_discount_btn);

		// The dialog cannot be cancelled, so this button is its only close; it brings the
		// countdown frame back.
		limit_discount_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				limitDialog.dismiss();
				time_Count_Frame.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 限时优惠描述
	 */
	public Dialog limitDialog;

	/**
	 * 显示限时优惠弹窗
	 */
	public void showLimitPrompt(String content) {
		// 设置显示内容
		limit_discount_msg.setText(content);

		// The dialog is built on the first call only; later calls reuse it and only update its
		// text.
		if (limitDialog == null) {
			limitDialog = new Dialog(context, R.style.dialog_alert_limit);
			limitDialog.setContentView(limitView);
			limitDialog.setCancelable(false);

			Window dialogWindow = limitDialog.getWindow();
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();

			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			// The dialog takes 67% of the display width: 1080 pixels gives 723.
			p.width = (int) (d.getWidth() * 0.67);
			dialogWindow.setAttributes(p);
			limitDialog.show();
		} else {
			limitDialog.show();
		}
	}

	private int calculateTime() {
		long currentTime = 0;

		// Formatting the current time and parsing it back drops the milliseconds, so both ends use
		// whole seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String current_Time = sdf.format(Calendar.getInstance().getTime());

		try {
			Date dateC = sdf.parse(current_Time);
			currentTime = dateC.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// limited_Time must match "yyyy-MM-dd HH:mm:ss"; on a parse error limitTime keeps its old
		// value, and the result can be negative.
		try {
			Date date = sdf.parse(limited_Time);
			limitTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Seconds left until the offer ends; for example 12:00:00 to 12:05:30 on the same day
		// gives 330.
		int finalTime = (int) ((limitTime - currentTime) / 1000);
		return finalTime;
	}

	/**
	 * Created in onCreate and shared by every request of the screen.
	 */
	private ActivityDialog loadDialog;
	private MLoadingView londingView_rl;
	/**
	 * Hold pixel sizes, so they are cast to int when building spans.
	 */
	private float bigSize, smallSize;
	private String slngX;
	private String slatY;

	/**
	 * Sized from imgList in the detail callback and filled in SetDataView; a page index matches
	 * its URL index.
	 */
	private View[] mPlayView = null;
	private ImageView[] mPlayImage = null;
	private String mImageContentInfo;
	private String request_id;
	private int rent_type;
	RelativeLayout air_rl;
	private View view;
	@IocView(id = R.id.mScrollview)
	MyScrollChangedView mScrollView;
	@IocView(id = R.id.iv_translate)
	private ImageView iv_translate;
	@IocView(click = "MyClick", id = R.id.car_details_activity_btn)
	private TextView car_details_activity_btn;
	@IocView(click = "MyClick", id = R.id.car_detail_rent)
	TextView tv_by;
	@IocView(click = "MyClick", id = R.id.car_estimated_cost_txt)
	private TextView car_estimated_cost_txt;
	@IocView(click = "MyClick", id = R.id.car_estimated_cost_txt)
	TextView estimated_cost_txt;
	/**
	 * The first four fee lines; later fee items keep overwriting the deposit line.
	 */
	@IocView(id = R.id.estimated_cost_date)
	TextView estimated_cost_date;
	@IocView(id = R.id.estimated_cost_money)
	TextView estimated_cost_money;
	@IocView(id = R.id.estimated_cost_money_add)
	TextView estimated_cost_money_add;
	@IocView(id = R.id.estimated_cost_deposit)
	TextView estimated_cost_deposit;
	/**
	 * Shows the same rounded star value as assessfenTxt, without the brackets.
	 */
	@IocView(id = R.id.detail_score)
	private TextView detail_score;
	@IocView(click = "MyClick", id = R.id.detail_tell)
	LinearLayout detail_tell;
	@IocView(id = R.id.car_detail_energy)
	private ImageView car_detail_energy;
	/**
	 * Address rows shown by the PropertyD adapter, cleared at the start of each load.
	 */
	private List<DetailAAddress> adressList = new ArrayList<DetailAAddress>();
	// 列表类型：车辆描述 / 注意事项
	private int DESCRIPTION = 0, NOTICE = 1;

	// 是否已收藏
	private boolean isCollection = false;

	int lastY = 0;
	int touchEventId = -9983761;
	float initTouchY = 0.0F;
	int imagHeight = 200;
	// 价格栏在屏幕上的位置
	int[] location = new int[2];
	/**
	 * Hold the screen position of the inline price bar (location) and of the sticky bar
	 * (location2); the scroll handler compares their y values.
	 */
	int[] location2 = new int[2];

	@IocView(id = R.id.car_detail_new_get_order)
	private TextView car_detail_new_get_order;
	@IocView(id = R.id.car_detail_new_layout)
	private LinearLayout car_detail_new_layout;

	/**
	 * One row per promotion in the popup: theme, content, and the dates as a grid or as a line of
	 * text.
	 */
	class ActivityDescAdapter extends BaseAdapter {
		public JSONArray JSONArray;

		public ActivityDescAdapter(JSONArray jsonArray) {
			JSONArray = jsonArray;
		}

		@Override
		public int getCount() {
			// One row per item of the array passed in from the detail response.
			return JSONArray.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call without reusing convertView.
			View view = LayoutInflater.from(DetailA.this).inflate(
					R.layout.item_car_detail_new_dialog_activity, parent, false);
			TextView activity_theme = (TextView) view
					.findViewById(R.id.activity_theme);
			LinearLayout date_lay = (LinearLayout) view
					.findViewById(R.id.activity_date_lay);
			GridView date_gridview = (GridView) view
					.findViewById(R.id.activity_date_gridview);
			TextView activity_content = (TextView) view
					.findViewById(R.id.activity_content);
			TextView date_desc = (TextView) view.findViewById(R.id.activity_date_desc);

			// optJSONObject and optString tolerate missing keys, so a sparse item shows empty
			// fields instead of failing.
			JSONObject jsonObject = JSONArray.optJSONObject(position);
			activity_theme.setText("活动主题：" + jsonObject.optString("title"));
			String dateActivity = jsonObject.optString("activity_date");
			if (StringUtil.isEmpty(dateActivity)) {
				date_lay.setVisibility(View.GONE);
			} else {
				date_lay.setVisibility(View.VISIBLE);
				// Comma-separated dates go into a grid: "a,b" gives two cells, and a single date
				// is shown as plain text.
				if (dateActivity.contains(",")) {
					date_gridview.setVisibility(View.VISIBLE);
					date_desc.setVisibility(View.GONE);
					String[] dates = dateActivity.split(",");
					date_gridview.setAdapter(new MyAdapter(dates));
				} else {
					date_gridview.setVisibility(View.GONE);
					date_desc.setVisibility(View.VISIBLE);
					date_desc.setText(dateActivity);
				}
			}
			activity_content.setText(jsonObject.optString("content"));

			return view;
		}
	}

	/**
	 * Renders the promotion date strings as grid cells.
	 */
	class MyAdapter extends BaseAdapter {
		private String[] dates;

		public MyAdapter(String[] dates) {
			this.dates = dates;
		}

		@Override
		public int getCount() {
			// A null array gives an empty grid.
			return dates == null ? 0 : dates.length;
		}

		@Override
		public Object getItem(int position) {
			return dates[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is inflated anew, with white text.
			View view = LayoutInflater.from(context).inflate(
					R.layout.discount_date_gridview_item, null);
			TextView textview = (TextView) view
					.findViewById(R.id.tv_discount_gridview_item);
			textview.setTextColor(0xFFFFFFFF);
			textview.setText(dates[position]);
			return view;
		}
	}
}
