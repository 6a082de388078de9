/*
 * Activity screen where a driver sets up a carpool route: departure time, start and end locations,
 * via cities, seat count, car model, gearbox and an extra price, then submits it. Start and end
 * are chosen in a location screen, and onActivityResult reads that result from the shared
 * BJApplication.publishCarParams object; the car model comes back through intent extras. Changes
 * to seats, locations or the extra price call getPredictCost, which sends coordinates, cities,
 * seat count and addPrice to the server and shows the returned cost and description. Via cities
 * are checked one at a time by getCheckCity before they join mDatas. On release the list is joined
 * into viaCity and OwnerPublish posts every field, closing the screen on success.
 */
package com.dalribex.activity.carpool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.SetCommonLocationActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.activity.renterday.NewScreenActivity;
import com.dalribex.activity.user.UpdateMembershipActivity;
import com.dalribex.adapter.AddressGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.PublishCarParams;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;
import com.dalribex.view.pickerview.PopDateHelper.OnClickOkListener;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTripActivity extends AbstractBaseActivity implements OnClickListener,OnItemLongClickListener,OnItemClickListener{
	private TextView addressTxt, destinationTxt;
	private TextView timeTxt, moneyTxt, countValue, countReduce, countAdd,selectbrandTxt,price_desc;
	private GridView mGridView;
	private AddressGridAdapter mAdapter;
	private Context mContext;
	private View releaseButton;
	/**
	 * Seat count, kept between 1 and 4 by the counter buttons and read back from the countValue
	 * text before each use rather than trusted as stored.
	 */
	private int personNum = 1;
	private CheckBox agreeChb,otherChb,wuyuanChb, shiyuanChb,yibaiyuanChb;
	private PopDateHelper popDateHelper;
	/**
	 * Via-city names the server accepted, shared by reference with AddressGridAdapter; the click
	 * handlers treat the position after the last entry as the "add" cell.
	 */
	private List<String> mDatas = new ArrayList<String>();
	/**
	 * True while the grid is in delete mode, switched by a long press; delete() removes an entry
	 * only while this is set.
	 */
	private boolean isShowDelete = false;
	/**
	 * One Dialog shared by the extra-price dialog and the add-address dialog; each show call
	 * replaces its content view, so only one of them is usable at a time.
	 */
	private Dialog dialog = null;
	/**
	 * These location hints are only read in this class and are passed unchanged to the location
	 * picker.
	 */
	private String gis_lng = "0";
	private String gis_lat = "0";
	private String city = "";
	private RadioGroup gearboxGroup;
	private RadioButton gearboxRbtn2;
	public static final int Index_depart = 0;
	public static final int Index_destination = 1;
	public static final int Index_selectbrand = 2;
	/**
	 * Shared object the location screen fills in; onActivityResult reads start or end fields from
	 * it after a RESULT_OK return.
	 */
	PublishCarParams data = BJApplication.publishCarParams;
	/**
	 * Empty until a time is picked; release refuses to proceed while it is empty.
	 */
	private String beginTime = "";
	private String beginCity = "";
	private String beginAddr = "";
	private String endCity = "";
	private String endAddr = "";
	/**
	 * Coordinates as strings, empty until a location result arrives; getPredictCost and release
	 * both need all four to be non-empty.
	 */
	private String beginGisLat = "";
	private String beginGisLng = "";
	private String endGisLat = "";
	private String endGisLng = "";
	private String viaCity = "";
	private double cost= 0;
	private String brandId = "";
	private String seriesId = "";
	/**
	 * Gearbox code sent on publish; its first value matches gearboxRbtn2, which initView checks by
	 * default.
	 */
	private String gearbox = "30792";
	/**
	 * Extra price as a decimal string; "0" means none, "5", "10" and "100" map to the preset
	 * checkboxes, and any other amount is shown on the other checkbox.
	 */
	private String addPrice = "0";
	/**
	 * Content window of the shared dialog while the extra-price dialog is open; its OK handler
	 * looks up the hint view through it.
	 */
	private Window window = null;
	private String desc;
	
	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_releasetrip;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("路线详情");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("计价说明");
		my_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The price-notes page address comes from a stored preference under "price_des",
				// with null as the fallback.
				String des_price = BJApplication.getPerferenceUtil().getNokeyString("price_des", null);
				SystemUtils.startActivityH5Url(ReleaseTripActivity.this, des_price);
			}
		});
		mContext = this;
		releaseButton = findViewById(R.id.releaseButton);
		releaseButton.setOnClickListener(this);
		agreeChb = (CheckBox) findViewById(R.id.agreeChb);
		// Release can only be pressed while the agreement box is checked.
		agreeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					releaseButton.setEnabled(true);
				else
					releaseButton.setEnabled(false);
			}
		});
		selectbrandTxt = (TextView) findViewById(R.id.selectbrandTxt);
		moneyTxt = (TextView) findViewById(R.id.moneyTxt);
		price_desc = (TextView) findViewById(R.id.price_desc);
		countReduce = (TextView) findViewById(R.id.countReduce);
		countAdd = (TextView) findViewById(R.id.countAdd);
		countValue = (TextView) findViewById(R.id.countTxt);
		countReduce.setOnClickListener(this);
		countAdd.setOnClickListener(this);
		// Must run after countValue is bound, because checkValue parses its text; the layout's
		// starting text must be an integer.
		checkValue();
		mGridView = (GridView) findViewById(R.id.gv_test);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mAdapter = new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);
		timeTxt = (TextView) findViewById(R.id.timeTxt);
		timeTxt.setOnClickListener(this);
		popDateHelper = new PopDateHelper(mContext);
		popDateHelper.setTitle("出发日期设置");
		// The picker's OK callback is the only place beginTime is set, and the chosen text is
		// shown in timeTxt as well.
		popDateHelper.setOnclickOkListener(new OnClickOkListener() {
			@Override
			public void onClickOk(String time) {
				// A picked time that fails DatePackerUtil.isInDate is replaced by now plus 30
				// minutes, rounded up to the next ten-minute mark; a minute of 50 or more becomes
				// ":00" of the next hour, e.g. 14:57 gives "15:00", with the date carried too.
				if (!DatePackerUtil.isInDate(time)) {
					// 重新根据当前时间
					Calendar can = Calendar.getInstance();
					can.add(Calendar.MINUTE, 30);
					time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime());
					String _secStr = new SimpleDateFormat("mm", Locale.getDefault()).format(can.getTime());
					int _sec = Integer.valueOf(_secStr);
					// Buckets map minutes to the next multiple of ten: 0-9 to 10, 10-19 to 20,
					// 20-29 to 30, 30-39 to 40, 40-49 to 50, 50-59 to 00 of the next hour.
					if (_sec>=50) {
						// Moving can to the exact hour is why the prefix is formatted again
						// instead of using the earlier one, so a new day is carried as well.
						can.add(Calendar.MINUTE, 60 - _sec);
						time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime()) + "00";
					}else if (_sec>=40 && _sec<50) {
						time+="50";
					}else if (_sec>=30 && _sec<40) {
						time+="40";
					}else if (_sec>=20 && _sec<30) {
						time+="30";
					}else if (_sec>=10 && _sec<20) {
						time+="20";
					}else {
						time+="10";
					}
				}
				timeTxt.setText(time);
				beginTime = time;
			}
		});
		gearboxRbtn2 = (RadioButton) findViewById(R.id.gearboxRbtn2);
		// Checked before the listener is attached, so the listener does not fire here and gearbox
		// keeps its starting value.
		gearboxRbtn2.setChecked(true);
		gearboxGroup = (RadioGroup) findViewById(R.id.gearboxGroup);
		gearboxGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than gearboxRbtn1 falls back to the default code.
				if (checkedId == R.id.gearboxRbtn1) {
					gearbox = "30793";
				}else {
					gearbox = "30792";
				}
			}
		});
		addressTxt = (TextView) findViewById(R.id.addressTxt);
		destinationTxt = (TextView) findViewById(R.id.destinationTxt);
		findViewById(R.id.addressLayout).setOnClickListener(this);
		findViewById(R.id.destinationLayout).setOnClickListener(this);
		findViewById(R.id.agreementTips2).setOnClickListener(this);
		findViewById(R.id.priceLayout).setOnClickListener(this);
		findViewById(R.id.selectbrandLayout).setOnClickListener(this);
		wuyuanChb = (CheckBox) this.findViewById(R.id.wuyuanChb);
		shiyuanChb = (CheckBox) this.findViewById(R.id.shiyuanChb);
		yibaiyuanChb = (CheckBox) this.findViewById(R.id.yibaiyuanChb);
		otherChb = (CheckBox) this.findViewById(R.id.otherChb);
		// Each checkbox gets its own listener instance; they all run the same switch in
		// ChbClickListener.
		wuyuanChb.setOnClickListener(new ChbClickListener());
		shiyuanChb.setOnClickListener(new ChbClickListener());
		yibaiyuanChb.setOnClickListener(new ChbClickListener());
		otherChb.setOnClickListener(new ChbClickListener());
	}
	/**
	 * Makes the three preset checkboxes behave like a radio set that can be switched off. Clicking
	 * the amount that is already chosen resets addPrice to "0". For example, with addPrice "5",
	 * tapping the five box gives "0", and tapping the ten box gives "10" and clears the others.
	 * The other box resets the amount to "0" and opens the amount dialog.
	 */
	private final class ChbClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wuyuanChb:
				shiyuanChb.setChecked(false);
				yibaiyuanChb.setChecked(false);
				otherChb.setChecked(false);	
				if (addPrice.equals("5")) {
					addPrice = "0";
				}else {
					addPrice = "5";
				}
				break;
			case R.id.shiyuanChb:
				wuyuanChb.setChecked(false);
				yibaiyuanChb.setChecked(false);
				otherChb.setChecked(false);	
				if (addPrice.equals("10")) {
					addPrice = "0";
				}else {
					addPrice = "10";
				}
				break;
			case R.id.yibaiyuanChb:
				wuyuanChb.setChecked(false);
				shiyuanChb.setChecked(false);
				otherChb.setChecked(false);	
				if (addPrice.equals("100")) {
					addPrice = "0";
				}else {
					addPrice = "100";
				}
				break;
			case R.id.otherChb:
				wuyuanChb.setChecked(false);
				shiyuanChb.setChecked(false);
				yibaiyuanChb.setChecked(false);
				addPrice = "0";
				showDialog(addPrice);
				break;
			}
			// Cost is recomputed after every click; without both locations this only resets the
			// shown amount to "0".
			getPredictCost();
		}
	}
	/**
	 * Opens the shared dialog with the amount layout, sized to the screen width minus 200 pixels,
	 * for example 1080 to 880.
	 */
	private void showDialog(String	value) {
		if (dialog==null) {
			dialog = new Dialog(mContext, R.style.Darkdialog);
		}
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = (int) getWindowManager().getDefaultDisplay().getWidth() - 200; // 设置宽度
		dialog.getWindow().setAttributes(lp);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_money);
		final EditText moneyEdt = (EditText) window.findViewById(R.id.addressEdt);
		// The non-short-circuit & checks all four values; the field is prefilled only for an
		// amount that is not a preset or "0".
		if (!value.equals("0") & !value.equals("5") & !value.equals("10") & !value.equals("100")) {
			moneyEdt.setText(value);
			moneyEdt.setSelection(value.length());
		}
		window.findViewById(R.id.okBtn)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// OK handler: empty input counts as "0", and amounts above 1000 show the
						// hint and keep the dialog open, so "1000" is accepted and "1001" is not.
						String moneyEdtStr = moneyEdt.getText().toString();
						if (TextUtils.isEmpty(moneyEdtStr)) {
							addPrice = "0";
							moneyEdtStr = "0";
						}
						// Comparing as BigInteger lets long digit strings be checked without
						// overflowing an int.
						if (new BigInteger(moneyEdtStr).compareTo(BigInteger.valueOf(1000)) > 0) {
							window.findViewById(R.id.text_tishi).setVisibility(View.VISIBLE);
							return;
						}else {
							window.findViewById(R.id.text_tishi).setVisibility(View.INVISIBLE);
							addPrice = moneyEdtStr;
						}
						// Syncs the checkboxes to the accepted amount, for example typing "10"
						// checks the ten box, before dismissing and recomputing the cost.
						refeshChb();
						if (dialog != null)
							dialog.dismiss();
						getPredictCost();
					}
				});
		window.findViewById(R.id.cancelBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Cancel leaves addPrice at the "0" the other checkbox set before the
						// dialog opened.
						dialog.dismiss();
					}
				});
		
	}
	/**
	 * These AbstractBaseActivity hooks are left empty; all setup happens in initView.
	 */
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
	public void onClick(View v) {
		// Clicks that FastClickUtils reports as repeats within 500 ms are ignored.
		if (FastClickUtils.isFastDoubleClick(500)) {
			return;
		}
		switch (v.getId()) {
		case R.id.timeTxt:
			popDateHelper.show(v);
			break;
		// Both location pickers get the same extras and differ only in title and request code;
		// onActivityResult uses the code to decide between start and end.
		case R.id.addressLayout:
			startActivityForResult(
					new Intent(mContext, SetCommonLocationActivity.class)
							.putExtra("city", city)
							.putExtra("gis_lat", gis_lat)
							.putExtra("gis_lng", gis_lng)
							.putExtra("isFromUpdata", false)
							.putExtra("title", "设置出发地"),
					Index_depart);
			break;
		case R.id.destinationLayout:
			startActivityForResult(
					new Intent(mContext, SetCommonLocationActivity.class)
							.putExtra("city", city)
							.putExtra("gis_lat", gis_lat)
							.putExtra("gis_lng", gis_lng)
							.putExtra("isFromUpdata", false)
							.putExtra("title", "设置目的地"),
					Index_destination);
			break;
		// Counter buttons clamp to 1..4, for example 4 plus one stays 4, then refresh the button
		// look and the cost.
		case R.id.countReduce:
			personNum = Integer.valueOf(countValue.getText().toString());
			if (personNum > 1) {
				personNum-- ;
			}else {
				personNum = 1;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			getPredictCost();
			break;
		case R.id.countAdd:
			personNum = Integer.valueOf(countValue.getText().toString());
			if (personNum < 4) {
				personNum++ ;
			}else {
				personNum = 4;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			getPredictCost();
			break;
		// Price details need all four coordinates and receive the addresses and cost as currently
		// shown on screen.
		case R.id.priceLayout:
			if (beginGisLat.equals("")||beginGisLng.equals("")||endGisLat.equals("")||endGisLng.equals("")) {
				Toast.makeText(mContext, "请选择出发地和目的地", 1).show();
				return;
			}
			personNum = Integer.valueOf(countValue.getText().toString());
			startActivity(new Intent(this, PriceDetailsActivity.class).putExtra("beginGisLat", beginGisLat).putExtra("beginGisLng", beginGisLng)
					.putExtra("endGisLat", endGisLat).putExtra("endGisLng", endGisLng).putExtra("personCount", personNum)
					.putExtra("beginAddr", addressTxt.getText()).putExtra("endAddr", destinationTxt.getText()).putExtra("cost", moneyTxt.getText())
					.putExtra("beginCity", beginCity).putExtra("endCity", endCity));
			break;
		case R.id.agreementTips2:
			startActivity(new Intent(mContext, UrlIntentDefaultActivity.class)
					.putExtra("url", "http://m.carshare.example/uc/page/fightdrive/"));
			overridePendingTransition(R.anim.c_right_to_left_in,
					R.anim.c_right_to_left_out);
			break;
		case R.id.selectbrandLayout:
			Intent intent = new Intent(mContext, NewScreenActivity.class);
			startActivityForResult(intent, Index_selectbrand);
			overridePendingTransition(R.anim.c_right_to_left_in,
					R.anim.c_right_to_left_out);
			break;
		// Checks run in order: another repeat check with a 1000 ms window, then time, locations
		// and car model. The first failure shows a toast and stops.
		case R.id.releaseButton:
			if (FastClickUtils.isFastDoubleClick(1000)) {
				return;
			}
			if (beginTime.equals("")) {
				Toast.makeText(mContext, "请选择出发时间", 1).show();
				return;
			}
			if (beginGisLat.equals("")||beginGisLng.equals("")||endGisLat.equals("")||endGisLng.equals("")) {
				Toast.makeText(mContext, "请选择出发地和目的地", 1).show();
				return;
			}
			if (seriesId.equals("")||brandId.equals("")) {
				Toast.makeText(mContext, "请选择服务车型", 1).show();
				return;
			}
			// viaCity is rebuilt on each press; for example, ["A","B","C"] gives "A,B,C", and an
			// empty list gives "".
			viaCity = "";
			int viasize = mDatas.size();
			if (viasize>0) {
				for (int i = 0; i < viasize; i++) {
					if (i == (viasize-1)) {
						viaCity += mDatas.get(i);
					}else {
						viaCity += mDatas.get(i)+",";
					}
				}
			}
			OwnerPublish();
			break;
		default:
			break;
		}
	}
	/**
	 * With any coordinate missing, the shown cost is reset to "0" and no request is sent.
	 * Otherwise it shows loadDialog and sends a signed GET; the dialog is dismissed before the
	 * response is parsed. Status 1 updates the cost, the description and the checkboxes. Any other
	 * status shows the server's info text. JSON errors are only logged.
	 */
	private void getPredictCost() {
		if (beginGisLat.equals("")||beginGisLng.equals("")||endGisLat.equals("")||endGisLng.equals("")) {
			moneyTxt.setText("0");
		}else {
			loadDialog.show();
			RequestParams requestParams = new RequestParams();
			personNum = Integer.valueOf(countValue.getText().toString());
			requestParams.put("personCount", String.valueOf(personNum));
			requestParams.put("beginGisLat", beginGisLat);
			requestParams.put("beginGisLng", beginGisLng);
			requestParams.put("endGisLat", endGisLat);
			requestParams.put("endGisLng", endGisLng);
			requestParams.put("beginCity", beginCity);
			requestParams.put("endCity", endCity);
			requestParams.put("addPrice", addPrice);
			String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
			loadDialog.setRequest(AppContext.getInstance().getRequestManager()
					.get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

						@Override
						public void onSuccess(String response) {
							if (loadDialog.isShowing())
								loadDialog.dismiss();
							if (!StringUtil.isEmpty(response)) {
								try {
									JSONObject object = new JSONObject(response);
									if (object.getInt("status") == 1) {
										cost = object.optDouble("cost");
										// An empty amount is set to "0" before refeshChb, so the
										// other checkbox shows its default label.
										if (addPrice.equals("")) {
											addPrice = "0";
										}
										moneyTxt.setText(String.valueOf(cost));
										desc = object.optString("desc");
										price_desc.setText(desc);
										refeshChb();
									}else {
										ToastUtil.showBottomtoast(mContext, object.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onFailure(Throwable t, String strMsg) {
							if (loadDialog.isShowing())
								loadDialog.dismiss();
							ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
						}
					}));
		}
	}
    /**
     * Posts the route with signed parameters; allowCount uses personNum, which the counter clicks,
     * checkValue and getPredictCost refresh from the counter text. Status 1 closes the screen. An
     * identity-verification message opens the verification prompt, and any other message is shown
     * as a toast.
     */
    private void OwnerPublish() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("beginTime", beginTime);
		requestParams.put("beginCity", beginCity);
		requestParams.put("beginAddr", beginAddr);
		requestParams.put("endCity", endCity);
		requestParams.put("endAddr", endAddr);
		requestParams.put("viaCity", viaCity);
		requestParams.put("allowCount", String.valueOf(personNum));
		requestParams.put("beginGisLat", beginGisLat);
		requestParams.put("beginGisLng", beginGisLng);
		requestParams.put("endGisLat", endGisLat);
		requestParams.put("endGisLng", endGisLng);
		requestParams.put("brandId", brandId);
		requestParams.put("modelId", seriesId);
		requestParams.put("gearbox", gearbox);
		requestParams.put("addPrice", addPrice);
		String url = Constants.INTER + "PublishCarPool/OwnerPublish?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String response) {
						if (!StringUtil.isEmpty(response)) {
							try {
								JSONObject object = new JSONObject(response);
								if (object.getInt("status")==1) {
									finish();
								}else {
									// Matched against the exact server text, so any change in that
									// wording falls through to the plain toast.
									if (object.optString("info").equals("请您先认证通过身份认证")) {
										showOrderCancelDialog();
									}else {
										ToastUtil.showBottomtoast(mContext, object.optString("info"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * Offers a choice between verifying and giving up; verifying opens the membership screen with
	 * request code 1000, which onActivityResult has no case for, so its result is ignored.
	 */
	private void showOrderCancelDialog() {
		ad = MyTools
				.showDialogue(
						this,
						"抱歉，您未通过身份证和驾驶证认证，请先完成认证，再发布路线，谢谢！",
						"去认证",
						"不发布了",
						new View.OnClickListener() {
							public void onClick(View v) {
								ad.dismiss();
								Intent intent = new Intent();
								intent.setClass(ReleaseTripActivity.this,
										UpdateMembershipActivity.class);
								startActivityForResult(intent, 1000);
							}
						}, new View.OnClickListener() {
							public void onClick(View v) {
								ad.dismiss();
							}
						}, null, 0, true, true, false);
	}
	/**
	 * Only RESULT_OK results are handled. For a location, all four fields of the shared data
	 * object must be non-empty, or the previous values stay; the cost is recomputed either way.
	 * For the car model, the intent must carry extras. The label joins brand and model with no
	 * separator, uses the brand alone when the model is empty, and stays as it was when the brand
	 * is empty, although the ids still change.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 出发地
			case Index_depart:
				if (!StringUtil.isEmpty(data.getLngX())
						&& !StringUtil.isEmpty(data.getLatY())
						&& !StringUtil.isEmpty(data.getCity())
						&& !StringUtil.isEmpty(data.getStr_location())) {
					beginGisLng = data.getLngX();
					beginGisLat = data.getLatY();
					beginCity = data.getCity();
					beginAddr = data.getStr_location();
					addressTxt.setText(beginAddr);
				}
				getPredictCost();
				break;
			// 目的地
			case Index_destination:
				if (!StringUtil.isEmpty(data.getLngX())
						&& !StringUtil.isEmpty(data.getLatY())
						&& !StringUtil.isEmpty(data.getCity())
						&& !StringUtil.isEmpty(data.getStr_location())) {
					endGisLng = data.getLngX();
					endGisLat = data.getLatY();
					endCity = data.getCity();
					endAddr = data.getStr_location();
					destinationTxt.setText(endAddr);
				}	
				getPredictCost();
				break;
			//选择车型
			case Index_selectbrand:
				String modelName = intent.getExtras().getString("modelName");
				String brandName = intent.getExtras().getString("brandName");
				seriesId = intent.getExtras().getString("seriesId");
				brandId = intent.getExtras().getString("brandId");
				
				if (!StringUtil.isEmpty(brandName) && !StringUtil.isEmpty(modelName)) {
					selectbrandTxt.setText(brandName + modelName);
				} else if (!StringUtil.isEmpty(brandName)	&& StringUtil.isEmpty(modelName)) {
					selectbrandTxt.setText(brandName);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 限制 人数为 1~4人
	 */
	private void checkValue() {
		// At 1 the minus button is greyed out and disabled, and at 4 the plus button is; for
		// example, text "4" disables plus and enables minus.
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
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDatas.size()==0) {
			isShowDelete = false;
		} else {
			if (isShowDelete) {
				isShowDelete = false;
			} else {
				isShowDelete = true;
				mAdapter.setIsShowDelete(isShowDelete);
				mGridView.setOnItemClickListener(new OnItemClickListener() {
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
	 * Removes only in delete mode and then leaves it, so each long press allows one deletion.
	 * Copying back into mDatas keeps the list instance the adapter holds.
	 */
	private void delete(int position) {
		List<String> newList = new ArrayList<String>();
		if (isShowDelete) {
			mDatas.remove(position);
			isShowDelete = false;
		}
		newList.addAll(mDatas);
		mDatas.clear();
		mDatas.addAll(newList);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the last cell, the add cell, reacts in normal mode.
		if (position == parent.getCount() - 1) {
			showAddAddressDialog();
		}
	}
	/**
	 * Reuses the shared dialog with the address layout; the window is a final local so the OK
	 * listener can read the text field.
	 */
	private void showAddAddressDialog() {
		if (dialog==null) {
			dialog = new Dialog(mContext, R.style.Darkdialog);
		}
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = (int) getWindowManager().getDefaultDisplay().getWidth() - 200; // 设置宽度
		dialog.getWindow().setAttributes(lp);
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_add_address);
		final EditText addressEdt = (EditText) window
				.findViewById(R.id.addressEdt);

		window.findViewById(R.id.okBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String addressEdtStr = addressEdt.getText().toString();
						addAddress(addressEdtStr);
					}
				});
		window.findViewById(R.id.cancelBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * The parameter shadows the city field and is only passed on to getCheckCity.
	 */
	protected void addAddress(String city) {
		getCheckCity(city);
		
	}
	private void getCheckCity(String city){
		// Empty text shows a toast and leaves the dialog open. Other text closes the dialog and
		// asks the server to check the city. Status 1 appends it to mDatas and rebuilds the grid;
		// any other status shows a prompt. No duplicate check is made here.
		if (TextUtils.isEmpty(city)) {
			Toast.makeText(mContext, "地址不能为空", 0).show();
		}else {
			if (dialog != null)
				dialog.dismiss();
			RequestParams requestParams = new RequestParams();
			requestParams.put("city", city);
			String url = Constants.INTER + "PublishCarPool/checkCity?";
			loadDialog.setRequest(AppContext.getInstance().getRequestManager()
					.get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

						@Override
						public void onSuccess(String response) {
							if (!StringUtil.isEmpty(response)) {
								try {
									JSONObject object = new JSONObject(response);
									if (object.getInt("status")==1) {
										mDatas.add(city);
										refreshData();
									}else {
										showPrompt("您填写的途经城市未能匹配或有误，请按示例重新填写，谢谢！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onFailure(Throwable t, String strMsg) {
							ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
						}
					}));
		}
	}
	/**
	 * Builds a fresh adapter over the same mDatas list, so the grid redraws the current entries
	 * with the add cell.
	 */
	private void refreshData() {
		mAdapter = new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void refeshChb() {
		// Presets check their own box and clear the other two presets.
		if (addPrice.equals("5")) {
			wuyuanChb.setChecked(true);
			shiyuanChb.setChecked(false);
			yibaiyuanChb.setChecked(false);
			otherChb.setChecked(false);	
		}else if (addPrice.equals("10")) {
			wuyuanChb.setChecked(false);
			shiyuanChb.setChecked(true);
			yibaiyuanChb.setChecked(false);
			otherChb.setChecked(false);	
		}else if (addPrice.equals("100")) {
			wuyuanChb.setChecked(false);
			shiyuanChb.setChecked(false);
			yibaiyuanChb.setChecked(true);
			otherChb.setChecked(false);	
		}
		// The non-short-circuit | tests every value. An empty, zero or preset amount restores the
		// "其他>" label, unchecked. Any other amount, for example "37", becomes the "37元>" label and
		// is the only checked box.
		if (addPrice.equals("")
				| addPrice.equals("0")
				| addPrice.equals("5")
				| addPrice.equals("10")
				| addPrice.equals("100")) {
			otherChb.setText("其他>");
			otherChb.setChecked(false);	
		}else {
			otherChb.setText(addPrice+"元>");
			wuyuanChb.setChecked(false);
			shiyuanChb.setChecked(false);
			yibaiyuanChb.setChecked(false);
			otherChb.setChecked(true);	
		}
	}
}
