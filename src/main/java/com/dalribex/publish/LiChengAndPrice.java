/*
 * Edits either the car mileage or the day, week and month rental prices held in the shared
 * publish-car parameters, in a dialog-style screen. initView uses the intent's "position" extra to
 * pick the layout and mode, and prefills the inputs from the shared object; onCreate then focuses
 * the first input and raises the keyboard after a short delay. The OK view runs a chain of checks,
 * and only when all of them pass does it write the values back, set RESULT_OK and finish. Cancel
 * finishes without writing, and touching the layout background hides the keyboard.
 */
package com.dalribex.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Timer;
import java.util.TimerTask;

public class LiChengAndPrice extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Views are bound by resource id through IocView; mileage mode and the day price both use
	 * etInput, while the week and month inputs are only read or prefilled in price mode.
	 */
	@IocView(id = R.id.liChengAndPrice_ok)
	private TextView tvOk;

	@IocView(id = R.id.liChengAndPrice_cancle)
	private TextView tvCancle;
	@IocView(id = R.id.liChengAndPrice_edit)
	private EditText etInput;
	@IocView(id = R.id.liChengAndPrice_edit2)
	private EditText etInput_month;
	@IocView(id = R.id.liChengAndPrice_edit3)
	private EditText etInput_week;
	private LinearLayout layout;
	/**
	 * True in mileage mode (position 3) and false in price mode (position 2); onClick branches on
	 * it.
	 */
	private boolean isLiCheng;
	/**
	 * Application-wide object that this screen reads to prefill and writes on a valid OK, so the
	 * caller finds the new values once it gets RESULT_OK.
	 */
	private PublishCarParams data = BJApplication.publishCarParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addListener();

		// Focus has to be on etInput because the delayed showSoftInput call below targets that
		// view.
		etInput.setFocusable(true);
		etInput.setFocusableInTouchMode(true);
		etInput.requestFocus();

		// show the soft keyboard once the layout is ready
		Timer timer = new Timer();
		// The 500 ms delay gives the window time to come up before the keyboard is requested; the
		// task runs on the Timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInput, 0);
			}

		}, 500);

	}

	private void initView() {

		Intent intent = getIntent();

		// A missing extra yields 0, so an absent position is reported as an error and the screen
		// closes.
		int position = intent.getIntExtra("position", 0);
		if (position == 0) {
			ToastUtil.showBottomtoast(this, "未知错误");
			ActivityManager.finishCurrent();
		} else {
			if (3 == position) {
				isLiCheng = true;
				// 里程
				setContentView(R.layout.public_carinfo_dialog);
				layout = (LinearLayout) findViewById(R.id.ll_layout);
				layout.setOnTouchListener(this);
				// Prefill skips both a null mileage and one stored as the literal text "null".
				if (!(data.getCarMileage() == null || "null"
						.equals(data.getCarMileage()))) {
					etInput.setText(data.getCarMileage());
				}
			} else if (2 == position) {
				isLiCheng = false;
				// 出租价格
				setContentView(R.layout.public_carinfo_dialog2);
				layout = (LinearLayout) findViewById(R.id.ll_layout2);
				layout.setOnTouchListener(this);
				// Each price is prefilled only when it is non-null, not the text "null" and not
				// empty.
				if (!("null".equals(data.getDay_price()))
						&& data.getDay_price() != null
						&& !"".equals(data.getDay_price())) {
					etInput.setText(data.getDay_price());
				}
				if (!("null".equals(data.getWeek_price()))
						&& data.getWeek_price() != null
						&& !"".equals(data.getWeek_price())) {
					etInput_week.setText(data.getWeek_price());
				}

				if (!("null".equals(data.getMonth_price()))
						&& data.getMonth_price() != null
						&& !"".equals(data.getMonth_price())) {
					etInput_month.setText(data.getMonth_price());
				}
			}
			// Puts the cursor after any prefilled text.
			etInput.setSelection(etInput.getText().toString().length());
		}
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void addListener() {
		tvOk.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String result_day = null;
		String result_week = null;
		String result_month = null;
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.liChengAndPrice_cancle:
			ActivityManager.finishCurrent();
			closeInput();
			break;
		// In price mode the checks run in order, and the first failure shows a toast and focuses
		// the offending input: day in (0, 50000], week in [3×day, 7×day], month in [10×day,
		// 30×day], then week > day and month > week. Example: a day price of 100 allows a week of
		// 300 to 700 and a month of 1000 to 3000, so 100/300/1000 passes.
		case R.id.liChengAndPrice_ok:
			result_day = etInput.getText().toString();
			// An empty field or a lone decimal point counts as no input and falls to the prompt in
			// the else branch.
			if (!"".equals(result_day) && !".".equals(result_day)) {
				double parseDouble;
				if (StringUtil.isEmpty(result_day)) {
					parseDouble = 0;
				} else {
					parseDouble = SystemUtils.parseDouble(result_day);
				}
				if (isLiCheng) {
					// Mileage must be above 0 and at most 30, in the ten-thousand-kilometre unit
					// the toast names; 0 and 30.5 are both rejected.
					if (parseDouble > 30.0 || parseDouble <= 0) {
						ToastUtil.showBottomtoast(this, "只能发布里程在0~30万公里之间的座驾");
					} else {
						data.setCarMileage(result_day);
						closeInput();
						setResult(Activity.RESULT_OK);
						ActivityManager.finishCurrent();
					}
				} else {
					if (parseDouble <= 0) {
						ToastUtil.showBottomtoast(this, "请输入合理日租价");
						etInput.requestFocus();
					} else if (parseDouble > 50000) {
						ToastUtil.showBottomtoast(this, "日租价不能高于5万元");
						etInput.requestFocus();
					} else {
						result_week = etInput_week.getText().toString();
						if ("".equals(result_week)) {
							ToastUtil.showBottomtoast(this, "请输入周租价");
							etInput_week.requestFocus();
						} else {
							// The week text is parsed as an integer and compared with the day
							// price multiplied as a double.
							if (SystemUtils.parseInt(result_week) < 3 * parseDouble) {
								ToastUtil.showBottomtoast(this,
										"周租价不能小于日租价*3");
								etInput_week.requestFocus();
							} else if (SystemUtils.parseInt(result_week) > 7 * parseDouble) {
								ToastUtil.showBottomtoast(this,
										"周租价不能大于日租价*7");
								etInput_week.requestFocus();
							} else {
								result_month = etInput_month.getText()
										.toString();
								if ("".equals(result_month)) {
									ToastUtil.showBottomtoast(this, "请输入月租价");
									etInput_month.requestFocus();
								} else {
									if (SystemUtils.parseInt(result_month) < 10 * parseDouble) {
										ToastUtil.showBottomtoast(this,
												"月租价不能小于日租价*10");
										etInput_month.requestFocus();
									} else if (SystemUtils
											.parseInt(result_month) > parseDouble * 30) {
										ToastUtil.showBottomtoast(this,
												"月租价不能大于日租价*30");
										etInput_month.requestFocus();
									} else if (SystemUtils
											.parseDouble(result_week) <= Double
											.valueOf(result_day)
											|| SystemUtils
													.parseDouble(result_month) <= Double
													.valueOf(result_week)) {
										ToastUtil
												.showBottomtoast(
														this,
														"请合理设置出租价格(价格:月>周>天)");
									} else {
										// All three prices are written together and only after
										// every check passes, so this screen never stores a
										// partial price set.
										data.setWeek_price(result_week);
										data.setMonth_price(result_month);
										data.setDay_price(result_day);

										closeInput();
										setResult(Activity.RESULT_OK);
										ActivityManager.finishCurrent();
									}
								}
							}
						}
					}
				}
			} else {
				if (isLiCheng) {
					ToastUtil.showBottomtoast(this, "请输入驶程");
				} else {
					ToastUtil.showBottomtoast(this, "请输入日租价");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the keyboard using the window token of whichever view currently holds focus.
	 */
	private void closeInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
		if (etInput_month != null) {
			imm.hideSoftInputFromWindow(etInput_month.getWindowToken(), 0);
		}
		if (etInput_week != null) {
			imm.hideSoftInputFromWindow(etInput_week.getWindowToken(), 0);
		}
		return false;
	}
}
