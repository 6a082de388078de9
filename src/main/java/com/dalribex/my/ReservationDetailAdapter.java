/*
 * Turns a list of ReservationDetailCarInfo into rows of the page_list_item layout for a ListView.
 * setData hands in the list and getCount sizes the list from it. getView recycles rows through a
 * ViewHolder stored as the view tag. A row whose id is "-10000" shows only its title text. Every
 * other row gets a sized price, offer and hourly-rate text, badges, an address, a distance and a
 * review count, and its picture is loaded through the BitmapUtils passed to the constructor.
 */
package com.dalribex.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.R;
import com.dalribex.model.ReservationDetailCarInfo;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class ReservationDetailAdapter extends BaseAdapter{
	private Context context;
	private List<ReservationDetailCarInfo> list;
	private Drawable mDrawable;
	private Drawable aDrawable;
	private BitmapUtils bitmapUtils;

	public ReservationDetailAdapter(Context context,BitmapUtils bitmapUtils) {
		super();
		this.context = context;
		mDrawable = context.getResources().getDrawable(R.drawable.n_car_shoudong);
		aDrawable = context.getResources().getDrawable(R.drawable.n_car_zidong);
		// Both drawables get the same bounds: a box from (2,2) to 15dp converted to pixels on each
		// side.
		aDrawable.setBounds(2, 2, (int)ViewUtil.dip2px(context, 15), (int)ViewUtil.dip2px(context, 15));
		mDrawable.setBounds(2, 2, (int)ViewUtil.dip2px(context, 15), (int)ViewUtil.dip2px(context, 15));
		this.bitmapUtils=bitmapUtils;
	}
	
	/**
	 * Only the reference is stored. Nothing is copied and no change is signalled, so the caller
	 * must notify the adapter itself, and later edits to the same list show up on the next redraw.
	 */
	public void setData(List<ReservationDetailCarInfo> reservationDetailCarInfo){
		list=reservationDetailCarInfo;
	}

	@Override
	public int getCount() {
		// Before setData runs, or after it is given null, the adapter reports zero rows, so
		// getView never reads a null list.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Every row returns null as its item and 0 as its id, so click handlers can't look a row
		// up through the adapter and must index the data list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle. Its child views are looked up
		// once and kept in the tag, so recycled rows skip findViewById.
		if (converView==null) {
			converView=LayoutInflater.from(context).inflate(R.layout.page_list_item, null);
			holder=new ViewHolder();
			holder.layout_body=(LinearLayout) converView.findViewById(R.id.linlay_body);
			holder.linlay_left=(LinearLayout) converView.findViewById(R.id.linlay_left);
			holder.image=(ImageView) converView.findViewById(R.id.car_list_item_img);
			holder.tv_price=(TextView) converView.findViewById(R.id.car_list_item_price);
			holder.tv_xianxing=(TextView) converView.findViewById(R.id.car_list_item_xianxing);
			holder.tv_limit=(TextView) converView.findViewById(R.id.car_list_item_limit);
			holder.tv_address=(TextView) converView.findViewById(R.id.car_list_item_address);
			holder.car_list_item_info=(ImageView) converView.findViewById(R.id.car_list_item_info);
			holder.car_list_item_jz=(ImageView) converView.findViewById(R.id.car_list_item_jz);
			
			holder.car_list_item_dy=(ImageView) converView.findViewById(R.id.car_list_item_dy);
			holder.car_info_lay=(LinearLayout) converView.findViewById(R.id.car_info_lay);
			holder.car_list_item_energy=(ImageView) converView.findViewById(R.id.car_list_item_Energy);//新能源
			holder.text_count=(TextView) converView.findViewById(R.id.text_count);
			holder.myContent=(TextView) converView.findViewById(R.id.myContent);
			holder.car_list_item_title_txt=(TextView) converView.findViewById(R.id.car_list_item_title_txt);
			holder.car_list_item_title_year=(TextView) converView.findViewById(R.id.car_list_item_title_year);//车款
			holder.car_list_item_renttime=(TextView) converView.findViewById(R.id.car_list_item_renttime);
			holder.car_list_item_mask=(ImageView) converView.findViewById(R.id.car_list_item_mask);
			holder.tv_favorable_price = (TextView) converView.findViewById(R.id.favorable_price_text);
			holder.tv_single_rate = (TextView) converView.findViewById(R.id.single_rate_text);
			holder.car_list_item_ATMT=(ImageView) converView.findViewById(R.id.car_list_item_ATMT);
			
			converView.setTag(holder);
		}
		else {
			holder=(ViewHolder) converView.getTag();
		}
		
		// Almost every view below is set in both branches of its if, because a recycled row still
		// holds the visibility and text of the row it last showed.
		ReservationDetailCarInfo carInfo=list.get(position);
		//新能源标识
		if(1==carInfo.getNew_energy_status()){
			holder.car_list_item_energy.setVisibility(View.VISIBLE);
		}else{
			holder.car_list_item_energy.setVisibility(View.GONE);
		}
		
		// The id "-10000" marks a row that shows only its title in myContent with the body hidden.
		// None of the body fields are touched, so they keep their old values until the row is
		// reused for a normal car.
		if("-10000".equals(carInfo.getId())){
			
			holder.myContent.setText(carInfo.getTitle());
			holder.layout_body.setVisibility(View.GONE);
			holder.myContent.setVisibility(View.VISIBLE);
		}else{
			holder.layout_body.setVisibility(View.VISIBLE);
			holder.myContent.setVisibility(View.GONE);
	        bitmapUtils.display(holder.image,carInfo.getPicture_url(), new CustomBitmapLoadCallBack());
			// Unless isChinese says the price is already text, "/天" is appended. For example, a
			// price of "200" becomes "¥200/天", the slash is at index 4, "¥200" is drawn at 14dp
			// and "/天" at 10dp. The string is built even for an empty price, but it is shown only
			// when the price is non-empty.
			String price ="\u00a5"+ (SystemUtils.isChinese(carInfo.getPrice()) ? carInfo.getPrice():carInfo.getPrice()+ "/天");
			// The first span ends at the first "/". A price with no "/" is drawn whole at 14dp.
			if (!StringUtil.isEmpty(carInfo.getPrice())) {
				Spannable WordtoSpan = new SpannableString(price);
				int slash = price.indexOf("/");
				if (slash < 0) {
					slash = price.length();
				}
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 14)), 0, slash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (slash < price.length()) {
					WordtoSpan.setSpan(
							new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 10)), slash, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.tv_price.setText(WordtoSpan);
			}else{
				holder.tv_price.setText("");
			}
			String shop_brand = carInfo.getShop_brand();
			holder.car_list_item_title_txt.setText(shop_brand);
			holder.car_list_item_title_year.setText(" "+carInfo.getYear_style());
			if(!StringUtil.isEmpty(carInfo.getLimit_day_desc())){
				holder.tv_xianxing.setVisibility(View.VISIBLE);
				holder.tv_xianxing.setText(carInfo.getLimit_day_desc());
			}else{
				holder.tv_xianxing.setVisibility(View.GONE);
			}
			//限时优惠
			if (!StringUtil.isEmpty(carInfo.getPreferential_describe())&&carInfo.getPreferential_describe().indexOf("元")!=-1) {
				Spannable WordtoSpan = new SpannableString(carInfo.getPreferential_describe());
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 15)), 0,carInfo.getPreferential_describe()
						.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 12)),carInfo.getPreferential_describe()
						.indexOf("元"), carInfo.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_favorable_price.setText(WordtoSpan);
				holder.car_list_item_mask.setVisibility(View.VISIBLE);
			} else {
				holder.car_list_item_mask.setVisibility(View.GONE);
				holder.tv_favorable_price.setText("");
			}
			//显示同意率
			if(!StringUtil.isEmpty(carInfo.getOwner_agree_rate())){
				holder.tv_single_rate.setVisibility(View.VISIBLE);
				holder.tv_single_rate.setText(carInfo.getOwner_agree_rate());
			}else{
				holder.tv_single_rate.setVisibility(View.GONE);
			}
			
			//显示限时优惠与优惠标签
			if (1 == carInfo.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);

			} else {
				holder.car_list_item_info.setVisibility(View.GONE);
			}
			
			//小时租
			if ("1".equals(carInfo.getSupport_hour())) {
				holder.car_list_item_renttime.setVisibility(View.VISIBLE);
				// The last two characters, "/时", are drawn at 10dp and the rest at 12dp. For
				// example, an hour price of "25" gives "¥25/时" with length 5, split at index 3.
				String hourPriceShow ="\u00a5"+carInfo.getHour_price() + "/时";
				Spannable WordtoSpan = new SpannableString(hourPriceShow);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 12)), 0,hourPriceShow.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int)ViewUtil.dip2px(context, 10)),hourPriceShow.length()-2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.car_list_item_renttime.setText(WordtoSpan);
				holder.car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.c_3F3F42));

				
			} else {
				holder.car_list_item_renttime.setVisibility(View.GONE);
			}
			
			
			
			
			//推荐
			if ("1".equals(carInfo.getRecommand())) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
			} else if (1 != carInfo.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.GONE);
			}
			
			if (carInfo.getBoxplus_install()==1) {
				holder.car_list_item_dy.setVisibility(View.VISIBLE);
			} else {
				holder.car_list_item_dy.setVisibility(View.GONE);
			}

			
			// INVISIBLE rather than GONE keeps the address's space in the layout when it is empty,
			// so the views beside it do not shift.
			if(StringUtil.isEmpty(carInfo.getAddress())){
				holder.tv_address.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_address.setVisibility(View.VISIBLE);
			}
			
			holder.tv_address.setText(carInfo.getAddress());
			// Only the exact text "自动挡" picks the AT icon and any other non-empty value picks MT.
			// An empty value leaves the background as it was.
			if (!StringUtil.isEmpty(carInfo.getTransmission())) {
				if(carInfo.getTransmission().equals("自动挡")){
					holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_at);
				}else{
					holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_mt);
					}
				}
				int reviewCount=carInfo.getReview_count();
				// A review count of 0 hides the label. Any other count shows as "好评" followed by
				// the number, for example "好评12".
				if(reviewCount==0){
					holder.text_count.setVisibility(View.GONE);
				}else{
					holder.text_count.setVisibility(View.VISIBLE);
					holder.text_count.setText("好评"+reviewCount);
				}
				holder.tv_limit.setText(carInfo.getJuli());
		}
		return converView;
	}
	

	
	
	
	static class ViewHolder {
		private ImageView car_list_item_ATMT;
		LinearLayout layout_body, linlay_left, car_info_lay;
		TextView tv_price, tv_address,tv_limit;
		ImageView image;
		ImageView car_list_item_info, car_list_item_jz, car_list_item_dy,car_list_item_energy;
		TextView tv_shouzi, tv_xianxing;
		TextView text_count;
		TextView myContent;
		TextView car_list_item_title_txt,car_list_item_title_year,car_list_item_renttime;
		ImageView car_list_item_mask;
		TextView tv_favorable_price;
		TextView tv_single_rate;

	}



}
