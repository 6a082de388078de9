/*
 * Lists search history entries, showing each entry's address and city in a recycled row.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.SearchHistroyInfo;

import java.util.List;

public class SearchHistroyInfoAdapter extends BaseAdapter {
	private Context context;
	private List<SearchHistroyInfo> searchHistroyInfolist;

	/**
	 * Keeps the caller's list reference, so the list must be non-null, and later changes show on
	 * the next notifyDataSetChanged.
	 */
	public SearchHistroyInfoAdapter(Context context,
			List<SearchHistroyInfo> list) {
		super();
		this.context = context;
		this.searchHistroyInfolist = list;
	}

	@Override
	public int getCount() {

		return searchHistroyInfolist.size();
	}

	@Override
	public Object getItem(int position) {

		return searchHistroyInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		TextView itemsTitle;
		TextView itemsText;
	}

	/**
	 * Inflates the row and looks up its two text views only for a fresh row; recycled rows reuse
	 * the holder from the tag.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_city_item_histroy, null);
			holder = new ViewHolder();
			holder.itemsTitle = (TextView) convertView
					.findViewById(R.id.search_adress);
			holder.itemsText = (TextView) convertView
					.findViewById(R.id.search_city);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchHistroyInfo searchHistroyInfo = searchHistroyInfolist.get(postion);
		holder.itemsTitle.setText(searchHistroyInfo.getAddress());
		holder.itemsText.setText(searchHistroyInfo.getCity());
		return convertView;
	}
}
