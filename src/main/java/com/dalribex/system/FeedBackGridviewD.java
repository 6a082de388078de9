/*
 * Grid adapter for feedback type labels that keeps at most one label selected. selectPosition
 * holds the chosen index, or -1 for none. A tap toggles it, reports the new value through
 * IFeedBackType, and redraws the grid so each label's selected state follows selectPosition again.
 */
package com.dalribex.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class FeedBackGridviewD extends BaseAdapter {
	
	private Context context;
	private List<String> data;
	private int selectPosition=-1;
    private IFeedBackType ifeedBackType;
    
    public interface IFeedBackType {
        public void sendTypePosition(int type);
    }
	public FeedBackGridviewD(Context context,List<String> data,IFeedBackType ifeedBackType) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new item view is inflated on every call; convertView is not reused.
		View itemView = LayoutInflater.from(context).inflate(R.layout.feedback_gridview_item,
				null);
		final TextView tv_feedback_type = (TextView) itemView.findViewById(R.id.tv_feedback_type);
		tv_feedback_type.setText(data.get(position));
		if(selectPosition==position){
			tv_feedback_type.setSelected(true);
		}else{
			tv_feedback_type.setSelected(false);
		}
		tv_feedback_type.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the selected label clears the choice and reports -1; tapping any other
				// label moves the choice to that position.
				if(tv_feedback_type.isSelected()){
					tv_feedback_type.setSelected(false);
					selectPosition = -1;
				}else{
					tv_feedback_type.setSelected(true);
					selectPosition=position;
				}
				if(ifeedBackType!=null){
					ifeedBackType.sendTypePosition(selectPosition);
					notifyDataSetChanged();
				}
			}
		});
		return itemView;
	}

}
