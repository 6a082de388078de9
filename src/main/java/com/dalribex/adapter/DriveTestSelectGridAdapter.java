/*
 * Shows cars in a grid with a check box on each and reports the checked cars' ids through
 * OnSelectClickListener. Two caller-owned maps keyed by position are shared and changed in place:
 * map holds each position's checked state, and newMap holds the ids of the checked positions.
 * getCount seeds any missing position as unchecked, and getView binds each card and its check box.
 * A click toggles map, rebuilds newMap and passes it to the listener.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CarSelectList;
import com.dalribex.sdk.AppContext;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class DriveTestSelectGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount fills this for every list index, which myClick relies on when it loops up to
	 * map.size() and calls list.get(i).
	 */
	private Map<Integer, Boolean> map;
	private Map<Integer, String> newMap;
	/**
	 * Called on every click, so it must be set through setOnSelectClickListener before the first
	 * click.
	 */
	private OnSelectClickListener onSelectClickListener;
	private List<CarSelectList> list;
	
	public interface OnSelectClickListener {
		public void onSelectClicked(Map<Integer, String> newMap);
	}
	public DriveTestSelectGridAdapter(Context context,
			List<CarSelectList> list, Map<Integer, String> newMap, Map<Integer, Boolean> map) {
		this.context = context;
		this.map = map;
		this.newMap = newMap;
		this.list = list;

	}

	@Override
	public int getCount() {
		// getCount gives an unchecked state and an empty id only to positions that have none yet.
		// The framework calls getCount often, for example on each layout pass, and existing checks
		// are kept across those calls.
		if (list!=null) {
			for (int i = 0; i < list.size(); i++) {
				if (!map.containsKey(i)) {
					newMap.put(i, "");
					map.put(i, false);
				}
			}
		}
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView==null) {
			converView = LayoutInflater.from(context).inflate(R.layout.car_test_gridview, null);
			WindowManager wm = (WindowManager) context
			        .getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
 			
			holder = new ViewHolder();
			holder.imageView = (ImageView)converView.findViewById(R.id.iv_car);
			RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			// Sizing runs only on inflation: a screen 1080 pixels wide gives an image of 540 ×
			// 378.
			params.width = width / 2;
			params.height = (int) (params.width * 0.7);
			holder.rdBtn = (CheckBox)converView.findViewById(R.id.rd_btn);
			holder.carName = (TextView)converView.findViewById(R.id.tv_name);
			holder.carTime = (TextView)converView.findViewById(R.id.tv_time);
			
			converView.setTag(holder);
		}else {
			holder = (ViewHolder)converView.getTag();
		}
		// A new listener on each bind ties the click to this card's current position when the view
		// is recycled.
		holder.rdBtn.setOnClickListener(new myClick(position));
		if (list!=null) {
			CarSelectList carSelect = list.get(position);
			AppContext.getInstance().getImageLoader()
			.displayImageWithDefaultOption(carSelect.getPicture(), holder.imageView);
			holder.carName.setText(carSelect.getShop_brand());
			holder.carTime.setText(carSelect.getYear_style());
			// map.get is unboxed here, and getCount has already seeded every position, so a value
			// is present.
			holder.rdBtn.setChecked(map.get(position));
		}
		
		
		return converView;
	}	
	

	public void setOnSelectClickListener(
			OnSelectClickListener onSelectClickListener) {
		this.onSelectClickListener = onSelectClickListener;
	}	

	private class myClick implements View.OnClickListener {
		int position;

		public myClick(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Example: newMap starts as {0:"", 1:"", 2:""}. Checking position 1 puts id1 at key 1
			// and removes keys 0 and 2, which leaves {1: id1}.
			map.put(position, !map.get(position));
			StringBuffer sb = new StringBuffer();
			// keep newMap holding the ids of the currently checked items
			for (int i = 0; i < map.size(); i++) {
				String id = list.get(i).getId();
				if (map.get(i)) {
					newMap.put(i, id);
				} else if (newMap.size() != 0) {
					newMap.remove(i);
				}
			}
			// The same newMap instance is passed each time, so the listener receives the caller's
			// shared map.
			onSelectClickListener.onSelectClicked(newMap);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * Caches a card's views and is stored as the convertView tag.
	 */
	class ViewHolder{
		ImageView imageView;
		CheckBox rdBtn;
		TextView carName;
		TextView carTime;
	}
	

}
