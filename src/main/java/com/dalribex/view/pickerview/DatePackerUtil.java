/*
 * Builds the label lists that fill the date picker's three wheels and checks a picked time against
 * the clock. The date lists hold one "Y年M月D日 " label per day for a year, each ending in 今天, 明天 or
 * a weekday name. The hour and minute lists repeat their labels 20 times. The picker dialogs parse
 * these labels back into "Y-M-D HH:mm" text, so a change to a label format needs matching changes
 * there and in isInDate.
 */
package com.dalribex.view.pickerview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePackerUtil {

	public static List<String> getDateList(){
		List<String > months = new ArrayList<String>();

		Calendar c = Calendar.getInstance();
		long current_time = System.currentTimeMillis();
		// 86,400,000 ms fits an int, and i*day_ms is computed as long because day_ms is long, so i
		// = 364 does not overflow.
		long day_ms = 24*60*60*1000;
		for(int i=0;i<365;i++){
			c.setTimeInMillis(current_time + i*day_ms);

			if(i == 0){
				months.add(c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日 "+"今天");
			}else if(i==1){
				months.add(c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日 "+"明天");
			}else{
				// DAY_OF_WEEK runs from 1 (Sunday) to 7; minus one gives getWeek's 0–6 range.
				months.add(c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日 "+getWeek(c.get(Calendar.DAY_OF_WEEK)-1));
			}
		}
		return months;
	}

	public static List<String> getDateList1(){
		List<String> months = new ArrayList<String>();

		Calendar c = Calendar.getInstance();
		long current_time = System.currentTimeMillis();
		long day_ms = 24*60*60*1000;
		for(int i=0;i<365;i++){
			c.setTimeInMillis(current_time + i*day_ms);
			// Shifts every entry two days ahead, so the first label is the day after tomorrow and
			// all labels end in a weekday name.
			c.add(Calendar.DAY_OF_MONTH, 2);
			months.add(c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日 "+getWeek(c.get(Calendar.DAY_OF_WEEK)-1));
		}

		return months;
	}

	/**
	 * Maps 0 to Sunday through 6 to Saturday; any other value returns an empty string.
	 */
	public static String getWeek(int week){
		String[] _weeks = new String[]{"周日","周一","周二","周三","周四","周五","周六"};
		String temp = "";
		switch (week) {
			case 0:temp = _weeks[0];break;
			case 1:temp = _weeks[1];break;
			case 2:temp = _weeks[2];break;
			case 3:temp = _weeks[3];break;
			case 4:temp = _weeks[4];break;
			case 5:temp = _weeks[5];break;
			case 6:temp = _weeks[6];break;
		}

		return temp;
	}

	public static List<String> getHourList(){
		List<String> timeList = new ArrayList<String>();
		// 20 copies of 00点–23点 give 480 entries; index h below 24 selects hour h, and index n
		// shows hour n % 24.
		for(int j = 0 ; j< 20;j++){
			for(int i = 0 ; i< 24;i++){
				String hour =  String.valueOf(i);
				if(hour.length() == 1){
					hour = "0"+hour;
				}
				timeList.add(hour+"点");
			}
		}
		return timeList;
	}

	public static List<String> getSecList(){
		List<String> timeList = new ArrayList<String>();
		for(int i = 0 ; i< 20;i++){
			// Six labels per copy, 00分 to 50分 in steps of ten, 120 entries in all; index n shows
			// (n % 6) * 10.
			for(int j = 0 ; j< 60;j+=10){
				String sec =  String.valueOf(j);
				if(sec.length() == 1){
					sec = "0"+sec;
				}
				timeList.add(sec+"分");
			}
		}
		return timeList;
	}

	/**
	 * 判断时间是否在三十分钟之后
	 */
	public static boolean isInDate(String strDate) {
		// Returns true only when the time lies more than 1,800,000 ms (30 minutes) after now.
		// Exactly 30 minutes, a past time or an unparsable string all give false. SimpleDateFormat
		// parsing accepts single-digit month and day here, matching the pickers' unpadded output.
		boolean isInDate=false;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			Date date=simpleDateFormat.parse(strDate);
			long timeStemp=date.getTime();
			long now = System.currentTimeMillis();
			if (timeStemp-now >1800000) {
				isInDate=true;
			}
		} catch (ParseException e) {
		}
		return isInDate;
	}
}
