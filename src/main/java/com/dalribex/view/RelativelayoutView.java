/*
 * Shows five level badges over a progress bar twice the screen width, inside a horizontal scroll
 * view that the caller passes in. The constructor inflates the layout, sizes the bar from the
 * screen width and spaces the badges evenly. getImage or getImage2 then picks the badge for a
 * level or index and records it in image and textView. setProgress starts background threads that
 * post messages to the handler, which fills the bar and scrolls toward the picked badge, while
 * setImageClickable turns off lower badges as progress passes thresholds.
 */
package com.dalribex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.UpdateMembershipNew;

import java.util.ArrayList;
import java.util.List;

public class RelativelayoutView extends RelativeLayout {
	private Context mContext;
	private int leftMargin;// image左边距
	private ProgressBar progressBar;
	private TextView textView;
	private RoundImageView image1, image2, image3, image4, image5, image;
	private TextView textView1, textView2, textView3, textView4, textView5;
	private int screenWidth; // 屏幕宽
	private HorizontalScrollView scrollView1;
	private String BlackCar="";

	/**
	 * Runs on the looper of the thread that builds the view: what 1 scrolls scrollView1 to arg1
	 * pixels and what 2 sets the bar to arg1, so the worker threads change views only through
	 * these messages; scrollView1 is set by setProgress before any what 1 message is sent.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				scrollView1.scrollTo(msg.arg1, 0);
				System.out.println(msg.arg1);
				break;
			case 2:
				progressBar.setProgress(msg.arg1);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Holds image1 to image5 in that order, filled in the constructor.
	 */
	private List<ImageView> list;

	public RelativelayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.relativelayout, this,
				true);
		mContext = context;
		list = new ArrayList<ImageView>();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		image1 = (RoundImageView) findViewById(R.id.image1);
		image2 = (RoundImageView) findViewById(R.id.image2);
		image3 = (RoundImageView) findViewById(R.id.image3);
		image4 = (RoundImageView) findViewById(R.id.image4);
		image5 = (RoundImageView) findViewById(R.id.image5);

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);

		list.add(image1);
		list.add(image2);
		list.add(image3);
		list.add(image4);
		list.add(image5);
		DisplayMetrics dm = new DisplayMetrics();
		// The context must be an UpdateMembershipNew, or this cast throws ClassCastException
		// when the view is inflated.
		((UpdateMembershipNew) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		// Spreads the badges along the double-width bar: with a 1080-pixel screen, (2160 - 460) /
		// 6 gives 283 pixels of left margin for each badge.
		leftMargin = (2 * screenWidth - 460) / 6;

		System.out.println("leftMargin=" + leftMargin);
		LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
		// The bar is twice the screen wide so the scroll view has content to move across; with a
		// max of 300, a progress of 300 fills it.
		params.width = 2 * screenWidth;
		params.height = 10;
		progressBar.setLayoutParams(params);
		progressBar.setMax(300);

		LayoutParams params1 = (LayoutParams) image1.getLayoutParams();
		params1.leftMargin = leftMargin;
		image1.setLayoutParams(params1);

		LayoutParams params2 = (LayoutParams) image2.getLayoutParams();
		params2.leftMargin = leftMargin;
		image2.setLayoutParams(params2);

		LayoutParams params3 = (LayoutParams) image3.getLayoutParams();
		params3.leftMargin = leftMargin;
		image3.setLayoutParams(params3);

		LayoutParams params4 = (LayoutParams) image4.getLayoutParams();
		params4.leftMargin = leftMargin;
		image4.setLayoutParams(params4);

		LayoutParams params5 = (LayoutParams) image5.getLayoutParams();
		params5.leftMargin = leftMargin;
		image5.setLayoutParams(params5);
		System.out.println("leftMargin=" + leftMargin);
	}

	
	/**
	 * BlackCar starts empty, so getImage and getImage2 follow the level rules until a caller sets
	 * it.
	 */
	public String getBlackCar() {
		return BlackCar;
	}


	public void setBlackCar(String blackCar) {
		BlackCar = blackCar;
	}


	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * Returns the list field itself, so callers see and change the same five badges.
	 */
	public List<ImageView> getList() {
		return list;
	}

	public void setList(List<ImageView> list) {
		this.list = list;
	}

	/**
	 * Animates the bar from 0 to progress in 5 ms steps on a background thread. For a progress of
	 * 50 or more it picks the level image before returning and at step 50 starts scrolling toward
	 * it, so a progress below 50 never scrolls. getTextView keeps returning the text view chosen
	 * before the call, e.g. by getImage2.
	 */
	public void setProgress(final int progress, HorizontalScrollView scrollView)
	{
		scrollView1 = scrollView;
		TextView levelText = textView;
		final ImageView levelImage = progress >= 50 ? getImage(progress) : null;
		setTextView(levelText);
		new Thread(new Runnable() {
			public void run() {
				// Touches only the handler, apart from the setScroll call at step 50.
				for (int i = 0; i <= progress; i++) {
					try {
						Thread.sleep(5);
						Message msg = handler.obtainMessage();
						msg.arg1 = i;
						msg.what = 2;
						handler.sendMessage(msg);
						// Scrolling starts about 250 ms in (50 steps of 5 ms) and then runs
						// alongside the rest of the fill.
						if (i == 50) {
							System.out.println("iiiiiiiii=" + i);
							setScroll(levelImage);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void setScroll(ImageView imageView) {

		if (imageView != null) {
			int[] lo = new int[2];
			imageView.getLocationOnScreen(lo);
			int x = lo[0];
			int y = lo[1];
			System.out.println("x=" + x + "  y=" + y);

			// Scrolling by t moves the badge's left edge to 46 pixels left of the screen centre,
			// e.g. x = 900 on a 1080 screen gives t = 900 - 540 + 46 = 406, leaving the badge at
			// 494.
			final int t = x - screenWidth / 2 + 46;
			new Thread(new Runnable() {
				public void run() {
					// Moves one pixel per 2 ms step, so 406 pixels take about 0.8 s; a negative t
					// sends no message at all.
					for (int i = 0; i <= t; i++) {
						try {
							Thread.sleep(2);
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.arg1 = i;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	public RoundImageView getImage(int mLevel) {
		// Level 0 leaves image and textView unchanged and returns the previous image, which is
		// null before any pick.
		if (mLevel != 0) {
			if(BlackCar.equals("黑金卡"))
			{
				image = image5;
				setTextView(textView5);
			}else
			if (mLevel >= 201) {
				image = image4;
				setTextView(textView4);
			} else if (mLevel >= 130) {
				image = image3;
				setTextView(textView3);
			} else if (mLevel >= 100) {
				image = image2;
				setTextView(textView2);
			} else {
				image = image1;
				setTextView(textView1);
			}
		}
		return image;
	}

	public RoundImageView getImage2(int mLevel) {
		// Index 0 to 4 picks image1 to image5, any other index falls back to image1, and the card
		// match forces index 4.
		switch (BlackCar.equals("黑金卡")?4:mLevel) {
		case 0:
			image = image1;
			setTextView(textView1);
			break;
		case 1:
			image = image2;
			setTextView(textView2);
			break;
		case 2:
			image = image3;
			setTextView(textView3);
			break;
		case 3:
			image = image4;
			setTextView(textView4);
			break;
		case 4:
			image = image5;
			setTextView(textView5);
			break;
		default:
			image = image1;
			setTextView(textView1);
			break;
		}
		
		
		return image;
	}
	
	

	// 设置不能点击的方法
	public void setImageClickable(int progress) {
		// Each threshold repeats the settings of the lower ones, e.g. progress 160 makes image1
		// and image2 unclickable and hides textView1, while image3 to image5 keep their state;
		// nothing here makes a badge clickable again.
		if (progress != 0) {
			if (progress >= 100) {
				image1.setClickable(false);
				textView1.setVisibility(TextView.INVISIBLE);
			}
			if (progress >= 150) {
				image1.setClickable(false);
				image2.setClickable(false);
			}

			if (progress >= 200) {
				image1.setClickable(false);
				image2.setClickable(false);
				image3.setClickable(false);
			}

			if (progress >= 250) {
				image1.setClickable(false);
				image2.setClickable(false);
				image3.setClickable(false);
				image4.setClickable(false);
			}
		}
	}

}
