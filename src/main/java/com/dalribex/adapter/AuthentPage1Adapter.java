/*
 * Serves two different lists through one adapter, chosen by index. Index 0 shows authentication
 * items with an icon, a description and a verified mark; any other index shows titled star
 * ratings. getCount, getItem and getView all branch on index, which starts at 0, so setIndex or
 * the list setters change what every method returns. Every call inflates a new row and fills fresh
 * holders; the recycled view is ignored.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.AuthentHelp;
import com.dalribex.model.AuthentHelp2;

import java.util.List;

public class AuthentPage1Adapter extends BaseAdapter {
	private Context context;
	private ViewHolder vh;
	private ViewHolder2 vh2;
	private List<AuthentHelp> list;
	private List<AuthentHelp2> list2;
	private int index;
	private int[] iconIds = { R.drawable.chedong_mobile, R.drawable.chedong_identity, R.drawable.jiazhao,
			R.drawable.jiake_xinyongkarenzheng, R.drawable.gongzuo, R.drawable.caichang };

	public AuthentPage1Adapter(Context context, List<AuthentHelp> list, List<AuthentHelp2> list2) {
		this.context = context;
		this.list = list;
		this.list2 = list2;
	}

	/**
	 * With six or fewer items the icon is picked by position, so a replacement array needs at
	 * least as many entries as the list. With more than six items, only element 5 is used.
	 */
	public void setIncons(int[] iconIds) {
		this.iconIds = iconIds;
	}

	@Override
	public int getCount() {
		if (index == 0) {
			return list.size();
		} else {
			return list2.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (index == 0) {
			return list.get(position);
		} else {
			return list2.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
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
		View v;
		if (index == 0) {

			v = LayoutInflater.from(context).inflate(R.layout.new_authent_list_item1, null);
			vh = new ViewHolder();
			vh.ivIcon = (ImageView) v.findViewById(R.id.img);
			vh.tvName = (TextView) v.findViewById(R.id.renzheng);
			vh.stutus = (ImageView) v.findViewById(R.id.right);
			vh.tvValue = (TextView) v.findViewById(R.id.status);
			AuthentHelp item = list.get(position);
			// 图标资源只有6张，列表数大于6个的时候统一使用第6张图标
			if (list.size() > 6) {
				vh.ivIcon.setBackgroundResource(iconIds[5]);
			} else {
				vh.ivIcon.setBackgroundResource(iconIds[position]);
			}
			vh.tvName.setText(item.getName());
			vh.tvValue.setText(item.getDesc());
			// Only status "2" shows the mark; INVISIBLE keeps the mark's space in the layout.
			if (item.getVerify_status().equals("2")) {// 通过认证
				vh.stutus.setVisibility(View.VISIBLE);
			} else {
				vh.stutus.setVisibility(View.INVISIBLE);
			}
		} else {
			v = LayoutInflater.from(context).inflate(R.layout.new_authent_list_item2, null);
			vh2 = new ViewHolder2();
			vh2.title = (TextView) v.findViewById(R.id.zongtipingjia);
			vh2.ratingbar = (RatingBar) v.findViewById(R.id.stars);
			AuthentHelp2 item = list2.get(position);
			// The value is halved and rounded half up to whole stars: 7 gives 3.5 and shows 4
			// stars, and 5 gives 2.5 and shows 3.
			float f = item.getValue() / 2.0f;
			vh2.title.setText(item.getTitle());
			vh2.ratingbar.setRating(Math.round(f));
		}

		return v;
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
