/*
 * Builds the screen where a renter sees which credentials still need uploading, entered either
 * from a rental context (fromWhere 0) or from the home page to complete or upgrade verification
 * (fromWhere 1). init reads the launch extras, picks which header block to show and wires the
 * clicks; getData then asks the server for the renter's credit summary and the groups of
 * certificates. The response fills two parallel lists, groups and their child rows, that the
 * expandable list adapter reads. Tapping an unfinished row opens an upload or detail screen, and
 * returning from it reloads everything.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.AuthDetails;
import com.dalribex.auth.AuthLevelDescriptionA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.AddAuthenticationChildM;
import com.dalribex.model.AddAuthenticationM;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.WelfarePopUtil;
import com.dalribex.view.ArrowProgressBar;
import com.dalribex.view.ElasticScrollView;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.MyExpandableListView;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layout views are bound through IocView annotations, while my_title, my_title_imgBtn and
 * loadDialog are used here without being declared, so they come from BaseActivity. The two member
 * lists are created once and reused for each load.
 */
public class AddAuthenticationActivity extends BaseActivity {
    @IocView(id = R.id.my_member_show_txt)
    TextView my_member_show_txt;//描述
    @IocView(id = R.id.my_member_content_lv)
    MyExpandableListView my_member_content_lv;//用户认证详情
    @IocView(id = R.id.id_swipe_ly)
    ElasticScrollView pull_down_sv;//下拉刷新
    @IocView(id = R.id.result_not_get_add)
    MLoadingView result_not_get_add;//数据环
    //会员升级头标题
    private List<AddAuthenticationM> memberUpgradeHade = new ArrayList<AddAuthenticationM>();
    //会员升级信息
    private List<List<AddAuthenticationChildM>> memberUpgradeChild = new ArrayList<List<AddAuthenticationChildM>>();

    /**
     * Built in init around the two member lists. getData clears and refills those same lists and
     * then notifies it, so the adapter must keep referring to these exact list objects.
     */
    AddAuthenticationD memberUpgradeD;//布局的adapter

    @IocView(id = R.id.add_authentication_renzhengjilu)
    RelativeLayout add_authentication_renzhengjilu;//认证记录
    @IocView(id = R.id.add_authen_gerenxinxi)
    RelativeLayout add_authen_gerenxinxi;//显示用户信息
    @IocView(id = R.id.add_authentication_gerenxinxi_huiyuandengji)
    TextView add_authentication_gerenxinxi_huiyuandengji;//会员等级text
    @IocView(id = R.id.add_authentication_gerenxinxi_username)
    TextView add_authentication_gerenxinxi_username;//用户名称
    @IocView(id = R.id.add_authentication_gerenxinxi_xinyongzhi)
    TextView add_authentication_gerenxinxi_xinyongzhi;//信用值
    @IocView(id = R.id.add_authentication_gerenxinxi_tubiao)
    ImageView add_authentication_gerenxinxi_tubiao;//会员卡
    @IocView(id = R.id.add_authen_gerenxinxi_touxiang)
    RoundImageView add_authen_gerenxinxi_touxiang;//圆角图像
    @IocView(id = R.id.add_authen_shaohourenzheng_lay)
    LinearLayout add_authen_shaohourenzheng_lay;//稍后认证has一个button
    @IocView(id = R.id.add_authen_shaohourenzheng)
    Button add_authen_shaohourenzheng;//稍后认证
    @IocView(id = R.id.add_authentication_sangequan)
    LinearLayout add_authentication_sangequan;//总显示小区
    @IocView(id = R.id.add_authentication_huiyuandengji)
    TextView add_authentication_huiyuandengji;//会员等级
    @IocView(id = R.id.add_authentication_username)
    TextView add_authentication_username;//用户名称
    @IocView(id = R.id.add_authentication_tubiao)
    ImageView add_authentication_tubiao;//会员卡
    @IocView(id = R.id.now_xinyong)
    TextView now_xinyong;//现在的信用
    @IocView(id = R.id.car_value)
    TextView car_value;//车辆价值
    @IocView(id = R.id.now_distance)
    TextView now_distance;//差距分值
    @IocView(id = R.id.arrowProgressBarId)
    ArrowProgressBar arrowProgressBarId;//进度条
    private ImageDownloader imageLoader;//头像图片加载器
    /**
     * Set only when fromWhere is 1. When true the screen shows "完善认证" and grade is forced to 3.
     */
    private boolean isFailure;//认证是否不完善
    /**
     * Sent as the grade request parameter when fromWhere is 1. It stays 0 if the grade extra is
     * missing or is not a number.
     */
    private int grade;//会员等级id
    /**
     * Filled from level_id in each successful response and passed to setLevelImg to pick the card
     * picture.
     */
    private int level;//级别

    /**
     * Sent to the server when fromWhere is not 1. getData overwrites it with "0" on the home-page
     * path.
     */
    private String rentId = "";
    private String orderId = "";
    /**
     * goBack opens the order detail screen only when this equals 1. It is read only on the
     * fromWhere 0 path, so on other paths it keeps its default of 0.
     */
    private int fromOrder;
    //是否为app首次登陆进行认证
    private boolean fromReg;
    //首页进入  0 认证记录  1首页补全认证
    private int fromWhere;

    @IocView(id = R.id.c_head)
    private View mBaseView;
    @IocView(id = R.id.welfareLay)
    private RelativeLayout welfareLay;
    @IocView(id = R.id.welfareTitle)
    private TextView welfareTitle;
    @IocView(id = R.id.welfareDesc)
    private TextView welfareDesc;
    private WelfarePopUtil mWelfarePopUtil;

    /**
     * init has to run before getData because it sets fromWhere, grade and rentId, and it creates
     * the adapter that the response handler notifies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_authentication_activity);
        init();
        getData();
    }

    /**
     * Views hidden here can be shown again by the fromReg branch further down. The fromReg branch
     * runs after the fromWhere branches, so its visibility change wins.
     */
    private void init() {
        initTitle();
        result_not_get_add.setLoadAgainStr("点击刷新");
        // The retry view calls getData again with whatever fromWhere, grade and rentId init
        // already set.
        result_not_get_add.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                getData();// 获取列表数据
            }
        });
        //首页进入  0 认证记录  1首页补全认证
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // Home-page path: shows the personal info block and hides the "later" button layout and
        // the three-figure summary area. If fromWhere is neither 0 nor 1, neither branch runs and
        // only the shared wiring below applies.
        if (fromWhere == 1) {
            isFailure = getIntent().getBooleanExtra("isFailure", false);
            fromReg = getIntent().getBooleanExtra("fromReg", false);
            add_authen_gerenxinxi.setVisibility(View.VISIBLE);//显示用户信息
            if (!isFailure) {
                // The grade arrives as a string extra. For example "2" gives grade 2, while "abc"
                // hits the catch and sets grade to 0. A missing or empty extra leaves grade at 0
                // because the parse is skipped.
                String stringGrade = getIntent().getStringExtra("grade");
                if (!StringUtil.isEmpty(stringGrade)) {
                    // A failed parse is caught here, so a bad grade extra only logs a stack trace
                    // and the screen still loads with grade 0.
                    try {
                        grade = Integer.valueOf(stringGrade);
                    } catch (NumberFormatException e) {
                        grade = 0;
                        e.printStackTrace();
                    }
                }
                my_member_show_txt.setText("赶快通过以下认证，来提升信用值吧！");
                String titleString = getIntent().getStringExtra("title");
                my_title.setText(StringUtil.isEmpty(titleString) ? "会员升级" : titleString);
            } else {
                // An incomplete verification overrides any grade extra with 3 and hides the
                // description text until the response fills it.
                grade = 3;//认证不完善时候进入
                my_member_show_txt.setVisibility(View.GONE);
                my_title.setText("完善认证");
            }
            // Created only on this path. getData calls imageLoader.display only when fromWhere is
            // 1, so on the other path the loader is never touched.
            imageLoader = new ImageDownloader(this);
            imageLoader.setWidth(300);
            imageLoader.setHeight(200);
            imageLoader.setType(1);
            imageLoader.setLoadingImage(R.drawable.touxiang_zhongxing);
            imageLoader.setErrorImage(R.drawable.touxiang_zhongxing);
            imageLoader.setNoImage(R.drawable.touxiang_zhongxing);
            // The summary area is hidden on both paths, so the now_xinyong, car_value and
            // now_distance views that getData fills stay out of sight unless the layout or later
            // code shows the area.
            add_authen_shaohourenzheng_lay.setVisibility(View.GONE);
            add_authentication_sangequan.setVisibility(View.GONE);
        } else if (fromWhere == 0) {//认证记录/////////////////////////////////////////////
            add_authentication_renzhengjilu.setVisibility(View.VISIBLE);//显示认证记录
            //添加稍后认证,现在车辆三个小区
            my_member_show_txt.setText("您需要完成以下相关认证来提升信用值，才可以租用本车辆哦。");
            add_authentication_sangequan.setVisibility(View.GONE);
            my_title.setText("补充认证");//标题
            orderId = getIntent().getStringExtra("orderId");
            rentId = getIntent().getStringExtra("rentId");
            fromOrder = getIntent().getIntExtra("fromOrder", 0);
            // On this path the "later" button is always shown. Its click handler is chosen
            // afterwards, depending on fromReg.
            add_authen_shaohourenzheng_lay.setVisibility(View.VISIBLE);
            //为2时上报补充认证Banner统计
            um_order_process_count = getIntent().getIntExtra("um_order_process_count", 0);
            // Only the value 2 does anything: it reports the banner event. The values 0, 1 and any
            // other value are ignored.
            switch (um_order_process_count) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    MobclickAgent.onEvent(this, "Supplementary certification_Banner");
                    break;
                default:
                    break;
            }
        }
        // fromReg is read only when fromWhere is 1, so on every other path this branch runs and
        // "later" simply calls goBack.
        if (!fromReg) {
            add_authen_shaohourenzheng.setOnClickListener(new View.OnClickListener() {//稍后认证
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    goBack();
                }
            });
        } else {
            // First-registration flow: the button is forced visible even though the home-page
            // branch hid it, and its label is changed to "先去找车".
            add_authen_shaohourenzheng_lay.setVisibility(View.VISIBLE);
            add_authen_shaohourenzheng.setText("先去找车");
            // Sends a broadcast with action "action" and position 0, then closes both
            // IdentityAcitivity and this screen. It skips goBack, so no result is set and no order
            // screen is opened.
            add_authen_shaohourenzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent_ = new Intent();
                    intent_.putExtra("position", 0);
                    intent_.setAction("action");
                    sendBroadcast(intent_);
                    // This closes the identity screen by class name so that it does not stay
                    // behind this one in the back stack.
                    ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
                    ActivityManager.finishCurrent();
                }
            });
        }
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
        //认证记录
        add_authentication_renzhengjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                intent.setClass(AddAuthenticationActivity.this,
                        AuthDetails.class);
                intent.putExtra("TYPE", 0);
                startActivity(intent);
            }
        });
        //用户信息
        add_authen_gerenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                intent.setClass(AddAuthenticationActivity.this,
                        AuthDetails.class);
                intent.putExtra("TYPE", 0);
                startActivity(intent);
            }
        });
        //问号
        my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                //认证等级详情
                Intent intent = new Intent(AddAuthenticationActivity.this, AuthLevelDescriptionA.class);
                startActivity(intent);
            }
        });

        // mWelfarePopUtil is created in getData only when the response has a hint. The welfare
        // layout is made visible in that same place.
        welfareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                mWelfarePopUtil.showData();
            }
        });
        // The adapter holds the two list objects themselves. Both are filled later by getData, so
        // the list starts out empty.
        memberUpgradeD = new AddAuthenticationD(AddAuthenticationActivity.this, memberUpgradeHade, memberUpgradeChild);
        my_member_content_lv.setAdapter(memberUpgradeD);
        my_member_content_lv.setGroupIndicator(null);//不显示默认的箭头标志
        //点击二级层次时触发的监听
        my_member_content_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Each child row is looked up by group and child index in memberUpgradeChild,
                // which getData fills in step with memberUpgradeHade.
                if (memberUpgradeChild != null && !memberUpgradeChild.isEmpty()) {
                    int status = memberUpgradeChild.get(groupPosition).get(childPosition).getVerify_status();
                    int certificate_type = memberUpgradeChild.get(groupPosition).get(childPosition).getCertificate_type();
                    // Rows with status 2 do nothing on tap. Statuses 1, 0 and -1 get a matching
                    // status text; any other value opens the target screen with an empty status
                    // text.
                    if (status != 2) {
                        String status_desc = "";
                        if (status == 1) {
                            status_desc = "等待审核";
                        } else if (status == 0) {
                            status_desc = "未过审核，请重传";
                        } else if (status == -1) {
                            status_desc = "请上传";
                        }
                        // Every target screen gets the same four extras: the certificate type, the
                        // status text, the row title and the raw status.
                        Intent intent = new Intent();
                        intent.putExtra("certificate_id", certificate_type);
                        intent.putExtra("status_desc", status_desc);
                        intent.putExtra("title", memberUpgradeChild.get(groupPosition).get(childPosition).getTitle());
                        intent.putExtra("verify_status", status);
                        // For types 2044, 2017 and 2021, status -1 opens an upload screen and any
                        // other status opens a list or detail screen. For example, type 2017 with
                        // status 0 opens CompanyProveList.
                        if (certificate_type == 2044) {//车辆证明
                            if (status == -1) {
                                intent.setClass(AddAuthenticationActivity.this, CarProve.class);
                            } else {
                                intent.setClass(AddAuthenticationActivity.this, CarProveList.class);
                            }
                        } else if (certificate_type == 2017) {//企业证明
                            if (status == -1) {
                                intent.setClass(AddAuthenticationActivity.this, CompanyProveA.class);
                            } else {
                                intent.setClass(AddAuthenticationActivity.this, CompanyProveList.class);
                            }
                        } else if (certificate_type == 2021) {//住房证明
                            if (status == -1) {
                                intent.setClass(AddAuthenticationActivity.this, UploadImgToolActivity.class);
                            } else {
                                intent.setClass(AddAuthenticationActivity.this, HouseAuthActivity.class);
                            }
                        } else if (certificate_type == 500) {//基础证件
                            intent.setClass(AddAuthenticationActivity.this, AuthenticationInfoActivity.class);
                        } else if (certificate_type == 2) {//身份证
                            intent.setClass(AddAuthenticationActivity.this, UploadIdCardActivity.class);
                        } else {//其它证件
                            intent.setClass(AddAuthenticationActivity.this, UploadImgToolActivity.class);
                        }
                        // Request code 3000 is not checked in onActivityResult, which reloads the
                        // data after every result.
                        startActivityForResult(intent, 3000);
                    }
                }
                // Returning false leaves the tap unconsumed, so the list view still runs its
                // default child-click handling.
                return false;
            }
        });
    }

    /**
     * Reloads for any request code and result code, including a cancel, so rows reflect what the
     * server reports after any upload screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }

    /**
     * Assigned only on the fromWhere 0 path in init, and read only by the switch right after it.
     */
    private int um_order_process_count;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取认证数据
     */
    private void getData() {
        // The content scroll view is hidden while loading and is shown again only on a status "1"
        // response.
        loadDialog.show();
        pull_down_sv.setVisibility(View.GONE);
        RequestParams req = new RequestParams();
        // The two entry paths send different keys: the home-page path sends grade and resets
        // rentId to "0", and the rental path sends only rentId.
        if (fromWhere == 1) {
            rentId = "0";
            req.put("grade", grade);
        } else {
            req.put("rentId", rentId);
        }
        // ParamsUtil.getSignParams signs the parameters for a GET request. The request is handed
        // to loadDialog, which is dismissed first in both callbacks.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                this,
                Constants.INTER + "MemberVerify/SupplementCertification?",
                ParamsUtil.getSignParams("get", req),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // When this check returns true the body is not parsed at all. The scroll
                        // view stays hidden and the retry view keeps whatever visibility it had
                        // before.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content,
                                AddAuthenticationActivity.this)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                // Both lists are emptied and the adapter is notified before the
                                // status is checked. A failed status or a parse error therefore
                                // leaves an empty list instead of stale rows.
                                memberUpgradeHade.clear();
                                memberUpgradeChild.clear();
                                memberUpgradeD.notifyDataSetChanged();
                                // Any status other than "1" shows the server's info text and the
                                // retry view.
                                if (object.getString("status").equals("1")) {
                                    pull_down_sv.setVisibility(View.VISIBLE);
                                    JSONObject detail = object.getJSONObject("detail");
                                    JSONObject hint = null;
                                    // The hint is optional. When it is present, the welfare block
                                    // is filled on the home-page path only.
                                    if (detail.has("hint")) {
                                        hint = object.getJSONObject("detail").getJSONObject("hint");
                                    }
                                    // level_id, user_name, renter_level_text and score are read
                                    // with getX calls, so if any of them is missing the whole
                                    // response goes to the catch as a parse error.
                                    level = detail.getInt("level_id");
                                    // The home-page path shows avatar, card, name, level text and
                                    // credit. upgrade_msg is preferred over description for the
                                    // message text.
                                    if (fromWhere == 1) {//首页补全认证
                                        String portrait_url = detail.getString("portrait_url");
                                        if (!StringUtil.isEmpty(portrait_url)) {
                                            imageLoader.display(add_authen_gerenxinxi_touxiang, portrait_url);
                                        }
                                        setLevelImg(add_authentication_gerenxinxi_tubiao, level);
                                        add_authentication_gerenxinxi_username.setText(detail.getString("user_name"));//名字
                                        add_authentication_gerenxinxi_huiyuandengji.setText(detail.getString("renter_level_text"));//会员等级
                                        if (detail.has("upgrade_msg")) {
                                            my_member_show_txt.setText(detail.getString("upgrade_msg"));//升级所需要的文字
                                        } else {
                                            my_member_show_txt.setText(detail.getString("description"));//升级所需要的文字
                                        }
                                        add_authentication_gerenxinxi_xinyongzhi.setText(detail
                                                .getString("score") + "信用值");
                                        if (hint != null) {
                                            //福利包提示
                                            welfareLay.setVisibility(View.VISIBLE);
                                            welfareTitle.setText(hint.optString("title"));
                                            welfareDesc.setText(hint.optString("desc"));
                                            // The popup gets the base view, this activity and the
                                            // hint's list object. A hint without "list" throws and
                                            // is handled as a parse error.
                                            mWelfarePopUtil = new WelfarePopUtil(mBaseView, AddAuthenticationActivity.this, hint.getJSONObject("list"));
                                        }
                                    } else {//from认证记录--fromWhere == 0
                                        // The rental path requires upgrade_msg, unlike the
                                        // home-page path, which falls back to description.
                                        my_member_show_txt.setText(detail.getString("upgrade_msg"));//升级所需要的文字
                                        add_authentication_username.setText(detail.getString("user_name"));//名字
                                        add_authentication_huiyuandengji.setText(detail.getString("renter_level_text"));//会员等级
                                        //会员卡id
                                        setLevelImg(add_authentication_tubiao, level);
                                        // "分" is appended so the last character can be drawn
                                        // smaller. For example, score 120 becomes "120分": the
                                        // digits "120" are drawn at 25dip and "分" at 15dip.
                                        String score = detail.getString("score")+"分";
                                        SpannableString scoreSpan = new SpannableString(score);
                                        // Span ends are exclusive, so 0 to length-1 covers
                                        // everything except the final character, and length-1 to
                                        // length covers only that character.
                                        scoreSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, score.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        scoreSpan.setSpan(new AbsoluteSizeSpan(15, true), score.length()-1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        now_xinyong.setText(scoreSpan);
                                        // No unit is appended here, so the 15dip span falls on the
                                        // last character of info_price exactly as the server sent
                                        // it.
                                        String info_price = detail.getString("info_price");
                                        SpannableString info_priceSpan = new SpannableString(info_price);
                                        info_priceSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, info_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        info_priceSpan.setSpan(new AbsoluteSizeSpan(15, true), info_price.length()-1, info_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        car_value.setText(info_priceSpan);
                                        String deviation_score = detail.getString("deviation_score")+"分";
                                        SpannableString deviation_scoreSpan = new SpannableString(deviation_score);
                                        deviation_scoreSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, deviation_score.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        deviation_scoreSpan.setSpan(new AbsoluteSizeSpan(15, true), deviation_score.length()-1, deviation_score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        now_distance.setText(deviation_scoreSpan);
                                    }
                                    // A missing or empty info array means nothing is left to
                                    // verify, and the message text is replaced with
                                    // "您的所有认证都已经通过!".
                                    if (detail.has("info")) {
                                        JSONArray list = detail.getJSONArray("info");
                                        if (list.length() > 0) {
                                            for (int i = 0; i < list.length(); i++) {
                                                JSONObject jsonobj = list.getJSONObject(i);
                                                AddAuthenticationM myMemberUpgrade = new AddAuthenticationM();
                                                List<AddAuthenticationChildM> memberChild = new ArrayList<AddAuthenticationChildM>();
                                                // A group is added only when it has its own info
                                                // array. The header and its child list are added
                                                // together, which keeps both lists the same length
                                                // and in the same order.
                                                if (jsonobj.has("info")) {
                                                    JSONArray listItems = jsonobj
                                                            .getJSONArray("info");
                                                    // A group whose info array is empty is still added,
                                                    // with no child rows.
                                                    if (listItems.length() > 0) {
                                                        for (int j = 0; j < listItems
                                                                .length(); j++) {
                                                            AddAuthenticationChildM myMemberUpgradeChild = new AddAuthenticationChildM();
                                                            JSONObject itemsObj = listItems
                                                                    .getJSONObject(j);
                                                            myMemberUpgradeChild
                                                                    .setTitle(itemsObj.getString("title"));
                                                            myMemberUpgradeChild
                                                                    .setCertificate_type(itemsObj.getInt("certificate_type"));
                                                            myMemberUpgradeChild
                                                                    .setDesc(itemsObj.getString("desc"));
                                                            myMemberUpgradeChild
                                                                    .setVerify_status(itemsObj.getInt("verify_status"));
                                                            myMemberUpgradeChild
                                                                    .setScore(itemsObj.getString("score"));
                                                            myMemberUpgradeChild
                                                                    .setIs_multi_hint(itemsObj.getString("is_multi_hint"));
                                                            memberChild.add(myMemberUpgradeChild);
                                                        }
                                                    }
                                                    // title and reminder are required and throw if
                                                    // missing, while total_score_desc uses optString,
                                                    // which gives an empty string when the key is
                                                    // absent.
                                                    myMemberUpgrade
                                                            .setTitle(jsonobj.getString("title"));
                                                    myMemberUpgrade
                                                            .setReminder(jsonobj.getString("reminder"));
                                                    //信用值提示--
                                                    myMemberUpgrade
                                                            .setTotal_score_desc(jsonobj.optString("total_score_desc"));
                                                    memberUpgradeHade
                                                            .add(myMemberUpgrade);
                                                    memberUpgradeChild
                                                            .add(memberChild);
                                                }
                                            }
                                            // Only the first group is opened automatically; the
                                            // rest start collapsed.
                                            if (memberUpgradeHade.size() > 0) {
                                                my_member_content_lv.expandGroup(0);
                                            }
                                            memberUpgradeD.notifyDataSetChanged();
                                        } else {
                                            my_member_show_txt.setText("您的所有认证都已经通过!");
                                        }
                                    } else {
                                        my_member_show_txt.setText("您的所有认证都已经通过!");
                                    }
                                    // The retry view is hidden only after a status "1" response
                                    // has been fully parsed without an exception.
                                    result_not_get_add.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.showBottomtoast(AddAuthenticationActivity.this,
                                            object.getString("info"));
                                    pull_down_sv.setVisibility(View.GONE);
                                    result_not_get_add.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // Any exception during parsing, including a missing required key,
                                // ends up here. Rows added before the failure stay in the lists,
                                // but the scroll view that shows them is hidden.
                                ToastUtil.showBottomtoast(AddAuthenticationActivity.this, "解析错误");
                                pull_down_sv.setVisibility(View.GONE);
                                result_not_get_add.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On a network failure the content is hidden and the retry view is shown, so
                    // tapping it calls getData again.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(AddAuthenticationActivity.this,
                                "宝亲!您的网络不给力哦");
                        pull_down_sv.setVisibility(View.GONE);
                        result_not_get_add.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * 设置会员卡图片
     *
     * @param imageView
     * @param level     1:领航卡  2:长兴卡  3:尊享卡  5:黑卡
     */
    private void setLevelImg(ImageView imageView, int level) {
        // level 0 and any value not listed, for example 4, show the same card image. Levels 1, 2,
        // 3 and 5 each have their own image.
        if (level == 0) {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_baidingka));
        } else if (level == 1) {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_linghangka));
        } else if (level == 2) {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_changxingka));
        } else if (level == 3) {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_zunxiangka));
        } else if (level == 5) {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_heika));
        } else {
            imageView.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.renzheng_baidingka));
        }
    }

    /**
     * Returns RESULT_OK whenever the launch intent had any extras at all, whatever the user did on
     * this screen.
     */
    @Override
    public void goBack() {
        if (getIntent().getExtras() != null) {
            setResult(Activity.RESULT_OK);
        }
        // When the screen was opened from an order, the order detail screen is opened again,
        // carrying orderId plus the from_dz and from flags, before this one closes.
        if (fromOrder == 1) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("from_dz", true);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
        // This screen is closed through ActivityManager, and the left-to-right transition
        // animation is applied after that.
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }
}
