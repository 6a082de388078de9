package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.xutils.BitmapUtils;

/**
 * A ListView that loads page after page: when it comes to rest with its last row in sight it
 * asks its {@link Load} for more, and its footer tells the state the caller has set
 * ({@link #STATE_READY} more can be loaded, {@link #STATE_LOADING} loading,
 * {@link #STATE_NO_MORE} nothing more, {@link #STATE_ALL_SHOWN} the page limit is reached,
 * {@link #STATE_HIDDEN} no footer). Pulled past either end it gives a little and springs back.
 * Images of the rows ({@link #setTaskHandler}) are held back while the list flings.
 */
public class ElasticScrollListView extends ListView implements AbsListView.OnScrollListener {

    /** Asked for the next page. */
    public interface Load {
        void update();
    }

    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_ALL_SHOWN = 4;
    public static final int STATE_HIDDEN = 5;

    private static final int MAX_OVERSCROLL_DP = 40;

    private Load load;
    private int state = STATE_READY;
    private LinearLayout footView;
    private ProgressBar footProgress;
    private TextView footText;
    private BitmapUtils bitmapUtils;
    private int maxOverScroll;
    private boolean lastRowVisible;

    public ElasticScrollListView(Context context) {
        super(context);
        init(context);
    }

    public ElasticScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElasticScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 40 dp in pixels, the furthest the list can be pulled past an end; e.g. at density 2.0 it
        // is 80 px.
        maxOverScroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        // The list is its own scroll listener; a later setOnScrollListener from outside replaces
        // it and ends both paging and the pausing of images.
        super.setOnScrollListener(this);
    }

    public void setLoad(Load load) {
        this.load = load;
    }

    /** Loads row images through this loader; they wait while the list flings. */
    public void setTaskHandler(BitmapUtils bitmapUtils) {
        this.bitmapUtils = bitmapUtils;
    }

    /** Adds the footer that shows the loading state. */
    public void addFootView() {
        // Only one footer is ever added; later calls keep the first.
        if (footView != null) {
            return;
        }
        Context context = getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footView = new LinearLayout(context);
        footView.setGravity(Gravity.CENTER);
        footView.setPadding(0, pad, 0, pad);
        footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footView.addView(footProgress);
        footText = new TextView(context);
        footText.setPadding(pad / 2, 0, 0, 0);
        footView.addView(footText);
        // Added as not selectable, so a tap on the footer is not an item click.
        addFooterView(footView, null, false);
        // Shows whatever state was set before the footer existed.
        showState();
    }

    public void setState(int state) {
        this.state = state;
        showState();
    }

    private void showState() {
        // Before addFootView the state is only stored; it is shown once the footer is added.
        if (footView == null) {
            return;
        }
        footView.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        footProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                footText.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                footText.setText("没有更多数据了");
                break;
            case STATE_ALL_SHOWN:
                footText.setText("已显示全部");
                break;
            // STATE_READY and any value not listed show the ready text.
            default:
                footText.setText("上拉加载更多");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (bitmapUtils != null) {
            // Only a fling pauses image loading; touch scrolling and rest both resume it.
            if (scrollState == SCROLL_STATE_FLING) {
                bitmapUtils.pauseTasks();
            } else {
                bitmapUtils.resumeTasks();
            }
        }
        // Asks again in STATE_LOADING too, so update() may be called once more each time the list
        // settles at its end while a page is still loading.
        if (scrollState == SCROLL_STATE_IDLE && lastRowVisible && load != null
                && (state == STATE_READY || state == STATE_LOADING)) {
            load.update();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts only adapter rows; with none, a footer alone in sight never asks for a page.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        lastRowVisible = rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The vertical limit is always maxOverScroll, whatever the caller passes; the horizontal
        // one is left as given.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
