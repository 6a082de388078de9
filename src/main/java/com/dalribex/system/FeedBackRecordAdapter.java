/*
 * Renders feedback records as chat bubbles in a list. A ViewHolder kept in each row's tag lets
 * recycled rows skip the findViewById calls. Records with operation code 1001 use the right-side
 * bubble and head image; every other code uses the left side. refresh swaps in the caller's list
 * and redraws.
 */
package com.dalribex.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.FeedBackRecord;

import java.util.ArrayList;
import java.util.List;

public class FeedBackRecordAdapter extends BaseAdapter {
	private Context context;
	private List<FeedBackRecord> list = new ArrayList<FeedBackRecord>();

	public FeedBackRecordAdapter(Context context) {
		this.context = context;
	}
	
	public void refresh(List<FeedBackRecord> recordList) {
		// Keeps the caller's list reference, so changes the caller makes to that list appear on
		// the next redraw.
		this.list = recordList;
		this.notifyDataSetChanged();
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

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		FeedBackRecord feedBackRecord = list.get(position);
		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView =  LayoutInflater.from(context).inflate(R.layout.feedback_record_view_item,
					null);
			viewHolder.image_head_left = (ImageView) converView.findViewById(R.id.image_head_left);
			viewHolder.image_head_right = (ImageView) converView.findViewById(R.id.image_head_right);
			viewHolder.text_content = (TextView) converView.findViewById(R.id.text_content);
			viewHolder.text_time = (TextView) converView.findViewById(R.id.text_time);
			viewHolder.rl_left=(RelativeLayout) converView.findViewById(R.id.rl_left);
			viewHolder.rl_right=(RelativeLayout) converView.findViewById(R.id.rl_right);
			viewHolder.ll_between=(LinearLayout) converView.findViewById(R.id.ll_between);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		// Both branches set the visibility of both sides, so a recycled row never keeps the side
		// from its previous record.
		if(feedBackRecord.getOperation_code()==1001){
			viewHolder.rl_left.setVisibility(View.GONE);
			viewHolder.rl_right.setVisibility(View.VISIBLE);
			viewHolder.ll_between.setBackgroundResource(R.drawable.message_bg_white1_right);
			viewHolder.image_head_right.setBackgroundResource(R.drawable.message_car_head);
		}else{
			viewHolder.rl_left.setVisibility(View.VISIBLE);
			viewHolder.rl_right.setVisibility(View.GONE);
			viewHolder.ll_between.setBackgroundResource(R.drawable.message_bg_white1);
			viewHolder.image_head_left.setBackgroundResource(R.drawable.message_car_head);
		}
		// Time and text are set for every row after the side is chosen, overwriting whatever a
		// recycled row showed.
		viewHolder.text_time.setText(feedBackRecord.getTime());
		viewHolder.text_content.setText(feedBackRecord.getText());
		return converView;
	}
	
	static class ViewHolder {
		private ImageView image_head_left,image_head_right;
		private TextView text_content;
		private TextView text_time;
		private RelativeLayout rl_left,rl_right;
		private LinearLayout ll_between;
	}

}
