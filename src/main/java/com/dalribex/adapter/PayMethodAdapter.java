/*
 * Lists payment methods as rows with an icon, title, description and radio button. The selection
 * is held as a method value, not a list position. It starts at the constructor's default, and
 * tapping a row's radio button stores that method's value and redraws, so on each bind a row is
 * checked when its value matches. getValueSelected gives the current choice to the caller.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PayMethod;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.SpannableStr;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Example: a default of 6 checks whichever row has getValue() equal to 6, wherever it sits in
	 * the list.
	 */
	private int valueSelected;
	private List<PayMethod> payMethodList ;

	public PayMethodAdapter(Context context, List<PayMethod> payMethodList , int defaultPayMethod) {
		this.context = context;
		valueSelected = defaultPayMethod;
		this.payMethodList = payMethodList;
	}

	@Override
	public int getCount() {
		return payMethodList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getValueSelected() {
		return valueSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayMethod payMethod = payMethodList.get(position);
		// A new row is inflated on every call with no parent, so each bind builds its views and
		// listener from scratch.
		View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_pay_method, null);
		ImageView icon_iv = (ImageView)view.findViewById(R.id.icon_item_dialog_choose_pay_method_iv);
		TextView title_tv = (TextView)view.findViewById(R.id.title_item_dialog_choose_pay_method_tv);
		TextView desc_tv = (TextView)view.findViewById(R.id.desc_item_dialog_choose_pay_method_tv);
		RadioButton status_rb = (RadioButton)view.findViewById(R.id.status_item_dialog_choose_pay_method_rb);
		// The listener captures this row's method value, not its position.
		status_rb.setOnClickListener(new PayMethodChooseOnClickListener(payMethod.getValue()));

        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(payMethod.getIcon(),icon_iv);
		title_tv.setText(payMethod.getTitle());
		desc_tv.setText(payMethod.getDesc());
        // The checked state is worked out again on every bind, so the redraw after a tap unchecks
        // the row chosen before.
        status_rb.setChecked(valueSelected==payMethod.getValue());

//		当desc_tv 内容为空的时候隐藏
		if (payMethod.getDesc() != null){
			// Only a null description hides the view; an empty string still leaves it visible.
			desc_tv.setVisibility(View.VISIBLE);
			// For method value 6 the description is coloured red by SpannableStr; if that throws,
			// the plain text already set stays.
			if (payMethod.getValue() == 6){
				try {
					desc_tv.setText(SpannableStr.colorAdaptableStr(payMethod.getDesc(),Color.RED));
				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				desc_tv.setText(payMethod.getDesc());
			}
		}else {
			desc_tv.setVisibility(View.GONE);
		}


		return view;
	}

	/**
	 * Inner class so that onClick can update the adapter's valueSelected and ask the list to
	 * redraw.
	 */
	private class PayMethodChooseOnClickListener implements View.OnClickListener {
		private int value;

		public PayMethodChooseOnClickListener(int value ) {
			this.value = value;
		}

		@Override
		public void onClick(View view) {
			valueSelected = value;
			notifyDataSetChanged();
		}
	}
}
