/*
 * Runs the credit-card verification screen: it shows a reason text and, when the "status" extra is
 * "0", an earlier photo, then uploads a newly chosen image. onCreate calls initView to read the
 * intent extras and initData to build the dialog and the Handler. doClick asks getPapersPhoto for
 * an image; a returned path goes to commitImage, which sends a signed multipart request. The
 * response callbacks only post message 1 or -1 to the handler, which closes the dialog, shows a
 * toast and rewrites tvReason. The fields type, dialog and handler link these steps.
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

public class CreditCardA extends BaseActivity {

	/**
	 * Holds the "desc" extra at first, then is overwritten with a status line after every upload
	 * result.
	 */
	@IocView(id = R.id.auth_card_reason)
	private TextView tvReason;
	@IocView(id = R.id.auth_card_iv_photo, click = "doClick")
	private ImageView ivPhoto;
	/**
	 * Taken from the "type" extra in initView and sent unchanged as the "type" upload parameter;
	 * stays null if the extra is absent.
	 */
	String type;
	/**
	 * Created in initData and replaced by a fresh loading dialog on each commitImage call, so the
	 * handler always dismisses the most recent one.
	 */
	private ActivityDialog dialog;
	/**
	 * Receives the upload outcome: message 1 means the server answered with status "1", and -1
	 * covers every other result.
	 */
	private Handler handler;
	private ImageDownloader mAbImageDownloader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.auth_card);
		initView();
		// Runs after initView; handler must exist before any upload callback can post to it.
		initData();

	}

	private void initView() {
		initTitle();
		my_title.setText("信用卡认证");

		// 原因
		String desc = getIntent().getStringExtra("desc");
		type = getIntent().getStringExtra("type");
		// Ignores desc when it is null, empty or the literal text "null", keeping the layout's
		// default text.
		if (null != desc && !"".equals(desc) && !"null".equals(desc)) {
			tvReason.setText(desc);
		}

		String status = getIntent().getStringExtra("status");
		String pic = getIntent().getStringExtra("pic");

		// The earlier photo is loaded only when the "status" extra is exactly "0". In that case
		// "pic" is read as a path relative to Constants.INTER and the request is signed as a GET
		// with no parameters.
		if (!StringUtil.isEmpty(status) && status.equals("0")) {
			mAbImageDownloader = new ImageDownloader(this);
			mAbImageDownloader.setWidth(ivPhoto.getWidth());
			mAbImageDownloader.setHeight(ivPhoto.getHeight());
			mAbImageDownloader.setErrorImage(R.drawable.auth_creditcard);

			// The RequestParams is empty, so the query holds only what ParamsUtil.getSignParams
			// adds for a "get" signature.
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
				// Message values other than 1 and -1 fall through with no effect.
				switch (msg.what) {
				case 1:
					// The isShowing check skips dismiss when the dialog is already closed.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(CreditCardA.this, R.string.auth_alreadySubmit);
					tvReason.setText("已上传，请等待审核");
					break;
				case -1:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showToast(CreditCardA.this, "上传图片失败，请稍后再试");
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
		case R.id.auth_card_iv_photo:
			// getPapersPhoto reports the chosen image twice: as a path, which triggers the upload,
			// and as a Bitmap, which is shown as a preview.
			getPapersPhoto(new setImageInfo() {

				@Override
				public void setImagePath(String imgPath) {
					// An empty path sends no analytics event and starts no upload.
					if (!HttpUntil.isEmpty(imgPath)) {
						MobclickAgent.onEvent(CreditCardA.this,
								"MINE_renterAuth_creditCardPostPhoto");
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
		dialog = Loading.transparentLoadingDialog(this, "正在上传...");
		dialog.show();
		// The URL ends in "?" because the signed parameters are passed separately to put.
		String url = Constants.INTER + "Trade3/UploadPic?";
		File picture = new File(imgPath);
		RequestParams params = new RequestParams();
		params.put("type", type);
		// If scaling throws, the exception is swallowed and the request goes out with "type" but
		// no "picture".
		try {
			params.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
		}

		// Logs the length of the original file at imgPath, not of the scaled copy that is sent.
		LogUtil.i("信用卡认证", imgPath + " 大小：" + picture.length());
		// The request handle is given to the dialog through setRequest, and upload progress is
		// forwarded to it by onProgress.
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(
				this, url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// A body that is not JSON, or has no "status" key, makes the org.json
						// calls throw; the catch maps that to -1.
						try {
							JSONObject jo = new JSONObject(content);
							// Only the exact string "1" counts as success; for example "0" or "2"
							// both lead to -1.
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
						// Transport failures produce the same message -1 as a server-side
						// rejection.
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
