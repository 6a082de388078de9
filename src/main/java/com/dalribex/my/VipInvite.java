/*
 * Lets a member invite someone. It loads a tip from the MemberUser/VipInvite endpoint, then
 * collects the invitee's phone and name, either typed or taken from a picked contact, plus a card
 * photo, and uploads them to the same endpoint. When the upload reply allows sharing, it shares
 * through ShareSDK's "Wechat" platform. The share callbacks, or a later onResume, then report the
 * outcome to MemberUser/VipCallBack, which opens InvitationActivity on success. The inviteId saved
 * from the upload and the fromWeixin flag tie that report to the upload, and sending requires the
 * package com.tencent.mm to be installed.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.share.ShareUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.dalribex.view.MyNumberPasteEditText;
import com.dalribex.view.NumberPasteEdiText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInvite extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	@IocView(id = R.id.action_btn)
	private Button action_btn;
	@IocView(id = R.id.vipyaoqing_idenPhoto)
	private ImageView vipyaoqing_idenPhoto;
	/**
	 * Inner EditText of myet_yaoqingmember_name, assigned in onCreate; it is null before then.
	 */
	EditText et_yaoqingmember_name;
	@IocView(id = R.id.yaoqing_title)
	private ImageButton yaoqing_title;
	private Dialog contentdialog = null;
	private ActivityDialog dialog_load;
	private ActivityDialog dialog_commit;
	/**
	 * Two thirds of the screen width, used as the photo view height, so 1080 px wide gives 720 px,
	 * a 3:2 box.
	 */
	private int heightPh;
	@IocView(click = "openContent", id = R.id.open_contentmeber)
	private ImageView open_contentmeber;
	@IocView(id = R.id.yaoqingmember_phone)
	MyNumberPasteEditText myet_yaoqingmember_phone;
	@IocView(id = R.id.yaoqingmember_name)
	MyEditText myet_yaoqingmember_name;
	/**
	 * Set to 3 just before sharing and passed unchanged to ShareUtil.SetData.
	 */
	private int platId;
	/**
	 * Filled by getData from the reply's "tip"; until that reply arrives, the prompt shows empty
	 * text.
	 */
	private String tip = "";
	private String dialog = "";
	/**
	 * Path of the last picked photo that decoded to a bitmap; while empty, onClick refuses to
	 * send.
	 */
	private String photoPath = "";
	private String userName = "";
	private String mobile = "";
	/**
	 * Taken from the upload reply and sent back by vipBack, so a report before a successful upload
	 * carries an empty id.
	 */
	private String inviteId = "";
	/**
	 * True from the start of a share until a share callback fires or vipBack gets status 1;
	 * onResume reports success while it stays true.
	 */
	private boolean fromWeixin = false;
	private ShareUtil shareUtil = null;
	NumberPasteEdiText et_yaoqingmember_phone;
	private int widthPh;
	private Boolean isloadWeixin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipinvitelayout);
		// One dialog shared by getData, the contact lookup and vipBack, each of which dismisses it
		// when done.
		dialog_load = Loading.transparentLoadingDialog(this);
		initTitle();
		widthPh = BJApplication.getMYIntance().widthPixels;
		heightPh = widthPh * 2 / 3;
		// On small screens a title longer than six characters is cut to six characters.
		String title = getIntent().getStringExtra("title");
		if (BJApplication.getMYIntance().widthPixels <= 480 && BJApplication.getMYIntance().heightPixels < 782
				&& title != null && title.length() > 6) {
			my_title.setText(title.substring(0, 6) + "...");
		} else {
			my_title.setText(title);
		}
		my_title_right.setText("我的邀请");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setTextSize(15);
		my_title_right.setOnClickListener(this);
		yaoqing_title.setOnClickListener(this);
		action_btn.setOnClickListener(this);
		vipyaoqing_idenPhoto.setOnClickListener(this);
		et_yaoqingmember_phone=myet_yaoqingmember_phone.getEditext();
		et_yaoqingmember_name=myet_yaoqingmember_name.getEditext();
		// Capped at 11 characters; together with the shorter-than-11 check in onClick, only
		// exactly 11 characters pass.
		et_yaoqingmember_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		et_yaoqingmember_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		myet_yaoqingmember_phone.setLeftDrawImageId(0);
		myet_yaoqingmember_name.setLeftDrawImageId(0);
		et_yaoqingmember_phone.setHint("被邀请人手机号");
		et_yaoqingmember_name.setHint("被邀请人姓名");
		et_yaoqingmember_name.setInputType(InputType.TYPE_CLASS_TEXT);
		et_yaoqingmember_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		vipyaoqing_idenPhoto.getLayoutParams().height = heightPh;
		// The action button is given its blue active look only when the package is found here.
		isloadWeixin = checkApkExist("com.tencent.mm", VipInvite.this);
		shareUtil = new ShareUtil(VipInvite.this);
		if (isloadWeixin) {
			action_btn.setClickable(true);
			action_btn.setText("发送邀请");
			action_btn.setBackgroundResource(R.drawable.c_selector_btn_blue);
		}
		getData();

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * 读取联系人
	 * 
	 * @param view
	 */
	public void openContent(View view) {
		// The picked contact comes back in onActivityResult under 5005, with a URI whose last
		// segment is the contact id.
		Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 5005);
	}

	/** 判断即将启动的第三方应用是否存在 */
	public static boolean checkApkExist(String packageName, Context mContext) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 asks only for basic info; a missing package throws NameNotFoundException,
			// which ends as false.
			packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 不存在
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.my_new_bartaction:// 我的邀请
			Intent intent = new Intent(VipInvite.this, InvitationActivity.class);
			startActivity(intent);
			break;
		case R.id.yaoqing_title:// 显示温馨提示
			showPrompt("温馨提示", tip);
			break;
		case R.id.vipyaoqing_idenPhoto:// 选择图片
			getPapersPhoto();
			break;
		case R.id.action_btn:// 点击发送邀请
			// Checked again at click time, so an uninstall after onCreate is still caught before
			// any upload.
			isloadWeixin = checkApkExist("com.tencent.mm", VipInvite.this);
			if (!isloadWeixin) {
				ToastUtil.showBottomtoast(VipInvite.this, "请先安装微信客户端");
				return;
			}
			// Digits are enforced only by the number input type; this check rejects empty or short
			// input.
			if (StringUtil.isEmpty(et_yaoqingmember_phone.getText().toString())
					|| (et_yaoqingmember_phone.getText().toString().length() < 11)) {
				ToastUtil.showBottomtoast(VipInvite.this, "请输入正确的被邀请人手机号");
				return;
			}
			if (StringUtil.isEmpty(et_yaoqingmember_name.getText().toString())) {
				ToastUtil.showBottomtoast(VipInvite.this, "请输入被邀请人姓名");
				return;
			} else if (StringUtil.isEmpty(photoPath)) {
				ToastUtil.showBottomtoast(VipInvite.this, "请上传被邀请人名片");
				return;
			}
			// Spaces are stripped from the name before sending, while the phone is sent as typed.
			userName = et_yaoqingmember_name.getText().toString().replaceAll(" ", "");
			mobile = et_yaoqingmember_phone.getText().toString();
			commitImage(photoPath);
			break;
		}
	}

	/**
	 * 选择本地相册或者拍照
	 */
	public void getPapersPhoto() {
		Intent intent = new Intent(VipInvite.this, PickPhotoUtil.class);
		// Asks PickPhotoUtil for a 600x400, uncropped picture returned as a path; the reply
		// arrives in onActivityResult under 5001 as the "PATH" extra.
		intent.putExtra("width", 600);
		intent.putExtra("height", 400);
		intent.putExtra("isCrop", false);
		intent.putExtra("bitmapBack", false);
		startActivityForResult(intent, 5001);
		this.overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	private void getData() {
		dialog_load.show();
		// The same endpoint serves two calls: this GET loads the tip, and commitImage sends the
		// invite through put.
		String URL = Constants.INTER + "MemberUser/VipInvite?";
		dialog_load.setRequest(BJApplication.getHttpClientProcessor().get(VipInvite.this, URL, ParamsUtil.getSignParams("get", new RequestParams()),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						// When isLoginByOtherActivityFinish returns true, the reply is left
						// unparsed.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, VipInvite.this)) {
							try {
								JSONObject demoJson = new JSONObject(content);
								// Only the string "1" counts as success; any other status shows
								// the server's "info".
								if ("1".equals(demoJson.getString("status"))) {
									tip = demoJson.getString("tip");
									dialog = demoJson.getString("dialog");
								} else {
									ToastUtil.showBottomtoast(VipInvite.this, demoJson.getString("info"));
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(VipInvite.this, "解析数据失败");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						ToastUtil.showBottomtoast(VipInvite.this, "宝亲!您的网络不给力哦");

					}
				}));
	}

	private void commitImage(String imgPath) {
		// A new upload dialog is created on each send rather than reusing dialog_load.
		dialog_commit = Loading.transparentLoadingDialog(VipInvite.this, "正在上传...");
		dialog_commit.show();
		String URL = Constants.INTER + "MemberUser/VipInvite?";
		RequestParams params = new RequestParams();
		try {
			params.put("userName", userName);
			params.put("mobile", mobile);
			// The photo passes through ScaleImgFile with 1920 by 1920 bounds, and the returned
			// path is uploaded as "picture". If any put throws, the empty catch still lets the
			// request go out with the params added so far.
			if (!StringUtil.isEmpty(imgPath)) {
				// 获取文件
				File f = new File(ScaleImgFile.getFile(imgPath, 1920, 1920));
				params.put("picture", f);
			}
		} catch (Exception e) {
		}
		dialog_commit.setRequest(BJApplication.getHttpClientProcessor().put(VipInvite.this, URL, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialog_commit.dismiss();
						try {
							JSONObject demoJson = new JSONObject(content);
							if ("1".equals(demoJson.getString("status"))) {
								// inviteId is stored before the share check, so vipBack can report
								// on this invite.
								inviteId = demoJson.getString("invite_id");
								if (demoJson.getInt("is_can_share") == 1) {// 弹出微信分享
									platId = 3;
									// Set before sharing, so that if the user returns without any
									// callback firing, onResume reports "1".
									fromWeixin = true;
									try {
										shareUtil.SetData(false, platId, demoJson.getString("share_desc"), demoJson.getString("share_url"), demoJson.getString("share_title"), demoJson.getString("share_logo"));
										// This activity is passed in and implements
										// PlatformActionListener, whose onCancel, onComplete and
										// onError follow below.
										shareUtil.share("Wechat", VipInvite.this);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									showPrompt("温馨提示", demoJson.getString("info"));
								}
							} else {
								showPrompt("温馨提示", demoJson.getString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialog_commit.dismiss();
						ToastUtil.showBottomtoast(VipInvite.this, "宝亲!您的网络不给力哦");

					}
				}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent mIntent) {
		if (requestCode == 5001 && resultCode == RESULT_OK) {
			String p = mIntent.getStringExtra("PATH");
			File f = new File(p);
			// A file that does not exist still falls through to ImageUtil.getBitmap; photoPath
			// is set only when a bitmap is produced.
			if (f != null && f.exists()) {
				// The 800x480 bitmap is only a preview; photoPath keeps the original file, which
				// commitImage scales separately.
				Bitmap bmp = scalePicture(p, 800, 480);
				if (bmp != null) {
					vipyaoqing_idenPhoto.setImageBitmap(bmp);
					photoPath = p;
				}
			} else {
				Bitmap bmObject = ImageUtil.getBitmap(f);
				if (bmObject != null) {
					vipyaoqing_idenPhoto.setImageBitmap(bmObject);
					photoPath = p;
				} else {
					ToastUtil.showBottomtoast(VipInvite.this, "无法解析生成新图片");
				}
			}
		} else if (requestCode == 5005 && resultCode == RESULT_OK) {
			// The contact lookup runs off the main thread; dialog_load is shown in onPreExecute
			// and dismissed in onPostExecute.
			new AsyncTask<Integer, Integer, String>() {
				Uri uri = mIntent.getData();
				Cursor cursor = null;

				protected void onPreExecute() {
					dialog_load.show();
				}

				@Override
				protected String doInBackground(Integer... params) {
					String telPhones = "";
					String[] queryFields = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
					String phoneNumber = "", phoneName = "", strContactId = "";
					String[] parts = uri.toString().split("/");
					// The contact id is the last path segment, so ".../contacts/42" gives "42".
					strContactId = parts[parts.length - 1];
					if (!strContactId.equals("")) {
						cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, queryFields, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { strContactId }, null);
					}
					if (cursor != null) {
						while (cursor.moveToNext()) {
							int indexPhoneNum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							if (indexPhoneNum > -1) {
								// Each phone row is appended with a leading comma, so two rows
								// give ",A,B"; the name is overwritten on each row, leaving the
								// last row's name.
								phoneNumber = phoneNumber + "," + cursor.getString(indexPhoneNum);
							}
							int indexPhoneName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
							if (indexPhoneName > -1) {
								phoneName = cursor.getString(indexPhoneName);
							}
							telPhones = phoneNumber;
						}
						cursor.close();
					}
					// With several numbers only the second is kept: ",A,B,C" has four split parts,
					// drops ",A," to leave "B,C", then cuts at the comma to give "B". With one
					// number, ",A" splits to ["", "A"] and index 1 gives "A".
					if (!telPhones.equals("")) {
						if (telPhones.split(",").length > 2) {
							// Illustration: ",138,139" splits into three parts, so the substring
							// skips ",138," (length 3 plus 2) to leave "139".
							telPhones = telPhones.substring(telPhones.split(",")[1].length() + 2);
							if (telPhones.contains(",")) {
								telPhones = telPhones.substring(0, telPhones.indexOf(","));
							}
						} else {
							telPhones = telPhones.split(",")[1];
						}
					}
					// The result has the form "phone-=name"; when no rows match, it is just "-="
					// plus an empty name.
					return telPhones + "-=" + phoneName;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (dialog_load.isShowing()) {
						dialog_load.dismiss();
					}
					// For example, "+8613800138000-=N" becomes "13800138000-=N".
					if (result.contains("+86")) {
						result = result.substring(3);
					}
					// Removing "-" also removes the dash of the "-=" separator, leaving the "="
					// that split uses below; spaces inside the name are removed too.
					if (result.contains("-")) {
						result = result.replaceAll("-", "");
					}
					if (result.contains(" ")) {
						result = result.replaceAll(" ", "");
					}
					// With neither phone nor name, only "=" remains (length 1), so the failure
					// toast shows.
					if (result.length() < 4) {
						ToastUtil.showBottomtoast(VipInvite.this, "获取联系人失败");
					} else {
						// Limit -1 keeps a trailing empty part, so index 1 exists even with no
						// name: "13800138000=" gives ["13800138000", ""].
						String[] phoneAndName = result.split("=", -1);
						// A phone part containing any digit must be 1 followed by ten digits; one
						// with no digits fills only the name.
						if (phoneAndName[0].matches(".*\\d+.*")) {
							if (!phoneAndName[0].matches("1\\d{10}")) {// 号码不正确
								ToastUtil.showBottomtoast(VipInvite.this, "联系人手机号不正确，请重新选择");
							} else {
								et_yaoqingmember_name.setText(phoneAndName[1]);
								et_yaoqingmember_phone.setText(phoneAndName[0]);
							}
						} else {
							et_yaoqingmember_name.setText(phoneAndName[1]);
						}
					}
				}
			}.execute(0);
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each share callback clears fromWeixin before reporting, so onResume does not report
		// again; cancel and error send "-1", and complete sends "1".
		fromWeixin = false;
		ToastUtil.showBottomtoast(VipInvite.this, "取消了分享");
		vipBack("-1");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		fromWeixin = false;
		ToastUtil.showBottomtoast(VipInvite.this, "分享成功");
		vipBack("1");
	}

	@Override
	public void onError(Platform platform, int action, Throwable err) {
		fromWeixin = false;
		vipBack("-1");
	}

	/**
	 * Posts inviteId and status to VipCallBack; on status 1 it clears fromWeixin and opens
	 * InvitationActivity, and any other status shows "info".
	 */
	public void vipBack(String status) {
		dialog_load.show();
		RequestParams params = new RequestParams();
		params.put("inviteId", inviteId);
		params.put("status", status);
		String URL = Constants.INTER + "MemberUser/VipCallBack?";
		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(VipInvite.this, URL, ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onFailure(Throwable error, String content) {
				if (dialog_load.isShowing()) {
					dialog_load.dismiss();
				}
				ToastUtil.showBottomtoast(VipInvite.this, "宝亲!您的网络不给力哦");
			}

			@Override
			public void onSuccess(String content) {
				if (dialog_load.isShowing()) {
					dialog_load.dismiss();
				}
				if (!ParamsUtil.isLoginByOtherActivityFinish(content, VipInvite.this)) {
					try {
						JSONObject demoJson = new JSONObject(content);
						if (demoJson.getInt("status") == 1) {
							fromWeixin = false;
							startActivity(new Intent(VipInvite.this, InvitationActivity.class));
						} else {
							ToastUtil.showBottomtoast(VipInvite.this, demoJson.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This covers a return from the share screen with no callback; until vipBack gets status
		// 1, every resume sends "1" again.
		if (fromWeixin)
			vipBack("1");
	}
}
