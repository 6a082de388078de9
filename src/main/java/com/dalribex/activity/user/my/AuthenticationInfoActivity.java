/*
 * Lets a member complete identity and driver-licence verification. On open, a signed GET loads the
 * existing record, and the response fills the form, locks the fields the server marks as fixed and
 * colours the status label. The same screen fetches a captcha image keyed by the licence archive
 * number and lets the user upload a document photo. Submitting validates locally, checks the
 * captcha through Auth/Check, and only when that returns code 200 posts the form to the same
 * endpoint used for loading. Network callbacks either post codes to mHandler or update views
 * directly, and they share the single loadDialog.
 */
package com.dalribex.activity.user.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ImageUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pop.ChoosePopUtil;
import com.dalribex.view.time.TimeDayView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every clickable view on the screen; the NBS annotation and
 * TraceFieldInterface hook the class into the monitoring agent whose calls appear in onClick and
 * the lifecycle overrides.
 */
@NBSInstrumented
public class AuthenticationInfoActivity extends AbstractBaseActivity implements View.OnClickListener,
        TraceFieldInterface {
    private View mBaseView;
    private View mDateView;
    private Dialog mDayDialog;
    private TextView mChooseType;
    private TextView mChooseDate;
    private EditText mUserName, mUserID, mUserLinsence;
    /**
     * These strings are filled by checkInfo, and later by checkUserLinsence and getVerfyUrl for
     * the licence number; getVerResult and postData send whatever they hold, so submission must
     * always run after a successful checkInfo.
     */
    private String mUserNameString, mUserIDString, mUserLinsenceString, mChooseDateString, mChooseTypeString, mVerifycode;
    /**
     * Message codes for mHandler: a network failure, a loaded record, a submitted form, and a
     * successful photo upload.
     */
    private static final int CONNECT_FALED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int POST_SUCCESS = 2;
    private static final int IMG_POST_SUCCESS = 3;
    /**
     * Shared by doConnect (GET, load the record) and postData (POST, submit the form); the
     * trailing question mark is kept because query parameters are appended to it.
     */
    private static final String url = Constants.INTER + "MemberVerify/VerifyIdentityDriverCard32?";
    private View upload_picture, remindLay;
    private TextView state_textview, verify_prompt;
    private Button mGoAuth;
    private ChoosePopUtil mChoosePopUtil = null;
    /**
     * verify_status and status_text are only set from the GET response; IMG_POST_SUCCESS repaints
     * the label from these stored values rather than from the upload reply.
     */
    private int verify_status, certificationId;
    private ImageView verify_image;
    private EditText reg_verification;
    /**
     * Static, so the captcha display options built in getVerfyUrl are shared across instances and
     * rebuilt on every captcha response.
     */
    private static DisplayImageOptions options;
    private String status_text;

    /**
     * Created without an explicit Looper, so it handles messages on the thread that builds the
     * activity. It cannot run before initView returns, which means the views looked up after
     * doConnect are already assigned when GET_SUCCESS arrives.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message closes the loading dialog first, so both failure and success replies
            // end the spinner before any toast or view update.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case CONNECT_FALED:
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                case GET_SUCCESS:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        // getInt throws if "status" is missing; the catch below swallows it, and
                        // any status other than 1 leaves the form untouched with no message.
                        if (jsonObject.getInt("status") == 1) {
                            JSONObject detailObject = jsonObject.getJSONObject("detail");
                            JSONObject photoObject = jsonObject.optJSONObject("photo_config");
                            supportPhotoAlbum = photoObject.optInt("photo_album");
                            supportPhotoGraph = photoObject.optInt("photograph");

                            // A *_can_change flag that is absent reads as 0 through optInt and
                            // therefore also locks the field; only an explicit 1 keeps it
                            // editable.
                            if (detailObject.optInt("true_name_can_change") != 1)
                                mUserName.setEnabled(false);
                            if (detailObject.optInt("card_no_can_change") != 1)
                                mUserID.setEnabled(false);

                            mUserName.setText(detailObject.optString("true_name"));
                            mUserID.setText(detailObject.optString("card_no"));

                            if (detailObject.optInt("driver_no_can_change") != 1)
                                mUserLinsence.setEnabled(false);
                            if (detailObject.optInt("start_date_can_change") != 1)
                                mChooseDate.setEnabled(false);
                            if (detailObject.optInt("driver_type_can_change") != 1)
                                mChooseType.setEnabled(false);

                            mUserLinsence.setText(detailObject.optString("driver_no"));
                            String temp = detailObject.optString("start_date");
                            mChooseDate.setText(temp);
                            temp = detailObject.optString("driver_type");
                            mChooseType.setText(temp);

                            verify_status = jsonObject.optInt("verify_status");
                            status_text = jsonObject.optString("status_text");
                            state_textview.setText(status_text);
                            // Status colours: -1 grey, 1 orange, 2 blue, any other value red.
                            // Status 2 also removes the label's drawables and disables photo
                            // upload, so a verified record cannot get a new picture.
                            if (verify_status == -1)
                                state_textview.setTextColor(context.getResources().getColor(R.color.c_999));
                            else if (verify_status == 1)
                                state_textview.setTextColor(context.getResources().getColor(R.color.orange));
                            else if (verify_status == 2) {
                                state_textview.setTextColor(context.getResources().getColor(R.color.c_blue));
                                state_textview.setCompoundDrawables(null, null, null, null);
                                upload_picture.setEnabled(false);
                            } else
                                state_textview.setTextColor(context.getResources().getColor(R.color.red));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case POST_SUCCESS:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                        // Only status 1 closes the screen; the server's "info" text is toasted in
                        // both cases, so a rejection leaves the user on the form with the reason
                        // shown.
                        if (jsonObject.optInt("status") == 1) {
                            ActivityManager.finishCurrent();
                        }
                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case IMG_POST_SUCCESS:
                    // Same colour mapping as in GET_SUCCESS, applied to the stored status; any
                    // change to the mapping must be made in both places.
                    state_textview.setText(status_text);
                    if (verify_status == -1)
                        state_textview.setTextColor(context.getResources().getColor(R.color.c_999));
                    else if (verify_status == 1)
                        state_textview.setTextColor(context.getResources().getColor(R.color.orange));
                    else if (verify_status == 2) {
                        state_textview.setTextColor(context.getResources().getColor(R.color.c_blue));
                        state_textview.setCompoundDrawables(null, null, null, null);
                        upload_picture.setEnabled(false);
                    } else
                        state_textview.setTextColor(context.getResources().getColor(R.color.red));

                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public int bindLayout() {
        return R.layout.activity_authentication_info;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("身份认证");
        // Defaults to 0 when the starting intent carries no extra; the value is only sent with the
        // photo upload.
        certificationId = getIntent().getIntExtra("certification_id", 0);
        mBaseView = findViewById(R.id.baseView);
        remindLay = findViewById(R.id.remindLay);
        mUserName = (EditText) findViewById(R.id.userName);
        mUserID = (EditText) findViewById(R.id.userID);
        mGoAuth = (Button) findViewById(R.id.goAuth);
        mGoAuth.setOnClickListener(this);

        // The record request starts before the remaining views are looked up; this is fine only
        // because the reply is delivered through mHandler after initView finishes.
        doConnect(context);

        mUserLinsence = (EditText) findViewById(R.id.userLinsence);
        mChooseDate = (TextView) findViewById(R.id.chooseDate);
        mChooseType = (TextView) findViewById(R.id.chooseType);
        state_textview = (TextView) findViewById(R.id.status_hint);
        mGoAuth = (Button) findViewById(R.id.goAuth);
        upload_picture = findViewById(R.id.upload_picture);

        verify_image = (ImageView) findViewById(R.id.verify_image);
        reg_verification = (EditText) findViewById(R.id.reg_verification);
        verify_prompt = (TextView) findViewById(R.id.verify_prompt);

        mDateView = mInflater.inflate(R.layout.c_whellview_three, null);
        // The date wheel is inflated once and wrapped in a bottom-anchored dialog that the
        // chooseDate click re-initialises and shows.
        mDayDialog = MyTools.showDialog(this, mDateView, Gravity.BOTTOM);
        TimeDayView.initWheelDate(mDateView, mChooseDate, 2);
        // Clears the date label after the wheel setup so it starts empty until the GET reply or
        // the day dialog fills it.
        mChooseDate.setText("");
        mChoosePopUtil = new ChoosePopUtil(mBaseView, (Activity) context);
        // Selecting an item from the popup only writes its text into the type label; the text is
        // validated for non-emptiness in checkInfo.
        mChoosePopUtil.setOnItemSelected(new ChoosePopUtil.OnItemSelected() {

            @Override
            public void onItemSelected(String itemSelected) {
                mChooseType.setText(itemSelected);
            }
        });
        mChooseDate.setOnClickListener(this);
        mChooseType.setOnClickListener(this);
        mGoAuth.setOnClickListener(this);
        verify_image.setOnClickListener(this);
        upload_picture.setOnClickListener(this);
        remindLay.setOnClickListener(this);
        // Requests a captcha straight away using whatever the licence field holds at this moment,
        // before the record reply has filled it.
        getVerfyUrl();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {
        // The request handle returned by the request manager is passed to loadDialog, tying the
        // visible spinner to this request; the body carries only the signing parameters.
        loadDialog.show();
        RequestParams mRequestParams = new RequestParams();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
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
     * Copies every field into the string members, then checks them in a fixed order; the first
     * failure toasts its message and returns false, so only one problem is reported per tap.
     */
    private boolean checkInfo() {
        boolean isRight = false;
        mUserNameString = mUserName.getText().toString();
        mUserIDString = mUserID.getText().toString();
        mUserLinsenceString = mUserLinsence.getText().toString();
        mChooseDateString = mChooseDate.getText().toString();
        mChooseTypeString = mChooseType.getText().toString();
        mVerifycode = reg_verification.getText().toString();

        if (StringUtil.isEmpty(mUserNameString))
            ToastUtil.showBottomtoast(context, "名字不能为空！");
        else if (StringUtil.isEmpty(mUserIDString))
            ToastUtil.showBottomtoast(context, "身份证号码不能为空！");
        else if (mUserIDString.length() < 18) {
            ToastUtil.showBottomtoast(context, "请输入合法的身份证号码！");
        } else if (StringUtil.isEmpty(mUserLinsenceString))
            ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
        else if (mUserLinsenceString.length() < 12) {
            ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
        } else if (StringUtil.isEmpty(mChooseDateString)) {
            ToastUtil.showBottomtoast(context, "驾照初领日期不能为空！");
        } else if (StringUtil.isEmpty(mChooseTypeString)) {
            ToastUtil.showBottomtoast(context, "准驾车型不能为空！");
        } else if (StringUtil.isEmpty(mVerifycode)) {
            ToastUtil.showBottomtoast(context, "验证码不能为空");
        } else {
            isRight = true;
        }
        return isRight;
    }
    /**
     * 判定档案编号是否符合规则
     */
    private boolean checkUserLinsence() {
        boolean isRight = false;
        mUserLinsenceString = mUserLinsence.getText().toString();
        if (StringUtil.isEmpty(mUserLinsenceString))
            ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
        else if (mUserLinsenceString.length() < 12) {
            ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
        } else {
            isRight = true;
        }
        return isRight;
    }



    /**
     * Sends the values captured by the last checkInfo call; neither the captcha code nor
     * certificationId is part of this body.
     */
    private void postData() {
        loadDialog.show();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("trueName", mUserNameString);
        mRequestParams.put("identityCardNo", mUserIDString);
        mRequestParams.put("driverNo", mUserLinsenceString);
        mRequestParams.put("driverStartDate", mChooseDateString);
        mRequestParams.put("driverType", mChooseTypeString);

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {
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

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the whole switch so the monitoring agent sees each click as
        // one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 选择日期
            case R.id.chooseDate:
                // The day view is re-initialised on every tap before the dialog is shown, with the
                // current label and a title for the first-issue date.
                TimeDayView.initDayView(mDateView, mDayDialog, mChooseDate, "选择初领日期", 2);
                mDayDialog.show();
                break;
            // 选择类型
            case R.id.chooseType:
                mChoosePopUtil.showAsDropDown();
                break;
            case R.id.upload_picture:
                // Only the path callback does anything: a non-empty path is uploaded at once and
                // the bitmap callback is ignored.
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        if (!HttpUntil.isEmpty(imgPath)) {
                            commitImage(imgPath);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {

                    }

                });

                break;
            case R.id.verify_image:
                // A fresh captcha is only fetched once the archive number passes the length check,
                // since the captcha request is keyed by that number.
                if(checkUserLinsence()){
                    getVerfyUrl();
                }

                break;
            case R.id.goAuth:
                // Starts the two-step submit: captcha check first, and the form post only inside
                // getVerResult's success branch.
                if (checkInfo()) {
                    getVerResult();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 上传图片
     */
    private void commitImage(String mImgPath) {
        // Replaces the shared loadDialog with a new transparent one; from now on mHandler and the
        // other requests dismiss this instance.
        loadDialog = Loading.transparentLoadingDialog(AuthenticationInfoActivity.this, "正在上传...");
        loadDialog.show();
        String url = Constants.INTER + "Trade3/UploadPic?";
        RequestParams params = new RequestParams();
        params.put("type", "1");
        // The picture is prepared through ImageUtil.getFile with the limits 1920 and 1920 before
        // it is attached.
        params.put("picture", ImageUtil.getFile(mImgPath, 1920, 1920));
        params.put("certificationId", certificationId);
        // Sent with put but signed with the "post" method name, as imageOCRMessage also does.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                dismissLoadingDialog();
                try {

                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    ToastUtil.showBottomtoast(AuthenticationInfoActivity.this, demoJson.optString("info"));
                    // The server's info text is toasted whatever the outcome, and only status 1
                    // triggers the status repaint; parse errors are swallowed silently.
                    if (demoJson.optInt("status") == 1) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = IMG_POST_SUCCESS;
                        msg.obj = content;
                        mHandler.sendMessage(msg);

                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void interceptFailure() {
                dismissLoadingDialog();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissLoadingDialog();

            }
        }));
    }

    /**
     * 隐藏dialog
     */
    private void dismissLoadingDialog() {
        // The isShowing guard lets callbacks call this even if another path already closed the
        // dialog.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    /**
     * 获取验证码
     */
    private void getVerfyUrl() {
        // Without a connection the user gets a toast and no request is sent, so the captcha image
        // keeps its previous content.
        if (!SystemUtils.isConnected(this)) {
            ToastUtil.showBottomtoast(this, "暂无网络,请检查网络后重试.");
        } else {
            RequestParams requestParams = new RequestParams();
            // Re-reads the licence field so the captcha is issued for the number currently typed.
            mUserLinsenceString = mUserLinsence.getText().toString();
            requestParams.put("dabh", mUserLinsenceString);
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Auth/Capcha?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    // No spinner is shown for this request, so this dismissal can close a dialog
                    // shown by another request that is still running.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                        // Uses RGB_565 and disk and memory caching; the default drawable stands in
                        // while loading, for an empty "msg" URL and on failure.
                        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.verfy_default).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.verfy_default).showImageOnLoading(R.drawable.verfy_default).bitmapConfig(Bitmap.Config.RGB_565).build();
                        AppContext.getInstance().getImageLoader().displayImage(jsonObject.optString("msg"), verify_image, options);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Throwable e, String data) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }));
        }
    }

    /**
     * 提交信息
     */
    private void getVerResult() {
        // Relies on the strings set by checkInfo just before; the captcha is checked together with
        // the archive number and ID number it was issued for.
        RequestParams requestParams = new RequestParams();
        requestParams.put("dabh", mUserLinsenceString);
        requestParams.put("jszh", mUserIDString);
        requestParams.put("code", mVerifycode);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Auth/Check?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    // Success is signalled by "code" equal to 200 in this reply, unlike the
                    // "status" of 1 used elsewhere; any other code shows the server's message
                    // under the captcha instead of a toast.
                    if (jsonObject.optInt("code") == 200) {
                        postData();
                    } else {
                        verify_prompt.setText(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void interceptFailure() {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e, String data) {
                dismissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Handles only request 101 with RESULT_OK; the ID card image arrives as a byte array in
        // the "idcardImg" extra and is decoded to a bitmap.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            byte[] idcardImgData = mIntent.getByteArrayExtra("idcardImg");
            Bitmap idcardBmp = NBSBitmapFactoryInstrumentation.decodeByteArray(idcardImgData, 0,
                    idcardImgData.length);
            saveMyBitmap("idcardBmp", idcardBmp);
            // The fixed path must match the file that saveMyBitmap writes for the name idcardBmp,
            // because the OCR upload reads the picture back from there.
            imageOCRMessage("/sdcard/idcardBmp.png");
        }
    }

    /**
     * 图像识别
     */

    private void imageOCRMessage(String mImg) {
        // Like commitImage, swaps in a new transparent loading dialog, which becomes the shared
        // loadDialog.
        loadDialog = Loading.transparentLoadingDialog(AuthenticationInfoActivity.this, "正在上传...");
        loadDialog.show();

        String url = Constants.INTER + "FaceCheck/idcard?";
        RequestParams params = new RequestParams();
        params.put("picture", ImageUtil.getFile(mImg, 1920, 1920));
        // Logs the request URL and parameters on every recognition call.
        Log.i("xassassssd", "url--" + url + "--params--" + params.toString());
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    Log.i("content", content);
                    if (demoJson.optInt("status") == 1) {
                        // Takes the first entry of facedata.cards; a missing object, a missing
                        // array or an empty array throws and is swallowed by the catch.
                        JSONObject data = (JSONObject) demoJson.getJSONObject("facedata").getJSONArray("cards").get(0);
                        // Name and ID are written only when recognition returned non-empty text,
                        // so values already in the fields stay otherwise; setText works even on
                        // fields the GET reply disabled.
                        if (!("".equals(data.optString("name")) || data.optString("name") == null)) {
                            mUserName.setText(data.optString("name"));
                        }
                        if (!("".equals(data.optString("id_card_number")) || data.optString("id_card_number") == null)) {
                            mUserID.setText(data.optString("id_card_number"));

                        }

                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();


            }
        }));
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the event to the monitoring agent before the framework callback runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        // Reports post-resume to the monitoring agent before the framework callback runs.
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Tells the application state monitor this activity started, which it uses to track the
        // app's foreground state.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Matching stop report for the activityStarted call in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
