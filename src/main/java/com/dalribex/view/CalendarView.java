/*
 * Shows one month as a grid of day cells below a weekday header. Each day of the month shows a
 * price and may be marked as today, past, disabled or booked. The static calSelected decides which
 * month is shown: initRow builds the rows of cells for it, initStartDateForMonth moves
 * calStartDate back to the week start before the 1st, and initCalendar or updateCalendar walks the
 * cells one day at a time to fill them. Construction and rebuildCalendar both run these three
 * steps in that order. A cell click that passes the month and day checks moves calSelected, then
 * calls the item click listener and the ToCheckChange callback.
 */
package com.dalribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.view.calendar.CalendarCell;
import com.dalribex.view.calendar.CalendarHeader;
import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;
import com.dalribex.BJApplication;
import com.dalribex.model.DateInvaild;
import com.dalribex.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *类描述:简单日历 
 *
 */
@SuppressLint("ViewConstructor")
public class CalendarView extends LinearLayout {

	// 日历显示的起始日期
	public static Calendar calStartDate = Calendar.getInstance();
	// 选中当前的日期
	private static Calendar calSelected = null;
	// 每个日期点
	private ArrayList<CalendarCell> mCalendarCells = new ArrayList<CalendarCell>();
	/**
	 * Cell views and the row layouts that hold them are rebuilt by initRow each time the month
	 * changes.
	 */
	private LinearLayout mLinearLayoutHeader = null;
	private LinearLayout mLinearLayoutContent = null;
	private CalendarHeader mCalendarHeader = null;

	/**
	 * Replaced by the display width in the constructor; the header and every row use it as their
	 * width.
	 */
	private int width = 200;
	private int headerHeight = 75;
	private int rowHeight = 40;
	/**
	 * Set to width / 7 in the constructor so seven cells fill a row; rowHeight is then set equal
	 * to it, which makes the cells square.
	 */
	private int cellWidth = 40;
	/**
	 * Captured once at construction; every today and past-day check compares against this value.
	 */
	private Calendar calToday = Calendar.getInstance();
	/**
	 * Cursor reused by initCalendar and updateCalendar to walk forward from calStartDate one day
	 * per cell.
	 */
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * First and last day of the selected month; calenderFirst and calenderEnd point to these same
	 * objects.
	 */
	private Calendar CalendarFirst_ = null;
	private Calendar CalendarEnd_ = null;
	private Calendar calenderFirst = null;
	private Calendar calenderEnd = null;
	private Calendar calenderWeek = null;
	/**
	 * Zero-based month of the shown page, set by initStartDateForMonth and passed to every cell.
	 */
	private int currentMonth = 0;
	/**
	 * initStartDateForMonth handles only SUNDAY and MONDAY here, and getRows counts rows for a
	 * Sunday-first grid.
	 */
	private int firstDayOfWeek = Calendar.SUNDAY;
	private AbOnItemClickListener mOnItemClickListener;
	/**
	 * Each entry's getDate() is split on '-' into year, one-based month and day, and a matching
	 * cell is marked as a past day; rebuildCalendar replaces this list.
	 */
	private List<DateInvaild> LastDate = new ArrayList<DateInvaild>();// 不可选的日期
	/**
	 * Searched by getPriceMap; a matching date overrides dayPrice and gets price type 1.
	 */
	private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();// 有价格的日期
	private Context context;
	/**
	 * Today's day and zero-based month, written while the grid is filled and only if today's month
	 * appears in it; the click handler compares cells against them.
	 */
	private int Teday, ThisMonth;
	/**
	 * Price shown on every day of the month that is not found in holidayDateList; cells show it
	 * after a ¥ sign.
	 */
	private String dayPrice = "";
	private ToCheckChange toCheckChange;
	/**
	 * Passed to each cell; when false, days in the application dateList are also marked orange,
	 * and the click handler refuses orange cells.
	 */
	private boolean isFlag=false;

	public CalendarView(Context context,boolean isFlag) {
		this(context, isFlag,null);
	}

	/**
	 * Lays out the header above an empty content area, then sizes cells from the display width and
	 * fills the grid for the current month.
	 */
	public CalendarView(Context context,boolean isFlag, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.isFlag=isFlag;
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.rgb(255, 255, 255));
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wManager.getDefaultDisplay();
		this.width = dis.getWidth();
		int height = dis.getHeight();

		mLinearLayoutHeader = new LinearLayout(this.context);
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
				this.width, headerHeight);
		mLinearLayoutHeader.setLayoutParams(headerLayoutParams);
		mLinearLayoutHeader.setOrientation(LinearLayout.VERTICAL);
		mCalendarHeader = new CalendarHeader(context);
		mCalendarHeader.setLayoutParams(new LinearLayout.LayoutParams(
				this.width, headerHeight));
		mLinearLayoutHeader.addView(mCalendarHeader,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		this.addView(mLinearLayoutHeader);

		mLinearLayoutContent = new LinearLayout(this.context);
		mLinearLayoutContent.setOrientation(LinearLayout.VERTICAL);
		this.addView(mLinearLayoutContent);

		// Integer division: a 1080-pixel-wide display gives 154-pixel cells, leaving 2 pixels at
		// the right edge.
		this.cellWidth = this.width / 7;

		this.rowHeight = this.cellWidth;
		// calSelected is static, so this resets the selection for every CalendarView instance to
		// now.
		calSelected = Calendar.getInstance();
		// initRow and initStartDateForMonth both read calSelected, and initCalendar needs the
		// cells and the calStartDate they produce, so this order is required.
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

	/**
	 * Discards the old cells and builds rows × 7 new ones for calSelected's month; each cell's
	 * index equals its position in mCalendarCells, which the click handler and
	 * getStrDateAtPosition rely on.
	 */
	public void initRow() {
		this.mLinearLayoutContent.removeAllViews();
		mCalendarCells.clear();

		this.calenderWeek = Calendar.getInstance();
		this.calenderWeek.setTimeInMillis(calSelected.getTimeInMillis());
		int daycount = calenderWeek.getActualMaximum(Calendar.DATE);
		this.calenderWeek.set(Calendar.DATE, 1);
		// 该月第一天的星期
		int firstdayWeek = this.calenderWeek.get(Calendar.DAY_OF_WEEK);
		int rows = getRows(firstdayWeek, daycount);
		for (int iRow = 0; iRow < rows; iRow++) {
			LinearLayout mLinearLayoutRow = new LinearLayout(this.context);
			LayoutParams rowParams = new LayoutParams(this.width,
					this.rowHeight);
			mLinearLayoutRow.setLayoutParams(rowParams);
			mLinearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

			for (int iDay = 0; iDay < 7; iDay++) {
				CalendarCell dayCell = new CalendarCell(this.context, iRow * 7
						+ iDay, this.cellWidth, this.rowHeight,isFlag);
				// mOnDayCellClick is a field initializer, so it already exists when the
				// constructor calls initRow.
				dayCell.setOnItemClickListener(mOnDayCellClick);
				mLinearLayoutRow.addView(dayCell);
				mCalendarCells.add(dayCell);
			}
			mLinearLayoutContent.addView(mLinearLayoutRow);
		}
	}

	/**
	 * Counts the rows a Sunday-first grid needs. Twenty-eight days starting on Sunday fill exactly
	 * 4 rows. Thirty days starting on Saturday, or 31 starting on Friday or Saturday, need a 6th
	 * row. Every other case, including 29-day months, takes 5. Example: 31 days from a Friday is 5
	 * blanks plus 31 days, 36 cells, more than 35, so 6 rows.
	 */
	private int getRows(int firstdayWeek, int daycount) {
		int index = 5;
		switch (daycount) {
		case 28:
			if (firstdayWeek == 1) {
				index = 4;
			}
			break;
		case 30:
			if (firstdayWeek == 7) {
				index = 6;
			}
			break;
		case 31:
			if (firstdayWeek >= 6) {
				index = 6;
			}
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * Sets calStartDate to midnight on the 1st of calSelected's month, then moves it back to the
	 * first day of that week, so the grid's first cell is that day.
	 */
	private void initStartDateForMonth() {
		calStartDate.setTimeInMillis(this.calSelected.getTimeInMillis());
		this.currentMonth = calStartDate.get(Calendar.MONTH);
		int iYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);

		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		int iDay = 0;
		int iFirstDayOfWeek = firstDayOfWeek;

		if (iFirstDayOfWeek == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;

			if (iDay < 0) {
				iDay = 6;
			}

		}

		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			// With Sunday first, DAY_OF_WEEK runs 1 to 7, so the offset runs 0 to 6; a 1st on
			// Wednesday (4) gives offset 3, moving back to the Sunday before.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

			if (iDay < 0) {
				iDay = 6;
			}
		}

		// add with a negative amount crosses into the previous month and year as needed, unlike
		// roll.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);

	}

	/**
	 * 设置月的时候执行
	 * 
	 */
	private void updateCalendar() {

		// Unlike initCalendar, this pass also applies LastDate, the application dateList and the
		// record flags; rebuildCalendar calls it after initRow and initStartDateForMonth.
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		this.CalendarFirst_ = Calendar.getInstance();
		this.CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		this.CalendarEnd_ = Calendar.getInstance();
		this.CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		this.CalendarFirst_.set(Calendar.DAY_OF_MONTH, 1);
		this.calenderFirst = this.CalendarFirst_;
		// calenderFirst and calenderEnd keep the current time of day from Calendar.getInstance,
		// while calCalendar starts at midnight.
		this.CalendarEnd_.set(Calendar.DAY_OF_MONTH,
				this.CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
		this.calenderEnd = this.CalendarEnd_;

		if (calToday.get(Calendar.YEAR) == iSelectedYear
				&& calToday.get(Calendar.MONTH) == iSelectedMonth) {
		}

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < mCalendarCells.size(); i++) {

			CalendarCell dayCell = mCalendarCells.get(i);

			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			boolean isOrage = false;
			boolean isLatDay = false;
			boolean bToday = false;
			boolean bSelected = false;
			int hasRecord = 0;
			// Days earlier than today are marked past only when the cell lies in today's month and
			// year.
			if (calToday.get(Calendar.YEAR) == iYear
					&& calToday.get(Calendar.MONTH) == iMonth) {
				ThisMonth = iMonth;
				if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
					Teday = iDay;
					bToday = true;
				} else if (calToday.get(Calendar.DAY_OF_MONTH) > iDay) {
					isLatDay = true;
				}

			}
			// Leading and trailing days from neighbouring months never show as today.
			if (iMonth != currentMonth) {
				bToday = false;

			}
			if (this.LastDate != null) {
				for (int n = 0; n < this.LastDate.size(); n++) {
					DateInvaild d = this.LastDate.get(n);
					// The month part is one-based, hence the comparison with iMonth + 1.
					String[] ds = d.getDate().split("-");
					if (iYear == SystemUtils.parseInt(ds[0])
							&& (iMonth + 1) == SystemUtils.parseInt(ds[1])
							&& iDay == SystemUtils.parseInt(ds[2])) {
						isLatDay = true;
					}

				}
			}

			// A date in the application dateList marks the cell as selected, also orange unless
			// isFlag, and removes its today mark.
			if (BJApplication.getMYIntance().dateList != null) {
				for (int m = 0; m < BJApplication.getMYIntance().dateList
						.size(); m++) {
					DateInvaild da = BJApplication.getMYIntance().dateList
							.get(m);
					String[] das = da.getDate().split("-");
					if (iYear == SystemUtils.parseInt(das[0])
							&& (iMonth + 1) == SystemUtils.parseInt(das[1])
							&& iDay == SystemUtils.parseInt(das[2])) {
						bSelected = true;
						if (!isFlag) {
							isOrage = true;
						}
						if (bToday) {
							bToday = false;
						}
					}

				}
			}

			// The 1st at midnight compares as before calenderFirst, so the day-of-month test keeps
			// it inside; the last day at midnight is before calenderEnd and stays inside. Cells
			// outside get day 0, no price and no selection.
			if ((calCalendar.get(Calendar.DAY_OF_MONTH) != calenderFirst
					.get(Calendar.DAY_OF_MONTH) && calCalendar
					.before(calenderFirst)) || calCalendar.after(calenderEnd)) {
				dayCell.setThisCellDate(iYear, iMonth, 0, bToday, false,
						currentMonth, isLatDay, isOrage, hasRecord, "", 0);
			} else {
				Map<String, Object> mapObj = getPriceMap(calCalendar);
				dayCell.setThisCellDate(iYear, iMonth, iDay, bToday, bSelected,
						currentMonth, isLatDay, isOrage, hasRecord, "¥"
								+ mapObj.get("price"),
						(Integer) mapObj.get("type"));
			}

			calCalendar.add(Calendar.DATE, 1);
		}
		// Second pass: a cell whose getStrDate equals a dateList date gets record flag 3 when
		// is_all is "3", otherwise 1; the click handler refuses cells with flag 3.
		for (int i = 0; i < mCalendarCells.size(); i++) {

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

		invalidate();
	}

	/**
	 * 获取每天的价格,节假日价格的优先级高
	 * 
	 * @param calCalendar
	 * @return
	 */
	private Map<String, Object> getPriceMap(Calendar calCalendar) {
		// Looks up a "yyyy-MM-dd" DateInvaild with indexOf, so matching depends on DateInvaild's
		// equality. A match gives that entry's price and type 1; otherwise dayPrice with type 0.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 0);
		map.put("price", getDayPrice());
		DateInvaild date = new DateInvaild(DateUtil.getStringByFormat(
				calCalendar.getTime(), "yyyy-MM-dd"));
		if (holidayDateList != null) {
			int selectIndex = holidayDateList.indexOf(date);
			if (selectIndex != -1) {
				map.put("price", holidayDateList.get(selectIndex).getPrice());
				map.put("type", 1);
			}
		}
		return map;
	}

	/**
	 * Runs at construction: the same walk as updateCalendar, but it marks only today, past days of
	 * today's month and out-of-month cells, and selects no cell.
	 */
	private void initCalendar() {
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		this.CalendarFirst_ = Calendar.getInstance();
		this.CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		this.CalendarEnd_ = Calendar.getInstance();
		this.CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);

		this.CalendarFirst_.set(Calendar.DAY_OF_MONTH, 1);
		this.calenderFirst = this.CalendarFirst_;
		this.CalendarEnd_.set(Calendar.DAY_OF_MONTH,
				this.CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
		this.calenderEnd = this.CalendarEnd_;

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < mCalendarCells.size(); i++) {

			CalendarCell dayCell = mCalendarCells.get(i);
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			boolean isOrage = false;
			boolean isLatDay = false;
			boolean bToday = false;
			boolean bSelected = false;
			int hasRecord = 0;

			if (calToday.get(Calendar.YEAR) == iYear
					&& calToday.get(Calendar.MONTH) == iMonth) {
				ThisMonth = iMonth;
				if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
					Teday = iDay;
					bToday = true;
				} else if (calToday.get(Calendar.DAY_OF_MONTH) > iDay) {
					isLatDay = true;
				}

			}

			if ((calCalendar.get(Calendar.DAY_OF_MONTH) != calenderFirst
					.get(Calendar.DAY_OF_MONTH) && calCalendar
					.before(calenderFirst)) || calCalendar.after(calenderEnd)) {
				dayCell.setThisCellDate(iYear, iMonth, 0, bToday, false,
						currentMonth, isLatDay, isOrage, hasRecord, "", 0);
			} else {
				Map<String, Object> mapObj = getPriceMap(calCalendar);
				dayCell.setThisCellDate(iYear, iMonth, iDay, bToday, bSelected,
						currentMonth, isLatDay, isOrage, hasRecord, "¥"
								+ mapObj.get("price"),
						(Integer) mapObj.get("type"));
			}
			calCalendar.add(Calendar.DATE, 1);
		}

		invalidate();
	}

	public void setOnItemClickListener(AbOnItemClickListener l) {
		mOnItemClickListener = l;
	}

	// 日期格的点击处理
	private AbOnItemClickListener mOnDayCellClick = new AbOnItemClickListener() {

		// Accepts a non-orange cell of the active month that either lies in month ThisMonth after
		// day Teday, or lies in another month and is not already selected. A cell with record flag
		// 3 is refused. calSelected moves before the listener runs, so getCalSelected already
		// returns the new date there. toCheckChange is called with no null check, so
		// setToCheckChange must be called first.
		@Override
		public void onClick(int position) {
			CalendarCell mCalendarCell = mCalendarCells.get(position);
			if ((mCalendarCell.isActiveMonth()
					&& (mCalendarCell.getiDateMonth() == ThisMonth && mCalendarCell
							.getiDateDay() > Teday)
					&& !mCalendarCell.isOrange() || (mCalendarCell
					.isActiveMonth()
					&& mCalendarCell.getiDateMonth() != ThisMonth
					&& !mCalendarCell.isSelected() && !mCalendarCell.isOrange()))) {
				boolean flag = true;
				if ("3".equals("" + mCalendarCell.getHasRecord())) {
					flag = false;
				}
				if (flag) {
					CalendarView.calSelected.setTimeInMillis(mCalendarCell
							.getThisCellDate().getTimeInMillis());
					mCalendarCell.setSelected(true);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(position);
					}
					toCheckChange.toReshsh();
				}
			}
		}

	};

	/**
	 * Re-adds mCalendarHeader after removeAllViews so it takes the new height; the content rows
	 * keep their size.
	 */
	public void setHeaderHeight(int height) {
		this.headerHeight = height;
		mLinearLayoutHeader.setLayoutParams(new LinearLayout.LayoutParams(
				width, headerHeight));
		mLinearLayoutHeader.removeAllViews();
		mCalendarHeader.setLayoutParams(new LinearLayout.LayoutParams(width,
				headerHeight));
		mLinearLayoutHeader.addView(mCalendarHeader,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		this.invalidate();
	}

	/**
	 * 
	 * 设置星期的字体大小
	 */
	public void setHeaderTextSize(int size) {
		mCalendarHeader.setTextSize(size);
		this.invalidate();
	}

	/**
	 * 设置日期
	 */
	public void rebuildCalendar(Calendar calendar, List<DateInvaild> LastDate) {
		// calSelected is set before initRow and initStartDateForMonth, which both read it; a null
		// LastDate is skipped by updateCalendar.
		calSelected.setTimeInMillis(calendar.getTimeInMillis());
		this.LastDate = LastDate;
		initRow();
		initStartDateForMonth();
		updateCalendar();
	}

	/**
	 * 设置星期的背景
	 * 
	 * @param resid
	 */
	public void setHeaderBackgroundResource(int resid) {
		mCalendarHeader.setHeaderBackgroundResource(resid);
	}

	/**
	 * 设置星期的颜色
	 * 
	 * @param resid
	 */
	public void setHeaderBackgroundColor(int resid) {
		mCalendarHeader.setHeaderBackgroundColor(resid);
	}

	/**
	 * 
	 * 根据位置取到日期
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStrDateAtPosition(int p) {

		// p must be below getCalendarCellSize(). The unpadded year-month-day is parsed and
		// formatted back as yyyy-MM-dd, so month 3 day 5 becomes 03 and 05; null is returned if
		// parsing fails.
		CalendarCell mCalendarCell = mCalendarCells.get(p);

		Calendar calendar = mCalendarCell.getThisCellDate();

		int iYear = calendar.get(Calendar.YEAR);
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = null;
		try {
			Date d = simpleDateFormat.parse(iYear + "-" + iMonth + "-" + iDay);
			dateStr = simpleDateFormat.format(d);
		} catch (Exception e) {
		}
		return dateStr;
	}

	public int getCalendarCellSize() {
		return mCalendarCells.size();
	}

	/**
	 * Returns the live list, which initRow clears and refills.
	 */
	public ArrayList<CalendarCell> getCalendarCells() {

		return mCalendarCells;
	}
	@SuppressLint("SimpleDateFormat")
	public String getCalSelected() {
		// Same formatting as getStrDateAtPosition, applied to the shared static selection.
		int iYear = calSelected.get(Calendar.YEAR);
		int iMonth = calSelected.get(Calendar.MONTH)+1;
		int iDay = calSelected.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = null;
		try {
			Date d = simpleDateFormat.parse(iYear + "-" + iMonth + "-" + iDay);
			dateStr = simpleDateFormat.format(d);
		} catch (Exception e) {
		}
		return dateStr;
	}

	/**
	 * Called after a click is accepted and calSelected has moved; the click handler needs it set.
	 */
	public interface ToCheckChange {
		public void toReshsh();
	}
}
