/*
 * Shows a list of images, one per MyEspial, each loaded by URL through the app's Universal Image
 * Loader instance. Every image view is sized to the full screen width with a 3:2 shape, and
 * refresh swaps in a new list and redraws. The display options live in a static field, so each new
 * adapter rebuilds them for all instances.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.MyEspial;
import com.dalribex.sdk.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyEspialAdapter extends BaseAdapter {
	private Context context;
	private List<MyEspial> list;
	private static DisplayImageOptions options;
	private int widthPh;
	private int heightPh;

	public MyEspialAdapter(Context context, List<MyEspial> list) {
		// Empty or null URLs show a placeholder and failed loads an error image; RGB_565 and
		// IN_SAMPLE_INT lower decoded bitmap memory.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_no_huodong).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.image_error_huodong)
				.showImageOnLoading(R.drawable.image_loading_huodong).bitmapConfig(Bitmap.Config.RGB_565).build();

		this.context = context;
		widthPh = BJApplication.getMYIntance().widthPixels;
		// Height is two thirds of the width with integer division, for example 1080 pixels wide
		// gives 720 high.
		heightPh = widthPh * 2 / 3;
		// A null list becomes empty so getCount returns 0 instead of failing.
		if (list == null) {
			this.list = new ArrayList<MyEspial>();
		} else {
			this.list = list;
		}

	}

	/**
	 * Same null handling as the constructor; notifyDataSetChanged makes the list query getCount
	 * and getView again.
	 */
	public void refresh(List<MyEspial> list) {
		if (list == null) {
			this.list = new ArrayList<MyEspial>();
		} else {
			this.list = list;
		}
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
		ViewHolder viewHolder;
		if (null == convertView) {
			// Inflating with parent but without attaching lets the root's layout attributes apply
			// while the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_espial, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.myespial_item_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The size is written into the view's existing layout params before loading, so the 3:2
		// box holds even while the placeholder shows.
		viewHolder.iv.getLayoutParams().width = widthPh;
		viewHolder.iv.getLayoutParams().height = heightPh;

		// Loading runs with the options above, so the loading image shows until the picture
		// arrives or fails.
		AppContext.getInstance().getImageLoader().displayImage(list.get(position).getImg(), viewHolder.iv, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
	}
}
