/*
 * Binds invited friends to rows showing name, mobile number, last invite time and a status drawn
 * from the item's status code. Status 0 shows a waiting label and a "重新邀请" button. Its tap passes
 * the invitation id to the Click callback, or shows a "请先安装微信" toast when isloadWeixin is false.
 * Status 1 hides the button while the invitation is under review. Any other value shows the member
 * label, a green "邀请成功" text that cannot be clicked, and the VIP icon.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Invitation;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示邀请用户界面 的发展的好友
 */
public class InvitationAdapter extends BaseAdapter {

	/**
	 * The initializer list is replaced by the constructor argument, so the adapter shares the
	 * caller's list.
	 */
	private List<Invitation> list = new ArrayList<Invitation>();
	private LayoutInflater inflater;
	Click click;
	private Context context;
	/**
	 * Chooses what the re-invite button does on status-0 rows; getView unboxes it, so it must not
	 * be null.
	 */
	private Boolean isloadWeixin;
	public InvitationAdapter(Context context,List<Invitation> list,Boolean isloadWeixin,Click click) {
		this.context = context;
		this.list = list;
		this.click = click;
		this.isloadWeixin = isloadWeixin;
	}
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int arg0) {
		// Returns the Invitation itself, unlike getItemId, which returns the index.
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_invitation_item, null);
			holder.InviteStatusTrue_ImgV = (ImageView) convertView.findViewById(R.id.InviteStatusTrue_ImgV);
			holder.InviteName_TV         = (TextView) convertView.findViewById(R.id.InviteName_TV);
			holder.InvitePhone_TV        = (TextView) convertView.findViewById(R.id.InvitePhone_TV);
			holder.InviteStatusShow_TV   = (TextView) convertView.findViewById(R.id.InviteStatusShow_TV);
			holder.InviteStatusAgain_TV  = (TextView) convertView.findViewById(R.id.InviteStatusAgain_TV);
			holder.InviteTime_TV  = (TextView) convertView.findViewById(R.id.InviteTime_TV);
			holder.vip_image_tubiao =(ImageView) convertView.findViewById(R.id.vip_image_tubiao);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.InviteName_TV.setText(list.get(position).getUser_name());
		holder.InvitePhone_TV.setText(list.get(position).getMobile());
		holder.InviteTime_TV.setText(list.get(position).getLast_invite_time());
		
		if (list.get(position).getStatus()==0) {
			
			// Each status branch sets the colour, background, visibility and clickability it
			// relies on, because a recycled row may carry another status's styling; here the white
			// text replaces the green a status-2 row may have left.
			holder.InviteStatusAgain_TV.setTextColor(context.getResources().getColor(R.color.white));
			
			holder.InviteStatusShow_TV.setText("等待接受邀请");
			holder.InviteStatusAgain_TV.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setText("重新邀请");
			holder.vip_image_tubiao.setVisibility(View.GONE);
			// Both branches set the same background and clickability and differ only in what a tap
			// does.
			if (isloadWeixin) {
				holder.InviteStatusAgain_TV.setClickable(true);
				holder.InviteStatusAgain_TV.setBackgroundResource(R.drawable.c_selector_btn_orange);
				
				holder.InviteStatusAgain_TV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// position is final and captured on each bind, so a recycled row reports
						// the id of the row it currently shows.
						click.onAgainClinck(list.get(position).getId());
					}
				});

			}else {
				holder.InviteStatusAgain_TV.setClickable(true);
				holder.InviteStatusAgain_TV.setBackgroundResource(R.drawable.c_selector_btn_orange);
				
				holder.InviteStatusAgain_TV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtil.showBottomtoast(context, "请先安装微信");
					}
				});
			}
			
		} else if(list.get(position).getStatus()==1) {
			holder.InviteStatusShow_TV.setText("已接受，正在审核中");
			// INVISIBLE keeps the button's space in the row, unlike the GONE used for the VIP
			// icon.
			holder.InviteStatusAgain_TV.setVisibility(View.INVISIBLE);
			holder.vip_image_tubiao.setVisibility(View.GONE);
			
		}else {

			holder.InviteStatusShow_TV.setText("已成为尊享卡会员");
			holder.InviteStatusAgain_TV.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setText("邀请成功");
			// Removes the orange selector a status-0 bind may have set; setBackground needs API
			// 16, which the NewApi suppression covers.
			holder.InviteStatusAgain_TV.setBackgroundResource(0);
			holder.InviteStatusAgain_TV.setBackground(null);
			holder.InviteStatusAgain_TV.setTextColor(context.getResources().getColor(R.color.upimg_green));
			holder.vip_image_tubiao.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setClickable(false);
		}
		return convertView;
	}

	/**
	 * Receives the invitation id when the re-invite button of a waiting row is tapped while
	 * isloadWeixin is true.
	 */
	public interface Click{
		void onAgainClinck(String id);
	}
	private class ViewHolder {
		ImageView InviteStatusTrue_ImgV,vip_image_tubiao;
		TextView  InviteName_TV, InviteStatusShow_TV, InviteStatusAgain_TV,InvitePhone_TV,InviteTime_TV;

	}

}
