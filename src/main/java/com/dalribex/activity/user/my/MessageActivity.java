/*
 * Shows the "发现" message list, first from a JSON array cached in preferences under "MESSAGE" and
 * then from the Message/index request made by doConnect. doConnect runs at startup, on
 * pull-to-refresh and on the loading view's retry. A successful request replaces list_message,
 * stores the raw list as the new cache and then calls getAdInfo. The ad response goes through
 * mHandler, which decides whether the banner shows and whether the cached ad image file is stale.
 * getImageURI then reuses or downloads that file on a worker thread, stores its Uri in mUri and
 * posts SET_IMG so the bitmap is set in the handler.
 */
package com.dalribex.activity.user.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.car.SpecialOfferActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.adapter.MessageAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.AppUtils;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.AdvertLayout;
import com.dalribex.view.MLoadingView;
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
 * @function 消息中心
 */
public class MessageActivity extends AbstractBaseActivity implements AdvertLayout.OnCloseImageClickListener {
    /**
     * Adapter for the list; it is refreshed from list_message with a flag that is false for cached
     * data and true for a fresh network result.
     */
    private MessageAdapter MessageD;
    /**
     * Backing list for the adapter; the item click handler also reads it for its bounds check,
     * message ids and link urls.
     */
    private List<com.dalribex.model.Message> list_message  = new ArrayList<>();
    private MLoadingView londingView_rl;
    private ListView listviewMessage;
    private PullToRefreshView mPullRefreshView;
    private ActivityDialog loadDialog;
    private static final int GET_SUCCESS = 1;
    private static final int CONNET_FAILED = 0;
    private TextView detail_tell;
    /**
     * Footer row holding the service phone number; it is inflated in initView and attached in
     * doBusiness.
     */
    private View itemPhone;
    private String illegalUrl;
    // 广告图
    private ImageView mAdverLay;
    /**
     * Parsed ad entries; only the first element is ever read, for its update time, image url,
     * channel and click url.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    private static final int SET_IMG = 2;
    /**
     * Uri of the local ad image file, written by the download thread in getImageURI and read by
     * the SET_IMG case.
     */
    private Uri mUri = null;

    /**
     * Receives three message codes: GET_SUCCESS carries the ad JSON string, CONNET_FAILED is
     * ignored, and SET_IMG means mUri is ready to be decoded.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    String adContent = (String) msg.obj;
                    JSONObject adJsonObject;
                    try {
                        adJsonObject = new JSONObject(adContent);
                        imgList = JSON.parseArray(adJsonObject.getJSONArray("data").toString(), TopImage.class);
                        // The banner shows only when the data array is non-empty and is_show is
                        // the string "1"; in every other case it is hidden and no image is
                        // fetched.
                        if (imgList.size() > 0 && adJsonObject.optString("is_show").equals("1")) {
                            mAdverLay.setVisibility(View.VISIBLE);
                            // 检查广告更新
                            int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("message_update", 0);
                            String mPath = Constants.SDPATH;
                            File mFile = new File(mPath, "adMsg_image.png");
                            if (updateTime != imgList.get(0).getUpdate_time()) {
                                BJApplication.getPerferenceUtil().putNokeyInt("message_update", imgList.get(0).getUpdate_time());
                                // delete image file
                                if (mFile.exists()) mFile.delete();
                            }

                            // An image is fetched only when the first entry has a non-empty image
                            // url; otherwise the banner is visible but keeps whatever image it
                            // already has.
                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                getImageURI(imgList.get(0).getImg());
                            }
                        } else {
                            mAdverLay.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CONNET_FAILED:
                    break;
                case SET_IMG:
                    try {
                        // Decodes the file that mUri points to. Any failure is printed and leaves
                        // the banner's current image in place.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mUri);
                        mAdverLay.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    @SuppressLint("InflateParams")
    @Override
    /**
     * 初始化控件等操作
     */
    public void initView(View view) {
        initTitle();
        my_title.setText("发现");
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        listviewMessage = (ListView) findViewById(R.id.listviewMessage);
        itemPhone = LayoutInflater.from(this).inflate(R.layout.item_phone, null);
        detail_tell = (TextView) itemPhone.findViewById(R.id.detail_tell);

        // 广告图
        mAdverLay = (ImageView) findViewById(R.id.advertLay);
        mAdverLay.setEnabled(true);
        mAdverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A banner tap passes the first ad's channel and url to AdSkipperUtils, which
                // decides where to navigate.
                AdSkipperUtils.skip(imgList.get(0).getApp_channel(), imgList.get(0).getUrl(), context);
            }
        });

    }

    @Override
    /**
     * 初始化数据
     */
    public void doBusiness(Context mContext) {
        // The loading dialog must exist before the first doConnect, which calls show() on it.
        loadDialog = Loading.transparentLoadingDialog(this);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 triggers a new request; other types are ignored.
                if (TYPE == 0) { // 再次重连
                    try {
                        loadDialog.show();
                        doConnect(MessageActivity.this);
                    } catch (Exception e) {
                    }
                }
            }
        });

        detail_tell.setText(Constants.Phone);
        detail_tell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MessageActivity.this, "MSG_connectService");
                SystemUtils.callPhone(MessageActivity.this, Constants.Phone);
            }
        });
        MessageD = new MessageAdapter(this);
        // The guard keeps the phone footer from being added twice, and it is attached before
        // setAdapter so the list is wrapped with its footer.
        if (listviewMessage.getFooterViewsCount() == 0) listviewMessage.addFooterView(itemPhone);
        listviewMessage.setAdapter(MessageD);

        mPullRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled, because one request returns the whole list and there
        // is nothing further to page in.
        mPullRefreshView.setLoadMoreEnable(false);
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                try {
                    doConnect(MessageActivity.this);
                } catch (Exception e) {
                }
            }
        });
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position list_message.size(), so this check ignores taps
                // on it. For example, with 5 messages the footer is position 5 and is skipped.
                if (position < list_message.size()) {
                    Intent intent = new Intent();
                    // Routes by the message's numeric id; ids outside 1–9 do nothing. Ids 1 and 2
                    // clear the "isRed2" and "isRed1" preference flags only when the user is not
                    // logged in, while id 4 always clears "isRed0".
                    switch (list_message.get(position).getId()) {
                        case 1:// 运营活动
                            Intent activity = new Intent(MessageActivity.this, UrlIntentDefaultActivity.class);
                            activity.putExtra("isActivityPage", true);
                            if (!BJApplication.getMYIntance().isLogin) BJApplication.getPerferenceUtil().putPerBoolean("isRed2", false);
                            MessageActivity.this.startActivityForResult(activity, 0);
                            break;
                        case 2:
                            intent = intent.setClass(MessageActivity.this, MessageNearActivity.class);
                            if (!BJApplication.getMYIntance().isLogin) BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                            MessageActivity.this.startActivityForResult(intent, 0);
                            break;
                        case 3:
                            intent = intent.setClass(MessageActivity.this, MessageSecretaryActivity.class);
                            MessageActivity.this.startActivityForResult(intent, 0);
                            break;
                        case 4:
                            intent = intent.setClass(MessageActivity.this, CasuallyLookActivity.class);
                            BJApplication.getPerferenceUtil().putPerBoolean("isRed0", false);
                            MessageActivity.this.startActivityForResult(intent, 0);
                            break;
                        case 5:
                            intent = intent.setClass(MessageActivity.this, CompetitionActivity.class);
                            MessageActivity.this.startActivityForResult(intent, 0);
                            break;
                        case 6:
                            Intent chedong = new Intent(MessageActivity.this, ChedongNearActivity.class);
                            chedong.putExtra("rentId", "0");
                            MessageActivity.this.startActivityForResult(chedong, 0);
                            break;
                        case 7:// 违章查询
                            Intent illegal = new Intent(MessageActivity.this, UrlIntentDefaultActivity.class);
                            // Ids 7 and 9 open the web page whose address comes from the message's
                            // own link_url, passed as the "url" extra.
                            illegalUrl = list_message.get(position).getLink_url();
                            illegal.putExtra("url", illegalUrl);
                            MessageActivity.this.startActivity(illegal);
                            break;
                        case 8:// 特价活动
                            Intent weekActivity = new Intent(MessageActivity.this, SpecialOfferActivity.class);
                            MessageActivity.this.startActivity(weekActivity);
                            break;
                        case 9:// H5页面
                            Intent easy = new Intent(MessageActivity.this, UrlIntentDefaultActivity.class);
                            String url = list_message.get(position).getLink_url();
                            easy.putExtra("url", url);
                            MessageActivity.this.startActivity(easy);
                            break;

                    }
                }
            }
        });
        // 开启本地数据
        String MSG = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
        // Renders the cached list before any network call, so the screen has content while the
        // request is in flight. An empty cache string skips this step.
        if (!"".equals(MSG)) {
            JSONArray listA = null;
            try {
                listA = new JSONArray(MSG);
            } catch (Exception e1) {
            }
            List<com.dalribex.model.Message> listnn = new ArrayList<com.dalribex.model.Message>();
            listnn = JSON.parseArray(listA.toString(), com.dalribex.model.Message.class);
            if (listnn.size() > 0) {
                list_message.clear();
                list_message.addAll(listnn);
                // Cached items are shown with the refresh flag false.
                MessageD.refresh(list_message, false);
            }
        }
        // 请求消息列表
        try {
            // The network request always follows the cache render, and its result replaces
            // whatever the cache showed.
            doConnect(this);
        } catch (Exception e) {
        }
    }

    @Override
    public int bindLayout() {
        // 加载布局
        return R.layout.activity_my_message;
    }

    @Override
    public void doConnect(Context mContext) {
        // Shows the dialog at the start of each request; both callbacks dismiss it.
        loadDialog.show();
        RequestParams mParams = new RequestParams();
        // Coordinates come from the "lng" and "lat" preferences, falling back to the application's
        // current lon and lat converted to strings.
        mParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
        mParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
        try {
            // Province and city default to 北京 and 北京市 and are URL-encoded as UTF-8. If encoding
            // throws, the province or city parameter not yet added is left out.
            mParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            mParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e1) {
        }
        // The request is signed by ParamsUtil.getSignParams and the returned request object is
        // handed to loadDialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Message/index?", ParamsUtil.getSignParams("get", mParams), new BaseCallback() {

            @Override
            public void onSuccess(String paramString) {
                // The ad request and the broadcast run on every successful response, before the
                // body is even checked.
                getAdInfo(8);
                if (loadDialog != null) loadDialog.dismiss();
                faSong();
                // Everything below runs only when ParamsUtil.isLoginByOtherActivity returns false
                // for this response.
                if (!ParamsUtil.isLoginByOtherActivity(paramString, MessageActivity.this)) {
                    mPullRefreshView.onHeaderRefreshFinish();
                    try {
                        JSONObject jsonObject = new JSONObject(paramString);
                        // The value is discarded, but getString throws when "info" is missing,
                        // which sends the response into the catch and shows the error view.
                        jsonObject.getString("info");
                        // Only status "1" changes anything: it hides the error view, parses
                        // "list", caches the raw string under "MESSAGE" and replaces the list. Any
                        // other status leaves the screen as it was.
                        if ("1".equals(jsonObject.getString("status"))) {
                            londingView_rl.setVisibility(View.GONE); // 隐藏
                            JSONArray listA = new JSONArray(jsonObject.getString("list"));
                            List<com.dalribex.model.Message> listnn = new ArrayList<com.dalribex.model.Message>();
                            listnn = JSON.parseArray(listA.toString(), com.dalribex.model.Message.class);
                            BJApplication.getPerferenceUtil().putPerString("MESSAGE", jsonObject.getString("list"));
                            list_message.clear();
                            list_message.addAll(listnn);
                            MessageD.refresh(list_message, true);
                        }
                    } catch (Exception e) {
                        // A parse failure at any step shows the network error view, even if a
                        // cached list is already on screen.
                        londingView_rl.setVisibility(View.VISIBLE); // 显示
                    }
                }
            }

            @Override
            public void onFailure(Throwable paramThrowable, String paramString) {
                // Ends the pull-refresh animation, dismisses the dialog and broadcasts exactly as
                // on success.
                mPullRefreshView.onHeaderRefreshFinish();
                if (loadDialog != null) loadDialog.dismiss();
                faSong();
                ToastUtil.showBottomtoast(MessageActivity.this, "宝亲!您的网络不给力哦");
                // Falls back to the cached list. When a cache string exists, the error view is
                // hidden even if parsing it yields no items; with no cache, the error view is
                // shown.
                String MESSAGE = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
                if (!"".equals(MESSAGE)) {
                    JSONArray listA = null;
                    try {
                        listA = new JSONArray(MESSAGE);
                    } catch (Exception e1) {
                    }
                    List<com.dalribex.model.Message> listnn = new ArrayList<com.dalribex.model.Message>();
                    listnn = JSON.parseArray(listA.toString(), com.dalribex.model.Message.class);
                    if (listnn.size() > 0) {
                        list_message.clear();
                        list_message.addAll(listnn);
                        MessageD.refresh(list_message, false);
                    }
                    // 隐藏网络加载异常
                    londingView_rl.setVisibility(View.GONE);
                } else {
                    // 显示网络加载异常
                    londingView_rl.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public boolean isLogin() {
        // 是否登录
        return false;
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    /**
     * Broadcasts the action "action" with a "position" extra of 4 after every Message/index
     * result, success or failure.
     */
    private void faSong() {
        Intent intent = new Intent();
        intent.putExtra("position", 4);
        intent.setAction("action");
        sendBroadcast(intent);
    }

    @Override
    public void onCloseImageClick() {
        // Closing the advert only clears the application-wide AdvertForDetail flag.
        BJApplication.getMYIntance().AdvertForDetail = false;
    }

    // 获取广告信息
    private void getAdInfo(int from) {
        // isCarOwner is 1 when the "Identity" preference is true and 0 otherwise.
        int isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) == true ? 1 : 0;
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("isCarOwner", isCarOwner);
        // Both outcomes are posted to mHandler rather than handled here, so all banner view
        // changes happen in handleMessage.
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(params), new BaseCallback() {

            @Override
            public void onSuccess(String paramString) {
                android.os.Message msg = mHandler.obtainMessage(GET_SUCCESS, paramString);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable paramThrowable, String paramString) {
                android.os.Message msg = mHandler.obtainMessage(CONNET_FAILED);
                mHandler.sendMessage(msg);
            }
        });
    }

    // 获取广告web端图片
    private void getImageURI(final String urlPath) {
        // The file check, download and disk write run on a new thread. The result is returned only
        // through mUri and the SET_IMG message.
        new Thread() {

            @Override
            public void run() {
                String mPath = Constants.SDPATH;
                File mFile = new File(mPath, "adMsg_image.png");
                // An existing file is reused without a network call; the handler deletes it
                // beforehand whenever the ad's update_time changes.
                if (mFile.exists()) {
                    mUri = AppUtils.getUri(context, mFile);
                } else {
                    try {
                        URL url = new URL(urlPath);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Uses a 5-second connect timeout, and the body is written to disk only
                        // for HTTP 200.
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = new FileOutputStream(mFile);

                            // Copies the stream in 1024-byte chunks until read returns -1.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }

                            is.close();
                            fos.close();
                            // mUri is updated only after both streams are closed. On a non-200
                            // response or an exception it keeps its previous value.
                            mUri = AppUtils.getUri(context, mFile);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // SET_IMG is posted in every case, including a failed download, so the handler
                // attempts a decode with whatever mUri holds.
                android.os.Message mag = mHandler.obtainMessage(SET_IMG);
                mHandler.sendMessage(mag);
            }
        }.start();
    }
}
