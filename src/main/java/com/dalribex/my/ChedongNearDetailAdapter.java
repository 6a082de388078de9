/*
 * Flattens the detail reply into one list: user rows take positions 0 to u-1, and trade rows take
 * u onward. The count is zero until setData supplies data. Each section's last row gets the
 * bottom-box background. The first trade row gets 15 px of top padding to separate the two
 * sections.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ChedongNearDetailInfo;

public class ChedongNearDetailAdapter extends BaseAdapter {
	private ChedongNearDetailInfo chedongNearInfo;
	private Context context;
	/**
	 * Index into trade for the current row, carried between getView calls and reset to 0 after a
	 * section's last row.
	 */
	private int newPos;
	public ChedongNearDetailAdapter(Context context) {
		this.context = context;
	}

	public void setData(ChedongNearDetailInfo chedongNearInfo) {
		this.chedongNearInfo = chedongNearInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 user and 2 trade entries give 5 rows.
		return chedongNearInfo!=null?chedongNearInfo.user.size()+chedongNearInfo.trade.size():0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.chedong_near_car_detail_view_item, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
		LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
		// user rows come first, trade rows follow
		if(position<=chedongNearInfo.user.size()-1){
			 ChedongNearDetailInfo.DetailUserInfo detailUserInfo = chedongNearInfo.user.get(position);
			 tv_title.setText(detailUserInfo.title);
			 tv_value.setText(detailUserInfo.value);
		}else {
			 // With 3 user rows, position 4 gives newPos 1, which is trade[1].
			 newPos = position-chedongNearInfo.user.size();
			 ChedongNearDetailInfo.DetailTradeInfo detailTradeInfo = chedongNearInfo.trade.get(newPos);
			 tv_title.setText(detailTradeInfo.title);
			 tv_value.setText(detailTradeInfo.value);
		}
		// last row of each section gets the bottom box
		if(position==chedongNearInfo.user.size()-1||(position>=chedongNearInfo.user.size()&&newPos==chedongNearInfo.trade.size()-1)){
			ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_bottom_box);
			newPos = 0;
		}else {
			ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_box);
		}
		if (position == chedongNearInfo.user.size()) {
			view.setPadding(0, 15, 0, 0);
		}
		return view;
	}
}
