/*
 * Lets the user view and edit a published carpool trip: departure time, start and end points,
 * passenger count and a list of via cities, and it can also save or delete the trip. initView
 * loads a Trip from the launching intent into string fields. Clicks, picker results and location
 * results change those fields, and most of these changes lead to getPredictCost, which refreshes
 * the shown fare. Saving posts the fields to OwnerPublishChange and deleting posts the request id
 * to OwnerPublishDel; on status 1 either one closes the screen. Via cities are checked by the
 * server before they are added to mDatas, which feeds the grid.
 */
package com.dalribex.carpool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.activity.carpool.PriceDetailsActivity;
import com.dalribex.adapter.AddressGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.Trip;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the grid's clicks and long presses, so the grid's item click listener
 * starts as this activity and may later be replaced.
 */
public class DetailsTripActivity extends AbstractBaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {
	// 选择地址的请求码：0表示设置出发地，1表示设置目的地
	public static final int Index_depart = 0;
	public static final int Index_destination = 1;
	private Context mContext;
	private TextView timeTxt;
	private TextView addressTxt;
	private TextView destinationTxt;
	private TextView moneyTxt;
	private View releaseButton;
	private TextView countReduce;
	private TextView countAdd;
	private TextView countValue;
	private PopDateHelper popDateHelper;
	private TextView titleBtn;
	// 默认乘车人数为1
	private int personNum = 1;
	private GridView mGridView;
	private AddressGridAdapter mAdapter;
	private List<String> mDatas = new ArrayList<String>();
	/**
	 * Tracks delete mode for the via-city grid; it is toggled by long press and cleared by
	 * delete().
	 */
	private boolean isShowDelete = false;
	private Dialog dialog = null;

	/**
	 * Sent to SetCommonLocationActivity as the starting location; nothing in this class changes
	 * these three fields, so they always keep their initial values.
	 */
	private String gis_lng = "0";
	private String gis_lat = "0";
	private String city = "";

	/**
	 * Holds a reference to the application-wide params object, and onActivityResult reads the
	 * chosen location from it rather than from the result intent.
	 */
	PublishCarParams data = BJApplication.publishCarParams;

	/**
	 * These strings hold the trip being edited, and they are what gets sent on save; an empty
	 * coordinate means no location has been chosen yet.
	 */
	private String beginTime = "";
	private String beginCity = "";
	private String beginAddr = "";
	private String endCity = "";
	private String endAddr = "";
	private String beginGisLat = "";
	private String beginGisLng = "";
	private String endGisLat = "";
	private String endGisLng = "";
	private String requestId = "";
	/**
	 * Rebuilt from mDatas as a comma-joined list right before each save.
	 */
	private String viaCity = "";

	private Trip mTrip;
	/**
	 * Last fare returned by GetPredictCost; the price screen reads the fare from moneyTxt, not
	 * from this field.
	 */
	private double cost = 0;

	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_tripdetails;
	}

	@Override
	public void initView(View view) {
		// The base activity calls this to build the screen; it binds the views, then copies the
		// Trip into the edit fields, and only then requests the fare, because getPredictCost needs
		// both the coordinates and countValue to be filled.
		initTitle();
		mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		// If this extra is missing, mTrip stays null, and the later lines read it without a check,
		// so callers must supply a Trip under this key.
		if (bundle != null && bundle.containsKey("ItemEntityObj")) {
			mTrip = (Trip) bundle.getSerializable("ItemEntityObj");
		}

		my_title.setText("路线详情");
		titleBtn = (TextView) this.findViewById(R.id.my_new_bartaction);
		titleBtn.setText("保存");
		titleBtn.setVisibility(View.VISIBLE);
		titleBtn.setOnClickListener(this);
		releaseButton = findViewById(R.id.releaseButton);
		releaseButton.setOnClickListener(this);
		moneyTxt = (TextView) findViewById(R.id.moneyTxt);
		countReduce = (TextView) findViewById(R.id.countReduce);
		countAdd = (TextView) findViewById(R.id.countAdd);
		countValue = (TextView) findViewById(R.id.countTxt);
		countReduce.setOnClickListener(this);
		countAdd.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gv_test);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mAdapter = new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);
		timeTxt = (TextView) findViewById(R.id.timeTxt);
		timeTxt.setOnClickListener(this);
		popDateHelper = new PopDateHelper(mContext);
		popDateHelper.setTitle("出发日期设置");
		// The picker returns its chosen time as a string. A time that fails isInDate is replaced
		// by now plus 30 minutes, with the minute rounded up to the next multiple of ten.
		popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String time) {
				if (!DatePackerUtil.isInDate(time)) {
					// Worked example: at 14:05 the clock plus 30 minutes gives 14:35, so the
					// minute 35 falls in 30 to 39 and the result is "14:40". A minute that is
					// already a multiple of ten still moves up, so 40 becomes 50, and 0 to 9
					// becomes 10.
					Calendar can = Calendar.getInstance();
					can.add(Calendar.MINUTE, 30);
					time = new SimpleDateFormat("yyyy-MM-dd HH:",
							Locale.getDefault()).format(can.getTime());
					String _secStr = new SimpleDateFormat("mm",
							Locale.getDefault()).format(can.getTime());
					int _sec = Integer.valueOf(_secStr);
					// At 50 minutes or more the minute becomes "00" and the hour is advanced.
					// For example, 14:55 becomes "15:00".
					if (_sec >= 50) {
						// Adding the hour on the Calendar, rather than to the text, lets the date
						// roll over as well, so 23:50 or later gives the next day at 00.
						can.add(Calendar.HOUR_OF_DAY, 1);
						time = new SimpleDateFormat("yyyy-MM-dd HH:",
								Locale.getDefault()).format(can.getTime()) + "00";
					} else if (_sec >= 40 && _sec < 50) {
						time += "50";
					} else if (_sec >= 30 && _sec < 40) {
						time += "40";
					} else if (_sec >= 20 && _sec < 30) {
						time += "30";
					} else if (_sec >= 10 && _sec < 20) {
						time += "20";
					} else {
						time += "10";
					}
				}
				// The display and beginTime are updated together, so the value that is saved is
				// always the one that is shown.
				timeTxt.setText(time);

				beginTime = time;
			}
		});
		addressTxt = (TextView) findViewById(R.id.addressTxt);
		destinationTxt = (TextView) findViewById(R.id.destinationTxt);
		findViewById(R.id.addressLayout).setOnClickListener(this);
		findViewById(R.id.destinationLayout).setOnClickListener(this);
		findViewById(R.id.priceLayout).setOnClickListener(this);
		// The address text views are filled here from the trip, and onActivityResult overwrites
		// them when a new place is chosen.
		addressTxt.setText(mTrip.getBegin_address());
		destinationTxt.setText(mTrip.getEnd_address());
		timeTxt.setText(mTrip.getBegin_time());

		countValue.setText(mTrip.getPerson_count() + "");

		requestId = mTrip.getRequest_id();
		// personNum is set from the trip so that checkValue can disable the plus button when the
		// trip already has 4 passengers.
		personNum = Integer.valueOf(mTrip.getPerson_count());
		beginGisLat = mTrip.getBegin_gis_lat();
		beginGisLng = mTrip.getBegin_gis_lng();
		endGisLat = mTrip.getEnd_gis_lat();
		endGisLng = mTrip.getEnd_gis_lng();

		beginAddr = mTrip.getBegin_address();
		endAddr = mTrip.getEnd_address();
		beginTime = mTrip.getBegin_time();
		beginCity = mTrip.getBegin_city();
		endCity = mTrip.getEnd_city();
		// Must run after countValue has its text, because checkValue parses that text as an
		// integer.
		checkValue();
		getPredictCost();
		// Stored via cities are split on "-", and each part is added without a server check,
		// whereas cities the user adds go through getCheckCity.
		String via_city = mTrip.getVia_city();
		if (via_city != null && !TextUtils.isEmpty(via_city)
				&& !via_city.equals("") && !via_city.equals("null")) {
			// 模式
			String pattern = "-";
			// 过滤器
			Pattern pat = Pattern.compile(pattern);
			// 过滤后存放数据的数组
			String rs[] = pat.split(via_city);
			for (int i = 0; i < rs.length; i++) {
				addAddressInit(rs[i]);
			}
		}
	}

	/**
	 * Asks the server for the fare only when all four coordinates are non-empty; otherwise it
	 * shows "0". The request uses the count on screen, and the reply updates both cost and
	 * moneyTxt.
	 */
	private void getPredictCost() {
		if (!beginGisLat.equals("") && !beginGisLng.equals("")
				&& !endGisLat.equals("") && !endGisLng.equals("")) {
			RequestParams requestParams = new RequestParams();
			// The count is read back from the label so the request matches what the user sees, and
			// personNum is brought into line as a side effect.
			personNum = Integer.valueOf(countValue.getText().toString());
			requestParams.put("personCount", String.valueOf(personNum));
			requestParams.put("beginGisLat", beginGisLat);
			requestParams.put("beginGisLng", beginGisLng);
			requestParams.put("endGisLat", endGisLat);
			requestParams.put("endGisLng", endGisLng);
			requestParams.put("beginCity", beginCity);
			requestParams.put("endCity", endCity);

			String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
			// The request is attached to loadDialog, and its reply comes back asynchronously
			// through the callback below.
			loadDialog.setRequest(BJApplication.getHttpClientProcessor()
					.get(context, url,
							ParamsUtil.getSignParams("get", requestParams),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									if (!StringUtil.isEmpty(content)) {
										try {
											JSONObject object = NBSJSONObjectInstrumentation
													.init(content);
											// A status of 1 means success; any other status shows
											// the server's info text, and a malformed body is only
											// printed.
											if (object.getInt("status") == 1) {
												cost = object.optDouble("cost");
												moneyTxt.setText(String
														.valueOf(cost));
											} else {
												ToastUtil.showBottomtoast(
														mContext,
														object.optString("info"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(Throwable e, String data) {
									ToastUtil.showBottomtoast(mContext,
											"宝亲!您的网络不给力哦");
								}
							}));
		} else {
			moneyTxt.setText("0");
		}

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

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Every branch that ends in break falls through to getPredictCost at the bottom, even the
		// time, delete and default cases. Branches that return early after a validation toast skip
		// the fare refresh.
		switch (view.getId()) {
		case R.id.timeTxt:
			popDateHelper.show(view);
			break;
		case R.id.addressLayout:// 设置出发地
			// The request code tells onActivityResult whether the start or the end point is being
			// set.
			startActivityForResult(
					new Intent(mContext, SetCommonLocationActivity.class)
							.putExtra("city", city)
							.putExtra("gis_lat", gis_lat)
							.putExtra("gis_lng", gis_lng)
							.putExtra("isFromUpdata", false)
							.putExtra("title", "设置出发地"), Index_depart);
			break;
		case R.id.destinationLayout:// 设置目的地
			startActivityForResult(
					new Intent(mContext, SetCommonLocationActivity.class)
							.putExtra("city", city)
							.putExtra("gis_lat", gis_lat)
							.putExtra("gis_lng", gis_lng)
							.putExtra("isFromUpdata", false)
							.putExtra("title", "设置目的地"), Index_destination);
			break;
		case R.id.countReduce:
			// The count is kept between 1 and 4: minus stops at 1 and plus stops at 4, and
			// checkValue then greys out whichever button has reached its limit.
			personNum = Integer.valueOf(countValue.getText().toString());
			if (personNum > 1) {
				personNum -= 1;
			} else {
				personNum = 1;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			break;
		case R.id.countAdd:
			personNum = Integer.valueOf(countValue.getText().toString());
			if (personNum < 4) {
				personNum += 1;
			} else {
				personNum = 4;
			}
			countValue.setText(String.valueOf(personNum));
			checkValue();
			break;
		case R.id.priceLayout:
			// The price detail screen needs both endpoints, so without coordinates the user is
			// warned and the method returns before the fare refresh.
			if (!beginGisLat.equals("") && !beginGisLng.equals("")
					&& !endGisLat.equals("") && !endGisLng.equals("")) {
				personNum = Integer.valueOf(countValue.getText().toString());
				startActivity(new Intent(this, PriceDetailsActivity.class)
						.putExtra("beginGisLat", beginGisLat)
						.putExtra("beginGisLng", beginGisLng)
						.putExtra("endGisLat", endGisLat)
						.putExtra("endGisLng", endGisLng)
						.putExtra("personCount", personNum)
						.putExtra("beginAddr", addressTxt.getText())
						.putExtra("endAddr", destinationTxt.getText())
						.putExtra("cost", moneyTxt.getText())
						.putExtra("beginCity", beginCity)
						.putExtra("endCity", endCity));
			} else {
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG)
						.show();
				return;
			}
			break;
		case R.id.releaseButton:// 删除行程
			// Deletion is sent at once with no confirmation; the screen closes when the server
			// returns status 1.
			OwnerPublishDel();
			break;
		case R.id.my_new_bartaction:// 保存修改
			// The order of checks on save is departure time first, then both endpoints.
			if (beginTime.equals("")) {
				Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
				return;
			}
			if (!beginGisLat.equals("") && !beginGisLng.equals("")
					&& !endGisLat.equals("") && !endGisLng.equals("")) {
				viaCity = "";
				int viasize = mDatas.size();
				if (viasize > 0) {
					// Example: mDatas ["A","B"] gives "A,B", and an empty list leaves viaCity as
					// "".
					for (int i = 0; i < viasize; i++) {
						if (i == viasize - 1) {
							viaCity += mDatas.get(i);
						} else {
							viaCity += mDatas.get(i) + ",";
						}
					}
				}
				OwnerPublishChange();
			} else {
				Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
				return;
			}
			break;
		default:
			break;
		}
		getPredictCost();
	}

	/**
	 * Sends every edited field as a signed POST, with personNum as allowCount; status 1 closes the
	 * activity, and any other status shows the server's info text.
	 */
	private void OwnerPublishChange() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestId", requestId);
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
		String url = Constants.INTER + "PublishCarPool/OwnerPublishChange?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.post(context, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (!StringUtil.isEmpty(content)) {
									Log.e("content", content);
									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										if (object.getInt("status") == 1) {
											finish();
										} else {
											ToastUtil.showBottomtoast(mContext,
													object.optString("info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(mContext,
										"宝亲!您的网络不给力哦");
							}
						}));
	}

	/**
	 * Sends only requestId, in the same signed POST form as a change, and the reply is handled the
	 * same way.
	 */
	private void OwnerPublishDel() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestId", requestId);
		String url = Constants.INTER + "PublishCarPool/OwnerPublishDel?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.post(context, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (!StringUtil.isEmpty(content)) {
									Log.e("content", content);
									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										if (object.getInt("status") == 1) {
											finish();
										} else {
											ToastUtil.showBottomtoast(mContext,
													object.optString("info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(mContext,
										"宝亲!您的网络不给力哦");
							}
						}));
	}

	/**
	 * 返回设置出发地或目的地
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode,
			Intent mIntent) {
		// Only RESULT_OK is acted on; when the user backs out, all fields stay as they were.
		super.onActivityResult(requestCode, resultcode, mIntent);
		if (resultcode == RESULT_OK) {
			switch (requestCode) {
			case Index_depart:
				// The location is taken from the shared params object, and fields change only if
				// all four values are non-empty, so a partial result leaves the previous start
				// point in place.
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
				break;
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
				break;
			default:
				break;
			}
			// The fare is refreshed after any successful return, even when the shared values were
			// incomplete and nothing changed.
			getPredictCost();
		}
	}

	/**
	 * The minus state is taken from the label, while the plus state comes from personNum, so the
	 * two must agree before this is called.
	 */
	private void checkValue() {
		if (Integer.valueOf(countValue.getText().toString()) == 1) {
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

	/**
	 * gridview长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Long press toggles delete mode when the list is not empty. Entering delete mode also
		// installs a new item click listener, which stays in place after delete mode ends.
		if (mDatas.size() == 0) {
			isShowDelete = false;
		} else {
			if (isShowDelete) {
				isShowDelete = false;
			} else {
				isShowDelete = true;
				mAdapter.setIsShowDelete(isShowDelete);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// In this listener, the position just past the last city opens the add
						// dialog, and any other position is handed to delete() and then refreshed.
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
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Removes the item only while in delete mode and then leaves delete mode, so each tap deletes
	 * at most one item. Copying into newList and back keeps the same list object that the adapter
	 * was given.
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

	/**
	 * gridview点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In the default listener, only the last cell of the grid opens the add-city dialog, and
		// other cells do nothing.
		if (position == parent.getCount() - 1) {
			// 添加地址
			showAddAddressDialog();
		}
	}

	/**
	 * 添加地址输入框
	 */
	private void showAddAddressDialog() {
		// One Dialog is created and then reused; its content view is set again on each show, so
		// the input field and its button listeners are rebuilt each time.
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.Darkdialog);
		}
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set after show(), at the display width minus 200 pixels.
		lp.width = this.getWindowManager().getDefaultDisplay().getWidth() - 200;
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_add_address);
		final EditText addressEdt = (EditText) window
				.findViewById(R.id.addressEdt);
		window.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String addressEdtStr = addressEdt.getText().toString();
						addAddress(addressEdtStr);
					}
				});
		window.findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						dialog.dismiss();
					}
				});
	}

	/**
	 * 校验途经城市后再添加
	 */
	protected void addAddress(String inputPwd) {
		// Goes through the server check, so the city is added only when checkCity returns status
		// 1.
		getCheckCity(inputPwd);
	}

	/**
	 * 添加数据，同时刷新UI
	 */
	protected void addAddressInit(String inputPwd) {
		// Adds the city with no validation and refreshes the grid straight away.
		mDatas.add(inputPwd);
		refreshData();
	}

	private void getCheckCity(final String city) {
		// An empty input keeps the dialog open with a toast. Otherwise the dialog is closed before
		// the request, so a rejected city shows a prompt without the dialog.
		if (TextUtils.isEmpty(city)) {
			Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}

			RequestParams requestParams = new RequestParams();
			requestParams.put("city", city);
			String url = Constants.INTER + "PublishCarPool/checkCity?";
			loadDialog.setRequest(BJApplication.getHttpClientProcessor()
					.get(context, url,
							ParamsUtil.getSignParams("get", requestParams),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									if (!StringUtil.isEmpty(content)) {
										try {
											JSONObject object = NBSJSONObjectInstrumentation
													.init(content);
											if (object.getInt("status") == 1) {
												// The parameter city shadows the field of the same
												// name, so the text that was checked is the one
												// added.
												mDatas.add(city);
												refreshData();
											} else {
												showPrompt("您填写的途经城市未能匹配或有误，请按示例重新填写，谢谢！");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(Throwable e, String data) {
									ToastUtil.showBottomtoast(mContext,
											"宝亲!您的网络不给力哦");
								}
							}));
		}
	}

	/**
	 * 同时刷新gridview
	 */
	private void refreshData() {
		// A new adapter is built on every refresh, so the delete flag that was set on the old
		// adapter is not carried over by this code.
		mAdapter = new AddressGridAdapter(mContext, mDatas);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
}
