/*
 * Shows the signed-in member's profile as two lists (basic and other info), with the avatar and
 * the owner and driver verification labels, all filled from one GET request. getData parses the
 * reply into listbase and listother, then posts message 1 to the handler, which refreshes the
 * adapters and labels; failures post -1, which shows a retry layout instead. A row tap stores the
 * row in currentitem and then opens the shared bottom edit dialog, the password screen or the
 * address screen. The dialog's OK button validates the text and calls post, which reloads through
 * getData on success. A picked avatar comes back through onActivityResult and is previewed and
 * uploaded by PostHead, and the logout row clears login state and finishes the screen.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.UpdatePswA;
import com.dalribex.model.MineInfoItem;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.service.LocationService;
import com.dalribex.util.DataCleanManger;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 我的------>个人信息 Activity
 */
public class MineInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@IocView(id = R.id.mine_info_baseinfo)
	private MyListView lvBaseInfo;
	@IocView(id = R.id.mine_info_otherinfo)
	private MyListView lvOtherInfo;
	/**
	 * Rows of the first list, rebuilt by getData in a fixed order: real name, nickname, email,
	 * password; listother holds address, company, school. The same list objects are passed to the
	 * adapters in init and again in handler message 1.
	 */
	private List<MineInfoItem> listbase;
	private List<MineInfoItem> listother;
	private MineInfoD adapterBase;
	private MineInfoD adapterOther;
	private Dialog dialogEdit;// 修改内容的dialog
	private ActivityDialog dialogLoading;
	private Button editBack;// 顶部返回按钮
	private TextView editTitle;// 标题
	private TextView editOK;// 确定
	private EditText editContent;// 编辑
	private View editView;
	/**
	 * Row the user last tapped, set by onItemClick before any dialog or screen opens. Its key
	 * decides the input length limit, the validation done on OK and the "type" sent by post, so it
	 * must be set before showDialogEdit runs.
	 */
	private MineInfoItem currentitem;// 当前项
	@IocView(click = "doClick", id = R.id.myinfo_head)
	private RoundImageView ivHead;// 头像
	/**
	 * Avatar URL from the last successful load; while it is null or empty, message 1 leaves the
	 * current head image as it is.
	 */
	private String avatar = "";
	private InputMethodManager imm;// 键盘控制
	/**
	 * Created in init; what=-1 is load failure, 0 raises the keyboard, 1 shows loaded data. The
	 * network callbacks and the Timer in showDialogEdit reach the views through it.
	 */
	private Handler handler;// 线程控制
	@IocView(id = R.id.myinfo_show_Linlayout)
	private LinearLayout myinfo_show;
	@IocView(click = "doClick", id = R.id.myinfo_reget)
	private LinearLayout linReget;
	private ImageDownloader mAbImageDownloader;// 图片加载
	/**
	 * Set in onCreate after init has already started loading; only cleanRAM reads it.
	 */
	private String filePath;// 缓存图片目录
	/**
	 * Cleared when the server's real_name_can_change is "0"; onItemClick then shows a toast for
	 * the real-name row instead of the edit dialog.
	 */
	private boolean nameCanChange = true;// 是否可以编辑真实姓名

	/**
	 * Stays as laid out until showVerifyLayout makes it visible after a successful load.
	 */
	private LinearLayout verify_ly;// 界面下部的认证的布局
	// 车主认证布局和显示内容
	private View owner_lay;
	private TextView owner_TextView;
	// 车主认证的布局(服务端返回的字符串) 1：认证 2：升级认证 其他项：显示未认证（相关信息已重置）
	private String owner_str;
	// 驾客认证布局和显示内容
	private View driver_lay;
	private TextView driver_TextView;
	// 驾客认证的布局(服务端返回的字符串)：1：认证 2：升级认证 其他项：显示未认证（相关信息已重置）
	private String driver_str;
	/** 退出登录T **/
	private TextView tv_outBj;
	/** 退出登录布局LinearLayout **/
	private LinearLayout linlay_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mineinfo);
		MobclickAgent.onEvent(this, "MINE_info");
		// init already sends the profile request, so filePath is assigned afterwards; that is
		// harmless because only cleanRAM reads it.
		init();
		// Image cache lives under the external Download folder when storage is mounted, otherwise
		// under the app's private cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					+ "/Download/cache_images";
		} else {
			filePath = getCacheDir().getAbsolutePath() + File.separator
					+ "download" + File.separator + "cache_files"
					+ File.separator + "cache_images";
		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		initTitle();
		my_title.setText("个人信息");
		verify_ly = (LinearLayout) findViewById(R.id.my_info_layout_verify);
		owner_lay = findViewById(R.id.mine_info_owner_verify_lay);
		owner_TextView = (TextView) findViewById(R.id.mine_info_owner_verify);
		// Owner verification opens ChedongDetails with request 102 and driver verification opens
		// UpdateMembershipNew with 101; onActivityResult reloads the profile for either code on
		// RESULT_OK.
		owner_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineInfoActivity.this,
						ChedongDetails.class);
				startActivityForResult(intent, 102);
			}
		});

		driver_lay = findViewById(R.id.mine_info_driver_verify_lay);
		driver_TextView = (TextView) findViewById(R.id.mine_info_driver_verify);
		driver_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineInfoActivity.this,
						UpdateMembershipNew.class);
				startActivityForResult(intent, 101);
			}
		});
		tv_outBj = (TextView) findViewById(R.id.setting_out);
		linlay_out = (LinearLayout) findViewById(R.id.linlay_out);

		listbase = new ArrayList<MineInfoItem>();
		listother = new ArrayList<MineInfoItem>();
		adapterBase = new MineInfoD(this, listbase);
		adapterOther = new MineInfoD(this, listother);
		lvBaseInfo.setAdapter(adapterBase);
		lvOtherInfo.setAdapter(adapterOther);
		lvBaseInfo.setOnItemClickListener(this);
		lvOtherInfo.setOnItemClickListener(this);
		dialogLoading = Loading.transparentLoadingDialog(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mAbImageDownloader = new ImageDownloader(this);
		// Head images are loaded at 150x150; the picker below crops to 300x300 before upload.
		mAbImageDownloader.setWidth(150);
		mAbImageDownloader.setHeight(150);
		mAbImageDownloader.setType(1);
		// Logout row is shown only while mUser reports a login; onActivityResult re-checks using
		// the application's isLogin flag instead.
		boolean b = BJApplication.getInstance().mUser.isLogin();
		if (b) {
			linlay_out.setVisibility(View.VISIBLE);
		} else {
			linlay_out.setVisibility(View.GONE);
		}
		tv_outBj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the pending rent and item ids, but only when rentid is non-null and
				// longer than one character.
				if (BJApplication.publishCarParams.getRentid() != null
						&& BJApplication.publishCarParams.getRentid().length() > 1) {
					BJApplication.publishCarParams.setRentid("");
					BJApplication.publishCarParams.setItemid("");
				}
				// Local login flags are reset first; the broadcast then carries action "action"
				// with position 8 and logout=true to any registered receiver.
				BJApplication.getMYIntance().isLogin = false;
				BJApplication.getMYIntance().isCheDong = false;
				BJApplication.getMYIntance().UserName = null;
				Intent intent_ = new Intent();
				intent_.putExtra("position", 8);
				intent_.putExtra("logout", true);
				intent_.setAction("action");
				sendBroadcast(intent_);
				// 退出登录时，判断是否开启了后台服务
				BJApplication
						.getHttpClientProcessor()
						.get(MineInfoActivity.this,
								Constants.INTER + "Track/log?",
								ParamsUtil.getSignParams("get", new RequestParams()),
								new BaseCallback() {
									// Track/log reply, acted on only when status is 1. With
									// gps_enable 1 and interval_seconds >= 0, the interval is
									// stored in ms (30 gives 30000), and the service is started
									// only if not already active. A negative interval or
									// gps_enable other than 1 sets isactivate false and starts the
									// service. Parse errors are swallowed.
									@Override
									public void onSuccess(String content) {
										try {
											JSONObject jsonObject = new JSONObject(
													content);
											if (jsonObject.getInt("status") == 1) {
												if (jsonObject
														.getInt("gps_enable") == 1) {
													if (jsonObject
															.getInt("interval_seconds") < 0) {
														LocationService.isactivate = false;
														startService(new Intent(
																MineInfoActivity.this,
																LocationService.class));
													} else {
														LocationService.interval_seconds = jsonObject
																.getInt("interval_seconds") * 1000;
														if (!LocationService.isactivate) {
															LocationService.isactivate = true;

															startService(new Intent(
																	MineInfoActivity.this,
																	LocationService.class));
														}
													}

												} else {
													LocationService.isactivate = false;
													startService(new Intent(
															MineInfoActivity.this,
															LocationService.class));
												}
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void onFailure(Throwable e,
											String data) {
									}
								});

				// 退出登录操作
				RequestParams params = new RequestParams();
				// uid and iflogin are read into the request before clearLogin below wipes them.
				params.put("uid", BJApplication.getInstance().mUser.getUid());
				params.put("iflogin", BJApplication.getInstance().mUser
						.getIfLogin());
				// Server logout reply is ignored on both success and failure.
				BJApplication
						.getHttpClientProcessor()
						.get(MineInfoActivity.this,
								Constants.INTER + "User/logout?",
								ParamsUtil.getSignParams("get", params),
								new BaseCallback() {
									@Override
									public void onSuccess(String content) {
									}

									@Override
									public void onFailure(Throwable error,
											String content) {
									}

								});
				// Local login data and the fixed preference key are cleared right after the
				// requests are queued, without waiting for their replies.
				BJApplication.getInstance().mUser.clearLogin();
				BJApplication.getPerferenceUtil().removeFixKey();

				// 空出设置别名
				ParamsUtil.clearAlias();
				// Returns RESULT_OK to the caller, the same result the back key gives.
				setResult(RESULT_OK);
				ActivityManager.finishCurrent();
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:// 网络请求失败
					// On failure the head falls back to the image path kept in preferences under
					// "uerImgpath", and the retry layout replaces the info layout.
					mAbImageDownloader.display(
							ivHead,
							BJApplication.getPerferenceUtil().getPerString(
									"uerImgpath", ""));
					linReget.setVisibility(View.VISIBLE);
					myinfo_show.setVisibility(View.GONE);
					dialogLoading.dismiss();
					break;
				case 0:// 弹开软键盘
					// Forces the keyboard open for the edit box; sent 500 ms after the dialog is
					// shown so the box already has focus.
					imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(
							InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					break;
				case 1:// 更新UI
					myinfo_show.setVisibility(View.VISIBLE);
					linReget.setVisibility(View.GONE);
					// Only a non-empty avatar URL is displayed, so a reload with no avatar keeps
					// the current image.
					if (avatar != null && !"".equals(avatar)) {
						mAbImageDownloader.display(ivHead, avatar);
					}
					adapterBase.refresh(listbase);
					adapterOther.refresh(listother);
					// Verification labels are updated here, after owner_str and driver_str were
					// set by the same successful reply.
					showVerifyLayout();
					dialogLoading.dismiss();
					break;
				}
			}
		};
		getData();
	}

	/**
	 * Deletes the internal cache, external cache, files directory and the image cache at filePath
	 * on a new thread, keeping the file work off the UI thread; it depends on filePath already
	 * being set.
	 */
	private void cleanRAM() {
		new Thread() {
			@Override
			public void run() {
				DataCleanManger.cleanInternalCache(MineInfoActivity.this);
				DataCleanManger.cleanExternalCache(MineInfoActivity.this);
				DataCleanManger.cleanFiles(MineInfoActivity.this);
				DataCleanManger.cleanCustomCache(filePath);
			}
		}.start();
	}

	/**
	 * 获取个人信息
	 */
	private void getData() {
		// The request handle is attached to the loading dialog through setRequest. Both the
		// failure path and the end of onSuccess dismiss the dialog, and the handler dismisses it
		// again.
		dialogLoading.show();
		String urlGet = Constants.INTER + "MemberUser/MyInfo?";
		RequestParams params = new RequestParams();
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().get(
				this, urlGet, ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onFailure(Throwable e, final String content) {
						if (dialogLoading.isShowing())
							dialogLoading.dismiss();
						handler.sendEmptyMessage(-1);
					}

					@Override
					public void onSuccess(final String content) {
						// When isLoginByOtherActivityFinish returns true, the reply is not parsed
						// and no handler message is sent.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								MineInfoActivity.this)) {

						} else {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// Only status "1" is parsed, and only the first element of "list"
								// is read. Any missing key throws, which lands in the catch and
								// shows the retry layout.
								if ("1".equals(jsonObject.getString("status"))) {
									owner_str = jsonObject
											.getString("chedong_status");
									driver_str = jsonObject
											.getString("jiake_status");
									JSONArray jsonArray = jsonObject
											.getJSONArray("list");
									JSONObject jsonUser = jsonArray
											.getJSONObject(0);
									avatar = jsonUser.getString("avatar");
									if ("0".equals(jsonUser
											.getString("real_name_can_change"))) {
										nameCanChange = false;
									} else {
										nameCanChange = true;
									}
									// Each text row shows the placeholder "未填写" when the server
									// returns an empty string or the literal "null".
									// showDialogEdit turns that placeholder back into an empty
									// box, and the third argument is the key that post sends as
									// "type".
									listbase.clear();
									if ("".equals(jsonUser
											.getString("real_name"))
											|| "null".equals(jsonUser
													.getString("real_name"))) {
										listbase.add(new MineInfoItem("真实名字",
												"未填写", "realname"));
									} else {
										listbase.add(new MineInfoItem("真实名字",
												jsonUser
														.getString("real_name"),
												"realname"));
									}
									if ("".equals(jsonUser
											.getString("nick_name"))
											|| "null".equals(jsonUser
													.getString("nick_name"))) {
										listbase.add(new MineInfoItem("社区昵称",
												"未填写", "nickname"));
									} else {
										listbase.add(new MineInfoItem("社区昵称",
												jsonUser.getString("nick_name"),
												"nickname"));
									}
									if ("".equals(jsonUser.getString("email"))
											|| "null".equals(jsonUser
													.getString("email"))) {
										listbase.add(new MineInfoItem("电子邮箱",
												"未填写", "email"));
									} else {
										listbase.add(new MineInfoItem("电子邮箱",
												jsonUser.getString("email"),
												"email"));
									}
									// Password row has no value text; onItemClick opens UpdatePswA
									// for its "pwd" key instead of the dialog.
									listbase.add(new MineInfoItem("修改密码", "",
											"pwd"));
									listother.clear();
									if ("".equals(jsonUser.getString("address"))
											|| "null".equals(jsonUser
													.getString("address"))) {
										listother.add(new MineInfoItem("目前住址",
												"未填写", "address"));
									} else {
										listother.add(new MineInfoItem("目前住址",
												jsonUser.getString("address"),
												"address"));
									}
									if ("".equals(jsonUser.getString("company"))
											|| "null".equals(jsonUser
													.getString("company"))) {
										listother.add(new MineInfoItem("工作单位",
												"未填写", "company"));
									} else {
										listother.add(new MineInfoItem("工作单位",
												jsonUser.getString("company"),
												"company"));
									}
									if ("".equals(jsonUser.getString("school"))
											|| "null".equals(jsonUser
													.getString("school"))) {
										listother.add(new MineInfoItem("毕业院校",
												"未填写", "school"));
									} else {
										listother.add(new MineInfoItem("毕业院校",
												jsonUser.getString("school"),
												"school"));
									}
									// Views are touched only through message 1, sent after both
									// lists are complete.
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(-1);
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}
						}
						// Runs after every branch, including the login-conflict case, so the
						// dialog closes even when no message is sent.
						if (dialogLoading.isShowing())
							dialogLoading.dismiss();
					}
				}));
	}

	/**
	 * 子项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picks the list by comparing parent with the two list views, so the position indexes the
		// matching backing list.
		if (parent == lvBaseInfo) {
			currentitem = listbase.get(position);
			if (currentitem.getKey().equals("realname")) {
				// Real name is editable only while nameCanChange is true; every other basic row
				// except "pwd" goes to the dialog.
				if (nameCanChange) {
					showDialogEdit();
				} else {
					ToastUtil.showBottomtoast(MineInfoActivity.this,
							"认证后的姓名不能修改哦");
				}
			} else {
				if (currentitem.getKey().equals("pwd")) {
					MobclickAgent.onEvent(this, "MINE_info_modiPWD");
					Intent intent = new Intent(MineInfoActivity.this,
							UpdatePswA.class);
					startActivity(intent);
				} else {
					showDialogEdit();
				}
			}
		} else if (parent == lvOtherInfo) {
			currentitem = listother.get(position);
			// Address is edited on its own screen; result 5002 reloads the profile.
			if (currentitem.getKey().equals("address")) {
				Intent intent = new Intent(MineInfoActivity.this,
						MineInfoAddress.class);
				startActivityForResult(intent, 5002);
			} else {
				showDialogEdit();
			}
		}
	}

	/**
	 * 编辑
	 */
	@SuppressLint("NewApi")
	private void showDialogEdit() {
		// Dialog and its views are built once and reused for every row. The OK listener reads
		// currentitem when it is clicked, so it always acts on the latest tapped row.
		if (dialogEdit == null) {
			editView = LayoutInflater.from(this).inflate(
					R.layout.my_info_edit, null);
			editBack = (Button) editView.findViewById(R.id.myinfo_edit_back);
			editTitle = (TextView) editView.findViewById(R.id.myinfo_edit_title);
			editOK = (TextView) editView.findViewById(R.id.myinfo_edit_ok);
			editContent = (EditText) editView.findViewById(R.id.myinfo_edit_edit);
			editBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
					dialogEdit.dismiss();
				}
			});
			editOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String string = editContent.getText().toString();
					// Empty input is rejected before any key-specific check.
					if ("".equals(string)) {
						ToastUtil.showBottomtoast(MineInfoActivity.this,
								"请输入内容");
						return;
					}
					if (currentitem.getKey().equals("email")) {
						Pattern pattern = Pattern
								.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
						Matcher matcher = pattern.matcher(string);
						if (matcher.matches()) {
							imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
							post(string);
							dialogEdit.dismiss();
						} else {
							ToastUtil.showBottomtoast(MineInfoActivity.this,
									"请输入正确的邮箱");
						}
					} else if (currentitem.getKey().equals("realname")) {
						// Compares the entry with the value currently shown, so resubmitting the
						// same real name only shows a toast and nothing is sent.
						if (currentitem.getInfo().equals(string)) {
							ToastUtil.showBottomtoast(MineInfoActivity.this,
									"请修改后再提交");
						} else {
							imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
							post(string);
							dialogEdit.dismiss();
						}
					} else {
						imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
						post(string);
						dialogEdit.dismiss();
					}
				}
			});
			dialogEdit = MyTools.showDialog(this, editView, Gravity.BOTTOM,
					1.0, 1.0);
		}
		// Filters are reset on each open because the dialog is reused: nickname 10 chars, company
		// and school 25, anything else 200.
		if (currentitem.getKey().equals("nickname")) {
			editContent.setFilters(new InputFilter[] { new LengthFilter(10) });
		} else if (currentitem.getKey().equals("company")
				|| currentitem.getKey().equals("school")) {
			editContent.setFilters(new InputFilter[] { new LengthFilter(25) });
		} else {
			editContent.setFilters(new InputFilter[] { new LengthFilter(200) });
		}
		// Placeholder or empty value starts the box empty rather than showing the placeholder as
		// text to edit.
		if ("未填写".equals(currentitem.getInfo())
				|| "".equals(currentitem.getInfo())) {
			editContent.setText("");
		} else {
			editContent.setText(currentitem.getInfo());
		}
		editTitle.setText(currentitem.getTitle());
		editContent.setFocusable(true);
		editContent.setFocusableInTouchMode(true);
		editContent.requestFocus();// 获取焦点
		dialogEdit.show();
		// Keyboard is raised 500 ms after show through handler message 0, since the TimerTask runs
		// off the UI thread.
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
	}

	/**
	 * 点击事件监听
	 * 
	 * @param v
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_head:// 上传头像
			MobclickAgent.onEvent(this, "MINE_info_uploadDoc");
			// Picker is asked for a 300x300 crop and to return a file path rather than a bitmap;
			// the result arrives with request code 5001.
			Intent mIntent = new Intent(this, PickPhotoUtil.class);
			mIntent.putExtra("width", 300);
			mIntent.putExtra("height", 300);
			mIntent.putExtra("isCrop", true);
			mIntent.putExtra("bitmapBack", false);// 是否返回bitmap
			startActivityForResult(mIntent, 5001);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			break;
		case R.id.myinfo_reget:
			// Retry hides its layout and reloads; a failure shows it again through message -1.
			linReget.setVisibility(View.GONE);
			getData();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any result other than RESULT_OK is ignored. On RESULT_OK the logout row is re-checked
		// against the application's isLogin flag before the request code is handled.
		if (resultCode == RESULT_OK) {
			boolean b = BJApplication.getMYIntance().isLogin;
			if (b) {
				linlay_out.setVisibility(View.VISIBLE);
			} else {
				linlay_out.setVisibility(View.GONE);
			}
			if (requestCode == 5001) {
				if (mIntent != null) {
					final String path = mIntent.getStringExtra("PATH");
					// Decoding waits 600 ms on the handler. It tries FileUtil at 300x300 first,
					// then falls back to ImageUtil, and uploads only after a preview bitmap was
					// decoded. A missing file does nothing, and decode exceptions are swallowed.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								if (!StringUtil.isEmpty(path)) {
									File file = new File(path);
									if (file != null && file.exists()) {
										Bitmap bitmap = FileUtil
												.getBitmapFromSD(file, 1, 300, 300);
										if (bitmap != null) {
											ivHead.setImageBitmap(bitmap);
											PostHead(path);
										} else {
											Bitmap bitmap_ = ImageUtil
													.getBitmap(file);
											if (bitmap_ != null) {
												ivHead.setImageBitmap(bitmap_);
												PostHead(path);
											} else {
												ToastUtil.showBottomtoast(
														MineInfoActivity.this,
														"无法解析生成新图片");
											}
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}, 600);
				}
			} else if (requestCode == 5002) {
				getData();
			} else if (requestCode == 101 || requestCode == 102) {
				getData();
			}
		}
	}

	/**
	 * 修改信息
	 * 
	 * @param data
	 */
	private void post(String data) {
		dialogLoading.show();
		String urlPost = Constants.INTER + "MemberUser/PerfectMemberInfo?";
		RequestParams params = new RequestParams();
		// type is currentitem's key (e.g. "nickname", "email"), and value is the text URL-encoded
		// as UTF-8, so "Li Lei" is sent as "Li+Lei".
		params.put("type", currentitem.getKey());
		try {
			params.put("value", URLEncoder.encode(data, "utf-8"));
		} catch (Exception e) {
		}
		dialogLoading
				.setRequest(BJApplication.getHttpClientProcessor().post(this,
						urlPost, ParamsUtil.getSignParams("post", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// On status "1" the server message is shown and the profile is
								// reloaded; any other status only shows the message.
								dialogLoading.dismiss();
								try {
									JSONObject jsonObject = new JSONObject(content);
									String info = jsonObject.getString("info");
									if ("1".equals(jsonObject.getString("status"))) {
										ToastUtil.showBottomtoast(MineInfoActivity.this, info);
										getData();
										dialogEdit.dismiss();
									} else {
										ToastUtil.showBottomtoast(MineInfoActivity.this, info);
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								// Transport failure shows a fixed toast; the edit dialog was
								// already dismissed by the OK handler.
								dialogLoading.dismiss();
								ToastUtil.showBottomtoast(MineInfoActivity.this, "提交失败");
							}
						}));
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 */
	private void PostHead(String path) {
		// Replaces dialogLoading with a new dialog carrying the upload text; later calls to
		// getData and post show this instance.
		dialogLoading = Loading.transparentLoadingDialog(this, "正在上传...");
		dialogLoading.show();
		String url = Constants.INTER + "Member/AccountAvatar?";
		RequestParams params = new RequestParams();
		// Sends dir "user" and the picked file as "avatar" through the client's put call. Only the
		// server's info message is shown afterwards, and the profile is not reloaded.
		params.put("dir", "user");
		try {
			params.put("avatar", new File(path));
		} catch (Exception e) {

		}
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().put(
				this, url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					@Override
					public void onFailure(Throwable e, String data) {
						dialogLoading.dismiss();
						ToastUtil.showBottomtoast(MineInfoActivity.this, "头像上传失败");
					}

					@Override
					public void onSuccess(String content) {
						// Dismisses first so the dialog closes even if the reply cannot be parsed.
						dialogLoading.dismiss();
						try {
							JSONObject obj = new JSONObject(content);
							ToastUtil.showBottomtoast(MineInfoActivity.this,
									obj.getString("info"));
						} catch (Exception e) {
						}
					}
				}));

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		// Back returns RESULT_OK and finishes through ActivityManager instead of the default back
		// handling; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			ActivityManager.finishCurrent();
			bResult = true;
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
	}

	/**
	 * For each status, "2" shows upgrade in grey, "1" verified in grey, and anything else
	 * unverified in red. A null status leaves that label as it was, for example before the first
	 * successful load.
	 */
	private void showVerifyLayout() {
		verify_ly.setVisibility(View.VISIBLE);
		// 对车主认证状态的显示
		if (owner_str != null) {
			if (owner_str.equals("2")) {
				owner_TextView.setText("升级认证");
				owner_TextView.setTextColor(Color.parseColor("#999999"));
			} else if (owner_str.equals("1")) {
				owner_TextView.setText("已认证");
				owner_TextView.setTextColor(Color.parseColor("#999999"));
			} else {
				owner_TextView.setText("未认证");
				owner_TextView.setTextColor(Color.parseColor("#FF0000"));
			}
		}

		// 对驾客认证状态的显示
		if (driver_str != null) {
			if (driver_str.equals("2")) {
				driver_TextView.setText("升级认证");
				driver_TextView.setTextColor(Color.parseColor("#999999"));
			} else if (driver_str.equals("1")) {
				driver_TextView.setText("已认证");
				driver_TextView.setTextColor(Color.parseColor("#999999"));
			} else {
				driver_TextView.setText("未认证");
				driver_TextView.setTextColor(Color.parseColor("#FF0000"));
			}
		}
	}

}
