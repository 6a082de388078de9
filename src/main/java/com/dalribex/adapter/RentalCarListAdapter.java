/*
 * Binds a list of CarList records to page_list_item rows for an AdapterView, reusing recycled rows
 * through a ViewHolder kept in each row's tag. getView fills each row from the record at its
 * position. A record whose id is "-10000" shows only its title in myContent. Every other record
 * shows the car body with price, discount text, badges, address and counts. Because rows are
 * recycled, each step sets both the shown and hidden state of the views it controls, so a previous
 * record's values do not stay on screen. addData swaps in a new list and asks the view to redraw.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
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

import com.dalribex.R;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.SystemUtils;

import java.util.List;

public class RentalCarListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference from the constructor or addData, not copied. getCount, getItem and getView
	 * read it directly, so it must be non-null while the adapter is attached.
	 */
	List<CarList> list;

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void addData(List<CarList> list) {
		// Replaces the reference rather than appending, so the argument must hold the full data
		// set. notifyDataSetChanged makes the AdapterView call getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}

	public RentalCarListAdapter(Context context, List<CarList> list) {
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
		// Ids are just positions, so they do not follow a record when addData reorders or changes
		// the list.
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row pays for the findViewById lookups. Storing the holder in the
		// tag lets recycled rows skip them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_list_item, null);
			holder = new ViewHolder();
			holder.layout_body = (LinearLayout) convertView
					.findViewById(R.id.linlay_body);
			holder.linlay_left = (LinearLayout) convertView
					.findViewById(R.id.linlay_left);
			holder.image = (ImageView) convertView
					.findViewById(R.id.car_list_item_img);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.car_list_item_price);
			holder.tv_xianxing = (TextView) convertView
					.findViewById(R.id.car_list_item_xianxing);
			holder.tv_limit = (TextView) convertView
					.findViewById(R.id.car_list_item_limit);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.car_list_item_address);
			holder.car_list_item_info = (ImageView) convertView
					.findViewById(R.id.car_list_item_info);
			holder.car_list_item_jz = (ImageView) convertView
					.findViewById(R.id.car_list_item_jz);
			holder.car_list_item_dy = (ImageView) convertView
					.findViewById(R.id.car_list_item_dy);
			holder.car_info_lay = (LinearLayout) convertView
					.findViewById(R.id.car_info_lay);
			holder.car_list_item_energy = (ImageView) convertView
					.findViewById(R.id.car_list_item_Energy);
			holder.text_count = (TextView) convertView
					.findViewById(R.id.text_count);
			holder.text_cz = (TextView) convertView.findViewById(R.id.only_cz);
			holder.myContent = (TextView) convertView
					.findViewById(R.id.myContent);
			holder.car_list_item_title_txt = (TextView) convertView
					.findViewById(R.id.car_list_item_title_txt);
			holder.car_list_item_title_year = (TextView) convertView
					.findViewById(R.id.car_list_item_title_year);
			holder.car_list_item_renttime = (TextView) convertView
					.findViewById(R.id.car_list_item_renttime);
			holder.car_list_item_mask = (ImageView) convertView
					.findViewById(R.id.car_list_item_mask);
			holder.tv_favorable_price = (TextView) convertView
					.findViewById(R.id.favorable_price_text);
			holder.tv_single_rate = (TextView) convertView
					.findViewById(R.id.single_rate_text);
			holder.tv_return_car = (TextView) convertView
					.findViewById(R.id.return_car_text);
			holder.car_list_item_ATMT = (ImageView) convertView
					.findViewById(R.id.car_list_item_ATMT);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarList po = list.get(position);
		// The new-energy badge is set before the branch, so it is updated for both the title-only
		// row and the full row.
		if (1 == po.getNew_energy_status()) {
			holder.car_list_item_energy.setVisibility(View.VISIBLE);
		} else {
			holder.car_list_item_energy.setVisibility(View.GONE);
		}
		// A record with this id becomes a text-only row. The body is hidden whole, so the other
		// holder views keep their old values unseen.
		if ("-10000".equals(po.getId())) {
			holder.myContent.setText(po.getTitle());
			holder.layout_body.setVisibility(View.GONE);
			holder.myContent.setVisibility(View.VISIBLE);
		} else {
			holder.layout_body.setVisibility(View.VISIBLE);
			holder.myContent.setVisibility(View.GONE);

			holder.image.setTag(po.getPicture_url());
			AppContext.getInstance().getImageLoader()
					.displayImageWithDefaultOption(po.getPicture_url(), holder.image);
			// Text that SystemUtils.isChinese accepts is shown as it is. Anything else gets the
			// per-day suffix, so a price of "299" becomes "¥299/日均".
			String price = "¥"
					+ (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() :
							po.getPrice() + "/日均");
			// An empty price clears tv_price so the recycled row's text is not shown.
			if (!StringUtil.isEmpty(po.getPrice())) {
				// 纯文字价格没有 "/" 分隔，不做字号区分
				if (price.indexOf("/") == -1) {
					holder.tv_price.setText(price);
				} else {
					// For "¥299/日均" the slash is at index 4. "¥299" (0 to 4) is drawn at 14dp and
					// "/日均" (4 to the end) at 10dp.
					Spannable WordtoSpan = new SpannableString(price);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(
							context, 14)), 0, price.indexOf("/"),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(
							new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),
							price.indexOf("/"), price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tv_price.setText(WordtoSpan);
				}
			} else {
				holder.tv_price.setText("");
			}

			holder.car_list_item_title_txt.setText(po.getShop_brand());
			holder.car_list_item_title_year.setText(" " + po.getYear_style());
			if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
				holder.tv_xianxing.setVisibility(View.VISIBLE);
				holder.tv_xianxing.setText(po.getLimit_day_desc());
			} else {
				holder.tv_xianxing.setVisibility(View.GONE);
			}
			// The text is split at the first "元". For "50元立减", "50" is drawn at 14dp and "元立减" at
			// 10dp. The mask image appears only for text that contains "元".
			if (!StringUtil.isEmpty(po.getPreferential_describe())
					&& po.getPreferential_describe().indexOf("元") != -1) {
				Spannable WordtoSpan = new SpannableString(
						po.getPreferential_describe());
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(
						context, 14)), 0, po.getPreferential_describe().indexOf("元"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),
						po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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

			// 推荐与优惠按钮显示
			if (1 == po.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info
						.setBackgroundResource(R.drawable.car_list_item_left_discount);
			} else if ("1".equals(po.getRecommand())
					&& 1 != po.getPreferential_status()) {
				holder.car_list_item_info.setVisibility(View.VISIBLE);
				holder.car_list_item_info
						.setBackgroundResource(R.drawable.car_list_item_left_recommend);
			} else {
				holder.car_list_item_info.setVisibility(View.GONE);
			}

			// The rent-time label is hidden on every row.
			holder.car_list_item_renttime.setVisibility(View.GONE);
			if (po.getBoxplus_install() == 1) {
				holder.car_list_item_dy.setVisibility(View.VISIBLE);
			} else {
				holder.car_list_item_dy.setVisibility(View.GONE);
			}

			// INVISIBLE rather than GONE keeps the address line's space in the row even when there
			// is no address.
			if (StringUtil.isEmpty(po.getAddress())) {
				holder.tv_address.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_address.setVisibility(View.VISIBLE);
			}

			holder.tv_address.setText(po.getAddress());

			// 变速箱
			if (!StringUtil.isEmpty(po.getTransmission())) {
				// Only the exact text "自动挡" selects the automatic icon, and any other non-empty
				// value gets the manual icon. An empty value leaves whatever icon the recycled row
				// had.
				if (po.getTransmission().equals("自动挡")) {
					holder.car_list_item_ATMT
							.setBackgroundResource(R.drawable.car_list_item_at);
				} else {
					holder.car_list_item_ATMT
							.setBackgroundResource(R.drawable.car_list_item_mt);
				}
			}
			int reviewCount = po.getReview_count();
			// A count of 12 shows "好评12", and zero hides the label.
			if (reviewCount == 0) {
				holder.text_count.setVisibility(View.GONE);
			} else {
				holder.text_count.setVisibility(View.VISIBLE);
				holder.text_count.setText("好评" + reviewCount);

			}

			String long_rent_only_tag = po.getLong_rent_only_tag();
			// The tag's own text is not displayed. Any non-empty value shows the fixed label
			// "仅长租".
			if (!StringUtil.isEmpty(long_rent_only_tag)) {
				holder.text_cz.setVisibility(View.VISIBLE);
				holder.text_cz.setText("仅长租");
			} else {
				holder.text_cz.setVisibility(View.GONE);
			}

			int supportSendHome = po.getSupportSendHome();
			// Any non-zero value shows the delivery label, and only 0 hides it.
			if (supportSendHome == 0) {
				holder.tv_return_car.setVisibility(View.GONE);

			} else {
				holder.tv_return_car.setVisibility(View.VISIBLE);

			}

			holder.tv_limit.setText(po.getJuli());

		}

		return convertView;
	}

	/**
	 * Caches each row's child views after the first lookup. One instance lives in each inflated
	 * row's tag for as long as that row exists.
	 */
	class ViewHolder {
		ImageView image; // carList的图片
		TextView tv_price; // 日均价格
		TextView tv_xianxing;// 每日限定里程
		TextView tv_limit;// 距离
		TextView tv_address;
		TextView car_list_item_title_txt;// 车名
		TextView car_list_item_title_year; // 年份
		TextView car_list_item_renttime;// 日历中可出租时间
		ImageView car_list_item_info; // 推荐/优惠标识
		ImageView car_list_item_dy; // 蓝牙点击
		ImageView car_list_item_jz; // 锁车点击
		LinearLayout car_info_lay; // 锁车蓝牙布局
		LinearLayout layout_body;
		LinearLayout linlay_left;
		TextView myContent, text_count, text_cz;
		ImageView car_list_item_mask;
		private ImageView car_list_item_ATMT;// 变速箱
		ImageView car_list_item_energy;// 新能源

		TextView tv_favorable_price; // 优惠后价格
		TextView tv_single_rate; // 车主同意率
		TextView tv_return_car; // 提供送车服务
	}
}
