/*
 * Shows a reservation order list, one row per ReservationData, with the date range, status text,
 * order number and plate number. The name column depends on a stored preference: a corporation
 * user sees the shop brand, and anyone else sees the renter's nickname. The rent type code is
 * mapped to one of three string resources.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.ReservationData;

import java.util.List;

public class ReservationManageOrderAdapter extends BaseAdapter {

	private Activity context;
	private List<ReservationData> orderList;
	/**
	 * This field is reassigned at the start of every getView, so it only refers to the current row
	 * during that call.
	 */
	private ViewHolder holder = null;

	public ReservationManageOrderAdapter(Activity context, List<ReservationData> orderList) {
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList != null ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The list must be non-null and the position in range, since the item is read directly
		// from the list.
		return orderList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Row ids are the positions themselves, so an id does not stay with an order when the list
		// changes.
		return id;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.item_reservationmanagement_person, null);
			holder.time_begin = (TextView) converView.findViewById(R.id.time_begin);
			holder.message = (TextView) converView.findViewById(R.id.message);
			holder.user_nick = (TextView) converView.findViewById(R.id.user_nick);
			holder.plate_no = (TextView) converView.findViewById(R.id.plate_no);
			holder.order_id = (TextView) converView.findViewById(R.id.order_id);
			holder.rentType = (TextView) converView.findViewById(R.id.order_rent_type);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		ReservationData order = orderList.get(position);
		// Begin and end times are joined with "~" as plain strings, without any formatting.
		holder.time_begin.setText(order.getBegin_time() + "~" + order.getEnd_time());
		holder.message.setText(order.getStatus_desc());
		// The preference defaults to -1 when unset, so only an explicit stored 1 takes the shop
		// brand branch.
		if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) == 1) {// 企业用户显示门店名称
			holder.user_nick.setText(order.getShop_brand());
		} else {
			holder.user_nick.setText("驾客：" + order.getUser_nick());
		}
		holder.order_id.setText("订单号:" + order.getOrder_no());
		holder.plate_no.setText(order.getPlate_no());
		// A rent type of 3 or 2 picks its own label. Every other value, including unknown codes,
		// falls back to str_renttype_rizu.
		if (order.getRent_type() == 3) {
			holder.rentType.setText(R.string.str_renttype_shizu);
		} else if (order.getRent_type() == 2) {
			holder.rentType.setText(R.string.str_renttype_shijia);
		} else {
			holder.rentType.setText(R.string.str_renttype_rizu);
		}
		return converView;
	}

	class ViewHolder {
		TextView time_begin;
		TextView message;
		TextView user_nick;
		TextView order_id;
		TextView rentType;
		TextView plate_no;
	}
}
