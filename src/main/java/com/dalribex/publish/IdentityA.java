/*
 * Shows the user's identity-verification state and lets them upload an ID photo. onCreate calls
 * getData, which opens a loading dialog and sends a GET for the verification record. Its callback
 * stores verify_status, reject_reason and the joined remark lines in fields, then posts message 1
 * to the handler, or -1 on any failure; the handler closes the dialog and updates the views.
 * Tapping the photo opens PickPhotoUtil, and a decodable result is shown and passed to postPhoto,
 * whose callback stores info and posts 2 or -2. Both requests assign dialog before sending, so the
 * handler has one to dismiss.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityA extends BaseActivity {
	/**
	 * Intent extra "fromFC"; when it equals "1", pressing back reopens MainA (see onKeyDown).
	 */
	private String fromFC;
	@IocView(id = R.id.cd_identity_reason)
	private TextView cd_identity_reason;
	@IocView(id = R.id.chedong_identity_desc)
	private TextView tvDesc;
	@IocView(id = R.id.chedong_identity_photo, click = "doClick")
	private ImageView ivPhoto;
	@IocView(id = R.id.chedong_identity_reget, click = "doClick")
	private LinearLayout llReGet;
	private ActivityDialog dialog;
	/**
	 * Raw verify_status from the server, compared as a string; "2" both selects the third image
	 * and stops the photo from being replaced.
	 */
	private String verifyStatus = "";
	private String reject_reason = "";
	private String remark = "";
	/**
	 * Text shown for message -2; postPhoto's callback sets it just before posting -2, so the
	 * handler reads the fresh value.
	 */
	private String info;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Every message first closes the loading dialog left by the request that produced it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				llReGet.setVisibility(View.GONE);
				// Status image: "-1", "0" and any unrecognised value keep chedong_id1, "1" gives
				// chedong_id2 and "2" gives chedong_id3.
				int id = R.drawable.chedong_id1;
				if("-1".equals(verifyStatus)){
					id = R.drawable.chedong_id1;
				}else if("0".equals(verifyStatus)){
					id = R.drawable.chedong_id1;
				}else if("1".equals(verifyStatus)){
					id = R.drawable.chedong_id2;
				}else if("2".equals(verifyStatus)){
					id = R.drawable.chedong_id3;
				}
				cd_identity_reason.setText(reject_reason);
				ivPhoto.setImageResource(id);
				tvDesc.setText(remark);
				break;
			case 2:
				ToastUtil.showBottomtoast(IdentityA.this,getResources().getString(R.string.auth_alreadySubmit));
				// Upload accepted: the reason line is replaced with a fixed "uploaded, please wait
				// for review" text.
				cd_identity_reason.setText("已上传，请等待审核");
				break;
			case -1:
				// Load failed: shows the retry row, whose click runs getData again.
				llReGet.setVisibility(View.VISIBLE);
				break;
			case -2:
				// Upload rejected or failed: info is both toasted and written into the reason
				// line.
				ToastUtil.showBottomtoast(IdentityA.this,info);
				cd_identity_reason.setText(info);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chedong_identity);
		this.fromFC = this.getIntent().getStringExtra("fromFC");
		// 设置主标题
		initTitle();
		my_title.setText("车东认证");
		this.getData();
	}

	private void getData() {
		dialog = Loading
				.transparentLoadingDialog(IdentityA.this);
		dialog.show();
		String url = Constants.INTER + "PublishCar/IdentityCardVerify?";
		RequestParams params = new RequestParams();
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// Responses that ParamsUtil treats as a login by another session are
						// handed to it and post no handler message.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								IdentityA.this)) {
							JSONObject jsonObject;
							try {
								jsonObject = NBSJSONObjectInstrumentation.init(content);
								if ("1".equals(jsonObject.getString("status"))) {
									verifyStatus = jsonObject
											.getString("verify_status");
									reject_reason = jsonObject.getString("reject_reason");
									// remark arrives as an array, and each entry is appended with
									// a trailing newline, e.g. ["a","b"] adds "a\nb\n".
									JSONArray jsonArray = jsonObject.getJSONArray("remark");
									if(jsonArray != null && jsonArray.length() >0){
										for (int i = 0; i < jsonArray.length(); i++) {
											remark += jsonArray.getString(i)+"\n";
										}
									}
									handler.sendEmptyMessage(1);
								} else {
									// A status other than "1", a missing key (JSONException) and
									// onFailure all end in -1 and show the retry row.
									handler.sendEmptyMessage(-1);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(-1);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-1);
					}
				}));
	}

	public void doClick(View v){
		switch (v.getId()) {
		case R.id.chedong_identity_reget:
			getData();
			// Hides the retry row at once; a new failure posts -1 and shows it again.
			llReGet.setVisibility(View.GONE);
			break;
		case R.id.chedong_identity_photo:
			// Once the status is "2", tapping the photo does nothing.
			if("2".equals(verifyStatus)){
				return;
			}
			Intent intent1 = new Intent(IdentityA.this, PickPhotoUtil.class);
			// Picker options: 600 by 400, no cropping, bitmapBack false; the chosen path is read
			// from the "PATH" extra in onActivityResult.
			intent1.putExtra("width", 600);
			intent1.putExtra("height", 400);
			intent1.putExtra("isCrop", false);
			intent1.putExtra("bitmapBack", false);
			startActivityForResult(intent1, 5001);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only a successful result for request 5001 is handled; a cancelled pick leaves the image
        // unchanged.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            String path = mIntent.getStringExtra("PATH");
            File file = new File(path);
            if (file != null && file.exists()) {
                // Two decoders are tried in turn; the photo is uploaded only when one of them
                // yields a bitmap, otherwise a toast says no image could be produced.
                Bitmap bitmap = FileUtil.getBitmapFromSD(file);
                if (bitmap != null) {
                    ivPhoto.setImageBitmap(bitmap);
                    postPhoto(path);
                } else {
                    bitmap = ImageUtil.getBitmap(file);
                    if (bitmap != null) {
                        ivPhoto.setImageBitmap(bitmap);
                        postPhoto(path);
                    } else {
                        ToastUtil.showBottomtoast(this, "无法解析生成新图片");
                    }
                }
            }
        }
    }
    
    private void postPhoto(String path){
    	String url = Constants.INTER
				+ "PublishCar/UploadLicencePic?";
		RequestParams params = new RequestParams();
		dialog = Loading.transparentLoadingDialog(this,
				"正在上传...");
		dialog.show();
		try {
			// The picture goes through ScaleImgFile.getFile with 1920 limits, and "type" is fixed
			// at "4".
			params.put("picture", ScaleImgFile.getFile(path,
                    1920, 1920));
			params.put("type", "4");
		} catch (Exception e1) {}
		dialog.setRequest(BJApplication
				.getHttpClientProcessor().put(this, url,
						ParamsUtil.getSignParams("post",
								params), new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
									// Status "1" posts 2; otherwise the server's info text is
									// shown through -2, while parse errors and network failures
									// use a fixed "submit failed, try later" message.
									if("1".equals(demoJson.getString("status"))){
										handler.sendEmptyMessage(2);
									}else{
										info = demoJson.getString("info");
										handler.sendEmptyMessage(-2);
									}
								} catch (Exception e) {
									info = "图片提交失败，请稍后再试";
									handler.sendEmptyMessage(-2);
								}
							}

					@Override
					public void onFailure(Throwable error,String content) {
						info = "图片提交失败，请稍后再试";
						handler.sendEmptyMessage(-2);
					}
						}));
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When opened with "fromFC" = "1", the running MainA is finished, MainFlag is set to 3
			// and a fresh MainA is started before this screen closes.
			if (!HttpUntil.isEmpty(fromFC) && fromFC.equals("1")) {
				ActivityManager.finishByActivityName(MainA.instance);
				BJApplication.getMYIntance().MainFlag = 3;
				Intent intent = new Intent();
				intent.setClass(this, MainA.class);
				startActivity(intent);
			}
			ActivityManager.finishCurrent();
		}
		// Returns false for every key, after the back handling has run.
		return false;
	}
}
