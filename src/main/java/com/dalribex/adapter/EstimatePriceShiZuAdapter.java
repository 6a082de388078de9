/*
 * Binds a list of EstimatePriceShiZu entries to item_estimate_price rows, one row per entry,
 * showing each entry's type name, unit price, quantity and total price. getView reuses recycled
 * rows through a ViewHolder stored as the view tag, so the four TextView lookups happen only when
 * a row is first inflated.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.EstimatePriceShiZu;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class EstimatePriceShiZuAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<EstimatePriceShiZu> list;

	public EstimatePriceShiZuAdapter(Context context, List<EstimatePriceShiZu> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_estimate_price, parent, false);
			holder.type_name = (TextView) convertView.findViewById(R.id.item_project_name);
			holder.unit_price = (TextView) convertView.findViewById(R.id.item_feeEach);
			holder.num = (TextView) convertView.findViewById(R.id.item_number);
			holder.price = (TextView) convertView.findViewById(R.id.item_total_fee);
			// The holder stored here is what the else branch reads back when the list hands in a
			// recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EstimatePriceShiZu desc = list.get(position);
		// A colon is appended after the type name, so the label reads as the caption for the
		// values beside it.
		holder.type_name.setText(desc.getType_name() + ":");
		holder.unit_price.setText(desc.getUnit_price());
		// An empty quantity is shown as it is, without the multiplication sign; any other value
		// gets the sign in front, so a num of "3" shows as "×3".
		if (StringUtil.isEmpty(desc.getNum())) {
			holder.num.setText(desc.getNum());
		} else {
			holder.num.setText("×" + desc.getNum());
		}
		holder.price.setText(desc.getPrice());
		return convertView;
	}

	class ViewHolder {
		private TextView type_name;
		private TextView unit_price;
		private TextView num;
		private TextView price;
	}
}
