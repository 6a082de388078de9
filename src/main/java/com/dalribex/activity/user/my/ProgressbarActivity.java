/*
 * Animates an ArrowProgressBar toward a position on a 0–1000 scale. showConents turns a score and
 * a level id into the target progress_int, and the handler then moves mProgress toward it by 75
 * every 100 ms.
 */
package com.dalribex.activity.user.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalribex.R;
import com.dalribex.activity.BaseActivity;
import com.dalribex.view.ArrowProgressBar;

public class ProgressbarActivity extends BaseActivity {
    private int mProgress = 0;
    private ArrowProgressBar mArrowProgressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_progressbar);
        init();
    }

    private void init() {
        mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.arrowProgressBarId);
        // With score 62 and level id 62, the level id is clamped to 4, so the target is 4 × 250 =
        // 1000, a full bar.
        showConents(this, 62, mArrowProgressBar, 62);
    }

    private static int UIHANDLER = 999;
    private static final float PROGRESS_MAX = 1000.0f;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    // Each message adds 75, clamps to the target and schedules another message.
                    // From 0 to 1000 this takes 14 steps, and one final message finds the target
                    // reached and stops rescheduling.
                    if (mProgress < progress_int) {
                        mProgress = mProgress + 75;
                        if (mProgress > progress_int) {
                            mProgress = progress_int;
                        }
                        handler.sendEmptyMessageDelayed(UIHANDLER, 100);
                    }
                    mArrowProgressBar.setProgress(finalScore, mProgress, PROGRESS_MAX);
                    break;
            }
        };
    };

    private int level;
    /**
     * Score band boundaries: band i covers scores[i] up to, but not including, scores[i+1].
     */
    private int[] scores = { 25, 75, 130, 200, 1000 };
    private int[] levels = { 0, 250, 500, 750, 1000 };
    private int progress_int = 0;
    private int finalScore = 0;

    @SuppressLint("UseValueOf")
    public void showConents(Context context, int score, ArrowProgressBar mArrowProgressBar, int level_id) {
        this.mArrowProgressBar = mArrowProgressBar;
        // 设置进度条函数
        finalScore = score;
        // A score below 25 or at least 1000 matches no band and leaves level unchanged.
        for (int i = 0; i < scores.length - 1; i++) {
            if (score >= scores[i] && score < scores[i + 1]) {
                level = i;
                break;
            }
        }
        if (level_id > levels.length - 1) level_id = levels.length - 1;

        // When the level id disagrees with the score's band, the level id wins and the score
        // becomes the top of that band. For example, level id 2 gives score 199.
        if (level_id != level) {
            level = level_id;
            // 此处进行校验，如果称号与分数段不一致，以传入的称号为准，分数进行纠正
            if (level < scores.length - 1) {
                score = scores[level + 1] - 1;
            }
        }
        int unit = levels[levels.length - 1] / (levels.length - 1);// 每个等级刻度大小
        progress_int = level * unit;
        if (level < scores.length - 1) {
            // The score's position inside its band adds a fraction of one 250-unit step. For
            // example, score 62 at level 1 gives 250 + (62−25)×250/50 = 435.
            progress_int += (score - scores[level]) * unit / (scores[level + 1] - scores[level]);
        }

        handler.sendEmptyMessage(UIHANDLER);
    }
}
