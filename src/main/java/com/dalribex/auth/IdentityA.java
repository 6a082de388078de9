/*
 * Runs the identity-document verification screen. It shows the reason from the "desc" extra and,
 * when the "status" extra is "0", loads the earlier photo named by "pic". initData creates the
 * loading dialog and the Handler, which turns upload results into toasts and reason text. Tapping
 * the photo calls getPapersPhoto; the chosen path goes to commitImage, which sends a scaled copy
 * with the "type" extra. The response callback then posts message 1 or -1 to the handler.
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

public class IdentityA extends BaseActivity {
	@IocView(id = R.id.auth_identity_reason)
	private TextView tvReason;
	/**
	 * Bound to doClick by the IocView click attribute; it shows either the downloaded earlier
	 * photo or the freshly picked Bitmap.
	 */
	@IocView(id = R.id.auth_identity_iv_idenPhoto, click = "doClick")
	private ImageView ivPhoto;
	/**
	 * Filled from the "type" extra and sent with every upload; remains null when the extra is
	 * missing.
	 */
	String type;
	/**
	 * Reassigned per upload in commitImage, so the initial dialog from initData is used only if no
	 * upload has started.
	 */
	private ActivityDialog dialog;
	private Handler handler;
	private ImageDownloader mAbImageDownloader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.auth_identity);

		initView();
		// handler is built here and must exist before any callback from commitImage fires.
		initData();
	}

	private void initView() {
		initTitle();
		my_title.setText("身份认证");

		// 原因
		String desc = getIntent().getStringExtra("desc");
		type = getIntent().getStringExtra("type");
		// Only StringUtil.isEmpty filters desc here; there is no separate check for the literal
		// text "null".
		if (!StringUtil.isEmpty(desc)) {
			tvReason.setText(desc);
		}
		String status = getIntent().getStringExtra("status");

		String pic = getIntent().getStringExtra("pic");

		// When "status" is "0", the existing photo at "pic", relative to Constants.INTER, is loaded
		// with a signed GET query.
		if (!StringUtil.isEmpty(status) && status.equals("0")) {
			mAbImageDownloader = new ImageDownloader(this);
			mAbImageDownloader.setWidth(ivPhoto.getWidth());
			mAbImageDownloader.setHeight(ivPhoto.getHeight());
			mAbImageDownloader.setErrorImage(R.drawable.auth_identity);

			// An empty parameter set is signed for "get", and the result becomes the whole query
			// string.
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
				// 1 is success (status "1") and -1 is every failure path; other values are
				// ignored.
				switch (msg.what) {
				case 1:
					// dismiss is skipped for a dialog that is not showing.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(IdentityA.this, R.string.auth_alreadySubmit);
					tvReason.setText("已上传，请等待审核");
					break;
				case -1:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(IdentityA.this, "上传图片失败，请稍后再试");
					tvReason.setText("网络不好，上传失败，请检查网络");
					break;
				}
			}
		};

	}

	// 点击事件
	public void doClick(View v) {
		switch (v.getId()) {
		// 选择图片
		case R.id.auth_identity_iv_idenPhoto:
			// getPapersPhoto returns the picked image as a path for upload and as a Bitmap for
			// preview.
			getPapersPhoto(new setImageInfo() {

				@Override
				public void setImagePath(String imgPath) {
					// An empty path leads to no upload and no analytics event.
					if (!HttpUntil.isEmpty(imgPath)) {
						MobclickAgent.onEvent(IdentityA.this,
								"MINE_renterAuth_idCardPostPhoto");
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

	private void commitImage(String imgPath) {
		// A new dialog carrying the upload text replaces the current one, and progress and results
		// are reported on it.
		dialog = Loading.transparentLoadingDialog(this, "正在上传...");
		dialog.show();
		String url = Constants.INTER + "Trade3/UploadPic?";
		File picture = new File(imgPath);
		RequestParams params = new RequestParams();
		params.put("type", type);
		// If ScaleImgFile.getFile throws, the catch ignores it and the upload is sent without
		// "picture".
		try {
			params.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
		}

		// The logged length is that of the original file at imgPath.
		LogUtil.i("身份证本地路径A", imgPath + " 大小：" + picture.length());
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(
				this, url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							// A non-JSON body or a missing "status" throws and is handled as -1.
							JSONObject jo = new JSONObject(content);
							// Only the exact value "1" counts as success; for example "0" produces
							// -1.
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
						// A network failure gives the same -1 outcome as a refused upload.
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onProgress(int current, int total) {
						if (null != dialog) {
							dialog.onProgress(current, total);
						}
					}
				}));
	}
	
}
