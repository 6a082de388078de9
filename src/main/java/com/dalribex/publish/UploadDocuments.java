/*
 * Walks a car owner through uploading vehicle documents for review. First a GET to the all-verify
 * endpoint decides whether the owner-ID and authorization tabs appear. Then each tab selection
 * fetches that document's review status, reject reason and remarks. A photo picked in the picker
 * activity is shown, uploaded with a PUT and, on success, that document's status is fetched again.
 * The HTTP callbacks only post message codes to one Handler, which makes all UI changes, and they
 * share the fields type, state, rejectReason, remarks, isInit and uploadsuccess with it.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传资料
 */
public class UploadDocuments extends BaseActivity {
	@IocView(click = "doClick", id = R.id.chedong_auth_reget)
	private LinearLayout linReget;

	@IocView(id = R.id.chedong_auth_group)
	private RadioGroup group;
	@IocView(id = R.id.chedong_auth_xsz)
	private RadioButton rbXSZ;
	@IocView(id = R.id.chedong_auth_jqx)
	private RadioButton rbJQX;
	@IocView(id = R.id.chedong_auth_czsf)
	private RadioButton rbCZSF;
	@IocView(id = R.id.chedong_auth_wts)
	private RadioButton rbWTS;
	@IocView(id = R.id.chedong_auth_content)
	private ElasticScrollView svContent;
	@IocView(click = "doClick", id = R.id.doc_iv)
	private ImageView ivDoc;
	@IocView(id = R.id.doc_tv)
	private TextView tvRejectReason;// 拒绝原因
	private ActivityDialog dialog;
	/**
	 * -10 means no document is chosen. The intent extra or a tab selection sets it to 0..3, and it
	 * then indexes state, rejectReason, remarks and resId.
	 */
	private byte type = -10;// 0行驶证 1交强险 2车主身份证 3委托书
	/**
	 * -1 means that document's status has not been fetched yet; getDataUrl overwrites the entry
	 * for the current type.
	 */
	private int state[] = { -1, -1, -1, -1 };// 后台返回的，0等待上传 1 上传成功
												// 2审核成功
	private int statsujson = 1;// 0申请方 1 owner
	private String rejectReason[] = { "", "", "", "" };// 拒绝原因
	
	/**
	 * Default hint for each document type; getDataUrl replaces an entry when the server sends a
	 * remark array.
	 */
	private String[] remarks = new String[]{"请证明座驾是您或委托人所有，专业顾问会联系认证","安途是严肃的汽车共享平台，真实、安全是安途的第一要职，感谢您的配合","请保证证件照片的清晰度，文字可读","如行驶证登记的车主非本人，需上传车主提供的授权委托书；否则会影响你的租车结算"};

	@IocView(id = R.id.chedong_auth_remark)
	TextView tv_remark;

	// 行驶证，交强险，身份证，委托书
	private int resId[][] = {
			{ R.drawable.chedong_xsz1, R.drawable.chedong_xsz1,
					R.drawable.chedong_xsz2, R.drawable.chedong_xsz3 },
			{ R.drawable.chedong_jqx1, R.drawable.chedong_jqx1,
					R.drawable.chedong_jqx2, R.drawable.chedong_jqx3,
					R.drawable.chedong_jqx4, R.drawable.chedong_jqx5 },
			{ R.drawable.chedong_id1, R.drawable.chedong_id1,
					R.drawable.chedong_id2, R.drawable.chedong_id3 },
			{ R.drawable.chedong_wts1, R.drawable.chedong_wts1,
					R.drawable.chedong_wts2, R.drawable.chedong_wts3 } };

	private String urlAll;

	private String urlXSZ;
	private String urlJQX;
	private String urlCZSF;
	private String urlWTS;

	private String urlPost;// 上传图片的接口地址
	private Handler handler;
	/**
	 * Cleared when the handler first processes a successful all-verify response. While it is true,
	 * the retry row re-runs setView, and getData/getDataUrl reuse the dialog from setView instead
	 * of creating one.
	 */
	private boolean isInit = true;// 第一次请求回来的数据和之后的数据处理流程略有不同

	private String picPath;// 上传图片的本地地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_uploaddoc);

		// initView only registers the tab listener, which needs the URLs from initData only once a
		// tab is checked. setView must run last because it builds the dialog the handler dismisses
		// and requests urlAll.
		initView();
		initData();
		setView();
	}

	@SuppressLint("HandlerLeak")
	private void initData() {

		urlAll = Constants.INTER + "PublishCar/GetAllVerify?";// 获取当前认证状态（一键请求）

		urlXSZ = Constants.INTER + "MemberVerify/VerifyDrivingLicense32?";
		urlJQX = Constants.INTER + "PublishCar/InsuranceVehicleVerify?";
		urlCZSF = Constants.INTER + "PublishCar/OwnerCardVerify?";
		urlWTS = Constants.INTER + "PublishCar/AgentCertificateVerify?";

		urlPost = Constants.INTER + "PublishCar/UploadLicencePic?";

		// Created on the main thread during onCreate, so every message posted from the HTTP
		// callbacks is handled there. Codes: -2 upload failed, -1 status request failed, 0
		// all-verify done, 1 document status ready, 2 upload succeeded.
		handler = new Handler() {
			@SuppressLint("NewApi")
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case -2:// 提交图片时，失败
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showBottomtoast(UploadDocuments.this, "图片提交失败，请重新选择图片");
					tvRejectReason.setText("图片提交失败，请重新选择图片");
					tvRejectReason.setVisibility(View.VISIBLE);

					break;
				case -1:// 请求失败
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					linReget.setVisibility(View.VISIBLE);
					break;

				case 0:// 一键請求总入口
					// A verify value of 0 (applicant) shows the owner-ID and authorization tabs;
					// any other value hides them.
					if (statsujson == 0) {
						rbCZSF.setVisibility(View.VISIBLE);// 车主身份证
						rbWTS.setVisibility(View.VISIBLE);// 委托书
					} else {
						rbCZSF.setVisibility(View.GONE);// 车主身份证
						rbWTS.setVisibility(View.GONE);// 委托书
					}
					group.setVisibility(View.VISIBLE);
					dialog.dismiss();
					// On the first pass, checking a radio button fires onCheckedChanged, which
					// loads that document. isInit is cleared first so that load shows its own
					// loading dialog. Type -10 or 0 lands on the driving-licence tab.
					if (isInit) {
						isInit = false;
						// 选择选项
						switch (type) {
						case 1:
							rbJQX.setChecked(true);
							break;
						case 2:
							rbCZSF.setChecked(true);
							break;
						case 3:
							rbWTS.setChecked(true);
							break;
						default:
							rbXSZ.setChecked(true);
							break;
						}
					} else {
						handler.sendEmptyMessage(1);
					}

					break;

				case 1:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					svContent.setVisibility(View.VISIBLE);
					// After an upload the view already shows the user's photo, so the placeholder
					// is skipped. The drawable column is state+1: not fetched (-1) and waiting (0)
					// give columns 0 and 1, which hold the same drawable, and approved (2) gives
					// column 3.
					if (!uploadsuccess) { // 如果上传成功了，以下就不管了
						ivDoc.setImageBitmap(AuthImageHandleUtil.scaleImage(UploadDocuments.this,
								resId[type][state[type] + 1]));
					}

					// Reset so that later status loads show the placeholder again.
					uploadsuccess = false;

					// Only a non-empty reason for the current type is shown; otherwise the label
					// is hidden.
					if (rejectReason != null
							&& !"".equals(rejectReason)
							&& !"null".equals(rejectReason)
							&& !StringUtil.isEmpty(rejectReason[type])) {
						tvRejectReason.setText(rejectReason[type]);
						tvRejectReason.setVisibility(View.VISIBLE);
					} else {
						tvRejectReason.setVisibility(View.GONE);
					}
					tv_remark.setText(remarks[type]);
					break;

				case 2:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showBottomtoast(UploadDocuments.this, "上传成功");

					String url = "";
					// The upload reply carries only a status, so the document's review state is
					// fetched again from its verify URL.
					if (type == 0) {
						url = urlXSZ;

					} else if (type == 1) {
						url = urlJQX;

					} else if (type == 2) {
						url = urlCZSF;

					} else if (type == 3) {
						url = urlWTS;

					}
					// Set just before the refetch so that case 1 keeps the uploaded photo visible.
					uploadsuccess = true;
					getDataUrl(url);

					break;

				default:
					break;
				}
			};
		};

		// When opened from a message, the back button gets a listener that records the click
		// event and goes back.
		boolean b = getIntent().getBooleanExtra("fromMessage", false);
		if (b) {
			title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					goBack();
				}
			});
		}
	}

	private void setView() {
		dialog = Loading.transparentLoadingDialog(this);
		dialog.show();
		getData(urlAll);
	}

	/**
	 * 获取全部认证状态（一键请求）
	 */
	private void getData(String url) {
		// The verify field is stored before message 0 is posted. Any status other than "1", a
		// parse error or a network failure posts -1 so the retry row appears.
		RequestParams params = new RequestParams();
		params.put("carItemId", BJApplication.publishCarParams.getItemid());

		if (!isInit) {
			dialog = Loading.transparentLoadingDialog(this);
			dialog.show();
		}// 点击上传图片以后，再回来调用这个方法，应该要显示转圈

		// The content and the retry row stay hidden until the handler decides which one to show.
		svContent.setVisibility(View.GONE);
		linReget.setVisibility(View.GONE);
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						// When this check ends the activity because the login was taken over, no
						// message is sent and the handler is never reached.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadDocuments.this)) {
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(content);
								if ("1".equals(json.getString("status"))) {
									statsujson = json.getInt("verify");// 0申请方
																		// 1
																		// owner
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(-1);
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialog.dismiss();
						error.printStackTrace();
						handler.sendEmptyMessage(-1);
					}

				}));

	}

	/**
	 * 请求图片的资料及认证状态，0等待上传 1 上传成功 2 审核成功
	 * 
	 * @param url
	 */

	private void getDataUrl(String url) {
		// These callbacks never dismiss the loading dialog; the handler does that in case 1 or -1.
		RequestParams params = new RequestParams();
		params.put("carItemId", BJApplication.publishCarParams.getItemid());

		if (!isInit) {
			dialog = Loading.transparentLoadingDialog(this);
			dialog.show();
		}// 点击上传图片以后，再回来调用这个方法，应该要显示转圈

		svContent.setVisibility(View.GONE);
		linReget.setVisibility(View.GONE);
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if ("1".equals(json.getString("status"))) {
								// A missing verify_status reads as 0 and a missing reject_reason
								// as an empty string, as optInt and optString return those
								// defaults.
								state[type] = json.optInt("verify_status");
								rejectReason[type] = json
										.optString("reject_reason");
								if (json.has("remark")) {
									JSONArray arrayRemark = json
											.getJSONArray("remark");
									if (arrayRemark != null
											&& arrayRemark.length() > 0) {
										String strremark = "";
										int size = arrayRemark.length();
										// Each remark line is followed by a newline, so two
										// entries a and b become a, newline, b, newline.
										for (int i = 0; i < size; i++) {
											strremark += (arrayRemark
													.getString(i) + "\n");
										}
										remarks[type] = strremark;
									}
								}
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-1);
					}
				}));

	}

	private void initView() {
		initTitle();
		my_title.setText("座驾认证");
		// The optional type extra preselects a document tab and is parsed as a byte. Values other
		// than 1..3 fall to the driving-licence tab on the first load.
		String typeString = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(typeString)) {
			type = Byte.parseByte(typeString);
		}

		// Each tab sets type before loading, so the callbacks and the handler read the matching
		// index when the response arrives.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.chedong_auth_xsz:// 行驶证
					type = 0;
					getDataUrl(urlXSZ);
					break;
				case R.id.chedong_auth_jqx:// 交强险
					type = 1;
					getDataUrl(urlJQX);
					break;
				case R.id.chedong_auth_czsf:// 车主身份证
					type = 2;
					getDataUrl(urlCZSF);
					break;
				case R.id.chedong_auth_wts:// 委托书
					type = 3;
					getDataUrl(urlWTS);
					break;

				default:
					break;
				}
			}
		});

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.doc_iv:
			// Approved documents (state 2) can no longer be replaced. Otherwise the photo picker
			// opens and its result comes back in onActivityResult.
			if (state[type] != 2) {
				Intent intent = new Intent(this, PickPhotoUtil.class);
				intent.putExtra("width", 600);
				intent.putExtra("height", 400);
				intent.putExtra("isCrop", false);
				intent.putExtra("bitmapBack", false);// 如果打开，就是只返回bitmap对象了
				startActivityForResult(intent, 5001);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			}
			break;
		case R.id.chedong_auth_reget:
			// Before the first all-verify success the whole setup is retried. After it, only the
			// current document's status is fetched, with an empty URL if type is outside 0..3.
			if (isInit) {
				setView();
			} else {
				String url = "";
				if (type == 0) {
					url = urlXSZ;
				} else if (type == 1) {
					url = urlJQX;
				} else if (type == 2) {
					url = urlCZSF;
				} else if (type == 3) {
					url = urlWTS;
				}
				getDataUrl(url);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any OK result is treated as the picker's; its PATH extra
		// names the chosen image file.
		if (resultCode == RESULT_OK) {
			picPath = data.getStringExtra("PATH");
			File file = new File(picPath);
			if (file != null && file.exists()) {

				// Two decoders are tried in turn. The upload starts only once one of them yields a
				// bitmap; if both fail, only a toast is shown.
				Bitmap bitmap = FileUtil.getBitmapFromSD(file);
				if (bitmap != null) {
					ivDoc.setImageBitmap(AuthImageHandleUtil.scaleImage(
							UploadDocuments.this, bitmap));
					commitPic();
				} else {
					Bitmap bitmap2 = ImageUtil.getBitmap(file);
					if (bitmap2 != null) {
						ivDoc.setImageBitmap(AuthImageHandleUtil.scaleImage(
								UploadDocuments.this, bitmap2));
						commitPic();
					} else {
						ToastUtil.showBottomtoast(UploadDocuments.this,
								"无法解析生成新图片");
					}
				}
			}
		}
	}

	/**
	 * 提交图片
	 */
	private void commitPic() {
		// Uploads the picked file as returned by ScaleImgFile for 1920 by 1920, together with the
		// car item id and a server-side type code.
		RequestParams params = new RequestParams();
		params.put("carItemId", BJApplication.publishCarParams.getItemid());

		// A new dialog replaces the field, so the handler dismisses this one when the upload
		// finishes.
		dialog = Loading.transparentLoadingDialog(this, "正在上传...");
		dialog.show();

		try {
			params.put("picture", ScaleImgFile.getFile(picPath, 1920, 1920));
			// 图片ID,1(行驶证),2(交强险),3(申请方身份证),委托书传5
			if (type == 3) {
				params.put("type", 5 + "");
			} else {
				params.put("type", (type + 1) + "");
			}
		} catch (Exception e) {
		}

		// Sent with PUT. Status "1" posts 2, which triggers the refetch; any other status,
		// unparseable JSON or a network failure posts -2.
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(this,
				urlPost, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadDocuments.this)) {
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(content);
								if ("1".equals(json.getString("status"))) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(-2);
								}

							} catch (JSONException e) {
								handler.sendEmptyMessage(-2);
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-2);

					}
				}));
	}

	@Override
	protected void onDestroy() {
		// Releases bitmaps through AuthImageHandleUtil before the activity is torn down.
		AuthImageHandleUtil.recycleBitmap();
		super.onDestroy();
	}

	/**
	 * Set by handler case 2 and cleared by case 1, so only the status refresh right after an
	 * upload keeps the uploaded photo.
	 */
	private boolean uploadsuccess = false;
}
