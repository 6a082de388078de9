/*
 * A form screen where the user proves they own a car: plate number, brand, registration year,
 * handover location, mileage and a licence photo, which it submits to the MemberVerify/VerifyCar
 * endpoint. The onCreate extras decide the start: statuses 1 and 0 first GET the saved record and
 * prefill the form, and -1 starts blank. Each picker is a separate activity started for a result,
 * and onActivityResult copies its answer into fields and labels. On submit, checkInfo validates
 * the form, then postData sends it and closes the screen when the server reports success.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.publish.AttributeListA;
import com.dalribex.publish.NewSelectBrand;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车证明
 */
public class CarProve extends BaseActivity implements OnClickListener {
	private Context mContext;
	private Intent intent;
	@IocView(id = R.id.car_zheng_layout)
	private LinearLayout car_zheng_layout;// 行驶证
	@IocView(id = R.id.car_no_txt)
	private TextView car_no_txt;// 车牌省份简称
	@IocView(id = R.id.car_no_et)
	private EditText car_no_et;// 车牌其余部分
	@IocView(id = R.id.car_type_layout)
	private LinearLayout car_type_layout;// 车辆品牌layout
	@IocView(id = R.id.car_type_txt)
	private TextView car_type_txt;// 车辆品牌
	@IocView(id = R.id.car_register_year_layout)
	private LinearLayout car_register_year_layout;// 车注册年份LayOut
	@IocView(id = R.id.car_register_year_txt)
	private TextView car_register_year_txt;// 车辆注册年份
	@IocView(id = R.id.car_run_layout)
	private LinearLayout car_run_layout;// 车辆里程数layout
	@IocView(id = R.id.car_run_txt)
	private EditText car_run_txt;// 车辆里程数
	@IocView(id = R.id.submit)
	private Button submit;// 提交
	@IocView(id = R.id.xingshizheng_status)
	private TextView xingshizheng_status;// 行驶证状态
	@IocView(id = R.id.car_jiaocheweizhi_layout)
	private LinearLayout car_jiaocheweizhi_layout;// 交车位置layout
	@IocView(id = R.id.car_jiaocheweizhi_txt)
	private TextView car_jiaocheweizhi_txt;// 车辆交车位置
	
	@IocView(id = R.id.car_prove_failure_reason_lay)
	private LinearLayout car_prove_failure_reason_lay;//审核失败原因layout
	@IocView(id = R.id.car_prove_failure_reason)
	private TextView car_prove_failure_reason;//审核失败原因
	
	
	
	
	/**
	 * Set only from the location picker result (request 987) and sent as lngX/latY; a record
	 * loaded by getData does not fill them.
	 */
	private String mCarLat, mCarLon;// 交车位置经纬度
	/**
	 * Taken from the launching intent and sent as cerId by both getData and postData, unless
	 * status is -1.
	 */
	private String cert_id = "";
	private Dialog selectProvinceDialog = null;
	/**
	 * Starts empty and is filled only by initChepai's response; dispayShortProvinceBtns uses its
	 * emptiness to decide whether to fetch or to show the grid.
	 */
	private List<ProviceClass> listpro = new ArrayList<ProviceClass>();
	private String car_where;
	/**
	 * Stays empty until the upload screen returns a path or getData reads one from the server;
	 * checkInfo refuses to submit while it is empty.
	 */
	private String zheng_pic_path = "";
	private String brandName;// 车品牌
	private String brandId;// 车品牌ID
	/**
	 * Set either by the brand picker or from the server's car_brand_id in getData; the other two
	 * IDs are set only by the picker.
	 */
	private String modelId;// 车辆型号ID
	private String seriesId;// 车系ID
	private String year;
	/**
	 * -2 is the fallback when the launching intent has no verify_status; it matches no branch in
	 * initView, so no data is loaded and the status label is left unchanged.
	 */
	private int status = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_prove_activity);
		Intent mIntent = getIntent();
		status = mIntent.getIntExtra("verify_status", -2);
		cert_id = mIntent.getStringExtra("cert_id");
		initView();
	}

	private void initView() {
		mContext = this;
		initTitle();
		my_title.setText("名下车辆证明");
		car_no_txt.setOnClickListener(this);
		car_type_layout.setOnClickListener(this);
		car_register_year_layout.setOnClickListener(this);
		car_run_layout.setOnClickListener(this);
		car_zheng_layout.setOnClickListener(this);
		submit.setOnClickListener(this);
		car_jiaocheweizhi_layout.setOnClickListener(this);
		// Forces the plate remainder to uppercase and clears it whenever its first character is
		// not a Latin letter, e.g. "b12" becomes "B12" and "9ab" becomes "".
		car_no_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches itself before calling setText and reattaches afterwards;
				// otherwise setText would fire onTextChanged again and recurse.
				car_no_et.removeTextChangedListener(this);
				String temp = s.toString().toUpperCase(Locale.getDefault());
				if (temp.length() > 0) {
					String fristChar = temp.substring(0, 1);
					// Only the first character is checked, by string comparison against "A" and
					// "Z", so digits are still accepted after it.
					if (fristChar.compareTo("A") < 0 || fristChar.compareTo("Z") > 0) {
						temp = "";
					}
					car_no_et.setText(temp);
					car_no_et.setSelection(temp.length());
				}
				car_no_et.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Statuses 1 and 0 both reload the saved record through getData, and only the status label
		// differs; getData dismisses loadDialog on success or failure.
		if (status == 1) {
			loadDialog.show();
			getData();
			xingshizheng_status.setText("等待审核");
		} else if (status == 0) {
			loadDialog.show();
			getData();
			xingshizheng_status.setText("未过审核，请重传");
		} else if (status == -1) {
			xingshizheng_status.setText("请上传");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each picker uses its own request code (6 for the licence, 3 for the brand, 4 for the
		// year, 987 for the location), and onActivityResult branches on that code.
		switch (v.getId()) {
		case R.id.submit:
			if (checkInfo()) {
				loadDialog.show();
				postData();
			}
			break;
		case R.id.car_no_txt:
			dispayShortProvinceBtns();
			break;
		case R.id.car_zheng_layout: // 行驶证
			intent = new Intent();
			intent.setClass(mContext, UploadImgToolActivity.class);
			intent.putExtra("title", "行驶证");
			intent.putExtra("status_desc", xingshizheng_status.getText().toString());
			intent.putExtra("flag", 1);
			startActivityForResult(intent, 6);
			break;
		case R.id.car_type_layout:
			intent = new Intent(mContext, NewSelectBrand.class);
			intent.putExtra("where_from", 1);
			startActivityForResult(intent, 3);
			break;
		case R.id.car_register_year_layout:
			intent = new Intent();
			intent.setClass(mContext, AttributeListA.class);
			intent.putExtra("position", 2);
			startActivityForResult(intent, 4);
			break;
		case R.id.car_jiaocheweizhi_layout:// 交车位置
			intent = new Intent();
			intent.putExtra("isFromUpdata", false);
			// Uses the city from stored preferences, with "北京市" as the fallback when none is
			// stored.
			intent.putExtra("city", BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
			intent.putExtra("title", "车辆位置");
			intent.setClass(this, SetCommonLocationActivity.class);
			startActivityForResult(intent, 987);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first problem, showing one toast and
	 * returning false, so the user sees a single message at a time.
	 */
	private boolean checkInfo() {
		if ("".equals(car_no_et.getText().toString())) {
			ToastUtil.showBottomtoast(mContext, "请输入车牌");
			return false;
		} else if (car_no_et.getText().toString().length() != 6) {
			ToastUtil.showBottomtoast(mContext, "车牌位数不正确");
			return false;
		} else if ("".equals(car_type_txt.getText().toString())) {
			ToastUtil.showBottomtoast(mContext, "请输入车辆品牌");
			return false;
		} else if ("".equals(car_register_year_txt.getText().toString())) {
			ToastUtil.showBottomtoast(mContext, "车注册年份不能为空");
			return false;
		} else if ("".equals(car_jiaocheweizhi_txt.getText().toString())) {
			ToastUtil.showBottomtoast(mContext, "交车位置不能为空");
			return false;
		}
		String carMile = car_run_txt.getText().toString();
		if ("".equals(carMile)) {
			ToastUtil.showBottomtoast(mContext, "请输入行驶里程");
			return false;
		} else if (carMile.endsWith(".") || carMile.startsWith(".")) {
			ToastUtil.showBottomtoast(mContext, "请输入规范的里程数，范围为0-30，小数保留2位");
			return false;
		} else if (carMile.startsWith("0") && !carMile.startsWith("0.")) {
			ToastUtil.showBottomtoast(mContext, "请输入规范的里程数，范围为0-30，小数保留2位");
			return false;
		} else if (carMile.contains("+") || carMile.contains("-")) {
			ToastUtil.showBottomtoast(mContext, "请输入规范的里程数，范围为0-30，小数保留2位");
			return false;
		} else {
			try {
				// This parse only validates; a NumberFormatException ends the check with the
				// format message.
				SystemUtils.parseDouble(carMile);
			} catch (NumberFormatException e) {
				ToastUtil.showBottomtoast(mContext, "请输入规范的里程数，范围为0-30，小数保留2位");
				e.printStackTrace();
				return false;
			}
			// The upper bound is inclusive, so "30" passes and "30.01" fails; negatives are
			// already rejected by the "-" check above.
			if (SystemUtils.parseDouble(carMile) > 30) {
				ToastUtil.showBottomtoast(mContext, "行驶里程的输入范围为0-30");
				return false;
			}

		}
		if ("".equals(zheng_pic_path)) {
			ToastUtil.showBottomtoast(mContext, "请上传行驶证");
			return false;
		}
		return true;
	}

	private void dispayShortProvinceBtns() {
		// When the province list has not loaded yet, this tap only starts the fetch; the grid
		// opens on a later tap once the list is filled.
		if (listpro == null || listpro.size() == 0) {
			initChepai();
			return;
		}
		// The dialog is built once and then reused, so the column count and adapter are fixed from
		// the first display.
		if (selectProvinceDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.car_detail_che_pai_province_list, null);
			GridView gridView = (GridView) view.findViewById(R.id.btns_list);
			BaseAdapter baseAdapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return listpro.size();
				}

				@Override
				public Object getItem(int position) {
					return listpro.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = convertView;

					// Grid cells are recycled; the button's text, tag and listener are reset on
					// every call so a reused cell never keeps an old province.
					if (view == null) {
						view = LayoutInflater.from(mContext).inflate(R.layout.c_che_pai_short_province_item, null);
					}
					Button btn = (Button) view.findViewById(R.id.btn_short_province);
					ProviceClass pc = listpro.get(position);
					btn.setText(pc.getShort_name());
					// The province ID is stored as the tag, but only the button text is copied
					// into car_no_txt when it is clicked.
					btn.setTag(pc.getId());
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							Button temp = (Button) v;
							car_no_txt.setText(temp.getText().toString());
							// selectProvinceDialog is already assigned by the time any button can
							// be clicked, because show() is called only after the assignment.
							selectProvinceDialog.dismiss();
						}

					});
					return view;
				}

			};
			gridView.setAdapter(baseAdapter);
			// Narrow screens get fewer columns: 640 px or less gives 7, up to 720 gives 8 and
			// anything wider gives 9, e.g. a 1080 px screen gets 9.
			int numColumns = 9;
			if (BJApplication.getMYIntance().widthPixels <= 640) {
				numColumns = 7;
			} else if (BJApplication.getMYIntance().widthPixels <= 720) {
				numColumns = 8;
			}

			gridView.setNumColumns(numColumns);
			// The grid is shown at the bottom of the screen through MyTools.showAutoDialog, and a
			// tap outside it closes it.
			selectProvinceDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0, 0);
			selectProvinceDialog.setCancelable(true);
			selectProvinceDialog.setCanceledOnTouchOutside(true);
		}
		selectProvinceDialog.show();
	}

	/** 初始化省份简称 */
	private void initChepai() {
		// Fetches the province abbreviations once a network is available; with no network it shows
		// a toast and the list stays empty.
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			RequestParams params = ParamsUtil.getParams(new RequestParams());
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/AreaProvince?", params, new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					// The list is replaced only when this check returns false; a parse exception
					// or a failed request leaves the previous list in place without telling the
					// user.
					boolean val = ParamsUtil.isLoginByOtherActivityFinish(content, CarProve.this);
					try {
						if (!val) {
							JSONObject result = new JSONObject(content);
							JSONArray jsonArray = result.getJSONArray("list");
							// The "list" array is turned back into a string so that fastjson can
							// map it onto ProviceClass objects.
							listpro = JSON.parseArray(jsonArray.toString(), ProviceClass.class);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(Throwable e, String data) {
				}
			});
		} else {
			ToastUtil.showBottomtoast(mContext, "无网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Each branch needs both its request code and RESULT_OK, so cancelling a picker leaves the
		// earlier values untouched.
		if (requestCode == 3 && resultCode == RESULT_OK) {// 选择品牌
			brandName = mIntent.getStringExtra("name");
			brandId = mIntent.getStringExtra("nameID");
			modelId = mIntent.getStringExtra("id");
			seriesId = mIntent.getStringExtra("seriesId");
			car_type_txt.setText(brandName);
		} else if (requestCode == 4 && resultCode == RESULT_OK) {// 注册年份
			year = mIntent.getStringExtra("year");
			car_register_year_txt.setText(year);
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// An empty path from the upload screen keeps the earlier photo path rather than
			// clearing it.
			if (!"".equals(mIntent.getStringExtra("path"))) {
				zheng_pic_path = mIntent.getStringExtra("path");
			}
			if (mIntent.getIntExtra("status_code", 0) == 1) {
				xingshizheng_status.setText("等待审核");
			} else if (!"".equals(zheng_pic_path)) {
			}
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
		} else if (requestCode == 987 && resultCode == RESULT_OK) {// 交车位置
			// The location picker writes its result to the shared BJApplication.publishCarParams
			// rather than to the returned intent, so the address and coordinates are read from
			// there, and only if the address is not empty.
			if (!StringUtil.isEmpty(BJApplication.publishCarParams.getStr_location())) {
				car_where = BJApplication.publishCarParams.getStr_location();
				mCarLon = BJApplication.publishCarParams.getLngX();
				mCarLat = BJApplication.publishCarParams.getLatY();
				car_jiaocheweizhi_txt.setText(car_where);
			}
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 调取车证明信息接口
	 **/
	private void getData() {
		String url = Constants.INTER + "MemberVerify/VerifyCar?";
		RequestParams params = new RequestParams();
		// The same URL serves both reading and submitting; a GET through getSignParams("get", …)
		// returns the saved record identified by cerId.
		if (status != -1) {
			params.put("cerId", cert_id);
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				if (ParamsUtil.isLoginByOtherActivity(content, CarProve.this)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A status greater than 0 means the record can be read; otherwise the server's
					// info text is shown as a toast.
					if (jsonObject.getInt("status") > 0) {
						if (jsonObject.has("car_brand_name") && jsonObject.getString("car_brand_name") != null) {
							car_type_txt.setText(jsonObject.getString("car_brand_name"));
						}
						if (jsonObject.has("car_brand_id")) {
							modelId = jsonObject.getString("car_brand_id");
						}
						if (jsonObject.has("car_plate_no")) {
							String paizhao = jsonObject.getString("car_plate_no");
							// The first character goes to the province label and the rest to the
							// edit field, e.g. "京A12345" gives "京" and "A12345"; setText also runs
							// the uppercase watcher.
							car_no_txt.setText(paizhao.substring(0, 1));
							car_no_et.setText(paizhao.substring(1, paizhao.length()));
						}
						if (jsonObject.has("car_year")) {
							car_register_year_txt.setText(jsonObject.getString("car_year"));
							year = jsonObject.getString("car_year");
						}
						if (jsonObject.has("car_address")) {
							car_jiaocheweizhi_txt.setText(jsonObject.getString("car_address"));
							car_where = jsonObject.getString("car_address");
						}
						if (jsonObject.has("car_mile")) {
							car_run_txt.setText(jsonObject.getString("car_mile"));
						}
						if (jsonObject.has("reject_msg")) {
							if(!StringUtil.isEmpty(jsonObject.getString("reject_msg"))){
								car_prove_failure_reason_lay.setVisibility(View.VISIBLE);
								car_prove_failure_reason.setText(jsonObject.getString("reject_msg"));
							}
						}
						// org.json's getString throws when this key is missing, so the catch shows
						// the parse-error toast after the fields above have already been filled.
						zheng_pic_path = jsonObject.getString("car_vehicle_license_path");
					} else {
						ToastUtil.showBottomtoast(mContext, jsonObject.getString("info"));
					}
				} catch (Exception e) {
					ToastUtil.showBottomtoast(mContext, "数据解析错误");
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * 提交车证明
	 **/
	private void postData() {
		String url = Constants.INTER + "MemberVerify/VerifyCar?";
		RequestParams params = new RequestParams();
		// Both flows send cerId except for status -1, which submits without one.
		if (status != -1) {
			params.put("cerId", cert_id);
		}
		// The plate is rebuilt from the province label plus the 6-character remainder that
		// checkInfo has checked.
		params.put("carPlateNo", car_no_txt.getText().toString() + car_no_et.getText().toString());
		params.put("brandId", brandId);
		params.put("modelId", modelId);
		params.put("seriesId", seriesId);
		params.put("lngX", mCarLon);
		params.put("latY", mCarLat);
		params.put("carYear", year);
		params.put("address", car_where);
		params.put("carMile", car_run_txt.getText().toString());
		params.put("carInsurancePath", "");
		params.put("carVehicleLicensePath", zheng_pic_path);
		// The request handle is passed to loadDialog, which postData's caller showed just before
		// this call.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				if (ParamsUtil.isLoginByOtherActivity(content, CarProve.this)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					ToastUtil.showBottomtoast(mContext, jsonObject.getString("info"));
					// The server's info message is always shown first; only a status greater than
					// 0 also calls goBack.
					if (jsonObject.getInt("status") > 0) {
						goBack();
					}
				} catch (Exception e) {
					ToastUtil.showBottomtoast(mContext, "数据解析错误");
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
			}
		}));
	}
}
