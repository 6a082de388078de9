/*
 * Shows orders as list rows using the view-holder pattern: a newly inflated row looks up its
 * TextViews once and stores them as the view's tag, and a recycled row reads them back from the
 * tag. Each row shows the user nick, order number, plate, car model, a rent-type label, shop
 * brand, the status in orange, and a time line that depends on the rent type.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<Order> mData;
	/**
	 * The holder is kept as a field but is reassigned on every getView call, so it is valid only
	 * during that call.
	 */
	private ViewHolder holder = null;
	static class ViewHolder {
		TextView tplateNoTxt;
		TextView userTxt;
		TextView timeTxt;
		TextView orderIdTxt;
		TextView typeTxt;
		TextView typeOrderTxt;
		TextView titleTxt;
		TextView msgTxt1;
	}

	public OrderAdapter(Context ctx, List<Order> data) {
		mContext = ctx;
		mData = data;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller has to call it
	 * for the list to redraw.
	 */
	public void setList(List<Order> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, but getItem and getView still read mData directly.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup vg) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_order, vg, false);
			holder.userTxt = (TextView) convertView.findViewById(R.id.userTxt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.orderIdTxt = (TextView) convertView
					.findViewById(R.id.orderIdTxt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.typeTxt);
			holder.typeOrderTxt = (TextView) convertView.findViewById(R.id.typeOrderTxt);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.msgTxt1 = (TextView) convertView
					.findViewById(R.id.msgTxt1);
			holder.tplateNoTxt = (TextView) convertView
					.findViewById(R.id.tplateNoTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order item = mData.get(pos);

		holder.userTxt.setText("驾客：" + item.getUser_nick());
		holder.orderIdTxt.setText("订单号："
				+ item.getOrder_no());
		holder.tplateNoTxt.setText(item.getPlate_no());
		holder.typeTxt.setText(item.getCar_model_name());
		// Non-numeric rent types throw NumberFormatException here. Types 0 and 1 are both labelled
		// day rental, 2 test drive, 3 hourly, 4 chauffeur and 5 carpool; any other number leaves
		// the label from the recycled row.
		int typeOrder = Integer.parseInt(item.getRent_type());
		if (typeOrder==0) {
			holder.typeOrderTxt.setText("日租");
		} else if (typeOrder==1) {
			holder.typeOrderTxt.setText("日租");
		} else if (typeOrder==2) {
			holder.typeOrderTxt.setText("试驾");
		}else if (typeOrder==3) {
			holder.typeOrderTxt.setText("时租");
		}else if (typeOrder==4) {
			holder.typeOrderTxt.setText("代驾");
		}else if (typeOrder==5) {
			holder.typeOrderTxt.setText("拼驾");
		}
		holder.titleTxt.setText(item.getShop_brand());
		holder.msgTxt1.setText(item.getStatus_desc());
		// The status colour is set on every bind, so recycled rows never keep a different colour.
		holder.msgTxt1.setTextColor(Color.parseColor("#FB7617"));
		// For rent type "3" (hourly) only the pickup time is shown; every other type shows the
		// begin-end range.
		if ("3".equals(item.getRent_type())) {
			holder.timeTxt.setText("取车时间："
					+ item.getBegin_time());
		}else{
			holder.timeTxt.setText(item.getBegin_time() + "-" + item.getEnd_time());
		}
		return convertView;
	}

}
