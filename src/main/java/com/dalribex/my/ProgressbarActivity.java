/*
 * Animates an ArrowProgressBar toward a point on a 0–1000 scale derived from a score and a level.
 * showConents maps the score to a band, lets level_id override it, computes the target
 * progress_int, and posts one message to handler. Each message raises mProgress by 75 and reposts
 * itself after 100 ms until the target is reached.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.view.ArrowProgressBar;

public class ProgressbarActivity extends BaseActivity {
	private int mProgress = 0;
	private ArrowProgressBar mArrowProgressBar = null;
	/**
	 * scores holds the band lower bounds; of levels, only its length and last entry are used.
	 */
	private int scores[] = new int[] { 25, 75, 130, 200, 1000 };
	private int levels[] = new int[] { 0, 250, 500, 750, 1000 };
	private int level;
	private int progress_int = 0;
	private int finalScore = 0;
	private static final float PROGRESS_MAX = 1000f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_progress_demo);

		init();
	}

	private void init() {
		mArrowProgressBar = (ArrowProgressBar) findViewById(R.id.arrowProgressBarId);
		int score = 62;

		// Here 62 falls in band 0, but level id 62 is clamped to 4, so level becomes 4 and the
		// target is 4 × 250 = 1000.
		showConents(ProgressbarActivity.this, score, mArrowProgressBar, 62);
	}

	private static int UIHANDLER = 999;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				// Going to 1000 takes 14 steps: 13 × 75 = 975, then the next step is clamped to
				// 1000. After that no further message is posted.
				if (mProgress < progress_int) {
					mProgress += 75;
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

	@SuppressLint("UseValueOf")
	public void showConents(Context context, int score, ArrowProgressBar mArrowProgressBar, int level_id) {
		this.mArrowProgressBar = mArrowProgressBar;

		finalScore = score;
		// A score below 25, or 1000 and above, matches no band, so level keeps its previous value.
		for (int i = 0; i < scores.length - 1; i++) {
			if (score >= scores[i] && score < scores[i + 1]) {
				level = i;
				break;
			}
		}
		if (level_id > levels.length - 1) {
			level_id = levels.length - 1;
		}
		if (level_id != level) {
			level = level_id;
			if (level < scores.length - 1) {
				// An overriding level below the top places the score just under the next band,
				// e.g. level 1 gives 129 and a target of 250 + (54 × 250) / 55 = 495.
				score = scores[level + 1] - 1;
			}
		}
		// 1000 / 4 = 250 per level.
		int unit = levels[levels.length - 1] / (levels.length - 1);
		// The level's start plus the score's share of its range. For example, score 100 at level 1
		// gives 250 + (25*250)/55 = 250 + 113 = 363. The top level has no range: it fills the bar.
		progress_int = level * unit + (level < scores.length - 1 ? ((score - scores[level]) * unit) / (scores[level + 1] - scores[level]) : 0);

		handler.sendEmptyMessage(UIHANDLER);

	}
}
