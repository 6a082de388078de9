/*
 * Renders settings or tool rows from two parallel arrays: `str_text` supplies the labels and the
 * row count, and `image` supplies the icons. The six-argument constructor replaces both arrays
 * with the caller's, so screens can reuse the same row layout with their own entries. The view
 * holder caches the row's child views in its tag. `getView` sets only the icon, the label, the
 * divider and the arrow on each row.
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

import com.dalribex.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Array-based settings adapter. Row count comes from str_text, and each row's text and icon
 * come from str_text and image at the same position.
 */
public class SettingMainAdapters extends BaseAdapter {
	Context context;
	private Drawable left;
	 private String[] str_text_ = { "检查版本", "工具箱","评分支持","意见反馈","用户帮助", "清除缓存",
	 "关于星途","合作专区", "欢迎页"};
	private String[] str_text = { "检查版本", "工具箱", "评分支持","意见反馈","用户帮助", "清除缓存",
			"关于星途", "欢迎页" };
	private String[] str_button = { "", "", "", "", "", "", ""};
	private String[] str_button_ = {"","","","","","","","",};
	private int[] image_ = { R.drawable.my_update_icon, R.drawable.gongju,
			R.drawable.my_support_icon,R.drawable.my_help, R.drawable.my_icon,
			R.drawable.qingchu_cache, R.drawable.my_about_bj,R.drawable.hezhishouquan,
			R.drawable.dalribex_logo };
	private int[] image = { R.drawable.my_update_icon, R.drawable.gongju,
			R.drawable.my_support_icon,R.drawable.my_help, R.drawable.my_icon,
			R.drawable.qingchu_cache, R.drawable.my_about_bj,
			R.drawable.dalribex_logo };
	/**
	 * Replaced by the caller's list in the first constructor.
	 */
	ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/** 标志 当key为检查更新的时候，是否显示小红点 **/
	private Boolean showRed = false;
	private boolean isadd = false;

	/**
	 * Keeps the default arrays, so the list has eight rows whose labels and icons are paired by
	 * index. It also stores the version string in `str_button[0]`.
	 */
	public SettingMainAdapters(ArrayList<Map<String, Object>> mData,
			Context context, Boolean show, String version, Boolean isadd) {
		this.list = mData;
		this.context = context;
		this.showRed = show;
		this.str_button[0] = version;
		this.isadd = isadd;
	}

	/**
	 * The caller's `image_s` must be at least as long as `str_text_s`, since `getView` reads
	 * `image[position]` for every row counted from `str_text`.
	 */
	public SettingMainAdapters(Context context, Boolean show, String version,
			Boolean isadd, String[] str_text_s, int[] image_s) {
		// Both the underscored and the plain arrays point at the same caller arrays, and they are
		// not copied.
		str_text_ = str_text_s;
		image_ = image_s;
		str_text = str_text_s;
		image = image_s;
		this.context = context;
		this.showRed = show;
		this.str_button[0] = version;
		this.str_button_[0] = version;
		left = context.getResources().getDrawable(R.drawable.my_hongdian);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		this.isadd = isadd;
	}

	/**
	 * With the one-label, one-icon arrays from the toolbox screen, this returns 1.
	 */
	@Override
	public int getCount() {
		return str_text.length;
	}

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
		// Icon and label come from the same index, so the two arrays must stay in the same order.
		vh.imageView.setBackgroundResource(image[position]);
		vh.message1.setText(str_text[position]);
		// When there is a single row, row 0 is also the last row, so it shows no divider.
		if (position == str_text.length - 1)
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
