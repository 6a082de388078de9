/*
 * Fills a grid with name cells from a list of PublishBrandLetter, marking each cell selected from
 * its item's flag. The single click listener given to the constructor is attached to every cell.
 * refush swaps in a new list and redraws the grid.
 */
package com.dalribex.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PublishBrandLetter;

import java.util.List;

public class BrandGridviewD extends BaseAdapter{
	private Context context;
	private List<PublishBrandLetter> data;
	private View.OnClickListener clicklistener;
	public BrandGridviewD(Context context,List<PublishBrandLetter> data,View.OnClickListener clicklistener){
		this.context = context;
		this.data = data;
		this.clicklistener = clicklistener;
	}
	/**
	 * 刷新数据
	 */
	public void refush(List<PublishBrandLetter> data){
		this.data = data;
		// Makes the grid rebuild its cells from the new list.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView =LayoutInflater.from(context).inflate(R.layout.brand_gridview_item, null);
		TextView tv_zt =(TextView) itemView.findViewById(R.id.car_brand_select);
		PublishBrandLetter leter = data.get(position);
		// A null item leaves the freshly inflated cell as it is, though it still gets the
		// listener.
		if(leter!=null){
			tv_zt.setText(leter.getName());
			tv_zt.setSelected(leter.isSelected());
			// The item id is stored as the cell's content description so the shared listener can
			// tell which item the clicked view belongs to.
			tv_zt.setContentDescription(leter.getId());
		}
		tv_zt.setOnClickListener(clicklistener);
		return itemView;
	}

}
