/*
 * Shows a popup that offers a red packet for sharing to the "Wechat" or "WechatMoments" platform,
 * and reports a finished share to the server. Callers construct it with an anchor view and a
 * shareType (200, 201 or 202 in the code), then call getData. getData fetches the share content
 * and labels, fills the text views and shows the popup depending on shareType and the server's
 * share_status. A button tap hands the fetched values to ShareUtil with this object as listener.
 * The share is reported by shareCallBack, run from onComplete or from doCallBack while
 * isFromWechat is still set.
 */
package com.dalribex.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.BJApplication;
import com.dalribex.R;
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
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 开屏分享的红包
 */
@SuppressLint("InflateParams")
public class ShareRedUtil extends PopupWindow implements PlatformActionListener, View.OnClickListener, DoShareCallBack {
    private Activity mContext;
    private String infoString = "";
    /**
     * msg, address, title and imgUrl are filled from the data object of a status-1
     * GetRedPacketInfo reply; both share buttons refuse to share while address is empty.
     */
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    private int status = 0;
    /**
     * 1 after a tap on the Wechat button, 0 after WechatMoments.
     */
    private int platId;
    private View shareView;
    private View viewDropDown;
    private ShareUtil shareUtil;
    private ActivityDialog loadingDialog;
    private TextView mTitle1, mTitle2, mHint;
    private Button mWeChat, mWechatMoments;
    private ImageView mCancleView;
    /**
     * Sent with both requests, and it picks the display rules, analytics events and preference
     * flags. The switches handle 200, 201 and 202; any other value never shows the popup.
     */
    private int shareType = 0;
    private int shareStatus = 0;//0: 不能领取    1: 可以领取

    public ShareRedUtil(Context context) {
        super(context);
    }

    public ShareRedUtil(View viewDropDown, Activity mContext, int shareType) {
        super(mContext);
        this.viewDropDown = viewDropDown;
        this.mContext = mContext;
        this.shareType = shareType;
        //1:开屏分享 2:认证分享
        BJApplication.getPerferenceUtil().putPerInt("shareKind", 2);//1:开屏分享 2:认证分享
        // The current shareType is written to preferences with shareKind 2 as soon as the object
        // is constructed, whether or not the popup is later shown.
        BJApplication.getPerferenceUtil().putPerInt("shareType", shareType);
        // Must run before setContentView, because it creates shareView.
        initView();
        // 设置弹窗的View
        this.setContentView(this.shareView);
        // 设置弹窗的宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹窗的高度
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹窗可触摸
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.c_anim_move_bt);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    private void initView() {
        shareUtil = new ShareUtil(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingDialog = Loading.transparentLoadingDialog(mContext);
        shareView = inflater.inflate(R.layout.pop_red, null);
        mCancleView = (ImageView) shareView.findViewById(R.id.red_close);
        // The close image and both share buttons all go to onClick, which tells them apart by view
        // id.
        mCancleView.setOnClickListener(this);
        mTitle1 = (TextView) shareView.findViewById(R.id.red_title);
        mTitle2 = (TextView) shareView.findViewById(R.id.red_Tv);
        mHint = (TextView) shareView.findViewById(R.id.red_TvHint);
        mWeChat = (Button) shareView.findViewById(R.id.red_Wechat);
        mWeChat.setOnClickListener(this);
        mWechatMoments = (Button) shareView.findViewById(R.id.red_WechatMoments);
        mWechatMoments.setOnClickListener(this);
    }

    /**
     * Only shareType 201 shows the loading dialog, so the callbacks dismiss it only if it is
     * showing. The request is always signed and carries uid, shareType and iflogin.
     */
    public void getData() {
        if(shareType == 201){
            loadingDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "Share/GetRedPacketInfo?";
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("shareType", shareType);
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams = ParamsUtil.getSignParams("get", requestParams);
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, url, requestParams, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // When isLoginByOtherActivityFinish returns true, the reply is ignored and
                        // the popup stays hidden.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, mContext)) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                status = jsonObject.getInt("status");
                                if (status == 1) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    msg = object.optString("share_content");
                                    address = object.optString("share_link");
                                    title = object.optString("share_title");
                                    // The share image link is read from the car_url field.
                                    imgUrl = object.optString("car_url");
                                    mTitle1.setText(object.optString("title"));
                                    mTitle2.setText(object.optString("title2"));
                                    mHint.setText(object.optString("summary"));
                                    // optInt gives 0 when share_status is absent, which counts as
                                    // not claimable.
                                    shareStatus = object.optInt("share_status");
                                    // For 200 the popup is shown at once, and the case falls
                                    // through into the 201 check, so the isFirstUser update can
                                    // also run. For 201 and 202 the popup shows only when
                                    // share_status is 1, address is not empty and the
                                    // com.tencent.mm package is installed.
                                    switch (shareType) {
                                        case 200:
                                            showAsDropDown(viewDropDown);
                                            // 继续执行201的判断
                                        case 201:
                                            if(shareStatus==1 && !StringUtil.isEmpty(address) && SystemUtils.checkApkExist("com.tencent.mm", mContext)){
                                                // isFirstUser is set to 1 unless it is already 0,
                                                // the value written when the popup is closed for
                                                // 201. A missing key (-1) becomes 1, while 0 stays
                                                // 0.
                                                if(BJApplication.getPerferenceUtil().getPerInt("isFirstUser",-1)!=0) {
                                                    BJApplication.getPerferenceUtil().putPerInt("isFirstUser", 1);
                                                }
                                                showAsDropDown(viewDropDown);
                                            }
                                            break;
                                        case 202:
                                            if(shareStatus==1 && !StringUtil.isEmpty(address) && SystemUtils.checkApkExist("com.tencent.mm", mContext)){
                                                // Same rule for 202 with isFirstOwner: anything but
                                                // 0 becomes 1.
                                                if(BJApplication.getPerferenceUtil().getPerInt("isFirstOwner",-1)!=0) {
                                                    BJApplication.getPerferenceUtil().putPerInt("isFirstOwner", 1);
                                                }
                                                showAsDropDown(viewDropDown);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // optString gives an empty toast when infoString is missing
                                    // from the reply.
                                    infoString = jsonObject.optString("infoString");
                                    ToastUtil.showBottomtoast(mContext, infoString);
                                }
                            } catch (Exception e) {
                                // A missing data object or unparseable reply shows the stored
                                // infoString, empty unless set earlier.
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                ToastUtil.showBottomtoast(mContext, infoString);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_Wechat:
                if (StringUtil.isEmpty(address)) {
                    ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
                    return;
                }
                platId = 1;
                shareUtil.SetData(true, platId, msg, address, title, imgUrl);
                shareUtil.share("Wechat", ShareRedUtil.this);
                // Set after share is called; onCancel, onComplete or onError clear it again.
                isFromWechat = true;
                switch (shareType){
                    case 200:
                        MobclickAgent.onEvent(mContext, "Send WeChat Friends_New");
                        break;
                    case 201:
                        MobclickAgent.onEvent(mContext, "Send WeChat Friends_Driving off certification");
                        break;
                    case 202:
                        MobclickAgent.onEvent(mContext, "Send WeChat Friends_Cha Dong_Certification");
                        break;
                }
                closePopupWindow();
                break;
            case R.id.red_WechatMoments:
                if (StringUtil.isEmpty(address)) {
                    ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
                    return;
                }
                platId = 0;
                shareUtil.SetData(true, platId, msg, address, title, imgUrl);
                shareUtil.share("WechatMoments", ShareRedUtil.this);
                isFromWechat = true;
                switch (shareType){
                    case 200:
                        MobclickAgent.onEvent(mContext, "Share circle of friends_New");
                        break;
                    case 201:
                        MobclickAgent.onEvent(mContext, "Share circle of friends_Driving off certification");
                        break;
                    case 202:
                        MobclickAgent.onEvent(mContext, "Share circle of friends_Cha Dong_Certification");
                        break;
                }
                closePopupWindow();
                break;
            case R.id.red_close:
                // Closing records the dismissal per type. 200 clears isFirstRegist in the
                // application object, while 201 and 202 write 0 to isFirstUser or isFirstOwner,
                // which getData then keeps at 0.
                switch (shareType){
                    case 200:
                        BJApplication.getMYIntance().isFirstRegist = false;
                        MobclickAgent.onEvent(mContext, "Shut down_New");
                        break;
                    case 201:
                        BJApplication.getPerferenceUtil().putPerInt("isFirstUser",0);
                        MobclickAgent.onEvent(mContext, "Shut down_Driving off certification");
                        break;
                    case 202:
                        BJApplication.getPerferenceUtil().putPerInt("isFirstOwner",0);
                        MobclickAgent.onEvent(mContext, "Shut down_Cha Dong_Certification");
                        break;
                }
                closePopupWindow();
                break;
        }
    }

    private void closePopupWindow() {
        // Guarded because shareCallBack's reply also closes the popup, which the buttons may
        // already have closed.
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        //取消分享
        isFromWechat = false;
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        //分享成功
        isFromWechat = false;
        shareCallBack();
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        //分享失败
        isFromWechat = false;
    }

    /**
     * Reports the share with a signed GET to Share/RedPacketCallback carrying uid, shareType and
     * iflogin, and shows the server's info text as a toast. It is reached from onComplete and from
     * doCallBack.
     */
    private void shareCallBack(){
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("shareType", shareType);
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        String url = Constants.INTER + "Share/RedPacketCallback?";
        requestParams = ParamsUtil.getSignParams("get", requestParams);
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, url, requestParams, new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // getString throws when info is missing, so the catch below then only
                            // dismisses the dialog, with no toast.
                            infoString = jsonObject.getString("info");
                            ToastUtil.showBottomtoast(mContext, infoString);
                            closePopupWindow();
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        loadingDialog.dismiss();
                    }
                }));
        // For 200, isFirstRegist is cleared as soon as the request is issued, whatever the server
        // replies.
        switch (shareType){
            case 200:
                BJApplication.getMYIntance().isFirstRegist = false;
                break;
        }
    }

    /**
     * True from a share-button tap until a platform callback clears it.
     */
    public boolean isFromWechat=false;
    //微信分享回调接口
    @Override
    public void doCallBack() {
        // Reports only while isFromWechat is still true, that is after a tap and before onCancel,
        // onComplete or onError; this method does not clear the flag itself.
        if(isFromWechat){
            shareCallBack();
        }
    }
}
