/*
 * Drives the app's side menu. It shows one of three header panels (no network, logged out, logged
 * in), sends each menu tap to the matching screen, and loads member data, the avatar and an advert
 * image. Network callbacks and the background download thread do not touch views; they post
 * messages with what-codes to mHandler, which parses replies, fills views and writes preferences.
 * isLogin is the public refresh entry and is also called from setHongDian, the reconnect tap and
 * onActivityResult. It either fetches member data or replays the cached 'sidebar_json' reply
 * through the same handler path.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.MainA;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.chedong.center.NoneCarA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.model.TopImage;
import com.dalribex.order.NewOrderA;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.publish.MyRecommendation;
import com.dalribex.system.Feedback;
import com.dalribex.system.SettingMain;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧边栏
 */
public class SideBarFragment extends MyBaseFragment implements View.OnClickListener, OnFragmentResultListener {
    /**
     * What-codes for ad handling. SET_ADIMG is also sent as the 'from' value by getAdInfo after a
     * member load, and it has the same value, 6, as FROM_SIDEBAR.
     */
    private static final int GET_SIDEBAR_AD = 5;
    private static final int SET_ADIMG = 6;
    /**
     * mNoNetLay, mLoginLay and mNoLoginLay are the three header states; each branch of isLogin
     * leaves exactly one of them visible.
     */
    private RelativeLayout mNoNetLay, mLoginLay, mNoLoginLay, mMyOrderLay, mMyFinanceLay, mMessageCenterLay, mFeedBackLay,
            mInviteLay, mDiscoverLay, mMyCollectionLay, mOwnerLay, mSettingLay, mServiceLay;
    /**
     * Red-dot badges set by setHongDian and hidden again by isLogin for guests.
     */
    private ImageView mDiscoverTop, mMessageCenterTop;
    private TextView mMoreRightsTV, mUserMobileTV, mUserNameTV, mUserGradeTV, mOwnerTitle, mNoNetReConnet,
            mLoginBtn, mRegistBtn, mOwnerAuth, mMyCollectionValue, mWonderfulActivity;
    private RoundImageView mUserImg;
    private ImageView mAdvertLayout;
    /**
     * Host activity stored in onAttach; it is the Context for intents, toasts and requests, so
     * everything below assumes onAttach has already run.
     */
    private Activity mActivity;
    private ActivityDialog mDialog;
    /**
     * Inflated once and reused whenever the view is recreated; onDestroyView detaches it so it can
     * be returned again.
     */
    private View mContentView;
    /**
     * What-codes for mHandler. The member, guest and ad requests all post CONNET_FAILED on
     * failure, so any of them failing shows the same toast.
     */
    private static final int CONNET_FAILED = 0;
    private static final int MEMBER_SUCCESS = 1;
    private static final int USERIMG_SUCCESS = 2;
    private static final int USERIMG_FAILED = 3;
    private static final int NOLOGIN_COUNT = 4;
    /**
     * mPhotoImgPath carries the picked file from onActivityResult to Post_pic; the other two are
     * read from the member reply and passed on to MyWallet and the service screen.
     */
    private String mPhotoImgPath, mDiscountCount, mUrgentMobile;
    /**
     * True while a photo pick started from the avatar is pending; isLogin skips the member refresh
     * while it is set, and onActivityResult leaves it false on every path.
     */
    private boolean PHOTO_FLAG = false;
    /**
     * Filled from the member reply; mCarCount selects the owner screen: 0 or less, exactly 1, or
     * more than 1.
     */
    private int isCorporationUser, mCarCount, mMyFinanceCount;
    /**
     * Rent id of the single car, passed to MineCar; it stays "0" until a member reply arrives.
     */
    private String rentId = "0";
    private ImageDownloader imageLoader;
    /**
     * 'from' value sent with the ad request while logged out.
     */
    private static final int FROM_SIDEBAR = 6;
    /**
     * Ad entries from the last GET_SIDEBAR_AD reply; only the first entry is shown and used for
     * click-through.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    /**
     * File URI of the cached ad image. The download thread writes it and the SET_ADIMG case reads
     * it; it stays null until a file has been found or saved.
     */
    private Uri mUri = null;
    /**
     * Set from the member reply's vip_flags; it picks AllShare instead of MyRecommendation for the
     * invite row.
     */
    private boolean isVipInvite = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Inflates only on the first call and returns the same root afterwards, so widget state
     * survives the view being destroyed and recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null)
            mContentView = inflater.inflate(R.layout.fragment_sidebar, container, false);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Removes the reused root from its old parent. Returning it again from onCreateView would
     * otherwise fail, because a view cannot be added to a second parent.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        super.onDestroyView();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set mContentView. It builds the avatar
     * loader, looks up the widgets and registers this fragment as their click listener.
     */
    private void initView() {
        // Loader used for avatar URLs from the member reply and for the avatar-failure fallback;
        // its loading, error and no-image states all use the default avatar.
        imageLoader = new ImageDownloader(mActivity);
        imageLoader.setWidth(300);
        imageLoader.setHeight(200); // 设置图片的显示高度
        imageLoader.setType(1);// 写或读方式 缩放
        imageLoader.setLoadingImage(R.drawable.touxiang_zhongxing);// 正在加载时图片
        imageLoader.setErrorImage(R.drawable.touxiang_zhongxing);// 加载失败显示图片
        imageLoader.setNoImage(R.drawable.touxiang_zhongxing);// 图片不存在显示图片

        mNoNetReConnet = (TextView) mContentView.findViewById(R.id.noNetReConnet);
        mNoNetLay = (RelativeLayout) mContentView.findViewById(R.id.noNetLay);
        mNoLoginLay = (RelativeLayout) mContentView.findViewById(R.id.noLoginLay);
        mLoginBtn = (TextView) mContentView.findViewById(R.id.loginBtn);
        mRegistBtn = (TextView) mContentView.findViewById(R.id.registBtn);
        mLoginLay = (RelativeLayout) mContentView.findViewById(R.id.loginLay);
        mMoreRightsTV = (TextView) mContentView.findViewById(R.id.moreRightsTV);
        mMoreRightsTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUserImg = (RoundImageView) mContentView.findViewById(R.id.userImg);
        mUserMobileTV = (TextView) mContentView.findViewById(R.id.userMobileTV);
        mUserNameTV = (TextView) mContentView.findViewById(R.id.userNameTV);
        mUserGradeTV = (TextView) mContentView.findViewById(R.id.userGradeTV);
        mMyOrderLay = (RelativeLayout) mContentView.findViewById(R.id.myOrderLay);
        mMyFinanceLay = (RelativeLayout) mContentView.findViewById(R.id.myFinanceLay);
        mMyCollectionLay = (RelativeLayout) mContentView.findViewById(R.id.myCollectionLay);
        mMyCollectionValue = (TextView) mContentView.findViewById(R.id.myCollectionValue);
        mMessageCenterLay = (RelativeLayout) mContentView.findViewById(R.id.messageCenterLay);
        mMessageCenterTop = (ImageView) mContentView.findViewById(R.id.messageCenterTop);
        mOwnerLay = (RelativeLayout) mContentView.findViewById(R.id.ownerLay);
        mOwnerTitle = (TextView) mContentView.findViewById(R.id.ownerTitle);
        mOwnerAuth = (TextView) mContentView.findViewById(R.id.ownerAuth);
        mInviteLay = (RelativeLayout) mContentView.findViewById(R.id.inviteLay);
        mFeedBackLay = (RelativeLayout) mContentView.findViewById(R.id.feedBackLay);
        mDiscoverLay = (RelativeLayout) mContentView.findViewById(R.id.discoverLay);
        mDiscoverTop = (ImageView) mContentView.findViewById(R.id.discoverTop);
        mWonderfulActivity = (TextView) mContentView.findViewById(R.id.wonderfulActivity);
        mSettingLay = (RelativeLayout) mContentView.findViewById(R.id.settingLay);
        mServiceLay = (RelativeLayout) mContentView.findViewById(R.id.serviceLay);
        mAdvertLayout = (ImageView) mContentView.findViewById(R.id.advertLay);
        mNoNetReConnet.setOnClickListener(this);
        mOwnerAuth.setOnClickListener(this);
        mLoginLay.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mMoreRightsTV.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mMyOrderLay.setOnClickListener(this);
        mMyFinanceLay.setOnClickListener(this);
        mMyCollectionLay.setOnClickListener(this);
        mMessageCenterLay.setOnClickListener(this);
        mOwnerLay.setOnClickListener(this);
        mDiscoverLay.setOnClickListener(this);
        mInviteLay.setOnClickListener(this);
        mFeedBackLay.setOnClickListener(this);
        mSettingLay.setOnClickListener(this);
        mServiceLay.setOnClickListener(this);
        mAdvertLayout.setOnClickListener(this);
    }

    /**
     * Picks the header panel from network and login state. Logged in: unless a photo pick is
     * pending, it refetches when the cache is empty, isRefresh is set or MainA.broadcastAction is
     * 10, and otherwise replays the cache. Logged out: it hides the badges, resets the owner row
     * and requests guest data and the ad.
     */
    public void isLogin() {
        if (PublishWiFi.CheckNetworkState(mActivity)) {

            mNoNetLay.setVisibility(View.GONE);

            if (BJApplication.getMYIntance().isLogin) {    //登录中
                mOwnerAuth.setVisibility(View.VISIBLE);
                mLoginLay.setVisibility(View.VISIBLE);
                mNoLoginLay.setVisibility(View.GONE);
                if (!PHOTO_FLAG) {
                    // Reply stored by an earlier MEMBER_SUCCESS; replaying it fills the panel
                    // without a network call.
                    String temp = BJApplication.getPerferenceUtil().getPerString("sidebar_json", "");
                    if (StringUtil.isEmpty(temp) || BJApplication.getMYIntance().isRefresh) {
                        // Clearing isRefresh makes a forced refresh happen only once.
                        BJApplication.getMYIntance().isRefresh = false;
                        getData();
                    } else {
                        if (MainA.broadcastAction == 10) {
                            BJApplication.getMYIntance().isRefresh = false;
                            getData();
                        } else {
                            // Goes through the same handler case as a live reply, so a cached
                            // replay also requests the ad and may store itself again.
                            Message msg = mHandler.obtainMessage(MEMBER_SUCCESS, temp);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            } else {    //未登录
                mMessageCenterTop.setVisibility(View.GONE);
                mDiscoverTop.setVisibility(View.GONE);
                mOwnerTitle.setText("注册车主");
                mOwnerAuth.setVisibility(View.INVISIBLE);
                mLoginLay.setVisibility(View.GONE);
                mNoLoginLay.setVisibility(View.VISIBLE);
                // Both replies come back through mHandler, as NOLOGIN_COUNT and GET_SIDEBAR_AD.
                getNoLoginCount();
                getAdInfo(FROM_SIDEBAR);
            }
        } else {    //无网络
            mNoNetLay.setVisibility(View.VISIBLE);
            mLoginLay.setVisibility(View.GONE);
            mNoLoginLay.setVisibility(View.GONE);
            ToastUtil.showBottomtoast(mActivity, "没有网络,请检查网络连接~");
        }
    }

    /**
     * Handles every row tap with one new Intent per tap. The slide transition at the end runs
     * after every case, including taps that start nothing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.myFinanceLay://我的钱包
                // Guests go to login instead; logged-in users get the wallet with the balance and
                // coupon count from the last member reply.
                if (BJApplication.getMYIntance().isLogin) {
                    intent.setClass(mActivity, MyWallet.class);
                    intent.putExtra("mMyFinanceCount", mMyFinanceCount);
                    intent.putExtra("mDiscountCount", mDiscountCount);
                } else {
                    intent.setClass(mActivity, LoginA.class);
                }
                startActivity(intent);
                break;

            case R.id.noNetReConnet://无网络，重新连接~
                isLogin();
                break;

            case R.id.loginBtn://登录
                intent.setClass(mActivity, LoginA.class);
                intent.putExtra("frommainpage", true);
                startActivity(intent);

                break;

            case R.id.registBtn://注册
                intent.setClass(mActivity, NewReg.class);
                startActivity(intent);
                break;

            // Started through the host activity, so the 3001 result reaches the activity's
            // onActivityResult, not this fragment's; OnFragmentResult reacts to 3001.
            case R.id.loginLay://修改会员信息
                intent.setClass(mActivity, UpdateMembershipNew.class);
                if (getActivity() != null)
                    getActivity().startActivityForResult(intent, 3001);
                break;

            case R.id.userImg://修改头像
                MobclickAgent.onEvent(mActivity, "MINE_uploadDoc");
                // Set before launching so that isLogin skips the member refresh until the picker
                // returns.
                PHOTO_FLAG = true;
                intent.setClass(mActivity, PickPhotoUtil.class);
                intent.putExtra("width", 300);
                intent.putExtra("height", 300);
                // Uses the fragment's own startActivityForResult, so the photo comes back to
                // onActivityResult with code 5001; width and height of 300 are passed to the
                // picker.
                startActivityForResult(intent, 5001);
                mActivity.overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
                break;

            case R.id.moreRightsTV:
                MobclickAgent.onEvent(mActivity, "MINE_renterAuth_begin");
                intent.setClass(mActivity, UpdateMembershipNew.class);
                if (getActivity() != null)
                    getActivity().startActivityForResult(intent, 3001);
                break;

            case R.id.myOrderLay://我的订单
                intent.setClass(mActivity, NewOrderA.class);
                startActivity(intent);
                break;

            case R.id.myCollectionLay://我的收藏
                intent.setClass(mActivity, ColllcationA.class);
                startActivity(intent);
                break;

            case R.id.messageCenterLay://消息秘书
                intent.setClass(mActivity, MessageSecretary.class);
                startActivity(intent);
                break;

            case R.id.inviteLay://我要邀请
                // Both variants require login; only the target screen differs.
                if (isVipInvite) {
                    if (BJApplication.getMYIntance().isLogin)
                        intent.setClass(mActivity, AllShare.class);
                    else intent.setClass(mActivity, LoginA.class);
                } else {
                    if (BJApplication.getMYIntance().isLogin)
                        intent.setClass(mActivity, MyRecommendation.class);
                    else intent.setClass(mActivity, LoginA.class);
                }
                startActivity(intent);
                break;

            case R.id.feedBackLay://意见反馈
                intent.setClass(mActivity, Feedback.class);
                startActivity(intent);
                break;

            case R.id.discoverLay://发现
                intent.setClass(mActivity, MessageA.class);
                startActivity(intent);
                break;

            case R.id.wonderfulActivity://精彩活动
                intent.setClass(mActivity, UrlIntentDefault.class);
                intent.putExtra("isActivityPage", true);
                startActivity(intent);
                break;
            case R.id.ownerLay://车主模块
                // Same three-way choice by car count as the automatic launch in MEMBER_SUCCESS.
                // For example, mCarCount 1 opens MineCar with rentId, and 3 opens AllCarA with
                // rentId "0". The 1500 result refetches member data in onActivityResult unless
                // MainA.mLogout is set.
                if (BJApplication.getMYIntance().isLogin) {
                    if (mCarCount <= 0) {//无车
                        intent.setClass(mActivity, NoneCarA.class);
                    } else if (mCarCount == 1) {//单车
                        intent.setClass(mActivity, MineCar.class);
                        intent.putExtra("rentId", rentId);
                    } else {//多车
                        intent.setClass(mActivity, AllCarA.class);
                        intent.putExtra("isCorporationUser", isCorporationUser);
                        intent.putExtra("rentId", "0");
                    }
                    startActivityForResult(intent, 1500);
                } else {
                    intent.setClass(mActivity, NoneCarA.class);
                    startActivity(intent);
                }
                break;

            case R.id.ownerAuth://车主认证
                intent.setClass(mActivity, ChedongDetails.class);
                startActivity(intent);
                break;

            case R.id.serviceLay://服务中心
                intent.setClass(mActivity, SettingMain.class);
                // SettingMain serves both rows; the 'setting' flag and title choose the mode, and
                // only the service mode receives the emergency number.
                intent.putExtra("setting", false);
                intent.putExtra("title", "服务中心");
                intent.putExtra("mUrgentMobile", mUrgentMobile);
                startActivity(intent);
                break;

            case R.id.settingLay://设置
                intent.setClass(mActivity, SettingMain.class);
                intent.putExtra("setting", true);
                intent.putExtra("title", "设置");
                startActivity(intent);
                break;

            case R.id.advertLay:
                // Only the first ad entry opens, and only if it has a URL.
                if (imgList.size() > 0 && !StringUtil.isEmpty(imgList.get(0).getUrl())) {
                    intent.setClass(mActivity, UrlIntentDefault.class);
                    intent.putExtra("url", imgList.get(0).getUrl());
                    startActivity(intent);
                }
                break;
        }

        mActivity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    /**
     * Signed GET for member data. The loading dialog is shown and given the request, and both
     * outcomes go to mHandler as MEMBER_SUCCESS or CONNET_FAILED, where the dialog is dismissed.
     */
    private void getData() {
        loadDialog.show();
        String urlString = Constants.INTER + "Member/Index?" + ParamsUtil
                .getStringSignParams("get", "");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity,
                urlString, null, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MEMBER_SUCCESS;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CONNET_FAILED;
                        mHandler.sendMessage(msg);
                    }
                }));
    }

    /**
     * Used only when the member reply has no avatar URL. It fetches the avatar bitmap with signed
     * parameters and posts USERIMG_SUCCESS with the bitmap, or USERIMG_FAILED.
     */
    private void getUserImg() {
        BJApplication.getHttpClientProcessor().getImg(mActivity, Constants.INTER + "Img/GetMemberAvatar?",
                ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerI() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {

                        Message msg = mHandler.obtainMessage();
                        msg.what = USERIMG_SUCCESS;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = USERIMG_FAILED;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Single place where replies become UI. It is bound to the looper of the thread that
     * constructs the fragment, so all cases run there. Returning false lets Handler's own
     * handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Runs for every message, so the default avatar background is reapplied whatever the
            // code.
            mUserImg.setBackgroundResource(R.drawable.touxiang_zhongxing);
            switch (msg.what) {
                case CONNET_FAILED:
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
                    break;
                case MEMBER_SUCCESS://会员信息成功
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    // Requests the ad on each member load, with 'from' set to 6.
                    getAdInfo(SET_ADIMG);//设置广告
                    String content = (String) msg.obj;
                    // Decides whether this reply is stored as the 'sidebar_json' cache that
                    // isLogin replays.
                    if (content.indexOf("error_code") <= 0 && (content.indexOf("4004") <= 0
                            || content.indexOf("4001") <= 0 || content.indexOf("5000") <= 0))
                        BJApplication.getPerferenceUtil().putPerString("sidebar_json", content);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        // A status above 0 counts as success. Anything else, including a missing
                        // status (optInt gives 0), goes to the error branch.
                        if (jsonObject.optInt("status") > 0) {
                            BJApplication.getInstance().mUser.setUserPhone(jsonObject.optString("mobile"));
                            isVipInvite = jsonObject.optString("vip_flags").equals("1");//“1”是VIP邀请
                            if (jsonObject.optString("chedong_status").equals("1")) {
                                mOwnerAuth.setText("已认证");
                                mWonderfulActivity.setText("抢单、活动、特价");
                            } else {
                                mOwnerAuth.setText("请认证");
                                mWonderfulActivity.setText("活动、特价");
                            }
                            if (jsonObject.optInt("isChedong") == 1) {
                                BJApplication.getMYIntance().isCheDong = true;
                            }
                            // Stores the default only when none exists. Once isChedongDefault is
                            // 1, a later reply with isChedong 0 does not reset it.
                            if (jsonObject.optInt("isChedong") == 1 && BJApplication.getPerferenceUtil().getPerInt("isChedongDefault", -1) == -1) {
                                BJApplication.getPerferenceUtil().putPerInt("isChedongDefault", 1);
                            }
                            mUrgentMobile = jsonObject.optString("urgent_mobile");
                            mUserMobileTV.setText(jsonObject.optString("mobile"));
                            // A non-empty UserName on the application object wins once and is then
                            // cleared, so later loads show the server's name.
                            if (!StringUtil.isEmpty(BJApplication.getMYIntance().UserName)) {
                                mUserNameTV.setText(BJApplication.getMYIntance().UserName);
                                BJApplication.getMYIntance().UserName = null;
                            } else
                                mUserNameTV.setText(jsonObject.optString("name"));
                            mUserGradeTV.setText(jsonObject.optString("jiake_level"));
                            isCorporationUser = jsonObject.optInt("is_corporation_user");
                            BJApplication.getPerferenceUtil().putPerInt("is_corporation_user", isCorporationUser);
                            mCarCount = jsonObject.optInt("chedong_rent_count");
                            rentId = jsonObject.optString("rent_id");
                            // For example, chedong_rent_count 0 shows "注册车主" and 2 shows "我是车主".
                            mOwnerTitle.setText(mCarCount > 0 ? "我是车主" : "注册车主");
                            mMyFinanceCount = jsonObject.optInt("finance_amount");
                            mDiscountCount = jsonObject.optString("coupon_count");
                            String mUserImgPath = jsonObject.optString("avater");
                            // An empty avatar URL falls back to getUserImg; otherwise the loader
                            // fetches the URL.
                            if (StringUtil.isEmpty(mUserImgPath))
                                getUserImg();
                            else imageLoader.display(mUserImg, mUserImgPath);

                            // getJSONObject throws when 'discount' is absent. The catch below then
                            // skips the discount URL and the automatic owner-screen launch.
                            JSONObject mDiscount = jsonObject.getJSONObject("discount");
                            BJApplication.getPerferenceUtil().putPerString("myDiscount", mDiscount.optString("url"));
                            // Opens the owner screen by itself only when the stored default is 1
                            // and isCheDongShow is still false; setting the flag first keeps it to
                            // one launch. The car-count choice matches the ownerLay tap.
                            if (BJApplication.getPerferenceUtil().getPerInt("isChedongDefault", -1) == 1
                                    && !BJApplication.getMYIntance().isCheDongShow) {
                                BJApplication.getMYIntance().isCheDongShow = true;
                                Intent intent = new Intent();
                                if (mCarCount <= 0) {//无车
                                    intent.setClass(mActivity, NoneCarA.class);
                                } else if (mCarCount == 1) {//单车
                                    intent.setClass(mActivity, MineCar.class);
                                    intent.putExtra("rentId", rentId);
                                } else {//多车
                                    intent.setClass(mActivity, AllCarA.class);
                                    intent.putExtra("isCorporationUser", isCorporationUser);
                                    intent.putExtra("rentId", "0");
                                }
                                startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                            }
                        } else {
                            // Error code 4004 logs out locally: the guest panel is shown, and the
                            // stored login, the login flag and the alias are cleared.
                            if (jsonObject.optString("error_code").equals("4004")) {//要求重新登录
                                mLoginLay.setVisibility(View.GONE);
                                mNoLoginLay.setVisibility(View.VISIBLE);
                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getMYIntance().isLogin = false;
                                ParamsUtil.clearAlias();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USERIMG_SUCCESS://更新头像
                    mUserImg.setImageBitmap((Bitmap) msg.obj);
                    break;
                case USERIMG_FAILED://重新设置默认头像
                    // Passes an empty URL to the loader, which was configured with the default
                    // avatar for its loading, error and no-image states.
                    imageLoader.display(mUserImg, "");
                    break;
                case NOLOGIN_COUNT://更新数据
                    // Clears the collection value text in guest mode.
                    mMyCollectionValue.setText("");
                    break;
                case GET_SIDEBAR_AD:
                    String adContent = (String) msg.obj;
                    try {
                        JSONObject adJsonObject = new JSONObject(adContent);
                        // A reply without "data" gives an empty list, so the ad is hidden.
                        JSONArray dataArray = adJsonObject.optJSONArray("data");
                        // JSON here is the fastjson parser; each array element maps to one
                        // TopImage.
                        imgList = dataArray == null ? new ArrayList<TopImage>() : JSON.parseArray(dataArray.toString(),
                                TopImage.class);
                        if (imgList.size() > 0 && adJsonObject.optString("is_show").equals("1")) {
                            mAdvertLayout.setVisibility(View.VISIBLE);
                            // Example: stored 100 and first-entry update_time 120 stores 120 and
                            // deletes the cached file, so getImageURI downloads it again. An equal
                            // or older time keeps the file.
                            int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("adver_upgrade", 0);
                            String s = Constants.SDPATH;
                            File mFile = new File(s, "ad_image.png");
                            if (updateTime < imgList.get(0).getUpdate_time()) {//需要更新
                                BJApplication.getPerferenceUtil().putNokeyInt("adver_upgrade",
                                        imgList.get(0).getUpdate_time());
                                if (mFile.exists())
                                    mFile.delete();
                            }
                            // Called each time the ad is shown; it reuses the file when one
                            // exists.
                            getImageURI(imgList.get(0).getImg());
                        } else mAdvertLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_ADIMG://设置广告页
                    // Shows whatever URI the download thread last set.
                    mAdvertLayout.setImageURI(mUri);
                    break;
            }
            return false;
        }
    });

    /**
     * Every result, whatever its code, calls getData unless MainA.mLogout is set. Then a 5001
     * RESULT_OK with PHOTO_FLAG set decodes and uploads the picked photo; any other result clears
     * the flag and reruns isLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        if (!MainA.mLogout)
            getData();
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
            if (PHOTO_FLAG) {
                PHOTO_FLAG = false;
                if (mIntent != null) {
                    try {
                        mPhotoImgPath = mIntent.getStringExtra("PATH");
                        File file = new File(mPhotoImgPath);
                        Bitmap bitmap;
                        if (file != null && file.exists()) {
                            // First tries a 300x300 scaled decode and falls back to a plain decode
                            // if that gives null. The preview is shown before uploading; if both
                            // decodes fail, only a toast appears.
                            bitmap = FileUtil.getBitmapFromSD(file, 1, 300, 300);
                            if (bitmap != null) {
                                mUserImg.setImageBitmap(bitmap);
                                // Post_pic reads the mPhotoImgPath set just above.
                                Post_pic();
                            } else {
                                bitmap = ImageUtil.getBitmap(file);
                                if (bitmap != null) {
                                    mUserImg.setImageBitmap(bitmap);
                                    Post_pic();
                                } else
                                    ToastUtil.showBottomtoast(mActivity, "无法解析生成新图片");
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }
        } else if (resultCode == 8) {
            PHOTO_FLAG = false;
            isLogin();
        } else {
            PHOTO_FLAG = false;
            isLogin();
        }
    }

    /**
     * Uploads mPhotoImgPath as the 'avatar' part with dir=user. The transparent dialog holds the
     * request and is dismissed in both callbacks. On success the server's 'info' text is toasted;
     * a reply without it shows nothing.
     */
    public void Post_pic() {
        mDialog = Loading.transparentLoadingDialog(mActivity, "正在上传...");
        mDialog.show();
        String url = Constants.INTER + "Member/AccountAvatar?";
        RequestParams params = new RequestParams();
        params.put("dir", "user");
        try {
            params.put("avatar", new File(mPhotoImgPath));
        } catch (Exception e) {
        }
        mDialog.setRequest(BJApplication.getHttpClientProcessor().put(mActivity, url,
                ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        mDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(content);
                            ToastUtil.showBottomtoast(mActivity,
                                    obj.getString("info"));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        mDialog.dismiss();
                        ToastUtil.showBottomtoast(mActivity, "头像上传失败");
                    }
                }));
    }

    /**
     * Sets the message and discover badges, then refreshes through isLogin. For a guest, isLogin
     * hides both badges again, so they stay visible only when logged in or offline.
     */
    public void setHongDian(boolean isRed, boolean isDisRed) {
        if (isRed) {
            mMessageCenterTop.setVisibility(View.VISIBLE);
        } else {
            mMessageCenterTop.setVisibility(View.GONE);
        }

        if (isDisRed) {
            mDiscoverTop.setVisibility(View.VISIBLE);
        } else {
            mDiscoverTop.setVisibility(View.GONE);
        }
        isLogin();
    }

    /**
     * Guest-mode request with showType 1; success posts NOLOGIN_COUNT, and failure posts the
     * shared CONNET_FAILED toast.
     */
    private void getNoLoginCount() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("showType", 1);
        BJApplication.getHttpClientProcessor().get(mActivity, Constants.INTER + "Member/RenterNoLoginIndex?",
                ParamsUtil.getParams(requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        Message message = mHandler.obtainMessage();
                        message.obj = content;
                        message.what = NOLOGIN_COUNT;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        Message message = mHandler.obtainMessage();
                        message.what = CONNET_FAILED;
                        mHandler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * type becomes the 'from' parameter: FROM_SIDEBAR for guests, SET_ADIMG after a member load,
     * both 6. Success posts GET_SIDEBAR_AD with the raw reply.
     */
    private void getAdInfo(int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        BJApplication.getHttpClientProcessor().get(mActivity, Constants.INTER + "List/GetAd?",
                ParamsUtil.getParams(requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        Message message = mHandler.obtainMessage(GET_SIDEBAR_AD, content);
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
     * Runs on a new thread so network and file I/O stay off the handler's thread. It posts
     * SET_ADIMG at the end even after a failure, so the view shows whatever mUri holds then.
     */
    private void getImageURI(final String urlPath) {
        new Thread() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn;
                InputStream is;
                FileOutputStream fos;
                String ImgName = "ad_image.png";
                byte[] buffer = new byte[1024];
                int len = 0;
                File mFile = new File(Constants.SDPATH, ImgName);
                // An existing file is reused without comparing it to urlPath; GET_SIDEBAR_AD
                // deletes it when the ad's update_time increases.
                if (mFile.exists())
                    mUri = Uri.fromFile(mFile);
                else {
                    try {
                        url = new URL(urlPath);
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                        // Only connecting is limited to 5000 ms. Only a 200 response is written to
                        // disk; any other response leaves mUri unchanged.
                        conn.setConnectTimeout(5000); // 连接时间
                        conn.setRequestMethod("GET");// 请求方式
                        conn.setDoInput(true);
                        if (conn.getResponseCode() == 200) {// 访问成功
                            is = conn.getInputStream();
                            fos = new FileOutputStream(mFile);
                            // Copies in 1024-byte chunks until read returns -1.
                            while ((len = is.read(buffer)) != -1) {// 循环读取流
                                fos.write(buffer, 0, len);// 写入本地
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
                Message msg = new Message();
                msg.what = SET_ADIMG;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Listener callback that refetches member data only after a successful 3001 edit, and only
     * when MainA.mLogout is not set.
     */
    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK && !MainA.mLogout) {
            getData();
        }
    }
}
