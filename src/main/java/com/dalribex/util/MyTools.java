/*
 * Builds, fills and returns the app's dialogs from XML layouts. Each static method puts a layout
 * on a Dialog or AlertDialog, looks up its text views and buttons, copies the string arguments
 * into them and attaches the caller's click listeners. Most methods also call show(). The two
 * showDialog overloads, showWhiteDialog, showLoadDialog and showDialogueBack return a dialog that
 * is not yet shown, and the caller must show it. Many methods size the window as a fraction of the
 * default display's width, which requires the Context to be an Activity. No state is kept between
 * calls, so every call builds a new, independent dialog.
 */
package com.dalribex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * A holder of static factory methods only. It has no fields, so no call depends on an earlier one
 * and the methods can be used in any order.
 */
public class MyTools {

    /**
     * 确认提示框
     *
     * @param context           上下文
     * @param strTitle          标题
     * @param tip               内容
     * @param tip_desc          内容图文描述
     * @param cancelStr         左键内容
     * @param sureStr           右键内容
     * @param cancelclick       左键监听
     * @param sureclick         右键监听
     * @param showTipDesc       是否显示图文描述
     * @param textCenter        内容和描述文本是否居中
     * @return
     */
    public static Dialog showTipDialog(Context context, String strTitle, String tip, String tip_desc, boolean showTipDesc, boolean textCenter,
                                       String cancelStr, String sureStr,
                                       OnClickListener cancelclick,
                                       OnClickListener sureclick
    ) {
        // The dialog_alert theme is used and the dialog is made non-cancelable, so the back key
        // and outside touches do nothing. No default dismiss handler is attached, so cancelclick
        // and sureclick must dismiss the returned dialog themselves. A null listener leaves its
        // button with no action.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.dialog_tips_order);
        dialog.setCancelable(false);
        // show() runs before the lookups and sizing. findViewById still works because
        // setContentView has already attached the layout. Attributes written to the window after
        // it is shown update the visible window.
        dialog.show();
        //dialog的标题
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        //dialog的内容
        TextView tips = (TextView) dialog.findViewById(R.id.tips);
        TextView tips_desc = (TextView) dialog.findViewById(R.id.tips_desc);
        //dialog的取消按钮
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        //dialog的确定按钮
        Button sureButton = (Button) dialog.findViewById(R.id.ok_btn);
        // GONE removes the description from layout so it takes no space, unlike INVISIBLE. Its
        // text is still set further down either way.
        if (showTipDesc) {
            tips_desc.setVisibility(View.VISIBLE);
        } else {
            tips_desc.setVisibility(View.GONE);
        }
        // The same gravity is always applied to both the content and the description, so the two
        // can never be aligned differently.
        if (textCenter) {
            tips.setGravity(Gravity.CENTER_HORIZONTAL);
            tips_desc.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tips.setGravity(Gravity.LEFT);
            tips_desc.setGravity(Gravity.LEFT);
        }
        titleTextView.setText(strTitle);
        tips.setText(tip);
        tips_desc.setText(tip_desc);
        cancelButton.setText(cancelStr);
        sureButton.setText(sureStr);
        //取消按钮的点击监听事件
        cancelButton.setOnClickListener(cancelclick);
        //成功按钮的点击监听事件
        sureButton.setOnClickListener(sureclick);

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        // The context must be an Activity. An application or service Context throws
        // ClassCastException here, and by then the dialog is already showing.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Width is 80% of the display width, truncated to int. For example, a 720 px display gives
        // 576 px. The height stays whatever the theme and layout give.
        p.width = (int) (d.getWidth() * 0.80); //宽度为屏幕的8/10
        dialogWindow.setAttributes(p);

        return dialog;
    }
    /**
     * 确认提示框
     *
     * @param context           上下文
     * @param strTitle          标题
     * @param tip               内容
     * @param sureStr           按钮内容
     * @param sureclick         按钮监听
     * @return
     */
    public static Dialog showOneBtnDialog(Context context, String strTitle, String tip,
                                       String sureStr,
                                       OnClickListener sureclick
    ) {
        // This is the one-button form of showTipDialog, with no description. Because the dialog is
        // non-cancelable, sureclick is the only way the user can close it, so that listener must
        // call dismiss on the returned dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.dialog_tips_one_btn);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的标题
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        //dialog的内容
        TextView tips = (TextView) dialog.findViewById(R.id.tips);
        //dialog的确定按钮
        Button sureButton = (Button) dialog.findViewById(R.id.ok_btn);
        titleTextView.setText(strTitle);
        tips.setText(tip);
        sureButton.setText(sureStr);
        //成功按钮的点击监听事件
        sureButton.setOnClickListener(sureclick);

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        // Same Activity requirement as the other sized dialogs: a non-Activity Context fails this
        // cast after show().
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // 80% of the display width, for example 1080 px becomes 864 px.
        p.width = (int) (d.getWidth() * 0.80); //宽度为屏幕的8/10
        dialogWindow.setAttributes(p);

        return dialog;
    }
    /**
     * 确认提示框
     *
     * @param context      上下文
     * @param tip          内容
     * @param cancelStr    左键内容
     * @param sureStr      右键内容
     * @param cancelclick  左键监听
     * @param sureclick    右键监听
     * @return
     */
    public static Dialog showOrderTipDialog(Context context, String tip,
                                       String cancelStr, String sureStr,
                                       OnClickListener cancelclick,
                                       OnClickListener sureclick
    ) {
        // A two-button dialog on the dialog_tips_hour_order layout, with content only and no
        // title. As in showTipDialog, neither button dismisses by itself.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.dialog_tips_hour_order);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView tips = (TextView) dialog.findViewById(R.id.tips);
        //dialog的取消按钮
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        //dialog的确定按钮
        Button sureButton = (Button) dialog.findViewById(R.id.ok_btn);
        tips.setText(tip);
        cancelButton.setText(cancelStr);
        sureButton.setText(sureStr);
        //取消按钮的点击监听事件
        cancelButton.setOnClickListener(cancelclick);
        //成功按钮的点击监听事件
        sureButton.setOnClickListener(sureclick);

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        // The context must be an Activity, otherwise the cast throws after the dialog is already
        // visible.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.80); //宽度为屏幕的8/10
        dialogWindow.setAttributes(p);

        return dialog;
    }

    /**
     * 提示框，带有取消和确定按钮
     *
     * @param context      上下文
     * @param strTitle     标题
     * @param dataList     内容
     * @param surestr      确定按钮内容
     * @param cancelstr    取消按钮内容
     * @param cancelclick  取消按钮监听
     * @param sureclick    确定按钮监听
     * @return
     */
    public static Dialog showCommonDialog(Context context, String strTitle, List<String> dataList,
                                          String surestr, String cancelstr,
                                          OnClickListener sureclick, OnClickListener cancelclick) {
        // The argument order differs from showTipDialog: the confirm text and listener come before
        // the cancel ones. Swapping them at a call site puts the labels and actions on the wrong
        // buttons.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.alertdialog_common);
        dialog.setCancelable(false);
        dialog.show();

        //dialog的标题
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title_dialog_quche_tv);
        //dialog的内容
        ListView listview = (ListView) dialog.findViewById(R.id.content_dialog_quche_list);
        //dialog的取消按钮
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_dialog_quche_btn);
        //dialog的确定按钮
        Button sureButton = (Button) dialog.findViewById(R.id.ok_dialog_quche_btn);
        titleTextView.setText(strTitle);
        cancelButton.setText(cancelstr);
        sureButton.setText(surestr);
        //取消按钮的点击监听事件
        cancelButton.setOnClickListener(cancelclick);
        //成功按钮的点击监听事件
        sureButton.setOnClickListener(sureclick);

        // Each string in dataList becomes one row. With only a layout resource id, ArrayAdapter
        // requires item_dialog to be a single TextView, otherwise it throws when a row is drawn.
        listview.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog, dataList));

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Width is 75% of the display. For example, 720 px gives 540 px, narrower than the 80%
        // dialogs above.
        p.width = (int) (d.getWidth() * 0.75); //宽度为屏幕的3/4
        dialogWindow.setAttributes(p);

        return dialog;
    }

    /**
     * 提示框:还车
     *
     * @param context      上下文
     * @param strTitle     标题
     * @param address      内容
     * @param cancelclick  左键监听
     * @param sureclick    右键监听
     * @return
     */
    public static Dialog showReturnDialog(Context context, boolean isFreeReturn,String freeReturnTips,
                                          String strTitle, String address,String returnDescText,String returnTipText,
                                          int is_ultra_range,
                                          OnClickListener cancelclick, OnClickListener sureclick,
                                          OnClickListener changeclick
    ) {
        // Uses the return_dialog_alert theme and takes three listeners: cancel, confirm, and
        // changeclick on the address_change text. Being non-cancelable, it closes only through
        // code in those listeners.
        final Dialog dialog = new Dialog(context, R.style.return_dialog_alert);
        dialog.setContentView(R.layout.dialog_return_car);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的标题
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        //dialog的内容
        TextView address_change = (TextView) dialog.findViewById(R.id.address_change);
        TextView address_tv = (TextView) dialog.findViewById(R.id.address);
        TextView return_desc_tv = (TextView) dialog.findViewById(R.id.return_desc);
        TextView return_tip_tv = (TextView) dialog.findViewById(R.id.return_tip);
        TextView free_return_car_tip=(TextView)dialog.findViewById(R.id.free_return_car_tip);
        //dialog的取消按钮
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_dialog_return_btn);
        //dialog的确定按钮
        Button sureButton = (Button) dialog.findViewById(R.id.ok_dialog_return_btn);
        if(isFreeReturn){
            // The free-return tip is filled only when isFreeReturn is true. Otherwise the view is
            // GONE and freeReturnTips is ignored.
            free_return_car_tip.setVisibility(View.VISIBLE);
            free_return_car_tip.setText(freeReturnTips);
        }else{
            free_return_car_tip.setVisibility(View.GONE);
        }
        /**
         * 超出还车范围，则不可还车，还车按钮置灰，并显示提示信息
         */
        if(is_ultra_range==1){
            // Only the value 1 counts as out of range. In that case the tip is shown, the
            // description is hidden and the confirm button is disabled, so sureclick cannot fire.
            // Any other value, including 0 or 2, shows the description and enables confirm.
            return_tip_tv.setVisibility(View.VISIBLE);
            return_desc_tv.setVisibility(View.GONE);
            sureButton.setEnabled(false);
        }else{
            return_tip_tv.setVisibility(View.GONE);
            return_desc_tv.setVisibility(View.VISIBLE);
            sureButton.setEnabled(true);
        }
        // Both the description and the tip text are always set, whichever one is visible. Only
        // visibility decides which one the user sees.
        titleTextView.setText(strTitle);
        address_tv.setText(address);
        return_desc_tv.setText(returnDescText);
        return_tip_tv.setText(returnTipText);
        //取消按钮的点击监听事件
        cancelButton.setOnClickListener(cancelclick);
        //修改还车地点
        address_change.setOnClickListener(changeclick);
        //成功按钮的点击监听事件
        sureButton.setOnClickListener(sureclick);

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        // The Activity cast applies here too. The window becomes 80% of the display width.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.80); //宽度为屏幕的8/10
        dialogWindow.setAttributes(p);

        return dialog;
    }

    /**
     * 位置(传入)
     *
     * @param context  传入上下文即可
     * @param view     自定义布局好的界面
     * @param position 底部传 Gravity.BOTTOM
     * @return
     */
    public static Dialog showDialog(Activity context, View view, int position) {
        // Returns without showing, so the caller must call show(). The view is built by the caller
        // and becomes the whole content. The gravity argument positions the window, for example
        // Gravity.BOTTOM.
        Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        // 设置显示位置
        window.setGravity(position);
        dialog.setContentView(view);
        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Width is the full display width. The height is left to the theme and the view.
        p.width = d.getWidth(); //宽度为屏幕宽度
        dialogWindow.setAttributes(p);
        //动画效果
        if (position == Gravity.BOTTOM) {
            // The slide animation is applied only when position equals Gravity.BOTTOM exactly. A
            // combined value such as BOTTOM | CENTER_HORIZONTAL does not match and shows with the
            // theme's default animation.
            window.setWindowAnimations(R.style.c_anim_move_bt);
        }

        return dialog;
    }

    /**
     * 位置(白色)
     *
     * @param context  传入上下文即可
     * @param view     自定义布局好的界面
     * @param position 底部传 Gravity.BOTTOM
     * @return
     */
    public static Dialog showWhiteDialog(Activity context, View view, int position) {
        // Same as the three-argument showDialog, but with the Whitedialog theme and 75% width. It
        // is also returned unshown.
        Dialog dialog = new Dialog(context, R.style.Whitedialog);
        Window window = dialog.getWindow();
        // 设置显示位置
        window.setGravity(position);
        dialog.setContentView(view);
        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // 75% of the display width, for example 1080 px becomes 810 px.
        p.width = (int) (d.getWidth() * 0.75); //宽度为屏幕的3/4
        dialogWindow.setAttributes(p);
        //动画效果
        if (position == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.c_anim_move_bt);
        }

        return dialog;
    }

    /**
     * 位置(传入)
     *
     * @param context  传入上下文即可
     * @param view     自定义布局好的界面
     * @param position 底部传 Gravity.BOTTOM
     * @param width    占屏幕宽度的比例，如 0.9；为0则不设置
     * @param height   占屏幕高度的比例，如 0.9；为0则不设置
     * @return
     */
    public static Dialog showDialog(Activity context, View view, int position, double width, double height) {
        // Fractions of the display size control the window. A value of 0 leaves that dimension as
        // the theme sets it. The fractions are not clamped, so values above 1 make the window
        // larger than the display.
        Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        // 设置显示位置
        window.setGravity(position);
        dialog.setContentView(view);
        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        if (width != 0) {
            // For example, width 0.9 on a 1080 px display gives 972 px, and height 0.5 on a 1920
            // px display gives 960 px. The result is truncated by the int cast.
            p.width = (int) (d.getWidth() * width); //宽度为屏幕宽度乘以比例
        }
        if (height != 0) {
            p.height = (int) (d.getHeight() * height); //高度为屏幕高度乘以比例
        }
        dialogWindow.setAttributes(p);
        //动画效果
        if (position == Gravity.BOTTOM) {
            // As in the other overload, only an exact Gravity.BOTTOM selects the slide animation.
            window.setWindowAnimations(R.style.c_anim_move_bt);
        }
        return dialog;
    }

    /**
     * 加载对话框
     *
     * @param context
     * @param loadText
     * @return
     */
    public static ActivityDialog showLoadDialog(Context context, String loadText) {
        // A loading indicator on ActivityDialog with the frameless theme. It is returned unshown,
        // so the caller shows it and later dismisses it.
        final ActivityDialog myDialog = new ActivityDialog(context, R.style.dialog_noframe);
        View view = LayoutInflater.from(context).inflate(R.layout.c_dialog_load, null);
        // Sets the background alpha to 200 of 255, about 78% opaque. The layout must give
        // dialog_layout a background, or getBackground() is null and this line throws.
        view.findViewById(R.id.dialog_layout).getBackground().setAlpha(200);
        TextView text = (TextView) view.findViewById(R.id.dialog_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_img);
        // The dialog_img background must be an AnimationDrawable, or the cast fails. The animation
        // starts now, so the frames are already running whenever the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        myDialog.setContentView(view);
        // TextUtils.isEmpty is true for both null and "", so either value hides the text view
        // instead of showing an empty label.
        if (TextUtils.isEmpty(loadText)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(loadText);
        }
        // The back key cancels the loader, but a touch outside does not.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }

    /**
     * 消息提示框，点击后关闭
     *
     * @param context
     */
    public static Dialog showDialogueBack(Activity context, String message) {
        // A message dialog on the Darkdialog theme. It is cancelable and returned unshown.
        final Dialog dialog = new Dialog(context, R.style.Darkdialog);
        View view = View.inflate(context, R.layout.alertdialog_back, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        TextView titleView = (TextView) dialog.findViewById(R.id.message);
        titleView.setText(message);
        // The listener is on the inflated root, so a tap on the content closes the dialog. No
        // caller listener is involved.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trace-engine enter and exit calls bracket the dismiss. Keep any new handler
                // code between them so the pair stays matched.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return dialog;
    }

    /**
     * 确认提示框
     *
     * @param context     上下文
     * @param content     内容
     * @param cancelStr   左键内容
     * @param sureStr     右键内容
     * @param cancelclick 左键监听
     * @param sureclick   右键监听
     * @return
     */
    public static Dialog showDialogue(Context context, String content,
                                      String surestr, String cancelstr,
                                      OnClickListener sureclick,
                                      Object rigthtTag,
                                      OnClickListener cancelclick,
                                      OnClickListener closeclick,
                                      int visilivty, boolean rightCanOnClick, boolean leftCanOnClick, boolean closeButton) {
        // Like the other showDialogue overloads, but rigthtTag is attached to both action views.
        // It is non-cancelable, so it closes only through a button. Null cancelclick or closeclick
        // get a default dismiss, but a null sureclick gets nothing.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_content);
        //dialogLeft的取消按钮
        TextView cancle_alert_text = (TextView) dialog.findViewById(R.id.cancle_alert_text);
        //dialog的确定按钮
        TextView sure_alert_text = (TextView) dialog.findViewById(R.id.sure_alert_text);

        //dialog 右上角的关闭按钮
        TextView closeView = (TextView) dialog.findViewById(R.id.im_close);
        View view_close = dialog.findViewById(R.id.view_close);

        // closeButton switches between two styles. With the top close control, both action buttons
        // use c_selector_lay_white. Without it, the left and right buttons use their own left and
        // right selectors, and the close views are hidden.
        if (closeButton) {
            view_close.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setTextColor(context.getResources().getColor(R.color.c_blue));
            closeView.setBackgroundResource(R.drawable.c_selector_btn_white_title);

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                cancle_alert_text.setEnabled(true);
            } else {
                // A disabled button gets the c_999 text color and setEnabled(false). No background
                // is set, so it keeps whatever the layout defines.
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
        } else {

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_left);
                cancle_alert_text.setEnabled(true);
            } else {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_right);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
            view_close.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }
        LinearLayout actionLayout = (LinearLayout) dialog.findViewById(R.id.action_alert_relatelay);
        LinearLayout linelay = (LinearLayout) dialog.findViewById(R.id.c_divider_lay);
        // visilivty goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        // GONE hides both the action row and its divider together.
        actionLayout.setVisibility(visilivty);
        linelay.setVisibility(visilivty);
        // All newlines and spaces are removed, and the stripped text is what is displayed. Its
        // length chooses the gravity. For example, "Pay now\nplease" becomes "Paynowplease", which
        // is 12 characters and therefore centered. At 15 or more it is left-aligned. A null
        // content throws here.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        if (strText.length() < 15) {
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.LEFT);
        }
        titleView.setText(strText);
        cancle_alert_text.setText(cancelstr);
        sure_alert_text.setText(surestr);
        //取消按钮的点击监听事件
        if (cancelclick == null) {
            // With no cancel listener, the left button just dismisses the dialog.
            cancle_alert_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            cancle_alert_text.setOnClickListener(cancelclick);
        }
        // The same tag is put on the cancel view and the confirm view, so either listener can read
        // it with view.getTag().
        cancle_alert_text.setTag(rigthtTag);
        //关闭按钮的点击监听事件
        if (closeclick == null) {
            // With no close listener, the close control just dismisses the dialog.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            closeView.setOnClickListener(closeclick);
        }

        //成功按钮的点击监听事件
        sure_alert_text.setTag(rigthtTag);
        // The confirm button gets no default. If sureclick is null, tapping it does nothing.
        sure_alert_text.setOnClickListener(sureclick);
        return dialog;
    }

    /**
     * 账单明细提示框
     *
     * @param context     上下文
     * @param content     内容
     * @param cancelStr   左键内容
     * @param sureStr     右键内容
     * @param cancelclick 左键监听
     * @param sureclick   右键监听
     * @return
     */
    public static Dialog showBillDialogue(Context context, String content,
                                          String surestr, String cancelstr,
                                          OnClickListener sureclick,
                                          OnClickListener cancelclick,
                                          int visilivty, boolean rightCanOnClick, boolean leftCanOnClick) {
        // A bill-detail dialog on billdialog. It has no close control, and an enabled confirm
        // button is styled white on blue. It is non-cancelable, so a null sureclick leaves only
        // the cancel button able to close it.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.billdialog);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_content);
        //dialog的取消按钮
        TextView cancle_alert_text = (TextView) dialog.findViewById(R.id.cancle_alert_text);
        //dialog的确定按钮
        TextView sure_alert_text = (TextView) dialog.findViewById(R.id.sure_alert_text);
        if (leftCanOnClick) {
            cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
            // An enabled cancel button uses the blue-on-white selector. Disabled buttons keep the
            // layout's background with grey text.
            cancle_alert_text.setBackgroundResource(R.drawable.c_selector_blue_white);
            cancle_alert_text.setEnabled(true);
        } else {
            cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
            cancle_alert_text.setEnabled(false);
        }

        if (rightCanOnClick) {
            sure_alert_text.setTextColor(context.getResources().getColor(R.color.white));
            sure_alert_text.setBackgroundResource(R.drawable.c_selector_btn_blue);
            sure_alert_text.setEnabled(true);
        } else {
            sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
            sure_alert_text.setEnabled(false);
        }

        LinearLayout actionLayout = (LinearLayout) dialog.findViewById(R.id.action_alert_relatelay);
        LinearLayout linelay = (LinearLayout) dialog.findViewById(R.id.c_divider_lay);
        // visilivty must be a View visibility constant. It is applied to the action row and the
        // divider alike.
        actionLayout.setVisibility(visilivty);
        linelay.setVisibility(visilivty);
        // Unlike showDialogue, the content is not stripped, so spaces and newlines count. For
        // example, "a b\nc" is 5 characters and centered. The text is also displayed exactly as
        // given.
        if (content.length() < 15) {
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.LEFT);
        }
        titleView.setText(content);
        cancle_alert_text.setText(cancelstr);
        sure_alert_text.setText(surestr);
        //取消按钮的点击监听事件
        if (cancelclick == null) {
            // A null cancelclick installs a dismiss-only listener on the left button.
            cancle_alert_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            cancle_alert_text.setOnClickListener(cancelclick);
        }

        //成功按钮的点击监听事件
        sure_alert_text.setOnClickListener(sureclick);
        return dialog;
    }

    /**
     * 带有叉号的提示框
     *
     * @param context     上下文
     * @param content     内容
     * @param cancelStr   左键内容
     * @param sureStr     右键内容
     * @param cancelclick 左键监听
     * @param sureclick   右键监听
     * @return
     */
    public static Dialog showDialogue(Context context, String content,
                                      String surestr, String cancelstr,
                                      OnClickListener sureclick,
                                      OnClickListener cancelclick,
                                      OnClickListener closeclick,
                                      int visilivty, boolean rightCanOnClick, boolean leftCanOnClick, boolean closeButton) {
        // Identical to the tag-taking overload except that no tag is set on the buttons. The
        // overloads differ in argument count, so calls are not ambiguous.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_content);
        //dialog的取消按钮
        TextView cancle_alert_text = (TextView) dialog.findViewById(R.id.cancle_alert_text);
        //dialog的确定按钮
        TextView sure_alert_text = (TextView) dialog.findViewById(R.id.sure_alert_text);
        //dialog 右上角的关闭按钮
        TextView closeView = (TextView) dialog.findViewById(R.id.im_close);
        View view_close = dialog.findViewById(R.id.view_close);

        // The close-button branch shows the close views and uses the flat selectors. The other
        // branch uses the left and right selectors and hides the close views.
        if (closeButton) {
            view_close.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setTextColor(context.getResources().getColor(R.color.c_blue));
            closeView.setBackgroundResource(R.drawable.c_selector_btn_white_title);

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                cancle_alert_text.setEnabled(true);
            } else {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
        } else {

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_left);
                cancle_alert_text.setEnabled(true);
            } else {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_right);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
            view_close.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }
        LinearLayout actionLayout = (LinearLayout) dialog.findViewById(R.id.action_alert_relatelay);
        LinearLayout linelay = (LinearLayout) dialog.findViewById(R.id.c_divider_lay);
        actionLayout.setVisibility(visilivty);
        linelay.setVisibility(visilivty);
        // The same stripping and 15-character rule as the other overloads applies, and the
        // stripped text is what appears.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        if (strText.length() < 15) {
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.LEFT);
        }
        titleView.setText(strText);
        cancle_alert_text.setText(cancelstr);
        sure_alert_text.setText(surestr);
        //取消按钮的点击监听事件
        if (cancelclick == null) {
            // Default dismiss when no cancel listener is passed.
            cancle_alert_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            cancle_alert_text.setOnClickListener(cancelclick);
        }

        //关闭按钮的点击监听事件
        if (closeclick == null) {
            // Default dismiss when no close listener is passed.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            closeView.setOnClickListener(closeclick);
        }

        //成功按钮的点击监听事件
        sure_alert_text.setOnClickListener(sureclick);
        return dialog;
    }

    /**
     * 确认提示框(只有一个按钮的)
     *
     * @param context    上下文
     * @param content    内容
     * @param sureStr    按钮内容
     * @param sureclick  按钮内容监听
     * @return
     */
    public static Dialog showOneButtonDialogue(Context context, String content,
                                      String sureStr,  OnClickListener sureclick) {
        // A single-button prompt on havebox_dialog_view. It is non-cancelable, so when sureclick
        // is non-null that listener must dismiss the dialog, or it stays on screen.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.havebox_dialog_view);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView promptContent = (TextView) dialog.findViewById(R.id.promptContent);
        //dialog的按钮
        TextView promptBtn = (TextView) dialog.findViewById(R.id.promptBtn);
        // Whitespace and newlines are removed before both the length check and display. Fewer than
        // 15 remaining characters centers the text.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        if (strText.length() < 15) {
            promptContent.setGravity(Gravity.CENTER);
        } else {
            promptContent.setGravity(Gravity.LEFT);
        }
        promptContent.setText(strText);
        promptBtn.setText(sureStr);
        promptBtn.setTextColor(context.getResources().getColor(R.color.c_blue));
        promptBtn.setBackgroundResource(R.drawable.c_selector_btn_white_title);

        //按钮的点击监听事件，未传入时点击关闭
        if (sureclick == null) {
            // With a null sureclick, the button simply closes the dialog.
            promptBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            promptBtn.setOnClickListener(sureclick);
        }
        return dialog;
    }

    /**
     * 提示框(只有一个按钮的，内容原样显示)
     * @param context    上下文
     * @param content    内容
     * @param sureStr    按钮内容
     * @param sureclick  按钮内容监听
     * @return
     */
    public static Dialog showMarkTipDialogue(Context context, String content,
                                             String sureStr, OnClickListener sureclick) {
        // Same layout and button behaviour as showOneButtonDialogue, but the content keeps its
        // spaces and line breaks.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.havebox_dialog_view);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的内容
        TextView promptContent = (TextView) dialog.findViewById(R.id.promptContent);
        //dialog的按钮
        TextView promptBtn = (TextView) dialog.findViewById(R.id.promptBtn);
        // The raw length counts whitespace. For example, "line one\nline two" is 17 characters and
        // left-aligned, whereas the stripping variant would count 14 and center it.
        if (content.length() < 15) {
            promptContent.setGravity(Gravity.CENTER);
        } else {
            promptContent.setGravity(Gravity.LEFT);
        }
        promptContent.setText(content);
        promptBtn.setText(sureStr);
        promptBtn.setTextColor(context.getResources().getColor(R.color.c_blue));
        promptBtn.setBackgroundResource(R.drawable.c_selector_btn_white_title);

        //按钮的点击监听事件，未传入时点击关闭
        if (sureclick == null) {
            // Default close when sureclick is null.
            promptBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            promptBtn.setOnClickListener(sureclick);
        }
        return dialog;
    }
    /**
     * 单按钮消息框，Activity不在栈中时返回null
     *
     * @param context
     * @param content
     * @param closeclick
     * @param closeButton
     * @return
     */
    public static Dialog showDanji_dialogue(Activity context, String content,
                                            OnClickListener closeclick, String closeButton) {
        // Returns null, and builds nothing, when ActivityManager.containByActivityName reports the
        // Activity absent. Callers must check the result for null before using it.
        Dialog dialog = null;
        if (!ActivityManager.containByActivityName(context)) {
            return dialog;
        } else {
            dialog = new Dialog(context, R.style.dialog_alert);
        }

        dialog.setContentView(R.layout.danji_alertdialong);
        dialog.setCancelable(false);
        dialog.show();
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_content);
        //dialog 上的关闭按钮
        TextView closeView = (TextView) dialog.findViewById(R.id.im_close);

        // The close view is the only button. It is always visible and labelled with the
        // closeButton string.
        closeView.setVisibility(View.VISIBLE);
        closeView.setTextColor(context.getResources().getColor(R.color.c_blue));
        closeView.setBackgroundResource(R.drawable.c_selector_btn_white_title);
        closeView.setText(closeButton);

        // The text is stripped of spaces and newlines, but no gravity is chosen, so the layout's
        // alignment applies.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        titleView.setText(strText);

        //关闭按钮的点击监听事件
        if (closeclick == null) {
            // The dialog is copied to a final local because the variable above is assigned twice.
            // It is not effectively final, so the anonymous listener cannot capture it directly.
            final Dialog finalDialog = dialog;
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    finalDialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            closeView.setOnClickListener(closeclick);

        }
        return dialog;
    }

    /**
     * Shows a titled two-button dialog. setCancelable(true) runs after show(), so the back key
     * always closes it, and cancle decides whether an outside touch does. An empty or null title
     * leaves the layout's own title text. leftClickListener is set even when null, leaving that
     * button without an action. A null rightClickListener is replaced by a dismiss.
     */
    public static Dialog showTitleDialog(Context activity, String title, String leftButtonText, String rightButtonText, String contentText,
                                         OnClickListener leftClickListener, OnClickListener rightClickListener, boolean cancle) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_alert);
        dialog.setContentView(R.layout.have_title_dialog_view);
        dialog.show();
        dialog.setCancelable(true);
        if (!cancle) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        TextView contentT = (TextView) dialog.findViewById(R.id.content_dialog_title);
        if (!TextUtils.isEmpty(title)) {
            contentT.setText(title);
        }
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_dialog_tv);
        Button leftButton = (Button) dialog.findViewById(R.id.reset_dialog_btn);
        Button rightButton = (Button) dialog.findViewById(R.id.submit_dialog_btn);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        contentTextView.setText(contentText);
        leftButton.setOnClickListener(leftClickListener);
        if (null == rightClickListener) {
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            rightButton.setOnClickListener(rightClickListener);
        }
        return dialog;
    }
    /**
     * Behaves exactly like showTitleDialog but uses the have_title_dialog_view_org layout, so a
     * change to one method's logic needs the same change in the other.
     */
    public static Dialog showTitleDialogOrange(Context activity, String title, String leftButtonText, String rightButtonText, String contentText,
                                         OnClickListener leftClickListener, OnClickListener rightClickListener, boolean cancle) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_alert);
        dialog.setContentView(R.layout.have_title_dialog_view_org);
        dialog.show();
        dialog.setCancelable(true);
        if (!cancle) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        TextView contentT = (TextView) dialog.findViewById(R.id.content_dialog_title);
        if (!TextUtils.isEmpty(title)) {
            contentT.setText(title);
        }
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_dialog_tv);
        Button leftButton = (Button) dialog.findViewById(R.id.reset_dialog_btn);
        Button rightButton = (Button) dialog.findViewById(R.id.submit_dialog_btn);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        contentTextView.setText(contentText);
        leftButton.setOnClickListener(leftClickListener);
        if (null == rightClickListener) {
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            rightButton.setOnClickListener(rightClickListener);
        }
        return dialog;
    }
    /**
     * A no-title dialog on the dialog_alert_trans theme. It is cancelable, so the back key closes
     * it. No default dismiss is attached: null listeners leave their buttons inert, and non-null
     * ones must dismiss the dialog themselves.
     */
    public static Dialog showNoTitleDialog(Context activity, String leftButtonText, String rightButtonText,
                                           String contentText, OnClickListener leftClickListener, OnClickListener rightClickListener) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_alert_trans);
        dialog.setContentView(R.layout.have_not_title_dialog_view);
        dialog.show();
        dialog.setCancelable(true);

        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_no_title_dialog_tv);
        Button leftButton = (Button) dialog.findViewById(R.id.left_no_title_dialog_btn);
        Button rightButton = (Button) dialog.findViewById(R.id.right_no_title_dialog_btn);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        contentTextView.setText(contentText);
        leftButton.setOnClickListener(leftClickListener);
        if (null != leftClickListener) {
            leftButton.setOnClickListener(leftClickListener);
        }
        if (null != rightClickListener) {
            rightButton.setOnClickListener(rightClickListener);
        }
        return dialog;
    }

    /**
     * 展示计价弹窗
     *
     * @param context
     * @param title
     * @param content
     * @param jijiaText
     * @param jijiaArray
     * @param dialogType  1只显示计价列表，无取消按钮 2只显示内容 3内容和计价列表都显示
     * @param leftClickListener
     * @param rightClickListener
     * @return
     */
    public static Dialog showStrokeDialog(Context context, String title, String content, String jijiaText, JSONArray jijiaArray, int dialogType,
                                          OnClickListener leftClickListener, OnClickListener rightClickListener) {
        // dialogType 1 hides the content and the cancel button. Type 2 hides the pricing text and
        // the row container. Type 3 shows everything. Any other value changes no visibility and
        // fills only the title. The dialog is cancelable, so the back key always closes it.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.dialog_zujin_jijia);
        dialog.show();
        dialog.setCancelable(true);
        //dialog的标题
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title_dialog_zujin_jijia_tv);
        //dialog的内容
        TextView contentTextView = (TextView) dialog.findViewById(R.id.content_dialog_zujin_jijia_tv);
        LinearLayout huancheInfoLayout = (LinearLayout) dialog.findViewById(R.id.huanche_info_dialog_zujin_jijia_ll);
        TextView jijiaTextView = (TextView) dialog.findViewById(R.id.jijia_dialog_zujin_jijia_tv);
        //dialog的取消按钮
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_dialog_zujin_jijia_btn);
        //dialog的确定按钮
        Button okButton = (Button) dialog.findViewById(R.id.ok_dialog_zujin_jijia_btn);
        titleTextView.setText(title);
        if (1 == dialogType) {
            contentTextView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (2 == dialogType) {
            jijiaTextView.setVisibility(View.GONE);
            huancheInfoLayout.setVisibility(View.GONE);
            contentTextView.setText(content);
        } else if (3 == dialogType) {
            contentTextView.setText(content);
        }

        // Pricing rows are built only for types 1 and 3. jijiaText is set even if it is null.
        if (1 == dialogType || 3 == dialogType) {
            jijiaTextView.setText(jijiaText);
            // A null array hides the row container. A non-null but empty array leaves it visible
            // with no added rows.
            if (null != jijiaArray) {
                for (int i = 0; i < jijiaArray.size(); i++) {
                    // Each element must itself be a JSON array. Null or empty rows are skipped, so
                    // they add no view.
                    JSONArray rowInfo = jijiaArray.getJSONArray(i);
                    if (null == rowInfo || rowInfo.size() <= 0) {
                        continue;
                    }
                    View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_zujin_jijia, null);
                    TextView titleView = (TextView) view.findViewById(R.id.title_item_dialog_zujin_jijia_tv);
                    TextView priceView = (TextView) view.findViewById(R.id.price_item_dialog_zujin_jijia_tv);
                    // Two items fill the title and price, and one item shows the title and hides
                    // the price. Three or more items add the row with the layout's default texts.
                    // For example, [["base","10"],["note"],[]] adds two rows: a priced one and a
                    // title-only one.
                    if (2 == rowInfo.size()) {
                        titleView.setText(rowInfo.getString(0));
                        priceView.setText(rowInfo.getString(1));
                    } else if (1 == rowInfo.size()) {
                        titleView.setText(rowInfo.getString(0));
                        priceView.setVisibility(View.GONE);
                    }
                    huancheInfoLayout.addView(view);
                }
            } else {
                huancheInfoLayout.setVisibility(View.GONE);
            }
            // Logs the container's child count after the loop. This counts every child, including
            // any the layout itself placed there.
            LogUtil.i("MyTools", "dialog view size = " + huancheInfoLayout.getChildCount());
        }
        //取消按钮的点击监听事件
        if (null != leftClickListener) {
            // Both buttons keep whatever the layout gives when their listener is null. There is no
            // default dismiss here.
            cancelButton.setOnClickListener(leftClickListener);
        }

        //成功按钮的点击监听事件
        if (null != rightClickListener) {
            okButton.setOnClickListener(rightClickListener);
        }

        //获取整个窗口的参数对象，并设置成我们设置的宽高
        Window dialogWindow = dialog.getWindow();
        // Needs an Activity context. The width is 75% of the display, for example 720 px becomes
        // 540 px.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.75); //宽度为屏幕的3/4
        dialogWindow.setAttributes(p);
        return dialog;
    }

    /**
     * 位置(传入)
     *
     * @param context  传入上下文即可
     * @param view     自定义布局好的界面
     * @param position 底部传 Gravity.BOTTOM
     * @param width    占屏幕宽度的比例，如 0.9；为0则全屏宽
     * @param height   占屏幕高度的比例，如 0.9；为0则不设置
     * @return
     */
    public static Dialog showAutoDialog(Activity context, View view, int position, double width, double height) {
        // An AlertDialog is shown first, and only then is the window content replaced. AlertDialog
        // installs its own layout when first shown, which would overwrite a view set on the window
        // earlier.
        final AlertDialog dialog =new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setGravity(position);
        //获取整个窗口的参数对象，并设置成我们设置的宽高
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        LayoutParams p = window.getAttributes();
        // A width of 0 here means the full display width, unlike showDialog, where 0 leaves the
        // theme width. For example, 0.8 on 1080 px gives 864 px. A height of 0 leaves the height
        // unchanged.
        if (width != 0) {
            p.width = (int) (d.getWidth() * width); //宽度为屏幕宽度乘以比例
        } else {
            p.width = d.getWidth();
        }
        if (height != 0) {
            p.height = (int) (d.getHeight() * height); //高度为屏幕高度乘以比例
        }
        window.setAttributes(p);
        //动画效果
        if (position == Gravity.BOTTOM) {
            // The slide animation is used only for an exact Gravity.BOTTOM.
            window.setWindowAnimations(R.style.c_anim_move_bt);
        }
        return dialog;
    }

    /**
     * 显示描述弹框(确定按钮)
     * @param context
     * @param title
     * @param content
     * @param gravity
     */
    public static void showDialogDescripe(Context context, String title, String content, int gravity) {
        // Returns nothing, so the caller holds no reference. Being non-cancelable, the dialog can
        // be closed only by its single button, which always dismisses.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.order_prompt);
        dialog.setCancelable(false);
        dialog.show();
        TextView tipTitle = (TextView) dialog.findViewById(R.id.promptTitle);
        // StringUtil.isEmpty decides whether the title row is shown. An empty title removes it
        // with GONE.
        if (StringUtil.isEmpty(title)) {
            tipTitle.setVisibility(View.GONE);
        } else {
            tipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        TextView tipTextView = (TextView) dialog.findViewById(R.id.promptContent);
        // Spaces and newlines are stripped from the displayed content. Alignment comes from the
        // caller's gravity, not the 15-character rule used elsewhere.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        tipTextView.setGravity(gravity);
        tipTextView.setText(strText);
        Button btn_update = (Button) dialog.findViewById(R.id.promptBtn);
        btn_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 简单列表弹框(删除)
     * @param context
     * @param onClickListener
     */
    public static void showSimpleListDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // The list has a single entry at index 0, so the listener's which argument is always 0.
        // Tapping the entry also dismisses the dialog, and it is cancelable by back key and
        // outside touch.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] items = {"删除"};
        builder.setItems(items, onClickListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 有标题的确认提示框
     *
     * @param context     上下文
     * @param strTitle    标题
     * @param content     内容
     * @param sureStr     右键内容
     * @param cancelStr   左键内容
     * @param cancelclick 左键监听
     * @param sureclick   右键监听
     * @return
     */
    public static Dialog showDialogue(Context context, String strTitle, String content,
                                      String surestr, String cancelstr,
                                      OnClickListener sureclick, OnClickListener cancelclick,
                                      OnClickListener closeclick,
                                      int visilivty, boolean rightCanOnClick, boolean leftCanOnClick, boolean closeButton) {
        // The titled variant of showDialogue on alertdialog2. Button styling, visibility handling
        // and listener defaults match the untitled overloads.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert);
        dialog.setContentView(R.layout.alertdialog2);
        dialog.setCancelable(false);
        dialog.show();
        //dialog的标题和内容
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_content);
        //dialog的取消按钮
        TextView cancle_alert_text = (TextView) dialog.findViewById(R.id.cancle_alert_text);
        //dialog的确定按钮
        TextView sure_alert_text = (TextView) dialog.findViewById(R.id.sure_alert_text);
        //dialog 上的关闭按钮
        TextView closeView = (TextView) dialog.findViewById(R.id.im_close);

        View view_close = dialog.findViewById(R.id.view_close);

        // With a close control, both buttons use flat selectors. Without it, they use the left and
        // right selectors and the close views are hidden.
        if (closeButton) {
            view_close.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setTextColor(context.getResources().getColor(R.color.c_blue));
            closeView.setBackgroundResource(R.drawable.c_selector_btn_white_title);

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                cancle_alert_text.setEnabled(true);
            } else {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_lay_white);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
        } else {

            if (leftCanOnClick) {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                cancle_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_left);
                cancle_alert_text.setEnabled(true);
            } else {
                cancle_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                cancle_alert_text.setEnabled(false);
            }

            if (rightCanOnClick) {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_blue));
                sure_alert_text.setBackgroundResource(R.drawable.c_selector_btn_white_right);
                sure_alert_text.setEnabled(true);
            } else {
                sure_alert_text.setTextColor(context.getResources().getColor(R.color.c_999));
                sure_alert_text.setEnabled(false);
            }
            view_close.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }

        LinearLayout actionLayout = (LinearLayout) dialog.findViewById(R.id.action_alert_relatelay);
        LinearLayout linelay = (LinearLayout) dialog.findViewById(R.id.c_divider_lay);
        actionLayout.setVisibility(visilivty);
        linelay.setVisibility(visilivty);
        // Only the content is stripped of spaces and newlines and measured against 15 characters.
        // The title is displayed unchanged.
        String strText = content.replaceAll("\n", "").replaceAll(" ", "");
        title.setText(strTitle);
        if (strText.length() < 15) {
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.LEFT);
        }
        titleView.setText(strText);
        cancle_alert_text.setText(cancelstr);
        sure_alert_text.setText(surestr);

        //取消按钮的点击监听事件
        if (cancelclick == null) {
            // Default dismiss when cancelclick is null.
            cancle_alert_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            cancle_alert_text.setOnClickListener(cancelclick);
        }
        //关闭按钮的点击监听事件
        if (closeclick == null) {
            // Default dismiss when closeclick is null.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            closeView.setOnClickListener(closeclick);
        }

        //成功按钮的点击监听事件
        sure_alert_text.setOnClickListener(sureclick);
        return dialog;
    }

    /**
     * 确认提示框，右键点击关闭
     *
     * @param leftText     左键内容
     * @param rightText      右键内容
     * @param leftOnClickListener  左键监听
     *
     * @return
     */
    public static Dialog showOrderDialog(Context context, String leftText, String rightText, String content,
                                        OnClickListener leftOnClickListener) {
        // A cancelable AlertDialog. leftText goes on okBtn with the caller's listener, and
        // rightText goes on cancleBtn, which always dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show() for the same reason as in showAutoDialog: the
        // AlertDialog's own layout is installed on first show.
        window.setContentView(R.layout.dialog_tips_wait);
        final TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        final Button okBtn = (Button) window.findViewById(R.id.okBtn);
        final Button cancelBtn = (Button) window.findViewById(R.id.cancleBtn);
        okBtn.setText(leftText);
        cancelBtn.setText(rightText);
        infoTxt.setText(content);
        // A null leftOnClickListener leaves okBtn with no action. The right button and the back
        // key still close the dialog.
        okBtn.setOnClickListener(leftOnClickListener);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return dialog;
    }

}
