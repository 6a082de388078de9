/*
 * A LinearLayout that pairs an EditText with a clear icon. A text watcher shows the icon only
 * while the trimmed text is non-empty, and tapping the icon empties the field. It has only the
 * XML-inflation constructor.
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

import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;

/**
 * 带图标的EditText控件
 */
public class ClearEditText extends LinearLayout {
	// 删除按钮的引用
	private ImageView mClearImg;
	// 输入框的引用
	private EditText mEdt;
	private LinearLayout rooView;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		rooView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.myedtitext, this);
		mEdt = (EditText) rooView.findViewById(R.id.my_editText);
		mClearImg = (ImageView) rooView.findViewById(R.id.my_clear);
		mEdt.setHintTextColor(context.getResources().getColor(R.color.c_ccc));
		mEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty, so the icon stays hidden for input such as
				// "   ".
				String trim = s.toString().trim();
				if (StringUtil.isEmpty(trim)) {
					mClearImg.setVisibility(View.INVISIBLE);
				} else {
					mClearImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mClearImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text also fires onTextChanged, which hides the icon as well.
				mEdt.setText("");
				mClearImg.setVisibility(View.INVISIBLE);
			}
		});
	}

	// 设置左边的图片
	public void setLeftDrawImageId(int resId) {
		// Passing 0 removes every compound drawable, including any on the right, top or bottom.
		if (resId == 0) {
			mEdt.setCompoundDrawables(null, null, null, null);
			return;
		}
		Drawable img_icon = getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		img_icon.setBounds(0, 0, img_icon.getMinimumWidth(), img_icon.getMinimumHeight()); 
		mEdt.setCompoundDrawables(img_icon,null,null,null);
	}

	/**
	 * Callers use these to read the text or attach their own listeners.
	 */
	public EditText getEditext() {
		return mEdt;
	}

	public ImageView getClearImage() {
		return mClearImg;
	}
}
