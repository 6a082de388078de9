/*
 * Builds one row per delivery-point Car_Address and keeps the rows' selection in two maps keyed by
 * address id, which it shares with the caller. A click on a row or on its radio button clears
 * every entry in both maps to false. It then marks that address in car_map1 and asks the host,
 * through IshowSearchPos.refresh(), to rebuild the list. For rows of type "-200", getView shows an
 * editable price, raises the host's search view once per selection and hides the keyboard again
 * when the row is deselected. Edits to that price field are written back into the Car_Address.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/** 
 * @Description: 送车点位置适配器
 */
public class JiaochelocAdapter extends BaseAdapter{
	/**
	 * Kept as an Activity rather than a plain Context because getView needs getCurrentFocus() to
	 * hide the soft keyboard.
	 */
	private Activity context;
	/**
	 * These view fields are reassigned on every getView call, so after a list pass they point into
	 * whichever row was built last.
	 */
	private EditText price_zhidingweizhi;
	private TextView jiaoche_item_title;
	private TextView jiaoche_item_distance;
	private TextView jiaoche_item_distance2;
	private TextView jiaoche_item_songche;
	private TextView yuan;
	private ImageView jiaoche_item_notice;
	private View jiaoche_item_divider;
	private TextView jiaocheweizhi;//显示当前页的送车点位置
	private List<Car_Address> car;
	private IshowSearchPos ishowSearchPos;
	/**
	 * Both maps belong to the caller; every car_map1 lookup in getView unboxes the value, so
	 * car_map1 must hold an entry for each address id or getView throws a NullPointerException.
	 */
	HashMap<String, Boolean> car_map1;
	HashMap<String, Boolean> car_map2;
	/**
	 * Guard that lets show() and the focus request run once while a "-200" row stays selected. It
	 * is set back to true when that row is deselected or its price field loses focus.
	 */
	private boolean isSelectZhiding = true;
	public JiaochelocAdapter(Activity context, List<Car_Address> car,HashMap<String, Boolean> car_map1,HashMap<String, Boolean> car_map2) {
		super();
		this.context = context;
		this.car = car;
		this.car_map1=car_map1;
		this.car_map2=car_map2;
	}
	/**
	 * Callbacks to the host: show/hide follow selection of a "-200" row, IshowPrompt comes from
	 * the notice icon, and refresh comes after any selection change.
	 */
	public interface IshowSearchPos{
		public void show();
		public void hide();
		public void IshowPrompt();
		public void refresh();
	}
	public void setIshowSearchPos(IshowSearchPos ishowSearchPos) {
		this.ishowSearchPos = ishowSearchPos;
	}
	
	@Override
	public int getCount() {
		return car.size();
	}

	/**
	 * Returns the position itself, not the Car_Address at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	} 
	/**
	 * A new row is inflated on every call and convertView is never reused, so the listeners below
	 * are attached fresh each time.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.jiaoche_item, null);
			final RadioButton box = (RadioButton) view.findViewById(R.id.qucheweizhi1);
			final RelativeLayout jiaoche_item_relay = (RelativeLayout) view.findViewById(R.id.jiaoche_item_relay);
			price_zhidingweizhi = (EditText) view.findViewById(R.id.price_zhidingweizhi);
			jiaoche_item_title=(TextView) view.findViewById(R.id.jiaoche_item_title);
			jiaoche_item_distance=(TextView) view.findViewById(R.id.jiaoche_item_distance);
			jiaoche_item_distance2=(TextView) view.findViewById(R.id.jiaoche_item_distance2);
			jiaoche_item_songche=(TextView) view.findViewById(R.id.jiaoche_item_songche);
			jiaoche_item_notice=(ImageView) view.findViewById(R.id.jiaoche_item_notice);
			jiaoche_item_distance.setText(car.get(position).getDistance());
			jiaoche_item_distance2.setText(car.get(position).getDistance());
			
			// The title is filled only for type "1"; for the other types it is hidden and keeps
			// the layout's own text.
			if (car.get(position).getType().equals("1")) {
				jiaoche_item_distance.setVisibility(View.VISIBLE);
				jiaoche_item_title.setText(car.get(position).getAddress_desc());
			}else {
				jiaoche_item_distance.setVisibility(View.GONE);
				jiaoche_item_title.setVisibility(View.GONE);
			}
			// Exactly one distance view is left visible: the first for type "1", the second for
			// type "2", and none for "-200" or any other type.
			if (car.get(position).getType().equals("-200")) {
				jiaoche_item_distance.setVisibility(View.GONE);
				jiaoche_item_distance2.setVisibility(View.GONE);
			}else if (car.get(position).getType().equals("1")){
				jiaoche_item_distance2.setVisibility(View.GONE);
				jiaoche_item_distance.setVisibility(View.VISIBLE);
			}else if (car.get(position).getType().equals("2")){
				jiaoche_item_distance.setVisibility(View.GONE);
				jiaoche_item_distance2.setVisibility(View.VISIBLE);
			}else{
				jiaoche_item_distance.setVisibility(View.GONE);
				jiaoche_item_distance2.setVisibility(View.GONE);
			}
			// The notice icon appears only when the title text is "实时位置"; its click handler calls
			// ishowSearchPos without a null check, so a listener must be set first.
			if (jiaoche_item_title.getText().toString().equals("实时位置")) {
				jiaoche_item_notice.setVisibility(View.VISIBLE);
			}else {
				jiaoche_item_notice.setVisibility(View.GONE);
			}
			jiaoche_item_notice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					ishowSearchPos.IshowPrompt();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			jiaoche_item_divider = view.findViewById(R.id.jiaoche_item_divider);
			
			// Compares by equals, so the divider is hidden on the last row and on any row equal to
			// the last element.
			if (car.get(position).equals(car.get(car.size() - 1))) {
				jiaoche_item_divider.setVisibility(View.GONE);
			}else {
				jiaoche_item_divider.setVisibility(View.VISIBLE);
			}
			
			final Car_Address car_addres=car.get(position);
			jiaoche_item_relay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v1) {
							NBSEventTraceEngine.onClickEventEnter(v1, this);
							// Clicking an already checked row does nothing, so a row is never
							// deselected this way.
							if (!box.isChecked()) {
								for (String key : car_map1.keySet()) {
									car_map1.put(key, false);
								}
								for (String key : car_map2.keySet()) {
									car_map2.put(key, false);
								}
								car_map1.put(car_addres.getId(), true);
								if (ishowSearchPos!=null) {
									ishowSearchPos.refresh();
								}
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			
			box.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					for (String key : car_map1.keySet()) {
						car_map1.put(key, false);
					}
					for (String key : car_map2.keySet()) {
						car_map2.put(key, false);
					}
					// The radio button toggles itself before this handler runs, so its new checked
					// state is what gets stored.
					car_map1.put(car_addres.getId(), box.isChecked());
					if (ishowSearchPos!=null) {
						ishowSearchPos.refresh();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			// The stored selection overrides whatever state the freshly inflated radio button has.
			if (car_map1.get(car_addres.getId())) {
				box.setChecked(true);
			}else {
				box.setChecked(false);
			}

			// Only a "-200" row raises show(), moves focus into the price field and clears the
			// guard; later rebuilds while it stays selected skip this block.
			if (car_map1.get(car_addres.getId())&&car_addres.getType().equals("-200")) {
				if (ishowSearchPos!=null&&isSelectZhiding) {
					ishowSearchPos.show();
					isSelectZhiding = false;
					price_zhidingweizhi.setFocusableInTouchMode(true);
					price_zhidingweizhi.requestFocus();
				}
			}else if (!car_map1
					.get(car_addres.getId()) && car_addres.getType().equals("-200")) {
				// On deselection the keyboard is hidden from whatever view holds focus, and the
				// price field stops taking touch focus.
				isSelectZhiding = true;
				if (ishowSearchPos!=null) {
					InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(context.getCurrentFocus()!=null){
						inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					}
					ishowSearchPos.hide();
					price_zhidingweizhi.setFocusableInTouchMode(false);
					price_zhidingweizhi.clearFocus();
				}
			}

			price_zhidingweizhi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus re-arms the guard, so the next rebuild of a still-selected row
					// calls show() again.
					isSelectZhiding = !hasFocus;
				}
			});
			
			final EditText priceEdit = price_zhidingweizhi;
			// The watcher is attached before the price text is set further down, so that initial
			// setText also runs it and writes the formatted price back to car_addres.
			price_zhidingweizhi.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// setText("0") re-enters this watcher with "0", whose else branch stores a
					// formatted value before this outer call stores the parsed value as a string.
					if (StringUtil.isEmpty(s.toString())) {
						priceEdit.setText("0");
						priceEdit.setSelection(0);
						car_addres.setPrice(SystemUtils.parseDouble(priceEdit.getText().toString())+"");
					}
					else if (s.toString().replaceAll(" ", "").startsWith("00")) {
						// Spaces are removed first, so input such as "007" or " 00" collapses to
						// "0".
						priceEdit.setText("0");
						priceEdit.setSelection(0);
						car_addres.setPrice(SystemUtils.parseDouble(priceEdit.getText().toString())+"");
					}else{
						// Formatting with "#.00" always keeps two decimals, e.g. "12.5" becomes
						// "12.50".
						double price = SystemUtils.parseDouble(s.toString());
						car_addres.setPrice(new DecimalFormat("#.00").format(price));
					}
				}
			});
			yuan=(TextView) view.findViewById(R.id.yuan);
			jiaocheweizhi=(TextView) view.findViewById(R.id.t_qucheweizhi1);
			// Type "2" shows the price as read-only text after the address, while "-200" shows it
			// in the editable field.
			if (car.get(position).getType().equals("2")) {
				yuan.setVisibility(View.GONE);
				price_zhidingweizhi.setVisibility(View.GONE);
				jiaoche_item_distance.setVisibility(View.GONE);
				jiaocheweizhi.setText(car.get(position).getAddress()+"(送车费"+car.get(position).getPrice()+")");
			}else if (car.get(position).getType().equals("-200")) {
				yuan.setVisibility(View.VISIBLE);
				price_zhidingweizhi.setVisibility(View.VISIBLE);
				jiaoche_item_songche.setVisibility(View.VISIBLE);
				jiaocheweizhi.setText(car.get(position).getAddress());
				//得到"元"之前的数字
				String editPrice=car.get(position).getPrice().replace("元","");
				// Strips the unit before parsing, e.g. "35元" becomes 35 and is shown as "35.00".
				double price = SystemUtils.parseDouble(editPrice);
				price_zhidingweizhi.setText(new DecimalFormat("#.00").format(price));
			}else {
				yuan.setVisibility(View.GONE);
				price_zhidingweizhi.setVisibility(View.GONE);
				jiaocheweizhi.setText(car.get(position).getAddress());
			}
		return view;
	}
}
