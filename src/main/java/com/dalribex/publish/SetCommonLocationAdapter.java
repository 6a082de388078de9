package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dalribex.R;

import java.util.List;

/**
 * Places round the map centre on SetCommonLocationActivity: a row each, the place's name over its
 * district and street (the same row as the search suggestions, car_city_item).
 */
public class SetCommonLocationAdapter extends BaseAdapter {

	private Context context;

	private List<PoiItem> list;

	public SetCommonLocationAdapter(Context context, List<PoiItem> list) {
		this.context = context;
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
		if (convertView == null) {
			// attachToRoot is false: the list adds the row itself, but parent still supplies the
			// layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.car_city_item, parent, false);
		}
		PoiItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.search_adress)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.search_city)).setText(item.getAdName() + item.getSnippet());
		return convertView;
	}
}
