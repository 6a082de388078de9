/*
 * Wraps a paste-capable number edit field and a clear icon in one layout, which is inflated into
 * this LinearLayout. A text listener shows the icon only while the trimmed text is non-empty and
 * forwards every change to an optional MyTextWatcher. Tapping the icon empties the field. Callers
 * reach the inner field through getEditext and can give it a left icon.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 自定义EditText
 */
public class MyNumberPasteEditText extends LinearLayout {
	private LinearLayout view;
	private NumberPasteEdiText my_editText;
	private ImageView my_clear;
	private MyTextWatcher myTextWatcher;

	public MyNumberPasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mynumberedtitext, this);
		my_editText = (NumberPasteEdiText) view.findViewById(R.id.my_editText);
		my_clear = (ImageView) view.findViewById(R.id.my_clear);
		my_editText.setHintTextColor(context.getResources().getColor(R.color.c_ccc));

		// Whitespace-only text counts as empty, so "  " hides the clear icon. The forward to
		// myTextWatcher runs after the icon update and is skipped while no watcher is set.
		my_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString().trim();
				if (StringUtil.isEmpty(text)) {
					my_clear.setVisibility(View.INVISIBLE);
				} else {
					my_clear.setVisibility(View.VISIBLE);
				}
				if (myTextWatcher != null) {
					myTextWatcher.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		my_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Clearing through setText also fires the text listener above, so any registered
				// MyTextWatcher hears this change too.
				my_editText.setText("");
				my_clear.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setMyTextWatcher(MyTextWatcher myTextWatcher) {
		this.myTextWatcher = myTextWatcher;
	}

	/**
	 * A resId of 0 removes every compound drawable. Otherwise the drawable's bounds are set to its
	 * minimum size before use, because setCompoundDrawables draws with whatever bounds the
	 * drawable already has.
	 */
	public void setLeftDrawImageId(int resId) {
		if (resId == 0) {
			my_editText.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable left = getResources().getDrawable(resId);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			my_editText.setCompoundDrawables(left, null, null, null);
		}

	}

	public NumberPasteEdiText getEditext() {
		return my_editText;
	}

	// 自定义编辑框监听回调
	public interface MyTextWatcher {
		public void onTextChanged(CharSequence s, int start, int before, int count);
	}
}
