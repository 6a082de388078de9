/*
 * Lets a passenger publish a carpool request. The user picks a departure time from a date popup,
 * an origin and a destination in SetCommonLocationActivity, and a seat count from 1 to 4. After
 * the location screen returns, the result is read from the shared BJApplication.publishCarParams
 * object. Whenever the route or count may have changed, getPredictCost sends a signed GET and
 * shows the returned cost in moneyTxt. The release button checks the time and coordinates, then
 * putRenterPublish sends a signed POST and closes the screen when the status is 1. On start it
 * also fetches the member's verification statuses.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.activity.carpool.PriceDetailsActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.VipMemberUpgrade;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.util.FastClickUtils;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerActivity extends AbstractBaseActivity implements android.view.View.OnClickListener {

	@IocView(id = R.id.time_value)
	TextView time_value;
	@IocView(id = R.id.time_layout)
	View time_layout;
	@IocView(id = R.id.chufa_layout)
	View chufa_layout;
	@IocView(id = R.id.mudi_layout)
	View mudi_layout;
	@IocView(id = R.id.chufa_value)
	TextView chufa_value;
	@IocView(id = R.id.mudi_value)
	TextView mudi_value;
	
	@IocView(id = R.id.countReduce)
    TextView countReduce;
    @IocView(id = R.id.countAdd)
    TextView countAdd;
	@IocView(id = R.id.moneyTxt)
	TextView moneyTxt;
	@IocView(id = R.id.agreementTips2)
	TextView agreementTips2;
	@IocView(id = R.id.money_layout)
	View money_layout;
	@IocView(id = R.id.countTxt)
	TextView countValue;
	@IocView(id = R.id.releaseButton)
     private Button releaseButton;
	
	private Context mContext;
	/**
	 * Holds the same object as BJApplication.publishCarParams, taken when the activity is built;
	 * onActivityResult reads the picked location from it, not from the returned Intent.
	 */
	PublishCarParams data = BJApplication.publishCarParams;
	private PopDateHelper popDateHelper;
	
	 /**
	  * These three are never reassigned in this class, so the location picker always gets "0", "0"
	  * and an empty city.
	  */
	 private String gis_lng="0";//经纬度
	   private String gis_lat="0";
	   private String city="";
	   
	   /**
	    * Filled from the publish response before the activity finishes.
	    */
	   private int id = 0;
	   private double cost = 0.0;
	   private int personNum = 1;
	   private String beginTime = "";
	   private String beginCity = "";
	   private String beginAddr = "";
	   private String endCity = "";
	   private String endAddr = "";
	   /**
	    * Stays empty until rangeChb is toggled; after that it is "1" or "0", and the publish
	    * request sends whichever value it holds.
	    */
	   private String isOneDay = "";
	   /**
	    * Coordinates and cities are filled only by onActivityResult; an empty value means that end
	    * has not been chosen yet, and both cost and publish check for it.
	    */
	   private String beginGisLat = "";
	   private String beginGisLng = "";
	   private String endGisLat = "";
	   private String endGisLng = "";
	   private String idcard = "";

	   private String jiashizheng = "";
	   
	@Override
	public int bindLayout() {
		return R.layout.activity_passenger;
	}

	/**
	 * Request codes for the location picker; onActivityResult switches on the literal values 0 and
	 * 1, which match these.
	 */
	public static final int Index_depart = 0;
	public static final int Index_destination = 1;
	private CheckBox agreeChb,rangeChb;
	@Override
	public void initView(View view) {
		mContext = this;
		initTitle();
		my_title.setText("路线详情");

		
		time_layout.setOnClickListener(this);
		chufa_layout.setOnClickListener(this);
		mudi_layout.setOnClickListener(this);
		money_layout.setOnClickListener(this);
		countReduce.setOnClickListener(this);
	     countAdd.setOnClickListener(this);
		agreementTips2.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		// No coordinates are set yet at this point, so this only writes "0" into moneyTxt, and the
		// next line replaces it with "0.0".
		getPredictCost();
		
		moneyTxt.setText(String.valueOf(cost));
		popDateHelper = new PopDateHelper(mContext);
		popDateHelper.setTitle("出发日期设置");
		popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String time) {
				// Invalid pick: fall back to now + 30 minutes, rounded up to the next ten minutes
				if(!DatePackerUtil.isInDate(time)){
					// Example: now 14:23 becomes 14:53, minute 53 is 50 or more, so an hour is
					// added and the text becomes "... 15:00"; now 14:05 becomes 14:35 and gives
					// "... 14:40". Minutes 0 to 9 give ":10".
					Calendar can =Calendar.getInstance();
					can.add(Calendar.MINUTE, 30);
					SimpleDateFormat sdf_one = new SimpleDateFormat("yyyy-MM-dd HH:",Locale.getDefault());
					time = sdf_one.format(can.getTime());
					SimpleDateFormat sdf_two = new SimpleDateFormat("mm",Locale.getDefault());
					String _secStr = sdf_two.format(can.getTime());
					int _sec = Integer.valueOf(_secStr);
					if(_sec>=50){
						// The date is formatted again after adding the hour, so a rollover past
						// midnight also moves the date part.
						can.add(Calendar.HOUR_OF_DAY, 1);
						time = sdf_one.format(can.getTime()) + "00";
					}else if(_sec>=40&&_sec<50){
						time+="50";
					}else if(_sec>=30&&_sec<40){
						time+="40";
					}else if(_sec>=20&&_sec<30){
						time+="30";
					}else if(_sec>=10&&_sec<20){
						time+="20";
					}else{
						time+="10";
					}
				}
				
				time_value.setText(time);
				beginTime = time;
			}
		});
		
		 // Greys out the minus button while the count shows 1; personNum starts at 1, so the plus
		 // button starts enabled.
		 checkValue();
		 
		 agreeChb = (CheckBox)findViewById(R.id.agreeChb);
		 agreeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Publishing is possible only while the agreement box is checked.
				releaseButton.setEnabled(isChecked);
			}
		});
		 
		rangeChb = (CheckBox)findViewById(R.id.rangeChb);
		rangeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isOneDay = isChecked?"1":"0";
			}
		});
		
		getUser_2();
		
	}
	
	private void getPredictCost(){
		// Runs a request only when both ends have coordinates; otherwise the displayed price is
		// reset to "0".
		if(!beginGisLat.equals("") && !beginGisLng.equals("") && !endGisLat.equals("") && !endGisLng.equals("")){
			RequestParams requestParams = new RequestParams();
			// Reads the count from the displayed text, so this parse needs countValue to hold an
			// integer.
			personNum = Integer.valueOf(countValue.getText().toString());
	    	requestParams.put("personCount", String.valueOf(personNum));
	    	requestParams.put("beginGisLat", beginGisLat);
	    	requestParams.put("beginGisLng", beginGisLng);
	    	requestParams.put("endGisLat", endGisLat);
	    	requestParams.put("endGisLng", endGisLng);
	    	requestParams.put("beginCity", beginCity);
	    	requestParams.put("endCity", endCity);
	        String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
	       
	        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),new BaseCallback() {
	        	public void onSuccess(String content) {
	        		if (!StringUtil.isEmpty(content)) {
	        			try {
							JSONObject object = new JSONObject(content);
							// getInt throws if "status" is missing, and that case ends in the
							// catch below with the price left unchanged. optDouble gives NaN when
							// "cost" is absent.
							if (object.getInt("status")==1) {
								cost = object.optDouble("cost");
								moneyTxt.setText(String.valueOf(cost));
							}else{
								ToastUtil.showBottomtoast(mContext,object.optString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        		}
	        	}


	        	public void onFailure(Throwable e, String data) {
	        		ToastUtil.showBottomtoast(mContext,"宝亲!您的网络不给力哦");
	        	}
	        }));
		}else{
			moneyTxt.setText("0");
		}
		
	}
	
	private void putRenterPublish(){
		RequestParams requestParams = new RequestParams();
    	// The beginTime, coordinate and location values come from the picker callbacks; the
    	// release branch of onClick checks only the time and the four coordinates before calling
    	// this.
    	requestParams.put("beginTime", beginTime);
    	requestParams.put("beginCity", beginCity);
    	requestParams.put("beginAddr", beginAddr);
    	requestParams.put("endCity", endCity);
    	requestParams.put("endAddr", endAddr);
    	requestParams.put("allowCount", String.valueOf(personNum));
    	requestParams.put("isOneDay", isOneDay);
    	requestParams.put("beginGisLat", beginGisLat);
    	requestParams.put("beginGisLng", beginGisLng);
    	requestParams.put("endGisLat", endGisLat);
    	requestParams.put("endGisLng", endGisLng);
        String url = Constants.INTER + "PublishCarPool/RenterPublish?";
       
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", requestParams),new BaseCallback() {
        	public void onSuccess(String content) {
        		if (!StringUtil.isEmpty(content)) {
        			try {
						JSONObject object = new JSONObject(content);
						// The returned id is stored just before the activity closes itself; a
						// non-1 status keeps the screen open and shows the server's info text.
						if (object.getInt("status")==1) {
							id = object.optInt("id");
							
							PassengerActivity.this.finish();
						}else{
							ToastUtil.showBottomtoast(mContext,object.optString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}


        	public void onFailure(Throwable e, String data) {
        		ToastUtil.showBottomtoast(mContext,"宝亲!您的网络不给力哦");
        	}
        }));
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void onClick(View view) {
		// Every handled click, including the count buttons, is ignored when FastClickUtils reports
		// a fast double click within 500 ms.
		if(!FastClickUtils.isFastDoubleClick(500)){
			switch (view.getId()) {
			case R.id.countReduce:
		    	// The cost is requested here with the count as it was before the change, and again
		    	// at the end of onClick with the new value.
		    	getPredictCost();
		    	personNum = Integer.valueOf(countValue.getText().toString());
		    	// Keeps the count at 1 or more: "3" becomes 2, "1" stays 1.
		    	if(personNum > 1){
		    		personNum--;
		    	}else{
		    		personNum = 1;
		    	}
		    	countValue.setText(String.valueOf(personNum));
		    	checkValue();
		    	break;
		    case R.id.countAdd:
		    	getPredictCost();
		    	personNum = Integer.valueOf(countValue.getText().toString());
		    	// Keeps the count at 4 or less: "3" becomes 4, "4" stays 4.
		    	if(personNum < 4){
		    		personNum++;
		    	}else{
		    		personNum =4;
		    	}
		    	countValue.setText(String.valueOf(personNum));
		    	checkValue();
		    	break;
		
			case R.id.agreementTips2:
				startActivity(new Intent(mContext, UrlIntentDefault.class).putExtra("url", "http://m.carshare.example/uc/page/fightdrive/"));
				overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
				break;
			case R.id.releaseButton:
				// A second debounce check with a 1000 ms window guards only the publish action.
				if(!FastClickUtils.isFastDoubleClick(1000)){
					if(beginTime.equals("")){
						Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
						return;
					}
					if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")){
						Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
						return;
					}
					putRenterPublish();
				}
				break;
			case R.id.time_layout:
				popDateHelper.show(view);
				break;
			case R.id.chufa_layout:
				Intent intent = new Intent();
				intent.putExtra("isFromUpdata", false);
				intent.putExtra("gis_lng", gis_lng);
				intent.putExtra("gis_lat", gis_lat);
				intent.putExtra("city", city);
				intent.putExtra("title", "设置出发地");
				intent.setClass(this, SetCommonLocationActivity.class);
				// Request code 0 is the origin slot in onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.mudi_layout:
				Intent intent1 = new Intent();
				intent1.putExtra("isFromUpdata", false);
				intent1.putExtra("gis_lng", gis_lng);
				intent1.putExtra("gis_lat", gis_lat);
				intent1.putExtra("city", city);
				intent1.putExtra("title", "设置目的地");
				intent1.setClass(this, SetCommonLocationActivity.class);
				startActivityForResult(intent1, Index_destination);
				break;
			case R.id.money_layout:
				// The price details screen needs both ends, so this returns early, and that return
				// also skips the closing getPredictCost call.
				if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")){
					Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
					return;
				}
				personNum = Integer.valueOf(countValue.getText().toString());
				// The cost and addresses are passed as the displayed CharSequence text, not as the
				// cost field or the address fields.
				startActivity(new Intent(PassengerActivity.this,PriceDetailsActivity.class)
				.putExtra("beginGisLat", beginGisLat)
				.putExtra("beginGisLng", beginGisLng)
				.putExtra("endGisLat", endGisLat)
				.putExtra("endGisLng", endGisLng)
				.putExtra("personCount", personNum)
				.putExtra("beginAddr", chufa_value.getText())
				.putExtra("endAddr", mudi_value.getText())
				.putExtra("cost", moneyTxt.getText())
				.putExtra("beginCity", beginCity)
				.putExtra("endCity", endCity));
			
				break;
			default:
				
				break;
			}
			// Runs after every branch that does not return, so a time pick, agreement link or
			// location tap also triggers a request once both ends have coordinates.
			getPredictCost();
		}
	}

	private void getUser_2() { 
		// The dialog is dismissed in both callbacks, whether the request succeeds or fails.
		loadDialog.show();
		RequestParams req = new RequestParams();
		req.put("grade", "0");
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "MemberVerify/MemberUpgrade?", ParamsUtil.getSignParams("get", req), new BaseCallback() {
			public void onSuccess(String content) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				
				// The parse is skipped when ParamsUtil.isLoginByOtherActivity returns true for the
				// response.
				if (!ParamsUtil.isLoginByOtherActivity(content, PassengerActivity.this)) {
					objects = (VipMemberUpgrade) Json2Util.parserJson2Object(content, VipMemberUpgrade.class);
					// Any missing level of the parsed response leaves idcard and jiashizheng
					// unchanged.
					if (objects == null || objects.detail == null || objects.detail.basic == null || objects.detail.basic.list == null) {
						return;
					}
					// Needs at least three entries, because it reads the entries at indices 1 and
					// 2.
					if (objects.detail.basic.list.size()>2) {
						idcard = objects.detail.basic.list.get(1).verify_status;
						jiashizheng = objects.detail.basic.list.get(2).verify_status;
					}else {
						// When the list has fewer than three entries, both statuses are set to "2".
						idcard = "2";
						jiashizheng = "2";
					}
				}
			}
			public void onFailure(Throwable e, String data) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				ToastUtil.showBottomtoast(PassengerActivity.this,"宝亲!您的网络不给力哦");
			}
		});
	}
	
	 private VipMemberUpgrade objects ; 

	private void checkValue(){
		// The minus state follows the displayed text and the plus state follows personNum; both
		// are synced before each call from onClick.
		if(Integer.valueOf(countValue.getText().toString()) == 1){
    		countReduce.setClickable(false);
    		// A disabled button gets the lighter grey and an enabled one the darker grey.
    		countReduce.setTextColor(Color.parseColor("#CFCFCF"));
    	}else{
    		countReduce.setClickable(true);
    		countReduce.setTextColor(Color.parseColor("#767676"));
    	}
    	if(personNum == 4){
    		countAdd.setClickable(false);
    		countAdd.setTextColor(Color.parseColor("#CFCFCF"));
    	}else{
    		countAdd.setClickable(true);
    		countAdd.setTextColor(Color.parseColor("#767676"));
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent mIntent) {
		super.onActivityResult(requestCode, resultcode, mIntent);
		// A non-OK result, such as a cancelled picker, leaves the stored locations as they were.
		if(resultcode==RESULT_OK){
			switch (requestCode) {
			case 0:
				// All four values must be non-empty; if any is missing, the previous origin stays
				// in place, even if some parts were returned.
				if(!StringUtil.isEmpty(data.getLngX())&&!StringUtil.isEmpty(data.getLatY())
						&&!StringUtil.isEmpty(data.getCity())&&!StringUtil.isEmpty(data.getStr_location())){
					beginGisLng = data.getLngX();
					beginGisLat = data.getLatY();
					beginCity = data.getCity();
					beginAddr = data.getStr_location();
					chufa_value.setText(beginAddr);
				}
				break;
			case 1:
				// Same rule for the destination slot, request code 1.
				if(!StringUtil.isEmpty(data.getLngX())&&!StringUtil.isEmpty(data.getLatY())
						&&!StringUtil.isEmpty(data.getCity())&&!StringUtil.isEmpty(data.getStr_location())){
					endGisLng = data.getLngX();
					endGisLat = data.getLatY();
					endCity = data.getCity();
					endAddr = data.getStr_location();
					mudi_value.setText(endAddr);
				}
				break;

			default:
				break;
			}
			
		}
		
		// Called even when resultcode is not OK, so the price is refreshed after every return from
		// the picker.
		getPredictCost();
	}

	
}
