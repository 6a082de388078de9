/*
 * Builds a bottom sheet in code: a grey vertical LinearLayout holding two white 50dp rows that
 * share the caller's click listener, then a cancel row 8dp lower that only dismisses. The caller
 * tells the two rows apart by view id. The window spans the full width, wraps its content height,
 * takes focus and has a transparent background.
 */
package com.dalribex.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.R;

/**
 * A sheet at the bottom of the screen to pick where a photo comes from: take one
 * ({@code R.id.popwinow_dialog_takePhoto}), choose one from the gallery
 * ({@code R.id.popwinow_dialog_gallery}), or cancel. The first two go to the caller's listener.
 */
public class BJPhotoPopupWindow extends PopupWindow {

    public BJPhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
        // These rows do not dismiss the popup; the caller's listener receives the click and reads
        // v.getId() to tell taking a photo from choosing one.
        sheet.addView(item(context, "拍照", R.id.popwinow_dialog_takePhoto, itemsOnClick, d));
        sheet.addView(item(context, "从相册选择", R.id.popwinow_dialog_gallery, itemsOnClick, d));
        // NO_ID and a separate listener keep cancel clicks away from the caller; the cast below
        // works because item() always sets LinearLayout.LayoutParams.
        TextView cancel = item(context, "取消", View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, d);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * d);
        sheet.addView(cancel);
        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable is set, fully transparent, so the sheet's own colours are all that
        // shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private static TextView item(Activity context, String text, int id, View.OnClickListener l, float d) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(l);
        // Each row is 50dp high; the 1 px bottom margin lets the grey sheet show through as a
        // hairline between rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * d));
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }
}
