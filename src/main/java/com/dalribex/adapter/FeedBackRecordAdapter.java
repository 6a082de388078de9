/*
 * Shows feedback records as a chat-style conversation, one row per FeedBackRecord with its text
 * and time. Records with operation code 1001 are drawn on the right side with the right-hand
 * bubble background, and every other record on the left. The list starts empty and is replaced as
 * a whole through refresh, which then redraws the view. Rows are recycled through a static
 * ViewHolder kept as the view tag.
 */
package com.dalribex.adapter;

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
	private List<FeedBackRecord> list;
	private Context context;
	
	public FeedBackRecordAdapter(Context context) {
		// Starting with an empty list lets getCount return 0 before the first refresh.
		this.list = new ArrayList<FeedBackRecord>();
		this.context = context;
	}
	
	public void refresh(List<FeedBackRecord> list) {
		// The given list is stored by reference, so later changes to it appear after the next
		// notify.
		this.list = list;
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
		ViewHolder holder = null;
		if(converView==null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.feedback_record_view_item, null);
			holder.image_head_left = (ImageView)converView.findViewById(R.id.image_head_left);
			holder.image_head_right = (ImageView)converView.findViewById(R.id.image_head_right);
			holder.text_content = (TextView)converView.findViewById(R.id.text_content);
			holder.text_time = (TextView)converView.findViewById(R.id.text_time);
			holder.rl_left = (RelativeLayout)converView.findViewById(R.id.rl_left);
			holder.rl_right = (RelativeLayout)converView.findViewById(R.id.rl_right);
			holder.ll_between = (LinearLayout)converView.findViewById(R.id.ll_between);
			converView.setTag(holder);
		} else {  
			holder = (ViewHolder) converView.getTag();
		}
		// Each branch sets the visibility of both sides and the bubble background, because a
		// recycled row may still be showing the other side's layout from its previous record.
		if(feedBackRecord.getOperation_code()==1001) {
			holder.rl_left.setVisibility(View.GONE);
			holder.rl_right.setVisibility(View.VISIBLE);
			holder.ll_between.setBackgroundResource(R.drawable.message_bg_white1_right);
			holder.image_head_right.setBackgroundResource(R.drawable.message_car_head);
		} else {
			holder.rl_left.setVisibility(View.VISIBLE);
			holder.rl_right.setVisibility(View.GONE);
			holder.ll_between.setBackgroundResource(R.drawable.message_bg_white1);
			holder.image_head_left.setBackgroundResource(R.drawable.message_car_head);
		}
		// Time and text are bound the same way whichever side the record is drawn on.
		holder.text_time.setText(feedBackRecord.getTime());
		holder.text_content.setText(feedBackRecord.getText());
		return converView;
	}

	static class ViewHolder{
		private ImageView image_head_left;
		private ImageView image_head_right;
		private TextView text_content;
		private TextView text_time;
		private RelativeLayout rl_left;
		private RelativeLayout rl_right;
		private LinearLayout ll_between;
		
	}
}
