/*
 * Renders one calendar cell per ChuZuDate, showing week and date and always hiding the price
 * field. Each call inflates a new row and ignores the recycled view, so styling set in only some
 * branches never carries over from an earlier date.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ChuZuDate;

import java.util.List;

public class MyDateAdapter extends BaseAdapter {
	private Context context;

	private List<ChuZuDate> list;

	public MyDateAdapter(Context context, List<ChuZuDate> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		View view1 = LayoutInflater.from(context).inflate(R.layout.car_detail_new_date_item, null);

		TextView tv_week = (TextView) view1.findViewById(R.id.car_deta_item_week);
		TextView tv_day = (TextView) view1.findViewById(R.id.car_deta_item_day);
		TextView tv_price = (TextView) view1.findViewById(R.id.car_deta_item_price);
		ChuZuDate calender = list.get(position);

		tv_week.setText(calender.getWeek());

		tv_day.setText(calender.getDate());

		tv_price.setVisibility(View.GONE);
		// "status": 0,表示不可用
		// is_from_order 1表示被订单占用
		// is_from_order 0表示非订单占用

		if (calender.getStatus().equals("0")) {

			// Within an unavailable date, is_from_order picks between the rented background with
			// white text and the grey unavailable background; any other value keeps the layout's
			// default day styling.
			if ("1".equals(calender.getIs_from_order())) {

				tv_day.setBackgroundResource(R.drawable.yichuzu);
				tv_day.setTextColor(context.getResources().getColor(R.color.white));

			} else if ("0".equals(calender.getIs_from_order())) {

				tv_day.setTextColor(context.getResources().getColor(R.color.c_666));
				tv_day.setBackgroundResource(R.drawable.n_car_bukexuan_all);

			}

			tv_day.setGravity(Gravity.CENTER);
			// setPadding takes pixels, so the week label's 10-pixel left inset changes visible
			// size with screen density.
			tv_week.setPadding(10, 0, 0, 0);
			tv_week.setGravity(Gravity.CENTER);
		} else {
			// Any status other than "0" counts as available, and only the week label gets a
			// background.
			tv_week.setBackgroundResource(R.drawable.n_car_kezu);
		}
		return view1;
	}
}
