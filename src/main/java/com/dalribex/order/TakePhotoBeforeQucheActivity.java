/*
 * Lets a user attach photos to an order and uploads each one as soon as it is picked. On start,
 * the order id and the isChedong flag from the launching intent select two slots (isChedong) or
 * four, and a GET to the TakeCarPicture endpoint fills the slots that already have server images
 * and sets the two tip texts. Tapping a slot stores its location code in indexImageUpdating and
 * opens the photo picker. The picked path returns through onActivityResult, is decoded after a
 * short delay, shown through the handler and sent by Post_pic. isInitImageList tracks which slots
 * hold an image on the server, and goBack asks for confirmation while any slot is still false.
 */
package com.dalribex.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TakePhotoBeforeQucheActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout firstLine_ll, secondLine_ll;
	private ImageView front_left_iv, front_right_iv, back_left_iv, back_right_iv; // 四张图片view
	private Bitmap imageBitmap; // 用于显示选中的图片
	private String imagePath; // 选中图片的路径,用于上传图片
	private List<ImageView> imageList; // 需要上传的图片view列表
	/**
	 * Location code of the slot last tapped (11 to 14, or 21 and 22). The handler and Post_pic
	 * read it later, so it decides both which view is updated and which locationType is uploaded.
	 */
	private int indexImageUpdating; // 当前正在更新的图片位置类型
	private Dialog alertDialog; // 提示框
	private String orderId; // 订单id
	private ImageDownloader mAbImageDownloader; // 用于下载图片
	private TextView descTop_tv, descBottom_tv; // 上下两栏text
	private boolean isChedong; // true表示车东
	/**
	 * One flag per entry of imageList, in the same order; a code's position is the code modulo 10
	 * minus 1.
	 */
	private List<Boolean> isInitImageList; // 用于记录哪张图片没有正常上传

	/** 图片位置类型:车东传21,22 租客传11,12,13,14 */
	private static final int CHEDONG_CARD = 21;
	private static final int CHEDONG_GROUP_PHOTO = 22;
	/**
	 * Codes serve as keys in the pic_list JSON and as the uploaded locationType; their last digit
	 * minus one gives the slot position.
	 */
	private static final int JIAKE_LEFT_FRONT = 11;
	private static final int JIAKE_RIGHT_FRONT = 12;
	private static final int JIAKE_LEFT_BACK = 13;
	private static final int JIAKE_RIGHT_BACK = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo_before_quche);
		initTitle();
		my_title.setText("拍摄照片");
		orderId = getIntent().getStringExtra("orderId");
		isChedong = getIntent().getBooleanExtra("isChedong", false);
		init();
		getInitData(); // 获取调取接口获得数据
	}

	private void init() {
		firstLine_ll = (LinearLayout) findViewById(R.id.first_line_take_photo_ll);
		secondLine_ll = (LinearLayout) findViewById(R.id.second_line_take_photo_ll);
		front_left_iv = (ImageView) findViewById(R.id.photo_front_left_take_photo_iv);
		front_right_iv = (ImageView) findViewById(R.id.photo_front_right_take_photo_iv);
		back_left_iv = (ImageView) findViewById(R.id.photo_back_left_take_photo_iv);
		back_right_iv = (ImageView) findViewById(R.id.photo_back_right_take_photo_iv);
		descTop_tv = (TextView) findViewById(R.id.desc1_take_photo_tv);
		descBottom_tv = (TextView) findViewById(R.id.desc2_take_photo_tv);

		// 添加到图片列表中
		imageList = new ArrayList<ImageView>();
		// The argument is only a capacity hint; the loop below adds one false per view, so both
		// lists end up the same length.
		isInitImageList = new ArrayList<Boolean>(imageList.size());
		imageList.add((ImageView) findViewById(R.id.photo_front_left_take_photo_iv));
		imageList.add((ImageView) findViewById(R.id.photo_front_right_take_photo_iv));
		// Back views are listed only when isChedong is false, so the list has four entries for
		// codes 11 to 14 and two for codes 21 and 22, which map to positions 0 and 1.
		if (!isChedong) {
			imageList.add((ImageView) findViewById(R.id.photo_back_left_take_photo_iv));
			imageList.add((ImageView) findViewById(R.id.photo_back_right_take_photo_iv));
		}
		// 初始化图片加载状态列表
		for (int i = 0; i < imageList.size(); i++) {
			isInitImageList.add(false);
		}

		front_left_iv.setOnClickListener(this);
		front_right_iv.setOnClickListener(this);
		back_left_iv.setOnClickListener(this);
		back_right_iv.setOnClickListener(this);
		// With isChedong the second row is hidden, so its views cannot be tapped even though they
		// have listeners, and the first row shows placeholder drawables.
		if (isChedong) {
			secondLine_ll.setVisibility(View.GONE);
			front_left_iv.setImageResource(R.drawable.shenfen_id);
			front_right_iv.setImageResource(R.drawable.shenfen_car);
		}

		// Server images are shown through this downloader at 300 by 200, with the same drawable
		// for the loading, error and missing cases.
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
	}

	private void getInitData() {
		RequestParams params = new RequestParams();
		// orderId must parse as a decimal integer; a null or non-numeric extra makes
		// Integer.valueOf throw before any request is sent.
		params.put("orderId", Integer.valueOf(orderId).intValue());
		// ownerType is 2 for isChedong and 1 otherwise; the fetch and the upload both send
		// pictureType 1.
		params.put("ownerType", isChedong ? 2 : 1);
		params.put("pictureType", 1);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "RenterOrder/TakeCarPicture?", ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						// When this check reports the response as handled, the callback returns
						// before parsing.
						if (ParamsUtil.isLoginByOtherActivityFinish(content, TakePhotoBeforeQucheActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							// Only status 1 binds data; any other status shows the server's info
							// text. Exceptions from parsing or from bindData are caught and
							// printed.
							if (json.getInt("status") == 1) {
								bindData(json);
							} else {
								ToastUtil.showBottomtoast(TakePhotoBeforeQucheActivity.this, json.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}

				});
	}

	/** 绑定数据 */
	private void bindData(JSONObject json) {
		// Slots are filled only when is_data is 1, but the tip texts are set in either case.
		if (json.optInt("is_data") == 1) {
			JSONObject pic_list = json.optJSONObject("pic_list");
			if (isChedong) {
				bindImageUrl(front_left_iv, pic_list, CHEDONG_CARD);
				bindImageUrl(front_right_iv, pic_list, CHEDONG_GROUP_PHOTO);
			} else {
				bindImageUrl(front_left_iv, pic_list, JIAKE_LEFT_FRONT);
				bindImageUrl(front_right_iv, pic_list, JIAKE_RIGHT_FRONT);
				bindImageUrl(back_left_iv, pic_list, JIAKE_LEFT_BACK);
				bindImageUrl(back_right_iv, pic_list, JIAKE_RIGHT_BACK);
			}
		}
		// text_tip is read as an array whose first two entries go to the top and bottom labels.
		descTop_tv.setText(json.optJSONArray("text_tip").optString(0));
		descBottom_tv.setText(json.optJSONArray("text_tip").optString(1));
	}

	private void bindImageUrl(ImageView view, JSONObject json, int index) {
		// Each slot is looked up under its code as a string key, e.g. 13 becomes "13"; a present
		// entry marks position 13 % 10 - 1 = 2 as uploaded and loads its file_path.
		if (json.optJSONObject(String.valueOf(index)) != null) { // 更新下设置为true
			isInitImageList.set(index % 10 - 1, true);
			mAbImageDownloader.display(view, json.optJSONObject(String.valueOf(index)).optString("file_path"));
		}
	}

	/** 上传图片 */
	public void Post_pic() {
		String url = Constants.INTER + "RenterOrder/TakeCarPicture?";
		RequestParams params = new RequestParams();
		params.put("orderId", Integer.valueOf(orderId).intValue());
		params.put("ownerType", isChedong ? 2 : 1);
		params.put("pictureType", 1);
		params.put("locationType", indexImageUpdating);
		// The picked file goes through ScaleImgFile with a 1920 by 1920 limit before it is
		// attached.
		params.put("picture", ScaleImgFile.getFile(imagePath, 1920, 1920));
		// Sent with the client's put method while the params are signed as post.
		BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content, TakePhotoBeforeQucheActivity.this)) {
					return;
				}
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(content);
					if (json.getInt("status") == 1) {
						ToastUtil.showBottomtoast(TakePhotoBeforeQucheActivity.this, "图片上传成功");
						// Success sets the flag for the current code, e.g. 22 gives position 1. A
						// status other than 1 clears it, while a network failure leaves the flag
						// unchanged.
						isInitImageList.set(indexImageUpdating % 10 - 1, true);
					} else {
						isInitImageList.set(indexImageUpdating % 10 - 1, false);
						ToastUtil.showBottomtoast(TakePhotoBeforeQucheActivity.this, json.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(TakePhotoBeforeQucheActivity.this, "图片上传失败");
			}

		});

	}

	/** 获取从图库选择返回的图片 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);

		// Only resultCode is checked, so any request that returns RESULT_OK is handled as a picked
		// photo; a cancelled pick changes nothing.
		switch (resultCode) {
		// 如果直接回退的话,不改变任何图片
		case Activity.RESULT_OK:
			imagePath = mIntent.getStringExtra("PATH");
			
			// Replaces loadDialog with a transparent loading dialog, which Post_pic's callbacks
			// later dismiss.
			loadDialog=Loading.transparentLoadingDialog(this, "正在上传...");
			
			loadDialog.show();
			// Decoding runs 600 ms later on the handler. FileUtil is tried first and ImageUtil
			// second; only a decoded bitmap sends message 6, which starts display and upload.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					File bmfile = new File(imagePath);
					if (bmfile != null && bmfile.exists()) {
						imageBitmap = FileUtil.getBitmapFromSD(bmfile);
						if (imageBitmap == null) {
							imageBitmap = ImageUtil.getBitmap(bmfile);
							if (imageBitmap != null) {
								handler.sendEmptyMessage(6);
							} else {
								ToastUtil.showBottomtoast(TakePhotoBeforeQucheActivity.this, "无法解析生成新图片");
							}

						} else {
							handler.sendEmptyMessage(6);
						}
					}
				}
			}, 600);
			break;
		default:
			break;
		}
	}

	/** 启动选择图片界面 */
	private void Jump2PickPhotoPage() {
		// The picker opens with request code 5001; onActivityResult does not compare this code.
		Intent mIntent = PickPhotoUtil.getInstance(this, 600, 400, false, false, -1);
		startActivityForResult(mIntent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	/** 点击各个按钮 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// 左前
		case (R.id.photo_front_left_take_photo_iv):
			// The same two views carry different codes: left front is 21 with isChedong and 11
			// otherwise.
			indexImageUpdating = isChedong ? CHEDONG_CARD : JIAKE_LEFT_FRONT;
			Jump2PickPhotoPage();
			break;
		// 右前
		case (R.id.photo_front_right_take_photo_iv):
			indexImageUpdating = isChedong ? CHEDONG_GROUP_PHOTO : JIAKE_RIGHT_FRONT;
			Jump2PickPhotoPage();
			break;
		// 左后
		case (R.id.photo_back_left_take_photo_iv):
			indexImageUpdating = JIAKE_LEFT_BACK;
			Jump2PickPhotoPage();
			break;
		// 右后
		case (R.id.photo_back_right_take_photo_iv):
			indexImageUpdating = JIAKE_RIGHT_BACK;
			Jump2PickPhotoPage();
			break;
		}
	}

	/** handler处理更新图片 */
	Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 6:
				// Writes imageBitmap into the view at position indexImageUpdating % 10 - 1 (code
				// 14 gives 3), then uploads it with that same code.
				for (int i = 0; i < imageList.size(); i++) {
					// 单独点击更新哪张图片
					int index = indexImageUpdating % 10 - 1;
					imageList.get(index).setImageBitmap(imageBitmap);
				}
				Post_pic(); // 上传图片
				break;
			default:
				break;
			}
		}
	};

	/** 跳转到当前Activity的接口函数 */
	public static Intent getInstance(Context context, String orderId, boolean isChedong) {
		// Carries the two extras that onCreate reads; orderId must be a numeric string.
		Intent intent = new Intent(context, TakePhotoBeforeQucheActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("isChedong", isChedong);
		return intent;
	}

	/** 更改返回函数 */
	@Override
	public void goBack() {
		// Each true adds one and each false subtracts one, so the total reaches imageList.size()
		// only when every flag is true. With four slots and one false the total is 3 - 1 = 2,
		// which is below 4.
		int isUploadedCount = 0;
		for (Boolean isCompleteUploaded : isInitImageList) {
			if (!isCompleteUploaded) {
				isUploadedCount--;
			} else {
				isUploadedCount++;
			}
		}
		// 判断是否全部正常上传了
		if (isUploadedCount < imageList.size()) {
			// The first button only closes the dialog and stays on the page; the second closes it
			// and then runs the parent's goBack.
			alertDialog = MyTools.showDialogue(this, "您尚未完成上传照片,确定要离开吗?", "继续上传", "离开", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					alertDialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					alertDialog.dismiss();
					TakePhotoBeforeQucheActivity.super.goBack(); // 直接按照原有的goBack
				}
			}, null, 0, true, true, false);
		} else {
			super.goBack();
		}

	}
}
