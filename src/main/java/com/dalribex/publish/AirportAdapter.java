/*
 * Binds a list of airports to editable rows, where each row has a name, a price box and a location
 * checkbox. Price edits are checked against a 1–999 pattern and written back into the row's
 * AirInfo. rightNum keeps the last valid price for each position so that a bad entry can be
 * undone. Checking or unchecking a row sets the AirInfo location flag to "1" or "0", turns price
 * editing on or off, and switches the row's text colours.
 */
package com.dalribex.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.model.AirInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class AirportAdapter extends BaseAdapter {
	private Context mContext = null;// 声明一个Context接受从ListView.Activity传递过来的this值
	private List<AirInfo> list = null;
	/**
	 * Indexed by row position; holds the last accepted price text for that row, or "" when none.
	 */
	private List<String> rightNum;

	// 实例化构造函数
	public AirportAdapter(Context mContext, List<AirInfo> slist) {
		this.mContext = mContext;
		this.list = slist;
		// One slot per row holds the last valid price; slots for further positions are added as
		// rows are bound in getView.
		rightNum = new ArrayList<String>();
		rightNum.add("");
		rightNum.add("");

	}

	public int getCount() {
		return list.size();// 返回Listview的行数
	}

	// 返回和所选条目内容相同的数据源list的值
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		// A fresh view is inflated on every bind and convertView is ignored, so each row gets its
		// own new listeners and no holder is reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.publish_airport_location_item, viewgroup, false);
		final ViewHolder holder = new ViewHolder();
		holder.airport_location_item_lay = (LinearLayout) convertView.findViewById(R.id.airport_location_item_lay);
		holder.airPort = (TextView) convertView.findViewById(R.id.airPort);
		holder.price_air = (EditText) convertView.findViewById(R.id.price_air);
		holder.airPort_location = (CheckBox) convertView.findViewById(R.id.airPort_location);
		holder.air_name = (TextView) convertView.findViewById(R.id.air_name);
		holder.yuan_item = (TextView) convertView.findViewById(R.id.yuan_item);
		final AirInfo airInfo = list.get(position);
		// Grows rightNum until it has a slot for this position, so the set and get calls in the
		// watcher cannot go out of range.
		while (rightNum.size() <= position) {
			rightNum.add("");
		}
		holder.airPort.setText(airInfo.getName());
		holder.price_air.setText(airInfo.getPrice());


		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The watcher is detached while it rewrites the text, because setText would
				// otherwise call afterTextChanged again and recurse; it is reattached at the end.
				holder.price_air.removeTextChangedListener(this);
				String writeNum = editable.toString();
				// 只接受1到999的价格，否则恢复上一次的合法值
				if (writeNum.matches("^[1-9][0-9]{0,2}$")) {
					// For example, typing "450" is accepted and saved. If the user then types
					// "4500" or "045", the pattern fails and the else branch restores "450".
					rightNum.set(position,writeNum);
					holder.price_air.setText(writeNum);
					airInfo.setPrice(writeNum);
				} else if(StringUtil.isEmpty(writeNum)) {
					holder.price_air.setText("");
					airInfo.setPrice("");
					rightNum.set(position,"");

				} else {
					holder.price_air.setText(rightNum.get(position));
					airInfo.setPrice(rightNum.get(position));
				}
				list.set(position,airInfo);
				// Moves the cursor to the end, because replacing the text would otherwise reset
				// its position.
				holder.price_air.setSelection(holder.price_air.getText().toString().length());
				holder.price_air.addTextChangedListener(this);
			}
		};
		holder.price_air.addTextChangedListener(watcher);

		// Tapping the row flips the checkbox based on the current location flag. The checkbox's
		// own listener then updates the flag, the focusability and the colours.
		holder.airport_location_item_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);

				if (airInfo.getIs_has_location().equals("1")) {
					holder.price_air.setFocusableInTouchMode(false);
					holder.price_air.setFocusable(false);
					holder.airPort_location.setChecked(false);
				} else {
					holder.price_air.setFocusableInTouchMode(true);
					holder.airPort_location.setChecked(true);
				}
			}
		});
		holder.airPort_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The only place where the location flag and colours change; both the row click
				// and the initial bind below reach it through setChecked.
				airInfo.setIschecked(b);
				if (b) {
					airInfo.setIs_has_location("1");
					holder.price_air.setFocusableInTouchMode(true);
					holder.airPort.setTextColor(mContext.getResources().getColorStateList(R.color.c_666));
					holder.price_air.setTextColor(mContext.getResources().getColorStateList(R.color.c_666));
					holder.airPort_location.setTextColor(mContext.getResources().getColorStateList(R.color.c_666));
					holder.air_name.setTextColor(mContext.getResources().getColorStateList(R.color.c_666));
					holder.yuan_item.setTextColor(mContext.getResources().getColorStateList(R.color.c_666));

				} else {
					airInfo.setIs_has_location("0");
					holder.price_air.setFocusableInTouchMode(false);
					holder.price_air.setFocusable(false);
					holder.airPort.setTextColor(mContext.getResources().getColorStateList(R.color.c_aaa));
					holder.price_air.setTextColor(mContext.getResources().getColorStateList(R.color.c_aaa));
					holder.airPort_location.setTextColor(mContext.getResources().getColorStateList(R.color.c_aaa));
					holder.air_name.setTextColor(mContext.getResources().getColorStateList(R.color.c_aaa));
					holder.yuan_item.setTextColor(mContext.getResources().getColorStateList(R.color.c_aaa));

				}
				list.set(position,airInfo);
			}
		});
		// The checked-change listener is registered first, so a setChecked here that changes the
		// box's state also applies the matching flag and colours to the newly bound row.
		if (airInfo.getIs_has_location().equals("1")) {
			holder.price_air.setFocusableInTouchMode(true);
			holder.airPort_location.setChecked(true);
		} else {
			holder.price_air.setFocusableInTouchMode(false);
			holder.price_air.setFocusable(false);
			holder.airPort_location.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Groups the views of one row; in this adapter it only serves the closures in getView and is
	 * never stored as a tag.
	 */
	static class ViewHolder {
		TextView airPort;
		TextView air_name;
		EditText price_air;
		CheckBox airPort_location;
		TextView yuan_item;
		LinearLayout airport_location_item_lay;
	}

	/**
	 * Replaces the data list and asks the ListView to rebind every row.
	 */
	public void setList(List<AirInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}


}
