// Stand-in for the support library's v7.widget.RecyclerView (not in support-v4 r7; stubs/, see
// README): hands on to the served androidx RecyclerView; Adapter, ViewHolder, LayoutManager and
// ItemDecoration are androidx's, reached through this class.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
