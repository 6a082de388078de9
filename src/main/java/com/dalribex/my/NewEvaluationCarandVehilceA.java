/*
 * This activity lets the user view or submit the review for one order. It has two modes, chosen by
 * the isCheDong intent extra: a renter side with rating bars tagged "1" to "6" and an owner (车东)
 * side with bars tagged "40" to "43". Each onResume fetches the review from a mode-specific
 * endpoint, and the is_has_rating value in the response decides the view. If the order is already
 * rated, the stored review shows read-only with a share entry; otherwise an editable box and a
 * submit button appear. Rating changes land in float fields shared by both modes; postData doubles
 * them and posts them, then reloads on status 1. The Handler applies these UI states by message
 * code, and the share callbacks report completed shares to the server.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ListClass;
import com.dalribex.share.ShareUtil;
import com.dalribex.share.SinaShareActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评价---汽车与车东评价合并功能
 */
public class NewEvaluationCarandVehilceA extends BaseActivity implements PlatformActionListener{
    /**
     * The views below are bound by IocView id; a click attribute names a method of this class that
     * takes the clicked View, as share and postData below do.
     */
    @IocView(id = R.id.MyListView)
    MyListView ListView;
    @IocView(click = "share", id = R.id.share)
    Button share;
    @IocView(click = "postData", id = R.id.call_customerservice)
    Button call_customerservice;
    @IocView(id = R.id.review_content)
    EditText review_content;
    @IocView(id = R.id.review_content_title)
    TextView review_content_title;
    @IocView(id = R.id.review_word_num)
    TextView review_word_num;
    @IocView(id = R.id.review_content_text)
    TextView review_content_text;
    @IocView(id = R.id.review_message2)
    TextView tv_remark;
    @IocView(id = R.id.evaluation_title)
    TextView evaluation_title;
    /**
     * Shown once the order is rated; the listener set in init starts the coupon share flow instead
     * of share().
     */
    @IocView(id = R.id.share)
    private RelativeLayout mShare;
    @IocView(id = R.id.baseView)
    private View baseView;
    /**
     * Created in init; onResume calls doCallBack on it each time the page comes back.
     */
    private ShareCouponInfoUtil mShareCouponInfoUtil; //分享
    private ShareUtil shareUtil;
    private RequestParams requestParams;
    /**
     * Score map built by postData; the request callbacks use their own local of the same name.
     */
    private JSONObject jsobject;
    private String reviewContent;// 评价内容
    private String text;
    private String url;
    private String picUrl;
    private EvaluationListAadapter adapter;
    private RatingBar.OnRatingBarChangeListener onRatingBarChangeListener;
    /**
     * Blocks repeat taps on share() until ShareSDK reports cancel or error, or until the share
     * report to the server finishes.
     */
    boolean isClicked = false;
    @IocView(id = R.id.shareTitle)
    private TextView mShareTitle;
    /**
     * Read from the intent only when car_item_id is present, so without that extra the page runs
     * in renter mode.
     */
    private boolean isChedong = false;//是否是车东页面
    /**
     * Star values default to 5, so a bar the user never touches is submitted as 10 after postData
     * doubles it.
     */
    private float reviewZongTi = 5F;// 综合评价分数
    private float reviewMiaoShu = 5F;// 描述评价分数
    private float reviewQuChe = 5F;// 取车评价分数
    private float reviewGouTong = 5F;// 沟通评价分数
    private float reviewQingjie = 5F;// 清洁评价分数
    private float reviewZhengDian = 5F;// 整点评价分数
    private String info = "获取数据失败";
    /**
     * Server remark; while it stays empty the Handler leaves tv_remark hidden.
     */
    private String remark = "";
    private String shareBonus = "";
    private List<ListClass> list = new ArrayList<ListClass>();
    private String orderId;
    /**
     * Per the server field is_has_rating, 1 means already rated; it is passed to the adapter and
     * chooses the Handler message.
     */
    private int isRat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init sets filters and listeners on views from this layout, so setContentView has to run
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reservation_evaluationcarandvehilce_new);
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from a share or another screen always refetches the
        // review.
        getData();
        if (mShareCouponInfoUtil != null)
            mShareCouponInfoUtil.doCallBack();
        super.onResume();
    }

    private void init() {
        initTitle();
        requestParams = new RequestParams();
        Intent intent = getIntent();
        // All extras are read only inside this check; without car_item_id, requestParams stays
        // empty and orderId stays null.
        if (intent.getStringExtra("car_item_id") != null) {
            isChedong = intent.getBooleanExtra("isCheDong", false);
            requestParams.put("car_item_id", intent.getStringExtra("car_item_id"));
            requestParams.put("key", intent.getStringExtra("order_num"));
            orderId = intent.getStringExtra("orderId");
        }
        //设置输入长度
        review_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // 评星
        onRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
            // Zero is raised to one star, so no category can be submitted as 0. Each bar is routed
            // by comparing getTag() to a string, so each bar needs a String tag. Owner tags map
            // 40→pick-up, 41→punctuality, 42→communication, 43→overall, which are the same keys
            // postData writes.
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 0) {
                    rating = 1;
                    ratingBar.setRating(1F);
                }
                if (!isChedong) {
                    if (ratingBar.getTag().equals("1")) {
                        reviewZongTi = rating;
                    } else if (ratingBar.getTag().equals("2")) {
                        reviewMiaoShu = rating;
                    } else if (ratingBar.getTag().equals("3")) {
                        reviewQuChe = rating;
                    } else if (ratingBar.getTag().equals("4")) {
                        reviewGouTong = rating;
                    } else if (ratingBar.getTag().equals("5")) {
                        reviewQingjie = rating;
                    } else if (ratingBar.getTag().equals("6")) {
                        reviewZhengDian = rating;
                    }
                } else {
                    if (ratingBar.getTag().equals("40")) {
                        reviewQuChe = rating;
                    } else if (ratingBar.getTag().equals("41")) {
                        reviewZhengDian = rating;
                    } else if (ratingBar.getTag().equals("42")) {
                        reviewGouTong = rating;
                    } else if (ratingBar.getTag().equals("43")) {
                        reviewZongTi = rating;
                    }
                }
            }
        };
        // userType 1 with page 12 for renters and 2 with page 23 for owners go to
        // ShareCouponInfoUtil; getCouponInfo takes userType but works out its own page number from
        // isChedong.
        int userType;
        int shareFromPage;
        if (!isChedong) {
            userType = 1;
            shareFromPage = 12;
            getCouponInfo(userType);
        } else {
            userType = 2;
            shareFromPage = 23;
            getCouponInfo(userType);
        }
        //分享
        mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true, orderId, baseView, userType, shareFromPage, 2);
        // After a share completes, the coupon text is loaded again so mShareTitle shows the
        // current share content.
        mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
            @Override
            public void onShareCompleted(int shareId, String platform) {
                getCouponInfo(userType);
            }
        });
        // The two branches differ only in the analytics event they log before asking the share
        // helper for its data.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChedong){
                    MobclickAgent.onEvent(context, "Share_Evaluation_of_the_page_user");
                    mShareCouponInfoUtil.getData();
                } else {
                    MobclickAgent.onEvent(context, "Invite_Evaluation_of_the_page_owner");
                    mShareCouponInfoUtil.getData();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The loading dialog is dismissed in onFailure, and in onSuccess after parsing.
        loadDialog.show();
        String url = "";
        if (isChedong) {
            // orderId is added only in owner mode and stays in the shared requestParams, so
            // postData sends it as well.
            requestParams.put("orderId", orderId);
            url = "Member/ReviewRenter?";
        } else {
            url = "Member/Reserve_Detail_Review?";
        }
        // The old rows are dropped before the request, because a successful response replaces the
        // list entirely.
        this.list.clear();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(NewEvaluationCarandVehilceA.this, Constants.INTER + url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, NewEvaluationCarandVehilceA.this)) {
                    try {
                        JSONObject jsobject = new JSONObject(content);
                        info = jsobject.getString("info");
                        // Only a positive status fills the page; otherwise just info is kept and
                        // the views stay unchanged.
                        if (jsobject.getInt("status") > 0) {
                            remark = jsobject.getString("remark");
                            isRat = jsobject.getInt("is_has_rating");  //1是已评价，其它为未评价
                            // An empty stored review becomes "", which the -1 branch of the
                            // Handler then uses as the input hint.
                            if (HttpUntil.isEmpty(jsobject.getString("reveiew_content")))
                                reviewContent = "";
                            else
                                reviewContent = jsobject.getString("reveiew_content");
                            list = JSON.parseArray(jsobject.getString("list") + "", ListClass.class);
                            // Copies each rating_cars value onto the list item whose id matches
                            // rating_info_id, stopping at the first match. Example:
                            // {"rating_info_id":3,"value":"8"} sets "8" on the item with id "3".
                            // The block is skipped when the key is absent or its text is "null".
                            if (jsobject.has("rating_cars") && jsobject.getString("rating_cars") != null && !"null".equals(jsobject.getString("rating_cars"))) {
                                JSONArray ratingcars = jsobject.getJSONArray("rating_cars");
                                int arrsize = ratingcars.length();
                                for (int i = 0; i < arrsize; i++) {
                                    JSONObject objectCars = ratingcars.getJSONObject(i);
                                    int size = list.size();
                                    for (int j = 0; j < size; j++) {
                                        if (objectCars.get("rating_info_id").toString().equals(list.get(j).getId().toString())) {
                                            list.get(j).setValue(objectCars.getString("value"));
                                            break;
                                        }
                                    }
                                }
                            }
                            // A new adapter is built on each load, with the shared rating listener
                            // and isRat, so the rows can feed the score fields.
                            adapter = new EvaluationListAadapter(NewEvaluationCarandVehilceA.this, list, onRatingBarChangeListener, isRat);
                            ListView.setAdapter(adapter);
                            // A rated order shows share and hides submit, then sends message 1
                            // (owner) or 0 (renter); an unrated order sends -1 to show the editor.
                            if (isRat == 1) {
                                mShare.setVisibility(View.VISIBLE);
                                call_customerservice.setVisibility(View.GONE);
                                if (isChedong)
                                    handler.sendEmptyMessage(1);
                                else
                                    handler.sendEmptyMessage(0);
                            } else {
                                call_customerservice.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessage(-1);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // This sits after the try block, so the dialog closes even when parsing
                    // throws.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failure only closes the dialog and shows a toast; the list stays cleared
                // and the previous views remain.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(NewEvaluationCarandVehilceA.this, "宝亲!您的网络不给力哦");
            }
        }));
    }


    /**
     * 跳转分享
     */
    public void share(View v) {

        // Both the share text and the link must be non-empty; isClicked then lets only one share
        // run at a time, and the ShareSDK callbacks below reset it.
        if (!StringUtil.isEmpty(text) && !StringUtil.isEmpty(url)) {
            if (isClicked) {
                ToastUtil.showBottomtoast(this, "亲，不要重复点击哦！");
            } else {
                isClicked = true;
                shareUtil.SetData(false, 0, text, url, text, picUrl);
                // If the com.tencent.mm package is installed, shareUtil posts to the WechatMoments
                // platform with this activity as listener; otherwise SinaShareActivity gets the
                // message, link, empty title and image as extras.
                if (checkApkExist("com.tencent.mm")) {
                    shareUtil.share("WechatMoments", this);
                } else {
                    Intent intent = new Intent(this, SinaShareActivity.class);
                    intent.putExtra("msg", text);
                    intent.putExtra("address", url);
                    intent.putExtra("title", "");
                    intent.putExtra("imgUrl", picUrl);
                    startActivity(intent);
                }
            }
        } else {
            ToastUtil.showBottomtoast(this, "亲，网络不给力哦！");
        }

    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public boolean checkApkExist(String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
        // installed, and that path maps to false.
        PackageInfo packageInfo = null;
        try {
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
     * 提交评价
     */
    public void postData(View v) {
        // isNetworkClickable gates a second submit while a request is in flight; both request
        // callbacks reopen it through networkClickable.
        delayedClickable();
        if (isNetworkClickable) {
            networkNotClickable();
            String content = review_content.getText().toString();
            // Input is capped at 100 characters by the filter from init, and here it must be at
            // least 10, so a 9-character review only gets a prompt.
            if (HttpUntil.isEmpty(content)) {
                ToastUtil.showBottomtoast(this, "请您填写简单评价吧!");
            } else if (content.length() < 10) {
                ToastUtil.showBottomtoast(this, "至少10个字哦，再写点吧~~");
            } else {
                jsobject = new JSONObject();
                String url = "";
                try {
                    if (isChedong) {
                        url = "Member/ReviewRenter?";
                        // Stars are doubled into the server scale, e.g. 4 stars is sent as 8 and
                        // 3.5 as 7, under the same keys the rating bars use as tags.
                        jsobject.put("40", reviewQuChe * 2);
                        jsobject.put("41", reviewZhengDian * 2);
                        jsobject.put("42", reviewGouTong * 2);
                        jsobject.put("43", reviewZongTi * 2);
                    } else {
                        url = "Member/Reserve_Detail_Review?";
                        jsobject.put("1", reviewZongTi * 2);
                        jsobject.put("2", reviewMiaoShu * 2);
                        jsobject.put("3", reviewQuChe * 2);
                        jsobject.put("4", reviewGouTong * 2);
                        jsobject.put("5", reviewQingjie * 2);
                        jsobject.put("6", reviewZhengDian * 2);
                    }
                } catch (Exception e) {
                }
                loadDialog.show();
                // The title sent depends on the mode, as a renter or owner prompt; the review text
                // is trimmed only when it is sent.
                if (!isChedong)
                    requestParams.put("title", "描述一下您的租车感受");
                else
                    requestParams.put("title", "描述一下您的感受");
                requestParams.put("content", content.trim());
                // The score map travels as one JSON string parameter, e.g. {"1":10,"2":8,…} in
                // renter mode.
                requestParams.put("score", jsobject.toString());
                loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(NewEvaluationCarandVehilceA.this, Constants.INTER + url,
                        ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        networkClickable();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content,
                                NewEvaluationCarandVehilceA.this)) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            try {
                                JSONObject jsobject = new JSONObject(content);
                                int status = jsobject.getInt("status");
                                String info = jsobject.getString("info");
                                ToastUtil.showBottomtoast(NewEvaluationCarandVehilceA.this, info);
                                // The server message is shown either way; only status 1 triggers
                                // getData, so the page redraws from what the server now holds.
                                if (status == 1) {
                                    getData();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        networkClickable();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(NewEvaluationCarandVehilceA.this,
                                "宝亲!您的网络不给力哦");
                    }
                }));
            }
        }

    }


    /**
     * 更新UI
     */
    Handler handler = new Handler() {

        // Each message first shows any remark and pushes the current list into the adapter, so
        // getData must have built the adapter before sending.
        @Override
        public void handleMessage(Message msg) {
            if (!"".equals(remark)) {
                tv_remark.setText(remark);
                tv_remark.setVisibility(View.VISIBLE);
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            switch (msg.what) {
                case 0: // 租客已评价
                    review_content.setVisibility(View.GONE);
                    review_content_text.setVisibility(View.VISIBLE);
                    my_title.setText("我的评价");
                    evaluation_title.setText("您对车东与座驾的评分");
                    review_content_title.setText("您的租车感受");
                    review_content_text.setText(reviewContent);
                    review_word_num.setVisibility(View.GONE);
                    break;
                case 1: // 车东已评价
                    review_content.setVisibility(View.GONE);
                    review_content_text.setVisibility(View.VISIBLE);
                    my_title.setText("我的评价");
                    evaluation_title.setText("您对驾客的评分");
                    review_content_title.setText("您的出租感受");
                    review_content_text.setText(reviewContent);
                    review_word_num.setVisibility(View.GONE);
                    break;
                case -1://未评价
                    call_customerservice.setVisibility(View.VISIBLE);
                    review_content_text.setVisibility(View.GONE);
                    review_content.setVisibility(View.VISIBLE);
                    // The counter shows the typed length against the 100-character cap, e.g.
                    // "37/100字".
                    review_content.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {
                            int num = review_content.getText().length();
                            review_word_num.setText(num + "/100字");
                        }
                    });
                    // The stored review text, possibly empty, is shown as the hint of the editable
                    // box.
                    review_content.setHint(reviewContent);
                    if (isChedong) {
                        my_title.setText("我的评价");
                        evaluation_title.setText("请您对驾客评分");
                        review_content_title.setText("描述一下您出租的感受");
                    } else {
                        my_title.setText("我的评价");
                        evaluation_title.setText("请您对车东与座驾评分");
                        review_content_title.setText("描述一下您的租车感受");
                    }
                    break;
            }

        }

    };

    /**
     * ShareSDK回调事件
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Releasing isClicked lets the user try sharing again after cancelling.
        isClicked = false;
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Reports the finished share for this order, with shareFrom 2 for owners and 1 for
        // renters. isClicked is released whether the report succeeds or fails; only success shows
        // a toast.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        if (isChedong)
            params.put("shareFrom", "2");
        else
            params.put("shareFrom", "1");

        BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberOrder/Share?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {

            @Override
            public void onFailure(Throwable error, String content) {
                isClicked = false;
            }

            @Override
            public void onSuccess(String content) {
                isClicked = false;
                ToastUtil.showBottomtoast(NewEvaluationCarandVehilceA.this, "分享成功");
            }
        });

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Releasing isClicked after an error lets the user try sharing again.
        isClicked = false;
    }

    /**
     * Sends userType as shareType (1 passenger, 2 owner) with a page number picked by isChedong
     * and shareAwards 1. On status 1, detail.share_content becomes the share title. The detail
     * object is read before status is checked, so a response without it throws and is swallowed,
     * leaving the title unchanged.
     */
    private void getCouponInfo(final int userType) {
        String url= Constants.INTER + "Share/GetCouponInfo?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("shareType", userType);   //1、乘客；2、车东（车主、驾客）
        if(isChedong)
        params.put("shareFromPage", 23);   //车东评价
        else
        params.put("shareFromPage", 12);  //乘客评价
        params.put("shareAwards", 1);
        BJApplication.getHttpClientProcessor().get(context,url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (!ParamsUtil.isLoginByOtherActivity(content, (Activity) context)) {
                    try {
                        JSONObject jsobject = new JSONObject(content);
                        JSONObject detail = jsobject.getJSONObject("detail");
                        if (jsobject.getInt("status") == 1) {
                            mShareTitle.setText(detail.optString("share_content"));
                        }
                    } catch (Exception e) {
                    }

                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });
    }


}
