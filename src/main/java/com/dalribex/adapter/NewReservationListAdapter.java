/*
 * Shows reservation entries with a car picture, a rent-type label and icon, the brand, the user's
 * nickname, a status message and the time range. getCount treats a null list as empty. setNewList
 * only swaps the reference, so the caller must call notifyDataSetChanged for the list view to
 * redraw. Car pictures load through the shared image loader with its default options.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ReservationData;
import com.dalribex.sdk.AppContext;

import java.util.List;

public class NewReservationListAdapter extends BaseAdapter {
	private Context context;
	private List<ReservationData> newList;

	public NewReservationListAdapter(Context context,
			List<ReservationData> newList) {
		this.context = context;
		this.newList = newList;
	}

	public void setNewList(List<ReservationData> newList) {
		this.newList = newList;
	}

	@Override
	public int getCount() {
		return newList != null ? (newList.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list.
		return newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.my_new_reservation_item, null);
			viewHolder.car_picture = (ImageView) converView
					.findViewById(R.id.car_picture);
			viewHolder.car_type_image = (ImageView) converView
					.findViewById(R.id.image);
			viewHolder.brand_year_style = (TextView) converView
					.findViewById(R.id.brand_year_style);
			viewHolder.reservation_car_name = (TextView) converView
					.findViewById(R.id.reservation_car_name);
			viewHolder.reservation_statusMsg = (TextView) converView
					.findViewById(R.id.reservation_statusMsg);
			viewHolder.reservation_begin_time = (TextView) converView
					.findViewById(R.id.reservation_begin_time);
			viewHolder.reservation_end_time = (TextView) converView
					.findViewById(R.id.reservation_end_time);
			viewHolder.reservation_car_type = (TextView) converView
					.findViewById(R.id.reservation_car_type);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		// Reset on every bind because types 2 and 3 hide the end time and the row may be recycled.
		viewHolder.reservation_end_time.setVisibility(View.VISIBLE);
		ReservationData data = newList.get(position);
		// Rent types 0 and 1 share the 日租 label and icon. Types 2 (试驾) and 3 (时租) also hide the
		// end time. Types 4 and 5 set only the label. Any other value leaves the label and icon
		// from the row's previous bind.
		if (data.getRent_type() == 0) {
			viewHolder.reservation_car_type.setText("日租");
			viewHolder.car_type_image
					.setImageResource(R.drawable.image_timer_rizu);
		} else if (data.getRent_type() == 1) {
			viewHolder.reservation_car_type.setText("日租");
			viewHolder.car_type_image
					.setImageResource(R.drawable.image_timer_rizu);
		} else if (data.getRent_type() == 2) {
			viewHolder.reservation_car_type.setText("试驾");
			viewHolder.reservation_end_time.setVisibility(View.GONE);
			viewHolder.car_type_image
					.setImageResource(R.drawable.image_timer_shijia);
		} else if (data.getRent_type() == 3) {
			viewHolder.reservation_car_type.setText("时租");
			viewHolder.car_type_image
					.setImageResource(R.drawable.image_timer_shizu);
			viewHolder.reservation_end_time.setVisibility(View.GONE);
		} else if (data.getRent_type() == 4) {
			viewHolder.reservation_car_type.setText("代驾");
		} else if (data.getRent_type() == 5) {
			viewHolder.reservation_car_type.setText("拼驾");
		}
		// Loads the picture with the loader's default options, unlike the other adapters, which
		// build their own.
		AppContext.getInstance().getImageLoader()
				.displayImageWithDefaultOption(data.getPicture(), viewHolder.car_picture);
		viewHolder.brand_year_style.setText(data.getBrand());
		viewHolder.reservation_car_name.setText(data.getUser_nick());
		viewHolder.reservation_statusMsg.setText(data.getStatusMsg());
		viewHolder.reservation_begin_time.setText(data.getBegin_time());
		// The leading dash makes it read as a range after the begin time. The text is set even
		// when the view is hidden.
		viewHolder.reservation_end_time.setText(" - " + data.getEnd_time());
		return converView;
	}

	/**
	 * Static holder cached in the tag, so view lookups run once per inflated row.
	 */
	static class ViewHolder {
		ImageView car_picture, car_type_image;
		TextView brand_year_style, reservation_car_name, reservation_car_type,
				reservation_begin_time, reservation_end_time,
				reservation_statusMsg;
	}
}
