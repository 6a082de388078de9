/*
 * Shows one user review per row: content, time, user name, an avatar loaded through the app's
 * shared image loader, and a star rating built from the review's star string. The star value is
 * halved, rounded to one decimal, and snapped to a whole or half star for the rating bar. The same
 * rounded number can also appear as text. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CarRatContent;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.List;

public class AssessListAdapter extends BaseAdapter {
	/**
	 * When true, the rounded score is shown in brackets next to the stars; when false, that text
	 * view is hidden.
	 */
	boolean isshow;
	List<CarRatContent> ratList;
	Context context;

	public AssessListAdapter(Context context, List<CarRatContent> ratList, boolean show) {
		this.isshow = show;
		this.context = context;
		this.ratList = ratList;
	}

	@Override
	public int getCount() {
		return ratList.size();
	}

	@Override
	public Object getItem(int position) {
		return ratList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_username;
		TextView tv_fenshu;
		RatingBar car_assess_pingji;
		ImageView iv_head;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.car_new_assess_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) converView.findViewById(R.id.car_assess_content);
			holder.tv_time = (TextView) converView.findViewById(R.id.car_assess_time);
			holder.tv_username = (TextView) converView.findViewById(R.id.car_assess_user);
			holder.tv_fenshu = (TextView) converView.findViewById(R.id.car_assess_pingji_fenshu);
			holder.car_assess_pingji = (RatingBar) converView.findViewById(R.id.car_assess_pingji);
			holder.iv_head = (ImageView) converView.findViewById(R.id.car_assess_head);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		CarRatContent item = ratList.get(position);
		holder.tv_content.setText(item.getContent());
		holder.tv_time.setText(item.getCreate_time());
		holder.tv_username.setText(item.getUser_name());

		// 头像的显示配置
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.nav_user).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.nav_user) // 加载失败显示的图片
				.showImageOnLoading(R.drawable.nav_user).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		// The same placeholder image stands for an empty URL, a failed load and a load in
		// progress, so a recycled row shows the placeholder rather than the earlier avatar while
		// loading.
		AppContext.getInstance().getImageLoader().displayImage(item.getAvatar(), holder.iv_head, options);
		// With an empty star value, the rating bar and score text are cleared so a recycled row
		// shows nothing from its last review.
		if (!StringUtil.isEmpty(item.getStar())) {
			double zt_f = SystemUtils.parseDouble("" + item.getStar()) / 2;
			// 精度处理
			BigDecimal zt_b = new BigDecimal(zt_f);

			String zt_f1 = "" + zt_b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			String zt_b1_s = (zt_f1).substring(0, ("" + zt_f1).indexOf(".") + 1);
			String zt_b1_g = (zt_f1).substring(("" + zt_f1).indexOf(".") + 1, ("" + zt_f1).length());

			float zt_q;
			// Any non-zero tenth becomes a half star: star "6.5" halves to 3.25 and rounds to 3.3,
			// whose fraction "3" is not "0", so the bar shows 3.5 while the text reads (3.3).
			if (zt_b1_g.equals("0")) {
				zt_q = Float.valueOf(zt_b1_s + "0");
			} else {
				zt_q = Float.valueOf(zt_b1_s + "5");
			}
			holder.car_assess_pingji.setRating(zt_q);
			if (isshow) {
				holder.tv_fenshu.setVisibility(View.VISIBLE);
				holder.tv_fenshu.setText("(" + zt_f1 + ")");
			} else {
				holder.tv_fenshu.setVisibility(View.GONE);
			}
		} else {
			holder.car_assess_pingji.setRating(0);
			holder.tv_fenshu.setText("");
		}
		return converView;
	}
}
