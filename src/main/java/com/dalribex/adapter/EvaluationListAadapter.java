/*
 * Shows one row per ListClass item with its name and a RatingBar, for entering or viewing
 * evaluation ratings. Every rating bar shares the listener passed to the constructor, and each
 * bar's tag carries its item's id so that one listener can tell which item was rated. The status
 * given at construction decides whether the bars accept input; setList only swaps the list
 * reference and does not notify the view itself.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ListClass;
import com.dalribex.util.SystemUtils;

import java.util.List;

public class EvaluationListAadapter extends BaseAdapter {

	private List<ListClass> list;
	private Context context;
	private RatingBar.OnRatingBarChangeListener onRatingBarChangeListener;
	private int status;

	public EvaluationListAadapter(Context context, List<ListClass> list,
                                  RatingBar.OnRatingBarChangeListener onRatingBarChangeListener, int status) {
		this.list = list;
		this.context = context;
		this.onRatingBarChangeListener = onRatingBarChangeListener;
		this.status = status;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setList(List<ListClass> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyHoder hoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_reservation_evaluation_new_list_item, null);
			hoder = new MyHoder();
			hoder.tv_item = (TextView) convertView.findViewById(R.id.tv_item); //评价项目
			hoder.rating_star = (RatingBar) convertView
					.findViewById(R.id.overall_evaluation_rat); // 评星
			// The listener is attached only here, on first inflation; a recycled row keeps the
			// same listener and only its tag changes.
			hoder.rating_star.setOnRatingBarChangeListener(onRatingBarChangeListener);
			convertView.setTag(hoder);
		} else {
			hoder = (MyHoder) convertView.getTag();
		}
		// The tag is set on every bind, so a recycled row carries the id of its current item.
		hoder.rating_star.setTag(list.get(position).getId());
		hoder.tv_item.setText(list.get(position).getName());
		//显示已有的评星
		if(list.get(position).getValue() != null && !"null".equals(list.get(position).getValue())) {
			// Runs only when the stored value is neither null nor the literal string "null"; the
			// result of SystemUtils.parseInt is divided by 2f to fit the bar, so a parsed 7 shows
			// as 3.5 stars.
			Float newFloat = SystemUtils.parseInt(list.get(position).getValue())/2f;
			hoder.rating_star.setRating(newFloat);
		}
		// Status 1 turns each bar into an indicator that ignores touches; any other status lets
		// the user change the rating.
		if(status == 1) {  //只读显示
			hoder.rating_star.setIsIndicator(true);
		} else {
			hoder.rating_star.setIsIndicator(false);
		}
		return convertView;
	}


	class MyHoder {
		TextView tv_item;
		RatingBar rating_star;
	}
}
