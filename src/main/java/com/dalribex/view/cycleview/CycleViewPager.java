/*
 * Builds its own view tree in code (a pager filling a frame, a dot row at the bottom and a close
 * mark at top right), so onCreateView must run before setData or setWheel, which use those views
 * and the handler. setData fills the imageViews and infos lists that the adapter, realIndex and
 * the tap listener all read. currentPosition, updated on each page selection, is what a tap
 * reports and where the pager settles when it goes idle. The runnable only decides whether to send
 * the handler a WHEEL or a WHEEL_WAIT message.
 */
package com.dalribex.view.cycleview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.model.TopImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of advert images that turns by itself (every {@link #setTime(int) time} ms while
 * {@link #setWheel(boolean) wheel} is on) and, when {@link #setCycle(boolean) cycling}, wraps
 * around: the views handed in carry a copy of the last image first and of the first image last,
 * and landing on a copy jumps to its original. Dots show the image in sight; a tap on an image
 * tells the {@link ImageCycleViewListener}, a tap on the close mark the
 * {@link OnCloseImageClickListener}.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /** Told which advert was tapped (position counts the real adverts from 0). */
    public interface ImageCycleViewListener {
        void onImageClick(TopImage info, int position, View imageView);
    }

    public interface OnCloseImageClickListener {
        void onCloseImageClick();
    }

    /**
     * Message codes the runnable sends to the handler.
     */
    final int WHEEL = 100;
    final int WHEEL_WAIT = 101;

    List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<TopImage> infos = new ArrayList<TopImage>();
    private ImageView[] indicators = new ImageView[0];
    private LinearLayout indicatorLayout;
    private FrameLayout root;
    private ImageView closeImage;
    ViewPager viewPager;
    /**
     * Pager index of the page in sight, already moved off a wrap-around copy to its original.
     */
    int currentPosition = 0;
    boolean isScrolling = false;
    int time = 5000;
    /**
     * When the pager last went idle; the runnable measures the wait from it.
     */
    long releaseTime = 0;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private boolean scrollable = true;
    private ImageCycleViewListener mImageCycleViewListener;
    OnCloseImageClickListener onCloseImageClickListener;
    private ViewPagerAdapter adapter;
    CycleViewPagerHandler handler;

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // While the activity is gone or finishing, or turning is off, this run sends nothing.
            if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
                long now = System.currentTimeMillis();
                // wait a full period after the user last moved the pager
                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float d = inflater.getContext().getResources().getDisplayMetrics().density;
        root = new FrameLayout(inflater.getContext());
        viewPager = new ScrollableViewPager(inflater.getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(inflater.getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        indicatorLayout.setPadding((int) (10 * d), 0, (int) (10 * d), (int) (6 * d));
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        closeImage = new ImageView(inflater.getContext());
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeImage.setOnClickListener(new CloseClickListener(this));
        int close = (int) (24 * d);
        root.addView(closeImage, new FrameLayout.LayoutParams(close, close, Gravity.TOP | Gravity.RIGHT));
        // A new handler is made with each view, so setWheel before onCreateView finds it null.
        handler = new CycleWheelHandler(this, inflater.getContext());
        return root;
    }

    public void setData(List<ImageView> views, List<TopImage> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        // No views hides the whole banner and returns early, leaving the old dots and adapter in
        // place.
        if (views.size() == 0) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        imageViews.addAll(views);
        int count = views.size();
        // Three adverts with two copies make five views and three dots.
        int real = isCycleData(views, list) ? count - 2 : count;
        indicatorLayout.removeAllViews();
        indicators = new ImageView[real];
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < real; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (7 * d), (int) (7 * d));
            lp.leftMargin = (int) (4 * d);
            indicatorLayout.addView(dot, lp);
            indicators[i] = dot;
        }
        adapter = new ViewPagerAdapter();
        // Keeps up to three pages on each side attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // With copies, the pager starts on index 1, the first real advert, not on the leading
        // copy.
        int showPosition = isCycleData(views, list) ? 1 : 0;
        viewPager.setCurrentItem(showPosition);
        currentPosition = showPosition;
        setIndicator(realIndex(showPosition));
    }

    /** The views carry the two wrap-around copies when there are two more of them than adverts. */
    private boolean isCycleData(List<ImageView> views, List<TopImage> list) {
        // A null advert list never counts as wrap-around data.
        return list != null && views.size() == list.size() + 2;
    }

    private int realIndex(int pagerPosition) {
        if (isCycleData(imageViews, infos)) {
            int n = imageViews.size() - 2;
            // With 3 adverts, pager index 0 (copy of the last) gives 2, index 4 (copy of the
            // first) gives 0, and index 1 gives 0.
            return ((pagerPosition - 1) % n + n) % n;
        }
        return pagerPosition;
    }

    private void setIndicator(int selected) {
        // A fresh oval drawable is made for every dot on each call: white for the advert in sight,
        // translucent grey for the others.
        for (int i = 0; i < indicators.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.argb(0x80, 0x40, 0x40, 0x40));
            indicators[i].setImageDrawable(dot);
        }
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** Turns the automatic turning on or off. */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Pending runs are removed first, so calling this twice does not queue two timers.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            // The first run comes one period later; time is read here, so a setTime after this
            // takes effect only for later waits.
            handler.postDelayed(runnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnCloseImageClickListener(OnCloseImageClickListener listener) {
        this.onCloseImageClickListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While dragging, the snap below is skipped so the page follows the finger.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            releaseTime = System.currentTimeMillis();
            // Once the slide has settled, this jumps without animation to currentPosition, which
            // is how landing on a copy ends on its original.
            viewPager.setCurrentItem(currentPosition, false);
        }
        isScrolling = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With five views, max is 4: landing on 0 makes currentPosition 3 (the last real advert),
        // landing on 4 makes it 1.
        int max = imageViews.size() - 1;
        currentPosition = position;
        // Copies are remapped only when cycling is on and the views are wrap-around data; with
        // either missing, the index stays as selected.
        if (isCycle && isCycleData(imageViews, infos)) {
            if (position == 0) {
                currentPosition = max - 1;
            } else if (position == max) {
                currentPosition = 1;
            }
        }
        setIndicator(realIndex(currentPosition));
    }

    @Override
    public void onDestroyView() {
        // Stops a pending run from firing after the view is gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroyView();
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are the caller's own ImageView objects, reused each time a page is built.
            final ImageView v = imageViews.get(position);
            if (mImageCycleViewListener != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap reports the advert for currentPosition, not this page's
                        // position, so a copy reports its original.
                        int index = realIndex(currentPosition);
                        // Guards against an advert list shorter than the pages.
                        if (infos != null && index < infos.size()) {
                            mImageCycleViewListener.onImageClick(infos.get(index), index, v);
                        }
                    }
                });
            }
            // A view can have only one parent, and addView throws if it still has one, so it is
            // taken off any earlier container first.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }
    }

    /** A ViewPager that ignores swipes while the banner is not scrollable. */
    private class ScrollableViewPager extends ViewPager {

        ScrollableViewPager(android.content.Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When not scrollable, both methods return false, so swipes are neither taken from
            // children nor handled; setCurrentItem still moves the pager.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
