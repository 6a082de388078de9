/*
 * A LinearLayout that pairs a NumberPasteEdiText with a clear icon, shown only while the trimmed
 * text is non-empty and emptying the field when tapped. Each text change first updates the icon.
 * Then it is passed on to the single optional MyTextWatcher set through setMyTextWatcher. Only
 * onTextChanged is passed on; the before and after callbacks do nothing.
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

import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;

/**
 * 带图标的EditText控件
 */
public class ClearEditTextLayout extends LinearLayout {
    // 删除按钮的引用
    private ImageView my_clear;
    // 输入框的引用
    private NumberPasteEdiText my_editText;
    private LinearLayout view;
    /**
     * Holds at most one listener; each setMyTextWatcher call replaces it, and null turns
     * forwarding off.
     */
    private MyTextWatcher myTextWatcher;

    public ClearEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mynumberedtitext, this);
        my_editText = (NumberPasteEdiText) view.findViewById(R.id.my_editText);
        my_clear = (ImageView) view.findViewById(R.id.my_clear);
        my_editText.setHintTextColor(context.getResources().getColor(R.color.c_ccc));
        my_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty and keeps the icon hidden.
                String trim = s.toString().trim();
                if (StringUtil.isEmpty(trim)) {
                    my_clear.setVisibility(View.INVISIBLE);
                } else {
                    my_clear.setVisibility(View.VISIBLE);
                }
                // Runs after the icon update, so the listener sees the icon already in its new
                // state.
                if(myTextWatcher!=null) {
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

        my_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This change also reaches MyTextWatcher, so a listener learns when the field is
                // cleared.
                my_editText.setText("");
                my_clear.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setMyTextWatcher(MyTextWatcher myTextWatcher) {
        this.myTextWatcher = myTextWatcher;
    }

    /**
     * Receives the same arguments as TextWatcher.onTextChanged for each change.
     */
    public interface MyTextWatcher{
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    // 设置左边的图片
    public void setLeftDrawImageId(int resId) {
        // A resId of 0 clears all four compound drawables.
        if (resId == 0) {
            my_editText.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable img_icon = getResources().getDrawable(resId);
        // Bounds must be set before setCompoundDrawables or the icon is not drawn; here they are
        // the drawable's minimum size.
        img_icon.setBounds(0, 0, img_icon.getMinimumWidth(), img_icon.getMinimumHeight());
        my_editText.setCompoundDrawables(img_icon, null, null, null);
    }

    public NumberPasteEdiText getEditext() {
        return my_editText;
    }
}
