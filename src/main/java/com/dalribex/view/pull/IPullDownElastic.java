/*
 * Contract for a pull-down header view: callers show or hide its progress bar, arrow and
 * last-update line, animate it, set its texts and move it among the four state codes declared at
 * the end.
 */
package com.dalribex.view.pull;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic
{
    void showProgressBar(int visibility);

    void showArrow(int visibility);

    void showLastUpdate(int visibility);

    void startAnimation(Animation animation);

    void clearAnimation();

    void setTips(String tips);

    void setLastUpdateText(String time);

    void changeElasticState(int newState, boolean isBack);

    View getElasticLayout();

    int getElasticHeight();
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    
}
