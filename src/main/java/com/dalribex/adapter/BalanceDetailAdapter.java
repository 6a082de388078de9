/*
 * Lists balance entries with date, title, amount and available balance, colouring the amount by
 * the entry's settle type. Three colour lists are loaded into shared fields when a row is first
 * inflated and are reused by every later bind.
 */
package com.dalribex.adapter;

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

public class BalanceDetailAdapter extends BaseAdapter {
	Context context;
	private List<BalanceDetail> dailylist;
	private ColorStateList csl_green;
	private ColorStateList csl_orange;
	private ColorStateList csl_999;

	public BalanceDetailAdapter(Context c, List<BalanceDetail> list) {
		this.context = c;
		this.dailylist = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return dailylist == null ? 0 : dailylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the BalanceDetail at it.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int positon, View converView, ViewGroup parent) {
		ViewHolder vh = null;
		if (converView == null) {
			vh = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.my_finance_balancedetail_item, null);
			vh.dailyDate = (TextView) converView.findViewById(R.id.balancedetail_date);
			vh.dailyTitle = (TextView) converView.findViewById(R.id.balancedetail_moneytype);
			vh.dailyAmount = (TextView) converView.findViewById(R.id.balancedetail_money);
			vh.dailyBalance = (TextView) converView.findViewById(R.id.balancedetail_balance);
			// The colours are loaded only on this inflate branch; binding a recycled view relies
			// on an earlier inflation having filled them.
			Resources resource = context.getResources();
			csl_green = resource.getColorStateList(R.color.c_green);
			csl_orange = resource.getColorStateList(R.color.orange);
			csl_999 = resource.getColorStateList(R.color.c_999);
			converView.setTag(vh);
		} else {
			vh = (ViewHolder) converView.getTag();
		}
		BalanceDetail daily = dailylist.get(positon);
		// A null entry leaves the row's views untouched, so a recycled row keeps the texts it last
		// showed.
		if (null != daily) {
			vh.dailyDate.setText(daily.getCreate_time());
			vh.dailyAmount.setText(daily.getAmount());
			vh.dailyBalance.setText("可用余额:" + daily.getAvailable_amount());

			// Type "1" is green, "2" is orange and anything else is grey; calling equals on the
			// literal also sends a null type to grey.
			if ("1".equals(daily.getSellte_type())) {
				// 显示绿色
				vh.dailyAmount.setTextColor(csl_green);
			} else if ("2".equals(daily.getSellte_type())) {
				// 显示橙色
				vh.dailyAmount.setTextColor(csl_orange);
			} else {
				// 其余显示灰色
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
