/*
 * Runs the feedback screen: it asks the server whether feedback is open and which problem types
 * exist, then validates and posts the user's message. `init` wires the views and starts `doGet`.
 * `doGet` shows the input controls only when the server returns status 1, and it fills the type
 * grid from "tags". The grid's callback stores the chosen index in `selectTypePosition`, which
 * `doPost` later turns back into a type label. Login state decides three things: whether the
 * contact row shows, whether contact is required and sent, and where the title's right button
 * leads.
 */
package com.dalribex.system;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class Feedback extends BaseActivity {
	/**
	 * Kept as a field rather than a local because the post success callback reads its length after
	 * the request returns.
	 */
	String message = "";// 反馈内容
	String contact = "";// QQ或电子邮件

	@IocView(id = R.id.detail_tell)
	private TextView detail_tell; // 更多电话
	@IocView(id = R.id.tv_weixin)
	private TextView tv_weixin; // 微信

	@IocView(id = R.id.tv_post)
	private TextView tv_post; // 提交
	@IocView(id = R.id.ll_telNumber)
	private LinearLayout ll_telNumber;// 联系方式父类布局
	@IocView(id = R.id.ll_hotline)
	private LinearLayout ll_hotline;
	@IocView(id = R.id.ed_qq)
	private EditText ed_qq; // QQ或电子邮件
	@IocView(id = R.id.ed_say)
	private EditText ed_say;// 反馈内容
	private ActivityDialog loading = null; // 对话框
	@IocView(id = R.id.gridview_feedback_type)
	private MyGridView gridview_feedback_type;// 反馈类型
	private FeedBackGridviewD backGridviewD;
	/**
	 * -1 means no type has been picked; any other value is an index into `typeLists` reported by
	 * the grid adapter.
	 */
	private int selectTypePosition = -1;// 选择哪一种

	/**
	 * Stays null until a `doGet` response with status 1 arrives. `selectTypePosition` can only
	 * change after that, so a chosen index always points into this list.
	 */
	private List<String> typeLists;// 反馈类型;

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_feedback);
		init();
	}

	private void init() {
		initTitle();
		my_title.setText("意见反馈");
		loading = Loading.transparentLoadingDialog(this);
		// The contact row is shown only for users who are not logged in. `doPost` checks this
		// row's visibility to decide whether an empty contact blocks submission.
		if (BJApplication.getMYIntance().isLogin == false) {
			ll_telNumber.setVisibility(View.VISIBLE);
		} else {
			ll_telNumber.setVisibility(View.GONE);

		}
		detail_tell.setText(Constants.Phone);
		// Tapping the phone number records an analytics event, then hands the same
		// `Constants.Phone` value to the dialer helper.
		detail_tell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				MobclickAgent.onEvent(Feedback.this, "Feedback_400TEL");
				SystemUtils.callPhone(Feedback.this, Constants.Phone);
			}
		});
		tv_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				doPost();
			}
		});
		// Copies a fixed text to the clipboard under the label "simple text", and confirms with a
		// toast before the copy happens.
		tv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				ToastUtil.showBottomtoast(Feedback.this, "已复制到剪切板");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData textCd = android.content.ClipData.newPlainText(
						"simple text", "星途出行");
				clipboard.setPrimaryClip(textCd);
			}
		});

		// Called after the listeners are attached, so the title's right button already has its
		// handler by the time the response decides whether to show it.
		doGet();
		my_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Intent intent = null;
				// A logged-in user opens the feedback record list. Anyone else is sent to the
				// login screen instead.
				if (BJApplication.getMYIntance().isLogin)
					// 去记录列表
					intent = new Intent(Feedback.this,
							FeedBackRecordActivity.class);
				else
					// 去登录
					intent = new Intent(Feedback.this, LoginA.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 返回信息
	 */

	private void doGet() {
		RequestParams params = new RequestParams();
		loading.show();
		// The loading dialog is shown before the request and is dismissed in both the success and
		// failure callbacks.
		loading.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "System/feedback?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						loading.dismiss();
						try {
							JSONObject js = NBSJSONObjectInstrumentation.init(content);
							// Only status 1 reveals the message box, contact hotline, copy button
							// and submit button. Any other status shows the server's "info" text,
							// and these controls keep their current visibility.
							if (js.getInt("status") == 1) {
								// 文本填写
								ed_say.setVisibility(View.VISIBLE);
								tv_weixin.setVisibility(View.VISIBLE);
								ll_hotline.setVisibility(View.VISIBLE);
								tv_post.setVisibility(View.VISIBLE);
								// 反馈记录
								if (js.getInt("is_show_record_list") == 1) {
									my_title_right.setVisibility(View.VISIBLE);
									my_title_right.setText("反馈记录");
								} else {
									my_title_right.setVisibility(View.GONE);
								}

								// "tags" is a JSON array of strings. The grid's positions follow
								// this list's order, so position 2 means `typeLists.get(2)`.
								typeLists = JSON.parseArray(
										js.getString("tags"), String.class);
								backGridviewD = new FeedBackGridviewD(
										Feedback.this,
										typeLists,
										new FeedBackGridviewD.IFeedBackType() {

											@Override
											public void sendTypePosition(
													int sendtypePosition) {
												selectTypePosition = sendtypePosition;
											}
										});
								gridview_feedback_type.setAdapter(backGridviewD);
							} else {
								ToastUtil.showBottomtoast(Feedback.this,
										js.getString("info"));
							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						loading.dismiss();
						ToastUtil.showBottomtoast(Feedback.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 检测提交信息合法性
	 */
	private void doPost() {
		// The message is not trimmed, but `isEmpty` trims before testing, so a message of only
		// spaces is rejected. Contact is trimmed before both checking and sending.
		message = ed_say.getText().toString();
		contact = ed_qq.getText().toString().trim();
		// Checks run in order: an empty message is reported first, and the contact check is
		// reached only when a message exists.
		if (isEmpty(message)) {
			ToastUtil.showBottomtoast(this, "请填写您要说的话");
		} else if (isEmpty(contact) && ll_telNumber.getVisibility() == View.VISIBLE) {
			ToastUtil.showBottomtoast(this, "为了能够更好的帮助您解决问题，请输入联系方式");
		} else {
			RequestParams params = new RequestParams();
			// Contact is sent only for users who are not logged in, the same case in which the
			// contact row is visible.
			if (!BJApplication.getMYIntance().isLogin)
				params.put("contact", contact);
			params.put("fromtype", Constants.qudaoId);
			params.put("message", message);
			params.put("version", Constants.version);
			try {
				// The chosen type label is URL-encoded as UTF-8 before it is put into the params.
				// No "problem" entry is sent when nothing was picked.
				if (selectTypePosition != -1)
					// 类型
					params.put("problem", URLEncoder.encode( // URE转码
							typeLists.get(selectTypePosition), "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			loading.show();
			loading.setRequest(BJApplication.getHttpClientProcessor().post(this,
					Constants.INTER + "System/feedback?",
					ParamsUtil.getSignParams("post", params),
					new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(content);
								ToastUtil.showBottomtoast(Feedback.this, json.getString("info"));
							} catch (Exception e) {

							}
							loading.dismiss();
							// The screen closes only when the message has 5 to 139 characters. For
							// example, a 3-character message still shows the server's info toast,
							// but the screen stays open.
							if (message.length() > 4 && message.length() < 140) {
								ActivityManager.finishCurrent();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							loading.dismiss();
							ToastUtil.showBottomtoast(Feedback.this,
									"宝亲!您的网络不给力哦");
						}
					}));
		}
	}

	/**
	 * 检测字符串是否为空
	 */
	private boolean isEmpty(String str) {
		// True for null, for "", and for any string made up only of whitespace.
		return str == null || str.trim().length() == 0;
	}
}
