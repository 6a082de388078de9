/*
 * Adapter that renders each Invitation from a list it shares by reference with its owner, so the
 * owner's adds and clears appear after notifyDataSetChanged. getView reuses row views through a
 * ViewHolder and styles the status text and the action view by the item's status: 0 is pending, 1
 * is under review, and anything else is accepted. Tapping the action on a pending row calls
 * Click.onAgainClinck with the item's id. When the client-app flag given at construction is false,
 * it shows an install prompt instead.
 */
package com.dalribex.my;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请适配器
 * 
 */
public class InvitationD extends BaseAdapter {
	private Context context;
	private List<Invitation> list = new ArrayList<Invitation>();
	private LayoutInflater inflater;
	Click click;
	/**
	 * Fixed at construction, so later reassignments of the caller's variable do not reach the
	 * adapter.
	 */
	private Boolean isloadWeixin;
	public InvitationD(Context context,
                       List<Invitation> list, Boolean isloadWeixin, Click click) {
		this.context = context;
		this.list = list;
		this.click =click;
		this.isloadWeixin = isloadWeixin;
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row is inflated and its views looked up only when no recycled view is offered.
		// Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_invitation_item, null);
			holder.InviteStatusTrue_ImgV = (ImageView) convertView
					.findViewById(R.id.InviteStatusTrue_ImgV);
			holder.InviteName_TV = (TextView) convertView
					.findViewById(R.id.InviteName_TV);
			holder.InvitePhone_TV = (TextView) convertView
					.findViewById(R.id.InvitePhone_TV);
			holder.InviteStatusShow_TV = (TextView) convertView
					.findViewById(R.id.InviteStatusShow_TV);
			holder.InviteStatusAgain_TV = (TextView) convertView
					.findViewById(R.id.InviteStatusAgain_TV);
			holder.InviteTime_TV = (TextView) convertView
					.findViewById(R.id.InviteTime_TV);
			holder.vip_image_tubiao = (ImageView) convertView
					.findViewById(R.id.vip_image_tubiao);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.InviteName_TV.setText(list.get(position).getUser_name());
		holder.InvitePhone_TV.setText(list.get(position).getMobile());
		holder.InviteTime_TV.setText(list.get(position).getLast_invite_time());

		// Because rows are recycled, each branch sets the action view's visibility again so it
		// does not carry over from the item last shown in the row.
		if (list.get(position).getStatus()==0) {//status 0--待接受/重新邀请，1--审核中，其他--邀请成功
			holder.InviteStatusAgain_TV.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setTextColor(context.getResources().getColor(R.color.white));
			holder.InviteStatusShow_TV.setText("等待接受邀请");
			holder.InviteStatusAgain_TV.setText("重新邀请");
			holder.vip_image_tubiao.setVisibility(View.GONE);
			if(isloadWeixin) {
				holder.InviteStatusAgain_TV.setClickable(true);
			    holder.InviteStatusAgain_TV.setBackgroundResource(R.drawable.c_selector_btn_orange);
				// The listener is replaced on every bind, so a recycled row reports the item at
				// its current position. The id is read from the list at click time.
				holder.InviteStatusAgain_TV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					click.onAgainClinck(list.get(position).getId());
				}
			});
			} else {
				holder.InviteStatusAgain_TV.setClickable(true);
			    holder.InviteStatusAgain_TV.setBackgroundResource(R.drawable.c_selector_btn_orange);
				holder.InviteStatusAgain_TV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					ToastUtil.showBottomtoast(context, "请先安装微信");
				}
			});
			}
		} else if (list.get(position).getStatus()==1) {
			holder.InviteStatusShow_TV.setText("已接受，正在审核中");
			// INVISIBLE keeps the action view's space, so the row keeps the same layout as the
			// other statuses.
			holder.InviteStatusAgain_TV.setVisibility(View.INVISIBLE);
			holder.vip_image_tubiao.setVisibility(View.GONE);
		} else {
			holder.InviteStatusShow_TV.setText("已成为尊享卡会员");
			holder.InviteStatusAgain_TV.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setText("邀请成功");
			// Both the resource and the drawable are cleared to drop the orange button background
			// that a recycled pending row may have set.
			holder.InviteStatusAgain_TV.setBackgroundResource(0);
			holder.InviteStatusAgain_TV.setBackground(null);
			holder.InviteStatusAgain_TV.setTextColor(context.getResources().getColor(R.color.upimg_green));
			holder.vip_image_tubiao.setVisibility(View.VISIBLE);
			holder.InviteStatusAgain_TV.setClickable(false);
		}


		return convertView;
	}

	/**
	 * Implemented by InvitationActivity to confirm and resend a pending invitation.
	 */
	public interface Click {
		public void onAgainClinck(String id);
	}
	private class ViewHolder {
		ImageView InviteStatusTrue_ImgV,vip_image_tubiao;
		TextView InviteName_TV, InvitePhone_TV,InviteType_TV, InviteStatusShow_TV,
		InviteStatusAgain_TV,InviteTime_TV;
	}
}
