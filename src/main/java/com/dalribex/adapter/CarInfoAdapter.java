/*
 * Feeds a list of labelled car info rows, each with an icon, a name and a value looked up by row
 * index in a map. The row set depends on isFromShijia: four rows without the rental price row, or
 * five with it. The row count is fixed at construction and drops the last row when
 * CarInfoActivity.isUpdata is set. refresh swaps in new values and redraws, and setModifyFlag
 * decides whether the right arrow is hidden.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.publish.CarInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆信息界面adapter
 */
@SuppressLint({ "NewApi", "UseSparseArrays" })
public class CarInfoAdapter extends BaseAdapter{
	private Context context;
	private String[] names;
	private int[] icons;
	private Map<Integer,String> map;
	private int num;
	private boolean isModify = true;
	private boolean isFromShijia = false;
	
	public CarInfoAdapter(Context context,Map<Integer,String> map,boolean isFromShijia) {
		this.context = context;
		this.isFromShijia = isFromShijia;
		this.map = map;
		// names and icons are parallel arrays: index i in both describes row i, and map key i
		// holds its value.
		if(isFromShijia){
			this.names = new String[]{"车辆品牌","注册年份","行驶里程", "交车位置"};
			this.icons = new int[]{R.drawable.pingpai,R.drawable.zhucenianfen,R.drawable.xingshilicheng,R.drawable.zuojiaweizhi};
		}else{
			this.names = new String[]{ "车辆品牌", "注册年份", "出租价格", "行驶里程", "交车位置"};
			this.icons = new int[]{R.drawable.pingpai,R.drawable.zhucenianfen,R.drawable.rzujia,R.drawable.xingshilicheng,R.drawable.zuojiaweizhi};
		}
		
		// isUpdata is read only here, so changing it later does not change the row count; with
		// five icons and isUpdata true, num is 4 and the last row is never shown.
		if(CarInfoActivity.isUpdata)
			num = icons.length-1;
		else
			num = icons.length;
		// A null map becomes empty strings for keys 0..num-1, so each shown row starts blank.
		if(map==null){
			Map<Integer,String> map1 = new HashMap<Integer,String>();
			for(int i=0;i<num;i++){
				map1.put(i, "");
			}
			this.map = map1;
		}
	}
	public void setModifyFlag(boolean flag)
	{
		isModify = flag;
	}
	public void refresh(Map<Integer,String> map){
		if(map==null){
			Map<Integer,String> tempmap = new HashMap<Integer,String>();
			for(int i=0;i<num;i++){
				tempmap.put(i, "");
			}
			this.map = tempmap;
		}else
			this.map = map;
		notifyDataSetChanged();
	}
	private class ViewHolder{
		ImageView imageView;
		ImageView rightArrow;
		TextView tvName;
		TextView tvValue;
	}
	@Override
	public int getCount() {
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's label, not its value.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_car_info_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.img);
			vh.tvName = (TextView) convertView.findViewById(R.id.car_info_name);
			vh.tvValue = (TextView) convertView.findViewById(R.id.car_info_value);
			vh.rightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvName.setText(names[position]);
		vh.imageView.setBackgroundResource(icons[position]);
		String val = "";
		// Keys missing from a caller-supplied map fall back to an empty value.
		if(map.get(position)!=null)
			val = map.get(position);
		vh.tvValue.setText(val);
		// Only hides the arrow; this method has no branch that makes it visible.
		if( !isModify ){
			vh.rightArrow.setVisibility(View.GONE); // 隐藏图标
		}
		return convertView;
	}

}
