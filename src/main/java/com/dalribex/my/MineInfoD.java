/*
 * Adapts a list of MineInfoItem to a ListView: each row uses my_info_item and shows the item's
 * title and info in its two TextViews, and refresh swaps in a new list and redraws.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MineInfoItem;

import java.util.List;

/**
 * The rows of the profile screen: each shows its label and its value.
 */
public class MineInfoD extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MineInfoItem> list;

	public MineInfoD(Context context, List<MineInfoItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Stores the given list itself, not a copy, then tells the view to redraw; the list must not
	 * be null, since getCount calls size on it.
	 */
	public void refresh(List<MineInfoItem> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its two texts are overwritten, so every field a row
		// shows must be set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_info_item, parent, false);
		}
		MineInfoItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.mineinfo_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.mineinfo_item_info)).setText(item.getInfo());
		return convertView;
	}
}
