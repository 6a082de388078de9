/*
 * Wraps an inflated text field and a clear icon in one layout. The icon is shown only while the
 * trimmed text is non-empty, and tapping it empties the field and hides the icon. Callers reach
 * both child views through the getters and can set a left-side icon.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MyEditText extends LinearLayout {

	private EditText my_editText;
	private ImageView my_clear;
	private LinearLayout	view;

	public MyEditText(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout to this view and returns this, so the
		// children are looked up inside it.
		this.view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.myedtitext, this);
		this.my_editText = (EditText) view.findViewById(R.id.my_editText);
		this.my_clear = (ImageView) view.findViewById(R.id.my_clear);
		
		my_editText.setHintTextColor(context.getResources().getColor(R.color.c_ccc));
		my_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming makes whitespace-only text count as empty, which keeps the icon hidden.
				String newText = s.toString().trim();
				if (StringUtil.isEmpty(newText)) {
					my_clear.setVisibility(View.INVISIBLE);
				} else {
					my_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		my_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				my_editText.setText("");
				// setText("") already fires onTextChanged, which hides the icon; this line hides
				// it directly as well.
				my_clear.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setLeftDrawImageId(int resId) {
		// A resId of 0 removes all compound drawables; any other id places the drawable on the
		// left at its minimum size.
		if (resId == 0) {
			my_editText.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(resId);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示。
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			my_editText.setCompoundDrawables(drawable, null, null, null);
		}
	}

	public EditText getEditext() {
		return my_editText;
	}
	
	public ImageView getClearImage() {
		return my_clear;
	}
}
