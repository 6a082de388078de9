/*
 * Lets the user attach six photos of a vehicle being published, one per slot, and uploads each
 * picked photo under that slot's item type. On creation it sizes the six image views and requests
 * the item's existing pictures into addPictureList. A tap on a slot stores its postNum code in
 * itemtype and opens the photo picker. onActivityResult decodes the returned file into bitmap
 * after a short delay and posts message 6; that handler case shows the bitmap in the matching
 * slot, marks its label and calls Post_pic. The upload callbacks report back through messages 0
 * and 1, which show toasts.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.AddPicture;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 座驾图片
 */
public class StepThirdF_AddPics extends BaseActivity implements View.OnClickListener {

	private ImageDownloader mAbImageDownloader;
	/**
	 * path is set in onActivityResult from the picker's PATH extra and is read later by both the
	 * delayed decode and Post_pic, so it holds the latest pick.
	 */
	String k, path, v;
	/**
	 * Set by onClick to a postNum code and matched back to a slot index in handler case 6; its
	 * initial 0 equals the first slot's code.
	 */
	int itemtype=0;
	/**
	 * textViewId, ImageViewId and postNum are parallel arrays: index i of each describes the same
	 * slot, so their order must stay aligned.
	 */
	private int[] textViewId = new int[] { R.id.beforeText, R.id.afterText,R.id.sideText,
			R.id.stringWheelText,R.id.frontText,R.id.insideText };
	private int[] ImageViewId = new int[] { R.id.beforeIv, R.id.afterIv,R.id.sideIv, R.id.stringWheelIv,R.id.frontIv,R.id.insideIv };
	private int [] postNum=new int[]{0,1001,1002,1003,1004,1005};
	/**
	 * Filled in initView in ImageViewId order, so entry i is slot i's view.
	 */
	private List<ImageView> ImageView = new ArrayList<ImageView>();
	/**
	 * Filled from the addPics response; entries are appended and never cleared here.
	 */
	private List<AddPicture> addPictureList = new ArrayList<AddPicture>();

	/**
	 * Written by the delayed decode in onActivityResult and read by handler case 6.
	 */
	Bitmap bitmap;
	String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_car_pictures);
		initView();
		// downloadImage sends itemId as itemid, so it must be read before that call.
		itemId = BJApplication.publishCarParams.getItemid();
		// The 7 becomes the what code of the message sent once the response is parsed.
		downloadImage(7);
	}

	private void initView() {
		initTitle();
		my_title.setText("座驾图片");
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(600);
		mAbImageDownloader.setHeight(400);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);

		// 动态计算图片大小
		int screenWidth = BJApplication.getMYIntance().widthPixels;
		// Slot 0 takes the full screen width, slots 1–2 half and slots 3–5 a third, each with
		// height two thirds of its width; with a 1080 px screen slot 1 becomes 540×360 and slots
		// 3–5 become 360×240.
		for (int i = 0; i < ImageViewId.length; i++) {
			ImageView image = (ImageView) findViewById(ImageViewId[i]);
			image.setOnClickListener(this);
			ImageView.add(image);
			int width = screenWidth;
			if( i ==1 || i==2 ){
				width=screenWidth/2;
			}
			else if( i==3 || i==4 || i==5 ){
				width=screenWidth/3;
			}
			int height = width * 2 / 3;
			image.getLayoutParams().width = width;
			image.getLayoutParams().height = height;
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The picker result arrives asynchronously, so each case stores the slot's code first;
		// handler case 6 uses it to pick the slot to update.
		switch (v.getId()) {
		case R.id.beforeIv:
			itemtype=postNum[0];
			getintent();
			break;
		case R.id.afterIv:
			itemtype=postNum[1];
			getintent();
			break;
		case R.id.sideIv:
			itemtype=postNum[2];
			getintent();
			break;
		case R.id.stringWheelIv:
			itemtype=postNum[3];
			getintent();
			break;
		case R.id.frontIv:
			itemtype=postNum[4];
			getintent();
			break;
		case R.id.insideIv:
			itemtype=postNum[5];
			getintent();
			break;
		default:
			break;
		}

	}
	//打开选图界面
	private void getintent(){
		// 设置图片宽度600，高度400
		Intent intent = PickPhotoUtil.getInstance(this, 600, 400, false, false,-1);
		// onActivityResult checks only resultCode, not this 5001 request code.
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}
	private void downloadImage(final int i) {
		RequestParams urlParams=new RequestParams();
		// Shown before the request and dismissed in both callbacks.
		loadDialog.show();
		String url = Constants.INTER + "Publish/addPics?";

		urlParams.put("itemid", itemId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(StepThirdF_AddPics.this, url, ParamsUtil.getSignParams("get",urlParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				// The response is parsed only when this check returns false.
				if (!ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this)) {
					try {
						// The response must be a JSON array of objects with v, k and status; a
						// missing key throws, ending the loop without sending the message, while
						// entries already parsed stay in the list.
						JSONArray PicsArray = NBSJSONArrayInstrumentation.init(content);
						for (int j = 0; j < PicsArray.length(); j++) {
							String objs = PicsArray.getString(j).toString();
							JSONObject joPics = NBSJSONObjectInstrumentation.init(objs);
							AddPicture addPicture = new AddPicture();
							addPicture.setV(joPics.getString("v"));
							addPicture.setK(joPics.getString("k"));
							addPicture.setStatus(joPics.getString("status"));
							addPictureList.add(addPicture);
						}
						handler.sendEmptyMessage(i);
					} catch (JSONException e) {}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
			}
		}));
	}
	/**
	 * Sends the item and picture ids; the reply is only passed to the login check.
	 */
	private void deletePicture(String id) {
		String url = Constants.INTER + "Publish/deletepic?";
		RequestParams urlParams = new RequestParams();
		urlParams.put("itemid", itemId);
		urlParams.put("picid", id);
		BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get",urlParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				boolean mLogOutFlag = ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this);
				if (!mLogOutFlag) {
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}

	/**
	 * typeTemp is the slot's postNum code, sent as the itemtype text; the picked image at path is
	 * passed through ScaleImgFile with 1920 bounds before upload.
	 */
	public void Post_pic(int typeTemp) {
		String url = Constants.INTER + "Publish/uploadpicture?";
		RequestParams urlParams = new RequestParams();
		try {
			File fileTemp = new File(ScaleImgFile.getFile(path, 1920, 1920));
			urlParams.put("picture", fileTemp);
			urlParams.put("itemid", itemId);
			urlParams.put("itemtype", typeTemp+"");
		} catch (Exception e1) {
		}
		// Sent with put, with the parameters signed as "post".
		BJApplication.getHttpClientProcessor().put(StepThirdF_AddPics.this, url, ParamsUtil.getSignParams("post",urlParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				boolean mLogOutFlag = ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this);
				try {
					if (!mLogOutFlag) {
						JSONObject joTest = NBSJSONObjectInstrumentation.init(content);
						// A status of 1 posts the success message; any other status shows the
						// server's info text.
						if (joTest.getInt("status") == 1) {
							handler.sendEmptyMessage(0);
						} else {
							ToastUtil.showBottomtoast(StepThirdF_AddPics.this, joTest.getString("info"));
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The loading dialog from onActivityResult is closed here as well as on success.
				loadDialog.dismiss();
				handler.sendEmptyMessage(1);
			}
		});

	}


	/**
	 * Created as a field on the main thread, so its messages and posted runnables run on the UI
	 * thread, where the view updates below must happen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "图片上传成功");
				break;
			case 1:
				ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "图片上传失败");
				break;
			case 6:
				// Searches postNum for itemtype to find the slot; for example itemtype 1003 gives
				// i = 3, the stringWheel image and label.
				for (int i = 0; i < postNum.length; i++) {
					if( itemtype==postNum[i] ){
						ImageView.get(i).setImageBitmap(bitmap);
						((TextView) findViewById(textViewId[i])).setVisibility(View.VISIBLE);
						((TextView) findViewById(textViewId[i])).setText("审核");
						((TextView) findViewById(textViewId[i])).getBackground().setAlpha(100);
						// Upload starts after the preview is shown; postNum[i] equals itemtype
						// here.
						Post_pic(postNum[i]);
						break;
					}
				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// A cancelled pick does nothing.
		if (resultCode == RESULT_OK) {
			path = mIntent.getStringExtra("PATH");
			// Replaces loadDialog with an upload dialog that the Post_pic callbacks dismiss.
			loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
			loadDialog.show();
			// The decode runs 600 ms later on the main thread through the same handler.
			handler.postDelayed(new Runnable() {
				public void run() {
					File file = new File(path);
					if (file != null && file.exists()) {
						// FileUtil decodes first and ImageUtil is the fallback; only when both
						// return null is the error toast shown.
						bitmap = FileUtil.getBitmapFromSD(file);
						if (bitmap != null) {
							handler.sendEmptyMessage(6);
						} else {
							bitmap = ImageUtil.getBitmap(file);
							if (bitmap != null) {
								handler.sendEmptyMessage(6);
							} else {
								ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "无法解析生成新图片");
							}
						}
					}
				}
			}, 600);
		}
	}

}
