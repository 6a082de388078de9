/*
 * Binds each CarProveM to one row of the vehicle-proof list shown by CarProveList. The adapter
 * keeps a reference to the list it is given, so setList swaps that reference and notifies the view
 * to redraw. getView reuses rows through a ViewHolder stored as the view's tag and writes each
 * field behind a fixed label.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CarProveM;

import java.util.List;

public class CarProveListD extends BaseAdapter {
	Context context;
	List<CarProveM> list;
	/**
	 * Refers to the holder of the row bound most recently; each getView call overwrites it, so it
	 * is only meaningful within that call.
	 */
	ViewHolder holder;

	public CarProveListD(Context context, List<CarProveM> list) {
		this.context = context;
		this.list = list;
	}

	public List<CarProveM> getList() {
		return list;
	}

	public void setList(List<CarProveM> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// Rows are identified by position only, so an id does not stay attached to the same item
		// after the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// A null convertView means a new row: inflate it and cache its child views in the tag; a
		// recycled row reuses the cached holder instead of looking the views up again.
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.car_prove_list_item, null);
			holder.car_item_title = (TextView) converView
					.findViewById(R.id.car_item_title);
			holder.car_item_state = (TextView) converView
					.findViewById(R.id.car_item_state);
			holder.car_item_name = (TextView) converView
					.findViewById(R.id.car_item_name);
			holder.company_item_time = (TextView) converView
					.findViewById(R.id.company_item_time);
			holder.car_item_mile = (TextView) converView
					.findViewById(R.id.car_item_mile);
			holder.car_item_adress = (TextView) converView
					.findViewById(R.id.car_item_adress);
			holder.car_item_divider_bottom = converView
					.findViewById(R.id.car_item_divider_bottom);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		CarProveM carProveItem = list.get(position);
		// Only the last row hides its bottom divider. Resetting it to VISIBLE elsewhere matters
		// because a recycled view that was last may come back at another position; with 3 items,
		// position 2 hides it and positions 0 and 1 show it.
		if (position == list.size() - 1) {
			holder.car_item_divider_bottom.setVisibility(View.GONE);
		} else {
			holder.car_item_divider_bottom.setVisibility(View.VISIBLE);
		}
		// Values are joined to their labels by string concatenation, so a null field appears as
		// the text "null" after its label.
		holder.car_item_title.setText("车辆品牌："
				+ carProveItem.getCar_brand_name());
		holder.car_item_state.setText(carProveItem.getVerify_status_desc());
		holder.car_item_name
				.setText("车辆牌号：" + carProveItem.getCar_plate_no());
		holder.company_item_time.setText("注册日期：" + carProveItem.getCar_year());
		holder.car_item_mile.setText("行驶里程：" + carProveItem.getCar_mile());
		holder.car_item_adress.setText("车辆位置：" + carProveItem.getCar_address());

		return converView;
	}

	class ViewHolder {
		TextView car_item_title;
		TextView car_item_state;
		TextView car_item_name;
		TextView company_item_time;
		TextView car_item_mile;
		TextView car_item_adress;
		View car_item_divider_bottom;
	}
}
