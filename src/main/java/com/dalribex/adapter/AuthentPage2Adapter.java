/*
 * Shows one review per row for a list of AuthentHelp3 entries: plate number, source name, review
 * date, four titled ratings and the review text. Each entry's Review must carry at least four
 * Ratingstar items, which are read by fixed index. Each rating value is halved before it goes to
 * its RatingBar. Rows are recycled through the ViewHolder stored in the view's tag.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.AuthentHelp3;
import com.dalribex.model.Ratingstar;
import com.dalribex.my.Review;

import java.util.List;

public class AuthentPage2Adapter extends BaseAdapter {
	private Context context;
	/**
	 * One holder field is shared across calls and reassigned on every bind; when a view is reused
	 * it is taken from the tag.
	 */
	private ViewHolder vh;
	private List<AuthentHelp3> list;

	public AuthentPage2Adapter(Context context, List<AuthentHelp3> AuthentHelpList) {
		this.context = context;
		list = AuthentHelpList;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_authent_list_item3, null);
			vh = new ViewHolder();
			vh.cd_car_plateNumber = (TextView) convertView.findViewById(R.id.cd_car_plateNumber);
			vh.cd_name_txt = (TextView) convertView.findViewById(R.id.cd_name_txt);
			vh.cd_assessment_date = (TextView) convertView.findViewById(R.id.cd_assessment_date);
			vh.cd_assessment_zonti = (TextView) convertView.findViewById(R.id.cd_assessment_zonti);
			vh.cd_assessment_zonti_rat = (RatingBar) convertView.findViewById(R.id.cd_assessment_zonti_rat);
			vh.cd_assessment_zhedian = (TextView) convertView.findViewById(R.id.cd_assessment_zhedian);
			vh.cd_assessment_zhedian_rat = (RatingBar) convertView.findViewById(R.id.cd_assessment_zhedian_rat);
			vh.cd_assessment_aihu = (TextView) convertView.findViewById(R.id.cd_assessment_aihu);
			vh.cd_assessment_aihu_rat = (RatingBar) convertView.findViewById(R.id.cd_assessment_aihu_rat);
			vh.cd_assessment_goutong = (TextView) convertView.findViewById(R.id.cd_assessment_goutong);
			vh.cd_assessment_goutong_rat = (RatingBar) convertView.findViewById(R.id.cd_assessment_goutong_rat);
			vh.cd_assessment_content = (TextView) convertView.findViewById(R.id.cd_assessment_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		AuthentHelp3 item = list.get(position);
		vh.cd_car_plateNumber.setText(item.getPlate_no());
		vh.cd_name_txt.setText(item.getFrom());
		// getReview and getRating_star must not return null, or binding fails with a
		// NullPointerException.
		Review review_item = item.getReview();
		vh.cd_assessment_date.setText(review_item.getCreate_time());
		// Slots are positional: slot 0 feeds the overall rating and slots 1 to 3 feed the next
		// three pairs. A list shorter than four throws IndexOutOfBoundsException.
		List<Ratingstar> ration_item = review_item.getRating_star();
		vh.cd_assessment_zonti.setText(ration_item.get(0).getTitle());
		// Halving maps a value such as 7 to 3.5 stars; no rounding is applied here, so the bar
		// receives the exact half.
		vh.cd_assessment_zonti_rat.setRating(ration_item.get(0).getValue() / 2.0f);

		vh.cd_assessment_zhedian.setText(ration_item.get(1).getTitle());
		vh.cd_assessment_zhedian_rat.setRating(ration_item.get(1).getValue() / 2.0f);

		vh.cd_assessment_aihu.setText(ration_item.get(2).getTitle());
		vh.cd_assessment_aihu_rat.setRating(ration_item.get(2).getValue() / 2.0f);

		vh.cd_assessment_goutong.setText(ration_item.get(3).getTitle());
		vh.cd_assessment_goutong_rat.setRating(ration_item.get(3).getValue() / 2.0f);
		vh.cd_assessment_content.setText(review_item.getContent());

		return convertView;
	}

	/**
	 * Holds the twelve child views looked up once when a row is inflated.
	 */
	static class ViewHolder {
		// 车牌号
		TextView cd_car_plateNumber;
		// 名称
		TextView cd_name_txt;
		// 时间
		TextView cd_assessment_date;
		// 总体评价
		TextView cd_assessment_zonti;
		RatingBar cd_assessment_zonti_rat;
		/**
		 * Paired with cd_assessment_zhedian_rat and filled from rating slot 1.
		 */
		TextView cd_assessment_zhedian;
		RatingBar cd_assessment_zhedian_rat;
		// 爱护程度
		TextView cd_assessment_aihu;
		RatingBar cd_assessment_aihu_rat;
		// 沟通
		TextView cd_assessment_goutong;
		RatingBar cd_assessment_goutong_rat;
		// 评论详细
		TextView cd_assessment_content;
	}
}
