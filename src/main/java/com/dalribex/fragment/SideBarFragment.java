/*
 * Shows a sidebar panel with one of three layouts: no network, logged in (member profile, counts,
 * owner entry) or logged out (login and register buttons). isLogin chooses the layout and starts
 * the network calls. Every network callback, and the ad-download thread, posts a Message to
 * mHandler, which updates the views on its looper thread. Logged-in member JSON is cached in
 * preferences under sidebar_json and replayed on later isLogin calls until a refresh is forced.
 * Handling member data requests the sidebar ad, which leads to downloading or reusing a cached ad
 * image and then displaying it.
 */
package com.dalribex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.common.MyOrderActivity;
import com.dalribex.activity.common.car.CarShopActivity;
import com.dalribex.activity.common.chedong.center.AllCarActivity;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.dalribex.activity.common.chedong.center.NoneCarActivity;
import com.dalribex.activity.common.publish.RecommendRewardActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.activity.login.NewRegActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.user.DetailsChedongActivity;
import com.dalribex.activity.user.MyWalletActivity;
import com.dalribex.activity.user.ServiceCenterActivity;
import com.dalribex.activity.user.SettingActivity;
import com.dalribex.activity.user.UpdateMembershipActivity;
import com.dalribex.activity.user.my.AllShareActivity;
import com.dalribex.activity.user.my.ColllcationActivity;
import com.dalribex.activity.user.my.MessageActivity;
import com.dalribex.activity.user.my.MessageSecretaryActivity;
import com.dalribex.activity.user.system.FeedbackActivity;
import com.dalribex.config.Constants;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.AppUtils;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because mHandler is built from an anonymous Callback that keeps a
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class SideBarFragment extends BjFragment implements OnClickListener, OnFragmentResultListener {

    /**
     * 网络连接失败
     */
    private static final int CONNET_FAILED = 0;
    /**
     * 已登录
     */
    private static final int MEMBER_SUCCESS = 1;
    /**
     * 头像获取成功
     */
    private static final int USERIMG_SUCCESS = 2;

    /**
     * 广告
     */
    private static final int GET_SIDEBAR_AD = 5;
    /**
     * 头像获取失败
     */
    private static final int USERIMG_FAILED = 3;

    /**
     * 未登录,我的关注数
     */
    private static final int NOLOGIN_COUNT = 4;

    /**
     * 设置广告图片
     */
    private static final int SET_ADIMG = 6;

    /**
     * 请求广告参数，说明广告来自侧边栏
     */
    private static final int FROM_SIDEBAR = 6;
    /**
     * Static, so it is shared by every instance; initView rebuilds it each time, and the same
     * avatar placeholder is used while loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions options;

    /**
     * Inflated once and then reused across onCreateView calls, so the views found in initView stay
     * bound to the same tree.
     */
    private View mContentView;

    private View mNoNetLay, mNoLoginLay;
    private TextView mUserGradeTV, mMoreRightsTV, mNoNetReConnet, mOwnerAuth, mWonderfulActivity;
    private RelativeLayout mLoginLay, mMyFinanceLay, mMessageCenterLay, mDiscoverLay, mOwnerLay,
            mInviteLay;
    private TextView mUserNameTV, mUserMobileTV, mOwnerTitle;
    private RoundImageView mUserImg;
    private ImageView mMessageCenterTop, mDiscoverTop, mAdvertLayout;
    private TextView fengXianTiShi;

    /**
     * Filled from finance_amount and passed to MyWalletActivity when the finance row is clicked.
     */
    private int mMyFinanceCount;
    /**
     * Number of rented cars from chedong_rent_count; onClick uses it to pick among the none,
     * single and list car screens.
     */
    private int mCarCount;
    /**
     * Starts as "0" until member data supplies rent_id; used only when exactly one car exists.
     */
    private String rentId = "0";
    private String mDiscountCount;
    /**
     * Copied from is_corporation_user and passed to AllCarActivity when there are several cars.
     */
    private int isCorporationUser;
    /**
     * Emergency contact number from urgent_mobile, passed to the service center screen.
     */
    private String mUrgentMobile;
    /**
     * Replaced on each ad response; only the first entry is displayed and used when the ad is
     * clicked.
     */
    private List<TopImage> imgList = new ArrayList<>();

    /**
     * Written by the background thread in getImageURI and read by the SET_ADIMG branch of mHandler
     * on the handler's thread.
     */
    private Uri mUri = null;

    /**
     * True when vip_flags is "1"; it decides whether the invite row opens AllShareActivity or
     * RecommendRewardActivity.
     */
    private boolean isVipInvite = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, so onDestroyView detaches this cached view before the
        // next onCreateView returns it again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_sidebar, container, false);
        }
        // This lookup and the click listener run on every onCreateView, even when the cached view
        // is reused.
        fengXianTiShi = (TextView) mContentView.findViewById(R.id.fengXianTiShi);

        fengXianTiShi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), UrlIntentDefaultActivity.class);
                mIntent.putExtra("url", Constants.urlRiskAlert);
                startActivity(mIntent);
            }
        });

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound here instead of in onCreateView, which runs again each time the
        // cached view is reused.
        initView();

    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        super.onDestroyView();
    }

    private void initView() {
        // Disk and memory caching with RGB_565 and in-sample scaling lower the memory used by the
        // avatar bitmap.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.nav_user)
                .showImageOnLoading(R.drawable.nav_user).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mNoNetReConnet = (TextView) mContentView.findViewById(R.id.noNetReConnet);
        mNoNetLay = mContentView.findViewById(R.id.noNetLay);
        mNoLoginLay = mContentView.findViewById(R.id.noLoginLay);
        mLoginLay = (RelativeLayout) mContentView.findViewById(R.id.loginLay);
        mMoreRightsTV = (TextView) mContentView.findViewById(R.id.moreRightsTV);
        mMoreRightsTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        mUserImg = (RoundImageView) mContentView.findViewById(R.id.userImg);
        mUserMobileTV = (TextView) mContentView.findViewById(R.id.userMobileTV);
        mUserNameTV = (TextView) mContentView.findViewById(R.id.userNameTV);
        mUserGradeTV = (TextView) mContentView.findViewById(R.id.userGradeTV);
        mMyFinanceLay = (RelativeLayout) mContentView.findViewById(R.id.myFinanceLay);
        mMessageCenterLay = (RelativeLayout) mContentView.findViewById(R.id.messageCenterLay);
        mMessageCenterTop = (ImageView) mContentView.findViewById(R.id.messageCenterTop);
        mOwnerLay = (RelativeLayout) mContentView.findViewById(R.id.ownerLay);
        mOwnerTitle = (TextView) mContentView.findViewById(R.id.ownerTitle);
        mOwnerAuth = (TextView) mContentView.findViewById(R.id.ownerAuth);
        mInviteLay = (RelativeLayout) mContentView.findViewById(R.id.inviteLay);
        mDiscoverLay = (RelativeLayout) mContentView.findViewById(R.id.discoverLay);
        mDiscoverTop = (ImageView) mContentView.findViewById(R.id.discoverTop);
        mWonderfulActivity = (TextView) mContentView.findViewById(R.id.wonderfulActivity);
        mAdvertLayout = (ImageView) mContentView.findViewById(R.id.advertLay);

        // Every clickable row sends its clicks to onClick, which switches on the view id.
        mNoNetReConnet.setOnClickListener(this);
        mOwnerAuth.setOnClickListener(this);
        mLoginLay.setOnClickListener(this);
        mMoreRightsTV.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mMyFinanceLay.setOnClickListener(this);
        mMessageCenterLay.setOnClickListener(this);
        mOwnerLay.setOnClickListener(this);
        mDiscoverLay.setOnClickListener(this);
        mInviteLay.setOnClickListener(this);
        mAdvertLayout.setOnClickListener(this);
        mContentView.findViewById(R.id.loginBtn).setOnClickListener(this);
        mContentView.findViewById(R.id.registBtn).setOnClickListener(this);
        mContentView.findViewById(R.id.myOrderTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.myCollectionTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.feedBackTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.serviceTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.settingTitle).setOnClickListener(this);
    }

    /**
     * Picks which layout to show from the network state and the global login flag. When logged in,
     * it replays the cached member JSON through mHandler unless the cache is empty, isRefresh is
     * set or MainA.BROADCASTACTION equals 10; in those cases it calls getData. When logged out, it
     * hides the red dots, resets the owner title and requests the logged-out counts and an ad.
     */
    public void isLogin() {
        if (PublishWiFi.CheckNetworkState(getActivity())) {// 有网路
            mNoNetLay.setVisibility(View.GONE);
            if (BJApplication.getMYIntance().isLogin) {// 已登陆
                mOwnerAuth.setVisibility(View.VISIBLE);
                mLoginLay.setVisibility(View.VISIBLE);
                mNoLoginLay.setVisibility(View.GONE);
                String temp = BJApplication.getPerferenceUtil().getPerString("sidebar_json", "");
                // isRefresh is cleared before fetching, so one refresh request causes only one
                // network call.
                if (StringUtil.isEmpty(temp) || BJApplication.getMYIntance().isRefresh) {
                    BJApplication.getMYIntance().isRefresh = false;
                    getData();
                } else {
                    if (MainA.BROADCASTACTION == 10) {
                        BJApplication.getMYIntance().isRefresh = false;
                        getData();
                    } else {
                        // Sending the cached JSON as MEMBER_SUCCESS reuses the same parsing path
                        // as a live response, which also requests the ad again.
                        Message msg = mHandler.obtainMessage(MEMBER_SUCCESS, temp);
                        mHandler.sendMessage(msg);
                    }
                }
            } else {// 未登陆
                mMessageCenterTop.setVisibility(View.GONE);
                mDiscoverTop.setVisibility(View.GONE);
                mOwnerTitle.setText("注册车主");
                mOwnerAuth.setVisibility(View.INVISIBLE);
                mLoginLay.setVisibility(View.GONE);
                mNoLoginLay.setVisibility(View.VISIBLE);
                getNoLoginCount();
                // Passes SET_ADIMG, so the ad request carries from=6, the same value as
                // FROM_SIDEBAR.
                getAdInfo(SET_ADIMG);
            }
        } else {// 没有网络
            // Only the no-network layout stays visible; noNetReConnet calls isLogin again to
            // retry.
            mNoNetLay.setVisibility(View.VISIBLE);
            mLoginLay.setVisibility(View.GONE);
            mNoLoginLay.setVisibility(View.GONE);
            ToastUtil.showBottomtoast(getActivity(), "没有网络,请检查网络连接~");
        }
    }

    /**
     * Builds one Intent and fills it according to the clicked view. Most branches start an
     * activity right away, and rows that need a login send logged-out users to QuickLoginActivity.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.advertLay:
                // Does nothing until an ad response has filled imgList; the first entry's channel
                // and URL decide where AdSkipperUtils goes.
                if (imgList.size() > 0) {
                    AdSkipperUtils.skip(imgList.get(0).getApp_channel(), imgList.get(0).getUrl(),
                            getActivity());
                }
                break;
            case R.id.myFinanceLay:
                if (BJApplication.getMYIntance().isLogin) {
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    intent.putExtra("mMyFinanceCount", mMyFinanceCount);
                    intent.putExtra("mDiscountCount", mDiscountCount);
                } else {
                    intent.setClass(getActivity(), QuickLoginActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.noNetReConnet:
                isLogin();
                break;
            case R.id.loginBtn:
                intent.setClass(getActivity(), QuickLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.registBtn:
                intent.setClass(getActivity(), NewRegActivity.class);
                startActivity(intent);
                break;
            // The membership screens are started through the host activity with request code 3001,
            // so the result reaches the activity; it is then handled in OnFragmentResult, not in
            // onActivityResult.
            case R.id.loginLay:// 已登录状态，点击头像进入车租实名认证
                intent.setClass(getActivity(), UpdateMembershipActivity.class);
                if (getActivity() != null) {
                    getActivity().startActivityForResult(intent, 3001);
                }
                break;
            case R.id.userImg:
                intent.setClass(getActivity(), UpdateMembershipActivity.class);
                if (getActivity() != null) {
                    getActivity().startActivityForResult(intent, 3001);
                }
                break;
            case R.id.moreRightsTV:// 立刻认证
                MobclickAgent.onEvent(getActivity(), "MINE_renterAuth_begin");
                intent.setClass(getActivity(), UpdateMembershipActivity.class);
                if (getActivity() != null) {
                    getActivity().startActivityForResult(intent, 3001);
                }
                break;
            case R.id.myOrderTitle:
                intent.setClass(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.myCollectionTitle:
                intent.setClass(getActivity(), ColllcationActivity.class);
                startActivity(intent);
                break;
            case R.id.messageCenterLay:
                intent.setClass(getActivity(), MessageSecretaryActivity.class);
                startActivity(intent);
                break;
            case R.id.inviteLay://邀请车友
                // The VIP flag picks the destination and the login flag overrides it, so a
                // logged-out user always gets the login screen.
                if (isVipInvite) {//成为分享达人
                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(getActivity(), AllShareActivity.class);
                    } else {
                        intent.setClass(getActivity(), QuickLoginActivity.class);
                    }
                } else {
                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(getActivity(), RecommendRewardActivity.class);
                    } else {
                        intent.setClass(getActivity(), QuickLoginActivity.class);
                    }
                }
                startActivity(intent);
                break;
            case R.id.feedBackTitle:
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.discoverLay:
                intent.setClass(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.wonderfulActivity:
                intent.setClass(getActivity(), UrlIntentDefaultActivity.class);
                intent.putExtra("isActivityPage", true);
                startActivity(intent);
                break;
            case R.id.ownerLay:
                if (BJApplication.getMYIntance().isLogin) {// 已登录，判断是否是车主
                    // The persisted corporation flag wins over the car count. For example, flag 0
                    // with chedong_rent_count 1 opens MineCarActivity with the stored rentId,
                    // while a count of 3 opens AllCarActivity with rentId "0".
                    if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) ==
                            1) {//车商
                        intent.setClass(getActivity(), CarShopActivity.class);
                    } else {//车东
                        if (mCarCount <= 0) {
                            intent.setClass(getActivity(), NoneCarActivity.class);
                        } else if (mCarCount == 1) {
                            intent.setClass(getActivity(), MineCarActivity.class);
                            intent.putExtra("rentId", rentId);
                        } else {
                            intent.setClass(getActivity(), AllCarActivity.class);
                            intent.putExtra("isCorporationUser", isCorporationUser);
                            intent.putExtra("rentId", "0");
                        }
                    }
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult, which reloads member data.
                    startActivityForResult(intent, 1500);
                } else {//未登录
                    intent.setClass(getActivity(), NoneCarActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ownerAuth:
                intent.setClass(getActivity(), DetailsChedongActivity.class);
                startActivity(intent);
                break;
            case R.id.serviceTitle:
                intent.setClass(getActivity(), ServiceCenterActivity.class);
                intent.putExtra("mUrgentMobile", mUrgentMobile);
                startActivity(intent);
                break;
            case R.id.settingTitle:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;

        }
        // Applied after every click, including ids with no case and an ad click with an empty
        // list.
        getActivity().overridePendingTransition(R.anim.c_right_to_left_in,
                R.anim.c_right_to_left_out);
    }

    /**
     * Requests member data with signed GET parameters and shows loadDialog until the response
     * arrives. Success is posted as MEMBER_SUCCESS, where the dialog is dismissed. Failure
     * dismisses the dialog here and posts CONNET_FAILED.
     */
    private void getData() {
        loadDialog.show();
        String Parms = ParamsUtil.getStringSignParams("get", "");
        String urlString = Constants.INTER + "Member/Index?" + Parms;
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(getActivity(), urlString, null, new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // When ParamsUtil reports a login from another device, no message is
                        // posted, so member data is neither cached nor shown.
                        if (!ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MEMBER_SUCCESS;
                            msg.obj = content;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        loadDialog.dismiss();
                        Message msg = mHandler.obtainMessage();
                        msg.what = CONNET_FAILED;
                        mHandler.sendMessage(msg);
                    }
                }));
    }

    /**
     * Used only when member data has an empty avater field. It fetches the avatar as a Bitmap with
     * signed parameters and posts USERIMG_SUCCESS or USERIMG_FAILED.
     */
    private void getUserImg() {
        RequestParams requestParams = new RequestParams();
        String sign_param = ParamsUtil.getSignParams("get", requestParams);// 获取签名参数
        String urlString = Constants.INTER + "Img/GetMemberAvatar?";
        AppContext.getInstance().getRequestManager()
                .getImg(getActivity(), urlString, sign_param, new HttpResponseHandlerI() {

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
     * Handles results of activities started from this fragment, such as the owner screens with
     * request code 1500. It refetches member data unless MainA.mLogout is set, then re-evaluates
     * the layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        if (!MainA.mLogout) {
            getData();
        }
        // isLogin can call getData a second time when the cache is empty or a refresh is pending.
        isLogin();
    }

    //设置消息数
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
     * 获取未登录状态,我的关注数
     */
    private void getNoLoginCount() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("showType", 1);
        String params = ParamsUtil.getParams(requestParams);
        AppContext.getInstance().getRequestManager()
                .get(getActivity(), Constants.INTER + "Member/RenterNoLoginIndex?", params,
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                Message message = mHandler.obtainMessage();
                                message.obj = content;
                                message.what = NOLOGIN_COUNT;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(Throwable error, String data) {
                                Message message = mHandler.obtainMessage();
                                message.what = CONNET_FAILED;
                                mHandler.sendMessage(message);
                            }
                        });
    }

    /**
     * 获取广告信息
     */
    private void getAdInfo(int type) {
        RequestParams params = new RequestParams();
        params.put("from", type);
        String param1 = ParamsUtil.getParams(params);
        AppContext.getInstance().getRequestManager()
                .get(getActivity(), Constants.INTER + "List/GetAd?", param1, new BaseCallback() {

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
     * Handler(Callback) with no Looper argument binds to the looper of the thread that creates the
     * fragment, so both network callbacks and the getImageURI thread reach the views through this
     * one queue. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message type, so the avatar background is reset to the placeholder
            // before each branch.
            mUserImg.setBackgroundResource(R.drawable.nav_user);
            switch (msg.what) {
                case CONNET_FAILED:// 失败
                    ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
                    break;
                case MEMBER_SUCCESS:// 成功
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    // Every time member data is handled, including a cached replay from isLogin, a
                    // new sidebar ad request is made.
                    getAdInfo(FROM_SIDEBAR);
                    String result = (String) msg.obj;
                    // Only responses that pass this text check are cached under sidebar_json for
                    // isLogin to replay. Others are still parsed below.
                    if ((result.indexOf("error_code") <= 0) && (result.indexOf("4004") <= 0 || result.indexOf("4001") <= 0 || result.indexOf("5000") <= 0)) {
                        BJApplication.getPerferenceUtil().putPerString("sidebar_json", result);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A status above zero means valid member data; otherwise only error_code
                        // 4004 is acted on, as a forced logout.
                        if (jsonObject.optInt("status") > 0) {
                            BJApplication.getInstance().mUser.setUserPhone(jsonObject.optString("mobile"));
                            // Anything other than the exact string "1" (missing, "0", empty) makes
                            // the invite row open the recommend-reward screen.
                            isVipInvite = jsonObject.optString("vip_flags").equals("1") ? true : false;
                            if (jsonObject.optString("chedong_status").equals("1")) {
                                mOwnerAuth.setText("已认证");
                                mWonderfulActivity.setText("抢单、活动、特价");
                            } else {
                                mOwnerAuth.setText("请认证");
                                mWonderfulActivity.setText("活动、特价");
                            }
                            if (jsonObject.optInt("isChedong") == 1) {
                                // The global isCheDong flag is only ever set to true here, never
                                // cleared.
                                BJApplication.getMYIntance().isCheDong = true;
                            }

                            // The -1 default marks a key that was never written, so
                            // isChedongDefault is set to 1 only the first time an isChedong
                            // response is seen.
                            if (jsonObject.optInt("isChedong") == 1 && BJApplication.getPerferenceUtil().getPerInt("isChedongDefault", -1) == -1) {
                                BJApplication.getPerferenceUtil().putPerInt("isChedongDefault", 1);

                            }

                            mUrgentMobile = jsonObject.optString("urgent_mobile");

                            mUserMobileTV.setText(jsonObject.optString("mobile"));
                            // A non-empty global UserName takes priority once and is then cleared,
                            // so the next response shows the server's name field.
                            if (!StringUtil.isEmpty(BJApplication.getMYIntance().UserName)) {
                                mUserNameTV.setText(BJApplication.getMYIntance().UserName);
                                BJApplication.getMYIntance().UserName = null;
                            } else {
                                mUserNameTV.setText(jsonObject.optString("name"));
                            }
                            mUserGradeTV.setText(jsonObject.optString("jiake_level"));
                            isCorporationUser = jsonObject.optInt("is_corporation_user");
                            // Persisted so that onClick can decide between the car-shop and owner
                            // screens without the in-memory field.
                            BJApplication.getPerferenceUtil().putPerInt("is_corporation_user", isCorporationUser);

                            mCarCount = jsonObject.optInt("chedong_rent_count");
                            BJApplication.getPerferenceUtil().putPerInt("mCarCount", mCarCount);

                            rentId = jsonObject.optString("rent_id");
                            BJApplication.getPerferenceUtil().putPerString("rentId", rentId);

                            mOwnerTitle.setText(mCarCount > 0 ? "我是车主" : "注册车主");
                            mMyFinanceCount = jsonObject.optInt("finance_amount");
                            mDiscountCount = jsonObject.optString("coupon_count");

                            String avater = jsonObject.optString("avater");
                            // With no avatar URL the image is fetched through the signed avatar
                            // endpoint; otherwise the image loader shows it with the shared
                            // options.
                            if (StringUtil.isEmpty(avater)) {
                                getUserImg();
                            } else {
                                AppContext.getInstance().getImageLoader()
                                        .displayImage(avater, mUserImg, options);
                            }

                            // getJSONObject throws when discount is missing. This is the last
                            // step, so only the myDiscount preference is skipped and the fields
                            // above are already set.
                            JSONObject disObject = jsonObject.getJSONObject("discount");
                            BJApplication.getPerferenceUtil()
                                    .putPerString("myDiscount", disObject.optString("url"));
                        } else {
                            if (jsonObject.optString("error_code").equals("4004")) {
                                mLoginLay.setVisibility(View.GONE);
                                mNoLoginLay.setVisibility(View.VISIBLE);
                                // Clears the stored user, the global login flag and ParamsUtil's
                                // alias, and switches to the logged-out layout without calling
                                // isLogin.
                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getMYIntance().isLogin = false;
                                ParamsUtil.clearAlias(getActivity());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USERIMG_SUCCESS:// 头像获取成功
                    mUserImg.setImageBitmap((Bitmap) msg.obj);
                    break;
                case USERIMG_FAILED:// 头像获取失败
                    mUserImg.setBackgroundResource(R.drawable.nav_user);
                    break;

                case GET_SIDEBAR_AD:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optJSONArray returns null when "data" is absent. In that case the list
                        // is empty and the ad is hidden.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // fastjson maps each element of data to a TopImage. An empty or missing
                        // array leaves imgList empty, which hides the ad and makes ad clicks do
                        // nothing.
                        imgList = dataArray == null ? new ArrayList<TopImage>() : JSON.parseArray(dataArray.toString(), TopImage.class);
                        // The ad shows only when there is at least one item and is_show is exactly
                        // "1".
                        if (imgList.size() > 0 && jsonObject.optString("is_show").equals("1")) {
                            mAdvertLayout.setVisibility(View.VISIBLE);
                            int updateTime = BJApplication.getPerferenceUtil()
                                    .getNokeyInt("adver_upgrade", 0);
                            File mFile = new File(Constants.SDPATH, "ad_image.png");
                            // 广告有更新时删除本地缓存的图片
                            if (updateTime != imgList.get(0).getUpdate_time()) {
                                BJApplication.getPerferenceUtil().putNokeyInt("adver_upgrade",
                                        imgList.get(0).getUpdate_time());
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                            // Only the first item's image is fetched.
                            getImageURI(imgList.get(0).getImg());
                        } else {
                            mAdvertLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_ADIMG:
                    try {
                        // mUri comes from getImageURI. If it was never set or the file cannot be
                        // read, the exception is only logged and the ImageView keeps its current
                        // image.
                        mAdvertLayout.setImageBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * On a new thread, reuses ad_image.png under Constants.SDPATH if it exists; otherwise it
     * downloads urlPath into that file. It then posts message 6 (SET_ADIMG) so mHandler loads the
     * bitmap from mUri.
     */
    private void getImageURI(final String urlPath) {
        new Thread() {
            @Override
            public void run() {

                File mFile = new File(Constants.SDPATH, "ad_image.png");
                // The cached file is kept until GET_SIDEBAR_AD deletes it because update_time
                // changed.
                if (mFile.exists()) {
                    mUri = AppUtils.getUri(getActivity(), mFile);
                } else {

                    try {
                        URL url = new URL(urlPath);
                        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                        // Only the connect phase has a 5000 ms limit; reads use the connection's
                        // default timeout.
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // Any other status leaves the file unwritten and mUri unchanged, but
                        // SET_ADIMG is still posted below.
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = new FileOutputStream(mFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            is.close();
                            fos.close();
                            // mUri is set only after the file has been fully written and closed.
                            mUri = AppUtils.getUri(getActivity(), mFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted on success, non-200 status and IOException alike, so the display step
                // always runs once per call.
                Message msg = new Message();
                msg.what = 6;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying open when the fragment is destroyed while
        // getData is still running.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void OnFragmentResult(int requestcode, int resultCode, Intent data) {
        if (requestcode == 3001 && resultCode == -1) {
            if (!MainA.mLogout) {
                getData();
            }
        }
    }
}
