/*
 * Shows a certificate upload screen whose title, status badge and sample image come from intent
 * extras, then uploads a photo the user picks and reports the result back to the caller. initView
 * reads the flag and certificate_id extras, sets the badge from status_desc and, for flag 0, 3 or
 * 4, calls getDatas to fetch the description, rejection reason and hint for that type. A tap on
 * the photo goes through getPapersPhoto to commitImage, whose network callbacks post message 1 or
 * -1 to the Handler built in initData, which updates the badge and status_code. goBack returns
 * status_code and, when flag is not 0, the uploaded picture path.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 证件上传界面
 */
public class UploadImgToolActivity extends BaseActivity {

	/**
	 * Server picture path kept from a successful upload when flag is not 0; otherwise it stays
	 * empty, and goBack returns it.
	 */
	private String path = "";

	private Handler handler;

	/**
	 * 0 until the handler gets message 1, then 1; goBack returns it as the status_code extra, and
	 * a later failed upload does not reset it.
	 */
	private int status_code;

	private String status_desc;

	@IocView(id = R.id.auth_iv_photo, click = "doClick")
	private ImageView ivPhoto;

	@IocView(id = R.id.auth_reason)
	private TextView tvReason;

	/**
	 * 证件图标打勾
	 */
	@IocView(id = R.id.auth_photo_status)
	private ImageView auth_photo_status;

	/**
	 * 个人未通过原因
	 */
	@IocView(id = R.id.auth_failure_reason)
	private TextView auth_failure_reason;

	/**
	 * 实名认证说明
	 */
	@IocView(id = R.id.auth_data_show_txt)
	private TextView auth_data_show_txt;

	@IocView(id = R.id.authHint)
	private TextView authHint;

	private int certificate_id;// 上传类型 1.驾驶证（正） 2.身份证（正）

	/**
	 * Upload mode from the flag extra: 0, 3 and 4 use certificate_id and fetch its description, 1
	 * and 2 only set a fixed sample image, and any value other than 0 uploads to the
	 * UploadVerifyCarLicense endpoint.
	 */
	private int flag;

	/**
	 * Starts as the certification_id extra and can be replaced by a positive certification_id from
	 * the description response; it is sent only when flag is 0 and it is above 0.
	 */
	private int certification_id;// 上传图片认证ID

	/**
	 * Read from the same extra as certification_id but never updated by the response, so every
	 * upload's certificationId parameter keeps the value the screen was opened with.
	 */
	private int certificationId;// 上传证件的时候需要 认证Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_img_tool_activity);
		initView();
		// The handler built here is what commitImage's callbacks post to.
		initData();
	}

	private void initView() {
		initTitle();
		// 认证证件的类型
		flag = this.getIntent().getIntExtra("flag", 0);// 0证件 1驾驶证 2车险
		String title = this.getIntent().getStringExtra("title");

		// 上传图片认证id
		certification_id = this.getIntent().getIntExtra("certification_id", 0);
		certificationId = this.getIntent().getIntExtra("certification_id", 0);

		my_title.setText(title);
		// A local that hides the status_desc field; a value matching none of the five texts, null
		// included, leaves the badge and reason as the layout set them.
		String status_desc = this.getIntent().getStringExtra("status_desc");
		
		if ("请上传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
			tvReason.setText("上传证明");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		} else if ("等待审核".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("等待审核");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		} else if ("已上传，等待审核".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("等待审核");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		} else if ("已上传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("已上传");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		} else if ("未过审核，请重传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
			tvReason.setText("未过审核，请重传");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
		}
		// 添加图片
		if (flag == 0 || flag == 3 || flag == 4) {
			// 身份证上传类型 查看照片类型 3 添加常驻人员 4编辑常驻人员
			certificate_id = this.getIntent().getExtras().getInt("certificate_id");
			// Unknown ids leave the layout's image; 2021 and 2032 set a background resource
			// instead of a bitmap scaled by AuthImageHandleUtil.
			switch (certificate_id) {
			case 1:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.driver_license));

				break;
			case 2:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.sfzpz));

				break;
			case 3:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.xyk));

				break;
			case 2013:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.gzsr));
				break;
			case 2015:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.gzzm));
				
				break;
			case 2016:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.mp));
				break;
			case 2021:
				this.ivPhoto.setBackgroundResource(R.drawable.fc);
				break;
			case 2023:
				this.ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.ckzm));
				break;
			case 2032:
				this.ivPhoto.setBackgroundResource(R.drawable.gq);
				break;
			case 2033:
				this.ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.zqjj));
				break;
			case 2041:
				this.ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.gzls));
				break;
			case 2042:
				this.ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.shbx));
				break;
			case 2043:
				this.ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.wszm));
				break;
			}
		}

		if(flag == 0 || flag == 3 || flag == 4){
			// Must stay after the block above, since the request sends the certificate_id read
			// there.
			getDatas();
		}
		
		// 驾驶证
		if (flag == 1) {
			ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.driver_license));
		}
		// 添加常驻人员车险
		if (flag == 2) {
			ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.insurance_id3));
		}
	}

	private void getDatas() {
		// Uses the inherited loadDialog; commitImage later replaces it with a transparent one.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("type", certificate_id+"");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(UploadImgToolActivity.this,
				Constants.INTER + "Trade3/GetCertificationDesc?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// Returns before the try, so the finally block does not run and this
						// callback leaves the dialog showing.
						if (ParamsUtil.isLoginByOtherActivityFinish(content, UploadImgToolActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = new JSONObject(content);
							ParamsUtil.Sysout("网络数据：" + demoJson);
							// A status above 0 means success; otherwise the server's info text is
							// shown. A missing desc, reject_msg or hint key throws JSONException
							// and ends in the catch, after the fields before it were already set.
							if (demoJson.getInt("status") > 0) {
								if (demoJson.has("certification_id")) {
									// A zero or negative id keeps the value from the intent.
									if (demoJson.getInt("certification_id") > 0) {
										certification_id = demoJson.getInt("certification_id");
									}
								}
								auth_data_show_txt.setText(demoJson.getString("desc"));// 设置实名认证说明
								// 表默认字段
								String reject_msg = demoJson.getString("reject_msg");
								// 不审核原因不为空
								if (!StringUtil.isEmpty(reject_msg)) {
									auth_failure_reason.setVisibility(View.VISIBLE);// 设置个人未通过原因可见
									auth_failure_reason.setText(reject_msg);// 设置文字

								} else {
									auth_failure_reason.setVisibility(View.INVISIBLE);// 设置个人未通过原因不可见

								}

								String authString = demoJson.getString("hint");
								// An empty hint leaves authHint as the layout set it; it is never
								// hidden here.
								if (!StringUtil.isEmpty(authString)) {
									authHint.setVisibility(View.VISIBLE);// 设置提示可见
									authHint.setText(authString);
								}

							} else {
								ToastUtil.showBottomtoast(UploadImgToolActivity.this, demoJson.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadImgToolActivity.this, "解析错误");
						} finally {
							// Dismisses on success, server error and parse failure alike.
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(UploadImgToolActivity.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void goBack() {
		// Reports the upload result to the starting activity, then finishes with a left-to-right
		// slide.
		basedialog = null;
		Intent intent = new Intent();
		intent.putExtra("status_code", status_code);
		// 非证件上传时返回图片地址
		if (flag != 0) {
			// Empty unless an upload with flag other than 0 succeeded.
			intent.putExtra("path", path);
		}
		setResult(RESULT_OK, intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);

	}

	/**
	 * Handler用于更新状态
	 */
	@SuppressLint("HandlerLeak")
	private void initData() {
		// Created in onCreate on the main thread, so messages sent from the network callbacks run
		// their view updates there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:// 上传成功
					status_code = 1;
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					showToast(UploadImgToolActivity.this, R.string.auth_alreadySubmit);

					// 更新UI界面
					tvReason.setText("恭喜您，上传成功");
					auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.add_new_shangchuangchenggong));
					tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_green));
					break;
				// status_code is left unchanged, so an earlier success is still reported by
				// goBack.
				case -1:// 上传失败
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadImgToolActivity.this, R.drawable.add_new_shangchuangshibai));
					tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
					showToast(UploadImgToolActivity.this, "上传图片失败，请稍后再试");
					tvReason.setText("上传失败，请重新上传");

					break;
				}
			}
		};
	}

	/**
	 * 显示界面点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.auth_iv_photo:// 请上传证件图片
			// The picked file path starts the upload, and the bitmap, when not null, becomes the
			// preview.
			getPapersPhoto(new setImageInfo() {
				@Override
				public void setImagePath(String imgPath) {
					if (!HttpUntil.isEmpty(imgPath)) {
						commitImage(imgPath);
					}
				}

				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleBitmap(UploadImgToolActivity.this, bitmap));
					}
				}
			});
			break;
		}
	}

	/** 提交图片到服务器 */
	private void commitImage(String imgPath) {

		// Replaces the shared loadDialog, so the handler dismisses this new dialog rather than the
		// one getDatas used.
		loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
		loadDialog.show();

		String url = Constants.INTER + "Trade3/UploadPic?";
		// Every flag other than 0, including 3 and 4, goes to UploadVerifyCarLicense; only flag 0
		// uses UploadPic.
		if (flag != 0) {
			url = Constants.INTER + "Trade3/UploadVerifyCarLicense?";
		}

		File picture = new File(imgPath);

		RequestParams params = new RequestParams();
		// flag == 0 证件图片上传接口
		// certification_id > 0 时带上认证id
		if (flag == 0 && certification_id > 0) {
			// For example, flag 0 with certification_id 5 sends certification_id=5, while flag 3
			// never sends it.
			params.put("certification_id", certification_id);
		}
		// 0 验证证件图片 1 验证驾驶证 2 车险
		// 身份证上传类型 flag ==0 验证证件 flag ==3 添加常驻人员 flag ==4 编辑常驻人员
		if (flag == 0 || flag == 3 || flag == 4) {
			params.put("type", certificate_id+"");
		}

		try {
			// The picture is passed through ScaleImgFile with 1920 by 1920 limits before it is
			// attached.
			params.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
		}
		// 上传证件需要认证id
		params.put("certificationId", certificationId);

		// Logs the length of the file at imgPath, before any scaling.
		LogUtil.i("会员升级证件", imgPath + " 大小：" + picture.length());
		// Sent through the processor's put call with parameters signed as post.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(UploadImgToolActivity.this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject demoJson = new JSONObject(content);
					// Only status 1 counts as success; when flag is not 0, a missing pic_path
					// throws and is reported as a failure.
					if ("1".equals(demoJson.getString("status"))) {
						// 非证件上传时缓存图片地址
						if (flag != 0) {
							path = demoJson.getString("pic_path");
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				handler.sendEmptyMessage(-1);
			}
		}));
	}
}
