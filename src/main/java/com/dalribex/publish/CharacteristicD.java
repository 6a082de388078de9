/*
 * Grid adapter that shows one image per entry of the icon array and marks at most one cell as
 * selected with a second image on top.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.R;

public class CharacteristicD extends BaseAdapter {

	/**
	 * -1 marks no cell; a cell is marked when its position equals this value.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private int[] iconarray;

	public CharacteristicD(Context context, int[] iconarray) {
		inflater = LayoutInflater.from(context);
		this.iconarray = iconarray;
	}

	@Override
	public int getCount() {
		return iconarray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the icon.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 设置选择项
	public void setSelectedPosition(int position) {
		// Stores the position only; the caller must call notifyDataSetChanged or otherwise rebind
		// the grid for the mark to move.
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.publish_ch_gridview, null);
			holder.Img_true = (ImageView) convertView
					.findViewById(R.id.Img_true);
			holder.Img_color = (ImageView) convertView
					.findViewById(R.id.Img_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.Img_color.setImageResource(iconarray[position]);
		// Stretches each icon to fill its cell.
		holder.Img_color.setScaleType(ImageView.ScaleType.FIT_XY);
		if (selectedPosition == position) {
			holder.Img_true.setVisibility(View.VISIBLE);
		} else {
			holder.Img_true.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView Img_true;
		ImageView Img_color;
	}
}
