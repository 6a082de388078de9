/*
 * Lists coupons for the user to pick one, marking the currently selected coupon with a check
 * image. The selection is held separately from the list and matched by encrypted id;
 * setCouponsSelected swaps it and redraws every row. Each row shows a validity range, type text,
 * limit text and either a discount value or a money amount.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Coupons;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsUseAdapter extends BaseAdapter {
	private Context context;
	private List<Coupons> list = new ArrayList<Coupons>();
	private LayoutInflater inflater;
	/**
	 * The selected coupon; may be null, and is compared to rows only by its id_encrypt value.
	 */
	private Coupons CouponsSelected;

	public CouponsUseAdapter(Context context, List<Coupons> list,Coupons CouponsSelected) {
		this.context = context;
		this.list = list;
		this.CouponsSelected=CouponsSelected;
		// Created once here so getView does not look the inflater up on every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void setCouponsSelected(Coupons CouponsSelected){
		// Redraws all rows so the check image moves to the newly selected coupon.
		this.CouponsSelected=CouponsSelected;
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
			convertView = inflater.inflate(R.layout.item_list_coupons_choose, null);
			
			holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan_use);
			holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan_use);
			holder.tv_confine = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan_use);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan_use);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan_use);
			holder.iv_isChoose =(ImageView) convertView.findViewById(R.id.iv_isChoose);
			holder.iv_line =(ImageView) convertView.findViewById(R.id.iv_line_youhuiquan_use);
			holder.tv_price_zhe_youhuiquan =(TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no selection or an empty selected id every row shows the unchecked image; otherwise
		// only rows whose id_encrypt equals the selected one are checked, e.g. selected "a"
		// against rows "a" and "b" gives checked, unchecked.
		if(CouponsSelected!=null&&!StringUtil.isEmpty(CouponsSelected.getId_encrypt())){
			if(!CouponsSelected.getId_encrypt().equals(list.get(position).getId_encrypt())){
				holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_no);
			}else{
				holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_yes);
			}
		}else{
			holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_no);
		}
		Coupons coupons = list.get(position);
		// Uses the n_start_time and n_end_time fields for the validity range.
		holder.tv_time.setText(coupons.getN_start_time() + " - " + coupons.getN_end_time());
		holder.tv_style.setText(coupons.getType_new_desc());
		// A failure while formatting the limit text is printed and the view keeps its previous
		// text.
		try {
			holder.tv_confine.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));//限制条件
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Type 3 (discount) shows the agio value with the discount suffix and hides the currency
		// icon; any other type shows the money value with the icon.
		if(SystemUtils.parseInt(list.get(position).getType())==3){//折扣券
			holder.tv_price_icon.setVisibility(View.GONE);
			holder.tv_price.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);
		}else{
			holder.tv_price_icon.setVisibility(View.VISIBLE);
			holder.tv_price.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's views, including the check image updated on every bind.
	 */
	private class ViewHolder {
		TextView tv_price, tv_price_icon, tv_style, tv_confine, tv_time,tv_price_zhe_youhuiquan;
		ImageView iv_line,iv_isChoose;
	}
	
	public interface UseCoupons{
		public void touse(String couponId);
	}

	
}
