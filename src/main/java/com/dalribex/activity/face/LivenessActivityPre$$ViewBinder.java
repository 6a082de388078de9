/*
 * Binds the two tip text views of a LivenessActivityPre target by looking up their resource ids
 * through the supplied Finder and assigning the found views to the target's fields.
 */
package com.dalribex.activity.face;

import android.content.Context;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

/**
 * @ 说明:LivenessActivityPre的view绑定类
 */
public class LivenessActivityPre$$ViewBinder<T extends LivenessActivityPre> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();

        target.tvTip1 = (TextView)finder.findViewById(R.id.tvTip1, target, source);
        target.tvTip2 = (TextView)finder.findViewById(R.id.tvTip2, target, source);
    }
}
