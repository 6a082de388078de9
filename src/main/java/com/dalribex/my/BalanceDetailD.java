/*
 * Adapter that shows each BalanceDetail in the list it was given as a row with date, title, amount
 * and available balance, colouring the amount by settlement type. It keeps the list by reference,
 * so in-place changes made by the owning activity appear after notifyDataSetChanged.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.BalanceDetail;

import java.util.List;

/**
 * 余额明细
 * 
 */
public class BalanceDetailD extends BaseAdapter {
	Context context;
	private List<BalanceDetail> dailylist;

	private ColorStateList csl_green;
	private ColorStateList csl_orange;
	private ColorStateList csl_999;

	public BalanceDetailD(Context context, List<BalanceDetail> dailylist) {
		this.context = context;
		this.dailylist = dailylist;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dailylist != null ? dailylist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int positon, View converView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when no recycled view is passed in; its holder is stored as the
		// view's tag so later reuse skips the findViewById lookups.
		if (converView == null) {
			vh = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.my_finance_balancedetail_item, null);
			vh.dailyDate = (TextView) converView.findViewById(R.id.balancedetail_date);
			vh.dailyTitle = (TextView) converView.findViewById(R.id.balancedetail_moneytype);
			vh.dailyAmount = (TextView) converView.findViewById(R.id.balancedetail_money);
			vh.dailyBalance = (TextView) converView.findViewById(R.id.balancedetail_balance);
			// The colour lists live in adapter fields and are reloaded whenever a row is inflated;
			// the first getView call always inflates, so they are set before any recycled row is
			// bound.
			Resources resource = context.getResources();
			csl_green = resource.getColorStateList(R.color.c_green);
			csl_orange = resource.getColorStateList(R.color.c_orange);
			csl_999 = resource.getColorStateList(R.color.c_999);
			converView.setTag(vh);
		} else {
			vh = (ViewHolder) converView.getTag();
		}
		BalanceDetail daily = dailylist.get(positon);
		if (daily != null) {
			vh.dailyDate.setText(daily.getCreate_time());
			vh.dailyAmount.setText(daily.getAmount());
			vh.dailyBalance.setText("可用余额:" + daily.getAvailable_amount());
			// Type "1" shows green, "2" shows orange, and any other value, including null, shows
			// grey.
			if ("1".equals(daily.getSellte_type())) {
				vh.dailyAmount.setTextColor(csl_green);
			} else if ("2".equals(daily.getSellte_type())) {
				vh.dailyAmount.setTextColor(csl_orange);
			} else {
				vh.dailyAmount.setTextColor(csl_999);
			}
			vh.dailyTitle.setText(daily.getTitle());
		}
		return converView;
	}

	class ViewHolder {
		TextView dailyDate;
		TextView dailyTitle;
		TextView dailyAmount;
		TextView dailyBalance;

	}

}
