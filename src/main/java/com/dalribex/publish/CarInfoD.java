/*
 * Adapter for the car info list: each row shows a fixed label and icon chosen at construction,
 * plus a value string looked up by row position in a map of Integer to String. The caller fills or
 * replaces the values through refresh, and setModifyFlag controls whether rows keep the right
 * arrow.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "NewApi", "UseSparseArrays" })
public class CarInfoD extends BaseAdapter {
	private Context context;
	private int[] icons;
	private String[] names;
	private int num;
	private Map<Integer, String> map;
	private boolean isModify = true;
	private boolean isFromShijia = false;

	public CarInfoD(Context context, Map<Integer, String> map, boolean isFromShijia) {
		this.context = context;
		this.isFromShijia = isFromShijia;
		this.map = map;
		// The isFromShijia layout has four rows and no price row; the other layout has five, with
		// the price third.
		if (isFromShijia) {
			names = new String[] { "车辆品牌", "注册年份", "行驶里程", "交车位置" };
			icons = new int[] { R.drawable.pingpai, R.drawable.zhucenianfen, R.drawable.xingshilicheng, R.drawable.zuojiaweizhi };
		} else {
			names = new String[] { "车辆品牌", "注册年份", "出租价格", "行驶里程", "交车位置" };
			icons = new int[] { R.drawable.pingpai, R.drawable.zhucenianfen, R.drawable.rzujia, R.drawable.xingshilicheng, R.drawable.zuojiaweizhi };
		}
		// While CarInfo.isUpdata is set the last row, the handover location, is dropped: the
		// five-row layout shows four rows and the four-row layout shows three.
		if (CarInfo.isUpdata) {
			num = icons.length - 1;
		} else {
			num = icons.length;
		}
		// A null map becomes one with an empty string for each shown row, so getView has a value
		// for every position.
		if (map == null) {
			map = new HashMap<Integer, String>();
			for (int i = 0; i < num; i++) {
				map.put(i, "");
			}
			this.map = map;
		}
	}

	public void setModifyFlag(boolean isModify) {
		this.isModify = isModify;
	}

	public void refresh(Map<Integer, String> map) {
		// Same empty-string fill as the constructor, sized by the row count fixed there.
		if (map == null) {
			map = new HashMap<Integer, String>();
			for (int i = 0; i < num; i++) {
				map.put(i, "");
			}
		}
		this.map = map;
		notifyDataSetChanged();
	}

	// 条目数目
	@Override
	public int getCount() {
		return num;
	}

	// 获得某一位置的数据
	@Override
	public Object getItem(int position) {
		// Returns the row's label, not its value.
		return names[position];
	}

	// 获得唯一标识
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 绑定视图
	@Override
	public View getView(int pos, View v, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (v == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.publish_car_info_item, null);
			viewHolder.imageView = (ImageView) v.findViewById(R.id.img);
			viewHolder.tvName = (TextView) v.findViewById(R.id.car_info_name);
			viewHolder.tvValue = (TextView) v.findViewById(R.id.car_info_value);
			viewHolder.rightArrow = (ImageView) v.findViewById(R.id.right_arrow);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.tvName.setText(names[pos]);
		viewHolder.imageView.setBackgroundResource(icons[pos]);
		// A missing key is shown as an empty value.
		String value = "";
		if (map.get(pos) != null) {
			value = map.get(pos);
		}
		viewHolder.tvValue.setText(value);
		// With isModify false, the right arrow is hidden on the row being bound.
		if (!isModify) {
			viewHolder.rightArrow.setVisibility(View.GONE);
		}
		return v;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView tvName;
		public TextView tvValue;
		public ImageView rightArrow;
	}
}
