/*
 * Shows and edits the signed-in user's profile. getData fetches the profile, rebuilds two row
 * lists and posts message 1 (or -1 on failure) to a main-thread handler, which redraws the screen.
 * Tapping a row either opens one shared edit dialog, whose OK button checks the text and calls
 * post, or launches another activity whose OK result makes onActivityResult fetch again or upload
 * a cropped avatar through PostHead. currentitem is the shared state: onItemClick sets it, and the
 * dialog and post read it. The logout button clears the app's login state, sends two requests and
 * a broadcast, then finishes.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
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
import android.widget.RelativeLayout;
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
import com.dalribex.adapter.MineInfoAdapter;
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

import org.json.JSONObject;

/**
 * 个人信息
 */
public class MineInfoA extends BaseActivity implements AdapterView.OnItemClickListener {

	@IocView(id = R.id.mine_info_baseinfo)
	private MyListView lvBaseInfo;
	@IocView(id = R.id.mine_info_otherinfo)
	private MyListView lvOtherInfo;
	@IocView(id = R.id.myinfo_head, click = "doClick")
	private RoundImageView ivHead;//头像
	@IocView(id = R.id.myinfo_reget, click = "doClick")
	private LinearLayout linReget;
	@IocView(id = R.id.myinfo_show_Linlayout)
	private LinearLayout myinfo_show;
	/**
	 * Hidden until showVerifyLayout makes it visible after the first successful fetch.
	 */
	private LinearLayout verify_ly;//车东、驾客

	private InputMethodManager imm;
	/**
	 * After a successful fetch, listbase holds four rows in fixed order (real name, nickname,
	 * email, password) and listother holds three (address, company, school). Both are cleared and
	 * refilled in place, so the adapters built on them only need refresh.
	 */
	private List<MineInfoItem> listbase, listother;
	private MineInfoAdapter adapterBase, adapterOther;
	/**
	 * The row last tapped. Its key selects the dialog's length limit and validation and is sent as
	 * the "type" parameter by post, so it must be set before showDialogEdit or post runs.
	 */
	private MineInfoItem currentitem;

	/**
	 * Built on the first showDialogEdit and reused for every later row.
	 */
	private Dialog dialogEdit;
	/**
	 * PostHead replaces this with a new dialog labelled for upload, so every later loading display
	 * uses that instance.
	 */
	private ActivityDialog dialogLoading;
	private View editView;
	private TextView editTitle, editOK,owner_TextView,driver_TextView;
	private EditText editContent;
	private Button editBack;

	/**
	 * Message 0 shows the keyboard, 1 renders fetched data and -1 renders the retry state. Network
	 * callbacks and the Timer thread talk to the views only through these messages.
	 */
	private Handler handler;

	private ImageDownloader mAbImageDownloader;
	private RelativeLayout owner_lay,driver_lay;

	/**
	 * Set in onCreate and read only by cleanRAM.
	 */
	private String filePath;// 本地图片缓存文件夹   清理图片
	private String avatar = "";
	/**
	 * Raw status strings from the last successful fetch; they stay null before one, and
	 * showVerifyLayout then leaves the labels alone.
	 */
	private String owner_str,driver_str;
	private LinearLayout linlay_out;
	private TextView tv_outBj;

	/**
	 * Becomes false only when the server sends "0" for real_name_can_change; any other value
	 * allows editing.
	 */
	private boolean nameCanChange = true;
	
	/**
	 * Filled with optString, so a missing key gives an empty string rather than an exception.
	 */
	private String zhimaCreditAlertContent;
	private String zhimaCreditUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		MobclickAgent.onEvent(MineInfoA.this, "MINE_info");
		init();
		
		// 决定文件地址
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory() + "/Download/cache_images";
		} else {
			filePath = MineInfoA.this.getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator + "cache_files" + File.separator + "cache_images";
		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		initTitle();
		my_title.setText("个人信息");
		
		verify_ly = (LinearLayout) findViewById(R.id.my_info_layout_verify);
		owner_lay = (RelativeLayout) findViewById(R.id.mine_info_owner_verify_lay);
		owner_TextView = (TextView) findViewById(R.id.mine_info_owner_verify);
		owner_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(MineInfoA.this,ChedongDetails.class);
				// A RESULT_OK from request 102 (and 101 below) makes onActivityResult fetch the
				// profile again, so the verification labels update.
				startActivityForResult(in, 102);
			}
		});
		driver_lay = (RelativeLayout) findViewById(R.id.mine_info_driver_verify_lay);
		driver_TextView = (TextView) findViewById(R.id.mine_info_driver_verify);
		driver_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(MineInfoA.this,UpdateMembershipNew.class);
				startActivityForResult(in, 101);
			}
		});
		
		tv_outBj = (TextView) findViewById(R.id.setting_out);
		linlay_out = (LinearLayout) findViewById(R.id.linlay_out);
		

		listbase = new ArrayList<MineInfoItem>();
		listother = new ArrayList<MineInfoItem>();

		adapterBase = new MineInfoAdapter(this, listbase);
		adapterOther = new MineInfoAdapter(this, listother);

		lvBaseInfo.setAdapter(adapterBase);
		lvOtherInfo.setAdapter(adapterOther);
		lvBaseInfo.setOnItemClickListener(this);
		lvOtherInfo.setOnItemClickListener(this);

		dialogLoading = Loading.transparentLoadingDialog(MineInfoA.this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mAbImageDownloader = new ImageDownloader(MineInfoA.this);
		mAbImageDownloader.setWidth(150);
		mAbImageDownloader.setHeight(150);
		mAbImageDownloader.setType(1);

		// Shows the logout row only while the user object reports a login.
		if (BJApplication.getInstance().mUser.isLogin()) {// 判断是否登录
				linlay_out.setVisibility(View.VISIBLE);
		} else {
			linlay_out.setVisibility(View.GONE);
		}

		tv_outBj.setOnClickListener(new View.OnClickListener() {// 退出登录
			@Override
			public void onClick(View v) {
				// The rent and item ids are blanked only when rentid is longer than one character.
				if(BJApplication.publishCarParams.getRentid()!=null&&BJApplication.publishCarParams.getRentid().length()>1){
					BJApplication.publishCarParams.setRentid("");
					BJApplication.publishCarParams.setItemid("");
				}
				BJApplication.getMYIntance().isLogin = false;
				BJApplication.getMYIntance().isCheDong = false;
				BJApplication.getMYIntance().UserName = null;;
				// Tells listeners via a broadcast with action "action", position 8 and
				// logout=true; this screen does not wait for them.
				Intent logout = new Intent();// 退出登录广播
				logout.putExtra("position", 8);
				logout.putExtra("logout", true);
				logout.setAction("action");
				MineInfoA.this.sendBroadcast(logout);

//				开启后台定位
				RequestParams params = new RequestParams();
				BJApplication.getHttpClientProcessor().get(MineInfoA.this, Constants.INTER + "Track/log?",
						ParamsUtil.getSignParams("get",params), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject obj = new JSONObject(content);
									if (obj.getInt("status") == 1) {
										if (obj.getInt("gps_enable") == 1) {

											if (obj.getInt("interval_seconds") < 0) {
												LocationService.isactivate = false;
												startService(new Intent(MineInfoA.this,	LocationService.class));
											} else {
												LocationService.interval_seconds = obj.getInt("interval_seconds") * 1000;
												if (!LocationService.isactivate) {
													LocationService.isactivate = true;
													startService(new Intent(MineInfoA.this,	LocationService.class));
												}
											}
										} else {
											LocationService.isactivate = false;
											startService(new Intent(MineInfoA.this,	LocationService.class));
										}
									}
								} catch (Exception e) {

								}
							}

							@Override
							public void onFailure(Throwable error, String content) {

							}
						});

//				用户退出
				final RequestParams params1 = new RequestParams();
				params1.put("uid", BJApplication.getInstance().mUser.getUid());
				params1.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
				BJApplication.getHttpClientProcessor().get(MineInfoA.this, Constants.INTER + "User/logout?",
						ParamsUtil.getSignParams("get",params1), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
							}
							@Override
							public void onFailure(Throwable error, String content) {
							}
						});

				// Local logout happens at once and does not wait for either request's reply.
				BJApplication.getInstance().mUser.clearLogin();
				BJApplication.getPerferenceUtil().removeFixKey();
			    ParamsUtil.clearAlias();
				setResult(RESULT_OK);
				ActivityManager.finishCurrent();
			}
		});

		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 显示软键盘
					// Runs 500 ms after showDialogEdit, from its Timer, so the dialog is on screen
					// before the keyboard is forced open.
					imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					break;
				case 1:// 获取个人信息成功后显示
					myinfo_show.setVisibility(View.VISIBLE);
					linReget.setVisibility(View.GONE);
					// A null or empty avatar leaves the current image in place.
					if (avatar != null && !"".equals(avatar)) {
						mAbImageDownloader.display(ivHead, avatar);
					}
					adapterBase.refresh(listbase);
					adapterOther.refresh(listother);
					showVerifyLayout();
					dialogLoading.dismiss();
					break;
				case -1:// 获取个人信息失败重新获取数据
					// On failure, falls back to the image path cached in preferences under
					// "uerImgpath".
					mAbImageDownloader.display(ivHead, BJApplication.getPerferenceUtil().getPerString("uerImgpath", ""));
					linReget.setVisibility(View.VISIBLE);
					myinfo_show.setVisibility(View.GONE);
					dialogLoading.dismiss();
					break;
				}
			};
		};
		
		getData();
	}

	// 清除缓存数据
	private void cleanRAM() {// 清除缓存数据
		new Thread() {
			@Override
			public void run() {
				// 清除内部缓存
				DataCleanManger.cleanInternalCache(MineInfoA.this);
				// 清除外部缓存
				DataCleanManger.cleanExternalCache(MineInfoA.this);
				// 清除files下的缓存文件
				DataCleanManger.cleanFiles(MineInfoA.this);
				// 清除本地图片缓存文件夹
				DataCleanManger.cleanCustomCache(filePath);

			}
		}.start();
	}

	// 获取个人信息数据
	private void getData() {
		dialogLoading.show();
		String url = Constants.INTER + "MemberUser/MyInfo?";
		RequestParams params = new RequestParams();

		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().get(MineInfoA.this, url, ParamsUtil.getSignParams("get",params), new BaseCallback() {
			@Override
			public void onSuccess(final String content) {
				if(!ParamsUtil.isLoginByOtherActivityFinish(content, MineInfoA.this)){
					 try {
							JSONObject object = new JSONObject(content);
							if ("1".equals(object.getString("status"))) {
								owner_str = object.getString("chedong_status");
								driver_str = object.getString("jiake_status");
								// Only the first element of "list" is read.
								JSONObject _obj = object.getJSONArray("list").getJSONObject(0);
								avatar = _obj.getString("avatar");
								
								if("0".equals(_obj.getString("real_name_can_change"))){
									nameCanChange = false;
								}else{
									nameCanChange = true;
								}
								
								listbase.clear();
								// Each field counts as missing when it is empty or the literal
								// text "null", and then shows the placeholder "未填写". The third
								// argument is the key that post sends as "type".
								if (!"".equals(_obj.getString("real_name")) && !"null".equals(_obj.getString("real_name"))) {
									listbase.add(new MineInfoItem("真实名字", _obj.getString("real_name"), "realname"));
								} else {
									listbase.add(new MineInfoItem("真实名字", "未填写", "realname"));
								}
								if (!"".equals(_obj.getString("nick_name")) && !"null".equals(_obj.getString("nick_name"))) {
									listbase.add(new MineInfoItem("社区昵称", _obj.getString("nick_name"), "nickname"));
								} else {
									listbase.add(new MineInfoItem("社区昵称", "未填写", "nickname"));
								}
								if (!"".equals(_obj.getString("email")) && !"null".equals(_obj.getString("email"))) {
									listbase.add(new MineInfoItem("电子邮箱", _obj.getString("email"), "email"));
								} else {
									listbase.add(new MineInfoItem("电子邮箱", "未填写", "email"));
								}
								// The password row has no value; its "pwd" key opens UpdatePswA
								// instead of the dialog.
								listbase.add(new MineInfoItem("修改密码", "", "pwd"));

								listother.clear();
								if (!"".equals(_obj.getString("address")) && !"null".equals(_obj.getString("address"))) {
									listother.add(new MineInfoItem("目前住址", _obj.getString("address"), "address"));
								} else {
									listother.add(new MineInfoItem("目前住址", "未填写", "address"));
								}
								if (!"".equals(_obj.getString("company")) && !"null".equals(_obj.getString("company"))) {
									listother.add(new MineInfoItem("工作单位", _obj.getString("company"), "company"));
								} else {
									listother.add(new MineInfoItem("工作单位", "未填写", "company"));
								}
								if (!"".equals(_obj.getString("school")) && !"null".equals(_obj.getString("school"))) {
									listother.add(new MineInfoItem("毕业院校", _obj.getString("school"), "school"));
								} else {
									listother.add(new MineInfoItem("毕业院校", "未填写", "school"));
								}
								
								//芝麻信用描述
								zhimaCreditAlertContent = object.optString("zm_auth_desc");
								zhimaCreditUrl = object.optString("zm_auth_url");
								
								handler.sendEmptyMessage(1);
								
							} else {
								handler.sendEmptyMessage(-1);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						}
				}
				// Dismissed here as well as in the handler, covering the path where no message was
				// sent.
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				handler.sendEmptyMessage(-1);
			}

		}));
	}

	// 点击修改信息/密码
	@Override
	public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
		// Which list view was tapped decides which list the position indexes.
		if (listView == lvBaseInfo) {
			currentitem = listbase.get(position);
			if (currentitem.getKey().equals("realname")) {
		    	// A real name can be edited only while the server allows it; otherwise a toast
		    	// explains why.
		    	if(nameCanChange){
		    		showDialogEdit();
		    	}else{
		    		ToastUtil.showBottomtoast(MineInfoA.this, "认证后的姓名不能修改哦");
		    	}
			} else if (currentitem.getKey().equals("pwd")) {
				MobclickAgent.onEvent(MineInfoA.this, "MINE_info_modiPWD");
				startActivity(new Intent(MineInfoA.this, UpdatePswA.class));
			} else {
				showDialogEdit();
			}
		} else if (listView == lvOtherInfo) {
			currentitem = listother.get(position);
			if (currentitem.getKey().equals("address")) {
				// Address is edited in its own activity, and request 5002 makes onActivityResult
				// fetch again.
				startActivityForResult(new Intent(MineInfoA.this, MineInfoAddress.class), 5002);
			} else {
				showDialogEdit();
			}
		}
	}

	// 编辑框Dialog
	@SuppressLint("NewApi")
	private void showDialogEdit() {
		// The click listeners read currentitem when clicked, not when built, so one dialog serves
		// every row.
		if (dialogEdit == null) {
			editView = LayoutInflater.from(MineInfoA.this).inflate(R.layout.my_info_edit, null);
			editBack = (Button) editView.findViewById(R.id.myinfo_edit_back);
			editTitle = (TextView) editView.findViewById(R.id.myinfo_edit_title);
			editOK = (TextView) editView.findViewById(R.id.myinfo_edit_ok);
			editContent = (EditText) editView.findViewById(R.id.myinfo_edit_edit);
			editBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
					dialogEdit.dismiss();
				}
			});
			editOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String text = editContent.getText().toString();
					// Only a completely empty entry is rejected; whitespace is sent as it is.
					if ("".equals(text)) {
						ToastUtil.showBottomtoast(MineInfoA.this, "请输入内容");
					} else {
						if (currentitem.getKey().equals("email")) {
							Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
							Matcher matcherEmail = emailPattern.matcher(text);
							if (matcherEmail.matches()) {
								imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
								post(text);
								dialogEdit.dismiss();
							} else {
								ToastUtil.showBottomtoast(MineInfoA.this, "请输入正确的邮箱");
							}
						} else if (currentitem.getKey().equals("realname")) {// 判断是否改变真实姓名
							// An unchanged real name is refused. The comparison is against the
							// row's shown text, which may be the placeholder.
							if (currentitem.getInfo().equals(text)) {
								ToastUtil.showBottomtoast(MineInfoA.this, "请修改后再提交");
							} else {
								imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
								post(text);
								dialogEdit.dismiss();
							}
						} else {
							imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
							post(text);
							dialogEdit.dismiss();
						}
					}

				}
			});

			dialogEdit = MyTools.showDialog(MineInfoA.this, editView, Gravity.BOTTOM, 1, 1);
		}

		// Filters are replaced every time because the dialog is reused: nickname 10 characters,
		// company and school 25, everything else 200.
		if (currentitem.getKey().equals("nickname")) {
			editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else if (currentitem.getKey().equals("company") || currentitem.getKey().equals("school")) {
			editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		} else {
			editContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		}

		// The placeholder is cleared so the user does not start by editing it.
		if ("未填写".equals(currentitem.getInfo()) || "".equals(currentitem.getInfo())) {
			editContent.setText("");
		} else {
			editContent.setText(currentitem.getInfo());
		}
		editTitle.setText(currentitem.getTitle());
		editContent.setFocusable(true);
		editContent.setFocusableInTouchMode(true);
		editContent.requestFocus();

		dialogEdit.show();
		// A new Timer each time; its thread posts message 0 rather than touching the keyboard
		// itself.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
	}

	// 按键事件
	public void doClick(View view) {
		// Wired through the click="doClick" attribute on the injected head and retry views.
		switch (view.getId()) {
		case R.id.myinfo_head:// 修改头像
			MobclickAgent.onEvent(MineInfoA.this, "MINE_info_uploadDoc");
			Intent it = new Intent(MineInfoA.this, PickPhotoUtil.class);
			// Asks the picker for a cropped 300×300 image; the file path comes back in the "PATH"
			// extra with request 5001.
			it.putExtra("width", 300);
			it.putExtra("height", 300);
			it.putExtra("isCrop", true);
			it.putExtra("bitmapBack", false);
			startActivityForResult(it, 5001);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			break;
		case R.id.myinfo_reget:// 重新获取数据
			// Hides the retry view before fetching; the handler shows it again if the fetch fails.
			linReget.setVisibility(View.GONE);
			getData();
			break;
		}
	}

	// 头像(照片)结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		// Only OK results are handled. The logout row's visibility is refreshed from the
		// application's isLogin flag.
		if (resultCode == RESULT_OK) {
			if (BJApplication.getMYIntance().isLogin) {
				linlay_out.setVisibility(View.VISIBLE);
			} else {
				linlay_out.setVisibility(View.GONE);
			}

			if (requestCode == 5001) {
				if (mIntent != null) {
					final String path = mIntent.getStringExtra("PATH");
					/**
					 * 延时读取剪裁后的图片
					 */
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								if (!StringUtil.isEmpty(path)) {
									File file = new File(path);
									if (file != null && file.exists()) {
										// FileUtil decoding at 300×300 is tried first and
										// ImageUtil is the fallback. Upload happens only when one
										// of them produces a bitmap, and exceptions are swallowed.
										Bitmap mBitmap = FileUtil.getBitmapFromSD(file, 1, 300, 300);
										if (mBitmap != null) {
											ivHead.setImageBitmap(mBitmap);
											PostHead(path);
										} else {
											Bitmap photo = ImageUtil.getBitmap(file);
											if (photo != null) {
												ivHead.setImageBitmap(photo);
												PostHead(path);
											} else {
												ToastUtil.showBottomtoast(MineInfoA.this, "无法解析生成新图片");
											}
										}

									}
								}

							} catch (Exception e) {
							}
						}
					}, 600);

				}
			} else if (requestCode == 5002) {// 目前住址
				getData();
			}else if(requestCode==101||requestCode==102){
				getData();
			}
		}
	}

	// 提交个人信息
	private void post(String info) {
		// Sends "type" = the current row's key and "value" = the text encoded as UTF-8 form data,
		// so "a b" becomes "a+b".
		dialogLoading.show();
		String url = Constants.INTER + "MemberUser/PerfectMemberInfo?";
		RequestParams params = new RequestParams();
		params.put("type", currentitem.getKey());
		try {
			params.put("value", URLEncoder.encode(info, "utf-8"));
		} catch (Exception e) {
		}
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().post(MineInfoA.this, url, ParamsUtil.getSignParams("post",params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						dialogLoading.dismiss();
						try {
							JSONObject _obj = new JSONObject(content);
							String info = _obj.getString("info");
							// On status "1", shows the server's info, fetches the rows again and
							// dismisses the dialog. Other statuses only show the info.
							if ("1".equals(_obj.getString("status"))) {
								ToastUtil.showBottomtoast(MineInfoA.this, info);
								getData();
								dialogEdit.dismiss();
							} else {
								ToastUtil.showBottomtoast(MineInfoA.this, info);
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogLoading.dismiss();
						ToastUtil.showBottomtoast(MineInfoA.this, "提交失败");
					}

				}));
	}

	// 提交头像
	private void PostHead(String path) {
		// Every later show of the loading dialog will carry this upload label.
		dialogLoading = Loading.transparentLoadingDialog(MineInfoA.this, "正在上传...");
		dialogLoading.show();
		String url = Constants.INTER + "Member/AccountAvatar?";
		RequestParams params = new RequestParams();
		params.put("dir", "user");
		try {
			// The file goes in the "avatar" parameter with dir "user" and is sent through put,
			// signed as "post".
			params.put("avatar", new File(path));
		} catch (Exception e) {
		}
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().put(MineInfoA.this, url, ParamsUtil.getSignParams("post",params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// On success, only the server message is shown; there is no refetch, so
						// the head keeps the bitmap decoded locally.
						dialogLoading.dismiss();
						try {
							JSONObject _obj = new JSONObject(content);
							ToastUtil.showBottomtoast(MineInfoA.this, _obj.getString("info"));
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogLoading.dismiss();
						ToastUtil.showBottomtoast(MineInfoA.this, "头像上传失败");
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

	// 退出事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK to the caller, finishes through ActivityManager and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			ActivityManager.finishCurrent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//显示车东、驾客信息
	private void showVerifyLayout(){
		verify_ly.setVisibility(View.VISIBLE);
		// "2" shows "升级认证", "1" shows "已认证" and anything else shows "未认证". For example, a
		// chedong_status of "1" gives "已认证".
		if(owner_str!=null){
			if(owner_str.equals("2")){
				owner_TextView.setText("升级认证");
			}else if(owner_str.equals("1")){
				owner_TextView.setText("已认证");
			}else{
				owner_TextView.setText("未认证");
			}
		}
		if(driver_str!=null){
			if(driver_str.equals("2")){
				driver_TextView.setText("升级认证");
			}else if(driver_str.equals("1")){
				driver_TextView.setText("已认证");
			}else{
				String strTmp = "未认证";
				// Only the driver's unverified label is drawn in red, using HTML font markup.
				driver_TextView.setText(Html.fromHtml("<font color='#FF0000'>"+strTmp+"</font>"));
			}
		}
	}

}
