/*
 * Lets the user upload one enterprise document image, a proxy letter or a business licence, chosen
 * by the "savepath_type" intent extra, and shows its review state. onCreate picks the title and
 * sample image from that type, and a status badge and caption from the "status" extra. Tapping the
 * image calls getPapersPhoto, whose path callback hands the file to commitImage. commitImage sends
 * the scaled file to the upload endpoint and posts 1 or -1 to handler, which closes the loading
 * dialog and redraws the badge and caption. The dialog field is always assigned in commitImage
 * before any message can reach the handler.
 */
package com.dalribex.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 上传和修改企业的委托证明和营业执照
 */
public class UploadEnterpriseAccoutActivity extends BaseActivity {
    @IocView(id = R.id.iv_enterprise_photo)
    private ImageView iv_enterprise_photo;
    @IocView(id = R.id.auth_photo_status)
    private ImageView auth_photo_status;
    @IocView(id = R.id.auth_reason)
    private TextView tvReason;
    /**
     * Assigned anew by each commitImage call and dismissed by handler once that upload ends.
     */
    private ActivityDialog dialog;
    /**
     * Expected to be "proxy_file" or "business_licence"; any other value keeps the layout's title
     * and image, is still sent with the upload, and no preference is written on success.
     */
    private String savepath_type = "";
    private String image_url = "";
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_accout_uploadphoto_view);
        this.initTitle();
        savepath_type = getIntent().getStringExtra("savepath_type");
        // -2 is the fallback when the extra is absent and is treated like -1, meaning nothing
        // uploaded yet; any other value, such as 2, leaves the badge and caption as the layout
        // defines them.
        status = getIntent().getIntExtra("status", -2);

        if ("proxy_file".equals(savepath_type)) {
            my_title.setText("委托证明");
            iv_enterprise_photo.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.proxy_file));
        } else if ("business_licence".equals(savepath_type)) {
            my_title.setText("营业执照");
            iv_enterprise_photo.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.business_licence));
        }


        if (status == -1 || status == -2) {
            auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
            tvReason.setText("上传证明");
            tvReason.setTextColor(this.getResources().getColorStateList(R.color.upimg_black));
        } else if (status == 1) {
            auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
            tvReason.setText("等待审核");
            tvReason.setTextColor(this.getResources().getColorStateList(R.color.upimg_black));
        } else if (status == 0) {
            auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
            tvReason.setText("未过审核，请重传");
            tvReason.setTextColor(this.getResources().getColorStateList(R.color.upimg_red));
        }
        iv_enterprise_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Only the path callback starts an upload; the bitmap callback just swaps the
                // preview, skipping null.
                getPapersPhoto(new setImageInfo() {
                    @Override
                    public void setImagePath(String imgPath) {
                        // An empty path means no image was picked, so no request is made.
                        if (!HttpUntil.isEmpty(imgPath)) {
                            commitImage(imgPath);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            iv_enterprise_photo.setImageBitmap(bitmap);
                        }
                    }
                });

            }
        });
    }

    private void commitImage(String imgPath) {
        // The dialog is shown before the request, then receives the request object that put
        // returns through setRequest.
        dialog = Loading.transparentLoadingDialog(UploadEnterpriseAccoutActivity.this, "正在上传...");
        dialog.show();
        String url = Constants.INTER + "MemberFinancial/UploadPic?";
        RequestParams params = new RequestParams();
        params.put("savepath_type", this.savepath_type);
        try {
            // The image is scaled with 1920 by 1920 bounds before sending; if that throws, the
            // trace is printed and the request still goes out without a "picture" entry.
            params.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Params are signed for "post" though sent with put; both callbacks only post messages and
        // leave the views to handler.
        dialog.setRequest(BJApplication.getHttpClientProcessor().put(UploadEnterpriseAccoutActivity.this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    // The status is compared as the string "1"; any other value reports failure,
                    // and a missing "status" or "path" key throws, which the catch turns into
                    // failure plus a crash log.
                    if ("1".equals(demoJson.getString("status"))) {
                        image_url = demoJson.getString("path");
                        if ("proxy_file".equals(savepath_type)) {
                            // The returned path is saved under a key chosen by document type,
                            // "proxyState" or "licenseState".
                            BJApplication.getPerferenceUtil().putPerString("proxyState", image_url);
                        } else if ("business_licence".equals(savepath_type)) {
                            BJApplication.getPerferenceUtil().putPerString("licenseState", image_url);
                        }

                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                    LogPushUtil.commitCrashLog(UploadEnterpriseAccoutActivity.this, e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                handler.sendEmptyMessage(-1);
            }
        }));

    }


    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to that
     * thread's looper and handleMessage runs on the main thread, where view updates are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // Checked so a dialog the user already closed is not dismissed again.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadEnterpriseAccoutActivity.this, R.drawable.add_new_shangchuangshibai));
                    tvReason.setTextColor(UploadEnterpriseAccoutActivity.this.getResources().getColorStateList(R.color.upimg_red));
                    showToast(UploadEnterpriseAccoutActivity.this, "上传图片失败，请稍后再试");
                    tvReason.setText("上传失败，请重新上传");
                    break;
                case 1:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast(UploadEnterpriseAccoutActivity.this, R.string.auth_alreadySubmit);
                    tvReason.setText("恭喜您，上传成功");
                    auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadEnterpriseAccoutActivity.this, R.drawable.add_new_shangchuangchenggong));
                    tvReason.setTextColor(UploadEnterpriseAccoutActivity.this.getResources().getColorStateList(R.color.upimg_green));
                    break;
            }
        }
    };


    @Override
    public void goBack() {
        // The result is RESULT_OK whether or not an upload happened or succeeded.
        setResult(Activity.RESULT_OK);
        super.goBack();
    }

    /**
     * Resets both stored document paths to empty strings.
     */
    private void setFailPhotoState() {
        BJApplication.getPerferenceUtil().putPerString("proxyState", "");
        BJApplication.getPerferenceUtil().putPerString("licenseState", "");
    }
}
