/*
 * Builds the pull-to-refresh header in code: a centred horizontal row with a 30dp box stacking an
 * arrow over a spinner, and a column holding a tip and a last-update line. PullDownScrollView
 * drives it through changeElasticState, which switches visibilities, the arrow rotation and the
 * tip text for each state, using the smaller methods here as its steps. getElasticLayout and
 * getElasticHeight hand the scroll view the view to insert and the height it uses to size the
 * header and hide it with a negative top margin. The constructor leaves the header in the DONE
 * state.
 */
package com.dalribex.view.pull;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header of a {@link PullDownScrollView}: an arrow (turned up once letting go will refresh),
 * a spinner while refreshing, a tip and the time of the last refresh.
 */
public class PullDownElasticImp implements IPullDownElastic {

    /**
     * The header height in dp; getElasticHeight returns it in pixels.
     */
    private static final int HEIGHT_DP = 60;

    private final LinearLayout layout;
    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView tips;
    private final TextView lastUpdate;
    private final int height;
    private final Animation turnUp;
    private final Animation turnDown;

    public PullDownElasticImp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (HEIGHT_DP * density);
        int icon = (int) (30 * density);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        FrameLayout iconBox = new FrameLayout(context);
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        // The arrow and spinner share one centred cell, so only their visibility decides which one
        // shows.
        iconBox.addView(arrow, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        iconBox.addView(progressBar, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
        layout.addView(iconBox, new LinearLayout.LayoutParams(icon, icon));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // 10dp of left padding separates the text column from the icon.
        texts.setPadding((int) (10 * density), 0, 0, 0);
        tips = new TextView(context);
        tips.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        tips.setTextSize(14);
        texts.addView(tips);
        lastUpdate = new TextView(context);
        lastUpdate.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        lastUpdate.setTextSize(12);
        // Hidden until a refresh finishes, because the DONE branch shows it only once it has text.
        lastUpdate.setVisibility(View.GONE);
        texts.addView(lastUpdate);
        layout.addView(texts);

        // Both turns rotate about the arrow's centre over 250 ms; fillAfter keeps the arrow
        // pointing up after turnUp ends, until clearAnimation resets it.
        turnUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        turnUp.setDuration(250);
        turnUp.setFillAfter(true);
        turnDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        turnDown.setDuration(250);
        turnDown.setFillAfter(true);
        // Starts in DONE, so the header shows the arrow and the pull tip before any touch.
        changeElasticState(DONE, false);
    }

    @Override
    public void showProgressBar(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void showArrow(int visibility) {
        arrow.setVisibility(visibility);
    }

    @Override
    public void showLastUpdate(int visibility) {
        lastUpdate.setVisibility(visibility);
    }

    @Override
    public void startAnimation(Animation animation) {
        arrow.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        arrow.clearAnimation();
    }

    @Override
    public void setTips(String text) {
        tips.setText(text);
    }

    @Override
    public void setLastUpdateText(String time) {
        // The label is added here, so callers pass only the time.
        lastUpdate.setText("最后更新：" + time);
    }

    @Override
    public void changeElasticState(int newState, boolean isBack) {
        switch (newState) {
            // PullDownScrollView calls this only when the state changes, so turnUp plays once on
            // crossing the threshold instead of restarting on every move.
            case RELEASE_To_REFRESH:
                showProgressBar(View.GONE);
                showArrow(View.VISIBLE);
                clearAnimation();
                startAnimation(turnUp);
                setTips("松开刷新");
                break;
            case PULL_To_REFRESH:
                showProgressBar(View.GONE);
                showArrow(View.VISIBLE);
                clearAnimation();
                // isBack is true only when coming back from RELEASE_To_REFRESH, so the arrow turns
                // down again; otherwise clearing the animation already leaves it pointing down.
                if (isBack) {
                    startAnimation(turnDown);
                }
                setTips("下拉刷新");
                break;
            case REFRESHING:
                // Clearing before hiding drops the held upward rotation, so the next pull starts
                // with the arrow pointing down.
                clearAnimation();
                showArrow(View.GONE);
                showProgressBar(View.VISIBLE);
                setTips("正在刷新...");
                break;
            // Any unknown state is handled as DONE.
            case DONE:
            default:
                clearAnimation();
                showProgressBar(View.GONE);
                showArrow(View.VISIBLE);
                // Shows the last-update line only after setLastUpdateText has given it text.
                showLastUpdate(lastUpdate.getText().length() > 0 ? View.VISIBLE : View.GONE);
                setTips("下拉刷新");
                break;
        }
    }

    @Override
    public View getElasticLayout() {
        // The same layout instance is returned on every call; PullDownScrollView adds it as its
        // first child.
        return layout;
    }

    @Override
    public int getElasticHeight() {
        return height;
    }
}
