/*
 * Shows one of the user's listed cars and links to the screens that edit it. onResume calls
 * getData, which loads the car from MemberCar/index, keeps the parsed data in fields and in the
 * shared BJApplication.publishCarParams, then posts messages 64 and 128 to handler. Message 64
 * puts the plate number in the title. Message 128 calls newImage, which builds the picture slider
 * through playView and then shows either the prices, orders and calendar block (status "2") or a
 * settings list (any other status). Click handlers open other screens with the rent and item ids
 * taken from list_rent. A wheel view, a filter popup and the AllCarA result each pick another rent
 * id, and the next load uses it.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.ChuZu_Date;
import com.dalribex.car.DetailA;
import com.dalribex.car.MyDate;
import com.dalribex.device.LocationA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarPrice;
import com.dalribex.model.MineCarRentClass;
import com.dalribex.model.MineCartagStatus;
import com.dalribex.publish.CarDescription;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.MainF;
import com.dalribex.publish.MyCar_EditCar_SetDateA;
import com.dalribex.publish.RentalSetA;
import com.dalribex.publish.Rental_price;
import com.dalribex.publish.SetJiaocheLocationActivity;
import com.dalribex.publish.StepThirdF_AddPics;
import com.dalribex.publish.UploadDocuments;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.AbSlidingPlayView;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.dalribex.view.MyListView;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineCar extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled only when the loaded rent status is not "2", from the top-level "progress" and
	 * "progress_desc" values.
	 */
	private String progress_desc;
	private int progress;
	MineCarAdapterD adapterD;
	List<ChuZu_Date> calenderList = new ArrayList<ChuZu_Date>();
	private WheelView mWheelView1;
	private View mDataView1 = null;
	private List<MineCarClass> list;
	MineCarClass carClass = new MineCarClass();
	public static boolean btn_showmore;
	private Dialog dialog;
	private ActivityDialog loadingDialog;
	/**
	 * Picture URLs of the current car. After each successful load it holds at least one entry,
	 * because a single "" placeholder is added when the server sends no usable picture.
	 */
	private List<String> imgList = new ArrayList<String>();
	private TextView car_top_rent;
	private TextView daypricetext, weekpricetext, monthpricetext, result;
	@IocView(id = R.id.slider)
	private TextView slider;
	@IocView(id = R.id.Noonline)
	private LinearLayout noonlie;
	@IocView(id = R.id.progress)
	private TextView text_progress;
	@IocView(id = R.id.progress_)
	private TextView text_progress_;
	@IocView(id = R.id.progress_desc)
	private TextView text_progress_desc;
	private LayoutInflater mInflater;
	SlidingPlayView mSlidingPlayView;
	/**
	 * Sized to imgList in getData before message 128 is sent, because playView fills both arrays
	 * by image position.
	 */
	private View[] mPlayView = null;
	private ImageView[] mPlayImage = null;
	private TextView tv_num;
	Button btn_car_zudan, btn_car_jiankong;
	LinearLayout btn_car_prev, btn_car_next;
	TextView brand;
	ListView mineCar_list;
	private GridView gridView;
	private ImageDownloader mTopImageDownloader = null;
	private int pixWidth = 360;
	private int pixHeight = 240;
	/**
	 * The rent object from the latest successful load. Until a load succeeds it is an empty
	 * instance, so the click handlers read whatever it holds at that moment.
	 */
	MineCarRentClass list_rent = new MineCarRentClass();
	MineCartagStatus tagStatus = new MineCartagStatus();
	TextView car_no_now;
	private TextView jinxing, pingjia, t_can_trade;
	/**
	 * Index of the wheel row picked when the OK button is pressed, used to read the matching car
	 * from the wheel adapter's list.
	 */
	private int selectCarId = 0;
	private String tel = "";
	/**
	 * Cars that pass the popup filter. The wheel shows this list, and it is rebuilt on every popup
	 * choice.
	 */
	private List<MineCarClass> selectList = new ArrayList<>();
	Inflater inflater;
	private List<CarPrice> pricelist = new ArrayList<CarPrice>();
	private TextView carstatus;
	private MyListView sListView;
	/**
	 * rentId starts from the launching intent and is replaced after each load or by the AllCarA
	 * result; onResume reloads it. state is the rent status string that picks the layout. incount
	 * and rewcount are order counts kept as strings and are set only in the status "2" branch.
	 */
	private String rentId, state, incount, rewcount;
	@IocView(id = R.id.tolook)
	ImageView tolook;
	@IocView(id = R.id.tupian)
	ImageView tupian;
	private String dayprice;
	private String weekprice;
	private String monthprice;
	private String carState;
	private String can_trade;
	private LinearLayout jinxingzhong_lay, daipingjia_lay, car_already;
	private ElasticScrollView elasticScrollView;
	@IocView(id = R.id.zuojia_dianziyaoshis)
	private RelativeLayout zuojia_dianziyaoshis;
	@IocView(id = R.id.zuojia_dianziyaoshis_line)
	private LinearLayout zuojia_dianziyaoshis_line;
	@IocView(id = R.id.zuojia_pl)
	private TextView zuojia_pl;
	/**
	 * Both come from the status "2" response. If either is above 0 the key row is shown, and its
	 * click handler checks boxplus_status == 1 to pick the target screen.
	 */
	private int boxplus_support_status;
	private int boxplus_status;
	@IocView(id = R.id.zuojiajiankong)
	private TextView zuojiajiankong;
	/**
	 * True when the launching intent sets "fromReg"; goBack then sends a broadcast before
	 * finishing.
	 */
	private Boolean fromReg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);
		init();

		// Read after init; only goBack uses it.
		fromReg = this.getIntent().getBooleanExtra("fromReg", false);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the loading dialog from staying on screen while another activity
		// is in front.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void init() {
		initTitle();
		
		elasticScrollView = (ElasticScrollView) findViewById(R.id.im_jiake_content);
		my_title.setText("我的座驾");
		my_title_imgBtn.setBackgroundResource(R.drawable.zuojia_b);
		sListView = (MyListView) findViewById(R.id.xListView);
		list = new ArrayList<MineCarClass>();
		initWheel();
		// Created before any getData call, because getData, both callbacks and handler all show or
		// dismiss this dialog.
		loadingDialog = Loading.transparentLoadingDialog(this);
		mTopImageDownloader = new ImageDownloader(this);
		mTopImageDownloader.setWidth(pixWidth);
		mTopImageDownloader.setHeight(pixHeight);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		gridView = (GridView) findViewById(R.id.car_detail_msgGridview);
		car_top_rent = (TextView) findViewById(R.id.car_top_rent);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		mSlidingPlayView = (SlidingPlayView) findViewById(R.id.mAbSlidingPlayView_head);
		car_already = (LinearLayout) findViewById(R.id.car_already);
		LinearLayout laytitle = (LinearLayout) this.findViewById(R.id.car_pinpai_lay);

		daypricetext = (TextView) findViewById(R.id.car_top_dayprice);
		monthpricetext = (TextView) findViewById(R.id.car_top_monthprice);
		jinxingzhong_lay = (LinearLayout) findViewById(R.id.jinxinzhongs);
		jinxing = (TextView) findViewById(R.id.jinxing);
		pingjia = (TextView) findViewById(R.id.pingjia);
		t_can_trade = (TextView) findViewById(R.id.can_trade);
		result = (TextView) findViewById(R.id.result);
		daipingjia_lay = (LinearLayout) this.findViewById(R.id.daipingjias);
		weekpricetext = (TextView) findViewById(R.id.car_top_weekprice);
		// Alpha 100 out of 255 leaves the brand bar background about 39 percent opaque.
		laytitle.getBackground().setAlpha(100);
		carstatus = (TextView) findViewById(R.id.car_status);
		brand = (TextView) findViewById(R.id.car_pinpai);
		tv_num = (TextView) findViewById(R.id.car_detail_num);
		// May be null when the intent has no extra; onResume then requests "0".
		rentId = this.getIntent().getStringExtra("rentId");
		this.findViewById(R.id.result_lay).setOnClickListener(this);
		this.findViewById(R.id.zuojiajiankongs).setOnClickListener(this);
		this.findViewById(R.id.mypingjia).setOnClickListener(this);
		this.findViewById(R.id.yiwanchengs).setOnClickListener(this);
		this.findViewById(R.id.yiquxiao).setOnClickListener(this);
		this.findViewById(R.id.morechuzu_car_set).setOnClickListener(this);
		this.findViewById(R.id.morexinxi_car_set).setOnClickListener(this);
		this.findViewById(R.id.bukezu_lay).setOnClickListener(this);
		
		zuojia_dianziyaoshis.setOnClickListener(this);
		car_top_rent.setOnClickListener(this);
		daipingjia_lay.setOnClickListener(this);
		jinxingzhong_lay.setOnClickListener(this);
		tolook.setOnClickListener(this);
		my_title_imgBtn.setOnClickListener(this);
		setListener();
	}

	/**
	 * Rebuilds the slider pages, one per imgList entry. It needs imgList non-empty and mPlayView
	 * and mPlayImage sized to it, as getData leaves them, because index 0 is read straight after
	 * the loop. Only the first picture is downloaded at once; the others are fetched when their
	 * page becomes current.
	 */
	private void playView() {
		mSlidingPlayView.setPageLineHorizontalVisibility(View.GONE);
		// Clears the pages from an earlier load so that reloads do not stack pages.
		mSlidingPlayView.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			mPlayView[i] = LayoutInflater.from(this).inflate(
					R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i]
					.findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);
			mPlayImage[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(MineCar.this, "Mine_MyCar_Brower_Click");
				
						Intent intent3 = new Intent();
						// StepThirdF_AddPics is given no extras; the item id reaches it through
						// publishCarParams, so it is set before the start.
						BJApplication.publishCarParams.setItemid(list_rent
								.getCar_item_id());
						intent3.setClass(MineCar.this, StepThirdF_AddPics.class);
						startActivity(intent3);
				
					
				}
			});
		}
		// With three pictures the counter starts as "1/3".
		tv_num.setText("1/" + (imgList.size()));
		mTopImageDownloader.display(mPlayImage[0], imgList.get(0));
		brand.setText(list_rent.getBrand());
		carstatus.setText(carState);
		carstatus.setTextColor(this.getResources().getColor(R.color.white));
		mSlidingPlayView
				.setOnPageChangeListener(new com.dalribex.sdk.view.sliding.SlidingPlayView.AbOnChangeListener() {
					@Override
					public void onChange(int position) {
						// Positions past the end of imgList are ignored, so the arrays are never
						// indexed out of range here.
						if(position<imgList.size()){
							tv_num.setText((position + 1) + "/" + imgList.size());
							mTopImageDownloader.display(mPlayImage[position],
									imgList.get(position));
						}
						
					}
				});

	}

	/**
	 * Inflates the car-picker view once. The OK handler reads the list back from the wheel's
	 * current adapter, so it works on whatever list initWheelData1 last set, filtered or not.
	 */
	private void initWheel() {
		mInflater = this.getLayoutInflater();
		mDataView1 = mInflater.inflate(R.layout.choose_one, null);
		mWheelView1 = (WheelView) mDataView1.findViewById(R.id.wheelView1);
		mDataView1.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The wheel is read after dismiss, but its adapter and current item are
						// unchanged by that.
						dialog.dismiss();
						MainCarItemAdapter adapter = (MainCarItemAdapter) mWheelView1
								.getAdapter();
						List<MineCarClass> listcurrent = adapter.getList();
						selectCarId = mWheelView1.getCurrentItem();
						// Skips an empty list and the placeholder row with rent id "-1" that the
						// popup adds when a filter matches nothing.
						if (listcurrent != null && !listcurrent.isEmpty()
								&& !"-1".equals(listcurrent.get(selectCarId).getRent_id())) {
							getData(listcurrent.get(selectCarId).getRent_id());
							// Stored in the shared params so that later screens see the newly
							// chosen car.
							BJApplication.publishCarParams.setRentid(listcurrent.get(selectCarId).getRent_id());
						}
					}
				});
		mDataView1.findViewById(R.id.dialogmorecar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Filters list, the full car list that getData_more fills after a
						// RESULT_OK activity result.
						initpopupWindow(view, list);
					}
				});
	}

	/**
	 * Loads one listed car and fills the screen. A null rentid falls back to the rent id kept in
	 * BJApplication.publishCarParams, but only when that id is longer than one character.
	 * Otherwise the given value is sent as is, including "0" from onResume.
	 */
	private void getData(String rentid) {
		// Every path dismisses it again: the success callback at its end, the failure callback,
		// and handler on each message.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		if (rentid == null && BJApplication.publishCarParams.getRentid() != null && BJApplication.publishCarParams.getRentid().length() > 1) {
			params.put("rentId",BJApplication.publishCarParams.getRentid());
		}else{
			params.put("rentId", rentid);
		}
		loadingDialog.setStringRequest(BJApplication
				.getHttpClientProcessor().get(
						MineCar.this,
						Constants.INTER + "MemberCar/index?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// When this check returns true the body is skipped, but the dialog
								// is still dismissed below.
								if (!ParamsUtil.isLoginByOtherActivityFinish(
										content, MineCar.this)) {

									try {
										JSONObject object = new JSONObject(
												content);
										// Status 1 means success; any other value shows the
										// response's "info" text as a toast.
										int code = object.getInt("status");
										if (code == 1) {
											JSONObject object2= object.getJSONObject("rent");
											state =object2.getString("status");
											int car_count=Integer.parseInt(object.getString("car_count"));
											// With fewer than two cars the title button is hidden
											// with INVISIBLE, so it keeps its space in the title
											// bar.
											if (car_count<2) {
												my_title_imgBtn
												.setVisibility(View.INVISIBLE);
											}else{
												my_title_imgBtn
												.setVisibility(View.VISIBLE);
											}
											// Any status other than "2" shows the progress bar and
											// the settings list. "2" shows prices, order counts
											// and the calendar.
											if (!state.equals("2")) {
												carstatus.setVisibility(View.GONE);
												progress = object.getInt("progress");
												progress_desc = object
														.getString("progress_desc");
												text_progress_desc
														.setText(progress_desc);
												// The preview button turns on at 49: progress 48
												// leaves it disabled with the normal image, 49
												// enables it with the pressed image.
												if (progress < 49){
													tolook.setClickable(false);
													tolook.setBackgroundResource(R.drawable.look_detail_normal);
												}
													
												else{
														tolook.setClickable(true);
														tolook.setBackgroundResource(R.drawable.look_detail_press);
												}
												text_progress_desc
														.getWidth();
												// The slider's width is the same share of the bar as
												// progress is of 100. For a 300 px bar and progress
												// 40 it is 300 * 40 / 100 = 120 px. If the bar has
												// not been laid out yet, getWidth is 0 and so is the
												// slider.
												RelativeLayout.LayoutParams slide = new RelativeLayout.LayoutParams(
														text_progress.getWidth()
																* progress / 100,
														text_progress
																.getHeight());
												slider.setLayoutParams(slide);
												noonlie.invalidate();
												// 0 is the value of View.VISIBLE.
												noonlie.setVisibility(0);
												
												// Only exactly 100 gets the finished-slider
												// drawable.
												if (progress==100) {
													slider.setBackgroundResource(R.drawable.already_slider);
												}else{
													slider.setBackgroundResource(R.drawable.slider);
												}
												text_progress_.setText(progress
														+ "%");
												tel = Constants.Phone;
												list_rent = JSON
														.parseObject(
																object2.toString(),
																MineCarRentClass.class);
												JSONObject three = object2.getJSONObject("tag");
												// The tag object's "picture" count decides whether
												// the tupian image is shown.
												int bet_data = three.getInt("picture");
												if (bet_data > 0) {
													tupian
															.setVisibility(View.VISIBLE);
												} else {
													tupian
															.setVisibility(View.GONE);
												}
												tagStatus = JSON
														.parseObject(
																object2.getJSONObject("tag").toString(),
																MineCartagStatus.class);
												
												dayprice = carState = object2.getJSONObject(
														"status_desc")
														.getString("status");
											
												// Shared item and rent ids that later screens read
												// from publishCarParams.
												BJApplication.publishCarParams.setItemid(list_rent.getCar_item_id());
												BJApplication.publishCarParams.setRentid(list_rent.getRent_id());
												
												String status=list_rent.getStatus();
												// parseInt throws on a non-numeric status, and that
												// ends the success handling in the catch below.
												if (Integer.parseInt(status)==2) {
													BJApplication.publishCarParams.setEdit(false);
												}else{
													BJApplication.publishCarParams.setEdit(true);
												}
												
											
												// Messages to one handler are handled in the order
												// they are sent, so the title is set before newImage
												// runs for message 128.
												handler.sendEmptyMessage(64);
												JSONArray array = object2.getJSONArray("pictures");
												imgList.clear();
												int arrsize_ = array.length();
												for (int x = 0; x < arrsize_; x++) {
													// Blank entries are dropped: ["a.jpg", "", "b.jpg"]
													// leaves two pictures.
													if (!StringUtil.isEmpty(array.get(x).toString())) {
														imgList.add(array.get(x).toString());
													}

												}
												// The "" placeholder keeps index 0 valid for
												// playView when no picture is usable.
												if(imgList.isEmpty()){
													imgList.add("");
												}
												// Arrays are sized before message 128 so that
												// playView's loop can index them by position.
												mPlayView = new View[imgList.size()];
												mPlayImage = new ImageView[imgList.size()];
												handler.sendEmptyMessage(128);
												// Keeping the loaded id makes the next onResume
												// reload this same car.
												rentId = list_rent.getRent_id();

											}else {
												noonlie.setVisibility(View.GONE);
												tel = Constants.Phone;
												String results = object2.getString("order_desc");
												incount = object2.getJSONObject("order_count").getString("in");
												rewcount = object2.getJSONObject("order_count").getString("wait_review");
											
												can_trade=object2.getString("can_trade");
												boxplus_support_status=object2.getInt("boxplus_support_status");
												boxplus_status=object2.getInt("boxplus_status");
												// The key row shows if either box flag is above 0,
												// e.g. support 1 and status 0.
												if (boxplus_support_status>0||boxplus_status>0) {
													zuojia_dianziyaoshis.setVisibility(View.VISIBLE);
													zuojia_dianziyaoshis_line.setVisibility(View.VISIBLE);
												}else{
													zuojia_dianziyaoshis.setVisibility(View.GONE);
													zuojia_dianziyaoshis_line.setVisibility(View.GONE);
												}
												
												// A "can_trade" of "0" shows the not-for-rent
												// notice; any other value clears the text.
												if (can_trade.equals("0")) {
													t_can_trade.setText("暂时不出租");
												}else{
													t_can_trade.setText("");
												}
												
												list_rent = JSON.parseObject(object2.toString(),
														MineCarRentClass.class);
												if (Integer.valueOf(list_rent.getPicture_count()) > 0) {
													carstatus.setVisibility(View.VISIBLE);
												} else {
													carstatus.setVisibility(View.GONE);
												}
												carState = object2.getJSONObject("status_desc").getString("status");
												// Days for the MyDate calendar grid that newImage
												// shows.
												calenderList = JSON.parseArray(object2.getJSONArray("day").toString(), ChuZu_Date.class);
												pricelist = JSON.parseArray(object2.getJSONArray("price").toString(),
														CarPrice.class);

												int arrsize = pricelist.size();

												CarPrice price;
												// Type "5" is stored as dayprice, "6" as weekprice
												// and "7" as monthprice. A later entry of the same
												// type overwrites an earlier one, and a type that is
												// missing keeps the value from the previous load.
												for (int i = 0; i < arrsize; i++) {
													price = pricelist.get(i);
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
												String status=list_rent.getStatus();
												if (Integer.parseInt(status)==2) {
													BJApplication.publishCarParams.setEdit(false);
												}else{
													BJApplication.publishCarParams.setEdit(true);
												}
												
											
												handler.sendEmptyMessage(64);
												JSONArray array = object2.getJSONArray("pictures");
												imgList.clear();
												int arrsize_ = array.length();
												for (int x = 0; x < arrsize_; x++) {
													if (!StringUtil.isEmpty(array.get(x).toString())) {
														imgList.add(array.get(x).toString());
													}

												}
												if(imgList.isEmpty()){
													imgList.add("");
												}
												mPlayView = new View[imgList.size()];
												mPlayImage = new ImageView[imgList
														.size()];
												handler.sendEmptyMessage(128);

												rentId = list_rent.getRent_id();
												
												
												// The count is wrapped in an orange font tag: with
												// incount "3" the label reads 进行中 followed by "(3)"
												// in colour.
												jinxing.setText(Html.fromHtml("进行中"
														+ "<font color='#F08519'>"
														+ "(" + incount
														+ ")" + "</font>"));
												pingjia.setText(Html.fromHtml("待评价"
														+ "<font color='#F08519'>"
														+ "(" + rewcount
														+ ")" + "</font>"));
												
												result.setText(results);
										
												carstatus.setVisibility(View.VISIBLE);
												
											}

										} else {
											ToastUtil.showBottomtoast(
													MineCar.this,
													object.getString("info"));
										}

									} catch (Exception e) {
									}

								}
								loadingDialog.dismiss();
							}

							// Failure of the request itself shows the busy-network toast through
							// message 192.
							@Override
							public void onFailure(Throwable e, String data) {
								loadingDialog.dismiss();
								handler.sendEmptyMessage(192);
							}

						}));

	}

	/**
	 * Most cases pass ids from list_rent, so targets get the ids of the last successful load. The
	 * urlstatus codes sent to ReservationManagement match the row clicked: "1" from jinxinzhongs,
	 * "4" from daipingjias, "2" from yiwanchengs and "3" from yiquxiao.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.car_top_rent:
			Intent intent2 = new Intent();
			intent2.setClass(this, Rental_price.class);
			intent2.putExtra("itemid", list_rent.getCar_item_id());
			intent2.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent2);
			break;
		case R.id.zuojiajiankongs: {
			// A device_imei of "0" opens DalribexBox with the service phone and car id. Any other
			// value opens LocationA for that imei.
			if ("0".equals(list_rent.getDevice_imei())) {
				Intent intent8 = new Intent();
				intent8.putExtra("tel", tel);
				intent8.putExtra("carid", list_rent.getCar_item_id());
				intent8.setClass(this, DalribexBox.class);
				startActivity(intent8);
			} else {
				Intent intent = new Intent(this, LocationA.class);
				intent.putExtra("imei", list_rent.getDevice_imei());
				intent.putExtra("carName", list_rent.getBrand());

				startActivity(intent);
			}
		}
			break;
		case R.id.zuojia_dianziyaoshis:
			// Only boxplus_status 1 opens HaveBoxElectronicKeyActivity; every other value opens
			// NoHaveBoxElectronicKeyActivity. Both receive the current rentId.
			if (boxplus_status==1) {
				Intent intent = new Intent(this,HaveBoxElectronicKeyActivity.class);
				intent.putExtra("rentId", rentId);
				startActivity(intent);
				
			}else{
				Intent intent = new Intent(this, NoHaveBoxElectronicKeyActivity.class);
				intent.putExtra("rentId", rentId);
				startActivity(intent);
			}
			break;
		case R.id.mypingjia:
			Intent inte = new Intent(this, CommentsA.class);
			startActivity(inte);
			break;
		case R.id.result_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookAllOrders");
			// Picks the tab: with in-progress orders use "1"; else with orders waiting review use
			// "4"; else "1". For in "0" and wait_review "2" the result is "4".
			if (Integer.valueOf(incount)>0) {
				Intent intent5 = new Intent(this, ReservationManagement.class);
				intent5.putExtra("urlstatus", "1");
				intent5.putExtra("id", list_rent.getRent_id());
				startActivity(intent5);
			}else if (Integer.valueOf(rewcount)>0) {
				Intent intent4 = new Intent(this, ReservationManagement.class);
				intent4.putExtra("urlstatus", "4");
				intent4.putExtra("id", list_rent.getRent_id());
				startActivity(intent4);
			}else {
				Intent intent5 = new Intent(this, ReservationManagement.class);
				intent5.putExtra("urlstatus", "1");
				intent5.putExtra("id", list_rent.getRent_id());
				startActivity(intent5);
			}
			
			break;
		case R.id.jinxinzhongs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookDoingOrders");
			Intent intent5 = new Intent(this, ReservationManagement.class);
			intent5.putExtra("urlstatus", "1");
			intent5.putExtra("id", list_rent.getRent_id());
			startActivity(intent5);
			break;
		case R.id.daipingjias:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookNoneRatingOrders");
			Intent intent4 = new Intent(this, ReservationManagement.class);
			intent4.putExtra("urlstatus", "4");
			intent4.putExtra("id", list_rent.getRent_id());
			startActivity(intent4);
			break;
		case R.id.yiwanchengs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookFinishedOrders");
			Intent intent7 = new Intent(this, ReservationManagement.class);
			intent7.putExtra("urlstatus", "2");
			intent7.putExtra("id", list_rent.getRent_id());
			startActivity(intent7);
			break;
		case R.id.yiquxiao:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookCancleOrders");
			Intent intent6 = new Intent(this, ReservationManagement.class);
			intent6.putExtra("urlstatus", "3");
			intent6.putExtra("id", list_rent.getRent_id());
			startActivity(intent6);
			break;
		case R.id.bukezu_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_NoneRentDate");
			Intent intent8 = new Intent();
			intent8.setClass(this, MyCar_EditCar_SetDateA.class);
			intent8.putExtra("id", list_rent.getRent_id());
			startActivity(intent8);
			break;
		case R.id.morechuzu_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_Rentsetting");
			Intent intent11 = new Intent(this,RentalSetA.class);
			intent11.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent11);
			break;
		case R.id.morexinxi_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_MoreMessageSetting");
			Intent intent3 = new Intent(this,MoresetA.class);
			intent3.putExtra("id", list_rent.getRent_id());
			intent3.putExtra("car_id", list_rent.getCar_item_id());
			startActivity(intent3);
			break;
		case R.id.tolook:
			Intent intent = new Intent(this, DetailA.class);
			intent.putExtra("isPreview", 1);
			intent.putExtra("id", rentId);
			startActivity(intent);
			break;
		case R.id.my_new_right_imgBtn:
			MobclickAgent.onEvent(this, "Mine_MyCar_Morecarlist");
			Intent intent9 = new Intent();
			intent9.setClass(this, AllCarA.class);
			// AllCarA returns result code 2 with a "rentId" extra, which onActivityResult stores
			// for the next load.
			startActivityForResult(intent9, 1001);
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads the car on every return to this screen, so changes made in the screens it launched
	 * are shown. An empty rentId sends "0". getData runs before super.onResume.
	 */
	@Override
	public void onResume() {
		
		if(HttpUntil.isEmpty(rentId)){
			getData("0");
		}else{
			getData(rentId);
		}
		
		
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void initWheelData1(List<MineCarClass> ListNew) {
		mWheelView1.setAdapter(new MainCarItemAdapter(1, ListNew.size(), ListNew));
		mWheelView1.setCyclic(false);
		mWheelView1.setCurrentItem(returnIndex(list_rent.getRent_id(), ListNew));
		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);
		// ARGB 0x80000000 is black with alpha 128, about half transparent.
		mWheelView1.setLabelTextColor(0x80000000);
		mWheelView1.setVisibleItems(7);
		mWheelView1.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

	}

	private PopupWindow popupWindow;

	/**
	 * Builds the filter popup on the first call and shows it under view; later calls only show it
	 * again. Picking a row fills selectList and hands it to the wheel.
	 */
	private void initpopupWindow(View view, final List<MineCarClass> userlist) {
		if (popupWindow == null) {
			View v = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
			ListView listView = (ListView) v.findViewById(R.id.listView);
			WheelListAdapter adapter = new WheelListAdapter(this);
			listView.setAdapter(adapter);
			// The true argument makes the popup focusable, so it takes touches while open.
			popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					selectList.clear();
					// Row 0 copies every car. Rows 1 to 5 keep only cars whose status text exactly
					// equals the string in that case.
					switch (position) {
					case 0:
						for (MineCarClass mc : userlist) {
							selectList.add(mc);
						}
						break;
					case 1:
						for (int x = 0; x < userlist.size(); x++) {
							if (userlist.get(x).getStatus().equals("已上线")) {
								selectList.add(userlist.get(x));
							}
						}
						break;
					case 2:
						for (int x = 0; x < userlist.size(); x++) {
							if (userlist.get(x).getStatus().equals("已下架")) {
								selectList.add(userlist.get(x));
							}
						}
						break;
					case 3:
						for (int x = 0; x < userlist.size(); x++) {
							if (userlist.get(x).getStatus().equals("已审核")) {
								selectList.add(userlist.get(x));
							}
						}
						break;
					case 4:
						for (int x = 0; x < userlist.size(); x++) {
							if (userlist.get(x).getStatus().equals("审核中")) {
								selectList.add(userlist.get(x));
							}
						}
						break;
					case 5:
						for (int x = 0; x < userlist.size(); x++) {
							if (userlist.get(x).getStatus().equals("已拒审")) {
								selectList.add(userlist.get(x));
							}
						}
						break;

					default:
						break;
					}
					// When nothing matches, the wheel gets one placeholder car with rent id "-1",
					// which the OK handler then ignores. The same carClass object is reused each
					// time.
					if(selectList.isEmpty()){
						carClass.setPlate_no("暂无相关车辆");
						carClass.setRent_id("-1");
						selectList.add(carClass);
					}
					initWheelData1(selectList);
				}
			});
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(view);
		} else {
			popupWindow.showAsDropDown(view);
		}
	}

	/**
	 * Rows 0 to 5 of the settings list open the editing screens. Several rows first copy the
	 * current ids into publishCarParams, which those screens read.
	 */
	private void setListener() {
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// The static flag and the cleared brand name are set before CarInfo starts.
					// Its result under 607 reaches onActivityResult, where RESULT_OK refreshes the
					// car list.
					CarInfo.isUpdata = true;
					BJApplication.publishCarParams.setBrandName("");
					Intent intent0 = new Intent();
					intent0.setClass(MineCar.this, CarInfo.class);
					startActivityForResult(intent0, 607);
					
					break;
				case 1:
					MainF.isFromUpdate = true;
					
					BJApplication.publishCarParams.setItemid(list_rent
							.getCar_item_id());
					BJApplication.publishCarParams
							.setRentid(list_rent.getRent_id());

					Intent intent1 = new Intent();
					
					intent1.putExtra("isFromUpdata", true);
					intent1.setClass(MineCar.this, SetJiaocheLocationActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(MineCar.this, Rental_price.class);
					intent2.putExtra("itemid", list_rent.getCar_item_id());
					intent2.putExtra("rentid", list_rent.getRent_id());
					startActivity(intent2);
				
					break;
				case 3:
					Intent intent4 = new Intent();
						BJApplication.publishCarParams.setItemid(list_rent
								.getCar_item_id());
						intent4.setClass(MineCar.this, UploadDocuments.class);
						startActivity(intent4);
					
					break;
				case 4:
					Intent intent6 = new Intent(MineCar.this,
							CarDescription.class);
					intent6.putExtra("rentid", list_rent.getRent_id());
					startActivity(intent6);
					break;
				case 5:
					// Same choice as the zuojiajiankongs click: imei "0" opens DalribexBox,
					// otherwise LocationA.
					if ("0".equals(list_rent.getDevice_imei())) {
						Intent intent8 = new Intent();
						intent8.putExtra("tel", tel);
						intent8.putExtra("carid", list_rent.getCar_item_id());
						intent8.setClass(MineCar.this, DalribexBox.class);
						startActivity(intent8);
					} else {
						Intent intent = new Intent(MineCar.this, LocationA.class);
						intent.putExtra("imei", list_rent.getDevice_imei());
						intent.putExtra("carName", list_rent.getBrand());

						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 64:

				// Message 64: the title shows the loaded car's plate number.
				my_title.setText(list_rent.getPlate_no());
				break;
			case 128:
			
				newImage();
				break;
			case 192:
				ToastUtil.showBottomtoast(MineCar.this, "网络繁忙,请稍后再试");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void goBack() {
		// With fromReg set, a broadcast with action "action" and position 9 is sent before the
		// screen is finished.
		if(fromReg){
			Intent intent_=new Intent();
			intent_.putExtra("position", 9);
			intent_.setAction("action");
			MineCar.this.sendBroadcast(intent_);
		}
		ActivityManager.finishCurrent();
	}


	/**
	 * Loads the user's full car list into list for the filter popup. It shows no loading dialog,
	 * and a status other than 1 leaves list as it was. Parse errors and request failures show the
	 * busy-network toast.
	 */
	private void getData_more() {
		RequestParams params = new RequestParams();
		BJApplication.getHttpClientProcessor().get(
				MineCar.this,
				Constants.INTER + "MemberCar/GetMyCarPloteNoList?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = new JSONObject(content);
							int code = object.getInt("status");
							if (code == 1) {
								list = JSON.parseArray(
										object.getString("all_car"),
										MineCarClass.class);

							}

						} catch (Exception e) {
							handler.sendEmptyMessage(192);
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						handler.sendEmptyMessage(192);
					}
				});

	}

	/**
	 * RESULT_OK from any request refreshes the car list. Result code 2 for request 1001 takes the
	 * chosen rentId, and the onResume that follows the result loads that car.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
		super.onActivityResult(requestCode, resultcode, intent);
		
		if (resultcode == RESULT_OK) {
			getData_more();
		}else if(resultcode==2){
			switch (requestCode) {
			case 1001:
				rentId = intent.getStringExtra("rentId");
				break;
			default:
				break;
			}
		}
		

	}

	/**
	 * Builds the slider, then shows one of two blocks. Status "2" gets the prices and the calendar
	 * grid and hides the settings list. Any other status gets the settings list built from
	 * tagStatus.
	 */
	private void newImage() {
		playView();
		if (state.equals("2")) {
			
				// Each price is split three characters from the end. Only the leading part is
				// coloured. "120.00" becomes "120" in colour followed by ".00". A price shorter
				// than three characters throws here. A null price is skipped.
				if (weekprice != null)
				weekpricetext.setText(Html.fromHtml("<font color='#F08519'>"
						+ weekprice.subSequence(0, weekprice.length() - 3) + "</font>"
						+ weekprice.subSequence(weekprice.length() - 3,
								weekprice.length())));
				// The day price drops its last three characters and gets no colour: "120.00" shows
				// as "120".
				daypricetext.setText(dayprice.subSequence(0, dayprice.length() - 3));
				if (monthprice != null)
				monthpricetext
				.setText(Html.fromHtml("<font color='#F08519'>"
						+ monthprice.subSequence(0,monthprice.length() - 3) + "</font>"
						+ monthprice.subSequence(
								monthprice.length() - 3,
								monthprice.length())));

			
			gridView.setAdapter(new MyDate(this
					.getApplicationContext(), calenderList));
			sListView.setVisibility(View.GONE);
			car_already.setVisibility(View.VISIBLE);
		} else {
			sListView.setVisibility(View.VISIBLE);
			car_already.setVisibility(View.GONE);
			// The adapter is given null for its second argument and the tag status for its third.
			adapterD = new MineCarAdapterD(this,null,
					tagStatus);
			
			sListView.setAdapter(adapterD);
			// Message 0 to handler_ scrolls the elastic view back to the top 100 ms after the list
			// is set.
			handler_.sendEmptyMessageDelayed(0, 100);
		}

	}
	
	@SuppressLint("HandlerLeak")
	Handler handler_=new Handler(){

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

	/**
	 * Linear search for the first car whose rent id equals rentid. It returns 0 for an empty
	 * rentid or no match. With ids ["7", "9"], "9" gives 1 and "5" gives 0.
	 */
	private int returnIndex(String rentid, List<MineCarClass> cars) {
		int index = 0;
		if (HttpUntil.isEmpty(rentid))
			return index;
		for (int i = 0; i < cars.size(); i++) {
			if (rentid.equals(cars.get(i).getRent_id())) {
				index = i;
				break;
			}
		}
		return index;
	}

}
