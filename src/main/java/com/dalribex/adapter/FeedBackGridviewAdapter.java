/*
 * Shows feedback type labels in a grid and lets the user select at most one of them. The selected
 * index is held in selectPosition, with -1 meaning none, and each click reports the new value to
 * the IFeedBackType callback and redraws the grid.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackGridviewAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;
	private int selectPosition = -1;
	private IFeedBackType ifeedBackType;

	public FeedBackGridviewAdapter(Context context, List<String> data,
			IFeedBackType ifeedBackType) {
		super();
		this.context = context;
		this.data = data;
		this.ifeedBackType = ifeedBackType;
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// A new row is inflated on every call and the passed-in view is not reused, so the click
		// listener below captures this call's own position and TextView.
		view = LayoutInflater.from(context).inflate(R.layout.item_grid_feedback, null);
		final TextView tv_feedback_type = (TextView) view
				.findViewById(R.id.tv_feedback_type);
		tv_feedback_type.setText(data.get(position));
		if (selectPosition == position) {
			tv_feedback_type.setSelected(true);
		} else {
			tv_feedback_type.setSelected(false);
		}
		tv_feedback_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Clicking the label that is already selected clears the selection to -1; clicking
				// any other label moves the selection to it.
				if (tv_feedback_type.isSelected()) {
					tv_feedback_type.setSelected(false);
					selectPosition = -1;
				} else {
					tv_feedback_type.setSelected(true);
					selectPosition = position;
				}
				if (ifeedBackType != null) {
					ifeedBackType.sendTypePosition(selectPosition);
					// Redrawing lets getView unselect the previously chosen label, so only the
					// label at selectPosition stays highlighted.
					notifyDataSetChanged();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return view;
	}

	public interface IFeedBackType {
		public void sendTypePosition(int position);
	}

}
