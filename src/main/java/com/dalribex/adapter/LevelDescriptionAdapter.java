/*
 * Fills membership-level rows from a list of LevelDescription, reusing recycled views through a
 * ViewHolder. Each row shows two description texts and picks an icon and a progress image by
 * matching the title against five fixed card names. A constructor flag chooses the text color for
 * the whole list.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.LevelDescription;

import java.util.List;

/**
 * 个人中心:等级权益说明
 */
public class LevelDescriptionAdapter extends BaseAdapter{
	private Context context;
	private List<LevelDescription> list;
	/**
	 * Read only as zero or non-zero: zero gives grey description text and any other value gives
	 * orange.
	 */
	private int TYPE;
	/**
	 * Cached child views, stored as the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
			TextView my_level_desc_txt ;
			TextView my_level_desc_car_txt ;
			ImageView my_level_show_txt,my_level_show_txt_prgress ;
	} 
	public LevelDescriptionAdapter(Context context, List<LevelDescription> list,int TYPE) {
		super();
		this.context = context;
		this.list = list;
		this.TYPE=TYPE;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when none is recycled; otherwise the holder is read back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_level_description_item, null);
			holder = new ViewHolder();
			holder.my_level_desc_txt = (TextView) convertView.findViewById(R.id.my_level_desc_txt);
			holder.my_level_desc_car_txt = (TextView) convertView.findViewById(R.id.my_level_desc_car_txt);
			holder.my_level_show_txt = (ImageView) convertView.findViewById(R.id.my_level_show_txt);
			holder.my_level_show_txt_prgress = (ImageView) convertView.findViewById(R.id.my_level_show_txt_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LevelDescription member = list.get(position);
		if (TYPE==0) {
			holder.my_level_desc_txt.setTextColor(context.getResources().getColor(R.color.c_999));
		}else {
			holder.my_level_desc_txt.setTextColor(context.getResources().getColor(R.color.orange));
		}
		holder.my_level_desc_txt.setText(member.getDesc());
		holder.my_level_desc_car_txt.setText(member.getDesc_car());
		// A title that matches none of the five names leaves both images as they were, so a
		// recycled row keeps the previous row's pictures.
		if ("白丁卡".equals(member.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_baiding);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_baiding_progress);
		}else if ("领航卡".equals(member.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_linghang);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_linghang_progress);
		}else if ("畅行卡".equals(member.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_changxing);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_changxing_progress);
		}else if ("尊享卡".equals(member.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_zunxiang);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_zunxiang_progress);
		}else if ("黑金卡".equals(member.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_heika);
			// The last card has no progress image, so it is cleared to avoid showing one left from
			// a recycled row.
			holder.my_level_show_txt_prgress.setImageDrawable(null);
		}

		return convertView;
	}

}
