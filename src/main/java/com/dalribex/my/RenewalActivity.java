/*
 * Shows a renewal quote for an order and submits the renewal request. On creation it reads orderId
 * from the intent, builds a 1 to 24 hour wheel dialog and requests a quote for one hour. Each
 * successful quote clears and refills the shared CostBean list, builds a new RenewalMainAdapter
 * over it, and caches fee, pro_fee, totel_fee and the quoted hour. Picking an hour in the dialog
 * requests a new quote. The confirm button posts the cached hour and fees, so what is submitted is
 * always the last quote that parsed far enough to store them.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CostBean;
import com.dalribex.model.ProviceClass;
import com.dalribex.publish.PlateNumberD;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenewalActivity extends BaseActivity {

	@IocView(id = R.id.lv_main)
	private MyListView lv_main;
	@IocView(id = R.id.car_search_btn, click = "doClick")
	private TextView car_search_btn;
	@IocView(id = R.id.tv_remark, click = "doClick")
	private TextView tv_remark;
	/**
	 * brand survives between quotes: a response without "brand" reuses the last one for the header
	 * row. The three fee strings are sent back unchanged by postdata.
	 */
	private String brand = "", fee = "", pro_fee = "", totel_fee = "";
	/**
	 * This is the toast text for parse failures. It is overwritten by the server's info on any
	 * non-success status, so later parse failures show that last server message instead.
	 */
	private String info = "解析出现错误";
	private RenewalMainAdapter costClearD;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<CostBean> list = new ArrayList<CostBean>();
	private Dialog timeDialog;
	private View timeView = null;
	private WheelView mWheelView2;
	private List<ProviceClass> LetterList = new ArrayList<ProviceClass>();
	/**
	 * Hours of the last successful quote, from 1 to 24. Wheel item i means i + 1 hours.
	 */
	private int selectLetterId = 1;
	/**
	 * str_remark keeps its previous value when a response has no "remark" key.
	 */
	private String orderId, str_remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuzu_main);
		init();
	}

	private void init() {
		initTitle();
		my_title.setText("提交申请");
		orderId = getIntent().getStringExtra("orderId");
		// The dialog must exist before any adapter row can call showTimedialog. The first quote
		// asks for 1 hour, matching selectLetterId's starting value.
		initTimeDialog();
		getdata(1);
	}

	/**
	 * 初始化时间dialog
	 */
	private void initTimeDialog() {
		timeView = mInflater.inflate(R.layout.c_whellview_one, null);
		timeDialog = MyTools.showDialog(this, timeView, Gravity.BOTTOM);
		// This builds 24 wheel entries whose short names are "1" to "24", so wheel item i reads as
		// i + 1.
		for (int i = 1; i <= 24; i++) {
			ProviceClass pc = new ProviceClass();
			pc.setShort_name(i + "");
			LetterList.add(pc);
		}

		// This needs timeView inflated and LetterList filled, so it must come after both.
		initWheelData();
		Button okBtn = (Button) timeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) timeView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Wheel item 0 requests 1 hour and item 23 requests 24 hours. selectLetterId only
				// takes the new hour if that quote succeeds.
				getdata(mWheelView2.getCurrentItem() + 1);
				timeDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				timeDialog.dismiss();
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void getdata(final int hour) {
		loadDialog.show();
		RequestParams params = new RequestParams();
		String url = "";
		params.put("orderId", orderId);
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		// An hour of 0 goes to ApplyDelay with no hour parameter. Any other value goes to
		// ApplyDelayFee with the hour.
		if (hour != 0) {
			url = "MemberOrder/ApplyDelayFee?";
			params.put("hour", hour + "");
		} else {
			url = "MemberOrder/ApplyDelay?";
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + url,
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					public void onSuccess(String content) {
						// When isLoginByOther reports true, nothing is parsed and only a login
						// toast is shown.
						if (!ParamsUtil.isLoginByOther(content, RenewalActivity.this)) {
							try {
								JSONObject data = NBSJSONObjectInstrumentation.init(content);
								// getString throws if "status" is missing, which lands in the
								// catch and shows the info toast.
								if (data.getString("status").equals("1")) {
									list.clear();
									if(data.has("remark")){
										str_remark = data.getString("remark");
									}
									if("".equals(str_remark)){
										tv_remark.setVisibility(View.GONE);
									}else{
										tv_remark.setText(str_remark);
										tv_remark.setVisibility(View.VISIBLE);
									}
									// The header row uses flag 0, which the adapter draws as a
									// title-only head layout.
									if (data.has("brand")) {
										CostBean cb2 = new CostBean();
										cb2.setFlag(0);
										cb2.setTitle(data.getString("brand"));
										list.add(cb2);

										brand = data.getString("brand");
									} else {
										if (!"".equals(brand)) {
											CostBean cb2 = new CostBean();
											cb2.setFlag(0);
											cb2.setTitle(brand);
											list.add(cb2);

										}
									}
									JSONObject data2 = data.getJSONObject("list");
									fee = data2.getString("fee");
									pro_fee = data2.getString("pro_fee");
									totel_fee = data2.getString("totel_fee");
									selectLetterId = hour;
									// 分组按序号读取，遇到第一个缺失的序号即停止
									for (int flag = 0; flag < 5 && data2.has(flag + ""); flag++) {
										JSONArray array = data2.getJSONArray(flag + "");

										for (int i = 0; i < array.length(); i++) {
											CostBean cb = new CostBean();
											cb.setTitle(array.getJSONObject(i).getString("title"));
											cb.setValue(array.getJSONObject(i).getString("value"));
											cb.setRemark(array.getJSONObject(i).getString("remark"));
											cb.setBalance_type(array.getJSONObject(i).getString("balance_type"));
											// The first group is the hours row; every later group holds fee rows.
											cb.setFlag(flag == 0 ? 1 : 2);
											list.add(cb);
										}
										// Each group is closed by a flag 3 separator row. For
										// example, a brand, group "0" with 1 row and group "1"
										// with 3 rows give 1 + 1 + 1 + 3 + 1 = 7 list entries.
										CostBean cb2 = new CostBean();
										cb2.setFlag(3);
										list.add(cb2);
									}
									// A fresh adapter is set on every success. Its info-icon
									// clicks pass the row title and remark to showPrompt, and its
									// number click opens timeDialog.
									costClearD = new RenewalMainAdapter(RenewalActivity.this, list,
											new RenewalMainAdapter.RenewalMainListener() {

												@Override
												public void transfermsg(String content, String str) {
													showPrompt(content, str);
												}

												@Override
												public void showTimedialog() {
													timeDialog.show();
												}
											});
									lv_main.setAdapter(costClearD);
								} else {
									info = data.getString("info");
									ToastUtil.showBottomtoast(RenewalActivity.this, info);
								}
								// The loading dialog is dismissed on every path: success, server
								// error, parse error and failure.
								loadDialog.dismiss();
							} catch (Exception e) {
								loadDialog.dismiss();
								ToastUtil.showBottomtoast(RenewalActivity.this, info);
							}
						} else {
							loadDialog.dismiss();
							ToastUtil.showBottomtoast(RenewalActivity.this, "请先登录");
						}
					}

					// A network failure only hides the loading dialog, so the previous list and
					// cached fees stay in place.
					public void onFailure(Throwable arg0, String arg1) {
						loadDialog.dismiss();
					};
				}));
	}

	/**
	 * Bound through IocView for both car_search_btn and tv_remark. A tv_remark click falls to
	 * default and does nothing.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.car_search_btn:
			// 续租时长为0时提示最短时长
			if(selectLetterId!=0){
			ad = MyTools.showDialogue(this, "您确定申请续租吗？", "确定", "取消", new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					ad.dismiss();
					// The loading dialog is shown here rather than in postdata, and postdata's
					// callbacks are what dismiss it.
					loadDialog.show();
					postdata();
				}
			}, null, null, 0, true, true, false);
		}else{
		    ToastUtil.showBottomtoast(RenewalActivity.this, "续租最短时长为1小时");
		}
			break;
		default:
			break;

		}
	}

	private void initWheelData() {
		mWheelView2 = (WheelView) timeView.findViewById(R.id.wheelView1);
		mWheelView2.setAdapter(new PlateNumberD(1, LetterList.size(), LetterList));
		mWheelView2.setCyclic(false);
		mWheelView2.setLabel("小时");
		// This runs once at init while selectLetterId is still 1, so the wheel starts on item 0.
		// Later quotes do not move the wheel.
		mWheelView2.setCurrentItem(selectLetterId - 1);

		mWheelView2.setValueTextSize(35);
		mWheelView2.setLabelTextSize(35);
		mWheelView2.setLabelTextColor(0x80000000);
		mWheelView2.setVisibleItems(7);
		mWheelView2.setCenterSelectDrawable((getResources().getDrawable(R.drawable.wheel_select)));
	}

	private void postdata() {
		RequestParams params = new RequestParams();
		String url = "";
		params.put("orderId", orderId);
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		url = "MemberOrder/ApplyDelay?";
		// The hour and the fees sent both come from the last successful quote.
		params.put("hour", selectLetterId + "");
		params.put("fee", fee);
		params.put("proFee", pro_fee);
		params.put("totalFee", totel_fee);
		params.put("from", "2");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + url,
				ParamsUtil.getSignParams("post", params), new BaseCallback() {
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOther(content, RenewalActivity.this)) {
							try {
								JSONObject data = NBSJSONObjectInstrumentation.init(content);
								if (data.getString("status").equals("1")) {
									ToastUtil.showBottomtoast(RenewalActivity.this, data.getString("info"));
									// Result code 1 is set before the activity is finished, so the
									// caller can tell that the renewal was accepted.
									setResult(1);
									ActivityManager.finishCurrent();
								} else {
									info = data.getString("info");
									ToastUtil.showBottomtoast(RenewalActivity.this, info);
								}
								loadDialog.dismiss();
							} catch (Exception e) {
								loadDialog.dismiss();
								ToastUtil.showBottomtoast(RenewalActivity.this, info);
							}
						} else {
							loadDialog.dismiss();
							ToastUtil.showBottomtoast(RenewalActivity.this, "请先登录");
						}
					}

					public void onFailure(Throwable arg0, String arg1) {
						loadDialog.dismiss();
					};
				}));
	}

}
