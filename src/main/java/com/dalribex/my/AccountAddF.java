/*
 * Activity for adding a withdrawal bank account. On start it builds uid/iflogin params for the
 * AccountAdd endpoint and GETs the existing account to fill in the holder name and user_type. A
 * user_type of 1 turns on the enterprise fields: an editable account name plus proxy-certificate
 * and business-licence uploads. It fills the bank spinner from the shared FinanceA.banklist or
 * from the network, restores a draft of the form from preferences, and then attaches watchers that
 * keep that draft current. The region comes back from MineInfoAddress and the upload status from
 * UploadEnterpriseAccoutActivity. Submit checks the form with checkInfo, POSTs to the same URL,
 * and clears the draft on success.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.User;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountAddF extends BaseActivity {
	String TAG = "AccountAddF";
	private String ConnecttUrl = "";
	private RequestParams requestParams = null;
	ImageDownloader mAbImageDownloader;

	// 银行卡号
	@IocView(id = R.id.accountNumber_add_edit)
	EditText accountNumber;
	// 所属银行
	@IocView(id = R.id.account_bankName_Spinner)
	Spinner accountbankName;
	// 开户支行
	@IocView(id = R.id.account_branchName__edit)
	EditText accountbranchName;

	// 开户行归属地
	@IocView(id = R.id.accountNumber_add_edit_guishu)
	TextView guishuName;
	// 账户名称
	@IocView(id = R.id.accountName_add_text)
	TextView accountName;
	// 账户名称
	@IocView(id = R.id.et_accountName_add_text)
	EditText et_businessName_add_text;

	@IocView(id = R.id.ll_enterprise_account)
	LinearLayout ll_enterprise_account;
	// 委托代理证和营业执照
	@IocView(id = R.id.rl_entrusting)
	RelativeLayout rl_entrusting;
	@IocView(id = R.id.rl_license)
	RelativeLayout rl_license;
	@IocView(id = R.id.tv_proxy_state)
	TextView tv_proxy_state;
	@IocView(id = R.id.tv_license_state)
	TextView tv_license_state;

	@IocView(id = R.id.tv_agent_name)
	TextView tv_agent_name;

	private List<BankInfo> banklist;

	// 银行卡开户支行所属城市areaIds
	private int provinceId = -1;
	private int cityId = -1;
	private String cityName = "";
	private String provinceName = "";

	/**
	 * Set from the server response; 1 selects the enterprise form, and any other value keeps the
	 * personal form.
	 */
	private int user_type = 0;
	SpinnerBankItem bankAdapter;

	/**
	 * Filled from preferences by getPhotoState and sent as certificate_url and license_url on an
	 * enterprise submit.
	 */
	private String certificate_url = "";
	private String license_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_financial_accountadd);
		initView();
	}

	public void initView() {
		initTitle();
		my_title.setText("添加账户");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("保存");

		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(15);
		mAbImageDownloader.setHeight(15);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
		// Must run before the GET below, because it sets ConnecttUrl and requestParams, which the
		// request uses.
		getUser_2();
		setListener();

		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(AccountAddF.this, ConnecttUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);

					String account = json.getString("account");
					// The account field is first read as a string so that an empty value or the
					// literal text "null" skips filling the form. Only after that check is it read
					// again as an object.
					if (account != null && !account.equals("null") && account.length() > 0) {
						JSONObject jsonStatus = json.getJSONObject("account");
						String acountstrString = jsonStatus.getString("account_name");
						accountName.setText(acountstrString);
						tv_agent_name.setText(acountstrString);
						user_type = jsonStatus.getInt("user_type");
						// Enterprise accounts hide the read-only name and move focus to the
						// editable name. They also show the upload rows that checkInfo later
						// requires.
						if (user_type == 1) {
							accountName.setVisibility(View.INVISIBLE);
							et_businessName_add_text.setVisibility(View.VISIBLE);
							et_businessName_add_text.requestFocus();
							ll_enterprise_account.setVisibility(View.VISIBLE);
						} else {
							accountName.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {

				}
				loadDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
			}
		}));

		// Starts from an empty list so that getBankNames appends fetched banks to a fresh list.
		banklist = new ArrayList<BankInfo>();
		getBankNames();
		// Saved values are restored before setCache attaches its listeners, so restoring them does
		// not write back to preferences or trigger the card-number formatter.
		getCache();
		setCache();

	}

	private void setListener() {
		my_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSubmit(v);
			}
		});

		// 选择开户行归属地
		guishuName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromTixian", true);
				intent.setClass(AccountAddF.this, MineInfoAddress.class);
				startActivityForResult(intent, 15);
			}
		});

		// 企业账户上传委托代理证明
		rl_entrusting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("savepath_type", "proxy_file");
				intent.setClass(AccountAddF.this, UploadEnterpriseAccoutActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		// 企业账户上传营业执照
		rl_license.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("savepath_type", "business_licence");
				intent.setClass(AccountAddF.this, UploadEnterpriseAccoutActivity.class);
				startActivityForResult(intent, 110);
			}
		});
	}

	/**
	 * If the shared bank cache is empty, this fetches the banks and builds BankInfo objects from
	 * each element's img and name. It publishes the list to FinanceA.banklist and only then sets
	 * the spinner adapter, so the spinner has no adapter until the response arrives. Otherwise it
	 * reuses the cached list instance directly.
	 */
	private void getBankNames() {
		if (FinanceA.banklist == null || FinanceA.banklist.isEmpty()) {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "System/getBanks?", null, new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					try {
						if (!HttpUntil.isEmpty(content)) {
							JSONArray jsonobj = new JSONArray(content);
							if (banklist == null) {
								banklist = new ArrayList<BankInfo>();
							}
							for (int i = 0; i < jsonobj.length(); i++) {
								BankInfo info = new BankInfo();
								info.setImg(jsonobj.getJSONObject(i).getString("img"));
								info.setName(jsonobj.getJSONObject(i).getString("name"));
								banklist.add(info);
							}
							FinanceA.banklist = banklist;
							bankAdapter = new SpinnerBankItem(AccountAddF.this, banklist);
							accountbankName.setAdapter(bankAdapter);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {

				}
			});
		} else {
			banklist = FinanceA.banklist;
			bankAdapter = new SpinnerBankItem(AccountAddF.this, banklist);
			accountbankName.setAdapter(bankAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void goBack() {
		setResult(RESULT_CANCELED);
		ActivityManager.finishCurrent();
	}

	/**
	 * The bank spinner position is stored as a string and parsed back, with a default of "0".
	 */
	private void getCache() {
		accountNumber.setText(BJApplication.getPerferenceUtil().getPerString("accountNUmberCache", ""));
		accountbankName.setSelection(SystemUtils.parseInt(BJApplication.getPerferenceUtil().getPerString("accountBanckNamseSelect", "0")));
		accountbranchName.setText(BJApplication.getPerferenceUtil().getPerString("accountbranchName", ""));
		et_businessName_add_text.setText(BJApplication.getPerferenceUtil().getPerString("businessName", ""));
		getPhotoState();
	}

	/**
	 * A non-empty stored value counts as uploaded and is also kept as the URL to submit. checkInfo
	 * tests the label text, not the URL, so these two must stay in step.
	 */
	private void getPhotoState() {
		certificate_url = BJApplication.getPerferenceUtil().getPerString("proxyState", "");
		license_url = BJApplication.getPerferenceUtil().getPerString("licenseState", "");
		if (StringUtil.isEmpty(certificate_url)) {
			tv_proxy_state.setText("未上传");
		} else {
			tv_proxy_state.setText("已上传");
		}
		if (StringUtil.isEmpty(license_url)) {
			tv_license_state.setText("未上传");
		} else {
			tv_license_state.setText("已上传");
		}
	}

	/**
	 * Branch and business name are saved on every keystroke. The card number is saved by MyWatcher
	 * only after it reformats the text, and the bank by its spinner position.
	 */
	private void setCache() {
		MyWatcher textWatcher = new MyWatcher();
		accountNumber.addTextChangedListener(textWatcher);

		accountbranchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				BJApplication.getPerferenceUtil().putPerString(
						"accountbranchName", s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_businessName_add_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				BJApplication.getPerferenceUtil().putPerString(
						"businessName", s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		accountbankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BJApplication.getPerferenceUtil().putPerString(
						"accountBanckNamseSelect", String.valueOf(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Touching the spinner hides the keyboard. Returning false lets the spinner still handle
		// the touch and open.
		accountbankName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();
				return false;
			}
		});
	}

	private void getUser_2() {
		User user = BJApplication.getInstance().mUser;
		ConnecttUrl = Constants.INTER + "MemberFinancial/AccountAdd?";
		requestParams = new RequestParams();
		requestParams.put("uid", user.getUid());
		requestParams.put("iflogin", user.getIfLogin());
	}

	/**
	 * A missing enterprise account name returns at once. Later failures clear flg but keep
	 * checking, so more than one toast can appear. Spaces added by the formatter are removed
	 * before the number is tested. A number needs both region ids set and a non-blank branch. For
	 * enterprise accounts, the licence is checked only after the proxy certificate shows as
	 * uploaded.
	 */
	public boolean checkInfo() {
		boolean flg = true;
		String number = accountNumber.getText().toString().replaceAll(" ", "")
				.trim();
		String branchName = accountbranchName.getText().toString();
		if (user_type == 1) {
			String businessName= et_businessName_add_text.getText().toString();
			if ("".equals(businessName) || businessName.length() == 0) {
				ToastUtil.showBottomtoast(AccountAddF.this, "请填写账户名称");
				return false;
			}

		}
		if ("".equals(number) || number.length() == 0) {
			ToastUtil.showBottomtoast(AccountAddF.this, "请填写账户号码");
			flg = false;
		} else {

			if (provinceId != -1 && cityId != -1) {
				if ("".equals(branchName) || branchName.trim().length() == 0) {
					ToastUtil.showBottomtoast(AccountAddF.this, "请填写开户支行");
					flg = false;
				}
			} else {
				ToastUtil.showBottomtoast(AccountAddF.this, "请选择开户行归属地");
				flg = false;
			}
		}

		if (user_type == 1) {
			if ("未上传".equals(tv_proxy_state.getText().toString())) {
				ToastUtil.showBottomtoast(AccountAddF.this, "请上传委托证明");
				flg = false;
			} else if ("未上传".equals(tv_license_state.getText().toString())) {
				ToastUtil.showBottomtoast(AccountAddF.this, "请上传营业执照");
				flg = false;
			}
		}
		return flg;
	}

	public void toSubmit(View view) {
		if (checkInfo()) {
			try {
				requestParams = new RequestParams();
				requestParams
						.put("no",
								accountNumber.getText().toString()
										.replaceAll(" ", "").trim());
				// The spinner position indexes banklist directly, which works because the
				// spinner's adapter wraps the same list. Any exception while building the params
				// ends the submit without sending a request.
				requestParams.put("bankName", banklist.get(
						accountbankName.getSelectedItemPosition()).getName());
				requestParams.put("branchName", accountbranchName.getText()
						.toString());
				requestParams.put("provinceId", "" + provinceId);
				requestParams.put("cityId", "" + cityId);
				if (user_type == 1) {
					requestParams.put("usertype", user_type);
					requestParams.put("accountName", et_businessName_add_text.getText()
							.toString());

					requestParams.put("certificate_url", certificate_url);
					requestParams.put("license_url", license_url);
				}
				loadDialog.show();
				loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(AccountAddF.this, ConnecttUrl, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						loadDialog.dismiss();
						try {
							JSONObject jsonObj = new JSONObject(response);
							int status = jsonObj.getInt("status");
							// A positive status means success: the server's info message is shown,
							// the draft is cleared and the screen closes. Otherwise only the
							// message is shown and the form stays filled in.
							if (status > 0) {
								ToastUtil.showBottomtoast(AccountAddF.this,
										jsonObj.getString("info"));
								clearCache();
								goBack();
							} else {
								ToastUtil.showBottomtoast(AccountAddF.this,
										jsonObj.getString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				}));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes every draft key, including the two upload states, so the next time the form opens it
	 * starts empty.
	 */
	private void clearCache() {
		BJApplication.getPerferenceUtil().removePerKey("accountNUmberCache");
		BJApplication.getPerferenceUtil().removePerKey(
				"accountBanckNamseSelect");
		BJApplication.getPerferenceUtil().removePerKey("accountbranchName");
		BJApplication.getPerferenceUtil().removePerKey("licenseState");
		BJApplication.getPerferenceUtil().removePerKey("proxyState");
		BJApplication.getPerferenceUtil().removePerKey("businessName");
	}

	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(accountNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(accountbranchName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_businessName_add_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Result codes are checked rather than request codes: RESULT_OK from an upload refreshes the
	 * upload labels, and 30 delivers the chosen region. The region label is redrawn after every
	 * result. For province ids 10001 to 10004 only the city name is shown, and otherwise the label
	 * reads "province city".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
		super.onActivityResult(requestCode, resultcode, intent);
		if (resultcode == RESULT_OK) {
			getPhotoState();
		}
		if (resultcode == 30) {
			provinceId = intent.getIntExtra("provinceId", -1);
			cityId = intent.getIntExtra("cityId", -1);
			provinceName = intent.getStringExtra("provinceName");
			cityName = intent.getStringExtra("cityName");
		}
		if (provinceId == 10001 || provinceId == 10002 || provinceId == 10003 || provinceId == 10004) {
			guishuName.setText(cityName);
		} else {
			guishuName.setText(provinceName + " " + cityName);
		}
	}

	/**
	 * Groups the card number into blocks of four separated by spaces while keeping the cursor in
	 * place. beforeTextChanged records the old length and space count and clears the buffer.
	 * onTextChanged copies the new text and marks a reformat when the length changed and is over
	 * 3. afterTextChanged rebuilds the text and saves it. The !isChanged test stops recursion,
	 * because the nested call made by setText resets the flag instead of reformatting again.
	 */
	class MyWatcher implements TextWatcher {

		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;// 记录光标的位置

		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			if (onTextLength != beforeTextLength && onTextLength > 3
					&& !isChanged) {
				isChanged = true;
			} else
				isChanged = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					konggeNumberB++;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (isChanged) {
				location = accountNumber.getSelectionEnd();
				int index = 0;
				// Removes every space first so that grouping always restarts from plain digits.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				// Inserts a space wherever (index + 1) % 5 == 0. For "123456789", a space goes at
				// 4 to give "1234 56789", then at 9 to give "1234 5678 9".
				while (index < buffer.length()) {
					if ((index + 1) % 5 == 0) {

						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right by the number of new spaces beyond the old count. Typing
				// the fifth digit turns "1234" into "1234 5", and the cursor moves from 5 to 6. It
				// is then clamped to the text length.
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

				accountNumber.setText(str);
				Editable etable = accountNumber.getText();
				try {
					Selection.setSelection(etable, location);
				} catch (Exception e) {
				}
				isChanged = false;
				BJApplication.getPerferenceUtil().putPerString(
						"accountNUmberCache",
						accountNumber.getText().toString());
			}
		}
	}

	/**
	 * Spinner adapter that shows each bank's logo and name, using the activity's image downloader.
	 * Position i maps to banklist entry i, which toSubmit relies on when it reads the bank name.
	 */
	public class SpinnerBankItem extends BaseAdapter {
		private Context mContext;
		private List<BankInfo> banklist;

		public SpinnerBankItem(Context context, List<BankInfo> banklist) {
			this.mContext = context;
			this.banklist = banklist;
		}

		@Override
		public int getCount() {

			return banklist.size();
		}

		@Override
		public Object getItem(int position) {
			return banklist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.c_form_list_imgtext, null);
				holder = new ViewHolder();

				holder.logo1 = (ImageView) convertView
						.findViewById(R.id.itemImg);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.itemText);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BankInfo item = banklist.get(position);
			mAbImageDownloader.display(holder.logo1, item.getImg());
			holder.text1.setText(item.getName());
			return convertView;
		}

		class ViewHolder {
			ImageView logo1;
			TextView text1;
		}
	}

}
