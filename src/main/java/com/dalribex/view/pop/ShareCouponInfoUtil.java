/*
 * Shows a full-screen, bottom-anchored popup for sharing coupon content to WeChat Moments or
 * WeChat friends, and tells the server after a share completes. The constructor stores the order
 * and share parameters in fields and app preferences and builds the view. getData() fetches the
 * share text, link, title and image into fields, then posts SUCCESS so the handler runs
 * showShare(). If WeChat is not installed, showShare() opens SinaShareActivity instead of the
 * popup. A grid click hands the content to ShareUtil with this class as listener, and onComplete()
 * or doCallBack() then call shareCallBack(), which reports to the server and notifies
 * OnShareComplete.
 */
package com.dalribex.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.SinaShareActivity;
import com.dalribex.config.Constants;
import com.dalribex.interf.DoShareCallBack;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于分享的SharePop，含分享到微信和微信朋友圈
 * 卡券分享
 */
public class ShareCouponInfoUtil extends PopupWindow implements PlatformActionListener, AdapterView.OnItemClickListener, DoShareCallBack {
    /**
     * Message code posted by getData after a status-1 response; the handler below answers it by
     * calling showShare.
     */
    private static final int SUCCESS = 1;
    private View shareView;
    private LinearLayout baseView;
    private ShareUtil shareUtil;
    private boolean isDetailA;
    private Context mContext;
    private GridView mGridView = null;
    private boolean existWeiXin;
    /**
     * Starts true and is only ever set to false, in showShare when no grid items are left, so
     * later showShare calls on the same instance keep taking the Weibo branch.
     */
    private boolean isSuccess = true;
    /**
     * Parallel to shareStrings: index i becomes the item id, so id 0 is Moments and id 1 is
     * friends, matching the switch in onItemClick.
     */
    private int[] image = {R.drawable.pengyouquan_small, R.drawable.weixinhaoyou_small};
    private String[] shareStrings = {"朋友圈", "微信好友"};
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Outer popup given to the Activity constructor and dismissed just before this one shows; the
     * other constructors leave it null.
     */
    private PopupWindow mPopupWindow;
    private SimpleAdapter mAdapter;
    private int platId;
    private String requestUrl;
    private String orderId = "";
    private String infoString = "";
    private ActivityDialog loadingDialog;
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    private int status = 0;
    /**
     * Read from share_status in the response; onComplete skips the server callback when it equals
     * 1.
     */
    private int shareStatus;
    private View viewDropDown;
    private OnShareComplete onShareComplete;
    private int shareType = 0;
    private int shareFromPage = 0;
    private int shareAwards = 0;
    /**
     * Set when a WeChat item is clicked and cleared by getData, by each platform callback and by a
     * successful shareCallBack; doCallBack only reports while it is true.
     */
    public boolean isFromWechat = false;
    /**
     * Written to preferences as 1 for the client share and 2 for the Weibo path, and sent with the
     * server callback.
     */
    private int share_channel = 0;//分享渠道
    private LinearLayout mExtraLay;//额外信息-小气泡
    private TextView mExtraTitle;

    /**
     * Runs showShare when SUCCESS arrives, so the popup is built from a message rather than inside
     * the network callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    showShare();
                    break;
            }
            return false;
        }
    });

    /**
     * Sets no fields and inflates nothing, so this instance has no context, content view or
     * loading dialog.
     */
    public ShareCouponInfoUtil(Context mContext) {
        super(mContext);
    }

    /**
     * Keeps the share parameters and the outer popup, then builds the full-screen popup; nothing
     * is shown until getData succeeds.
     */
    public ShareCouponInfoUtil(Activity mContext, boolean isDetailA,
                               String orderId, View viewDropDown, int shareType, int shareFromPage, int shareAwards, PopupWindow popupWindow) {
        super(mContext);
        this.mContext = mContext;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.viewDropDown = viewDropDown;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        // Mirrors the share parameters into app preferences under fixed keys, and each new
        // instance overwrites them.
        BJApplication.getPerferenceUtil().putPerInt("shareAwards", shareAwards);
        BJApplication.getPerferenceUtil().putPerInt("shareType", shareType);
        BJApplication.getPerferenceUtil().putPerInt("shareFromPage", shareFromPage);
        BJApplication.getPerferenceUtil().putPerString("shareOrderId", orderId);
        this.mPopupWindow = popupWindow;
        initView();
        setContentView(shareView);
        // Fills the screen so the translucent background covers everything and a tap on baseView
        // can close the popup.
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.gray_transparent1));
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果

        setAnimationStyle(R.style.c_anim_move_bt);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Same setup as the Activity constructor, except that it also writes shareKind 3 and has no
     * outer popup to dismiss.
     */
    public ShareCouponInfoUtil(Context mContext, boolean isDetailA, String orderId,
                               View viewDropDown, int shareType, int shareFromPage, int shareAwards) {
        super(mContext);
        this.mContext = mContext;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.viewDropDown = viewDropDown;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        BJApplication.getPerferenceUtil().putPerInt("shareKind", 3);
        BJApplication.getPerferenceUtil().putPerInt("shareAwards", shareAwards);
        BJApplication.getPerferenceUtil().putPerInt("shareType", shareType);
        BJApplication.getPerferenceUtil().putPerInt("shareFromPage", shareFromPage);
        BJApplication.getPerferenceUtil().putPerString("shareOrderId", orderId);
        initView();
        setContentView(shareView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.gray_transparent1));
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.c_anim_move_bt);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @SuppressLint("InflateParams")
    private void initView() {
        shareUtil = new ShareUtil(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingDialog = Loading.transparentLoadingDialog(mContext);
        shareView = inflater.inflate(R.layout.pop_share, null);
        mExtraLay = (LinearLayout) shareView.findViewById(R.id.extraLay);
        mExtraTitle = (TextView) shareView.findViewById(R.id.extraTitle);
        mGridView = (GridView) shareView.findViewById(R.id.share_gridView);
        mGridView.setOnItemClickListener(this);

        baseView = (LinearLayout) shareView.findViewById(R.id.baseView);
        // A tap on the background layout closes the popup.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

    }

    private void showShare() {
        // Checks for the WeChat package by name; both grid entries need it.
        existWeiXin = SystemUtils.checkApkExist("com.tencent.mm", mContext);// 判断微信是否安装
        int lengh = shareStrings.length;
        mData.clear();
        for (int i = 0; i < lengh; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", image[i]);
            item.put("text", shareStrings[i]);
            item.put("id", i);
            mData.add(item);
        }
        //用于隐藏微信按钮
        if ((!existWeiXin) && (mData.size() != 0)) {
            mData.remove(0);
            mData.remove(0);
        }

        if (mData.size() != 0) {
            mAdapter = new SimpleAdapter(mContext, mData,
                    R.layout.share_grid_item, new String[]{"image", "text"},
                    new int[]{R.id.ItemImage, R.id.ItemText});
            mGridView.setAdapter(mAdapter);
        } else {
            // An empty list sends showShare down the Weibo branch below.
            isSuccess = false;
        }
        //为true时弹出分享框
        if (isSuccess) {
            // The outer popup is dismissed first so that the two popups never show together.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            share_channel = 1;//1对应客户端
            BJApplication.getPerferenceUtil().putPerInt("share_channel", share_channel);
            // Uses viewDropDown only for its window; Gravity.BOTTOM with zero offsets pins the
            // popup to the screen bottom.
            showAtLocation(viewDropDown, Gravity.BOTTOM, 0, 0);

        } else {
            share_channel = 2;//2对应微博
            BJApplication.getPerferenceUtil().putPerInt("share_channel", share_channel);
            // Passes the content fetched by getData to the Weibo share screen instead of showing
            // the grid.
            Intent intent = new Intent(mContext, SinaShareActivity.class);
            intent.putExtra("msg", msg);
            intent.putExtra("isDetailA", isDetailA);
            intent.putExtra("address", address);
            intent.putExtra("title", title);
            intent.putExtra("imgUrl", imgUrl);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(mContext, "MINE_invitefriend_share");
        // address is filled only from share_link on a status-1 response, so an empty value means
        // no usable content was fetched and nothing is shared.
        if (StringUtil.isEmpty(address)) {
            ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
            return;
        }
        isFromWechat = true;
        // Reads the platform from the item's stored id; on this path no items were removed, so it
        // equals the position.
        platId = (Integer) mData.get(position).get("id");
        shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
        // The popup is closed before the share starts, and the result comes back through
        // onComplete, onCancel or onError on this object.
        closePopupWindow();
        switch (platId) {
            case 0:
                shareUtil.share("WechatMoments", this);
                break;
            case 1:
                shareUtil.share("Wechat", this);
                break;
        }
    }

    /**
     * 获取请求数据
     *
     */
    public void getData() {
        // Clears any earlier WeChat flag and shows the loading dialog, which also takes the
        // request below.
        isFromWechat = false;
        loadingDialog.show();
        requestUrl = Constants.INTER + "Share/GetCouponInfo?";
        RequestParams requestParams = new RequestParams();
        // Page 24 sends the id as car_item_id and every other page sends it as orderId; pages 14
        // and 25 also send is_client_handle=1.
        if (shareFromPage == 24) {
            requestParams.put("car_item_id", orderId);
        } else {
            requestParams.put("orderId", orderId);
        }
        if (shareFromPage == 14 || shareFromPage == 25) {
            requestParams.put("is_client_handle", 1);
        }
        requestParams.put("shareType", shareType);
        requestParams.put("shareFromPage", shareFromPage);
        requestParams.put("shareAwards", shareAwards);
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadingDialog.dismiss();
                        // When this check returns true the body is not parsed, and the dialog
                        // above has already been dismissed.
                        boolean b = ParamsUtil.isLoginByOtherActivity(content, (Activity) mContext);
                        try {
                            if (!b) {
                                JSONObject jsonObject = new JSONObject(content);
                                status = jsonObject.getInt("status");
                                // Only status 1 fills the content fields; for example, an empty
                                // window_text hides the extra bubble, and a non-empty one shows it
                                // with that text.
                                if (status == 1) {
                                    JSONObject detail = jsonObject.getJSONObject("detail");
                                    msg = detail.optString("content");
                                    address = detail.optString("share_link");
                                    title = detail.optString("title");
                                    imgUrl = detail.optString("car_url");
                                    shareStatus = detail.optInt("share_status");
                                    if (StringUtil.isEmpty(detail.optString("window_text"))) {
                                        mExtraLay.setVisibility(View.GONE);
                                    } else {
                                        mExtraLay.setVisibility(View.VISIBLE);
                                        mExtraTitle.setText(detail.optString("window_text"));
                                    }
                                    // The popup is shown only after every content field has been
                                    // set.
                                    mHandler.sendEmptyMessage(SUCCESS);
                                } else {
                                    ToastUtil.showBottomtoast(mContext, jsonObject.optString("info"));
                                }
                            }
                        } catch (Exception e) {
                            // infoString is set only by shareCallBack, so this toast shows the
                            // last callback's info, or the initial value.
                            ToastUtil.showBottomtoast(mContext, infoString);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * 关闭popWindow
     */
    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }


    @Override
    public void onCancel(Platform platform, int arg1) {
        // A cancel ends the WeChat share and reports status 0 with a cancel message; the server is
        // not told.
        isFromWechat = false;
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(0, "用户取消分享");
        }
    }

    @Override
    public void onComplete(Platform platform, int arg1,
                           HashMap<String, Object> arg2) {

        isFromWechat = false;
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(0, "分享成功");
        }
        // Tells the server unless share_status was 1 or the page is 24; for example, shareStatus 0
        // on page 14 calls shareCallBack. This call does not check isFromWechat.
        if (1 != shareStatus && shareFromPage != 24) {
            shareCallBack();
        }

    }

    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        // An error reports status 0 without any server call.
        isFromWechat = false;
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(0, "分享失败");
        }
    }

    /**
     * 分享后回调
     */
    @Override
    public void doCallBack() {
        // Acts only during a WeChat share that has no platform result yet, because onComplete
        // clears the flag before it reports.
        if (isFromWechat) {
            shareCallBack();
        }
    }

    /**
     * 回调接口
     */
    private void shareCallBack() {
        // Sends the user's uid and login flag with the order, share parameters and channel, so the
        // server can record the completed share.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("orderId", orderId);
        requestParams.put("shareType", shareType);
        requestParams.put("shareFromPage", shareFromPage);
        requestParams.put("shareAwards", shareAwards);
        requestParams.put("share_channel", share_channel);
        String url = Constants.INTER + "Share/CouponInfoCallback?";
        // The signed parameter set replaces the unsigned one before the request is sent.
        requestParams = ParamsUtil.getSignParams("get", requestParams);
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, url, requestParams, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        isFromWechat = false;
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A missing info field throws here, so the catch skips closing the
                            // popup and the listener.
                            infoString = jsonObject.getString("info");
                            closePopupWindow();
                            if (onShareComplete != null) {
                                onShareComplete.onShareCompleted(1, infoString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed callback only hides the loading dialog; the listener is not
                        // notified.
                        loadingDialog.dismiss();
                    }
                }));

    }

    /**
     * Optional; every callback checks it for null before calling it.
     */
    public void setOnShareComplete(OnShareComplete onShareComplete) {
        this.onShareComplete = onShareComplete;
    }

    /**
     * status is 0 for platform outcomes such as cancel, success or error, and 1 after the server
     * callback succeeds, with the server's info text.
     */
    public interface OnShareComplete {
        public void onShareCompleted(int status, String info);
    }
}
