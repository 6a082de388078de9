/*
 * Shows a full-screen, translucent share panel whose grid of share targets appears only after the
 * server has returned the share content, and reports each outcome to an optional listener. Callers
 * construct it, may set the listener, then call getUrlAddress. Its success path stores the text,
 * link, title and image URL in fields and calls showShare, which builds the grid and drops the
 * panel below the anchor view. Tapping a grid item hands those stored fields to ShareUtil with
 * this object as the PlatformActionListener, or for id 4 starts SinaShareActivity. A completed
 * share sends a second signed request to the server, and every path that reaches the listener
 * passes code 1 with a message.
 */
package com.dalribex.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.share.SinaShareActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.share.ShareUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareTripPopUtil extends PopupWindow implements PlatformActionListener, AdapterView.OnItemClickListener {
    private View shareView;
    private PopupWindow mPopupWindow;
    private LinearLayout baseView;
    private View viewDropDown;
    private String orderId = "";//订单id
    private String car_model_id = "";//车型id
    private int shareType = 0;//分享类型
    private Context mContext;
    private int platId;//平台Id
    private GridView mGridView = null;
    /**
     * Parallel to shareStrings: index i gives the icon and label of one target, and i is also
     * stored as that item's id, which onItemClick switches on, so both arrays must keep the order
     * of cases 0 to 5.
     */
    private int[] image = {R.drawable.pengyouquan_small, R.drawable.weixinhaoyou_small, R.drawable.qqkongjian_small,
            R.drawable.qqhaoyou_small, R.drawable.weibo_small, R.drawable.sms_small};
    private String[] shareStrings = {"朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "短信"};
    /**
     * Backs the grid adapter; showShare clears and rebuilds it on each call, and onItemClick reads
     * the id back from it by position.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();
    private SimpleAdapter mAdapter;
    private boolean existWeiXin = false;
    private String requestUrl;//请求网址
    private ActivityDialog loadingDialog;
    private int shareStatus;//分享状态
    private ShareUtil shareUtil;//分享工具对象
    /**
     * msg, address, title and imgUrl stay empty until getUrlAddress succeeds; onItemClick treats
     * an empty address as "content not loaded" and refuses to share.
     */
    private String infoString = "";
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    private int status = 0;
    private boolean isDetailA;
    private int shareFromPage = 0;   //分享来源页面
    private int shareAwards = 0;   //分享奖励
    /**
     * Sent only with the completion request in shareCallBack, not with the content request.
     */
    private int share_channel = 0;//分享渠道
    private ShareCouponInfoUtil.OnShareComplete onShareComplete;   //分享回调

    public ShareTripPopUtil(Context context) {
        super(context);
    }

    /**
     * Leaves car_model_id at its empty default, so both requests send an empty carModelId.
     */
    public ShareTripPopUtil(Context context, boolean isDetailA, String orderId, View view, int shareType, int shareFromPage, int shareAwards, int share_channel) {
        super(context);
        mContext = context;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.viewDropDown = view;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        this.share_channel = share_channel;
        // Must run before setContentView, because initView is what creates shareView.
        initView();
        // 设置弹窗的View
        this.setContentView(shareView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
                R.color.gray_transparent1));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.c_anim_move_bt);
        // 软键盘弹出时调整窗口大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Same as the other full constructor, except that the car model id is also stored and sent
     * with both requests.
     */
    public ShareTripPopUtil(Context context, boolean isDetailA, String orderId, String car_model_id, View view, int shareType, int shareFromPage, int shareAwards, int share_channel) {
        super(context);
        mContext = context;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.car_model_id = car_model_id;
        this.viewDropDown = view;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        this.share_channel = share_channel;
        initView();
        // 设置弹窗的View
        this.setContentView(shareView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
                R.color.gray_transparent1));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.c_anim_move_bt);
        // 软键盘弹出时调整窗口大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The loading dialog created here is shared by both server requests, each of which shows
        // it and dismisses it in its callbacks.
        shareUtil = new ShareUtil(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingDialog = Loading.transparentLoadingDialog(mContext);
        shareView = inflater.inflate(R.layout.pop_share, null);
        mGridView = (GridView) shareView.findViewById(R.id.share_gridView);
        mGridView.setSelector(new ColorDrawable(0));  //去掉点击背景
        mGridView.setOnItemClickListener(this);
        baseView = (LinearLayout) shareView.findViewById(R.id.baseView);
        // Tapping the layout's base view area dismisses the panel.
        baseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closePopupWindow();
            }
        });
    }

    // 请求分享信息
    public void getUrlAddress() {
        // The dialog is shown before the request starts, and setRequest below attaches the pending
        // request to it.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("orderId", orderId);
        requestParams.put("carModelId", car_model_id);
        requestParams.put("shareType", shareType);
        requestParams.put("shareFromPage", shareFromPage);
        requestParams.put("shareAwards", shareAwards);
        requestUrl = Constants.INTER + "Share/GetCouponInfo?";
        // Parameters are signed by ParamsUtil and sent as a GET request.
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                // mContext must be an Activity here or the cast throws; if ParamsUtil reports a
                // login from elsewhere, nothing more is done and the panel stays hidden.
                if (!ParamsUtil.isLoginByOtherActivity(t, (Activity) mContext)) {
                    JSONObject object;
                    try {
                        object = new JSONObject(t);
                        status = object.getInt("status");
                        // Only status 1 carries share content; any other status shows the server's
                        // info text as a toast and the panel is never shown.
                        switch (status) {
                            case 1:
                                JSONObject detail = object.getJSONObject("detail");
                                msg = detail.optString("content");
                                address = detail.optString("share_link");
                                title = detail.optString("title");
                                imgUrl = detail.optString("car_url");
                                shareStatus = detail.optInt("share_status");
                                // The only caller of showShare, so the panel opens only after a
                                // successful content response.
                                showShare();
                                break;
                            default:
                                ToastUtil.showBottomtoast(mContext, object.optString("info"));
                                break;
                        }
                    } catch (Exception e) {
                        // Reached when, for example, the detail object is missing; the panel stays
                        // hidden.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                loadingDialog.dismiss();
            }
        }));
    }

    /**
     * 分享页面展示
     */
    private void showShare() {
        // The result decides whether the first two targets (ids 0 and 1) are offered.
        existWeiXin = SystemUtils.checkApkExist("com.tencent.mm", mContext);
        int lengh = shareStrings.length;
        mData.clear();
        // Builds one entry per label, six in total, with ids 0 to 5.
        for (int i = 0; i < lengh; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", image[i]);
            item.put("text", shareStrings[i]);
            item.put("id", i);
            mData.add(item);
        }
        // Removing index 0 twice drops ids 0 and 1; the other entries keep their ids, so after
        // removal grid position 0 holds id 2 (position 3 holds id 5).
        if (!existWeiXin && mData.size() != 0) {
            mData.remove(0);
            mData.remove(0);
        }
        mAdapter = new SimpleAdapter(mContext, mData, R.layout.share_grid_item, new String[]{"image", "text"},
                new int[]{R.id.ItemImage, R.id.ItemText});
        mGridView.setAdapter(mAdapter);
        // Anchored below viewDropDown; with MATCH_PARENT size the panel fills the area under the
        // anchor.
        showAsDropDown(viewDropDown);
    }

    // 关闭窗口
    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 上传分享成功后的回调
     */
    private void shareCallBack() {
        // Runs only from onComplete, after a platform reports a finished share.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("orderId", orderId);
        requestParams.put("carModelId", car_model_id);
        requestParams.put("shareType", shareType);
        requestParams.put("shareFromPage", shareFromPage);
        requestParams.put("shareAwards", shareAwards);
        // Same parameters as the content request plus the channel.
        requestParams.put("share_channel", share_channel);
        String url = Constants.INTER + "Share/CouponInfoCallback?";
        requestParams = ParamsUtil.getSignParams("get", requestParams);
        // Unlike the content request, this one is sent with post.
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager().post(mContext, url, requestParams, new BaseCallback() {
            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(t);
                    // getString throws if info is absent, which skips closing the panel and
                    // notifying the listener.
                    infoString = jsonObject.getString("info");
                    // The panel is closed before the listener is told, so the listener sees it
                    // already dismissed.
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
            public void onFailure(Throwable t, String strMsg) {
                // Passes the network library's own failure message through to the listener.
                loadingDialog.dismiss();
                if (onShareComplete != null) {
                    onShareComplete.onShareCompleted(1, strMsg);
                }
            }
        }));
    }

    /**
     * Reports a user cancel with a fixed message and no server call.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(1, "用户取消分享");
        }
    }

    /**
     * Any completed platform action triggers the server callback; the listener hears about it only
     * after that request ends.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        shareCallBack();
    }

    /**
     * Reports a platform error with a fixed failure message; the Throwable is not passed on.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(1, "分享失败");
        }
    }


    /**
     * Fires when a grid cell is tapped; the target comes from the stored item id, not from the
     * grid position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty address means getUrlAddress has not succeeded or returned no link, so a toast
        // is shown instead of sharing.
        if (StringUtil.isEmpty(address)) {
            ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
            return;
        }
        // Uses the stored id rather than the position, because removing entries in showShare
        // shifts the positions.
        platId = (int) mData.get(position).get("id");
        // ShareUtil must receive the content before share is called.
        shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
        // The panel is dismissed before the share screen opens.
        closePopupWindow();
        switch (platId) {
            case 0:
            /*微信朋友圈*/
                shareUtil.share("WechatMoments", this);
                break;
            case 1:
            /*微信好友*/
                shareUtil.share("Wechat", this);
                break;
            case 2:
            /*QQ空间*/
                shareUtil.share(QZone.NAME, this);
                break;
            case 3:
            /*QQ好友*/
                shareUtil.share(QQ.NAME, this);
                break;
            case 4:
            /*新浪微博*/
                Intent intent = new Intent(mContext, SinaShareActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("isDetailA", isDetailA);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
                break;
            case 5:
            /*短信*/
                shareUtil.share(ShortMessage.NAME, this);
                break;
        }
    }


    /**
     * Optional; while it is null, share results are dropped without notice.
     */
    public void setOnShareComplete(ShareCouponInfoUtil.OnShareComplete onShareComplete) {
        this.onShareComplete = onShareComplete;
    }
}
