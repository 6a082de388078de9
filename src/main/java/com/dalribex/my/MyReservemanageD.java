/*
 * Renders reservation orders as list rows showing the time range, price, status text, a customer
 * or shop name, the order number and the plate. Rows are recycled through a ViewHolder stored as
 * the view tag, and setList only swaps the list reference, so the rows redraw only after
 * notifyDataSetChanged is called.
 */
package com.dalribex.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.BJApplication;

import java.util.List;

public class MyReservemanageD extends BaseAdapter {
	Activity context;
	List<ReservationData> list;
	ViewHolder holder = null;

	public MyReservemanageD(Activity context, List<ReservationData> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<ReservationData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached in that case.
		return list != null ? list.size() : 0;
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
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.my_r_f1_new_item, null);

			holder.time_begin = (TextView) converView.findViewById(R.id.time_begin);
			holder.price = (TextView) converView.findViewById(R.id.price);
			holder.message = (TextView) converView.findViewById(R.id.message);
			holder.user_nick = (TextView) converView.findViewById(R.id.user_nick);
			holder.plate_no = (TextView) converView.findViewById(R.id.plate_no);
			holder.order_id = (TextView) converView.findViewById(R.id.order_id);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		ReservationData bean=list.get(position);
		// Start and end are joined with "~", e.g. "09:00" and "11:00" give "09:00~11:00".
		holder.time_begin.setText(bean.getBegin_time() + "~" + bean.getEnd_time());
		holder.price.setText("¥" + bean.getTotal_fee());
		holder.message.setText(bean.getStatus_desc());
		// A missing preference reads as -1, so only an explicit 1 shows the shop brand; every
		// other value shows the prefixed user nick.
		if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) == 1) {
			holder.user_nick.setText(bean.getShop_brand());
		} else {
			holder.user_nick.setText("驾客：" + bean.getUser_nick());
		}
		holder.order_id.setText("订单号:" + bean.getOrder_no());
		holder.plate_no.setText(bean.getPlate_no());
		return converView;
	}

	class ViewHolder {
		TextView time_begin;
		TextView price;
		TextView message;
		TextView user_nick;
		TextView plate_no;
		TextView order_id;
	}
}
