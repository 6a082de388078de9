/*
 * Binds CarList records to car listing rows, reusing recycled rows through a ViewHolder cached in
 * each view's tag. A record whose id is "-10000" is drawn as a single text row from its title, and
 * every other record fills the full card. The card covers the image, a sized price, badges, hourly
 * rate, address and distance. Image loading is paused while the shared PullToRefreshView is
 * loading or refreshing. Because rows are recycled, most fields are set on both branches of their
 * condition, so stale values from a previous item are overwritten.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.model.CarList;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class ListD extends BaseAdapter {
	Context context;
	private BitmapUtils bitmapUtils = null;
	List<CarList> list;
	private Dialog ad;
	private PullToRefreshView abPullToRefreshView;

	public ListD(Context context, List<CarList> list, BitmapUtils bitmapUtils, PullToRefreshView abPullToRefreshView) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
		this.abPullToRefreshView = abPullToRefreshView;
	}

	/**
	 * Swaps in the given list rather than appending to it, then asks the attached view to redraw
	 * from the new contents.
	 */
	public void addData(List<CarList> mapList) {
		this.list = mapList;
		this.notifyDataSetChanged();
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

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Looks up the child views once per inflated row and stores them in its tag; later calls
		// for a recycled row read them back instead of searching again.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.page_list_item, null);
			holder = new ViewHolder();
			holder.layout_body = (LinearLayout) converView.findViewById(R.id.linlay_body);
			holder.linlay_left = (LinearLayout) converView.findViewById(R.id.linlay_left);
			holder.image = (ImageView) converView.findViewById(R.id.car_list_item_img);
			holder.tv_price = (TextView) converView.findViewById(R.id.car_list_item_price);
			holder.tv_xianxing = (TextView) converView.findViewById(R.id.car_list_item_xianxing);
			holder.tv_limit = (TextView) converView.findViewById(R.id.car_list_item_limit);
			holder.tv_address = (TextView) converView.findViewById(R.id.car_list_item_address);
			holder.car_list_item_info = (ImageView) converView.findViewById(R.id.car_list_item_info);
			holder.car_list_item_jz = (ImageView) converView.findViewById(R.id.car_list_item_jz);
			holder.car_list_item_dy = (ImageView) converView.findViewById(R.id.car_list_item_dy);
			holder.car_info_lay = (LinearLayout) converView.findViewById(R.id.car_info_lay);
			holder.car_list_item_energy = (ImageView) converView.findViewById(R.id.car_list_item_Energy);
			holder.text_count = (TextView) converView.findViewById(R.id.text_count);
			holder.text_cz = (TextView) converView.findViewById(R.id.only_cz);
			holder.myContent = (TextView) converView.findViewById(R.id.myContent);
			holder.car_list_item_title_txt = (TextView) converView.findViewById(R.id.car_list_item_title_txt);
			holder.car_list_item_title_year = (TextView) converView.findViewById(R.id.car_list_item_title_year);
			holder.car_list_item_renttime = (TextView) converView.findViewById(R.id.car_list_item_renttime);
			holder.car_list_item_mask = (ImageView)converView.findViewById(R.id.car_list_item_mask);
			holder.tv_favorable_price = (TextView)converView.findViewById(R.id.favorable_price_text);
			holder.tv_single_rate = (TextView)converView.findViewById(R.id.single_rate_text);
			holder.tv_return_car = (TextView)converView.findViewById(R.id.return_car_text);
			holder.car_list_item_ATMT = (ImageView)converView.findViewById(R.id.car_list_item_ATMT);
			converView.setTag(holder);

		} else {
			holder = (ViewHolder) converView.getTag();
		}

		CarList po = list.get(position);
			// Runs before the id check, so the energy badge is set for text-only rows as well as
			// full cards.
			if (1 == po.getNew_energy_status()) {
				holder.car_list_item_energy.setVisibility(View.VISIBLE);
			} else {
				holder.car_list_item_energy.setVisibility(View.GONE);
			}

		// This id marks a row that shows only its title; the card body is hidden, and the rest of
		// the bindings below are skipped for it.
		if ("-10000".equals(po.getId())) {
			holder.myContent.setText(po.getTitle());
			holder.layout_body.setVisibility(View.GONE);
			holder.myContent.setVisibility(View.VISIBLE);

		}  else {
			holder.layout_body.setVisibility(View.VISIBLE);
			holder.myContent.setVisibility(View.GONE);
			// 下载图片
			if (!abPullToRefreshView.ismPullLoadingload() && !abPullToRefreshView.ismPullRefreshingload()) {
				bitmapUtils.display(holder.image, po.getPicture_url(), new CustomBitmapLoadCallBack());
			}

			// A price that isChinese treats as Chinese text is shown as-is after "¥"; otherwise
			// "/天" is appended. For example, "200" becomes "¥200/天".
			String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : "" + po.getPrice() + "/天");
			// The price view is written only when the price is non-empty, so an empty price leaves
			// the view's previous text.
			if (!StringUtil.isEmpty(po.getPrice())) {
				Spannable WordtoSpan = new SpannableString(price);
				// The amount runs up to the first "/", or the whole string when there is none. In
				// "¥200/天" the slash is at 4, so 0–4 is drawn at 14dp and 4–6 at 10dp.
				int slash = price.indexOf("/") != -1 ? price.indexOf("/") : price.length();
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, slash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (slash < price.length()) {
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), slash, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.tv_price.setText(WordtoSpan);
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

			// The text before the first "元" is drawn at 12dp, and from "元" to the end at 10dp. For
			// "减20元", index 3 splits it into 0–3 and 3–4. The mask is shown only when such text
			// exists.
			if (!StringUtil.isEmpty(po.getPreferential_describe()) && po.getPreferential_describe().indexOf("元") != -1) {
				Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, po.getPreferential_describe().indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_favorable_price.setText(WordtoSpan);
				holder.car_list_item_mask.setVisibility(View.VISIBLE);
			}
			else{
				holder.car_list_item_mask.setVisibility(View.GONE);
				// The text is cleared so that a recycled row does not keep the previous item's
				// offer.
				holder.tv_favorable_price.setText("");

			}

			if (!StringUtil.isEmpty(po.getOwner_agree_rate())){
				holder.tv_single_rate.setVisibility(View.VISIBLE);
				holder.tv_single_rate.setText(po.getOwner_agree_rate());

			}else {
				holder.tv_single_rate.setVisibility(View.GONE);
			}

			//左侧标签
			if (1 == po.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
			} else if ("1".equals(po.getRecommand()) && 1 != po.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
			} else {
				holder.car_list_item_info.setVisibility(View.GONE);
			}

			//右侧时租
			if ("1".equals(po.getSupport_hour())) {
				holder.car_list_item_renttime.setVisibility(View.VISIBLE);
				// The last two characters are always "/时". For hour price "30", the string "¥30/时"
				// has length 5, so 0–3 is drawn at 12dp and 3–5 at 10dp.
				String hourPriceShow = "¥" + po.getHour_price() + "/时";
				Spannable WordtoSpan = new SpannableString(hourPriceShow);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, hourPriceShow.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), hourPriceShow.length()-2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.car_list_item_renttime.setText(WordtoSpan);
				holder.car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.c_3F3F42));
			}else{
				holder.car_list_item_renttime.setVisibility(View.GONE);
			}

			//抵押车图标
			if (po.getBoxplus_install()==1) {
				holder.car_list_item_dy.setVisibility(View.VISIBLE);
			}else{
				holder.car_list_item_dy.setVisibility(View.GONE);
			}

			if (StringUtil.isEmpty(po.getAddress())) {
				// INVISIBLE keeps the address slot's space, so the row layout does not shift when
				// the address is empty.
				holder.tv_address.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_address.setVisibility(View.VISIBLE);
			}
			holder.tv_address.setText(po.getAddress());
			if (!StringUtil.isEmpty(po.getTransmission())){
				// Only the exact string "自动挡" selects the automatic icon, and any other non-empty
				// value selects the manual one. An empty value leaves the icon's background as it
				// was.
				if(po.getTransmission().equals("自动挡")){
					holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_at);
				}else{
					holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_mt);
				}
			}

			// 好评
			int reviewCount = po.getReview_count();
			// A count of zero hides the label; any other count is shown after the "好评" prefix.
			if (reviewCount == 0) {
				holder.text_count.setVisibility(View.GONE);
			} else {
				holder.text_count.setVisibility(View.VISIBLE);
				holder.text_count.setText("好评" + reviewCount);
			}

			//是否仅长租
			String long_rent_only_tag = po.getLong_rent_only_tag();
			// Any non-empty tag shows the fixed label "仅长租"; the tag's own text is never
			// displayed.
			if(!StringUtil.isEmpty(long_rent_only_tag)){
				holder.text_cz.setVisibility(View.VISIBLE);
				holder.text_cz.setText("仅长租");
			}else{
				holder.text_cz.setVisibility(View.GONE);
			}
			//是否支持送车上门
			int supportSendHome = po.getSupportSendHome();
			// Any non-zero value counts as supported and shows the label.
			if(supportSendHome == 0){
				holder.tv_return_car.setVisibility(View.GONE);
			}else{
				holder.tv_return_car.setVisibility(View.VISIBLE);
			}

			// The distance text fills tv_limit, while tv_xianxing carries the limit-day
			// description.
			holder.tv_limit.setText(po.getJuli());
		}
		return converView;
	}


	/**
	 * Holds the row's child views found at inflation, so getView can rebind a recycled row without
	 * further lookups.
	 */
	class ViewHolder {
		LinearLayout car_info_lay;
		ImageView image;
		TextView tv_price;
		TextView tv_xianxing;
		TextView tv_limit;
		TextView tv_address;
		LinearLayout linlay_left;
		ImageView car_list_item_info;
		ImageView car_list_item_jz;
		ImageView car_list_item_dy;
		LinearLayout layout_body;
		ImageView car_list_item_energy;
		TextView text_count;
		TextView text_cz;
		TextView myContent;
		TextView car_list_item_title_txt;
		TextView car_list_item_title_year;
		TextView car_list_item_renttime;
		TextView tv_shouzi;
		ImageView car_list_item_mask;
		TextView tv_favorable_price;
		TextView tv_single_rate;
		TextView tv_return_car;
		private ImageView car_list_item_ATMT;
	}
}
