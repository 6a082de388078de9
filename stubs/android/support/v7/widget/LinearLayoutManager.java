// Stand-in for the support library's v7.widget.LinearLayoutManager (not in support-v4 r7;
// stubs/, see README): hands on to the served androidx LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
