/*
 * Fragment of WithdrawalsA that shows the available and withdrawable balances and submits a
 * withdrawal to a chosen account. onAttach stores the host both as WithdrawalsA and as
 * FinceFramenrListener. onActivityCreated then builds the uid and iflogin params, loads the bank
 * list and the balances, and wires the spinner. Network callbacks do not touch views: they post
 * codes to handler, which updates the screen or passes navigation back to the host through
 * runActivity with an index. The host's is_need_registration flag decides whether the button
 * submits a withdrawal or opens account registration.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请提现页
 * 
 * 
 */

public class ApplyWithdrawalsA extends Fragment implements MyBaseFragment.FinceFramenrListener,
		View.OnClickListener,View.OnTouchListener {
	TextView text_balance_num;
	TextView text_cash_num,text_hint;
	EditText text_money_num;
	LinearLayout myLinear;
	Button mybutton;
	private Spinner bank_spinner; // 银行卡下拉选择 Spinner
	private List<BankInfo> banklist; // 银行图标的实体类的集合
	private AboutCashD adapter; // 已登记的银行卡的适配器
	RequestParams params; // 公共参数
	private String spinnerText; // 银行卡名称
	// 输入的提现金额 ，可用余额 ，可提现金额
	String str_money_num, str_balance_num, str_cash_num;
	String str_card = "";
	List<AboutCash> list_card = new ArrayList<AboutCash>(); // 银行卡实体类的集合
	/**
	 * This stays 0 until the account list is shown or a spinner item is picked, and it is sent as
	 * accountId.
	 */
	private int spinnerIntege = 0; // 选中收款账户的id

	private WithdrawalsA mActivity = null;
	private MyBaseFragment.FinceFramenrListener finceFramenrListener = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vw = inflater.inflate(R.layout.my_withdrawals_record, null,
				false);
		vw.findViewById(R.id.mScrollview).setOnTouchListener(this);
		bank_spinner = (Spinner) vw.findViewById(R.id.bank_spinner);
		text_balance_num = (TextView) vw.findViewById(R.id.text_balance_num);
		text_hint = (TextView) vw.findViewById(R.id.text_hint);
		text_cash_num = (TextView) vw.findViewById(R.id.text_cash_num);
		text_money_num = (EditText) vw.findViewById(R.id.text_money_num);
		myLinear = (LinearLayout) vw.findViewById(R.id.myLinear);
		mybutton = (Button) vw.findViewById(R.id.mybutton);
		mybutton.setOnClickListener(this);
		return vw;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化参数
		initparams();
		// 从服务器取得数据
		getDataStr();
		// init only sets the selection listener. The spinner gets its adapter later, when message
		// 1 arrives.
		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a WithdrawalsA that implements
		// FinceFramenrListener.
		mActivity = (WithdrawalsA) activity;
		finceFramenrListener = (MyBaseFragment.FinceFramenrListener)activity;
	}

	/**
	 * 初始化参数
	 */
	private void initparams() {
		params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
	}

	@Override
	public void runfinsh() {

	}

	private void init() {

		bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes list_card, the same list handed to the adapter in message 1, so
				// spinner rows and account entries line up.
				spinnerText = list_card.get(position).getAccount_bank_name();
				spinnerIntege = list_card.get(position).getAccount_id();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@SuppressLint("HandlerLeak")
	private  Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ToastUtil.showBottomtoast(mActivity, "获取数据失败");
				break;
			case 1:
				text_balance_num.setText(str_balance_num);
				text_cash_num.setText(str_cash_num);
				// With 0, the spinner is filled and the first account is preselected, so
				// spinnerText and spinnerIntege hold values before any selection event. With 1,
				// the form is hidden and the button text asks the user to register an account
				// first.
				if (mActivity.is_need_registration == 0) {
					adapter = new AboutCashD(mActivity, list_card, banklist);
					bank_spinner.setAdapter(adapter);
					mybutton.setText("申请提现");
					text_hint.setVisibility(View.VISIBLE);
					myLinear.setVisibility(View.VISIBLE);
					if (list_card.size() > 0) {
						spinnerText = list_card.get(0)
								.getAccount_bank_name();
						spinnerIntege = list_card.get(0).getAccount_id();
					}
				} else if (mActivity.is_need_registration == 1) {
					text_hint.setVisibility(View.GONE);
					mybutton.setText("请先登记收款账户");
					myLinear.setVisibility(View.GONE);
				}
				break;
			case -2: // 提现报错
				ToastUtil.showBottomtoast(mActivity, msg.getData()
						.getString("info"));
				break;
			case 5:
				ToastUtil.showBottomtoast(mActivity, msg.getData()
						.getString("info"));
				Bundle bundle = new Bundle();
				// Index 1 is handed to the host after a successful submit, while onClick hands
				// over index 2 for registration. What each index opens is up to the host's
				// runActivity.
				bundle.putInt("index", 1);
				finceFramenrListener.runActivity(bundle);
				break;
			}
		}
	};

	/**
	 * 获取数据
	 */
	private void getDataStr() {
		// FinanceA.banklist is a static cache. The bank list is fetched only when the cache is
		// null or empty, and the result is stored back so later loads skip the request.
		if(FinanceA.banklist!=null && !FinanceA.banklist.isEmpty()){
			banklist = FinanceA.banklist;
		}else{
			BJApplication.getHttpClientProcessor().get(
					getActivity(),
					Constants.INTER + "System/getBanks?",
					null,
					new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							try {
								// Parse errors are swallowed, which leaves banklist as it was and
								// sends no message.
								if (!HttpUntil.isEmpty(content)) {
									JSONArray jsonobj = new JSONArray(content);
									// New entries are appended to an existing list instead of
									// replacing it.
									if (banklist == null) {
										banklist = new ArrayList<BankInfo>();
									}
									for (int i = 0; i < jsonobj.length(); i++) {
										BankInfo info = new BankInfo();
										info.setImg(jsonobj.getJSONObject(i)
												.getString("img"));
										info.setName(jsonobj.getJSONObject(i)
												.getString("name"));
										banklist.add(info);
									}
									FinanceA.banklist = banklist;
								}
							} catch (Exception e) {
							}
						}
						@Override
						public void onFailure(Throwable e, String data) {
						}
					});
		}
		BJApplication.getHttpClientProcessor().get(
				getActivity(),
				Constants.INTER + "MemberFinancial/ExtractionCash?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// When this returns true, the response is not parsed and no message is
						// sent.
						boolean loginByOtherActivityFinish = ParamsUtil
								.isLoginByOtherActivityFinish(content, mActivity);
						if (!loginByOtherActivityFinish) {

							try {
								JSONObject json = new JSONObject(content);
								String status = json.getString("status");
								if ("1".equals(status)) {
									json.getString("info");
									JSONObject json1 = json
											.getJSONObject("amounts");
									str_balance_num = json1
											.getString("available_amount"); // 可用余额
									str_cash_num = json1
											.getString("can_extraction_amount"); // 可提现金额
									// The flag is stored on the host activity, so onClick and the
									// handler read it from there.
									mActivity.is_need_registration = json1
											.getInt("is_need_registration"); // 是否需要登记提现银行卡
																		// 0不需要
																		// 1需要
									list_card = JSON.parseArray(
											json1.getString("account_list"),
											AboutCash.class); // 收款账户
								} else {
									handler.sendEmptyMessage(-1);
								}
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(-1);
					}
				});
	}

	/**
	 * 提交申请
	 */
	private void doPost() {
		// 参数填充
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		// The same params object is reused. Each submit refreshes uid and iflogin and adds amount,
		// sent exactly as typed, and accountId before signing for a POST.
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("amount", text_money_num.getText().toString());
		params.put("accountId", spinnerIntege + "");
		BJApplication.getHttpClientProcessor().post(
				getActivity(),
				Constants.INTER + "MemberFinancial/ExtractionCash?",
				ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								mActivity)) {
							try {
								JSONObject json = new JSONObject(content);
								String status = json.getString("status");
								if ("1".equals(status)) {
									// The server's info text reaches the toast in both outcomes. A
									// JSON error sends -2 with a fixed text instead.
									myMessage(5, "info",
											json.getString("info"));

								} else {
									myMessage(-2, "info",
											json.getString("info"));

								}
							} catch (Exception e) {
								myMessage(-2, "info", "解析错误");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						myMessage(-2, "info", content);
					}
				});
	}

	/**
	 * 提示
	 * 
	 * @param what
	 */

	private void myMessage(int what, String key, String content) {
		// myMessage stores one string under key in the message data. Codes -2 and 5 read it back
		// under "info", the key every caller here passes.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(key, content);
		message.setData(bundle);
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybutton:
			// 判断输入框内是否有内容或者spiner内是否空

			if (mActivity.is_need_registration == 0) // 无需登记银行卡
			{
				// Checks run in order: an empty amount first, then a missing account name. The
				// request is sent only when both pass.
				if (StringUtil.isEmpty(text_money_num.getText().toString())) {
					ToastUtil.showBottomtoast(getActivity(), "请输入提现金额");
				} else if (StringUtil.isEmpty(spinnerText)) {
					ToastUtil.showBottomtoast(getActivity(), "请选择收款账户");
				} else {
					doPost();
				}
			} else if (mActivity.is_need_registration == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", 2);
				finceFramenrListener.runActivity(bundle);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 关闭输入键盘
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the scroll view closes the soft keyboard. Returning false lets the scroll
		// view still handle the touch.
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_money_num.getWindowToken(), 0);
		return false;
	}


	@Override
	public void runActivity(Bundle bundle) {
		
	}

}
