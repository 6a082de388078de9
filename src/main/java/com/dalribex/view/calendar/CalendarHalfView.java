/*
 * Shows one month as a grid of day cells under a header, marks days outside an inclusive date
 * range as unpickable, and labels each day with a price. The constructor parses the range and the
 * preset date, sizes cells from the screen width, then runs initRow, initStartDateForMonth and
 * initCalendar in that order. rebuildCalendar runs the same steps for another month, but fills
 * with updateCalendar. initRow builds the cell views, initStartDateForMonth moves the static
 * calStartDate back to the first grid day, and the fill methods walk that date forward one day per
 * cell. A cell click moves the selection and passes the cell position to the outer listener.
 */
package com.dalribex.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalribex.model.DateInvaild;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarHalfView extends LinearLayout
{
	
	private String			TAG							= "CalendarView";
	
	private LinearLayout	mLinearLayoutHeader			= null;		// 头部容器
	private LinearLayout	mLinearLayoutContent		= null;		// 内容容器
	private CalendarHeader	mCalendarHeader				= null;		// 头部日历
	
	private int				width						= 320;		// 默认固定日历宽
	private int				height						= 480;		// 默认固定日历高
	private int				headerHeight				= 75;		// 头部高
	private int				rowHeight					= 40;
	private int				cellWidth					= 40;		// 日历格子宽
	/**
	 * Read once at construction, so the today mark stays on that day while the view lives.
	 */
	private Calendar		calToday					= Calendar.getInstance();
	// 绑定一个定义的日历，如果没有则以当前日期为准
	private Calendar		calSelected					= null;
	private Calendar      CalendarFirst_           =null;
	private Calendar      CalendarEnd_              =null;
	
	//自定义日历头开始日期
	public static Calendar	calStartDate				= Calendar.getInstance();
	
	private Calendar		calenderFirst				= null;     //用户看到的日历
	private Calendar		calenderEnd				= null;
	
	private Calendar      calenderWeek           =null;
	//日历

	private Calendar		calCalendar					= Calendar.getInstance();
	/**
	 * Month index (0-based) of calSelected, set in initStartDateForMonth and passed to every cell
	 * so it can tell its own month from padding days.
	 */
	private int				currentMonth				= 0;
	private int				currentYear					= 0;
	// 默认以星期日为开始
	private int				firstDayOfWeek				= Calendar.SUNDAY;
	// 默认选中的日历集合
	private ArrayList<Integer>	calSelecteds				= new ArrayList<Integer>();
	// 日历对象集合
	private ArrayList<CalendarCell>	mCalendarCells				= new ArrayList<CalendarCell>();
	
	// 触发监听，CalendarView向外部开放的方法接口
	private AbOnItemClickListener	mOnItemClickListener;

	/**
	 * Per-day price overrides, matched by getPriceMap; a null list is skipped there.
	 */
	private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();
	/**
	 * Default price label for any in-month day without an override in holidayDateList.
	 */
	private String dayPrice = "";

  
 /** 行上面的单元格的点击事件. */
	private AbOnItemClickListener	mOnDayCellClick				= new AbOnItemClickListener()
																{
																	@Override
																	public void onClick(int position)
																	{
																		// position is the cell index given in initRow (row *
																		// 7 + column), so it matches the index in
																		// mCalendarCells.
																		CalendarCell mCalendarCell = mCalendarCells
																				.get(position);

																		// Only in-month cells whose hasRecord is 0, 2 or 3
																		// and that lie inside the valid range react; padding
																		// cells are built invalid, so they never pass.
																		if (mCalendarCell.isActiveMonth() && (mCalendarCell.getHasRecord() == 2||mCalendarCell.getHasRecord() == 0||mCalendarCell.getHasRecord() == 3)&&mCalendarCell.isInvalid()==false)
																		{
																			calSelected
																					.setTimeInMillis(mCalendarCell
																							.getThisCellDate()
																							.getTimeInMillis());

																			// Clears every flag first, so exactly one cell stays
																			// selected after the click.
																			for (int i = 0; i < mCalendarCells
																					.size(); i++)
																			{
																				mCalendarCells
																						.get(i)
																						.setSelected(
																								false);
																			}

																			mCalendarCell
																					.setSelected(true);

																			if (mOnItemClickListener != null)
																			{
																				mOnItemClickListener
																						.onClick(position);
																			}
																		}
																	}
																};
	
	
	
	
	      private Context context;
	
	
	
	//可选日期范围
   private Date validStrDate;
   /**
    * Parsed at midnight, so a day equal to either bound still counts as valid.
    */
   private Date  validEndDate;
   
   public List<DateInvaild> getHolidayDateList() {
	return holidayDateList;
}

public void setHolidayDateList(List<DateInvaild> holidayDateList) {
	this.holidayDateList = holidayDateList;
}


//选中的日期
    private String  selDate;

	public String getDayPrice()
	{
		return dayPrice;
	}

	public void setDayPrice(String dayPrice)
	{
		this.dayPrice = dayPrice;
	}

/**
 * Passes a null AttributeSet, for creating the view from code rather than from a layout.
 */
public CalendarHalfView(Context context,String validStrDate,String validEndDate,String selDate)
	{
		this(context, validStrDate, validEndDate, selDate, null);
	}
	   
	public CalendarHalfView(Context context,
			String validStrDate,String validEndDate,String selDate, AttributeSet attrs)
	{
		
		super(context, attrs);
		
		this.context = context;
		
		this.validStrDate = DateUtil.getDateByFormat(validStrDate, "yyyy-MM-dd");
		this.validEndDate = DateUtil.getDateByFormat(validEndDate, "yyyy-MM-dd");
		
		//当前选中时间
		this.selDate = selDate;
		
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(255, 255, 255));
		
		// 获取屏幕的宽高
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);// 实例化WindowManager
		Display display = wManager.getDefaultDisplay();
		// Width drives every later size: a 1080-pixel screen gives cells of (1080 - 25) / 7 = 150
		// pixels after integer division.
		width = display.getWidth();// 屏幕宽度
		height = display.getHeight();// 屏幕高度
		
		mLinearLayoutHeader = new LinearLayout(context);
		mLinearLayoutHeader.setLayoutParams(new LayoutParams(width - 10,
				headerHeight));// 日历高宽
		mLinearLayoutHeader.setOrientation(LinearLayout.VERTICAL);
		
		mCalendarHeader = new CalendarHeader(context);
		mCalendarHeader.setLayoutParams(new LayoutParams(width, headerHeight));// 日历高宽
		mLinearLayoutHeader.addView(mCalendarHeader, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mLinearLayoutHeader);
		
		mLinearLayoutContent = new LinearLayout(context);
		mLinearLayoutContent.setOrientation(LinearLayout.VERTICAL);
		addView(mLinearLayoutContent);
		
		cellWidth = (width - 25) / 7;
		// Rows are as tall as cells are wide, so each day cell is square.
		rowHeight = cellWidth;
		
		calSelected = Calendar.getInstance();
		
		// A selDate of length 0 or 1 keeps the current time; otherwise it must parse as
		// yyyy-MM-dd.
		if (this.selDate.length() > 1)
		{
			// 有默认值
			calSelected.setTimeInMillis(DateUtil.getDateByFormat(this.selDate, "yyyy-MM-dd").getTime());
		}
		

		// 加载动态行
		initRow();

		//开始日期
		initStartDateForMonth();

		
		// 更新日历格子
		initCalendar();
	}

	
	/** Description. 加载动态行 */
	public void initRow()
	{
		// Drops the old rows and cells, so calling this again for a new month does not stack
		// grids.
		mLinearLayoutContent.removeAllViews();
		mCalendarCells.clear();
		
		//默认当前日期
		calenderWeek = Calendar.getInstance();
		calenderWeek.setTimeInMillis(calSelected.getTimeInMillis());
		
		// Day count and the weekday of the 1st are all getRows needs to know how many weeks the
		// month spans.
		int daycount = calenderWeek.getActualMaximum(Calendar.DATE);
		//默认起始日期从1号开始
		calenderWeek.set(calenderWeek.DATE, 1);
		int firstdayWeek = calenderWeek.get(calenderWeek.DAY_OF_WEEK);
		int rows = getRows(firstdayWeek,daycount);
		// 逐行加载
		for (int iRow = 0; iRow < rows; iRow++)
		{
			LinearLayout mLinearLayoutRow = new LinearLayout(context);
			mLinearLayoutRow.setLayoutParams(new LayoutParams(width,
					rowHeight));
			mLinearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
			// 逐日加载
			for (int iDay = 0; iDay < 7; iDay++)
			{
				// The second argument is the flat position later handed back by the click
				// listener.
				CalendarCell dayCell = new CalendarCell(context, iRow * 7 + iDay, cellWidth,
						rowHeight);

				
				dayCell.setOnItemClickListener(mOnDayCellClick);
				mLinearLayoutRow.addView(dayCell);
				mCalendarCells.add(dayCell);
			}
			mLinearLayoutContent.addView(mLinearLayoutRow);
		}
	}

	
	
	/**
	 * Counts week rows for a grid that starts on Sunday (firstdayWeek 1 is Sunday, 7 is Saturday).
	 * A 31-day month starting on Friday needs 5 leading blanks plus 31 days = 36 cells, more than
	 * 35, so 6 rows; a 28-day month starting on Sunday fills exactly 4. Lengths other than 28, 30
	 * and 31, such as 29, get 5.
	 */
	private int getRows(int firstdayWeek,int daycount){
		
		switch (daycount) {
		case 28: return firstdayWeek==1?4:5;
		case 30: return firstdayWeek==7?6:5;
		case 31: return firstdayWeek>=6?6:5;
       default:
		return 5; 
		}
		
	}
	
	
	
	 /**
	  * Rolls the shared calStartDate back from the 1st of the selected month to the first day
	  * shown in the grid.
	  */
	 private void initStartDateForMonth(){
	    	
	    	//开始日期从哪一天开始
	    	calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			
			currentMonth = calStartDate.get(Calendar.MONTH);
			currentYear = calStartDate.get(Calendar.YEAR);
				
			
			// 获取当前月第一天，年月日
			// 设置calStartDate为这个月的第一天，并取回这天是星期几
			calStartDate.set(Calendar.DATE, 1);
			// Zeroes hour, minute and second so each grid date the fill loop makes is at the start
			// of its day, which the month-boundary tests rely on.
			calStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calStartDate.set(Calendar.MINUTE, 0);
			calStartDate.set(Calendar.SECOND, 0);
			
			int iDay = 0;
			int iStartDay = firstDayOfWeek;
			
			//如果是星期一
			if (iStartDay == Calendar.MONDAY)
			{
				//如果是星期天，则减一天
				iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
				if (iDay < 0)
				{
					//防止日期为星期日，减多一天
					iDay = 6;
				}
			}
			
			//如果是星期日
			if (iStartDay == Calendar.SUNDAY)
			{
				// With a Sunday start, DAY_OF_WEEK minus 1 is 0 to 6, so the 1st on a Wednesday
				// (4) gives 3 leading days.
				iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
				if (iDay < 0)
				{
					// Reached only by the Monday branch in practice: a Sunday 1st gives 1 - 2 =
					// -1, which becomes 6 leading days.
					iDay = 6;
				}
			}
			
			//拿到之前要添加的天数，用于总日历之前的天数
			calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
			
	    }
	
	/** Description. 调整日历.可在其他事件调用来刷新 */
	private void updateCalendar()
	{
		if (calSelected.getTimeInMillis() == 0)
		{
		}
		
		
		
		//根据用户传递过来的时间来进行重设日历，如果没有传输，则默认是系统定的时间
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
		
		// Both bounds keep the current time of day and differ only in day of month, which sets how
		// the boundary test below behaves.
		CalendarFirst_ = Calendar.getInstance();
		CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		
		CalendarEnd_ = Calendar.getInstance();
		CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		
		// 本月第一天
        CalendarFirst_.set(Calendar.DAY_OF_MONTH, CalendarFirst_.getActualMinimum(Calendar.DAY_OF_MONTH));		
		
		calenderFirst = CalendarFirst_;
		
		
		// 本月最后一天
		CalendarEnd_.set(Calendar.DAY_OF_MONTH, CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
       
		calenderEnd = CalendarEnd_;
		
		
		if (calToday.get(Calendar.YEAR) == iSelectedYear &&
			calToday.get(Calendar.MONTH) == iSelectedMonth)
		{
		}
		
		// Starts the walk at the first grid day; each iteration ends by adding one day, so cell i
		// gets calStartDate plus i days.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		
		//遍历日历格子
		
		for (int i = 0; i < mCalendarCells.size(); i++)
		{
			CalendarCell dayCell = mCalendarCells.get(i);
			
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			calCalendar.get(Calendar.DAY_OF_WEEK);
			
			boolean bToday = false;
			boolean bSelected = false;
			boolean bHoliday = false;
			int hasRecord =0;
			boolean  isInvalid = false;
			
		   // Rebuilds the day as a midnight Date so it compares against the range bounds at day
		   // precision, not by time of day.
		   Date mDate =	DateUtil.getDateByFormat(iYear+"-"+(iMonth+1)+"-"+iDay,"yyyy-MM-dd");
		   
			//如果当前的时间超出和早于，则显示禁用选中
			if((mDate.getTime()<validStrDate.getTime()) || (mDate.getTime()>validEndDate.getTime())){
				  
			      isInvalid=true;
				
			}
			
			//如果当前时间与系统时间相同，则为今天
			if (calToday.get(Calendar.YEAR) == iYear &&
				calToday.get(Calendar.MONTH) == iMonth &&
				calToday.get(Calendar.DAY_OF_MONTH) == iDay)
			{
				bToday = true;
			}
			
			//节假日
			// 0001 元旦
			if (iMonth == Calendar.JANUARY && iDay == 1)
			{
				bHoliday = true;
			}
			
			
			// selDate must be zero-padded to match: month 3 day 7 formats as "03" and "07".
			if (selDate.length() > 1) 
			{
						if (selDate.equals(String.format("%d-%02d-%02d", iYear,
								iMonth + 1, iDay)))
						{
							bSelected = true;
						} 
						else 
						{
							bSelected = false;
						}
			}
			

			// Padding test: calenderFirst carries today's time of day, so the 1st at 00:00 is
			// before it; the day-of-month check keeps the 1st in the month. The last day at 00:00
			// is not after calenderEnd, so it stays in too.
			if ((calCalendar.get(Calendar.DAY_OF_MONTH) != calenderFirst
					.get(Calendar.DAY_OF_MONTH) && calCalendar
					.before(calenderFirst)) || calCalendar.after(calenderEnd))
			{
				// Padding cells get day 0, no selection, invalid status and no price.
				dayCell.setThisCellDate(iYear, iMonth, 0, bToday,
						false, bHoliday, currentMonth, 0, true,"",0);
			}
			else
			{
				Map<String,Object> mapObj = getPriceMap(calCalendar);
				// Empty prices are passed as is; non-empty ones get a currency sign.
				if (StringUtil.isEmpty(mapObj.get("price").toString())) {
					dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
							bSelected, bHoliday, currentMonth, hasRecord, isInvalid,mapObj.get("price").toString(),(int)mapObj.get("type"));
				}else{
					dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
							bSelected, bHoliday, currentMonth, hasRecord, isInvalid,"¥"+mapObj.get("price"),(int)mapObj.get("type"));
				}
			}
			calCalendar.add(Calendar.DATE, 1);
		}
		
		invalidate();
	}
	
	/**
	 * Returns price and type for a day: dayPrice with type 0 by default, or the override from
	 * holidayDateList with type 1 when one is found by indexOf (matched with equals) and its price
	 * is non-empty.
	 */
	private Map<String,Object> getPriceMap(Calendar calCalendar){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("type", 0);
		map.put("price", getDayPrice());
		DateInvaild date = new DateInvaild(DateUtil.getStringByFormat(calCalendar.getTime(), "yyyy-MM-dd"));
		if (holidayDateList != null) {
			int selectIndex = holidayDateList.indexOf(date);
			if (selectIndex != -1 && !StringUtil.isEmpty(holidayDateList.get(selectIndex).getPrice())) {
				map.put("price", holidayDateList.get(selectIndex).getPrice());
				map.put("type", 1);
			}
		}
		
		return map;
	}

	/** Description. 调整日历.可在其他事件调用来刷新 */
	private void initCalendar()
	{
		if (calSelected.getTimeInMillis() == 0)
		{
		}
		
		//根据用户传递过来的时间来进行重设日历，如果没有传输，则默认是系统定的时间
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
		
		CalendarFirst_ = Calendar.getInstance();
		CalendarFirst_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		
		CalendarEnd_ = Calendar.getInstance();
		CalendarEnd_.set(iSelectedYear, iSelectedMonth, iSelectedDay);
		
		// 本月第一天
        CalendarFirst_.set(Calendar.DAY_OF_MONTH, CalendarFirst_.getActualMinimum(Calendar.DAY_OF_MONTH));		
		
		calenderFirst = CalendarFirst_;
		
		
		// 本月最后一天
		CalendarEnd_.set(Calendar.DAY_OF_MONTH, CalendarEnd_.getActualMaximum(Calendar.DAY_OF_MONTH));
       
		calenderEnd = CalendarEnd_;
		
		
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		
		//遍历日历格子
		
		for (int i = 0; i < mCalendarCells.size(); i++)
		{
			CalendarCell dayCell = mCalendarCells.get(i);
			
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
			
			boolean bToday = false;
			boolean bSelected = false;
			boolean bHoliday = false;
			boolean  isInvalid = false;
			
		   Date mDate =	DateUtil.getDateByFormat(iYear+"-"+(iMonth+1)+"-"+iDay,"yyyy-MM-dd");
		   
			//如果当前的时间超出和早于，则显示禁用选中
			if((mDate.getTime()<validStrDate.getTime()) || (mDate.getTime()>validEndDate.getTime())){
				  
			      isInvalid=true;
				
			}
			
			//如果当前时间与系统时间相同，则为今天
			if (calToday.get(Calendar.YEAR) == iYear &&
				calToday.get(Calendar.MONTH) == iMonth &&
				calToday.get(Calendar.DAY_OF_MONTH) == iDay)
			{
				bToday = true;
			}
			
			//周末都是双休
			if (iDayOfWeek == Calendar.SATURDAY ||
				iDayOfWeek == Calendar.SUNDAY)
			{
				bHoliday = true;
			}
			//节假日
			// 0001 元旦
			if (iMonth == Calendar.JANUARY && iDay == 1)
			{
				bHoliday = true;
			}
			
			
			if (selDate.length() > 1) 
			{
						if (selDate.equals(String.format("%d-%02d-%02d", iYear,
								iMonth + 1, iDay)))
						{
							bSelected = true;
						} 
						else 
						{
							bSelected = false;
						}
			}
			

			if ((calCalendar.get(Calendar.DAY_OF_MONTH) != calenderFirst
					.get(Calendar.DAY_OF_MONTH) && calCalendar
					.before(calenderFirst)) || calCalendar.after(calenderEnd))
			{
				
				
				// Padding cells are passed invalid, so mOnDayCellClick ignores clicks on them.
				dayCell.setThisCellDate(iYear, iMonth, 0, bToday,
						false, bHoliday, currentMonth, 0, true,"",0);
			}
			else
			{
				Map<String,Object> mapObj = getPriceMap(calCalendar);
				if (StringUtil.isEmpty(mapObj.get("price").toString())) {
					dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
							bSelected, bHoliday, currentMonth, 0, isInvalid,mapObj.get("price").toString(),(int)mapObj.get("type"));
				}else{
					dayCell.setThisCellDate(iYear, iMonth, iDay, bToday,
							bSelected, bHoliday, currentMonth, 0, isInvalid,"¥"+mapObj.get("price"),(int)mapObj.get("type"));
				}
				
			}
			
			calCalendar.add(Calendar.DATE, 1);
		}
		invalidate();
	}

	/**
	 * Description. 监听CalendarView中的列表单击接口
	 * 
	 * @param mAbOnItemClickListener
	 */
	public void setOnItemClickListener(AbOnItemClickListener mAbOnItemClickListener)
	{
		mOnItemClickListener = mAbOnItemClickListener;
	}

	
	/**
	 * Description.设置Header高度
	 */
	public void setHeaderHeight(int height)
	{
		headerHeight = height;
		mLinearLayoutHeader.setLayoutParams(new LayoutParams(width - 10, headerHeight));
		mLinearLayoutHeader.removeAllViews();
		mCalendarHeader.setLayoutParams(new LayoutParams(width, headerHeight));
		mLinearLayoutHeader.addView(mCalendarHeader, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		invalidate();
	}

	
	
	/** Description. 设置头部文字大小 */
	public void setHeaderTextSize(int size)
	{
		mCalendarHeader.setTextSize(size);
		invalidate();
	}
	
	
	/** Description. 重新设置日历 */
	public void rebuildCalendar(Calendar calendar)
	{
		calSelected.setTimeInMillis(calendar.getTimeInMillis());
		initRow();
		initStartDateForMonth();
		updateCalendar();
	}

	/** Description. 设置头部背景 */
	public void setHeaderBackgroundResource(int resid)
	{
		mCalendarHeader.setHeaderBackgroundResource(resid);
	}

	
	//获取某日期
	/**
	 * Description.获取对应位置的日期
	 * 
	 * @param position
	 * @return String
	 */
	public String getStrDateAtPosition(int position)
	{
		CalendarCell mCalendarCell = mCalendarCells.get(position);
		Calendar calendar = mCalendarCell.getThisCellDate();
		
		int year = calendar.get(Calendar.YEAR);
		// 历法中的月是从0开始
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		return String.format("%d-%02d-%02d",year,month,day);
	}

	/**
	 * Description.日历单元格数
	 * 
	 * @return int
	 */
	public int getCalendarCellSize()
	{
		return mCalendarCells.size();
	}

	/**
	 * Returns the live list, so changes by the caller alter the cells this view fills.
	 */
	public ArrayList<CalendarCell> getCalendarCells()
	{
		return mCalendarCells;
	}

	/**
	 * Description.获取当前选择的日历
	 * 
	 * @return String
	 */
	public String getCalSelected()
	{
		int iYear = calSelected.get(Calendar.YEAR);
		int iMonth = calSelected.get(Calendar.MONTH) + 1;
		int iDay = calSelected.get(Calendar.DAY_OF_MONTH);
		
		return iYear + "-" + iMonth + "-" + iDay;
	}
	

	

	/**
	 * Description.获取当前选中日历集合
	 * 
	 * @return ArrayList<Integer>
	 */
	public ArrayList<Integer> getCalSelecteds()
	{
		return calSelecteds;
	}

}
