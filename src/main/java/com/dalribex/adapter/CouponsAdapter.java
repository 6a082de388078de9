/*
 * Renders a fixed list of coupons, one row each, from a layout that holds two alternative blocks
 * marked in the comments as unused and in use. Every bind fills both blocks with the same dates,
 * type text, limit text and amount, then the coupon's is_can_use flag decides which block is
 * visible. The list is set once in the constructor; the class has no refresh method.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Coupons;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends BaseAdapter {
	private Context context;
	private List<Coupons> list = new ArrayList<Coupons>();

	public CouponsAdapter(Context context, List<Coupons> list) {
		this.context = context;
		// Keeps the caller's list object, so any later change to it needs a notifyDataSetChanged
		// from the caller.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_youhuiquan, null);
			// 未使用
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan);
			holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan);
			holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan);
			holder.tv_confine = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan);
			holder.rl_bg_youhuiquan = (LinearLayout) convertView.findViewById(R.id.rl_bg_youhuiquan);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line_youhuiquan);
			holder.tv_price_zhe_youhuiquan = (TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan);
			// 使用中
			holder.r2_bg_youhuiquan = (LinearLayout) convertView.findViewById(R.id.r2_bg_youhuiquan);
			holder.tv_price_icon1 = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan_use);
			holder.tv_style1 = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan_use);
			holder.tv_confine1 = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan_use);
			holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan_use);
			holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan_use);
			holder.tv_price_zhe_youhuiquan1 = (TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupons coupons = list.get(position);
		// "1" shows the second block and hides the first; any other non-null value does the
		// reverse; a null flag leaves visibility as inflated or as the recycled row last set it.
		if (coupons.getIs_can_use() != null) {//是否可以使用
			if (coupons.getIs_can_use().equals("1")) {
				holder.rl_bg_youhuiquan.setVisibility(View.GONE);
				holder.r2_bg_youhuiquan.setVisibility(View.VISIBLE);
			} else {
				holder.rl_bg_youhuiquan.setVisibility(View.VISIBLE);
				holder.r2_bg_youhuiquan.setVisibility(View.GONE);
			}
		}

		// 未使用
		holder.tv_time.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
		// The first block shows the validity range as "begin - end" and the type description.
		holder.tv_style.setText(coupons.getType_new_desc());
		
		
		// 使用中
		holder.tv_time1.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
		// The second block gets the same values so it is ready whichever block is visible.
		holder.tv_style1.setText(coupons.getType_new_desc());
		
		
		// The limit text goes through SpannableStr.fromStr2 for both blocks; any exception is
		// swallowed, leaving those views with their previous text.
		try {
			holder.tv_confine.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));//限制条件
			
			//使用中
			holder.tv_confine1.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));
		} catch (Exception e) {
		}
		
		// The type string is parsed with SystemUtils.parseInt; 3 marks a discount coupon, shown as
		// the agio value with the discount suffix and no currency icon, while any other type shows
		// the money value with the icon. Both blocks follow the same rule.
		if(SystemUtils.parseInt(list.get(position).getType())==3){//折扣券
			holder.tv_price_icon.setVisibility(View.GONE);
			holder.tv_price.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);
			
			holder.tv_price_icon1.setVisibility(View.GONE);
			holder.tv_price1.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan1.setVisibility(View.VISIBLE);
		}else{
			holder.tv_price_icon.setVisibility(View.VISIBLE);
			holder.tv_price.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);
			
			holder.tv_price_icon1.setVisibility(View.VISIBLE);
			holder.tv_price1.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan1.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * Holds the views of both blocks so either can be filled without further lookups.
	 */
	private class ViewHolder {
		//未使用
		TextView tv_price, tv_price_icon, tv_style, tv_confine, tv_time,tv_price_zhe_youhuiquan;
		ImageView iv_line;
		LinearLayout rl_bg_youhuiquan;
		//使用中
		LinearLayout r2_bg_youhuiquan;
		TextView tv_price1, tv_price_icon1, tv_style1, tv_confine1, tv_time1,tv_price_zhe_youhuiquan1;
	}
	
	public interface UseCoupons{
		public void touse(String couponId);
	}

	
}
