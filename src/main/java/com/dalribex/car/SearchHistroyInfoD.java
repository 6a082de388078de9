/*
 * Shows search history entries as rows of address and city, reading the caller's list directly and
 * caching each row's views in a holder stored in the row's tag.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.SearchHistroyInfo;

import java.util.List;

public class SearchHistroyInfoD extends BaseAdapter{

	
	private List<SearchHistroyInfo> searchHistroyInfolist;
	private Context context;
	/**
	 * Keeps the caller's list without copying it, so the adapter reflects any change to that list
	 * once it is notified.
	 */
	public SearchHistroyInfoD(Context context,List<SearchHistroyInfo> searchHistroyInfolist) {
		this.context =context;
		this.searchHistroyInfolist =searchHistroyInfolist; 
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Only a new row is inflated and searched; a recycled row takes its holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_city_item_histroy, null);
			holder = new ViewHolder();
			holder.itemsTitle = (TextView) convertView.findViewById(R.id.search_adress);
			holder.itemsText = (TextView) convertView.findViewById(R.id.search_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchHistroyInfo searchHistroyInfo =  searchHistroyInfolist.get(postion);
		holder.itemsTitle.setText(searchHistroyInfo.getAddress());
		holder.itemsText.setText(searchHistroyInfo.getCity());
		return convertView;
	}
	
	/**
	 * itemsTitle shows the entry's address and itemsText shows its city.
	 */
	class ViewHolder
	{
		TextView itemsTitle;
		TextView itemsText;
	}

}
