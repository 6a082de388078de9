/*
 * Adapter for both panes of the picker. With type 0 it lists the group names and highlights the
 * row at index. With type 1 it lists the entries of the group at index.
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
import com.dalribex.model.PublishListLetter;

import java.util.List;

public class NewScreenD extends BaseAdapter {
	private Context context;
	private List<PublishListLetter> list;
	private List<PublishBrandLetter> data;
	private TextView textView;
	private int index;
	private int type;
	
 
	/**
	 * For type 1, getCount sizes the rows from data while getView reads list.get(index).getData(),
	 * so the two agree when data is that same list, as showBrandMessage passes it.
	 */
	public NewScreenD(Context context, List<PublishListLetter> list, int index, int type,List<PublishBrandLetter> data) {
		this.context = context;
		this.list = list;
		this.index = index;
		this.type = type;
		this.data=data;
	}

	@Override
	public int getCount() {
		// Any other type, or a null or empty source, gives zero rows.
		if(type==0){   //左侧列表
			if (list != null && list.isEmpty() == false)
				return list.size();
		}else if (type == 1) {   //右侧列表
			if (data != null && data.isEmpty() == false)
				return data.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.car_new_screen_main_item, null);
		}
		// The text view is looked up on every call because a recycled row may come from any
		// position.
		textView=(TextView) view.findViewById(R.id.tv_item);

		/**左侧列表，选中项高亮**/
		if (type == 0) {
			textView.setText(list.get(position).getName());
			// Resetting the background in both branches keeps a recycled row from keeping an old
			// highlight.
			if(index==position){
				textView.setBackgroundResource(R.color.c_eee);
			}else{
				textView.setBackgroundResource(R.color.white);
			}
		} else if (type == 1) { //右侧列表，显示选中项下的子项
			textView.setText(list.get(index).getData().get(position).getName());
			textView.setBackgroundResource(R.color.c_eee);
		}
		return view;
	}
}
