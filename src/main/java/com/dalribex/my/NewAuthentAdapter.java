/*
 * Backs a list that switches between two row kinds through index. With index 0 it shows
 * verification items, each with an icon, a name, a description and a mark shown when verify_status
 * is "2". With any other index it shows rating rows whose stars come from halving each value.
 * getCount, getItem and getView all read index, so after setIndex or a list setter the list
 * redraws only on notifyDataSetChanged. getView inflates a fresh row every time and ignores
 * convertView, so a recycled row of the other kind is never reused.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;

import java.util.List;

public class NewAuthentAdapter extends BaseAdapter {
	private List<AuthentHelp> list;
	private List<AuthentHelp2> list2;
	private Context context;
	private int index;

	/**
	 * vh and vh2 are overwritten on each call and never stored as tags; they only hold views while
	 * one row is being filled.
	 */
	private ViewHolder vh;
	private ViewHolder2 vh2;

	/**
	 * Default icons picked by row position; six entries, matching the cap used in getView.
	 */
	private int[] iconIds = { R.drawable.chedong_mobile, R.drawable.chedong_identity, R.drawable.jiazhao, R.drawable.jiake_xinyongkarenzheng, R.drawable.gongzuo, R.drawable.caichang };

	public NewAuthentAdapter(Context context, List<AuthentHelp> list, List<AuthentHelp2> list2) {
		this.context = context;
		this.list = list;
		this.list2 = list2;
	}

	public void setIncons(int[] iconIds) {
		this.iconIds = iconIds;
	}

	@Override
	public int getCount() {
		// Any nonzero index selects list2.
		return this.index == 0 ? list.size() : list2.size();
	}

	@Override
	public Object getItem(int position) {
		return this.index == 0 ? list.get(position) : list2.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<AuthentHelp> getList() {
		return list;
	}

	public void setList(List<AuthentHelp> list) {
		this.list = list;
	}

	public List<AuthentHelp2> getList2() {
		return list2;
	}

	public void setList2(List<AuthentHelp2> list2) {
		this.list2 = list2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (index == 0) {

			view = LayoutInflater.from(context).inflate(R.layout.new_authent_list_item1, null);
			vh = new ViewHolder();
			vh.ivIcon = (ImageView) view.findViewById(R.id.img);
			vh.tvName = (TextView) view.findViewById(R.id.renzheng);
			vh.stutus = (ImageView) view.findViewById(R.id.right);
			vh.tvValue = (TextView) view.findViewById(R.id.status);
			AuthentHelp al1 = list.get(position);
			// With more than six items every row uses the sixth icon; with six or fewer, the row
			// position picks the icon, so an array passed to setIncons needs at least as many
			// entries as there are rows.
			if (list.size() > 6) {
				vh.ivIcon.setBackgroundResource(iconIds[5]);
			} else {
				vh.ivIcon.setBackgroundResource(iconIds[position]);
			}
			vh.tvName.setText(al1.getName());
			vh.tvValue.setText(al1.getDesc());		
			if(al1.getVerify_status().equals("2")){
				vh.stutus.setVisibility(View.VISIBLE);
			}else{
				vh.stutus.setVisibility(View.INVISIBLE);
			}
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.new_authent_list_item2, null);
			vh2 = new ViewHolder2();
			vh2.title = (TextView) view.findViewById(R.id.zongtipingjia);
			vh2.ratingbar = (RatingBar) view.findViewById(R.id.stars);
			AuthentHelp2 al2 = list2.get(position);
			// A value of 7 halves to 3.5 and Math.round gives 4 stars; a value of 5 gives 2.5,
			// which rounds to 3.
			float value = al2.getValue() / 2.0f;
			vh2.title.setText(al2.getTitle());
			vh2.ratingbar.setRating(Math.round(value));

		}

		return view;
	}

	private class ViewHolder {
		ImageView ivIcon;
		ImageView stutus;
		TextView tvName;
		TextView tvValue;

	}

	private class ViewHolder2 {
		TextView title;
		RatingBar ratingbar;
	}

}
