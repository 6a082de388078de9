/*
 * Looks up the views of an order guide screen by id inside a given view and keeps them in public
 * fields. Callers can then set text and images and attach listeners. It is a plain holder, not a
 * View, and it finds every field once in the constructor.
 */
package com.dalribex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;

public class DingdanGuideView {

	private Context context;
	/**根布局*/
	public LinearLayout rootLl;

	/**
	 * These fields are filled once in the constructor; a field is null if the given view lacks its
	 * id.
	 */
	public ImageView backIv, priceIv, convenientIv, satefyIv;

	public TextView titleTv, namePriceTv, nameConvenientTv, nameSatefyTv, descPriceTv, descConvenientTv, descSatefyTv;

	public Button rentButton;

	/**
	 * view must already be inflated and contain the guide layout's ids.
	 */
	public DingdanGuideView(Context context, View view) {
		this.context = context;
		initLayout(view);
	}

	private void initLayout(View view) {
		// Each cast throws ClassCastException if the view with that id has another type.
		rootLl = (LinearLayout) view.findViewById(R.id.root_dingdan_guide_ll);
		backIv = (ImageView) view.findViewById(R.id.back_dingdan_guide_iv);
		titleTv = (TextView) view.findViewById(R.id.title_dingdan_guide_tv);
		priceIv = (ImageView) view.findViewById(R.id.price_dingdan_guide_iv);
		namePriceTv = (TextView) view.findViewById(R.id.name_price_dingdan_guide_tv);
		descPriceTv = (TextView) view.findViewById(R.id.desc_price_dingdan_guide_tv);
		convenientIv = (ImageView) view.findViewById(R.id.convenient_dingdan_guide_iv);
		nameConvenientTv = (TextView) view.findViewById(R.id.name_convenient_dingdan_guide_tv);
		descConvenientTv = (TextView) view.findViewById(R.id.desc_convenient_dingdan_guide_tv);
		satefyIv = (ImageView) view.findViewById(R.id.satefy_dingdan_guide_iv);
		nameSatefyTv = (TextView) view.findViewById(R.id.name_satefy_dingdan_guide_tv);
		descSatefyTv = (TextView) view.findViewById(R.id.desc_satefy_dingdan_guide_tv);
		// The only button here; callers attach its click handling through this public field.
		rentButton = (Button) view.findViewById(R.id.rent_dingdan_guide_btn);
	}
}
