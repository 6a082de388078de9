/*
 * Lists attribute values as single text rows. When a selected id is given, the row whose id
 * matches it is shown in blue and every other row in black.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PublishAttribute;

import java.util.List;

public class AttributeD extends BaseAdapter {
	Context context;
	List<PublishAttribute> list;
	String selectID;

	public AttributeD(Context context, List<PublishAttribute> list, String selectID) {
		super();
		this.context = context;
		this.list = list;
		this.selectID = selectID;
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

		ViewHolder holder;
		// Inflates a row only when no recycled view is supplied; the holder travels in the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_attribute_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.attribute_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PublishAttribute pa = list.get(position);
		holder.tv.setText(pa.getValue());
		// 选中项高亮显示
		if (selectID != null && !selectID.equals("")) {
			if (list.get(position).getId().equals(selectID)) {
				holder.tv.setTextColor(context.getResources().getColor(R.color.c_blue));
			} else {
				holder.tv.setTextColor(context.getResources().getColor(R.color.black));
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		LinearLayout layout;
	}

}
