/*
 * Lists car proof records, one row per CarProveM, showing brand, verification status, plate,
 * registration year, mileage and address with fixed label prefixes. setList replaces the backing
 * list and redraws, and getList returns the list currently displayed. Rows reuse their views
 * through a ViewHolder stored as the view's tag.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CarProveM;

import java.util.List;

/**
 * 适配器：车辆证明列表
 */
public class CarProveListAdapter extends BaseAdapter {

	Context context;
	List<CarProveM> list;
	
	/**
	 * A shared field rather than a local; getView reassigns it on each call, so it refers only to
	 * the row being bound.
	 */
	ViewHolder holder;
	
	public CarProveListAdapter(Context context ,List<CarProveM> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Returns the field itself, so edits to it show once the adapter is notified.
	 */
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
		return position;
	}

	@Override
	public View getView(int position, View converView , ViewGroup parent) {
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.car_prove_list_item, null);
			holder.car_item_title = (TextView) converView.findViewById(R.id.car_item_title);
			holder.car_item_state = (TextView) converView.findViewById(R.id.car_item_state);
			holder.car_item_name = (TextView) converView.findViewById(R.id.car_item_name);
			holder.company_item_time = (TextView) converView.findViewById(R.id.company_item_time);
			holder.car_item_mile = (TextView) converView.findViewById(R.id.car_item_mile);
			holder.car_item_adress = (TextView) converView.findViewById(R.id.car_item_adress);
			
			holder.car_item_divider_bottom = converView.findViewById(R.id.car_item_divider_bottom);
			
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		
		CarProveM carProveItem = list.get(position);
		
		// Only the last row hides its bottom divider; the else branch is needed because a recycled
		// view may come from a row that was last.
		if (position == list.size() - 1) {
			holder.car_item_divider_bottom.setVisibility(View.GONE);
		} else {
			holder.car_item_divider_bottom.setVisibility(View.VISIBLE);
		}
		
		// Each text is a fixed label followed by the model value; a null value is appended as the
		// text "null".
		holder.car_item_title.setText("车辆品牌：" + carProveItem.getCar_brand_name());
		holder.car_item_state.setText(carProveItem.getVerify_status_desc());
		holder.car_item_name.setText("车辆牌号：" + carProveItem.getCar_plate_no());
		holder.company_item_time.setText("注册日期：" + carProveItem.getCar_year());
		holder.car_item_mile.setText("行驶里程：" + carProveItem.getCar_mile());
		holder.car_item_adress.setText("车辆位置：" + carProveItem.getCar_address());
		
		return converView;
	}
	
	class ViewHolder{
		TextView car_item_title;
		TextView car_item_state;
		TextView car_item_name;
		TextView company_item_time;
		TextView car_item_mile;
		TextView car_item_adress;
		
		View car_item_divider_bottom;
	}

}
