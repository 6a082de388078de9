/*
 * Binds coupons to rows of a selection list and marks each row whose encrypted id matches the
 * selected coupon. Rows are recycled through a ViewHolder kept as the view's tag.
 * setCouponsSelected swaps the selection and redraws. Every bind sets the mark image explicitly,
 * so recycled rows never keep an earlier mark.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Coupons;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsUseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Coupons> list = new ArrayList<Coupons>();
	/**
	 * The currently chosen coupon; null means nothing is marked.
	 */
	private Coupons CouponsSelected;

	private int[] iconarray = { R.color.coupons_5, R.color.coupons_3,
			R.color.coupons_4, R.color.coupons_2 };

	public CouponsUseAdapter(Context context, List<Coupons> list,
			Coupons CouponsSelected) {
		this.context = context;
		this.list = list;
		this.CouponsSelected = CouponsSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Replacing the selection triggers a redraw, so the marks move without the caller notifying.
	 */
	public void setCouponsSelected(Coupons CouponsSelected) {
		this.CouponsSelected = CouponsSelected;

		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_coupons_choose, null);
			holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan_use);
			holder.tv_style = (TextView) convertView
					.findViewById(R.id.tv_style_youhuiquan_use);
			holder.tv_confine = (TextView) convertView
					.findViewById(R.id.tv_confine_youhuiquan_use);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_youhuiquan_use);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price_youhuiquan_use);
			holder.iv_isChoose = (ImageView) convertView.findViewById(R.id.iv_isChoose);
			holder.iv_line = (ImageView) convertView
					.findViewById(R.id.iv_line_youhuiquan_use);
			holder.tv_price_zhe_youhuiquan = (TextView) convertView
					.findViewById(R.id.tv_price_zhe_youhuiquan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When a selection is set, equals is called on its encrypted id, so that id must be
		// non-null; a null id on a list item simply compares unequal.
		if (CouponsSelected != null) {
			if (CouponsSelected.getId_encrypt().equals(
					list.get(position).getId_encrypt())) {
				holder.iv_isChoose
						.setImageResource(R.drawable.youhuiquan_choose_yes);
			} else {
				holder.iv_isChoose
						.setImageResource(R.drawable.youhuiquan_choose_no);
			}
		} else {
			holder.iv_isChoose
					.setImageResource(R.drawable.youhuiquan_choose_no);
		}
		Coupons coupons = list.get(position);

		// This list shows the N_start_time/N_end_time pair, not the begin/end times used by
		// CouponsAdapter.
		holder.tv_time.setText(coupons.getN_start_time() + " - "
				+ coupons.getN_end_time());
		holder.tv_style.setText(coupons.getType_new_desc());
		// A failure in fromStr2 skips setText, so a recycled row keeps its earlier condition text.
		try {
			holder.tv_confine
					.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));
		} catch (Exception e) {
		}
		// Type 3 shows the agio value with the discount label and no price icon; other types show
		// the money value with the icon.
		if (SystemUtils.parseInt(list.get(position).getType()) == 3) {
			holder.tv_price_icon.setVisibility(View.GONE);
			holder.tv_price.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);
		} else {
			holder.tv_price_icon.setVisibility(View.VISIBLE);
			holder.tv_price.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);
		}

		return convertView;
	}

	public interface UseCoupons {
		public void touse(String CouponId);
	}

	/**
	 * Holds the row's views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView tv_price;// 优惠券金额
		TextView tv_price_zhe_youhuiquan;//折扣显示
		TextView tv_confine;// 使用条件
		TextView tv_time;// 有效时间
		TextView tv_style;// 适用范围
		TextView tv_price_icon;// 优惠券图标
		ImageView iv_isChoose;// 选中标志
		ImageView iv_line;// 分割线
	}
}
