/*
 * Lets the user fill in driving-licence verification data (file number, first-issue date, licence
 * type), add a licence photo, or both, and submit it. initView wires the views, fetches the saved
 * details from the verify endpoint and, for flags 0, 3 and 4, the certification description, and
 * the replies fill the form. On submit, checkInfo runs first, then postData sends the text alone
 * by post or the photo with any text by put. Replies reach two Handlers: mHandler for fetch and
 * post replies, and handler, built in initData, for upload outcomes. goBack hands status_code and,
 * when flag is not 0, path back to the caller.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.util.ChoosePopUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.TimeDayView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONObject;

/**
 * 认证_驾驶证认证
 */

public class LicenseAttestationActivity extends AbstractBaseActivity implements View.OnClickListener {

	/**
	 * Tapping it opens the photo picker in onClick; it then shows the scaled chosen bitmap.
	 */
	@IocView(id = R.id.auth_iv_photo, click = "onClick")
	private ImageView ivPhoto;
	
	/**
	 * Licence-type popup, created in initView and anchored to mBaseView; the picked item is
	 * written into mChooseType.
	 */
	private ChoosePopUtil mChoosePopUtil = null;
	
	private View mBaseView;
	private EditText mUserLinsence;
	private TextView mChooseDate;
	private TextView mChooseType;
	private Button mGoAuth;
	/**
	 * These three strings and mUserLinsenceString are filled by checkInfo and read by postData, so
	 * postData must only run after checkInfo has returned true.
	 */
	private String mChooseDateString;
	private String mChooseTypeString;
	/**
	 * Set only by the photo picker callback, and only with a non-empty path; once set, checkInfo
	 * and postData take their photo branches.
	 */
	private String mImgPath;
	private String mUserLinsenceString;
	
	private View mDateView;
	private Dialog mDayDialog;
	@IocView(id = R.id.infoText_one)
	private TextView infoText_one;
	/**
	 * From the "flag" intent extra, default 0: flags 0, 3 and 4 load certificate_id and the
	 * description, flag 1 shows the default licence image, and any non-zero flag adds path to the
	 * result.
	 */
	private int flag;
	/**
	 * Read from the extras only for flags 0, 3 and 4 (0 if absent), then sent as the "type"
	 * parameter.
	 */
	private int certificate_id;
	@IocView(id = R.id.auth_reason)
	private TextView tvReason;
	@IocView(id = R.id.authHint)
	private TextView authHint;
	@IocView(id = R.id.auth_data_show_txt)
	private TextView auth_data_show_txt;  //提示
	@IocView(id = R.id.auth_failure_reason)
	private TextView auth_failure_reason;//失败原因
	/**
	 * Filled from "pic_path" by commitImage when flag is not 0; goBack returns it.
	 */
	private String path = "";
	/**
	 * Stays 0 until a photo upload succeeds; then handler case 1 or the POST_SUCCESS arg1 path
	 * sets it to 1.
	 */
	private int status_code;
	@IocView(id = R.id.auth_photo_status)
	private ImageView auth_photo_status;
	/**
	 * Set by getDatas only when the reply has a positive "certification_id"; uploads send it only
	 * when flag is 0.
	 */
	private int certification_id;
	/**
	 * Null until initData runs, so initData must come before any upload callback fires.
	 */
	private Handler handler;
	
	private final static int CONNECT_FALED = 0;//失败
	private final static int GET_SUCCESS = 1;//获取驾驶证认证信息
	private final static int POST_SUCCESS = 2;//提交驾驶证认证信息
	//驾驶证认证
	private static final String url = Constants.INTER + "MemberVerify/VerifyDrivingLicense32?";
	@Override
	public int bindLayout() {
		return R.layout.activity_license_info;
	}
	/**
	 * Taken from the "certification_id" intent extra (default 0) and always sent as
	 * "certificationId" with uploads; it is separate from certification_id, which comes from the
	 * server.
	 */
	private int certificationId;     //证件ID（使用）
	@Override
	public void initView(View view) {
		initTitle();
		initData();
		// The reply comes back as a queued message on mHandler, so the form views found further
		// down are assigned before it is handled, as long as initView runs on the main thread.
		doConnect(context); 
		my_title.setText("驾驶证认证");
		
		// Colours the word "推荐" red. The layout text must contain it, since indexOf would return
		// -1 and setSpan would throw. Example: "推荐" at index 5 gives a span of 5..7.
		String str = infoText_one.getText().toString();
		int bstart=str.indexOf("推荐");
		int bend=bstart+"推荐".length();
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.RED),bstart,bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		infoText_one.setText(style);
		flag = getIntent().getIntExtra("flag", 0);
		certificationId = getIntent().getIntExtra("certification_id", 0);
		
		String status_desc = getIntent().getStringExtra("status_desc");   //动态改变认证的状态
		
		// Maps the caller's status text to an icon and label. "已上传，等待审核" looks the same as "等待审核",
		// and a null or unknown value keeps the layout defaults.
		if ("请上传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_qingshangchuang));
			tvReason.setText("上传证明");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		}else if ("等待审核".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("等待审核");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		}else if ("已上传，等待审核".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("等待审核");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		}else if ("已上传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_dengdaishenhe));
			tvReason.setText("已上传");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_black));
		}else if ("未过审核，请重传".equals(status_desc)) {
			auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.add_new_shangchuangshibai));
			tvReason.setText("未过审核，请重传");
			tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
		}
		// Only certificate_id 1 swaps in the driver-licence image; other values keep the layout
		// image.
		if (flag == 0 || flag == 3 || flag == 4) {
			certificate_id = getIntent().getExtras().getInt("certificate_id");
			switch (certificate_id) { //1:驾驶证
			case 1:
				ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.driver_license));
				break;
			default:
				break;
			}
		}
		// Must follow the certificate_id read above, because getDatas sends it as "type".
		if (flag == 0 || flag == 3 || flag == 4) {
			getDatas();
		}
		if (flag == 1) {
			ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleImage(this, R.drawable.driver_license));
		} 
		mBaseView = findViewById(R.id.baseView);
		mUserLinsence = (EditText) findViewById(R.id.userLinsence);
		mChooseDate = (TextView) findViewById(R.id.chooseDate);
		mChooseType = (TextView) findViewById(R.id.chooseType);
		mGoAuth = (Button) findViewById(R.id.goAuth);

		// The wheel dialog is inflated once here and reused by every chooseDate click.
		mDateView = mInflater.inflate(R.layout.c_whellview_three, null);
		mDayDialog = MyTools.showDialog(this, mDateView, Gravity.BOTTOM);
		TimeDayView.initWheelDate(mDateView, mChooseDate, 2);
		// checkInfo compares against this exact placeholder to treat the date as empty, so both
		// strings must match.
		mChooseDate.setText("请选择驾照初领日期");
		mChoosePopUtil = new ChoosePopUtil(mBaseView, (Activity)context);
		mChoosePopUtil.setOnItemSelected(new ChoosePopUtil.OnItemSelected() {
			@Override
			public void onItemSelected(String itemSelected) {
				mChooseType.setText(itemSelected);
			}
		});

		mChooseDate.setOnClickListener(this);
		mChooseType.setOnClickListener(this);
		mGoAuth.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void doConnect(Context mContext) {
		// Sends an empty parameter set, signed for "get"; both outcomes go to mHandler.
		loadDialog.show();
		RequestParams mRequestParams = new RequestParams();

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						Message msg = mHandler.obtainMessage();
						msg.what = GET_SUCCESS;
						msg.obj = content;
						mHandler.sendMessage(msg);
					}
					@Override
					public void onFailure(Throwable e,String data) {
						Message msg = mHandler.obtainMessage();
						msg.what = CONNECT_FALED;
						mHandler.sendMessage(msg);
					}
				}));
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
		
	}
	/**
	 * Built during construction, so it is bound to the thread that creates the activity. Every
	 * message first dismisses the loading dialog, whether the request succeeded or failed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        	if(loadDialog.isShowing()){
 	            loadDialog.dismiss();
 	        }
            switch (msg.what) {
	            case CONNECT_FALED:
					ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					break;
	            case GET_SUCCESS:  //驾驶证信息返回
	        		try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
						// A field stays editable only when its "_can_change" flag is exactly 1; a
						// missing flag reads as 0 and locks it.
						if(jsonObject.optInt("status") == 1) {
							JSONObject detailObject = jsonObject.getJSONObject("detail");
							if (detailObject.optInt("driver_no_can_change") != 1) { //1:可更改
								mUserLinsence.setEnabled(false);
							}
							if (detailObject.optInt("start_date_can_change") != 1) {
								mChooseDate.setEnabled(false);
							}
							if (detailObject.optInt("driver_type_can_change") != 1) {
								mChooseType.setEnabled(false);
							}
							mUserLinsence.setText(detailObject.optString("driver_no"));
							mChooseDate.setText(detailObject.optString("start_date"));
							mChooseType.setText(detailObject.optString("driver_type"));
						} else {
							ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
	            case POST_SUCCESS:
					// arg1 is 1 only when the photo branch of postData got status "1". That
					// records status_code and returns through goBack; the text-only reply instead
					// closes the screen without calling setResult.
					if (msg.arg1 == 1) {
						status_code = 1;
						goBack();
						break;
					}
					try {
						JSONObject postJson = NBSJSONObjectInstrumentation.init((String) msg.obj);
						if (postJson.optInt("status") == 1) {
							ActivityManager.finishCurrent();
						} else {
							ToastUtil.showBottomtoast(context, postJson.optString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					default:
						break;
            }
        return false;
        }
    });
	/**
	 * With a photo, it passes when the three text fields are all empty or all filled; a partly
	 * filled form fails with no toast. Without a photo, it needs a number of at least 12
	 * characters, a date and a type, and shows a toast for the first one missing. Example:
	 * "12345678901" (11 chars) fails, and "123456789012" with a date and type passes.
	 */
	private boolean checkInfo() {
		boolean isSatisfy = false;
		mUserLinsenceString = mUserLinsence.getText().toString();
		mChooseDateString = mChooseDate.getText().toString();
		if ("请选择驾照初领日期".equals(mChooseDateString)) {
			mChooseDateString = "";
		}
		mChooseTypeString = mChooseType.getText().toString();
		if(!StringUtil.isEmpty(mImgPath)) { // 有图片时：信息全空或全填才可提交
			if(StringUtil.isEmpty(mUserLinsenceString) && StringUtil.isEmpty(mChooseDateString) && StringUtil.isEmpty(mChooseTypeString)) {
				isSatisfy = true;
			} else if(StringUtil.isEmpty(this.mUserLinsenceString) || StringUtil.isEmpty(this.mChooseDateString) || StringUtil.isEmpty(this.mChooseTypeString)) {
				isSatisfy = false;
			} else {
				isSatisfy = true;
			}
		} else {
			if (!StringUtil.isEmpty(mUserLinsenceString)) {
				if(mUserLinsenceString.length() < 12) {
					isSatisfy = false;
					ToastUtil.showBottomtoast(context, "请输入合法的驾照档案编号！");
				} else if(StringUtil.isEmpty(mChooseDateString)) {
					isSatisfy = false;
					ToastUtil.showBottomtoast(context, "驾照初领日期不能为空！");
				} else if(StringUtil.isEmpty(mChooseTypeString)) {
					isSatisfy = false;
					ToastUtil.showBottomtoast(context, "准驾车型不能为空！");
				}else {
					isSatisfy = true;
				}
			} else {
				isSatisfy = false;
				ToastUtil.showBottomtoast(context, "驾照档案编号不能为空！");
			}
		}
		return isSatisfy;
	}

	/**
	 * Fetches the description text for certificate_id. A status above 0 updates certification_id,
	 * the description and the optional hint.
	 */
	private void getDatas(){
		loadDialog.show();
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("type", certificate_id+"");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(this, Constants.INTER + "Trade3/GetCertificationDesc?",
						ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// When this returns true, the method returns before the try block, so the
						// finally that dismisses the dialog is skipped.
						if(ParamsUtil.isLoginByOtherActivityFinish(content,LicenseAttestationActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
							ParamsUtil.Sysout("网络数据："+demoJson);
							if (demoJson.getInt("status") > 0) {
								if(demoJson.has("certification_id") && demoJson.getInt("certification_id") > 0){
									certification_id = demoJson.getInt("certification_id");
								}
								auth_data_show_txt.setText(demoJson.optString("desc"));
								demoJson.optString("reject_msg");
								// getString throws when "hint" is absent, which ends in the "解析错误"
								// toast after the description is already shown.
								String hint = demoJson.getString("hint");
								if(!StringUtil.isEmpty(hint)){
									authHint.setVisibility(View.VISIBLE);
									authHint.setText(hint);
								}
							} else {
									ToastUtil.showBottomtoast(LicenseAttestationActivity.this, demoJson.getString("info"));
							}
						} catch (Exception e) {
								ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "解析错误");
						} finally {
								loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e,String data) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(LicenseAttestationActivity.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}
	
	private void postData(){
		// With no photo, the text fields go to the verify endpoint by plain post, and the reply
		// comes back through mHandler. POST_SUCCESS closes the screen only when the response
		// status is 1.
		if (TextUtils.isEmpty(mImgPath)) {
			loadDialog.show();
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put("driverNo", mUserLinsenceString);
			mRequestParams.put("driverStartDate", mChooseDateString);
			mRequestParams.put("driverType", mChooseTypeString);
			loadDialog.setRequest(BJApplication.getHttpClientProcessor()
					.post(context, url, ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							Message msg = mHandler.obtainMessage();
							msg.what = POST_SUCCESS;
							msg.obj = content;
							mHandler.sendMessage(msg);
						}
						@Override
						public void onFailure(Throwable e,String data) {
							Message msg = mHandler.obtainMessage();
							msg.what = CONNECT_FALED;
							mHandler.sendMessage(msg);
						}
					}));
		} else {
			
			// Replaces loadDialog with a transparent "正在上传..." dialog that stays until handler or
			// mHandler dismisses it.
			loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
			loadDialog.show();
			 
			String url = Constants.INTER+"MemberVerify/VerifyDrivingLicense32?";
			File file = new File(mImgPath);
			RequestParams mRequestParams = new RequestParams();
			// A photo alone goes to the upload endpoint; with the filled fields it goes to the
			// verify endpoint along with them.
			if(StringUtil.isEmpty(mUserLinsenceString) && StringUtil.isEmpty(mChooseDateString) && StringUtil.isEmpty(mChooseTypeString)) {
				url = Constants.INTER+"Trade3/UploadPic?";
			} else {
				mRequestParams.put("driverNo", mUserLinsenceString);
				mRequestParams.put("driverStartDate", mChooseDateString);
				mRequestParams.put("driverType", mChooseTypeString);
			}
			if(flag == 0  && certification_id > 0){
				mRequestParams.put("certification_id", certification_id);
			}
			if (flag == 0 || flag == 3 || flag == 4) {
				mRequestParams.put("type", certificate_id+"");
			}

			// Scales the image to fit 1920×1920. If that throws, the request goes out without a
			// "picture" part.
			try {
				mRequestParams.put("picture", ScaleImgFile.getFile(mImgPath, 1920, 1920));
			} catch (Exception e) {
			}

			mRequestParams.put("certificationId",certificationId);
			LogUtil.i("会员升级证件",mImgPath + " 大小："+file.length());
			// Sent by put, but signed as "post".
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url,
					ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							Log.e("content:",content);
							try {
								JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
								String status = demoJson.optString("status");
								// optString turns a numeric status of 1 into "1", so both number
								// and string replies match. Any other status, a parse error or a
								// network failure all show the failure state through handler.
								if("1".equals(status)){
									Message msg = mHandler.obtainMessage();
									msg.what = POST_SUCCESS;
									msg.arg1 = 1;
									msg.obj = content;
									mHandler.sendMessage(msg);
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
	/**
	 * 图片上传结果处理
	 */
	@SuppressLint("HandlerLeak") private void initData() {
		// Created without an explicit Looper, so it binds to the thread that calls initView.
		// Message 1 shows the success state and sets status_code; -1 shows the failure state and
		// leaves status_code unchanged.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1: {
						status_code = 1;
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						showToast(LicenseAttestationActivity.this, R.string.auth_alreadySubmit);
						tvReason.setText("恭喜您，上传成功");
						auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangchenggong));
						tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_green));
						}
						break;
					case -1:
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						auth_photo_status.setImageBitmap(AuthImageHandleUtil.scaleImage(LicenseAttestationActivity.this, R.drawable.add_new_shangchuangshibai));
						tvReason.setTextColor(getResources().getColorStateList(R.color.upimg_red));
						showToast(LicenseAttestationActivity.this, "上传图片失败，请稍后再试");
						tvReason.setText("上传失败，请重新上传");
						break;

				}
			}
		};
	}
	@Override
	public void goBack() {
		basedialog = null;
		Intent intent = new Intent();
		intent.putExtra("status_code", status_code);
		if(flag != 0){
			intent.putExtra("path", path);
		}
		// The result is always RESULT_OK, so the caller has to read status_code to tell
		// whether an upload happened.
		this.setResult(RESULT_OK,intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		// Sends only after checkInfo passes, which also fills the strings postData reads.
		case R.id.goAuth:
				if(checkInfo()) {
					postData();
				}
			break;
		case R.id.chooseDate: // 初领日期
			// Rebinds the shared date dialog to mChooseDate with its title before showing it.
			TimeDayView.initDayView(mDateView, mDayDialog, mChooseDate, "选择初领日期", 2);
			mDayDialog.show();
			break;
		case R.id.chooseType: // 准驾车型
			mChoosePopUtil.showAsDropDown();
			break;
		case R.id.auth_iv_photo:
			// The picker reports a path and a bitmap separately: an empty path leaves mImgPath
			// unchanged, and a non-null bitmap replaces the preview with its scaled copy.
			getPapersPhoto(new setImageInfo() {
				
				@Override
				public void setImagePath(String imgPath) {
					 
					if (!HttpUntil.isEmpty(imgPath)) {
						mImgPath = imgPath;
					}
				}
				
				@Override
				public void setImageBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						ivPhoto.setImageBitmap(bitmap);
						ivPhoto.setImageBitmap(AuthImageHandleUtil.scaleBitmap(LicenseAttestationActivity.this, bitmap));
					}
				}
			});
			
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads the photo alone: to UploadPic when flag is 0, otherwise to UploadVerifyCarLicense.
	 * It sends the same id, type and picture parameters as the photo branch of postData. Status
	 * "1" stores pic_path (for non-zero flag) and sends handler 1; anything else sends -1.
	 */
	private void commitImage(String imgPath) {
		loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
		 loadDialog.show();
		 
		String url = Constants.INTER+"Trade3/UploadPic?";
		if(flag != 0){
			url = Constants.INTER + "Trade3/UploadVerifyCarLicense?";
		}
		File file = new File(imgPath);
		RequestParams mRequestParams = new RequestParams();
		if(flag == 0  && certification_id > 0){
			mRequestParams.put("certification_id", certification_id);
		}
		if (flag == 0 || flag == 3 || flag == 4) {
			mRequestParams.put("type", certificate_id+"");
		}

		try {
			mRequestParams.put("picture", ScaleImgFile.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
		}

		mRequestParams.put("certificationId",certificationId);
		LogUtil.i("会员升级证件",imgPath + " 大小："+file.length());
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url,
				ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
							// getString throws when "status" is missing, which the catch turns
							// into the failure message.
							String status = demoJson.getString("status");
							if("1".equals(status)){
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
