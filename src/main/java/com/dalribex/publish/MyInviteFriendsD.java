/*
 * Turns the invited-friends list into rows of four text cells, reusing recycled row views through
 * a ViewHolder kept in each view's tag. The caller supplies both the list and a type string
 * through addData, which stores the list and triggers a redraw. Type "2" fills three cells with
 * name, phone and registration date; any other type fills all four cells.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.InviteFriends;

import java.util.List;

public class MyInviteFriendsD extends BaseAdapter {
	Context context;
	List<InviteFriends> list;
	String type;

	public MyInviteFriendsD(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before the ListView asks for a count, since list is null until then.
	 */
	public void addData(List<InviteFriends> list, String type) {
		this.list = list;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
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
		InviteFriends friendly = list.get(position);
		// type "2": registered friends (name, phone, registration date)
		if ("2".equals(type)) {
			holder.time_text.setText(friendly.getUser_name());
			holder.time_number.setText(friendly.getPhone());
			holder.state_text.setText(friendly.getRegister_time());
			holder.time_state_text.setVisibility(View.GONE);
		} else {
			holder.time_number.setText(friendly.getRegister_time());
			holder.time_text.setText(friendly.getUser_name());
			holder.state_text.setText(friendly.getType());
			holder.time_state_text.setText(friendly.getAward());
			holder.time_state_text.setVisibility(View.VISIBLE);
		}

		return converView;
	}

	static class ViewHolder {
		TextView time_text;
		TextView time_number;
		TextView state_text;
		TextView time_state_text;
	}
}
