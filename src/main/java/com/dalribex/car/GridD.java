/*
 * Turns a flat list of CarList entries into a two-column list. Each adapter row shows the entries
 * at indexes 2*row and 2*row+1 in the left and right cells of one inflated page_grid_item layout.
 * getCount reports the row count. getView looks up the child views once per inflated row into a
 * ViewHolder kept as the view's tag, then rebinds the cells on every call, because recycled rows
 * still carry the previous cars' visibility and text. An entry whose id is "-10000" is drawn as a
 * text-only ad in the shared myContent view and ignores taps; a tap on any other entry opens
 * DetailA with the car id, the stored coordinates and a search flag.
 */
package com.dalribex.car;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Each getView call binds a pair of list entries, so row positions and list indexes differ by a
 * factor of two throughout the binding code.
 */
public class GridD extends BaseAdapter {
	/**
	 * Image loader given by the caller; both cells' pictures go through it with a
	 * CustomBitmapLoadCallBack.
	 */
	private BitmapUtils bitmapUtils = null;
	Context context;
	List<CarList> list;
	private Dialog ad;
	/**
	 * Boxed Doubles: if the application value is null here, String.valueOf in the click handlers
	 * puts the text "null" into the intent extras.
	 */
	private Double lon = BJApplication.getMYIntance().lon;
	private Double lat = BJApplication.getMYIntance().lat;
	/**
	 * Only its two pull-state getters are read, to decide whether getView starts image loads; the
	 * adapter never changes it.
	 */
	private PullToRefreshView abPullToRefreshView;

	/**
	 * Keeps the given references; the list is read on every getCount and getView call, so its
	 * changes appear once the owner calls notifyDataSetChanged.
	 */
	public GridD(Context context, List<CarList> list, BitmapUtils bitmapUtils,PullToRefreshView abPullToRefreshView) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
		this.abPullToRefreshView = abPullToRefreshView;
	}

	@Override
	public int getCount() {
		// Rounds size/2 up so an odd trailing entry still gets a row: 6 entries give 3 rows, 5
		// entries give 5/2+1 = 3 rows with the last right cell empty, and an empty list gives 0.
		if (list.size() % 2 == 0) {

			return list.size() / 2;
		} else {
			return list.size() / 2 + 1;
		}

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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row, so the layout is inflated and every view is looked
		// up once. Otherwise the holder is reused, and every view set below must be reset because
		// it may still show another car's state.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.page_grid_item, null);
			
			// The holder caches each child view found below so recycled rows skip the findViewById
			// pass.
			holder = new ViewHolder();
			holder.layout_body = (LinearLayout) converView.findViewById(R.id.ll_grid_body);
			holder.layout_left = (LinearLayout) converView.findViewById(R.id.ll_grid_left);
			holder.layout_right = (LinearLayout) converView.findViewById(R.id.ll_grid_right);
			
			/*左边的界面*/
			holder.left_layout_top =(RelativeLayout)converView.findViewById(R.id.left_rl_grid_top);
			// 优惠/推荐标记
			holder.left_car_list_item_info = (ImageView) converView.findViewById(R.id.left_car_grid_item_info);
		
			holder.left_tv_favorable_price=(TextView)converView.findViewById(R.id.left_favorable_price_text);
			// 价格
			holder.left_tv_price =(TextView) converView.findViewById(R.id.left_car_grid_item_price);
			// 车辆图片
			holder.left_image = (ImageView) converView.findViewById(R.id.left_car_grid_item_img);


			// 时租价格
			holder.left_car_list_item_renttime = (TextView) converView.findViewById(R.id.left_car_grid_item_renttime);
			// 车辆名称
			holder.left_car_list_item_title_txt = (TextView) converView.findViewById(R.id.left_car_grid_item_title_txt);
			// 车辆款式
			holder.left_car_list_item_title_year= (TextView) converView.findViewById(R.id.left_car_grid_item_title_year);
			// 地址
			holder.left_tv_address =(TextView) converView.findViewById(R.id.left_car_grid_item_address);
			// 距离
			holder.left_tv_limit= (TextView) converView.findViewById(R.id.left_car_grid_item_limit);
			//只做长租
			holder.left_tv_cz=(TextView)converView.findViewById(R.id.left_only_cz);
			//手自动档
			holder.left_car_list_item_ATMT =  (ImageView) converView.findViewById(R.id.left_car_grid_item_ATMT);
			//急租
			holder.left_car_list_item_jz=(ImageView)converView.findViewById(R.id.left_car_grid_item_jizu);
			//车载盒子
			holder.left_car_list_item_dy=(ImageView)converView.findViewById(R.id.left_car_grid_item_dy);
			//新能源
			holder.left_car_list_item_energy = (ImageView) converView.findViewById(R.id.left_car_grid_item_energy);
			//限行
			holder.left_tv_xianxing=(TextView)converView.findViewById(R.id.left_car_grid_item_xianxing);
			holder.left_tv_single_rate=(TextView)converView.findViewById(R.id.left_single_rate_text);
			//好评
			holder.left_text_count=(TextView)converView.findViewById(R.id.left_text_count);
			//送车
			holder.left_tv_return_Car=(TextView)converView.findViewById(R.id.left_return_car_text);
			holder.myContent = (TextView)converView.findViewById(R.id.myContent);

			/*右边的界面*/
			holder.right_layout_top =(RelativeLayout)converView.findViewById(R.id.right_rl_grid_top);
			// 优惠/推荐标记
			holder.right_car_list_item_info = (ImageView) converView.findViewById(R.id.right_car_grid_item_info);
			
			holder.right_tv_favorable_price=(TextView)converView.findViewById(R.id.right_favorable_price_text);
			// 价格
			holder.right_tv_price =(TextView) converView.findViewById(R.id.right_car_grid_item_price);
			// 车辆图片
			holder.right_image = (ImageView) converView.findViewById(R.id.right_car_grid_item_img);

			// 时租价格
			holder.right_car_list_item_renttime = (TextView) converView.findViewById(R.id.right_car_grid_item_renttime);
			// 车辆名称
			holder.right_car_list_item_title_txt = (TextView) converView.findViewById(R.id.right_car_grid_item_title_txt);
			// 车辆款式
			holder.right_car_list_item_title_year= (TextView) converView.findViewById(R.id.right_car_grid_item_title_year);
			// 地址
			holder.right_tv_address =(TextView) converView.findViewById(R.id.right_car_grid_item_address);
			// 距离
			holder.right_tv_limit= (TextView) converView.findViewById(R.id.right_car_grid_item_limit);
			//只做长租
			holder.right_tv_cz=(TextView)converView.findViewById(R.id.right_only_cz);
			//手自动档
			holder.right_car_list_item_ATMT =  (ImageView) converView.findViewById(R.id.right_car_grid_item_ATMT);
			//急租
			holder.right_car_list_item_jz=(ImageView)converView.findViewById(R.id.right_car_grid_item_jizu);
			//车载盒子
			holder.right_car_list_item_dy=(ImageView)converView.findViewById(R.id.right_car_grid_item_dy);
			//新能源
			holder.right_car_list_item_energy = (ImageView) converView.findViewById(R.id.right_car_grid_item_energy);
			//限行
			holder.right_tv_xianxing=(TextView)converView.findViewById(R.id.right_car_grid_item_xianxing);
			holder.right_tv_single_rate=(TextView)converView.findViewById(R.id.right_single_rate_text);
			//好评
			holder.right_text_count=(TextView)converView.findViewById(R.id.right_text_count);
			//送车
			holder.right_tv_return_Car=(TextView)converView.findViewById(R.id.right_return_car_text);
			holder.myContent = (TextView)converView.findViewById(R.id.myContent);
			// Storing the holder as the tag is what lets the else branch recover all these views
			// from a recycled row.
			converView.setTag(holder);
		} else {
			// The cast assumes every convertView handed back came from this adapter's
			// page_grid_item inflation.
			holder = (ViewHolder)converView.getTag();
		}
		// Left cell entry; row 2 uses list index 4. It always exists because getCount never
		// reports a row whose left index is past the end.
		final CarList po=list.get(position*2);

		// A new listener is set on every bind, so a tap uses this row's current po rather than the
		// car the recycled view showed before.
		holder.layout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Ad entries (id "-10000") open nothing; the trace call above still runs for them.
				if (!"-10000".equals(po.getId())) {
					MobclickAgent.onEvent(context,"NEIGHBH_LIST_enterCarDetail");
					Intent intent = new Intent(context, DetailA.class);
					// lon and lat are the app-wide coordinates at the time the adapter was made.
					intent.putExtra("slngX", ""+ String.valueOf(lon));
					intent.putExtra("slatY", ""+String.valueOf(lat));
					intent.putExtra("id", po.getId());
					boolean isSearchCar = false;
					// The flag is true only when the app-wide myparams collection is non-null and
					// non-empty, and it is evaluated at tap time, not at bind time.
					if(null != BJApplication.getMYIntance().myparams && !BJApplication.getMYIntance().myparams.isEmpty()){
						isSearchCar = true;
					}
					intent.putExtra("isSearchCar",isSearchCar);// 是否是搜索或筛选的车辆
					GridD.this.context.startActivity(intent);
				}
			}
		});

		// 新能源车标志
		if (1 == po.getNew_energy_status()) {
			// These two badges are set before the ad check, so they are reset on ad rows too,
			// unlike the badges set inside the non-ad branch.
			holder.left_car_list_item_energy.setVisibility(View.VISIBLE);
		} else {
			holder.left_car_list_item_energy.setVisibility(View.GONE);
		}
		//急租标记
		if (1==po.getIs_urgent()) {
			holder.left_car_list_item_jz.setVisibility(View.VISIBLE);
		} else {
			holder.left_car_list_item_jz.setVisibility(View.GONE);
		}
		// For a left-side ad, layout_body is hidden and myContent shows the ad title. The else
		// branch reverses both, so a recycled ad row turns back into a car row.
		if ("-10000".equals(po.getId())) {
			// 广告位
			holder.myContent.setText(po.getTitle());
			holder.layout_body.setVisibility(View.GONE);
			holder.myContent.setVisibility(View.VISIBLE);
		}else{
			holder.layout_body.setVisibility(View.VISIBLE);
			holder.myContent.setVisibility(View.GONE);

			// 图片
			if (!abPullToRefreshView.ismPullLoadingload()&&!abPullToRefreshView.ismPullRefreshingload()){
				// Skipped while either pull state is true; the image view then keeps whatever
				// bitmap it already held until a later bind runs with both states false.
				bitmapUtils.display(holder.left_image, po.getPicture_url(),new CustomBitmapLoadCallBack());
			}

			// 价格
			String price_left = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice()+ "/天");
			// "/天" is appended unless SystemUtils.isChinese accepts the price, so the slash test
			// chooses plain or two-size text. For example, price "300" becomes "¥300/天" with the
			// slash at index 4, so "¥300" gets 14dp and "/天" gets 10dp.
			if (!StringUtil.isEmpty(po.getPrice()) && price_left.indexOf("/") == -1) {
				holder.left_tv_price.setText(price_left);
			} else if (!StringUtil.isEmpty(po.getPrice())) {
				// 个性化文字
				Spannable WordtoSpan = new SpannableString(price_left);
				// 设置字体大小
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)),0, price_left.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The second span runs from the slash to the end of the text; exclusive flags keep
				// text inserted at either edge outside the spans.
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),price_left.indexOf("/"), price_left.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.left_tv_price.setText(WordtoSpan);
			}



			// 车辆名称
			String txt_left = po.getShop_brand();
			holder.left_car_list_item_title_txt.setText(txt_left);

			// 车辆款式
			holder.left_car_list_item_title_year.setText(" "+po.getYear_style());

			//是否限行
			if(!StringUtil.isEmpty(po.getLimit_day_desc())){
				holder.left_tv_xianxing.setVisibility(View.VISIBLE);
				holder.left_tv_xianxing.setText(po.getLimit_day_desc());
			}else{
				holder.left_tv_xianxing.setVisibility(View.GONE);
			}

			//优惠说明
			if (!StringUtil.isEmpty(po.getPreferential_describe()) && po.getPreferential_describe().indexOf("元")!=-1) {
				// Both spans are 15dp, so splitting at the first "元" leaves the whole description
				// one size. A description without "元" is cleared rather than shown.
				Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, po.getPreferential_describe().indexOf("元"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.left_tv_favorable_price.setText(WordtoSpan);
			}else{
				holder.left_tv_favorable_price.setText("");
			}
			//接单率
			if (!StringUtil.isEmpty(po.getOwner_agree_rate())) {
				holder.left_tv_single_rate.setVisibility(View.VISIBLE);
				holder.left_tv_single_rate.setText(po.getOwner_agree_rate());
			} else {
				holder.left_tv_single_rate.setVisibility(View.GONE);
			}
			//送车
			int ret=po.getSupportSendHome();
			// Any nonzero value, not only 1, shows the delivery label.
			if(ret==0){
				holder.left_tv_return_Car.setVisibility(View.GONE);
			}else{
				holder.left_tv_return_Car.setVisibility(View.VISIBLE);
			}

			//优惠/推荐标记
			if(1==po.getPreferential_status()){
				// Discount takes priority over recommendation: status 1 shows the discount
				// drawable whatever getRecommand returns. The top layout is hidden only when
				// neither applies.
				holder.left_car_list_item_info.setVisibility(View.VISIBLE);
				holder.left_layout_top.setVisibility(View.VISIBLE);
				holder.left_car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
			}else if("1".equals(po.getRecommand()) && 1!=po.getPreferential_status()){
				holder.left_car_list_item_info.setVisibility(View.VISIBLE);
				holder.left_layout_top.setVisibility(View.VISIBLE);
				holder.left_car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
			}else {
				holder.left_car_list_item_info.setVisibility(View.GONE);
				holder.left_layout_top.setVisibility(View.GONE);
			}


			//时租
			if("1".equals(po.getSupport_hour())){
				holder.left_car_list_item_renttime.setVisibility(View.VISIBLE);
				// Hour price "25" builds "¥25/时" of length 5; the split at length-2 gives "¥25" at
				// 12dp and "/时" at 10dp. The white text colour is set again on every bind.
				String price_hour = "¥" + po.getHour_price() +"/时";
				Spannable WordtoSpan = new SpannableString(price_hour);
				// 设置字体大小，末尾"/时"两个字符用小号
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),0, price_hour.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),price_hour.length() - 2, price_hour.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.left_car_list_item_renttime.setText(WordtoSpan);
				holder.left_car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.left_car_list_item_renttime.setVisibility(View.GONE);
			}

			//车载盒子安装标记
			if(1==po.getBoxplus_install()){
				holder.left_car_list_item_dy.setVisibility(View.VISIBLE);
			}else{
				holder.left_car_list_item_dy.setVisibility(View.GONE);
			}

			//地址
			if (StringUtil.isEmpty(po.getAddress())) {
				// Both branches leave the address view visible; a missing address only clears its
				// text.
				holder.left_tv_address.setVisibility(View.VISIBLE);
				holder.left_tv_address.setText("");
			} else {
				holder.left_tv_address.setVisibility(View.VISIBLE);
				holder.left_tv_address.setText(po.getAddress());
			}
			//手自动档标签
			if (!StringUtil.isEmpty(po.getTransmission())) {
				// Only the exact string "自动挡" selects the automatic drawable and any other
				// non-empty value gets the manual one; an empty value leaves the image untouched.
				if(po.getTransmission().equals("自动挡")){
					holder.left_car_list_item_ATMT.setImageResource(R.drawable.car_grid_item_am);
				}else{
					holder.left_car_list_item_ATMT.setImageResource(R.drawable.car_grid_item_tm);
				}
			}
			//评论数
			int count=po.getReview_count();
			// Zero hides the label; any other count, negative included, shows "好评" followed by the
			// number, for example "好评12".
			if(count==0){
				holder.left_text_count.setVisibility(View.GONE);
			}else{
				holder.left_text_count.setVisibility(View.VISIBLE);
				holder.left_text_count.setText(new StringBuilder().append("好评").append(count).toString());
			}
			// 只做长租展示
			String sLong = po.getLong_rent_only_tag();
			// The tag's own text is displayed, so the label wording comes from the data.
			if (!StringUtil.isEmpty(sLong)) {
				holder.left_tv_cz.setVisibility(View.VISIBLE);
				holder.left_tv_cz.setText(sLong);
			} else {
				holder.left_tv_cz.setVisibility(View.GONE);
			}
			// 距离
			holder.left_tv_limit.setText(po.getJuli());
		}
		// 右侧车辆，列表为奇数时最后一行右侧隐藏
		int rightint = position * 2+1;
		// The right index is 2*row+1. With 5 entries, row 2 gives index 5, which fails this check,
		// so the right cell goes INVISIBLE; unlike GONE, that keeps its layout space.
		if(rightint<list.size()){
			// Set visible first because a recycled row may have hidden it for an odd-length tail
			// or a right-side ad.
			holder.layout_right.setVisibility(View.VISIBLE);
			final CarList por=list.get(position*2+1);
			// Same tap rules as the left cell, bound to por.
			holder.layout_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (!"-10000".equals(por.getId())) {
						MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
						Intent intent = new Intent(context, DetailA.class);
						intent.putExtra("slngX", "" + String.valueOf(lon));
						intent.putExtra("slatY", "" + String.valueOf(lat));
						intent.putExtra("id", por.getId());
						boolean isSearchCar = false;
						if (null != BJApplication.getMYIntance().myparams && !BJApplication.getMYIntance().myparams.isEmpty()) {
							isSearchCar = true;
						}
						intent.putExtra("isSearchCar", isSearchCar);// 是否是搜索或筛选的车辆
						GridD.this.context.startActivity(intent);
					}
				}
			});
			// 新能源车标志
			if (1 == por.getNew_energy_status()) {
				holder.right_car_list_item_energy.setVisibility(View.VISIBLE);
			} else {
				holder.right_car_list_item_energy.setVisibility(View.GONE);
			}


			// The shared layout_body is the left car's to show or hide: an ad in the right slot
			// hides only the right cell and shows its title in myContent.
			if ("-10000".equals(por.getId())) {
				// 广告位
				holder.myContent.setText(por.getTitle());
				// INVISIBLE keeps the right slot's space. myContent is the same single view the
				// left side uses, so its text now holds the right ad's title.
				holder.layout_right.setVisibility(View.INVISIBLE);
				holder.myContent.setVisibility(View.VISIBLE);
			}else{
				// 图片
				if (!abPullToRefreshView.ismPullLoadingload()&&!abPullToRefreshView.ismPullRefreshingload()){
					// Same pull-state gate as the left picture.
					bitmapUtils.display(holder.right_image, por.getPicture_url(),new CustomBitmapLoadCallBack());
				}

				// 价格
				String price_right = "¥" + (SystemUtils.isChinese(por.getPrice()) ? por.getPrice() : por.getPrice()+ "/天");
				// Same price formatting and size split as the left cell.
				if (!StringUtil.isEmpty(por.getPrice()) && price_right.indexOf("/") == -1) {
					holder.right_tv_price.setText(price_right);
				} else if (!StringUtil.isEmpty(por.getPrice())) {
					// 个性化文字
					Spannable WordtoSpan = new SpannableString(price_right);
					// 设置字体大小
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)),0, price_right.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),price_right.indexOf("/"), price_right.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.right_tv_price.setText(WordtoSpan);
				}


				// 车辆名称
				String txt_right = por.getShop_brand();
				holder.right_car_list_item_title_txt.setText(txt_right);
				// 车辆款式
				holder.right_car_list_item_title_year.setText(" "+por.getYear_style());

				if(!StringUtil.isEmpty(por.getLimit_day_desc())){
					holder.right_tv_xianxing.setVisibility(View.VISIBLE);
					holder.right_tv_xianxing.setText(por.getLimit_day_desc());
				}else{
					holder.right_tv_xianxing.setVisibility(View.GONE);
				}

				//优惠说明
				if (!StringUtil.isEmpty(por.getPreferential_describe()) && por.getPreferential_describe().indexOf("元")!=-1) {
					Spannable WordtoSpan = new SpannableString(por.getPreferential_describe());
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, por.getPreferential_describe().indexOf("元"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),por.getPreferential_describe().indexOf("元"), por.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.right_tv_favorable_price.setText(WordtoSpan);
				}else{
					holder.right_tv_favorable_price.setText("");
				}
				//接单率
				if (!StringUtil.isEmpty(por.getOwner_agree_rate())) {
					holder.right_tv_single_rate.setVisibility(View.VISIBLE);
					holder.right_tv_single_rate.setText(por.getOwner_agree_rate());
				} else {
					holder.right_tv_single_rate.setVisibility(View.GONE);
				}
				// The right badges reuse the car_list_item_left_* drawables.
				if(1==por.getPreferential_status()){
					holder.right_car_list_item_info.setVisibility(View.VISIBLE);
					holder.right_layout_top.setVisibility(View.VISIBLE);
					holder.right_car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
				}else if("1".equals(por.getRecommand()) && 1!=por.getPreferential_status()){
					holder.right_car_list_item_info.setVisibility(View.VISIBLE);
					holder.right_layout_top.setVisibility(View.VISIBLE);
					holder.right_car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
				}else {
					holder.right_car_list_item_info.setVisibility(View.GONE);
					holder.right_layout_top.setVisibility(View.GONE);
				}
				//时租
				if("1".equals(por.getSupport_hour())){
					holder.right_car_list_item_renttime.setVisibility(View.VISIBLE);
					String price_hour = "¥" + por.getHour_price() +"/时";
					Spannable WordtoSpan = new SpannableString(price_hour);
					// 设置字体大小，末尾"/时"两个字符用小号
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),0, price_hour.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)),price_hour.length() - 2, price_hour.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.right_car_list_item_renttime.setText(WordtoSpan);
					holder.right_car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.white));
				}else{
					holder.right_car_list_item_renttime.setVisibility(View.GONE);
				}
				//车载盒子安装标记
				if(1==por.getBoxplus_install()){
					holder.right_car_list_item_dy.setVisibility(View.VISIBLE);
				}else{
					holder.right_car_list_item_dy.setVisibility(View.GONE);
				}
				//急租标记
				if (1==por.getIs_urgent()) {
					// Unlike the left cell, the urgent badge is set only for non-ad entries here;
					// for a right-side ad the whole cell is INVISIBLE.
					holder.right_car_list_item_jz.setVisibility(View.VISIBLE);
				} else {
					holder.right_car_list_item_jz.setVisibility(View.GONE);
				}

				//地址
				if (StringUtil.isEmpty(por.getAddress())) {
					holder.right_tv_address.setVisibility(View.VISIBLE);
					holder.right_tv_address.setText("");
				} else {
					holder.right_tv_address.setVisibility(View.VISIBLE);
					holder.right_tv_address.setText(por.getAddress());
				}
				//手自动档标签
				if (!StringUtil.isEmpty(por.getTransmission())) {
					if(por.getTransmission().equals("自动挡")){
						holder.right_car_list_item_ATMT.setImageResource(R.drawable.car_grid_item_am);
					}else{
						holder.right_car_list_item_ATMT.setImageResource(R.drawable.car_grid_item_tm);
					}
				}
				//评论数
				int count=por.getReview_count();
				if(count==0){
					holder.right_text_count.setVisibility(View.GONE);
				}else{
					holder.right_text_count.setVisibility(View.VISIBLE);
					holder.right_text_count.setText(new StringBuilder().append("好评").append(count).toString());
				}
				//送车
				int p_ret=por.getSupportSendHome();
				if(p_ret==0){
					holder.right_tv_return_Car.setVisibility(View.GONE);
				}else{
					holder.right_tv_return_Car.setVisibility(View.VISIBLE);
				}

				// 只做长租展示
				String sLong1 = por.getLong_rent_only_tag();
				if (!StringUtil.isEmpty(sLong1)) {
					holder.right_tv_cz.setVisibility(View.VISIBLE);
					holder.right_tv_cz.setText(sLong1);
				} else {
					holder.right_tv_cz.setVisibility(View.GONE);
				}
				// 距离
				holder.right_tv_limit.setText(por.getJuli());
			}

		}else {
			// The last row of an odd-length list always lands here.
			holder.layout_right.setVisibility(View.INVISIBLE);
		}


		// Either the freshly inflated row or the recycled one, with its cells rebound for this
		// position.
		return converView;
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its adapter. Its fields cache
	 * one inflated row's views in left_ and right_ groups that mirror each other.
	 */
	class ViewHolder {
		private ImageView right_car_list_item_ATMT;
		private ImageView left_car_list_item_ATMT;

		LinearLayout layout_left;

		LinearLayout layout_right;

		LinearLayout layout_body;

		/*左边显示界面*/
		RelativeLayout left_layout_top;
		/**
		 * The badge inside left_layout_top; the binding code shows or hides both together.
		 */
		ImageView left_car_list_item_info;
		ImageView left_car_list_item_mask;
		TextView left_tv_single_rate;
		TextView left_tv_favorable_price;
		TextView left_tv_price;
		ImageView left_image;
		TextView left_car_list_item_title_txt;
		TextView left_car_list_item_title_year;
		TextView left_car_list_item_renttime;
		TextView left_tv_address;
		TextView left_tv_limit;
		TextView left_tv_cz;//只做长租
		ImageView left_car_list_item_jz;//急租标记
		ImageView left_car_list_item_dy;//车载盒子
		ImageView left_car_list_item_energy;//新能源
		TextView left_tv_xianxing;
		TextView left_text_count;//好评数
		TextView left_tv_return_Car;//送车提示


		/**
		 * One ad text view shared by both cells; when both entries in a row are ads, the right one
		 * is bound last and its title wins.
		 */
		TextView myContent;


		/*右边显示界面*/
		RelativeLayout right_layout_top;
		ImageView right_car_list_item_info;
		ImageView right_car_list_item_mask;
		TextView right_tv_single_rate;
		TextView right_tv_favorable_price;
		TextView right_tv_price;
		ImageView right_image;
		TextView right_car_list_item_title_txt;
		TextView right_car_list_item_title_year;
		TextView right_car_list_item_renttime;
		TextView right_tv_address;
		TextView right_tv_limit;
		TextView right_tv_cz;//只做长租
		ImageView right_car_list_item_jz;//急租标记
		ImageView right_car_list_item_dy;//车载盒子
		ImageView right_car_list_item_energy;//新能源
		TextView right_tv_xianxing;
		TextView right_text_count;//好评数
		TextView right_tv_return_Car;//送车提示

	}
}
