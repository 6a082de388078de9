/*
 * Shows short toasts, at the default position or centred, and skips the call when the context is
 * null or the text is empty.
 */
package com.dalribex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;

public class ToastUtil {

    /**
     * TOAST提示框(显示在Acitivity底部的位置)
     *
     * @param context
     * @param text    显示内容
     */
    public static void showBottomtoast(Context context, String text) {
        if (context != null && !StringUtil.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TOAST提示框(显示在Acitivity中间的位置)
     *
     * @param context
     * @param text    显示内容
     */
    public static void showCentertoast(Context context, String text) {
        if (context != null && !StringUtil.isEmpty(text)) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead
            // of its default spot.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
