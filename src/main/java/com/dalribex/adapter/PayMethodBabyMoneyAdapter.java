/*
 * Shows payment methods with the same icon, title and description layout as the radio version, but
 * with no radio button or click handling. valueSelected therefore stays at the constructor's
 * default, and getValueSelected always returns that value.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PayMethod;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.SpannableStr;

import java.util.List;

public class PayMethodBabyMoneyAdapter extends BaseAdapter{
	private int valueSelected;
	private List<PayMethod> payMethodList ;
	private LayoutInflater mInflater;

	public PayMethodBabyMoneyAdapter(Context context, List<PayMethod> payMethodList , int defaultPayMethod) {
		valueSelected = defaultPayMethod;
		this.payMethodList = payMethodList;
		// The inflater is taken once from the context and reused on every bind.
		mInflater = LayoutInflater.from(context);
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
		// A new row is inflated on every call with no parent, so convertView is never reused.
		View view = mInflater.inflate(R.layout.item_dialog_choose_pay_method_baby_money, null);
		ImageView icon_iv = (ImageView)view.findViewById(R.id.icon_item_dialog_choose_pay_method_iv);
		TextView title_tv = (TextView)view.findViewById(R.id.title_item_dialog_choose_pay_method_tv);
		TextView desc_tv = (TextView)view.findViewById(R.id.desc_item_dialog_choose_pay_method_tv);

        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(payMethod.getIcon(),icon_iv);
		title_tv.setText(payMethod.getTitle());
		// The plain description is set first, so it stays if the red span below fails.
		desc_tv.setText(payMethod.getDesc());

//		当desc_tv 内容为空的时候隐藏
		if (payMethod.getDesc() != null){
			// Only a null description is hidden; empty text stays visible.
			desc_tv.setVisibility(View.VISIBLE);
			// Method value 6 gets its description coloured red through SpannableStr; on an
			// exception the trace is printed and the plain text remains.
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
	

}
