/*
 * Shows the deposit breakdown for one order and lets the user pay it. On start, on each
 * pull-to-refresh and after certain results, getData fetches the deposit list from one of two
 * endpoints chosen by isChedong. It fills datalist for the list adapter and uses the pay status to
 * decide whether the pay button shows. payInfo asks the server for prepay data for the chosen
 * channel; for "unapp" it launches the payment plug-in, and the result returns through
 * onActivityResult, which reports it to PayNotify and reloads on success. The from_cz/from_dz
 * launch flags make the page start payment on its own after loading and route leaving through the
 * reservation detail screen.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Rentinfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpgradeMemberDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DingjinPay extends BaseActivity implements PullDownScrollView.PullRefreshListener {

	/**
	 * The IocView binding calls payInfo on click, so a click here, including a performClick,
	 * always sends the "unapp" channel.
	 */
	@IocView(id = R.id.bt_dingjin, click = "payInfo")
	private Button bt_dingjin;
	@IocView(id = R.id.refresh_root)
	private PullDownScrollView refresh_rootview;
	@IocView(id = R.id.rent_infolistview)
	private MyListView rent_infolistview;

	@IocView(id = R.id.tv_dingjin_tip)
	private TextView tv_dingjin_tip;
	@IocView(id = R.id.tv_earnest_import_tip)
	private TextView tv_earnest_import_tip;

	@IocView(id = R.id.depositPayStatus_img)
	private ImageView depositPayStatus_img;
	/**
	 * Query for getData, built once in init and reused by every reload: orderId plus step "4" when
	 * fromType is 2, otherwise step "2".
	 */
	private RequestParams requestParams;

	/**
	 * orderId comes from the launch intent; the other three are read only when from_cz or from_dz
	 * is set, and toDetail passes them on.
	 */
	private String orderId, rentId, orderNum, carItemId;
	private BaseAdapter adpterRent;
	/**
	 * getData replaces this list instead of changing it, and the adapter reads the field each
	 * time, so notifyDataSetChanged must follow each reassignment.
	 */
	private List<Rentinfo> datalist;

	String TAG = "OrderPay";
	/**
	 * Toast text for a payment that did not succeed; the result handlers set it before showing the
	 * toast.
	 */
	private String PAY_INFO = "";
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries a result string in msg.obj, and
	 * PAY_FINISHED triggers a reload.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int PAY_FINISHED = 2;

	private Drawable left;
	/**
	 * Transaction number from the prepay response, handed to the payment plug-in by unappPay.
	 */
	private String unapptn;
	/**
	 * Becomes "1" only when the plug-in reports success, and is sent as the "result" parameter to
	 * PayNotify.
	 */
	private String unappresult = "0";
	private String aliappresult = "0";
	@IocView(id = R.id.sv_no_net)
	private ScrollView sv_no_net;
	@IocView(id = R.id.chedong_depositPay_remark)
	private TextView chedong_depositPay_remark;
	@IocView(id = R.id.sv_noresult_title)
	private TextView sv_noresult_title;
	/**
	 * When true, getData uses the Chedong endpoint and reads the "deposit" key, and the pay
	 * controls and remark prompts are hidden.
	 */
	private boolean isChedong = false;
	/**
	 * 0 means "unapp" and 1 means "aliapp". payInfo sets it, and the prepay callback and
	 * onActivityResult read it to pick their branch, so it must be set before the request goes
	 * out.
	 */
	private int currtentPayType = 0;
	private boolean from_cz = false, from_dz = false, from_kj = false;
	/**
	 * One-shot flag: init sets it for from_cz/from_dz, and the first load that finds the deposit
	 * unpaid uses it up.
	 */
	private boolean autoPay = false;
	/**
	 * Per-channel amounts from the last successful load, sent as "amount" in the prepay request;
	 * both stay 0 until a load succeeds.
	 */
	private int ali_current_int = 0, un_current_int = 0;
	private String unapppayId;
	/**
	 * 2 selects step "4", the "pay_status" field, the "doubledeposit" business code and the remark
	 * icons in the list; 0 and 1 select "earnest"; any other value sends no business code.
	 */
	private int fromType = 0;
	/**
	 * Set to "1" once a payment succeeds, so goBack then skips the give-up confirmation.
	 */
	private String ispay_success = "0";
	private String renter_go_up_remark, renter_go_up_tip;
	/**
	 * Created on the first changeMount call and reused afterwards.
	 */
	private UpgradeMemberDialog upgradeMemberDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dingjin_page_view);
		init();
	}

	/**
	 * Reads the launch extras and builds the request parameters and adapter before the first
	 * getData, because the load callback uses both.
	 */
	private void init() {
		initTitle();
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(DingjinPay.this, UrlIntentDefault.class);
				intent.putExtra("url", Constants.urlLiucheng);
				startActivity(intent);
			}
		});
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		Intent it = getIntent();
		// orderId is assigned only when the extra passes StringUtil.isEmpty; otherwise it keeps
		// its previous value.
		if (!StringUtil.isEmpty(it.getStringExtra("orderId")))
			orderId = it.getStringExtra("orderId");
		fromType = it.getIntExtra("from", 0);
		isChedong = it.getBooleanExtra("isCheDong", false);
		requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		// Example: launched with from=2, the request carries step=4; with from absent (0) or 1 it
		// carries step=2.
		if (fromType == 2)
			requestParams.put("step", "4");
		else
			requestParams.put("step", "2");
		from_cz = getIntent().getBooleanExtra("from_cz", false);
		from_dz = getIntent().getBooleanExtra("from_dz", false);
		from_kj = getIntent().getBooleanExtra("from_kj", false);
		if (from_cz || from_dz) {
			carItemId = getIntent().getStringExtra("car_item_id");
			rentId = getIntent().getStringExtra("rent_id");
			orderNum = getIntent().getStringExtra("order_num");
		}

		datalist = new ArrayList<Rentinfo>();
		adpterRent = new BaseAdapter() {

			@Override
			public View getView(final int position, View converView, ViewGroup parent) {
				ViewHolder vh;
				if (converView == null) {
					vh = new ViewHolder();
					converView = LayoutInflater.from(DingjinPay.this).inflate(R.layout.rent_list_item, null);
					vh.deposit_title = (TextView) converView.findViewById(R.id.deposit_title);
					vh.deposit_value = (TextView) converView.findViewById(R.id.deposit_value);
					converView.setTag(vh);
				} else {
					vh = (ViewHolder) converView.getTag();
				}
				final Rentinfo info = datalist.get(position);

				// Rows are recycled, so both branches set the drawable and the click listener
				// explicitly; otherwise a reused row would keep the icon or listener of the row it
				// showed before.
				if (fromType == 2) {
					if (isChedong || StringUtil.isEmpty(info.getRemark())) {
						vh.deposit_title.setCompoundDrawables(null, null, null, null);
						vh.deposit_title.setOnClickListener(null);
					} else {
						// setCompoundDrawables draws with the drawable's own bounds, so the bounds
						// must be set first or nothing shows; the icon goes in the right-hand
						// slot.
						left = getResources().getDrawable(R.drawable.order_info);
						left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
						vh.deposit_title.setCompoundDrawables(null, null, left, null);
						vh.deposit_title.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								showTitle(info.getTitle(), info.getRemark());
							}
						});
					}
				}

				vh.deposit_title.setText(info.getTitle());
				vh.deposit_value.setText(info.getValue());
				return converView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return datalist.get(position);
			}

			@Override
			public int getCount() {
				return datalist.size();
			}
		};
		rent_infolistview.setAdapter(adpterRent);
		// When opened from_cz or from_dz, payment starts by clicking the button for the user once
		// the deposit data has loaded and shows the deposit as unpaid.
		if (from_cz || from_dz) {
			loadDialog.show();
			autoPay = true;
			getData();
		} else {
			getData();
		}
	}

	/**
	 * Opens the remark prompt for a row, and does nothing when isChedong is set.
	 */
	public void showTitle(String title, String remark) {
		if (!isChedong)
			showPrompt(title, remark);
	}

	/**
	 * Loads the order's deposit data and updates the whole screen; this is the only loader, and
	 * oninitData and the auto-pay path both go through it.
	 */
	private void getData() {
		String url;
		if (isChedong) {
			url = "MemberOrder/ChedongProcess1505?";
		} else {
			url = "memberOrder/Process1505?";
		}

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(DingjinPay.this, Constants.INTER + url,
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// When ParamsUtil.isLoginByOtherActivityFinish returns true, the rest of
						// the callback is skipped, including closing the dialog and ending the
						// refresh.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, DingjinPay.this)) {
							boolean payNow = false;
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
								// A positive "status" means the "detail" string holds a JSON
								// object to parse; otherwise the no-result view shows the server's
								// "info".
								if (jsonObject.getInt("status") > 0) {
									String detail = jsonObject.getString("detail");
									JSONObject data = NBSJSONObjectInstrumentation.init(detail);
									String pay_status;
									if (isChedong) {
										JSONArray list = data.getJSONArray("deposit");
										// The org.json array is turned back into text and parsed
										// by fastjson into Rentinfo objects.
										datalist = JSON.parseArray(!(list instanceof JSONArray) ? list.toString()
												: NBSJSONArrayInstrumentation.toString(list), Rentinfo.class);
										adpterRent.notifyDataSetChanged();
										my_title.setText(data.getString("title"));
										tv_dingjin_tip.setVisibility(View.GONE);
										tv_earnest_import_tip.setVisibility(View.GONE);
										bt_dingjin.setVisibility(View.GONE);
										depositPayStatus_img.setVisibility(View.GONE);
									} else {
										JSONArray list = data.getJSONArray("list");
										datalist = JSON.parseArray(!(list instanceof JSONArray) ? list.toString()
												: NBSJSONArrayInstrumentation.toString(list), Rentinfo.class);
										renter_go_up_tip = data.getString("renter_go_up_tip");
										renter_go_up_remark = data.getString("renter_go_up_remark");
										my_title.setText(data.getString("rent_title_short"));
										adpterRent.notifyDataSetChanged();
										un_current_int = data.getInt("un_current_int");
										ali_current_int = data.getInt("ali_current_int");
										// The status field depends on the page type: for example,
										// fromType 2 reads "pay_status", and fromType 0 reads
										// "earnest_pay_status".
										if (fromType == 2)
											pay_status = data.getString("pay_status");
										else
											pay_status = data.getString("earnest_pay_status");

										tv_dingjin_tip.setText(data.getString("earnest_desc"));
										tv_earnest_import_tip.setText(data.getString("important_tip"));
										// "1" counts as paid: the button hides, and return_status
										// 1 hides both tips, while any other value shows the tips
										// that have text plus the success image.
										if (pay_status.equals("1")) {
											bt_dingjin.setVisibility(View.GONE);

											if (data.getInt("return_status") == 1) {
												tv_dingjin_tip.setVisibility(View.GONE);
												tv_earnest_import_tip.setVisibility(View.GONE);
											} else {
												onShowRemark();
												depositPayStatus_img.setImageResource(R.drawable.zhifu_success);
												depositPayStatus_img.setVisibility(View.VISIBLE);
											}
											// When this order matches the stored "ORDERID"
											// preference, that key and two related keys are
											// removed.
											if (orderId.equals(BJApplication.getPerferenceUtil().getPerString(
													"ORDERID", "ORDERID"))) {
												BJApplication.getPerferenceUtil().removePerKey("ORDERID");
												BJApplication.getPerferenceUtil().removePerKey("schedule_status");
												BJApplication.getPerferenceUtil().removePerKey("request_id");
											}
										} else {
											onShowRemark();
											bt_dingjin.setVisibility(View.VISIBLE);
											bt_dingjin.setClickable(true);
											bt_dingjin.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
											// Taking autoPay here and clearing it means the
											// automatic click happens at most once, on the first
											// unpaid load, and not on later refreshes.
											payNow = autoPay;
											autoPay = false;
											// This check always reads "pay_status", whatever
											// fromType is; "-1" shows the server's "remark" text.
											if (data.getString("pay_status").equals("-1")) {
												chedong_depositPay_remark.setVisibility(View.VISIBLE);
												chedong_depositPay_remark.setText(data.getString("remark"));
											}
										}
									}
								} else {
									sv_no_net.setVisibility(View.VISIBLE);
									sv_noresult_title.setText(jsonObject.getString("info"));
								}
							} catch (Exception e) {
							}
							// Runs after the try block, so the dialog closes and the refresh ends
							// even when parsing throws.
							if (loadDialog.isShowing())
								loadDialog.dismiss();
							refresh_rootview.finishRefresh();
							// performClick runs payInfo through the IocView click binding on bt_dingjin.
							if (payNow)
								bt_dingjin.performClick();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						refresh_rootview.finishRefresh();
						sv_no_net.setVisibility(View.VISIBLE);
						ToastUtil.showBottomtoast(DingjinPay.this, "宝亲!您的网络不给力哦");

					}
				}));

	}

	/**
	 * Shows each tip only when it has text, so it must run after the setText calls in getData.
	 */
	private void onShowRemark() {
		if (TextUtils.isEmpty(tv_dingjin_tip.getText().toString())) {
			tv_dingjin_tip.setVisibility(View.GONE);
		} else {
			tv_dingjin_tip.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(tv_earnest_import_tip.getText().toString())) {
			tv_earnest_import_tip.setVisibility(View.GONE);
		} else {
			tv_earnest_import_tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests prepay data for the channel chosen by the clicked view. networkViewNotClickable
	 * blocks repeat taps; networkViewClickable undoes it on failure, on a non-positive status, or
	 * later in onActivityResult.
	 */
	public void payInfo(final View view) {
		if (isNetworkClickable) {
			networkViewNotClickable(view);
			RequestParams requestParamspay = new RequestParams();
			requestParamspay.put("orderId", orderId);
			// bt_dingjin shares the "unapp" branch. Any other view id leaves channel and amount
			// unset and keeps the previous currtentPayType.
			switch (view.getId()) {
			case R.id.bt_dingjin:
			case R.id.depositPay_xinyongka: // 银联
				currtentPayType = 0;
				requestParamspay.put("channel", "unapp");
				requestParamspay.put("amount", un_current_int);
				break;
			case R.id.depositPay_zhifubao: // 支付宝
				currtentPayType = 1;
				requestParamspay.put("channel", "aliapp");
				requestParamspay.put("amount", ali_current_int);
				break;
			}
			// Chooses the analytics event and business code; for example, fromType 2 sends
			// businessCode "doubledeposit".
			switch (fromType) {
			case 0:
			case 1:
				MobclickAgent.onEvent(this, "ORDER_orderdetail_paydepositbtn");
				requestParamspay.put("businessCode", "earnest");
				break;
			case 2:
				MobclickAgent.onEvent(this, "ORDER_orderdetail_payviolationdepositbtn");
				requestParamspay.put("businessCode", "doubledeposit");
				break;
			default:
				break;
			}
			loadDialog.show();
			loadDialog.setClickView(view);
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(DingjinPay.this,
					Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay),
					new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							if (loadDialog.isShowing())
								loadDialog.dismiss();
							boolean isLogin = ParamsUtil.isLoginByOtherActivityFinish(content, DingjinPay.this);
							try {
								if (!isLogin) {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									if (jsonObject.getInt("status") > 0) {
										// For "unapp" the response supplies pay_id and tn, which
										// are stored for onActivityResult before the plug-in
										// starts; for "aliapp" it supplies request_data.
										switch (currtentPayType) {
										case 0:
											unapppayId = jsonObject.getString("pay_id");
											unapptn = jsonObject.getString("tn");
											unappPay();
											break;
										case 1:
											String payInfo = jsonObject.getString("request_data");
											aliappPay(payInfo);
											break;
										}
									} else {
										networkViewClickable(view);
										ToastUtil.showBottomtoast(DingjinPay.this, jsonObject.getString("info"));
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							if (loadDialog.isShowing())
								loadDialog.dismiss();
							networkViewClickable(view);
							ToastUtil.showBottomtoast(DingjinPay.this, "宝亲!您的网络不给力哦");
						}
					}));
		}
	}

	/**
	 * Shows the upgrade-member dialog with the tip and remark from the last load; its button opens
	 * UpdateMembershipNew with request code 101, and onActivityResult answers that code with a
	 * reload.
	 */
	public void changeMount(View view) {
		if (upgradeMemberDialog == null) {
			upgradeMemberDialog = new UpgradeMemberDialog(this);
			upgradeMemberDialog.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					startActivityForResult(new Intent(DingjinPay.this, UpdateMembershipNew.class), 101);
				}
			});
		}
		upgradeMemberDialog.setData(renter_go_up_tip, renter_go_up_remark);
		upgradeMemberDialog.show();
	}

	/**
	 * Starts the payment plug-in with the stored tn and Constants.payMode; the outcome arrives in
	 * onActivityResult under the "pay_result" extra.
	 */
	private void unappPay() {
		UPPayAssistEx.startPayByJAR(DingjinPay.this, PayActivity.class, null, null, unapptn, Constants.payMode);
	}

	private void aliappPay(final String payInfo) {
	}

	/**
	 * Request code 101 (return from membership upgrade) only reloads. Any other code is treated as
	 * a payment result, and only when currtentPayType is 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		if (requestCode == 101) {
			oninitData();
		} else {
			if (currtentPayType == 0) {
				networkViewClickable(bt_dingjin);
				unappresult = "0";
				// A null intent is handled like a failed payment: unappresult stays "0" and the
				// incomplete-payment message is shown.
				if (mIntent == null) {
					PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
				} else {
					// The "pay_result" extra is compared ignoring case; "success" marks the
					// payment done and greys out the button so it cannot be tapped again.
					String result = mIntent.getExtras().getString("pay_result");
					if (result.equalsIgnoreCase("success")) {
						ispay_success = "1";
						unappresult = "1";
						bt_dingjin.setClickable(false);
						bt_dingjin.setBackgroundResource(R.drawable.c_bg_a6a6);
					} else if (result.equalsIgnoreCase("fail")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					} else if (result.equalsIgnoreCase("cancel")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}
				}
				// Reports the result and payId to PayNotify whether or not the payment succeeded;
				// both callbacks ignore the response.
				loadDialog.show();
				try {
					RequestParams requestParamspay = new RequestParams();
					requestParamspay.put("result", unappresult);
					requestParamspay.put("orderId", orderId);
					requestParamspay.put("payId", unapppayId);
					requestParamspay.put("channel", "unapp");
					BJApplication.getHttpClientProcessor().post(DingjinPay.this, Constants.INTER + "pay2/PayNotify?",
							ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {

								@Override
								public void onSuccess(String content) {
								}

								@Override
								public void onFailure(Throwable error, String content) {
								}
							});
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
				}

				// On success the dialog stays up and a delayed PAY_FINISHED reload follows, and
				// getData dismisses the dialog. On failure the dialog closes now, and
				// from_cz/from_dz launches move on to the detail screen.
				if (unappresult.equals("1")) {
					ToastUtil.showBottomtoast(DingjinPay.this, "本次支付成功");
					mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
				} else {
					ToastUtil.showBottomtoast(DingjinPay.this, PAY_INFO);
					if (loadDialog.isShowing())
						loadDialog.dismiss();
					if (from_cz || from_dz) {
						toDetail();
					}
				}
			}
		}
	}

	@Override
	public void goBack() {
		if (from_cz || from_dz) {
			if (ispay_success.equals("1")) {
				toDetail();
			} else {
				ad = MyTools.showDialogue(DingjinPay.this, "老板，是确定要放弃支付吗？请三思啊。", "不租了", "再想想",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								ad.dismiss();
								toDetail();
							}
						}, null, null, 0, true, true, false);
			}
		} else {
			ActivityManager.finishCurrent();
			overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
		}
	}

	/**
	 * Opens the reservation detail screen with the order identifiers and adds only the launch
	 * flags that are true, then finishes this screen.
	 */
	private void toDetail() {
		Intent intent = new Intent(DingjinPay.this, ReservationDetailsA_shortRent.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("rent_id", rentId);
		intent.putExtra("order_num", orderNum);
		intent.putExtra("car_item_id", carItemId);
		if (from_cz) {
			intent.putExtra("from_cz", from_cz);
		}
		if (from_dz) {
			intent.putExtra("from_dz", from_dz);
		}
		if (from_kj) {
			intent.putExtra("from_kj", from_kj);
		}
		startActivity(intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}

	/**
	 * PAY_FINISHED reloads the page. SDK_PAY_FLAG expects msg.obj to be a result string that
	 * PayResult can parse.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_FINISHED:
				oninitData();
				break;
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				aliappresult = "0";
				// Only "9000" counts as success; "8000" gets its own message, and every other
				// status gets the incomplete-payment text.
				if (TextUtils.equals(resultStatus, "9000")) {
					aliappresult = "1";
					ispay_success = "1";
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						PAY_INFO = "支付结果确认中";
					} else {
						if (TextUtils.equals(resultStatus, "4000")) {
							PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
						} else {
							if (TextUtils.equals(resultStatus, "6001")) {
								PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
							} else {
								if (TextUtils.equals(resultStatus, "6002")) {
									PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
								} else {
									// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
									PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
								}
							}
						}
					}
				}
				// Posts PayNotify with the same parameter set that onActivityResult builds, and
				// ignores the response.
				loadDialog.show();
				try {
					RequestParams requestParamspay = new RequestParams();
					requestParamspay.put("result", unappresult);
					requestParamspay.put("orderId", orderId);
					requestParamspay.put("payId", unapppayId);
					requestParamspay.put("channel", "unapp");
					BJApplication.getHttpClientProcessor().post(DingjinPay.this, Constants.INTER + "pay2/PayNotify?",
							ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {

								@Override
								public void onSuccess(String content) {
								}

								@Override
								public void onFailure(Throwable error, String content) {

								}
							});
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
				}

				// The same success and failure handling as in onActivityResult: a delayed reload
				// on success, and on failure a toast plus the detail screen for from_cz/from_dz.
				if (aliappresult.equals("1")) {
					ToastUtil.showBottomtoast(DingjinPay.this, "本次支付成功");
					mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
				} else {
					ToastUtil.showBottomtoast(DingjinPay.this, PAY_INFO);
					if (loadDialog.isShowing())
						loadDialog.dismiss();
					if (from_cz || from_dz) {
						toDetail();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Holds a row's two text views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView deposit_title, deposit_value;
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		oninitData();
	}

	/**
	 * Shared reload entry used by refresh, the return from membership upgrade and the delayed
	 * PAY_FINISHED message.
	 */
	private void oninitData() {
		getData();
	}

}
