package com.dalribex.adapter;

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

/**
 * Adapter for one section of a membership-upgrade response; which section is chosen by the type
 * string given at construction.
 */
public class MembershipUpgradeCertificationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VipMemberUpgrade.VerifyItemInfo> list;
    private String type;
    private int verifyStatus;

    static class ViewHolder {
        TextView attestation_hint;
        ImageView attestation_hint_img;
        TextView attestation_hint_score;
        TextView attestation_name;
        TextView back_card_tv1;
        TextView back_card_tv2;
        LinearLayout member_center_black_card_layout;
        LinearLayout member_center_list_item_layout;
    }

    public MembershipUpgradeCertificationAdapter(Context mContext, VipMemberUpgrade responseEntity, String type) {
        this.context = mContext;
        this.type = type;
        // Only "basic", "current_verify", "verify" and "more" select a list; any other type leaves
        // list null, so getCount would throw. A null type throws here.
        if (type.equals("basic")) {
            this.list = responseEntity.detail.basic.list;
        } else if (type.equals("current_verify")) {
            this.list = responseEntity.detail.current_verify.list;
        } else if (type.equals("verify")) {
            this.list = responseEntity.detail.verify.list;
        } else if (type.equals("more")) {
            this.list = responseEntity.detail.more.list;
        }
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public String getListType() {
        return this.type;
    }

    /**
     * Rows come in two layouts in one inflated view: a black-card banner or a normal certification
     * row. Each branch sets both visibilities, so a recycled view never shows the other layout.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.memberupgrade_item, null);
            holder = new ViewHolder();
            holder.member_center_list_item_layout = (LinearLayout) view.findViewById(R.id.member_center_list_item_layout);
            holder.attestation_name = (TextView) view.findViewById(R.id.attestation_name);
            holder.attestation_hint = (TextView) view.findViewById(R.id.attestation_hint);
            holder.attestation_hint_score = (TextView) view.findViewById(R.id.attestation_hint_score);
            holder.attestation_hint_img = (ImageView) view.findViewById(R.id.attestation_hint_img);
            holder.member_center_black_card_layout = (LinearLayout) view.findViewById(R.id.member_center_black_card_layout);
            holder.back_card_tv1 = (TextView) view.findViewById(R.id.back_card_tv1);
            holder.back_card_tv2 = (TextView) view.findViewById(R.id.back_card_tv2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            VipMemberUpgrade.VerifyItemInfo info = this.list.get(position);
            int cardTotal = 0;
            // A title containing 黑金卡 with no certificate_type is drawn as the black-card banner
            // instead of a certification row.
            if (info.title.contains("黑金卡") && TextUtils.isEmpty(info.certificate_type)) {
                holder.member_center_list_item_layout.setVisibility(8);
                holder.member_center_black_card_layout.setVisibility(0);
                // The title is split after its first comma, and the comma stays on the first line.
                // For "ab,cd", index 2 gives "ab," and "cd". With no comma, or a comma at index 0,
                // both texts keep their old values from the recycled view.
                cardTotal = info.title.indexOf(",");
                if (cardTotal > 0) {
                    holder.back_card_tv1.setText(info.title.subSequence(0, cardTotal + 1));
                    holder.back_card_tv2.setText(info.title.subSequence(cardTotal + 1, info.title.length()));
                }
            } else {
                holder.member_center_list_item_layout.setVisibility(0);
                holder.member_center_black_card_layout.setVisibility(8);
                holder.attestation_name.setText(info.title);
                holder.attestation_hint.setText(info.desc);
                // verify_status must parse as an integer; otherwise the exception is swallowed
                // below and the row keeps whatever the recycled view last showed.
                this.verifyStatus = Integer.valueOf(info.verify_status).intValue();
                // Status 2 shows the score as a green "+score". 甜橙信用 differs only in keeping the
                // plain right icon instead of the green one.
                if (this.verifyStatus == 2) {
                    if (info.title.equals("甜橙信用")) {
                        holder.attestation_hint_score.setText(Html.fromHtml("<font color='#46a101'>+" + info.score + "</font>"));
                        holder.attestation_hint_img.setImageResource(R.drawable.icon_right);
                    } else {
                        holder.attestation_hint_score.setText(Html.fromHtml("<font color='#46a101'>+" + info.score + "</font>"));
                        holder.attestation_hint_img.setImageResource(R.drawable.icon_green_right);
                    }
                } else {
                    holder.attestation_hint_score.setText(info.score);
                    holder.attestation_hint_img.setImageResource(R.drawable.icon_right);
                    // The name color is only set on this branch, so a recycled view can keep a
                    // color set elsewhere for the same text view.
                    holder.attestation_name.setTextColor(this.context.getResources().getColor(R.color.c_333));
                }
            }
        } catch (Exception e) {
        }
        return view;
    }
}
