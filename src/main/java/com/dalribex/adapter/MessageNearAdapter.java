package com.dalribex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.SpannableStr;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for nearby-car messages. Tapping "look" opens the car's detail page.
 */
public class MessageNearAdapter extends BaseAdapter {

	private List<CarList> list = new ArrayList<CarList>();

	private Context context;

	private static DisplayImageOptions options;

	public MessageNearAdapter(Context context) {
		this.context = context;

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).showImageForEmptyUri(R.drawable.image_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.image_error)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The given list is kept by reference, not copied, so later changes to it show up after the
	 * next notify.
	 */
	public void refresh(List<CarList> car_list) {
		this.list = car_list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_message_near, null);
			holder = new ViewHolder();

			holder.text_look = (TextView) convertView.findViewById(R.id.text_look);

			holder.image = (RoundImageView) convertView.findViewById(R.id.image_head);

			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);

			holder.time_name = (TextView) convertView.findViewById(R.id.time_name);

			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarList cl = list.get(position);
		holder.time_name.setText(cl.getUser_name());
		holder.text_time.setText(cl.getDate());
		// If colorStr1 throws, text_content keeps the text from the recycled view.
		try {
			holder.text_content.setText(SpannableStr.colorStr1(cl.getTitle()));
		} catch (Exception e) {

		}
		// A new listener is set on every bind so that it captures this row's car. A recycled view
		// must not open the previous car.
		holder.text_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The enter and exit trace calls bracket the click body for the instrumentation
				// agent and have to stay paired.
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Intent intent = new Intent(context, DetailCarActivity.class);
				intent.putExtra("id", cl.getId());
				// The saved lng and lat are preferred; the app's current lon and lat are passed as
				// strings only when nothing is saved.
				intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon+""));
				intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat+""));
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		AppContext.getInstance().getImageLoader()
				.displayImage(cl.getUser_avatar(), holder.image, options);
		return convertView;
	}

	static class ViewHolder {

		private TextView text_look, time_name, text_time, text_content;

		private RoundImageView image;
	}

}
