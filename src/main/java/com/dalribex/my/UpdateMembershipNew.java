/*
 * Shows a member's credit score, five membership levels and the certification tasks for a chosen
 * level, and routes each task to its upload or status screen. onResume sends two requests: getData
 * fills the level track, avatar and per-level card texts from verify_list and then calls
 * setVipGrade, while getData2 parses the certification lists into objects and, depending on
 * isInit, shows the basic/current list or the more list. Tapping a level image sets grade and
 * isInit and reruns getData2. Returning from a child screen reruns getData2, except a RESULT_OK
 * from the profile screen, which closes this one.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.auth.AuthLevelDescriptionA;
import com.dalribex.bitmap.CacheImageLoader;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.VerifyGoUpGuide;
import com.dalribex.model.VipMemberUpgrade;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.RelativelayoutView;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.cycleview.ViewFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员升级
 */
public class UpdateMembershipNew extends BaseActivity implements View.OnClickListener {

    private ImageDownloader imageLoader;
    /**
     * update_tv_left/right and update_iv_left/right form the card of the selected level;
     * setVipGrade fills the two texts with the price_describe and payble_describe of one
     * verify_list entry.
     */
    @IocView(id = R.id.update_tv_left)
    private TextView update_tv_left;
    @IocView(id = R.id.update_tv_right)
    private TextView update_tv_right;
    @IocView(id = R.id.update_iv_left)
    private ImageView update_iv_left;
    @IocView(id = R.id.update_iv_right)
    private ImageView update_iv_right;
    /**
     * Level track: getData asks it for the level images, the name TextView and the image to swap
     * for the avatar, and adds the avatar and a level badge to it.
     */
    @IocView(id = R.id.relativelay)
    private RelativelayoutView relativelayoutView;
    /**
     * Loading and retry view; every failure path shows it and hides contentView_ll, and its retry
     * callback reruns both requests.
     */
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    @IocView(id = R.id.contentView_ll)
    private LinearLayout contentView_ll;
    @IocView(id = R.id.credit_values_text)
    private TextView credit_values_text;// 信用值显示的textview


    @IocView(id = R.id.update_membership_scroll)
    private HorizontalScrollView scrollView;

    /**
     * basis_current_listview shows the basic or current_verify list through adapter;
     * verify_more_culistview shows the verify or more list through adapter2.
     */
    @IocView(id = R.id.basis_current_listview)
    private ListView basis_current_listview;
    @IocView(id = R.id.verify_more_culistview)
    private ListView verify_more_culistview;
    /**
     * basal_certification_lay and verify_more_certification_lay are swapped by getData2 according
     * to isInit, and by the upgrade button in onClick.
     */
    @IocView(id = R.id.basal_certification_lay)
    private LinearLayout basal_certification_lay;
    @IocView(id = R.id.basal_certification_tv)
    private TextView basal_certification_tv;
    @IocView(id = R.id.basal_certification_content_tv)
    private TextView basal_certification_content_tv;
    /**
     * Tapping this layout hides it and reveals the verify section; see the upgrade case in
     * onClick.
     */
    @IocView(id = R.id.upgrade_identification_lay)
    private LinearLayout upgrade_identification_lay;
    @IocView(id = R.id.middle_line1)
    private View middleLine1;// 中间分割线
    @IocView(id = R.id.verify_more_certification_lay)
    private LinearLayout verify_more_certification_lay;
    @IocView(id = R.id.verify_more_certification_tv)
    private TextView verify_more_certification_tv;
    @IocView(id = R.id.verify_more_certification_content_tv)
    private TextView verify_more_certification_content_tv;


    @IocView(id = R.id.credit_values_layout)
    private View credit_values_layout; // 信用值布局
    @IocView(id = R.id.personal_data_layout)
    private View personal_data_layout; // 个人资料布局

    /**
     * Level image currently drawn as pressed; together with normalImageRes it lets
     * setimageBackground restore it when another image is chosen. Null until the first level tap.
     */
    private ImageView image2;

    /**
     * Parsed MemberUpgrade response, replaced on each getData2 success and null before the first
     * one; the list click handlers, the upgrade button and setVipGrade read it.
     */
    private VipMemberUpgrade objects;
    /**
     * Both adapters wrap the same objects with a different list type. The click handlers ask the
     * adapter for that type to pick which list to index, so a click position refers to the list
     * the adapter was built with.
     */
    private MembershipUpgradeCertification adapter;
    private MembershipUpgradeCertification adapter2;
    /**
     * 状态
     */
    private int status;
    /**
     * 证件认证的id
     */
    private int certificate_type;
    /**
     * 证件认证名称 如驾驶证认证
     */
    private String title;

    /**
     * Set from relativelayoutView.getList() on each getData success; imageOnClick reads positions
     * 0 to 4, one per level image.
     */
    private List<ImageView> list; // 用来存放显示的5个等级图片的list
    private int normalImageRes;
    /**
     * Filled once, on the first getData response for which the track returns a level image, and
     * reused on later responses, so the avatar keeps the position measured that first time.
     */
    int[] xyInfo; // 存放显示等级用户头像的坐标位置，通过下面的getLocation()获得
    private String img_url; // 小头像url
    private VerifyGoUpGuide mGuide;
    /**
     * Shared by the onClick cases; each case only calls setClass, which replaces the previous
     * target before starting.
     */
    private Intent mIntent = new Intent();

    /**
     * 会员权益的数量
     */
    private int mRightsNumber;

    /**
     * mDesc*, mBtn* and mHint* take grade_name, button_text and reminder from verify_list entries
     * 0 to 4 in that order.
     */
    private String mDescOne = "";
    private String mDescTwo = "";
    private String mDescThree = "";
    private String mDescFour = "";
    private String mDescFive = "";

    private String mBtnOne = "";
    private String mBtnTwo = "";
    private String mBtnThree = "";
    private String mBtnFour = "";
    private String mBtnFive = "";

    /**
     * vip_card_N_left/right hold price_describe and payble_describe from the privilege_arr of the
     * N-th verify_list entry; setVipGrade copies one pair into the level card.
     */
    private String vip_card_one_left;
    private String vip_card_one_right;
    private String vip_card_two_left = "";
    private String vip_card_two_right = "";
    private String vip_card_three_left = "";
    private String vip_card_three_right = "";
    private String vip_card_four_left = "";
    private String vip_card_four_right = "";
    private String vip_card_five_left = "";
    private String vip_card_five_right = "";

    private String mHintOne;
    private String mHintTwo;
    private String mHintThree;
    private String mHintFour;
    private String mHintFive;

    private String mGrade = "";
    private String mScore = "";
    /**
     * level_id from the profile response. It picks which level image the avatar replaces and is
     * the bar imageOnClick compares a tapped level against.
     */
    private int mLevel = 0;
    /**
     * grade_id of verify_list entries 0 to 4; imageOnClick passes the one for the tapped image to
     * setVipGrade and uses it as the requested grade.
     */
    private int mGradeOne;
    private int mGradeTwo;
    private int mGradeThree;
    private int mGradeFour;
    private int mGradeFive;

    /*** 屏幕宽度 */
    private static int mSreenWidth = 0;
    /***
     * 是否只有第一次
     */
    private boolean isonce = true;
    /** 等级 */
    private int grade;
    /**
     * 初始化，第一次或选择0级
     */
    private boolean isInit = true;

    /**
     * Only inflates and wires the views; both requests are sent from onResume, which runs after
     * this on every start.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_membership_activity_new);
        initView();
    }



    /**
     * 初始化View
     */

    private void initView() {
        // The help button and the layouts wired below all go to onClick in this class, which
        // switches on the view id.
        initTitle();
        my_title.setText("会员中心");
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
        my_title_imgBtn.setOnClickListener(this);// 帮助

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the title bar mirrors the hardware back key in onKeyDown. Both return
                // RESULT_OK.
                setResult(RESULT_OK, new Intent(UpdateMembershipNew.this, MainA.class));
                ActivityManager.finishCurrent();
                overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            }
        });



        imageLoader = new ImageDownloader(this);
        londingView_rl.setLoadAgainStr("点击刷新");
        // The retry callback ignores TYPE and reruns both requests, because a failure of either
        // one shows this same view.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override public void againHttp(int TYPE) {
                getData();
                getData2();
            }
        });

        credit_values_layout.setOnClickListener(this);// 信用值点击事件
        personal_data_layout.setOnClickListener(this);// 个人资料点击事件
        upgrade_identification_lay.setOnClickListener(this); // 升级认证点击事件



        // Routes a tap on a basic or current_verify entry. status, certificate_type and title are
        // activity fields, overwritten on each tap from the entry at position in the list the
        // adapter was built for.
        basis_current_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("basic".equals(adapter.getListType())) {
                    // 判断状态
                    status = Integer.valueOf(objects.detail.basic.list.get(position).verify_status);

                    certificate_type = Integer.valueOf(objects.detail.basic.list.get(position).certificate_type);

                    title = objects.detail.basic.list.get(position).title;

                } else if ("current_verify".equals(adapter.getListType())) {
                    status = Integer.valueOf(objects.detail.current_verify.list.get(position).verify_status);

                    certificate_type = Integer.valueOf(objects.detail.current_verify.list.get(position).certificate_type);

                    title = objects.detail.current_verify.list.get(position).title;
                }


                // verify_status 2 opens nothing; 1, 0 and -1 each get their own status_desc text,
                // any other value an empty one. Example: status -1 with certificate_type 2044
                // opens CarProve, while status 1 with the same type opens CarProveList.
                if (status != 2) {
                    String status_desc = "";
                    if (status == 1) {
                        status_desc = "等待审核";
                    }
                    else if (status == 0) {
                        status_desc = "未过审核，请重传";
                    }
                    else if (status == -1) {
                        status_desc = "请上传";
                    }

                    // Every target receives the same four extras; certificate_type travels under
                    // the key certificate_id.
                    Intent intent = new Intent();
                    intent.putExtra("certificate_id", certificate_type);
                    intent.putExtra("status_desc", status_desc);
                    intent.putExtra("title", title);
                    intent.putExtra("verify_status", status);
                    // For this type and the next two, status -1 picks the first screen and any
                    // other status the second.
                    if (certificate_type == 2044) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, CarProve.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, CarProveList.class);
                        }
                        // Every branch uses request code 3000, so onActivityResult reruns getData2
                        // and the list reflects the new status.
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 2017) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, CompanyProveA.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, CompanyProveList.class);
                        }
                        startActivityForResult(intent, 3000);


                    } else if (certificate_type == 2021) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, UploadImgToolActivity.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, HouseAuthActivity.class);
                        }
                        startActivityForResult(intent, 3000);


                    } else if (certificate_type == 500) {
                        intent.setClass(UpdateMembershipNew.this, AuthenticationInfoActivity.class);
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 2) {
                        intent.setClass(UpdateMembershipNew.this, AuthenticationInfoActivity.class);
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 5) {
                        intent.setClass(UpdateMembershipNew.this, UploadIdCardActivity.class);
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 6) {
                        // Type 6 opens UrlIntentDefault with the entry's url, taken from whichever
                        // list the adapter was built for.
                        intent.setClass(UpdateMembershipNew.this, UrlIntentDefault.class);
                        // 保存url
                        intent.putExtra("url", "basic".equals(adapter.getListType()) ? objects.detail.basic.list.get(position).url
                                : objects.detail.current_verify.list.get(position).url);
                        startActivityForResult(intent, 3000);


                    } else if (certificate_type == 1) {
                        intent.setClass(UpdateMembershipNew.this, LicenseAttestationActivity.class);
                        startActivityForResult(intent, 3000);
                    } else {
                        // 其他认证
                        intent.setClass(UpdateMembershipNew.this, UploadImgToolActivity.class);
                        startActivityForResult(intent, 3000);
                    }
                }
            }
        });

        // Routes a tap on a verify or more entry. An entry whose verify_status is empty or whose
        // title contains 黑金卡 leaves status, certificate_type and title as they were.
        verify_more_culistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status check and the title check read the entry of the list that was clicked.
                if ("verify".equals(adapter2.getListType()) && !"".equals(objects.detail.verify.list.get(position).verify_status)
                        && !objects.detail.verify.list.get(position).title.contains("黑金卡")) {
                    // 判断状态
                    status = Integer.valueOf(objects.detail.verify.list.get(position).verify_status);
                    certificate_type = Integer.valueOf(objects.detail.verify.list.get(position).certificate_type);
                    title = objects.detail.verify.list.get(position).title;

                } else if ("more".equals(adapter2.getListType()) && !"".equals(objects.detail.more.list.get(position).verify_status)
                        && !objects.detail.more.list.get(position).title.contains("黑金卡")) {
                    status = Integer.valueOf(objects.detail.more.list.get(position).verify_status);
                    certificate_type = Integer.valueOf(objects.detail.more.list.get(position).certificate_type);
                    title = objects.detail.more.list.get(position).title;
                }



                // The empty verify_status check is repeated here so such an entry never navigates.
                // Routing matches the list above except that type 500 has no branch of its own and
                // reaches the last one, UploadImgToolActivity.
                if (status != 2 && !"".equals("verify".equals(adapter2.getListType()) ? objects.detail.verify.list.get(position).verify_status
                        : objects.detail.more.list.get(position).verify_status)) {
                    String status_desc = "";
                    if (status == 1) {
                        status_desc = "等待审核";
                    }
                    else if (status == 0) {
                        status_desc = "未过审核，请重传";
                    }
                    else if (status == -1) {
                        status_desc = "请上传";
                    }

                    Intent intent = new Intent();
                    intent.putExtra("certificate_id", certificate_type);
                    intent.putExtra("status_desc", status_desc);
                    intent.putExtra("title", title);
                    intent.putExtra("verify_status", status);

                    if (certificate_type == 2044) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, CarProve.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, CarProveList.class);
                        }
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 2017) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, CompanyProveA.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, CompanyProveList.class);
                        }
                        startActivityForResult(intent, 3000);


                    } else if (certificate_type == 2021) {
                        if (status == -1) {
                            intent.setClass(UpdateMembershipNew.this, UploadImgToolActivity.class);
                        } else {
                            intent.setClass(UpdateMembershipNew.this, HouseAuthActivity.class);
                        }
                        startActivityForResult(intent, 3000);


                    } else if (certificate_type == 2) {
                        intent.setClass(UpdateMembershipNew.this, AuthenticationInfoActivity.class);
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 5) {
                        intent.setClass(UpdateMembershipNew.this, UploadIdCardActivity.class);
                        startActivityForResult(intent, 3000);

                    } else if (certificate_type == 6) {
                        intent.setClass(UpdateMembershipNew.this, UrlIntentDefault.class);
                        // 保存url
                        intent.putExtra("url", "verify".equals(adapter2.getListType()) ? objects.detail.verify.list.get(position).url
                                : objects.detail.more.list.get(position).url);
                        startActivityForResult(intent, 3000);
                    } else if (certificate_type == 1) {
                        intent.setClass(UpdateMembershipNew.this, LicenseAttestationActivity.class);
                        startActivityForResult(intent, 3000);
                    } else {
                        // 其他认证
                        intent.setClass(UpdateMembershipNew.this, UploadImgToolActivity.class);
                        startActivityForResult(intent, 3000);
                    }
                }
            }
        });

    }

    /**
     * 请求网络 获取用户信息
     */

    private void getData() {
        // Shows the dialog before sending; both callbacks dismiss it. getSignParams builds the
        // query from an empty RequestParams.
        loadDialog.show();
        RequestParams req = new RequestParams();
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberVerify/VerifyGoUpGuideProcess?",
                ParamsUtil.getSignParams("get", req), new BaseCallback() {
                    @SuppressLint("NewApi") @Override
                    public void onSuccess(String str) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();

                        // Content is shown before the body is checked, so a body whose status is
                        // not 1 leaves the values of the previous response on screen.
                        londingView_rl.setVisibility(View.GONE);
                        contentView_ll.setVisibility(View.VISIBLE);
                        // When isLoginByOtherActivity returns true for the body, nothing is
                        // parsed.
                        if (!ParamsUtil.isLoginByOtherActivity(str, UpdateMembershipNew.this)) {

                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                if (jsonObject.optString("status").equals("1")) {
                                    JSONObject detail = jsonObject.getJSONObject("detail");
                                    img_url = detail.optString("portrait_url");

                                    new CacheImageLoader(context);
                                    // 等级
                                    mLevel = detail.optInt("level_id");
                                    mScore = detail.optString("score");
                                    credit_values_text.setText("信用值 " + mScore);



                                    // setProgress and setImageClickable take the score as an
                                    // integer; a score of "650" becomes 650.
                                    relativelayoutView.setBlackCar(detail.optString("renter_level_text"));
                                    // 获取要以用户头像替换掉的等级图片
                                    RoundImageView image1 = relativelayoutView.getImage2(mLevel);
                                    relativelayoutView.setProgress(Integer.valueOf(mScore), scrollView);
                                    list = relativelayoutView.getList();
                                    // 设置图标点击事件
                                    relativelayoutView.setImageClickable(Integer.valueOf(mScore));
                                    // The name, avatar and level badge are laid out only when the
                                    // track returns an image for this level; otherwise only the
                                    // score and the per-level texts below change.
                                    if (null != image1) {
                                        // 动态设置名字的位置
                                        TextView nameTxt = relativelayoutView.getTextView();
                                        if (xyInfo == null) {
                                            xyInfo = getLocation(nameTxt); // 给数组赋值，存储当前nameTxt的左上角坐标及宽、高
                                        }

                                        RelativeLayout.LayoutParams nameTxtLayoutParams = (RelativeLayout.LayoutParams)nameTxt.getLayoutParams();
                                        // topMargin converts 40 through dip2px, while the right
                                        // margin below is a raw pixel value: a two-character name
                                        // gets 14, a name of three or more characters gets 0.
                                        nameTxtLayoutParams.topMargin = (int)ViewUtil.dip2px(context, 40);// 上边距
                                        // 用户名少于3个字时设置右边距
                                        nameTxtLayoutParams.rightMargin = detail.optString("user_name").length() < 3 ? 14 : 0;

                                        // getString throws JSONException when user_name is
                                        // missing, which sends control to the catch; the same name
                                        // is also stored on the application instance.
                                        nameTxt.setText(detail.getString("user_name"));
                                        BJApplication.getMYIntance().UserName = detail.getString("user_name");
                                        nameTxt.setTextColor(Color.WHITE);
                                        nameTxt.setTextSize(14);
                                        nameTxt.setLayoutParams(nameTxtLayoutParams);

                                        // 下面就是获得头像，设置位置，添加到relativelayoutView里面
                                        RoundImageView image = ViewFactory.getRoundImageView(context, img_url);
                                        // The id lets the level badge below align to the avatar
                                        // through ALIGN_LEFT.
                                        image.setId(0x7ffff001);
                                        // The avatar is 70 dp square and starts 25 dp left of the
                                        // name's screen x. Example: name at x 300 and dip2px
                                        // returning 75 for 25 gives a left margin of 225.
                                        int w = (int)ViewUtil.dip2px(context, 70);
                                        int h = (int)ViewUtil.dip2px(context, 70);
                                        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(w, h);
                                        imageLayoutParams.leftMargin = xyInfo[0] - (int)ViewUtil.dip2px(context, 25); // 左边距，以名字的X坐标为基准
                                        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL); // 上下居中
                                        image.setLayoutParams(imageLayoutParams);
                                        relativelayoutView.addView(image);

                                        // 移除最开始的等级的头像
                                        relativelayoutView.removeView(image1);
                                        relativelayoutView.invalidate();

                                        // 设置级别
                                        TextView levelTxt = new TextView(UpdateMembershipNew.this);
                                        // The badge sits under the avatar: aligned to its left
                                        // edge, moved 15 dp further left and 60 dp down.
                                        RelativeLayout.LayoutParams levelTxtLayoutParams = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        levelTxtLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0x7ffff001);
                                        levelTxtLayoutParams.leftMargin = (int)ViewUtil.dip2px(context, -15);// 左边距
                                        levelTxtLayoutParams.topMargin = (int)ViewUtil.dip2px(context, 60);// 上边距
                                        levelTxt.setText(detail.optString("renter_level_text"));
                                        levelTxt.setTextSize(10);// levelTxt文字大小
                                        levelTxt.setTextColor(Color.WHITE);
                                        levelTxt.setGravity(Gravity.CENTER);
                                        levelTxt.setLayoutParams(levelTxtLayoutParams);
                                        levelTxt.setBackgroundResource(R.drawable.icon_quanxian_bg);
                                        relativelayoutView.addView(levelTxt);
                                    }


                                    // 获取用户等级 设置权限图片
                                    JSONArray jsonArray = detail.getJSONArray("verify_list");
                                    // The blocks below read entries 0 to 4 by index, so a list
                                    // shorter than five makes getJSONObject throw and ends in the
                                    // catch; entries after index 4 are counted here but not read.
                                    mRightsNumber = jsonArray.length();

                                    // 设置第一个等级
                                    mGradeOne = jsonArray.getJSONObject(0).getInt("grade_id");
                                    mDescOne = jsonArray.getJSONObject(0).optString("grade_name");
                                    mBtnOne = jsonArray.getJSONObject(0).optString("button_text");

                                    JSONObject privilegeObject = jsonArray.getJSONObject(0).getJSONObject("privilege_arr");

                                    vip_card_one_left = privilegeObject.optString("price_describe");
                                    vip_card_one_right = privilegeObject.optString("payble_describe");
                                    mHintOne = jsonArray.getJSONObject(0).optString("reminder");

                                    // 设置第二个等级
                                    mGradeTwo = jsonArray.getJSONObject(1).getInt("grade_id");
                                    mDescTwo = jsonArray.getJSONObject(1).optString("grade_name");
                                    mBtnTwo = jsonArray.getJSONObject(1).optString("button_text");
                                    JSONObject privilegeObject2 = jsonArray.getJSONObject(1).getJSONObject("privilege_arr");
                                    vip_card_two_left = privilegeObject2.optString("price_describe");
                                    vip_card_two_right = privilegeObject2.optString("payble_describe");
                                    mHintTwo = jsonArray.getJSONObject(1).optString("reminder");

                                    // 设置第三个等级
                                    mGradeThree = jsonArray.getJSONObject(2).getInt("grade_id");
                                    mDescThree = jsonArray.getJSONObject(2).optString("grade_name");
                                    mBtnThree = jsonArray.getJSONObject(2).optString("button_text");
                                    JSONObject privilegeObject3 = jsonArray.getJSONObject(2).getJSONObject("privilege_arr");
                                    vip_card_three_left = privilegeObject3.optString("price_describe");
                                    vip_card_three_right = privilegeObject3.optString("payble_describe");
                                    mHintThree = jsonArray.getJSONObject(2).optString("reminder");

                                    // 设置第四个等级
                                    mGradeFour = jsonArray.getJSONObject(3).getInt("grade_id");
                                    mDescFour = jsonArray.getJSONObject(3).optString("grade_name");
                                    mBtnFour = jsonArray.getJSONObject(3).optString("button_text");
                                    JSONObject privilegeObject4 = jsonArray.getJSONObject(3).getJSONObject("privilege_arr");
                                    vip_card_four_left = privilegeObject4.optString("price_describe");
                                    vip_card_four_right = privilegeObject4.optString("payble_describe");
                                    mHintFour = jsonArray.getJSONObject(3).optString("reminder");

                                    // 设置第五个等级
                                    mGradeFive = jsonArray.getJSONObject(4).getInt("grade_id");
                                    mDescFive = jsonArray.getJSONObject(4).optString("grade_name");
                                    mBtnFive = jsonArray.getJSONObject(4).optString("button_text");
                                    JSONObject privilegeObject5 = jsonArray.getJSONObject(4).getJSONObject("privilege_arr");
                                    vip_card_five_left = privilegeObject5.optString("price_describe");
                                    vip_card_five_right = privilegeObject5.optString("payble_describe");
                                    mHintFive = jsonArray.getJSONObject(4).optString("reminder");

                                    // Runs after all five entries are read so every card text is
                                    // set; it selects by level_id, and objects may still be null
                                    // here if getData2 has not answered yet.
                                    setVipGrade(mLevel);
                                }
                            } catch (JSONException e) {

                                // A parse failure is handled like a network failure: toast plus
                                // retry view.
                                e.printStackTrace();
                                ToastUtil.showBottomtoast(UpdateMembershipNew.this, "宝亲!您的网络不给力哦");
                                londingView_rl.setVisibility(View.VISIBLE);
                                contentView_ll.setVisibility(View.GONE);

                            }


                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // Same handling as a parse failure: the dialog is closed, a toast is shown
                        // and the retry view replaces the content.
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(UpdateMembershipNew.this, "宝亲!您的网络不给力哦");
                        londingView_rl.setVisibility(View.VISIBLE);
                        contentView_ll.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 动态获得控件的坐标信息
     * @return 坐标数组：屏幕上的x、y坐标，测量后的宽、高
     */
    public int[] getLocation(View v) {
        // Returns {screen x, screen y, measured width, measured height}; getData uses only the x.
        int[] loc = new int[4];
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        loc[0] = location[0];
        loc[1] = location[1];
        // 获得控件大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h); // measure只是通知控件计算宽高等等值，measure后要获得控件呈现出来的长、宽直接调用下面两个方法

        loc[2] = v.getMeasuredWidth(); // 获得经过测量呈现出来的过的控件宽
        loc[3] = v.getMeasuredHeight(); // 获得经过测量呈现出来的过的控件高

        return loc;
    }


    // 请求网络 获取会员升级认证信息
    private void getData2() {
        // Sends the grade field as the only param; setVipGrade and imageOnClick set it, and it is
        // 0 until one of them changes it.
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("grade", grade);
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberVerify/MemberUpgrade?", ParamsUtil.getSignParams("get", req),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String str) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();

                        // 隐藏掉的需要显示的
                        londingView_rl.setVisibility(View.GONE);
                        contentView_ll.setVisibility(View.VISIBLE);
                        if (!ParamsUtil.isLoginByOtherActivity(str, UpdateMembershipNew.this)) {

                            // objects is replaced before the lists are rebuilt, so the adapters
                            // made below and the click handlers read the same response.
                            objects = (VipMemberUpgrade)Json2Util.parserJson2Object(str, VipMemberUpgrade.class);

                            // isInit true (start, or the current level tapped) shows the basic
                            // list, or current_verify when basic is empty; when both are empty the
                            // ListView keeps its previous adapter. isInit false (a higher level
                            // tapped) shows the more list.
                            if (isInit) {
                                // 展现基础认证和当前认证
                                basal_certification_lay.setVisibility(View.VISIBLE);
                                upgrade_identification_lay.setVisibility(View.VISIBLE);
                                verify_more_certification_lay.setVisibility(View.GONE);

                                if (objects.detail.basic.list.size() > 0) {


                                    // 基础认证
                                    fillBasicCurrentList(objects, 0);


                                } else {
                                    // 当前认证
                                    if (objects.detail.current_verify.list.size() > 0) {


                                        fillBasicCurrentList(objects, 1);


                                    }
                                }
                            }
                            // 不是第一次或者初始信息
                            else {
                                // 更多认证的listview
                                basal_certification_lay.setVisibility(View.GONE);
                                upgrade_identification_lay.setVisibility(View.GONE);
                                verify_more_certification_lay.setVisibility(View.VISIBLE);

                                if (objects.detail.more.list.size() > 0) {
                                    fillVerifyMoreList(objects, 1);

                                }
                            }

                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(UpdateMembershipNew.this, "宝亲!您的网络不给力哦");
                        londingView_rl.setVisibility(View.VISIBLE);
                        contentView_ll.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 设置适配器
     * @param listtype
     */
    void setBasicCurrentAdapter(String listtype) {
        // Each call replaces the previous adapter; the click handler reads the list type from this
        // field, so it must be the adapter the ListView shows.
        adapter = new MembershipUpgradeCertification(this, objects, listtype);
        basis_current_listview.setAdapter(adapter);

    }

    /**
     * 设置适配器
     * @param listtype
     */
    void setVerifyMoreAdapter(String listtype) {
        // Same pattern for adapter2 and the verify/more ListView.
        adapter2 = new MembershipUpgradeCertification(this, objects, listtype);
        verify_more_culistview.setAdapter(adapter2);
    }

    /**
     * flag 0 shows the basic section and any other value the current_verify section; title and
     * desc are read from the objects field.
     */
    void fillBasicCurrentList(VipMemberUpgrade memberUpgrade, int flag) {
        if (flag == 0) {
            basal_certification_tv.setText(objects.detail.basic.title);
            basal_certification_content_tv.setText(objects.detail.basic.desc);

            setBasicCurrentAdapter("basic");

        } else {
            basal_certification_tv.setText(objects.detail.current_verify.title);
            basal_certification_content_tv.setText(objects.detail.current_verify.desc);

            setBasicCurrentAdapter("current_verify");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * flag 0 shows the verify section and any other value the more section.
     */
    void fillVerifyMoreList(VipMemberUpgrade memberUpgrade, int flag) {
        if (flag == 0) {
            verify_more_certification_tv.setText(objects.detail.verify.title);
            verify_more_certification_content_tv.setText(objects.detail.verify.desc);
            setVerifyMoreAdapter("verify");
            adapter2.notifyDataSetChanged();
        } else {
            verify_more_certification_tv.setText(objects.detail.more.title);
            verify_more_certification_content_tv.setText(objects.detail.current_verify.desc);
            setVerifyMoreAdapter("more");
            adapter2.notifyDataSetChanged();
        }

    }



    /**
     * Request codes 1012 and 1011 are told apart only in onActivityResult: 1012 reruns getData2,
     * while 1011 with RESULT_OK closes this screen.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {

            // 帮助
            case R.id.my_new_right_imgBtn:
                // Help opens the same AuthLevelDescriptionA screen as the credit value, but
                // without a request code, so returning from it does not reach onActivityResult;
                // onResume still reloads.
                mIntent.setClass(UpdateMembershipNew.this, AuthLevelDescriptionA.class);
                startActivity(mIntent);

                break;
            // 信用值点击事件
            case R.id.credit_values_layout:

                mIntent.setClass(UpdateMembershipNew.this, AuthLevelDescriptionA.class);
                startActivityForResult(mIntent,1012);

                break;
            // 个人资料点击事件
            case R.id.personal_data_layout:
                mIntent.setClass(UpdateMembershipNew.this, MineInfoA.class);
                startActivityForResult(mIntent,1011);


                break;

            // 升级认证
            case R.id.upgrade_identification_lay:

                // The layouts are swapped before objects is checked; when objects is null or
                // verify is empty the adapter stays as it was. Any exception thrown in the block
                // opens LoginA instead of propagating.
                try{
                    upgrade_identification_lay.setVisibility(View.GONE);
                    verify_more_certification_lay.setVisibility(View.VISIBLE);
                    if (objects != null && objects.detail.verify.list.size() > 0) {

                        fillVerifyMoreList(objects, 0); // 更多认证

                    }

                }catch (Exception e){
                    Intent intent = new Intent();
                    intent.setClass(context, LoginA.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                }


                break;


            default:
                break;
        }
    }

    /**
     * 设置等级描述
     */

    private void setVipGrade(int grade_id) {
        // Maps a grade_id to a card: 0 shows the first verify_list entry's texts, 1 the second, 2
        // the third, 3 the fourth and 5 the fifth; any other id changes nothing. Example: mLevel 1
        // from getData shows vip_card_two_left and vip_card_two_right.
        switch (grade_id) {
            case 0:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_one_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_one_right);
                // The grade set here is what the next getData2 sends; imageOnClick overwrites it
                // when it issues a request.
                grade = 0;

                break;
            case 1:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_two_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_two_right);
                // objects is filled only by getData2. If getData finishes first, the title is left
                // for getData2 to set.
                if (objects != null)
                    basal_certification_tv.setText(objects.detail.current_verify.title); // 当前认证
                basal_certification_content_tv.setVisibility(View.GONE);// 设置描述内容消失
                grade = 1;

                break;
            case 2:
                basis_current_listview.setVisibility(View.VISIBLE);

                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_three_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_three_right);
                if (objects != null)
                    basal_certification_tv.setText(objects.detail.more.title);// 更多认证
                break;
            case 3:
                basis_current_listview.setVisibility(View.VISIBLE);
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_four_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_four_right);
                grade = 5;

                break;
            case 5:
                update_iv_left.setImageResource(R.drawable.icon_car);
                update_tv_left.setText(vip_card_five_left);
                update_iv_right.setImageResource(R.drawable.icon_money);
                update_tv_right.setText(vip_card_five_right);

                break;

            default:
                break;
        }
    }



    /**
     * 所有图片的点击事件
     */
    public void imageOnClick(View v) {
        // Handles taps on the five level images. Each case shows that level's card, marks its
        // image pressed and records its grade_id; image1 to image5 map to list positions 0 to 4.
        try {
            // 选中的级别
            int grade_level = 0;
            switch (v.getId()) {

                case R.id.image1:

                    setVipGrade(mGradeOne);
                    grade_level = mGradeOne;
                    setimageBackground(list.get(0), R.drawable.icon_vip_car_one_press, R.drawable.icon_vip_car_one_normal);
                    break;
                case R.id.image2:
                    setVipGrade(mGradeTwo);
                    grade_level = mGradeTwo;
                    setimageBackground(list.get(1), R.drawable.icon_vip_car_two_press, R.drawable.icon_vip_car_two_normal);
                    break;
                case R.id.image3:
                    setVipGrade(mGradeThree);
                    grade_level = mGradeThree;
                    setimageBackground(list.get(2), R.drawable.icon_vip_car_three_press, R.drawable.icon_vip_car_three_normal);
                    break;
                case R.id.image4:
                    setVipGrade(mGradeFour);
                    grade_level = mGradeFour;
                    setimageBackground(list.get(3), R.drawable.icon_vip_car_four_press, R.drawable.icon_vip_car_four_normal);
                    break;
                case R.id.image5:
                    setVipGrade(mGradeFive);
                    grade_level = mGradeFive;
                    setimageBackground(list.get(4), R.drawable.icon_vip_car_five_press, R.drawable.icon_vip_car_five_normal);
                    break;

                default:
                    break;

            }

            // Only the current or a higher level requests data. Example: mLevel 1 and tapped
            // grade_id 2 sets isInit false and grade 2, so getData2 shows the more list; grade_id
            // 1 sets isInit true and grade 0, giving the basic or current list; grade_id 0 only
            // updates the card and image.
            if (mLevel <= grade_level) {
                // 选中的是当前等级
                if (mLevel == grade_level) {
                    isInit = true;
                    grade = 0;
                    getData2();
                } else {
                    isInit = false;
                    grade = grade_level;
                    getData2();
                }

            }

        }catch (Exception e){
            // Any exception from the block, for example list still null because getData has not
            // succeeded, opens LoginA instead of propagating.
            Intent intent = new Intent();
            intent.setClass(context, LoginA.class);
            startActivity(intent);
            overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
        }

    }

    /******
     *
     * 设置被点击过的图为选中的背景
     * 并且取消上次点击图片背景显示
     *
     * @param image
     *            当前控件
     * @param press
     *            被选中的背景资源id
     * @param normal
     *            普通的背景id
     */
    public void setimageBackground(ImageView image, int press, int normal) {
        // First tap only presses the image. Later taps restore the previous image to its normal
        // drawable first; tapping the same image twice restores it and then presses it again, so
        // it stays pressed.
        if (image2 == null) {
            image.setImageResource(press);
            image2 = image;
            normalImageRes = normal;
        } else {
            image2.setImageResource(normalImageRes);
            image.setImageResource(press);
            image2 = image;
            normalImageRes = normal;
        }
    }


    /**
     * 返回键处理
     * @param keyCode
     * @param event
     * @return
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK and returns true so the default back handling does
        // not also run; other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent(UpdateMembershipNew.this, MainA.class));
            ActivityManager.finishCurrent();
            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the profile screen (1011) closes this one, passing RESULT_OK on.
        // Every other return, including 3000 from the certification screens and 1012, reruns
        // getData2.
        if (requestCode==1011&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            ActivityManager.finishCurrent();
        }else {
            getData2();
        }

    }




    /**
     * Runs after onCreate and after every return from another screen, so both requests repeat each
     * time; after onActivityResult, which Android calls before onResume, getData2 therefore runs
     * twice.
     */
    @Override protected void onResume() {
        super.onResume();
        getData();
        getData2();


    }
}
