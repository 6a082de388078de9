/*
 * Lets the user enter or revise an employment proof for either a current employer (type 1) or a
 * previous one (type 2), then submits it to the member verification endpoint. onCreate reads the
 * proof type, status, record id and an existing record from the launching Intent. initView shows
 * the matching form and binds clicks, and showData fills the form when a record already exists. A
 * submit click copies the form into shared String fields, which checkTime, checkItem and postData
 * then read in that order. Document uploads run in a separate activity whose result updates the
 * stored paths and status labels.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CompanyProveListBean;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.TimeDayView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyProveA extends BaseActivity implements OnClickListener {

	@IocView(id = R.id.goAuth)
	private Button goAuth;
	@IocView(id = R.id.goAuth_before)
	private TextView goAuth_before;
	@IocView(id = R.id.company_now)// 现在单位
	private ScrollView mNowScrollView;
	@IocView(id = R.id.company_name)// 单位名称
	private EditText company_name;
	@IocView(id = R.id.work_email)// 单位邮箱
	private EditText work_email;
	@IocView(id = R.id.work_job)// 在该单位担任的岗位
	private EditText work_job;
	@IocView(id = R.id.work_time_now_start)// 在该单位工作开始时间
	private TextView work_time_now_start;
	@IocView(id = R.id.work_time_now_end)// 在该单位工作结束时间
	private TextView work_time_now_end;
	@IocView(id = R.id.work_kaiju)// 单位开具证明
	private RelativeLayout work_kaiju;
	@IocView(id = R.id.work_card)// 名片
	private RelativeLayout work_card;
	@IocView(id = R.id.work_phone)// 单位电话
	private EditText work_phone;
	@IocView(id = R.id.work_phone0)// 单位电话-单位地区
	private EditText work_phone0;
	@IocView(id = R.id.work_phone2)// 单位电话-单位分机号
	private EditText work_phone2;
	@IocView(id = R.id.company_before)// 之前单位
	private ScrollView mBeforeScrollView;
	@IocView(id = R.id.company_name_before)// 单位名称
	private EditText company_name_before;
	@IocView(id = R.id.work_HR_before)// 之前单位人力资源联系人
	private EditText work_HR_before;
	@IocView(id = R.id.work_phone_before)// 之前单位人力资源联系人电话
	private EditText work_phone_before;
	@IocView(id = R.id.work_job_before)// 在该单位任职岗位
	private EditText work_job_before;
	@IocView(id = R.id.work_time_before_start)// 在该单位工作开始时间
	private TextView work_time_before_start;
	@IocView(id = R.id.work_time_before_end)// 在该单位工作结束时间
	private TextView work_time_before_end;
	@IocView(id = R.id.tv_kaiju)
	private TextView tv_kaiju;
	@IocView(id = R.id.tv_card)
	private TextView tv_card;

	@IocView(id = R.id.company_failure_reason)
	private TextView company_failure_reason;
	@IocView(id = R.id.company_failure_reason_before)
	private TextView company_failure_reason_before;
	/**
	 * Rebuilt on every postData call, so parameters from an earlier rejected attempt never carry
	 * over.
	 */
	private RequestParams mRequestParams;
	private String companyName = "";
	private String workEmail = "";
	private String workJob = "";
	private String mStartTime = "";
	private String mEndTime = "";
	private String workPhone = "";
	private String workDistrict;
	private String workBranch;
	/**
	 * Upload status labels: they start as the "please upload" text, are replaced by the server's
	 * descriptions in showData, and are passed to the upload screen. The verified text "已认证"
	 * blocks a new upload.
	 */
	private String kaijuStatus = "请上传";
	private String cardStatus = "请上传";

	private CompanyProveListBean mCompanyProveListBean;
	/**
	 * Status from the Intent; only -1 (new) and 0 or 1 (existing record) set up the screen in
	 * onCreate.
	 */
	private int mStatus;
	private int mCompanyType = 0;// 1，现在单位；2，之前单位
	private String workVerifyPath = "";// 单位开具在职证明的上传截图地址
	private String workCardPath = "";// 名片上传截图地址
	private String mHRString = "";// 人力资源名字
	/**
	 * A single bottom date dialog is shared by all four date fields; each click re-targets it at
	 * the field that was tapped.
	 */
	private Dialog dayDialog;
	private View dateView;
	private Intent mIntent;
	/**
	 * Sent as certId when not empty; a new proof sends an empty certId.
	 */
	private String mIDString;// (认证id)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_prove_activity);
		// A missing verify_type defaults to 1, the current-employer form.
		Intent intent = getIntent();
		mStatus = intent.getIntExtra("verify_status", -1);
		mCompanyProveListBean = (CompanyProveListBean) intent
				.getSerializableExtra("verify_content");
		mCompanyType = intent.getIntExtra("verify_type", 1);
		mIDString = intent.getStringExtra("verify_id");
		// Any other status skips initView, so no form is chosen and no click listeners are bound.
		switch (mStatus) {
		case -1:
			initView();
			break;
		case 0:
			initView();
			showData();
			break;
		case 1:
			initView();
			showData();
			break;

		default:
			break;
		}
	}

	private void initView() {
		if (mCompanyType == 1) {
			mNowScrollView.setVisibility(View.VISIBLE);
			mBeforeScrollView.setVisibility(View.GONE);
		} else {
			mNowScrollView.setVisibility(View.GONE);
			mBeforeScrollView.setVisibility(View.VISIBLE);
		}

		initTitle();
		my_title.setText("工作单位证明");

		// The wheel is first set up against the current-employer end field, which is then cleared
		// so it starts blank. For statuses 0 and 1, showData runs after this and fills the field
		// again.
		dateView = mInflater.inflate(R.layout.c_whellview_three, null);
		dayDialog = MyTools.showDialog(this, dateView, Gravity.BOTTOM);
		TimeDayView.initWheelDate(dateView, work_time_now_end, 2);
		work_time_now_end.setText("");

		goAuth.setOnClickListener(this);
		goAuth_before.setOnClickListener(this);
		work_card.setOnClickListener(this);
		work_kaiju.setOnClickListener(this);
		work_time_now_start.setOnClickListener(this);
		work_time_now_end.setOnClickListener(this);
		work_time_before_start.setOnClickListener(this);
		work_time_before_end.setOnClickListener(this);

	}

	/**
	 * Each submit branch copies the visible form into the shared fields before calling postData.
	 * postData validates only those copies, never the views themselves.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.goAuth:// 提交认证(现在单位)
			companyName = company_name.getText().toString();
			workEmail = work_email.getText().toString();
			workJob = work_job.getText().toString();
			workPhone = work_phone.getText().toString();
			workDistrict = work_phone0.getText().toString();
			workBranch = work_phone2.getText().toString();
			mStartTime = work_time_now_start.getText().toString();
			mEndTime = work_time_now_end.getText().toString();
			// The isNetworkClickable guard drops a second submit while a request is in flight;
			// networkNotClickable sets that guard before the request starts.
			delayedClickable();
			if (isNetworkClickable) {
				networkNotClickable();
				postData(mCompanyType);
			}
			break;
		case R.id.work_time_now_end:// 弹出日历(现在单位)
			TimeDayView.initDayView(dateView, dayDialog, work_time_now_end,
					"选择工作结束时间", 1);
			dayDialog.show();
			break;
		case R.id.work_time_now_start:// 弹出日历(现在单位)
			TimeDayView.initDayView(dateView, dayDialog, work_time_now_start,
					"选择工作开始时间", 1);
			dayDialog.show();
			break;
		case R.id.work_kaiju:// 单位开具证明上传
			if ("已认证".equals(kaijuStatus)) {
				ToastUtil.showBottomtoast(this, "单位开具证明已认证");
				return;
			}
			// Request code 2000 here and 1000 for the card route the result to the matching branch
			// in onActivityResult. The certificate_id and flag extras tell the upload screen which
			// document it is.
			mIntent = new Intent(this, UploadImgToolActivity.class);
			mIntent.putExtra("certificate_id", 2015);
			mIntent.putExtra("status_desc", kaijuStatus);
			mIntent.putExtra("title", "单位开具证明");
			mIntent.putExtra("flag", 4);
			startActivityForResult(mIntent, 2000);
			overridePendingTransition(R.anim.c_right_to_left_in,
					R.anim.c_right_to_left_out);
			break;
		case R.id.work_card:// 名片上传
			if ("已认证".equals(cardStatus)) {
				ToastUtil.showBottomtoast(this, "名片已认证");
				return;
			}
			mIntent = new Intent(this, UploadImgToolActivity.class);
			mIntent.putExtra("certificate_id", 2016);
			mIntent.putExtra("status_desc", cardStatus);
			mIntent.putExtra("title", "上传名片");
			mIntent.putExtra("flag", 3);
			startActivityForResult(mIntent, 1000);
			overridePendingTransition(R.anim.c_right_to_left_in,
					R.anim.c_right_to_left_out);
			break;
		case R.id.work_time_before_end:// 弹出日历（之前单位）
			TimeDayView.initDayView(dateView, dayDialog, work_time_before_end,
					"选择工作结束时间", 1);
			dayDialog.show();
			break;
		case R.id.work_time_before_start:// 弹出日历（之前单位）
			TimeDayView.initDayView(dateView, dayDialog,
					work_time_before_start, "选择工作开始时间", 1);
			dayDialog.show();
			break;
		// The previous-employer form has no email or landline parts; the HR contact and its phone
		// go into mHRString and workPhone.
		case R.id.goAuth_before:// 提交认证(之前单位)
			companyName = company_name_before.getText().toString();
			workJob = work_job_before.getText().toString();
			mHRString = work_HR_before.getText().toString();
			workPhone = work_phone_before.getText().toString();
			mStartTime = work_time_before_start.getText().toString();
			mEndTime = work_time_before_end.getText().toString();
			delayedClickable();
			if (isNetworkClickable) {
				networkNotClickable();
				postData(mCompanyType);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交前的数据验证
	 */
	private int checkItem() {
		// Result codes: 0 means an email was entered but malformed, 1 means all required fields
		// pass, and -1 means something is missing or the phone is under 7 characters.
		int tempInt = -1;
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(workEmail);
		// An empty email skips the format error but then fails the required check below. For
		// example, "" gives -1, while "a@b" gives 0 because the domain needs a dot-separated
		// suffix.
		if (!StringUtil.isEmpty(workEmail) && (!matcher.matches())) {
			tempInt = 0;
		} else {
			// The 7-character minimum applies to the bare number only, before postData adds the
			// area code and extension.
			if (!StringUtil.isEmpty(companyName) && !StringUtil.isEmpty(workEmail)
					&& !StringUtil.isEmpty(workPhone)
					&& workPhone.length() >= 7) {
				tempInt = 1;
			}
		}
		return tempInt;
	}

	/**
	 * 判断开始和结束时间
	 */
	private boolean checkTime(int timeStatus) {
		// Dates are read as "year-month" text split on '-'. Both calendars start from the current
		// moment, so day and time of day match on both sides and only year and month decide the
		// order.
		boolean isNormal = true;
		if (timeStatus == 1) {
			// Start time.
			Calendar calendar0 = Calendar.getInstance();
			Calendar calendar1 = Calendar.getInstance();
			// Mode 1 sets month from the raw number on both sides, so the offset is the same on
			// each and cancels out. For example, start 2016-05 and end 2015-08 make start later,
			// which returns false.
			String[] tempStart = mStartTime.split("-", 0);
			calendar0.set(Calendar.YEAR, Integer.parseInt(tempStart[0]));
			calendar0.set(Calendar.MONTH, Integer.parseInt(tempStart[1]));
			// End time.
			String[] tempEnd = mEndTime.split("-", 0);
			calendar1.set(Calendar.YEAR, Integer.parseInt(tempEnd[0]));
			calendar1.set(Calendar.MONTH, Integer.parseInt(tempEnd[1]));
			if (calendar0.after(calendar1)) {
				isNormal = false;
			} else {
				isNormal = true;
			}
		} else if (timeStatus == 2) {
			// Mode 2 compares the end date with now. Its month is reduced by one to fit Calendar's
			// zero-based months, so an end of next year's January counts as after now and returns
			// false.
			Calendar calendar0 = Calendar.getInstance();// 当前时间
			Calendar calendar1 = Calendar.getInstance();// 认证结束时间
			// End time.
			String[] tempEnd = mEndTime.split("-", 0);
			calendar1.set(Calendar.YEAR, Integer.parseInt(tempEnd[0]));
			calendar1.set(Calendar.MONTH, Integer.parseInt(tempEnd[1]) - 1);
			if (calendar1.after(calendar0)) {
				isNormal = false;
			} else {
				isNormal = true;
			}
		}
		return isNormal;

	}

	/**
	 * 提交操作
	 */
	private void postData(int type) {
		mRequestParams = new RequestParams();
		// certId, company, jobPosition and workType go in before validation; if a check fails, the
		// method returns without sending anything.
		if (!StringUtil.isEmpty(mIDString)) {
			mRequestParams.put("certId", mIDString);
		} else {
			mRequestParams.put("certId", "");
		}
		mRequestParams.put("company", companyName);// 单位名称
		mRequestParams.put("jobPosition", workJob);// 岗位(职责)
		mRequestParams.put("workType", mCompanyType);// 1，现在单位；2，之前单位
		// The empty check has to run first, because checkTime parses both strings and would fail
		// on empty text.
		if (StringUtil.isEmpty(mStartTime) || StringUtil.isEmpty(mEndTime)) {
			ToastUtil.showBottomtoast(context, "工作时间不能为空！");
			return;
		}
		if (!checkTime(1)) {
			ToastUtil.showBottomtoast(this, "开始时间不能大于结束时间！");
			return;
		}
		if (!checkTime(2)) {
			ToastUtil.showBottomtoast(this, "结束时间不能晚于当前时间！");
			return;
		}
		mRequestParams.put("workStartTime", mStartTime);// 开始时间
		mRequestParams.put("workEndTime", mEndTime);// 结束时间
		if (type == 1) {
			// Only the current-employer form runs checkItem; the previous-employer form is sent
			// without email or phone checks.
			if (checkItem() == 0) {
				ToastUtil.showBottomtoast(this, "请输入正确的邮箱格式");
				return;
			} else if (checkItem() == -1) {
				ToastUtil.showBottomtoast(this, "请完善必填信息，公司名称不能大于30个汉字，固定电话最长16位！");
				return;
			} else {
				// 固话开始在前面
				if (!StringUtil.isEmpty(workDistrict)) {
					// Builds "area-number-extension", which is the same layout that showData
					// splits back apart. For example, 010, 12345678 and 801 give
					// "010-12345678-801".
					workPhone = workDistrict + "-" + workPhone;
				}
				if (!StringUtil.isEmpty(workBranch)) {
					workPhone = workPhone + "-" + workBranch;
				}
				mRequestParams.put("mobile", workPhone);
				mRequestParams.put("companyEmail", workEmail);// 邮箱
				mRequestParams.put("workVerifyPath", workVerifyPath);// 单位开具在职证明
				mRequestParams.put("workCardPath", workCardPath);// 名片
			}
		} else {
			mRequestParams.put("workPartner", mHRString);// 人力资源名字
			mRequestParams.put("workPartnerPhone", workPhone);
		}
		// The loading dialog stays up until a callback dismisses it.
		loadDialog.show();
		String url = Constants.INTER + "MemberVerify/VerifyWork?";
		// ParamsUtil.getSignParams wraps the parameters for a POST before they are sent.
		BJApplication.getHttpClientProcessor().post(this, url,
				ParamsUtil.getSignParams("post", mRequestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						networkClickable();
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								CompanyProveA.this)) {
							return;
						}
						try {
							JSONObject obj = NBSJSONObjectInstrumentation
									.init(content);
							// Status 1 shows the server's message and closes this screen; any
							// other status shows the message and keeps the form for another try. A
							// body that fails to parse is only logged.
							if (obj.getInt("status") == 1) {
								ToastUtil.showBottomtoast(CompanyProveA.this, obj.getString("info"));
								ActivityManager.finishCurrent();
							} else {
								ToastUtil.showBottomtoast(CompanyProveA.this, obj.getString("info"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String data) {
						loadDialog.dismiss();
						networkClickable();
						ToastUtil.showBottomtoast(CompanyProveA.this, "宝亲!您的网络不给力哦");
					}
				});

	}

	/**
	 * The uploaded path is stored even when status_code is not 1. The label changes to "uploaded"
	 * only on status 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				int statusCard = mIntent.getIntExtra("status_code", 0);
				workCardPath = mIntent.getStringExtra("path");
				if (statusCard == 1) {
					tv_card.setText("已上传");
				}
			}
		} else if (requestCode == 2000) {
			if (resultCode == RESULT_OK) {
				int statusKaiju = mIntent.getIntExtra("status_code", 0);
				workVerifyPath = mIntent.getStringExtra("path");
				if (statusKaiju == 1) {
					tv_kaiju.setText("已上传");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 展示数据
	 */
	private void showData() {
		if (mCompanyType == 1) {
			if (mCompanyProveListBean != null) {
				company_name.setText(mCompanyProveListBean.getCompany());// 公司名称
				String tempPhone = mCompanyProveListBean.getMobile();
				// Splits a stored landline back into its parts. A first part longer than 4
				// characters is the number itself, so "12345678-801" gives number plus extension.
				// A shorter first part is the area code, so "010-12345678" gives area plus number,
				// and "010-12345678-801" also fills the extension.
				if (tempPhone.contains("-")) {
					String[] temp = tempPhone.split("-", 0);
					if (temp[0].length() > 4) {
						work_phone.setText(temp[0]);
						if (!StringUtil.isEmpty(temp[1])) {
							work_phone2.setText(temp[1]);
						}
					}
					if (temp[0].length() < 5 && temp.length == 2) {
						work_phone0.setText(temp[0]);
						work_phone.setText(temp[1]);
					}
					if (temp[0].length() < 5 && temp.length == 3) {
						work_phone0.setText(temp[0]);
						work_phone.setText(temp[1]);
						if (!StringUtil.isEmpty(temp[2])) {
							work_phone2.setText(temp[2]);
						}
					}
				} else {
					work_phone.setText(tempPhone);
				}
				work_email.setText(mCompanyProveListBean.getCompany_email());// 公司邮箱
				work_job.setText(mCompanyProveListBean.getJob_position());// 岗位
				work_time_now_start.setText(SystemUtils
						.longToString(mCompanyProveListBean.getWork_start_time()));// 在职开始时间
				work_time_now_end.setText(SystemUtils
						.longToString(mCompanyProveListBean.getWork_end_time()));// 在职结束时间
				// These descriptions replace the default labels, so the upload clicks can later
				// refuse documents the server already marks as verified.
				kaijuStatus = mCompanyProveListBean.getWork_verify_status_desc();
				tv_kaiju.setText(kaijuStatus);// 单位开具证明状态信息
				cardStatus = mCompanyProveListBean.getWork_card_status_desc();
				tv_card.setText(cardStatus);// 名片认证状态信息
				if (!StringUtil.isEmpty(mCompanyProveListBean.getReject_msg())) {
					company_failure_reason.setVisibility(View.VISIBLE);
					company_failure_reason.setText(mCompanyProveListBean
							.getReject_msg());
				}
			}
		} else if (mCompanyType == 2) {
			if (mCompanyProveListBean != null) {
				company_name_before.setText(mCompanyProveListBean.getCompany());// 公司名称
				work_job_before.setText(mCompanyProveListBean.getJob_position());// 岗位
				work_HR_before.setText(mCompanyProveListBean.getWork_partner());// 人力资源联系人
				work_phone_before.setText(mCompanyProveListBean
						.getWork_partner_phone());// 人力资源联系人电话
				work_time_before_start.setText(SystemUtils
						.longToString(mCompanyProveListBean.getWork_start_time()));// 在职开始时间
				work_time_before_end.setText(SystemUtils
						.longToString(mCompanyProveListBean.getWork_end_time()));// 在职结束时间
				if (!StringUtil.isEmpty(mCompanyProveListBean.getReject_msg())) {
					company_failure_reason_before.setVisibility(View.VISIBLE);
					company_failure_reason_before
							.setText(mCompanyProveListBean.getReject_msg());
				}
			}
		}
	}

	/**
	 * Any touch that reaches the activity hides the keyboard for these four views and consumes the
	 * event by returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(work_card.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(work_email.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(work_job.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(company_name.getWindowToken(), 0);
		return true;
	}

}
