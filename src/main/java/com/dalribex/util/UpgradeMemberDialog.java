/*
 * Wraps a cancelable dialog with a description, a tip and two buttons. The caller builds it, fills
 * it with setData, calls show, and learns of a confirm tap through the listener set with
 * setClickListener. Both buttons close the dialog first.
 */
package com.dalribex.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * des:会员升级Dialog
 */

public class UpgradeMemberDialog implements View.OnClickListener {

    private Dialog dialog;

    private TextView tv_desc;
    private TextView tv_tip;
    private Button btn_cancel;
    private Button btn_confirm;
    private View.OnClickListener clickListener;

    public UpgradeMemberDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog_transparent_notitle);
        dialog.setContentView(R.layout.upgrade_member_dialog_view);
        dialog.setCancelable(true);
        initView();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initView() {
        tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Only the first '[', ']', '{' and '}' are used, and they must appear in that order or
     * substring throws StringIndexOutOfBoundsException. For "Pay [30] get {5}" the markers are
     * dropped and "30" and "5" are wrapped in font tags of two colours, then rendered by
     * Html.fromHtml.
     */
    public void setData(String desc, String tip) {
        if (!StringUtil.isEmpty(desc)) {
            int bracketOpen = desc.indexOf("[");
            int bracketClose = desc.indexOf("]");
            int braceOpen = desc.indexOf("{");
            int braceClose = desc.indexOf("}");

            // The tip is set only when desc is non-empty, so an empty desc leaves both views
            // unchanged.
            tv_tip.setText(tip);
            if (bracketOpen != -1 && bracketClose != -1 && braceOpen != -1 && braceClose != -1) {
                tv_desc.setText(Html.fromHtml(
                        desc.substring(0, bracketOpen) +
                                "<font color='#5c5c5c'>" +
                                desc.substring(bracketOpen + 1, bracketClose) +
                                "</font>" +
                                desc.substring(bracketClose + 1, braceOpen) +
                                "<font color='#F08519'>" +
                                desc.substring(braceOpen + 1, braceClose) +
                                "</font>" +
                                desc.substring(braceClose + 1, desc.length())));
            } else {
                // Without all four markers the text is shown as is, with no HTML parsing.
                tv_desc.setText(desc);
            }


        }

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void disMiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                disMiss();
                break;

            case R.id.btn_confirm://购买会员
                disMiss();
                // The external listener receives the confirm button view after the dialog is
                // dismissed; without one, confirm just closes it.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
