/*
 * Runs a fuel-fee calculator screen. On creation it fetches up to three fuel prices and a tank
 * volume for the stored province, adding the order when an orderId extra was passed in, and fills
 * the price labels and the volume field. Text watchers on the three input fields and clicks on the
 * price rows set four readiness flags, and jisuantype enables the calculate button only when all
 * four are set. Pressing calculate copies the field texts and the chosen price into a submit
 * request. The server's description is then shown in a one-button dialog, or its info message in a
 * toast.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.wheel.StringWheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the price rows and calculate button, and as the touch
 * listener of the content area so a touch there hides the keyboard.
 */
public class OilfeijisuanA extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private static final String TAG = OilfeijisuanA.class.getSimpleName();

	private LayoutInflater mInflater;
	/**
	 * Root of the inflated youfei_one layout that holds the wheel and its OK and cancel buttons;
	 * set in initWheel.
	 */
	private View mDataView1 = null;
	@IocView(id = R.id.mycontent)
	LinearLayout mycontent;

	private Context context;

	/**
	 * Filled with 50, 100 and 150 in onCreate, after getData has already started its request.
	 */
	private List<String> list;
	private WheelView mWheelView1;
	private Dialog dialog;
	private ActivityDialog loadDialog;

	// 确认油费
	@IocView(id = R.id.querenyoufei)
	Button querenyoufei;
	// 市场油价
	@IocView(id = R.id.shichangyoujia)
	EditText shichangyoujia;
	// 取车油费
	@IocView(id = R.id.qucheyoufei)
	EditText qucheyoufei;
	// 还车油费
	@IocView(id = R.id.huancheyoufei)
	EditText huancheyoufei;
	// 箭头
	@IocView(id = R.id.jiantou)
	ImageView jiantou;
	// 油箱容积
	@IocView(id = R.id.youxiangrongji)
	EditText youxiangrongji;
	// 计算
	@IocView(id = R.id.jisuan)
	Button jisuan;

	@IocView(id = R.id.lin_tv1)
	RelativeLayout lin_tv1;
	@IocView(id = R.id.lin_tv2)
	RelativeLayout lin_tv2;
	@IocView(id = R.id.lin_tv3)
	RelativeLayout lin_tv3;

	@IocView(id = R.id.tv_1)
	TextView tv_1;
	@IocView(id = R.id.tv_2)
	TextView tv_2;
	@IocView(id = R.id.tv_3)
	TextView tv_3;
	@IocView(id = R.id.tv1)
	CheckBox tv1;
	@IocView(id = R.id.tv2)
	CheckBox tv2;
	@IocView(id = R.id.tv3)
	CheckBox tv3;
	@IocView(id = R.id.result)
	TextView result;

	/**
	 * Entries parsed from the server's price array; the loops in getData read only the first
	 * three.
	 */
	private List<Youxiang> youxianglist;

	/**
	 * Numeric parts of the three prices. Each stays "0" when its server value contains 暂无 or fewer
	 * entries arrive, and onClick copies one of them into price.
	 */
	private String price1 = "0", price2 = "0", price3 = "0";
	private String volume;
	/**
	 * True from onStart until the next onPause.
	 */
	private boolean isqiantai;
	/**
	 * take, returns and volumes are snapshots of the three fields taken when calculate is pressed,
	 * and price is the chosen row's price; all five feed tijiao.
	 */
	private String orderId, price, take, returns, volumes;
	/**
	 * flag1 to flag3 mean the pickup, return and tank fields are non-empty; flag4 means a price
	 * row was picked. jisuantype needs all four.
	 */
	private boolean flag1, flag2, flag3, flag4;
	/**
	 * Submit guard: tijiao only runs while this is true, and it stays false until the request
	 * finishes.
	 */
	private boolean click;
	private Dialog ad;
	private String desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oilfei_math);
		MobclickAgent.onEvent(this, "oil_calc_count");
		initTitle();
		my_title.setText("油费计算器");
		// In this screen the selected state marks calculate as not ready, so it starts selected
		// until jisuantype sees all four flags.
		jisuan.setSelected(true);
		Intent intent = getIntent();
		context = this;
		// Without this extra orderId stays null, which sends getData down its unsigned branch
		// without an order.
		if (intent.getStringExtra("orderId") != null) {
			orderId = intent.getStringExtra("orderId");
		}

		mycontent.setOnTouchListener(this);
		// Must be created before getData, which shows it and attaches the request to it.
		loadDialog = Loading.transparentLoadingDialog(context);
		getData();
		list = new ArrayList<String>();
		list.add("50");
		list.add("100");
		list.add("150");
		// Allows the first submit.
		click = true;
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		isqiantai = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isqiantai = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for each input field; the event is not consumed, so other touch
		// handling still runs.
		imm.hideSoftInputFromWindow(qucheyoufei.getWindowToken(), 0);
		if (huancheyoufei != null) {
			imm.hideSoftInputFromWindow(huancheyoufei.getWindowToken(), 0);
		}
		if (youxiangrongji != null) {
			imm.hideSoftInputFromWindow(youxiangrongji.getWindowToken(), 0);
		}
		return false;
	}

	private void init() {
		querenyoufei.setClickable(false);
		querenyoufei.setSelected(false);
		result.setVisibility(View.GONE);
		initWheel();
		lin_tv1.setOnClickListener(this);
		lin_tv2.setOnClickListener(this);
		lin_tv3.setOnClickListener(this);
		jisuan.setOnClickListener(this);
		// Indexes 1 to 3 tie each field to flag1 to flag3; flag4 has no field and is only set by
		// the price-row clicks in onClick.
		setZhi(qucheyoufei, 1);
		setZhi(huancheyoufei, 2);
		setZhi(youxiangrongji, 3);
	}

	/**
	 * Adds a watcher that normalises the field's text, updates that field's flag and then
	 * re-checks whether calculate may be enabled.
	 */
	private void setZhi(final EditText edit, final int i) {
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtil.isEmpty(s.toString())) {
					// Collapses leading zeros, e.g. "005" becomes "0". The setText call re-enters
					// this watcher with the new text before the rest of this pass continues.
					if (s.toString().replaceAll(" ", "").startsWith("00")) {
						edit.setText("0");
					}
				}
				switch (i) {
				case 1:
					ParamsUtil.Sysout("edit:" + edit.getText().toString());
					if (!edit.getText().toString().equals("")) {
						flag1 = true;
					} else {
						flag1 = false;
					}
					ParamsUtil.Sysout("flag1:" + flag1);
					if (!StringUtil.isEmpty(s.toString())) {
						// Caps the reading by dropping the first character, e.g. "105" becomes
						// "05", which then parses as 5 on the re-entered pass and stays.
						if (SystemUtils.parseDouble(s.toString()) > 100) {
							edit.setText(s.subSequence(1, s.length()));
						}
					}
					break;

				case 2:
					if (!edit.getText().toString().equals("")) {
						flag2 = true;
					} else {
						flag2 = false;
					}
					if (!StringUtil.isEmpty(s.toString())) {
						if (SystemUtils.parseDouble(s.toString()) > 100) {
							edit.setText(s.subSequence(1, s.length()));
						}
					}
					break;
				case 3:
					if (!edit.getText().toString().equals("")) {
						flag3 = true;
					} else {
						flag3 = false;
					}
					break;
				case 4:
					if (!edit.getText().toString().equals("")) {
						flag4 = true;
					} else {
						flag4 = false;
					}
					break;
				}
				// Runs after every edit, so clearing any field disables calculate again.
				jisuantype();
			}
		});
	}

	private boolean jisuantype() {
		boolean biaoji = false;
		if (flag1 && flag2 && flag3&& flag4) {
			biaoji = true;
		}

		// Ready means clickable and not selected; not ready means unclickable and selected.
		if (biaoji) {
			jisuan.setClickable(true);
			jisuan.setSelected(false);
		} else {
			jisuan.setClickable(false);
			jisuan.setSelected(true);
		}
		return biaoji;
	}

	private void initWheel() {

		mInflater = getLayoutInflater();
		mDataView1 = mInflater.inflate(R.layout.youfei_one, null);

		mWheelView1 = (WheelView) mDataView1.findViewById(R.id.wheelView1);
		// The OK button only toasts the wheel's current item index, e.g. "1 被选中了" when the second
		// item is centred.
		mDataView1.findViewById(R.id.okBtn)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						ToastUtil.showBottomtoast(
								OilfeijisuanA.this,
								String.valueOf(mWheelView1.getCurrentItem())
										+ " 被选中了");
					}
				});

		mDataView1.findViewById(R.id.quxiao)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Cancel closes the dialog held in the dialog field.
						dialog.dismiss();
					}
				});
	}

	/**
	 * 初始化滚轮1数据源
	 */
	@SuppressLint("NewApi")
	public void initWheelData1(List<String> ListNew) {
		// Shows the given strings as a non-cyclic wheel with 7 visible rows and size 35 text.
		mWheelView1.setAdapter(new StringWheelAdapter(ListNew));
		mWheelView1.setCyclic(false);
		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);
		// ARGB value: black at about half opacity.
		mWheelView1.setLabelTextColor(0x80000000);
		mWheelView1.setVisibleItems(7);

		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(R.drawable.wheel_select);
		mWheelView1.setCenterSelectDrawable(drawable);

	}

	/**
	 * Returns the position of s in list, or 0 when s is empty or absent. E.g. "100" in [50, 100,
	 * 150] gives 1, while "75" gives 0, the same as a match on "50".
	 */
	private int returnIndex(String s, List<String> list) {
		int i = 0;
		if (!HttpUntil.isEmpty(s)) {
			for (int j = 0; j < list.size(); j++) {
				if (s.equals(list.get(j))) {
					i = j;
					break;
				}
			}
		}
		return i;
	}

	private void getData() {
		// With no order, the request is sent with plain parameters under a visible loading dialog;
		// with an order, it is sent with signed parameters and also carries orderId.
		if (StringUtil.isEmpty(orderId)) {
			loadDialog.show();
			RequestParams params = new RequestParams();
			// Province comes from preferences, defaulting to 北京.
			params.put(
					"province",
					BJApplication.getPerferenceUtil().getNokeyString(
							"province", "北京"));
			ParamsUtil.Sysout("url：" + Constants.INTER + "Car/CalsOilFee"
					+ "?" + ParamsUtil.getParams(params));
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
					this,
					Constants.INTER + "Car/CalsOilFee" + "?",
					ParamsUtil.getParams(params),
					new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							ParamsUtil.Sysout("content:" + content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								int status = jsonObject.getInt("status");
								// Any status other than 1 leaves the labels, volume field and
								// price defaults unchanged.
								if (status == 1) {
									JSONArray price = jsonObject
											.getJSONArray("price");
									youxianglist = JSON
											.parseArray(price.toString(),
													Youxiang.class);
									// Putting the volume into the tank field fires its watcher,
									// which sets flag3.
									volume = jsonObject.getString("volume");

									if (!StringUtil.isEmpty(volume)) {
										youxiangrongji.setText(volume);
									}

									// 价格去掉末尾三个字符的单位
									for (int i = 0; i < youxianglist.size(); i++) {
										switch (i) {
										case 0:
											tv_1.setText(youxianglist.get(0)
													.getString());
											if (!youxianglist.get(0).getValue()
													.contains("暂无")) {
												// Drops the last three characters, the unit per the
												// comment above. E.g. a 7-character value keeps its
												// first 4. A value shorter than three characters
												// throws and is caught below, ending the loop.
												price1 = youxianglist
														.get(0)
														.getValue()
														.substring(
																0,
																youxianglist
																		.get(0)
																		.getValue()
																		.length() - 3);
											}
											break;
										case 1:
											tv_2.setText(youxianglist.get(1)
													.getString());
											if (!youxianglist.get(1).getValue()
													.contains("暂无")) {
												price2 = youxianglist
														.get(1)
														.getValue()
														.substring(
																0,
																youxianglist
																		.get(1)
																		.getValue()
																		.length() - 3);
											}
											break;
										case 2:
											tv_3.setText(youxianglist.get(2)
													.getString());
											if (!youxianglist.get(2).getValue()
													.contains("暂无")) {
												price3 = youxianglist
														.get(2)
														.getValue()
														.substring(
																0,
																youxianglist
																		.get(2)
																		.getValue()
																		.length() - 3);
											}
											break;
										}
									}
								}

							} catch (Exception e) {
							}
							// Dismissed on both success and failure, whatever the parsing outcome.
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
						}
					}));

		} else {

			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			params.put(
					"province",
					BJApplication.getPerferenceUtil().getNokeyString(
							"province", "北京"));
			ParamsUtil.Sysout("url：" + Constants.INTER + "Car/CalsOilFee"
					+ "?" + ParamsUtil.getParams(params));
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
					this,
					Constants.INTER + "Car/CalsOilFee" + "?",
					ParamsUtil.getSignParams("get", params),
					new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							ParamsUtil.Sysout("content:" + content);
							// When this check returns true the response body is not parsed.
							boolean isfinish = ParamsUtil
									.isLoginByOtherActivityFinish(content,
											OilfeijisuanA.this);
							if (!isfinish) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.getInt("status");
									if (status == 1) {
										JSONArray price = jsonObject
												.getJSONArray("price");
										youxianglist = JSON
												.parseArray(price.toString(),
														Youxiang.class);
										volume = jsonObject.getString("volume");

										if (!StringUtil.isEmpty(volume)) {
											youxiangrongji.setText(volume);
										}

										for (int i = 0; i < youxianglist.size(); i++) {
											switch (i) {
											case 0:
												tv_1.setText(youxianglist.get(0)
														.getString());
												if (!youxianglist.get(0)
														.getValue()
														.contains("暂无")) {
													price1 = youxianglist
															.get(0)
															.getValue()
															.substring(
																	0,
																	youxianglist
																			.get(0)
																			.getValue()
																			.length() - 3);
												}
												break;
											case 1:
												tv_2.setText(youxianglist.get(1)
														.getString());
												if (!youxianglist.get(1)
														.getValue()
														.contains("暂无")) {
													price2 = youxianglist
															.get(1)
															.getValue()
															.substring(
																	0,
																	youxianglist
																			.get(1)
																			.getValue()
																			.length() - 3);
												}
												break;
											case 2:
												tv_3.setText(youxianglist.get(2)
														.getString());
												if (!youxianglist.get(2)
														.getValue()
														.contains("暂无")) {
													price3 = youxianglist
															.get(2)
															.getValue()
															.substring(
																	0,
																	youxianglist
																			.get(2)
																			.getValue()
																			.length() - 3);
												}
												break;
											}
										}
									}

								} catch (Exception e) {
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
						}
					}));

		}

	}

	/**
	 * 提交信息
	 */
	private void tijiao() {
		// Blocks repeat taps while a submit is in flight.
		if (click) {
			click = false;
			loadDialog.show();
			RequestParams params = new RequestParams();
			// orderId is only sent when the screen was opened for an order.
			if (!StringUtil.isEmpty(orderId)) {
				params.put("orderId", orderId);
			}
			params.put("take", take);
			params.put("return", returns);
			params.put("volume", volumes);
			params.put("price", price);
			ParamsUtil.Sysout("url：" + Constants.INTER + "Car/CalsOilFeePost"
					+ "?" + ParamsUtil.getSignParams("get", params));
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
					this,
					Constants.INTER + "Car/CalsOilFeePost" + "?",
					ParamsUtil.getSignParams("get", params),
					new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							ParamsUtil.Sysout("content:" + content);
							boolean isfinish = ParamsUtil
									.isLoginByOtherActivityFinish(content,
											OilfeijisuanA.this);
							if (!isfinish) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.getInt("status");
									// On status 1 the server's desc text is shown in a one-button
									// dialog whose 知道了 button closes it; otherwise the info text
									// is shown as a toast.
									if (status == 1) {
										desc = jsonObject.getString("desc");
										ad = MyTools.showDanji_dialogue(OilfeijisuanA.this, desc, new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												NBSEventTrace.onClickEvent(v);
												ad.dismiss();
											}
										}, "知道了");

									} else {
										ToastUtil.showBottomtoast(
												OilfeijisuanA.this,
												jsonObject.getString("info"));
									}

								} catch (Exception e) {
								} finally {
									// Re-arms submit after any parse outcome, but only on the path
									// where the response was parsed.
									click = true;
								}
							}
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							// Failure also re-arms submit so the user can retry.
							click = true;
						}
					}));
		}
	}

	private void closeInput() {
		try {
			InputMethodManager inputMethodManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null; the resulting exception is
			// caught and only logged.
			inputMethodManger.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.w(TAG, "inputMethodManger hideSoftInputFromWindow sscloseInput. ");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// Each price row acts like a radio button: it picks its price, checks only its own box and
		// marks flag4.
		case R.id.lin_tv1:
			price = price1;
			flag4 = true;
			tv1.setChecked(true);
			tv2.setChecked(false);
			tv3.setChecked(false);
			closeInput();
			jisuantype();
			break;
		case R.id.lin_tv2:
			price = price2;
			flag4 = true;
			tv2.setChecked(true);
			tv1.setChecked(false);
			tv3.setChecked(false);
			closeInput();
			jisuantype();
			break;
		case R.id.lin_tv3:
			price = price3;
			flag4 = true;
			tv3.setChecked(true);
			tv2.setChecked(false);
			tv1.setChecked(false);
			closeInput();
			jisuantype();
			break;
		case R.id.jisuan:
			closeInput();
			// Field texts are read only here, so edits made after this tap do not reach an
			// in-flight submit.
			take = qucheyoufei.getText().toString();
			returns = huancheyoufei.getText().toString();
			volumes = youxiangrongji.getText().toString();
			// Re-checks the flags before submitting, even though calculate is unclickable while
			// any flag is false.
			if (jisuantype()) {
				tijiao();
			}
			break;
		}
	}
}
