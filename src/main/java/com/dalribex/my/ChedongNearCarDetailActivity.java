/*
 * Displays the details of one rental request, identified by the "postId" intent extra, and lets
 * the user register interest in it. Each onResume calls getHttpInfo, which loads
 * Message/OrderIntention and parses the reply with Gson into chedongNearDetailInfo. When the
 * status is 1, the reply goes to ChedongNearDetailAdapter for the list, and the car_status button
 * is set up from the intention fields. Clicking the button either sends the user to LoginA,
 * confirms and posts Message/AddIntention, or offers to publish a car. A successful post returns
 * RESULT_OK with the caller's position and closes the screen.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.ChedongNearDetailInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChedongNearCarDetailActivity extends BaseActivity {
	private String postId;
	private ChedongNearDetailAdapter adapter;
	@IocView(id = R.id.lv_car_owner_info)
	private ListView lv_car_owner_info;

	@IocView(id = R.id.car_status)
	private TextView car_status;
	@IocView(id = R.id.londingView_rl)
	private MLoadingView londingView_rl;
	private Dialog showDialogue;
	private ChedongNearDetailInfo chedongNearDetailInfo;
	private Dialog openLockDialog;
	/**
	 * Caller's list index, taken from the intent. It is -1 when absent, and it is echoed back in
	 * the result so the caller can tell which row succeeded.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chedong_near_car_detail_view);
		MobclickAgent.onEvent(ChedongNearCarDetailActivity.this, "MSG_nearbyRequest_checkDetailRequest");
		postId = getIntent().getStringExtra("postId");
		position = getIntent().getIntExtra("position", -1);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onResume() {
		// Refetching on every resume means the status and button reflect any change made on LoginA
		// or the publishing screen the user came back from.
		getHttpInfo();
		super.onResume();
	}
	private void init() {
		initTitle();
		my_title.setText("租车需求详情");
		adapter = new ChedongNearDetailAdapter(ChedongNearCarDetailActivity.this);
		lv_car_owner_info.setAdapter(adapter);
		londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int TYPE) {
				// Only retry type 0 reloads the details; other types are ignored here.
				if (TYPE == 0) {
					getHttpInfo();
				}
			}
		});
		
	}
	private void getHttpInfo() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("postId", postId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(ChedongNearCarDetailActivity.this,
						Constants.INTER + "Message/OrderIntention?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								Gson gson = new Gson();
								// The status and flag fields are compared through
								// SystemUtils.parseInt, so they are held as text in the model.
								chedongNearDetailInfo = gson.fromJson(content, ChedongNearDetailInfo.class);
								// For any status other than 1, the dialog is dismissed and nothing
								// else changes; the retry view stays as it was.
								if (SystemUtils.parseInt(chedongNearDetailInfo.status) == 1) {
									londingView_rl.setVisibility(View.GONE);
									adapter.setData(chedongNearDetailInfo);
									car_status.setVisibility(View.VISIBLE);
									car_status.setText(chedongNearDetailInfo.intention.show_title);
									// A show_type of 1 makes the button clickable and blue; any
									// other value disables it and gives it a grey background with
									// blue text.
									if(SystemUtils.parseInt(chedongNearDetailInfo.intention.show_type)==1){
										car_status.setEnabled(true);
										car_status.setBackgroundResource(R.drawable.c_selector_btn_blue);
										car_status.setTextColor(ChedongNearCarDetailActivity.this.getResources().getColor(R.color.white));
										car_status.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Login is checked at click time, not when the
													// button is set up, so a user who logs in and
													// returns gets the current state on the next click.
													if (BJApplication.getMYIntance().isLogin) {
													// With can_submit equal to 1, the user confirms
													// before posting. Otherwise show_desc is shown with
													// an option to publish a car instead.
													if (SystemUtils.parseInt(chedongNearDetailInfo.intention.can_submit)==1) {
														openLockDialog = MyTools.showDialogue(
																ChedongNearCarDetailActivity.this,
																chedongNearDetailInfo.intention.show_desc,
																"提交",
																"再想想",
																new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		// The confirm dialog is closed before the loading
																		// dialog appears, so the two dialogs never stack.
																		openLockDialog.dismiss();
																		loadDialog.show();
																		RequestParams params = new RequestParams();
																		params.put("postId",postId);
																		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
																			.post(ChedongNearCarDetailActivity.this,
																					Constants.INTER + "Message/AddIntention?",
																					ParamsUtil.getSignParams("post", params),
																					new BaseCallback() {

																						public void onSuccess(
																								String content) {
																							if (loadDialog.isShowing()) {
																								loadDialog.dismiss();
																							}
																							try {
																								JSONObject jo = new JSONObject(
																										content);
																								// On status 1, the caller receives
																								// detailClickSuccess plus the original position, and
																								// the screen closes. On any other status, the
																								// server's info text is shown as a toast.
																								if (jo.getInt("status") == 1) {
																									Intent intent = new Intent();
																									intent.putExtra("detailClickSuccess", true);
																									intent.putExtra("position", position);
																									setResult(RESULT_OK,intent);
																									ActivityManager.finishCurrent();
																								} else {
																									ToastUtil.showBottomtoast(ChedongNearCarDetailActivity.this, jo.getString("info"));
																								}
																							} catch (Exception e) {
																							}
																						};
																						@Override
																						public void onFailure(
																								Throwable error,
																								String content) {
																							if (loadDialog.isShowing()) {
																								loadDialog.dismiss();
																							}
																						}
																					}));
																	}
																}, null,
																		null, 0, true, true, false);
													}else {
														// Kept in a field because cancelClick and
														// fabuCarClick both dismiss it through showDialogue.
														// Those listeners must only fire after this
														// assignment.
														showDialogue = MyTools.showDialogue(
																ChedongNearCarDetailActivity.this,
																chedongNearDetailInfo.intention.show_desc,
																"发布座驾",
																"知道了",
																fabuCarClick,
																cancelClick,
																null, 0, true, true, false);
													}
												}else {
													Intent intent = new Intent();
													intent.setClass(ChedongNearCarDetailActivity.this, LoginA.class);
													startActivity(intent);
												}
												}
											});
									}else {
										car_status.setEnabled(false);
										car_status.setBackgroundColor(ChedongNearCarDetailActivity.this.getResources().getColor(R.color.c_f4f4));
										car_status.setTextColor(ChedongNearCarDetailActivity.this.getResources().getColor(R.color.c_blue));
									}
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// Showing the loading view exposes its retry action, which comes
								// back through againHttp with type 0.
								londingView_rl.setVisibility(View.VISIBLE);
							}
						}));
	}
	View.OnClickListener cancelClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialogue.dismiss();
		}
	};
	/**
	 * Closes the dialog first, then hands navigation to NewMainF.toFache with this activity as the
	 * context.
	 */
	View.OnClickListener fabuCarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialogue.dismiss();
			NewMainF.toFache(ChedongNearCarDetailActivity.this);
		}
	};
}
