package com.dalribex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.view.ActivityDialog;

/**
 * 自定义的加载框
 */
public class Loading {
    /**
     * A single dialog is shared by the whole process. It is bound to the Context from the latest
     * getInstance call and is rebuilt whenever that Context changes.
     */
    public static Dialog dialog;
    private static Loading instence;
    private static Context dialogContext;

    private Loading() {
    }

    /**
     * A call with a different context rebuilds the dialog for that context, so it never stays
     * bound to an Activity that has since finished.
     */
    public synchronized static Loading getInstance(Context context) {
        if (instence == null) {
            synchronized (Loading.class) {
                if (instence == null) {
                    instence = new Loading();
                }
            }
        }
        if (dialog == null || dialogContext != context) {
            dialog = transparentLoadingDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialogContext = context;
        }
        return instence;
    }

    /**
     * 透明加载框
     */
    public static ActivityDialog transparentLoadingDialog(Context context) {
        return transparentLoadingDialog(context, null);
    }

    /**
     * 透明加载框
     *
     * @param msg 显示文字提示
     */
    public static ActivityDialog transparentLoadingDialog(Context context, String msg) {
        // A null or empty msg falls back to the default loading text.
        return MyTools.showLoadDialog(context, StringUtil.isEmpty(msg) ? "正在加载..." : msg);
    }

    /**
     * 加载界面的再次加载
     * 如果再次加载，使用该Dialog,对Activity进行重启
     */
    public static Dialog loadingDialogAgain(final Activity mActivity) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.c_reload, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.c_reload);// 加载layout
        TextView tipTextView = (TextView) v.findViewById(R.id.c_reload_text);
        tipTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restarts the screen with its original Intent. finish comes before startActivity,
                // so the new instance replaces the old one.
                Intent intent = mActivity.getIntent();
                mActivity.finish();
                mActivity.startActivity(intent);
            }
        });
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(mActivity, R.style.dialog_again);
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域
        // The content is the c_reload layout taken from the inflated view. It is filled to the
        // dialog, while the window itself spans full width with wrapped height and sits at the
        // bottom.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT)); // 设置布局
        Window window = loadingDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        return loadingDialog;
    }
}
