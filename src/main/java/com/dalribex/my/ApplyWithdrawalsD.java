/*
 * Adapter for a flat list of withdrawal applications, one row per ApplyList entry. Each row shows
 * the creation time, the amount with a ¥ prefix, the account and the audit description. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ApplyList;

import java.util.List;

/**
 * 提现申请
 * 
 * 
 */
public class ApplyWithdrawalsD extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, so getCount and getView reflect the caller's list as it is when each is
	 * called.
	 */
	List<ApplyList> list;

	public ApplyWithdrawalsD(Context context, List<ApplyList> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View converView, ViewGroup arg2) {

		ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row gets its views back from the
		// tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.list_detail, null);
			holder = new ViewHolder();
			holder.time_text = (TextView) converView.findViewById(R.id.balancedetail_date);
			holder.time_number = (TextView) converView.findViewById(R.id.balancedetail_moneytype);
			holder.bank_text = (TextView) converView.findViewById(R.id.balancedetail_balance);
			holder.state_text = (TextView) converView.findViewById(R.id.balancedetail_money);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		ApplyList m = list.get(position);
		// equals is called on the create time itself, so getCreate_time must not return null.
		if (!m.getCreate_time().equals("--")) {
			holder.time_text.setText(m.getCreate_time());
		} else {
			holder.time_text.setText("--");
		}
		// The amount is prefixed with the yuan sign, e.g. an amount of 100 is shown as "¥100".
		holder.time_number.setText("¥" + m.getAmount());
		holder.bank_text.setText(m.getAccount());
		holder.state_text.setText(m.getAudit_desc());

		return converView;
	}

	static class ViewHolder {
		TextView time_text;
		TextView time_number;
		TextView bank_text;
		TextView state_text;

	}
}
