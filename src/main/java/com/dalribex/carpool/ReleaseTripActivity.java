/*
 * Collects a carpool driver's departure time, start and end points, seat count (1 to 4) and
 * optional via cities, then posts them to the server as a published route. Start and end points
 * come back from SetCommonLocationActivity through the shared BJApplication.publishCarParams
 * object, not through the result Intent. Every handled click except the failed release checks, and
 * every activity result, asks the server for a predicted cost, which fills moneyTxt. Via cities
 * are checked one at a time by the server before they join mDatas, and the grid is rebuilt from
 * that list. A successful publish closes the screen.
 */
package com.dalribex.carpool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.activity.carpool.PriceDetailsActivity;
import com.dalribex.adapter.AddressGridAdapter;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.my.UpdateMembershipNew;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.util.FastClickUtils;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 发布路线页面
 */
public class ReleaseTripActivity extends AbstractBaseActivity implements View.OnClickListener,GridView.OnItemLongClickListener,GridView.OnItemClickListener {

	/**
	 * Set in initView; callbacks and dialogs use it as their Context.
	 */
	private Context mContext;

	private TextView countReduce,countAdd,countValue;
	/**
	 * Seat count; it is re-read from countValue's text before each use, so the label is the real
	 * source of truth.
	 */
	private int personNum = 1;

	/**
	 * Rebuilt by refreshData over the same mDatas list whenever via cities change.
	 */
	private AddressGridAdapter mAdapter;
    private GridView mGridView;
	/**
	 * Via cities that the server has accepted, in the order they were added; they are joined with
	 * commas into viaCity on release.
	 */
	private List<String> mDatas=new ArrayList<String>();

	//Dialog
	private boolean isShowDelete=false;
	/**
	 * Created lazily by showAddAddressDialog and reused for every later add.
	 */
	private Dialog dialog = null;

	/**
	 * Request code for picking the start point; onActivityResult uses it to route the result.
	 */
	public static final int Index_depart = 0;
	/**
	 * Request code for picking the destination.
	 */
	public static final int Index_destination = 1;
	private View releaseButton;
	private CheckBox agreeChb;

	private TextView moneyTxt;

	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_releasetrip;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("路线详情");

		mContext = this;

		releaseButton = findViewById(R.id.releaseButton);
		releaseButton.setOnClickListener(this);

		agreeChb = (CheckBox) findViewById(R.id.agreeChb);
		// Release stays usable only while the agreement box is ticked.
		agreeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				releaseButton.setEnabled(isChecked);
			}
		});

		moneyTxt = (TextView) findViewById(R.id.moneyTxt);

		countReduce = (TextView) findViewById(R.id.countReduce);
		countAdd = (TextView) findViewById(R.id.countAdd);
		countValue = (TextView) findViewById(R.id.countTxt);
		countReduce.setOnClickListener(this);
		countAdd.setOnClickListener(this);
		// Greys out the minus button at the initial count of 1.
		checkValue();

		mGridView = (GridView) findViewById(R.id.gv_test);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mAdapter=new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);

		timeTxt = (TextView) findViewById(R.id.timeTxt);
		timeTxt.setOnClickListener(this);

		popDateHelper = new PopDateHelper(mContext);
		popDateHelper.setTitle("出发日期设置");
		// When the picked time fails DatePackerUtil.isInDate, it is replaced with now plus 30
		// minutes, rounded up to the next ten-minute mark.
		popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String time) {
				if (!DatePackerUtil.isInDate(time)) {
					Calendar can = Calendar.getInstance();
					can.add(Calendar.MINUTE, 30);
					// Takes the date and hour of now plus 30 minutes; the minutes part is appended
					// below.
					time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime());
					String _secStr = new SimpleDateFormat("mm", Locale.getDefault()).format(can.getTime());
					// Despite its name, _sec holds minutes. Example: at 14:07 the shifted time is
					// 14:37, so 37 gives "…14:40".
					int _sec =Integer.valueOf(_secStr);
					if (_sec >= 50) {
						// From 50 minutes on, it rolls into the next hour. Example: 14:25 becomes
						// 14:55, 5 minutes are added, and the result is "…15:00", which may also
						// change the date.
						can.add(Calendar.MINUTE, 60 - _sec);
						time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime()) + "00";
					} else if (_sec >= 40 && _sec < 50) {
						time = time + "50";
					} else if (_sec >= 30 && _sec < 40) {
						time = time + "40";
					} else if (_sec >= 20 && _sec < 30) {
						time = time + "30";
					} else if (_sec >= 10 && _sec < 20) {
						time = time + "20";
					} else {
						// Minutes 0 to 9 round up to 10.
						time = time + "10";
					}
				}
				timeTxt.setText(time);
				// beginTime must be non-empty before release is accepted.
				beginTime = time;
			}
		});

		addressTxt = (TextView) findViewById(R.id.addressTxt);
		destinationTxt = (TextView) findViewById(R.id.destinationTxt);

		findViewById(R.id.addressLayout).setOnClickListener(this);
		findViewById(R.id.destinationLayout).setOnClickListener(this);
		findViewById(R.id.agreementTips2).setOnClickListener(this);
		findViewById(R.id.priceLayout).setOnClickListener(this);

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

	private PopDateHelper popDateHelper;

	private TextView timeTxt,addressTxt,destinationTxt;

	/**
	 * Starting position and city handed to the location picker; they are only set here.
	 */
	private String gis_lng = "0";
	private String gis_lat = "0";
	private String city = "";

	/**
	 * Shared publish parameters, read in onActivityResult after the location picker returns.
	 */
	PublishCarParams data = BJApplication.publishCarParams;
	private String beginTime = ""; //出发时间
	private String beginCity = ""; //出发城市
	private String beginAddr = ""; //出发地
	private String endCity = ""; //目的城市
	private String endAddr = ""; //目的地
	private String beginGisLat = ""; //出发地纬度
	private String beginGisLng = ""; //出发地经度
	private String endGisLat = ""; //目的地纬度
	private String endGisLng = ""; //目的地经度
	private String viaCity = ""; //途经城市
	private double cost = 0;//预估费用

	@Override
	public void onClick(View v) {

		// Click instrumentation runs before the double-click guard, so even throttled taps are
		// recorded.
		NBSEventTrace.onClickEvent(v);

		// Taps within 500 ms of the last one are dropped, and no cost request follows them.
		if(FastClickUtils.isFastDoubleClick(500))
			return;

		switch (v.getId()) {
		case R.id.timeTxt:
			popDateHelper.show(v);
			break;
		case R.id.addressLayout:
			startActivityForResult(new Intent(mContext, SetCommonLocationActivity.class)
			.putExtra("city", city)
			.putExtra("gis_lat", gis_lat)
			.putExtra("gis_lng", gis_lng)
			.putExtra("isFromUpdata", false)
			.putExtra("title", "设置出发地")
			, Index_depart);
			break;
		case R.id.destinationLayout:
			startActivityForResult(new Intent(mContext, SetCommonLocationActivity.class)
			.putExtra("city", city)
			.putExtra("gis_lat", gis_lat)
			.putExtra("gis_lng", gis_lng)
			.putExtra("isFromUpdata", false)
			.putExtra("title", "设置目的地")
			, Index_destination);
			break;
		case R.id.countReduce:
			// Reads the current label instead of trusting personNum, then clamps the result to at
			// least 1.
			personNum = Integer.valueOf(countValue.getText().toString());
			if (personNum > 1) {
				personNum--;
			} else {
				personNum = 1;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			break;
		case R.id.countAdd:
			personNum = Integer.valueOf(countValue.getText().toString());
			// The upper limit of 4 seats matches the one in checkValue.
			if (personNum < 4) {
				personNum++;
			} else {
				personNum = 4;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			break;
		case R.id.priceLayout:
			// A price breakdown needs both endpoints; returning here also skips the cost request
			// at the end.
			if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")){
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
				return;
			}
			personNum = Integer.valueOf(countValue.getText().toString());
			// Passes the displayed addresses and the current cost text, not the stored
			// beginAddr/endAddr or cost fields.
			startActivity(new Intent(this,PriceDetailsActivity.class)
					.putExtra("beginGisLat",beginGisLat)
					.putExtra("beginGisLng",beginGisLng)
					.putExtra("endGisLat",endGisLat)
					.putExtra("endGisLng",endGisLng)
					.putExtra("personCount",personNum)
					.putExtra("beginAddr",addressTxt.getText())
					.putExtra("endAddr",destinationTxt.getText())
					.putExtra("cost",moneyTxt.getText())
					.putExtra("beginCity",beginCity)
					.putExtra("endCity",endCity)
			);
			break;
		case R.id.agreementTips2:
			startActivity(new Intent(mContext,UrlIntentDefault.class).putExtra("url","http://m.carpool.example/uc/page/fightdrive/"));
			// Falls through into default, which only breaks, so the cost request below still runs.
			overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
		default:
			break;
		case R.id.releaseButton:
			// Release takes a second, longer throttle of 1000 ms; a throttled tap breaks out of
			// the switch and still triggers the cost request.
			if(FastClickUtils.isFastDoubleClick(1000))
				break;
			if(beginTime.equals("")){
				Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
				return;
			}
			if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")){
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
				return;
			}
			//途经城市,转字符串
			viaCity = "";
			int viasize = mDatas.size();
			if(viasize>0){
				for(int i=0;i<viasize;i++){
					if(i == viasize-1){
						viaCity = viaCity + mDatas.get(i);
					}else{
						viaCity = viaCity + mDatas.get(i)+",";
					}
				}
			}
			// Runs only after both checks pass; it sends personNum, which the count buttons keep
			// current.
			OwnerPublish();
			break;
		}
		// Runs after every case that breaks rather than returns, so the cost is refreshed after
		// time, count and other taps too.
		getPredictCost();
	}


	/**
	 * 预计费用
	 */
	private void getPredictCost() {
		// Without both endpoints the cost shows 0 and no request is made.
		if(beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")){
			moneyTxt.setText("0");
			return;
		}
		RequestParams requestParams = new RequestParams();
		// Seat count comes from the label, so it matches what the user sees.
		personNum = Integer.valueOf(countValue.getText().toString());
		requestParams.put("personCount", String.valueOf(personNum));
		requestParams.put("beginGisLat", beginGisLat );
		requestParams.put("beginGisLng", beginGisLng );
		requestParams.put("endGisLat", endGisLat );
		requestParams.put("endGisLng", endGisLng );
		requestParams.put("beginCity", beginCity);
		requestParams.put("endCity", endCity);

		String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
		// Signs the parameters through ParamsUtil before the GET request; loadDialog is tied to
		// the pending request.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					/* 当成功调用接口时回调该方法 */
					@Override
					public void onSuccess(String content) {
						if (!StringUtil.isEmpty(content)) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								// A missing "status" throws JSONException, which is only logged,
								// and the shown cost stays as it was.
								int status = object.getInt("status");
								if(status==1){
									// optDouble gives NaN when "cost" is absent, and NaN would
									// then be displayed.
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

					/** 接口调用失败时回调该方法 */
					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}

				}));
	}

	/**
	 * 挑车司机发布功能接口（含途经城市）
	 */
	private void OwnerPublish() {
		// Field values are sent as they stand; onClick has already checked beginTime and both
		// endpoints.
		RequestParams requestParams = new RequestParams();
		requestParams.put("beginTime", beginTime );
		requestParams.put("beginCity", beginCity);
		requestParams.put("beginAddr", beginAddr);
		requestParams.put("endCity", endCity);
		requestParams.put("endAddr", endAddr);
		requestParams.put("viaCity", viaCity);
		// The server names the seat count allowCount.
		requestParams.put("allowCount", String.valueOf(personNum));
		requestParams.put("beginGisLat", beginGisLat );
		requestParams.put("beginGisLng", beginGisLng );
		requestParams.put("endGisLat", endGisLat );
		requestParams.put("endGisLng", endGisLng );

		String url = Constants.INTER + "PublishCarPool/OwnerPublish?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", requestParams),
				new BaseCallback() {
					/* 当成功调用接口时回调该方法 */
					@Override
					public void onSuccess(String content) {
						if (!StringUtil.isEmpty(content)) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								int status = object.getInt("status");
								if(status==1){
									// Success closes the screen with no result set.
									finish();
								}else{
									String info = object.optString("info");
									// Only this exact server message opens the certification
									// dialog; any other message is shown as a toast.
									if(info.equals("请您先认证通过身份认证")){
										showOrderCancelDialog();
									}else{
										ToastUtil.showBottomtoast(mContext, object.optString("info"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					/** 接口调用失败时回调该方法 */
					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}

				}));
	}

	private void showOrderCancelDialog() {
		// Confirming dismisses the dialog and opens UpdateMembershipNew with request code 1000.
		// That code matches no case in onActivityResult, so returning only refreshes the cost.
		// Cancelling just dismisses.
		ad = MyTools.showDialogue(this, "抱歉，您未通过身份证和驾驶证认证，请先完成认证，再发布路线，谢谢！", "去认证", "不发布了",
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						// action for ok
						ad.dismiss();
						Intent intent = new Intent();
						intent.setClass(ReleaseTripActivity.this,
								UpdateMembershipNew.class);
						startActivityForResult(intent, 1000);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// action for cancel
						ad.dismiss();
					}
				}, null, 0, true, true, false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode,
									Intent mIntent) {
		super.onActivityResult(requestCode, resultcode, mIntent);
		// Any result other than RESULT_OK leaves the stored endpoints unchanged.
		if (resultcode == RESULT_OK) {
			switch (requestCode) {
			case Index_depart:
				// The chosen location is read from the shared BJApplication.publishCarParams
				// rather than from the result Intent. All four fields must be non-empty, otherwise
				// the previous endpoint is kept.
				if (StringUtil.isEmpty(data.getLngX())
						|| StringUtil.isEmpty(data.getLatY())
						|| StringUtil.isEmpty(data.getCity())
						|| StringUtil.isEmpty(data.getStr_location()))
					break;
				beginGisLng = data.getLngX(); //经度
				beginGisLat = data.getLatY(); //纬度
				beginCity = data.getCity();
				beginAddr = data.getStr_location();
				addressTxt.setText(beginAddr);
				break;
			case Index_destination:
				if (StringUtil.isEmpty(data.getLngX())
						|| StringUtil.isEmpty(data.getLatY())
						|| StringUtil.isEmpty(data.getCity())
						|| StringUtil.isEmpty(data.getStr_location()))
					break;
				endGisLng = data.getLngX(); //经度
				endGisLat = data.getLatY(); //纬度
				endCity = data.getCity();
				endAddr = data.getStr_location();
				destinationTxt.setText(endAddr);
				break;
			default:
				break;
			}
		}
		// Runs for every returning activity, even a cancelled one, so moneyTxt always reflects the
		// current endpoints and seat count.
		getPredictCost();
	}

	/**
	 * Derives the button states from the label: minus is greyed and unclickable at 1, plus at 4.
	 * Both are active for 2 and 3.
	 */
	private void checkValue() {
		personNum = Integer.valueOf(countValue.getText().toString());
		if (personNum == 1) {
			countReduce.setClickable(false);
			countReduce.setTextColor(Color.parseColor("#CFCFCF"));
		} else {
			countReduce.setClickable(true);
			countReduce.setTextColor(Color.parseColor("#767676"));
		}
		if (personNum == 4) {
			countAdd.setClickable(false);
			countAdd.setTextColor(Color.parseColor("#CFCFCF"));
		} else {
			countAdd.setClickable(true);
			countAdd.setTextColor(Color.parseColor("#767676"));
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		if(mDatas.size()==0){
			// With no cities there is nothing to delete, so delete mode stays off.
			isShowDelete=false;
		}else{
			if(isShowDelete){
				isShowDelete=false;
			}else{
				isShowDelete=true;
				// Set before the listener swap; the call after this block sets the same value
				// again.
				mAdapter.setIsShowDelete(isShowDelete);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (position == mDatas.size()) {
							showAddAddressDialog();
						} else {
							delete(position);
							refreshData();
						}
					}
				});
			}
			mAdapter.setIsShowDelete(isShowDelete);
		}
		return true;
	}
	
	/**
	 * Removes only while delete mode is on and then leaves delete mode. The copy-out and copy-back
	 * keeps the same mDatas instance that the adapter holds.
	 */
	private void delete(int position) {
		List<String> newList = new ArrayList<String>(); 
		if (isShowDelete) {
			mDatas.remove(position);
			isShowDelete=false;
		}
		newList.addAll(mDatas);
		mDatas.clear();
		mDatas.addAll(newList);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == parent.getCount() - 1) {
			showAddAddressDialog();
		}
	}
	
	/**
	 * Width is applied after show(), when the window exists; it is the screen width minus 200
	 * pixels.
	 */
	private void showAddAddressDialog() {
		if(dialog==null){
			dialog = new Dialog(mContext, R.style.Darkdialog);
		}
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 200;
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		// The content view is set on each show, so every opening gets a fresh, empty input field
		// and new listeners.
		window.setContentView(R.layout.dialog_add_address);
		// 输入途经城市
		final EditText addressEdt = (EditText) window.findViewById(R.id.addressEdt);
		window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				String addressEdtStr =  addressEdt.getText().toString();
				addAddress(addressEdtStr);
			}
		});

		window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Hands the text on for server validation; nothing is added until the server accepts it.
	 */
	protected void addAddress(String inputPwd) {
		getCheckCity(inputPwd);
	}


	/**
	 * 途经城市
	 */
	private void getCheckCity(final String city) {
		// Empty input keeps the dialog open and only shows a toast; otherwise the dialog closes
		// before the request is sent.
		if(TextUtils.isEmpty(city)){
			Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if(dialog!=null){
				dialog.dismiss();
			}
			RequestParams requestParams = new RequestParams();
			requestParams.put("city", city);

			String url = Constants.INTER + "PublishCarPool/checkCity?";
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),
					new BaseCallback() {
						/* 当成功调用接口时回调该方法 */
						@Override
						public void onSuccess(String content) {
							if (!StringUtil.isEmpty(content)) {
								try {
									JSONObject object = NBSJSONObjectInstrumentation.init(content);
									int status = object.getInt("status");
									if(status==1){
										// A city is appended only on status 1. Duplicates are not
										// filtered, so the same city can be added twice.
										mDatas.add(city);
										refreshData();
									}else{
										showPrompt("您填写的途经城市未能匹配或有误，请按示例重新填写，谢谢！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						/** 接口调用失败时回调该方法 */
						@Override
						public void onFailure(Throwable error, String content) {
							ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
						}

					}));
		}
	}
	
	private void refreshData() {
		// A new adapter over the same list forces the grid to redraw, which also resets any
		// delete-mode state held by the old adapter.
		mAdapter=new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

}
