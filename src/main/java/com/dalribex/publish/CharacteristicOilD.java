/*
 * Grid adapter that shows each publicsh_addDescription's display name and highlights every entry
 * whose getId() equals the stored selection string, with a blue rounded background for a match and
 * a white-gray one otherwise.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.publicsh_addDescription;

import java.util.List;

public class CharacteristicOilD extends BaseAdapter {

	/**
	 * Holds an item id that is compared with equals against getId(), not a list index.
	 */
	private String selectedPosition = "";
	private LayoutInflater inflater;
	private List<publicsh_addDescription> oilNOList;

	public CharacteristicOilD(Context context,
			List<publicsh_addDescription> oilNOList) {
		inflater = LayoutInflater.from(context);
		this.oilNOList = oilNOList;
	}

	@Override
	public int getCount() {
		return oilNOList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 设置选择项
	public void setSelectedPosition(String position,
			List<publicsh_addDescription> oilNOList) {
		// Replaces both the selection and the list and then notifies, so one call redraws the grid
		// with the new highlight.
		selectedPosition = position;
		this.oilNOList = oilNOList;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.publish_ch_gv_oil, null);
			holder.oil_txt = (TextView) convertView.findViewById(R.id.oil_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.oil_txt.setText(oilNOList.get(position).getDisplay_name());
		// equals returns false for a null getId(), so such an item is shown unselected.
		if (selectedPosition
				.equals(oilNOList.get(position).getId())) {
			holder.oil_txt.setBackgroundResource(R.drawable.c_bg_radius_blue);
		} else {
			holder.oil_txt
					.setBackgroundResource(R.drawable.c_bg_circle_withe_gray);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView oil_txt;
	}
}
