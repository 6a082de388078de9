/*
 * Adapter that lists pickup addresses as rows showing a title, the content and an optional
 * distance with an arrow. When isCanRent is true and the distance is not empty, tapping a row
 * opens the location screen. That screen gets the address's fields, the whole list and the tapped
 * position.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.DetailAAddress;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyD extends BaseAdapter {
	Activity context;
	Drawable right;
	/**
	 * The caller's list is used as given, so its changes show after the next notify.
	 */
	private List<DetailAAddress> adressList = new ArrayList<DetailAAddress>();
	/**
	 * When false, every row is left unclickable whatever the distance.
	 */
	boolean isCanRent = true;

	public PropertyD(Activity context, List<DetailAAddress> sa, boolean isCanRent) {
		this.context=context;
		this.adressList=sa;
		this.isCanRent = isCanRent;
		right = context.getResources().getDrawable(R.drawable.my_new_sanjiao); // 此为默认箭头（右箭头）
		// setCompoundDrawables draws nothing without bounds, so they are set once here to the
		// image's natural size.
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight()); // 此处画箭头图标；
	}

	@Override
	public int getCount() {
		return adressList.size();
	}

	@Override
	public Object getItem(int position) {
		return adressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder saves the four view lookups when the list reuses a row.
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.publish_attribute_item_detail, null);
			holder = new ViewHolder();
			holder.tv =(TextView) convertView.findViewById(R.id.attribute_tv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.attribute_tv1);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.attri_relativeLayout = (RelativeLayout) convertView.findViewById(R.id.attri_relativeLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DetailAAddress address = adressList.get(position);
		// 车辆详情 去取车点
		if (isCanRent) {
			// Only an exact empty string disables the click; a null distance counts as present.
			if ("".equals(address.getDistance())) {
				holder.attri_relativeLayout.setClickable(false);
			} else {
				holder.attri_relativeLayout.setClickable(true);
				holder.attri_relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intentMap = new Intent(context, Detail_LoactionA.class);
						intentMap.putExtra("bylat", address.getGis_lng());
						intentMap.putExtra("bylon", address.getGis_lat());
						intentMap.putExtra("adrss", address.getContent());
						intentMap.putExtra("title", address.getTitle());
						intentMap.putExtra("id", address.getId());
						intentMap.putExtra("content", "立即租用");
						// The entire list is sent as a Serializable extra, so its element type
						// must be serializable for the launch to succeed.
						intentMap.putExtra("addressList", (Serializable) adressList);
						intentMap.putExtra("position", position);
						context.startActivity(intentMap);
					}
				});
			}
		} else {
			holder.attri_relativeLayout.setClickable(false);
		}

		// The title gets a full-width colon so that it reads as a label.
		holder.title_tv.setText(address.getTitle() + "：");
		holder.tv.setText(address.getContent());
		// A null distance fails this check, so the row shows the distance view with null text and
		// the arrow.
		if ("".equals(address.getDistance())) {
			holder.tv1.setVisibility(View.GONE);
		} else {
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv1.setText(address.getDistance());
			holder.tv1.setCompoundDrawables(null, null, right, null);
		}
		return convertView;
	}

	/**
	 * Per-row cache of views, stored in the row's tag.
	 */
	static class ViewHolder {
		TextView tv;
		TextView title_tv;
		TextView tv1;
		RelativeLayout attri_relativeLayout;
	}
}
