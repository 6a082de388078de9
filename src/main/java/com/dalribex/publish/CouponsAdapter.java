/*
 * Binds each coupon in a list it shares with its caller to a row holding two alternative layouts,
 * and shows one of them based on the coupon's Is_can_use value. Rows are recycled through a
 * ViewHolder kept as the view's tag. Both layouts are filled on every bind, so only their
 * visibility differs. Because the list is the caller's instance, the caller's edits appear after
 * notifyDataSetChanged.
 */
package com.dalribex.publish;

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
	/**
	 * The empty default is replaced by the caller's list in the constructor.
	 */
	private List<Coupons> list = new ArrayList<Coupons>();

	public CouponsAdapter(Context context, List<Coupons> list) {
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
		// The row position doubles as the item id, so ids change when the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_youhuiquan, null);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price_youhuiquan);
			holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan);
			holder.tv_style = (TextView) convertView
					.findViewById(R.id.tv_style_youhuiquan);
			holder.tv_confine = (TextView) convertView
					.findViewById(R.id.tv_confine_youhuiquan);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_youhuiquan);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price_youhuiquan);
			holder.rl_bg_youhuiquan = (LinearLayout) convertView.findViewById(R.id.rl_bg_youhuiquan);
			holder.iv_line = (ImageView) convertView
					.findViewById(R.id.iv_line_youhuiquan);
			holder.tv_price_zhe_youhuiquan = (TextView) convertView
					.findViewById(R.id.tv_price_zhe_youhuiquan);
			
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
		
		// "1" shows the second layout and any other non-null value shows the first; a null value
		// leaves whatever visibility the recycled row already had.
		if(coupons.getIs_can_use() != null){
			if(coupons.getIs_can_use().equals("1")){
				holder.rl_bg_youhuiquan.setVisibility(View.GONE);
				holder.r2_bg_youhuiquan.setVisibility(View.VISIBLE);
			}else{
				holder.rl_bg_youhuiquan.setVisibility(View.VISIBLE);
				holder.r2_bg_youhuiquan.setVisibility(View.GONE);
			}
		}
		

		holder.tv_time.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
		holder.tv_style.setText( coupons.getType_new_desc());
		
		holder.tv_time1.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
		holder.tv_style1.setText( coupons.getType_new_desc());
		
		
		// If fromStr2 throws, setText is skipped and a recycled row keeps its earlier condition
		// text.
		try {
			holder.tv_confine.setText( SpannableStr.fromStr2(coupons.getLimit_desc()));
			holder.tv_confine1.setText( SpannableStr.fromStr2(coupons.getLimit_desc()));
		} catch (Exception e) {}
		
		// Type 3 shows the agio value with the discount label and hides the price icon; every
		// other type shows the money value with the icon.
		if (SystemUtils.parseInt(list.get(position).getType()) == 3) {
			holder.tv_price_icon.setVisibility(View.GONE);
			holder.tv_price.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);
			
			holder.tv_price_icon1.setVisibility(View.GONE);
			holder.tv_price1.setText(list.get(position).getAgio());
			holder.tv_price_zhe_youhuiquan1.setVisibility(View.VISIBLE);
			
		} else {
			holder.tv_price_icon.setVisibility(View.VISIBLE);
			holder.tv_price.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);
			
			holder.tv_price_icon1.setVisibility(View.VISIBLE);
			holder.tv_price1.setText(list.get(position).getMoney());
			holder.tv_price_zhe_youhuiquan1.setVisibility(View.GONE);
		}
		
		return convertView;
	}


	public interface UseCoupons {
		public void touse(String CouponId);
	}

	/**
	 * The fields with a "1" suffix point into the second layout, r2_bg_youhuiquan, and mirror the
	 * unsuffixed ones in the first.
	 */
	private class ViewHolder {
		TextView tv_price;// 优惠券金额
		TextView tv_price_zhe_youhuiquan;//折扣显示
		TextView tv_confine;// 使用条件
		TextView tv_time;// 有效时间
		TextView tv_style;// 适用范围
		TextView tv_price_icon;// 优惠券图标
		LinearLayout rl_bg_youhuiquan;// 总布局
		LinearLayout r2_bg_youhuiquan;
		TextView tv_price_icon1;
		TextView tv_style1;
		TextView tv_confine1;
		TextView tv_time1;
		TextView tv_price1;
		TextView tv_price_zhe_youhuiquan1;
		ImageView iv_line;// 分割线
	}
}
