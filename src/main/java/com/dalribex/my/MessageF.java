/*
 * Shows a list of messages: a copy cached under the "MESSAGE" preference appears at once, then
 * Message/index is fetched with the saved location, and pull-to-refresh or the error view's retry
 * fetches again. onCreateView builds the view once; initView finds the views and requests the
 * advert, and doBusiness, which must run after it, wires the adapter, listeners and phone footer
 * before the first fetch. The advert response goes through mHandler, which may start a thread that
 * reuses or downloads an image file under Constants.SDPATH and posts back so the ImageView is set
 * on the handler's thread.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.adapter.MessageAdapter;
import com.dalribex.car.SpecialOfferActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现 — MainA's tab 1. The same screen as {@link MessageA} (layout my_message, Message/index,
 * List/GetAd type 8, the same destinations per message id), hosted as a tab fragment.
 */
public class MessageF extends Fragment {
    /**
     * what values for mHandler: GET_SUCCESS carries the advert response text as obj, SET_IMG
     * carries nothing and makes the handler read mUri, and CONNET_FAILED is posted when the advert
     * request fails.
     */
    private final static int CONNET_FAILED = 0;
    private final static int GET_SUCCESS = 1;
    private final static int SET_IMG = 2;
    /**
     * Set in onAttach, before onCreateView runs; every request, dialog, intent and analytics call
     * below uses it as its context.
     */
    private Activity mActivity;
    /**
     * Kept in the field, so a tab switch returns the same view with its list and advert instead of
     * rebuilding it and fetching again.
     */
    private View contentView;
    /**
     * The same list object is handed to messageD and item clicks index into it, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<com.dalribex.model.Message> list_message = new ArrayList<com.dalribex.model.Message>();
    private View itemPhone;
    private ListView listviewMessage;
    private MessageAdapter messageD;
    private PullToRefreshView mPullRefreshView;
    private TextView detail_tell;
    /**
     * Created in doBusiness; doConnect shows it and both request callbacks dismiss it, so
     * doConnect must not run before doBusiness.
     */
    private ActivityDialog loadDialog;
    private ImageView mAdverLay;
    /**
     * Replaced wholesale by each advert response; only its first entry drives the image, the click
     * target and the update check.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    /**
     * Written by the download thread and read by the handler on SET_IMG; it keeps its earlier
     * value, null at first, when there is no file and the download fails.
     */
    private Uri mUri = null;
    /**
     * Error view with a retry action; shown when a load fails with nothing cached or a response
     * cannot be parsed, hidden once data is shown.
     */
    private MLoadingView londingView_rl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across tab switches, as NewMainF does; onDestroyView detaches it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.my_message, container, false);
            // initView must come first, because doBusiness uses the views it finds, such as the
            // footer's phone text and the pull-to-refresh view.
            initView(contentView);
            doBusiness();
        }
        return contentView;
    }

    /**
     * Because contentView outlives this call, it is detached from its old parent here; a view can
     * have only one parent, so returning it from the next onCreateView would otherwise fail.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        super.onDestroyView();
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.my_new_bartitle)).setText("发现");
        // A tab has nothing to go back to.
        view.findViewById(R.id.my_new_fanhui).setVisibility(View.GONE);
        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        mPullRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listviewMessage = (ListView) view.findViewById(R.id.listviewMessage);
        itemPhone = LayoutInflater.from(mActivity).inflate(R.layout.item_phone, null);
        detail_tell = (TextView) itemPhone.findViewById(R.id.detail_tell);
        mAdverLay = (ImageView) view.findViewById(R.id.advertLay);
        // Enabled when the view is built; the click listener below may disable it, and nothing
        // here enables it again.
        mAdverLay.setEnabled(true);
        mAdverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first advert counts. A non-empty url opens in UrlIntentDefault with a
                // slide-in animation; an empty one disables the image, so later taps no longer
                // reach this listener.
                if (imgList.size() > 0) {
                    if (!StringUtil.isEmpty(imgList.get(0).getUrl())) {
                        Intent intent = new Intent(mActivity, UrlIntentDefault.class);
                        intent.putExtra("url", imgList.get(0).getUrl());
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    } else {
                        mAdverLay.setEnabled(false);
                    }
                }
            }
        });
        // Requested only here, so the advert is fetched once per view build and not on
        // pull-to-refresh.
        getAdInfo(8);
    }

    private void doBusiness() {
        loadDialog = Loading.transparentLoadingDialog(mActivity);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 reloads the list; any other type is ignored.
                if (TYPE == 0) {
                    loadDialog.show();
                    doConnect();
                }
            }
        });
        // The footer shows Constants.Phone, and a tap logs a "MSG_connectService" analytics event
        // before calling that same number.
        detail_tell.setText(Constants.Phone);
        detail_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "MSG_connectService");
                SystemUtils.callPhone(mActivity, Constants.Phone);
            }
        });
        messageD = new MessageAdapter(mActivity);
        // The footer is added only when none exists and before setAdapter, which older ListView
        // versions require for footers.
        if (listviewMessage.getFooterViewsCount() == 0)
            listviewMessage.addFooterView(itemPhone);
        listviewMessage.setAdapter(messageD);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(false);
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView arg0) {
                doConnect();
            }
        });
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The footer is a row too, at position list_message.size(): with 3 messages,
                // positions 0 to 2 open a message and 3, the phone row, is skipped here since it
                // has its own listener.
                if (position < list_message.size()) {
                    openMessage(list_message.get(position));
                }
            }
        });
        // An empty string means nothing is cached yet; otherwise the cached list is shown before
        // doConnect fetches a fresh one.
        String MESSAGE = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
        if (!"".equals(MESSAGE)) {
            showCached(MESSAGE);
        }
        doConnect();
    }

    /** The message id picks the destination screen, as in MessageA; ids outside 1 to 9 do nothing. */
    private void openMessage(com.dalribex.model.Message message) {
        Intent intent = new Intent();
        switch (message.getId()) {
            case 1:
                intent.setClass(mActivity, UrlIntentDefault.class);
                intent.putExtra("isActivityPage", true);
                // Without a login this entry clears the "isRed2" preference flag; with a login the
                // flag is left alone. Case 2 does the same with "isRed1".
                if (!BJApplication.getMYIntance().isLogin) {
                    BJApplication.getPerferenceUtil().putPerBoolean("isRed2", false);
                }
                // Cases 1 to 6 start their screen for a result with request code 0; cases 7 to 9
                // start without one.
                startActivityForResult(intent, 0);
                break;
            case 2:
                intent.setClass(mActivity, MessageNear.class);
                if (!BJApplication.getMYIntance().isLogin) {
                    BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                }
                startActivityForResult(intent, 0);
                break;
            case 3:
                intent.setClass(mActivity, MessageSecretary.class);
                startActivityForResult(intent, 0);
                break;
            case 4:
                intent.setClass(mActivity, CasuallyLookA.class);
                // Unlike cases 1 and 2, "isRed0" is cleared whether or not the user is logged in.
                BJApplication.getPerferenceUtil().putPerBoolean("isRed0", false);
                startActivityForResult(intent, 0);
                break;
            case 5:
                intent.setClass(mActivity, CompetitionA.class);
                startActivityForResult(intent, 0);
                break;
            case 6:
                intent.setClass(mActivity, ChedongNearActivity.class);
                intent.putExtra("rentId", "0");
                startActivityForResult(intent, 0);
                break;
            case 7:
            case 9:
                intent.setClass(mActivity, UrlIntentDefault.class);
                // Cases 7 and 9 open the message's own link_url.
                intent.putExtra("url", message.getLink_url());
                startActivity(intent);
                break;
            case 8:
                intent.setClass(mActivity, SpecialOfferActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showCached(String MESSAGE) {
        // An empty cached array leaves the shown list untouched, so this never empties a list
        // already on screen.
        List<com.dalribex.model.Message> lists = JSON.parseArray(MESSAGE, com.dalribex.model.Message.class);
        if (lists.size() > 0) {
            list_message.clear();
            list_message.addAll(lists);
            // refresh gets false for cached data and true after server data in doConnect.
            messageD.refresh(list_message, false);
        }
    }

    private void doConnect() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // Location comes from the "lng" and "lat" preferences, falling back to the app's current
        // lon and lat, turned into text by the + "" concatenation.
        requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
        // province and city default to 北京 and 北京市 and are URL-encoded as UTF-8; if encoding
        // throws, the empty catch leaves the rest unset and the request still goes ahead.
        try {
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {

        }
        // The parameters are signed for a GET by ParamsUtil.getSignParams, and the request handle
        // is handed to loadDialog.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, Constants.INTER + "Message/index?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // The dialog is dismissed and the broadcast sent before the login check, so both
                // happen on every successful response.
                loadDialog.dismiss();
                faSong();
                // The list is only updated when isLoginByOtherActivity returns false for this
                // response.
                if (!ParamsUtil.isLoginByOtherActivity(content, mActivity)) {
                    mPullRefreshView.onHeaderRefreshFinish();
                    try {
                        JSONObject json = new JSONObject(content);
                        // The value is not used, but getString throws when "info" is absent, so
                        // such a response lands in the catch and shows the error view.
                        json.getString("info");
                        // status is compared as the text "1"; any other status leaves the list and
                        // the error view as they are.
                        if ("1".equals(json.getString("status"))) {
                            londingView_rl.setVisibility(View.GONE);
                            List<com.dalribex.model.Message> lists = JSON.parseArray(json.getString("list"), com.dalribex.model.Message.class);
                            // The raw list text is saved under "MESSAGE" before the list is
                            // swapped, so the next start and a later failed request can show it.
                            BJApplication.getPerferenceUtil().putPerString("MESSAGE", json.getString("list"));
                            list_message.clear();
                            list_message.addAll(lists);
                            messageD.refresh(list_message, true);
                        }
                    } catch (Exception e) {
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                mPullRefreshView.onHeaderRefreshFinish();
                loadDialog.dismiss();
                faSong();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
                // With a cache, the cached list is shown and the error view hidden; without one,
                // the error view and its retry appear.
                String MESSAGE = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
                if (!"".equals(MESSAGE)) {
                    showCached(MESSAGE);
                    londingView_rl.setVisibility(View.GONE);
                } else {
                    londingView_rl.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /** 发送广播 */
    private void faSong() {
        // Sent after every list request, success or failure, with action "action" and 4 as its
        // "position" extra.
        Intent intent_ = new Intent();
        intent_.putExtra("position", 4);
        intent_.setAction("action");
        mActivity.sendBroadcast(intent_);
    }

    // 获取广告信息
    private void getAdInfo(int type) {
        // isCarOwner is 1 when the "Identity" preference is true and 0 otherwise; from carries the
        // type, 8 when called from initView.
        int isCarOwner = 0;
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        requestParams.put("isCarOwner", isCarOwner);
        // Unlike doConnect, the parameters go through getParams, not getSignParams, and no dialog
        // is shown; both outcomes are posted to mHandler, which does the work.
        BJApplication.getHttpClientProcessor().get(mActivity, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                mHandler.sendMessage(mHandler.obtainMessage(GET_SUCCESS, content));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                mHandler.sendMessage(mHandler.obtainMessage(CONNET_FAILED));
            }
        });
    }

    /**
     * Built at field initialization with the Looper of the thread that constructs the fragment;
     * the download thread posts SET_IMG here so setImageURI runs on that thread and not on the
     * download thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    try {
                        JSONObject adJsonObject = new JSONObject((String) msg.obj);
                        // optJSONArray returns null when "data" is missing; toString then throws,
                        // the catch logs it, and imgList keeps its previous contents.
                        imgList = JSON.parseArray(adJsonObject.optJSONArray("data").toString(), TopImage.class);
                        if (imgList.size() > 0) {
                            // When is_show is not "1" the advert is hidden and break leaves the
                            // switch, skipping the update check and the download.
                            if (!adJsonObject.optString("is_show").equals("1")) {
                                mAdverLay.setVisibility(View.GONE);
                                break;
                            }
                            mAdverLay.setVisibility(View.VISIBLE);
                            int adverDis_upgrade = BJApplication.getPerferenceUtil().getNokeyInt("adverDis_upgrade", 0);
                            File mFile = new File(Constants.SDPATH, "adDis_image.png");
                            // The saved update time starts at 0. A newer update_time on the first
                            // advert is stored and the cached file deleted so a new image is
                            // fetched: saved 100 and received 120 stores 120 and deletes the file,
                            // while a second 120 keeps it.
                            if (adverDis_upgrade < imgList.get(0).getUpdate_time()) {
                                BJApplication.getPerferenceUtil().putNokeyInt("adverDis_upgrade", imgList.get(0).getUpdate_time());
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                            // With an empty img no thread starts and no SET_IMG is posted, so the
                            // image shown stays as it was.
                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                getImageURI(imgList.get(0).getImg());
                            }
                        } else {
                            mAdverLay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_IMG:
                    mAdverLay.setImageURI(mUri);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Runs on a new thread. An existing file is reused whatever urlPath is, so a new image only
     * arrives after the update check has deleted the file.
     */
    private void getImageURI(final String urlPath) {
        new Thread() {
            @Override
            public void run() {
                File mFile = new File(Constants.SDPATH, "adDis_image.png");
                if (mFile.exists()) {
                    mUri = Uri.fromFile(mFile);
                } else {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
                        // Waits at most 5 seconds to connect; any status other than 200 leaves the
                        // file absent and mUri unchanged.
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = new FileOutputStream(mFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies the body in 1024-byte chunks until read returns -1 at the end
                            // of the stream.
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            is.close();
                            fos.close();
                            mUri = Uri.fromFile(mFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // SET_IMG is posted whether or not a file was found or downloaded, so the handler
                // applies whatever mUri holds.
                mHandler.sendMessage(mHandler.obtainMessage(SET_IMG));
            }
        }.start();
    }
}
