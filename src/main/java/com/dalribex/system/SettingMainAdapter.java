/*
 * Builds settings list rows from caller-supplied label and icon lists, both read by position. Row
 * 0 is special: it can show a red dot after its text and a version string in the second text view.
 * The last row hides its divider. Views are reused through a holder stored in each row's tag.
 */
package com.dalribex.system;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;

import java.util.List;

/**
 * `imageResources` must have at least as many entries as `infoList`, because row i reads both
 * lists at index i.
 */
public class SettingMainAdapter extends BaseAdapter {
	Context context;
	/** 装载数据项的集合 */
	private List<String> infoList;
	/** 装载数据项中相应图片的集合 */
	private List<Integer> imageResources;

	private String versionCode;
	private Drawable left;
	private int[] image_ = { R.drawable.my_update_icon, R.drawable.gongju,
			R.drawable.my_support_icon, R.drawable.my_icon,
			R.drawable.qingchu_cache, R.drawable.my_about_bj, R.drawable.hezhishouquan,
			R.drawable.dalribex_logo };
	private int[] image = { R.drawable.my_update_icon, R.drawable.gongju,
			R.drawable.my_support_icon, R.drawable.my_icon,
			R.drawable.qingchu_cache, R.drawable.my_about_bj,
			R.drawable.dalribex_logo };
	/** 标志 当key为检查更新的时候，是否显示小红点 **/
	private Boolean showRed = false;

	public SettingMainAdapter(Context context, Boolean show, String version,
			List<String> infoList, List<Integer> imageResources) {
		this.context = context;
		this.infoList = infoList;
		this.imageResources = imageResources;
		this.showRed = show;
		this.versionCode = version;

		// The red dot drawable gets explicit bounds at its minimum size, because
		// `setCompoundDrawables` draws nothing for a drawable without bounds.
		left = context.getResources().getDrawable(R.drawable.my_hongdian);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());

	}

	/**
	 * The row count comes from `infoList` alone.
	 */
	@Override
	public int getCount() {
		return infoList.size();
	}

	/**
	 * No item object or id is provided, so click handlers must work from the row position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// A new row is inflated only when there is no view to reuse. A reused view already carries
		// its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.system_main_list_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
			vh.message1 = (TextView) convertView.findViewById(R.id.tv_text);
			vh.message2 = (TextView) convertView.findViewById(R.id.tv_text2);
			vh.imageView2 = (ImageView) convertView
					.findViewById(R.id.iv_image2);
			vh.line = convertView.findViewById(R.id.tv_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.imageView.setBackgroundResource(imageResources.get(position));
		vh.message1.setText(infoList.get(position));
		// The compound drawable is cleared on every other row, so a reused row-0 view does not
		// carry the red dot to another position.
		if (showRed && position == 0) {
			vh.message1.setCompoundDrawables(null, null, left, null);
		} else {
			vh.message1.setCompoundDrawables(null, null, null, null);
		}
		// The version text is set only on row 0, and only when it is non-empty.
		if (position == 0 && !StringUtil.isEmpty(versionCode))
			vh.message2.setText(versionCode);
		// The divider is hidden only on the final row. For example, with 5 labels, row 4 has no
		// line and rows 0 to 3 show one.
		if (position == infoList.size() - 1)
			vh.line.setVisibility(View.GONE);
		else
			vh.line.setVisibility(View.VISIBLE);
		vh.imageView2.setBackgroundResource(R.drawable.car_detail_arrow);// 箭头
		return convertView;

	}

	private class ViewHolder {
		ImageView imageView;
		TextView message1;
		TextView message2;
		ImageView imageView2;
		View line;
	}
}
