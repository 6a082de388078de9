/*
 * Shows a full-screen popup of ad images, one swipeable pager page per ad with a row of indicator
 * dots, over an anchor view. getAdInfo asks the server for the ad list and hands the raw response
 * to mHandler, which parses it into imgList. mHandler then checks the server's is_show field and
 * three stored preference values (show flag, last update time, clicked flag) to decide whether to
 * build the pages and show the popup. showAlwaysAd skips that check. Closing the popup or tapping
 * an ad writes preferences that hold back later popups until the server's update_time changes.
 * Building this object clears the application's isPopupedMap flag and any dismissal sets it again.
 */
package com.dalribex.view.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.ParamsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapAdverPopUtil extends PopupWindow {

    /**
     * Values of Message.what that mHandler switches on; the network callback sends the first two.
     */
    private static final int CONNET_FAILED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int SET_ADVER = 2;

    private View mContentView = null;
    private Context mContext = null;
    private View mViewDropDown = null;
    private ViewPager mViewPager = null;
    private AdPagerAdapter adPagerAdapter = null;
    private ImageView close = null;
    /**
     * Replaced as a whole by each successful response; pagerViews is rebuilt from it, so page i
     * always shows imgList entry i.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    private List<View> pagerViews = new ArrayList<View>();
    private LayoutInflater inflater = null;

    /**
     * Set by showAlwaysAd and never cleared here, so from then on every successful response with
     * is_show "1" shows the popup without checking the preference values.
     */
    private boolean isAlwaysShowAd = false;
    private ImageView[] pointImageViews;//导航默认导航的点
    private LinearLayout pointsLayout;
    /**
     * Loaded in initView from "close_time", which closePopupWindow writes in whole seconds.
     */
    private long mCloseTime;


    public MapAdverPopUtil(Context context, View viewDropDown) {
        super(context);
        mContext = context;
        mViewDropDown = viewDropDown;
        initView();
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a touch outside the content or the back key dismiss the popup.
        this.setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal, whether from the close button, an ad tap or an outside touch.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BJApplication.getMYIntance().isPopupedMap = true;//标志已弹广告
            }
        });
    }

    private void initView() {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.pop_adver, null);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.adver_viewpager);
        pointsLayout = (LinearLayout) mContentView.findViewById(R.id.viewpager_pointViewGroup);
        adPagerAdapter = new AdPagerAdapter(mContext);
        mViewPager.setAdapter(adPagerAdapter);
        mViewPager.setOnPageChangeListener(new PointChangeListener());
        close = (ImageView) mContentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        // Defaults to 0 when no close has been recorded yet.
        mCloseTime = BJApplication.getPerferenceUtil().getNokeyLong("close_time", 0);
        BJApplication.getMYIntance().isPopupedMap = false;//标志未弹广告
    }

    /**
     * Writing 0 to "adverMap_show" makes later non-forced responses skip the popup until the
     * server sends a new update_time. The time is stored in seconds; for example 5,400 ms becomes
     * 5.
     */
    private void closePopupWindow() {
        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 0);
        BJApplication.getPerferenceUtil().putNokeyLong("close_time", new Date().getTime() / 1000);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * @param type 广告显示来源类型
     */
    public void getAdInfo(int type) {
        // The car-owner flag is sent as 1 or 0, taken from the stored "Identity" boolean, which
        // defaults to false.
        int isCarOwner;
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        } else {
            isCarOwner = 0;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        requestParams.put("isCarOwner", isCarOwner);
        // Both callbacks only post a message, so parsing and all view work run on the thread that
        // owns mHandler.
        AppContext.getInstance().getRequestManager().get(mContext, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                Message message = mHandler.obtainMessage(GET_SUCCESS, content);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Message message = mHandler.obtainMessage(CONNET_FAILED);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * @param type 广告显示来源类型好
     */
    public void showAlwaysAd(int type) {
        isAlwaysShowAd = true;
        // A list from an earlier response is reused with no delay; otherwise a request is made,
        // and the handler shows the result because isAlwaysShowAd is now true.
        if (imgList != null && imgList.size() > 0) {
            displayToViewPagerAndShowPopwindow(0);
        } else {
            getAdInfo(type);
        }
    }

    /**
     * Built without an explicit Looper, so it is bound to the Looper of the thread that constructs
     * this popup.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request is dropped and nothing is shown.
                case CONNET_FAILED:
                    break;
                case GET_SUCCESS:
                    String adContent = (String) msg.obj;
                    try {
                        JSONObject adJsonObject = new JSONObject(adContent);
                        imgList = JSON.parseArray(String.valueOf(adJsonObject.optJSONArray("data")), TopImage.class);
                        if (imgList != null && imgList.size() > 0) {
                            // Nothing is shown unless the server sets is_show to the string "1".
                            if ("1".equals(adJsonObject.optString("is_show"))) {
                                if (isAlwaysShowAd) {//此标志标识，界面一开始将要弹窗出来的广告
                                    displayToViewPagerAndShowPopwindow(500);
                                } else {
                                    // With no stored values (show 1, clicked 0, update 0), the
                                    // first response with a non-empty first image URL is shown.
                                    int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_upgrade", 0);
                                    int showAd = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_show", 1);//1表示展示
                                    int isClicked = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_clicked", 0);//1表示点击了广告
                                    String sdPath = Constants.SDPATH;
                                    File mFile = new File(sdPath, "adMap_image.png");
                                    // The first ad's update_time acts as the version of the whole
                                    // list. Show flag 1 and not clicked: show. Show flag 1 and
                                    // clicked: show only if the version changed. Show flag 0
                                    // (closed before): show only if the version changed, and set
                                    // the flag back to 1.
                                    if (showAd == 1) {//去服务器比对时间戳，看是否和本地的一致
                                        // A new version is stored, and the cached adMap_image.png
                                        // under Constants.SDPATH is deleted so it is not reused.
                                        if (updateTime != imgList.get(0).getUpdate_time()) {//更新时间戳
                                            BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
                                            if (mFile.exists()) {
                                                mFile.delete();
                                            }
                                        }
                                        if (isClicked == 0) {//没有点击过广告
                                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                                displayToViewPagerAndShowPopwindow(500);
                                            }
                                        } else if (isClicked == 1) {
                                            // updateTime still holds the value read before the
                                            // write above, so this compares the old stored version
                                            // with the server's version.
                                            if (updateTime != imgList.get(0).getUpdate_time()) {//点击过，去判断时间戳是否更新
                                                if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                                    displayToViewPagerAndShowPopwindow(500);
                                                }
                                            }
                                        }
                                    } else {
                                        // A new version re-enables the popup even though the user
                                        // closed the previous one.
                                        if (updateTime != imgList.get(0).getUpdate_time()) {//更新时间戳
                                            BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
                                            BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 1);
                                            if (mFile.exists()) {
                                                mFile.delete();
                                            }
                                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                                displayToViewPagerAndShowPopwindow(500);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the current imgList after a half-second delay, with no preference check.
                case SET_ADVER:
                    displayToViewPagerAndShowPopwindow(500);
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Builds one page per ad into pagerViews and pointsLayout, replacing any pages and dots from
     * an earlier call. The delay is in milliseconds, e.g. 500 waits half a second.
     */
    private void displayToViewPagerAndShowPopwindow(int delayMillis) {
        // The adapter is detached first so the pager does not read pagerViews while it is being
        // cleared and refilled.
        try {
            mViewPager.setAdapter(null);
            pagerViews.clear();
            pointsLayout.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                View view = inflater.inflate(R.layout.ad_viewpager_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.ad_viewpager_imv);
                // Images are cached in memory and on disk and decoded as RGB_565, which uses half
                // the memory of ARGB_8888. nav_logo stands in while an image loads, when its URL
                // is empty, or when loading fails.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)//
                        .cacheInMemory(true)//
                        .showImageForEmptyUri(R.drawable.nav_logo)//
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnFail(R.drawable.nav_logo)//
                        .showImageOnLoading(R.drawable.nav_logo)//
                        .bitmapConfig(Bitmap.Config.RGB_565)//
                        .build();
                AppContext.getInstance().getImageLoader().displayImage(imgList.get(i).getImg(), imageView, options);//显示图片
                pagerViews.add(view);

            }
            initViewPagerPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if building the pages throws, so the adapter is always reattached and the
            // popup is still scheduled with whatever pages were added.
            mViewPager.setAdapter(adPagerAdapter);
            if (mViewDropDown != null) {
                // The show is posted on the anchor view after delayMillis; with a null anchor the
                // pages are built but nothing is shown.
                mViewDropDown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close.setVisibility(View.VISIBLE);
                        // Because width and height are MATCH_PARENT, the popup covers the anchor's
                        // window, and the offsets of 0 keep it in place.
                        showAtLocation(mViewDropDown, Gravity.CENTER_VERTICAL, 0, 0);
                    }
                }, delayMillis);
            }
        }
    }

    /**
     * Creates one dot per ad with a 10-pixel left margin and highlights the first dot to match the
     * pager's starting page.
     */
    private void initViewPagerPoints() throws Exception {
        pointImageViews = new ImageView[imgList.size()];
        LinearLayout.LayoutParams pointImgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 代表每个点所在内部的布局
        pointImgParams.setMargins(10, 0, 0, 0);// 设置每个点的左边距
        for (int i = 0; i < imgList.size(); i++) {
            ImageView point = new ImageView(mContext);// 声明导航点
            ViewGroup.LayoutParams pointParams = new WindowManager.LayoutParams(15, 15);
            point.setLayoutParams(pointParams);
            pointImageViews[i] = point;
            if (i == 0) {// 默认第一个点被选中
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
            } else {
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
            }
            pointsLayout.addView(pointImageViews[i], pointImgParams);
        }
    }


    /**
     * Hands out the views already built in pagerViews instead of inflating new ones, so a page is
     * identified by the view itself, as isViewFromObject checks.
     */
    private class AdPagerAdapter extends PagerAdapter {

        public AdPagerAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, keeping it in pagerViews so it can
            // be added again later.
            container.removeView(pagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pagerViews.get(position));
            // The listener is set again each time the page is added, with that page's position.
            pagerViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(position);
                }
            });
            return pagerViews.get(position);
        }

        /**
         * Opens the ad's target using its app_channel and url, then marks ads as clicked. After
         * that, the popup returns only when the server's version changes. The close step also sets
         * the show flag to 0.
         */
        private void clickImage(int position) {
            if (imgList.size() > 0) {
                AdSkipperUtils.skip(imgList.get(position).getApp_channel(), imgList.get(position).getUrl(), mContext);
                BJApplication.getPerferenceUtil().putNokeyInt("adverMap_clicked", 1);
                closePopupWindow();
            }
        }
    }

    /**
     * Only page selection matters here; it keeps the highlighted dot in step with the visible
     * page.
     */
    private class PointChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every dot is reset and then the selected one is highlighted. For example, with 3 ads
            // and position 2, dots 0 and 1 are unforced and dot 2 is forced.
            for (int i = 0; i < pointImageViews.length; i++) {
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
                if (i == position) {
                    pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
                }
            }
        }
    }


}
