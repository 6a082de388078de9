/*
 * Adapter that turns each CarList entry into one list row inflated from all_car_item. A row shows
 * the image, a price in two font sizes, the title, transmission and plate, a half-star rating with
 * a review count, a coloured status and the owner agree-rate text. Rows are recycled: each
 * inflated row keeps a ViewHolder as its tag, and getView reads it back into the shared holder
 * field before filling the row. The adapter keeps the list passed in by reference and reads it on
 * every call.
 */
package com.dalribex.chedong.center;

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
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.List;

public class All_carD extends BaseAdapter {

	Context context;
	List<CarList> list;
	Drawable mDrawable;
	Drawable aDrawable;
	private int itemHeight;

	private BitmapUtils bitmapUtils;

	public All_carD(Context context, List<CarList> list,
			BitmapUtils bitmapUtils) {
		this.context = context;
		this.list = list;
		// Both drawables get the same bounds: left and top at 2 px, right and bottom at 15 dp
		// converted to pixels.
		mDrawable = context.getResources().getDrawable(
				R.drawable.n_car_shoudong);
		aDrawable = context.getResources().getDrawable(R.drawable.n_car_zidong);

		aDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15),
				(int) ViewUtil.dip2px(context, 15));
		mDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15),
				(int) ViewUtil.dip2px(context, 15));

		this.bitmapUtils = bitmapUtils;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		if (converView == null) {

			converView = LayoutInflater.from(context).inflate(
					R.layout.all_car_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) converView
					.findViewById(R.id.car_list_item_img);
			holder.tv_price = (TextView) converView
					.findViewById(R.id.car_list_item_price);
			holder.tv_title = (TextView) converView
					.findViewById(R.id.car_list_item_title);
			holder.tv_shouzi = (TextView) converView
					.findViewById(R.id.car_list_item_shouzi);
			holder.main_item_star = (RatingBar) converView
					.findViewById(R.id.main_item_star);
			holder.status = (TextView)converView.findViewById(R.id.status);
			holder.text_count = (TextView) converView
					.findViewById(R.id.text_count);
			holder.text_jiedanlv = (TextView) converView
					.findViewById(R.id.car_jiedanlv);
			holder.tv_plate_no = (TextView) converView
					.findViewById(R.id.car_number);

			// The holder stored as the tag lets a recycled row skip every findViewById lookup.
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();

		}

		CarList po = list.get(position);

		// The suffix is appended only when SystemUtils.isChinese returns false. If it does so for
		// price "200", the text becomes "¥200/天".
		String price = "¥"
				+ (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice()+"/天");

		int bigSize, minSize;
		// Screens wider than 480 px use 16 and 14 dp for the two price parts, narrower ones use 14
		// and 12.
		if (BJApplication.getMYIntance().widthPixels > 480) {

			bigSize = 16;
			minSize = 14;
		} else {
			bigSize = 14;
			minSize = 12;
		}

		// With an empty price the price text is cleared, so a reused row does not keep the price
		// it showed before.
		if (!StringUtil.isEmpty(po.getPrice())) {

			Spannable WordtoSpan = new SpannableString(price);
			// Everything before the slash gets the big size and the rest the small one. For
			// "¥200/天" the slash is at index 4, so "¥200" is big and "/天" small. Without a slash
			// the whole text is big.
			int slash = price.indexOf("/") < 0 ? price.length() : price.indexOf("/");

			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(
					context, bigSize)), 0, slash,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(
					context, minSize)), slash, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.tv_price.setText(WordtoSpan);

		} else {
			holder.tv_price.setText("");
		}
		// The image loads asynchronously through the shared BitmapUtils.
		bitmapUtils.display(holder.image, po.getImg(),new CustomBitmapLoadCallBack());

		holder.tv_title.setText(po.getTitle());
		holder.tv_shouzi.setText(po.getTransmission());
		holder.tv_plate_no.setText(po.getPlate_no()); // car_number
		
		int reviewCount = po.getReview_count();// 评论数量
		
		// Star values of 0 and above show the bar, and -1 hides it. Any other value leaves the bar
		// and count as the recycled row had them.
		if (SystemUtils.parseInt(po.getStar()) >= 0) {// 评论星级

			// The star value is halved and rounded to one decimal, so "7" becomes 3.5 and "9"
			// becomes 4.5.
			double start = SystemUtils.parseDouble("" + po.getStar()) / 2;

			BigDecimal df = new BigDecimal(start);
			// 此处表示保留1为小数.ROUND_HALF_UP表示四舍五入
			String startSting = df.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue()
					+ "";
			// The rounded text is split at the dot: for "3.5", starShu is "3." and starting is
			// "5".
			String starShu = (startSting + "").substring(0,
					(startSting + "").indexOf(".") + 1);
			String starting = (startSting + "").substring(
					(startSting + "").indexOf(".") + 1,
					(startSting + "").length());
			float sure;
			// A whole value keeps its own fraction, so star "8" gives 4.0. Any other value has
			// its fraction replaced by 5: star "7" gives 3.5.
			if (starting.equals("0")) {
				sure = Float.valueOf(starShu + starting);
			} else {
				sure = Float.valueOf(starShu + "5");
			}
			holder.main_item_star.setRating(sure);
			holder.main_item_star.setVisibility(View.VISIBLE);

			holder.text_count.setText("(" + reviewCount + ")");
			// The count text is set even when it is zero; only its visibility changes.
			if (reviewCount == 0) {
				holder.text_count.setVisibility(View.GONE);
			} else {
				holder.text_count.setVisibility(View.VISIBLE);
			}
		} else if (SystemUtils.parseInt(po.getStar()) == -1) {
			// INVISIBLE keeps the bar's space in the layout, unlike GONE.
			holder.main_item_star.setVisibility(View.INVISIBLE);
			holder.text_count.setText("");
		}
		
		// The status "已上线" gets one colour and every other status gets a second; both are drawn at
		// alpha 0x99.
		if("已上线".equals(po.getStatus())){
			holder.status.setTextColor(0x9906a46e);
		}else{
			holder.status.setTextColor(0x99ff3232);
		}
		
		holder.status.setText("("+po.getStatus()+")");

		holder.text_jiedanlv.setText(po.getOwner_agree_rate_desc());

		return converView;
	}

	/**
	 * Shared by all getView calls and only meaningful within the current call.
	 */
	ViewHolder holder;

	class ViewHolder {
		ImageView image;

		TextView tv_price;
		TextView tv_title;
		TextView tv_shouzi;
		RatingBar main_item_star;
		TextView status;
		TextView text_count;
		TextView text_jiedanlv;
		TextView tv_plate_no;

	}

}
