/*
 * Screen for uploading identity photos into three slots: a combined ID-and-face photo, the ID
 * front, and a head photo. doBusiness reads certification_id and calls doConnect, which loads each
 * slot's status and label; setData turns status -1 to 2 into an icon and locks approved slots.
 * Tapping a slot calls getPapersPhoto; a returned path is saved in that slot's path field and
 * uploaded by commitImage with the slot's type code, and a successful upload enables goAuth.
 * goAuth and goBack share checks on the three path fields and the front/head statuses before
 * leaving.
 */
package com.dalribex.activity.user.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ImageUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传相关证件:身份证认证（面部认证）
 * <p>
 * 认证状态
 * -1 -- 未上传
 * 0 -- 认证失败
 * 1 -- 待审核
 * 2 -- 通过审核，不允许点击重新上传
 */
@NBSInstrumented
public class UploadIdCardActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
    /**
     * Type codes sent as the upload's "type" parameter by commitImage and used in its success
     * switch to pick which slot's status views to update; the values are passed through unchanged.
     */
    static final int IDCARD_TOGETHER = 2;// 身份证与人脸合照
    static final int IDCARD_FRONT = 4;// 身份证正面照（左）
    static final int IDCARD_FACE = 5;// 上传大头照（右）

    private TextView methodTvOne, methodTvTwo, authTvStatus, authTvStatusLeft, authTvStatusRight, authHint;
    private TextView authDataShowTxt, authFailureReason;
    private Button goAuth;
    private RelativeLayout authIdCardLay, authIdCardLayLeft, authIdCardLayRight;
    private ImageView authIvStatus, authIvStatusLeft, authIvStatusRight;
    private ImageView authIdCardPhoto, authIdCardPhotoLeft, authIdCardPhotoRight;

    /**
     * certificationId comes from the intent and is sent with every upload; the three status fields
     * hold the server status (-1 to 2) of the together, front and head slots and feed the
     * goAuth/goBack checks.
     */
    private int certificationId, idCardStatus, idCardLeftStatus, idCardRightStatus;
    /**
     * Empty strings mean nothing picked in this session; each is set when the picker returns a
     * non-empty path, before the upload starts, so it keeps its value whatever the upload result.
     */
    private String mTogetherPath = "", mFrontPath = "", mFacePath = "";// 所有类型图片的路径

    @Override
    public int bindLayout() {
        return R.layout.upload_id_card_activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void initView(View view) {
        initTitle();
        // The screen title comes from the "title" intent extra.
        my_title.setText(getIntent().getStringExtra("title"));
        authIdCardPhoto = (ImageView) findViewById(R.id.authIdCardPhoto);//身份证合照
        authIvStatus = (ImageView) findViewById(R.id.authIvStatus);//身份证合照状态
        authTvStatus = (TextView) findViewById(R.id.authTvStatus);//身份证合照状态文字
        authIdCardPhotoLeft = (ImageView) findViewById(R.id.authIdCardPhotoLeft);// 身份证正面照（左）
        authIvStatusLeft = (ImageView) findViewById(R.id.authIvStatusLeft);// 身份证正面照状态
        authTvStatusLeft = (TextView) findViewById(R.id.authTvStatusLeft);// 身份证正面照状态文字
        authIdCardPhotoRight = (ImageView) findViewById(R.id.authIdCardPhotoRight);// 大头像照
        authIvStatusRight = (ImageView) findViewById(R.id.authIvStatusRight);// 大头照片状态
        authTvStatusRight = (TextView) findViewById(R.id.authTvStatusRight);// 大头照片状态文字
        authFailureReason = (TextView) findViewById(R.id.authFailureReason);// 认证失败原因
        authHint = (TextView) findViewById(R.id.authHint);// 审核认证描述
        authDataShowTxt = (TextView) findViewById(R.id.authDataShowTxt);// 认证提示
        methodTvOne = (TextView) findViewById(R.id.methodOne); //组合一名称
        methodTvTwo = (TextView) findViewById(R.id.methodTwo); //组合二名称
        authIdCardLay = (RelativeLayout) findViewById(R.id.authIdCardLay);// "身份证合照"
        authIdCardLay.setOnClickListener(this);
        authIdCardLayLeft = (RelativeLayout) findViewById(R.id.authIdCardLayLeft);// "身份证正面照（左）"
        authIdCardLayLeft.setOnClickListener(this);
        authIdCardLayRight = (RelativeLayout) findViewById(R.id.authIdCardLayRight);// "大头照片"
        authIdCardLayRight.setOnClickListener(this);
        goAuth = (Button) findViewById(R.id.goAuth);
        goAuth.setOnClickListener(this);
        // With the initial empty paths this branch runs, so goAuth starts unclickable and dimmed
        // until a successful upload in commitImage re-enables it.
        if (StringUtil.isEmpty(mTogetherPath) && StringUtil.isEmpty(mFrontPath) && StringUtil.isEmpty(mFacePath)) {
            goAuth.setClickable(false);
            // API levels above 11 dim the whole view with setAlpha; older ones dim only the
            // background drawable, where 179 is 0.7 × 255 (178.5) rounded up.
            if (Build.VERSION.SDK_INT > 11) {
                goAuth.setAlpha(0.7f);
            } else {
                goAuth.getBackground().setAlpha(179);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Defaults to 0 when the extra is missing; the value is only used as the certificationId
        // upload parameter.
        certificationId = getIntent().getIntExtra("certification_id", 0);
        doConnect(mContext);
    }

    @Override
    public void doConnect(final Context mContext) {
        // The dialog is shown first and then given the request through setRequest; both callbacks
        // below dismiss it.
        loadDialog.show();
        RequestParams params = new RequestParams();
        // The GET URL ends in "?" and carries only the signing parameters that
        // ParamsUtil.getSignParams builds for an empty parameter set.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(mContext, Constants.INTER + "MemberVerify/VerifyIdentityCard" + "?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // If ParamsUtil.isLoginByOtherActivityFinish returns true for this
                        // response, nothing else is done with it.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, UploadIdCardActivity.this)) {
                            try {
                                JSONObject mJson = NBSJSONObjectInstrumentation.init(content);
                                // Status 1 means success; any other status shows the server's info
                                // text. A missing method_one, method_tow, nested head_identity or
                                // head object, or explain array throws and ends in the generic
                                // parse-error toast.
                                if (mJson.getInt("status") == 1) {
                                    JSONObject methodOne = mJson.getJSONObject("method_one");
                                    JSONObject headIdentityOne = methodOne.getJSONObject("head_identity");
                                    JSONObject methodTwo = mJson.getJSONObject("method_tow");
                                    JSONObject headIdentityTwo = methodTwo.getJSONObject("head_identity");//身份证正面
                                    JSONObject head = methodTwo.getJSONObject("head");//大头照
                                    JSONArray descArray = mJson.getJSONArray("explain");
                                    setData(methodOne, methodTwo, head, headIdentityOne, headIdentityTwo, descArray, mJson);
                                } else {
                                    ToastUtil.showBottomtoast(context, mJson.getString("info"));
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(context, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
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
     * Copies each slot's status number and label, shows the optional hint and reject_msg, stores
     * the photo source flags, then maps each status to an icon and resets the three sample images.
     */
    private void setData(JSONObject methodOne, JSONObject methodTwo, JSONObject head, JSONObject headIdentityOne, JSONObject headIdentityTwo, JSONArray descArray, JSONObject mJson) {
        try {
            // optInt returns 0 when status is absent, which the switches below handle as failed
            // (认证失败).
            idCardStatus = headIdentityOne.optInt("status");
            authTvStatus.setText(headIdentityOne.optString("status_text"));
            idCardLeftStatus = headIdentityTwo.optInt("status");
            authTvStatusLeft.setText(headIdentityTwo.optString("status_text"));
            idCardRightStatus = head.optInt("status");
            authTvStatusRight.setText(head.optString("status_text"));

            String descString = "";
            for (int i = 0; i < descArray.length(); i++) {
                descString += descArray.getString(i) + "\r\n";
            }
            authDataShowTxt.setText("温馨提示\r\n上传身份证与人脸合照，并保证身份证文字清晰可见，人脸五官清晰可辨认。");

            // optString returns "" for a missing hint, so authHint keeps its layout visibility
            // unless the server sends text.
            String authString = mJson.optString("hint");
            if (!StringUtil.isEmpty(authString)) {
                authHint.setVisibility(View.VISIBLE);
                authHint.setText(authString);
            }
            // The photo_album and photograph values are stored in the inherited supportPhotoAlbum
            // and supportPhotoGraph fields.
            JSONObject photoObject = mJson.optJSONObject("photo_config");
            supportPhotoAlbum = photoObject.optInt("photo_album");
            supportPhotoGraph = photoObject.optInt("photograph");
            String reject_msg = mJson.optString("reject_msg");
            // A non-empty reject_msg is shown; otherwise INVISIBLE hides the text but keeps its
            // space in the layout.
            if (!StringUtil.isEmpty(reject_msg)) {
                authFailureReason.setVisibility(View.VISIBLE);
                authFailureReason.setText(reject_msg);
            }else{
                authFailureReason.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Statuses outside -1..2 match no case and leave the icon unchanged. Status 2 also makes
        // the slot unclickable, so an approved photo cannot be replaced; the left and right
        // switches repeat this pattern.
        switch (idCardStatus) {
            case -1:// 未上传
                authIvStatus.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
                break;
            case 0:// 认证失败
                authIvStatus.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
                break;
            case 1:// 待审核
                authIvStatus.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
                break;
            case 2:// 通过审核
                authIvStatus.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
                authIdCardLay.setClickable(false);// 不允许点击重新上传
                break;
        }
        switch (idCardLeftStatus) {
            case -1:// 未上传
                authIvStatusLeft.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
                break;
            case 0:// 认证失败
                authIvStatusLeft.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
                break;
            case 1:// 待审核
                authIvStatusLeft.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
                break;
            case 2:// 通过审核
                authIvStatusLeft.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
                authIdCardLayLeft.setClickable(false);// 不允许点击重新上传
                break;
        }
        switch (idCardRightStatus) {
            case -1:// 未上传
                authIvStatusRight.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
                break;
            case 0:// 认证失败
                authIvStatusRight.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
                break;
            case 1:// 待审核
                authIvStatusRight.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
                break;
            case 2:// 通过审核
                authIvStatusRight.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
                authIdCardLayRight.setClickable(false);// 不允许点击重新上传
                break;
        }

        // Each slot's photo view is reset to its sample image on every load, whatever its status.
        authIdCardPhoto.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.sfzpz));
        authIdCardPhotoLeft.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.sfzzm));
        authIdCardPhotoRight.setImageBitmap(ImageUtil.scaleImage(this, R.drawable.dtx));

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void commitImage(String imgPath, final int imgType) {
        // Replaces the shared loadDialog field with a new transparent dialog; the dismiss calls in
        // this method's callbacks use whichever dialog the field holds when they run.
        loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
        loadDialog.show();
        String url = Constants.INTER + "Trade3/UploadPic?";
        RequestParams params = new RequestParams();
        params.put("certificationId", certificationId);
        params.put("type", imgType);
        try {
            // If building the file throws, the error is printed and the request is still sent,
            // without a picture parameter.
            params.put("picture", ImageUtil.getFile(imgPath, 1920, 1920));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject mJson = NBSJSONObjectInstrumentation.init(content);
                            // Only status 1 changes the UI; for any other status, or a parse
                            // exception, dismissing the dialog is the only effect.
                            if (mJson.getInt("status") == 1) {
                                ToastUtil.showBottomtoast(context, mJson.getString("info"));
                                // The slot is marked uploaded locally instead of reloading
                                // statuses, so idCardStatus, idCardLeftStatus and
                                // idCardRightStatus keep the values from the last load for the
                                // goAuth/goBack checks.
                                switch (imgType) {
                                    case IDCARD_TOGETHER:
                                        authIvStatus.setImageBitmap(ImageUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
                                        authTvStatus.setText("已上传，等待审核");
                                        break;
                                    case IDCARD_FRONT:
                                        authIvStatusLeft.setImageBitmap(ImageUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
                                        authTvStatusLeft.setText("已上传，等待审核");
                                        break;
                                    case IDCARD_FACE:
                                        authIvStatusRight.setImageBitmap(ImageUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
                                        authTvStatusRight.setText("已上传，等待审核");
                                        break;
                                }
                                // Reverses the dimming from initView: full opacity (255) on old
                                // API levels, setAlpha(1f) on newer ones, then makes the button
                                // clickable.
                                if (Build.VERSION.SDK_INT > 11) {
                                    goAuth.setAlpha(1f);
                                } else {
                                    goAuth.getBackground().setAlpha(255);
                                }
                                goAuth.setClickable(true);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure only closes the dialog; the path field set in onClick
                        // keeps its value.
                        loadDialog.dismiss();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.goAuth:
                // Leaving is blocked when no path is set. A front photo alone also needs the head
                // slot already at status 1 or 2, and a face photo alone needs the front slot at 1
                // or more. Example: mFrontPath set, mFacePath empty, idCardRightStatus -1 → toast
                // asking for the head photo. A together photo, or both front and face, lets it
                // finish.
                if (StringUtil.isEmpty(mTogetherPath) && StringUtil.isEmpty(mFrontPath) && StringUtil.isEmpty(mFacePath)) {
                    ToastUtil.showBottomtoast(context, "请选择上传方式上传照片！");
                } else if (StringUtil.isEmpty(mTogetherPath) && !StringUtil.isEmpty(mFrontPath) && StringUtil.isEmpty(mFacePath) && idCardRightStatus < 1) {
                    ToastUtil.showBottomtoast(context, "请上传大头像！");
                } else if (StringUtil.isEmpty(mTogetherPath) && StringUtil.isEmpty(mFrontPath) && !StringUtil.isEmpty(mFacePath) && idCardLeftStatus < 1) {
                    ToastUtil.showBottomtoast(context, "请身份证正面照片！");
                } else {
                    finish();
                }
                break;
            case R.id.authIdCardLay:// 获取身份证合照
                // A non-empty path is stored and uploaded with the slot's type code; the bitmap
                // callback shows a scaled preview with setImageBitmap.
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        if (!HttpUntil.isEmpty(imgPath)) {
                            mTogetherPath = imgPath;
                            commitImage(imgPath, IDCARD_TOGETHER);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            authIdCardPhoto.setImageBitmap(ImageUtil.scaleBitmap(UploadIdCardActivity.this, bitmap));
                        }
                    }
                });
                break;
            case R.id.authIdCardLayLeft: //获取身份证正面（左）照片
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        if (!HttpUntil.isEmpty(imgPath)) {
                            mFrontPath = imgPath;
                            commitImage(imgPath, IDCARD_FRONT);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The front and head previews are set as the view's background through
                            // a BitmapDrawable built with null resources, unlike the together
                            // slot.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                            authIdCardPhotoLeft.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                });
                break;
            case R.id.authIdCardLayRight: //获取大头照照片
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        if (!HttpUntil.isEmpty(imgPath)) {
                            mFacePath = imgPath;
                            commitImage(imgPath, IDCARD_FACE);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                            authIdCardPhotoRight.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                });
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void goBack() {
        if (goAuth.isClickable() && StringUtil.isEmpty(mTogetherPath) && StringUtil.isEmpty(mFrontPath) && StringUtil.isEmpty(mFacePath)) {
            ToastUtil.showBottomtoast(context, "请选择上传方式上传照片！");
        } else if (StringUtil.isEmpty(mTogetherPath) && !StringUtil.isEmpty(mFrontPath) && StringUtil.isEmpty(mFacePath) && idCardRightStatus < 1) {
            ToastUtil.showBottomtoast(context, "请上传大头像！");
        } else if (StringUtil.isEmpty(mTogetherPath) && StringUtil.isEmpty(mFrontPath) && !StringUtil.isEmpty(mFacePath) && idCardLeftStatus < 1) {
            ToastUtil.showBottomtoast(context, "请身份证正面照片！");
        } else {
            super.goBack();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report the activity's simple class name to the tracing agent
        // before delegating to the superclass.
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
