/*
 * List adapter for verification rows, each with an icon, a name, a description and a done-or-arrow
 * indicator. The constructor picks the backing list. getView inflates im_jiake_item only for new
 * rows and keeps their views in a ViewHolder stored as the row's tag. When isAllOk is true, the
 * list holds two blank entries and getView only inflates, leaving the layout's default content.
 */
package com.dalribex.publish;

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

public class ImchedongD extends BaseAdapter {

	private Context context;
	private List<VerifyScores> scores;
	private String level;
	private String verifyLevel;
	private boolean isAllOk;
	/**
	 * Icons are chosen by row position, so this lookup is valid only for positions 0 to 2.
	 */
	private int[] icons = { R.drawable.chedong_mobile,
			R.drawable.chedong_identity, R.drawable.chedong_car };

	public ImchedongD(Context context, List<VerifyScores> scores,
			boolean isAllOk, String level, String verifyLevel) {
		this.context = context;
		this.level = level;
		this.verifyLevel = verifyLevel;
		this.isAllOk = isAllOk;
		// isAllOk replaces the given list with two empty VerifyScores, so the count is 2 whatever
		// was passed; a null list gives an empty adapter.
		if (isAllOk) {
			this.scores = new ArrayList<VerifyScores>();
			this.scores.add(new VerifyScores());
			this.scores.add(new VerifyScores());
		}else if(scores == null){
			this.scores = new ArrayList<VerifyScores>();
		} else {
			this.scores = scores;
		}
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public VerifyScores getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means a new row, which is inflated and cached; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.im_jiake_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.jiake_item_name);
			holder.tvValue = (TextView) convertView
					.findViewById(R.id.jiake_item_value);
			holder.ivOk = (ImageView) convertView
					.findViewById(R.id.jiake_item_ok);
			holder.ivRight = (ImageView) convertView
					.findViewById(R.id.jiake_item_right);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.jiake_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!isAllOk) {

			VerifyScores score = scores.get(position);
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ivIcon.setBackgroundResource(icons[position]);

			holder.tvName.setText(score.getName());
			String status = score.getVerify_status();
			holder.tvValue.setText(score.getDesc());
			// An empty status, a null one or the literal "null" skips the indicator update.
			if (status != null && !"".equals(status) && !"null".equals(status)) {
				// The status is parsed as an int: 2 puts jiake_right left of the description and
				// hides the arrow, and any other number clears it and shows the arrow.
				if (2 == SystemUtils.parseInt(status)) {
					Drawable ok = context.getResources().getDrawable(
							R.drawable.jiake_right);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// first; with empty bounds the icon would have no size.
					ok.setBounds(0, 0, ok.getMinimumWidth(),
							ok.getMinimumHeight());
					holder.tvValue.setCompoundDrawables(ok, null, null, null);
					holder.ivRight.setVisibility(View.INVISIBLE);
				} else {
					holder.tvValue.setCompoundDrawables(null, null, null, null);
					holder.ivRight.setVisibility(View.VISIBLE);
				}

			}

		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivOk;
		ImageView ivIcon;
		TextView tvName;
		TextView tvValue;
		ImageView ivRight;
	}
}
