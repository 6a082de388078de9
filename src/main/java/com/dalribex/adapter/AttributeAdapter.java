/*
 * Lists PublishAttribute values as text rows. When a selected id is given, the matching row is
 * coloured blue and every other row black.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PublishAttribute;

import java.util.List;

public class AttributeAdapter extends BaseAdapter {
	Context context;
	List<PublishAttribute> list;
	/**
	 * A null or empty id skips colouring entirely, so rows keep whatever colour the layout or a
	 * recycled view already had.
	 */
	String selectID;
	public AttributeAdapter(Context context,List<PublishAttribute> list,String selectID){
		this.context=context;
		this.list=list;
		this.selectID=selectID;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	static class ViewHolder
	{
		LinearLayout layout;
		TextView tv;
	}
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if(v==null)
		{
			v=LayoutInflater.from(context).inflate(R.layout.publish_attribute_item, null);
			holder=new ViewHolder();
			holder.tv=(TextView) v.findViewById(R.id.attribute_tv);
			v.setTag(holder);
		}else
		{
			holder=(ViewHolder) v.getTag();
		}
		PublishAttribute attribute=list.get(position);
		holder.tv.setText(attribute.getValue());
		//选择哪个值
		if(selectID!=null&&!selectID.equals(""))
		{
			// Both colours are set on every bind while a selection exists, so a recycled row that
			// was blue turns black when it shows another entry.
			if(list.get(position).getId().equals(selectID))
			{
				holder.tv.setTextColor(context.getResources().getColor(R.color.c_blue));
			}else{
				holder.tv.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		
		
		return v;
	}
}
