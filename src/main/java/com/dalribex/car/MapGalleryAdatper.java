/*
 * Feeds a Gallery with car cards that seem to repeat without end. When the list is not empty,
 * getCount reports Integer.MAX_VALUE and each position maps to list index position % size. getView
 * inflates the card layout only when no recycled view is given, and caches its child views in a
 * ViewHolder stored as the view's tag. It then binds the price, title, badges and address from the
 * matching CarList. setSelectItem records one list index and redraws, so the highlight overlays
 * appear only on cards for that index. Pictures load through BitmapUtils, set up in the
 * constructor with a placeholder image, a failure image and RGB_565.
 */
package com.dalribex.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.R;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class MapGalleryAdatper extends BaseAdapter {
	private Context context;
	private ImageDownloader ImageDownloader;
	List<CarList> dataList;
	/**
	 * List index of the highlighted card, compared with position % size in getView; -1 matches no
	 * index, so nothing is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	private BitmapUtils bitmapUtils = null;


	public MapGalleryAdatper(Context context, List<CarList> dataList) {
		super();
		this.dataList = dataList;
		this.context = context;
		// The default loading image, failure image and bitmap config set below apply to the
		// instance returned here.
		bitmapUtils = ImageLoader.getInstance(context);
		// 图片加载配置
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);

		// RGB_565 stores two bytes per pixel and has no alpha channel, so decoded pictures take
		// half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the Gallery keep scrolling while the cars repeat: with
		// 3 cars, position 7 shows car 7 % 3 = 1. An empty list reports 0, so no card is
		// requested.
		return dataList.size() > 0 ? (Integer.MAX_VALUE) : 0;
	}

	@Override
	public Object getItem(int position) {
		// A non-empty list returns the Integer list index rather than the CarList, e.g. position 5
		// with 2 cars returns 1.
		return dataList.size() > 0 ? position % dataList.size() : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids repeat every size positions, so every copy of the same car shares one id.
		return dataList.size() > 0 ? (position % dataList.size()) : position;
	}

	/**
	 * Callers pass a list index, not a Gallery position. The adapter redraws only when the value
	 * changes, so repeated calls with the same index cost nothing.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_map_item, parent, false);
			// Gallery.LayoutParams is used because the parent is a Gallery. Each card is 100 px
			// narrower than the screen: on a 1080 px wide screen it is 980 px wide.
			Gallery.LayoutParams LayoutParams = new Gallery.LayoutParams(BJApplication.getMYIntance().widthPixels - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(LayoutParams);

			holder = new ViewHolder();
			holder.transView = convertView.findViewById(R.id.transView);
			holder.transView1 = convertView.findViewById(R.id.transView1);
			holder.layout_body = (LinearLayout) convertView.findViewById(R.id.linlay_body);
			holder.linlay_left = (LinearLayout) convertView.findViewById(R.id.linlay_left);

			holder.image = (ImageView) convertView.findViewById(R.id.car_list_item_img);
			holder.tv_price = (TextView) convertView.findViewById(R.id.car_list_item_price);
			holder.tv_xianxing = (TextView) convertView.findViewById(R.id.car_list_item_xianxing);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.car_list_item_limit);
			holder.tv_address = (TextView) convertView.findViewById(R.id.car_list_item_address);
			holder.car_list_item_info = (ImageView) convertView.findViewById(R.id.car_list_item_info);
			holder.car_list_item_jz = (ImageView) convertView.findViewById(R.id.car_list_item_jz);
			holder.car_list_item_dy = (ImageView) convertView.findViewById(R.id.car_list_item_dy);
			holder.car_info_lay = (LinearLayout) convertView.findViewById(R.id.car_info_lay);

			holder.car_list_item_energy = (ImageView) convertView.findViewById(R.id.car_list_item_Energy);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.car_list_item_title_txt = (TextView) convertView.findViewById(R.id.car_list_item_title_txt);
			holder.car_list_item_title_year = (TextView) convertView.findViewById(R.id.car_list_item_title_year);
			holder.car_list_item_renttime = (TextView) convertView.findViewById(R.id.car_list_item_renttime);
			holder.tv_return_car = (TextView) convertView.findViewById(R.id.return_car_text);
			holder.car_list_item_mask = (ImageView) convertView.findViewById(R.id.car_list_item_mask);
			holder.tv_favorable_price = (TextView) convertView.findViewById(R.id.favorable_price_text);
			holder.tv_single_rate = (TextView) convertView.findViewById(R.id.single_rate_text);
			holder.car_list_item_ATMT = (ImageView) convertView.findViewById(R.id.car_list_item_ATMT);

			// Keeping the holder as the tag lets recycled views skip every findViewById call
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();


		}

		if (dataList.size() > 0) {
			// With 3 cars and selectItem 1, positions 1, 4, 7 and so on show both overlays, and
			// all other positions hide them.
			if (selectItem == position % (dataList.size())) {

				holder.transView.setVisibility(View.VISIBLE);
				holder.transView1.setVisibility(View.VISIBLE);
			} else {
				holder.transView.setVisibility(View.GONE);
				holder.transView1.setVisibility(View.GONE);
			}

			final CarList po  = dataList.get(position % dataList.size());

			if(1==po.getNew_energy_status()){
				holder.car_list_item_energy.setVisibility(View.VISIBLE);
			}else{
				holder.car_list_item_energy.setVisibility(View.GONE);
			}

			// A car with id "-10000" hides only the body. None of the binding below runs, so its
			// child views keep whatever a recycled view last showed.
			if ("-10000".equals(po.getId())) {
				holder.layout_body.setVisibility(View.GONE);
			} else {
				holder.layout_body.setVisibility(View.VISIBLE);
				bitmapUtils.display(holder.image, po.getPicture_url(), new CustomBitmapLoadCallBack());
				// Non-Chinese prices get "/天" appended, e.g. "¥200/天". The text before the "/" is
				// drawn at 14dp and the rest at 10dp. A Chinese price has no "/", so the whole
				// text is drawn at 14dp.
				String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : (po.getPrice() + "/天"));
				// slashIndex marks where the smaller text starts: "¥200/天" gives 4. With no "/" it
				// is the length, so the 10dp span covers nothing.
				int slashIndex = price.indexOf("/") < 0 ? price.length() : price.indexOf("/");
				// If the price is empty, the price text is cleared, so a recycled view does not
				// keep its previous price.
				if (!StringUtil.isEmpty(po.getPrice())) {
					Spannable WordtoSpan = new SpannableString(price);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, slashIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), slashIndex,
							price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tv_price.setText(WordtoSpan);
				} else {
					holder.tv_price.setText("");
				}

				String shop_brand = po.getShop_brand();
				holder.car_list_item_title_txt.setText(shop_brand);
				holder.car_list_item_title_year.setText(" " + po.getYear_style());

				if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
					holder.tv_xianxing.setVisibility(View.VISIBLE);
					holder.tv_xianxing.setText(po.getLimit_day_desc());
				} else {
					holder.tv_xianxing.setVisibility(View.GONE);
				}

				// Only descriptions containing "元" are shown, together with the mask. Both spans
				// are 12dp, so the text is drawn at one size.
				if (!StringUtil.isEmpty(po.getPreferential_describe()) &&
						po.getPreferential_describe().indexOf("元") != -1) {
					Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, po.getPreferential_describe().indexOf("元"),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), po.getPreferential_describe().indexOf("元"),
							po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tv_favorable_price.setText(WordtoSpan);
					holder.car_list_item_mask.setVisibility(View.VISIBLE);
				} else {
					holder.car_list_item_mask.setVisibility(View.GONE);
					holder.tv_favorable_price.setText("");
				}

				if (!StringUtil.isEmpty(po.getOwner_agree_rate())) {
					holder.tv_single_rate.setVisibility(View.VISIBLE);
					holder.tv_single_rate.setText(po.getOwner_agree_rate());
				} else {
					holder.tv_single_rate.setVisibility(View.GONE);
				}

				if (1 == po.getPreferential_status()) {
					holder.car_list_item_info.setVisibility(View.VISIBLE);
					holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
				} else {
					holder.car_list_item_info.setVisibility(View.GONE);
				}

				if("1".equals(po.getSupport_hour())){
					holder.car_list_item_renttime.setVisibility(View.VISIBLE);
					// The last two characters "/时" are drawn at 10dp and the rest at 12dp: "¥30/时"
					// has length 5, so the split is at index 3.
					String hourPriceShow = "¥" + po.getHour_price() + "/时";
					Spannable WordtoSpan = new SpannableString(hourPriceShow);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, hourPriceShow.length() - 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), hourPriceShow.length() - 2,
							hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.car_list_item_renttime.setText(WordtoSpan);
					holder.car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.c_3F3F42));
				}else{
					holder.car_list_item_renttime.setVisibility(View.GONE);
				}
				// This check runs after the earlier preferential_status check, so its outcome is
				// the one that stays. A discount takes priority over a recommendation, and a car
				// with neither hides the badge.
				if(1==po.getPreferential_status()){
					holder.car_list_item_info.setVisibility(View.VISIBLE);
					holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
				}else if("1".equals(po.getRecommand())&&1!=po.getPreferential_status()){
					holder.car_list_item_info.setVisibility(View.VISIBLE);
					holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
				}else {
					holder.car_list_item_info.setVisibility(View.GONE);
				}
				int supportSendHome = po.getSupportSendHome();
				// Only 0 hides the return-car label; any other value shows it.
				if(supportSendHome==0){
					holder.tv_return_car.setVisibility(View.GONE);
				}else{
					holder.tv_return_car.setVisibility(View.VISIBLE);
				}


				if (po.getBoxplus_install() == 1) {
					holder.car_list_item_dy.setVisibility(View.VISIBLE);
				} else {
					holder.car_list_item_dy.setVisibility(View.GONE);
				}
				if (StringUtil.isEmpty(po.getAddress())) {
					// INVISIBLE keeps the address space so the card layout does not shift. The
					// text is still set below, which replaces a recycled view's old address.
					holder.tv_address.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_address.setVisibility(View.VISIBLE);
				}
				holder.tv_address.setText(po.getAddress());

				if( !StringUtil.isEmpty(po.getTransmission())){
					// "自动挡" selects the automatic icon, and any other non-empty value selects the
					// manual one. The review count and the distance are set only inside this
					// check.
					if(po.getTransmission().equals("自动挡")){
						holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_at);
					}else{
						holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_mt);
					}
					int reviewCount = po.getReview_count();
					if(reviewCount==0){
						holder.text_count.setVisibility(View.GONE);
					}else{
						holder.text_count.setVisibility(View.VISIBLE);
						// A count of 12 shows "好评12"; a count of 0 hides the label.
						holder.text_count.setText("好评"+reviewCount);
					}
					holder.tv_limit.setText(po.getJuli());
				}
			}
		}
		return convertView;
	}

	/**
	 * One holder is created per inflated card and reached later through the view tag.
	 */
	class ViewHolder {
		private View transView;
		private View transView1;
		private LinearLayout layout_body;
		private LinearLayout linlay_left;
		private TextView car_list_item_title_txt;
		private TextView car_list_item_title_year;
		private ImageView image;
		private TextView tv_price;
		private TextView tv_xianxing;
		private TextView tv_shouzi;
		private TextView tv_limit;
		private TextView tv_address;
		private ImageView car_list_item_info;
		private ImageView car_list_item_jz;
		private ImageView car_list_item_dy;
		private LinearLayout car_info_lay;
		private TextView car_list_item_renttime;
		private ImageView car_list_item_energy, car_list_item_mask, car_list_item_ATMT;
		private TextView text_count, tv_return_car, tv_favorable_price, tv_single_rate;
	}
}
