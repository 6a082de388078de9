/*
 * Renders a calendar grid for car rental dates: seven weekday header cells come first, followed by
 * one cell per entry of dateList showing the day and a price. For each date cell, bindData checks
 * the date against four inputs supplied by the caller: blocked dates, limit dates, discounts and
 * holidays. Each match restyles the cell, and because the checks run in a fixed order, a later
 * match can override an earlier one. The setters only swap references, so the caller must refresh
 * the list itself after changing any input.
 */
package com.dalribex.car;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.R;
import com.dalribex.model.DiscountCarDetail;
import com.dalribex.order.DateInvaild;
import com.dalribex.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CarDetailCalendarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Blocked dates. Each entry's getDate is parsed as yyyy-MM-dd, and getIs_all chooses between
     * the half-blocked background ("0") and the fully blocked background ("1"); any other value
     * leaves the background unchanged.
     */
    private List<DateInvaild> inValidList = new ArrayList<DateInvaild>();
    private List<DateInvaild> holidayList = new ArrayList<DateInvaild>();
    /**
     * Each element's toString is parsed as a yyyy-MM-dd date, and cells falling on a matching day
     * get blue day text.
     */
    private JSONArray limitJSONArray = new JSONArray();
    /**
     * Each activity_date is either the fixed long-term marker, which applies to every date cell,
     * or a comma-separated list of yyyy-MM-dd dates.
     */
    private List<DiscountCarDetail> disCountsList = new ArrayList<DiscountCarDetail>();
    /**
     * The first seven entries also supply the weekday header labels through getWeek, so the list
     * needs at least seven entries or the header positions fail in get.
     */
    private List<DateInvaild> dateList = new ArrayList<DateInvaild>();

    public CarDetailCalendarAdapter(Context context, List<DateInvaild> dateList) {
        this.context = context;
        this.dateList = dateList;
    }
    
    
    public JSONArray getLimitJSONArray() {
        return limitJSONArray;
    }
    /**
     * None of the setters calls notifyDataSetChanged, so visible cells keep their old styling
     * until the caller refreshes the adapter.
     */
    public void setLimitJSONArray(JSONArray limitJSONArray) {
        this.limitJSONArray = limitJSONArray;
    }
    public List<DateInvaild> getInValidList() {
        return inValidList;
    }

    public void setInValidList(List<DateInvaild> inValidList) {
        this.inValidList = inValidList;
    }

  

    public List<DateInvaild> getHolidayList() {
        return holidayList;
    }

    public void setHolidayList(List<DateInvaild> holidayList) {
        this.holidayList = holidayList;
    }

    public List<DiscountCarDetail> getDisCountsList() {
        return disCountsList;
    }

    public void setDisCountsList(List<DiscountCarDetail> disCountsList) {
        this.disCountsList = disCountsList;
    }

    /**
     * Appends one discount per array element, each carrying the same price, without clearing
     * earlier ones. Calling it twice with the same array therefore adds duplicate entries;
     * duplicates give the same result, since the later match simply rewrites the same text and
     * color.
     */
    public void setDisCounts(JSONArray jsonArray, String price) {
        for (int i = 0; i < jsonArray.length(); i++) {
            DiscountCarDetail discountCarDetail = new DiscountCarDetail();
            discountCarDetail.setActivity_date(jsonArray.optString(i));
            discountCarDetail.setPrice(price);
            disCountsList.add(discountCarDetail);
        }
    }

    @Override
    public int getCount() {
        // Seven weekday header cells precede the date cells, so 30 dates give 37 cells. Position p
        // >= 7 shows dateList entry p - 7.
        return dateList.size() + 7;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed, so any lookup by position returns null or 0.
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
            viewHolder.rootLl = (LinearLayout) convertView.findViewById(R.id.root_item_calendar_ll);
            viewHolder.dayTv = (TextView) convertView.findViewById(R.id.day_item_calendar_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_item_calendar_tv);
            viewHolder.holidayIv = (ImageView) convertView.findViewById(R.id.holiday_item_calendar_iv);
            // The inflated default colors, background and icon visibility are saved once per view
            // so that bindData can restore them on every bind.
            viewHolder.dayColors = viewHolder.dayTv.getTextColors();
            viewHolder.priceColors = viewHolder.priceTv.getTextColors();
            viewHolder.rootBg = viewHolder.rootLl.getBackground();
            viewHolder.holidayVisibility = viewHolder.holidayIv.getVisibility();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, position);
        return convertView;
    }

    private void bindData(ViewHolder viewHolder, int position) {

        DateInvaild dateInvaild = null;
        // Cells are recycled, so every styling that the checks below may apply is first reset;
        // otherwise a reused cell would keep the blocked background, blue text or holiday icon of
        // a date it showed earlier.
        viewHolder.dayTv.setTextColor(viewHolder.dayColors);
        viewHolder.priceTv.setTextColor(viewHolder.priceColors);
        viewHolder.rootLl.setBackgroundDrawable(viewHolder.rootBg);
        viewHolder.holidayIv.setVisibility(viewHolder.holidayVisibility);
        // Header cells hide the price but keep its space (INVISIBLE), so header and date cells
        // stay aligned in the grid.
        if (position < 7) {
            dateInvaild = dateList.get(position);
            viewHolder.priceTv.setVisibility(View.INVISIBLE);
            viewHolder.dayTv.setText(dateInvaild.getWeek());
        } else {
            dateInvaild = dateList.get(position - 7);
            viewHolder.priceTv.setVisibility(View.VISIBLE);
            viewHolder.dayTv.setText(dateInvaild.getDate());
            viewHolder.priceTv.setText("¥" + dateInvaild.getPrice());
        }

        if (position > 6) {
            // All the checks below compare only DAY_OF_YEAR and ignore the year, so, for example,
            // a given day in one year also matches the same day in another year.
            Date currentDate = DateUtil.getDateByFormat(dateInvaild.getDate_all(), "yyyy-MM-dd");;
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(currentDate);
            for (int i = 0; i < this.inValidList.size(); i++) {
                Date dateS = null;
                dateS = DateUtil.getDateByFormat(inValidList.get(i).getDate(), "yyyy-MM-dd");
                Calendar calendarS = Calendar.getInstance();
                calendarS.setTime(dateS); 
                
                // If several blocked entries fall on the same day, the last one in the list
                // decides the background.
                if (dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarS.get(Calendar.DAY_OF_YEAR)) {
                    if (inValidList.get(i).getIs_all().equals("0")) {// 部分不能用
                        viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_half);
                    }
                    else if (inValidList.get(i).getIs_all().equals("1")) {// 都不能用，全颜色
                        viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_all);
                    }
                }
            }
            
            // 圖例是藍色的有效
            for(int i = 0; i < this.limitJSONArray.length(); i++) {
                Date limiteDate = null;
                
                limiteDate = DateUtil.getDateByFormat(limitJSONArray.opt(i).toString(), "yyyy-MM-dd");
                Calendar calendarS = Calendar.getInstance();
                calendarS.setTime(limiteDate); 
                
                if (dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarS.get(Calendar.DAY_OF_YEAR)) {
                    viewHolder.dayTv.setTextColor(context.getResources().getColor(R.color.blue));
                }
            }
            
            // 优惠，判断所有的优惠日期
            for (int i = 0; i < disCountsList.size(); i++) {
                // The marker entry restyles every date cell, and a later date-specific discount
                // can still overwrite its price.
                if (disCountsList.get(i).getActivity_date().equals("长期有效")) {
                    viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                    // The price string is parsed as a double and truncated, so "199.9" shows as
                    // ¥199. This text replaces the base price set earlier in bindData.
                    viewHolder.priceTv.setText("¥" + (int)Double.valueOf(disCountsList.get(i).getPrice()).intValue());
                } else {
                    Calendar calendarS = Calendar.getInstance();
                    // The same Calendar is reused for every date in the split list; each setTime
                    // call fully replaces its previous value.
                    String dateArrayString[] = disCountsList.get(i).getActivity_date().split(",");
                    for (int j = 0; j < dateArrayString.length; j++) {
                        Date dateS = null;
                        dateS = DateUtil.getDateByFormat(dateArrayString[j], "yyyy-MM-dd");
                        calendarS.setTime(dateS); 
                        if (dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarS.get(Calendar.DAY_OF_YEAR)) {
                            viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                            viewHolder.priceTv.setText("¥" + (int)Double.valueOf(disCountsList.get(i).getPrice()).intValue());
                        }
                    }
                }
            }
            
            // holiday，显示节日图标
            for (int i = 0; i < this.holidayList.size(); i++) {
                Date dateS = null;
                dateS = DateUtil.getDateByFormat(holidayList.get(i).getDate(), "yyyy-MM-dd");
                Calendar calendarS = Calendar.getInstance();
                calendarS.setTime(dateS); 
                if (dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarS.get(Calendar.DAY_OF_YEAR)) {
                    viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                    viewHolder.holidayIv.setVisibility(View.VISIBLE);
                    LogUtil.i("CarDetailCalendarAdapter", "date = " + calendarS.get(Calendar.DAY_OF_MONTH) + calendarS.get(Calendar.YEAR) + calendarS.get(Calendar.MONTH) + "visible");
                }
            }
        }
    }

    class ViewHolder {
        LinearLayout rootLl;
        TextView dayTv;
        TextView priceTv;
        ImageView holidayIv;
        ColorStateList dayColors;
        ColorStateList priceColors;
        Drawable rootBg;
        int holidayVisibility;
    }

}
