/*
 * Shows a cancellation request for one order and lets the user agree to it or refuse it. initView
 * takes orderId from the launching intent and wires the two buttons. doBusiness calls doConnect,
 * which GETs the request state and hands the body to bindData to fill the views. A button opens a
 * confirm dialog through showOperateDialog; confirming calls submitInfo, which POSTs the choice to
 * the same path and on success calls doConnect again to redraw. bindData stores tuikuanPrice and
 * orderCancelId, which the dialog text and submitInfo read later.
 */
package com.dalribex.activity.common.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderCancelResponseActivity extends AbstractBaseActivity implements
		View.OnClickListener, TraceFieldInterface {
private TextView result_tv, prompt_tv, text_tv,tuikuan_tv,reason_tv,
				msg_tv,date_tv,textPrompt_tv;
		private Button revoke_btn,refuse_btn,agree_btn;
		private LinearLayout info_ll, operate_ll;
		/**
		 * orderId comes from the "orderId" intent extra and is sent with every request;
		 * tuikuanPrice is the refund_money string from the last operation_state 1 response and
		 * stays null until one arrives.
		 */
		private String orderId,tuikuanPrice;
		/**
		 * Taken from cancel_id in an operation_state 1 response and sent as cancelId by
		 * submitInfo; it keeps the int default 0 until such a response is bound.
		 */
		private int orderCancelId;
		/**
		 * One loading dialog serves both requests: it is shown before each call, holds the request
		 * through setRequest, and is dismissed in every success and failure callback.
		 */
		private ActivityDialog dialogload;

		@Override
		public int bindLayout() {
			return R.layout.activity_order_cancel_detail;
		}

		@Override
		public void initView(View view) {
			this.prompt_tv = (TextView) findViewById(R.id.prompt_order_cancel_detail_tv);
			this.result_tv = (TextView) findViewById(R.id.result_order_cancel_detail_tv);
			this.text_tv = (TextView) findViewById(R.id.text_order_cancel_detail_tv);
			this.info_ll = (LinearLayout) findViewById(R.id.info_order_cancel_detail_ll);
			this.textPrompt_tv = (TextView) findViewById(R.id.text_prompt_order_cancel_detail_tv);
			this.tuikuan_tv = (TextView) findViewById(R.id.content_tuikuan_order_cancel_detail_tv);
			this.reason_tv = (TextView) findViewById(R.id.content_reason_order_cancel_detail_tv);
			this.msg_tv = (TextView) findViewById(R.id.content_msg_order_cancel_detail_tv);
			this.date_tv = (TextView) findViewById(R.id.content_date_order_cancel_detail_tv);
			this.revoke_btn = (Button) findViewById(R.id.revoke_order_cancel_detail_btn);
			this.operate_ll = (LinearLayout) findViewById(R.id.operate_order_cancel_detail_ll);
			this.refuse_btn = (Button) findViewById(R.id.refuse_order_cancel_detail_btn);
			this.agree_btn = (Button) findViewById(R.id.agree_order_cancel_detail_btn);
			dialogload = Loading.transparentLoadingDialog(this);
			orderId = getIntent().getStringExtra("orderId");
			// The buttons start visible, so the user can act before the first response arrives;
			// bindData hides the row again for operation_state 0 and 2.
			revoke_btn.setVisibility(View.GONE);
			operate_ll.setVisibility(View.VISIBLE);
			refuse_btn.setOnClickListener(this);
			agree_btn.setOnClickListener(this);
			initTitle();
			my_title.setText("订单回复");
		}

		@Override
		public void doBusiness(Context mContext) {
			// Loading the current request state is the only startup work.
			doConnect(mContext);

		}

		@Override
		public void doConnect(Context mContext) {
			// A read is a signed GET carrying only orderId; submitInfo uses a signed POST to the
			// same path with the decision added.
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			dialogload.show();
			dialogload.setRequest(AppContext
					.getInstance()
					.getRequestManager()
					.get(this,
							Constants.INTER + "Member/ChedongCancelHandle?",
							ParamsUtil.getSignParams("get", params),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									dialogload.dismiss();
									LogUtil.i("OrderCancelResponseActivity",
											"content = " + content);
									bindData(content);
								}

								@Override
								public void onFailure(Throwable t, String content) {
									// On failure the views keep whatever they showed before, so a
									// failed reload after submitInfo leaves the old state on
									// screen.
									dialogload.dismiss();
								}
							}));
		}
		/**
		 * Parses a state response. A status other than 1 shows the server's info text as a toast
		 * and changes no view. With status 1, detail.operation_state picks the layout: 0 and 2
		 * show only handel_desc in result_tv and hide the detail block and the buttons, 1 fills
		 * the detail block and shows the buttons, and any other value changes nothing. A JSON
		 * error is printed and leaves the views as they were.
		 */
		private void bindData(String content) {
			JSONObject data;
			try {
				data = NBSJSONObjectInstrumentation.init(content);
				if (data.optInt("status") == 1) {
					JSONObject detail =  data.optJSONObject("detail");
					switch (detail.optInt("operation_state")) {
					case 0:
						result_tv.setText(detail.optString("handel_desc"));
						text_tv.setVisibility(View.GONE);
						info_ll.setVisibility(View.GONE);
						operate_ll.setVisibility(View.GONE);
						break;
					case 1:
						operate_ll.setVisibility(View.VISIBLE);
						// Both values are kept for later: tuikuanPrice feeds the agree dialog text
						// and orderCancelId becomes cancelId in submitInfo.
						tuikuanPrice = detail.optString("refund_money");
						orderCancelId = detail.optInt("cancel_id");
						prompt_tv.setText(detail.optString("tip"));
						tuikuan_tv.setText(detail.optString("refund"));
						reason_tv.setText(detail.optString("cancel_reason"));
						msg_tv.setText(detail.optString("cancel_remarks"));
						date_tv.setText(detail.optString("apply_time"));
						text_tv.setText(detail.optString("handel_desc"));
						// parseFloat throws NumberFormatException on an empty or non-numeric
						// refund_money, which has its own catch below. A value of
						// "0" or below hides the penalty prompt. "50" shows it with 50.
						if (Float.parseFloat(tuikuanPrice) > 0){
							textPrompt_tv.setVisibility(View.VISIBLE);
							textPrompt_tv.setText("取消订单后，驾客将支付给您"+tuikuanPrice+"元违约金");
						}else{
							textPrompt_tv.setVisibility(View.GONE);
						}
						
						break;
					case 2:
						result_tv.setText(detail.optString("handel_desc"));
						text_tv.setVisibility(View.GONE);
						info_ll.setVisibility(View.GONE);
						operate_ll.setVisibility(View.GONE);
						break;

					default:
						break;
					}
				} else {
					ToastUtil.showBottomtoast(OrderCancelResponseActivity.this,
							data.optString("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// By the time this is thrown every text view for state 1 is already filled; only
				// the penalty prompt's visibility is left unchanged.
				e.printStackTrace();
			}
		}
	
		/**
		 * Sends the confirmed isAgree value as handleType, together with orderId and the stored
		 * orderCancelId. A status 1 reply reloads the state through doConnect so the screen shows
		 * the outcome; any other status shows info as a toast and leaves the views alone. A
		 * failure only dismisses the loading dialog.
		 */
		private void submitInfo(int isAgree){
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			params.put("cancelId", orderCancelId);
			params.put("handleType", isAgree);
			dialogload.show();
			dialogload.setRequest(AppContext
					.getInstance()
					.getRequestManager()
					.post(this,
							Constants.INTER + "Member/ChedongCancelHandle?",
							ParamsUtil.getSignParams("post", params),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									dialogload.dismiss();
									LogUtil.i("OrderCancelResponseActivity",
											"content = " + content);
									JSONObject data;
									try {
										data = NBSJSONObjectInstrumentation.init(content);
										if (data.optInt("status") == 1) {
											// doConnect shows the loading dialog again right after
											// it was dismissed above, and bindData then redraws
											// from the new state.
											doConnect(OrderCancelResponseActivity.this);
										} else {
											ToastUtil.showBottomtoast(OrderCancelResponseActivity.this, data.optString("info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, String content) {
									dialogload.dismiss();
								}
							}));
		}
		
		/**
		 * 显示操作对话框
		 * 
		 * @param isAgree 1 同意取消，2 拒绝取消
		 */
		private void showOperateDialog(final int isAgree) {
			// Only 1 and 2 get a message; any other value returns before a dialog is built, so no
			// request is sent. For agree with tuikuanPrice "50", the text names 50 as the penalty
			// amount.
			String contentDialog = "";
			if (isAgree == 1) {
				contentDialog = "同意取消订单后，您可得违约金"+tuikuanPrice+"元，确定同意吗？";
			} else if (isAgree == 2) {
				contentDialog = "确定拒绝取消订单申请吗？";
			} else {
				return;
			}
			// ad is inherited from the base class and is read by the click handler below to close
			// this dialog; the request goes out only when the confirm button is pressed.
			ad = MyTools.showDialogue(this, contentDialog, "确定", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							ad.dismiss();
							// isAgree is declared final so this anonymous listener can capture it.
							submitInfo(isAgree);
							NBSEventTraceEngine.onClickEventExit();
						}
					}, null, null, 0, true, true, false);
		}
		
		/**
		 * Both base-class hooks are left empty, so returning to the screen does not reload the
		 * state.
		 */
		@Override
		public void resume(Context mContext) {

		}

		@Override
		public void destroy(Context mContext) {

		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Only the refuse and agree buttons are registered with this listener in initView; any
			// other id falls through without action.
			switch (v.getId()) {
			case R.id.refuse_order_cancel_detail_btn:
				/*拒绝取消*/
				showOperateDialog(2);
				break;
			case R.id.agree_order_cancel_detail_btn:
				/*同意取消*/
				showOperateDialog(1);
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}

		/**
		 * These four lifecycle overrides report the event to the trace monitor under the class's
		 * simple name before calling the base implementation.
		 */
		@Override
		public void onPostCreate(Bundle bundle) {
			NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
			super.onPostCreate(bundle);
		}

		@Override
		public void onPostResume() {
			NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
			super.onPostResume();
		}

		@Override
		public void onStart() {
			NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
			super.onStart();
		}

		@Override
		public void onStop() {
			NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
			super.onStop();
		}
}
