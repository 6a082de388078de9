/*
 * Android screen where a car owner manages one listed car. getData loads the car from
 * MemberCar/index and fills the header, photo slider, price, rating and order badges. For status
 * "2" it shows the rental calendar and a rentable switch; for any other status it shows a
 * completion progress bar and a list of edit steps. The switch drives the SetSellStatus and
 * SetNotRentReason requests: a rent-type dialog, a day picker and a reason wheel. Separate
 * requests load an advert image (cached as a file), a share-button caption and a QR share dialog.
 * Most actions read ids from list_rent and rentId, which each successful getData replaces.
 */
package com.dalribex.chedong.center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.sliding.SlidingPlayView.AbOnChangeListener;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.ChuZu_Date;
import com.dalribex.car.DetailA;
import com.dalribex.car.MyDate;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.device.LocationA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.CarPrice;
import com.dalribex.model.MineCarClass;
import com.dalribex.model.MineCarRentClass;
import com.dalribex.model.MineCartagStatus;
import com.dalribex.model.RentType;
import com.dalribex.model.TopImage;
import com.dalribex.my.BalanceDetailA;
import com.dalribex.my.DalribexBox;
import com.dalribex.my.CommentsA;
import com.dalribex.my.HaveBoxElectronicKeyActivity;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.MineCarAdapterD;
import com.dalribex.my.MoresetA;
import com.dalribex.my.NoHaveBoxElectronicKeyActivity;
import com.dalribex.my.NoRentalReasonItemAdapter;
import com.dalribex.my.ReservationManagement;
import com.dalribex.pay.LLPayHaveCardA;
import com.dalribex.publish.CarDescription;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.DiscountDayListActivity;
import com.dalribex.publish.DiscountDaySetActivity;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.publish.MainF;
import com.dalribex.publish.MyCar_EditCar_SetDateA;
import com.dalribex.publish.RentalSetA;
import com.dalribex.publish.Rental_price;
import com.dalribex.publish.SetJiaocheLocationActivity;
import com.dalribex.publish.StepThirdF_AddPics;
import com.dalribex.publish.UploadDocuments;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.ShareRedUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.sdk.view.sliding.SlidingPlayView;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.dalribex.view.MyListView;
import com.dalribex.view.UISwitchButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class MineCar extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	public static boolean btn_showmore = false;
	@IocView(id = R.id.c_head)
	private View baseView; // 根View
	// Message codes for mHandler only: the advert request posts GET_SUCCESS or CONNET_FAILED, and
	// the image download thread posts SET_IMG.
	private static final int CONNET_FAILED = 0;
	MineCarAdapterD adapterD;
	private static final int SET_IMG = 2;
	private static final int GET_SUCCESS = 1;
	View view_pop;
	TextView brand, car_no_now;
	@IocView(id = R.id.tolook)
	ImageView tolook;;

	Button btn_car_jiankong,btn_car_zudan;
	LinearLayout btn_car_next, btn_car_prev;
	ListView mineCar_list;
	MyListView sListView;
	@IocView(id = R.id.slider)
	private TextView slider;//滑块
	// Filled from the "day" array on a status "2" load; newImage binds it to gridView through
	// MyDate.
	List<ChuZu_Date> calenderList = new ArrayList<ChuZu_Date>();
	MineCarClass carClass = new MineCarClass();
	@IocView(id = R.id.tupian)
	ImageView tupian;//上传照片的logo
	// Picture URLs of the car for the slider. getData never leaves it empty: with no usable
	// picture it holds one "" entry, so playView can always read index 0.
	private List<String> imgList = new ArrayList<String>();
	SlidingPlayView mSlidingPlayView;
	// Page views and their image views for the slider. getData resizes both to imgList before
	// sending message 128, and playView fills them index by index in parallel with imgList.
	private View[] mPlayView = null;
	private ImageView[] mPlayImage = null;
	private ImageDownloader mTopImageDownloader = null;
	// Car record from the latest successful load. Nearly every click handler reads the rent id,
	// car item id, plate or device IMEI from it; before the first load it is the empty instance
	// made here.
	MineCarRentClass list_rent = new MineCarRentClass();
	MineCartagStatus tagStatus = new MineCartagStatus();
	// Set to Constants.Phone on each successful load and passed to DalribexBox when the car has no
	// device IMEI.
	private String tel = "";
	private List<CarPrice> pricelist = new ArrayList<CarPrice>();
	@IocView(id = R.id.SwitchButton1)
	UISwitchButton SwitchButtonAll;
	// Gates the unchecked branch of onCheckedChanged. Only when true does turning the switch off
	// post sellStatus 1. Code that moves the switch itself sets isLoad first, so setChecked does
	// not start a request by accident.
	private boolean isLoad = false;

	private GridView gridView;
	private LinearLayout car_already;
	/** 等待处理 */
	private RelativeLayout daichulis;
	/** 进行中 */
	private RelativeLayout jinxingzhong_lay;
	/** 进行中 */
	private TextView jinxing;
	/** 待评价 */
	private TextView pingjia;
	private TextView t_can_trade, result;
	/** 待评价 */
	private RelativeLayout daipingjia_lay;
	private TextView carstatus, daichuli_count, jinxing_count, pingjia_count;
	private LinearLayout bukezu_lay, bottom_lay;
	private ImageView car_img;
	private TextView car_name, trad_manager, rent_come, my_weal, car_speed_type, car_price, car_number, car_jiedanlv,
			review_count;
	private RatingBar car_retingbar;

	@IocView(id = R.id.carRQcode)
	private Button carRQcode;
	private Button close;
	FrameLayout slidingplayView;
	// 分享
	@IocView(id = R.id.takeCarShare)
	private Button mShare;

	private ActivityDialog loadingDialog;

	// 二维码分享
	private String share_link;
	private ImageView iv_carRQcode;
	private ImageView iv_icon;
	private TextView tv_car_name, tv_car_des, tv_car_share;
	// Main picture URL, brand and transmission saved by getData. The QR share dialog reuses them
	// without another request.
	private String icon, brand_des, transmission_des;
	@IocView(id = R.id.zuojia_dianziyaoshis)
	private LinearLayout zuojia_dianziyaoshis;
	private TextView car_top_rent;
	private TextView tv_num;

	// Written by the download thread in getImageURI and read on the handler thread when SET_IMG
	// arrives. It keeps its previous value (null at first) if a download fails.
	private Uri mUri = null;
	/**
	 * 分享
	 */
	private ShareCouponInfoUtil mShareCouponInfoUtil;

	private ShareRedUtil mShareRedUtil;

	private ElasticScrollView elasticScrollView;

	/***************************************************************************
	 * 优惠设置 折扣日
	 */
	@IocView(id = R.id.favorable_setting)
	private RelativeLayout favorableSetting_rl; // 优惠设置
	@IocView(id = R.id.desc_favorable_setting)
	private TextView favorableDesc_tv; // 优惠设置描述
	@IocView(id = R.id.favorable_setting_help)
	private ImageView favorableHelper_iv;// 优惠设置帮助信息
	/**
	 * 是否是从审家进入
	 */
	private boolean isFromShijia;

	// Read from the launch intent, then replaced by the loaded record's rent id after each
	// successful load. The sell-status, reason, discount and key requests use it.
	private String rentId;
	/**
	 * 是否已设置优惠
	 */
	private boolean isFavorableSetting;
	/**
	 * 日租金
	 */
	private int dayPrice;

	// 车辆租赁进度

	@IocView(id = R.id.progress)
	private TextView text_progress;
	@IocView(id = R.id.progress_)
	private TextView text_progress_;
	@IocView(id = R.id.progress_desc)
	private TextView text_progress_desc;
	// Measured size of the progress track, updated by the pre-draw listener in init. The else
	// branch of getData uses it to size the slider.
	private int text_progress_height;
	private int text_progress_width;
	// Progress value from the load response. Below 49 it disables the detail button, it sets the
	// slider width as a percentage, and exactly 100 switches the slider drawable.
	private int progress;
	private String progress_desc;

	@IocView(id = R.id.Noonline)
	private LinearLayout noonlie;

	private Dialog reasonDialog;
	// Reason list from SetNotRentReason, fetched once and then reused. Null means the next "4"
	// rent type fetches it first.
	private JSONArray noRentalJsonArray;
	private ReasonDialogView reasonDialogView;

	// Rent-type dialog that initDialog builds after getData_dialog. It is null until then, and the
	// rental settings click resets it to null, so turning the switch on shows nothing until the
	// next status "2" load rebuilds it.
	private Dialog noRentalDialog;
	private String reminderTitle;
	private String remindercontent;
	// Rent-type choices from getData_dialog. The dialog list and its click listener both index
	// into this list by row position.
	private List<RentType> rentTypes;
	// 保险费用设置
	private TextView tv_insurance_setup_fee;
	private ImageView im_insurance_setup_fee_help;
	private PopupWindow pop_activity;
	private RelativeLayout rl_insurance_setup_fee;
	private TextView tv_insurance_setup_fee_help_arrow;
	// From car_server_info. Value 0 sends the insurance row to the payment flow; any other value
	// opens pay_voucher_url.
	private int is_pay;
	private String title;
	private String pop_title;
	private String pop_desc;
	private TextView activity_content;
	private TextView activity_title;
	private String pay_voucher_url;

	private ImageView mAdverLay;

	// Only reads the extras here. The first getData runs from onResume, which Android calls after
	// onCreate, so rentId from the intent is already set by then.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);
		init();
		Intent intent = getIntent();
		fromReg = intent.getBooleanExtra("fromReg", false);
		isFromShijia = intent.getBooleanExtra("isFromShijia", false);
		rentId = intent.getStringExtra("rentId");
		getCouponInfo();
	}

	// Reloads the car every time the screen comes back into view, so edits made in child screens
	// show up. An empty rentId is sent as "0".
	@Override
	public void onResume() {
		if (HttpUntil.isEmpty(rentId)) {
			getData("0");
		} else {
			getData(rentId);
		}
		if (mShareCouponInfoUtil != null)
			mShareCouponInfoUtil.doCallBack();
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Closes the loading overlay when another screen covers this one, so it is not left
		// showing on return.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	// Binds views and click handlers. It needs the layout from setContentView, which onCreate sets
	// first. The progress size listener, the advert request and the popup are also set up here.
	private void init() {
		initTitle();
		elasticScrollView = (ElasticScrollView) findViewById(R.id.im_jiake_content);

		my_title.setText("爱车出租");
		reasonDialogView = new ReasonDialogView();
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.add_car);
		sListView = (MyListView) findViewById(R.id.xListView);
		loadingDialog = Loading.transparentLoadingDialog(this);
		// 初始化图片下载器
		mTopImageDownloader = new ImageDownloader(this);
		mTopImageDownloader.setWidth(360);
		mTopImageDownloader.setHeight(240);
		mTopImageDownloader.setType(1);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);

		gridView = (GridView) findViewById(R.id.car_detail_msgGridview);
		car_top_rent = (TextView) findViewById(R.id.car_top_rent);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);

		mSlidingPlayView = (SlidingPlayView) findViewById(R.id.mAbSlidingPlayView_head);
		car_already = (LinearLayout) findViewById(R.id.car_already);
		LinearLayout laytitle = (LinearLayout) findViewById(R.id.car_pinpai_lay);
		jinxingzhong_lay = (RelativeLayout) findViewById(R.id.jinxinzhongs);
		daichulis = (RelativeLayout) findViewById(R.id.daichulis);
		jinxing = (TextView) findViewById(R.id.jinxing);
		pingjia = (TextView) findViewById(R.id.pingjia);
		t_can_trade = (TextView) findViewById(R.id.car_rent_status);
		result = (TextView) findViewById(R.id.result);
		daipingjia_lay = (RelativeLayout) findViewById(R.id.daipingjias);
		// An alpha of 100 out of 255 makes the brand bar background translucent over the photo.
		laytitle.getBackground().setAlpha(100);
		carstatus = (TextView) findViewById(R.id.car_status);
		brand = (TextView) findViewById(R.id.car_pinpai);
		tv_num = (TextView) findViewById(R.id.car_detail_num);
		slidingplayView = (FrameLayout) findViewById(R.id.slidingplayView);
		trad_manager = (TextView) findViewById(R.id.trad_manager);
		rent_come = (TextView) findViewById(R.id.rent_come);
		my_weal = (TextView) findViewById(R.id.my_weal);
		daichuli_count = (TextView) findViewById(R.id.daichuli_count);
		jinxing_count = (TextView) findViewById(R.id.jinxing_count);
		pingjia_count = (TextView) findViewById(R.id.pingjia_count);
		car_img = (ImageView) findViewById(R.id.car_img);
		car_name = (TextView) findViewById(R.id.car_name);
		car_speed_type = (TextView) findViewById(R.id.car_speed_type);
		car_price = (TextView) findViewById(R.id.car_price);
		car_number = (TextView) findViewById(R.id.car_number);
		car_retingbar = (RatingBar) findViewById(R.id.car_retingbar);
		review_count = (TextView) findViewById(R.id.review_count);
		car_jiedanlv = (TextView) findViewById(R.id.car_jiedanlv);
		bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		findViewById(R.id.result_lay).setOnClickListener(this);
		findViewById(R.id.zuojiajiankongs).setOnClickListener(this);
		findViewById(R.id.mypingjia).setOnClickListener(this);
		findViewById(R.id.yiwanchengs).setOnClickListener(this);
		findViewById(R.id.yiquxiao).setOnClickListener(this);
		findViewById(R.id.morechuzu_car_set).setOnClickListener(this);
		findViewById(R.id.morexinxi_car_set).setOnClickListener(this);
		bukezu_lay = (LinearLayout) findViewById(R.id.bukezu_lay);
		bukezu_lay.setOnClickListener(this);
		zuojia_dianziyaoshis.setOnClickListener(this);
		car_top_rent.setOnClickListener(this);
		daipingjia_lay.setOnClickListener(this);
		daichulis.setOnClickListener(this);
		jinxingzhong_lay.setOnClickListener(this);
		tolook.setOnClickListener(this);
		SwitchButtonAll.setOnCheckedChangeListener(this);

		mShare.setOnClickListener(this);

		carRQcode.setOnClickListener(this);

		my_title_imgBtn.setOnClickListener(this);

		favorableSetting_rl.setOnClickListener(this);
		favorableHelper_iv.setOnClickListener(this);
		setListener();
		trad_manager.setOnClickListener(this);
		rent_come.setOnClickListener(this);
		my_weal.setOnClickListener(this);
		// The favorable row stays disabled until a load response contains is_rent_activity_set.
		favorableSetting_rl.setEnabled(false);
		// The listener stays registered and records the track's measured size before every draw.
		// If the load response arrives before the first draw, both values are still 0 and the
		// slider gets zero width.
		ViewTreeObserver vto = text_progress.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				text_progress_height = text_progress.getMeasuredHeight();
				text_progress_width = text_progress.getMeasuredWidth();
				return true;
			}
		});

		// A stored value of -1 (the default when the key is missing) or anything other than 0
		// creates the red-packet share helper and starts its request.
		if (BJApplication.getPerferenceUtil().getPerInt("isFirstOwner", -1) != 0) {
			mShareRedUtil = new ShareRedUtil(baseView, MineCar.this, 202);
			mShareRedUtil.getData();
		}

		tv_insurance_setup_fee = (TextView) findViewById(R.id.tv_insurance_setup_fee);
		im_insurance_setup_fee_help = (ImageView) findViewById(R.id.IM_insurance_setup_fee_help);
		im_insurance_setup_fee_help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pop_activity exists by the time this runs, because initPoupWindow is called
				// later in init and before any tap can happen.
				if (!pop_activity.isShowing()) {
					pop_activity.showAsDropDown(baseView);
				}
			}
		});
		rl_insurance_setup_fee = (RelativeLayout) findViewById(R.id.rl_insurance_setup_fee);
		rl_insurance_setup_fee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unpaid (0): opens the bank-card payment screen for result 2584, and
				// onActivityResult reloads afterwards. Paid: appends the URL-encoded login token
				// to the voucher URL and opens it in the web screen.
				if (is_pay == 0) {
					Intent intent = LLPayHaveCardA.getInstance(MineCar.this, rentId, true, true, 2);
					startActivityForResult(intent, 2584);
				} else {
					if (!TextUtils.isEmpty(pay_voucher_url)) {
						Intent intent = new Intent(MineCar.this, UrlIntentDefault.class);
						String url = null;
						try {
							// UTF-8 is a charset every Java runtime must support, so the encoding
							// exception branch is not reached in practice.
							url = pay_voucher_url + "&iflogin="
									+ URLEncoder.encode(BJApplication.getInstance().mUser.getIfLogin(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			}
		});
		tv_insurance_setup_fee_help_arrow = (TextView) findViewById(R.id.IM_insurance_setup_fee_help_arrow);
		initPoupWindow();
		// 广告位设置
		mAdverLay = (ImageView) findViewById(R.id.advertLay);
		mAdverLay.setEnabled(true);
		mAdverLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the first advert is used. An empty URL disables the image, so later taps do
				// nothing until the view is enabled again.
				if (imgListAd.size() > 0) {
					if (!StringUtil.isEmpty(imgListAd.get(0).getUrl())) {
						intent.setClass(MineCar.this, UrlIntentDefault.class);
						intent.putExtra("url", imgListAd.get(0).getUrl());
						startActivity(intent);
						MineCar.this.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
					} else {
						mAdverLay.setEnabled(false);
					}
				}
			}
		});
		getAdInfo(13);
	}

	// Sends isCarOwner as 1 or 0 from the stored Identity flag. The raw response goes to mHandler
	// as GET_SUCCESS; a failure goes as CONNET_FAILED, which is ignored.
	private void getAdInfo(int type) {

		int isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) ? 1 : 0;
		RequestParams requestParams = new RequestParams();
		requestParams.put("from", type);
		requestParams.put("isCarOwner", isCarOwner);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/GetAd?",
				ParamsUtil.getParams(requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						Message message = mHandler.obtainMessage(GET_SUCCESS, content);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(Throwable e, String data) {
						Message message = mHandler.obtainMessage(CONNET_FAILED);
						mHandler.sendMessage(message);
					}
				});
	}

	private List<TopImage> imgListAd = new ArrayList<TopImage>();
	// The field initializer runs on the thread that creates the activity, so this Handler delivers
	// advert messages on that thread's looper, where views may be touched.
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				String adContent = (String) msg.obj;
				try {
					JSONObject adJsonObject = new JSONObject(adContent);
					JSONArray adData = adJsonObject.optJSONArray("data");
					imgListAd = JSON.parseArray(adData == null ? "[]" : adData.toString(),
							com.dalribex.model.TopImage.class);
					// The advert is shown only when the data list is non-empty and "is_show" is
					// exactly "1"; otherwise the image view is hidden. A missing "data" array
					// is read as an empty list.
					if (imgListAd.size() > 0 && adJsonObject.optString("is_show").equals("1")) {

						// Cache check: if the stored update time is older than the advert's, the
						// new time is stored and the cached file is deleted so it downloads again.
						// For example, stored 3 and server 5 deletes the file; on the next load, 5
						// equals 5 and the cached file is reused.
						int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("adverDis_upgrade", 0);
						String s = Constants.SDPATH;
						File mFile = new File(s, "adDis_image.png");
						if (updateTime < imgListAd.get(0).getUpdate_time()) {
							BJApplication.getPerferenceUtil().putNokeyInt("adverDis_upgrade",
									imgListAd.get(0).getUpdate_time());
							if (mFile.exists()) {
								mFile.delete();
							}
						}
						// With no image URL nothing is downloaded, and the view keeps whatever it
						// showed before.
						if (!StringUtil.isEmpty(imgListAd.get(0).getImg())) {
							getImageURI(imgListAd.get(0).getImg());
						}
					} else {
						mAdverLay.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SET_IMG:
				mAdverLay.setImageURI(mUri);
				break;
			case CONNET_FAILED:
				break;
			}
			// Returning false lets Handler.handleMessage run as well; here it does nothing extra.
			return false;
		}
	});

	// Runs on a new thread. An existing cached file is used as is. Otherwise the image is fetched
	// with a 5 second connect timeout and written to the cache file when the response is 200.
	// SET_IMG is posted after the attempt whether or not it succeeded.
	private void getImageURI(String urlPath) {
		new Thread() {
			public void run() {
				String s = Constants.SDPATH;
				File mFile = new File(s, "adDis_image.png");
				HttpURLConnection conn;
				if (mFile.exists()) {
					mUri = Uri.fromFile(mFile);
				} else {
					URL url;
					try {
						url = new URL(urlPath);
						conn = (HttpURLConnection) NBSInstrumentation.openConnection((url.openConnection()));
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						int code = conn.getResponseCode();
						if (code == 200) {
							InputStream is = conn.getInputStream();
							FileOutputStream fos;
							fos = new FileOutputStream(mFile);
							// Copies the response body into the file in chunks of up to 1024 bytes
							// until read returns -1 at the end of the stream.
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
							is.close();
							fos.close();
							mUri = Uri.fromFile(mFile);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				Message msg = mHandler.obtainMessage(SET_IMG);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// Builds the full-screen insurance help popup. The title and description are still null at
	// this point; getData later fills them through activity_title and activity_content.
	private void initPoupWindow() {
		view_pop = LayoutInflater.from(this).inflate(R.layout.insurance_setup_fee_popwindow, null);
		pop_activity = new PopupWindow(view_pop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pop_activity.setOutsideTouchable(true);
		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		activity_title = (TextView) view_pop.findViewById(R.id.activity_title);
		activity_title.setText(pop_title);
		activity_content = (TextView) view_pop.findViewById(R.id.activity_content);
		activity_content.setText(pop_desc);
		close = (Button) view_pop.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop_activity.isShowing()) {
					pop_activity.dismiss();
				}
			}
		});
	}

	// Rebuilt on each successful load, after list_rent is replaced, so it carries the current car
	// item id. A completed share refreshes the share button text through getCouponInfo.
	private void initShare() {
		mShareCouponInfoUtil = new ShareCouponInfoUtil(this, true, list_rent.getCar_item_id(), baseView, 2,
				24, 0);
		mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

			@Override
			public void onShareCompleted(int type, String info) {
				getCouponInfo();
			}
		});

	}

	// Rebuilds every slider page from imgList and expects mPlayView and mPlayImage to have
	// imgList's size. Only the first image loads at once; others load when their page is shown.
	// With 3 pictures the counter starts at "1/3", and swiping to index 2 shows "3/3".
	private void playView() {
		mSlidingPlayView.setPageLineHorizontalVisibility(View.GONE);
		mSlidingPlayView.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			mPlayView[i] = LayoutInflater.from(this).inflate(R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i].findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);
			mPlayImage[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MineCar.this, "Mine_MyCar_Brower_Click");
					Intent intent = new Intent();
					BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id()); // 车辆信息编辑
					intent.setClass(MineCar.this, StepThirdF_AddPics.class);
					startActivity(intent);
				}
			});
		}
		tv_num.setText("1/" + imgList.size());
		mTopImageDownloader.display(mPlayImage[0], imgList.get(0));
		brand.setText(list_rent.getBrand());
		carstatus.setText(carState);
		carstatus.setTextColor(getResources().getColor(R.color.white));
		mSlidingPlayView.setOnPageChangeListener(new AbOnChangeListener() {
			@Override
			public void onChange(int position) {
				// Ignores page positions past the list, so the arrays are never read out of range.
				if (position < imgList.size()) {
					tv_num.setText((position + 1) + "/" + imgList.size());
					mTopImageDownloader.display(mPlayImage[position], imgList.get(position));
				}
			}
		});
	}

	// The publishCarParams rent id is used only when rentid is null and that id has more than one
	// character; otherwise rentid is sent as given, so "0" from onResume reaches the server
	// unchanged.
	private void getData(String rentid) {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		if (rentid == null && BJApplication.publishCarParams.getRentid() != null
				&& BJApplication.publishCarParams.getRentid().length() > 1) {
			params.put("rentId", BJApplication.publishCarParams.getRentid());
		} else {
			params.put("rentId", rentid);
		}

		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberCar/index?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {

						// When this check returns true the body is skipped, but the loading
						// overlay is still dismissed below.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, MineCar.this)) {
							elasticScrollView.setVisibility(View.VISIBLE);

							JSONObject object;
							try {
								object = new JSONObject(content);
								int status = object.getInt("status");
								// A non-numeric car_count throws. The catch at the end then shows
								// the exception text as a toast. More than one car hides
								// bottom_lay.
								int car_count = Integer.parseInt(object.getString("car_count"));

								if (car_count > 1) {
									bottom_lay.setVisibility(View.GONE);
								} else {
									bottom_lay.setVisibility(View.VISIBLE);
								}
								if (status == 1) {
									JSONObject object2 = object.getJSONObject("rent");
									state = object2.getString("status");
									SystemUtils.parseInt(object.getString("car_count"));
									// The favorable row is set and enabled only when the key is
									// present; otherwise it keeps its earlier text and stays
									// disabled.
									if (object.has("is_rent_activity_set")) {
										if (object.optString("is_rent_activity_set").equals("1")) {
											favorableDesc_tv.setText("查看");
											isFavorableSetting = true;
										} else {
											favorableDesc_tv.setText("未设置");
											isFavorableSetting = false;
										}
										favorableSetting_rl.setEnabled(true);
									}

									if (state.equals("2")) {
										slidingplayView.setVisibility(View.GONE);

										// can_trade "0" turns the switch on and hides the
										// unavailable-dates row; any other value turns it off and
										// shows that row. isLoad is set before setChecked, because
										// the switch listener reads it.
										can_trade = object2.getString("can_trade");
										if (can_trade.equals("0")) {
											bukezu_lay.setVisibility(View.GONE);
											isLoad = true;
											SwitchButtonAll.setChecked(true);

										} else {
											isLoad = false;
											bukezu_lay.setVisibility(View.VISIBLE);
											SwitchButtonAll.setChecked(false);
										}
										t_can_trade.setText(object2.optString("order_status_desc"));
										noonlie.setVisibility(View.GONE);
										tel = Constants.Phone;

										String results = object2.getString("order_desc");
										incount = object2.getJSONObject("order_count").getString("in");
										rewcount = object2.getJSONObject("order_count").getString("wait_review");
										wait_handle_count = object2.getJSONObject("order_count")
												.getString("wait_handle");
										// Each of the three badges is hidden when its count is 0,
										// shows the number up to 99, and shows "..." above that.
										// For example, 5 shows "5" and 120 shows "...". A
										// non-numeric count throws into the outer catch.
										if (Integer.parseInt(incount) > 0) {
											jinxing_count.setVisibility(View.VISIBLE);
											if (Integer.parseInt(incount) > 99) {
												jinxing_count.setText("...");
											} else {
												jinxing_count.setText(incount);
											}
										} else {
											jinxing_count.setVisibility(View.GONE);
										}
										if (Integer.parseInt(rewcount) > 0) {
											pingjia_count.setVisibility(View.VISIBLE);
											if (Integer.parseInt(rewcount) > 99) {
												pingjia_count.setText("...");
											} else {
												pingjia_count.setText(rewcount);
											}
										} else {
											pingjia_count.setVisibility(View.GONE);
										}
										if (Integer.parseInt(wait_handle_count) > 0) {
											daichuli_count.setVisibility(View.VISIBLE);
											if (Integer.parseInt(wait_handle_count) > 99) {
												daichuli_count.setText("...");
											} else {
												daichuli_count.setText(wait_handle_count);
											}
										} else {
											daichuli_count.setVisibility(View.GONE);
										}
										// boxplus_status picks the key screen on click: 1 opens
										// the with-box screen, and any other value opens the
										// no-box screen.
										boxplus_support_status = object2.getInt("boxplus_support_status");
										boxplus_status = object2.getInt("boxplus_status");
										list_rent = JSON.parseObject(object2.toString(), MineCarRentClass.class);
										car_item_id = list_rent.getCar_item_id();
										initShare();
										if (SystemUtils.parseInt(list_rent.getPicture_count()) > 0)
											carstatus.setVisibility(View.VISIBLE);
										else
											carstatus.setVisibility(View.GONE);

										carState = object2.getJSONObject("status_desc").getString("status");
										calenderList = JSON.parseArray(object2.getJSONArray("day").toString(),
												ChuZu_Date.class);
										pricelist = JSON.parseArray(object2.getJSONArray("price").toString(),
												CarPrice.class);
										// Scans every price entry. Type "5" goes to dayprice, "7"
										// to monthprice and "6" to weekprice, and a later entry of
										// the same type overwrites an earlier one.
										int arrsize = pricelist.size();
										for (int price_i = 0; price_i < arrsize; price_i++) {
											CarPrice price = pricelist.get(price_i);
											if (price.getType().equals("5")) {
												dayprice = price.getPrice();
											}
											if (price.getType().equals("7")) {
												monthprice = price.getPrice();
											}
											if (price.getType().equals("6")) {
												weekprice = price.getPrice();
											}
										}
										BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
										BJApplication.publishCarParams.setRentid(list_rent.getRent_id());
										// publishCarParams is shared across the application, so
										// the publish screens opened from here see this car's ids
										// and the edit flag: false for status 2, true otherwise.
										if (SystemUtils.parseInt(list_rent.getStatus()) == 2)
											BJApplication.publishCarParams.setEdit(false); // 车辆信息编辑
										else
											BJApplication.publishCarParams.setEdit(true); // 车辆信息编辑
										// Message 64 sets the title to the plate number. The
										// handler also dismisses the loading overlay on every
										// message it handles.
										handler.sendEmptyMessage(64);

										// Empty picture strings are skipped. If none remain, a
										// single "" entry is added so the slider still has a first
										// page.
										JSONArray array = object2.getJSONArray("pictures");
										imgList.clear();
										int arrsize_ = array.length();
										for (int pic_i = 0; pic_i < arrsize_; pic_i++) {
											if (!StringUtil.isEmpty(array.get(pic_i).toString()))

												imgList.add(array.get(pic_i).toString());

										}
										if (imgList.isEmpty())
											imgList.add("");
										// The arrays are resized before message 128, because
										// newImage calls playView, which fills them by index.
										mPlayView = new View[imgList.size()];
										mPlayImage = new ImageView[imgList.size()];
										handler.sendEmptyMessage(128);
										rentId = list_rent.getRent_id();
										result.setText(results);
										carstatus.setVisibility(View.VISIBLE);
										// 数据
										icon = object2.getString("main_picture");
										// The main picture is shown on the card here and kept in
										// icon for the QR share dialog.
										mTopImageDownloader.display(car_img, icon);
										brand_des = object2.getString("brand");
										car_name.setText(brand_des);
										transmission_des = object2.getString("transmission");
										car_speed_type.setText(transmission_des);
										dayPrice = object2.optInt("price_int");
										// Text that SystemUtils.isChinese accepts is shown as is;
										// anything else gets "/今日" appended. For example, "200"
										// becomes "¥200/今日". The span then draws "¥200" at 16dip
										// and "/今日" at 14dip.
										String price = "¥"
												+ (SystemUtils.isChinese(object2.getString("price_int"))
														? object2.getString("price_int")
														: object2.getString("price_int") + "/今日");
										if (!StringUtil.isEmpty(object2.getString("price_int"))) {
											Spannable WordtoSpan = new SpannableString(price);
											AbsoluteSizeSpan mSpan = new AbsoluteSizeSpan(
													(int) ViewUtil.dip2px(context, 16));
											// When the text has no slash, slash becomes the full
											// length, so the 16dip span covers everything and the
											// 14dip span is skipped.
											int slash = price.indexOf("/");
											if (slash < 0)
												slash = price.length();
											WordtoSpan.setSpan(mSpan, 0, slash,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											if (slash < price.length()) {
												mSpan = new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14));
												WordtoSpan.setSpan(mSpan, slash, price.length(),
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
											car_price.setText(WordtoSpan);
										}
										car_number.setText(object2.getString("plate_no"));
										car_jiedanlv.setText(object2.getString("owner_agree_rate_desc"));
										// The server star value is halved and rounded to one
										// decimal, then split at the dot. For star "7", 3.5 splits
										// into "3." and "5" and the rating is 3.5. A non-zero
										// fraction digit is replaced by 5 and a zero one is kept,
										// so star "8" (4.0) shows 4.0. Star "0" gives 0.0.
										if (SystemUtils.parseInt(object2.getString("star")) >= 0) {
											// Any star value of 0 or more sets the rating bar
											// below.
											String star = "";
											double star_shu = SystemUtils.parseDouble(
													"" + object2.getString("star")) / 2;
											BigDecimal bigDecimal = new BigDecimal(star_shu);
											star = "" + bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
											String starShu = (star + "").substring(0,
													(star + "").indexOf(".") + 1);
											String starting = (star + "").substring((star + "").indexOf(".") + 1,
													(star + "").length());
											float sure;
											if (starting.equals("0")) {
												sure = Float.valueOf(starShu + starting);
											} else {
												sure = Float.valueOf(starShu + "" + 5);
											}
											car_retingbar.setRating(sure);
											car_retingbar.setVisibility(View.VISIBLE);
											review_count
													.setText("(" + object2.getString("review_count") + ")");
											// A review count of "0" hides the count text; a
											// non-numeric value throws into the outer catch.
											if (Integer.parseInt(object2.getString("review_count")) == 0) {
												review_count.setVisibility(View.GONE);
											}
										} else if (SystemUtils.parseInt(object2.getString("star")) == -1) {
											// A star value of -1 hides the rating bar but keeps
											// its space and clears the count. Other negative
											// values leave both untouched.
											car_retingbar.setVisibility(View.INVISIBLE);
											review_count.setText("");
										}
										// Only status "2" loads the rent-type list, so
										// noRentalDialog exists only for cars in that state.
										getData_dialog();
									} else {
										// Not yet online: shows the photo slider and the progress
										// block instead of the calendar and badges.
										slidingplayView.setVisibility(View.VISIBLE);
										carstatus.setVisibility(View.GONE);

										progress = object.getInt("progress");
										progress_desc = object.getString("progress_desc");
										text_progress_desc.setText(progress_desc);
										// The car detail preview opens only at progress 49 or
										// above; below that the button is not clickable and uses
										// the normal background.
										if (progress < 49) {
											tolook.setClickable(false);
											tolook.setBackgroundResource(R.drawable.look_detail_normal);
										} else {
											tolook.setClickable(true);
											tolook.setBackgroundResource(R.drawable.look_detail_press);
										}
										text_progress_desc.getWidth();
										// Slider width is the track width times progress over 100,
										// in integer arithmetic. For example, a 600px track at 45
										// gives 270px, with the track's measured height.
										int b = (text_progress_width * progress / 100);
										int c = text_progress_height;
										RelativeLayout.LayoutParams slide = new RelativeLayout.LayoutParams(b, c);
										slider.setLayoutParams(slide);
										noonlie.invalidate();
										noonlie.setVisibility(View.VISIBLE);
										if (progress == 100) {
											slider.setBackgroundResource(R.drawable.already_slider);
										} else {
											slider.setBackgroundResource(R.drawable.slider);
										}
										text_progress_.setText(progress + "%");

										tel = Constants.Phone;

										list_rent = JSON.parseObject(object2.toString(), MineCarRentClass.class);
										initShare();
										// A non-zero picture tag shows the upload-photo icon.
										if (object2.getJSONObject("tag").getInt(
												"picture") > 0)
											tupian.setVisibility(View.VISIBLE);
										else
											tupian.setVisibility(View.GONE);
										// Tag flags passed to MineCarAdapterD when newImage builds
										// the edit list.
										tagStatus = JSON.parseObject(object2.getJSONObject("tag").toString(),
												MineCartagStatus.class);
										dayprice = carState = object2.getJSONObject("status_desc").getString("status");
										BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
										BJApplication.publishCarParams.setRentid(list_rent.getRent_id());
										if (SystemUtils.parseInt(list_rent.getStatus()) == 2)
											BJApplication.publishCarParams.setEdit(false); // 车辆信息编辑
										else
											BJApplication.publishCarParams.setEdit(true); // 车辆信息编辑
										handler.sendEmptyMessage(64);
										JSONArray array = object2.getJSONArray("pictures");
										imgList.clear();
										int arrsize_ = array.length();
										for (int pic_i = 0; pic_i < arrsize_; pic_i++) {
											if (!StringUtil.isEmpty(array.get(pic_i).toString()))
												imgList.add(array.get(pic_i).toString());
										}
										if (imgList.isEmpty())
											imgList.add("");
										mPlayView = new View[imgList.size()];
										mPlayImage = new ImageView[imgList.size()];
										handler.sendEmptyMessage(128);
										rentId = list_rent.getRent_id();

									}
									
									// The advert shows only when the status text is exactly "已上线".
									// The advert response also sets this view's visibility, so
									// whichever of the two is handled last decides.
									if ("已上线".equals(carState)) {
										mAdverLay.setVisibility(View.VISIBLE);
									} else {
										mAdverLay.setVisibility(View.GONE);
									}
									// car_server_info is optional. Without it, the insurance row
									// keeps its earlier text and is_pay keeps its last value.
									JSONObject rentObject = object.getJSONObject("rent");
									if (rentObject.has("car_server_info")) {
										JSONObject carServerInfo = rentObject.getJSONObject("car_server_info");
										is_pay = carServerInfo.getInt("is_pay");
										// Unpaid shows a red "去付款" hint next to the insurance row;
										// paid clears the hint.
										if (is_pay == 0) {
											tv_insurance_setup_fee_help_arrow
													.setText(Html.fromHtml("<font color='#FF0000'>" + "去付款"
															+ "</font>"));
										} else {
											tv_insurance_setup_fee_help_arrow.setText("");
										}
										pay_voucher_url = carServerInfo.getString("pay_voucher_url");
										title = carServerInfo.getString("title");
										tv_insurance_setup_fee.setText(title);
										JSONObject descObject = carServerInfo.getJSONObject("desc");
										pop_title = descObject.getString("title");
										pop_desc = descObject.getString("desc");
										// The popup already exists from init, so only its texts
										// are updated here.
										activity_title.setText(pop_title);
										activity_content.setText(pop_desc);
									}

								} else {
									ToastUtil.showBottomtoast(MineCar.this, object.getString("info"));
								}

							} catch (Exception e) {
								// Any missing key or parse error lands here. Views already updated
								// earlier in this callback keep their new values.
								ToastUtil.showBottomtoast(MineCar.this, e.toString());
							}
						}
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadingDialog.dismiss();

						// Message 192 shows the content and a network error toast; the handler
						// also dismisses the overlay.
						handler.sendEmptyMessage(192);
					}
				}));
	}

	// One dispatcher for the screen, the title button and the reason wheel dialog buttons, which
	// initReasonDialogView registers with this listener.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.trad_manager:
			Intent intent_trad_manager = new Intent(this, ReservationManagement.class);
			intent_trad_manager.putExtra("urlstatus", "0");
			intent_trad_manager.putExtra("id", "0");
			startActivity(intent_trad_manager);
			break;
		case R.id.rent_come:
			// Both the income and the welfare rows send logged-out users to LoginA instead.
			if (BJApplication.getMYIntance().isLogin) {
				Intent rent_intent = new Intent(this, BalanceDetailA.class);
				rent_intent.putExtra("flag", 1);
				startActivity(rent_intent);
			} else {
				Intent rent_intent = new Intent(this, LoginA.class);
				startActivity(rent_intent);
			}
			break;
		case R.id.my_weal:
			if (BJApplication.getMYIntance().isLogin) {
				Intent reviewUrlIntent = new Intent(this, UrlIntentDefault.class);
				reviewUrlIntent.putExtra("url", BJApplication.getPerferenceUtil().getPerString("myDiscount", ""));
				startActivity(reviewUrlIntent);
			} else {
				Intent rent_intent = new Intent(this, LoginA.class);
				startActivity(rent_intent);
			}
			break;

		case R.id.zuojiajiankongs:
			// A device IMEI of "0" opens the box screen with the phone, rent id and car id; any
			// other value opens live location for that IMEI. Row 5 of the edit list uses the same
			// choice.
			if ("0".equals(list_rent.getDevice_imei())) {
				Intent intent = new Intent();
				intent.putExtra("tel", tel);
				intent.putExtra("rentId", rentId);
				intent.putExtra("carid", list_rent.getCar_item_id());
				intent.setClass(this, DalribexBox.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LocationA.class);
				intent.putExtra("imei", list_rent.getDevice_imei());
				intent.putExtra("carName", list_rent.getBrand());
				startActivity(intent);
			}
			break;
		/* 分享 */
		case R.id.takeCarShare:
			// The click is logged even when the share helper does not exist yet.
			MobclickAgent.onEvent(context, "Share_My_car_owner");
			// mShareCouponInfoUtil is created only after a successful load, so the tap does
			// nothing before then.
			if (mShareCouponInfoUtil != null)
				mShareCouponInfoUtil.getData();
			break;
		/* 二维码 */
		case R.id.carRQcode:
			MobclickAgent.onEvent(context, "carRQcode");
			getShareData();
			break;

		/* 优惠设置 折扣日 */
		case R.id.favorable_setting:// 优惠设置
			Intent favorableIntent;
			// The choice between list and setup depends on the flag from the last load; before any
			// load it is false, so the setup screen opens.
			if (isFavorableSetting) {
				favorableIntent = DiscountDayListActivity.getInstance(MineCar.this, rentId, dayPrice);
			} else {
				favorableIntent = DiscountDaySetActivity.getInstance(MineCar.this, rentId, dayPrice);
			}
			startActivity(favorableIntent);
			break;
		case R.id.favorable_setting_help:// 优惠设置帮助
			showPrompt("优惠日活动说明",
					"1）在特价专区展示，增加出租率；\n2）支持列表页优先排序，特价优先于优惠价；\n3）设置后每天最多3次推荐给附近15公里的用户；\n4）结算时按您设置的活动价格结算；");
			break;
		case R.id.morechuzu_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_Rentsetting");
			// 出租设置
			Intent intent_chuzu = new Intent(MineCar.this, RentalSetA.class);
			intent_chuzu.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent_chuzu);
			// Clearing the dialog means turning the switch on does nothing until the next status
			// "2" load rebuilds it from fresh settings.
			noRentalDialog = null;
			break;
		case R.id.morexinxi_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_MoreMessageSetting");
			// 车辆更多设置

			Intent intent_more_xinxi = new Intent(MineCar.this, MoresetA.class);
			intent_more_xinxi.putExtra("id", list_rent.getRent_id());
			intent_more_xinxi.putExtra("car_id", list_rent.getCar_item_id());
			intent_more_xinxi.putExtra("isFromShijia", isFromShijia);
			startActivity(intent_more_xinxi);
			break;
		case R.id.zuojia_dianziyaoshis:
			// The last loaded boxplus_status decides the screen; before any load it is 0, which
			// opens the no-box screen.
			switch (boxplus_status) {
			case 1:
				Intent intent_have_box = new Intent(MineCar.this, HaveBoxElectronicKeyActivity.class);
				intent_have_box.putExtra("rentId", rentId);
				startActivity(intent_have_box);
				break;
			default:
				Intent intent_no_box = new Intent(MineCar.this, NoHaveBoxElectronicKeyActivity.class);
				intent_no_box.putExtra("rentId", rentId);
				startActivity(intent_no_box);
				break;
			}
			break;
		case R.id.bukezu_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_NoneRentDate");
			// 编辑可租时日历
			Intent intent5 = new Intent();
			intent5.setClass(MineCar.this, MyCar_EditCar_SetDateA.class);
			intent5.putExtra("id", list_rent.getRent_id());
			startActivity(intent5);
			break;
		/* 等待处理 */
		case R.id.daichulis:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookNoneRatingOrders");
			Intent intent19 = new Intent(MineCar.this, ReservationManagement.class);
			intent19.putExtra("urlstatus", "0");
			intent19.putExtra("id", list_rent.getRent_id());
			startActivity(intent19);
			break;
		/* 进行中 */
		case R.id.jinxinzhongs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookDoingOrders");
			Intent intent6 = new Intent(MineCar.this, ReservationManagement.class);
			intent6.putExtra("urlstatus", "1");
			intent6.putExtra("id", list_rent.getRent_id());
			startActivity(intent6);
			break;
		/* 待评价 */
		case R.id.daipingjias:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookNoneRatingOrders");
			Intent intent16 = new Intent(MineCar.this, ReservationManagement.class);
			intent16.putExtra("urlstatus", "4");
			intent16.putExtra("id", list_rent.getRent_id());
			startActivity(intent16);
			break;
		/* 已完成 */
		case R.id.yiwanchengs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookFinishedOrders");
			Intent intent7 = new Intent(MineCar.this, ReservationManagement.class);
			intent7.putExtra("urlstatus", "2");
			intent7.putExtra("id", list_rent.getRent_id());
			startActivity(intent7);
			break;
		/* 已取消 */
		case R.id.yiquxiao:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookCancleOrders");
			Intent intent8 = new Intent(MineCar.this, ReservationManagement.class);
			intent8.putExtra("urlstatus", "3");
			intent8.putExtra("id", list_rent.getRent_id());
			startActivity(intent8);
			break;
		/* 查看车详情 */
		case R.id.tolook:
			Intent intent = new Intent(MineCar.this, DetailA.class);
			intent.putExtra("isPreview", 1);
			intent.putExtra("id", rentId);
			intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
			intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
			startActivity(intent);
			break;
		case R.id.car_top_rent:
			Intent intent2 = new Intent();
			intent2.setClass(MineCar.this, Rental_price.class);
			intent2.putExtra("itemid", list_rent.getCar_item_id());
			intent2.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent2);
			break;
		/* 我的评价 */
		case R.id.mypingjia:
			Intent inte = new Intent(this, CommentsA.class);
			startActivity(inte);
			break;
		case R.id.result_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookAllOrders");
			// Goes to in-progress orders ("1") when any are running, otherwise to awaiting review
			// ("4") when any exist, and otherwise to "1" again.
			if (SystemUtils.parseInt(incount) > 0) {
				Intent intent5_ = new Intent(MineCar.this, ReservationManagement.class);
				intent5_.putExtra("urlstatus", "1");
				intent5_.putExtra("id", list_rent.getRent_id());
				startActivity(intent5_);
			} else if (SystemUtils.parseInt(rewcount) > 0) {
				Intent intent5_ = new Intent(MineCar.this, ReservationManagement.class);
				intent5_.putExtra("urlstatus", "4");
				intent5_.putExtra("id", list_rent.getRent_id());
				startActivity(intent5_);
			} else {
				Intent intent5_ = new Intent(MineCar.this, ReservationManagement.class);
				intent5_.putExtra("urlstatus", "1");
				intent5_.putExtra("id", list_rent.getRent_id());
				startActivity(intent5_);
			}
			break;
		case R.id.cancel_dialog_no_rental_tv:
			// isLoad is cleared before unchecking, so unchecking here sends no sell-status
			// request.
			reasonDialog.dismiss();
			isLoad = false;
			SwitchButtonAll.setChecked(false);
			break;
		case R.id.submit_dialog_no_rental_tv:
			reasonDialog.dismiss();
			// Closes the wheel first, then posts the selected reason.
			submitNoReasonData();
			break;
		case R.id.my_new_right_imgBtn:
			// Resets the application-wide publish parameters before starting a new car in CarInfo.
			// onActivityResult takes no action for 1500, so the screen refreshes through onResume.
			CarInfo.isUpdata = false;
			BJApplication.publishCarParams.reset();
			Intent intentc = new Intent(this, CarInfo.class);
			intentc.putExtra("flag", 1);
			startActivityForResult(intentc, 1500);

			break;
		default:
			break;
		}
	}

	/**
	 * 每个 listitem 的点击事件
	 */
	private void setListener() {
		// Row positions match the row order of the MineCarAdapterD list. That list is shown only
		// when the car is not in status "2".
		sListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				switch (position) {
				case 0:
					CarInfo.isUpdata = true;
					BJApplication.publishCarParams.setBrandName("");
					Intent intent = new Intent();
					intent.setClass(MineCar.this, CarInfo.class);
					intent.putExtra("isFromShijia", isFromShijia);
					startActivityForResult(intent, 607);
					break;
				case 1:
					MainF.isFromUpdate = true;
					BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
					BJApplication.publishCarParams.setRentid(list_rent.getRent_id());
					Intent intent1 = new Intent();
					intent1.putExtra("isFromUpdata", true);
					intent1.setClass(MineCar.this, SetJiaocheLocationActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					// Row 2 opens pricing for normal owners. When the screen came from
					// isFromShijia, it opens document upload with the item id stored in
					// publishCarParams instead.
					if (!isFromShijia) {
						intent2.setClass(MineCar.this, Rental_price.class);
						intent2.putExtra("itemid", list_rent.getCar_item_id());
						intent2.putExtra("rentid", list_rent.getRent_id());
					} else {
						BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
						intent2.setClass(MineCar.this, UploadDocuments.class);
					}
					startActivity(intent2);
					break;
				case 3:
					Intent intent4 = new Intent();
					BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
					intent4.setClass(MineCar.this, UploadDocuments.class);
					startActivity(intent4);
					break;
				case 4:
					Intent intent6 = new Intent(MineCar.this, CarDescription.class);
					intent6.putExtra("rentid", list_rent.getRent_id());
					startActivity(intent6);
					break;
				case 5:
					if ("0".equals(list_rent.getDevice_imei())) {
						Intent intent_ = new Intent();
						intent_.putExtra("tel", tel);
						intent_.putExtra("carid", list_rent.getCar_item_id());
						intent_.putExtra("rentId", rentId);
						intent_.setClass(MineCar.this, DalribexBox.class);
						startActivity(intent_);
					} else {
						Intent intent_ = new Intent(MineCar.this, LocationA.class);
						intent_.putExtra("imei", list_rent.getDevice_imei());
						intent_.putExtra("carName", list_rent.getBrand());
						startActivity(intent_);
					}
					break;
				default:
					break;
				}

			}
		});
	}

	// When started from registration, sends a broadcast with action "action" and position 9 before
	// closing. The result is OK only if the payment screen reported success. IdentityAcitivity is
	// finished along with this screen.
	@Override
	public void goBack() {
		if (fromReg) {
			Intent intent_ = new Intent();
			intent_.putExtra("position", 9);
			intent_.setAction("action");
			sendBroadcast(intent_);
		}
		if (isSuccess) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
		ActivityManager.finishCurrent();
	}

	@SuppressLint("HandlerLeak")
	Handler handler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				elasticScrollView.scrollTo(0, 0);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 64:
				my_title.setText(list_rent.getPlate_no());
				break;
			case 128:
				newImage();
				break;
			case 192:
				elasticScrollView.setVisibility(View.VISIBLE);
				ToastUtil.showBottomtoast(MineCar.this, "宝亲!您的网络不给力哦");
				break;
			}
		}
	};

	private boolean fromReg;
	private int boxplus_support_status;
	private boolean isSuccess;
	private int boxplus_status;
	private String incount;
	private String rewcount;
	private String can_trade;
	private String wait_handle_count;
	private String carState;
	private String state;
	private String car_item_id;
	private String dayprice;
	private String weekprice;
	private String monthprice;

	/**
	 * 租车界面模块初始化
	 */
	private void newImage() {
		playView();

		if (state.equals("2")) {
			gridView.setAdapter(new MyDate(getApplicationContext(), calenderList));
			sListView.setVisibility(View.GONE);
			car_already.setVisibility(View.VISIBLE);
		} else {
			sListView.setVisibility(View.VISIBLE);
			car_already.setVisibility(View.GONE);
			adapterD = new MineCarAdapterD(this, null, tagStatus, isFromShijia);
			sListView.setAdapter(adapterD);
			handler_.sendEmptyMessageDelayed(0, 100);
		}

	}

	// Runs from onCreate and after each completed share, and sets the share button caption. The
	// detail object is read before status is checked, and any exception, including a missing
	// detail, is silently ignored.
	private void getCouponInfo() {
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", "");
		requestParams.put("shareType", 2);
		requestParams.put("shareFromPage", 24);
		requestParams.put("shareAwards", "");
		BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						boolean loginByOtherActivity = ParamsUtil.isLoginByOtherActivity(content, MineCar.this);
						try {
							if (!loginByOtherActivity) {
								JSONObject object = new JSONObject(content);
								JSONObject detail = object.getJSONObject("detail");
								if (object.getInt("status") == 1) {
									mShare.setText(detail.has("share_content") ? detail.getString("share_content") : "");
								}
							}

						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				});
	}

	// Turning the switch on shows the rent-type dialog if it has been built and is not showing.
	// Turning it off posts sellStatus 1 only when isLoad is true. The listener fires only when the
	// checked state actually changes.
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		switch (view.getId()) {
		case R.id.SwitchButton1:

			if (isChecked) {
				if (noRentalDialog != null && !noRentalDialog.isShowing()) {
					noRentalDialog.show();
				}
			} else {
				if (isLoad) {
					httpSetSellStatus(1);
				}
			}
			break;

		default:
			break;
		}
	}

	// A GET to SetSellStatus with sellStatus "0" returns the rent-type list and the reminder
	// texts, which initDialog turns into noRentalDialog. Without a reminder object, the null
	// access is swallowed by the empty catch and no dialog is built.
	public void getData_dialog() { // 获取下拉弹出框
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("sellStatus", "0");
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetSellStatus?",
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								rentTypes = JSON.parseArray(object.getString("list"), RentType.class);
								JSONObject reminderobject = object.optJSONObject("reminder");
								reminderTitle = reminderobject.optString("title");
								remindercontent = reminderobject.optString("content");
								initDialog();
							} else {
								ToastUtil.showBottomtoast(MineCar.this, object.getString("info"));
							}
						} catch (Exception e) {
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(MineCar.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	// Builds a non-cancelable dialog, so it closes only when a row is picked. For timetype 1 to 3
	// it opens the calendar with the day count taken from the row name, and result 100 reloads.
	// For 4 it opens the reason wheel, and for 5 it turns the switch back off without a request.
	// Other values just close the dialog.
	private void initDialog() {
		noRentalDialog = new Dialog(context, R.style.pay_deposit_dialog);
		noRentalDialog.setContentView(R.layout.rent_set_dialog_view);
		noRentalDialog.setCancelable(false);
		((TextView) noRentalDialog.findViewById(R.id.txt_title)).setText(reminderTitle);
		((TextView) noRentalDialog.findViewById(R.id.txt_info)).setText(remindercontent);

		ListView lv_time = (ListView) noRentalDialog.findViewById(R.id.lv_time);
		lv_time.setAdapter(new RentTimeSelectAdapter());
		lv_time.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				noRentalDialog.dismiss();
				if (rentTypes != null && rentTypes.size() > 0) {
					RentType rentType = rentTypes.get(postion);
					int timetype = rentType.getTimetype();
					switch (timetype) {
					case 1:
					case 2:
					case 3:
						Intent intent = new Intent(MineCar.this, MyCar_EditCar_SetDateA.class);
						// The number of days comes from the digits in the row's name; see
						// getNumFromString.
						intent.putExtra("noRentalDay", getNumFromString(rentType.getName()));
						intent.putExtra("id", rentId);
						startActivityForResult(intent, 100);
						break;
					case 4:
						// The reason list is fetched only the first time; later picks reuse the
						// cached array.
						if (noRentalJsonArray == null) {
							getReasonData();
						} else {
							showReasonDialog();
						}
						break;
					case 5:
						isLoad = false;
						SwitchButtonAll.setChecked(false);
						break;
					}
				}
			}
		});
	}

	// Posts the new sell status. On status 1 the screen reloads; the server's info text is shown
	// as a toast either way, and a parse error shows "解析错误".
	private void httpSetSellStatus(int SELLSTATUS) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("sellStatus", "" + SELLSTATUS);
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetSellStatus?",
				ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, MineCar.this)) {
							try {
								JSONObject object = new JSONObject(content);
								if (object.getInt("status") == 1) {
									getData(rentId);// 刷新界面
								}
								ToastUtil.showBottomtoast(MineCar.this, object.getString("info"));
							} catch (Exception e) {
								ToastUtil.showBottomtoast(MineCar.this, "解析错误");
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(MineCar.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
		super.onActivityResult(requestCode, resultcode, intent);
		// Only RESULT_OK results are handled. 100 reloads; 1001 replaces rentId with the returned
		// id; 2584 records the payment outcome for goBack and reloads.
		if (resultcode == RESULT_OK) {
			if (requestCode == 100) {
				getData(rentId);
			}
			switch (requestCode) {
			case 1001:
				rentId = intent.getStringExtra("rentId");
				break;
			case 2584:
				if (intent != null) {
					isSuccess = intent.getBooleanExtra("isSuccess", false);
					if (!isSuccess) {
						getData(rentId);
					} else {
						getData(rentId);
					}
				}
				break;
			default:
				break;

			}
		}
	}

	// Keeps only the ASCII digits '0' to '9' (48 to 57) and parses them as one number. For
	// example, "3天" gives 3 and "1-2" gives 12. A name with no digits leaves an empty string, and
	// parseInt then throws NumberFormatException.
	private int getNumFromString(String str) {
		str = str.trim();
		String digits = "";
		if (!TextUtils.isEmpty(str)) { // 提取字符串中的数字
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
					digits += str.charAt(i);
				}
			}
		}
		return Integer.parseInt(digits);// 字符串转换为数字
	}

	// Fetches the no-rental reasons, caches them in noRentalJsonArray and opens the wheel. A non-1
	// status shows the server's info; a parse error is only printed.
	private void getReasonData() {
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetNotRentReason?",
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("status") == 1) {
								noRentalJsonArray = jsonObject.getJSONArray("list");
								showReasonDialog();
							} else {
								ToastUtil.showBottomtoast(MineCar.this, jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
					}
				}));
	}

	private void showReasonDialog() {
		if (noRentalJsonArray != null) {
			// The dialog and its reasonDialogView are created once and shown again afterwards.
			if (reasonDialog == null) {
				View view = initReasonDialogView();
				// The first call builds the dialog through MyTools.showAutoDialog at the bottom of
				// the screen; later calls only show it again.
				reasonDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0, 0);
				reasonDialog.setCancelable(true);
				reasonDialog.setCanceledOnTouchOutside(true);
			} else {
				reasonDialog.show();
			}
		}
	}

	// Fills the single reasonDialogView holder. The wheel lists noRentalJsonArray, and its cancel
	// and submit buttons route to this activity's onClick.
	private View initReasonDialogView() {
		reasonDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_no_rental_reason, null);
		reasonDialogView.cancelTextView = (TextView) reasonDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
		reasonDialogView.submiTextView = (TextView) reasonDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
		reasonDialogView.abWheelView = (WheelView) reasonDialogView.view.findViewById(R.id.list_dialog_no_rental_wv);
		reasonDialogView.abWheelView.setAdapter(new NoRentalReasonItemAdapter(1, noRentalJsonArray.length(), noRentalJsonArray));
		reasonDialogView.abWheelView.setCyclic(false);
		reasonDialogView.abWheelView.setCurrentItem(40);
		reasonDialogView.abWheelView.setValueTextSize(35);
		reasonDialogView.abWheelView.setLabelTextSize(35);
		reasonDialogView.abWheelView.setLabelTextColor(Color.argb(128, 0, 0, 0));
		reasonDialogView.abWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		reasonDialogView.cancelTextView.setOnClickListener(this);
		reasonDialogView.submiTextView.setOnClickListener(this);
		reasonDialogView.abWheelView.setOnClickListener(this);
		return reasonDialogView.view;
	}

	// The wheel's current index selects the entry in noRentalJsonArray whose reasontype is posted.
	// Success reloads the screen. Any other status flips the switch to the opposite state, which
	// goes through onCheckedChanged with its usual effects. A network failure is ignored.
	private void submitNoReasonData() {
		int position = reasonDialogView.abWheelView.getCurrentItem();
		int reasonType = noRentalJsonArray.optJSONObject(position).optInt("reasontype");
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("reasontype", reasonType);
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetNotRentReason?",
				ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							ToastUtil.showBottomtoast(MineCar.this, jsonObject.getString("info"));
							if (jsonObject.getInt("status") == 1) {
								getData(rentId);
							} else {
								if (SwitchButtonAll.isChecked()) {
									SwitchButtonAll.setChecked(false);
								} else {
									SwitchButtonAll.setChecked(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
					}
				});
	}

	// Encodes the URL as a 400 by 400 QR code with a UTF-8 hint, drawing black for set modules and
	// white otherwise. Pixels are stored row by row, so x 5, y 2 lands at index 2 × 400 + 5 = 805.
	// A null or empty URL returns without setting an image.
	public void createQRImage(String url) {
		try {
			int QR_WIDTH = 400;
			int QR_HEIGHT = 400;
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			iv_carRQcode.setImageBitmap(bitmap);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	// Requests the share link for the loaded car item. A status of 1 opens a new QR dialog on
	// every tap; any other status shows the server's info text.
	public void getShareData() {
		loadingDialog.show();
		String requestUrl = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("car_item_id", car_item_id);
		requestParams.put("shareType", 2);
		requestParams.put("shareFromPage", 24);
		requestParams.put("shareAwards", 0);

		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, requestUrl,
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								JSONObject detail = object.getJSONObject("detail");
								share_link = detail.optString("share_link");
								initDialogView();
							} else {
								ToastUtil.showBottomtoast(MineCar.this, object.optString("info"));
							}

						} catch (Exception e) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
						loadingDialog.dismiss();
					}
				}));
	}

	// Builds the QR card from share_link and the picture, brand and transmission that getData
	// saved, then shows it centered.
	private void initDialogView() {
		View view = LayoutInflater.from(this).inflate(R.layout.car_qr_code, null);
		iv_carRQcode = (ImageView) view.findViewById(R.id.iv_car_qr_code);
		createQRImage(share_link);
		iv_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
		mTopImageDownloader.display(iv_icon, icon);
		tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
		tv_car_name.setText(brand_des);
		tv_car_des = (TextView) view.findViewById(R.id.tv_car_des);
		tv_car_des.setText(transmission_des);
		tv_car_share = (TextView) view.findViewById(R.id.tv_car_qe_code_des);
		tv_car_share.setText("扫一扫上面的二维码，快速找到我的爱驾");
		Dialog dialog = MyTools.showWhiteDialog(this, view, Gravity.CENTER);
		dialog.show();
	}

	// Single holder created in init. initReasonDialogView fills it, and submitNoReasonData reads
	// the wheel from it.
	class ReasonDialogView {
		View view;
		WheelView abWheelView;
		TextView cancelTextView;
		TextView submiTextView;
	}

	// Lists rentTypes by name, with zero rows while the list is null or empty. Each row inflates a
	// fresh view, and row positions match the indexes the dialog's click listener uses.
	private class RentTimeSelectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rentTypes != null && rentTypes.size() > 0 ? rentTypes.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			View view = View.inflate(MineCar.this.context, R.layout.rent_set_dialog_view_item, null);
			TextView tv_rent_type = (TextView) view.findViewById(R.id.tv_rent_type);
			tv_rent_type.setText(rentTypes.get(arg0).getName());
			return view;
		}
	}

}
