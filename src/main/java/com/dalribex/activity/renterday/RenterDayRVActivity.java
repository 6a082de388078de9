/*
 * Shows a paged list of day-rental cars near a chosen location, switchable between a list and a
 * grid, with an optional ad carousel header and a banner. Pick-up and return times are chosen in a
 * three-wheel popup, checked against a server time fetched from Car/GetCurrentTime, saved in
 * preferences, and then sent with every car/search request. initView reads the incoming bundle,
 * wires both adapters to one shared list, and either requests page one or restores the list cached
 * in BJApplication. getHttpData's callback hands each page to pullFristPageRefresh or
 * pullNextPageRefresh, which merge it into that list and drop near-duplicate cars. Work started on
 * timer threads returns to the UI through the hander Handler, keyed by message codes.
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
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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
 * Instrumented for the NBS trace agent; the activity itself is the click listener for the top bar,
 * the filter and sort entries and the time popup, all routed through onClick by view id.
 */
@NBSInstrumented
public class RenterDayRVActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * time_lay and the two pop_linlay_* layouts live inside the time popup (viewPop), not in the
     * activity layout.
     */
    private LinearLayout car_main_linlay_top, popLinlayTakeTime, screen_lin, sort_lin, popLinlayReturnTime, time_lay;
    /**
     * Public and static, so the value is shared across instances; mHandler case 2 reads it to take
     * coordinates from BJApplication.latLng and then resets it to false.
     */
    public static boolean isSearch = false;
    /**
     * Sent as pageNum in each search and used to turn a cached list size into a page count, e.g.
     * 45 cached cars give (45 - 1) / 20 + 1 = 3 pages.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * When a restored cache already covers this many pages, xianShi20 is set and pullNextPage
     * stops asking for more.
     */
    private static final int LAST_YEMA = 20;
    private ListView mListView;
    private ExtHeaderGridView mGridView;
    /**
     * Chooses which view is visible and which adapter is live; setParameters always sets it to
     * false, so every start shows the grid and the list is reached through the toggle button.
     */
    private boolean isListView;
    private Button popOkBtn, popCancelBtn;
    private RelativeLayout car_main_time, choiceRentLayout;
    private TextView popReturnTimeShow, popTakeTimeShow, carTakeTime, carReturnTime,
            searchEdt, sort_txt;
    private RentalCarListAdapter myListViewAdapter;
    private RentalCarGridAdapter myGridViewAdapter;
    private ImageView sort_img, choice_list_grid;
    public RelativeLayout car_main_top;
    /**
     * Drives both header (pull-down) and footer (load-more) refresh; its finish calls must follow
     * every request, which is why they sit in finally blocks and in each hander error branch.
     */
    private PullToRefreshView mAbPullToRefreshView = null;
    private View viewPop, popReturnLine, popTakeLine;
    /**
     * Keeps the carousel headers from being added twice; the ad close listener sets it back to
     * true after removing them.
     */
    private boolean isAddAdver = true;
    /**
     * All three are seconds since the epoch, multiplied by 1000 wherever a Date or Calendar is
     * built; take_time and return_time start from preferences, where -1 means no time has been
     * saved.
     */
    private long server_time, take_time, return_time;

    /**
     * The one list that backs both adapters; it is cleared and appended in place and the active
     * adapter is then notified. After each search it is also stored in BJApplication so a later
     * start can restore it without a request.
     */
    private List<CarList> list = new ArrayList<CarList>();
    public static String district = "";
    /**
     * Starting coordinates from the application; setParameters and onActivityResult overwrite them
     * before they are sent with a search.
     */
    private Double lat = BJApplication.getMYIntance().lat,
            lon = BJApplication.getMYIntance().lon;    // 纬度 经度
    private String adress = "";                                    // 建筑详细地址
    private String province = "";                                // 省份
    private String city = "";
    /**
     * When true pullNextPage does nothing; it is set only when a restored cache reaches LAST_YEMA
     * pages and cleared by pullFristPageRefresh.
     */
    private boolean xianShi20;
    /**
     * One-based page counter; it is raised before a next-page request and lowered again when that
     * request fails.
     */
    private int currentPage = 1;                                // 页码
    /**
     * loding
     */
    private MLoadingView londingView_rl;
    /**
     * Set by pull-to-refresh so pullFristPage skips the blocking loading dialog while the header
     * shows its own progress; pullFristPage clears it after one use.
     */
    private boolean isLoadBySelf = false;
    /**
     * Cars parsed from the latest search response, including any placeholder row with id -10000,
     * waiting to be merged into list.
     */
    private List<CarList> newList = null;
    /**
     * Decides which text the -2 empty state shows: it is set true when a request starts and false
     * once a response body has been handled.
     */
    private boolean networkError = true;

    public ListSortPop listSortPop = null;
    private SupportPopupWindow popupWindow = null;
    private TextView dialog_tip;
    private View tipDialogView;
    private View mian_car_list_view;
    /**
     * Text of the last non-open-city tip shown; the tip popup appears again only when the server
     * sends a different, non-empty text.
     */
    private String oldTip = "";
    private List<TopImage> imgList = null;
    /**
     * Holds the is_show value of the ad response, forced to "0" when the data array is empty.
     */
    private String isShowAdvert;
    private AdvertListLayout advertLayoutBanner;

    public int buttonPosition = 0;
    /**
     * MD indexes BJApplication.wheelViewData, HH's index is taken directly as the hour of day, and
     * MM indexes the minute strings in AbWheelViewInitUtils.LetterListStr.
     */
    private WheelView mWheelViewHH, mWheelViewMD, mWheelViewMM;
    /**
     * Pending picks from the wheels in seconds, or -1 when none; popDismiss resets both, so a pick
     * survives only until the popup closes.
     */
    private long takeTimeStr = -1, returnTimeStr = -1;

    /**
     * 是否定位到当前位置
     */
    private boolean isToLoation = false;
    /**
     * isToLoation and this flag pick the coordinate source in mHandler case 2 (current GPS fix or
     * BJApplication.latLng); each is reset after one use.
     */
    private boolean isFromMap = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_renterday_rv;
    }

    /**
     * 显示登录页面
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void initView(View view) {
        // The extras arrive under the key "Bundle" and may be missing; setParameters accepts null
        // and falls back to the application's coordinates.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        // Must run first: it creates loadDialog and fixes isListView, both of which the rest of
        // initView relies on.
        setParameters(bundle);                //设置参数
        mian_car_list_view = findViewById(R.id.car_list);                    //外层View
        advertLayoutBanner = (AdvertListLayout) findViewById(R.id.advert_car_listBanner_rl);
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        carTakeTime = (TextView) findViewById(R.id.car_main_take_time);        //取车时间
        carReturnTime = (TextView) findViewById(R.id.car_main_return_time);    //还车时间
        // Both values must be positive before they are shown; either one left at -1 leaves the
        // labels as laid out.
        take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1);        //取车时间
        return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1);    //还车时间
        if (take_time > 0 && return_time > 0) {
            carTakeTime.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(take_time * 1000)));
            carReturnTime.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(return_time * 1000)));
        }

        car_main_top = (RelativeLayout) findViewById(R.id.car_main_top);                                    //外层View
        /**
         * 时间选择布局 ，
         * 应只有其中一个为Visible ，
         * 需要一个选择时间的入口View同级
         */
        choiceRentLayout = (RelativeLayout) findViewById(R.id.car_main_linlay_choice);                        //选择时间布局
        car_main_linlay_top = (LinearLayout) findViewById(R.id.car_main_linlay_top);
        car_main_time = (RelativeLayout) findViewById(R.id.car_main_linlay_time);                            //时间布局
        // The time popup is inflated once and reused for both the pick-up and the return tab;
        // timeFlag records which tab is active.
        viewPop = LayoutInflater.from(context).inflate(R.layout.car_main_time_pop, null);
        popReturnLine = viewPop.findViewById(R.id.pop_return_time_line);
        popTakeLine = viewPop.findViewById(R.id.pop_take_time_line);
        time_lay = (LinearLayout) viewPop.findViewById(R.id.time_lay);
        mPopWindow = new SupportPopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));                //设置popWindow

        popLinlayTakeTime = (LinearLayout) viewPop.findViewById(R.id.pop_linlay_take_time);
        popLinlayReturnTime = (LinearLayout) viewPop.findViewById(R.id.pop_linlay_return_time);

        mWheelViewMD = (WheelView) viewPop.findViewById(R.id.wheelView1);
        mWheelViewHH = (WheelView) viewPop.findViewById(R.id.wheelView2);
        mWheelViewMM = (WheelView) viewPop.findViewById(R.id.wheelView3);
        // This later call replaces the transparent background set just above, so the popup is
        // drawn over gray_transparent1.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_transparent1)));

        popOkBtn = (Button) viewPop.findViewById(R.id.okBtn);
        popCancelBtn = (Button) viewPop.findViewById(R.id.cancelBtn);                    //点击了之后会    清除登录的时间
        popReturnTimeShow = (TextView) viewPop.findViewById(R.id.pop_return_time);
        popTakeTimeShow = (TextView) viewPop.findViewById(R.id.pop_take_time);

        /**
         * 提示View
         */
        tipDialogView = View.inflate(context, R.layout.tip_dialog_view, null);
        dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);

        searchEdt = (TextView) findViewById(R.id.main_search_txt);

        screen_lin = (LinearLayout) findViewById(R.id.screen_lin);                            //筛选

        sort_lin = (LinearLayout) findViewById(R.id.sort_lin);                                //排序
        sort_img = (ImageView) findViewById(R.id.sort_img);
        sort_txt = (TextView) findViewById(R.id.sort_txt);
        choice_list_grid = (ImageView) findViewById(R.id.choice_list_grid);
        mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        mGridView = (ExtHeaderGridView) findViewById(R.id.mGridView);
        /**
         * 轮播图
         */
        if (rootViewList == null) {
            rootViewList = LayoutInflater.from(context).inflate(R.layout.layout_list_adver, null);
            mCycleViewPagerList = (com.dalribex.view.cycleview.CycleViewPager) ((FragmentActivity) context).
                    getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_list);

            mCycleViewPagerList.setOnCloseImageClickListener(new MyCycleViewPagerCloseImageClickListener());
        }
        if (rootViewGrid == null) {
            rootViewGrid = LayoutInflater.from(context).inflate(R.layout.layout_grid_adver, null);
            mCycleViewPagerGrid = (com.dalribex.view.cycleview.CycleViewPager) ((FragmentActivity) context).
                    getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_grid);

            mCycleViewPagerGrid.setOnCloseImageClickListener(new MyCycleViewPagerCloseImageClickListener());
        }

        // Source 9 fills the carousel that sits in the list and grid headers; the banner below
        // requests its own ads with source 11.
        if (BJApplication.getMYIntance().isShowListAdver) {
            getAdInfo(9);
        }
        if (BJApplication.getMYIntance().AdvertForListBanner) {
            advertLayoutBanner.getAdInfo(11);//广告条
            advertLayoutBanner.setVisibility(View.VISIBLE);
        }
        // Headers are added only while AdvertForList is set and only once; getAdInfo removes them
        // again if no usable ad comes back.
        if (BJApplication.getMYIntance().AdvertForList) {
            if (isAddAdver) {
                mListView.addHeaderView(rootViewList);
                mGridView.addHeaderView(rootViewGrid);
                isAddAdver = false;
            }
        }

        mAbPullToRefreshView.setPullRefreshEnable(true);
        mAbPullToRefreshView.setLoadMoreEnable(true);
        // Both indicators get their drawables here; the listeners that start loading are attached
        // later in addListeners.
        AnimationDrawable animaBig = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_refresh);
        mAbPullToRefreshView.getHeaderView().setAnimationDrawable(animaBig);
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources()
                .getDrawable(R.drawable.progress_circular));
        // isListView is false at this point, so the grid branch runs; either branch points the
        // pull view at the visible AdapterView so footer loading follows the right list.
        if (isListView) {
            mGridView.setAdapter(null);
            myListViewAdapter = new RentalCarListAdapter(context, list);
            mListView.setAdapter(myListViewAdapter);
            mListView.setOnScrollListener(new ListViewScrollListener());
            mListView.setOnItemClickListener(new AbPullListViewOnItemClickListener());
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mAbPullToRefreshView.setAdapterView(mListView);
        } else {
            mListView.setAdapter(null);
            myGridViewAdapter = new RentalCarGridAdapter(context, list, mAbPullToRefreshView);
            mGridView.setAdapter(myGridViewAdapter);
            mGridView.setOnScrollListener(new GridViewListener());
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mAbPullToRefreshView.setAdapterView(mGridView);
        }
        // A network request runs only when BJApplication.isRsush is set and the device is online;
        // otherwise the list cached by the last search is shown.
        boolean flg = PublishWiFi.CheckNetworkState(context);
        currentPage = 1;
        if (BJApplication.getMYIntance().isRsush && flg) {
            pullFristPage();
        } else {
            newList = BJApplication.getInstance().getCarListPage();//获取到的list
            list.clear();
            if (newList != null && newList.size() != 0) {
                // Page count restored from the cache size, e.g. 20 cars give page 1 and 21 cars
                // give page 2, so the next load-more asks for the following page.
                currentPage = (newList.size() - 1) / PAGE_SIZE + 1;
                list.addAll(newList);
                if (isListView) {
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    myGridViewAdapter.notifyDataSetChanged();
                }
                londingView_rl.setVisibility(View.GONE);
                if (currentPage >= LAST_YEMA) {
                    xianShi20 = true;
                }
            } else {
                // No cached cars, so the -2 message shows the empty state in place of the list.
                hander.sendEmptyMessage(-2);
            }
            // No request is running in this branch, so the dialog created by setParameters is
            // closed here.
            loadDialog.dismiss();
            if (BJApplication.getMYIntance().AdvertForListBanner) {
                getAdInfo(9);
            }
        }

        // The sort code is one of 0, 5, 2, 7 or 3 as written by the sort popup callback in
        // onClick; getHttpData reads the same preference for orderBy.
        SORTSHOW = BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0);
        SORTSHOWSTRING = BJApplication.getPerferenceUtil().getNokeyString("SORTSHOWSTRING", "综合排序");
        sort_txt.setText(SORTSHOWSTRING);

        // Created before addListeners, which attaches its dismiss listener.
        listSortPop = new ListSortPop(car_main_linlay_top, (Activity) context, SORTSHOW);

        // Shows the saved times or the choose prompt and then requests the server time that the
        // wheels are built from.
        initTakeAndReturnTime();

        // Runs last because it dereferences views, the popup and listSortPop created above.
        addListeners();
    }

    private void addListeners() {
        // Every tappable view except the carousel goes to onClick; a tap on the popup's root view
        // cancels the time choice through PopClickLisrener.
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
        // Refreshes the address title each time the screen returns, so a title changed by the
        // search screen appears here.
        searchEdt.setText(BJApplication.getMYIntance().getAddressTitle());

        // mShareRedUtil is created only when the time popup closes; an instanceof test is false
        // for null, so nothing runs before that.
        if (this.mShareRedUtil instanceof DoShareCallBack) {
            mShareRedUtil.doCallBack();
        }
    }

    /**
     * 滑轮改变时改变其他滑轮数据和
     */
    private void onWheelViewChanged() {
        // Each wheel recomputes the whole pick from all three wheels, so the order in which wheels
        // stop does not matter; unchanged values are ignored.
        mWheelViewMD.addChangingListener(new WheelView.OnWheelChangedListener() {
            //滑轮改变后的数据，和改变前的数据
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    getTime();
                }
            }
        });
        mWheelViewHH.addChangingListener(new WheelView.OnWheelChangedListener() {
            //滑轮改变后的数据，和改变前的数据
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    getTime();
                }
            }
        });
        mWheelViewMM.addChangingListener(new WheelView.OnWheelChangedListener() {
            //滑轮改变后的数据，和改变前的数据
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    getTime();
                }
            }
        });
    }

    /**
     * 滑轮滑动时，改变时间
     */
    private void getTime() {
        // Builds the picked moment in a Calendar based on server_time, clamps it for today, stores
        // it as seconds in takeTimeStr or returnTimeStr according to timeFlag, and records whether
        // it lies before the server time.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(server_time * 1000);
        int year = mCalendar.get(Calendar.YEAR);
        int mdIndex = mWheelViewMD.getCurrentItem();
        int hourIndex = mWheelViewHH.getCurrentItem();
        int minuteIndex = mWheelViewMM.getCurrentItem();
        // Index 0 is today: the current minute is rounded up to the next quarter hour, e.g. 10:07
        // becomes 10:15 and 10:52 becomes 11:00, while a minute of 0 is left as it is.
        if (mdIndex == 0) {
            int min = mCalendar.get(Calendar.MINUTE);                    // 本地分钟
            if (min > 0 && min <= 15) {
                mCalendar.set(Calendar.MINUTE, 15);
            } else if (min > 15 && min <= 30) {
                mCalendar.set(Calendar.MINUTE, 30);
            } else if (min > 30 && min <= 45) {
                mCalendar.set(Calendar.MINUTE, 45);
            } else if (min > 45) {
                mCalendar.add(Calendar.MINUTE, 60 - min);
            }
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            min = mCalendar.get(Calendar.MINUTE);                    // 本地分钟
            // Position of the rounded minute in LetterListStr, used as the lowest allowed minute
            // index on the boundary hour.
            int min_index = new TimeNumberA().returnIndex(min, AbWheelViewInitUtils.LetterListStr);

            // Pick-up may not start before the rounded hour and return must be at least one hour
            // later; with a rounded time of 11:00, the take wheel is pushed up to 11 and the
            // return wheel to 12.
            if (timeFlag == 0) {
                if (hourIndex < hour) {
                    hourIndex = hour;
                    mWheelViewHH.setCurrentItem(hourIndex);
                }
            } else {
                if (hourIndex < hour + 1) {
                    hourIndex = hour + 1;
                    mWheelViewHH.setCurrentItem(hourIndex);
                }
            }

            // The minute is clamped only when the chosen hour is the boundary hour; later hours
            // keep any minute.
            if (((timeFlag == 0 && hourIndex == hour)
                    || (timeFlag == 1 && hourIndex == hour + 1))
                    && minuteIndex < min_index) {
                minuteIndex = min_index;
                mWheelViewMM.setCurrentItem(minuteIndex);
            }
        } else {
            // For a later day the year comes from where the label sits in wheelViewData: the
            // labels are compared by the text before the first space, and when a month-day occurs
            // twice the first occurrence stays in this year and the second moves to the next.
            String selectedDate = BJApplication.wheelViewData.get(mdIndex);
            List<Integer> indexArray = new ArrayList<Integer>();
            indexArray.clear();
            int size = BJApplication.wheelViewData.size();
            for (int i = 0; i < size; i++) {
                if (BJApplication.wheelViewData.get(i).split(" ")[0]
                        .equals(selectedDate.split(" ")[0])) {
                    indexArray.add(i);
                }
            }

            // A label that occurs only once is placed by the leap-year branches: a Feb 29 label
            // stays in the current year only when that year is a leap year.
            if (indexArray.size() == 1) {
                // 闰年
                if (!DateUtil.isLeapYear(year) && DateUtil.isLeapYear(year + 1) &&
                        BJApplication.wheelViewData.get(mdIndex).contains("2月29日")) {
                    mCalendar.add(Calendar.YEAR, 1);
                    // 2月闰年
                } else if (DateUtil.isLeapYear(year) &&
                        BJApplication.wheelViewData.get(mdIndex).contains("2月29日")) {
                    mCalendar.add(Calendar.YEAR, 0);
                } else {
                    mCalendar.add(Calendar.YEAR, 1);
                }
            } else if (indexArray.size() == 2) {
                if (mdIndex == indexArray.get(0)) {
                    mCalendar.add(Calendar.YEAR, 0);
                } else {
                    mCalendar.add(Calendar.YEAR, 1);
                }
            }
        }

        // Labels are turned into month and day by replacing the month and day characters with '-',
        // e.g. "3月5日" becomes "3-5-", giving Calendar.MONTH 2 and DATE 5; today's entry keeps the
        // server date.
        String mdStr = BJApplication.wheelViewData.get(mdIndex);
        if (mdIndex != 0) {
            mdStr = mdStr.replaceAll("月", "-").replaceAll("日", "-"); // 月日
            mCalendar.set(Calendar.MONTH, SystemUtils.parseInt(mdStr.split("-")[0]) - 1);
            mCalendar.set(Calendar.DATE, SystemUtils.parseInt(mdStr.split("-")[1]));
        }
        mCalendar.set(Calendar.HOUR_OF_DAY, hourIndex);
        // Minutes come from the label string at the minute index, not from the index itself.
        mCalendar.set(Calendar.MINUTE, SystemUtils.parseInt(AbWheelViewInitUtils.LetterListStr[minuteIndex]));
        mCalendar.set(Calendar.SECOND, 0);

        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        String time = sdfs.format(mCalendar.getTime());
        Long longtime = mCalendar.getTimeInMillis() / 1000;

        // takeFlag and returnFlag remember whether the pick lies before server_time;
        // isTimeReasonable reads them when OK is pressed.
        if (timeFlag == 0) {
            popTakeTimeShow.setText(time);
            takeTimeStr = Long.valueOf(longtime);
            if (takeTimeStr < server_time) {
                takeFlag = false;
            } else {
                takeFlag = true;
            }
        } else if (timeFlag == 1) {
            popReturnTimeShow.setText(time);
            returnTimeStr = Long.valueOf(longtime);
            if (returnTimeStr < server_time) {
                returnFlag = false;
            } else {
                returnFlag = true;
            }
        }
    }

    /**
     * 关闭pop
     */
    public void popDismiss() {
        // Pending picks are reset only when the popup was actually showing.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            takeTimeStr = -1;
            returnTimeStr = -1;
        }
    }

    /**
     * 获取缓存中的时间
     */
    public void initTakeAndReturnTime() {
        // Saved times switch the bar to the time display and leave first-init mode; without them
        // the choose prompt is shown and first-init mode is entered only when the "is_first"
        // preference is set. Either way the server time is fetched.
        if (take_time > 0 && return_time > 0) {
            carTakeTime.setText(new SimpleDateFormat("MM/dd HH:mm")
                    .format(new Date(take_time * 1000)));
            carReturnTime.setText(new SimpleDateFormat("MM/dd HH:mm")
                    .format(new Date(return_time * 1000)));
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
     * 获取服务器时间 网络请求
     */
    private void getTimeData() {
        // Sends the saved start and end (possibly -1) and, on success, sets server_time, rebuilds
        // the wheel dates when needed, and may open the picker straight away.
        RequestParams params = new RequestParams();
        params.put("startTime", take_time);
        params.put("endTime", return_time);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Car/GetCurrentTime?",
                ParamsUtil.getParams(params),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (ParamsUtil.isLoginByOtherActivity(content, RenterDayRVActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                            if (obj.getInt("status") > 0) {
                                server_time = obj.getLong("current_time");                        // 服务器时间
                                Calendar mCalendar = Calendar.getInstance();
                                // A value longer than ten digits is treated as milliseconds,
                                // anything else as seconds, so either form ends up as seconds
                                // below.
                                if (String.valueOf(server_time).length() > 10) {
                                    mCalendar.setTimeInMillis(server_time);
                                } else {
                                    mCalendar.setTimeInMillis(server_time * 1000);
                                }
                                int min = mCalendar.get(Calendar.MINUTE);                                   // 本地分钟
                                // Past minute 45 the time moves to the next full hour, matching
                                // the top rounding step in getTime; minutes up to 45 are kept.
                                if (min > 45) {
                                    mCalendar.add(Calendar.MINUTE, 60 - min);
                                }
                                mCalendar.set(Calendar.SECOND, 0);
                                server_time = mCalendar.getTimeInMillis() / 1000;

                                take_time = obj.getLong("start_time");                            // 取车时间
                                return_time = obj.getLong("end_time");                            // 还车时间
                                // In first-init mode the wheel dates are always rebuilt from this
                                // server time and the picker opens on the pick-up tab.
                                if (BJApplication.getMYIntance().isFirstInitTime) {
                                    if (BJApplication.wheelViewData != null) {
                                        BJApplication.wheelViewData.clear();
                                    }
                                    BJApplication.wheelViewData = AbWheelViewInitUtils.initWheelData(server_time);

                                    setTakeTime(take_time, true);
                                } else {

                                    // Otherwise the dates are rebuilt only when the day of month
                                    // differs from the previously stored server time or no data
                                    // exists yet.
                                    Calendar mCalendarTemp = Calendar.getInstance();
                                    mCalendarTemp.setTimeInMillis(BJApplication.server_time);
                                    if (mCalendarTemp.get(Calendar.DATE) != mCalendar.get(Calendar.DATE)
                                            || BJApplication.wheelViewData == null) {
                                        if (BJApplication.wheelViewData != null) {
                                            BJApplication.wheelViewData.clear();
                                        }
                                        BJApplication.wheelViewData = AbWheelViewInitUtils.initWheelData(server_time);
                                    }
                                    // A status_time of 0 while both times are saved puts the
                                    // screen back into first-init mode and opens the picker.
                                    if (obj.getInt("status_time") == 0) {
                                        if (BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1) > 0
                                                && BJApplication.getPerferenceUtil().getNokeyLong(
                                                "returnTime", -1) > 0) {
                                            BJApplication.getMYIntance().isFirstInitTime = true;

                                            setTakeTime(take_time, true);
                                        }
                                    } else {
                                        car_main_time.setClickable(true);
                                    }
                                }
                                // A pending list refresh posts message 2, which rebuilds the
                                // location bundle kept in BJApplication.
                                if (BJApplication.isRefreshList) {
                                    mHandler.sendEmptyMessage(2);// 刷新车列表
                                }
                                BJApplication.server_time = server_time;
                            } else {
                                // A non-positive status closes the dialog and shows the server's
                                // info text.
                                closeDialog(false);
                                ToastUtil.showBottomtoast(
                                        context, obj.getString("info"));
                            }
                        } catch (Exception e) {
                            closeDialog(false);
                        } finally {
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Network failure closes the dialog and shows the network toast.
                        closeDialog(true);
                    }
                });
    }

    /**
     * Closes the loading dialog if open; bs chooses whether the network toast is shown as well.
     */
    private void closeDialog(boolean bs) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }

        if (bs) {
            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * Prepares state from the incoming bundle; lat and lng are replaced only when they are numeric
     * strings, otherwise the field defaults stay.
     */
    public void setParameters(Bundle bundle) {        //设置参数
        if (BJApplication.getInstance().mUser.isFirstLoad()) //   第一次加载车
            BJApplication.getInstance().mUser.setFirstLoad(false);
        MobclickAgent.onResume(context);
        isListView = false;
        BJApplication.getMYIntance().CarFlag = 0;
        loadDialog = Loading.transparentLoadingDialog(context);
        take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1);        // 取车时间
        return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1);        // 还车时间
        if (bundle != null) {
            String slat = bundle.getString("lat");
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
            // An empty province or the value "lbs" is replaced by the city; otherwise an empty
            // city is filled from the province, so both end up non-empty when either one is given.
            if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                province = city;
            } else {
                if (StringUtil.isEmpty(city))
                    city = province;
            }

            // A passed page number is kept as next_page, which getHttpData sends for any page
            // after the first.
            String tmp = bundle.getString("currentpage");
            if (tmp != null)
                next_page = tmp;
        } else {
            lat = BJApplication.getMYIntance().lat;
            lon = BJApplication.getMYIntance().lon;
        }
    }

    /**
     * Message 2 rebuilds the location bundle kept in BJApplication, taking coordinates in priority
     * order: current GPS fix, then search result, then map pick, then the stored mLat and mLon.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Bundle bundle = new Bundle();
                    if (isToLoation) {
                        if (BJApplication.getMYIntance().location != null) {
                            bundle.putString("lat", "" + BJApplication.getMYIntance().location.getLatitude());
                            bundle.putString("lng", "" + BJApplication.getMYIntance().location.getLongitude());
                            mLon = "" + BJApplication.getMYIntance().location.getLongitude();
                            mLat = "" + BJApplication.getMYIntance().location.getLatitude();
                        }
                        isToLoation = false;
                    } else if (isSearch) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            bundle.putString("lat", "" + BJApplication.getMYIntance().latLng.getLatitude());
                            bundle.putString("lng", "" + BJApplication.getMYIntance().latLng.getLongitude());
                            mLon = "" + BJApplication.getMYIntance().latLng.getLongitude();
                            mLat = "" + BJApplication.getMYIntance().latLng.getLatitude();
                        }
                        isSearch = false;
                    } else if (isFromMap) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            bundle.putString("lat", "" + BJApplication.getMYIntance().latLng.getLatitude());
                            bundle.putString("lng", "" + BJApplication.getMYIntance().latLng.getLongitude());
                            mLon = "" + BJApplication.getMYIntance().latLng.getLongitude();
                            mLat = "" + BJApplication.getMYIntance().latLng.getLatitude();
                        }
                        isFromMap = false;
                    } else {
                        bundle.putString("lat", mLat);
                        bundle.putString("lng", mLon);
                    }
                    // Any source that had no coordinates falls back to mLat and mLon, so the
                    // bundle always carries both keys.
                    if (!bundle.containsKey("lat"))
                        bundle.putString("lat", mLat);
                    if (!bundle.containsKey("lng"))
                        bundle.putString("lng", mLon);
                    bundle.putString("adress", adress);
                    bundle.putString("city", city);
                    bundle.putString("province", province);
                    bundle.putString("district", district);
                    bundle.putString("currentpage", "1");

                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;
                    BJApplication.getMYIntance().rentHourShopBundle = bundle;
                    BJApplication.isRefreshList = false;
                    break;
            }
            return false;
        }
    });
    private String next_other_page;
    private int SORTSHOW;
    /**
     * Created on the main thread, so posts from the Timer and from callbacks update views there.
     * Codes: 1 stops the header, -2 shows the empty state, -3 the network error, -1 handles a
     * failed request, -4 hides the loading view and -5 closes the tip popup.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
            } else if (msg.what == -2) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
                if (!networkError) {
                    londingView_rl.isShowLoadSearch(false);
                    londingView_rl.setLoadingStr("没有搜索到您想要的车，更换条件重新试试吧");
                } else {
                    londingView_rl.isShowLoadSearch(false);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                }
            } else if (msg.what == -3) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
                londingView_rl.isShowLoadSearch(false);
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
            } else if (msg.what == -1) { // 刷新失败
                // After a failed request the error view appears only when no cars are shown;
                // existing cars stay visible.
                if ((list != null && list.size() == 0) || list == null) {
                    londingView_rl.setVisibility(View.VISIBLE);
                    londingView_rl.isShowLoadSearch(false);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                } else {
                    londingView_rl.setVisibility(View.GONE);
                }
                loadDialog.dismiss();
            } else if (msg.what == -4) { // 默认加载，选择小区
                londingView_rl.setVisibility(View.GONE);
                loadDialog.dismiss();
            } else if (msg.what == -5) { // 提示
                try {
                    // Any exception, for example when popupWindow is still null, is swallowed.
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
            }
        }
    };


    // 其他区域车辆提示在列表中的位置
    private int pointIndex = -1;

    /**
     * Restarts from page one; pointIndex, the position in list of the other-region placeholder row
     * (-1 when absent), is recomputed by checkRepeat when the response is merged.
     */
    public void pullFristPage() {
        currentPage = 1;
        if (!isLoadBySelf)
            loadDialog.show();
        isLoadBySelf = false;
        next_other_page = "1";
        try {
            getHttpData(currentPage, lat, lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下一页
     */
    public void pullNextPage() {
        // Skipped once xianShi20 is set; the page is raised before the request and lowered again
        // if building the request throws.
        try {
            if (!xianShi20) {
                currentPage++;
                getHttpData(currentPage, lat, lon);
            }
        } catch (Exception e) {
            if (currentPage > 1)
                currentPage--;
        }
    }

    /**
     * Page number the server returned as nextPage, stored as a string and sent for every page
     * after the first.
     */
    private String next_page;

    private boolean netwrok;
    /**
     * String coordinates used by mHandler as the fallback location and copied to BJApplication's
     * special fields.
     */
    public String mLat, mLon;
    private SupportPopupWindow mPopWindow;

    /**
     * The parameter currentPage hides the field of the same name; the callback uses the parameter
     * to choose first-page or next-page merging and RenterDayRVActivity.this.currentPage to roll
     * back.
     */
    private synchronized void getHttpData(final int currentPage, double lat, double lon) {
        try {
            netwrok = true;
            networkError = true;
            JSONObject param = new JSONObject();
            param.put("pageNum", Integer.valueOf(PAGE_SIZE));
            // Page one always sends 1; later pages send the server's nextPage when known and the
            // local counter otherwise.
            if (currentPage == 1) {
                param.put("page", currentPage);
            } else {
                if (StringUtil.isEmpty(next_page))
                    param.put("page", currentPage);
                else
                    param.put("page", Integer.valueOf(next_page));
            }
            param.put("lngX", lon);
            param.put("latY", lat);
            param.put("province", province);
            param.put("city", city);
            // Saved dates have the form yyyy-MM-dd HH:mm (see saveTime); appending ":00" adds the
            // seconds field.
            String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
            if (tmpStartDate != null) {
                tmpStartDate += ":00";
                param.put("startDate", tmpStartDate);
            }
            String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
            if (tmpEndDate != null) {
                tmpEndDate += ":00";
                param.put("endDate", tmpEndDate);
            }
            JSONArray jsonarray = new JSONArray();
            jsonarray.put(BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0));
            param.put("orderBy", jsonarray);
            param.put("sortId", 86);
            // Filters apply only when myparams holds more than one entry; the "不限" label is sent
            // as a maximum price of 10000.
            if (BJApplication.getMYIntance().myparams != null &&
                    BJApplication.getMYIntance().myparams.size() > 1) {
                if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
                    String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
                    if (temp.equals("不限")) {
                        temp = "10000";
                    }
                    param.put("maxPrice", Integer.valueOf(temp));
                }

                param.put("minPrice",
                        Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));
                String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
                // A brand is sent only when it is set and not the "不限" label.
                if (!TextUtils.isEmpty(strBrandId) && !strBrandId.equals("不限")) {
                    param.put("brandId",
                            Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
                }
                String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");

                if (!TextUtils.isEmpty(strSeriesId)) {
                    param.put("seriesId",
                            Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
                }
                // A gearboxId of "1" sends no gearbox; ids 30792 and 30793 map to gearbox codes 1
                // and 3 and any other id sends nothing.
                if (!"1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
                    String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
                    int gearboxId = -1;
                    if (!TextUtils.isEmpty(strTmp)) {
                        gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
                    }
                    if (gearboxId == 30792) // 手动
                        param.put("gearbox", 1);
                    else if (gearboxId == 30793) // 自动
                        param.put("gearbox", 3);
                }
            }

            param.put("hourSupport", 0);        //0或1，0为天，1为时
            String url = "car/search";
            loadDialog.setJSONRequest(AppContext.getInstance().getRequestManager().postJSONToJavaInterface(context,
                    url, param, new BaseCallback() {
                        @Override
                        public void onSuccess(String content) {
                            if (!StringUtil.isEmpty(content)) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                    // Only status 0 is parsed; any other status throws to the
                                    // catch below, which shows the network error.
                                    int status = object.getInt("status");
                                    if (status == 0) {
                                        JSONObject data = object.getJSONObject("data");
                                        SearchCarListResult info = JSON.parseObject(!(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString(data), SearchCarListResult.class);
                                        List<SearchCarResult> searchCarResultList = info.getList();
                                        newList = new ArrayList<CarList>();
                                        for (int i = 0; i < searchCarResultList.size(); i++) {
                                            // When the attach block carries a description, a
                                            // placeholder CarList with id -10000 is inserted
                                            // before the item at attach index, e.g. index 3 with
                                            // five results gives six entries with the placeholder
                                            // at position 3.
                                            if (info.getAttach() != null &&
                                                    info.getAttach().getNonOpenCityDesc() != null
                                                    && info.getAttach().getIndex() == i) {
                                                CarList carTmp = new CarList();
                                                carTmp.setId("-10000");
                                                carTmp.setTitle(info.getAttach().getNonOpenCityDesc());
                                                newList.add(carTmp);
                                                pointIndex = i;
                                            }
                                            CarList carItem = new CarList();
                                            carItem.SetContent(searchCarResultList.get(i));
                                            newList.add(carItem);
                                        }

                                        // Stored for the next load-more request.
                                        next_page = "" + info.getNextPage().intValue();
                                        if (info.getAttach() != null) {
                                            non_open_city_desc = info.getAttach().getNonOpenCityTitle();
                                        }
                                        // The bottom tip appears only for a non-empty title that
                                        // differs from the last one shown, so repeat pages with
                                        // the same title do not reopen it.
                                        if (!StringUtil.isEmpty(non_open_city_desc)
                                                && !oldTip.equals(non_open_city_desc)) {
                                            oldTip = non_open_city_desc;
                                            if (popupWindow == null) {
                                                popupWindow = new SupportPopupWindow(tipDialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                                popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
                                                popupWindow.setOutsideTouchable(true);
                                                dialog_tip.setText(non_open_city_desc);
                                                popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
                                            } else {
                                                dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);
                                                dialog_tip.setText(non_open_city_desc);
                                                popupWindow.setContentView(tipDialogView);
                                                popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
                                            }


                                            // Timer tasks run on a background thread, so the popup
                                            // is closed through hander message -5 after five
                                            // seconds.
                                            new Timer().schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    hander.sendEmptyMessage(-5);

                                                }
                                            }, 5000);
                                        }

                                        int getNextPage;
                                        if (!StringUtil.isEmpty(next_page)) {
                                            getNextPage = Integer.valueOf(next_page);
                                            if (currentPage >= getNextPage) {
                                            }
                                        }

                                        if (newList != null) {
                                            if (newList != null && newList.isEmpty()) {
                                            }
                                        }
                                    } else {
                                        throw new RuntimeException();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hander.sendEmptyMessage(-3);
                                } finally {
                                    mAbPullToRefreshView.onHeaderRefreshFinish();
                                    mAbPullToRefreshView.onFooterLoadFinish();
                                }
                                // Reached for any non-empty response body, after the indicators
                                // have been stopped.
                                networkError = false;
                                if (currentPage == 1) {
                                    pullFristPageRefresh();
                                } else {
                                    pullNextPageRefresh();
                                }
                            }

                            // The merged list becomes the cache that initView restores when no
                            // fresh request is made.
                            if (list != null && !list.isEmpty()) {
                                BJApplication.getInstance().setCarListPage(list);
                            }
                            loadDialog.dismiss();
                            netwrok = false;
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Failure rolls back a next-page increment and lets hander decide
                            // whether to show the error view.
                            netwrok = false;
                            networkError = true;
                            if (RenterDayRVActivity.this.currentPage > 1)
                                RenterDayRVActivity.this.currentPage--;
                            hander.sendEmptyMessage(-1);
                        }
                    }));

        } catch (Exception e2) {
            // Building the request can throw, e.g. Integer.valueOf on a non-numeric filter value;
            // the page counter is rolled back so the next load-more asks for the same page.
            e2.printStackTrace();
            netwrok = false;
            networkError = false;
            if (RenterDayRVActivity.this.currentPage > 1)
                RenterDayRVActivity.this.currentPage--;

        }
    }

    /**
     * Title of the other-region tip from the last response; compared with oldTip to decide whether
     * to show it.
     */
    private String non_open_city_desc;

    public void pullNextPageRefresh() {
        // An empty next page leaves the list and adapters untouched.
        if (newList != null && newList.size() > 0) {
            removeListEmptyView();
            // 数据拼接
            checkRepeat(list, newList);
            if (isListView) {
                myListViewAdapter.notifyDataSetChanged();
            } else {
                // The grid places the other-region tip as a custom view, so it is positioned again
                // after each merge; the list view shows the placeholder as an ordinary row.
                handleOtherRegionCarTip();
                myGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes null entries through the iterator, which avoids a ConcurrentModificationException
     * while looping.
     */
    private void removeListEmptyView() {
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

    public void pullFristPageRefresh() { // 首页刷新
        // The list is cleared before the network check, so when the device is offline the list
        // stays empty.
        list.clear();
        xianShi20 = false;
        boolean flg = PublishWiFi.CheckNetworkState(context);
        if (flg) {
            if (newList == null || (newList != null && newList.size() == 0)) {
                hander.sendEmptyMessage(-2);
            } else {
                list.addAll(newList);
                removeListEmptyView();
                // Passing null as the old list dedupes the page against itself and locates the
                // placeholder row.
                checkRepeat(null, list);

                if (isListView) {
                    // The toggle icon shows the other view type, the one a tap would switch to.
                    choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    choice_list_grid.setImageResource(R.drawable.car_listview_choice);
                    handleOtherRegionCarTip();
                    myGridViewAdapter.notifyDataSetChanged();
                    londingView_rl.setVisibility(View.GONE);
                }
            }
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Builds a tip row from the placeholder's title and asks the grid to insert it at pointIndex,
     * passing 2, the list and heights of 40 dp and 210 dp converted to pixels.
     */
    private void handleOtherRegionCarTip() {
        if (pointIndex != -1) {
            View headView = LayoutInflater.from(this).inflate(R.layout.other_regions_tip, null);
            TextView textView = (TextView) headView.findViewById(R.id.tvShow);
            textView.setText(list.get(pointIndex).getTitle());
            textView.setTextColor(getResources().getColor(R.color.c_blue));
            textView.setBackgroundColor(getResources().getColor(R.color.c_blue_light));
            textView.setPadding(10, 20, 10, 20);
            textView.setGravity(Gravity.CENTER);
            mGridView.clearCustomView();
            LayoutInflater.from(context).inflate(R.layout.page_grid_item, null);
            mGridView.addCustomViewByPosition(headView, pointIndex, 2, list, dip2px(this, 40), dip2px(this, 210));
        }
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 40 dp gives 120 + 0.5 = 120.5, truncated to
     * 120.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 检测重复，然后去掉重复的
     */
    private void checkRepeat(List<CarList> listOld, List<CarList> listNew) {

        // Reset first so a merge without a placeholder leaves -1 and no tip is drawn.
        pointIndex = -1;
        try {
            // With an old list, the new page is deduped against itself and then against every old
            // car that has coordinates; a new car matching by id or car_item_id within 2000
            // (metres, as AMapUtils reports) is removed.
            if (listOld != null) {
                removeListDuplicate(listNew);
                for (int i = 0; i < listOld.size(); i++) {
                    if (listOld.get(i) != null) {
                        String id = listOld.get(i).getId();
                        Double lon = listOld.get(i).getGis_lng();
                        Double lat = listOld.get(i).getGis_lat();
                        String carItemId = listOld.get(i).getCar_item_id();
                        if (lon != null && lat != null) {
                            LatLng latLng = new LatLng(lat.doubleValue(), lon.doubleValue());
                            for (int j = 0; j < listNew.size(); j++) {
                                String id2 = listNew.get(j).getId();
                                Double lon2 = listNew.get(j).getGis_lng();
                                Double lat2 = listNew.get(j).getGis_lat();
                                String carItemId2 = listNew.get(j).getCar_item_id();
                                if (lon2 != null && lat2 != null) {
                                    LatLng latLng2 = new LatLng(lat2.doubleValue(), lon2.doubleValue());
                                    if (id.equals(id2) || carItemId.equals(carItemId2)) {
                                        int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                                        if (num < 2000) {
                                            listNew.remove(j);
                                            // Only the first match is removed for each old car; a
                                            // second near copy in the new page stays.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                try {
                    // A page that is left with only the placeholder is dropped, so no empty tip is
                    // added.
                    if (listNew.size() == 1
                            && "-10000".equals(listNew.get(0).getId())) {// 只有其他城市，去除
                        listNew.remove(0);
                    }
                    listOld.addAll(listNew);
                    // The placeholder is looked up again after appending, because its index in the
                    // merged list differs from its index in the page.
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
            } else {
                removeListDuplicate(listNew);
                for (int i = 0; i < listNew.size(); i++) {
                    if (listNew.get(i) != null) {
                        if ("-10000".equals(listNew.get(i).getId())) {
                            pointIndex = i;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Every merge ends with the loading dialog closed.
        if (loadDialog.isShowing())
            loadDialog.dismiss();// 关闭加载圈

    }

    /**
     * 去除list中的重复数据（相同座标）
     */
    public void removeListDuplicate(List<CarList> list) {
        // For each car with coordinates, scans later entries from the end down so removing one
        // does not shift the entries still to be checked; e.g. [A, B, A'] with A' sharing A's id
        // 500 apart leaves [A, B].
        for (int i = 0; i < list.size() - 1; i++) {
            String id = list.get(i).getId();
            Double lon = list.get(i).getGis_lng();
            Double lat = list.get(i).getGis_lat();
            String carItemId = list.get(i).getCar_item_id();
            if (lon != null && lat != null) {
                LatLng latLng = new LatLng(lat.doubleValue(), lon.doubleValue());
                for (int j = list.size() - 1; j > i; j--) {
                    String id2 = list.get(j).getId();
                    Double lon2 = list.get(j).getGis_lng();
                    Double lat2 = list.get(j).getGis_lat();
                    String carItemId2 = list.get(j).getCar_item_id();
                    if (lon2 != null && lat2 != null) {
                        LatLng latLng2 = new LatLng(lat2.doubleValue(), lon2.doubleValue());
                        if (id.equals(id2) || carItemId.equals(carItemId2)) {
                            int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                            if (num < 2000) {
                                list.remove(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 列表中点击某行的监听器
     */
    private final class AbPullListViewOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            try {
                // Positions include the carousel header rows, so they are subtracted first to
                // index into list.
                position -= mListView.getHeaderViewsCount();
                // A position past the end of list (the footer) requests the next page directly.
                if (position < list.size()) {
                    if (isListView) {
                        // The placeholder row (id -10000) opens nothing.
                        if (!"-10000".equals(list.get(position).getId())) {
                            MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
                            Intent it = new Intent(context, DetailA.class);
                            it.putExtra("slngX", "" + String.valueOf(lon));
                            it.putExtra("slatY", "" + String.valueOf(lat));
                            it.putExtra("id", list.get(position).getId());
                            boolean isSearchCar = false;
                            // The detail screen is told the car came from a filtered search
                            // whenever any filter values exist.
                            if (BJApplication.getMYIntance().myparams != null
                                    && !BJApplication.getMYIntance().myparams.isEmpty()) {
                                isSearchCar = true;
                            }
                            it.putExtra("isSearchCar", isSearchCar);
                            context.startActivity(it);
                        }
                    }
                } else {
                    currentPage++;
                    getHttpData(currentPage, lat, lon);
                }
            } catch (Exception e1) {

            }
            NBSEventTraceEngine.onItemClickExit();
        }

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }


    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Starts footer loading when scrolling stops with the last row visible.
     */
    public class ListViewScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {

            if (state == SCROLL_STATE_IDLE) {

                if (view.getLastVisiblePosition() == view.getCount() - 1) {

                    mAbPullToRefreshView.footerLoadingFromExternal();
                }
            }

        }

    }

    /**
     * Remembers the last visible position and the last child's screen y so one bottom stop
     * triggers one load: a second stop at the same spot does not fire and instead clears the
     * memory, so a third stop there fires again.
     */
    public class GridViewListener implements AbsListView.OnScrollListener {

        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == SCROLL_STATE_IDLE) {

                if (view.getLastVisiblePosition() == view.getCount() - 1) {

                    View v = view.getChildAt(view.getChildCount() - 1);

                    int[] location = new int[2];

                    v.getLocationOnScreen(location);

                    int y = location[1];

                    // Fires only when both the position and the y differ from the last load, then
                    // returns so the memory is kept for the next stop.
                    if (view.getLastVisiblePosition() != getLastVisiblePosition &&    //第一次拖动不执行
                            lastVisiblePositionY != y) {//没滑到底部不执行
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;

                        mAbPullToRefreshView.footerLoadingFromExternal();

                        Log.d("sadxaww", "bottom-1");
                        return;

                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition &&    //第一次拖动不执行
                            lastVisiblePositionY == y) {//来回拖动不执行
                    }
                }
                // Any idle stop that did not start a load clears the memory.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }


    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cancelBtn:
                // Cancel clears the application's time state and drops pending picks without
                // saving.
                BJApplication.getMYIntance().clearTime();
                popDismiss();
                break;
            case R.id.okBtn:
                // In first-init mode with no return pick, OK defaults the return to the pick-up
                // plus 86400 seconds (1 * 24 * 60 * 60) and moves to the return tab instead of
                // saving.
                if (BJApplication.getMYIntance().isFirstInitTime) {
                    if (returnTimeStr < 0) {
                        if (takeTimeStr > 0) {
                            return_time = takeTimeStr + 1 * 24 * 60 * 60;
                        }
                        setReturnTime(return_time);
                    } else {
                        checkAndSaveTime();
                    }
                } else {

                    checkAndSaveTime();
                }
                break;
            case R.id.main_search_txt:
                MobclickAgent.onEvent(context, "NEIGHBH_LIST_searchBar");
                Intent intent1 = new Intent(context, NewSearchActivity.class);
                intent1.putExtra("address", searchEdt.getText().toString());
                intent1.putExtra("return_car_index", 3);
                intent1.putExtra("isFromMainF", true);
                intent1.putExtra("type", 0);
                // Request 10 is handled in onActivityResult, which replaces the location and
                // reloads.
                startActivityForResult(intent1, 10);
                break;

            case R.id.car_main_linlay_time:
            case R.id.car_main_linlay_choice:
                // Both the time bar and the choose prompt open the picker on the pick-up tab with
                // labels refilled from the saved times.
                setTakeTime(take_time, true);
                break;

            case R.id.sort_lin:
                // The sort callback maps positions 0 to 4 to codes 0, 5, 2, 7 and 3 (anything else
                // to 0), stores the code and its label, and reloads page one with that order.
                listSortPop.setOnViewClicked(new ListSortPop.OnViewClicked() {
                    @Override
                    public void onViewClicked(int flag, String FLAGSTRING) {
                        SORTSHOWSTRING = FLAGSTRING;
                        sort_txt.setText(SORTSHOWSTRING);
                        switch (flag) {
                            case 0:
                                SORTSHOW = 0;
                                break;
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
                        pullFristPage();
                    }
                });
                listSortPop.showAsDropDown();
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
                operatingAnim.setFillAfter(true);
                sort_img.startAnimation(operatingAnim);
                break;

            case R.id.screen_lin:
                MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
                // Request 9 returns the filter screen's location, handled in onActivityResult.
                Intent mIntent = new Intent(context, FastMeetCarA.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("adress", adress);                        // 设置参数
                mBundle.putString("city", city); // 设置参数
                mBundle.putString("province", province); // 设置参数
                mBundle.putString("lat", String.valueOf(lat)); // 设置参数
                mBundle.putString("lon", String.valueOf(lon)); // 设置参数
                mBundle.putString("district", district); // 设置参数
                mIntent.putExtras(mBundle);
                mIntent.putExtra("fromMapF", false); // 设置参数
                startActivityForResult(mIntent, 9);
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);

                break;
            case R.id.car_main_iv_arrow:
                gobackEvent();
                break;
            case R.id.choice_list_grid:
                // Both branches build a new adapter over the same list, so toggling keeps the
                // loaded cars and needs no request.
                if (isListView) {
                    isListView = false;
                    mListView.setAdapter(null);
                    myGridViewAdapter = new RentalCarGridAdapter(context, list, mAbPullToRefreshView);
                    // The grid tip is placed before the adapter is attached; the list branch
                    // instead strips null rows.
                    handleOtherRegionCarTip();
                    mGridView.setAdapter(myGridViewAdapter);
                    mGridView.setOnScrollListener(new GridViewListener());
                    mListView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                    mAbPullToRefreshView.setAdapterView(mGridView);
                } else {
                    isListView = true;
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
            case R.id.pop_linlay_take_time:

                // Reopens on the pending pick if one exists, otherwise on the saved pick-up time,
                // without refilling the labels.
                if (takeTimeStr > 0) {
                    setTakeTime(takeTimeStr, false);
                } else {
                    setTakeTime(take_time, false);
                }
                break;
            case R.id.pop_linlay_return_time:
                if (BJApplication.getMYIntance().isFirstInitTime) {
                    // In first-init mode, while the return label still shows the "----"
                    // placeholder, the return defaults to the pending pick-up plus one day.
                    if (takeTimeStr > 0 && "----".equals(popReturnTimeShow.getText().toString().trim())) {
                        return_time = takeTimeStr + 1 * 24 * 60 * 60;
                    }
                    if (returnTimeStr > 0) {

                        setReturnTime(returnTimeStr);
                    } else {

                        setReturnTime(return_time);
                    }
                } else {
                    if (returnTimeStr > 0) {
                        setReturnTime(returnTimeStr);
                    } else {
                        setReturnTime(return_time);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void saveTime() {
        // Shows the new times on the bar and stores them both as seconds and as yyyy-MM-dd HH:mm
        // strings; getHttpData reads the strings for startDate and endDate.
        SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        carTakeTime.setText(sdfs.format(new Date(take_time * 1000)));
        carReturnTime.setText(sdfs.format(new Date(return_time * 1000)));

        BJApplication.getPerferenceUtil().putNokeyLong("takeTime", take_time);// 取车时间
        BJApplication.getPerferenceUtil().putNokeyLong("returnTime", return_time);// 还车时间

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = new Date();
        date.setTime(take_time * 1000);
        BJApplication.getPerferenceUtil().putNokeyString("startDate", sdf.format(date));
        date.setTime(return_time * 1000);
        BJApplication.getPerferenceUtil().putNokeyString("endDate", sdf.format(date));
    }

    /**
     * Set by getTime; false means the matching pick lies before the server time.
     */
    private boolean takeFlag = true, returnFlag = true;

    private void checkAndSaveTime() {
        // Order matters: isTimeReasonable copies the pending picks into take_time and return_time
        // before popDismiss resets them, and saveTime writes those values before page one is
        // reloaded with them.
        if (isTimeReasonable()) {
            choiceRentLayout.setVisibility(View.GONE);
            car_main_time.setVisibility(View.VISIBLE);
            BJApplication.getMYIntance().isFirstInitTime = false;
            saveTime();
            popDismiss();
            pullFristPage();
        }
    }

    /**
     * 检测时间是否合法
     */
    private boolean isTimeReasonable() {
        // Checks only the picks actually made, comparing each with the other pick or with the
        // saved time; both picks must not lie in the past and return must be at least 3600 seconds
        // after pick-up, e.g. take 36000 and return 39000 fails because 39000 < 39600. No pick at
        // all passes and changes nothing.
        boolean isReasonable = false;
        if (returnTimeStr > 0) {
            if (!returnFlag) {
                ToastUtil.showBottomtoast(context, "还车时间不能早于当前时间");
            } else {
                if (takeTimeStr > 0) {
                    if (!takeFlag) {
                        ToastUtil.showBottomtoast(context, "取车时间不能早于当前时间");
                    } else {
                        if (returnTimeStr < takeTimeStr + 3600) {
                            ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
                        } else {
                            return_time = returnTimeStr;
                            take_time = takeTimeStr;
                            isReasonable = true;
                        }
                    }
                } else {
                    // Only the return was picked, so it is checked against the saved pick-up time.
                    if (returnTimeStr < take_time + 3600) {
                        ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
                    } else {
                        return_time = returnTimeStr;
                        isReasonable = true;
                    }
                }
            }

        } else if (takeTimeStr > 0) {
            if (!takeFlag) {
                ToastUtil.showBottomtoast(context, "取车时间不能早于当前时间");
            } else {
                // Only the pick-up was picked, so the saved return time must still be an hour
                // after it.
                if (return_time < takeTimeStr + 3600) {
                    ToastUtil.showBottomtoast(context, "还车时间需晚于取车时间一小时");
                } else {
                    take_time = takeTimeStr;
                    isReasonable = true;
                }
            }
        } else {
            isReasonable = true;
        }
        return isReasonable;
    }

    private final class PopClickLisrener implements View.OnClickListener {

        /**
         * A tap on the popup's root view, outside its inner controls, cancels like the Cancel
         * button.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            BJApplication.getMYIntance().clearTime();
            popDismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Passed unchanged to setHeight; -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private int mPopHeight = -1;
    /**
     * 0 while the pick-up tab is active, 1 for the return tab, -1 before the popup was first
     * opened; getTime uses it to decide which pick to update.
     */
    private int timeFlag = -1;


    private void setReturnTime(long time) {
        // Highlights the return tab, hides the pick-up underline, and opens the wheels on the
        // given time without refilling the labels.
        popLinlayReturnTime.setBackgroundResource(
                R.color.gray_df);
        popLinlayTakeTime.setBackgroundResource(R.color.white);
        popReturnLine.setVisibility(View.VISIBLE);
        popTakeLine.setVisibility(View.INVISIBLE);
        timeFlag = 1;
        showPopupwindow(popReturnTimeShow, time, false);
    }

    private void setTakeTime(long time, boolean bs) {
        // Highlights the pick-up tab; bs true also refills both labels from time and return_time.
        popLinlayReturnTime.setBackgroundResource(R.color.white);
        popLinlayTakeTime.setBackgroundResource(
                R.color.gray_df);
        popTakeLine.setVisibility(View.VISIBLE);
        popReturnLine.setVisibility(View.INVISIBLE);
        timeFlag = 0;
        showPopupwindow(popTakeTimeShow, time, bs);
    }

    private void showPopupwindow(TextView mTextView, long sjian, boolean bs) {

        if (mPopHeight < 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;
        }
        mPopWindow.setHeight(mPopHeight);
        // The popup opens only while BJApplication's MainFlag is 0 or 2; other values leave it
        // closed.
        if (BJApplication.getMYIntance().MainFlag == 0 || BJApplication.getMYIntance().MainFlag == 2) {
            mPopWindow.showAsDropDown(car_main_top);
            if (bs) {
                String str = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(sjian * 1000));
                popTakeTimeShow.setText(str);
                String returnTimeStr = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(return_time * 1000));
                // In first-init mode the return label shows "----", which the return-tab handler
                // treats as no return chosen yet.
                if (BJApplication.getMYIntance().isFirstInitTime) {
                    popReturnTimeShow.setText("----");
                } else {
                    popReturnTimeShow.setText(returnTimeStr);
                }
            }
            // Positions all three wheels on sjian using the shared wheel date list.
            AbWheelViewInitUtils.initWheelTimePicker(mWheelViewMD, mWheelViewMM, mWheelViewHH,
                    sjian, BJApplication.wheelViewData);
        }
    }


    private final class MyOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Each close of the time popup may start the share-red flow when the "isFirstUser"
            // preference is not 0 and the sort popup is not open; onResume later calls back into
            // the created helper.
            if (BJApplication.getPerferenceUtil().getPerInt("isFirstUser", -1) != 0) {
                if (listSortPop != null) {
                    if (!listSortPop.isShowing()) {
                        mShareRedUtil = new ShareRedUtil(car_main_top, RenterDayRVActivity.this, 201);
                        mShareRedUtil.getData();
                    }
                }
            }
            BJApplication.getMYIntance().clearTime();
        }
    }

    private com.dalribex.view.cycleview.CycleViewPager mCycleViewPagerList, mCycleViewPagerGrid;
    private ShareRedUtil mShareRedUtil;
    private View rootViewList, rootViewGrid;

    /**
     * 查询广告信息
     */
    private void getAdInfo(int FROM) {
        // FROM selects the ad slot; every slot except 4 also sends whether the user is a car
        // owner. Every outcome except usable images hides and removes both carousel headers.
        RequestParams params = new RequestParams();
        int isCarOwner = 0;
        boolean isOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false);
        if (isOwner) {
            isCarOwner = 1;
        }
        params.put("from", FROM);
        if (FROM != 4) {
            params.put("isCarOwner", isCarOwner);
        }
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "List/GetAd?",
                ParamsUtil.getParams(params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // The image and view lists are emptied or created before parsing, so a new
                        // response never mixes with older ads.
                        if (imgList != null && imgList.size() > 0) {
                            imgList.clear();
                        } else {
                            imgList = new ArrayList<TopImage>();
                        }
                        if (views != null && views.size() > 0) {
                            views.clear();
                        } else {
                            views = new ArrayList<ImageView>();
                        }
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                isShowAdvert = jsonObject.getString("is_show");
                                if ("1".equals(isShowAdvert)) {                            //说明是否显示广告
                                    if (jsonObject.has("data")) {
                                        if (jsonObject.getJSONArray("data").length() != 0) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            imgList = JSON.parseArray(!(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray), TopImage.class);
                                            isShowAdvert = "1";
                                        } else {
                                            isShowAdvert = "0";
                                        }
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
                                    String imageUrl = imgList.get(0).getImg();
                                    // A single entry with an empty image URL counts as no ad.
                                    if (imgList.size() == 1 && "".equals(imageUrl)) {
                                        rootViewList.setVisibility(View.GONE);
                                        rootViewGrid.setVisibility(View.GONE);
                                        mListView.removeHeaderView(rootViewList);
                                        mGridView.removeHeaderView(rootViewGrid);
                                    } else {
                                        // Views are padded with the last image in front and the
                                        // first image at the end, e.g. images a, b, c give views
                                        // c, a, b, c, a for the cycling pager.
                                        views.add(ViewFactory.getImageView(getApplicationContext(), imgList.get(imgList
                                                .size() - 1).getImg()));
                                        for (int i = 0; i < imgList.size(); i++) {
                                            views.add(ViewFactory.getImageView(getApplicationContext(), imgList.get(i)
                                                    .getImg()));
                                        }
                                        views.add(ViewFactory.getImageView(getApplicationContext(), imgList.get(0)
                                                .getImg()));
                                        mCycleViewPagerList.setCycle(true);
                                        mCycleViewPagerGrid.setCycle(true);
                                        mCycleViewPagerList.setData(views, imgList, mAdCycleViewListener);
                                        mCycleViewPagerGrid.setData(views, imgList, mAdCycleViewListener);
                                        mCycleViewPagerList.setWheel(true);
                                        mCycleViewPagerGrid.setWheel(true);
                                        mCycleViewPagerList.setTime(5000);
                                        mCycleViewPagerGrid.setIndicatorCenter();
                                        // With one image, auto-play, cycling and swiping are all
                                        // turned off.
                                        if (imgList.size() == 1) {
                                            mCycleViewPagerList.setWheel(false);
                                            mCycleViewPagerGrid.setWheel(false);
                                            mCycleViewPagerList.setCycle(false);
                                            mCycleViewPagerGrid.setCycle(false);
                                            mCycleViewPagerList.setScrollable(false);
                                            mCycleViewPagerGrid.setScrollable(false);
                                        }
                                    }
                                } else {
                                    rootViewList.setVisibility(View.GONE);
                                    rootViewGrid.setVisibility(View.GONE);
                                    mListView.removeHeaderView(rootViewList);
                                    mGridView.removeHeaderView(rootViewGrid);
                                }
                            } else {
                                rootViewList.setVisibility(View.GONE);
                                rootViewGrid.setVisibility(View.GONE);
                                mListView.removeHeaderView(rootViewList);
                                mGridView.removeHeaderView(rootViewGrid);
                            }

                        } else {
                            rootViewList.setVisibility(View.GONE);
                            rootViewGrid.setVisibility(View.GONE);
                            mListView.removeHeaderView(rootViewList);
                            mGridView.removeHeaderView(rootViewGrid);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        rootViewList.setVisibility(View.GONE);
                        rootViewGrid.setVisibility(View.GONE);
                        mListView.removeHeaderView(rootViewList);
                        mGridView.removeHeaderView(rootViewGrid);
                    }
                });

    }

    private List<ImageView> views = null;

    /**
     * Opens the target of the tapped ad using imgList at the reported position.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(TopImage info, int position, View imageView) {
            AdSkipperUtils.skip(imgList.get(position).getApp_channel(), imgList.get(position).getUrl(), context);
        }

    };

    private String SORTSHOWSTRING;

    /**
     * 点击返回
     */
    @Override
    public void goBack() {
        // Back behaves like the arrow button.
        gobackEvent();
    }

    /**
     * Returns the current position and area to the caller. It also closes FastMeetCarA if
     * that screen is still open.
     */
    private void gobackEvent() {
        // CarFlag 1 and the result bundle (isReset false, with the address also sent as name) go
        // to MainA; the transition animation is set after the finish calls.
        BJApplication.getMYIntance().CarFlag = 1;
        Intent intent = new Intent(RenterDayRVActivity.this, MainA.class);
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
        ActivityManager.finishCurrent();
        ActivityManager.finishByActivityName(FastMeetCarA.class.getName());
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }


    /**
     * 广告关闭
     */
    private final class MyCycleViewPagerCloseImageClickListener implements com.dalribex.view.cycleview.CycleViewPager.OnCloseImageClickListener {

        /**
         * Removes both headers and clears AdvertForList on the application, so later starts of
         * this screen skip adding the carousel.
         */
        @Override
        public void onCloseImageClick() {
            mListView.removeHeaderView(rootViewList);
            mGridView.removeHeaderView(rootViewGrid);
            isAddAdver = true;
            BJApplication.getMYIntance().AdvertForList = false;
        }
    }

    private final class MyAgainInter implements MLoadingView.againInter {

        @Override
        public void againHttp(int TYPE) {

            switch (TYPE) {
                case 0:// 重新刷新
                    MobclickAgent.onEvent(context, "NEIGHBH_LIST_againRefreshList");
                    pullFristPage();
                    break;
                case 1:
                    MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
                    Intent mIntent = new Intent(context, FastMeetCarA.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("adress", adress);                        // 设置参数
                    mBundle.putString("city", city); // 设置参数
                    mBundle.putString("province", province); // 设置参数
                    mBundle.putString("lat", String.valueOf(lat)); // 设置参数
                    mBundle.putString("lon", String.valueOf(lon)); // 设置参数
                    mBundle.putString("district", district); // 设置参数
                    mIntent.putExtras(mBundle);
                    mIntent.putExtra("fromMapF", false); // 设置参数
                    startActivityForResult(mIntent, 9);
                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    londingView_rl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

    }

    private final class MyOnHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            next_other_page = "1";
            BJApplication.isRefreshList = true;
            BJApplication.getMYIntance().isRsush = true;
            isLoadBySelf = true;
            pullFristPage();
        }
    }

    private final class MyOnFooterRefreshListener implements PullToRefreshView.OnFooterLoadListener {
        @Override
        public void onFooterLoad(PullToRefreshView view) {
            // Load-more asks for the next page unless xianShi20 has stopped paging.
            pullNextPage();
        }
    }

    private final class PopupWindowDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 排序下拉三角图标还原
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
            operatingAnim.setFillAfter(true);
            sort_img.startAnimation(operatingAnim);
        }
    }

    /***
     * 返回时调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

        switch (requestCode) {
            // The filter screen result replaces the location fields only when an address is
            // already set; page one is reloaded either way for a result of RESULT_OK.
            case 9: {
                if (mIntent != null
                        && resultCode == Activity.RESULT_OK) {

                    Bundle mBundle = mIntent.getExtras();
                    if (!StringUtil.isEmpty(adress)) {
                        //取单号中的省+市+区
                        adress = mBundle.getString("name");
                        BJApplication.getMYIntance().setAddressTitle(adress);
                        //取单号中的坐标
                        lat = SystemUtils.parseDouble(mBundle.getString("lat"));
                        lon = SystemUtils.parseDouble(mBundle.getString("lng"));
                        city = mBundle.getString("city"); // 设置城市
                        province = mBundle.getString("province");
                        district = mBundle.getString("district");
                    }
                    pullFristPage();
                }
                break;
            }

            // The search screen result always replaces the address, title, coordinates, city and
            // province, then reloads page one.
            case 10: {
                if (mIntent != null
                        && resultCode == Activity.RESULT_OK) {
                    Bundle mBundle = mIntent.getExtras();
                    adress = mBundle.getString("name");
                    BJApplication.getMYIntance().setAddressTitle(adress);
                    lat = SystemUtils.parseDouble(mBundle.getString("lat"));
                    lon = SystemUtils.parseDouble(mBundle.getString("lng"));
                    city = mBundle.getString("city"); // 设置城市
                    province = mBundle.getString("province");
                    pullFristPage();
                }
                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Lifecycle hooks report to the NBS trace agent before calling through to the base class.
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
