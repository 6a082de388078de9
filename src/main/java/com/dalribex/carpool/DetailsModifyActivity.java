/*
 * Lets a rider edit an existing carpool request: departure time, start and end points, passenger
 * count and the one-day flag. initView wires the views and fetches the current request from
 * PublishCarPool/RenterPublishChange. That callback fills the fields and then asks GetPredictCost
 * for a fare estimate. Picked locations come back through onActivityResult, read from the shared
 * BJApplication.publishCarParams object. Saving POSTs every field to the same RenterPublishChange
 * endpoint and closes the screen when the server answers status 1.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.activity.carpool.PriceDetailsActivity;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.RenterPublishChangeModel;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线调整
 * @function	路线调整
 */
public class DetailsModifyActivity extends AbstractBaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the two location-picker launches; onActivityResult switches on them to
	 * decide whether the returned point is the start or the destination.
	 */
	public static final int Index_depart = 0;
	public static final int Index_destination = 1;

	/**
	 * Mirror of the countValue text, re-parsed before each use; the +/− handlers keep it between 1
	 * and 4, and save sends it as allowCount.
	 */
	private int personNum = 1;

	/**
	 * Sent to the location picker as its initial city and coordinates; this class only reads them.
	 */
	private String gis_lng = "0";
	private String gis_lat = "0";
	private String city = "";

	/**
	 * Shared parameter holder; onActivityResult reads the picked place from its getters rather
	 * than from the returned Intent.
	 */
	PublishCarParams data = BJApplication.publishCarParams;
	private RenterPublishChangeModel objects;
	// 布局
	private TextView moneyTxt, countReduce, countAdd, countValue, titleBtn;
	private TextView timeTxt;
	private PopDateHelper popDateHelper;
	private TextView addressTxt, destinationTxt;
	private CheckBox rangeChb;
	private String beginTime = "" ;
	private String beginCity = "" ;
	private String beginAddr = "" ;
	private String endCity = "" ;
	private String endAddr = "" ;
	/**
	 * Coordinates stay empty strings until the server response or the picker fills them.
	 * getPredictCost, the price-detail link and save each test all four against "" before going
	 * on.
	 */
	private String beginGisLat = "" ;
	private String beginGisLng = "" ;
	private String endGisLat = "" ;
	private String endGisLng = "" ;
	/**
	 * Taken from the fetched request and sent back as requestId, so the server knows which request
	 * to change.
	 */
	private String requestId = "" ;
	/**
	 * Holds "1" or "0", set from the checkbox or the server, and sent as isOneDay.
	 */
	private String isOneDay = "";
	private double cost = 0; 

	private Context mContext;
	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_modifydetails;
	}

	@Override
	public void initView(View view) {
		initTitle();
		// Kept so the anonymous listeners and HTTP callbacks below have a Context.
		mContext = this;
		
		my_title.setText("路线详情");
		titleBtn = (TextView)findViewById(R.id.my_new_bartaction);
		titleBtn.setText("保存");
		titleBtn.setVisibility(View.VISIBLE);
		titleBtn.setOnClickListener(this);
		moneyTxt = (TextView)findViewById(R.id.moneyTxt);
		
		countReduce = (TextView)findViewById(R.id.countReduce);
		countAdd = (TextView)findViewById(R.id.countAdd);
		countValue = (TextView)findViewById(R.id.countTxt);
		countReduce.setOnClickListener(this);
		countAdd.setOnClickListener(this);
		
		timeTxt = (TextView)findViewById(R.id.timeTxt);
		timeTxt.setOnClickListener(this);
		popDateHelper = new PopDateHelper(mContext);
		popDateHelper.setTitle("出发日期设置");
		popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String time) {
				
				// When the picked time fails DatePackerUtil.isInDate, it is replaced by now plus
				// 30 minutes, rounded up to a ten-minute mark. For example, 14:13 becomes 14:43
				// and then 14:50, and 14:10 becomes 14:40 and then 14:50.
				if(!DatePackerUtil.isInDate(time)){
					Calendar can = Calendar.getInstance();
					can.add(Calendar.MINUTE, 30);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:",Locale.getDefault());//设置日期格式
					SimpleDateFormat _s = new SimpleDateFormat("mm",Locale.getDefault());//设置日期格式
					String _secStr = _s.format(can.getTime());
					time = df.format(can.getTime());
					// Despite its name, _sec holds the minute of the hour.
					int _sec = Integer.valueOf(_secStr);
					// 向上取整到下一个整十分钟
					if(_sec>=50){
						// Adding the hour before formatting also carries the date over, so 23:35
						// becomes 00:05 on the next day and then "00" is appended.
						can.add(Calendar.HOUR_OF_DAY, 1);
						time = df.format(can.getTime()) + "00";
					}else if(_sec>=40 && _sec<50){
						time+= "50";
					}else if(_sec>=30 && _sec<40){
						time+= "40";
					}else if(_sec>=20 && _sec<30){
						time+= "30";
					}else if(_sec>=10 && _sec<20){
						time+= "20";
					}else{
						time+= "10";
					}
				}
				// Shown and stored in beginTime, which save requires to be non-empty.
				timeTxt.setText(time);
				beginTime = time;
			}
		});
		
		addressTxt = (TextView)findViewById(R.id.addressTxt);
		destinationTxt = (TextView)findViewById(R.id.destinationTxt);
		findViewById(R.id.addressLayout).setOnClickListener(this);
		findViewById(R.id.destinationLayout).setOnClickListener(this);
		findViewById(R.id.priceLayout).setOnClickListener(this);
		
		rangeChb = (CheckBox)findViewById(R.id.rangeChb);
		// Starts the asynchronous fetch of the existing request; its callback later fills the
		// views, state fields and checkbox, then reruns the estimate.
		getRenterPublishChange();
		rangeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isOneDay = isChecked?"1":"0";
			}
		});
		
		// The coordinates are normally still empty here, so getPredictCost only shows 0 until the
		// fetch returns.
		checkValue();
		getPredictCost();
	}
	
	/**
	 * Asks the server for a fare estimate only when all four coordinates are set, sending the
	 * count from countValue plus both cities. On status 1 the returned cost is stored and shown;
	 * any other status shows the server's info text. Without coordinates it shows 0 and makes no
	 * request.
	 */
	private void getPredictCost() {
		if(!beginGisLat.equals("") && !beginGisLng.equals("") && !endGisLat.equals("") && !endGisLng.equals("")) {
			RequestParams requestParams = new RequestParams();
			// countValue must hold an integer; this also refreshes personNum from the screen.
			personNum = Integer.valueOf(countValue.getText().toString());
			requestParams.put("personCount", String.valueOf(personNum));
			requestParams.put("beginGisLat", beginGisLat);
			requestParams.put("beginGisLng", beginGisLng);
			requestParams.put("endGisLat", endGisLat);
			requestParams.put("endGisLng", endGisLng);
			requestParams.put("beginCity", beginCity);
			requestParams.put("endCity", endCity);
			String url = Constants.INTER +"PublishCarPool/GetPredictCost?";
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url , ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					// An empty response is ignored and the previously shown amount stays.
					if(!StringUtil.isEmpty(content)){
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if(object.getInt("status")==1){
								cost = object.optDouble("cost");
								moneyTxt.setText(String.valueOf(cost));
							}else{
								ToastUtil.showBottomtoast(mContext, object.optString("info"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
				}
			}));

		}else{
			
			moneyTxt.setText("0");
			
		}
	}
	@Override
	public void doBusiness(Context mContext) {
		
		
	}

	@Override
	public void resume(Context mContext) {
		
	}
	

	@Override
	public void destroy(Context mContext) {
		
	}
	@Override
	public void doConnect(Context mContext) {
		
	}
	/**
	 * Every handled click ends at getPredictCost, so the estimate follows count and other changes.
	 * The validation failures return early and skip it.
	 */
	@Override
	public void onClick(View view) {

		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.timeTxt:
			//出发时间
			popDateHelper.show(view);
			break;
		// Start and destination open the same picker with the same hints; only the title and the
		// request code differ.
		case R.id.addressLayout:
			//出发地
			startActivityForResult(new Intent(mContext,SetCommonLocationActivity.class)
			.putExtra("city", city)
			.putExtra("gis_lat", gis_lat)
			.putExtra("gis_lng", gis_lng)
			.putExtra("isFromUpdata", false)
			.putExtra("title", "设置出发地"), Index_depart);
			break;
		case R.id.destinationLayout:
			//目的地
			startActivityForResult(new Intent(mContext,SetCommonLocationActivity.class)
			.putExtra("city", city)
			.putExtra("gis_lat", gis_lat)
			.putExtra("gis_lng", gis_lng)
			.putExtra("isFromUpdata", false)
			.putExtra("title", "设置目的地"), Index_destination);
			break;
		case R.id.countReduce:
			//减
			personNum = Integer.valueOf(countValue.getText().toString());
			// Floors at 1: a count of 3 becomes 2, and 1 stays 1.
			if(personNum>1){
				personNum--;
			}else{
				personNum=1;
			}
			countValue.setText(String.valueOf(personNum));
			// Refreshes which of the +/− buttons are enabled for the new count.
			checkValue();
			break;
		case R.id.countAdd:
			//加
			personNum = Integer.valueOf(countValue.getText().toString());
			// Caps at 4: a count of 2 becomes 3, and 4 stays 4.
			if(personNum<4){
				personNum++;
			}else{
				personNum=4;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			break;
		case R.id.priceLayout:
			//费用明细
			if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();;
				return;
			}
			personNum = Integer.valueOf(countValue.getText().toString());
			// Passes the current on-screen texts for the addresses and cost, not the stored
			// beginAddr/endAddr fields.
			startActivity(new Intent(this,PriceDetailsActivity.class)
			.putExtra("beginGisLat", beginGisLat)
			.putExtra("beginGisLng", beginGisLng)
			.putExtra("endGisLat", endGisLat)
			.putExtra("endGisLng",endGisLng)
			.putExtra("personCount",personNum)
			.putExtra("beginAddr", addressTxt.getText())
			.putExtra("endAddr",destinationTxt.getText())
			.putExtra("cost",moneyTxt.getText())
			.putExtra("beginCity",beginCity)
			.putExtra("endCity",endCity));
			break;
		case R.id.my_new_bartaction:
			//保存
			if(beginTime.equals("")) {
				Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
				return;
			}
			if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
				return;
			}
			putRenterPublishChange();
			break;
		}
		getPredictCost();
	}
	/**
	 * Loads the rider's current request with no extra parameters. On success it dismisses
	 * loadDialog, parses the response into RenterPublishChangeModel, and copies its data into the
	 * views and state fields. On failure it only dismisses the dialog and shows a network toast.
	 */
	private void getRenterPublishChange() {
		RequestParams requestParams = new RequestParams();
		String url = Constants.INTER +"PublishCarPool/RenterPublishChange?";
		
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url , 
				ParamsUtil.getSignParams("get", requestParams), 
				new BaseCallback() {

			@Override
			public void onSuccess(String content) {

				if(loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// When ParamsUtil.isLoginByOtherActivity reports true for this response, nothing
				// is filled in.
				if (ParamsUtil.isLoginByOtherActivity(content, DetailsModifyActivity.this)) {
					return;
				}

				objects = (RenterPublishChangeModel) Json2Util.parserJson2Object(content, RenterPublishChangeModel.class);
				addressTxt.setText(objects.data.begin_address);
				destinationTxt.setText(objects.data.end_address);
				timeTxt.setText(objects.data.begin_time);
				countValue.setText(objects.data.person_count+"");
				requestId = objects.data.request_id;
				// personNum must be set before checkValue, which reads it for the + button while
				// reading the countValue text for the − button.
				personNum = Integer.valueOf(objects.data.person_count);
				checkValue();
				// The coordinates are assigned before the getPredictCost call below, which needs
				// them non-empty to make a request.
				beginGisLat = objects.data.begin_gis_lat;
				beginGisLng = objects.data.begin_gis_lng;
				endGisLat = objects.data.end_gis_lat;
				endGisLng = objects.data.end_gis_lng;
				beginAddr = objects.data.begin_address;
				endAddr = objects.data.end_address;
				beginTime = objects.data.begin_time;
				beginCity = objects.data.begin_city;
				endCity = objects.data.end_city;
				isOneDay = objects.data.is_one_day;
				// Only "1" checks the box; any other value unchecks it.
				if(isOneDay.equals("1")) {
					rangeChb.setChecked(true);
				} else {
					rangeChb.setChecked(false);
				}
				getPredictCost();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if(loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(DetailsModifyActivity.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
	
	/**
	 * Submits the edited request as a signed POST, with allowCount taken from personNum. Status 1
	 * closes the screen; any other status shows the server's info text.
	 */
	private void putRenterPublishChange() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestId", requestId);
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
		String url = Constants.INTER +"PublishCarPool/RenterPublishChange?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if(!StringUtil.isEmpty(content)){
					Log.e("content", content);
					try {
						if (ParamsUtil.isLoginByOtherActivity(content, DetailsModifyActivity.this)) {
							return;
						}
						JSONObject object = NBSJSONObjectInstrumentation.init(content);
						if(object.getInt("status")==1){
							// The screen closes only after the server accepts the change.
							finish();
						}else{
							ToastUtil.showBottomtoast(mContext, object.optString("info"));
						}
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					} 
					
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**
	 * Results other than RESULT_OK are ignored. The picked place is applied only when all four
	 * shared values are non-empty; otherwise the previous endpoint stays. The estimate is
	 * refreshed after any OK result.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultcode, Intent mIntent) {
		super.onActivityResult(requestCode, resultcode, mIntent);
		
		if(resultcode==RESULT_OK){
			switch (requestCode) {
			case Index_depart:
				//出发地
				if(!StringUtil.isEmpty(data.getLngX()) && !StringUtil.isEmpty(data.getLatY())
						&& !StringUtil.isEmpty(data.getCity())&& !StringUtil.isEmpty(data.getStr_location())){
					beginGisLng = data.getLngX();
					beginGisLat = data.getLatY();
					beginCity = data.getCity();
					beginAddr = data.getStr_location();
					addressTxt.setText(beginAddr);
				}
				break;
			case Index_destination:
				//目的地
				if(!StringUtil.isEmpty(data.getLngX()) && !StringUtil.isEmpty(data.getLatY())
						&& !StringUtil.isEmpty(data.getCity())&& !StringUtil.isEmpty(data.getStr_location())){
					endGisLng = data.getLngX();
					endGisLat = data.getLatY();
					endCity = data.getCity();
					endAddr = data.getStr_location();
					destinationTxt.setText(endAddr);
				}
				break;
			default:
				break;
			}
			getPredictCost();
		}
	}
	
	/**
	 * Greys out and disables − when the count reads 1, and + when personNum is 4. For example, a
	 * count of 1 leaves − unclickable in #CFCFCF while + stays active in #767676.
	 */
	private void checkValue(){
		
		if(Integer.valueOf(countValue.getText().toString())==1){
			countReduce.setClickable(false);
			countReduce.setTextColor(Color.parseColor("#CFCFCF"));
		}else{
			countReduce.setClickable(true);
			countReduce.setTextColor(Color.parseColor("#767676"));
		}
		if(personNum==4){
			countAdd.setClickable(false);
			countAdd.setTextColor(Color.parseColor("#CFCFCF"));
		}else{
			countAdd.setClickable(true);
			countAdd.setTextColor(Color.parseColor("#767676"));
		}
	}
}
