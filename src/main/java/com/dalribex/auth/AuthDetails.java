/*
 * Displays the member's verification items in one of two modes chosen by the "TYPE" intent extra.
 * Mode 1, the default, loads the certify page from Member/RenterCertify. Any other value loads the
 * member's verified state from MemberVerify/AlreadyVerify and shows a level icon and a credit
 * score. Both requests clear and refill the same verifyScoress list that the adapter reads, then
 * post message 0 (show content) or -1 (show the retry panel) to the handler, which also closes the
 * loading dialog. Tapping the retry panel repeats whichever request the current mode uses.
 */
package com.dalribex.auth;

import com.dalribex.adapter.ImJiaKeAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.VerifyScores1;
import com.dalribex.publish.IdentityAcitivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthDetails extends BaseActivity {
	/**
	 * The click attribute binds this view to gorent(View); after each mode-1 response it is shown
	 * only when the "fromReg" extra was true.
	 */
	@IocView(click = "gorent", id = R.id.gorent_Txt)
	private TextView gorent_Txt;
	@IocView(id = R.id.jibenrenzheng)
	private TextView jibenrenzheng;
	@IocView(id = R.id.auth_explain_txt)
	private TextView auth_explain_txt;
	@IocView(id = R.id.auth_remark_txt)
	private TextView auth_remark_txt;
	@IocView(id = R.id.auth_details_lv)
	private MyListView auth_details_lv;
	@IocView(id = R.id.lv_fail)
	private LinearLayout lv_fail;
	@IocView(id = R.id.auth_details_sv)
	private ScrollView auth_details_sv;
	@IocView(id = R.id.remark)
	private TextView remark;
	@IocView(id = R.id.auth_data_Img)
	private ImageView auth_data_Img;
	@IocView(id = R.id.auth_data_show_text)
	private TextView auth_data_show_text;
	@IocView(id = R.id.auth_complete_ll)
	private LinearLayout auth_complete_ll;
	@IocView(id = R.id.auth_line)
	private View auth_line;
	@IocView(id = R.id.auth_line1)
	private View auth_line1;
	@IocView(id = R.id.auth_line2)
	private View auth_line2;
	@IocView(id = R.id.auth_line3)
	private View auth_line3;

	private List<Class<?>> activities = null;
	ImJiaKeAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so callbacks must clear and addAll into it
	 * rather than replace it for the list view to see new rows.
	 */
	List<VerifyScores1> verifyScoress = null;
	ActivityDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_details_drive);
		initTitle();
		// Read before init() starts the first request, because the mode-1 callback's finally block
		// uses it to set gorent_Txt's visibility.
		fromReg = getIntent().getBooleanExtra("fromReg", false);
		init();
	}

	@Override
	public void finish() {
		super.finish();
		// Empties and drops the shared list when the activity closes; the adapter still refers to
		// the emptied list.
		if (verifyScoress != null)
			verifyScoress.clear();
		verifyScoress = null;
	}

	private void init() {
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(AuthDetails.this,
						AuthLevelDescriptionA.class);
				startActivity(intent);
			}
		});
		// The list must exist before the adapter is built on it below, and the dialog before
		// getDatas() or getAlreadyVerifyDatas() call dialog.show().
		activities = new ArrayList<Class<?>>();
		verifyScoress = new ArrayList<VerifyScores1>();
		dialog = Loading.transparentLoadingDialog(this);
		lv_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing extra defaults to 1, so retry and the initial load below always pick
				// the same endpoint.
				if (getIntent().getIntExtra("TYPE", 1) == 1)
					getDatas();
				else
					getAlreadyVerifyDatas();
			}
		});
		if (getIntent().getIntExtra("TYPE", 1) == 1) {
			adapter = new ImJiaKeAdapter(this, verifyScoress, false);
			getDatas();
		} else {
			// Besides naming the screen, this title text is what onActivityResult checks to tell
			// the modes apart.
			my_title.setText("认证信息");
			adapter = new ImJiaKeAdapter(this, verifyScoress, true);
			getAlreadyVerifyDatas();
		}
		auth_details_lv.setAdapter(adapter);

	}

	private void getDatas() {
		dialog.show();
		RequestParams params = new RequestParams();
		dialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "Member/RenterCertify?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								// Cleared before the login check, so a response that forces a new
								// login leaves the list empty.
								verifyScoress.clear();
								// When this returns true the callback exits without dismissing the
								// dialog or posting any handler message, and the finally block
								// below is skipped.
								if (ParamsUtil
										.isLoginByOtherActivityFinish(content,
												AuthDetails.this))
									return;
								try {
									JSONObject demoJson = new JSONObject(
											content);
									ParamsUtil.Sysout("网络数据：" + demoJson);
									// Any positive status counts as success; zero or negative
									// shows the server's "info" text and closes the loading
									// dialog without sending a handler message.
									if (demoJson.getInt("status") > 0) {

										my_title.setText(demoJson
												.getString("page_title"));

										jibenrenzheng.setText(demoJson
												.getString("page_frist"));
										auth_explain_txt.setText(demoJson
												.getString("page_secound"));
										remark.setText(demoJson
												.getString("remark"));

										// Only the first element of "data" is used; its "list"
										// field holds a JSON array text that fastjson maps to
										// VerifyScores1 objects. An empty "data" array throws here
										// and ends in message -1.
										JSONArray dataArray = demoJson
												.getJSONArray("data");
										JSONObject firstData = new JSONObject(
												dataArray.get(0).toString());

										List<VerifyScores1> verifyScores = JSON.parseArray(
												firstData.getString("list"),
												VerifyScores1.class);

										verifyScoress.addAll(verifyScores);
										handler.sendEmptyMessage(0);
									} else {
										ToastUtil.showBottomtoast(
												AuthDetails.this, demoJson
														.getString("info"));
										dialog.dismiss();
									}
								} catch (Exception e) {
									// Any missing key, wrong type or malformed JSON lands here and
									// switches the screen to the retry panel.
									handler.sendEmptyMessage(-1);
								} finally {
									// Runs after a positive status, a non-positive status and a
									// parse error alike, so the button's visibility always follows
									// fromReg.
									if (fromReg)
										gorent_Txt.setVisibility(View.VISIBLE);
									else
										gorent_Txt.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								handler.sendEmptyMessage(-1);
							}
						}));
	}

	private void getAlreadyVerifyDatas() {
		dialog.show();
		RequestParams params = new RequestParams();
		// This mode identifies the member by the uid and iflogin values of the application's
		// current user.
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		dialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "MemberVerify/AlreadyVerify?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								verifyScoress.clear();
								if (ParamsUtil
										.isLoginByOtherActivityFinish(content,
												AuthDetails.this))
									return;
								try {
									JSONObject demoJson = new JSONObject(
											content);
									ParamsUtil.Sysout("网络数据：" + demoJson);
									if (demoJson.getInt("status") > 0) {
										// 设置等级图标
										String level_num = demoJson
												.getString("level_num");
										// Skips both a null value and the literal text "null".
										// Only levels 3, 4 and 5 have icons; for example "4"
										// selects image_authed_level_v4, while any other number
										// leaves the image as it was.
										if (level_num != null
												&& !level_num.equals("null")) {
											int level = SystemUtils
													.parseInt(level_num);
											switch (level) {
											case 3:
												auth_data_Img
														.setBackgroundResource(R.drawable.image_authed_level_v3);
												break;
											case 4:
												auth_data_Img
														.setBackgroundResource(R.drawable.image_authed_level_v4);
												break;
											case 5:
												auth_data_Img
														.setBackgroundResource(R.drawable.image_authed_level_v5);
												break;
											}
										}
										// 设置信用值
										auth_data_show_text.setText("信用值："
												+ demoJson.getInt("current_score"));

										jibenrenzheng.setText(SpannableStr
												.colorStr1(demoJson
														.getString("current_title")));
										remark.setText(demoJson
												.getString("current_desc"));
										auth_remark_txt.setText(demoJson
												.getString("current_right_desc"));

										JSONArray listArray = demoJson
												.getJSONArray("list");
										List<VerifyScores1> verifyScores = JSON.parseArray(
												listArray.toString(),
												VerifyScores1.class);
										verifyScoress.addAll(verifyScores);

										// These views appear only after a successful
										// already-verified response, and only in this mode; mode 1
										// never changes them.
										auth_remark_txt
												.setVisibility(View.VISIBLE);
										auth_explain_txt
												.setVisibility(View.GONE);
										auth_complete_ll
												.setVisibility(View.VISIBLE);
										auth_line.setVisibility(View.VISIBLE);
										auth_line1.setVisibility(View.VISIBLE);
										auth_line2.setVisibility(View.VISIBLE);
										auth_line3.setVisibility(View.VISIBLE);

										handler.sendEmptyMessage(0);
									} else {
										ToastUtil.showBottomtoast(
												AuthDetails.this, demoJson
														.getString("info"));
										dialog.dismiss();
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

	/**
	 * Message -1 hides the content and shows the retry panel; message 0 shows the content and
	 * refreshes the list; both dismiss the loading dialog. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				auth_details_sv.setVisibility(View.GONE);
				lv_fail.setVisibility(View.VISIBLE);
				dialog.dismiss();
				break;
			case 0:
				auth_details_sv.setVisibility(View.VISIBLE);
				lv_fail.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Boxed Boolean, false until onCreate reads the intent extra.
	 */
	private Boolean fromReg = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the certify data whenever another activity returns a result, unless the title is
		// "认证信息", which init() sets in the already-verified mode.
		if (!my_title.getText().toString().equals("认证信息"))
			getDatas();
	}

	/**
	 * Logs an analytics event, broadcasts the action "action" with position 0, then closes the
	 * IdentityAcitivity screen by class name and finally this one.
	 */
	public void gorent(View view) {
		MobclickAgent.onEvent(this, "REG_selectID_uploadDoc_findCar");
		Intent intent_ = new Intent();
		intent_.putExtra("position", 0);
		intent_.setAction("action");
		sendBroadcast(intent_);
		ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
		ActivityManager.finishCurrent();
	}

}
