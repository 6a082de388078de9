/*
 * Turns a list of Startdata category scores into grid cells, each showing the entry's name and its
 * value halved to a 0–5 scale. The screen size held by BJApplication picks the cell layout. Large
 * screens get a layout with a RatingBar whose stars are snapped to whole or half steps. Other
 * screens get a text-only layout.
 */
package com.dalribex.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.Startdata;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.util.List;

public class AssessGridViewD extends BaseAdapter{
	Context context;
	List<Startdata> mapList;
	public AssessGridViewD(Context context,List<Startdata> mapList){
		this.context = context;
		this.mapList = mapList;
	}
	
	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// Both width and height must reach 720 by 1280 pixels; otherwise the low layout is used
		// and no rating is set. A fresh view is inflated on every call.
		if(BJApplication.getMYIntance().widthPixels >= 720 && BJApplication.getMYIntance().heightPixels>=1280){
			itemView =LayoutInflater.from(context).inflate(R.layout.car_detail_assess_gridview_item, null);
			TextView tv_zt =(TextView) itemView.findViewById(R.id.cd_assess_title);
			TextView tv_fs =(TextView) itemView.findViewById(R.id.cd_assess_txt);
			RatingBar rar = (RatingBar) itemView.findViewById(R.id.cd_assess_title_rat);
			Startdata map = mapList.get(position);
			// score on a 0~5 scale
			double starIndex = SystemUtils.parseDouble(""+map.getValue())/2;
			BigDecimal  df   =   new   BigDecimal(starIndex);
			// Rounding to one decimal gives a string such as "3.6" or "4.0", which is split at the
			// dot into the whole part with its dot and the single decimal digit.
			String star = df.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+""; 
			String starShu = star.substring(0, star.indexOf(".")+1);
			String starting = star.substring(star.indexOf(".")+1, star.length());
			
			// Any nonzero decimal becomes .5 for the stars, while the text keeps the rounded
			// value: 7.2 halves to 3.6 and shows "3.6" with 3.5 stars; 8 gives 4.0 and 4 stars.
			float sure = 0.0f;
			if(starting.equals("0"))
				sure = Float.valueOf(starShu+starting);
			else
				sure = Float.valueOf(starShu+"5");
			tv_zt.setText(map.getName());
			tv_fs.setText(star+"");
			rar.setRating(sure);
		}else{
			itemView =LayoutInflater.from(context).inflate(R.layout.car_detail_assess_gridview_item_low, null);
			TextView tv_zt =(TextView) itemView.findViewById(R.id.cd_assess_title);
			TextView tv_fs =(TextView) itemView.findViewById(R.id.cd_assess_txt);
			Startdata map = mapList.get(position);
			// score on a 0~5 scale
			float starIndex = Float.valueOf(""+map.getValue())/2;
			// Multiplying by ten and dividing again leaves the halved value, so 7 shows "3.5"
			// unrounded.
			float star = (starIndex*10)/10;
			tv_zt.setText(map.getName());
			tv_fs.setText(star+"");
		}
		return itemView;
	}

}
