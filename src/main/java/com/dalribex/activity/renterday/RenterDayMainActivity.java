/*
 * Shows a paged grid or list of rental cars near a location, with a pickup/return time picker
 * popup, a sort popup and an optional advert banner above the rows. initView reads the launch
 * bundle through setParameters, restores the saved times from preferences, builds the views, and
 * then either requests page one or restores the cached rows. getTimeData fetches the server clock
 * and builds the shared wheel data that the picker needs. getHttpData posts the search.
 * pullFristPageRefresh or pullNextPageRefresh then merge the rows into the single list both
 * adapters read, dropping near-duplicates. Times are kept in epoch seconds and saved to
 * preferences both as numbers and as the startDate/endDate strings that each search sends.
 */
package com.dalribex.activity.renterday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.volley.RequestParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.car.DetailA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.publish.TimeNumberA;
import com.dalribex.adapter.RentalCarGridAdapter;
import com.dalribex.adapter.RentalCarListAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.util.DoShareCallBack;
import com.dalribex.model.CarList;
import com.dalribex.model.SearchCarListResult;
import com.dalribex.model.SearchCarResult;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SupportPopupWindow;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.AdvertListLayout;
import com.dalribex.view.ExtHeaderGridView;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.cycleview.CycleViewPager;
import com.dalribex.view.cycleview.ViewFactory;
import com.dalribex.util.ListSortPop;
import com.dalribex.util.ShareRedUtil;
import com.dalribex.view.wheel.AbWheelViewInitUtils;
import com.dalribex.sdk.view.wheel.WheelView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
@NBSInstrumented
public class RenterDayMainActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
	/**
	 * Sent as pageNum on each search, and also used to work out how many pages a restored list
	 * already holds. For example, 45 cached rows give (45-1)/20+1 = 3.
	 */
	private static final int PAGE_SIZE = 20;

	private TextView carTakeTime;
	private TextView carReturnTime;
	private LinearLayout time_lay;
	public RelativeLayout car_main_top;
	private LinearLayout car_main_linlay_top;
	private RelativeLayout choiceRentLayout;
	private RelativeLayout car_main_time;
	private ListView mListView;
	private ExtHeaderGridView mGridView;
	private RentalCarGridAdapter myGridViewAdapter;
	private RentalCarListAdapter myListViewAdapter;
	private PullToRefreshView mAbPullToRefreshView = null;
	private LinearLayout sort_lin;
	private ImageView sort_img;
	private TextView sort_txt;
	/**
	 * Makes sure the advert headers are added only once. The banner's close button sets it back to
	 * true.
	 */
	private boolean isAddAdver = true;
	private CycleViewPager mCycleViewPagerList;
	private CycleViewPager mCycleViewPagerGrid;
	private MLoadingView londingView_rl;//提示输入信息界面

	/**
	 * The one backing list handed to whichever adapter is active. The screen changes by clearing
	 * or appending here and then notifying that adapter. After each search it is also stored on
	 * the application so it can be restored.
	 */
	private List<CarList> list = new ArrayList<CarList>();
	/**
	 * Start from the application's coordinates. setParameters and onActivityResult replace them,
	 * and every search sends them as lngX/latY.
	 */
	private Double lat = BJApplication.getMYIntance().lat;
	private Double lon = BJApplication.getMYIntance().lon;
	/**
	 * String coordinates written only by mHandler case 2 from a location source. They are the
	 * fallback when a source has no fix.
	 */
	public String mLat, mLon;

	private String adress = "";
	private String province = "";
	private String city = "";
	/**
	 * One-based page counter. It is incremented before a next-page request and decremented again
	 * when that request fails.
	 */
	private int currentPage = 1;
	private String next_page;
	private String next_other_page;
	/**
	 * Set by pull-down so the next pullFristPage skips the blocking dialog, because the pull view
	 * already shows its own header. Each pullFristPage call resets it to false.
	 */
	private boolean isLoadBySelf = false;
	/**
	 * Rows parsed from the latest search response. Each response replaces it, and the refresh
	 * methods merge it into list.
	 */
	private List<CarList> newList = null;
	/**
	 * Chooses the empty-state text in hander case -2. False means the search returned nothing;
	 * true means a network message. Each request starts it as true, and a parsed response clears
	 * it.
	 */
	private boolean networkError = true;
	public static String district = "";
	public ListSortPop listSortPop = null;
	private SupportPopupWindow popupWindow = null;
	private TextView dialog_tip;
	private View tipDialogView;
	private View mian_car_list_view;
	private String oldTip = "";
	public static boolean isSearch = false;
	private List<TopImage> imgList = null;
	private List<ImageView> views = null;

	public int buttonPosition = 0;
	private TextView searchEdt;

	//add for time_select
	private WheelView mWheelViewMD;
	private WheelView mWheelViewHH;
	private WheelView mWheelViewMM;
	private SupportPopupWindow mPopWindow;
	/**
	 * Seconds picked on the wheels during the current popup session, or -1 when none was picked.
	 * popDismiss resets both to -1.
	 */
	private long takeTimeStr = -1; // 取车时间的选择
	private long returnTimeStr = -1; // 还车时间的选择
	private boolean isToLoation = false;
	private Button popOkBtn;
	private Button popCancelBtn;
	private TextView popReturnTimeShow;
	private TextView popTakeTimeShow;
	/**
	 * Committed pickup/return times in epoch seconds. They start from preferences and are replaced
	 * by the server's start_time/end_time in getTimeData. They are multiplied by 1000 wherever a
	 * Date is built.
	 */
	private long take_time;
	private long return_time;
	private LinearLayout popLinlayReturnTime;
	private LinearLayout popLinlayTakeTime;
	private View popReturnLine;
	private View popTakeLine;
	/**
	 * Server clock in epoch seconds, rounded in getTimeData. It is the lower bound that getTime
	 * checks picked times against.
	 */
	private long server_time;
	private boolean isFromMap = false;
	/**
	 * 0 while the pickup tab is active, 1 for the return tab, -1 before either opens. getTime uses
	 * it to choose which label to fill and how early the hour may be.
	 */
	private int timeFlag = -1;
	private int mPopHeight = -1;
	private View viewPop;
	private AdvertListLayout advertLayoutBanner;
	private LinearLayout screen_lin;
	private String non_open_city_desc;
	private ImageView choice_list_grid;
	/**
	 * False when the picked time is earlier than server_time. isTimeReasonable refuses to save
	 * while either flag is false.
	 */
	private boolean takeFlag = true;
	private boolean returnFlag = true;
	/**
	 * Position in list of the placeholder row with id "-10000" that carries the other-region text,
	 * or -1 when there is none.
	 */
	private int pointIndex = -1;
	private boolean netwrok;
	/**
	 * When true, pullNextPage does nothing. initView sets it once a restored list reaches
	 * PAGE_SIZE pages, and pullFristPageRefresh clears it.
	 */
	private boolean xianShi20;
	private ShareRedUtil mShareRedUtil;
	private static final int LAST_YEMA=20;
	private String isShowAdvert;
	private View rootViewList;
	private View rootViewGrid;
	/**
	 * True shows the ListView, false the grid. setParameters sets it to false, so each screen
	 * starts as a grid.
	 */
	private boolean isListView;

	/**
	 * Server sort code, saved in preferences with its label. getHttpData reads the preference, not
	 * this field.
	 */
	private int SORTSHOW;
	private String SORTSHOWSTRING;

	/**
	 * Case 2 builds the location bundle stored on the application for other screens. The source is
	 * chosen in priority order: isToLoation uses the live fix, isSearch and isFromMap use latLng,
	 * and otherwise mLat/mLon are used. Each flag is cleared once used. getTimeData sends this
	 * message only while isRefreshList is true, and case 2 sets isRefreshList back to false.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					Bundle args = new Bundle();
					if (isToLoation) {// 定位
						if (BJApplication.getMYIntance().location != null) {
							args.putString("lat", BJApplication.getMYIntance().location.getLatitude() + "");
							args.putString("lng",BJApplication.getMYIntance().location.getLongitude() + "");

							mLon= BJApplication.getMYIntance().location.getLongitude() + "";
							mLat= BJApplication.getMYIntance().location.getLatitude() + "";
						}
						isToLoation = false;
					} else if (isSearch) {// 搜索
						if (BJApplication.getMYIntance().latLng != null) {
							args.putString("lat",
									BJApplication.getMYIntance().latLng.getLatitude() + "");
							args.putString("lng",
									BJApplication.getMYIntance().latLng.getLongitude() + "");
							mLon= BJApplication.getMYIntance().latLng.getLongitude() + "";
							mLat= BJApplication.getMYIntance().latLng.getLatitude() + "";
						}
						isSearch = false;
					} else if (isFromMap) {
						if (BJApplication.getMYIntance().latLng != null) {
							args.putString("lat",
									BJApplication.getMYIntance().latLng.getLatitude() + "");
							args.putString("lng",
									BJApplication.getMYIntance().latLng.getLongitude() + "");
							mLon= BJApplication.getMYIntance().latLng.getLongitude() + "";
							mLat= BJApplication.getMYIntance().latLng.getLatitude() + "";
						}
						isFromMap = false;
					} else {
						args.putString("lat", mLat);
						args.putString("lng", mLon);
					}
					// A chosen source with no fix adds no keys, so the last mLat/mLon fill the
					// gap. These can still be null.
					if(!args.containsKey("lat")){
						args.putString("lat", mLat);
					}
					if(!args.containsKey("lng")){
						args.putString("lng", mLon);
					}
					args.putString("adress", adress);
					args.putString("city", city);
					args.putString("province", province);
					args.putString("district", district);
					// The stored bundle always starts the receiving screen at page one.
					args.putString("currentpage", "1");
					BJApplication.getMYIntance().speciallngX = mLon;
					BJApplication.getMYIntance().speciallatY = mLat;
					BJApplication.getMYIntance().specialaddress = adress;
					BJApplication.getMYIntance().specialcity = city;
					BJApplication.getMYIntance().specialprovince = province;
					BJApplication.getMYIntance().rentHourShopBundle = args;
					BJApplication.isRefreshList = false;
					break;
				case 3:
					break;

			}
			return false;
		}
	});

	int pp = 0;


	@Override
	public int bindLayout() {
		return R.layout.activity_renterday_main;
	}

	@SuppressWarnings("static-access")
	@Override
	public void initView(View view) {
		Bundle bundle = getIntent().getBundleExtra("Bundle");
		// setParameters must run first. It creates loadDialog and resets isListView, and the rest
		// of this method uses both.
		setParameters(bundle);
		mian_car_list_view = findViewById(R.id.car_list);
		advertLayoutBanner = (AdvertListLayout) findViewById(R.id.advert_car_listBanner_rl);
		londingView_rl = (MLoadingView)findViewById(R.id.londingView_rl);

		carTakeTime = (TextView) findViewById(R.id.car_main_take_time);
		carReturnTime = (TextView) findViewById(R.id.car_main_return_time);

		take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1);
		return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1);

		// The labels are filled only when both saved times are positive; -1 marks a time never
		// saved.
		if (take_time > 0 && return_time > 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
			carTakeTime.setText(formatter.format(new Date(take_time * 1000)));
			carReturnTime.setText(formatter.format(new Date(return_time * 1000)));
		}

		car_main_top = (RelativeLayout) findViewById(R.id.car_main_top);
		choiceRentLayout = (RelativeLayout) findViewById(R.id.car_main_linlay_choice);
		car_main_linlay_top = (LinearLayout) findViewById(R.id.car_main_linlay_top);
		car_main_time = (RelativeLayout) findViewById(R.id.car_main_linlay_time);

		viewPop = LayoutInflater.from(context).inflate(R.layout.car_main_time_pop, null);
		popReturnLine = viewPop.findViewById(R.id.pop_return_time_line);
		popTakeLine = viewPop.findViewById(R.id.pop_take_time_line);
		time_lay = (LinearLayout) viewPop.findViewById(R.id.time_lay);
		mPopWindow = new SupportPopupWindow(viewPop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

		popLinlayTakeTime = (LinearLayout) viewPop.findViewById(R.id.pop_linlay_take_time);
		popLinlayReturnTime = (LinearLayout) viewPop.findViewById(R.id.pop_linlay_return_time);
		mWheelViewMD = (WheelView) viewPop.findViewById(R.id.wheelView1);
		mWheelViewHH = (WheelView) viewPop.findViewById(R.id.wheelView2);
		mWheelViewMM = (WheelView) viewPop.findViewById(R.id.wheelView3);

		mPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_transparent1)));
		popOkBtn = (Button) viewPop.findViewById(R.id.okBtn);
		popCancelBtn = (Button) viewPop.findViewById(R.id.cancelBtn);
		popReturnTimeShow = (TextView) viewPop.findViewById(R.id.pop_return_time);
		popTakeTimeShow = (TextView) viewPop.findViewById(R.id.pop_take_time);

		tipDialogView = View.inflate(context, R.layout.tip_dialog_view, null);
		dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);

		searchEdt = (TextView) findViewById(R.id.main_search_txt);
		screen_lin=(LinearLayout)findViewById(R.id.screen_lin);
		sort_lin = (LinearLayout) findViewById(R.id.sort_lin);
		sort_img = (ImageView) findViewById(R.id.sort_img);
		sort_txt = (TextView) findViewById(R.id.sort_txt);
		choice_list_grid=(ImageView) findViewById(R.id.choice_list_grid);
		mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mGridView = (ExtHeaderGridView) findViewById(R.id.mGridView);
		// The header roots are inflated once. The banner pagers are fragments found by id, which
		// requires the context to be a FragmentActivity.
		if(rootViewList==null){
			rootViewList = LayoutInflater.from(context).inflate(R.layout.layout_list_adver, null);
			Fragment topContentFragment = ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_list);
			mCycleViewPagerList = (CycleViewPager) topContentFragment;
			mCycleViewPagerList.setOnCloseImageClickListener(new MyCycleViewPagerCloseImageClickListener());
		}
		if(rootViewGrid==null){
			rootViewGrid = LayoutInflater.from(context).inflate(R.layout.layout_grid_adver, null);
			Fragment topContentFragment1 = ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_grid);
			mCycleViewPagerGrid = (CycleViewPager) topContentFragment1;
			mCycleViewPagerGrid.setOnCloseImageClickListener(new MyCycleViewPagerCloseImageClickListener());
		}

		if(BJApplication.getMYIntance().isShowListAdver){
			getAdInfo(9);
		}
		if(BJApplication.getMYIntance().AdvertForListBanner){
			advertLayoutBanner.getAdInfo(11);
			advertLayoutBanner.setVisibility(View.VISIBLE);
		}
		// Both views get their header together, so switching between list and grid keeps the
		// banner.
		if (BJApplication.getMYIntance().AdvertForList&&isAddAdver) {
			mListView.addHeaderView(rootViewList);
			mGridView.addHeaderView(rootViewGrid);
			isAddAdver=false;
		}
		mAbPullToRefreshView.setPullRefreshEnable(true);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_refresh);
		mAbPullToRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));

		// Only the visible view keeps an adapter. The other is set to null and hidden. The pull
		// view is bound to the visible one so its pull and load gestures drive it.
		if(isListView){
			mGridView.setAdapter(null);
			myListViewAdapter = new RentalCarListAdapter(context, list);
			mListView.setAdapter(myListViewAdapter);
			mListView.setOnScrollListener(new ListViewScrollListener());
			mListView.setOnItemClickListener(new AbPullListViewOnItemClickListener());
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mAbPullToRefreshView.setAdapterView(mListView);
		}else{
			mListView.setAdapter(null);
			myGridViewAdapter = new RentalCarGridAdapter(context, list,mAbPullToRefreshView);
			mGridView.setAdapter(myGridViewAdapter);
			mGridView.setOnScrollListener(new GridViewListener());
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mAbPullToRefreshView.setAdapterView(mGridView);

		}
		boolean flg = PublishWiFi.CheckNetworkState(context);
		currentPage = 1;
		// Goes to the network only when the refresh flag is set and a connection exists. Otherwise
		// the cached rows are restored without a request.
		if (BJApplication.getMYIntance().isRsush&&flg) {// 判读数据是否刷新
			pullFristPage();
		} else {
			newList = BJApplication.getInstance().getCarListPage();
			list.clear();
			if (newList != null&&newList.size()!= 0) {
				// Works out the page counter from the cached row count, so the next footer load
				// asks for the following page.
				currentPage = (newList.size() - 1) / PAGE_SIZE + 1;
				list.addAll(newList);

				if (isListView) {
					myListViewAdapter.notifyDataSetChanged();
				} else {
					myGridViewAdapter.notifyDataSetChanged();
				}
				londingView_rl.setVisibility(View.GONE);
				// Needs at least 381 cached rows, because (381-1)/20+1 = 20. After that, paging
				// stops.
				if (currentPage >= PAGE_SIZE) {
					xianShi20 = true;
				}
				// 没有更多
			}else{
				// With nothing cached, the empty view is shown. networkError is still true here,
				// so the network message appears.
				hander.sendEmptyMessage(-2);
			}

			loadDialog.dismiss();

			if(BJApplication.getMYIntance().AdvertForListBanner){
				getAdInfo(9);
			}

		}

		// Restores the last sort, with a default label when none was saved. ListSortPop must exist
		// before addListeners attaches its dismiss listener.
		SORTSHOW = BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0);
		SORTSHOWSTRING = BJApplication.getPerferenceUtil().getNokeyString("SORTSHOWSTRING", "综合排序");
		sort_txt.setText(SORTSHOWSTRING);
		// 初始化排序的pop
		listSortPop = new ListSortPop(car_main_linlay_top, (Activity) context, SORTSHOW);
		// Shows the saved times or the choose prompt, then starts the server-time request.
		initTakeAndReturnTime();// 初始化取还车时间
		addListeners();
	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}
	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Most taps go to the shared onClick switch on this activity. The popup background, pull
	 * gestures and sort dismissal have their own listeners.
	 */
	private void addListeners() {
		londingView_rl.setAgainInter(new MyAgainInter());
		choiceRentLayout.setOnClickListener(this);
		car_main_time.setOnClickListener(this);
		time_lay.setOnClickListener(this);

		mPopWindow.setOnDismissListener(new MyOnDismissListener());
		viewPop.setOnClickListener(new PopClickLisrener());
		popLinlayTakeTime.setOnClickListener(this);
		popLinlayReturnTime.setOnClickListener(this);
		popCancelBtn.setOnClickListener(this);
		popOkBtn.setOnClickListener(this);
		onWheelViewChanged();
		searchEdt.setOnClickListener(this);
		screen_lin.setOnClickListener(this);

		sort_lin.setOnClickListener(this);
		choice_list_grid.setOnClickListener(this);

		mAbPullToRefreshView.setOnHeaderRefreshListener(new MyOnHeaderRefreshListener());
		mAbPullToRefreshView.setOnFooterLoadListener(new MyOnFooterRefreshListener());

		listSortPop.setOnDismissListener(new PopupWindowDismissListener());

		findViewById(R.id.car_main_iv_arrow).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchEdt.setText(BJApplication.getMYIntance().getAddressTitle());
		// instanceof is also false for null, so this does nothing until the time popup's dismiss
		// listener has created mShareRedUtil.
		if (mShareRedUtil instanceof DoShareCallBack) {
			mShareRedUtil.doCallBack();
		}
	}

	/**
	 * Each wheel recomputes the selection through getTime when its value really changes, so the
	 * labels follow the wheels.
	 */
	private void onWheelViewChanged(){
		mWheelViewMD.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					getTime();
				}
			}
		});

		mWheelViewHH.addChangingListener(new WheelView.OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					getTime();
				}
			}
		});

		mWheelViewMM.addChangingListener(new WheelView.OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					getTime();
				}
			}
		});
	}

	/**
	 * Turns the three wheel positions into an epoch-seconds time, starting from server_time. The
	 * day wheel's labels carry month and day but no year, so the year is inferred below. On the
	 * today entry, the hour and minute wheels are pushed up to the earliest time allowed.
	 */
	private void getTime() {
		Calendar selectCalendar = Calendar.getInstance();
		selectCalendar.setTimeInMillis(server_time * 1000);
		int year = selectCalendar.get(Calendar.YEAR);

		int index1 = mWheelViewMD.getCurrentItem();// 对应第一个年月日的位置
		int index2 = mWheelViewHH.getCurrentItem();// 对应时位置
		int index3 = mWheelViewMM.getCurrentItem();// 对应分的位置

		// Today: the minute is rounded up to the next quarter hour. For example, 10:07 becomes
		// 10:15, and 10:50 has 10 minutes added to reach 11:00, which may roll into the next hour.
		if (index1 == 0) {// 选中为准今天
			int min = selectCalendar.get(Calendar.MINUTE);
			if (min > 0 && min <= 15) {
				selectCalendar.set(Calendar.MINUTE, 15);
			} else if (min > 15 && min <= 30) {
				selectCalendar.set(Calendar.MINUTE, 30);
			} else if (min > 30 && min <= 45) {
				selectCalendar.set(Calendar.MINUTE, 45);
			} else if (min > 45) {
				selectCalendar.add(Calendar.MINUTE, 60 - min);
			}
			// 获取当前的小时
			int hour = selectCalendar.get(Calendar.HOUR_OF_DAY);
			// 获取当前分钟
			min = selectCalendar.get(Calendar.MINUTE);
			// returnIndex receives the rounded minute and the minute labels. Its result is the
			// lowest minute wheel index allowed.
			int min_index = new TimeNumberA().returnIndex(min,
					AbWheelViewInitUtils.LetterListStr);

			// Pickup may be in the current hour; return, or the unset state, must be at least one
			// hour later. For example, at a rounded 14:30 the pickup hour is at least 14 and the
			// return hour at least 15.
			if (timeFlag == 0) {
				if (index2 < hour) {
					index2 = hour;
					mWheelViewHH.setCurrentItem(index2);
				}
			} else {
				if (index2 < hour + 1) {
					index2 = hour + 1;
					mWheelViewHH.setCurrentItem(index2);
				}
			}

			// Only when the chosen hour equals the earliest allowed hour are the minutes raised.
			// The wheel index is compared with the index of the earliest minute and raised to it.
			if (((timeFlag == 0 && index2 == hour) || (timeFlag == 1 && index2 == hour + 1)) && index3 < min_index) {
				index3 = min_index;
				mWheelViewMM.setCurrentItem(index3);
			}

		} else {
			//当前日期
			String selectedDate = BJApplication.wheelViewData.get(index1);
			//一.日期选择器中的日期会跨年的情况
			List<Integer> indexArray = new ArrayList<Integer>();
			indexArray.clear();
			//如果跨年了:2016/12/30---2016-1/1 index[0,1]
			int size = BJApplication.wheelViewData.size();
			// Collects every wheel position with the same date token. There is one match if the
			// date appears once in the span, and two if it appears in both this year and next.
			for (int i = 0; i < size; i++) {
				if (BJApplication.wheelViewData.get(i).split(" ")[0].equals(selectedDate.split(" ")[0])) {
					indexArray.add(i);
				}
			}
			// With a single match the calendar moves one year ahead. The exception is when the
			// current year is leap and the label contains 2月29日; then it stays in the current
			// year.
			if (indexArray.size() == 1) {
				//1.当前年不是2月或者下一年是闰年，跨年时不是"2月29日"
				//2.当前年是2月并且2月29号,跨年下一年年不是闰年
				if ((!DateUtil.isLeapYear(year) && DateUtil.isLeapYear(year + 1) && BJApplication.wheelViewData.get(index1).contains("2月29日"))) {
					selectCalendar.add(Calendar.YEAR, 1);
				} else if (DateUtil.isLeapYear(year) && BJApplication.wheelViewData.get(index1).contains("2月29日")) {
					selectCalendar.add(Calendar.YEAR, 0);
				} else {
					selectCalendar.add(Calendar.YEAR, 1);
				}
			} else if (indexArray.size() == 2) {
				//跨年（计算同一个选中日期时考虑是今年还是明年，例如：2016年2月26日，2016年2月27日，2016年2月28日，2016年2月29日,2016年3月1日，2017年2月26日，
				//2017年2月27日，2017年2月28日，3月1日，用户选择“2月29日”这个日期时，需要考虑到是哪一个）
				if (index1 == indexArray.get(0)) {
					selectCalendar.add(Calendar.YEAR, 0);
				} else {
					selectCalendar.add(Calendar.YEAR, 1);
				}
			}
		}
		//二.选中的时分秒
		String mdStr = BJApplication.wheelViewData.get(index1);
		// Parses a month/day label. For example, "3月5日" becomes "3-5-", giving Calendar.MONTH 2
		// (zero-based) and day 5. Today's entry keeps the calendar's own date.
		if (index1 != 0) {
			mdStr = mdStr.replaceAll("月", "-").replaceAll("日", "-");
			selectCalendar.set(Calendar.MONTH, SystemUtils.parseInt(mdStr.split("-")[0]) - 1);
			selectCalendar.set(Calendar.DAY_OF_MONTH, SystemUtils.parseInt(mdStr.split("-")[1]));
		}
		// The hour wheel index is used as the hour of day, and the minute comes from the label at
		// the minute index. Seconds are zeroed so the result is a whole minute.
		selectCalendar.set(Calendar.HOUR_OF_DAY, index2);
		selectCalendar.set(Calendar.MINUTE, SystemUtils.parseInt(AbWheelViewInitUtils.LetterListStr[index3]));
		selectCalendar.set(Calendar.SECOND, 0);
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
		String time = sdfs.format(selectCalendar.getTime());
		Long longtime = (selectCalendar.getTimeInMillis()) / 1000;

		//三.判断有没有选择时间否过小选择的时间
		if (timeFlag == 0) {
			popTakeTimeShow.setText(time);
			takeTimeStr = longtime;
			if (takeTimeStr < server_time) {
				takeFlag = false;
			} else {
				takeFlag = true;
			}
		} else if (timeFlag == 1) {
			popReturnTimeShow.setText(time);
			returnTimeStr = longtime;
			if (returnTimeStr < server_time) {
				returnFlag = false;
			} else {
				returnFlag = true;
			}
		}

	}

	/**
	 * Clears the session picks only if the popup was actually open, so later taps start from the
	 * committed times.
	 */
	public void popDismiss() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
			takeTimeStr = -1;
			returnTimeStr = -1;
		}
	}

	/**
	 * With both times saved, the time bar is shown and first-use mode is turned off. Otherwise the
	 * choose prompt is shown, and first-use mode is set only if the is_first preference is true.
	 * Both paths request the server time.
	 */
	public void initTakeAndReturnTime() {
		if (take_time > 0 && return_time > 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
			carTakeTime.setText(formatter.format(new Date(take_time * 1000)));
			carReturnTime.setText(formatter.format(new Date(return_time * 1000)));
			BJApplication.getMYIntance().isFirstInitTime = false;
			choiceRentLayout.setVisibility(View.GONE);
			car_main_time.setVisibility(View.VISIBLE);
			getTimeData();
		} else {
			if (BJApplication.getPerferenceUtil().getNokeyBoolean("is_first", false)) {
				BJApplication.getMYIntance().isFirstInitTime = true;
			}
			choiceRentLayout.setVisibility(View.VISIBLE);
			car_main_time.setVisibility(View.GONE);
			getTimeData();
		}
	}

	/**
	 * Sends the committed times, possibly -1, and uses the reply to set server_time, the committed
	 * times and the shared wheel data.
	 */
	private void getTimeData() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("startTime", take_time);
		requestParams.put("endTime", return_time);
		AppContext.getInstance()
				.getRequestManager()
				.get(context,
						Constants.INTER + "Car/GetCurrentTime?",
						ParamsUtil.getParams(requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								//登录其他设备，弹框提示，并跳转到登录
								if (ParamsUtil.isLoginByOtherActivity(content, RenterDayMainActivity.this)) {
									return; // 走过return，防止再走finally中的代码
								} else {
									try {
										JSONObject object = new JSONObject(content);
										if (object.getInt("status") > 0) {
											server_time = object.getLong("current_time");

											Calendar selectCalendar = Calendar
													.getInstance();
											// A value longer than 10 digits is read as
											// milliseconds; one of 10 digits or fewer is read as
											// seconds.
											if ((server_time + "").length() > 10) {
												selectCalendar
														.setTimeInMillis(server_time);
											} else {
												selectCalendar
														.setTimeInMillis(server_time * 1000);
											}
											// 超过45分时进到下一个整点
											int min = selectCalendar
													.get(Calendar.MINUTE);
											// Only minutes past 45 round up. For example, 10:50
											// becomes 11:00, while 10:20 is left alone. Seconds
											// are then zeroed and the result is stored back as
											// seconds.
											if (min > 45) {
												selectCalendar.add(Calendar.MINUTE, 60 - min);
											}
											selectCalendar.set(Calendar.SECOND, 0);
											server_time = (selectCalendar
													.getTimeInMillis()) / 1000;
											// The server's start and end replace the local
											// committed times before any picker opens.
											take_time = object
													.getLong("start_time");
											return_time = object
													.getLong("end_time");

											// In first-use mode the wheel data is rebuilt from the
											// new server_time, and the picker opens at once on the
											// pickup tab.
											if (BJApplication.getMYIntance().isFirstInitTime) {// 第一次使用时
												if (BJApplication.wheelViewData != null) {
													BJApplication.wheelViewData.clear();
												}
												BJApplication.wheelViewData = AbWheelViewInitUtils
														.initWheelData(server_time);

												setTakeTime(take_time,true);
											} else {
												Calendar selectCalendarTemp = Calendar
														.getInstance();
												selectCalendarTemp
														.setTimeInMillis(BJApplication.server_time);
												// 隔天的情况 重新加载时间控件
												if ((selectCalendarTemp
														.get(Calendar.DAY_OF_MONTH) != selectCalendar
														.get(Calendar.DAY_OF_MONTH))
														|| (BJApplication.wheelViewData == null)) {
													if (BJApplication.wheelViewData != null) {
														BJApplication.wheelViewData.clear();
													}

													BJApplication.wheelViewData = AbWheelViewInitUtils
															.initWheelData(server_time);
												}

												// A zero status_time with both saved times present
												// switches back to first-use mode and reopens the
												// picker at the server's start time. Otherwise the
												// time bar is made clickable.
												if (object.getInt("status_time") == 0) {// 首页时间过期

                                                    long shaoPreTake=BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1);
                                                    long shaoPreReturn=BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1);
                                                    if(shaoPreTake>0&&shaoPreReturn>0){
                                                        BJApplication.getMYIntance().isFirstInitTime = true;
                                                        setTakeTime(take_time,true);// 直接从网络提取时间
                                                    }
												} else {
													car_main_time.setClickable(true);
												}
											}


											// The location bundle is rebuilt only after a
											// pull-down has set isRefreshList. The server time is
											// stored last, for the next day comparison.
											if (BJApplication.isRefreshList) {
												mHandler.sendEmptyMessage(2);
											}
											BJApplication.server_time = server_time;
										} else {
											closeDialog(false);
											ToastUtil.showBottomtoast(context,
													object.getString("info"));
										}
									} catch (Exception e) {
										closeDialog(false);
									} finally {
										// Ends both pull animations after success, a bad status or
										// a parse error.
										mAbPullToRefreshView.onHeaderRefreshFinish();
										mAbPullToRefreshView.onFooterLoadFinish();
									}
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								closeDialog(true);
							}
						});
	}

	/**
	 * Hides the loading dialog if it is showing. A toast follows only for transport failures.
	 */
	private void closeDialog(boolean isShow) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (isShow) {
			ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
		}
	}

	/**
	 * Reads the launch bundle and resets per-screen state: grid mode, CarFlag 0 and a fresh
	 * loading dialog. Without a bundle the coordinates come from the application.
	 */
	public void setParameters(Bundle bundle) {

		if (BJApplication.getInstance().mUser.isFirstLoad()) {
			BJApplication.getInstance().mUser.setFirstLoad(false);
		}
		MobclickAgent.onResume(context);

		isListView=false;
		BJApplication.getMYIntance().CarFlag = 0;
		loadDialog = Loading.transparentLoadingDialog(context);

		take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1);
		return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1);

		if (bundle != null) {
			String slat = bundle.getString("lat");
			// Coordinates are replaced only when the string is numeric. Otherwise the defaults
			// from the field initialisers stay.
			if (SystemUtils.isNumeric(slat)) {
				lat = SystemUtils.parseDouble(slat);
			}
			String slng = bundle.getString("lng");
			if (SystemUtils.isNumeric(slng)) {
				lon = SystemUtils.parseDouble(slng);
			}
			adress = bundle.getString("adress");
			city = bundle.getString("city");
			province = bundle.getString("province");
			// An empty province or "lbs" takes the city's value; otherwise an empty city takes the
			// province's value. For example, province "lbs" with city X gives province X.
			if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
				province = city;
			} else
				{
				if (StringUtil.isEmpty(city)) {
					city = province;
				}
			}
			String tmp = bundle.getString("currentpage");
			if (tmp != null) {
				next_page = tmp;
			}

		} else {
			lat = BJApplication.getMYIntance().lat;
			lon = BJApplication.getMYIntance().lon;
		}
	}

	/**
	 * 第一页的网络请求
	 */
	public void pullFristPage() {
		// Resets to page one and shows the dialog unless a pull-down started the load. The
		// pull-down flag is consumed here.
		currentPage = 1;
		if (!isLoadBySelf) {
			loadDialog.show();
		}
		isLoadBySelf = false;
		next_other_page = "1";
		try {
			getHttpData(currentPage, lat, lon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下一页的网络请求
	 */
	public void pullNextPage() {
		try {
			// The counter is raised before the request. Any exception undoes the raise, but never
			// below 1.
			if (!xianShi20) {
				currentPage++;
				getHttpData(currentPage, lat, lon);
			}
		} catch (Exception e) {
			if (currentPage > 1) {
				currentPage--;
			}
		}
	}

	/**
	 * Runs UI changes for request outcomes. -2 and -3 end both pull animations and show the empty
	 * view. -1 shows the network message only when no rows are listed. -4 hides the empty view. -5
	 * closes the tip popup. The tip timer posts -5 from its own thread, and this handler runs it
	 * on the thread that created the activity.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
			} else if (msg.what == -2) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				londingView_rl.setVisibility(View.VISIBLE);

				if(!networkError){
					londingView_rl.isShowLoadSearch(true);

					londingView_rl.setLoadingStr("没有搜索到您想要的车，更换条件重新试试吧");
				}else{
					londingView_rl.isShowLoadSearch(false);
					londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
				}
			} else if (msg.what == -3) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				londingView_rl.setVisibility(View.VISIBLE);
				londingView_rl.isShowLoadSearch(false);
				londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
			} else if (msg.what == -1) {
				if((list != null && list.size() == 0)||list == null){
					londingView_rl.setVisibility(View.VISIBLE);
					londingView_rl.isShowLoadSearch(false);

					londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
				}else{
					londingView_rl.setVisibility(View.GONE);
				}
				loadDialog.dismiss();
			} else if (msg.what == -4) {
				// 已最新,暂无数据
				londingView_rl.setVisibility(View.GONE);
				loadDialog.dismiss();
			} else if (msg.what == -5) {
				// 关闭提示弹框
				try {
					popupWindow.dismiss();
				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * 请求车辆列表
	 * @param page 页数
	 * @param lat 纬度
	 * @param lon 经度
	 */
	private synchronized void getHttpData(final int page, final double lat, final double lon) {

		try {
			netwrok = true;
			networkError = true;
			JSONObject req = new JSONObject();
			req.put("pageNum", PAGE_SIZE);
			// Page one always asks for 1. Later pages use the server's nextPage when one was
			// recorded, otherwise the local counter.
			if (page == 1) {
				req.put("page", page);
			} else {

				if (StringUtil.isEmpty(next_page)) {
					req.put("page", page);
				} else {
					req.put("page", Integer.valueOf(next_page));
				}
			}

			req.put("lngX", Double.valueOf(lon));
			req.put("latY", Double.valueOf(lat));
			req.put("province", province);
			req.put("city", city);

			// The saved strings are "yyyy-MM-dd HH:mm", so ":00" adds seconds. Either date is
			// omitted when not yet saved.
			String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
			if (tmpStartDate != null) {
				tmpStartDate += ":00";
				req.put("startDate", tmpStartDate);

			}
			String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
			if (tmpEndDate != null) {
				tmpEndDate += ":00";
				req.put("endDate", tmpEndDate);
			}
			JSONArray jsonarray = new JSONArray();
			// The sort is sent as a one-element array taken from the saved preference.
			jsonarray.put(BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0));
			req.put("orderBy", jsonarray);

			if (BJApplication.getMYIntance().myparams != null) {

				// Filters are sent only when the filter map has more than one entry. A maximum of
				// "不限" is sent as 10000. minimumPrice is parsed without a check, so a missing or
				// non-numeric value throws into the outer catch and no request is posted.
				if (BJApplication.getMYIntance().myparams.size() > 1) {

					if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
						String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
						if (temp.equals("不限")) {
							temp = "10000";
						}
						req.put("maxPrice", Integer.valueOf(temp));
					}
					req.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));

					String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
					if (!TextUtils.isEmpty(strBrandId)) {
						if (!strBrandId.equals("不限")) {
							req.put("brandId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
						}
					}
					String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");
					if (!TextUtils.isEmpty(strSeriesId)) {
						req.put("seriesId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
					}
					String sortId = BJApplication.getMYIntance().myparams.get("sortId");
					if (!TextUtils.isEmpty(sortId)) {
						req.put("sortId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("sortId")));
					}

					// Skipped when gearboxId is "1". Otherwise 30792 sends gearbox 1, 30793 sends
					// gearbox 3, and any other value, including an empty one, sends nothing.
					if(!"1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
						String strTmp=BJApplication.getMYIntance().myparams.get("gearboxId");
						int gearboxId=-1;
						if(!TextUtils.isEmpty(strTmp)){
							gearboxId=Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
						}
						if(gearboxId==30792){// 自动
							req.put("gearbox", 1);

						}else if(gearboxId==30793){// 手动
							req.put("gearbox", 3);
						}

					}

				}
			}

			req.put("hourSupport", 0);
			String url = "car/search";
			loadDialog.setJSONRequest(AppContext.getInstance().getRequestManager().postJSONToJavaInterface(context, url, req, new BaseCallback() {

				@Override
				public void onSuccess(String content) {
					if (!StringUtil.isEmpty(content)) {
						try {
							JSONObject object = new JSONObject(content);

							// Any non-zero status is forced into the catch below, which shows the
							// network message.
							if (object.getInt("status") != 0) {
								throw new RuntimeException();
							}
							JSONObject data = object.getJSONObject("data");
							SearchCarListResult info = JSON.parseObject(data.toString(),
									SearchCarListResult.class);
							List<SearchCarResult> searchCarResultList = info.getList();

							// newList is replaced for every page, so an empty page leaves it
							// empty and the later refresh shows no old rows.
							newList=new ArrayList<CarList>();
							for (int i = 0; i < searchCarResultList.size(); i++) {
								// When the reply carries other-region text, a placeholder row with
								// id "-10000" is inserted before the result at the attached index.
								// For example, index 3 puts it after three results. An index past
								// the end, or an empty result list, inserts nothing.
								if(info.getAttach()!=null&&info.getAttach().getNonOpenCityDesc()!=null){
									if(info.getAttach().getIndex()==i){
										CarList carTmp=new CarList();
										carTmp.setId("-10000");
										carTmp.setTitle(info.getAttach().getNonOpenCityDesc());
										newList.add(carTmp);
										pointIndex=i;
									}
								}
								CarList carItem = new CarList();
								carItem.SetContent(searchCarResultList.get(i));
								newList.add(carItem);
							}

							// The server's next page is kept for the following footer load.
							next_page = (info.getNextPage()).intValue()+"";

							if (info.getAttach() != null) {
								non_open_city_desc = info.getAttach().getNonOpenCityTitle();
							}
							// The bottom tip pops up only when the title is non-empty and differs
							// from the last one shown, so repeated pages don't pop it again. The
							// popup is created once and reused. A timer closes it 5000 ms later
							// through hander -5.
							if (!StringUtil.isEmpty(non_open_city_desc)) {//暂未开通其他城市的车
								if (!oldTip.equals(non_open_city_desc)) {//不重复,则记录本次提示信息
									oldTip = non_open_city_desc;
									if (popupWindow == null) {
										//创建
										popupWindow = new SupportPopupWindow(tipDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
										popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
										popupWindow.setOutsideTouchable(true);
										dialog_tip.setText(non_open_city_desc);//设置数据
										popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
									} else {
										//使用
										dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);
										dialog_tip.setText(non_open_city_desc);//设置数据
										popupWindow.setContentView(tipDialogView);
										popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
									}
									// 定时取消
									Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										public void run() {
											hander.sendEmptyMessage(-5);
										}
									}, 5000);
								}
							}


							if (!StringUtil.isEmpty(next_page)) {
								int getNextPage = Integer.valueOf(next_page);
								if (page >= getNextPage) {
								}
							}

							// 没有数据
							if ((newList != null && newList != null && newList.isEmpty())) {
							}
							// Cleared before refreshing so that an empty first page shows the
							// no-results text instead of the network message.
							networkError = false;
							if (page == 1) {//第一页
								pullFristPageRefresh();
							} else {//下一页
								pullNextPageRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							hander.sendEmptyMessage(-3);
						} finally {
							// Ends both pull animations whether parsing succeeded or not.
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}

					}
					// Caches the merged rows so initView can restore them without a request. An
					// empty list leaves the previous cache in place.
					if (list != null && !list.isEmpty()) {
						BJApplication
								.getInstance()
								.setCarListPage(list);
					}
					loadDialog.dismiss();
					netwrok = false;
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Transport failure: the page raise is undone, and -1 keeps any listed rows on
					// screen.
					netwrok = false;
					networkError = true;
					if (currentPage > 1) {
						currentPage--;
					}
					hander.sendEmptyMessage(-1);
				}
			}));
		} catch (Exception e) {
			// Building the request failed, so the page raise is undone and nothing was sent.
			e.printStackTrace();
			netwrok = false;
			networkError = false;
			if (currentPage > 1) {
				currentPage--;
			}
		}
	}

	/**
	 * Appends the latest page after removing rows that duplicate ones already listed. The grid
	 * also re-places the other-region tip. An empty page leaves the list unchanged.
	 */
	public void pullNextPageRefresh() {

		if (newList != null && newList.size() > 0) {
			removeListEmptyView();
			checkRepeat(list, newList);
			if (isListView) {
				myListViewAdapter.notifyDataSetChanged();
			} else {
				handleOtherRegionCarTip();
				myGridViewAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 移除列表中的空项
	 */
	private void removeListEmptyView() {
		// Removing through the iterator keeps the loop valid while null rows are dropped.
		if (list != null && list.size() > 0) {
			Iterator<CarList> it = list.iterator();
			while (it.hasNext()) {
				CarList x = it.next();
				if (x == null) {
					it.remove();
				}
			}
		}
	}

	/**
	 * 刷新第一页
	 */
	public void pullFristPageRefresh() {

		// Clears first so page one replaces rather than appends. With no connection the list stays
		// empty and only the pull animations end.
		list.clear();
		xianShi20=false;
		if (PublishWiFi.CheckNetworkState(context)) {

			if (newList != null && newList.size() != 0) {
				list.addAll(newList);
				removeListEmptyView();
				// Passing null as the old list means list is only deduplicated in place, and
				// pointIndex is found within it.
				checkRepeat(null, list);
				//更新列表样式
				if (isListView) {
					choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
					myListViewAdapter.notifyDataSetChanged();
				} else {
					choice_list_grid.setImageResource(R.drawable.car_listview_choice);
					handleOtherRegionCarTip();
					myGridViewAdapter.notifyDataSetChanged();
					londingView_rl.setVisibility(View.GONE);
				}
			}else{
				hander.sendEmptyMessage(-2);
			}

		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}


	/**
	 * Shows the placeholder row's text as a styled view placed in the grid at pointIndex. Any
	 * earlier tip view is cleared first, so only one exists.
	 */
	private void handleOtherRegionCarTip() {

		if (pointIndex != -1) {
			View headView = LayoutInflater.from(this).inflate(
					R.layout.other_regions_tip, null);
			TextView textView = (TextView) headView.findViewById(R.id.tvShow);
			textView.setText(list.get(pointIndex).getTitle());
			textView.setTextColor(getResources().getColor(R.color.c_blue));
			textView.setBackgroundColor(getResources().getColor(R.color.c_blue_light));
			//int paddingLeft, int paddingTop, int paddingRight, int paddingBottom
			textView.setPadding(10, 20, 10, 20);
			textView.setGravity(Gravity.CENTER);

			mGridView.clearCustomView();// 清除
			//添加
			mGridView.addCustomViewByPosition(headView, pointIndex, 2, list,dip2px(this, 40), dip2px(this, 210));
		}
	}

	/**
	 * 根据手机的分辨率从 dip(像素) 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Converts dp to pixels and rounds to the nearest pixel. For example, 40 dp at density 1.5
		// gives 60 + 0.5, which is 60.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 处理重复问题
	 *
	 * @param listOld
	 * @param listNew
	 */
	private void checkRepeat(List<CarList> listOld, List<CarList> listNew) {
		// Resets pointIndex and then deduplicates. With listOld null, only listNew is cleaned and
		// searched for the placeholder. Otherwise listNew is cleaned, rows matching listOld are
		// dropped from it, and it is appended to listOld. The dialog is dismissed at the end in
		// every case.
		pointIndex = -1;
		try {
			if (listOld == null) {//第一页

				//自己处理重复
				removeListDuplicate(listNew);
				//确定pointIndex
				for (int i = 0; i < listNew.size(); i++) {
					if (listNew.get(i) != null) {
						if ("-10000".equals(listNew.get(i).getId())) {
							pointIndex = i;
							break;
						}
					}
				}
				Log.d("jsdsdxx","1-pointIndex-" + pointIndex);

			} else {//其他页
				//自己处理重复
				removeListDuplicate(listNew);
				//listOld跟listNew重复去除
				for (int i = 0; i < listOld.size(); i++) {

					if (listOld.get(i) != null) {
						String id = listOld.get(i).getId();
						Double lon = listOld.get(i).getGis_lng();
						Double lat = listOld.get(i).getGis_lat();
						String carItemId=listOld.get(i).getCar_item_id();
						// Rows without coordinates, such as the placeholder, are never compared
						// and so never removed.
						if((lon != null && lat != null)){//去除为null的
							LatLng latLng = new LatLng(lat, lon);
							for (int j = 0; j < listNew.size(); j++) {
								String id2 = listNew.get(j).getId();
								Double lon2 = listNew.get(j).getGis_lng();
								Double lat2 = listNew.get(j).getGis_lat();
								String carItemId2=listNew.get(j).getCar_item_id();
								if(lon2 != null && lat2 != null){//去除为null的
									LatLng latLng2 = new LatLng(lat2, lon2);
									//1.ID或者车品牌ID相同并且距离<2km
									if (id.equals(id2)||carItemId.equals(carItemId2)) {
										int num = (int) AMapUtils
												.calculateLineDistance(latLng,latLng2);
										if (num < 2000) {
											// Only the first matching new row is removed for each
											// old row; the scan then moves to the next old row.
											listNew.remove(j);
											break;
										}
									}
								}
							}

						}
					}
				}
			try {
				//只剩下"-10000",直接删除
				if (listNew.size() == 1 && "-10000".equals(listNew.get(0).getId())){
					listNew.remove(0);
				}

				//listOld跟listNew处理完毕，直接合并
				listOld.addAll(listNew);
				// pointIndex is recomputed over the merged list, because appending shifts the
				// placeholder's position.
				for (int i = 0; i < listOld.size(); i++) {
					if (listOld.get(i) != null) {
						if ("-10000".equals(listOld.get(i).getId())) {
							pointIndex = i;
							break;
						}
					}
				}

				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			Log.d("vvvv", "e--" + e.toString());
			e.printStackTrace();
		}
		if(loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}

	/**
	 * list自己做重复判断 去除id或车型id相同且距离小于2000米的
	 * @param list
	 */
	public void removeListDuplicate(List<CarList> list) {
		// For each row, scans later rows from the end backwards and removes matches, so removals
		// don't shift rows not yet visited. The earlier row is kept. For example, [A at 0 m, B, A
		// at 500 m] becomes [A, B].
		for (int i = 0; i < list.size() - 1; i++) {
			String id = list.get(i).getId();
			Double lon = list.get(i).getGis_lng();
			Double lat = list.get(i).getGis_lat();
			String carItemId=list.get(i).getCar_item_id();
			if((lon != null && lat != null)){//去除为null的
			LatLng latLng = new LatLng(lat, lon);
			for (int j = list.size()-1; j>i; j--) {
				String id2 = list.get(j).getId();
				Double lon2 = list.get(j).getGis_lng();
				Double lat2 = list.get(j).getGis_lat();
				String carItemId2=list.get(j).getCar_item_id();
				if(lon2 != null && lat2 != null) {//去除为null的
					LatLng latLng2 = new LatLng(lat2, lon2);
					//1.ID或者车品牌ID相同并且距离<2km
					if (id.equals(id2) || carItemId.equals(carItemId2)) {
						int num = (int) AMapUtils.calculateLineDistance(latLng,latLng2);
						if (num < 2000) {
							list.remove(j);

						}
					}
				}
			}
		}
	}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Dispatches every click registered in addListeners by view id.
		switch (view.getId()) {
			case R.id.cancelBtn:
				// Clears the application's time state, then closes the popup, which also drops the
				// session picks.
				BJApplication.getMYIntance().clearTime();
				popDismiss();
				break;
			case R.id.okBtn:
				// In first-use mode with no return picked, OK does not save. It defaults the
				// return to one day (86400 s) after a picked pickup and switches to the return
				// tab, so a second OK is needed.
				if(BJApplication.getMYIntance().isFirstInitTime){
					if(returnTimeStr<0){
						//如果选择了取车时间，还车时间默认为取车时间第二天的那个时刻
						if (takeTimeStr > 0) {
							return_time=takeTimeStr+24*60*60;
						}
						//如果没有选择还车时间，那么就设置默认的还车时间
						setReturnTime(return_time);
					}else{
						checkAndSaveTime();
					}
				}else{
					checkAndSaveTime();
				}
				break;
			case R.id.main_search_txt:
				MobclickAgent.onEvent(context, "NEIGHBH_LIST_searchBar");
				Intent intent = new Intent(context, NewSearchActivity.class);
				intent.putExtra("address", searchEdt.getText().toString());
				intent.putExtra("return_car_index", 3);
				intent.putExtra("isFromMainF", true);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 10);
				break;
			case R.id.car_main_iv_arrow:
				gobackEvent();
				break;
			case R.id.car_main_linlay_time:
			case R.id.car_main_linlay_choice:
				// The time bar and the prompt both open the picker on the pickup tab at the
				// committed time, filling both labels.
				setTakeTime(take_time,true);
				break;
			case R.id.sort_lin:
				// Each opening replaces the selection listener. Positions 1 to 4 map to codes 5,
				// 2, 7 and 3, and anything else to 0. The code is saved before pullFristPage
				// because getHttpData reads it from preferences.
				listSortPop.setOnViewClicked(new ListSortPop.OnViewClicked() {
					@Override
					public void onViewClicked(int position, String selectedText) {
						SORTSHOWSTRING = selectedText;
						sort_txt.setText(SORTSHOWSTRING);
						switch (position) {
							case 1:
								SORTSHOW = 5;
								break;
							case 2:
								SORTSHOW = 2;
								break;
							case 3:
								SORTSHOW = 7;
								break;
							case 4:
								SORTSHOW = 3;
								break;
							default:
								SORTSHOW = 0;
								break;
						}
						BJApplication.getPerferenceUtil().putNokeyString("SORTSHOWSTRING", SORTSHOWSTRING);
						BJApplication.getPerferenceUtil().putNokeyInt("SORTSHOW", SORTSHOW);
						// 刷新
						pullFristPage();
					}
				});

				listSortPop.showAsDropDown();

				// Rotates the arrow on opening. The dismiss listener plays the same animation when
				// the popup closes.
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
				operatingAnim.setFillAfter(true);
				sort_img.startAnimation(operatingAnim);
				break;
			//跳转到自选车型
			case R.id.screen_lin:
				MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
				// Request code 9 brings the chosen place back through onActivityResult.
				Intent mIntent = new Intent(context,FastMeetCarA.class);
				Bundle args = new Bundle();
				args.putString("adress", adress);
				args.putString("city", city);
				args.putString("province", province);
				args.putString("lat", String.valueOf(lat));
				args.putString("lon", String.valueOf(lon));
				args.putString("district", district);
				mIntent.putExtras(args);
				mIntent.putExtra("fromMapF", false);
				startActivityForResult(mIntent, 9);
				overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
				break;
			case R.id.choice_list_grid:
				// Each switch builds a new adapter over the same list, so the rows are kept. The
				// icon shows the mode the next tap will switch to.
				if(isListView){
					isListView=false;
					mListView.setAdapter(null);
					handleOtherRegionCarTip();
					myGridViewAdapter = new RentalCarGridAdapter(context, list,mAbPullToRefreshView);
					choice_list_grid.setImageResource(R.drawable.car_listview_choice);
					mGridView.setAdapter(myGridViewAdapter);
					mGridView.setOnScrollListener(new GridViewListener());
					mListView.setVisibility(View.GONE);
					mGridView.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setAdapterView(mGridView);

				}else{
					isListView=true;
					mGridView.setAdapter(null);
					myListViewAdapter = new RentalCarListAdapter(context, list);
					choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
					removeListEmptyView();
					mListView.setAdapter(myListViewAdapter);
					mListView.setOnScrollListener(new ListViewScrollListener());
					mListView.setOnItemClickListener(new AbPullListViewOnItemClickListener());
					mListView.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
					mAbPullToRefreshView.setAdapterView(mListView);
				}
				break;
			case R.id.pop_linlay_take_time:// 设置取车时间
				// Reopens the pickup wheels at the current session pick if any, else at the
				// committed time, leaving the labels as they are.
				if (takeTimeStr > 0) {
					setTakeTime(takeTimeStr,false);
				} else {
					setTakeTime(take_time,false);
				}
				break;
			case R.id.pop_linlay_return_time:// 设置还车时间
				if (BJApplication.getMYIntance().isFirstInitTime ) {
					// 取车时间最小，还车时间要比取车时间晚一天
					//如果选择了取车时间并且当前选择还车时间没有选择
					if (takeTimeStr > 0 && "----".equals(popReturnTimeShow.getText().toString().trim())) {
						return_time=takeTimeStr+24*60*60;
					}

					if(returnTimeStr >0){
						setReturnTime(returnTimeStr);
					}else{
						setReturnTime(return_time);
					}

				} else {
					// 还车时间获取
					if (returnTimeStr > 0) {
						setReturnTime(returnTimeStr);
					} else {
						setReturnTime(return_time);
					}

				}
				break;
			default:
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Updates the bar, saves the seconds, and saves "yyyy-MM-dd HH:mm" strings that getHttpData
	 * later sends with ":00" added.
	 */
	private void saveTime() {
		SimpleDateFormat sdfs = null;
		sdfs = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
		carTakeTime.setText(sdfs.format(new Date(take_time * 1000)));
		carReturnTime.setText(sdfs.format(new Date(return_time * 1000)));

		BJApplication.getPerferenceUtil().putNokeyLong("takeTime", take_time);
		BJApplication.getPerferenceUtil().putNokeyLong("returnTime",return_time);


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date date = new Date();
		date.setTime(take_time * 1000);
		BJApplication.getPerferenceUtil().putNokeyString("startDate", sdf.format(date));
		date.setTime(return_time * 1000);
		BJApplication.getPerferenceUtil().putNokeyString("endDate",sdf.format(date));
	}

	/**
	 * Saves only after validation. isTimeReasonable has already copied the picks into
	 * take_time/return_time, so saveTime must run before popDismiss resets the picks. Page one is
	 * then reloaded with the new dates.
	 */
	private void checkAndSaveTime() {
		if(isTimeReasonable()){
			choiceRentLayout.setVisibility(View.GONE);
			car_main_time.setVisibility(View.VISIBLE);
			BJApplication.getMYIntance().isFirstInitTime = false;
			saveTime();
			popDismiss();
			pullFristPage();// 请求一下数据
		}
	}

	/**
	 * Return must be at least 3600 s after pickup, and neither pick may be before server_time. For
	 * example, a 10:00 pickup with a 10:45 return is 2700 s apart and is refused. With nothing
	 * picked the result is true and the committed times stay.
	 */
	private boolean isTimeReasonable() {
		boolean flag = false;
		if (returnTimeStr > 0) {
			if(returnFlag){
				if (takeTimeStr > 0) {
					if(takeFlag){
						if ((returnTimeStr - takeTimeStr) < (60 * 60)) {
							ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
						} else {
							return_time=returnTimeStr;
							take_time=takeTimeStr;
							flag = true;
						}
					}else{
						ToastUtil.showBottomtoast(context, "取车时间不能早于当前时间");
					}

				} else {
					// Only the return was picked, so it is compared with the committed pickup.
					if ((returnTimeStr - take_time) < (60 * 60)) {
						ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
					} else {
						return_time=returnTimeStr;
						flag = true;
					}

				}

			}else{
				ToastUtil.showBottomtoast(context, "还车时间不能早于当前时间");
			}

		} else {
			// 未选择还车时间

			if (takeTimeStr > 0) {
				if(takeFlag){
					if ((return_time - takeTimeStr) < (60 * 60)) {
						ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
					} else {
						take_time = takeTimeStr;
						flag = true;

					}
				}else{
					ToastUtil.showBottomtoast(context, "取车时间不能早于当前时间");
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Highlights the return tab and sets timeFlag to 1 before the wheels open, so getTime fills
	 * the return label.
	 */
	private void setReturnTime(long defaultTime) {
		popLinlayReturnTime.setBackgroundResource(R.color.gray_df);
		popLinlayTakeTime.setBackgroundResource(R.color.white);
		popReturnLine.setVisibility(View.VISIBLE);
		popTakeLine.setVisibility(View.INVISIBLE);
		timeFlag = 1;
		showPopupwindow(popReturnTimeShow, defaultTime,false);
	}
	/**
	 * Highlights the pickup tab and sets timeFlag to 0. isShow also refills both labels from the
	 * given time.
	 */
	private void setTakeTime(long defaultTime,boolean isShow) {
		popLinlayReturnTime.setBackgroundResource(R.color.white);
		popLinlayTakeTime.setBackgroundResource(R.color.gray_df);
		popTakeLine.setVisibility(View.VISIBLE);
		popReturnLine.setVisibility(View.INVISIBLE);
		timeFlag = 0;
		showPopupwindow(popTakeTimeShow, defaultTime,isShow);
	}

	@SuppressWarnings("deprecation")
	private void showPopupwindow(TextView mTextView, long defaultTime,boolean isShowTime) {

		// mPopHeight keeps its initial -1, the value of MATCH_PARENT, when it is passed to
		// setHeight below.
		if (mPopHeight < 0) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			@SuppressWarnings("unused")
			int top = frame.top;
		}
		//Pop控件压在列表的上面
		mPopWindow.setHeight(mPopHeight);

		// The popup opens only when MainFlag is 0 or 2; otherwise this call does nothing. In
		// first-use mode the return label is set to "----" for the return tab to detect.
		if (BJApplication.getMYIntance().MainFlag == 0 || BJApplication.getMYIntance().MainFlag == 2) {

			//Pop控件压在车辆选择的下面
			mPopWindow.showAsDropDown(car_main_top);
			if (isShowTime) {
				String takeDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1000L * defaultTime));
				popTakeTimeShow.setText(takeDate);
				String returnDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(return_time * 1000));
				if (BJApplication.getMYIntance().isFirstInitTime) {
					popReturnTimeShow.setText("----");
				} else {
					popReturnTimeShow.setText(returnDate);
				}
			}
			// The wheels are positioned from defaultTime using the shared wheel data, which
			// getTimeData must have built first.
			AbWheelViewInitUtils.initWheelTimePicker(mWheelViewMD, mWheelViewMM,
					mWheelViewHH,
					defaultTime, BJApplication.wheelViewData);

		}

	}

	/**
	 * 获取广告
	 *
	 * @param flag 广告位置
	 */
	private void getAdInfo(final int flag) {
		// Asks for the adverts for the given slot. Slot 4 omits the owner flag. Any failure, empty
		// reply or is_show other than "1" removes both banner headers.
		int isCarOwner;
		if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
			isCarOwner = 1;
		} else {
			isCarOwner = 0;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("from", flag);
		if(flag!=4){
			requestParams.put("isCarOwner", isCarOwner);
		}
		AppContext
				.getInstance()
				.getRequestManager()
				.get(context,
						Constants.INTER + "List/GetAd?",
						ParamsUtil.getParams(requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
							// Reuses the lists, or creates them on the first reply.
							if(imgList!=null&&imgList.size()>0){
								imgList.clear();
							}else{
								imgList = new ArrayList<TopImage>();
							}

								if (views != null && views.size() > 0) {
									views.clear();
								} else {
									views = new ArrayList<ImageView>();
								}
								if (!StringUtil.isEmpty(content)) {
									try {
										JSONObject object = new JSONObject(
												content);
										isShowAdvert = object.getString("is_show");
										if ("1".equals(isShowAdvert)&&object.has("data")) {
											if (object.getJSONArray("data").length() != 0) {
												imgList = JSON.parseArray(object.getJSONArray("data").toString(), TopImage.class);
												isShowAdvert = "1";
											} else {
												isShowAdvert = "0";
											}
										}


									} catch (Exception e) {
										rootViewList.setVisibility(View.GONE);
										rootViewGrid.setVisibility(View.GONE);
										mListView.removeHeaderView(rootViewList);
										mGridView.removeHeaderView(rootViewGrid);


									}
									if ("1".equals(isShowAdvert)) {

										if (imgList.size() > 0) {
											String firstImg= imgList.get(0).getImg();

											// A lone advert with an empty image counts as no
											// advert.
											if (imgList.size()==1&&"".equals(firstImg)) {
												rootViewList.setVisibility(View.GONE);
												rootViewGrid.setVisibility(View.GONE);
												mListView.removeHeaderView(rootViewList);
												mGridView.removeHeaderView(rootViewGrid);
												return;
											}

											// Pages are laid out as [last, all, first] so the
											// pager can wrap. For example, A, B, C gives C, A, B,
											// C, A. The grid gets its own ImageViews because a
											// view can have only one parent.
											views.add(ViewFactory.getImageView(getApplicationContext(),imgList.get(imgList.size() - 1).getImg()));
											for (int i = 0; i < imgList.size(); i++) {
												views.add(ViewFactory.getImageView(getApplicationContext(),imgList.get(i).getImg()));
											}
											views.add(ViewFactory.getImageView(getApplicationContext(),imgList.get(0).getImg()));
											mCycleViewPagerList.setCycle(true);
											mCycleViewPagerGrid.setCycle(true);

											mCycleViewPagerList.setData(views,imgList, mAdCycleViewListener);

											List<ImageView> list=new ArrayList<ImageView>();
											list.add(ViewFactory.getImageView(getApplicationContext(),imgList.get(imgList.size() - 1).getImg()));
											for (int i = 0; i < imgList.size(); i++) {
												list.add(ViewFactory.getImageView(getApplicationContext(),imgList.get(i).getImg()));
											}
											list.add(ViewFactory.getImageView(getApplicationContext(), imgList.get(0).getImg()));
											mCycleViewPagerGrid.setData(list,imgList, mAdCycleViewListener);

											mCycleViewPagerList.setWheel(true);
											mCycleViewPagerGrid.setWheel(true);
											mCycleViewPagerList.setTime(5000);// 设置轮播时间
											mCycleViewPagerGrid.setIndicatorCenter();
											mCycleViewPagerList.setTime(5000);// 设置轮播时间
											mCycleViewPagerList.setIndicatorCenter();

											// A single advert gets no auto-scroll, wrapping or
											// swiping.
											if(imgList.size()==1){
												mCycleViewPagerList.setWheel(false);
												mCycleViewPagerGrid.setWheel(false);
												mCycleViewPagerList.setCycle(false);
												mCycleViewPagerGrid.setCycle(false);
												mCycleViewPagerList.setScrollable(false);
												mCycleViewPagerGrid.setScrollable(false);
											}

										}else {
											rootViewList.setVisibility(View.GONE);
											rootViewGrid.setVisibility(View.GONE);
											mListView.removeHeaderView(rootViewList);
											mGridView.removeHeaderView(rootViewGrid);
											return;
										}

									} else {
										rootViewList.setVisibility(View.GONE);
										rootViewGrid.setVisibility(View.GONE);
										mListView.removeHeaderView(rootViewList);
										mGridView.removeHeaderView(rootViewGrid);
										return;
									}
								} else {
									rootViewList.setVisibility(View.GONE);
									rootViewGrid.setVisibility(View.GONE);
									mListView.removeHeaderView(rootViewList);
									mGridView.removeHeaderView(rootViewGrid);
									return;
								}

							}

							@Override
							public void onFailure(Throwable error, String content) {
								rootViewList.setVisibility(View.GONE);
								rootViewGrid.setVisibility(View.GONE);
								mListView.removeHeaderView(rootViewList);
								mGridView.removeHeaderView(rootViewGrid);
								return;
							}

						});
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		public void onImageClick(final TopImage info, int position, View imageView) {
					// The pager's position indexes imgList to find the advert's channel and link.
					AdSkipperUtils.skip(imgList.get(position).getApp_channel(), imgList.get(position).getUrl(), context);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Code 9 takes the new place only when the current address is non-empty, but reloads
		// either way. Code 10 always takes the new place and reloads.
		if (mIntent != null) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case 9:
						Bundle args = mIntent.getExtras();
						if (!StringUtil.isEmpty(adress)) {
							adress = args.getString("name");
							BJApplication.getMYIntance().setAddressTitle(adress);
							lat = SystemUtils.parseDouble(args.getString("lat"));
							lon = SystemUtils.parseDouble(args.getString("lng"));
							city = args.getString("city");
							province = args.getString("province");
							district = args.getString("district");
						}
						pullFristPage();
						break;
					case 10:
						args = mIntent.getExtras();
						adress = args.getString("name");
						BJApplication.getMYIntance().setAddressTitle(adress);
						lat = SystemUtils.parseDouble(args.getString("lat"));
						lon = SystemUtils.parseDouble(args.getString("lng"));
						city = args.getString("city");
						province = args.getString("province");
						pullFristPage();

						break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 下拉刷新监听器
	 */
	private final class MyOnHeaderRefreshListener implements
			PullToRefreshView.OnHeaderRefreshListener {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Marks a user pull-down: the application flags are set for later screens and checks,
			// and the blocking dialog is skipped.
			next_other_page = "1";
			BJApplication.isRefreshList = true;
			BJApplication.getMYIntance().isRsush = true;
			isLoadBySelf = true;

			pullFristPage();
		}

	}

	/**
	 * 底部更新监听器
	 *
	 */
	private final class MyOnFooterRefreshListener implements
			PullToRefreshView.OnFooterLoadListener {

		@Override
		public void onFooterLoad(PullToRefreshView view) {
			// Fires for the pull view's footer gesture and for the scroll listeners' bottom
			// detection.
			pullNextPage();
		}

	}

	/**
	 * 排序按钮的监听器
	 *
	 */
	private final class PopupWindowDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.form_top_to_bottom_rotate);
			operatingAnim.setFillAfter(true);
			sort_img.startAnimation(operatingAnim);
		}

	}

	/**
	 * 车辆item的监听器
	 *
	 */
	private final class AbPullListViewOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			try {
				// Subtracts the header count to get the list index. Placeholder rows open nothing.
				// A position past the rows requests the next page directly.
				int p=position-mListView.getHeaderViewsCount();
				if (p < list.size()) {
					if(isListView){
						if("-10000".equals(list.get(p).getId())){
						}else{
							MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
							Intent intent = new Intent(context,
									DetailA.class);
							intent.putExtra("slngX", ""+ String.valueOf(lon));
							intent.putExtra("slatY", ""+ String.valueOf(lat));
							intent.putExtra("id", list.get(p).getId());
							boolean isSearchCar=false;
							// The detail screen is told a search filter was in use whenever the
							// filter map has entries.
							if (BJApplication.getMYIntance().myparams != null && !BJApplication.getMYIntance().myparams.isEmpty()) {
								isSearchCar= true;
							}
							intent.putExtra("isSearchCar", isSearchCar);
							context.startActivity(intent);

						}

					}

				} else {
					currentPage++;
					getHttpData(currentPage, lat, lon);
				}

			} catch (Exception e) {

			}
			NBSEventTraceEngine.onItemClickExit();
		}

	}

	/**
	 * Starts a footer load when scrolling stops on the last item. A load starts only if both the
	 * last position and its screen y differ from the ones remembered. Otherwise the memory is
	 * cleared, so the next stop at the bottom does start one.
	 */
	public class GridViewListener implements AbsListView.OnScrollListener {
		
		private int getLastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 防止下拉更新和加载更多同时操作
						View v = view.getChildAt(view.getChildCount() - 1);
						
						int location[] = new int[2];
						v.getLocationOnScreen(location);
						int y = location[1];// y轴的数值
						
						// 判断是否是同一个底部，不是的话，开始请求数据
						// 判断是否是 同一个底部，是的话，不请求数据
						if (view.getLastVisiblePosition() != getLastVisiblePosition
								&& lastVisiblePositionY != y) {// 判断是否滚到底部
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							mAbPullToRefreshView.footerLoadingFromExternal();
							Log.d("sadxaww", "bottom-1");
							return;
						}else{
							if (view.getLastVisiblePosition() == getLastVisiblePosition
									&& lastVisiblePositionY == y) {
								
							}
						}
						
					}
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
					break;
			}
			
		}
	}
	
	public class ListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
				// The list view starts a footer load every time scrolling stops at the last item.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// 底部
					mAbPullToRefreshView.footerLoadingFromExternal();
				}
				break;
			}
		}
	}

	@Override
	public void goBack() {
		gobackEvent();
	}

	/**
	 * Sets CarFlag to 1 and returns the current place as the result. It then finishes this screen
	 * and the FastMeetCarA screen by class name.
	 */
	private void gobackEvent() {
		//标识值--》返回首页
		BJApplication.getMYIntance().CarFlag = 1;

		Intent intent = new Intent(this, MainA.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isReset", false);
		bundle.putString("lat", String.valueOf(lat));
		bundle.putString("lng", String.valueOf(lon));
		bundle.putString("adress", adress);
		bundle.putString("name", adress);
		bundle.putString("city", city);
		bundle.putString("province", province);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		// The filter screen is closed as well, so going back leads straight to MainA with
		// the current location in the result.
		ActivityManager.finishCurrent();
		ActivityManager.finishByActivityName(FastMeetCarA.class.getName());
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}

	private final class MyOnDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// When the isFirstUser preference is not 0 and the sort popup is closed, a
			// ShareRedUtil is created with code 201 and loaded. onResume later calls it back if it
			// implements DoShareCallBack. The time state is cleared on every dismiss.
			int isFirstUser = BJApplication.getPerferenceUtil().getPerInt("isFirstUser", -1);
			if(isFirstUser!=0){
				if(listSortPop!=null){
					if(!listSortPop.isShowing()){
						mShareRedUtil = new ShareRedUtil(car_main_top, RenterDayMainActivity.this, 201);
						mShareRedUtil.getData();
					}
				}
			}
			BJApplication.getMYIntance().clearTime();
		}

	}

	// 弹出框点击消失的监听
	private final class PopClickLisrener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// A tap on the popup's own background clears the time state and closes it without
			// saving.
			BJApplication.getMYIntance().clearTime();
			popDismiss();
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	//加载错误回调接口
	private final class MyAgainInter implements MLoadingView.againInter {
		//0完全重试、1重新提交默认数据
		@Override
		public void againHttp(int TYPE) {
			// 0 reloads page one. 1 opens the filter screen under request code 9 and keeps the
			// empty view visible until a result returns.
			switch (TYPE) {
				case 0://完全重试

					MobclickAgent.onEvent(context,"NEIGHBH_LIST_againRefreshList");

					pullFristPage();

					break;
				case 1://重新提交默认数据
						MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
						Intent mIntent = new Intent(context,FastMeetCarA.class);
						Bundle args = new Bundle();
						args.putString("adress", adress);
						args.putString("city", city);
						args.putString("province", province);
						args.putString("lat", String.valueOf(lat));
						args.putString("lon", String.valueOf(lon));
						args.putString("district", district);
						mIntent.putExtras(args);
						mIntent.putExtra("fromMapF", false);
						startActivityForResult(mIntent, 9);
						overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
						londingView_rl.setVisibility(View.VISIBLE);



					break;
			}
		}
	}

	private final class MyCycleViewPagerCloseImageClickListener implements CycleViewPager.OnCloseImageClickListener{

		@Override
		public void onCloseImageClick() {
			// Removes both banner headers and lets them be added again. The application flag stops
			// later screens from adding the list advert.
			mListView.removeHeaderView(rootViewList);
			mGridView.removeHeaderView(rootViewGrid);
			isAddAdver=true;
			BJApplication.getMYIntance().AdvertForList = false;
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle hook below reports to the tracing engine or state monitor before calling
		// super.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}
}
