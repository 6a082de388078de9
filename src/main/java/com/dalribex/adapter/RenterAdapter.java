/*
 * Binds a list of Trip records to item_list_renter rows, caching child views in a ViewHolder
 * stored in each row's tag. getView writes the trip's time, addresses and status directly. It then
 * shows or hides the passenger count, date range, gearbox and extra-fee views depending on whether
 * each value is present, and it sets both states on every call because rows are recycled.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Trip;

import java.util.List;

public class RenterAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. getCount and getView read it on every call, so changes appear
	 * once the caller calls notifyDataSetChanged.
	 */
	private List<Trip> mData;
	private Context mContext;
	private LayoutInflater mInflater = null;

	public RenterAdapter(Context ctx, List<Trip> data) {
		mContext = ctx;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// Passing parent with false lets the row's layout parameters resolve against the list
			// without attaching the row. The AdapterView adds it itself.
			convertView = mInflater.inflate(R.layout.item_list_renter, parent,
					false);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.onedayTxt = (TextView) convertView.findViewById(R.id.onedayTxt);
			holder.manubTxt = (TextView) convertView.findViewById(R.id.manubTxt);
			holder.begin_addressTxt = (TextView) convertView.findViewById(R.id.itemTxt_from);
			holder.end_addressTxt = (TextView) convertView.findViewById(R.id.itemTxt_to);
			holder.itemTxt_status = (TextView) convertView.findViewById(R.id.itemTxt_status);
			holder.gearbox_text = (TextView) convertView.findViewById(R.id.gearbox_text);
			holder.add_price_text = (TextView) convertView.findViewById(R.id.add_price_text);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Trip itemEntity = mData.get(position);
		holder.timeTxt.setText(itemEntity.getBegin_date());
		holder.begin_addressTxt.setText(itemEntity.getBegin_address());
		holder.end_addressTxt.setText(itemEntity.getEnd_address());
		holder.itemTxt_status.setText(itemEntity.getStatus_desc());
		// The gearbox and extra-fee text set here are overwritten below when non-empty, and the
		// fee then gains a "元" suffix.
		holder.gearbox_text.setText(itemEntity.getGearbox());
		holder.add_price_text.setText(itemEntity.getAdd_price());
		
		//载人数
		String attach_person_numS = itemEntity.getAttach_person_num();
		if(TextUtils.isEmpty(attach_person_numS))
			holder.manubTxt.setVisibility(View.GONE);
		else {
			holder.manubTxt.setVisibility(View.VISIBLE);
			holder.manubTxt.setText(attach_person_numS);
		}
		//一日游
		String begin_date_rangeS = itemEntity.getBegin_date_range();
		if(TextUtils.isEmpty(begin_date_rangeS)) holder.onedayTxt.setVisibility(View.GONE);
		else{
			holder.onedayTxt.setVisibility(View.VISIBLE);
			holder.onedayTxt.setText(begin_date_rangeS);
		}
		//变速箱
		String gearbox_rangeS=itemEntity.getGearbox();
		// "不限" is treated like an empty value, so both the gearbox label and its separator line
		// disappear.
		if(TextUtils.isEmpty(gearbox_rangeS)||gearbox_rangeS.equals("不限")){
			holder.gearbox_text.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}else{
			holder.gearbox_text.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.gearbox_text.setText(gearbox_rangeS);
		}
		//附加费用
		String add_price_rangeS=itemEntity.getAdd_price();
				if(TextUtils.isEmpty(add_price_rangeS))
					holder.add_price_text.setVisibility(View.GONE);
				else{	
					holder.add_price_text.setVisibility(View.VISIBLE);
					// A fee of "30" is shown as "30元".
					holder.add_price_text.setText(add_price_rangeS+"元");
				}
	
		return convertView;
	}

	/**
	 * Holds the looked-up views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		
		private TextView timeTxt;//出行时间
		private TextView manubTxt;//人数
		private TextView begin_addressTxt;//起始地址
		private TextView end_addressTxt;//终止地址
		private TextView onedayTxt;//一日游
		private TextView itemTxt_status;//订单状态
		private TextView gearbox_text;//变速箱
		private TextView add_price_text;//附加费用
		private View line;//变速箱前边灰色竖线
		
	}
}
