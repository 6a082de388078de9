/*
 * Holds the owning RegByInfoActivity and acts on its regScrollView and nameEdt when run; nameEdt
 * is made focusable first, because Android refuses focus to a view that is not focusable.
 */
package com.dalribex.activity.login;

import android.widget.ScrollView;

/**
 * 滚动到底部并让姓名输入框获取焦点
 */
class RegByInfoActivity$1 implements Runnable{

    final RegByInfoActivity this_ ;

    RegByInfoActivity$1(RegByInfoActivity this_ ){
        this.this_ = this_;
    }

    @Override
    public void run() {
        this_.regScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        this_.nameEdt.setFocusable(true);
        this_.nameEdt.requestFocus();
    }
}
