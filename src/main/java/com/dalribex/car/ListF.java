/*
 * Drives a nearby-car list screen: it inflates the car_list layout, posts paged search requests to
 * car/search and fills one shared list shown through either a list adapter or a grid adapter. Each
 * request is built from location, stored dates, sort order and filter parameters held on
 * BJApplication. setParameters must run after the constructor, since it creates the loading dialog
 * and calls initView, which wires pull-to-refresh, load-more, item clicks and sort controls and
 * then either fetches page one or restores the cached list. getHttpData's callback parses the
 * result into newList, and pullFristPageRefresh or pullNextPageRefresh merge it into list with
 * distance-based duplicate removal. Empty, failed and finished states go through hander messages,
 * and a rotating advert header is loaded separately by getAdInfo.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.model.SearchCarListResult;
import com.dalribex.model.SearchCarResult;
import com.dalribex.model.TopImage;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ListSortPop;
import com.dalribex.util.Loading;
import com.dalribex.util.LocationUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.AdvertListLayout;
import com.dalribex.view.ElasticScrollListView;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.cycleview.CycleViewPager;
import com.dalribex.view.cycleview.ViewFactory;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近-汽车列表
 */
public class ListF implements CycleViewPager.OnCloseImageClickListener, View.OnClickListener {
    /**
     * Sent as pageNum on every search; setLoadingState also compares the requested page number
     * against it, so a page number of 20 or more marks the list as at its end.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Upper bound on pages restored from the application cache in initView; reaching it sets
     * xianShi20 so load-more stops.
     */
    private static final int LAST_YEMA = 20;
    private CycleViewPager mCycleViewPager;
    private PullToRefreshView abPullToRefreshView = null;
    private ElasticScrollListView mAbPullListView = null;
    /**
     * Single backing list handed to both adapters; it is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged on either adapter reflects changes. It is also copied to
     * the application cache after each response that leaves it non-empty.
     */
    private List<CarList> list = new ArrayList<>();
    /**
     * Rows from the most recent response, or the cached page on restore; null after a failed
     * parse, which the refresh methods treat as no data.
     */
    private List<CarList> newList = null;
    /**
     * Page counter for load-more; incremented before a request and decremented on failure or when
     * the server reports no further page, so the next load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Next page number as reported by the server, kept as a string; for requested pages above 1 it
     * overrides currentPage in the request body.
     */
    private String next_page;
    private String adress = "";
    private String province = "";
    private String city = "";
    private ImageView iv_tejia, iv_tejiax;
    private RelativeLayout rl_tejia;
    /**
     * True only after an empty result when from is 1; decides whether the retry action re-runs the
     * search parameters or just refreshes.
     */
    private boolean isSearchBtnShow = false;
    private Double lon;
    private Double lat;
    private Context context;
    private String next_other_page;
    /**
     * Set by the pull-down gesture so pullFristPage skips the blocking loading dialog while the
     * pull header already shows progress.
     */
    private boolean isLoadBySelf = false;
    private List<TopImage> imgList = null;
    private String isShowAdvert;
    private List<ImageView> views = null;
    private String non_open_city_desc;
    private TopImage.RefreshListData refreshListData;
    AdapterView<?> mAdapterView = null;
    boolean y = false;
    /**
     * Read from the bundle; 1 makes an empty result show the search-again prompt instead of the
     * network message.
     */
    private int from = 0;
    /**
     * When true, load-more requests are suppressed; set when the page limit is reached and cleared
     * on each first-page refresh.
     */
    private boolean xianShi20;
    /**
     * Chooses ListD over GridD in initView; tip rows with id -10000 are only inserted in list
     * mode, and taps open details only in list mode.
     */
    private boolean isListView = true;
    public ListSortPop listSortPop = null;
    private TextView sort_txt;
    private ImageView sort_img, choice_list_grid;
    private LinearLayout car_main_linlay_top, sort_lin, screen_lin;
    private View rootView;
    /**
     * Ensures the advert header is added to the list only on the first initView, since initView
     * runs again on every list/grid toggle.
     */
    private boolean isAddAdver = true;
    private ActivityDialog loadDialog;
    private GridD myGridViewAdapter;
    private ListD myListViewAdapter;
    /**
     * True while a search request is in flight; the load-more callback checks it so scrolling
     * cannot fire overlapping requests.
     */
    private boolean netwrok;
    private View mian_car_list_view;
    private MainF mainF;
    private AdvertListLayout advertListLayout;
    private MLoadingView londingView_rl;
    private AdvertListLayout advertLayoutBanner;
    private int buttonPosition;
    /**
     * Last non-open-city title shown in the popup; the popup appears again only when a response
     * carries a different title.
     */
    private String oldTip = "";

    /**
     * Advert click handler passed to the pager in getAdInfo; an advert without a URL does nothing
     * when tapped.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(TopImage info, int position, View imageView) {
            if (!StringUtil.isEmpty(info.getUrl())) {
                context.startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", info.getUrl()));
            }
        }
    };

    /**
     * Must be set before the retry action fires in the non-search case, because the retry calls
     * onRefreshListData on it directly.
     */
    public void setRefreshListData(TopImage.RefreshListData refreshListData) {
        this.refreshListData = refreshListData;
    }

    /**
     * Handler bound to the looper of the thread that constructs ListF, so the Timer in getHttpData
     * can post -5 from its background thread and the popup is dismissed on that looper. Codes: 1
     * ends the pull header; -2 shows the empty-result view; -3 shows the network message after a
     * bad response; -1 handles a failed request; -4 hides the loading view; -5 dismisses the tip
     * popup.
     */
    Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                abPullToRefreshView.onHeaderRefreshFinish();
            } else if (msg.what == -2) {
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                mAbPullListView.setState(5);
                londingView_rl.setVisibility(View.VISIBLE);
                if (from == 1) {
                    isSearchBtnShow = true;
                    londingView_rl.isShowLoadSearch(true);
                    londingView_rl.setLoadingStr("没有搜索到您想要的车，更换条件重新试试吧");
                } else {
                    isSearchBtnShow = false;
                    londingView_rl.isShowLoadSearch(false);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                }
            } else if (msg.what == -3) {
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
                londingView_rl.isShowLoadSearch(false);
                isSearchBtnShow = false;
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
            } else if (msg.what == -1) {
                if ((list != null && list.size() == 0) || list == null) {
                    londingView_rl.setVisibility(View.VISIBLE);
                    londingView_rl.isShowLoadSearch(false);
                    isSearchBtnShow = false;
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                } else {
                    londingView_rl.setVisibility(View.GONE);
                }
                mAbPullListView.setState(5);
                abPullToRefreshView.onHeaderRefreshFinish();
                loadDialog.dismiss();
            } else if (msg.what == -4) {
                londingView_rl.setVisibility(View.GONE);
                loadDialog.dismiss();
            } else if (msg.what == -5) {
                // The popup may still be null or already gone when the 5-second timer fires, so
                // any exception from dismiss is ignored.
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {

                }

            }
        }
    };
    private View tipDialogView;
    private PopupWindow popupWindow = null;
    private TextView dialog_tip;
    /**
     * Sort code sent in orderBy; persisted under SORTSHOW together with its label SORTSHOWSTRING.
     */
    private int SORTSHOW;
    private String SORTSHOWSTRING;


    private BitmapUtils bitmapUtils;
    View lastChild;

    /**
     * Entry point after construction: it reads location and options from the bundle, creates
     * loadDialog, which getHttpData and the refresh paths use, and ends by calling initView.
     * Without a bundle it falls back to the application's stored coordinates.
     */
    public void setParameters(Bundle bundle) {
        if (BJApplication.getInstance().mUser.isFirstLoad()) {
            BJApplication.getInstance().mUser.setFirstLoad(false);
        }
        MobclickAgent.onResume(context);
        BJApplication.getMYIntance().CarFlag = 0;
        loadDialog = Loading.transparentLoadingDialog(context);
        if (null != bundle) {
            String slat = bundle.getString("lat");
            // Coordinates are taken only when the string is numeric; otherwise lat and lon keep
            // their previous values, which may be null.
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
            // Fill whichever of province and city is missing from the other, treating a province
            // of "lbs" as missing. For example province "lbs" with city X sends X for both.
            if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                province = city;
            } else {
                if (StringUtil.isEmpty(city)) {
                    city = province;
                }
            }
            // currentpage seeds next_page, so a later request for page 2 or higher uses it until a
            // response replaces it.
            String tmp = bundle.getString("currentpage");
            if (null != tmp) {
                next_page = tmp;
            }
            from = bundle.getInt("from");
            try {
                // Unless a refresh is in progress, copy the application's buttonPosition: 0
                // selects grid mode, any other value list mode. The same value later decides
                // hourSupport in the request.
                if (!BJApplication.isRefreshList) {
                    if (BJApplication.getMYIntance().buttonPosition == 0) {
                        buttonPosition = BJApplication.getMYIntance().buttonPosition;
                        isListView = false;
                    } else {
                        buttonPosition = BJApplication.getMYIntance().buttonPosition;
                        isListView = true;
                    }
                }
            } catch (Exception e) {

            }


        } else {
            lat = BJApplication.getMYIntance().lat;
            lon = BJApplication.getMYIntance().lon;
        }


        // initView needs loadDialog, lat and lon already set, because it may start the first
        // request right away.
        initView();
        if (!BJApplication.getMYIntance().AdvertForListBanner) {
            advertLayoutBanner.setVisibility(View.GONE);
        }
        if (null != context && context instanceof MainA) {
        }
    }

    /**
     * Inflates the layout and wires the retry view; the rest of the setup waits for setParameters.
     * The context is later cast to Activity and FragmentActivity, so it must be one.
     */
    public ListF(Context context, MainF mainF) {
        mian_car_list_view = LayoutInflater.from(context).inflate(R.layout.car_list, null);
        this.mainF = mainF;
        this.context = context;
        advertLayoutBanner = (AdvertListLayout) mian_car_list_view.findViewById(R.id.advert_car_listBanner_rl);
        londingView_rl = (MLoadingView) mian_car_list_view.findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // TYPE 0 is the retry button: after an empty search it clears the search
                // parameters and asks mainF to rebuild them, otherwise it calls the refresh
                // callback. TYPE 1 opens SearchDialogA with request code 1 and keeps the loading
                // view visible.
                switch (TYPE) {
                    case 0:
                        MobclickAgent.onEvent(context, "NEIGHBH_LIST_againRefreshList");
                        if (isSearchBtnShow) {
                            BJApplication.getMYIntance().myparams.clear();
                            next_other_page = "1";
                            next_page = null;
                            mainF.allParameters();
                        } else {
                            refreshListData.onRefreshListData();
                        }
                        break;
                    case 1:
                        MobclickAgent.onEvent(context, "NEIGHBH_LIST_againSearch");
                        Intent intent = new Intent(context, SearchDialogA.class);
                        ((Activity) context).startActivityForResult(intent, 1);
                        londingView_rl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    public ElasticScrollListView getmAbPullListView() {
        return mAbPullListView;
    }

    public View getView() {
        // Inflates the same layout the constructor inflated only when the field is null, so it
        // normally returns the constructor's view.
        if (mian_car_list_view == null) {
            mian_car_list_view = LayoutInflater.from(context).inflate(R.layout.car_list, null);
        }
        return mian_car_list_view;
    }

    @SuppressLint("NewApi")
    public void initView() {
        // Runs from setParameters and again on each list/grid toggle. Each time it looks up views,
        // builds new adapters over the shared list and rewires all listeners, while the advert
        // header view and its pager listener are created only while rootView is still null.
        sort_txt = (TextView) getView().findViewById(R.id.sort_txt);
        sort_img = (ImageView) getView().findViewById(R.id.sort_img);
        sort_lin = (LinearLayout) getView().findViewById(R.id.sort_lin);
        screen_lin = (LinearLayout) getView().findViewById(R.id.screen_lin);
        choice_list_grid = (ImageView) getView().findViewById(R.id.choice_list_grid);
        car_main_linlay_top = (LinearLayout) getView().findViewById(R.id.car_main_linlay_top);
        car_main_linlay_top = (LinearLayout) getView().findViewById(R.id.car_main_linlay_top);
        sort_lin.setOnClickListener(this);
        screen_lin.setOnClickListener(this);
        choice_list_grid.setOnClickListener(this);
        tipDialogView = View.inflate(context, R.layout.tip_dialog_view, null);
        dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);
        LocationUtil.getInstance(context).stopGPSListener();
        abPullToRefreshView = (PullToRefreshView) getView().findViewById(
                R.id.mPullRefreshView);
        mAbPullListView = (ElasticScrollListView) getView().findViewById(
                R.id.mListView);
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.list_adver, null);
            // The advert pager is a fragment in the activity's layout, so the context must be a
            // FragmentActivity; closing it removes the header from the list.
            mCycleViewPager = (CycleViewPager) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
            mCycleViewPager.setOnCloseImageClickListener(new CycleViewPager.OnCloseImageClickListener() {
                @Override
                public void onCloseImageClick() {
                    mAbPullListView.removeHeaderView(rootView);
                }
            });
        }
        if (BJApplication.getMYIntance().isShowListAdver) {
            getAdInfo(9);
        }
        if (isAddAdver) {
            mAbPullListView.addHeaderView(rootView);
            isAddAdver = false;
        }
        // 设置下拉刷新只生效，上拉加载不用了
        abPullToRefreshView.setPullRefreshEnable(true);
        // Pull-up loading is switched off here; further pages come from the list's Load.update
        // callback and from taps past the data rows.
        abPullToRefreshView.setLoadMoreEnable(false);
        // 装自定义view
        mAbPullListView.addFootView();
        mAbPullListView.setState(1);

        // 设置样式
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        abPullToRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
        bitmapUtils = ImageLoader.getInstance(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Both adapters and the list view receive the same loader, configured with one placeholder
        // for loading and failure and with RGB_565 bitmaps.
        mAbPullListView.setTaskHandler(bitmapUtils);
        myGridViewAdapter = new GridD(context, list, bitmapUtils, abPullToRefreshView);
        myListViewAdapter = new ListD(context, list, bitmapUtils, abPullToRefreshView);
        if (isListView) {
            mAbPullListView.setAdapter(myListViewAdapter);
        } else {
            //建立适配器

            mAbPullListView.setAdapter(myGridViewAdapter);

        }


        // 列表选项点击
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                try {
                    // Subtract the header count so position maps into list; a position past the
                    // data is the footer row, which loads the next page instead.
                    int pos = position - mAbPullListView.getHeaderViewsCount();
                    if (pos < list.size()) {
                        if (isListView) {
                            // Rows with id -10000 are the inserted non-open-city tip rows and do
                            // nothing on tap.
                            if ("-10000".equals(list.get(pos).getId())) {
                                return;
                            }
                            MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
                            Intent dint = new Intent(context, DetailA.class);
                            dint.putExtra("slngX", "" + String.valueOf(lon));
                            dint.putExtra("slatY", "" + String.valueOf(lat));
                            dint.putExtra("id", list.get(pos).getId());
                            boolean isSearchCar = false;
                            // Any non-empty search parameter map marks the detail screen as opened
                            // from a search.
                            if (BJApplication.getMYIntance().myparams != null && !BJApplication.getMYIntance().myparams.isEmpty()) {
                                isSearchCar = true;
                            }
                            dint.putExtra("isSearchCar", isSearchCar);
                            context.startActivity(dint);
                        }

                    } else {
                        currentPage++;
                        getHttpData(currentPage, lat, lon);
                        mAbPullListView.setState(2);
                    }
                } catch (Exception e) {

                }
            }
        });
        mAbPullListView.setLoad(new ElasticScrollListView.Load() {

            @Override
            public void update() {
                // Load-more fires only when the page limit has not been reached and no request is
                // running; currentPage is decremented again if the request fails.
                if (!xianShi20 && !netwrok) {
                    currentPage++;
                    getHttpData(currentPage, lat, lon);
                    mAbPullListView.setState(2);
                }
            }
        });
        abPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Pull-down does not request directly: it sets the refresh flags and
                        // isLoadBySelf, then hands over to mainF, and isLoadBySelf later keeps
                        // pullFristPage from showing the dialog.
                        next_other_page = "1";
                        BJApplication.isRefreshList = true;
                        BJApplication.getMYIntance().isRsush = true;
                        isLoadBySelf = true;
                        mainF.initTakeAndReturnTime();
                    }
                });
        abPullToRefreshView
                .setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(PullToRefreshView view) {
                        pullNextPage();
                    }
                });
        boolean flg = PublishWiFi.CheckNetworkState(context);
        currentPage = 1;
        // A fresh request is made only when isRsush is set and the network is up; otherwise the
        // last cached list is restored without a request.
        if (BJApplication.getMYIntance().isRsush && flg) {

            // 获取数据-获取首页数据
            mAbPullListView.setState(5);

            pullFristPage();
        } else {
            newList = BJApplication.getInstance().getCarListPage();
            list.clear();
            if (newList != null && newList.size() != 0) {
                // Rebuild the page counter from the cached size at 20 rows per page: 45 cached
                // rows give (44 / 20) + 1 = 3, so the next load-more increments to 4. At 20 or
                // more pages load-more is switched off.
                currentPage = (((newList.size() - 1) / 20) + 1);
                list.addAll(newList);
                if (isListView) {
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    myGridViewAdapter.notifyDataSetChanged();
                }
                londingView_rl.setVisibility(View.GONE);
                if (currentPage >= LAST_YEMA) {
                    mAbPullListView.setState(4);
                    xianShi20 = true;
                }
            } else {
                // An empty cache shows the empty-result view through message -2.
                hander.sendEmptyMessage(-2);
            }


            loadDialog.dismiss();
            if (BJApplication.getMYIntance().AdvertForListBanner) {
                getAdInfo(9);
            }
        }
        //默认排序记录
        SORTSHOW = BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0);
        SORTSHOWSTRING = BJApplication.getPerferenceUtil().getNokeyString("SORTSHOWSTRING", "综合排序");
        sort_txt.setText(SORTSHOWSTRING);
        listSortPop = new ListSortPop(car_main_linlay_top, (Activity) context, SORTSHOW);
        // Rotates the sort arrow back when the sort popup closes; onClick starts the opposite
        // rotation when it opens.
        listSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
                operatingAnim.setFillAfter(true);
                sort_img.startAnimation(operatingAnim);
            }
        });

    }

    /**
     * 获取列表广告数据
     */
    private void getAdInfo(int from) {
        // Fetches advert images for the header pager. The parameter shadows the field from and is
        // sent as-is; isCarOwner comes from the Identity preference and is left out when from is
        // 4. Every failure path hides and removes the header.
        RequestParams requestParams = new RequestParams();
        int isCarOwner = 0;
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        }
        requestParams.put("from", from);
        if (from != 4) {
            requestParams.put("isCarOwner", isCarOwner);
        }
        BJApplication.getHttpClientProcessor().get(
                context,
                Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // imgList and views are reused across calls: cleared when they already
                        // hold items, otherwise replaced by new lists.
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
                        if (StringUtil.isEmpty(content)) {
                            rootView.setVisibility(View.GONE);
                            mAbPullListView.removeHeaderView(rootView);
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(content);
                            isShowAdvert = object.getString("is_show");
                            // Adverts are shown only when is_show is "1" and data is a non-empty
                            // array; an empty array downgrades isShowAdvert to "0".
                            if ("1".equals(isShowAdvert)) {
                                if (object.has("data")) {
                                    if (object.getJSONArray("data").length() != 0) {
                                        imgList = JSON.parseArray(object.getJSONArray("data").toString(), TopImage.class);
                                        isShowAdvert = "1";
                                    } else {
                                        isShowAdvert = "0";
                                    }

                                }
                            }
                        } catch (Exception e) {
                            rootView.setVisibility(View.GONE);
                            mAbPullListView.removeHeaderView(rootView);
                        }
                        if ("1".equals(isShowAdvert)) {
                            if (imgList.size() > 0) {
                                String firstImg = imgList.get(0).getImg();
                                // A single advert with an empty image is treated as no advert.
                                if (imgList.size() == 1 && "".equals(firstImg)) {
                                    rootView.setVisibility(View.GONE);
                                    mAbPullListView.removeHeaderView(rootView);
                                } else {
                                    // views gets n + 2 images: the last advert first, then all n
                                    // in order, then the first again. With adverts A, B, C the
                                    // pager receives C, A, B, C, A alongside imgList.
                                    views.add(ViewFactory.getImageView(
                                            context, imgList.get(imgList.size() - 1).getImg()));
                                    for (int i = 0; i < imgList.size(); i++) {
                                        views.add(ViewFactory
                                                .getImageView(context, imgList.get(i).getImg()));
                                    }
                                    views.add(ViewFactory.getImageView(
                                            context, imgList.get(0).getImg()));
                                    mCycleViewPager.setData(views, imgList, mAdCycleViewListener);
                                    mCycleViewPager.setWheel(true);
                                    // 设置轮播
                                    mCycleViewPager.setCycle(true);
                                    // 设置轮播时间
                                    mCycleViewPager.setTime(5000);
                                    // 设置圆点指示图标组居中显示
                                    mCycleViewPager.setIndicatorCenter();
                                    // With one advert, wheeling, cycling and swiping are switched
                                    // off again after being enabled above.
                                    if (imgList.size() == 1) {
                                        mCycleViewPager.setWheel(false);
                                        mCycleViewPager.setCycle(false);
                                        mCycleViewPager.setScrollable(false);
                                    }
                                }

                            } else {
                                rootView.setVisibility(View.GONE);
                                mAbPullListView.removeHeaderView(rootView);
                            }
                        } else {
                            rootView.setVisibility(View.GONE);
                            mAbPullListView.removeHeaderView(rootView);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        rootView.setVisibility(View.GONE);
                        mAbPullListView.removeHeaderView(rootView);
                    }
                });
    }


    public MLoadingView getLondingView_rl() {
        return londingView_rl;
    }

    /**
     * 加载第一页数据完毕并且返回数据成功的操作
     */
    public void pullFristPageRefresh() {
        // Called from the request callback for page 1, so the list is replaced, not appended.
        // State 5 and xianShi20 false reset the footer and re-enable load-more. With no network
        // the list stays cleared and nothing else is shown; the pull animations are stopped in
        // every case.
        list.clear();
        mAbPullListView.setState(5);
        xianShi20 = false;
        if (PublishWiFi.CheckNetworkState(context)) {
            if (newList != null && newList.size() != 0) {
                list.addAll(newList);
                // With no old list, checkRepeat only removes duplicates inside list itself.
                checkRepeat(null, list);
                //根据配置显示listview or  gridview
                if (isListView) {
                    // The toggle icon shows the mode the user can switch to: grid icon in list
                    // mode, list icon in grid mode.
                    choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    choice_list_grid.setImageResource(R.drawable.car_listview_choice);
                    myGridViewAdapter.notifyDataSetChanged();
                }
                londingView_rl.setVisibility(View.GONE);
            } else {
                hander.sendEmptyMessage(-2);
            }
        }
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 加载第一页为初始页
     */
    public void pullFristPage() {
        // Resets to page 1 and shows the blocking dialog unless the load came from the pull
        // gesture; the flag is then cleared so the next call shows it again. Exceptions from
        // building the request are swallowed.
        currentPage = 1;
        if (!isLoadBySelf) {
            loadDialog.show();
        }
        isLoadBySelf = false;
        next_other_page = "1";
        try {
            getHttpData(currentPage, lat, lon);
        } catch (Exception e) {

        }

    }

    /**
     * 加载下一页完毕并且返回数据成功的操作
     */
    public void pullNextPageRefresh() {
        // Appends newList to list after dropping duplicates; with no new rows only the pull
        // animations are stopped.
        if (newList != null && newList.size() > 0) {
            checkRepeat(list, newList);
            if (isListView) {
                myListViewAdapter.notifyDataSetChanged();
            } else {
                myGridViewAdapter.notifyDataSetChanged();
            }
        }
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 加载下一页的下拉刷新
     */
    public void pullNextPage() {
        try {
            // Increments the page only while the limit is not reached; if getHttpData throws, the
            // increment is undone, and the counter never goes below 1.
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

    private synchronized void getHttpData(final int page, double lat, double lon) {
        // synchronized only covers building and posting the request; the response arrives later in
        // the callback. The JSON body is built from location, dates, sort and filters and posted
        // to car/search, with the request registered on loadDialog.
        try {
            netwrok = true;
            JSONObject req = new JSONObject();

            req.put("pageNum", PAGE_SIZE);
            // Page 1 always sends 1; later pages prefer the server's next_page over the local
            // counter.
            if (page == 1) {
                req.put("page", page);
            } else {
                if (StringUtil.isEmpty(next_page)) {
                    req.put("page", page);
                } else {
                    req.put("page", Integer.valueOf(next_page));
                }

            }
            req.put("lngX", lon);
            req.put("latY", lat);
            req.put("province", province);
            req.put("city", city);

            //处理开始结束日期
            String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
            // Stored dates that pass isValidDate get ":00" appended, adding a seconds field before
            // sending.
            if (tmpStartDate != null && SystemUtils.isValidDate(tmpStartDate)) {
                tmpStartDate += ":00";
                req.put("startDate", tmpStartDate);
            }
            String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
            if (tmpEndDate != null && SystemUtils.isValidDate(tmpEndDate)) {
                tmpEndDate += ":00";
                req.put("endDate", tmpEndDate);
            }

            //排序
            JSONArray jsonarray = new JSONArray();
            // orderBy is read from preferences, not from the SORTSHOW field, which is why the sort
            // handler saves the code before reloading.
            jsonarray.put(BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0));
            req.put("orderBy", jsonarray);

            // Filters are sent only when the parameter map holds more than one entry. Values go
            // through Integer.valueOf, so a non-numeric value throws and lands in the outer catch,
            // which reports failure through message -1.
            if (null != BJApplication.getMYIntance().myparams && BJApplication.getMYIntance().myparams.size() > 1) {
                if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
                    String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
                    // The unlimited label for maximum price is sent as 10000.
                    if (temp.equals("不限")) {
                        temp = "10000";
                    }
                    req.put("maxPrice", Integer.valueOf(temp));
                }
                // minimumPrice is read without a presence check; a missing key gives null,
                // Integer.valueOf throws and the outer catch handles it.
                req.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));
                //获取车品牌id
                String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
                if (!TextUtils.isEmpty(strBrandId)) {
                    // A brand equal to the unlimited label sends no brandId.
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

                // gearboxId "1" sends no gearbox. Otherwise 30792 sends gearbox 1, 30793 sends
                // gearbox 3, and any other or empty value sends nothing.
                if ("1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
                    String s = BJApplication.getMYIntance().myparams.get("gearboxId");
                } else {
                    String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
                    int gearboxId = -1;
                    if (!TextUtils.isEmpty(strTmp))
                        gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
                    if (gearboxId == 30792) {
                        req.put("gearbox", 1);
                    } else if (gearboxId == 30793) {
                        req.put("gearbox", 3);
                    }
                }

            }
            // hourSupport is 0 when buttonPosition is 0 and 1 otherwise; the same setting chose
            // grid or list mode in setParameters.
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                req.put("hourSupport", 0);

            } else {
                req.put("hourSupport", 1);
            }
            String url = "car/search";
            loadDialog.setJSONRequest(BJApplication.getHttpClientProcessor().postJSONToJavaInterface(context, url, req, new BaseCallback() {

                @Override
                public void onSuccess(String content) {
                    // Empty content skips parsing and both refresh methods, but the cache update,
                    // dialog dismissal and netwrok reset below still run.
                    if (StringUtil.isEmpty(content)) {
                    } else {
                        try {
                            JSONObject object = new JSONObject(content);
                            // A non-zero status is turned into an exception so it follows the same
                            // path as a parse error: newList becomes null and message -3 is sent.
                            if (0 != object.getInt("status")) {
                                throw new RuntimeException();
                            }

                            JSONObject data = object.getJSONObject("data");
                            SearchCarListResult info = JSON.parseObject(data.toString(), SearchCarListResult.class);
                            List<SearchCarResult> searchCarResultList = info.getList();
                            newList = new ArrayList<CarList>();

                            for (int i = 0; i < searchCarResultList.size(); i++) {
                                //只有列表的时候才显示TIP
                                if (null != info.getAttach() && null != info.getAttach().getNonOpenCityDesc() && isListView && info.getAttach().getIndex() == i) {
                                    CarList carTmp = new CarList();
                                    carTmp.setId("-10000");
                                    carTmp.setTitle(info.getAttach().getNonOpenCityDesc());
                                    newList.add(carTmp);
                                }
                                CarList carItem = new CarList();
                                carItem.SetContent(searchCarResultList.get(i));
                                newList.add(carItem);
                            }
                            // next_page comes from the response; a missing nextPage throws here
                            // and takes the error path.
                            next_page = info.getNextPage().intValue() + "";
                            if (null != info.getAttach()) {
                                non_open_city_desc = info.getAttach().getNonOpenCityTitle();
                            }

                            // The popup is shown at the bottom only for a new, non-empty title,
                            // and a Timer posts -5 after 5000 ms so it is dismissed on the
                            // handler's thread.
                            if (!StringUtil.isEmpty(non_open_city_desc) && !oldTip.equals(non_open_city_desc)) {
                                oldTip = non_open_city_desc;
                                if (popupWindow == null) {
                                    popupWindow = new PopupWindow(tipDialogView,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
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
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        hander.sendEmptyMessage(-5);
                                    }
                                }
                                        , 5000);
                            }
                            // The end of data is reached when the requested page is at least the
                            // server's next page or when no rows came back. For example,
                            // requesting page 3 with nextPage 3 completes, and setLoadingState
                            // drops currentPage back to 2.
                            boolean isCompleted = false;
                            if (!StringUtil.isEmpty(next_page)) {
                                int getNextPage = Integer.valueOf(next_page);
                                if (page >= getNextPage) {
                                    isCompleted = true;
                                }
                            }
                            // An empty result also counts as complete.
                            if (newList == null || (newList.size() == 0)) {
                                isCompleted = true;
                            }
                            // The first flag is true once the requested page number reaches
                            // PAGE_SIZE.
                            setLoadingState(page >= PAGE_SIZE, isCompleted);

                        } catch (Exception e1) {
                            newList = null;
                            hander.sendEmptyMessage(-3);
                        }
                        // Runs after both success and the error path, so a failed page 1 still
                        // clears list in pullFristPageRefresh.
                        if (page == 1) {
                            pullFristPageRefresh();
                        } else {
                            pullNextPageRefresh();
                        }
                        // The banner advert is refreshed only with page 1 and only when enabled.
                        if (page == 1 && BJApplication.getMYIntance().AdvertForListBanner) {
                            advertLayoutBanner.getAdInfo(11);
                        }
                    }
                    // The merged list is cached in the application for the offline restore in
                    // initView; an empty list leaves the previous cache in place.
                    if (list != null && !list.isEmpty()) {
                        BJApplication.getInstance().setCarListPage(list);
                    }
                    loadDialog.dismiss();
                    netwrok = false;
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    netwrok = false;
                    // Undo the increment made before the request so the same page is asked for
                    // next time.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    hander.sendEmptyMessage(-1);
                }
            }));
        } catch (Exception e) {
            // Any exception while building the request resets the in-flight flag, shows the
            // failure state and undoes the page increment.
            netwrok = false;
            hander.sendEmptyMessage(-1);
            if (currentPage > 1) {
                currentPage--;
            }
        }

    }

    private void setLoadingState(boolean flag, boolean isHasData) {
        // The second parameter receives isCompleted. A first flag of true sets state 4 and blocks
        // load-more; otherwise state 2 and load-more is allowed. Completion then overrides with
        // state 3 and steps currentPage back by one when above 1, so the next load-more asks for
        // the same page.
        if (flag) {
            mAbPullListView.setState(4);
            xianShi20 = true;
        } else {
            mAbPullListView.setState(2);
            xianShi20 = false;
        }
        if (isHasData) {
            mAbPullListView.setState(3);
            if (currentPage > 1) {
                currentPage--;
            }
        }
    }

    private void checkRepeat(List<CarList> listOld, List<CarList> listNew) {
        // With listOld null, only duplicates inside listNew are removed in place. Otherwise
        // listNew is deduplicated, each old row with coordinates removes at most the first new row
        // sharing its id or car item id within 2000 m, and what remains is appended to listOld.
        // Exceptions are printed and swallowed, leaving the lists as far as they got; the loading
        // dialog is dismissed either way.
        try {
            if (listOld == null) {
                removeListDuplicate(listNew);
            } else {
                removeListDuplicate(listNew);
                for (int i = 0; i < listOld.size(); i++) {
                    String id = listOld.get(i).getId();
                    Double lon = listOld.get(i).getGis_lng();
                    Double lat = listOld.get(i).getGis_lat();
                    String carItemId = listOld.get(i).getCar_item_id();
                    if (lon == null || lat == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(lat, lon);
                    for (int j = 0; j < listNew.size(); j++) {
                        String id2 = listNew.get(j).getId();
                        Double lon2 = listNew.get(j).getGis_lng();
                        Double lat2 = listNew.get(j).getGis_lat();
                        String carItemId2 = listNew.get(j).getCar_item_id();
                        if (lon2 == null || lat2 == null) {
                            continue;
                        }
                        LatLng latLng2 = new LatLng(lat2, lon2);
                        if (id.equals(id2) || carItemId.equals(carItemId2)) {
                            int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                            if (num < 2000) {
                                // Only one match is removed per old row; break stops the scan
                                // before it continues over shifted indices.
                                listNew.remove(j);
                                break;
                            }
                        }

                    }
                }
                try {
                    // If only the tip row survived, it is dropped so a page made entirely of
                    // duplicates adds nothing.
                    if (listNew.size() == 1 && "-10000".equals(listNew.get(0).getId())) {
                        listNew.remove(0);
                    }
                    listOld.addAll(listNew);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    @Override
    public void onCloseImageClick() {
        // Clears the application's AdvertForList flag; the pager itself uses the separate listener
        // set in initView, which removes the header.
        BJApplication.getMYIntance().AdvertForList = false;
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Sort opens ListSortPop and maps its positions to sort codes; filter opens FastMeetCarA
        // for request code 1 and clears the stored time; the toggle flips list/grid mode and
        // reruns initView to swap adapters.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.sort_lin:
                //弹出排序框
                listSortPop.setOnViewClicked(new ListSortPop.OnViewClicked() {
                    @Override
                    public void onViewClicked(int position, String tvText) {
                        SORTSHOWSTRING = tvText;
                        sort_txt.setText(SORTSHOWSTRING);
                        // Position to sort code: 0 to 0, 1 to 5, 2 to 2, 3 to 7, 4 to 3, anything
                        // else to 0.
                        if (position == 0) {
                            SORTSHOW = 0;
                        } else if (position == 1) {
                            SORTSHOW = 5;
                        } else if (position == 2) {
                            SORTSHOW = 2;
                        } else if (position == 3) {
                            SORTSHOW = 7;
                        } else if (position == 4) {
                            SORTSHOW = 3;
                        } else {
                            SORTSHOW = 0;
                        }
                        // Both values are saved before pullFristPage because getHttpData reads the
                        // sort code from preferences.
                        BJApplication.getPerferenceUtil().putNokeyString("SORTSHOWSTRING", SORTSHOWSTRING);
                        BJApplication.getPerferenceUtil().putNokeyInt("SORTSHOW", SORTSHOW);
                        pullFristPage();
                    }
                });
                listSortPop.showAsDropDown();
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_bottom_to_top_rotate);
                operatingAnim.setFillAfter(true);
                sort_img.startAnimation(operatingAnim);
                break;
            case R.id.screen_lin:
                MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
                Intent mIntent = new Intent(context, FastMeetCarA.class);
                mIntent.putExtra("fromMapF", false);
                ((Activity) context).startActivityForResult(mIntent, 1);
                //清除数据
                BJApplication.getMYIntance().clearTime();
                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;

            case R.id.choice_list_grid:
                if (isListView) {
                    isListView = false;
                    choice_list_grid.setImageResource(R.drawable.car_listview_choice);
                    initView();
                } else {
                    isListView = true;
                    choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
                    initView();
                }
                break;
        }
    }


    /***
     * 去除list中id或车型相同且距离小于2000米的重复数据
     * 这里i正序，j倒序
     ***/
    public void removeListDuplicate(List<CarList> list) {

        // Removes rows that share an id or car item id with an earlier row and lie under 2000 m
        // from it, keeping the earlier one. j counts down from the end so removing index j leaves
        // the indices still to visit unchanged. Rows without coordinates are skipped on both sides
        // and never removed. For example [A id 1, B id 2, C id 1 at 500 m from A] becomes [A, B].
        for (int i = 0; i < list.size() - 1; i++) {
            String id = list.get(i).getId();
            Double lon = list.get(i).getGis_lng();
            Double lat = list.get(i).getGis_lat();
            String carItemId = list.get(i).getCar_item_id();
            if (lon == null || lat == null) {
                continue;
            }
            LatLng latLng = new LatLng(lat, lon);
            for (int j = list.size() - 1; j > i; j--) {
                String id2 = list.get(j).getId();
                Double lon2 = list.get(j).getGis_lng();
                Double lat2 = list.get(j).getGis_lat();
                String carItemId2 = list.get(j).getCar_item_id();
                if (lon2 == null || lat2 == null) {
                    continue;
                }
                LatLng latLng2 = new LatLng(lat2, lon2);
                if (id.equals(id2) || carItemId.equals(carItemId2)) {
                    // calculateLineDistance returns metres as a float; truncating to int means
                    // 1999.9 m counts as a duplicate.
                    int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                    if (num < 2000) {
                        list.remove(j);
                    }
                }

            }
        }


    }
}
