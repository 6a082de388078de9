/*
 * Runs one certificate-verification screen whose mode comes from the integer extra certificate_id
 * read in init. Photo document types show a sample image, load an explanation text from the
 * server, and upload a picked photo through commitImage. The landline type loads a remark and
 * posts a phone number. The email type checks an address locally and then shows a result panel.
 * Each network call first shows the shared loading dialog and hands its request to that dialog
 * with setRequest, and the callbacks dismiss it.
 */
package com.dalribex.auth;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DocumentsUploadA extends BaseActivity {
    @IocView(id = R.id.auth_data_Img)
    private ImageView auth_data_Img;
    @IocView(id = R.id.auth_driver_reason)
    private TextView tvReason;
    @IocView(id = R.id.auth_email_text)
    private MyEditText auth_email_text;
    @IocView(id = R.id.auth_email_true_bt)
    private Button auth_email_true_bt;
    @IocView(id = R.id.auth_img_rl)
    private RelativeLayout auth_img_rl;
    @IocView(id = R.id.auth_data_show_txt)
    private TextView auth_data_show_txt;
    @IocView(id = R.id.auth_phone_true_bt)
    private Button auth_phone_true_bt;
    @IocView(id = R.id.errorEmailDesc)
    private TextView errorEmailDesc;

    @IocView(id = R.id.auth_phone_txt1)
    private EditText auth_phone_txt1;
    @IocView(id = R.id.auth_phone_txt2)
    private EditText auth_phone_txt2;

    @IocView(id = R.id.authEmailResult_rL)
    private RelativeLayout authEmailResult_rL;
    @IocView(id = R.id.authEmailResultImg)
    private ImageView authEmailResultImg;
    @IocView(id = R.id.authEmailResultDesc)
    private TextView authEmailResultDesc;
    /**
     * Assigned only in the email case of init, from the MyEditText wrapper. The email button
     * handler and authEmail both read it, so they depend on that case having run.
     */
    private EditText emailEditText;
    @IocView(id = R.id.auth_data_email_ll)
    private LinearLayout auth_data_email_ll;
    @IocView(id = R.id.auth_data_phone_ll)
    private LinearLayout auth_data_phone_ll;

    /**
     * Picks the screen mode in init. getDatas and commitImage also send it as the type parameter.
     */
    private int certificate_id;
    /**
     * Loading dialog shared by all requests. init creates it, and commitImage replaces it with one
     * showing an upload message, so requests made after an upload use that newer dialog.
     */
    private ActivityDialog dialog;

    /**
     * Dismisses the loading dialog for message codes -1 and 0 and ignores every other code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dialog.dismiss();
                    break;
                case 0:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_documents_upload);
        init();
    }

    private void init() {
        dialog = Loading.transparentLoadingDialog(this);
        initTitle();
        // getExtras() must be non-null. If the certificate_id key is missing, getInt returns 0,
        // which matches no case, so the layout keeps its default visibility.
        certificate_id = this.getIntent().getExtras().getInt("certificate_id");
        // Photo types differ only in title and sample picture. Some set a scaled bitmap as the
        // image content, while others set a drawable as the view background.
        switch (certificate_id) {
            case 2013:// 工作收入
                my_title.setText("工作收入证明认证");
                auth_data_Img.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.shouruzhengming));
                break;
            case 2021:// 房产
                my_title.setText("房产证明认证");
                auth_data_Img.setBackgroundResource(R.drawable.auth_house);
                break;
            case 2042:// 社会保险
                my_title.setText("社保证明认证");
                auth_data_Img.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.auth_security));
                break;
            case 2041:// 银行流水
                my_title.setText("银行交易流水认证");
                auth_data_Img.setBackgroundResource(R.drawable.auth_bank);
                break;
            case 2032:// 公司股权
                my_title.setText("公司股权证明认证");
                auth_data_Img.setBackgroundResource(R.drawable.auth_ownership);
                break;
            case 2023:// 个人存款
                my_title.setText("个人存款证明认证");
                auth_data_Img.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.zichanzhengming));
                break;
            case 2011://企业固定电话
                my_title.setText("验证固定电话");
                auth_data_Img.setVisibility(View.GONE);
                auth_data_phone_ll.setVisibility(View.VISIBLE);
                tvReason.setVisibility(View.GONE);
                break;

            // Email mode hides the photo area, the sample image and the reason text, and reveals
            // the email layout in their place.
            case 123456://企业邮箱
                auth_data_email_ll.setVisibility(View.VISIBLE);
                auth_img_rl.setVisibility(View.GONE);
                auth_data_Img.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                my_title.setText("企业邮箱认证");
                emailEditText = auth_email_text.getEditext();

                emailEditText.setHint("输入邮箱 如hr@baidu.com");
                auth_email_text.setLeftDrawImageId(0);
                break;

        }

        // Landline mode loads a remark. Every other mode, email included, shows the reason extra
        // and loads the certification description for its type.
        if (2011 == certificate_id) {
            getMobileDatas();
        } else {
            //拍照认证 需要的提示语
            tvReason.setText(this.getIntent().getExtras().getString("reason"));
            getDatas();
        }

        // getPapersPhoto belongs to the base class. Its callback can report a file path, which is
        // uploaded at once, and a bitmap, which only replaces the on-screen preview.
        auth_data_Img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                getPapersPhoto(new setImageInfo() {

                    @Override
                    public void setImagePath(String path) {
                        if (!HttpUntil.isEmpty(path)) {
                            commitImage(path);
                        }
                    }

                    @Override
                    public void setImageBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            auth_data_Img.setImageBitmap(AuthImageHandleUtil.scaleImage(DocumentsUploadA.this, bitmap));
                        }
                    }

                });
            }
        });

        //验证固定电话
        auth_phone_true_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String phoneStr1 = auth_phone_txt1.getText().toString().trim();
                String phoneStr2 = auth_phone_txt2.getText().toString().trim();
                // Both parts must be non-empty after trimming. They are joined with no separator,
                // so "010" and "12345678" are sent as "01012345678".
                if (!StringUtil.isEmpty(phoneStr1) && !StringUtil.isEmpty(phoneStr2)) {
                    postMobileDatas(phoneStr1 + phoneStr2);
                } else {
                    ToastUtil.showBottomtoast(DocumentsUploadA.this, "请输入正确的固定电话");
                }
            }
        });

        //验证企业邮箱
        auth_email_true_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String emailStr = emailEditText.getText().toString();
                // For a valid address both calls run. postEmailDatas starts the request, while
                // authEmail switches the UI at once without waiting for the reply.
                if (checkEmail(emailStr)) {
                    postEmailDatas(emailStr);
                    authEmail(emailStr);
                }
            }
        });


    }

    /**
     * 验证企业固定电话
     */
    private void postMobileDatas(String mobile) {
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        dialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "MemberVerify/VerifyMobile?",
                ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dialog.dismiss();
                        // When ParamsUtil.isLoginByOtherActivityFinish returns true for the body,
                        // the callback stops before parsing.
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, DocumentsUploadA.this)) return;
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            ParamsUtil.Sysout("网络数据：" + demoJson);
                            // A positive status closes this screen through ActivityManager. The
                            // server's info text is shown either way, and any parse error, such as
                            // a missing key, shows a generic toast instead.
                            if (demoJson.getInt("status") > 0) {
                                ActivityManager.finishCurrent();
                            }
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, demoJson.getString("info"));
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialog.dismiss();
                        ToastUtil.showBottomtoast(DocumentsUploadA.this, "网络不好，上传失败，请检查网络");
                    }
                }));
    }

    /**
     * 验证邮箱格式
     */
    private boolean checkEmail(String email) {
        boolean isFlag = true;
        Pattern p = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        // Empty input and a pattern mismatch both set the same error text and return false.
        if (!StringUtil.isEmpty(email)) {
            if (m.matches()) {
                errorEmailDesc.setText("");
                List<String> emailList = new ArrayList<String>();
                emailList.add("126");
                emailList.add("163");
                emailList.add("263");
                emailList.add("sohu");
                emailList.add("sina");
                emailList.add("qq");
                for (int i = 0; i < emailList.size(); i++) {
                    String errorEmail = "@" + emailList.get(i) + ".";
                    if (email.toLowerCase().contains(errorEmail)) {
                        ToastUtil.showBottomtoast(context, "您输入的邮箱为个人邮箱，请重新输入");
                        return false;
                    }
                }
            } else {
                errorEmailDesc.setText("您输入的邮箱包含特殊字符，请重新输入");
                isFlag = false;
            }
        } else {
            errorEmailDesc.setText("您输入的邮箱包含特殊字符，请重新输入");
            isFlag = false;
        }
        return isFlag;
    }

    /**
     * 显示邮箱验证结果
     */
    public boolean authEmail(String eamil) {
        // Locks the form for good: it shows the result panel, hides the submit button, disables
        // the field and hides its clear icon. After that the address can no longer be edited or
        // resubmitted.
        authEmailResult_rL.setVisibility(View.VISIBLE);
        auth_email_true_bt.setVisibility(View.GONE);
        emailEditText.setEnabled(false);
        auth_email_text.getClearImage().setVisibility(View.INVISIBLE);

        boolean isFlag = false;
        // Only an exact, case-sensitive match with one fixed literal gets the pass icon and
        // activation text. Any other address gets the error icon and text. Neither caller uses the
        // returned flag.
        if ("wf@wf.com".equals(eamil)) {
            isFlag = true;
            authEmailResultImg.setImageResource(R.drawable.auth_email_pass);
            authEmailResultDesc.setText("已将激活的邮件发送到您的公司邮箱，\n请及时去查收并点击激活链接完成认证。");
        } else {
            authEmailResultImg.setImageResource(R.drawable.auth_email_error);
            authEmailResultDesc.setText("您所在企业暂未通过驰行平台认证，\n我们已登记会尽快跟进，成功认证后会通知您");
        }
        return isFlag;
    }

    /**
     * 验证企业邮箱
     */
    private void postEmailDatas(String eamil) {
        dialog.show();
        RequestParams params = new RequestParams();
        // The address is sent under the key mobile to the same endpoint that postMobileDatas uses.
        params.put("mobile", eamil);
        dialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "MemberVerify/VerifyMobile?",
                ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, DocumentsUploadA.this)) return;
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            ParamsUtil.Sysout("网络数据：" + demoJson);
                            // A positive status runs authEmail again, which redraws the panel the
                            // click handler already showed.
                            if (demoJson.getInt("status") > 0) {
                                authEmail(eamil);
                            }
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, demoJson.getString("info"));
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialog.dismiss();
                        ToastUtil.showBottomtoast(DocumentsUploadA.this, "网络不好，上传失败，请检查网络");
                    }
                }));
    }

    /**
     * 获取企业固定电话的描述信息
     */
    private void getMobileDatas() {
        dialog.show();
        RequestParams params = new RequestParams();
        // Sends a signed GET with no parameters. A positive status puts the remark field into
        // auth_data_show_txt; otherwise the server's info text is shown as a toast.
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "MemberVerify/VerifyMobile?",
                ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, DocumentsUploadA.this)) return;
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            ParamsUtil.Sysout("网络数据：" + demoJson);
                            if (demoJson.getInt("status") > 0) {
                                auth_data_show_txt.setText(demoJson.getString("remark"));
                            } else {
                                ToastUtil.showBottomtoast(DocumentsUploadA.this, demoJson.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialog.dismiss();
                        ToastUtil.showBottomtoast(DocumentsUploadA.this, "网络不好，上传失败，请检查网络");
                    }
                }));
    }

    /**
     * 获取当前证件类型的认证说明
     */
    private void getDatas() {
        dialog.show();
        RequestParams params = new RequestParams();
        // type carries the certificate id as a string, so 2041 is sent as "2041".
        params.put("type", "" + certificate_id);
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER
                        + "Trade3/GetCertificationDesc?",
                ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // Here the login check runs before any dismiss. Once parsing is attempted,
                        // the finally block dismisses the dialog on every path, after the dismiss
                        // inside the positive branch.
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, DocumentsUploadA.this)) return;
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            ParamsUtil.Sysout("网络数据：" + demoJson);
                            if (demoJson.getInt("status") > 0) {
                                auth_data_show_txt.setText(demoJson.getString("desc"));
                                dialog.dismiss();
                            } else {
                                ToastUtil.showBottomtoast(DocumentsUploadA.this, demoJson.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, "解析错误");
                        } finally {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialog.dismiss();
                        ToastUtil.showBottomtoast(DocumentsUploadA.this, "网络不好，上传失败，请检查网络");
                    }
                }));
    }

    private void commitImage(String path) {
        // Replaces the shared dialog field, so this upload dialog is the one that later requests
        // show and dismiss.
        dialog = Loading.transparentLoadingDialog(this, "正在上传...");
        dialog.show();
        String url = Constants.INTER + "Trade3/UploadPic?";
        File fl = new File(path);
        RequestParams params = new RequestParams();
        params.put("type", certificate_id + "");
        try {
            // The path goes to ScaleImgFile.getFile with 1920 and 1920. If that call throws, the
            // exception is dropped and the request is sent without a picture parameter.
            params.put("picture", ScaleImgFile.getFile(path, 1920, 1920));
        } catch (Exception e) {
        }
        // The logged size is the length of the original file at path, not of the scaled file.
        LogUtil.i("会员升级证件", path + " 大小：" + fl.length());

        // Sent with put, while the parameters are signed with the "post" method name.
        dialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url,
                ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dialog.dismiss();
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                            // A positive status replaces the reason text with a waiting-for-review
                            // notice. The info text is shown in every parsed case, and parse
                            // failures are also sent through LogPushUtil.
                            if (demoJson.getInt("status") > 0) {
                                tvReason.setText("已上传，请等待审核");
                            }
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, NBSJSONObjectInstrumentation.init(content).getString("info"));
                        } catch (Exception e) {
                            LogPushUtil.commitCrashLog(DocumentsUploadA.this, e);
                            ToastUtil.showBottomtoast(DocumentsUploadA.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialog.dismiss();
                        // On failure the network message goes into the reason text rather than a
                        // toast.
                        tvReason.setText("网络不好，上传失败，请检查网络");
                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen through ActivityManager. The method returns false for every
        // key and never calls the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManager.finishCurrent();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Calls AuthImageHandleUtil.recycleBitmap for the scaled previews, then removes this
        // activity from ActivityManager before the framework teardown runs.
        AuthImageHandleUtil.recycleBitmap();
        ActivityManager.finishByActivity(this);
        super.onDestroy();
    }
}
