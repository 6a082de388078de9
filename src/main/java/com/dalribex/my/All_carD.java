/*
 * Adapter that fills each all_car_item row from a CarList entry. A row shows the image through a
 * shared ImageDownloader, the price and title as size-styled spans, the plate number, a rating
 * derived from the star field, the review count and a colored status. Rows are recycled with a
 * ViewHolder kept in the row's tag. Any field that getView sets for only some cars therefore keeps
 * the last value it was given on that row. getItemId returns the position itself.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.R;
import com.dalribex.model.CarList;

import java.math.BigDecimal;
import java.util.List;

/**
 * 车辆列表数据适配器
 * 
 */
public class All_carD extends BaseAdapter {
	List<CarList> list;
	ViewHolder holder;
	Drawable mDrawable;
	Drawable aDrawable;
	Context context;
	private ImageDownloader mAbImageDownloader = null;
	public All_carD(Context context, List<CarList> list) {
		this.context = context;
		this.list = list;
		mDrawable = context.getResources().getDrawable(
				R.drawable.n_car_shoudong);
		aDrawable = context.getResources().getDrawable(
				R.drawable.n_car_zidong);
		aDrawable.setBounds(2, 2,
				(int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(
						context, 15));
		mDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(
				context, 15), (int) ViewUtil.dip2px(context,
				15));
		// One downloader serves every row. It requests 300x200 images and uses separate
		// placeholders for loading, for errors and for no image.
		mAbImageDownloader = new ImageDownloader(context);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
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
	public View getView(int position, View converView, ViewGroup parent) {
		// A null converView means no row can be recycled, so the layout is inflated and its child
		// views are looked up once and stored in the tag. Otherwise the stored holder is reused
		// without new lookups.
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
			holder.status = (TextView) converView.findViewById(R.id.status);
			holder.text_count = (TextView) converView.findViewById(R.id.text_count);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		CarList car = list.get(position);

		String price = car.getPrice();
		// A null price clears the recycled price text.
		if (car.getPrice() != null) {
			Spannable WordtoSpan = new SpannableString(price);
			WordtoSpan.setSpan(
					new AbsoluteSizeSpan((int) ViewUtil.dip2px(context,
							15)), // 设置字体大小
					0, car.getPrice().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.tv_price.setText(WordtoSpan);
		} else {
			holder.tv_price.setText("");
		}
		String title = car.getTitle();

		// The title is split into two sizes: everything except the last five characters at 15dp,
		// and the last five at 12dp. For a 12-character title, indexes 0 to 7 get 15dp and indexes
		// 7 to 12 get 12dp.
		Spannable WordtoSpan1 = new SpannableString(title);
		WordtoSpan1
				.setSpan(
						new AbsoluteSizeSpan((int) ViewUtil.dip2px(
								context, 15)), // 设置字体大小
						0, title.length()-5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		WordtoSpan1
		.setSpan(
				new AbsoluteSizeSpan((int) ViewUtil.dip2px(
						context, 12)), // 设置字体大小
				title.length()-5, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mAbImageDownloader.display(holder.image, car.getImg());
		holder.tv_title.setText(WordtoSpan1);
		holder.tv_shouzi.setText(car.getPlate_no());
		int reviewCount = car.getReview_count();
		// star is a string parsed as an int. A value of 0 or more is halved and rounded half-up to
		// one decimal place with BigDecimal before it is turned into a rating.
		if (Integer.valueOf(car.getStar()) >= 0) {
			double starIndex = Double.valueOf(car.getStar() + "") / 2;
			BigDecimal df = new BigDecimal(starIndex);
			double value = df.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			String starShu = "";
			String starting = "";
			float star1 = 0.0f;
			// The text of value is split at the dot: starShu keeps the whole part with the dot,
			// and starting keeps the digits after it. For example, 3.5 gives "3." and "5".
			starShu = (value + "").substring(0,
					(value + "").indexOf(".") + 1);
			starting = (value + "")
					.substring((value + "").indexOf(".") + 1,
							(value + "").length());
			// A whole value keeps its own decimals: "8" gives 4.0. Any other value shows its
			// whole part plus .5: "7" gives 3.5.
			if (starting.equals("0")) {
				star1 = Float.valueOf(starShu + starting);
			} else {
				star1 = Float.valueOf(starShu + 5);
			}
			holder.main_item_star.setRating(star1);
			holder.main_item_star.setVisibility(View.VISIBLE);
			holder.text_count.setText("(" + reviewCount + ")");
			// With zero reviews, the count text is hidden instead of showing "(0)".
			if (reviewCount == 0) {
				holder.text_count.setVisibility(View.GONE);
			}
		} else if (Integer.valueOf(car.getStar()) == -1) {
			holder.main_item_star.setVisibility(View.INVISIBLE);
			holder.text_count.setText("");
		}

		// The constant comes first, so a null status takes the second color instead of throwing.
		if ("已上线".equals(car.getStatus())) {
			holder.status.setTextColor(0x9906a46e);
		} else {
			holder.status.setTextColor(0x99ff3232);
		}
		holder.status.setText(car.getStatus());
		return converView;
	}

	class ViewHolder {
		ImageView image;
		TextView tv_price, tv_title, tv_shouzi,status,text_count;
		RatingBar main_item_star;
	}
}
