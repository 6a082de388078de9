/*
 * Shows a request to cancel an order and lets the user agree to it or refuse it. doBusiness
 * fetches the cancellation detail for the orderId extra with a signed GET, and bindData switches
 * the page on operation_state. States 0 and 2 show only the handling result, while state 1 fills
 * in the refund, reason, remark and time and keeps the refuse and agree buttons. Either button
 * opens a confirmation dialog, and confirming posts the choice with the cancel id stored by
 * bindData, then fetches the detail again on success.
 */
package com.dalribex.order;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.AbstractBaseActivity;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复订单页面
 */
public class OrderCancelResponseActivity extends AbstractBaseActivity implements View.OnClickListener{
	
	/**
	 * Loading dialog shown for each request and dismissed in both the success and the failure
	 * callback.
	 */
	private ActivityDialog dialogload;
	private String orderId;

	private TextView prompt_tv, result_tv;
	private TextView text_tv, tuikuan_tv, reason_tv, msg_tv, date_tv, textPrompt_tv;
	private LinearLayout info_ll, operate_ll;
	private Button refuse_btn, agree_btn, revoke_btn;

	/**
	 * Set only when bindData sees state 1 and sent as cancelId; it stays 0 if the detail never
	 * reaches that state.
	 */
	private int orderCancelId;//订单取消ID
	/**
	 * Raw refund_money string, reused unchanged in the agree dialog's text.
	 */
	private String tuikuanPrice;//退款金额
	
	@Override
	public int bindLayout() {
		return R.layout.activity_order_cancel_detail;
	}
	
	@Override
	public void initView(View view) {
		prompt_tv = (TextView) findViewById(R.id.prompt_order_cancel_detail_tv);
		result_tv = (TextView) findViewById(R.id.result_order_cancel_detail_tv);
		
		text_tv = (TextView) findViewById(R.id.text_order_cancel_detail_tv);
		info_ll = (LinearLayout) findViewById(R.id.info_order_cancel_detail_ll);
		textPrompt_tv = (TextView) findViewById(R.id.text_prompt_order_cancel_detail_tv);
		tuikuan_tv = (TextView) findViewById(R.id.content_tuikuan_order_cancel_detail_tv);
		reason_tv = (TextView) findViewById(R.id.content_reason_order_cancel_detail_tv);
		msg_tv = (TextView) findViewById(R.id.content_msg_order_cancel_detail_tv);
		date_tv = (TextView) findViewById(R.id.content_date_order_cancel_detail_tv);
		
		revoke_btn = (Button) findViewById(R.id.revoke_order_cancel_detail_btn);
		
		operate_ll = (LinearLayout) findViewById(R.id.operate_order_cancel_detail_ll);
		refuse_btn = (Button) findViewById(R.id.refuse_order_cancel_detail_btn);
		agree_btn = (Button) findViewById(R.id.agree_order_cancel_detail_btn);
		
		dialogload = Loading.transparentLoadingDialog(this);
		
	     orderId = getIntent().getStringExtra("orderId");
	     // The revoke button stays hidden here, while the refuse/agree row is shown before any
	     // data arrives; bindData hides that row again for states 0 and 2.
	     revoke_btn.setVisibility(View.GONE);
	     operate_ll.setVisibility(View.VISIBLE);
	     refuse_btn.setOnClickListener(this);
	     agree_btn.setOnClickListener(this);
		initTitle();
		my_title.setText("订单回复");
	}

	@Override
	public void doBusiness(Context mContext) {
		doConnect(mContext);
	}

	@Override
	public void resume(Context mContext) {
		
	}

	@Override
	public void destroy(Context mContext) {
		
	}

	/**
	 * Fetches the detail with a signed GET on the same endpoint submitInfo posts to, and is called
	 * again after a successful submit so the page redraws from the server's new state. A failure
	 * only closes the dialog and leaves the current views as they are.
	 */
	@Override
    public void doConnect(Context mContext) {
    	RequestParams requestParams = new RequestParams();
    	requestParams.put("orderId", orderId);
    	dialogload.show();
    	dialogload.setRequest(BJApplication
    			.getHttpClientProcessor().get(
    					this,
    					Constants.INTER + "Member/ChedongCancelHandle?",
    					ParamsUtil.getSignParams("get", requestParams),
    					new BaseCallback() {

    						@Override
    						public void onSuccess(String content) {
    							dialogload.dismiss();
    							LogUtil.i("OrderCancelResponseActivity", "content = "+content);
    							bindData(content);
    						}

    						@Override
    						public void onFailure(Throwable e, String data) {
    							dialogload.dismiss();
    						}
    					}));
    }
    
    /**
     * 绑定数据
     * @param content
     */
    private void bindData(String content){
    	JSONObject jsonObject;
		try {
			jsonObject = NBSJSONObjectInstrumentation.init(content);
			// Any status other than 1 shows the server's info text as a toast and leaves all views
			// untouched.
			if (jsonObject.optInt("status") == 1) {
				JSONObject detailJsonObject = jsonObject.optJSONObject("detail"); 
				// States 0 and 2 are handled identically; any other value changes nothing on the
				// page.
				switch (detailJsonObject.optInt("operation_state")) {
				case 0:
					result_tv.setText(detailJsonObject.optString("handel_desc"));
					text_tv.setVisibility(View.GONE);
					info_ll.setVisibility(View.GONE);
					operate_ll.setVisibility(View.GONE);
					break;
				case 1:
					operate_ll.setVisibility(View.VISIBLE);
					// Stored before the views are filled because the agree dialog reads it later.
					tuikuanPrice = detailJsonObject.optString("refund_money");
					orderCancelId = detailJsonObject.optInt("cancel_id");
					prompt_tv.setText(detailJsonObject.optString("tip"));
					tuikuan_tv.setText(detailJsonObject.optString("refund"));
					reason_tv.setText(detailJsonObject.optString("cancel_reason"));
					msg_tv.setText(detailJsonObject.optString("cancel_remarks"));
					date_tv.setText(detailJsonObject.optString("apply_time"));
					text_tv.setText(detailJsonObject.optString("handel_desc"));
					// Float.parseFloat throws NumberFormatException on an empty or non-numeric
					// refund_money. That exception is not a JSONException, so it has its own
					// catch below. The prompt line about the penalty amount is shown only for amounts
					// strictly above zero.
					if (Float.parseFloat(tuikuanPrice) > 0) {
						textPrompt_tv.setVisibility(View.VISIBLE);
						// With refund_money "50" the prompt ends in 50元违约金; "0" or a negative
						// amount hides the prompt instead.
						textPrompt_tv.setText("取消订单后，驾客将支付给您"+tuikuanPrice+"元违约金");
					}
					else {
						textPrompt_tv.setVisibility(View.GONE);
					}
					break;
				case 2:
					result_tv.setText(detailJsonObject.optString("handel_desc"));
					text_tv.setVisibility(View.GONE);
					info_ll.setVisibility(View.GONE);
					operate_ll.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
			else {
				ToastUtil.showBottomtoast(this, jsonObject.optString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 提交信息
     */
    private void submitInfo(final int isAgree){
    	RequestParams requestParams = new RequestParams();
    	requestParams.put("orderId", orderId);
    	requestParams.put("cancelId", orderCancelId);
    	// handleType carries the choice made in showOperateDialog: 1 agrees, 2 refuses.
    	requestParams.put("handleType", isAgree);
    	dialogload.show();
    	dialogload.setRequest(BJApplication
    			.getHttpClientProcessor().post(
    					this,
    					Constants.INTER + "Member/ChedongCancelHandle?",
    					ParamsUtil.getSignParams("post", requestParams),
    					new BaseCallback() {

    						@Override
    						public void onSuccess(String content) {
    							dialogload.dismiss();
    							LogUtil.i("OrderCancelResponseActivity", "content = "+content);
    							JSONObject jsonObject;
								try {
									jsonObject = NBSJSONObjectInstrumentation.init(content);
									if (jsonObject.optInt("status") == 1) {
										// The detail is fetched again rather than patched locally,
										// so the new state and its texts come from the server.
										doConnect(OrderCancelResponseActivity.this);
									}
									else {
										// A failing status keeps the current page and shows the
										// server's info text.
										ToastUtil.showBottomtoast(OrderCancelResponseActivity.this, jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
    						}

    						@Override
    						public void onFailure(Throwable e, String data) {
    							dialogload.dismiss();
    						}
    					}));
    }
    
    private void showOperateDialog(final int isAgree){
    	String contentDialog = "";
    	// Only 1 and 2 are accepted; any other value returns without showing a dialog.
    	if (isAgree==1) {
			contentDialog = "同意取消订单后，您可得违约金"+tuikuanPrice+"元，确定同意吗？";
		}
    	else if (isAgree==2) {
    		contentDialog = "确定拒绝取消订单申请吗？";
		}
    	else {
			return;
		}
    	ad = MyTools.showDialogue(this,
				contentDialog, "确定", "取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						ad.dismiss();
						// The request is sent only after the user confirms in the dialog;
						// cancelling sends nothing.
						submitInfo(isAgree);
					}
				}, null, null, 0, true, true, false);
    }

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The refuse button maps to handleType 2 and the agree button to 1.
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
