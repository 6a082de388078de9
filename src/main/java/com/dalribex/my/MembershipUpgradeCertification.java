/*
 * Binds one section of a membership-upgrade response to a ListView, choosing the section in the
 * constructor by a type key: "basic", "current_verify", "verify" or "more". getView reuses rows
 * through ViewHolder and shows each item either as a banner row with two text lines or as a normal
 * verification row with title, description, score and icon. verifyStatus is overwritten by every
 * normal row that gets bound, so getVerifyStatus returns the status of the last such row drawn.
 * Any exception while binding is swallowed, so that row keeps its inflated or recycled content.
 */
package com.dalribex.my;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.VipMemberUpgrade;

import java.util.ArrayList;

public class MembershipUpgradeCertification extends BaseAdapter {
	private ArrayList<VipMemberUpgrade.VerifyItemInfo> list;
	private Context context;
	private int verifyStatus;
	private String type;
	private String certificate_type;

	/**
	 * type must be one of the four keys; any other value leaves list null, and a null type throws
	 * on equals.
	 */
	public MembershipUpgradeCertification(Context context, VipMemberUpgrade object, String type) {
		this.context = context;
		this.type = type;
		if (type.equals("basic")) {
			//基本信息
			list = object.detail.basic.list;
		} else if (type.equals("current_verify")) {
			//升级当前认证
			list = object.detail.current_verify.list;
		}else if (type.equals("verify")) {
			//选填信息
			list = object.detail.verify.list;
		}else if (type.equals("more")) {
			//更多信息
			list = object.detail.more.list;
		}
		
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
		// Positions double as ids, so ids are not stable if the list changes.
		return position;
	}

	public String getListType(){
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so layout params from the item's root are not applied
			// against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.memberupgrade_item, null);
			holder = new ViewHolder();
			holder.member_center_list_item_layout = (LinearLayout) convertView.findViewById(R.id.member_center_list_item_layout);
			holder.attestation_name = (TextView) convertView.findViewById(R.id.attestation_name);
			holder.attestation_hint = (TextView) convertView.findViewById(R.id.attestation_hint);
			holder.attestation_hint_score = (TextView) convertView.findViewById(R.id.attestation_hint_score);
			holder.attestation_hint_img = (ImageView) convertView.findViewById(R.id.attestation_hint_img);
			holder.member_center_black_card_layout = (LinearLayout) convertView.findViewById(R.id.member_center_black_card_layout);
			holder.back_card_tv1 = (TextView) convertView.findViewById(R.id.back_card_tv1);
			holder.back_card_tv2 = (TextView) convertView.findViewById(R.id.back_card_tv2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			VipMemberUpgrade.VerifyItemInfo bean = list.get(position);
			//等级变黑金卡  当没有返回certificate_type 字段时 
			if(bean.title.contains("黑金卡")&&TextUtils.isEmpty(bean.certificate_type)){
				holder.member_center_list_item_layout.setVisibility(View.GONE);
				holder.member_center_black_card_layout.setVisibility(View.VISIBLE);
				// The title is split at its first comma, and the comma stays on the first line:
				// for "A,B", tempInt is 1, so tv1 gets "A," and tv2 gets "B". With no comma, or a
				// comma at index 0, neither text is set.
				int tempInt=bean.title.indexOf(",");
				if(tempInt>0){
					holder.back_card_tv1.setText(bean.title.subSequence(0, tempInt+1));
					holder.back_card_tv2.setText(bean.title.subSequence(tempInt+1, bean.title.length()));
				}
			}else{
				holder.member_center_list_item_layout.setVisibility(View.VISIBLE);
				holder.member_center_black_card_layout.setVisibility(View.GONE);
				holder.attestation_name.setText(bean.title);
				holder.attestation_hint.setText(bean.desc);
				// A non-numeric verify_status throws NumberFormatException, which the empty catch
				// below absorbs, leaving the score and icon unset.
				verifyStatus = Integer.valueOf(bean.verify_status);
				// Status 2 shows the score in green with a "+" prefix and the green icon; every
				// other status shows the plain score and the default icon.
				if(verifyStatus == 2){
					holder.attestation_hint_score.setText(Html.fromHtml("<font color='#46a101'>" + "+" + bean.score + "</font>"));
					holder.attestation_hint_img.setImageResource(R.drawable.icon_green_right);
				}else{
					holder.attestation_hint_score.setText(bean.score);
					holder.attestation_hint_img.setImageResource(R.drawable.icon_right);
					// Only this branch sets the title colour, so a row recycled from a gray row
					// keeps gray text when it is later bound with status 2.
					holder.attestation_name.setTextColor(context.getResources().getColor(R.color.blackgray));
				}
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Valid only after getView has bound at least one normal row; before that it returns 0.
	 */
	public int getVerifyStatus(){
		return verifyStatus;
	}
	
	static class ViewHolder {
		LinearLayout member_center_list_item_layout;
		TextView attestation_name,attestation_hint;
		TextView attestation_hint_score;
		ImageView attestation_hint_img;
		ImageView my_level_show_txt, my_level_show_txt_prgress;
		LinearLayout member_center_black_card_layout;
		TextView back_card_tv1,back_card_tv2;
	}
}
