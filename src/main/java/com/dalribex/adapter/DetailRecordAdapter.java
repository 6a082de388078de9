/*
 * Binds money log records to rows that show title, time and amount, and colours the amount by
 * sellte_type. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MyBabyMoneyModel;

import java.util.List;

@SuppressLint("NewApi")
public class DetailRecordAdapter extends BaseAdapter {

	private Context context;
	private List<MyBabyMoneyModel.Logs> list;

	public DetailRecordAdapter(Context context, List<MyBabyMoneyModel.Logs> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// list must be non-null; an empty list simply shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so a caller that needs the record reads it
		// from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_item_detail_record, parent, false);
			holder = new ViewHolder();
			holder.detail_name_text = (TextView) convertView
					.findViewById(R.id.detail_name_text);
			holder.detail_time_text = (TextView) convertView
					.findViewById(R.id.detail_time_text);
			holder.money_value_text = (TextView) convertView
					.findViewById(R.id.money_value_text);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The framework passes positions from 0 to getCount() - 1, so this get stays within the
		// list.
		MyBabyMoneyModel.Logs mList = list.get(position);

		// Each field is set only when it is non-null and non-empty. An empty field is cleared, so
		// a recycled row never shows the previous record's text.
		if (mList.title != null && !mList.title.equals("")) {
			holder.detail_name_text.setText(mList.title);
		} else {
			holder.detail_name_text.setText("");
		}
		if (mList.create_time != null && !mList.create_time.equals("")) {
			holder.detail_time_text.setText(mList.create_time);
		} else {
			holder.detail_time_text.setText("");
		}
		if (mList.amount != null && !mList.amount.equals("")) {
			holder.money_value_text.setText(mList.amount);
		} else {
			holder.money_value_text.setText("");
		}
		// Only sellte_type 1 gets orange, and any other value gets c_666. The colour is set on
		// every bind because a recycled row would otherwise keep the previous row's colour.
		if (mList.sellte_type==1) {
			holder.money_value_text.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			holder.money_value_text.setTextColor(context.getResources().getColor(R.color.c_666));
		}
		return convertView;
	}

	/**
	 * Inner class that holds the three text views, found once for each inflated row.
	 */
	class ViewHolder {
		TextView detail_name_text;
		TextView detail_time_text;
		TextView money_value_text;

	}
}
