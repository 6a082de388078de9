/*
 * Backs a list of assistant messages. refresh swaps in a new Secretary list, using an empty one
 * for null, and tells the list view to redraw; getView binds one message per row and recycles row
 * views through a ViewHolder stored as the view's tag. Each row shows the date and description,
 * and when show_type is 2 it also shows a detail bar with a tip. If the message is clickable,
 * tapping the bar builds an Intent by priority: a web URL when one is set and is_jump is 1, the
 * authentication screen for type 6, and otherwise a screen chosen by the message's numeric code.
 * Many codes pick between two screens by whether the order is version 1, rent type 0 and unpaid,
 * and any exception while building or starting the Intent is caught and dropped.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.activity.drivetest.OwnerOrderActivity;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.BJApplication;
import com.dalribex.model.Secretary;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.RentA_shortRent;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.publish.UploadDocuments;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/** 小秘书消息列表适配器 */
public class MessageSecretaryD extends BaseAdapter {
	/**
	 * Used both to inflate rows and to start activities from the click handlers.
	 */
	private Context context;
	/**
	 * Never null: it starts empty and refresh replaces null with an empty list, so getCount and
	 * getView can use it directly. refresh keeps the caller's list by reference.
	 */
	private List<Secretary> list=new ArrayList<Secretary>();
	
	public MessageSecretaryD(Context context) {
		this.context = context;
	}
	
	public void refresh(List<Secretary> list){
		if(list==null){
			this.list=new ArrayList<Secretary>();
		}else{
			this.list=list;
		}
		// Must follow the swap so the list view asks getCount and getView again for the new data.
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so ids do not stay with a message across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A null converView means there is no recycled row: the layout is inflated with no parent,
		// each child is looked up once and cached in a ViewHolder on the tag. Otherwise the tag's
		// holder is reused.
		if(converView==null){
			converView=LayoutInflater.from(context).inflate(R.layout.list_message_secretary, null);
			holder=new ViewHolder();
			holder.line=converView.findViewById(R.id.line);
			holder.rl_text_look=(RelativeLayout) converView.findViewById(R.id.rl_text_look);
			holder.text_look_tip=(TextView) converView.findViewById(R.id.text_look_tip);
			holder.text_content=(TextView) converView.findViewById(R.id.text_content);
			holder.text_look=(TextView) converView.findViewById(R.id.text_look);
			holder.text_time=(TextView) converView.findViewById(R.id.text_time);
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
		}
		
		final Secretary cl=list.get(position);
		
		holder.text_time.setText(cl.getDate());
		String desc=cl.getDesc();
		// Bracketed descriptions have their markup stripped and their first four characters
		// enlarged. Every '[', ']', 'B' and '/' anywhere in the text is removed, so "[Hi]/ok"
		// becomes "Hiok", and all four of those characters are drawn at 20dip.
		if(desc.contains("[")){
			desc=desc.replace("[", "").replace("]", "").replace("B", "").replace("/", "");
			try{
				SpannableString mSpannableString = new SpannableString(desc);     
		            // The span covers indices 0 to 4, with the size in dip because of the true
		            // flag. A stripped text shorter than four characters throws here, and the
		            // catch then leaves text_content without new text for this bind.
		            mSpannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		            holder.text_content.setText(mSpannableString);
			}catch(Exception e){
				
			}
			
		}else{
			holder.text_content.setText(cl.getDesc());
		}
		// show_type 2 reveals the divider and the detail bar, and any other value hides both. Both
		// branches set visibility because rows are recycled.
		if(cl.getShow_type()==2){
			holder.line.setVisibility(View.VISIBLE);
			holder.rl_text_look.setVisibility(View.VISIBLE);
			holder.text_look_tip.setText(cl.getType2_tip());
			
			
			// Only type2_can_click 1 attaches a listener. Each bind creates a new listener that
			// captures this row's message as cl.
			if(cl.getType2_can_click()==1){
			holder.rl_text_look.setEnabled(true);
			holder.text_look.setText("详情");

			holder.rl_text_look.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Reports the click to the networkbench agent before navigating.
					NBSEventTrace.onClickEvent(view);
					try{
						// A URL jump wins over every other route, but only when the URL is
						// non-empty and is_jump is 1.
						if(!StringUtil.isEmpty(cl.getUrl_jump())&&cl.getIs_jump()==1){
							Intent intent = new Intent(context,
									UrlIntentDefault.class);
							intent.putExtra("url", cl.getUrl_jump());
							context.startActivity(intent);
						}else{
							
							
							Intent intent = new Intent();
							
							// Type 6 takes precedence over the code and opens authentication as a
							// failed grade-3 case.
							if(cl.getType()==6){
								intent.putExtra("fromWhere", 1);
								intent.putExtra("isFailure", true);
								intent.putExtra("grade",3);
								intent.putExtra("fromReg", false);
								intent.setClass(context, AddAuthenticationActivity.class);
								
							}else{
							switch(SystemUtils.parseInt(cl.getCode())){
							case 1013:
							case 1015:
								intent.putExtra("id", cl.getId()+"");
								intent.setClass(context, DetailA.class);
								// The start coordinates come from the "lng" and "lat" preferences,
								// which default to the application's current lon and lat as
								// strings.
								intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", ""+BJApplication.getMYIntance().lon));
								intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", ""+BJApplication.getMYIntance().lat));
							break;
							case 10001:
							// Like the similar checks below, this route needs order_version 1,
							// rent_type 0 and pay_status 0 all at once. For example, version 1,
							// rent type 0 and pay status 1 fails the test.
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("id", cl.getId()+"");
								intent.putExtra("tradeId", cl.getId()+"");
								intent.putExtra("flag", 0);
								intent.setClass(context, RentA_shortRent.class);
							}
							break;
							// This case has no break. After it optionally adds orderId and rentId,
							// it falls into the 9008 group, which overwrites fromWhere 0 with 1
							// and sets the same activity, so only the extra ids differ from 9008.
							case 9006:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("rentId", cl.getId()+"");
								intent.putExtra("fromWhere", 0);
								intent.setClass(context, AddAuthenticationActivity.class);
							}
							//之后统一按认证页跳转
							case 9008:
							case 20101:
							case 20103:
							case 20105:
								intent.putExtra("fromWhere", 1);
								intent.putExtra("isFailure", false);
								intent.putExtra("grade",1);
								intent.putExtra("fromReg", false);
								intent.setClass(context, AddAuthenticationActivity.class);
							break;
							
							// The 10100 and 10200 groups differ only in the "from" extra sent to
							// DepositPay, 1 here and 2 there.
							case 10100:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong",false);
								intent.putExtra("isSecretary",true);
								intent.setClass(context, OrderDetailActivity.class);
								
							}else{
								intent.putExtra("rent_type", "0");
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", false);
								intent.putExtra("from", 1);
								intent.setClass(context, DepositPay.class);
							}
							break;
							
							case 10200:
							case 14102:
							case 14104:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong",false);
								intent.putExtra("isSecretary",true);
								intent.setClass(context, OrderDetailActivity.class);
							}else{
								intent.putExtra("rent_type", "0");
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", false);
								intent.putExtra("from", 2);
								intent.setClass(context, DepositPay.class);
							}
							break;
							
							case 14101:
							case 30001:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.setClass(context, OrderDetailActivity.class);
							}else{
								intent.putExtra("orderId", cl.getId()+"");
								intent.setClass(context, ReservationDetailsA.class);				
							}
							break;
							
							case 14103:
							case 14202:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", true);
								intent.setClass(context, ReservationDetailsA_shortRent.class);
							}else{
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", true);
								intent.setClass(context, ReservationDetailsA.class);				
							}
							break;
							
							case 14301:
								intent.putExtra("data_id", cl.getId()+"");
								intent.setClass(context, OwnerOrderActivity.class);
							break;
							
							case 90001:
							if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", false);
								intent.setClass(context, OrderDetailActivity.class);
							}else{
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", false);
								intent.setClass(context, ReservationDetailsA.class);				
							}
							break;
							
							case 19210:
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", false);
								intent.setClass(context, ReservationCostClearA.class);
							break;   
							  
							case 19205:
								// The item id goes into the application-wide publishCarParams
								// rather than the intent. The "type" extra is 3 here, 2 for 19204,
								// 1 for 20205, and is not set for 20203.
								BJApplication.publishCarParams.setItemid(""+cl.getId());
								intent.setClass(context, UploadDocuments.class);
								intent.putExtra("type", "3");
							break;
							
							case 15202:
							case 19202:
								intent.putExtra("orderId", cl.getId()+"");
								intent.putExtra("isCheDong", true);
								intent.setClass(context, ReservationCostClearA.class);
							break;	  
							  
							case 19100:
								intent.putExtra("orderId", cl.getId()+"");
								intent.setClass(context, RentChengMangerA.class);
							break;
							  
							case 19204:
								BJApplication.publishCarParams.setItemid(""+cl.getId());
								intent.setClass(context, UploadDocuments.class);
								intent.putExtra("type", "2");
							break;
							
							case 30200:
								intent.setClass(context, MineCar.class);
								intent.putExtra("rentId", cl.getId()+"");
							break;
								
							case 20211:
							case 50100:
								if(cl.getOrder_version()==1&&cl.getRent_type()==0&&cl.getPay_status()==0){
									intent.putExtra("orderId", String.valueOf(cl.getId()));
									intent.putExtra("isCheDong", true);
									intent.setClass(context, ReservationdetailOwnerconfirm_shortRent.class);
								}else{
									intent.putExtra("orderId", String.valueOf(cl.getId()));
									intent.putExtra("isCheDong", true);
									intent.setClass(context, ReservationdetailOwnerconfirm.class);				
								}
								break;
								
							case 14201:
								intent.setClass(context, MessageNear.class);
								// The red-dot preference is cleared only for a logged-out user;
								// logged-in users keep it.
								if(!BJApplication.getMYIntance().isLogin){
									//未登录时清除红点
									BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
								}
								break;
								
							case 40200:
								// 40200 sets a target class only for messages of type 5.
								if(cl.getType()==5){
								intent.setClass(context, CompetitionA.class);
								}
							break;
							
							case 20201:
								intent.setClass(context, ChedongDetails.class);
							break;	
							case 20205:
								BJApplication.publishCarParams.setItemid(""+cl.getId());
								intent.setClass(context, UploadDocuments.class);
								intent.putExtra("type", "1");
							break;
							case 20203:
								BJApplication.publishCarParams.setItemid(""+cl.getId());
								intent.setClass(context, UploadDocuments.class);
							break;	
							}
						}
							// Reached for every route except the URL jump. Any exception from this
							// call or from the routing above ends in the empty catch.
							context.startActivity(intent);
						}
					}catch(Exception e){
						
					}
				}
				});
			
			
			
			
			}else{
				 // A bar that cannot be clicked gets an empty label, is disabled and turns gray. A
				 // listener left from a recycled row stays attached but does not fire while the
				 // view is disabled.
				 holder.text_look.setText("");
			     holder.rl_text_look.setEnabled(false);
			     holder.text_look.setTextColor(Color.GRAY);
				
			}
			
		}else{
			 holder.rl_text_look.setVisibility(View.GONE);
			 holder.line.setVisibility(View.GONE);
		}
		
		return converView;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder{
		private View line;
		
		private TextView time_name;
		
		private TextView text_time;
		private TextView text_content;
		private RelativeLayout rl_text_look;
		private TextView text_look_tip;
		private TextView text_look;
		
		
		
	}

	
	
}
