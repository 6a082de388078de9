/*
 * Builds the car detail calendar grid: seven header cells labelled with weekday names, then one
 * cell per dateList entry showing its day and price. Callers supply separate lists of unavailable
 * days, limited days, discount entries and holidays through setters. None of these setters
 * notifies the view, so new data appears only when cells are next bound. For each day cell,
 * bindData first restores the look captured at inflation, then applies the overlays in a fixed
 * order, so a later overlay that touches the same attribute wins.
 */
package com.dalribex.adapter;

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

import com.dalribex.R;
import com.dalribex.model.DateInvaild;
import com.dalribex.model.DiscountCarDetail;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 汽车详情页面日历adapter
 */

public class CarDetailCalendarAdapter extends BaseAdapter {

    private Context context;
    private String normalPrice;
    private List<DateInvaild> inValidList = new ArrayList<>();
    private List<DateInvaild> holidayList = new ArrayList<>();
    private JSONArray limitJSONArray = new JSONArray();
    private List<DiscountCarDetail> disCountsList = new ArrayList<>();
    private List<DateInvaild> dateList = new ArrayList<>();
    /**
     * Set to 1 by setDisCountsList and 0 by setDisCounts; only 1 lets a type-3 discount replace
     * the shown price.
     */
    private int is_discount_day_list;

    public void setLimitJSONArray(JSONArray limitJSONArray) {
        this.limitJSONArray = limitJSONArray;
    }

    public void setInValidList(List<DateInvaild> inValidList) {
        this.inValidList = inValidList;
    }

    public void setHolidayList(List<DateInvaild> holidayList) {
        this.holidayList = holidayList;
    }

    public void setDisCountsList(List<DiscountCarDetail> disCountsList) {
        is_discount_day_list = 1;
        this.disCountsList = disCountsList;
    }

    /**
     * Appends one discount per JSON string, all with the same price, to the existing list instead
     * of replacing it, so a second call keeps the first batch; it also turns price replacement
     * off.
     */
    public void setDisCounts(JSONArray jsonArray, String price) {
        is_discount_day_list = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            DiscountCarDetail discountCarDetail = new DiscountCarDetail();
            discountCarDetail.setActivity_date(jsonArray.optString(i));
            discountCarDetail.setPrice(price);
            disCountsList.add(discountCarDetail);
        }
    }

    public CarDetailCalendarAdapter(Context context, List<DateInvaild> dateList) {
        this.context = context;
        this.dateList = dateList;
    }


    @Override
    public int getCount() {
        // Seven extra positions hold the weekday header: with 30 dates the grid has 37 cells, and
        // positions 7..36 map to dateList 0..29.
        return dateList.size() + 7;
    }

    @Override
    public Object getItem(int position) {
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
            // Passing the parent with attachToRoot false gives the cell the grid's layout params
            // without attaching it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
            viewHolder.rootLl = (LinearLayout) convertView.findViewById(R.id.root_item_calendar_ll);
            viewHolder.dayTv = (TextView) convertView.findViewById(R.id.day_item_calendar_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_item_calendar_tv);
            viewHolder.holidayIv = (ImageView) convertView.findViewById(R.id.holiday_item_calendar_iv);
            // The defaults are captured once per inflated view so bindData can undo the previous
            // date's overlays when this view is recycled.
            viewHolder.defaultBackground = viewHolder.rootLl.getBackground();
            viewHolder.defaultDayColors = viewHolder.dayTv.getTextColors();
            viewHolder.defaultPriceColors = viewHolder.priceTv.getTextColors();
            viewHolder.defaultHolidayVisibility = viewHolder.holidayIv.getVisibility();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(viewHolder, position);

        return convertView;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    private void bindData(ViewHolder viewHolder, int position) {
        DateInvaild date;

        // Without this reset, a recycled cell would keep an unavailable background, blue day text,
        // orange price or holiday icon from the date it showed before.
        viewHolder.rootLl.setBackgroundDrawable(viewHolder.defaultBackground);
        viewHolder.dayTv.setTextColor(viewHolder.defaultDayColors);
        viewHolder.priceTv.setTextColor(viewHolder.defaultPriceColors);
        viewHolder.holidayIv.setVisibility(viewHolder.defaultHolidayVisibility);

        // Header cells read the weekday of dateList entries 0..6, so dateList must hold at least
        // seven entries; INVISIBLE hides their price but keeps its space.
        if (position < 7) {
            date = dateList.get(position);
            viewHolder.priceTv.setVisibility(View.INVISIBLE);
            viewHolder.dayTv.setText(date.getWeek());
        } else {
            date = dateList.get(position - 7);
            viewHolder.priceTv.setVisibility(View.VISIBLE);
            viewHolder.dayTv.setText(date.getDate());
            viewHolder.priceTv.setText("¥" + date.getPrice());
        }

        if (position > 6) {
            // Every matching loop below compares only DAY_OF_YEAR, so the years of the two dates
            // take no part in a match.
            Date currentDate = DateUtil.getDateByFormat(date.getDate_all(), "yyyy-MM-dd");
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(currentDate);
            int i = 0;
            for (i = 0; i < inValidList.size(); i++) {
                Date tempDate = DateUtil.getDateByFormat(inValidList.get(i).getDate(), "yyyy-MM-dd");
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(tempDate);
                if (calendar1.get(Calendar.DAY_OF_YEAR) == tempCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // is_all "0" picks the half background and "1" the full one; any other value
                    // leaves the default background.
                    if (inValidList.get(i).getIs_all().equals("0")) {
                        viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_half);
                    } else if (inValidList.get(i).getIs_all().equals("1")) {
                        viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_all);
                    }
                }

            }
            // Each limit entry is turned into its string form and parsed with the same pattern; a
            // match turns the day number blue.
            for (i = 0; i < limitJSONArray.length(); i++) {
                Date tempDate = DateUtil.getDateByFormat(limitJSONArray.opt(i).toString(), "yyyy-MM-dd");
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(tempDate);
                if (calendar1.get(Calendar.DAY_OF_YEAR) == tempCalendar.get(Calendar.DAY_OF_YEAR)) {
                    viewHolder.dayTv.setTextColor(context.getResources().getColor(R.color.c_blue));
                }
            }

            for (i = 0; i < disCountsList.size(); i++) {
                // An entry whose activity_date is exactly "长期有效" applies to every day cell, with
                // no date check.
                if (disCountsList.get(i).getActivity_date().equals("长期有效")) {
                    viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                    if (disCountsList.get(i).getActivity_type() == 3 && is_discount_day_list == 1) {
                        // The price is parsed as a double and truncated, so "99.8" shows as "¥99",
                        // replacing the day's own price set above.
                        viewHolder.priceTv.setText("¥" + Double.valueOf(disCountsList.get(i).getPrice()).intValue());
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Otherwise activity_date is a comma-separated list of yyyy-MM-dd values, and
                    // the cell is marked if any of them falls on its day.
                    String[] dateListOfItem = disCountsList.get(i).getActivity_date().split(",");
                    for (int k = 0; k < dateListOfItem.length; k++) {
                        Date tempDate = DateUtil.getDateByFormat(dateListOfItem[k], "yyyy-MM-dd");
                        calendar.setTime(tempDate);
                        if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                            viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                            if (disCountsList.get(i).getActivity_type() == 3 && is_discount_day_list == 1) {
                                viewHolder.priceTv.setText("¥" + Double.valueOf(disCountsList.get(i).getPrice()).intValue());
                            }
                        }
                    }
                }
            }

            // Holidays run last: they colour the price orange as discounts do and show the holiday
            // icon.
            for (i = 0; i < holidayList.size(); i++) {
                Date tempDate = DateUtil.getDateByFormat(holidayList.get(i).getDate(), "yyyy-MM-dd");
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(tempDate);
                if (calendar1.get(Calendar.DAY_OF_YEAR) == tempCalendar.get(Calendar.DAY_OF_YEAR)) {
                    viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
                    viewHolder.holidayIv.setVisibility(View.VISIBLE);
                    // Calendar.MONTH is zero-based and the three numbers are joined with no
                    // separator.
                    LogUtil.i("CarDetailCalendarAdapter","date = " + tempCalendar
                            .get(Calendar.DAY_OF_MONTH) + tempCalendar
                            .get(Calendar.YEAR) + tempCalendar
                            .get(Calendar.MONTH) + "visible");
                }
            }

        }

    }

    /**
     * Holds a cell's views plus the look they had when inflated, which bindData restores before
     * each bind.
     */
    class ViewHolder {
        LinearLayout rootLl; // 如果日期不可见，该layout显示斜杠；
        TextView dayTv;    // 日期
        TextView priceTv;  // 当日价格
        ImageView holidayIv;  // 节假日显示
        Drawable defaultBackground;
        ColorStateList defaultDayColors;
        ColorStateList defaultPriceColors;
        int defaultHolidayVisibility;
    }

}
