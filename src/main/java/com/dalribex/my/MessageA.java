/*
 * Runs a discovery screen that lists entries from the Message/index endpoint, with a phone-call
 * footer row and an ad image above the list. The last successful list JSON is kept in preferences
 * under "MESSAGE", so it is shown at start-up before the request returns and again as a fallback
 * when the request fails. initView wires the views and starts the ad request; doBusiness builds
 * the adapter, pull-to-refresh and click routing, loads the cache, then calls doConnect. On the ad
 * path, getAdInfo posts its result to mHandler, which checks the ad's update_time against a stored
 * value and may delete the cached image. It then calls getImageURI, whose background thread posts
 * SET_IMG so the ImageView is set on the handler's thread.
 */
package com.dalribex.my;

import com.dalribex.adapter.MessageAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.SpecialOfferActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.AdvertLayout;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class MessageA extends AbstractBaseActivity implements AdvertLayout.OnCloseImageClickListener {
    /**
     * Mirrors what the adapter shows, and click positions index into it; the footer row sits at
     * position list_message.size(), so the click handler's size check excludes it.
     */
    private List<com.dalribex.model.Message> list_message = new ArrayList<com.dalribex.model.Message>();
    private View itemPhone;
    private ListView listviewMessage;
    private MessageAdapter MessageD;
    private PullToRefreshView mPullRefreshView;
    private TextView detail_tell;
    private ActivityDialog loadDialog;
    private String illegalUrl;// 车辆违章链接
    private ImageView mAdverLay;
    /**
     * Replaced wholesale on each ad response; only element 0 is ever read.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    /**
     * Written by the download thread in getImageURI and read by the handler on SET_IMG.
     */
    private Uri mUri = null;
    /**
     * Message codes for mHandler: CONNET_FAILED and GET_SUCCESS come from the ad request
     * callbacks, and SET_IMG comes from the download thread.
     */
    private final static int CONNET_FAILED = 0;
    private final static int GET_SUCCESS = 1;
    private final static int SET_IMG = 2;
    private MLoadingView londingView_rl;

    @Override
    public int bindLayout() {
        return R.layout.my_message;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("发现");
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        listviewMessage = (ListView) findViewById(R.id.listviewMessage);
        // Inflated without a parent because it is attached later as a ListView footer in
        // doBusiness.
        itemPhone = LayoutInflater.from(this).inflate(R.layout.item_phone,
                null);
        detail_tell = (TextView) itemPhone.findViewById(R.id.detail_tell);

        //广告图片的点击事件
        mAdverLay = (ImageView) findViewById(R.id.advertLay);
        mAdverLay.setEnabled(true);
        // With no ads loaded a tap does nothing. With an ad that has a URL, that URL opens in
        // UrlIntentDefault. An empty URL disables the view, so later taps are ignored until
        // something re-enables it.
        mAdverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                if (imgList.size() > 0) {
                    if (!StringUtil.isEmpty(imgList.get(0).getUrl())) {
                        intent.setClass(MessageA.this,UrlIntentDefault.class);
                        intent.putExtra("url", imgList.get(0).getUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    }else{
                        mAdverLay.setEnabled(false);
                    }
                }
            }
        });
        // Passes 8 as the "from" parameter of the ad request.
        getAdInfo(8);
    }

    @Override
    public void doBusiness(Context mContext) {
        // doConnect calls show() on this dialog without a null check, so the dialog must exist
        // before any doConnect call, including the retry and pull-to-refresh paths set up below.
        loadDialog = Loading.transparentLoadingDialog(this);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 triggers a new request; any other type is ignored.
                if(TYPE == 0)
                {
                    try {
                        loadDialog.show();
                        doConnect(MessageA.this);
                    } catch (Exception e) {

                    }
                }
            }
        });
        detail_tell.setText(Constants.Phone);
        detail_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(MessageA.this, "MSG_connectService");
                SystemUtils.callPhone(MessageA.this, Constants.Phone);
            }
        });
        MessageD = new MessageAdapter(this);
        // Prevents a second footer when doBusiness runs again on the same ListView.
        if (listviewMessage.getFooterViewsCount() == 0)
            listviewMessage.addFooterView(itemPhone);
        listviewMessage.setAdapter(MessageD);
        mPullRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is used; the list is always replaced in one piece, never
        // appended.
        mPullRefreshView.setLoadMoreEnable(false);
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView arg0) {
                        try {
                            doConnect(MessageA.this);
                        } catch (Exception e) {

                        }
                    }
                });
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Filters out the footer row, whose position equals the list size.
                if (position < list_message.size()) {
                    Intent intent = new Intent();
                    // Routing goes by each entry's server-sent id, not by its position; ids
                    // outside 1 to 9 do nothing.
                    switch (list_message.get(position).getId()) {
                        case 1:
                            Intent activityHtmlIntent = new Intent(MessageA.this, UrlIntentDefault.class);
                            activityHtmlIntent.putExtra("isActivityPage", true);
                            // The preference flag is cleared only for logged-out users here and in
                            // case 2, while case 4 clears its flag unconditionally.
                            if (!BJApplication.getMYIntance().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed2", false);
                            }
                            startActivityForResult(activityHtmlIntent, 0);
                            break;
                        case 2:
                            intent = intent.setClass(MessageA.this,
                                    MessageNear.class);
                            if (!BJApplication.getMYIntance().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                            }
                            startActivityForResult(intent, 0);
                            break;
                        case 3:
                            intent = intent.setClass(MessageA.this,
                                    MessageSecretary.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 4:
                            intent = intent.setClass(MessageA.this,
                                    CasuallyLookA.class);
                            BJApplication.getPerferenceUtil().putPerBoolean("isRed0", false);
                            startActivityForResult(intent, 0);
                            break;
                        case 5:
                            intent = intent.setClass(MessageA.this,
                                    CompetitionA.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 6:
                            Intent intentx = new Intent(MessageA.this, ChedongNearActivity.class);
                            // The target screen receives "0" as its rentId extra.
                            intentx.putExtra("rentId", "0");
                            startActivityForResult(intentx, 0);
                            break;
                        case 7:
                            Intent urlIntent = new Intent(MessageA.this, UrlIntentDefault.class);
                            // Cases 7 and 9 both open the entry's link_url in UrlIntentDefault;
                            // case 7 also stores it in the illegalUrl field.
                            illegalUrl = list_message.get(position).getLink_url();
                            urlIntent.putExtra("url", illegalUrl);
                            startActivity(urlIntent);
                            break;
                        case 8:
                            Intent activityIntent = new Intent(MessageA.this, SpecialOfferActivity.class);
                            startActivity(activityIntent);
                            break;
                        case 9:
                            Intent easyIntent = new Intent(MessageA.this, UrlIntentDefault.class);
                            String url = list_message.get(position).getLink_url();
                            easyIntent.putExtra("url", url);
                            startActivity(easyIntent);
                            break;
                    }
                }
            }
        });
        // Shows the cached list first, so the screen is filled before the network reply arrives.
        String MESSAGE = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
        if (!"".equals(MESSAGE)) {
            JSONArray jsonarry = null;
            try {
                // A parse failure is swallowed and leaves jsonarry null, so the toString call
                // below would then throw.
                jsonarry = NBSJSONArrayInstrumentation.init(MESSAGE);
            } catch (Exception e) {

            }
            List<com.dalribex.model.Message> lists = new ArrayList<com.dalribex.model.Message>();
            lists = JSON.parseArray(jsonarry.toString(), com.dalribex.model.Message.class);
            // An empty cached array leaves the current list untouched.
            if (lists.size() > 0) {
                list_message.clear();
                list_message.addAll(lists);
                // Cached data is passed with false and fresh server data with true; what the flag
                // changes lives in MessageAdapter.
                MessageD.refresh(list_message, false);
            }
        }
        try {
            // Runs the network refresh after the cache has been shown.
            doConnect(MessageA.this);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void doConnect(Context mContext) {
        // Shows the dialog on every request, including pull-to-refresh.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // Coordinates come from preferences, falling back to the application's current lon/lat
        // turned into strings.
        requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
        try {
            // Province and city are URL-encoded as UTF-8 with fixed defaults; if encoding throws,
            // whichever parameters are not yet added are left out of the request.
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {

        }
        // The request is handed to loadDialog, and its parameters are signed by
        // ParamsUtil.getSignParams for a GET.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/index?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // faSong runs after dismissing the dialog on both success and failure, so every
                // completed request sends the broadcast.
                faSong();
                // When this check returns true, everything below is skipped, including finishing
                // the pull-to-refresh header.
                if (!ParamsUtil.isLoginByOtherActivity(content, MessageA.this)) {
                    mPullRefreshView.onHeaderRefreshFinish();
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                        // A reply without "info" throws here and goes to the catch, which shows
                        // the retry view even when the status is "1".
                        json.getString("info");
                        // Only status "1" replaces the list; other statuses keep the current list
                        // and leave the retry view unchanged.
                        if ("1".equals(json.getString("status"))) {
                            londingView_rl.setVisibility(View.GONE);
                            JSONArray jsonarry = NBSJSONArrayInstrumentation.init(json.getString("list"));
                            List<com.dalribex.model.Message> lists = new ArrayList<com.dalribex.model.Message>();
                            lists = JSON.parseArray(jsonarry.toString(), com.dalribex.model.Message.class);
                            // The raw list string is cached for the next start-up and for the
                            // failure fallback.
                            BJApplication.getPerferenceUtil().putPerString("MESSAGE", json.getString("list"));
                            list_message.clear();
                            list_message.addAll(lists);
                            MessageD.refresh(list_message, true);
                        }
                    } catch (Exception e) {
                        // Any parse error shows the loading/retry view, whose againHttp callback
                        // can start a new request.
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                mPullRefreshView.onHeaderRefreshFinish();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                faSong();
                ToastUtil.showBottomtoast(MessageA.this, "宝亲!您的网络不给力哦");
                // Falls back to the cache: when one exists, the retry view is hidden; without one,
                // it is shown so the user can retry.
                String MESSAGE = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
                if (!"".equals(MESSAGE)) {
                    JSONArray jsonarry = null;
                    try {
                        jsonarry = NBSJSONArrayInstrumentation.init(MESSAGE);
                    } catch (Exception e1) {

                    }
                    List<com.dalribex.model.Message> lists = new ArrayList<com.dalribex.model.Message>();
                    // As at start-up, a cache string that fails to parse leaves jsonarry null
                    // before this call.
                    lists = JSON.parseArray(jsonarry.toString(), com.dalribex.model.Message.class);
                    if (lists.size() > 0) {
                        list_message.clear();
                        list_message.addAll(lists);
                        MessageD.refresh(list_message, false);
                    }
                    londingView_rl.setVisibility(View.GONE);
                }else{
                    londingView_rl.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * 发送广播
     */
    private void faSong() {
        // Broadcast with action "action" and an int extra "position" of 4; the receivers are
        // registered elsewhere.
        Intent intent_ = new Intent();
        intent_.putExtra("position", 4);
        intent_.setAction("action");
        sendBroadcast(intent_);
    }

    @Override
    public void onCloseImageClick() {
        // Only clears the application's AdvertForDetail flag; this activity's own ad view stays as
        // it is.
        BJApplication.getMYIntance().AdvertForDetail = false;

    }


    // 获取广告信息
    private void getAdInfo(int type) {
        // Sends isCarOwner 1 when the "Identity" preference is true and 0 otherwise.
        int isCarOwner = 0;
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        requestParams.put("isCarOwner", isCarOwner);
        // Both callbacks only post to mHandler, so all ad parsing and view changes happen on the
        // handler's thread.
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                Message message = mHandler.obtainMessage(GET_SUCCESS,
                        content);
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
     * Created during field setup, so it uses the looper of the thread that constructs the
     * activity, the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    String adContent = (String) msg.obj;
                    try {
                        JSONObject adJsonObject = NBSJSONObjectInstrumentation.init(adContent);
                        // A missing "data" array makes getJSONArray throw a JSONException, which
                        // the catch below handles.
                        imgList = JSON.parseArray(
                                adJsonObject.getJSONArray("data").toString(), TopImage.class);
                        // An empty ad list hides the ad view.
                        if (imgList.size() > 0) {
                            // Unless is_show is "1", the ad view is hidden and the break leaves
                            // the switch, skipping the version check and the image load.
                            if(adJsonObject.optString("is_show").equals("1")){
                                mAdverLay.setVisibility(View.VISIBLE);
                            }else{
                                mAdverLay.setVisibility(View.GONE);
                                break;
                            }
                            // 读取本地缓存的版本号
                            int adverDis_upgrade = BJApplication
                                    .getPerferenceUtil().getNokeyInt("adverDis_upgrade", 0);
                            String SDPATH = Constants.SDPATH;
                            File mFile = new File(SDPATH, "adDis_image.png");
                            // For example, a stored value of 0 and an update_time of 5 store 5 and
                            // delete the cached image, so getImageURI downloads it again; an equal
                            // or older update_time keeps the existing file.
                            if (adverDis_upgrade < imgList.get(0).getUpdate_time()) {// 如果后台的版本号大于本地的版本号
                                BJApplication
                                        .getPerferenceUtil()
                                        .putNokeyInt("adverDis_upgrade",
                                                imgList.get(0).getUpdate_time());
                                if (mFile.exists()) {
                                    // 存在就删除
                                    mFile.delete();
                                }
                            }
                            // With an empty image URL, the ad view keeps whatever image it already
                            // shows.
                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                getImageURI(imgList.get(0).getImg());
                            }

                        }else{
                            mAdverLay.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case CONNET_FAILED:
                    // A failed ad request changes nothing, leaving the ad view in its layout
                    // state.
                    break;
                case SET_IMG:
                    // Runs after getImageURI's thread finishes, whether or not the download
                    // succeeded; on failure mUri keeps its previous value, which is null at first.
                    mAdverLay.setImageURI(mUri);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and that method
            // does nothing here because it is not overridden.
            return false;
        }
    });

    private void getImageURI(final String urlPath) {
        // A plain thread per call; several calls in a row could each download into the same file
        // at the same time.
        new Thread() {
            @Override
            public void run() {
                String SDPATH = Constants.SDPATH;
                File mFile = new File(SDPATH, "adDis_image.png");
                // An existing file is reused without checking its age; freshness comes only from
                // the deletion done in the handler when update_time rises.
                if (mFile.exists()) {
                    mUri = Uri.fromFile(mFile);
                } else {
                    try {
                        URL url = new URL(urlPath);
                        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
                                .openConnection(url.openConnection());
                        // Only a 5-second connect timeout is set; reads have no timeout of their
                        // own.
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        int code = conn.getResponseCode();
                        // Any status other than 200 writes no file and leaves mUri unchanged.
                        if (code == 200) {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = new FileOutputStream(
                                    mFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            // Copies the body in 1 KB chunks until read returns -1 at end of
                            // stream.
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
                // The view is updated through the handler because it must not be touched from this
                // background thread.
                Message msg = mHandler.obtainMessage(SET_IMG);
                mHandler.sendMessage(msg);
            }
        }.start();
    }
}
