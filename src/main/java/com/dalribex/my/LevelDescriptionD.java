/*
 * Adapter that renders LevelDescription rows, reusing row views through a ViewHolder. A single
 * TYPE value for the whole list picks the description colour: 0 gives grey and any other value
 * gives orange. Each row's title is compared exactly against five card names to pick its badge and
 * progress images.
 */
package com.dalribex.my;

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
 * 等级权益适配器
 * 
 */

public class LevelDescriptionD extends BaseAdapter {
	private Context context;
	private int TYPE;
	private List<LevelDescription> list ;

	public LevelDescriptionD(Context context,
                             List<LevelDescription> list, int TYPE) {
		this.context = context;
		this.list = list;
		this.TYPE = TYPE;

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

		// Views are inflated and looked up only for a new row, while a recycled row brings its
		// holder in the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_level_description_item, null);
			holder = new ViewHolder();
			holder.my_level_desc_txt = (TextView) convertView.findViewById(R.id.my_level_desc_txt);
			holder.my_level_desc_car_txt = (TextView) convertView.findViewById(R.id.my_level_desc_car_txt);
			holder.my_level_show_txt = (ImageView) convertView.findViewById(R.id.my_level_show_txt);
			holder.my_level_show_txt_prgress= (ImageView) convertView.findViewById(R.id.my_level_show_txt_progress);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		LevelDescription level = list.get(position);
		// The colour is set on every bind, not only at inflation, because rows are recycled and
		// may have been created under the same adapter with stale state.
		if(TYPE==0){
			holder.my_level_desc_txt.setTextColor(context.getResources().getColor(R.color.c_999));
		}else{
			holder.my_level_desc_txt.setTextColor(context.getResources().getColor(R.color.c_orange));
		}
		holder.my_level_desc_txt.setText(level.getDesc());
		holder.my_level_desc_car_txt.setText(level.getDesc_car());
		// Matching uses equals on the literal, so it is exact and a null title simply matches none
		// of the names.
		if("白丁卡".equals(level.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_baiding);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_baiding_progress);
		} else if("领航卡".equals(level.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_linghang);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_linghang_progress);
		} else if("畅行卡".equals(level.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_changxing);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_changxing_progress);
		} else if("尊享卡".equals(level.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_zunxiang);
			holder.my_level_show_txt_prgress.setImageResource(R.drawable.icon_zunxiang_progress);
		} else if("黑金卡".equals(level.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_heika);
			// The last card name has no progress image, so the image is cleared explicitly rather
			// than left from whatever row last used this view.
			holder.my_level_show_txt_prgress.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder{
		TextView my_level_desc_txt,my_level_desc_car_txt;
		ImageView my_level_show_txt;
		ImageView my_level_show_txt_prgress;

	}
}
