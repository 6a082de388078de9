/*
 * Collects a driving-licence record (file number, first-issue date, licence class) and an optional
 * licence photo, and sends them to the server. initView wires the views, starts a GET of the saved
 * licence details through doConnect and, when flag is 0, 3 or 4, also fetches the certification
 * description through getDatas. Request callbacks post Messages to mHandler, which fills or locks
 * the fields, shows errors or closes the screen; photo-upload failures go to a second Handler that
 * initData builds. The submit button runs checkInfo, which sends the photo, the text or both, and
 * goBack hands status_code (and path when flag is nonzero) back to the caller.
 */
package com.dalribex.activity.user.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ImageUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pop.ChoosePopUtil;
import com.dalribex.view.time.TimeDayView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONObject;

/**
 * Description：驾驶证认证
 */
@NBSInstrumented
public class LicenseAttestationActivity extends AbstractBaseActivity implements View.OnClickListener ,TraceFieldInterface{

    @IocView(id = R.id.infoText_one)
    private TextView infoText_one;
    @IocView(id = R.id.auth_photo_status)
    private ImageView auth_photo_status;//认证状态图片
    @IocView(id = R.id.auth_reason)
    private TextView tvReason;
    @IocView(id = R.id.auth_data_show_txt)
    private TextView auth_data_show_txt;
    @IocView(id = R.id.authHint)
    private TextView authHint;

    @IocView(id = R.id.auth_failure_reason)
    private TextView auth_failure_reason;
    @IocView(id = R.id.auth_iv_photo, click = "onClick")
    private ImageView ivPhoto;// 驾驶证照片

    private ChoosePopUtil mChoosePopUtil = null;

    /**
     * Read from the intent extra "flag" with default 0. Values 0, 3 and 4 turn on the
     * certificate_id lookup, getDatas and the "type" upload parameter; 1 only shows the default
     * licence image; any nonzero value adds "path" to the result in goBack.
     */
    private int flag;
    /**
     * Set only by the photo picker callback, and only with a non-empty path; a non-empty value
     * makes checkInfo upload the photo.
     */
    private String mImgPath;
    /**
     * 上传证件的status码 1表示上传成功 0默认
     **/
    private int status_code;
    /**
     * Read from the extra "certificate_id" and sent as the "type" parameter to both
     * GetCertificationDesc and UploadPic.
     */
    private int certificate_id;
    /**
     * Read from the intent extra "certification_id" and always sent as "certificationId" with the
     * photo.
     */
    private int certificationId;
    /**
     * Filled from the getDatas reply; sent as "certification_id" with the photo only when flag is
     * 0 and the value is above 0.
     */
    private int certification_id;
    private String path = "";
    // 驾驶证认证接口
    private static final String url = Constants.INTER + "MemberVerify/VerifyDrivingLicense32?";

    /**
     * Message codes shared by every request callback and mHandler; POST_SUCCESS carries arg1 1 for
     * a photo upload and 0 for a text post.
     */
    private static final int CONNECT_FALED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int POST_SUCCESS = 2;

    private View mBaseView;
    private EditText mUserLinsence;
    private TextView mChooseDate;
    private TextView mChooseType;
    private Button mGoAuth;
    /**
     * Captured by checkInfo from the three inputs; postTextData reads these fields, so checkInfo
     * must fill them before it posts.
     */
    private String mUserLinsenceString;
    private String mChooseDateString;
    private String mChooseTypeString;

    /**
     * The date wheel view and its bottom dialog are built once in initView and reused on every tap
     * of the date field.
     */
    private View mDateView;
    private Dialog mDayDialog;


    /**
     * Handles replies posted by doConnect, postTextData and postPicData. The loading dialog is
     * dismissed before the switch, so every outcome, failure included, clears it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }

            switch (msg.what) {
                case CONNECT_FALED:
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                case GET_SUCCESS:

                    JSONObject jsonObject = null;
                    try {
                        // Parses the GET reply; any JSON error ends in the catch and leaves the
                        // fields unchanged.
                        jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        if (jsonObject.optInt("status") == 1) {
                            JSONObject detailObject = jsonObject.getJSONObject("detail");

                            // A flag other than 1 locks the field, and optInt gives 0 for a
                            // missing key, so a reply without driver_no_can_change also disables
                            // editing the number.
                            if (detailObject.optInt("driver_no_can_change") != 1) {//表示已经填写 不能修改
                                mUserLinsence.setEnabled(false);
                            }
                            if (detailObject.optInt("start_date_can_change") != 1) {
                                mChooseDate.setEnabled(false);
                            }
                            if (detailObject.optInt("driver_type_can_change") != 1) {
                                mChooseType.setEnabled(false);
                            }

                            // The values are written whether or not the field was locked, so a
                            // locked field still shows the saved data.
                            mUserLinsence.setText(detailObject.optString("driver_no"));
                            String temp = detailObject.optString("start_date");
                            mChooseDate.setText(temp);
                            temp = detailObject.optString("driver_type");
                            mChooseType.setText(temp);

                            int verify_status = detailObject.optInt("verify_status");
                            String status_text = detailObject.optString("status_text");
                        } else {
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case POST_SUCCESS:
                    // A successful photo upload returns status_code 1 through goBack. A text post
                    // closes this screen only when its reply has status 1.
                    if (msg.arg1 == 1) {
                        status_code = 1;
                        goBack();
                        break;
                    }
                    // Only a text post reaches this point, since a photo reply with arg1 1 leaves
                    // at the break above.
                    try {
                        JSONObject postJson = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        if (postJson.optInt("status") == 1) {
                            // Closes the screen without setResult, unlike the photo path, which
                            // returns status_code through goBack.
                            ActivityManager.finishCurrent();
                        } else {
                            ToastUtil.showBottomtoast(context, postJson.optString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public int bindLayout() {
        // 布局layout
        return R.layout.activity_license_info;
    }

    /**
     * Sets up the screen in order: the title, the upload Handler, the GET of saved details, the
     * status display from the intent, then the input views and pickers. mHandler handles the GET
     * reply in a later message, by which time the views found further down are assigned.
     */
    @Override
    public void initView(View view) {
        // initview
        initTitle();// 初始化头部标题
        initData();
        doConnect(context);

        my_title.setText("驾驶证认证");
        String infoString = infoText_one.getText().toString();
        // Colours the word "推荐" red; for example, if it starts at index 5, the span covers 5 to 7.
        int bstart = infoString.indexOf("推荐");
        int bend = bstart + "推荐".length();
        SpannableStringBuilder style = new SpannableStringBuilder(infoString);
        style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        infoText_one.setText(style);

        // 根据状态描述显示认证状态
        flag = getIntent().getIntExtra("flag", 0);
        certificationId = getIntent().getIntExtra("certification_id", 0);
        String status_desc = getIntent().getStringExtra("status_desc");// 用作状态描述
        if ("请上传".equals(status_desc)) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
            tvReason.setText("上传证明");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));
        } else if ("等待审核".equals(status_desc)) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));
        } else if ("已上传，等待审核".equals(status_desc)) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));
        } else if ("已上传".equals(status_desc)) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("已上传");
            tvReason.setTextColor(getResources().getColorStateList(R.color.c_555));
        } else if ("未过审核，请重传".equals(status_desc)) {
            auth_photo_status.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
            tvReason.setText("未过审核，请重传");
            tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
        }

        if (flag == 0 || flag == 3 || flag == 4) {

            // Only certificate_id 1 swaps in the default licence image; other values keep whatever
            // the layout shows.
            certificate_id = getIntent().getExtras().getInt("certificate_id");

            switch (certificate_id) {
                case 1:
                    ivPhoto.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.driver_license));//默认显示驾驶证照片
                    break;

                default:
                    break;
            }
        }
        if (flag == 0 || flag == 3 || flag == 4) {// 去拿到认证详情
            getDatas();

        }

        if (flag == 1) {
            ivPhoto.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.driver_license));//默认显示驾驶证照片
        }

        mBaseView = findViewById(R.id.baseView);
        mUserLinsence = (EditText) findViewById(R.id.userLinsence);
        mChooseDate = (TextView) findViewById(R.id.chooseDate);
        mChooseType = (TextView) findViewById(R.id.chooseType);
        mGoAuth = (Button) findViewById(R.id.goAuth);

        // 选择日期
        mDateView = mInflater.inflate(R.layout.c_whellview_three, null);
        // The dialog is built here but only shown from onClick.
        mDayDialog = MyTools.showDialog(this, mDateView, Gravity.BOTTOM);
        TimeDayView.initWheelDate(mDateView, mChooseDate, 2);
        // The date label is cleared right after the wheel is wired to it, so it starts empty until
        // the server reply or a pick fills it.
        mChooseDate.setText("");

        // 初始化PopuwindowUtil
        mChoosePopUtil = new ChoosePopUtil(mBaseView, (Activity) context);
        mChoosePopUtil.setOnItemSelected(new ChoosePopUtil.OnItemSelected() {
            @Override
            public void onItemSelected(String itemSelected) {
                mChooseType.setText(itemSelected);
            }
        });

        mChooseDate.setOnClickListener(this);
        mChooseType.setOnClickListener(this);
        mGoAuth.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(final Context mContext) {

        // Sends a signed GET with no extra parameters to the same endpoint that postTextData posts
        // to. Success and failure both go through mHandler, which also dismisses the dialog shown
        // here.
        loadDialog.show();
        RequestParams mRequestParams = new RequestParams();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {

                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_SUCCESS;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {

                        Message msg = mHandler.obtainMessage();
                        msg.what = CONNECT_FALED;
                        mHandler.sendMessage(msg);
                    }
                }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * With a photo, the photo is always uploaded and the text is posted too when all three fields
     * are filled, with no length check on this path. Without a photo, the checks run in this
     * order: number empty, number shorter than 12 characters, date empty, class empty. For
     * example, an 11-character number shows the invalid-number toast even if the date and class
     * are blank.
     */
    private void checkInfo() {

        mUserLinsenceString = mUserLinsence.getText().toString();
        mChooseDateString = mChooseDate.getText().toString();
        mChooseTypeString = mChooseType.getText().toString();

        if (!StringUtil.isEmpty(mImgPath)) {// 如果有照片，就上传照片

            postPicData();
            // 文本信息完整时同时上传
            if (!StringUtil.isEmpty(mUserLinsenceString)
                    && !StringUtil.isEmpty(mChooseDateString)
                    && !StringUtil.isEmpty(mChooseTypeString)) {
                postTextData();
            }
        } else {
            if (!StringUtil.isEmpty(mUserLinsenceString)) {
                if (mUserLinsenceString.length() < 12) {
                    ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
                } else if (StringUtil.isEmpty(mChooseDateString)) {
                    ToastUtil.showBottomtoast(context, "驾照初领日期不能为空！");
                } else if (StringUtil.isEmpty(mChooseTypeString)) {
                    ToastUtil.showBottomtoast(context, "准驾车型不能为空！");
                } else {
                    postTextData();
                }
            } else {
                ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
            }
        }
    }

    /**
     * 从服务器获取认证资料的数据
     */
    private void getDatas() {
        // Asks GetCertificationDesc for the description, hint and any existing certification id
        // for this certificate type, and writes them into the views.
        loadDialog.show();
        RequestParams params = new RequestParams();
        //设置信息
        params.put("type", certificate_id + "");
        //网络连接
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, Constants.INTER + "Trade3/GetCertificationDesc?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // Only a false result from isLoginByOtherActivityFinish lets the reply be
                        // parsed.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, LicenseAttestationActivity.this)) {
                            try {
                                JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                ParamsUtil.Sysout("网络数据：" + demoJson);
                                //status 大于0 即说明获取认证资料的数据没有问题
                                if (demoJson.getInt("status") > 0) {
                                    //有certification_id说明已经有该项认证项

                                    if (demoJson.has("certification_id") && demoJson.getInt("certification_id") > 0) {
                                        certification_id = demoJson.getInt("certification_id");//这里保存认证ID传给照片上传
                                    }

                                    auth_data_show_txt.setText(demoJson.optString("desc"));//数据参考
                                    String failedResean = demoJson.optString("reject_msg");
                                    // getString throws if "hint" is missing, which lands in the
                                    // catch and shows the parse-error toast while the description
                                    // already set stays.
                                    String authString = demoJson.getString("hint");//建议语句
                                    if (!StringUtil.isEmpty(authString)) {
                                        authHint.setVisibility(View.VISIBLE);
                                        authHint.setText(authString);
                                    }

                                } else {//小于1则说明是出现了错误返回码，将错误信息提示出来
                                    //错误返回码提示出来
                                    ToastUtil.showBottomtoast(LicenseAttestationActivity.this, demoJson.getString("info"));
                                }
                            } catch (Exception e) {
                                //异常弹出
                                ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "解析错误");
                            } finally {
                                // Runs after success, error status or parse failure alike, so the
                                // dialog closes on each path through this branch.
                                loadDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "网络不好，上传失败，请检查网络");

                    }
                }));
    }

    /**
     * Posts the three captured fields to the licence endpoint; the reply reaches mHandler as
     * POST_SUCCESS with arg1 left at 0, which sends it to the text branch.
     */
    private void postTextData() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("driverNo", mUserLinsenceString);
        params.put("driverStartDate", mChooseDateString);
        params.put("driverType", mChooseTypeString);

        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = POST_SUCCESS;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CONNECT_FALED;
                        mHandler.sendMessage(msg);
                    }
                }));
    }

    /**
     * Built by initData during initView and used by the photo-upload callbacks to show the failure
     * state.
     */
    private Handler handler;
    /*上传图片*/
    private void postPicData() {
        // Replaces the shared loadDialog with an "uploading" dialog; every later show and dismiss,
        // including a text post started right after by checkInfo, acts on this new dialog.
        loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
        loadDialog.show();
        String url = Constants.INTER + "Trade3/UploadPic?";// 上传驾驶证照片
        File picture = new File(mImgPath);
        RequestParams params = new RequestParams();
        if (flag == 0 && certification_id > 0) {
            params.put("certification_id", certification_id);
        }
        if (flag == 0 || flag == 3 || flag == 4) {
            params.put("type", certificate_id + "");
        }

        try {
            // The image is sent through ImageUtil.getFile with limits of 1920 by 1920; if that
            // throws, the request still goes out without a "picture" part.
            params.put("picture", ImageUtil.getFile(mImgPath, 1920, 1920));

        } catch (Exception e) {
        }
        params.put("certificationId", certificationId);
        // Logs the length of the file at mImgPath, which File.length reports as 0 when the file
        // does not exist.
        LogUtil.i("会员升级证件", mImgPath + " 大小：" + picture.length());

        // Sent with the request manager's put call while the parameters are signed as "post".
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(this, url,
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            // The server's info text is shown whatever the status.
                            ToastUtil.showBottomtoast(LicenseAttestationActivity.this, demoJson.optString("info"));
                            // Status 1 sends POST_SUCCESS with arg1 1, so mHandler sets
                            // status_code 1 and leaves through goBack; any other status only shows
                            // the toast.
                            if (demoJson.optInt("status") == 1) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = POST_SUCCESS;
                                msg.arg1 = 1;
                                msg.obj = content;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {

                            // A reply that fails to parse shows the same failure state as a
                            // network error.
                            handler.sendEmptyMessage(-1);
                        }
                    }

                    // 请求错误，提示上传失败
                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        handler.sendEmptyMessage(-1);
                    }
                }));
    }

    /**
     * Builds the Handler that updates the photo status area: message 1 shows the success image,
     * green text and a submitted toast and sets status_code to 1; message -1 shows the failure
     * image, red text and a retry toast.
     */
    @SuppressLint("HandlerLeak")
    private void initData() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        status_code = 1;
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        showToast(LicenseAttestationActivity.this, R.string.auth_alreadySubmit);

                        tvReason.setText("恭喜您，上传成功");
                        auth_photo_status.setImageBitmap(ImageUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangchenggong));
                        tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_green));

                        break;
                    case -1:
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        auth_photo_status.setImageBitmap(ImageUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangshibai));
                        tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
                        showToast(LicenseAttestationActivity.this, "上传图片失败，请稍后再试");

                        tvReason.setText("上传失败，请重新上传");
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Returns RESULT_OK with status_code (1 after a successful photo upload, else 0) and, for a
     * nonzero flag, path, then closes the screen with a left-to-right slide.
     */
    @Override
    public void goBack() {
        basedialog = null;
        Intent intent = new Intent();
        intent.putExtra("status_code", status_code);
        if (flag != 0) {
            intent.putExtra("path", path);
        }
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    /**
     * Dispatches taps on the date field, the class field, the submit button and the photo, between
     * tracing enter and exit hooks.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.chooseDate:
                // 日期
                TimeDayView.initDayView(mDateView, mDayDialog, mChooseDate, "选择初领日期", 2);
                mDayDialog.show();
                break;
            case R.id.chooseType:
                // 准驾车型
                mChoosePopUtil.showAsDropDown();
                break;
            case R.id.goAuth:
                checkInfo();
                break;

            case R.id.auth_iv_photo:
                getPapersPhoto(new setImageInfo() {

                    @Override
                    public void setImagePath(String imgPath) {
                        // Only a non-empty path replaces mImgPath, so a failed pick keeps the
                        // previous photo for upload.
                        if (!HttpUntil.isEmpty(imgPath)) {
                            mImgPath = imgPath;
                        }

                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            ivPhoto.setImageBitmap(bitmap);
                            // The scaled bitmap replaces the full one set just above.
                            ivPhoto.setImageBitmap(ImageUtil.scaleBitmap(LicenseAttestationActivity.this, bitmap));
                        }
                    }
                });
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Each lifecycle override reports the class name to a tracing hook before calling the
     * superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
