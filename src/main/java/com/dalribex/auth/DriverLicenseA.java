/*
 * Drives the driver-licence verification screen with the same flow as the other upload screens.
 * initView reads the "type", "desc", "status" and "pic" extras and shows an earlier licence image
 * when status is "0". initData creates the loading dialog and the Handler, which turns upload
 * results into toasts and reason text. A tap on the photo makes getPapersPhoto return an image.
 * The path goes to commitImage, which scales and sends it to "Trade3/UploadPic" and reports back
 * through handler message 1 or -1.
 */
package com.dalribex.auth;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.view.ActivityDialog;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class DriverLicenseA extends BaseActivity {
	/**
	 * Clicking this image calls doClick through the IocView click binding; it also shows the
	 * preview Bitmap.
	 */
	@IocView(id = R.id.auth_driver_iv_photo, click = "doClick")
	private ImageView ivPhoto;
	@IocView(id = R.id.auth_driver_reason)
	private TextView tvReason;
	/**
	 * Replaced on every upload, so the handler and onProgress always work on the dialog of the
	 * current request.
	 */
	private ActivityDialog dialog;
	private Handler handler;
	private ImageDownloader mAbImageDownloader = null;
	/**
	 * Read from the intent in initView and sent as the "type" parameter of each upload.
	 */
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setAbContentView(R.layout.auth_driver);
		initView();
		// initData must run before an upload is possible, because the callbacks post to handler.
		initData();

	}

	// 初始化组件
	private void initView() {
		initTitle();
		my_title.setText("驾照认证");

		type = getIntent().getStringExtra("type");
		// 原因
		String desc = getIntent().getStringExtra("desc");

		// A desc of null, "" or the text "null" leaves the layout's default reason in place.
		if (null != desc && !"".equals(desc) && !"null".equals(desc)) {
			tvReason.setText(desc);
		}

		String status = getIntent().getStringExtra("status");
		String pic = getIntent().getStringExtra("pic");

		// The earlier licence image is displayed only when "status" is "0". The "pic" value is
		// appended to Constants.INTER together with signed GET parameters.
		if (!StringUtil.isEmpty(status) && status.equals("0")) {
			mAbImageDownloader = new ImageDownloader(this);
			mAbImageDownloader.setWidth(ivPhoto.getWidth());
			mAbImageDownloader.setHeight(ivPhoto.getHeight());
			mAbImageDownloader.setErrorImage(R.drawable.auth_driver);

			// No parameters are added, so the query is only the GET signature built from an empty
			// set.
			RequestParams params = new RequestParams();
			String imgUrl = Constants.INTER + pic + "?"
					+ ParamsUtil.getSignParams("get", params);
			mAbImageDownloader.display(ivPhoto, imgUrl);
		}

	}

	@SuppressLint("HandlerLeak")
	private void initData() {
		dialog = Loading.transparentLoadingDialog(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Case 1 means the JSON "status" was "1"; case -1 covers parse errors, other
				// status values and network failures.
				switch (msg.what) {
				case 1:
					// Guards dismiss so a dialog that is no longer visible is left alone.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(DriverLicenseA.this, R.string.auth_alreadySubmit);
					tvReason.setText("已上传，请等待审核");
					break;
				case -1:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(DriverLicenseA.this, "上传图片失败，请稍后再试");
					tvReason.setText("网络不好，上传失败，请检查网络");
					break;
				}
			}
		};
	}

	// 点击事件
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.auth_driver_iv_photo:
			// The path callback starts the upload and the Bitmap callback updates the preview;
			// either may be skipped when its value is empty or null.
			getPapersPhoto(new setImageInfo() {

				@Override
				public void setImagePath(String imgPath) {
					// No upload or analytics event happens when the returned path is empty.
					if (!HttpUntil.isEmpty(imgPath)) {
						MobclickAgent.onEvent(DriverLicenseA.this,
								"MINE_renterAuth_licencePostPhoto");
						commitImage(imgPath);
					}
				}

				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (null != bitmap) {
						ivPhoto.setImageBitmap(bitmap);
					}
				}
			});
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param imgPath
	 */
	private void commitImage(String imgPath) {
		// 请求服务器
		dialog = Loading.transparentLoadingDialog(this, "正在上传...");
		// The dialog is shown before the request starts so that progress can be drawn on it.
		dialog.show();
		String url = Constants.INTER + "Trade3/UploadPic?";
		File picture = new File(imgPath);
		RequestParams params = new RequestParams();
		params.put("type", type);
		// A failure in ScaleImgFile.getFile is ignored, leaving the request without a "picture"
		// entry.
		try {
			params.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
		}
		// The logged size comes from the unscaled source file, not the upload payload.
		LogUtil.i("驾照认证", imgPath + " 大小：" + picture.length());
		// put sends the parameters signed as "post" to the UploadPic URL, and setRequest attaches
		// the request to the dialog.
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(
				this, url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jo = new JSONObject(content);
							// Success needs status to equal "1" exactly; a missing key throws and
							// is handled as -1.
							if ("1".equals(jo.getString("status"))) {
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
						// Any transport error leads to the same -1 message as a rejected upload.
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onProgress(int current, int total) {
						// Progress values are passed to the dialog as received.
						if (null != dialog) {
							dialog.onProgress(current, total);
						}
					}
				}));
	}
}
