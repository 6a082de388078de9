/*
 * Shows invited friends in one of two layouts, chosen by a type string passed in with the data.
 * There is no list until addData runs, and getCount reads list.size(), so addData must be called
 * before the adapter is queried. Rows are recycled through a static ViewHolder kept in each view's
 * tag.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.InviteFriends;

import java.util.List;

public class MyInviteFriendsAdapter extends BaseAdapter {
	private Context context;
	private List<InviteFriends> list;
	private String type;

	public MyInviteFriendsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * @param data
	 *            --需要填充的数据
	 * @param type
	 *            --列表类型，"2"时显示手机号
	 */
	public void addData(List<InviteFriends> data, String type) {
		// Stores the caller's list by reference and redraws at once with the new type.
		this.list = data;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View converView, ViewGroup arg2) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.list_invitefriends, null);
			holder = new ViewHolder();
			holder.time_text = (TextView) converView
					.findViewById(R.id.time_text);
			holder.time_number = (TextView) converView
					.findViewById(R.id.time_number);
			holder.state_text = (TextView) converView
					.findViewById(R.id.state_text);
			holder.time_state_text = (TextView) converView
					.findViewById(R.id.time_state_text);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		InviteFriends invite = list.get(arg0);
		// Type "2" puts the name, phone and register time into the first three fields and hides
		// the fourth. Any other type, null included, shows the name, register time, type and
		// award, and makes the fourth field visible again because a recycled row may have had it
		// hidden.
		if ("2".equals(type)) {
			holder.time_text.setText(invite.getUser_name());
			holder.time_number.setText(invite.getPhone());
			holder.state_text.setText(invite.getRegister_time());
			holder.time_state_text.setVisibility(View.GONE);
		} else {
			holder.time_number.setText(invite.getRegister_time());
			holder.time_text.setText(invite.getUser_name());
			holder.state_text.setText(invite.getType());
			holder.time_state_text.setText(invite.getAward());
			holder.time_state_text.setVisibility(View.VISIBLE);
		}
		return converView;
	}

	static class ViewHolder {
		TextView time_text, time_number;
		TextView state_text, time_state_text;
	}
}
