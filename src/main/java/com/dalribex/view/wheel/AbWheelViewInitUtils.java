/*
 * Builds lists of day labels in the "MM月dd日 EE" form and sets up date, hour and minute WheelViews
 * from them. initDateArray lays out one calendar year of labels. initWheelData and
 * initWheelDataForAccident join whole years and cut out a slice based on a server time given in
 * seconds. initWheelTimePicker fills the static BJApplication.wheelViewData and server_time when
 * it gets no data, then both picker methods choose their current items from a default time. The
 * two static SimpleDateFormat instances are shared by all of these calls.
 */
package com.dalribex.view.wheel;

import com.dalribex.BJApplication;
import com.dalribex.publish.TimeNumberA;
import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.NumericWheelAdapter;
import com.dalribex.sdk.view.wheel.StringWheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AbWheelViewInitUtils {
	/**
	 * Labels carry no year, so a date is told apart across years by its weekday: the same day
	 * shifts 1 or 2 weekdays from one year to the next and 2 or 3 across two years, which keeps
	 * each label unique in the two- and three-year lists built below.
	 */
	protected static SimpleDateFormat afterTodayFormat = new SimpleDateFormat("MM月dd日 EE");

	/**
	 * initDateArray parses unpadded year, month and day text with this pattern, since
	 * SimpleDateFormat accepts single-digit fields when parsing.
	 */
	protected static SimpleDateFormat dateStr = new SimpleDateFormat("yyyy年MM月dd日");
	//自定义分钟的具体数字
	public static String[] LetterListStr = { "00", "15", "30", "45" };
	//时间控件中，分钟的具体数字
	public static String[] LetterListStr_accident = { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };

	/**
	 * 以服务器时间为参考点，生成从当天起到次年年底的日期列表，当天显示为“今天”。
	 * 分钟数大于45时按下一个整点计算。
	 */
	public static List<String> initWheelData(Long serverTime) {
		Calendar calendar = Calendar.getInstance();
		// serverTime is in seconds, hence the multiplication by 1000.
		calendar.setTimeInMillis(serverTime * 1000);
		int year = calendar.get(Calendar.YEAR);
		System.out.println("YEAR is = " + String.valueOf(year));
		int month = calendar.get(Calendar.MONTH);
		System.out.println("MONTH is = " + (month + 1));

		int min = calendar.get(Calendar.MINUTE);
		//分钟数大于45时进到下一个整点
		if (min > 45) {
			// Adding 60 - min lands on the next full hour, e.g. 10:50 plus 10 gives 11:00; at
			// 23:50 the calendar moves into the next day, which then becomes 今天.
			calendar.add(Calendar.MINUTE, 60 - min);
		}

		List<String> textDMList = new ArrayList<String>();
		if (textDMList.size() == 0) {
			// Two full years keep the list running forward after the current date when it falls
			// late in the year.
			textDMList = initDateArray(year);
			textDMList.addAll(initDateArray(year + 1));
		}

		String serviceDay = afterTodayFormat.format(calendar.getTime());
		// When the label is not found the index is -1, so the loop keeps every entry and inserts
		// no 今天.
		int serviceDayIndex = textDMList.indexOf(serviceDay);
		int size = textDMList.size();
		List<String> textDMListTemp = new ArrayList<String>();

		// Entries before today are dropped, and today's own label is replaced by 今天.
		for (int i = 0; i < size; i++) {
			if (i == serviceDayIndex) {
				textDMListTemp.add("今天");
			} else if (i > serviceDayIndex) {
				textDMListTemp.add(textDMList.get(i));
			}
		}
		textDMList.clear();
		return textDMListTemp;
	}
	
	
	/**
	 * 方法描述：生成可选日期列表。
	 * 非进行中时为开始日期到结束日期之间的所有日期；
	 * 进行中时为服务时间当天及两小时后的日期。
	 * @param serverTime 服务器时间（秒）
	 * @param isDuring 是否进行中
	 * @param startTime 开始时间（秒）
	 * @param endTime 结束时间（秒）
	 * @return 日期列表
	 */
	public static List<String> initWheelDataForAccident(Long serverTime, boolean isDuring, long startTime, long endTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(serverTime * 1000);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		//分钟数大于55时进到下一个整点
		int min = calendar.get(Calendar.MINUTE);
		if (min > 55) {
			calendar.add(Calendar.MINUTE, 60 - min);
		}
		List<String> textDMList = new ArrayList<String>();
		if (textDMList.size() == 0) {
			// Three years are built so that start and end times anywhere in that span can be
			// looked up.
			textDMList = initDateArray(year - 1);
			textDMList.addAll(initDateArray(year));
			textDMList.addAll(initDateArray(year + 1));
		}
		//服务时间日期下标
		int serviceDayIndex = textDMList.indexOf(afterTodayFormat.format(serverTime*1000));
		//服务时间两小时后的日期下标
		int todayDayIndex = textDMList.indexOf(afterTodayFormat.format((serverTime+2*60*60)*1000));
		int startIndex = textDMList.indexOf(afterTodayFormat.format(startTime*1000));
		int endIndex = textDMList.indexOf(afterTodayFormat.format(endTime*1000));
		int size = textDMList.size();
		List<String> textDMListTemp = new ArrayList<String>();
		
		if(!isDuring){
			// The condition comes after the add, so the start day is added even when endIndex is
			// below startIndex; otherwise every day from start to end inclusive is listed.
			do {
				textDMListTemp.add(textDMList.get(startIndex));
				startIndex++;
			} while(startIndex <= endIndex);
		}else{
			//服务时间和两小时后的日期相同时只显示这一天，跨天时显示这两天，不显示中间天数
			if(serviceDayIndex == todayDayIndex){
				textDMListTemp.add(textDMList.get(serviceDayIndex));
			}else{
				textDMListTemp.add(textDMList.get(serviceDayIndex));
				textDMListTemp.add(textDMList.get(todayDayIndex));
			}
		}
		
		textDMList.clear();
		return textDMListTemp;
	}

	private static List<String> initDateArray(int defaultYear) {
		List<String> textDMList = new ArrayList<String>();
		// These are the 31-day and 30-day months; February gets 29 or 28 days from
		// DateUtil.isLeapYear, so a year yields 365 or 366 labels when every parse succeeds.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		for (int i = 1; i < 13; i++) {
			if (list_big.contains(String.valueOf(i))) {
				for (int j = 1; j < 32; j++) {
					try {
						// Each date is written as unpadded text, parsed with dateStr and
						// reformatted into the label form; a ParseException only prints its trace
						// and skips that day.
						textDMList.add(afterTodayFormat.format(dateStr.parse(defaultYear + "年" + i + "月" + j + "日")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

				}
			} else if (list_little.contains(String.valueOf(i))) {
				for (int j = 1; j < 31; j++) {
					try {
						textDMList.add(afterTodayFormat.format(dateStr.parse(defaultYear + "年" + i + "月" + j + "日")));
					} catch (ParseException e) {

						e.printStackTrace();
					}
				}
			} else if (i == 2) {
				if (DateUtil.isLeapYear(defaultYear)) {
					for (int j = 1; j < 30; j++) {
						try {
							textDMList.add(afterTodayFormat.format(dateStr.parse(defaultYear + "年" + i + "月" + j + "日")));
						} catch (ParseException e) {

							e.printStackTrace();
						}
					}
				} else {
					for (int j = 1; j < 29; j++) {
						try {
							textDMList.add(afterTodayFormat.format(dateStr.parse(defaultYear + "年" + i + "月" + j + "日")));
						} catch (ParseException e) {

							e.printStackTrace();
						}
					}
				}
			}
		}
		return textDMList;
	}

	/**
	 * 方法描述： 初始化日期、小时、分钟三个滚轮，数据为空时按服务器时间生成日期列表。
	 * 
	 * @param mWheelViewMD
	 * @param mWheelViewMM
	 * @param mWheelViewHH
	 * @param defaultTime
	 *            默认时间
	 * @param data
	 *            数据
	 */
	public static void initWheelTimePicker(WheelView mWheelViewMD, WheelView mWheelViewMM, WheelView mWheelViewHH, long defaultTime, List<String> data) {
		// Null or empty data is replaced by a newly generated list, which is also stored in
		// BJApplication.wheelViewData.
		if(data == null || data.isEmpty()) {
			if (BJApplication.server_time > 0) {
				BJApplication.wheelViewData = initWheelData(BJApplication.server_time);
			} else {
				// With no server time yet, the device clock is used, and server_time is set to
				// now, rounded up to the next hour when the minute is over 45 (10:50:20 becomes
				// 11:00:20, with the seconds kept).
				BJApplication.wheelViewData = initWheelData(System.currentTimeMillis() / 1000);
				Calendar selectCalendar = Calendar.getInstance();
				selectCalendar.setTimeInMillis(System.currentTimeMillis());
				int min = selectCalendar.get(Calendar.MINUTE);
				 if (min > 45) {
					 selectCalendar.add(Calendar.MINUTE, 60 - min);
					 BJApplication.server_time = selectCalendar.getTimeInMillis() / 1000;
				 } else {
					 BJApplication.server_time = System.currentTimeMillis()/1000;
				 }
			}
			data = BJApplication.wheelViewData;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(defaultTime*1000);
		
		// This uses the same rounding as initWheelData, so a default time of 10:50 selects 11:00
		// and minute 0 on the wheels.
		int min = calendar.get(Calendar.MINUTE);
		if (min > 45) {
			calendar.add(Calendar.MINUTE, 60 - min);
		}
		min = calendar.get(Calendar.MINUTE);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour =  calendar.get(Calendar.HOUR_OF_DAY);

		String defaultDat = afterTodayFormat.format(calendar.getTime());//默认时间
		// A default date that is not in the list falls back to the first entry.
		int index = data.indexOf(defaultDat);
		if(index < 0) {
			index = 0;
		}
		// The width is fixed from a sample month-day string, not measured from the list.
		mWheelViewMD.setAdapter(new StringWheelAdapter(data, StringUtil.strLength("12月12日")));
		mWheelViewMD.setCyclic(false);
		mWheelViewMD.setLabel("");
		mWheelViewMD.setCurrentItem(index);	
		mWheelViewMD.setValueTextSize(35);
		mWheelViewMD.setLabelTextSize(35);
		mWheelViewMD.setLabelTextColor(0x80000000);

		// Values 0 to 23 start at index 0, so the hour itself is the item index.
		mWheelViewHH.setAdapter(new NumericWheelAdapter(0, 23));
		mWheelViewHH.setCyclic(true);
		mWheelViewHH.setLabel("时");
		mWheelViewHH.setCurrentItem(hour);
		mWheelViewHH.setValueTextSize(35);
		mWheelViewHH.setLabelTextSize(35);
		mWheelViewHH.setLabelTextColor(0x80000000);

		// Each quarter-hour string is wrapped in a ProviceClass so that AbStringWheelMinaAdapter
		// can show it through getShort_name.
		List<ProviceClass> LetterList = new ArrayList<ProviceClass>();
		for (int i = 0; i < LetterListStr.length; i++) {
			ProviceClass proviceClass = new ProviceClass();
			proviceClass.setShort_name(LetterListStr[i]);
			LetterList.add(proviceClass);
		}

		AbStringWheelMinaAdapter adapter = new AbStringWheelMinaAdapter(LetterList);
		mWheelViewMM.setAdapter(adapter);
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setLabel("分");
		int index_min = new TimeNumberA().returnIndex(min, LetterListStr);
		mWheelViewMM.setCurrentItem(index_min);
		mWheelViewMM.setValueTextSize(35);
		mWheelViewMM.setLabelTextSize(35);
		mWheelViewMM.setLabelTextColor(0x80000000);
		
	}
	
	/**
	 * 方法描述：初始化日期、小时、分钟三个滚轮，分钟以5分钟为间隔。
	 * @param mWheelViewMD
	 * @param mWheelViewMM
	 * @param mWheelViewHH
	 * @param defaultTime
	 *            默认时间
	 * @param data
	 *            数据
	 */
	public static void initWheelTimePicker_accident(WheelView mWheelViewMD, WheelView mWheelViewMM, WheelView mWheelViewHH, long defaultTime, List<String> data) {
		// Unlike initWheelTimePicker, this method uses data as given and needs it to be non-null.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(defaultTime*1000);
		int min = calendar.get(Calendar.MINUTE);
		// The threshold of 55 matches the 5-minute steps: 10:57 rounds to 11:00, while 10:53 stays
		// as it is.
		if (min > 55) {
			calendar.add(Calendar.MINUTE, 60 - min);
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour =  calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		String defaultDat = afterTodayFormat.format(calendar.getTime());//默认时间
		int index = data.indexOf(defaultDat);
		if(index < 0) {
			index = 0;
		}
		mWheelViewMD.setAdapter(new StringWheelAdapter(data, StringUtil.strLength("12月12日")));
		mWheelViewMD.setCyclic(false);
		mWheelViewMD.setLabel("");

		mWheelViewMD.setCurrentItem(index);	
		mWheelViewMD.setValueTextSize(35);
		mWheelViewMD.setLabelTextSize(35);
		mWheelViewMD.setLabelTextColor(0x80000000);


		mWheelViewHH.setAdapter(new NumericWheelAdapter(0, 23));
		mWheelViewHH.setCyclic(true);
		mWheelViewHH.setLabel("时");
		mWheelViewHH.setCurrentItem(hour);
		mWheelViewHH.setValueTextSize(35);
		mWheelViewHH.setLabelTextSize(35);
		mWheelViewHH.setLabelTextColor(0x80000000);

		List<ProviceClass> LetterList = new ArrayList<ProviceClass>();
		// The twelve five-minute values from 00 to 55 are wrapped as ProviceClass items for the
		// minute wheel.
		for (int i = 0; i < LetterListStr_accident.length; i++) {
			ProviceClass proviceClass = new ProviceClass();
			proviceClass.setShort_name(LetterListStr_accident[i]);
			LetterList.add(proviceClass);
		}

		AbStringWheelMinaAdapter adapter = new AbStringWheelMinaAdapter(LetterList);
		mWheelViewMM.setAdapter(adapter);
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setLabel("分");
		int index_min = new TimeNumberA().returnIndex_accident(min, LetterListStr_accident);
		mWheelViewMM.setCurrentItem(index_min);
		mWheelViewMM.setValueTextSize(35);
		mWheelViewMM.setLabelTextSize(35);
		mWheelViewMM.setLabelTextColor(0x80000000);
	}
}
