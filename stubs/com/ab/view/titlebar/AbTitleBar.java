// Replaces AndBase's AbTitleBar (no in-house twin under com.dalribex.sdk; stubs/, see README): the
// bar an AndBase activity keeps above its content; the app only hides it, so it is a plain
// horizontal bar.
package com.ab.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbTitleBar extends LinearLayout {
    public AbTitleBar(Context context) {
        this(context, null);
    }

    public AbTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
