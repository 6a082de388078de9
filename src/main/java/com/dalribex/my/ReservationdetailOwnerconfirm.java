/*
 * Shows an order's owner-side confirmation screen in one of two modes chosen from the launching
 * intent's "isCheDong" flag: a status or countdown view, or a reply view with agree/refuse buttons
 * for a rental request. onCreate reads the intent, initView picks the visible layout, and
 * getHttpData loads the detail and fills whichever layout is showing. In reply mode a response
 * with is_show_btn 0 triggers a second lookup of any cancellation request, which bindData renders.
 * The rental reply goes through toClick and postUrl, while cancellation decisions go through
 * onClick, showOperateDialog and submitInfo, which reloads the cancellation state after success.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.widget.FormatTimerWidget;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 *说明: 车东确认页面
 *
 */
public class ReservationdetailOwnerconfirm extends BaseActivity implements OnClickListener{
	/**
	 * Shared by getHttpData and postUrl, so the reply POST also carries the orderId and step put
	 * in onCreate.
	 */
	private RequestParams requestParams;
	@IocView(id = R.id.reservation_detail_ownerconfirm_lay)
	LinearLayout reservation_detail_ownerconfirm_lay;

	@IocView(id = R.id.confirm_ing_title)
	TextView textTitle;
	@IocView(id = R.id.confirm_time_formatTimer)
	FormatTimerWidget contentlayout;
	@IocView(id = R.id.owner_confirm_content)
	TextView contentTv;						//内容
	
	// 车东确认view
	@IocView(id = R.id.cd_reservation_detail_ownerconfirm_lay)
	LinearLayout cd_reservation_detail_ownerconfirm_lay;
	@IocView(id = R.id.cd_confirm_title)
	TextView cd_confirm_title;				//标题
	@IocView(id = R.id.cd_confirm_remark_layl)
	LinearLayout cd_confirm_remark_lay1;	//备注布局
	@IocView(id = R.id.cd_confirm_btn_lay)
	LinearLayout cd_confirm_btn_lay;		//按钮布局
	/**
	 * The click attribute routes taps on this button and the refuse button to toClick, not to
	 * onClick.
	 */
	@IocView(click = "toClick",id = R.id.cd_confirm_btn_agree)
	Button cd_confirm_btn_agree;			//同意出租车辆
	@IocView(click = "toClick",id = R.id.cd_confirm_btn_refuse)
	Button cd_confirm_btn_refuse;			//不同意
	
	@IocView(id = R.id.cancel_order_detail_ll)
	LinearLayout cancel_order_detail_ll;	//取消订单view
	
	@IocView(id = R.id.operate_order_cancel_detail_ll)
	LinearLayout operate_ll;
	@IocView(id = R.id.result_order_cancel_detail_tv)
	TextView result_tv;
	@IocView(id = R.id.text_order_cancel_detail_tv)
	TextView text_tv;
	@IocView(id = R.id.text_prompt_order_cancel_detail_tv)
	TextView textPrompt_tv;
	@IocView(id = R.id.info_order_cancel_detail_ll)
	LinearLayout info_ll;
	@IocView(id = R.id.content_reason_order_cancel_detail_tv)
	TextView reason_tv;
	@IocView(id = R.id.content_msg_order_cancel_detail_tv)
	TextView msg_tv;
	@IocView(id = R.id.content_date_order_cancel_detail_tv)
	TextView date_tv;
	
	@IocView(id = R.id.content_tuikuan_order_cancel_detail_tv)
	TextView tuikuan_tv;
	/**
	 * Filled only by bindData when operation_state is 1; showOperateDialog reads it later for the
	 * agree prompt.
	 */
	private String tuikuanPrice;
	/**
	 * Cancel-request id from bindData, sent as cancelId by submitInfo; it stays 0 until a state-1
	 * response arrives.
	 */
	private int orderCancelId;
	@IocView(id = R.id.refuse_order_cancel_detail_btn)
	Button refuse_btn;
	@IocView(id = R.id.agree_order_cancel_detail_btn)
	Button agree_btn;
	
	private String orderId;// 订单id
	
	/**
	 * Stays false when the intent has no orderId, because the flag is read only inside that
	 * branch.
	 */
	private boolean isChedong = false;// true为车东确认
	
	/**
	 * Second loading dialog used only for the cancel-handling requests, so they don't share
	 * loadDialog with the main load and the rental reply.
	 */
	private ActivityDialog dialogload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_detail_ownerconfirm);    // 页面文件定义
		initTitle();
		
		requestParams = new RequestParams();
		dialogload = Loading.transparentLoadingDialog(this);// 设置透明背景样式
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Without an orderId no parameters are added and the page opens in the non-reply mode.
		if (orderId != null) {
			isChedong = intent.getBooleanExtra("isCheDong", false);
			requestParams.put("orderId", orderId);
			requestParams.put("step", "3");
		}
		
		// Must run after isChedong is set, since it chooses the visible layout and the title from
		// that flag.
		initView();
		
		// loadDialog is inherited and not declared here; it is shown before the request and
		// dismissed in the callbacks.
		loadDialog.show();
		getHttpData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// 设置标题栏
		if (isChedong) {
			my_title.setText("订单回复");
			reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
		} else {
			my_title.setText("车东确认");
			reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
		}
		
		// Only the two cancel-request buttons use this activity as listener; the rental reply
		// buttons go through toClick.
		agree_btn.setOnClickListener(this);
		refuse_btn.setOnClickListener(this);
	}
	
	/**
	 * 启动网络访问
	 */
	private void getHttpData() {
		// The same parameters go to a different endpoint depending on the mode.
		String inter = "MemberOrder/Process?";
		if (isChedong) {
			inter = "MemberOrder/ChedongProcess?";
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + inter, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {// 返回数据
				// When this check returns true, nothing below runs, including the dialog
				// dismissal.
				if (!ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailOwnerconfirm.this)) {
					try {
						JSONObject jo = NBSJSONObjectInstrumentation.init(content);
						// Any positive status counts as success; "detail" holds a JSON string that
						// is parsed a second time below.
						if (jo.getInt("status") > 0) {
							String detail = jo.getString("detail");
							
							JSONObject jo2 = NBSJSONObjectInstrumentation.init(detail);
							
							if (isChedong) {
								cd_confirm_title.setVisibility(View.VISIBLE);
								cd_confirm_title.setText(jo2.getString("deposit_info"));
								
								// 1 shows the remark list and the reply buttons; 0 hides them and
								// looks up the cancellation state instead; any other value just
								// hides them.
								int is_show_btn = jo2.getInt("is_show_btn");// 1显示
								JSONArray jsar = jo2.getJSONArray("remark");
								// Cleared before rebuilding so that repeated loads don't stack
								// remark rows; each non-empty entry becomes a row with a dot icon
								// and grey 15sp text.
								cd_confirm_remark_lay1.removeAllViews();
								
								// 备注
								if (jsar != null && jsar.length()>0) {
									for (int i=0; i<jsar.length(); i++) {
										String rek = jsar.getString(i);
										
										if (!StringUtil.isEmpty(rek)) {
											LinearLayout rkl = new LinearLayout(ReservationdetailOwnerconfirm.this);
											rkl.setGravity(Gravity.CENTER_VERTICAL);
											rkl.setOrientation(LinearLayout.HORIZONTAL);
											
											ImageView rkiv = new ImageView(ReservationdetailOwnerconfirm.this);
											rkiv.setImageResource(R.drawable.fh_dian);
											
											TextView rktv = new TextView(ReservationdetailOwnerconfirm.this);
											rktv.setText(rek);
											rktv.setPadding(10, 0, 0, 0);
											rktv.setTextColor(getResources().getColor(R.color.c_999));
											rktv.setTextSize(15f);
											rkl.addView(rkiv);
											rkl.addView(rktv);
											
											cd_confirm_remark_lay1.addView(rkl);
										}
									}
								}
								
								// 取得取消处理状态
								if (is_show_btn == 0) {
									// Shows the cancellation container before the lookup; bindData
									// decides what remains visible once the lookup returns.
									cancel_order_detail_ll.setVisibility(View.VISIBLE);
									getChedongOperationForOrderCancel();
								}
								// 1 显示按钮
								if (is_show_btn == 1) {
									cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
									cd_confirm_btn_lay.setVisibility(View.VISIBLE);
								} else {
									cd_confirm_remark_lay1.setVisibility(View.GONE);
									cd_confirm_btn_lay.setVisibility(View.GONE);
								}
							} else {
								// Every status shows desc; only "1" also shows the title and a
								// countdown.
								String status = jo2.getString("status");
								
								textTitle.setVisibility(View.GONE);
								contentlayout.setVisibility(View.GONE);
								
								if ("2".equals(status)) {
									contentTv.setText(jo2.getString("desc"));
								} else if ("0".equals(status)) {
									contentTv.setText(jo2.getString("desc"));
								} else if ("1".equals(status)) {
									textTitle.setText(jo2.getString("title"));
									textTitle.setVisibility(View.VISIBLE);
									
									contentlayout.setVisibility(View.VISIBLE);
									contentTv.setText(jo2.getString("desc"));
									String settle_time = jo2.getString("settle_time");//"yyyy-MM-dd HH:mm:ss"
									String current_time = jo2.getString("current_time");
									// The countdown ends one hour after settle_time and starts
									// from the server's current_time, not the device clock; a
									// settle_time of 14:00:00 counts down toward 15:00:00.
									contentlayout.startTimer(DateUtil.getStringByOffset(settle_time, "yyyy-MM-dd HH:mm:ss",Calendar.HOUR_OF_DAY, 1),
											 false,2,DateUtil.getDateByFormat(current_time, "yyyy-MM-dd HH:mm:ss").getTime());
								} else {
									contentTv.setText(jo2.getString("desc"));
								}
							}
						}
					} catch (Exception e) {
					}
					
					// Reached even when parsing throws, because the catch above is empty.
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String data) {// 返回代码为失败,弹出错误信息
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(ReservationdetailOwnerconfirm.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
	
	
	/********************************************* 车东确认的需求 ********************************************/
	
	/**
	 * 取得取消订单处理
	 */
	private void getChedongOperationForOrderCancel() {
		// Only orderId is sent, so this GET returns the latest cancellation state for the order.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Member/ChedongCancelHandle?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				// Dismissed before binding, so a parse failure in bindData still leaves no dialog
				// on screen.
				bindData(content);
			}
			@Override
			public void onFailure(Throwable error, String data) {
				dialogload.dismiss();
			}
		}));
	}
	
	private void bindData(String content) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
			// Container visible only when both status and is_value are 1; every other combination
			// hides it.
			if (jsonObject.optInt("status") == 1) {// 1 表示成功
				if (jsonObject.optInt("is_value") == 1) {// 1 表示有操作
					cancel_order_detail_ll.setVisibility(View.VISIBLE);
					JSONObject detailJsonObject = jsonObject.optJSONObject("detail");
					
					// States 0, 2 and 3 show only the server's handel_desc as a result text; state
					// 1 shows the full request with agree/refuse controls.
					int operation_state = detailJsonObject.optInt("operation_state");
					switch (operation_state) {
						case 0:
						case 2:
						case 3:
							result_tv.setVisibility(View.VISIBLE);
							cancel_order_detail_ll.setVisibility(View.GONE);
							result_tv.setText(detailJsonObject.optString("handel_desc"));
							break;
						case 1:
							operate_ll.setVisibility(View.VISIBLE);
							
							// Kept in fields because the later dialog and submission need the
							// amount and id after this method returns.
							tuikuanPrice = detailJsonObject.optString("refund_money");// 退款金额
							orderCancelId = detailJsonObject.optInt("cancel_id");// 订单取消id
							
							reason_tv.setText(detailJsonObject.optString("cancel_reason"));// 申请原因
							msg_tv.setText(detailJsonObject.optString("cancel_remarks"));// 订单备注
							date_tv.setText(detailJsonObject.optString("apply_time"));// 申请时间
							text_tv.setText(detailJsonObject.optString("handel_desc"));// 详细说明 第一个提示
							// 退款金额
							if (tuikuanPrice != null) {
								// A non-empty amount is appended to the refund label with the yuan
								// suffix; "30" shows the label followed by "30元", and an empty
								// amount shows the label alone.
								if (!tuikuanPrice.equals("")) {
									tuikuan_tv.setText(detailJsonObject.optString("refund") + (tuikuanPrice) + "元");
								} else {
									tuikuan_tv.setText(detailJsonObject.optString("refund"));
								}
							}
							// An empty or non-positive amount hides the penalty prompt; a
							// non-numeric string throws NumberFormatException, caught below, which
							// skips this visibility change.
							if (tuikuanPrice.equals("") || Float.parseFloat(tuikuanPrice)<=0) {
								textPrompt_tv.setVisibility(View.GONE);
							} else {
								textPrompt_tv.setVisibility(View.VISIBLE);
								textPrompt_tv.setText("取消订单后，驾客将支付给您" + tuikuanPrice + "违约金");
							}
							break;
						default:
							break;
					}
				} else {
					cancel_order_detail_ll.setVisibility(View.GONE);
				}
			} else {
				cancel_order_detail_ll.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 点击事件
	 */
	public void toClick(View v) {
		// Both buttons first ask for confirmation; only the dialog's confirm button sends "yes" or
		// "no".
		switch (v.getId()) {
			case R.id.cd_confirm_btn_agree:
				ad = MyTools.showDialogue(ReservationdetailOwnerconfirm.this, "确定同意此租车请求?", "确定", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						ad.dismiss();
						postUrl("yes");
					}
				}, null, null,0, true, true, false);
				
				break;
			case R.id.cd_confirm_btn_refuse:
				ad = MyTools.showDialogue(ReservationdetailOwnerconfirm.this, "确定拒绝此租车请求?", "确定", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						ad.dismiss();
						postUrl("no");
					}
				}, null, null,0, true, true, false);
				
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 提交到服务器
	 */
	private void postUrl(String p) {
		// The inherited click throttle and network flag block a second submission while one is in
		// flight; the flag is reset in both callbacks.
		delayedClickable();
		if (isNetworkClickable) {
			networkNotClickable();
			loadDialog.show();
			
			// Overwrites any earlier "rent" value, so a retry sends only the latest choice.
			requestParams.put("rent", p);
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/Owner_Reply?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
				@Override
				public void onSuccess(String content) {// 返回数据
					if (!ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailOwnerconfirm.this)) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						networkClickable();
						try {
							JSONObject jo = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(ReservationdetailOwnerconfirm.this, jo.getString("info"));
							// The server's info text is toasted in every case, and the screen
							// closes only when status is 1.
							if (jo.getInt("status") == 1) {// 处理成功
								goBack();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
	
				@Override
				public void onFailure(Throwable error, String content) {// 返回代码为失败,弹出错误信息
					error.printStackTrace();
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					networkClickable();
					ToastUtil.showBottomtoast(ReservationdetailOwnerconfirm.this, "宝亲!您的网络不给力哦");
				}
			}));
		}
	}

	
	
	//拒绝和同意
	private void submitInfo(int operation_state) {
		// handleType carries 1 for agree or 2 for refuse, as chosen in showOperateDialog.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("cancelId", orderCancelId);
		params.put("handleType", operation_state);
		
		dialogload.show();
		// A POST to the same endpoint that getChedongOperationForOrderCancel reads with GET.
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/ChedongCancelHandle?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				LogUtil.i("OrderCancelResponseActivity","content = " + content);
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					if (jsonObject.optInt("status") == 1) {// 1 表示成功
						// Reloads the cancellation state so the screen moves from the request
						// controls to the result text.
						getChedongOperationForOrderCancel();
					} else {
						ToastUtil.showBottomtoast(ReservationdetailOwnerconfirm.this, jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String data) {
				dialogload.dismiss();
			}
		}));
	}
	
	private void showOperateDialog(final int operation_state) {
		String msg = "";
		if (operation_state == 1) {
			String money = tuikuanPrice;
			try {
				// Empty or non-positive amounts become "0", so "-5" reads as 0元; an unparseable
				// value keeps the raw string because the catch leaves money unchanged.
				if (tuikuanPrice.equals("") || Float.parseFloat(tuikuanPrice)<=0) {
					money = "0";
				}
			} catch (NumberFormatException e) {
			}
			msg = "同意取消订单后，您可得违约金" + money + "元，确定同意吗？";
		} else if (operation_state == 2) {
			msg = "确定拒绝取消订单申请吗？";
		} else {
			// Any other state shows no dialog and submits nothing.
			return;
		}
		
		ad = MyTools.showDialogue(ReservationdetailOwnerconfirm.this, msg, "确定", "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				ad.dismiss();
				submitInfo(operation_state);
			}
		}, null, null,0, true, true, false);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Refuse maps to state 2 and agree to state 1, which showOperateDialog and submitInfo pass
		// on as handleType.
		switch (v.getId()) {
			case R.id.refuse_order_cancel_detail_btn:
				showOperateDialog(2);
				break;
			case R.id.agree_order_cancel_detail_btn:
				showOperateDialog(1);
				break;
			default:
				break;
		}
	}
	
}
