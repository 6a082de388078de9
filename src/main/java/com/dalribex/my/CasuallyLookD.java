/*
 * Adapter that binds CarList entries into list_casuallylook rows, in one of two modes chosen by
 * the type string given to addData. With type "1" each row shows shop brand, daily price and a
 * rent button that opens DetailA for that car. Any other type shows a disabled button carrying the
 * entry's status, plus the total fee. addData swaps in the list and the mode together and redraws,
 * and getView reads both on every bind. Avatars go through the shared BitmapUtils, but no avatar
 * request is made while the PullToRefreshView is refreshing or loading more.
 */
package com.dalribex.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.RoundImageView;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CasuallyLookD extends BaseAdapter{

	private Activity context;
	private BitmapUtils bitmapUtils = null;
	/**
	 * Only read, to check whether a pull refresh or load-more is in progress before avatars are
	 * requested.
	 */
	private PullToRefreshView mPullRefreshView;

	/**
	 * Keeps the caller's list object rather than a copy and sets the mode at the same time, so
	 * rows drawn after this call use both the new data and the new mode.
	 */
	public void addData(List<CarList> list, String nowStatus) {
		List = list;
		type = nowStatus;
		notifyDataSetChanged();
	}

	public CasuallyLookD(Activity context, BitmapUtils bitmapUtils,PullToRefreshView mPullRefreshView) {
		this.context=context;
		 this.bitmapUtils=bitmapUtils;
		 this.mPullRefreshView = mPullRefreshView;
	}

	/**
	 * Starts empty, so getCount returns 0 until addData is called.
	 */
	List<CarList> List=new ArrayList<CarList>();
	private String type;
	Dialog dialog;


	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		 final ViewHolder holder;
		if (converView==null) {
			converView=LayoutInflater.from(context).inflate(R.layout.list_casuallylook, null);
			holder=new ViewHolder();
			holder.image=(RoundImageView)converView.findViewById(R.id.image_head);
			holder.text_rent=(TextView) converView.findViewById(R.id.text_rent);
			holder.text_look=(TextView) converView.findViewById(R.id.text_look);
			holder.text_distance=(TextView) converView.findViewById(R.id.text_distance);
			holder.text_title=(TextView) converView.findViewById(R.id.text_title);
			holder.text_title_year=(TextView) converView.findViewById(R.id.text_title_year);
			holder.text_adress=(TextView) converView.findViewById(R.id.text_adress);
			holder.text_content=(TextView) converView.findViewById(R.id.text_content);
			holder.time_name=(TextView) converView.findViewById(R.id.time_name);
			holder.item_star=(RatingBar) converView.findViewById(R.id.item_star);
			holder.item_car=(ImageView)converView.findViewById(R.id.item_car);
			converView.setTag(holder);
		}else {
			holder=(ViewHolder) converView.getTag();
		}
		// position comes straight from the ListView and indexes the current List, so it is valid
		// only for the list that getCount reported.
		final CarList cl = List.get(position);
		
		// 星级按半星取整
		double sta=SystemUtils.parseDouble(cl.getStar()+"")/2;
		// The halved score is rounded to one decimal, then the integer part is kept and any
		// non-zero tenth becomes .5: a score of 8 gives 4.0 and stays 4.0, 7 gives 3.5, and 7.4
		// gives 3.7, which becomes 3.5.
		BigDecimal b  = new BigDecimal(sta);  
		String star=b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"";
		String starShu=(star+"").substring(0, (star+"").indexOf(".")+1);
		String starting=(star+"").substring((star+"").indexOf(".")+1, (star+"").length());
		float sure;
		if (starting.equals("0")) {
			sure=Float.valueOf(starShu+starting);
		}else {
			sure=Float.valueOf(starShu+"5");
		}
		// Mode "1" is the rentable view; enabled state, text and background are all set here
		// because a recycled row may come from the other branch, which disables the button.
		if ("1".equals(type)) {
			holder.item_car.setVisibility(View.VISIBLE);

			holder.text_rent.setEnabled(true);
			holder.text_rent.setText("我要租用");
			holder.text_rent.setBackgroundResource(R.drawable.selector_bg_radiuse_orange);
			holder.text_title.setText(cl.getShop_brand());
			holder.text_title_year.setText(cl.getYear_style());
				holder.text_look.setText("¥"+cl.getPrice()+"/天");
			holder.text_content.setText(cl.getTransmission()+"  "+cl.getLimit_day_desc());
			holder.text_adress.setText(cl.getAddress());
			holder.text_distance.setText(cl.getJuli());
			// Set again on every bind, so a recycled row opens the car it now shows rather than
			// the one it held before.
			holder.text_rent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "MSG_randomLook_clickRent");
					Intent toDetail=new Intent(context, DetailA.class);
					toDetail.putExtra("id", cl.getId());
					// Coordinates are passed as strings, read from saved preferences with the
					// application's current lon and lat as the fallback.
					toDetail.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon+""));
					toDetail.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat+""));
					context.startActivity(toDetail);
				}
			});
			// The loading and failure images are reset before each display call because both
			// branches share one BitmapUtils and each configures different defaults.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);//加载失败图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
			if(!mPullRefreshView.ismPullLoadingload()&&!mPullRefreshView.ismPullRefreshingload()){
				bitmapUtils.display(holder.image,cl.getUser_avatar(), new CustomBitmapLoadCallBack());
			}
		} else {
			// Disabling the button keeps a listener left on a row recycled from mode 1 from
			// firing.
			holder.item_car.setVisibility(View.GONE);
			holder.text_rent.setText(cl.getStatus());
			holder.text_rent.setEnabled(false);
			holder.text_rent.setBackgroundResource(R.drawable.lable_look);
			holder.text_title.setText(cl.getBrand());
			holder.text_title_year.setText(cl.getYear_style());
			holder.text_look.setText(cl.getTotal_fee());
			holder.text_content.setText(cl.getZuqi());
			holder.text_adress.setText(cl.getAddress());
			holder.text_distance.setText(cl.getJuli());
			
			bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang_zhongxing);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang_zhongxing);
			if(!mPullRefreshView.ismPullLoadingload()&&!mPullRefreshView.ismPullRefreshingload()){
				bitmapUtils.display(holder.image,cl.getUser_avatar(), new CustomBitmapLoadCallBack());
			}
		}
		holder.time_name.setText(cl.getUser_nick());
		// Set after the branch, so both modes show the same half-step rating.
		holder.item_star.setRating(sure);
		return converView;
	}

	static class ViewHolder{
		RoundImageView image;
		TextView text_rent;
		TextView text_look;
		TextView text_distance;
		TextView text_title;
		TextView text_title_year;
		TextView text_adress;
		TextView text_content;
		TextView time_name;
		RatingBar item_star;
		ImageView item_car;
	}
	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public interface RefreshListview{
		void toRefresh();
		void todismiss();
		void toshow();
	}

}
