/*
 * Adapter for owner and renter message rows, backed by a Secretary list that refresh replaces
 * before notifying the list view, using an empty list for null. When no row is recycled, getView
 * inflates item_message_secretary and looks up its time, title, detail, take-time, return-time,
 * cost, special, tip and button views into a ViewHolder kept as the row's tag. Otherwise it takes
 * the holder back from the tag. Each call stores that holder in the shared mViewHolder field.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Secretary;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主、车客信息页
 * */
public class MessageSecretaryD_New extends BaseAdapter {
	private Context mContext;
	private List<Secretary> mList = new ArrayList<Secretary>();
	/**
	 * Holds only the holder from the latest getView call and is overwritten on every call, so it
	 * is not tied to any one row.
	 */
	private ViewHolder mViewHolder;
	public MessageSecretaryD_New(Context context) {
		this.mContext = context;
	}
	/**
	 * 保存信息列表
	 * */
	public void refresh(List<Secretary> list) {
		if (list == null) {
			mList = new ArrayList<Secretary>();
		} else {
			mList = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A size is never negative, so this returns mList.size(), which is 0 for an empty list.
		return mList.size()>0?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		// An empty list gives null instead of throwing. An out-of-range position on a non-empty
		// list still throws IndexOutOfBoundsException.
		return mList.size()>0?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids change when the list is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as its tag. Only a new row pays for inflation
		// and the view lookups.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_message_secretary, null);
			mViewHolder.itemMessageTime = (TextView)convertView.findViewById(R.id.itemMessageTime);
			mViewHolder.itemMessageTitle = (TextView)convertView.findViewById(R.id.itemMessageTitle);
			mViewHolder.itemMessageDetail = (TextView)convertView.findViewById(R.id.itemMessageDetail);
			
			mViewHolder.itemMessageTimeLay = (LinearLayout)convertView.findViewById(R.id.itemMessageTimeLay);
			mViewHolder.itemMessageTakeTimeLay = (LinearLayout)convertView.findViewById(R.id.itemMessageTakeTimeLay);
			mViewHolder.itemMessageTakeTime = (TextView)convertView.findViewById(R.id.itemMessageTakeTime);
			mViewHolder.itemMessageReturnTimeLay = (LinearLayout)convertView.findViewById(R.id.itemMessageReturnTimeLay);
			mViewHolder.itemMessageReturnTime = (TextView)convertView.findViewById(R.id.itemMessageReturnTime);
			mViewHolder.itemMessageCostTimeLay = (LinearLayout)convertView.findViewById(R.id.itemMessageCostTimeLay);
			mViewHolder.itemMessageCostTime = (TextView)convertView.findViewById(R.id.itemMessageCostTime);
			mViewHolder.itemMessageCostLay = (LinearLayout)convertView.findViewById(R.id.itemMessageCostLay);
			mViewHolder.itemMessageCost = (TextView)convertView.findViewById(R.id.itemMessageCost);
			mViewHolder.itemMessageSpecialLay = (LinearLayout)convertView.findViewById(R.id.itemMessageSpecialLay);
			mViewHolder.itemMessageSpecial = (TextView)convertView.findViewById(R.id.itemMessageSpecial);
			
			mViewHolder.itemMessageDetailTip = (TextView)convertView.findViewById(R.id.itemMessageDetailTip);
			mViewHolder.itemMessageTip = (TextView)convertView.findViewById(R.id.itemMessageTip);
			mViewHolder.itemMessageButtonLay = (RelativeLayout)convertView.findViewById(R.id.itemMessageButtonLay);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/** listView控件布局类 */
	private class ViewHolder {
		private TextView itemMessageTime;
		private TextView itemMessageTitle;
		private TextView itemMessageDetail;
		
		private LinearLayout itemMessageTimeLay;
		private LinearLayout itemMessageTakeTimeLay;
		private TextView itemMessageTakeTime;
		private LinearLayout itemMessageReturnTimeLay;
		private TextView itemMessageReturnTime;
		private LinearLayout itemMessageCostTimeLay;
		private TextView itemMessageCostTime;
		private LinearLayout itemMessageCostLay;
		private TextView itemMessageCost;
		private LinearLayout itemMessageSpecialLay;
		private TextView itemMessageSpecial;
		
		private TextView itemMessageDetailTip;
		private TextView itemMessageTip;
		private RelativeLayout itemMessageButtonLay;
	}
}
