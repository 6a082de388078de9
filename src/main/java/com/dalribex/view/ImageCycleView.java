/*
 * Builds a ViewPager and a bottom row of dot views inside a frame. setImageResources2 copies the
 * URLs, makes one dot per URL, sets a fresh adapter, selects the start page and schedules the
 * cycle runnable on a main-looper handler. The runnable advances one page, wrapping after the
 * last, and reposts itself while cycling is on and there is more than one URL. Every page change,
 * whether swiped or automatic, recolours the dots. pushImageCycle and detaching from the window
 * stop the cycle by clearing the flag and the queued runnable.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A banner of images from URLs that turns to the next one every few seconds, with a row of dots
 * for the image in sight; a tap on an image tells the {@link ImageCycleViewListener} its index.
 */
public class ImageCycleView extends FrameLayout {

    /** Told which image was tapped. */
    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * Delay between turns, in milliseconds.
     */
    private static final long CYCLE_DELAY = 3000L;

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final ArrayList<String> urls = new ArrayList<String>();
    /**
     * Bound to the main looper, so the cycle runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageCycleViewListener listener;
    /**
     * When false, the pager ignores drags, but the automatic cycle still turns pages.
     */
    private boolean scrollable = true;
    private boolean cycling;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the runnable returns without reposting, so turning stops.
            if (cycling && urls.size() > 1) {
                // The modulo wraps the last page to the first: with 4 URLs, page 3 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Not intercepting while locked lets touches reach the images, so taps still fire
                // their click listeners.
                return scrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return scrollable && super.onTouchEvent(ev);
            }
        };
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        // 6 dp of bottom padding, converted to pixels with the screen density.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        indicators.setPadding(0, 0, 0, pad);
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** Shows these images, from the one at startPosition, and starts turning them. */
    public void setImageResources2(ArrayList<String> imageUrls, ImageCycleViewListener imageCycleViewListener,
                                   int startPosition) {
        listener = imageCycleViewListener;
        urls.clear();
        // The caller's list is copied, so later changes to it do not reach the pager.
        urls.addAll(imageUrls);
        indicators.removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Each dot is 7 dp square with 3 dp on each side. Its drawable is set by
            // showIndicator.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (7 * d), (int) (7 * d));
            lp.leftMargin = lp.rightMargin = (int) (3 * d);
            indicators.addView(dot, lp);
        }
        // A new adapter makes the pager rebuild its pages from the new URL list.
        viewPager.setAdapter(new ImageAdapter());
        // An out-of-range start index falls back to the first image.
        int start = startPosition >= 0 && startPosition < urls.size() ? startPosition : 0;
        viewPager.setCurrentItem(start);
        showIndicator(start);
        startImageCycle();
    }

    /** Starts turning the images. */
    private void startImageCycle() {
        cycling = true;
        // Removing any queued run first keeps a single pending cycle when this is called again.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    /** Stops turning the images. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycle);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending run so the handler no longer posts to a detached view.
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // Each call makes a new oval for every dot: white for the selected one,
            // half-transparent grey for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.argb(0x80, 0x40, 0x40, 0x40));
            ((ImageView) indicators.getChildAt(i)).setImageDrawable(dot);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Images load only once the ImageLoader singleton has been set up; otherwise the page
            // stays blank.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(urls.get(position), image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the page's index in the URL list, captured when the page was
                        // made.
                        listener.onImageClick(position, image);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
