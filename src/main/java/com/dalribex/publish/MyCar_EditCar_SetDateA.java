/*
 * Lets the user mark the days on which a car cannot be rented, across the current month and the
 * next two, and posts that choice to the server. On creation it builds a CalendarView and marks
 * the next noRentalDay days from tomorrow. It then fetches holidays and the day price, and fetches
 * the saved calendar only once that first request ends. Network callbacks pass their results to
 * the handler as message codes, and the handler writes dates into the shared BJApplication
 * dateList and sets the weekday boxes. Weekday boxes, the calendar's change callback and month
 * paging all read and write that one list, while index picks which month is shown. Saving removes
 * rented dates from the list and sends the rest joined by underscores.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.DateInvaild;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.CalendarView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for marking which days a car cannot be rented, for the current month and the next two.
 * Selected dates live in the app-wide BJApplication dateList, so this screen clears it on entry
 * and on destroy.
 */
public class MyCar_EditCar_SetDateA extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@IocView(id = R.id.myCar_setDate_nextMonth,click = "doClick")
	private Button nextMonth;

	@IocView(id = R.id.myCar_setDate_lastMonth,click = "doClick")
	private Button lastMonth;

    @IocView(id = R.id.myCar_setDate_dateText)
    private TextView tvDateText;

	@IocView(id = R.id.myCar_setDate_dateLinear)
	private LinearLayout dateLinear;

	@IocView(id = R.id.myCar_setDate_monday)
	private CheckBox monday;

	@IocView(id = R.id.myCar_setDate_tuesday)
	private CheckBox tuesday;

	@IocView(id = R.id.myCar_setDate_wednesday)
	private CheckBox wednesday;

	@IocView(id = R.id.myCar_setDate_thursday)
	private CheckBox thursday;

	@IocView(id = R.id.myCar_setDate_friday)
	private CheckBox friday;

	@IocView(id = R.id.myCar_setDate_saturday)
	private CheckBox saturday;

	@IocView(id = R.id.myCar_setDate_sunday)
	private CheckBox sunday;

	@IocView(id = R.id.myCar_setDate_holiday)
	private CheckBox holiday;

	private CalendarView calendarView;

	private int curYear;
	private int curMonth;
    private int curDay;

	private SimpleDateFormat sdf;
	/**
	 * Position in threeMonth. changeDate keeps it from 0 to 2, and setSelectDay redraws the month
	 * at this position.
	 */
	private byte index = 0;
	/**
	 * Filled once in setView with today, then today moved forward by one month and by two months.
	 */
	private List<Calendar> threeMonth = new ArrayList<>();
	private ActivityDialog dialog;
	private String info;
	/**
	 * Not-yet-rented dates of the shown month, split by weekday. getAllSaturday appends to these
	 * lists and changeDate empties them first.
	 */
	private List<String> SaturdayList = new ArrayList<>();
	private List<String> SundayList = new ArrayList<>();
	private List<String> MondayList = new ArrayList<>();
	private List<String> TusedayList = new ArrayList<>();
	private List<String> WednesdayList = new ArrayList<>();
	private List<String> ThurdayList = new ArrayList<>();
	private List<String> FridayList = new ArrayList<>();
	private List<String> HolidayList = new ArrayList<>();
	private List<String> defaultNoRentalDayList = new ArrayList<>();

	/**
	 * Read from the getCalendar reply. Message 0 turns it into noRent, which save sends as
	 * sellstatus.
	 */
	private String sell_status = "";
	/**
	 * Holds the server's saved no-rent dates plus the default days from getDefaultNoRentalDayList,
	 * all as yyyy-MM-dd strings.
	 */
	private List<String> noRentList = new ArrayList<>();
	/**
	 * Holds the days_trade dates from the server. They are left out of the weekday lists and get
	 * flag 3 in dateList.
	 */
	private List<String> RentList = new ArrayList<>();
	/**
	 * Gains one flag-3 entry per rented date on every checked setSelectDay call. commit removes
	 * these entries from dateList before sending.
	 */
	private List<DateInvaild> rentInvaildList =  new ArrayList<DateInvaild>();
	private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();
	private String day_price ="";
	int num = 1;
	/**
	 * Scratch list that setChangeCheckBox reuses for probe objects built from dates alone.
	 */
	List<DateInvaild> list_Date = new ArrayList<DateInvaild>();
	List<String> list_date_month = new ArrayList<String>();
	/**
	 * Taken from the noRentalDay intent extra, default 0. It sets how many days, counted from
	 * tomorrow, are marked no-rent on entry.
	 */
	private int defaultNoRentalDay;
	private String rentId;
	/**
	 * Set only when message 0 is handled, so it holds null until then.
	 */
	private String noRent;

	// 0: calendar loaded, 1: load failed, 2: save succeeded, 3: save failed, 4: default no-rent days ready
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
			Calendar current = Calendar.getInstance();
			String str = sdf.format(current.getTime());
			switch (msg.what) {
			case 0:
				if("0".equals(sell_status)){
					noRent="0";
				}else{
					noRent="1";
				}
				// Today's date is dropped from the server list before marking. This matches
				// getAllSaturday(0), which starts from tomorrow.
				noRentList.remove(str);
				setSelectDay(noRentList,true);

				// A box is checked only when every remaining date of its weekday is saved. An
				// empty weekday list unchecks the box, and a partial match leaves it as it was.
				// The listeners are already attached, so each state change here runs
				// onCheckedChanged and therefore setSelectDay for that weekday.
				if (!SaturdayList.isEmpty()) {
					if (noRentList.containsAll(SaturdayList)) {
						saturday.setChecked(true);
					}
				} else {
					saturday.setChecked(false);
				}

				if (!SundayList.isEmpty()) {
					if (noRentList.containsAll(SundayList)) {
						sunday.setChecked(true);
					}
				} else {
					sunday.setChecked(false);
				}

				if (!MondayList.isEmpty()) {
					if (noRentList.containsAll(MondayList)) {
						monday.setChecked(true);
					}
				} else {
					monday.setChecked(false);
				}

				if (!TusedayList.isEmpty()) {
					if (noRentList.containsAll(TusedayList)) {
						tuesday.setChecked(true);
					}
				} else {
					tuesday.setChecked(false);
				}

				if (!WednesdayList.isEmpty()) {
					if (noRentList.containsAll(WednesdayList)) {
						wednesday.setChecked(true);
					}
				} else {
					wednesday.setChecked(false);
				}

				if (!ThurdayList.isEmpty()) {
					if (noRentList.containsAll(ThurdayList)) {
						thursday.setChecked(true);
					}
				} else {
					thursday.setChecked(false);
				}

				if (!FridayList.isEmpty()) {
					if (noRentList.containsAll(FridayList)) {
						friday.setChecked(true);
					}
				} else {
					friday.setChecked(false);
				}
				
				holiday.setChecked(false);
				// Closes the loading dialog that init opened.
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, "提交成功");
				ActivityManager.finishCurrent();
				break;
			case 3:
				dialog.dismiss();
				ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, info);
				break;
			case 4:
				setSelectDay(noRentList, true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_editcar_setdate);
		// Starts from an empty shared selection. Every later mark on this screen is added to this
		// list.
		if (!BJApplication.getMYIntance().dateList.isEmpty()) {
			BJApplication.getMYIntance().dateList.clear();
		}

		init();
		setView();
		
		setListener();

		// getInvalid calls getData when its own request ends, so the saved calendar loads after
		// holidays and price are set.
		getInvalid();

		// Runs synchronously and posts message 4, so the default days are queued for marking while
		// the requests are in flight.
		getDefaultNoRentalDayList();
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		initTitle();
		my_title.setText("设置不可租日期");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("保存");
		my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				commit();
			}
		});
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Intent intent = getIntent();
		// If the noRentalDay extra is absent, there are 0 default days.
		defaultNoRentalDay = intent.getIntExtra("noRentalDay",0);
		rentId = intent.getStringExtra("id");
		dialog = Loading.transparentLoadingDialog(MyCar_EditCar_SetDateA.this);
        // Stays open until the handler receives message 0 or 1.
        dialog.show();
		// Paging starts at index 0, the current month, so there is no earlier month to go back to.
		lastMonth.setVisibility(View.INVISIBLE);

	}

	private void setView() {
		calendarView = new CalendarView(this, true);
		// The header height is 75 dp converted to pixels for the screen density.
		calendarView.setHeaderHeight((int) ViewUtil.dip2px(this, 75));
		calendarView.setHeaderTextSize((int) getResources().getDimension(R.dimen.my_txt_xsmallsize));
		calendarView.setBackgroundResource(R.drawable.calendar_bg);
		calendarView.setHeaderBackgroundResource(R.drawable.week_bg);
		dateLinear.addView(calendarView);
		// When the calendar reports a change, the weekday boxes are checked again against
		// dateList.
		calendarView.setToCheckChange(new CalendarView.ToCheckChange() {
			@Override
			public void toReshsh() {
					toReshshshua();
			}
		});

		Calendar current = Calendar.getInstance();
		curYear = current.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for the header text.
		curMonth = current.get(Calendar.MONTH) + 1;
        curDay = current.get(Calendar.DATE);

        tvDateText.setText(curYear + "年" + curMonth + "月");
		if (!threeMonth.isEmpty()) {
			threeMonth.clear();
		}
		// the current month plus the next two months
		threeMonth.add(current);
		// Calendar.add keeps a whole-month step even when the day does not exist in the target
		// month. For example, 31 January plus one month gives the last day of February.
		for (int i = 1; i < 3; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, i);
			threeMonth.add(cal);
		}
	}




	/**
	 * Syncs the seven weekday boxes, but not the holiday box, with dateList for the shown month's
	 * weekday lists.
	 */
	private void toReshshshua() {

		setChangeCheckBox(MondayList, monday);

		setChangeCheckBox(TusedayList, tuesday);

		setChangeCheckBox(WednesdayList, wednesday);

		setChangeCheckBox(ThurdayList, thursday);

		setChangeCheckBox(FridayList, friday);

		setChangeCheckBox(SaturdayList, saturday);

		setChangeCheckBox(SundayList, sunday);
	}

	// checks the box only when every date of that weekday is already selected
	private void setChangeCheckBox(List<String> list , CheckBox checkBox){
		list_Date.clear();
		for (int i = 0; i < list.size(); i++) {
			DateInvaild dateInvaild = new DateInvaild();
			dateInvaild.setDate(list.get(i).toString());
			list_Date.add(dateInvaild);
		}
		if(!list_Date.isEmpty()){
			// The probes carry only the date, so the match relies on DateInvaild equality,
			// whatever flag the stored entry has. Unchecking a box here fires onCheckedChanged,
			// but setSelectDay then removes nothing, because its removal also needs every date to
			// be present.
			Boolean isAllSelect = BJApplication.getMYIntance().dateList.containsAll(list_Date);
			checkBox.setChecked(isAllSelect);
		}else{
			checkBox.setChecked(false);
		}
	}


	private void setListener() {
		monday.setOnCheckedChangeListener(this);
		tuesday.setOnCheckedChangeListener(this);
		wednesday.setOnCheckedChangeListener(this);
		thursday.setOnCheckedChangeListener(this);
		friday.setOnCheckedChangeListener(this);
		saturday.setOnCheckedChangeListener(this);
		sunday.setOnCheckedChangeListener(this);
		holiday.setOnCheckedChangeListener(this);
	}
	
	private void getData() {
		// When offline it returns without posting any handler message.
		if (!PublishWiFi.CheckNetworkState(this)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("rentid", rentId);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/getCalendar?",ParamsUtil.getSignParams("get",params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				// When this helper returns true, no message is posted at all.
				boolean isLoginByOtherA = ParamsUtil.isLoginByOtherActivityFinish(content, MyCar_EditCar_SetDateA.this);
				try {
					if(!isLoginByOtherA){
						JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
						String status = jobj.getString("status");
						if ("1".equals(status)) {
							// "list" and both arrays are read with getString and parsed again.
							// They therefore parse whether the server sends nested JSON or JSON
							// text.
							JSONObject obj = NBSJSONObjectInstrumentation.init(jobj.getString("list"));
							sell_status = obj.getString("sell_status");
							JSONArray arr = NBSJSONArrayInstrumentation.init(obj.getString("days"));

							JSONArray rentarr = NBSJSONArrayInstrumentation.init(obj.getString("days_trade"));
							int size = arr.length();
							for (int i = 0; i < size; i++) {
								// Skips dates that are already present, such as default days added
								// by getDefaultNoRentalDayList.
								if (!noRentList.contains(arr.getString(i))) {
									noRentList.add(arr.getString(i));
								}
							}
							int rentsize = rentarr.length();
							for (int i = 0; i < rentsize; i++) {
								RentList.add(rentarr.getString(i));
							}
							// Runs only after RentList is filled, because it leaves rented dates
							// out. A failure here is ignored, so message 0 is still sent.
							try {
								getAllSaturday(0);
							} catch (Exception e) {
							}
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	private void getInvalid(){
		RequestParams param = new RequestParams();
		param.put("rentId", rentId);
		String startDate = DateUtil.getStringByFormat(new Date(),"yyyy-MM-dd");
		// Asks for invalid dates from today up to the offset end date. A non-positive status, a
		// parse error or a failed request still calls getData(), without holiday marks.
		String endDate = DateUtil.getStringByOffset(new Date(),"yyyy-MM-dd",2,3);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		param.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		param.put("uid", BJApplication.getInstance().mUser.getUid());
		try {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Car/GetInvalidDateCalander?", ParamsUtil.getSignParams("get",param), new BaseCallback() {
				@Override
				public void onSuccess(String data) {
					JSONObject jsonObj;
					try {
						jsonObj = NBSJSONObjectInstrumentation.init(data);
						// With a positive status and an empty holiday array, the calendar still
						// receives the previous, empty holidayDateList along with day_price.
						if (jsonObj.getInt("status") > 0) {
							JSONArray holidayarr = jsonObj.getJSONArray("holiday");
							day_price = jsonObj.getString("day_price");
							if(holidayarr.length()>0){
								// fastjson maps each holiday object onto a DateInvaild.
								holidayDateList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(holidayarr), DateInvaild.class);
							}

							calendarView.setHolidayDateList(holidayDateList);
							calendarView.setDayPrice(day_price);

							getData();
						} else {
							getData();
						}
					} catch (Exception e) {
						e.printStackTrace();
						getData();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					getData();
				}
			});
		} catch (Exception e) {
			// If the request cannot be started, getData is never called.
			e.printStackTrace();
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.myCar_setDate_nextMonth:
			// The button is disabled only while changeDate runs synchronously. Any exception from
			// it is ignored and the button is enabled again.
			nextMonth.setClickable(false);
			try {
				changeDate(true);
			} catch (Exception e) {
			}
			nextMonth.setClickable(true);
			break;
		case R.id.myCar_setDate_lastMonth:
			lastMonth.setClickable(false);
			try {
				changeDate(false);
			} catch (Exception e) {
			}
			lastMonth.setClickable(true);
			break;
		default:
			break;
		}
	}

	private void commit() {
		if (PublishWiFi.CheckNetworkState(this)) {
            dialog.show();
			StringBuffer days = new StringBuffer();
			if (!BJApplication.getMYIntance().dateList.isEmpty()) {


				// Rented dates that setSelectDay tagged with flag 3 are removed from the shared
				// list itself, not only from what is sent.
				BJApplication.getMYIntance().dateList.removeAll(rentInvaildList);

				for (DateInvaild date : BJApplication.getMYIntance().dateList) {
					// Joins the dates with underscores: entries d1, d2 and d3 give d1_d2_d3_, and
					// the trailing underscore is then dropped.
					days.append(date.getDate()).append("_");
				}
				if (days.length() > 0) {
					days.deleteCharAt(days.length() - 1);
				}
			}else{
				days.append("");
			}
			RequestParams params = new RequestParams();
			params.put("rentid", rentId);
			params.put("sellstatus", noRent);
			params.put("days", days.toString());
			params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
			params.put("uid", BJApplication.getInstance().mUser.getUid());
			dialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Publish/setCalendar?",ParamsUtil.getSignParams("post",params), new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					boolean isLoginByOtherA = ParamsUtil.isLoginByOtherActivityFinish(content, MyCar_EditCar_SetDateA.this);
					if(!isLoginByOtherA){
						try {
							JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
							String status = jobj.getString("status");
							// Status 1 closes the screen through message 2. Any other status shows
							// the server's info text through message 3.
							if ("1".equals(status)) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(3);
								info = jobj.getString("info");
							}
						} catch (Exception e) {
							// A parse error and a failed request both show a fixed failure text.
							handler.sendEmptyMessage(3);
							info = "提交失败";
						}
					}
				}

				@Override
				public void onFailure(Throwable e, String errorResponse) {
					handler.sendEmptyMessage(3);
					info = "提交失败";
				}
			}));
		}
	}

	private void changeDate(boolean isNext) throws ParseException {
		if (isNext) {
			// index is a byte, and stepping past either end is clamped. For example, next at 2
			// gives 3, which is set back to 2.
			if (++index > 2) {
				index = 2;
			}
		} else {
			if (--index <= 0) {
				index = 0;
			}
		}
		Calendar current = threeMonth.get(index);
		calendarView.rebuildCalendar(current, null);

        tvDateText.setText(current.get(Calendar.YEAR) + "年" + (current.get(Calendar.MONTH) + 1) + "月");

		// getAllSaturday appends without clearing, so the weekday lists are emptied first.
		MondayList.clear();
		TusedayList.clear();
		WednesdayList.clear();
		ThurdayList.clear();
		FridayList.clear();
		SaturdayList.clear();
		SundayList.clear();
		getAllSaturday(index);
		// Apart from the start, the ends are reached only through index 1, which shows both
		// buttons. Hiding one button at an end therefore leaves the other visible.
		if (index == 0) {
			lastMonth.setVisibility(View.INVISIBLE);
		} else if (index == 2) {
			nextMonth.setVisibility(View.INVISIBLE);
		} else {
			lastMonth.setVisibility(View.VISIBLE);
			nextMonth.setVisibility(View.VISIBLE);

		}
		// Syncs the weekday boxes with the new month's lists.
		toReshshshua();
	}

	private void getDefaultNoRentalDayList(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(year,month,day);
		// Resets paging to the current month, which is the month the calendar shows at start.
		index = 0;
		// Counts from tomorrow. With 3 default days on the 30th of a 30-day month, the dates are
		// the 1st, 2nd and 3rd of the next month, because Calendar.add rolls over. A value of zero
		// or less adds no dates, but message 4 is still sent.
		for (int i = 0; i < defaultNoRentalDay; i++) {
			calendar.add(Calendar.DATE, 1);
			String dateStr = DateUtil.getStringByFormat(calendar.getTime(), "yyyy-MM-dd");
			defaultNoRentalDayList.add(dateStr);
			noRentList.add(dateStr);
		}
		handler.sendEmptyMessage(4);
	}


	// sorts the not yet rented dates of the month at the given offset into the weekday lists
	private void getAllSaturday(int mIndex) throws ParseException {
		if (!list_date_month.isEmpty()) {
			list_date_month.clear();
		}

		// Index 0 covers tomorrow through the end of the month. Called on the last day of a month,
		// it adds no dates and leaves every weekday list empty.
		if (mIndex == 0) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
            int day_now = calendar.get(Calendar.DATE);
			calendar.set(year, month, day_now);
			int day_count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			num = calendar.get(Calendar.DAY_OF_WEEK);

            for (int i = day_now + 1; i <= day_count; i++) {
				calendar.set(Calendar.DATE, i);
				int day_week = calendar.get(Calendar.DAY_OF_WEEK);
				String dateStr = DateUtil.getStringByFormat(calendar.getTime(), "yyyy-MM-dd");
                if (!RentList.contains(dateStr)) {

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                    switch (day_week) {

                        case 1:
                            SundayList.add(dateStr);
                            break;
                        case 2:
                            MondayList.add(dateStr);
                            break;
                        case 3:
                            TusedayList.add(dateStr);
                            break;
                        case 4:
                            WednesdayList.add(dateStr);
                            break;
                        case 5:
                            ThurdayList.add(dateStr);
                            break;
                        case 6:
                            FridayList.add(dateStr);
                            break;
                        case 7:
                            SaturdayList.add(dateStr);
                            break;
                    }
                    list_date_month.add(dateStr);
                }

            }
		} else {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// The lenient Calendar normalises month overflow. For example, November (10) plus 2
			// gives 12, which becomes January of the next year.
			int month = calendar.get(Calendar.MONTH) + mIndex;
			calendar.set(year, month, 1);
			int day_count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			num = calendar.get(Calendar.DAY_OF_WEEK);
			for (int i = 1; i <= day_count; i++) {
				calendar.set(Calendar.DATE, i);
				int day_week = calendar.get(Calendar.DAY_OF_WEEK);
				String dateStr = DateUtil.getStringByFormat(calendar.getTime(), "yyyy-MM-dd");
                if (!RentList.contains(dateStr)) {
                    switch (day_week) {
                        case 1:
                            SundayList.add(dateStr);
                            break;
                        case 2:
                            MondayList.add(dateStr);
                            break;
                        case 3:
                            TusedayList.add(dateStr);
                            break;
                        case 4:
                            WednesdayList.add(dateStr);
                            break;
                        case 5:
                            ThurdayList.add(dateStr);
                            break;
                        case 6:
                            FridayList.add(dateStr);
                            break;
                        case 7:
                            SaturdayList.add(dateStr);
                            break;
                    }
                    list_date_month.add(dateStr);
                }
			}
		}
	}

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each weekday box adds or removes the matching dates of the shown month through
		// setSelectDay.
		switch (buttonView.getId()) {
		case R.id.myCar_setDate_monday:
			setSelectDay(MondayList, isChecked);
			break;

		case R.id.myCar_setDate_tuesday:
			setSelectDay(TusedayList, isChecked);
			break;

		case R.id.myCar_setDate_wednesday:
			setSelectDay(WednesdayList, isChecked);
			break;

		case R.id.myCar_setDate_thursday:
			setSelectDay(ThurdayList, isChecked);
			break;

		case R.id.myCar_setDate_friday:
			setSelectDay(FridayList, isChecked);
			break;

		case R.id.myCar_setDate_saturday:
			setSelectDay(SaturdayList, isChecked);
			break;

		case R.id.myCar_setDate_sunday:
			setSelectDay(SundayList, isChecked);
			break;

		case R.id.myCar_setDate_holiday:
			holiday.setChecked(false);
			ToastUtil.showBottomtoast(this, "该功能暂未实现");
			break;
		default:
			break;
		}
	}

	private void setSelectDay(List<String> list, boolean isChecked) {
		// Always redraws the month currently shown, even when the list passed in also covers other
		// months, as noRentList does.
		Calendar cal = threeMonth.get(index);
		if (isChecked) {

			int norentsize = list.size();
			for (int i = 0; i < norentsize; i++) {
				// Each new date is inserted at position i with flag 1. The position stays in
				// bounds because every earlier date of list is already in dateList, which holds as
				// long as list repeats no date.
				if(!BJApplication.getMYIntance().dateList.contains(new DateInvaild(list.get(i)))){
					BJApplication.getMYIntance().dateList.add(i, new DateInvaild(list.get(i),"1"));
				}
			}
			// already rented dates are shown as well but stripped again before saving
			int rentsize = RentList.size();
			for (int i = 0; i < rentsize; i++) {
				// rentInvaildList gains every rented date on each call, so it can hold repeats.
				// commit's removeAll still drops them all.
				rentInvaildList.add(new DateInvaild(RentList.get(i),"3"));
				if(!BJApplication.getMYIntance().dateList.contains(new DateInvaild(RentList.get(i)))){
					BJApplication.getMYIntance().dateList.add(new DateInvaild(RentList.get(i),"3"));
				}
			}

			calendarView.rebuildCalendar(cal, null);
		} else {

			List<DateInvaild> newList =  new ArrayList<DateInvaild>();

			for (int i = 0; i < list.size(); i++) {
				newList.add(new DateInvaild(list.get(i)));
			}

			// Nothing is removed unless every date is present. Unchecking Monday after one Monday
			// was cleared in the calendar leaves the other Mondays marked.
			if (BJApplication.getMYIntance().dateList.containsAll(newList)) {
				BJApplication.getMYIntance().dateList.removeAll(newList);
				calendarView.rebuildCalendar(cal, null);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Empties the shared selection so that later readers of dateList start from no marks.
		BJApplication.getMYIntance().dateList.clear();
		ActivityManager.finishByActivity(MyCar_EditCar_SetDateA.this);
		super.onDestroy();
	}
}
