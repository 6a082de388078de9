/*
 * Drives a bank-card payment screen. onCreate reads the entry mode from the launching intent, then
 * asks the server for the user's saved cards and shows either a saved-card panel or a card-number
 * field. A saved card is picked from a bottom wheel dialog whose rows match list by index, with a
 * trailing placeholder that switches to manual entry. In manual entry, MyWatcher groups digits in
 * fours and next_step first checks the number with the server. Either path ends in jumpPayPage,
 * which passes a card number or agreement number to an LLPayUtils call chosen by entry mode,
 * together with handler, which opens the result screen on success or shows the returned message.
 */
package com.dalribex.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.StringWheelAdapter;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.LLPayHaveCardM;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已有卡页面界面
 */
public class LLPayHaveCardA extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in initView and used as the Context for inflating the picker, for
	 * toasts and for intents.
	 */
	private Context context;
	private LinearLayout layout_havecard;
	private TextView card_name, card_content;
	private ImageView icon_image;
	private View choose_card_view;
	private WheelView wheelView;
	private Button next_step;
	private Dialog dialog;
	public Dialog ad;
	/**
	 * Holds the cards parsed from bank_card_list, followed by one placeholder entry. wheel_list
	 * holds a label for each item at the same index, so a wheel position indexes list directly.
	 */
	private ArrayList<LLPayHaveCardM> list = new ArrayList<LLPayHaveCardM>();
	private ArrayList<String> wheel_list = new ArrayList<String>();
	private TextView ok_btn, cancle_btn, view_other_card, pay_money_number;
	/**
	 * In lost-car mode this stays empty. goBack returns it as orderId.
	 */
	private String order_id = "";
	private String pay_amount = "";
	private boolean from_dz = false;
	private boolean isLostCar = false; //是否是车辆遗失赔付
	private LLPayHaveCardD adapter;
	private EditText pay_card_number_et;
	private LinearLayout layout_nocard;
	/**
	 * Stays 0 unless the intent supplies payType. A value of 1 adds payType to the saved-card
	 * query; 2 changes the hint to accept debit cards and adds isQuick to the card check.
	 */
	private int payType = 0;
	private String businessCode;
	private String deviceIdStr;
	private String orderId;
	private String channel;
	private String money_order;
	
	private String contractId;
	private String periodId;
	private String rentId;//车辆遗失赔付的rentId
	
	/**选择的银行卡的位置*/
	private int select_position = -1;
	/**
	 * Configured once in onCreate with a fixed size and placeholder images, and used to show the
	 * bank icon of the first saved card.
	 */
	private ImageDownloader mAbImageDownloader;

	/**
	 * 进入
	 * @param orderId 订单id
	 * @param price 金额
	 * @param businessCode 业务码
	 */
	public static Intent getInstance(Context context, String orderId, String price, boolean from_dz, int payType, String businessCode) {
		// Order entry: from_dz comes from the caller. When it is true and isLostCar is absent,
		// initView reads order_id and businessCode from these extras.
		Intent intent = new Intent(context, LLPayHaveCardA.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("pay_amount", price);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		intent.putExtra("businessCode", businessCode);
		return intent;
	}
	/**
	 * 长租订单进入
	 */
	public static Intent getInstance(Context context, String price, String contractId, String periodId, boolean from_dz, int payType) {
		// Long-rent entry: no order_id is put here. When from_dz is false, initView copies
		// contractId into order_id, and jumpPayPage pays by contract and period.
		Intent intent = new Intent(context, LLPayHaveCardA.class);
		intent.putExtra("pay_amount", price);
		intent.putExtra("contractId", contractId);
		intent.putExtra("periodId", periodId);
		intent.putExtra("from_dz", from_dz);
		intent.putExtra("payType", payType);
		return intent;
	}

	/**
	 *  车辆遗失赔付
	 * @param isLostCar 判断是否是车辆遗失赔付
	 */
	public static Intent getInstance(Context context, String rentId, boolean from_dz, boolean isLostCar, int payType) {
		// Lost-car entry: no pay_amount extra is set, so initView shows a fixed 1000元. rentId is
		// used only when both from_dz and isLostCar are true.
		Intent intent = new Intent(context, LLPayHaveCardA.class);
		intent.putExtra("rentId", rentId);
		intent.putExtra("isLostCar", isLostCar);
		intent.putExtra("payType", payType);
		intent.putExtra("from_dz", from_dz);
		return intent;
	}
	
	/**包房无卡支付 进入的 的**/
	public static Intent getInstance(Context context, String orderId,
			String deviceIdStr, String channel, String money_order, int payType) {
		// Box-room entry: a non-empty deviceIdStr makes this mode take precedence in initView,
		// jumpPayPage and handler. from_dz is not put, so it reads as false.
		Intent intent = new Intent(context, LLPayHaveCardA.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("deviceIdStr", deviceIdStr);
		intent.putExtra("channel", channel);
		intent.putExtra("money_order", money_order);
		intent.putExtra("payType", payType);
		return intent;
	}

	/**
	 * The downloader is configured before getData runs, because getData's success callback
	 * displays an icon with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llpay_havecard);
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		// initView must run first, because it reads payType from the intent and getData uses
		// payType to decide whether to send it.
		initView();
		getData();
	}

	/**
	 * Binds the views, then reads the extras of whichever getInstance variant launched the screen.
	 * The deviceIdStr block at the end overrides the amount text and hides the link to other
	 * cards.
	 */
	private void initView() {
		context = this;
		initTitle();
		my_title.setText("银行卡支付");
		pay_money_number = (TextView) findViewById(R.id.pay_money_number);
		layout_havecard = (LinearLayout) findViewById(R.id.layout_havecard);
		card_name = (TextView) findViewById(R.id.card_name);
		card_content = (TextView) findViewById(R.id.card_content);
		icon_image = (ImageView) findViewById(R.id.icon_image);
		layout_nocard = (LinearLayout) findViewById(R.id.layout_nocard);
		pay_card_number_et = (EditText) findViewById(R.id.pay_card_number_et);
		view_other_card = (TextView) findViewById(R.id.view_other_card);
		next_step = (Button) findViewById(R.id.next_step);

		next_step.setOnClickListener(this);
		view_other_card.setOnClickListener(this);
		layout_havecard.setOnClickListener(this);

		pay_card_number_et.addTextChangedListener(new MyWatcher());

		Intent intent = getIntent();
		from_dz = intent.getBooleanExtra("from_dz", false);
		isLostCar = intent.getBooleanExtra("isLostCar", false);
		pay_amount = intent.getStringExtra("pay_amount");

		if (from_dz) {
			payType = intent.getIntExtra("payType", 0);
			if (isLostCar) {// 车辆遗失赔付
				rentId = intent.getStringExtra("rentId");
			} else {
				order_id = intent.getStringExtra("order_id");
				businessCode = intent.getStringExtra("businessCode");
			}
		} else {
			contractId = intent.getStringExtra("contractId");
			// Long-rent mode reuses order_id so that goBack can return the contract id.
			order_id = contractId;
			periodId = intent.getStringExtra("periodId");
		}

		if (pay_amount != null) {
			// Only the last character is dropped, so "88.00元" becomes "88.00" and the unit is
			// added again below. The stripped value is also what jumpPayPage and the result screen
			// receive.
			if (pay_amount.contains("元")) {
				pay_amount = pay_amount.substring(0, pay_amount.length() - 1);
			}
			pay_money_number.setText(pay_amount + "元");
		} else {
			if (isLostCar) {// 车辆遗失赔付
				pay_money_number.setText("1000元");
			} else {
				pay_money_number.setVisibility(View.GONE);
			}
		}
		// Read again for every mode, so this value decides the hint whether or not from_dz was
		// set.
		payType = intent.getIntExtra("payType", 0);
		if(payType == 2){
			pay_card_number_et.setHint("请输入信用卡或借记卡卡号");
		}else{
			pay_card_number_et.setHint("请输入信用卡卡号");
		}

		deviceIdStr = getIntent().getStringExtra("deviceIdStr");
		if (!TextUtils.isEmpty(deviceIdStr)) {// 包房无卡进入
			view_other_card.setVisibility(View.GONE);
			orderId = intent.getStringExtra("orderId");
			channel = intent.getStringExtra("channel");
			payType = intent.getIntExtra("payType", 2);
			deviceIdStr = intent.getStringExtra("deviceIdStr");
			money_order = intent.getStringExtra("money_order");
			pay_money_number.setVisibility(View.VISIBLE);
			pay_money_number.setText(money_order + "元");
		}
	}

	/**
	 * Inflates the picker layout. It is called only from the first tap on layout_havecard, so
	 * wheelView, ok_btn and cancle_btn stay null until then.
	 */
	private void initDialog() {
		choose_card_view = LayoutInflater.from(context).inflate(
				R.layout.llpay_choose_card, null);
		wheelView = (WheelView) choose_card_view
				.findViewById(R.id.wheelView);
		ok_btn = (TextView) choose_card_view.findViewById(R.id.ok_btn);
		cancle_btn = (TextView) choose_card_view.findViewById(R.id.cancle_btn);
		ok_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);
	}

	/**
	 * 取消支付
	 */
	@Override
	public void goBack() {
		// Asks for confirmation first. Only the confirm listener returns RESULT_OK with isSuccess
		// false and the current order_id, then closes this screen with a left-to-right slide.
		ad = 
				MyTools. showDialogue(this, "确定要放弃支付 ?", "确定", "取消"
					, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							Intent intent = new Intent(LLPayHaveCardA.this, OrderDetailActivity.class);
							intent.putExtra("orderId", order_id);
							intent.putExtra("from_dz", true);
							intent.putExtra("from", 0);
							intent.putExtra("isSuccess",false);
							setResult(RESULT_OK, intent);
							ActivityManager.finishCurrent();
							overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
						}
					}, null, null, 0, true, true, false);
	}

	/** 按钮状态 */
	private void setButtonStatus() {
		// Enables and colours next_step whenever the field holds any text, so a field containing
		// only spaces counts as non-empty.
		if (!"".equals(pay_card_number_et.getText().toString())) {
			next_step.setEnabled(true);
			next_step.setBackgroundColor(getResources().getColor(
					R.color.orange));
		} else {
			next_step.setEnabled(false);
			next_step.setBackgroundColor(getResources().getColor(
					R.color.c_a6a6a6));
		}
	}

	/**
	 * 获取已有卡的列表
	 */
	private void getData() {
		// Requests the saved cards, sending payType only when it is 1. A positive status with a
		// non-empty bank_card_list shows the saved-card panel. Any other status, an empty list or
		// unparsable JSON falls back to manual entry, while a network failure only closes the
		// loading dialog.
		RequestParams requestParams = new RequestParams();
		if(payType==1){
			requestParams.put("payType",payType);
		}
		loadDialog.show();

		loadDialog
				.setRequest(
						BJApplication
								.getHttpClientProcessor()
								.get(
										this,
										Constants.INTER + "Pay2/GetLLUserBank?",
										ParamsUtil.getSignParams("get",
												requestParams),
										new BaseCallback() {

											@Override
											public void onSuccess(String content) {
												loadDialog.dismiss();
												// When isLoginByOtherActivity returns true, the
												// response is not parsed and both layouts are left
												// as they are.
												if (!ParamsUtil.isLoginByOtherActivity(content,LLPayHaveCardA.this)) {
													try {
														JSONObject object = new JSONObject(
																content);
														if (object
																.getInt("status") > 0 && object.getJSONArray("bank_card_list").length() > 0) {
															layout_havecard
																	.setVisibility(View.VISIBLE);
															layout_nocard
																	.setVisibility(View.GONE);
															next_step
																	.setText("确认支付");

															// Cleared first so that a repeated call doesn't add
															// duplicate cards after the old placeholder.
															list.clear();
															list.addAll(JSON
																	.parseArray(
																			object.getJSONArray(
																					"bank_card_list")
																					.toString(),
																			LLPayHaveCardM.class));
															list
																	.add(new LLPayHaveCardM(
																			"使用其他银行卡付款"));
															// list.get(0) is always present because of the
															// placeholder. The server sent at least one card, so
															// item 0 is a saved card.
															card_name
																	.setText(list
																			.get(0)
																			.getBank_name());
															card_content
																	.setText("(尾号"
																			+ list
																					.get(0)
																					.getCard_no()
																			+ ")");
															mAbImageDownloader
																	.display(
																			icon_image,
																			list.get(
																					0)
																					.getIcon_url());
															// Marks the first card as chosen, matching the panel
															// just filled, so next_step can pay without the
															// picker being opened.
															select_position = 0;

															wheel_list.clear();
															// Example: two cards make list size 3. Indexes 0 and
															// 1 get "bank(尾号card_no)", and index 2, the
															// placeholder, gets only its bank name.
															for (int i = 0; i < list
																	.size(); i++) {
																if (i < list
																		.size() - 1) {
																	wheel_list
																			.add(list
																					.get(i)
																					.getBank_name()
																					+ "(尾号"
																					+ list
																							.get(
																									i)
																							.getCard_no()
																					+ ")");
																} else {
																	wheel_list
																			.add(list
																					.get(i)
																					.getBank_name());
																}
															}

														} else {
															// 跳到无卡的页面
															layout_havecard
																	.setVisibility(View.GONE);
															layout_nocard
																	.setVisibility(View.VISIBLE);
															next_step
																	.setText("下一步");
															// Sets the enabled state from whatever has already
															// been typed.
															setButtonStatus();
														}
													} catch (JSONException e) {
														layout_havecard
																.setVisibility(View.GONE);
														layout_nocard
																.setVisibility(View.VISIBLE);
														next_step
																.setText("下一步");
														e.printStackTrace();
														setButtonStatus();
													}
												}
											}

											@Override
											public void onFailure(
													Throwable error,
													String content) {
												loadDialog.dismiss();
											}
										}));
	}

	/** 调用接口验证银行卡合法性 */
	private void checkCardNum() {
		// Sends the typed number without the spaces MyWatcher inserted. A payType of 2 adds
		// isQuick=1.
		RequestParams requestParams = new RequestParams();
		requestParams.put("cardNo", pay_card_number_et.getText().toString()
				.replaceAll(" ", ""));
		if (2 == payType) {
			requestParams.put("isQuick", 1);
		}
		loadDialog.show();

		loadDialog
				.setRequest(
						BJApplication
								.getHttpClientProcessor()
								.get(
										this,
										Constants.INTER
												+ "Pay2/LLBankCardQuery?",
										ParamsUtil.getSignParams("get",
												requestParams),
										new BaseCallback() {

											@Override
											public void onSuccess(String content) {
												loadDialog.dismiss();
												if (!ParamsUtil.isLoginByOtherActivity(content,LLPayHaveCardA.this)) {
													try {
														JSONObject object = new JSONObject(
																content);
														// A positive status starts a first-time payment with
														// the bare card number. Any other status shows the
														// unsupported-card prompt; a JSON error or a network
														// failure only closes the loading dialog.
														if (object
																.getInt("status") > 0) {
															jumpPayPage(pay_card_number_et.getText().toString()
																	.replaceAll(" ", ""),true);
														} else {
															showPrompt("提示","不支持该银行卡号");
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}

											@Override
											public void onFailure(
													Throwable error,
													String content) {
												loadDialog.dismiss();
											}
										}));
	}

	/**
	 * 跳到支付
	 * @param payCardNum 卡号或协议号
	 * @param isFirstPay 是否首次支付
	 */
	private void jumpPayPage(String payCardNum,boolean isFirstPay){
		// Precedence: a non-empty deviceIdStr comes first, then from_dz with isLostCar, then
		// from_dz alone, and otherwise long-rent. Each call receives handler, which processes the
		// payment result.
		if (!TextUtils.isEmpty(deviceIdStr)) {
			LLPayUtils.startPayBoxOnline(this, LLPayHaveCardA.this,
					isFirstPay, deviceIdStr, channel, payCardNum, handler);
		} else {
			if (from_dz) {
				if (isLostCar) {// 当前车辆遗失赔付
					LLPayUtils.StartLostCarPay(this,LLPayHaveCardA.this, isFirstPay, rentId,
							payCardNum, handler);
				} else {
					LLPayUtils.startPay(LLPayHaveCardA.this, order_id, pay_amount,
							businessCode, handler, true, payCardNum, isFirstPay);
				}
			}else{
				LLPayUtils.startLongRentPay(this, LLPayHaveCardA.this, contractId, periodId, 
						payCardNum, isFirstPay, handler);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cancle_btn:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		case R.id.ok_btn:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The wheel index maps straight into list, and the last index is the placeholder.
			select_position = wheelView.getCurrentItem();
			Log.v("TAG", "下表:" + select_position);
			// Choosing the placeholder leaves select_position on that index, but the label becomes
			// 下一步, so next_step checks a typed number instead of paying with that entry.
			if (select_position == list.size() - 1) {
				// 点击跳到无卡的页面
				layout_havecard.setVisibility(View.GONE);
				layout_nocard.setVisibility(View.VISIBLE);
				next_step.setText("下一步");
				setButtonStatus();
			} else {
				layout_havecard.setVisibility(View.VISIBLE);
				layout_nocard.setVisibility(View.GONE);
				next_step.setText("确认支付");
				card_name.setText(list.get(select_position).getBank_name());
				card_content.setText("(尾号"
						+ list.get(select_position).getCard_no() + ")");
			}
			break;
		case R.id.layout_havecard:
			// The first tap builds the dialog through showAutoDialog, and later taps reuse it. The
			// adapter width comes from the length of a sample label, and wheel_list is read only
			// here, so the rows reflect the list as it was at first open.
			if (dialog == null) {
				initDialog();
				dialog = MyTools.showAutoDialog(this, choose_card_view, Gravity.BOTTOM, 0.0 , 0.0);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				adapter = new LLPayHaveCardD(context, list);
				wheelView.setAdapter(new StringWheelAdapter(wheel_list,
						StringUtil.strLength("中国工商银行信用卡(尾号8888)")));
			} else {
				dialog.show();
			}
			// Reopens on the last confirmed card, or on the first row when none is set.
			if (select_position != -1)
				wheelView.setCurrentItem(select_position);
			else
				wheelView.setCurrentItem(0);

			break;
		case R.id.view_other_card:
			startActivity(new Intent(context, LLPayCardListA.class));
			break;
		case R.id.next_step:
			// The button label doubles as the mode flag: 下一步 means manual entry and 确认支付 means a
			// saved card.
			if (next_step.getText().toString().contains("下一步")) {
				// 显示“下一步”代表无卡，先校验卡号
				checkCardNum();
			} else {
				// 显示“确认支付”代表已有卡
				if(select_position!=-1){
					// Saved cards pay with their no_agree value instead of a card number, with
					// isFirstPay false.
					jumpPayPage(list.get(select_position).getNo_agree(), false);
				}
			}
			break;
		default:
			break;
		}
	}

	/** 卡号输入时每4位插入一个空格 */
	class MyWatcher implements TextWatcher {
		/**
		 * beforeTextLength and konggeNumberB are captured in beforeTextChanged. isChanged marks an
		 * edit that afterTextChanged must reformat, and it also absorbs the nested callbacks
		 * caused by setText.
		 */
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;// 记录光标的位置

		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;
		CharSequence numbe = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {

			if (s.length() > 0) {
				next_step.setEnabled(true);
				next_step.setBackgroundColor(getResources().getColor(
						R.color.orange));
			} else {
				next_step.setEnabled(false);
				next_step.setBackgroundColor(getResources().getColor(
						R.color.c_a6a6a6));
			}

			onTextLength = s.length();
			// buffer was cleared in beforeTextChanged, so it now holds exactly the new text.
			buffer.append(s.toString());

			// Nothing is reformatted when the length is unchanged, when at most three characters
			// remain, or when this is the nested call from setText in afterTextChanged. In that
			// last case the flag is reset here.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			// Counts the existing spaces so afterTextChanged can move the cursor by the number of
			// spaces added.
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					konggeNumberB++;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Example: with "1234" typed and 5 added, buffer is "12345" and a space goes in at
			// index 4, giving "1234 5". konggeNumberC is 1 and konggeNumberB is 0, so the cursor
			// moves from 5 to 6.
			if (isChanged) {
				location = pay_card_number_et.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// The indexes are checked after earlier inserts, so each space lands after
					// four digits. Insertion stops at 29, so the text has at most six spaces.
					if (index == 4 || index == 9 || index == 14
							|| index == 19 || index == 24 || index == 29) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor only moves forward. When spaces are removed it stays where the editor
				// left it, then gets clamped below.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// This setText re-enters the watcher while isChanged is still true, so the nested
				// onTextChanged clears the flag and the nested afterTextChanged does nothing.
				pay_card_number_et.setText(str);
				Editable etable = pay_card_number_et.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
				// numbe keeps the text last seen with exactly 25 digits. More than 25 digits shows
				// a toast and restores that text; if 25 was never reached, numbe still holds its
				// empty initial value.
				if (s.toString().replaceAll(" ", "").length() == 25) {
					numbe = s;
				}
				if (s.toString().replaceAll(" ", "").length() > 25) {
					ToastUtil.showBottomtoast(context, "银行卡号不能大于25位");
					pay_card_number_et.setText(numbe);
				}
			}
		}
	}

	/**
	 * 描述：处理反馈状态 更新UI
	 */
    Handler handler = new Handler() {
        // Only what == 1 is handled. msg.obj is cast to String and parsed by
        // LLBaseHelper.string2JSON.
        public void handleMessage(android.os.Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    JSONObject objContent = LLBaseHelper.string2JSON(strRet);

                    String retCode = objContent.optString("ret_code");
                    // 描述交易结果状态
                    String retMsg = objContent.optString("ret_msg");

                    // 0000 opens the result screen and closes this one. Box-room mode passes
                    // money_order and orderId. Other modes pass pay_amount, a fourth argument that
                    // is true only when there is no rentId extra, and rentId or order_id to match.
                    if ("0000".equals(retCode)) {
                        Intent intent = null;
                        if (!TextUtils.isEmpty(deviceIdStr)) {// 支付成功后跳到支付结果界面
                            intent = LLPayResultActivity.getInstance(LLPayHaveCardA.this, money_order, true, deviceIdStr, orderId);
                        }else{
                            intent = LLPayResultActivity.getInstance(LLPayHaveCardA.this, pay_amount, true,
                                    !(getIntent().getStringExtra("rentId") != null),
                                    (getIntent().getStringExtra("rentId") != null ? rentId : order_id));
                        }
                        startActivity(intent);
                        ActivityManager.finishCurrent();
                    } else if ("2008".equals(retCode)) {
                        String resulPay = objContent.optString("result_pay");// 快捷返回状态
                        if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                            showPrompt("提示", objContent.optString("ret_msg"));
                        }
                    }else{
                        showPrompt("提示", retMsg);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
