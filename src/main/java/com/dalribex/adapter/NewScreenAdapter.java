/*
 * A list adapter with one text row per item, working in one of two modes chosen by type. In mode 0
 * each row is the name of a PublishListLetter, and the row at index is shaded. In mode 1 the rows
 * are the names nested in the data of the list entry at index. getCount reads list in mode 0 and
 * data in mode 1, while getView reads list in both modes, so the two lists have to agree in size
 * for mode 1.
 */
package com.dalribex.adapter;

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

public class NewScreenAdapter extends BaseAdapter {
	private Context context;
	private List<PublishListLetter> list;
	/**
	 * In mode 0 this is the position of the shaded row; in mode 1 it is the list entry whose
	 * nested items are shown.
	 */
	private int index;
	private int type;
	private List<PublishBrandLetter> data;

	/**
	 * Empties the lists in place; because the constructor stores the caller's references, the
	 * caller's lists are emptied too, and no redraw is requested here.
	 */
	public void clear() {
		if (list != null && list.size() > 0) {
			list.clear();
		}
		if (data != null && data.size() > 0) {
			data.clear();
		}
	}

	public NewScreenAdapter(Context context, List<PublishListLetter> list,
			int index, int type, List<PublishBrandLetter> data) {
		super();
		this.context = context;
		this.list = list;
		this.index = index;
		this.type = type;
		this.data = data;
	}

	public int getCount() {
		// Any type other than 0 or 1, or a null list for the chosen mode, gives zero rows.
		if (type == 0) {
			if (list != null) {
				return list.size();
			}
		} else if (type == 1) {
			if (data != null) {
				return data.size();
			}
		}
		return 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	private TextView textView;

	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_new_screen_main_item, arg2, false);
		}
		textView = (TextView) convertView.findViewById(R.id.tv_item);
		// The guard checks list in both modes, so if list is empty the reused row keeps whatever
		// text it already had.
		if (list.size() > 0) {
			if (type == 0) {
				textView.setText(list.get(position).getName());
				if (index == position) {
					textView.setBackgroundResource(R.color.c_eee);
				} else {
					textView.setBackgroundResource(R.color.white);
				}
			} else if (type == 1) {
				// Example: with index 2, position 0 shows the name of the first nested item of
				// list entry 2; every row in this mode is shaded.
				textView.setText(list.get(index).getData().get(position)
						.getName());
				textView.setBackgroundResource(R.color.c_eee);
			}
		}
		return convertView;
	}
}
