/*
 * Shows three identity-photo slots (a photo of the card held with the face, the card front, and a
 * large head photo), loads each slot's review status from the server, and uploads the photos the
 * user picks. doBusiness reads certification_id and calls doConnect, whose response goes to
 * setData to set status icons and texts. Tapping a slot runs getPapersPhoto; the chosen path is
 * stored in that slot's path field and sent by commitImage. A successful upload updates that slot
 * and enables goAuth. goAuth and goBack then check which paths were picked against the server
 * statuses before leaving the page.
 */
package com.dalribex.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身份证照片的页面
 * 
 * 
 */
public class UploadIdCardActivity extends AbstractBaseActivity implements View.OnClickListener {
	/**
	 * Sent as the "type" parameter of an upload, and used on success to choose which slot's icon
	 * and text to update: TOGETHER is the top slot, FRONT the left one, FACE the right one.
	 */
	static final int IDCARD_TOGETHER = 2;
	static final int IDCARD_FRONT = 4;
	static final int IDCARD_FACE = 5;
	private ImageView authIdCardPhoto;//身份证与人脸合照
	private RelativeLayout authIdCardLay;
	private ImageView authIvStatus;
	private TextView authTvStatus;
	private ImageView authIdCardPhotoLeft;//身份证正面
	private RelativeLayout authIdCardLayLeft;
	private ImageView authIvStatusLeft;
	private TextView authTvStatusLeft;
	private ImageView authIdCardPhotoRight;//大头像
	private RelativeLayout authIdCardLayRight;
	private ImageView authIvStatusRight;
	private TextView authTvStatusRight;
	private TextView authFailureReason;
	private TextView authHint;
	private TextView authDataShowTxt;
	private TextView methodTvOne;
	private TextView methodTvTwo;
	private Button goAuth;
	/**
	 * Read from the "certification_id" intent extra (0 if absent) and sent with every upload.
	 */
	private int certificationId;
	/**
	 * Slot statuses from the server. setData maps -1, 0, 1 and 2 to icons. goAuth and goBack treat
	 * a left or right status below 1 as still missing, which includes the default 0 before any
	 * response arrives.
	 */
	private int idCardStatus;
	private int idCardLeftStatus;
	private int idCardRightStatus;

	/**
	 * Paths picked in this session; empty means nothing was picked for that slot. A path is stored
	 * before its upload starts, so it stays non-empty even if the upload fails.
	 */
	private String mTogetherPath ="";
	private String mFrontPath = "";
	private String mFacePath = "";
	@Override
	public int bindLayout() {
		return R.layout.upload_id_card_activity;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initView(View view) {
		initTitle();
		// The page title comes from the "title" intent extra.
		my_title.setText(getIntent().getStringExtra("title"));
		authIdCardPhoto=(ImageView) findViewById(R.id.authIdCardPhoto);
		authIvStatus=(ImageView) findViewById(R.id.authIvStatus);
		authTvStatus=(TextView) findViewById(R.id.authTvStatus);
		authIdCardPhotoLeft=(ImageView) findViewById(R.id.authIdCardPhotoLeft);
		authIvStatusLeft=(ImageView) findViewById(R.id.authIvStatusLeft);
		authTvStatusLeft=(TextView) findViewById(R.id.authTvStatusLeft);
		authIdCardPhotoRight=(ImageView) findViewById(R.id.authIdCardPhotoRight);
		authIvStatusRight=(ImageView) findViewById(R.id.authIvStatusRight);
		authTvStatusRight=(TextView) findViewById(R.id.authTvStatusRight);
		authFailureReason=(TextView) findViewById(R.id.authFailureReason);
		authHint=(TextView) findViewById(R.id.authHint);
		authDataShowTxt=(TextView) findViewById(R.id.authDataShowTxt);
		methodTvOne=(TextView) findViewById(R.id.methodOne);
		methodTvTwo=(TextView) findViewById(R.id.methodTwo);

		authIdCardLay=(RelativeLayout) findViewById(R.id.authIdCardLay);
		authIdCardLay.setOnClickListener(this);
		authIdCardLayLeft=(RelativeLayout) findViewById(R.id.authIdCardLayLeft);
		authIdCardLayLeft.setOnClickListener(this);
		authIdCardLayRight=(RelativeLayout) findViewById(R.id.authIdCardLayRight);
		authIdCardLayRight.setOnClickListener(this);

		goAuth=(Button) findViewById(R.id.goAuth);
		goAuth.setOnClickListener(this);
		// The path fields always start as "", so goAuth always begins unclickable and dimmed.
		// Above API 11 the view alpha is set to 0.7; otherwise the background alpha is set to 179
		// (about 0.7 of 255).
		if(StringUtil.isEmpty(mTogetherPath)&&StringUtil.isEmpty(mFrontPath)&&StringUtil.isEmpty(mFacePath)){
			goAuth.setClickable(false);
			if (Build.VERSION.SDK_INT > 11) {
				goAuth.setAlpha(0.7f);
			} else {
				goAuth.getBackground().setAlpha(179);
			}
		}

	}

	@Override
	public void doBusiness(Context mContext) {
		certificationId=getIntent().getIntExtra("certification_id", 0);
		doConnect(mContext);
	}
	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}
	// 请求数据
	@Override
	public void doConnect(Context mContext) {
		// Both callbacks below dismiss this dialog.
		loadDialog.show();
		RequestParams params = new RequestParams();
		// GET with an empty parameter set, signed with the "get" method.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext,
				Constants.INTER + "MemberVerify/VerifyIdentityCard?", ParamsUtil.getSignParams(
						"get", params), new BaseCallback() {
					@Override
					public void onSuccess(String t) {
						loadDialog.dismiss();
						// When this helper returns true, the response is not parsed.
						if (ParamsUtil.isLoginByOtherActivityFinish(t, UploadIdCardActivity.this)) {
							return;
						}
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(t);
							// getJSONObject and getJSONArray throw when a key is missing. In that
							// case the catch shows the parse-error toast and setData is not
							// called.
							if (jsonObject.getInt("status") == 1) {
								// method_one.head_identity drives the top slot. In "method_tow",
								// head_identity drives the left slot and head drives the right
								// slot.
								JSONObject methodOne = jsonObject.getJSONObject("method_one");
								JSONObject methodOneHad = methodOne.getJSONObject("head_identity");

								JSONObject methodTwo = jsonObject.getJSONObject("method_tow");
								JSONObject methodTwoId = methodTwo.getJSONObject("head_identity");
								JSONObject methodTwoHad = methodTwo.getJSONObject("head");

								JSONArray explain = jsonObject.getJSONArray("explain");

								setData(methodOne, methodTwo,methodTwoHad, methodOneHad,methodTwoId, explain, jsonObject);
							} else {
								// Any status other than 1 shows the server's "info" text. If
								// "info" is absent, getString throws and the parse-error toast
								// appears instead.
								ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(context, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				}));
	}
	private void setData(JSONObject methodOne, JSONObject methodTwo,JSONObject methodTwoHad, JSONObject methodOneHad,JSONObject methodTwoId, JSONArray explain, JSONObject jsonObject){
		try {
			// optInt returns 0 for a missing status, so a missing status shows the failure icon.
			// optString gives "" for missing text.
			idCardStatus = methodOneHad.optInt("status");
			authTvStatus.setText(methodOneHad.optString("status_text"));

			idCardLeftStatus = methodTwoId.optInt("status");
			authTvStatusLeft.setText(methodTwoId.optString("status_text"));

			idCardRightStatus=methodTwoHad.optInt("status");
			authTvStatusRight.setText(methodTwoHad.optString("status_text"));

			String explainStr = "";
			for (int i = 0; i < explain.length(); i++) {
				explainStr = explainStr + explain.getString(i) + "\r\n";
			}
			authDataShowTxt.setText("温馨提示\r\n上传身份证与人脸合照，并保证身份证文字清晰可见，人脸五官清晰可辨认。");

			String authString = jsonObject.optString("hint");
			// The hint is only ever made visible here, never hidden, so an empty hint keeps its
			// layout visibility.
			if (!StringUtil.isEmpty(authString)) {
				authHint.setVisibility(View.VISIBLE);
				authHint.setText(authString);
			}
			String reject_msg = jsonObject.optString("reject_msg");
			if (!StringUtil.isEmpty(reject_msg)) {
				authFailureReason.setVisibility(View.VISIBLE);
				authFailureReason.setText(reject_msg);
			} else {
				// INVISIBLE hides the text but keeps its space in the layout.
				authFailureReason.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Status 2 turns off the slot's click so it cannot be picked again. Values outside -1..2
		// leave the status icon as it was.
		switch (idCardStatus) {
			case -1:
				authIvStatus.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
				break;
			case 0:
				authIvStatus.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
				break;
			case 1:
				authIvStatus.setImageBitmap(AuthImageHandleUtil.scaleImage(this,R.drawable.add_new_dengdaishenhe));
				break;
			case 2:
				authIvStatus.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
				authIdCardLay.setClickable(false);
				break;
		}
		switch (idCardLeftStatus) {
			case -1:
				authIvStatusLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
				break;
			case 0:
				authIvStatusLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
				break;
			case 1:
				authIvStatusLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(this,R.drawable.add_new_dengdaishenhe));
				break;
			case 2:
				authIvStatusLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
				authIdCardLayLeft.setClickable(false);
				break;
		}
		switch (idCardRightStatus) {
			case -1:
				authIvStatusRight.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
				break;
			case 0:
				authIvStatusRight.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
				break;
			case 1:
				authIvStatusRight.setImageBitmap(AuthImageHandleUtil.scaleImage(this,R.drawable.add_new_dengdaishenhe));
				break;
			case 2:
				authIvStatusRight.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangchenggong));
				authIdCardLayRight.setClickable(false);
				break;
		}
		// Sample images for the three slots are set after the statuses, whatever those statuses
		// are.
		authIdCardPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.sfzpz));
		authIdCardPhotoLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.sfzzm));
		authIdCardPhotoRight.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.dtx));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void commitImage(final String filePath, final int imgType) {
		// Replaces the shared loadDialog field, so later doConnect calls show this transparent
		// dialog.
		loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
		loadDialog.show();
		// Sent through put, with the parameters signed as "post".
		final String url = Constants.INTER + "Trade3/UploadPic?";
		RequestParams params = new RequestParams();
		params.put("certificationId", certificationId);
		params.put("type", imgType);
		try {
			// The file is scaled with 1920 bounds. If scaling throws, the request is still sent,
			// just without a "picture" part.
			params.put("picture", ScaleImgFile.getFile(filePath, 1920, 1920));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
					@Override
					public void onSuccess(String t) {
						loadDialog.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(t);
							// Only status 1 changes the UI. Any other status, or a parse error,
							// leaves the slot unchanged and shows no message.
							if (jsonObject.getInt("status") == 1) {
								ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
								switch (imgType) {
									case IDCARD_TOGETHER:
										authIvStatus.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
										authTvStatus.setText("已上传，等待审核");

										break;
									case IDCARD_FRONT:
										authIvStatusLeft.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
										authTvStatusLeft.setText("已上传，等待审核");
										break;
									case IDCARD_FACE:
										authIvStatusRight.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadIdCardActivity.this, R.drawable.add_new_shangchuangchenggong));
										authTvStatusRight.setText("已上传，等待审核");
										break;
								}
								// Undoes the dimming from initView: alpha 1.0, or background alpha
								// 255 on older versions.
								if (Build.VERSION.SDK_INT > 11) {
									goAuth.setAlpha(1.0f);
								} else {
									// 255 * 1.0 casts to 255, which is fully opaque.
									goAuth.getBackground().setAlpha((int) (255 * 1.0));
								}
								goAuth.setClickable(true);
							}
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						loadDialog.dismiss();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.goAuth:
			// The branches run in order. With nothing picked, the user is asked to pick. With only
			// the front picked and right status below 1, the user is asked for the head photo.
			// With only the face picked and left status below 1, the user is asked for the front.
			// Otherwise the page finishes. Example: front picked and right status 2, so finish()
			// runs.
			if(StringUtil.isEmpty(mTogetherPath)&&StringUtil.isEmpty(mFrontPath)&&StringUtil.isEmpty(mFacePath)){
				ToastUtil.showBottomtoast(context, "请选择上传方式上传照片！");
			}else if (StringUtil.isEmpty(mTogetherPath)&&!StringUtil.isEmpty(mFrontPath)&&StringUtil.isEmpty(mFacePath)&&idCardRightStatus<1){
				ToastUtil.showBottomtoast(context,"请上传大头像！");
			}else if(StringUtil.isEmpty(mTogetherPath)&&StringUtil.isEmpty(mFrontPath)&&!StringUtil.isEmpty(mFacePath)&&idCardLeftStatus<1){
				ToastUtil.showBottomtoast(context,"请身份证正面照片！");
			}else{
				finish();
			}
			break;
		case R.id.authIdCardLay:
			// setImagePath stores the path and uploads it; an empty path is ignored.
			// setImageBitmap previews the picture; this top slot scales it into the image source.
			getPapersPhoto(new AbstractBaseActivity.setImageInfo(){
				@Override
				public void setImagePath(String imagePath) {
					if(!HttpUntil.isEmpty(imagePath)) {
						mTogetherPath=imagePath;
						commitImage(imagePath, IDCARD_TOGETHER);
					}
				}

				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						authIdCardPhoto.setImageBitmap(AuthImageHandleUtil.scaleBitmap(UploadIdCardActivity.this,bitmap));
					}
				}

			});
			break;
		case R.id.authIdCardLayLeft:
			getPapersPhoto(new AbstractBaseActivity.setImageInfo(){
				@Override
				public void setImagePath(String imagePath) {
					if(!HttpUntil.isEmpty(imagePath)) {
						mFrontPath=imagePath;
						commitImage(imagePath, IDCARD_FRONT);
					}
				}

				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						// The left and right slots show the preview as a background drawable, so
						// the bitmap is not scaled.
						BitmapDrawable bd=new BitmapDrawable(null, bitmap);
						authIdCardPhotoLeft.setBackgroundDrawable(bd);
					}
				}

			});
			break;
		case R.id.authIdCardLayRight:
			getPapersPhoto(new AbstractBaseActivity.setImageInfo(){
				@Override
				public void setImagePath(String imagePath) {
					if(!HttpUntil.isEmpty(imagePath)) {
						mFacePath=imagePath;
						commitImage(imagePath, IDCARD_FACE);
					}
				}

				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						BitmapDrawable bd=new BitmapDrawable(null, bitmap);
						authIdCardPhotoRight.setBackgroundDrawable(bd);
					}
				}

			});
			break;
		default:
			break;
		}
	}
	@Override
	public void goBack() {
		// Same checks as goAuth, except the first branch also needs goAuth to be clickable. goAuth
		// stays unclickable until an upload succeeds. So with nothing picked, every branch fails
		// and the user can leave. Example: all paths empty and goAuth unclickable, so
		// super.goBack() runs.
		if(goAuth.isClickable()&&StringUtil.isEmpty(mTogetherPath)&&StringUtil.isEmpty(mFrontPath)&&StringUtil.isEmpty(mFacePath)){
			ToastUtil.showBottomtoast(context, "请选择上传方式上传照片！");
		}else if (StringUtil.isEmpty(mTogetherPath)&&!StringUtil.isEmpty(mFrontPath)&&StringUtil.isEmpty(mFacePath)&&idCardRightStatus<1){
			ToastUtil.showBottomtoast(context,"请上传大头像！");
		}else if(StringUtil.isEmpty(mTogetherPath)&&StringUtil.isEmpty(mFrontPath)&&!StringUtil.isEmpty(mFacePath)&&idCardLeftStatus<1){
			ToastUtil.showBottomtoast(context,"请身份证正面照片！");
		}else{
			super.goBack();
		}
	}
}
