/*
 * Collects and saves the other driver's details in an accident: name, phone, plate, insurer and
 * vehicle type. It opens prefilled when an AccidentDriverInfoBean arrives in the thirdDriverList
 * extra, and that driver's id is then included in the saved request. Saving validates the fields,
 * builds a JSON body on the UI thread and hands it to worHandler, which posts it; the reply then
 * goes to handler, which closes the screen on success. The plate's province prefix is picked from
 * a grid dialog whose list is downloaded on first use. The vehicle type comes back from the
 * NewSelectBrand screen.
 */
package com.dalribex.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.publish.NewSelectBrand;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccidentDriverInfoActivity extends BaseActivity{
	@IocView(id = R.id.et_name)
	private EditText et_name ;
	@IocView(id = R.id.et_phone)
	private EditText et_phone ;
	@IocView(id = R.id.et_chepai)
	private EditText et_chepai ;
	@IocView(click = "onClick",id = R.id.tv_plateNumber)
	private TextView tv_plateNumber ;
	@IocView(id = R.id.et_insure_company)
	private EditText et_insure_company ;
	@IocView(id = R.id.tv_car_type)
	private TextView tv_car_type ;
	@IocView(click = "onClick",id = R.id.bt_save)
	private Button bt_save ;
	@IocView(click = "onClick",id = R.id.ll_car_type)
	private LinearLayout ll_car_type ;
	private String brandName = "" ;
	private String modelName = "" ;
	/**
	 * Province entries for the plate prefix grid; stays empty until initChepai's request succeeds.
	 */
	private List<ProviceClass> listpro = new ArrayList<ProviceClass>();
	/**
	 * Built once, on the first tap after listpro is filled, then reused.
	 */
	private Dialog selectProvinceDialog = null;
	private String accidentNo = null ;
	private int accidentType ;     // 事故类型
	/**
	 * -1 means no existing driver was passed in, and onClick then leaves id out of the request.
	 */
	private int driverId = -1 ;
	private AccidentDetailBean.AccidentDriverInfoBean driverInfo ;
	private Gson gson = new Gson();
	private Handler worHandler ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_driver_info_view);
		initTitle();
		my_title.setText("对方驾驶员");
		accidentNo = getIntent().getStringExtra("accidentNo");
		driverInfo = (AccidentDetailBean.AccidentDriverInfoBean) getIntent().getSerializableExtra("thirdDriverList") ;
		accidentType = getIntent().getIntExtra("accidentType", 0);
		if(driverInfo != null){
			et_name.setText(driverInfo.name);
			et_phone.setText(driverInfo.phone);
			et_insure_company.setText(driverInfo.insuranceCompany);
			tv_car_type.setText("" + driverInfo.vehicleType);
			// The stored plate is split: its first character goes to the prefix view and the rest
			// to et_chepai, so "X9876" shows "X" and "9876". This needs vehicleNo to hold at least
			// one character.
			tv_plateNumber.setText(driverInfo.vehicleNo.substring(0,1));
			et_chepai.setText(driverInfo.vehicleNo.substring(1,driverInfo.vehicleNo.length()));
			driverId = driverInfo.id ; 
		}
	    et_chepai.addTextChangedListener(new TextWatcher() {
	    	@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The listener removes itself before rewriting the text, because setText would
				// otherwise fire onTextChanged again and recurse; it re-adds itself at the end.
				et_chepai.removeTextChangedListener(this);
				String temp = s.toString().toUpperCase(Locale.getDefault());
				if(temp.length() > 0){
					String fristChar = temp.substring(0, 1);
					// 车牌号第一位一般为字母
					if(fristChar.compareTo("A") < 0 || fristChar.compareTo("Z") > 0){
						temp = "";
					}
					// 将转为大写后的车牌号写回输入框
					et_chepai.setText(temp);
					// Moves the cursor after the last character so typing continues at the end
					// after the rewrite.
					et_chepai.setSelection(temp.length());
				}
				et_chepai.addTextChangedListener(this);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});  
	      
	    // Runs on the looper supplied by BJApplication, so the postServerreceive call that waits
	    // for the reply is made there and not in onClick. The reply string is forwarded to handler
	    // with what 0.
	    worHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() { 
			@Override
			public boolean handleMessage(Message message) {
				String data = "";
				switch (message.what) {
				case 0: 
					data = HttpAccessJava.postServerreceive(Constants.INSURE_URL+"insure/app/add", (JSONObject) message.obj, AccidentDriverInfoActivity.this);
					LogUtil.e("b", data);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data;
					handler.sendMessage(msg);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void goBack() {
		// Leaving by the back action still reports RESULT_OK, but without the finishDriverInfo
		// extra that a successful save adds.
		setResult(Activity.RESULT_OK);
		super.goBack();
	}
	
	public boolean checkInfo(){
		// Checks run in this order and stop at the first failure, which is shown as a toast. The
		// province prefix in tv_plateNumber is not among them.
		if(TextUtils.isEmpty(et_name.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写对方驾驶员姓名");
			return false ; 
		}else if(TextUtils.isEmpty(et_phone.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写对方驾驶员电话");
			return false ; 
		}else if(!SystemUtils.isMobileNum(et_phone.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写正确的对方驾驶员电话");
			return false ; 
		}else if(TextUtils.isEmpty(et_chepai.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写对方驾驶员车牌号");
			return false ; 
		}else if(TextUtils.isEmpty(et_insure_company.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写对方驾驶员所属保险公司");
			return false ; 
		}else if(TextUtils.isEmpty(tv_car_type.getText().toString())){
			ToastUtil.showBottomtoast(this, "请填写对方驾驶员车型");
			return false ; 
		}
		return true ;
	}
	
	public void onClick(View view){ 
		NBSEventTrace.onClickEvent(view);
		switch(view.getId()){
		case R.id.tv_plateNumber:
			dispayShortProvinceBtns();
			break ;
		case R.id.ll_car_type:
			Intent intent = new Intent(this, NewSelectBrand.class);
			intent.putExtra("where_from", 2);
			// Request code 1 is what onActivityResult matches to read brandName and modelName
			// back.
			startActivityForResult(intent, 1);
			break ;
		case R.id.bt_save:  
			if(checkInfo()){
				// loadDialog stays up until handler receives the reply, including a null reply.
				loadDialog.show();
				
				JSONArray array = new JSONArray(); 
				JSONObject jsonObject = new JSONObject();
				JSONObject driverInfoObject = new JSONObject();
				try {
					jsonObject.put("accidentNo", accidentNo);
					jsonObject.put("accidentType", accidentType);
					// id is sent only when editing a driver passed in through the Intent; for a
					// new driver driverId is -1 and the key is left out.
					if(driverId != -1)
					   driverInfoObject.put("id", driverId);
					driverInfoObject.put("accidentNo", accidentNo);
					driverInfoObject.put("name", et_name.getText().toString());
					driverInfoObject.put("phone", et_phone.getText().toString());
					// The full plate is the prefix followed by the typed rest, so "X" and "9876"
					// give "X9876".
					driverInfoObject.put("vehicleNo", tv_plateNumber.getText().toString() + et_chepai.getText().toString());
					driverInfoObject.put("vehicleType", tv_car_type.getText().toString());
					driverInfoObject.put("propertyDamage", "");
					driverInfoObject.put("insuranceCompany", et_insure_company.getText().toString());
					// The body has accidentNo and accidentType at the top level and a thirdParty
					// array holding this one driver at index 0.
					array.put(0, driverInfoObject); 
					jsonObject.put("thirdParty", array);
				} catch (Exception e) {
				}  
				Message msg = new Message();
				msg.what = 0 ; 
				msg.obj = jsonObject ;
				worHandler.sendMessage(msg);
			}
			break ;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				 brandName = mIntent.getExtras().getString("brandName");
				 modelName = mIntent.getExtras().getString("modelName");
				 // The picker's two strings are joined with no separator, so brand "B" and model
				 // "M" show "BM".
				 tv_car_type.setText(brandName + modelName);
				break;
		
			}
		}
	}
	
	private void dispayShortProvinceBtns(){
		// With no province list yet, this tap only starts the download; the dialog appears on a
		// later tap once listpro is filled.
		if (listpro != null && listpro.size() != 0) {
			
			if (selectProvinceDialog == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.car_detail_che_pai_province_list, null);
				GridView gridView = (GridView) view.findViewById(R.id.btns_list);
				gridView.setAdapter(new BaseAdapter() {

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
					public View getView(int position, View view, ViewGroup parent) {
						if (view == null) {
							view = LayoutInflater.from(AccidentDriverInfoActivity.this).inflate(R.layout.c_che_pai_short_province_item, null);
						}
						Button btn = (Button) view.findViewById(R.id.btn_short_province);
						ProviceClass pc = listpro.get(position);
						btn.setText(pc.getShort_name());
						btn.setTag(pc.getId());
						btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								NBSEventTrace.onClickEvent(view);
								Button button = (Button) view;
								// Choosing a province writes its short name as the plate prefix
								// and closes the dialog.
								tv_plateNumber.setText(button.getText().toString());
								selectProvinceDialog.dismiss();
							}
						});

						return view;
					}
				});
				// Column count follows screen width: up to 640 pixels gives 7, up to 720 gives 8,
				// and wider gives 9, so a 720-pixel screen gets 8.
				int numColumns = 9;
				if (BJApplication.getMYIntance().widthPixels <= 640) {
					numColumns = 7;
				} else if (BJApplication.getMYIntance().widthPixels <= 720) {
					numColumns = 8;
				}
				gridView.setNumColumns(numColumns);
				selectProvinceDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0.00, 0.00);
				selectProvinceDialog.setCancelable(true);
				selectProvinceDialog.setCanceledOnTouchOutside(true);
			}
			selectProvinceDialog.show();
		}else{
			initChepai();
		}
	}
	
	private void initChepai() {
		if(AppUtil.isNetworkAvailable(getApplicationContext())){
			final RequestParams params = new RequestParams();
			// Fetches the province list. On success the response's list array replaces listpro; a
			// failed request or parse leaves listpro as it was.
			BJApplication.getHttpClientProcessor().get(this,Constants.INTER + "List/AreaProvince?",ParamsUtil.getParams(params),
				new BaseCallback() {
					@Override
					public void onFailure(Throwable error, String content) {
					}

					@Override
					public void onSuccess(String content) {
						try {
							JSONArray array = NBSJSONObjectInstrumentation.init(content).getJSONArray("list");
							listpro = JSON.parseArray(array.toString(), ProviceClass.class);
						} catch (Exception e) {
						}
					}
				});
		}else{
			ToastUtil.showBottomtoast(this, "无网络");
		}
	}
	
	/**
	 * Created without a looper argument, so it handles messages on the thread that built the
	 * Activity, where the views and dialogs can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			String content = (String) msg.obj;

			// A null reply only closes the progress dialog.
			if (msg.obj == null) {
				if (AccidentDriverInfoActivity.this.loadDialog.isShowing())
					AccidentDriverInfoActivity.this.loadDialog.dismiss();
				return;
			}

			switch (msg.what) {
			case 0:
				AccidentTypeBean json = gson.fromJson(content, AccidentTypeBean.class);
				// Success needs status 0 and msg exactly "success"; the result then carries
				// finishDriverInfo true and the screen closes. Any other parsed reply shows the
				// server's msg as a toast.
				if (json != null && json.status == 0 && "success".equals(json.msg)) {
					Intent mIntent = new Intent();
					mIntent.putExtra("finishDriverInfo", true);
					setResult(Activity.RESULT_OK,mIntent);
					ActivityManager.finishCurrent();
				} else if (json != null) {
					ToastUtil.showBottomtoast(AccidentDriverInfoActivity.this, json.msg);
				}
				if (AccidentDriverInfoActivity.this.loadDialog.isShowing())
					AccidentDriverInfoActivity.this.loadDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
