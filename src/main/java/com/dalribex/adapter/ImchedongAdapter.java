/*
 * Lists a user's verification steps in a ListView, with an icon, name, description and status
 * marker per row. When isAllOk is true, the adapter ignores the supplied scores and holds two
 * blank VerifyScores entries. In that case getView leaves the rows as inflated without binding any
 * data. Otherwise it binds each supplied entry and treats status 2 as verified.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.VerifyScores;
import com.dalribex.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证车东adapter
 */
public class ImchedongAdapter extends BaseAdapter{
	/**
	 * Indexed by row position, so the bound mode expects at most three rows.
	 */
	private int[] icons = {R.drawable.chedong_mobile , R.drawable.chedong_identity ,   R.drawable.chedong_car};
	private Context context;
	private boolean isAllOk;
	private List<VerifyScores> scores;
	
	public ImchedongAdapter(Context context , List<VerifyScores> scores , boolean isAllOk) {
		this.context = context;
		this.isAllOk = isAllOk;
		// Two placeholder entries fix the row count at two; their contents are never read.
		if (isAllOk) {
			
			this.scores = new ArrayList<VerifyScores>();
			VerifyScores verifyScores = null;
			verifyScores = new VerifyScores();
			this.scores.add(verifyScores);
			verifyScores = new VerifyScores();
			this.scores.add(verifyScores);
		}else {
			// A null list becomes an empty one, so getCount returns 0.
			if (scores == null) {
				this.scores = new ArrayList<VerifyScores>();
			}else {
				this.scores = scores;
			}
		}
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public VerifyScores getItem(int arg0) {
		return scores.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_im_jiake, arg2,false);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.jiake_item_name);
			viewHolder.tvValue = (TextView) convertView.findViewById(R.id.jiake_item_value);
			viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.jiake_item_right);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.jiake_item_icon);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!isAllOk) {
			VerifyScores verifyScore = scores.get(position);
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setBackgroundResource(icons[position]);
			viewHolder.tvName.setText(verifyScore.getName());
			String s = verifyScore.getVerify_status();
			viewHolder.tvValue.setText(verifyScore.getDesc());
			// Only a non-empty status other than the literal text "null" changes the marker: "2"
			// puts the check drawable left of the description and hides the arrow, and any other
			// value clears it and shows the arrow.
			if (!(s==null || "".equals(s) || "null".equals(s))) {//2已认证
				Drawable drawable= null;
				if (2 == SystemUtils.parseInt(s)) {
					// The drawable is loaded and given bounds on each bind, since
					// setCompoundDrawables needs explicit bounds to draw.
					drawable= context.getResources().getDrawable(R.drawable.jiake_right);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					viewHolder.tvValue.setCompoundDrawables(drawable, null, null,
							null);
					viewHolder.ivRight.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.tvValue.setCompoundDrawables(null, null, null,
							null);
					viewHolder.ivRight.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	
	private class ViewHolder {
		TextView tvName;
		TextView tvValue;
		ImageView ivRight;
		ImageView ivIcon;
	}
}
