/*
 * Binds each Startdata entry to a grid cell. The cell shows the entry's name, a progress bar set
 * to its raw value, and a text score equal to half that value rounded to one decimal place.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Startdata;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.util.List;

public class AssessGridViewAdapter extends BaseAdapter {
	// 填充数据的list
	List<Startdata> mapList;
	// 用来导入布局
	Context context;

	public AssessGridViewAdapter(Context context, List<Startdata> mapList) {
		this.context = context;
		this.mapList = mapList;
	}

	public int getCount() {
		return mapList.size();// 返回列表的长度
	}

	public Object getItem(int position) {
		return mapList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 返回一个填充了评分数据的view对象
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new cell is inflated on every call; the recycled view passed in is not reused.
		View v = inflater.inflate(R.layout.car_detail_assess_gridview_item, null);
		// 找控件
		TextView tv_zt = (TextView) v.findViewById(R.id.cd_assess_title);
		TextView tv_fs = (TextView) v.findViewById(R.id.cd_assess_txt);
		ProgressBar progressBar_zt = (ProgressBar) v.findViewById(R.id.cd_assess_title_progressBar);
		Startdata map = mapList.get(position);
		progressBar_zt.setProgress(map.getValue());
		// The raw value is halved for the text score, so 7 becomes 3.5 while the progress bar
		// keeps 7.
		double zt_f = SystemUtils.parseDouble("" + map.getValue()) / 2;
		// 精度处理
		BigDecimal zt_b = new BigDecimal(zt_f);

		// Rounding to one decimal, half up, and converting back to double gives strings like "3.5"
		// or "4.0"; 9 halves to 4.5 and prints as "4.5".
		String zt_f1 = "" + zt_b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		String zt_b1_s = (zt_f1).substring(0, ("" + zt_f1).indexOf(".") + 1);
		String zt_b1_g = (zt_f1).substring(("" + zt_f1).indexOf(".") + 1, ("" + zt_f1).length());

		if (zt_b1_g.equals("0")) {
			Float.valueOf(zt_b1_s + zt_b1_g).floatValue();
		} else {
			Float.valueOf(zt_b1_s + "5").floatValue();
		}
		// 赋值
		tv_zt.setText(map.getName());
		tv_fs.setText(zt_f1 + "");
		// 返回v
		return v;
	}
}
