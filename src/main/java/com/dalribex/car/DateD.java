/*
 * Renders rental calendar days (DetailCalender) as cells showing the weekday, the date and a price
 * or an unavailability label. A status of "0" marks the day unavailable. If all_day is "1", the
 * whole day is shown as not rentable with no price; otherwise a half-day background is used and
 * the price still appears. Both unavailable cases grey the date. Any other status shows the price
 * on a white weekday background.
 */
package com.dalribex.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;

import java.util.List;

public class DateD extends BaseAdapter{
	Context context;
	List<DetailCalender> list;
	public DateD(Context context,List<DetailCalender> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView =LayoutInflater.from(context).inflate(R.layout.car_detail_new_date_item, null);
		TextView tv_week =(TextView) itemView.findViewById(R.id.car_deta_item_week);
		TextView tv_day =(TextView) itemView.findViewById(R.id.car_deta_item_day);
		TextView tv_price =(TextView) itemView.findViewById(R.id.car_deta_item_price);
		DetailCalender calender = list.get(position);
		tv_week.setText(calender.getWeek());
		tv_day.setText(calender.getDate());
		// The status is compared as a string and must be non-null here.
		if(calender.getStatus().equals("0")){
			if("1".equals(calender.getAll_day())){
				tv_day.setBackgroundResource(R.drawable.n_car_bukexuan_all);
				tv_price.setText("不可租");
			}else{
				tv_day.setBackgroundResource(R.drawable.n_car_bukexuan_half);
				// The price is shown per day, so a price of 200 reads "¥200/天".
				tv_price.setText("¥"+calender.getPrice()+"/天");
			}
			
			tv_day.setTextColor(context.getResources().getColor(R.color.c_666));
		}
		else{
			tv_week.setBackgroundResource(R.color.white);
			tv_price.setText("¥"+calender.getPrice()+"/天");
		}
		
		return itemView;
	}
}
