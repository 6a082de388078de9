/*
 * Shows a bottom-anchored share panel for the given rentid and sends the item the user picks to
 * that platform. Callers construct it with the item id and an anchor view, then call
 * getUrlAddress. That call fetches the share text, link, title and image from the server, and only
 * a status-1 reply builds the grid and shows the popup. A grid tap copies the fetched values into
 * a ShareUtil and either asks it to share to the picked platform, with this object as listener, or
 * starts SinaShareActivity with the same values as extras.
 */
package com.dalribex.view.pop;

import android.annotation.SuppressLint;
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
import com.dalribex.activity.common.SinaShareActivity;
import com.dalribex.config.Constants;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享到各个平台的分享类  底部弹出
 */
@SuppressLint("InflateParams")
public class SharePopUtil extends PopupWindow implements PlatformActionListener, AdapterView.OnItemClickListener {
    private View shareView;
    private LinearLayout baseView;
    private GridView mGridView = null;
    private SimpleAdapter mAdapter;
    /**
     * Set by showShare from whether the com.tencent.mm package is installed; when false, the first
     * two grid entries are dropped.
     */
    private boolean existWeiXin;
    private ShareUtil shareUtil;
    private View viewDropDown;
    private String rentid = "";
    private String infoString = "";
    private String requestUrl;// 请求地址
    /**
     * msg, address, title and imgUrl stay empty until a status-1 reply to getUrlAddress fills
     * them; an empty address makes onItemClick refuse to share.
     */
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    private Activity mContext;
    private ActivityDialog loadingDialog;

    /**
     * Parallel to shareStrings. showShare reads image[i] for every index of shareStrings, so both
     * arrays must keep the same length and order, and that index is also the platform id that
     * onItemClick switches on.
     */
    private int[] image = new int[]{R.drawable.pengyouquan_small, R.drawable.weixinhaoyou_small,
            R.drawable.qqkongjian_small, R.drawable.qqhaoyou_small, R.drawable.weibo_small,
            R.drawable.sms_small};
    private String[] shareStrings = new String[]{"朋友圈", "微信好友", "QQ空间", "QQ好友",
            "新浪微博", "短信"};
    /**
     * Rebuilt on each showShare. Each entry holds the icon, the label and the original id, so a
     * grid position can still be mapped to its platform after entries are removed.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Status from the last server reply; 1 means the share data arrived.
     */
    private int status = 0;
    /**
     * Platform id of the last tap, kept so that onComplete can tell which platform finished.
     */
    private int platId;
    /**
     * Passed unchanged to ShareUtil.SetData and to SinaShareActivity.
     */
    private boolean isDetailA;
    public SharePopUtil(Context context) {
        super(context);
    }

    /**
     * @param mContext
     */
    public SharePopUtil(Activity mContext, boolean isDetailA, String rentid, View view) {
        super(mContext);
        this.mContext = mContext;
        this.isDetailA = isDetailA;
        this.rentid = rentid;
        this.viewDropDown = view;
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
        shareView = inflater.inflate(R.layout.pop_share, null);
        mGridView = (GridView) shareView.findViewById(R.id.share_gridView);
        mGridView.setOnItemClickListener(this);
        baseView = (LinearLayout) shareView.findViewById(R.id.baseView);

        // Tapping baseView closes the popup; taps on grid items go to onItemClick instead.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void showShare() {
        // 先判断是否安装微信
        existWeiXin = SystemUtils.checkApkExist("com.tencent.mm", mContext);
        // Builds one entry per label with its index as id, giving six entries with ids 0 to 5.
        int lengh = shareStrings.length;
        mData.clear();
        for (int i = 0; i < lengh; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", image[i]);
            item.put("text", shareStrings[i]);
            item.put("id", i);
            mData.add(item);
        }
        // Without the com.tencent.mm package, ids 0 and 1 are removed, so only four entries remain
        // and the grid starts at id 2.
        if (!existWeiXin && mData.size() != 0) {
            mData.remove(0);
            mData.remove(0);
        }

        mAdapter = new SimpleAdapter(mContext, mData, R.layout.share_grid_item,
                new String[]{"image", "text"}, new int[]{R.id.ItemImage, R.id.ItemText});
        mGridView.setAdapter(mAdapter);

        // Anchored below viewDropDown; this is reached only from a status-1 reply in
        // getUrlAddress.
        showAsDropDown(viewDropDown);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // The analytics event is logged on every tap, even when the share is then refused.
        MobclickAgent.onEvent(mContext, "MINE_invitefriend_share");
        if (StringUtil.isEmpty(address)) {
            ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
            return;
        }
        // Reads the stored id rather than using index, because positions shift once entries are
        // removed. Without the com.tencent.mm package, position 0 holds id 2 and takes case 2.
        platId = (Integer) mData.get(index).get("id");
        // The data must be set before share is called; the popup is closed before any platform is
        // started.
        shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
        closePopupWindow();
        switch (platId) {
            case 0:
                shareUtil.share("WechatMoments", SharePopUtil.this);
                break;
            case 1:
                shareUtil.share("Wechat", SharePopUtil.this);
                break;
            case 2:
                shareUtil.share(QZone.NAME, SharePopUtil.this);
                break;
            case 3:
                shareUtil.share(QQ.NAME, SharePopUtil.this);
                break;
            case 4:
                // Case 4 bypasses ShareUtil and hands the same values to SinaShareActivity, and
                // this listener is not passed for it.
                Intent intent = new Intent(mContext, SinaShareActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("isDetailA", isDetailA);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
                break;
            case 5:
                shareUtil.share(ShortMessage.NAME, SharePopUtil.this);
                break;
            default:
                break;
        }
    }

    /**
     * Must be called for the panel to appear. Logged-in users send a signed request with rentid,
     * uid and iflogin to Member/Recommend; everyone else sends only rentid to
     * Member/RecommendNoLogin, unsigned.
     */
    public void getUrlAddress() {
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        if (BJApplication.getMYIntance().isLogin) {
            requestParams.put("rentid", rentid);
            requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
            requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
            requestUrl = Constants.INTER + "Member/Recommend?";
            // Signing runs after every param is put, and the returned set is the one that is sent.
            requestParams = ParamsUtil.getSignParams("get", requestParams);
        } else {
            requestParams.put("rentid", rentid);
            requestUrl = Constants.INTER + "Member/RecommendNoLogin?";
        }
        // The request is attached to the loading dialog, which is dismissed on success and on
        // failure.
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, requestUrl, requestParams, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadingDialog.dismiss();
                        // When isLoginByOtherActivity returns true, the reply is not parsed and
                        // nothing is shown.
                        if (!ParamsUtil.isLoginByOtherActivity(content, mContext)) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                status = jsonObject.getInt("status");
                                if (status == 1) {
                                    msg = jsonObject.optString("msg");
                                    address = jsonObject.optString("url");
                                    title = jsonObject.optString("title");
                                    imgUrl = jsonObject.optString("img");
                                    showShare();
                                } else {
                                    // A non-1 status shows the server's infoString instead of the
                                    // panel.
                                    infoString = jsonObject.getString("infoString");
                                    ToastUtil.showBottomtoast(mContext, infoString);
                                }
                            } catch (Exception e) {
                                // A parse error shows the stored infoString, which is empty unless
                                // an earlier reply set it.
                                ToastUtil.showBottomtoast(mContext, infoString);
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                        loadingDialog.dismiss();
                    }
                }));
    }

    private void closePopupWindow() {
        // Dismisses only while showing, so repeated calls do nothing once the popup is closed.
        if (this.isShowing())
            dismiss();
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Only ids 0 and 1 get a success toast; other platforms complete without a message.
        if (platId == 0 || platId == 1) {
            ToastUtil.showBottomtoast(mContext, "分享成功");
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }
}
