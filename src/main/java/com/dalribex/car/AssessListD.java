/*
 * Binds review entries (CarRatContent) into list rows holding the content, time, user name, a star
 * rating and an optional score text, reusing row views through a ViewHolder. A non-empty star
 * value is halved to a 0–5 scale and rounded to one decimal. The RatingBar then gets the whole
 * number when the decimal is 0, or the half step otherwise. The isShow flag given to the
 * constructor decides whether the rounded score also appears in parentheses.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.model.CarRatContent;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.util.List;

public class AssessListD extends BaseAdapter{
	Context context;
	List<CarRatContent> ratList;
	 /**
	  * Set once by the constructor and applied to every row's score text.
	  */
	 boolean isshow = false;
	public AssessListD(Context context,List<CarRatContent> ratList,boolean isShow){
		isshow = isShow;
		this.context = context;
		this.ratList = ratList;
	}
	
	@Override
	public int getCount() {
		return ratList.size();
	}

	@Override
	public Object getItem(int position) {
		return ratList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 // Each row is inflated once and its child views are cached in a ViewHolder stored as the
		 // view's tag, so recycled rows skip the findViewById lookups.
		 if (convertView == null) {  
	            convertView = LayoutInflater.from(context).inflate(R.layout.car_new_assess_item,null);  
	            holder = new ViewHolder();  
	            holder.tv_content = (TextView) convertView.findViewById(R.id.car_assess_content);
	            holder.tv_time = (TextView) convertView.findViewById(R.id.car_assess_time);
	            holder.tv_username = (TextView) convertView.findViewById(R.id.car_assess_user);
	            holder.tv_fenshu = (TextView) convertView.findViewById(R.id.car_assess_pingji_fenshu);
	            holder.car_assess_pingji = (RatingBar) convertView.findViewById(R.id.car_assess_pingji);
	            convertView.setTag(holder);  
	        } else {  
	            holder = (ViewHolder) convertView.getTag();  
	        }
		 
		CarRatContent content = ratList.get(position);
		holder.tv_content.setText(content.getContent());
		holder.tv_time.setText(content.getCreate_time());
		holder.tv_username.setText(content.getUser_name());
		// An empty star value clears the rating bar and score text.
		if(!StringUtil.isEmpty(content.getStar())){
			
		
		double starIndex = SystemUtils.parseDouble(""+content.getStar())/2;
		BigDecimal  df   =   new   BigDecimal(starIndex);
		// A star value of 9 halves to 4.5, giving "4.5" and 4.5 stars; a value of 6.4 gives "3.2",
		// and since its decimal is not 0 the bar shows 3.5 stars.
		String star = df.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+""; 
		String starShu = star.substring(0, star.indexOf(".")+1);
		String starting = star.substring(star.indexOf(".")+1, star.length());
		
		float sure = 0.0f;
		if(starting.equals("0"))
			sure = Float.valueOf(starShu+"0");
		else
			sure = Float.valueOf(starShu+"5");
		
		holder.car_assess_pingji.setRating(sure);
		// When the flag is false the score view is set to GONE, so it takes no space in the row.
		if(isshow){
			holder.tv_fenshu.setVisibility(View.VISIBLE);
			holder.tv_fenshu.setText("("+star+")");
		}else{
			holder.tv_fenshu.setVisibility(View.GONE);
		}
		
		}else{
			holder.car_assess_pingji.setRating(0);
			holder.tv_fenshu.setText("");
		}
		return convertView;
	}
	  /**
	   * Holds the child views of one inflated row, kept as that row's tag.
	   */
	  static class ViewHolder {  
		  TextView tv_username;//用户名称
		  TextView tv_time;//时间
		  TextView tv_content;//内容
		  TextView tv_fenshu;//分数
		  RatingBar car_assess_pingji;//评级
	}  
}
