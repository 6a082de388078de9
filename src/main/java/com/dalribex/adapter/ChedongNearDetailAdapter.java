/*
 * Shows a flat list of title/value rows built from two sections of a ChedongNearDetailInfo, the
 * user entries first and then the trade entries. Positions below user.size() read the user list,
 * and later positions are shifted by that size into the trade list. The last row of each section
 * gets a bottom-box background, and the first trade row is padded at the top.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ChedongNearDetailInfo;

public class ChedongNearDetailAdapter extends BaseAdapter{

	private ChedongNearDetailInfo chedongNearInfo;

	private Context context;
	
	/**
	 * Offset into the trade list; as a field it carries over between getView calls and is reset to
	 * 0 after a section's last row.
	 */
	private int newPos;
	
	public ChedongNearDetailAdapter(Context context) {
		this.context = context;
	}

	public void setData(ChedongNearDetailInfo info) {
		this.chedongNearInfo = info;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Row count is the sum of both sections; for example, 3 user and 2 trade entries give 5
		// rows, positions 0–2 for user and 3–4 for trade.
		return chedongNearInfo != null ?(chedongNearInfo.user.size()+ chedongNearInfo.trade.size())
				:0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// A fresh view is inflated for every row; the recycled view passed in is not reused.
		converView = View.inflate(context, R.layout.chedong_near_car_detail_view_item, null);
		TextView tv_title = (TextView) converView.findViewById(R.id.tv_title);
		TextView tv_value = (TextView) converView.findViewById(R.id.tv_value);
		LinearLayout ll_detail = (LinearLayout) converView.findViewById(R.id.ll_detail);
		if(position <=(chedongNearInfo.user.size() - 1)){
			ChedongNearDetailInfo.DetailUserInfo info = chedongNearInfo.user.get(position);
			tv_title.setText(info.title);
			tv_value.setText(info.value);
		}else{
			// For example, with 3 user entries, position 4 reads trade index 1.
			newPos = position - chedongNearInfo.user.size();
			ChedongNearDetailInfo.DetailTradeInfo info = chedongNearInfo.trade.get(newPos);
			tv_title.setText(info.title);
			tv_value.setText(info.value);
		}
		
		// the last row of each section gets the bottom box
		if((position == chedongNearInfo.user.size() - 1)||(position >= chedongNearInfo.user.size() && newPos == chedongNearInfo.trade.size() - 1)){
			ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_bottom_box);
			newPos=0;
		}else{
			ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_box);
		}
		// Top padding of 15 px on the first trade row separates the two sections.
		if(position == chedongNearInfo.user.size()){
			converView.setPadding(0, 15, 0, 0);
		}
		return converView;
	}
}
