/*
 * Shows an invite-friends screen: a list of share targets built from parallel arrays, a share code
 * and remark filled in from a server reply, and a link to the invited-friends list. init builds
 * the rows, wires the click handlers and then calls getUrlAddress. The request callback stores
 * msg, address, title and imgUrl, and the row click handler reads those fields, so sharing is
 * refused until address has arrived. The tapped row's id is kept in platId, which onComplete later
 * checks to decide whether to show a success toast.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.share.ShareUtil;
import com.dalribex.share.SinaShareActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的推荐
 *
 */
public class MyRecommendation extends BaseActivity implements PlatformActionListener {
    private SimpleAdapter adapter;//适配器
    @IocView(id = R.id.tv_sharekey)
    private TextView tv_sharekey;//分享码
    @IocView(id = R.id.tv_remark)
    private TextView tv_remark ;//备注

    @IocView(id = R.id.ll_yaoqing)
    private LinearLayout ll_yaoqing;
    private boolean existWeiXin;//是否存在微信

    /**
     * Index i of image, str_text and str_button describes the same row, and i also becomes that
     * row's "id". The click switch maps the id to a platform: 0 moments, 1 Weibo, 2 Qzone, 3
     * WeChat friend, 4 QQ friend, 5 SMS.
     */
    private int[] image = {R.drawable.pengyouquan, R.drawable.weibo, R.drawable.qqkongjian,
            R.drawable.weixinhaoyou, R.drawable.qqhaoyou, R.drawable.sms};
    private String[] str_text = {"分享到朋友圈", "分享到新浪微博", "分享到QQ空间", "邀请微信好友",
            "邀请QQ好友", "短信邀请好友"};
    /**
     * Empty strings are bound to tv_text2, so each row's second text view shows nothing.
     */
    private String[] str_button = {"", "", "", "", "", ""};

    private MyListView mListView = null;
    ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();//列表

    ActivityDialog dialog;//加载圈

    String msg;
    String address;
    String share_key;
    /**
     * Default toast text. A non-1 status replaces it with the server's "info", and the parse-error
     * path restores the default only if that text became empty.
     */
    String info = "数据解析失败";
    private String str_remark = "";
    private String title = "";
    private String imgUrl = "";

    private ShareUtil shareUtil;
    /**
     * Id of the last tapped row; the click handler writes it and onComplete reads it.
     */
    private int platId;
    private Platform.ShareParams sp;

    private boolean isDetailA;//是否是预约详情页面传值过来的(true为是，false或其他为否)

    /**
     * Sent to the server only when isDetailA is true. It stays null if the intent lacks the extra.
     */
    private String rentid = "";

    /**
     * 创建
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_recommendation_main);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "MINE_invitefriend");
        init();
    }

    /**
     * 初始化属性参数
     */
    private void init() {
        initTitle();
        my_title.setText("邀请朋友");

        shareUtil = new ShareUtil(this);

        // Both extras must be read before getUrlAddress runs at the end of init, because the
        // request parameters depend on them.
        isDetailA = getIntent().getBooleanExtra("isDetailA", false);
        rentid=getIntent().getStringExtra("rentid");

        existWeiXin = checkApkExist("com.tencent.mm");
        mListView = (MyListView) findViewById(R.id.lv);
        // Shown before the request starts; every branch of the request callbacks dismisses it.
        dialog = Loading.transparentLoadingDialog(this);
        dialog.show();

        int lengh = str_text.length;
        for (int i = 0; i < lengh; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", image[i]);
            item.put("text", str_text[i]);
            item.put("button", str_button[i].toString());
            item.put("goto", R.drawable.car_detail_arrow);
            item.put("id", i);
            mData.add(item);
        }
        // After remove(0) the list holds ids 1,2,3,4,5, so remove(2) drops id 3, the WeChat friend
        // row. That leaves ids 1,2,4,5, with both WeChat targets gone.
        if (!existWeiXin) {
            mData.remove(0);//去掉朋友圈，因为朋友圈是由微信分享出来的
            mData.remove(2);
        }

        adapter = new SimpleAdapter(this, mData, R.layout.my_recommendation_main_list_item,
                new String[]{"image", "text", "button", "goto"},
                new int[]{R.id.iv_image, R.id.tv_text, R.id.tv_text2, R.id.iv_image2});

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				MobclickAgent.onEvent(MyRecommendation.this,"MINE_invitefriend_share");
                // address is empty until a successful reply sets it, so a tap before then, or
                // after a failed request, only shows the network toast.
                if (StringUtil.isEmpty(address)) {
                    ToastUtil.showBottomtoast(MyRecommendation.this,
                            "分享失败，请检查网络");
                } else {
                    // Positions shift when the WeChat rows are removed, so the stored "id" selects
                    // the platform rather than the position. For example, without WeChat, position
                    // 2 holds id 4, the QQ friend row.
                    platId = (Integer) mData.get(position).get("id");
                    // ShareUtil gets the server fields as they stand at tap time, before the
                    // platform-specific call.
                    shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
                    switch (platId) {
                        case 0://微信朋友圈
                            shareUtil.share("WechatMoments", MyRecommendation.this);

                            break;
                        case 1://新浪微博
                            // Weibo goes through a separate activity that receives the same values
                            // as extras, instead of through ShareUtil.
                            Intent intent = new Intent(MyRecommendation.this, SinaShareActivity.class);
                            intent.putExtra("msg", msg);
                            intent.putExtra("isDetailA", isDetailA);
                            intent.putExtra("address", address);
                            intent.putExtra("title", title);
                            intent.putExtra("imgUrl", imgUrl);
                            startActivity(intent);
                            break;
                        case 2://Qzone
                            shareUtil.share(QZone.NAME, MyRecommendation.this);
                            break;
                        case 3://微信好友
                            shareUtil.share("Wechat", MyRecommendation.this);
                            break;
                        case 4://QQ好友
                            shareUtil.share(QQ.NAME, MyRecommendation.this);
                            break;
                        case 5://短信
                            shareUtil.share(ShortMessage.NAME, MyRecommendation.this);
                            break;
                    }
                }
            }
        });

        ll_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                startActivity(new Intent(MyRecommendation.this, MyInviteFriends.class));
            }
        });

        getUrlAddress();
    }

    /**
     * 获取分享地址
     */
    private void getUrlAddress() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        // Both branches use the same path. A detail-page request differs only by the extra rentid
        // parameter.
        String aUrl="Member/Recommend?";
        if(isDetailA){
            aUrl = "Member/Recommend?";
            params.put("rentid", rentid);
        }
        // The request is attached to the loading dialog. Its signed parameters come from
        // ParamsUtil.getSignParams with the "get" method.
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + aUrl,
                ParamsUtil.getSignParams("get",params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // When this check reports that the login was handled elsewhere, the dialog
                        // is closed and the reply is not parsed.
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, MyRecommendation.this)) {
                            dialog.dismiss();
                            return;
                        }
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(content);
                            // A status of 1 means success; any other value shows the server's
                            // "info" text. A missing key throws and falls through to the catch
                            // below.
                            if (json.getInt("status") == 1) {
                                msg = json.getString("msg");
                                address = json.getString("url");
                                share_key = json.getString("code");
                                str_remark = json.getString("remark");
                                title = json.getString("title");
                                imgUrl = json.getString("img");

                                // An empty code hides the share-code line instead of showing the
                                // label with no code after it.
                                if("".equals(share_key)){
                                    tv_sharekey.setVisibility(View.GONE);
                                }else{
                                    tv_sharekey.setText("我的邀请码：" + share_key);
                                    tv_sharekey.setVisibility(View.VISIBLE);
                                }
                                if("".equals(str_remark)){
                                    tv_remark.setVisibility(View.GONE);
                                }else{
                                    tv_remark.setVisibility(View.VISIBLE);
                                    // If building the colored text fails, the error is ignored and
                                    // the remark view stays visible with its previous text.
                                    try {
                                        tv_remark.setText(SpannableStr.colorStr1(str_remark));
                                    } catch (Exception e) {
                                    }
                                }

                            } else {
                                info = json.getString("info");
                                ToastUtil.showBottomtoast(MyRecommendation.this, info);
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            // info may already hold a server message set in the else branch. It is
                            // reset to the default only if the server sent an empty string.
                            if ("".equals(info)) {
                                info = "数据解析失败";
                            }
                            ToastUtil.showBottomtoast(MyRecommendation.this, info);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        // No server text is available here, so the toast shows whatever info
                        // currently holds, normally the default.
                        ToastUtil.showBottomtoast(MyRecommendation.this, info);
                        dialog.dismiss();
                    }
                }));
    }

    /**
     * 查询安装的是否有特定的app
     */
    public boolean checkApkExist(String packageName) {
        PackageInfo packageInfo;
        try {
            // Flags 0 only ask whether the package is installed. NameNotFoundException means it is
            // not, which gives false.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 取消shareSDKAPI调用接口
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
    }

    /**
     * 完成shareSDKAPI调用接口
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Only the moments and Weibo ids get a success toast; completions for the other platforms
        // show nothing.
        if (platId == 0 || platId == 1)
            ToastUtil.showBottomtoast(MyRecommendation.this, "分享成功");
    }

    /**
     * shareSDKAPI调用错误接口
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }
}
