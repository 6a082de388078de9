/*
 * Lists rental calendar days, one row per ChuZu_Date, showing the week and date and hiding the
 * price. getView inflates a fresh row on every call and ignores convertView. Days with status "0"
 * are styled by getIs_from_order, and days with any other status get the available background on
 * the week text.
 */
package com.dalribex.car;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;

import java.util.List;

public class MyDate extends BaseAdapter {
	Context context;
	List<ChuZu_Date>list;

	public MyDate(Context context, List<ChuZu_Date> list) {
		super();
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
		View  view;
		// Inflating with a null parent means the root layout parameters from the XML are not
		// applied, and no view is reused.
		view=LayoutInflater.from(context).inflate(R.layout.car_detail_new_date_item, null);
		TextView tv_week=(TextView) view.findViewById(R.id.car_deta_item_week);
		TextView tv_day=(TextView) view.findViewById(R.id.car_deta_item_day);
		TextView tv_price=(TextView) view.findViewById(R.id.car_deta_item_price);
		ChuZu_Date calender=list.get(position);
		tv_week.setText(calender.getWeek());
		tv_day.setText(calender.getDate());
		tv_price.setVisibility(View.GONE);
		// getStatus is dereferenced, so it must not be null. For status "0", is_from_order "1"
		// gives the rented background with white text, and "0" gives the grey unavailable style.
		// Any other is_from_order value only gets the centering and padding below.
		if (calender.getStatus().equals("0")) {
			
			if("1".equals(calender.getIs_from_order())) {
				tv_day.setBackgroundResource(R.drawable.yichuzu);
				tv_day.setTextColor(context.getResources().getColor(R.color.white));
			}else if("0".equals(calender.getIs_from_order())) {
				
				tv_day.setTextColor(context.getResources().getColor(R.color.c_666));
				tv_day.setBackgroundResource(R.drawable.n_car_bukexuan_all);
			}
			tv_day.setGravity(Gravity.CENTER);
			// The padding is 10 px, not dp, so its visible size changes with screen density.
			tv_week.setPadding(10, 0, 0, 0);
			tv_week.setGravity(Gravity.CENTER);
		} else {	
			tv_week.setBackgroundResource(R.drawable.n_car_kezu);
		}
		return view;
	}

}
