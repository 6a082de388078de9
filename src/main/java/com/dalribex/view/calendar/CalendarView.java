/*
 * Builds a month grid for a date picker, with a header strip on top and rows of seven CalendarCell
 * views below it. The number of rows depends on the selected month's length and on the weekday of
 * its 1st. The selected date lives in the static calSelected and the first shown day lives in the
 * static calStartDate, so every instance shares both. Building always runs initRow, then
 * initStartDateForMonth, then a fill pass, because the fill walks the cells made by initRow one
 * day at a time from the start date. Prices come from getPriceMap, past and booked marks come from
 * LastDate and the application-wide dateList, and an accepted click updates calSelected and
 * notifies both listeners.
 */
package com.dalribex.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalribex.BJApplication;
import com.dalribex.model.DateInvaild;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;
import com.dalribex.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class CalendarView extends LinearLayout {
	/**
	 * Static, so it is shared by every CalendarView; initStartDateForMonth rewinds it to midnight
	 * of the first grid day, which may fall in the previous month.
	 */
	public static Calendar calStartDate = Calendar.getInstance();// 用以显示当前View的Calendar对象
	/**
	 * Also static and shared; each constructor replaces it with the current time, and clicks and
	 * rebuildCalendar overwrite its time, so it decides which month every grid shows.
	 */
	private static Calendar calSelected = null;// 用户选中的Calendar

	/**
	 * Each initRow clears it before refilling.
	 */
	private ArrayList<CalendarCell> mCalendarCells = new ArrayList<CalendarCell>();// 用来保存日期单元格的ArrayList
	/**
	 * Outer listener that mOnDayCellClick forwards accepted clicks to; it may stay null.
	 */
	private AbOnItemClickListener mOnItemClickListener = null;// 单击监听器通过点击CalendarCells实现

	private LinearLayout mLinearLayoutHeader = null;// 日期表格头部LinearLayout用以显示Header(周):
													// 日、一、二、三、四、五、六
	private LinearLayout mLinearLayoutContent = null;// 内容部分LinearLayout用以显示内容：日期部分
	private CalendarHeader mCalendarHeader = null;// 用以显示日历表头的View

	/**
	 * Replaced by the display width in the constructor before any row or cell is sized.
	 */
	private int width = 200;// CalendarView的宽度
	private int headerHeight = 75;// 日历表头高度：默认75
	/**
	 * rowHeight and cellWidth are both reset to width / 7 in the constructor, giving square cells;
	 * with a width of 1080 each cell is 154 px and 2 px stay unused.
	 */
	private int rowHeight = 40;// 日历中每行的高度：默认40
	private int cellWidth = 40;// 日历中每个格子的宽度：默认40

	/**
	 * Captured once when the view is created; today and past-day marks compare against it, so they
	 * do not move if the view outlives midnight.
	 */
	private Calendar calToday = Calendar.getInstance();// 用来保存今天的日期的日历
	/**
	 * Cursor reused by both fill passes, stepped one day per cell from calStartDate.
	 */
	private Calendar calCalendar = Calendar.getInstance();// 获得日历实例 日期为当前时间

	private Calendar CalendarFirst_ = null;
	private Calendar CalendarEnd_ = null;

	/**
	 * calenderFirst and calenderEnd point to the same objects as CalendarFirst_ and CalendarEnd_,
	 * the 1st and last day of the selected month, and they keep the current clock time.
	 */
	private Calendar calenderFirst = null;
	private Calendar calenderEnd = null;

	private Calendar calenderWeek = null; // 日历类 周
	/**
	 * Month of calStartDate before it is rewound to the grid start, that is the selected month; it
	 * is passed to every cell.
	 */
	private int currentMonth = 0;// 当前月份
	private int firstDayOfWeek = Calendar.SUNDAY;// 每周第一天：默认是周日

	/**
	 * ThisMonth and Teday are written only when a fill pass meets a cell in today's month (Teday
	 * only at today's own cell); the click handler compares cells against them.
	 */
	private int ThisMonth; // 本月
	private int Teday; // 今天

	/**
	 * Entries whose date splits into year-month-day mark matching cells as past in updateCalendar;
	 * rebuildCalendar replaces this list and may set it to null, which skips the check.
	 */
	private List<DateInvaild> LastDate = new ArrayList<DateInvaild>(); // 订单

	/**
	 * Looked up by getPriceMap; a match gives that entry's price and type 1.
	 */
	private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>(); // 节假日，自定义日期


	/**
	 * Price shown on every in-month cell that has no holiday entry.
	 */
	private String dayPrice = "";

	/**
	 * Passed to each cell; when false, a date in the application dateList also gets the isOrage
	 * mark.
	 */
	private boolean isFlag = false; // true 我要去出租，false 我要去租车
	/**
	 * 构造
	 * 
	 * @param context
	 * @param isFlag
	 *            true 我要去出租，false 我要去租车
	 */
	public CalendarView(Context context, boolean isFlag) {
		this(context, isFlag, null);
	}

	/**
	 * @param context
	 * @param isFlag
	 *            true 我要去出租，false 我要去租车
	 */
	public CalendarView(Context context, boolean isFlag, AttributeSet attrs) {
		super(context, attrs);
		// Kept in a field because initRow creates its rows and cells with it.
		this.context = context;
		this.isFlag = isFlag;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Linearlayout布局参数宽高值
		this.setOrientation(LinearLayout.VERTICAL);// 子布局垂直
		this.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));// 设置整体背景为白色

		// 使用屏幕宽度作为日历宽度
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay();
		// The full display width, not the parent's, sizes the header and every row.
		width = display.getWidth();// 获取屏幕宽度
		int height = display.getHeight();// 获取屏幕高度

		mLinearLayoutHeader = new LinearLayout(context);
		mLinearLayoutHeader.setLayoutParams(new LinearLayout.LayoutParams(
				width, headerHeight));
		mLinearLayoutHeader.setOrientation(LinearLayout.VERTICAL);
		mCalendarHeader = new CalendarHeader(context);
		mCalendarHeader.setLayoutParams(new LinearLayout.LayoutParams(width,
				headerHeight));
		mLinearLayoutHeader.addView(mCalendarHeader,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		this.addView(mLinearLayoutHeader);// 将Table头加入

		mLinearLayoutContent = new LinearLayout(context);
		mLinearLayoutContent.setOrientation(LinearLayout.VERTICAL);
		this.addView(mLinearLayoutContent);// 将内容部分加入

		cellWidth = width / 7;
		rowHeight = cellWidth;

		// Must be set before initRow, which reads its month to size the grid.
		calSelected = Calendar.getInstance();

		// Order matters: initRow creates the cells, initStartDateForMonth sets calStartDate, and
		// initCalendar then labels cell i with calStartDate plus i days.
		initRow();

		initStartDateForMonth();

		initCalendar();

	}

	public void setToCheckChange(ToCheckChange toCheckChange) {
		this.toCheckChange = toCheckChange;
	}

	public List<DateInvaild> getHolidayDateList() {
		return holidayDateList;
	}

	public void setHolidayDateList(List<DateInvaild> holidayDateList) {
		this.holidayDateList = holidayDateList;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}

	private Context context;// 上下文

	// 创建指定行数的日历行_
	public void initRow() {
		// Old rows and cells are dropped first, so a rebuild never keeps extra rows from a longer
		// month.
		mLinearLayoutContent.removeAllViews();
		mCalendarCells.clear();
		calenderWeek = Calendar.getInstance();
		calenderWeek.setTimeInMillis(calSelected.getTimeInMillis());
		int daycount = calenderWeek.getActualMaximum(Calendar.DAY_OF_MONTH);// 存放天数

		calenderWeek.set(Calendar.DATE, 1);// 设置这个月的第一天
		int firstdayWeek = calenderWeek.get(calenderWeek.DAY_OF_WEEK);// 返回这个月的第一天的星期数(星期天：1,.......星期六：7)
		// Example: a 31-day month starting on Friday (6) needs 6 rows, since 5 leading blanks plus
		// 31 days make 36 cells, more than 35.
		int rows = getRows(firstdayWeek, daycount);

		int iRow;
		for (iRow = 0; iRow < rows; iRow++) {
			LinearLayout mLinearLayoutRow = new LinearLayout(context);
			mLinearLayoutRow.setLayoutParams(new LinearLayout.LayoutParams(
					width,
					rowHeight));
			mLinearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

			for (int iDay = 0; iDay < 7; iDay++) {
				// The second argument iRow * 7 + iDay equals the cell's index in mCalendarCells;
				// the click handler indexes that list by the position it receives.
				CalendarCell dayCell = new CalendarCell(context, iRow * 7
						+ iDay, cellWidth, rowHeight, isFlag);//申请存放日期的类
				dayCell.setOnItemClickListener(mOnDayCellClick);
				mLinearLayoutRow.addView(dayCell);
				mCalendarCells.add(dayCell);
			}
			mLinearLayoutContent.addView(mLinearLayoutRow);
		}
	}

	/**
	 * 获取日历行数
	 * 
	 * @param firstdayWeek
	 * @return
	 */
	private int getRows(int firstdayWeek, int daycount) {
		// Rows for a Sunday-first grid, where firstdayWeek is the 1st's DAY_OF_WEEK (Sunday 1 to
		// Saturday 7). 28 days from a Sunday fill exactly 4 rows. 30 days from a Saturday, or 31
		// days from a Friday or Saturday, need 6. Every other case, including any 29-day month,
		// gets 5.
		int rows = 5;
		switch (daycount) {// 日期记录
		case 28:
			switch (firstdayWeek) {
			case 1:
				rows = 4;
				break;
			default:
				rows = 5;
				break;
			}
			break;
		case 30:
			switch (firstdayWeek) {
			case 7:
				rows = 6;
				break;
			default:
				rows = 5;
				break;
			}
			break;
		case 31:
			switch (firstdayWeek) {
			case 6:
				rows = 6;
				break;
			case 7:
				rows = 6;
				break;
			default:
				rows = 5;
				break;
			}
			break;
		}
		return rows;
	}

	private void initStartDateForMonth() {
		calStartDate.setTimeInMillis(calSelected.getTimeInMillis());// 获得时间
		// 默认每月第一天是从周日开始算起
		currentMonth = calStartDate.get(Calendar.MONTH);// 返回当前的月
		int iYear = calStartDate.get(Calendar.YEAR);// 当前的年
		// Moved to midnight of the 1st, so each later cell's date starts at 00:00:00.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);// 设置为这个月的第一天
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		// 依据设置的一周第一天，得到开始日期
		int iDay = 0;
		// Steps back to the grid's first column. With Sunday first, a month starting on Wednesday
		// (4) gives iDay 3, so calStartDate moves back three days. With Monday first, a Sunday
		// start gives -1, which is corrected to 6.
		int iStartDay = firstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		// Adding to DAY_OF_WEEK moves the date by whole days, crossing into the previous month
		// when needed.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/*
	 *月份重新刷新力
	 * */
	private void updateCalendar() {
		// Rebuilds the month bounds the same way initCalendar does, then labels the cells with
		// today, past, ordered and booked marks.
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DATE);

		CalendarFirst_ = Calendar.getInstance();
		CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		CalendarEnd_ = Calendar.getInstance();
		CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		CalendarFirst_.set(Calendar.DATE, 1);// 设置为这个月的第一天，这样就能去到这个月的信息吧
		calenderFirst = CalendarFirst_;

		CalendarEnd_.set(Calendar.DATE,
				CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
		calenderEnd = CalendarEnd_;
		if (calToday.get(Calendar.YEAR) == iSelectedYear
				&& calToday.get(Calendar.MONTH) == iSelectedMonth) {

		}
		// Starts the walk at midnight of the first grid day; cell i gets that date plus i days.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());// 获得月份日期
		int i = 0;
		for (i = 0; i < mCalendarCells.size(); i++) {
			CalendarCell dayCell = mCalendarCells.get(i);
			int iYear = calCalendar.get(Calendar.YEAR);// 年
			int iMonth = calCalendar.get(Calendar.MONTH);// 月
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);// 日
			boolean isOrage = false;
			boolean isLatDay = false;
			boolean bToday = false;
			boolean bSelected = false;

			// 判断是否是今天
			if (calToday.get(Calendar.YEAR) == iYear
					&& calToday.get(Calendar.MONTH) == iMonth) {
				ThisMonth = iMonth;// 取到本月
				if (calToday.get(Calendar.DATE) == iDay) {
					Teday = iDay;
					bToday = true;
				} else if (calToday.get(Calendar.DATE) > iDay) {
					// Earlier days of today's real month count as past.
					isLatDay = true;
				}
			}
			// A today match in a leading or trailing day of another month is not shown as today.
			if (iMonth != currentMonth) {
				bToday = false;
			}
			if (LastDate != null) {
				for (int n = 0; n < LastDate.size(); n++) {
					DateInvaild d = LastDate.get(n);
					// Dates are split on '-' into year, month and day; the month is compared with
					// iMonth + 1 because Calendar months start at 0.
					String[] ds = d.getDate().split("-");
					if (iYear == SystemUtils.parseInt(ds[0])
							&& iMonth + 1 == SystemUtils.parseInt(ds[1])
							&& iDay == SystemUtils.parseInt(ds[2])) {
						isLatDay = true;
					}
				}
			}
			if (BJApplication.getMYIntance().dateList != null) {
				for (int m = 0; m < BJApplication.getMYIntance().dateList
						.size(); m++) {
					DateInvaild da = BJApplication.getMYIntance().dateList
							.get(m);
					String[] das = da.getDate().split("-");
					// The year is compared with the cell's year.
					if (iYear == SystemUtils
							.parseInt(das[0])
							&& iMonth + 1 == SystemUtils.parseInt(das[1])
							&& iDay == SystemUtils.parseInt(das[2])) {
						// A match in the application-wide dateList marks the cell selected.
						bSelected = true;
						if (!isFlag) {
							isOrage = true;
						}
						if (bToday)// 当天有订单时不再按今天显示
							bToday = false;
					}
				}
			}
			// 在这里应该对CalendarCell中的对应日期的calendar赋值啊..
			// 应该是先把初始化日期填入，可能在一个月的中间开始所以添加前面的无效单元格
			if ((calCalendar.get(Calendar.DATE) != calenderFirst
					.get(Calendar.DATE) && calCalendar.before(calenderFirst))
					|| calCalendar.after(calenderEnd)) {
				// Leading and trailing days get day 0, no selection and an empty label. The DATE
				// inequality is needed because calenderFirst keeps the current clock time while
				// calCalendar is at midnight, so the 1st itself tests as before calenderFirst and
				// would otherwise be blanked.
				dayCell.setThisCellDate(iYear, iMonth,
						0, bToday, false, currentMonth, isLatDay, isOrage, 0, "",0);
			} else {
				// In-month cells are priced through getPriceMap and labelled with a yen sign
				// before the price; the type is 1 for a holiday entry and 0 otherwise.
				Map<String, Object> mapObj = getPriceMap(calCalendar);
				
				dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
						bSelected, currentMonth, isLatDay, isOrage,
						0, "¥"+mapObj.get("price"),(Integer)(mapObj.get("type")));
			}

			// Advances the shared cursor, so the cell order must match the day order.
			calCalendar.add(Calendar.DATE, 1);
			// 每次都要对calendarcell对calendar进行赋值_
		}
		// 标记有订单的cell
		for (i = 0; i < mCalendarCells.size(); i++) {

			// Second pass: a cell whose getStrDate equals a dateList date gets record 3 when
			// is_all is "3" and 1 otherwise; the click handler refuses cells with record 3.
			CalendarCell dayCell = mCalendarCells.get(i);
			if (BJApplication.getMYIntance().dateList != null) {
				for (int m = 0; m < BJApplication.getMYIntance().dateList
						.size(); m++) {
					DateInvaild da = BJApplication.getMYIntance().dateList
							.get(m);
					if (dayCell.getStrDate().equals(da.getDate())) {
						if ("3".equals(da.getIs_all())) {
							dayCell.setHasRecord(SystemUtils.parseInt(da
									.getIs_all()));
						} else {
							dayCell.setHasRecord(1);
						}
					}
				}
			}
		}
		this.invalidate();
	}

	/**
	 * 获取价格，用户自定义节假日
	 * @param calCalendar
	 * @return
	 */
	private Map<String, Object> getPriceMap(Calendar calCalendar) {
		
		// Starts with type 0 and dayPrice, then looks up a DateInvaild built from the day
		// formatted as yyyy-MM-dd; indexOf relies on DateInvaild's equals to find a match.
		Map<String , Object> map = new HashMap<>();
		//默认日期
		map.put("type", 0);
		map.put("price", getDayPrice());
		//用户自定义的节日
		DateInvaild date = new DateInvaild(DateUtil.getStringByFormat(calCalendar.getTime(), "yyyy-MM-dd"));
		if(holidayDateList != null){
			int  selectIndex  = holidayDateList.indexOf(date);
			// A holiday match overrides the price and sets type 1; with several matches, the first
			// in list order wins.
			if(selectIndex  !=  -1){
				map.put("price", holidayDateList.get(selectIndex).getPrice());
				map.put("type", 1);
			}
		}
		return map;
	}

	// 初始化_ 可抽取_

	private void initCalendar() {
		// First fill, used by the constructor: same month bounds and cell walk as updateCalendar,
		// but only today marks, past-day marks and prices are applied, so every cell starts
		// unselected.
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DATE);

		CalendarFirst_ = Calendar.getInstance();
		CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		CalendarEnd_ = Calendar.getInstance();
		CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		CalendarFirst_.set(Calendar.DATE, 1);// 设置为这个月的第一天，这样就能去到这个月的信息吧
		calenderFirst = CalendarFirst_;

		CalendarEnd_.set(Calendar.DATE,
				CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
		calenderEnd = CalendarEnd_;

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());// 获得月份日期
		int i = 0;
		for (i = 0; i < mCalendarCells.size(); i++) {
			CalendarCell dayCell = mCalendarCells.get(i);
			int iYear = calCalendar.get(Calendar.YEAR);// 年
			int iMonth = calCalendar.get(Calendar.MONTH);// 月
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);// 日
			boolean isOrage = false;
			boolean isLatDay = false;
			boolean bToday = false;
			boolean bSelected = false;

			// 判断是否是今天
			if (calToday.get(Calendar.YEAR) == iYear
					&& calToday.get(Calendar.MONTH) == iMonth) {
				ThisMonth = iMonth;// 取到本月
				if (calToday.get(Calendar.DATE) == iDay) {
					Teday = iDay;
					bToday = true;
				} else if (calToday.get(Calendar.DATE) > iDay) {// 过去的时间
					isLatDay = true;
				}
			}
			// 在这里应该对CalendarCell中的对应日期的calendar赋值啊..
			// 应该是先把初始化日期填入，可能在一个月的中间开始所以添加前面的无效单元格
			if ((calCalendar.get(Calendar.DATE) != calenderFirst
					.get(Calendar.DATE) && calCalendar.before(calenderFirst))
					|| calCalendar.after(calenderEnd)) {
				dayCell.setThisCellDate(iYear, iMonth,
						0, bToday, false, currentMonth, isLatDay, isOrage, 0, "",0);
			} else {
				Map<String, Object> mapObj = getPriceMap(calCalendar);
				
				dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
						bSelected, currentMonth, isLatDay, isOrage,
						0,"¥"+mapObj.get("price"),(Integer)(mapObj.get("type")));
			}

			calCalendar.add(Calendar.DATE, 1);
			// 每次都要对calendarcell对calendar进行赋值
		}
		this.invalidate();
	}

	/**
	 * 设置用户点击响应_
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Accepts a click on a cell that isActiveMonth and is not orange, when it lies in ThisMonth
	 * after Teday, or in another month and is not already selected; a cell with record 3 is then
	 * ignored.
	 */
	private AbOnItemClickListener mOnDayCellClick = new AbOnItemClickListener() {
		@Override
		public void onClick(int position) {
			CalendarCell mCalendarCell = mCalendarCells.get(position);
			// 当这个月的日期才能被点击
			if (((mCalendarCell.isActiveMonth()) && (mCalendarCell
					.getiDateMonth() == ThisMonth)
					&& (mCalendarCell.getiDateDay() > Teday)
					&& mCalendarCell.isOrange() == false) // 当月之后的日期
					|| (mCalendarCell.isActiveMonth()
							&& (mCalendarCell.getiDateMonth() != ThisMonth)
							&& (mCalendarCell.isSelected() == false) && mCalendarCell
								.isOrange() == false)) {// 当月前后的订单中间这些日期，无订单
				// The record is turned into a string and compared with "3".
				if (!"3".equals(mCalendarCell.getHasRecord() + "")) {

					// 当点击某个cell时，应该更改calselected为当前点击对应的日期
					calSelected.setTimeInMillis(mCalendarCell.getThisCellDate()
							.getTimeInMillis());
					// calSelected is static, so this choice is seen by every instance and by
					// getCalSelected.
					mCalendarCell.setSelected(true);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(position);
					}
					// toCheckChange is called without a null check, so setToCheckChange must be
					// called before any click reaches this point.
					toCheckChange.toReshsh();
				}
			}
		}
	};
	private ToCheckChange toCheckChange;

	/**
	 * Callback run as the last step of each accepted click.
	 */
	public interface ToCheckChange {
		public void toReshsh();
	}

	/**
	 * 设置Header高度
	 * 
	 * @param height
	 */
	public void setHeaderHeight(int height) {
		// The header strip and the CalendarHeader get fresh layout params, and the header view is
		// removed and re-added so the new height takes effect.
		this.headerHeight = height;
		mLinearLayoutHeader.setLayoutParams(new LinearLayout.LayoutParams(
				width, headerHeight));
		mLinearLayoutHeader.removeAllViews();
		mCalendarHeader
				.setLayoutParams(new LinearLayout.LayoutParams(width, headerHeight));
		mLinearLayoutHeader.addView(mCalendarHeader,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		this.invalidate();
	}

	/**
	 * 设置Header周字体大小
	 * 
	 * @param size
	 */
	public void setHeaderTextSize(int size) {
		mCalendarHeader.setTextSize(size);
		this.invalidate();
	}

	/**
	 * 重新设定View_所
	 * 
	 * @param calendar
	 */
	public void rebuildCalendar(Calendar calendar, List<DateInvaild> LastDate) {

		// calSelected is set first because initRow and initStartDateForMonth both read it;
		// updateCalendar then applies the LastDate and dateList marks.
		calSelected.setTimeInMillis(calendar.getTimeInMillis());
		// The caller's list is kept as given and may be null.
		this.LastDate = LastDate;
		initRow();
		initStartDateForMonth();

		updateCalendar();
	}

	/**
	 * 设置Header背景资源
	 * 
	 * @param resid
	 */
	public void setHeaderBackgroundResource(int resid) {
		mCalendarHeader.setHeaderBackgroundResource(resid);
	}

	/**
	 * 设置Header背景颜色
	 * 
	 * @param resid
	 */
	public void setHeaderBackgroundColor(int resid) {
		mCalendarHeader.setHeaderBackgroundColor(resid);
	}

	/**
	 * 返回对应index处的日期
	 * 
	 * @param position
	 *            对应Cell的位置信息
	 * @return 对应显示的日期
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStrDateAtPosition(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current grid.
		CalendarCell mCalendarCell = mCalendarCells.get(position);
		Calendar calendar = mCalendarCell.getThisCellDate();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String time = null;
		try {
			// Parsing and then formatting pads month and day to two digits, so month 3 and day 5
			// come out as 03 and 05; on a parse failure, null is returned.
			d = format.parse(year + "-" + month + "-" + date); // 格式化String
																// to Date
			time = format.format(d); // 格式化Date to String
		} catch (Exception e) {
		}
		return time;
	}

	public int getCalendarCellSize() {
		return mCalendarCells.size();
	}

	/**
	 * Returns the live list, which the next initRow clears and refills.
	 */
	public ArrayList<CalendarCell> getCalendarCells() {
		return mCalendarCells;
	}

	/**
	 * 返回当前选中日期_
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCalSelected() {
		// Formats the shared selected date the same way as getStrDateAtPosition.
		int iYear = calSelected.get(Calendar.YEAR);
		int iMonth = calSelected.get(Calendar.MONTH) + 1;
		int iDay = calSelected.get(Calendar.DATE);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String time = null;
		try {
			d = format.parse(iYear + "-" + iMonth + "-" + iDay); // 格式化String
																	// to Date
			time = format.format(d); // 格式化Date to String
		} catch (Exception e) {
		}
		return time;
	}

}
