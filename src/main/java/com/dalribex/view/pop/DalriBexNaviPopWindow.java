/*
 * Builds a bottom sheet in code that lists the given map names in a ListView, with a cancel row
 * below it. A tap on a list row dismisses the sheet and passes the tap on to the caller's
 * listener; cancel only dismisses. showAtLocationAddWindowFlag sets the activity window's alpha to
 * 0.5 before showing, and the OnDismissListener sets it back to 1 however the sheet closes. A
 * plain showAtLocation shows the sheet without that dimming, though dismissal still resets the
 * alpha.
 */
package com.dalribex.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A sheet at the bottom of the screen listing the map apps to navigate with; a tap on one goes
 * to the caller's listener and closes the sheet. The screen behind is dimmed while it shows.
 */
public class DalriBexNaviPopWindow extends PopupWindow {

    /**
     * Alpha given to the whole activity window while the sheet is shown through
     * showAtLocationAddWindowFlag.
     */
    private static final float DIM = 0.5f;

    /**
     * Kept only to reach its window for the alpha changes.
     */
    private final Activity activity;

    public DalriBexNaviPopWindow(Activity context, final AdapterView.OnItemClickListener onItemClickListener,
                                 List<String> mapTypes) {
        super(context);
        activity = context;
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // The list is handed straight to the adapter, so position in the click callback is an
        // index into mapTypes.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mapTypes));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first also runs the OnDismissListener below, which puts the window
                // alpha back to 1.
                dismiss();
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // The list wraps its content inside the vertical sheet, above the cancel row.
        sheet.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * d));
        // The 8dp gap shows the grey sheet background between the list and cancel.
        lp.topMargin = (int) (8 * d);
        sheet.addView(cancel, lp);
        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Covers every way the sheet closes: a list tap, cancel, or the focusable popup being
        // dismissed by the back key or an outside touch.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /** Shows the sheet and dims the screen behind it. */
    public void showAtLocationAddWindowFlag(View parent, int gravity, int x, int y) {
        setWindowAlpha(DIM);
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * Changing the attributes alone does nothing until setAttributes applies them; FLAG_DIM_BEHIND
     * is added on each call, both when dimming and when restoring.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
