/*
 * Draws a two-thumb price-range bar and lets the user drag or tap to set its low and high ends.
 * Thumb positions are kept as pixel centers (mCenterOffsetLow/High). After each touch,
 * setKeduLow/setKeduHigh turn them into tick indices, where each gap between prices in money is
 * split into ten sub-ticks, and getPriceStr turns an index back into a price by linear steps.
 * onDraw paints the labels, bar, selected span, tick marks, thumbs and, while pressed, a bubble
 * with the moving thumb's price, then reports both prices to the listener.
 * setPriceLow/setPriceHigh go the other way, from price to tick to pixel position.
 */
package com.dalribex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SeekBarPressure extends View {
	// 主刻度对应的价格，最后一个刻度显示为"不限"
	private String[] money = new String[] { "0", "100", "200", "300", "500", "1000", "2000" };

	private static final String TAG = "SeekBarPressure";

	/**
	 * The empty state set gives each thumb its normal look; STATE_PRESSED selects the pressed look
	 * of a state-list drawable while a thumb is held.
	 */
	private static final int[] STATE_NORMAL = {};
	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed, android.R.attr.state_window_focused };

	private Context context;

	private int mThumbWidth;// 每个滑块的宽度
	private int mThumbHeight;// 每个滑块的高度
	private int mScollBarWidth;// 滑动条的宽度
	private int mScollBarHeight;// 滑动条的高度
	private int from;
	/**
	 * Touch region codes returned by getAreaFlag and kept in mFlag between the down and move
	 * events of one gesture.
	 */
	private static final int CLICK_INVAILD = 0;
	private static final int CLICK_ON_LOW = 1;
	private static final int CLICK_ON_HIGH = 2;
	private static final int CLICK_IN_LOW_AREA = 3;
	private static final int CLICK_IN_HIGH_AREA = 4;
	private static final int CLICK_OUT_AREA = 5;

	private Drawable left_floatCircle;// 浮动左边资源
	private Drawable right_floatCircle;// 浮动右边资源
	private int mCenterOffsetLow = 0;// 低精度滑块的的在滑动条上的位置
	private int mCenterOffsetHigh = 0;// 高精度滑块的的在滑动条上的位置
	private int mFlag = 0;// 触摸区域标记
	private OnSeekBarChangeListener mBarChangeListener;// 精度条精度监听
	/**
	 * Tick indices of the two thumbs: main tick times ten plus sub-tick, so 0 to 60 for seven
	 * prices; -1 on the high end shows as 不限.
	 */
	private int mKeduLow = 0;
	private int mKeduHigh = -1;

	private boolean isPressed = false;// 是否按下

	private Paint whitePaint = null;// 价格画笔
	private Paint grayPaint = null;// 刻度值画笔
	private Paint linePaint = null;// 刻度线画笔

	private int floatCircleWidth = 0;// 气泡宽度
	private int floatCircleHeight = 0;// 气泡高度

	/**
	 * Vertical spacing unit in pixels; onMeasure, onDraw and getAreaFlag all stack their rows with
	 * multiples of it, so they must stay in step.
	 */
	private int stepH = 3;

	private int mainKeduDistance = 0;// 主刻度间的距离

	/**
	 * Kept at 0, so a pushed thumb ends exactly one thumb width from the other.
	 */
	private int minMarginBetweenThumb = 0;// 两个滑块的最小间隔

	private int minMargin = 0;// 左边缘和气泡中心点的最小间隔，取气泡宽度和滑块宽度一半中的较大值

	private Drawable mScrollBarBg;// 滑动条背景
	private Drawable mScrollBarSelectedBg;// 滑动条已经选择的区域
	private Drawable mThumbLow;// 滑块
	private Drawable mThumbHigh;// 滑块

	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPressure, defStyle, 0);

		// Attributes are read by raw index into the SeekBarPressure styleable, so the order of its
		// entries decides which value lands in each field.
		from = a.getInteger(5, 0);

		mScollBarWidth = a.getLayoutDimension(6, "layout_width");
		mScollBarHeight = a.getLayoutDimension(0, "layout_height");

		Resources res = getResources();

		this.mScrollBarBg = res.getDrawable(R.drawable.search_no_slider);
		this.mScrollBarSelectedBg = res.getDrawable(R.drawable.search_alreday_slider);

		this.mThumbLow = res.getDrawable(R.drawable.seekbarpressure_thumb);
		this.mThumbHigh = res.getDrawable(R.drawable.seekbarpressure_thumb);
		this.left_floatCircle = res.getDrawable(R.drawable.seekbar_qipao);
		this.right_floatCircle = res.getDrawable(R.drawable.seekbar_qipao);

		mThumbLow.setState(STATE_NORMAL);
		mThumbHigh.setState(STATE_NORMAL);

		mThumbWidth = mThumbLow.getIntrinsicWidth();
		mThumbHeight = mThumbLow.getIntrinsicHeight();

		floatCircleWidth = left_floatCircle.getIntrinsicWidth();
		floatCircleHeight = left_floatCircle.getIntrinsicHeight();

		// Keeps the bubble and thumb fully inside the bar at either end: an 80 px bubble and a 40
		// px thumb give minMargin 40, so the track runs from 40 to width - 40.
		minMargin = floatCircleWidth / 2;
		if (minMargin < mThumbWidth / 2) {
			minMargin = mThumbWidth / 2;
		}

		mCenterOffsetLow = minMargin;
		mCenterOffsetHigh = mScollBarWidth - minMargin;

		// Pixel distance between main ticks: width 680 and minMargin 40 give (680 - 80) / 6 = 100,
		// so each sub-tick is 10 px. setKeduLow and setKeduHigh divide by a tenth of it, so it
		// must be at least 10 or they throw on division by zero.
		mainKeduDistance = (mScollBarWidth - minMargin * 2) / (money.length - 1);

		minMarginBetweenThumb = 0;

		a.recycle();

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setTextSize(ViewUtil.dip2px(context, 15));
		whitePaint.setTextAlign(Align.CENTER);

		grayPaint = new Paint();
		grayPaint.setTextAlign(Align.CENTER);
		grayPaint.setColor(getResources().getColor(R.color.gray));
		grayPaint.setTextSize(ViewUtil.dip2px(context, 13));

		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.gray));
		linePaint.setStyle(Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(4);

	}

	/**
	 * Works from the exact binary value of the double, since new BigDecimal(double) does not go
	 * through its decimal string.
	 */
	public static double formatDouble(double pDouble) {
		BigDecimal bd1 = new BigDecimal(pDouble);
		// Rounds half up, so 1.23456 becomes 1.235.
		BigDecimal bd2 = bd1.setScale(3, RoundingMode.HALF_UP);
		return bd2.doubleValue();
	}

	/**
	 * Height is the sum of the rows onDraw paints: bubble, gap, label text, gap, thumb and a
	 * bottom gap. Width is the fixed bar width; the measure specs are not consulted.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		FontMetrics font = grayPaint.getFontMetrics();

		int width = mScollBarWidth;
		int height = 0;
		height += floatCircleHeight;
		height += stepH * 2;
		height += (int) (font.bottom - font.top);
		height += stepH * 3;
		height += mThumbHeight;
		height += stepH * 2;
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int offY = 0;
		FontMetrics font = whitePaint.getFontMetrics();
		int fontHeight = (int) (font.descent - font.ascent);

		// The bubble row starts below one line of price text plus five spacing units.
		offY += fontHeight;
		offY += stepH * 5;

		String startPrice = getPriceStr(mKeduLow);
		String endPrice = getPriceStr(mKeduHigh);

		// The bubble follows whichever thumb the current press belongs to, as mFlag was set on
		// ACTION_DOWN; its price is drawn with the bubble's vertical middle as baseline.
		if (isPressed) {
			if (mFlag == CLICK_ON_LOW || mFlag == CLICK_IN_LOW_AREA) {
				left_floatCircle.setBounds(mCenterOffsetLow - floatCircleWidth / 2, offY, mCenterOffsetLow + floatCircleWidth / 2, floatCircleHeight + offY);

				left_floatCircle.draw(canvas);

				canvas.drawText(startPrice, mCenterOffsetLow, floatCircleHeight / 2 + offY, whitePaint);
			} else if (mFlag == CLICK_ON_HIGH || mFlag == CLICK_IN_HIGH_AREA) {
				right_floatCircle.setBounds(mCenterOffsetHigh - floatCircleWidth / 2, offY, mCenterOffsetHigh + floatCircleWidth / 2, floatCircleHeight + offY);

				right_floatCircle.draw(canvas);
				canvas.drawText(endPrice, mCenterOffsetHigh, floatCircleHeight / 2 + offY, whitePaint);
			}
		}

		// Price labels sit under the bubble row, one centered on each main tick; the last is
		// always shown as 不限 whatever money holds.
		offY = floatCircleHeight + stepH * 3;

		String temp;
		for (int i = 0; i < money.length; i++) {
			temp = money[i];
			if (i == (money.length - 1)) {
				temp = "不限";
			}
			canvas.drawText(temp, minMargin + mainKeduDistance * i, fontHeight / 2 + offY, grayPaint);
		}

		// The bar is drawn at half the intrinsic height of its background, and the selected span
		// is drawn over it from one thumb center to the other.
		int scrollBarHeight = mScrollBarBg.getIntrinsicHeight() / 2;
		offY += stepH * 2 + fontHeight + mThumbHeight / 2;
		mScrollBarBg.setBounds(minMargin, offY, mScollBarWidth - minMargin, offY + scrollBarHeight);
		mScrollBarBg.draw(canvas);

		mScrollBarSelectedBg.setBounds(mCenterOffsetLow, offY, mCenterOffsetHigh, offY + scrollBarHeight);
		mScrollBarSelectedBg.draw(canvas);

		// Inner tick marks are 9 px lines starting 10 px above the bar, one per main tick except
		// the two ends.
		offY -= 10;
		for (int i = 1; i < money.length - 1; i++) {
			int x = minMargin + mainKeduDistance * i - 2;
			canvas.drawLine(x, offY, x, offY + 9, linePaint);
		}

		// Undoes the 10 px lift and centers the thumb on the bar: top = bar top - (thumb height -
		// bar height) / 2.
		offY += 10 - (mThumbHeight - scrollBarHeight) / 2;
		mThumbLow.setBounds(mCenterOffsetLow - mThumbWidth / 2, offY, mCenterOffsetLow + mThumbWidth / 2, offY + mThumbHeight);
		mThumbLow.draw(canvas);

		mThumbHigh.setBounds(mCenterOffsetHigh - mThumbWidth / 2, offY, mCenterOffsetHigh + mThumbWidth / 2, offY + mThumbHeight);
		mThumbHigh.draw(canvas);

		// The listener is called on every redraw, not only when a value changes, so it may get the
		// same prices many times.
		if (mBarChangeListener != null) {
			mBarChangeListener.onProgressChanged(this, getPriceStr(mKeduLow), getPriceStr(mKeduHigh), mKeduLow, mKeduHigh);
		}

	}

	/**
	 * Only the down event chooses what the gesture controls: on a thumb it just shows that thumb
	 * pressed, and in a thumb's area it jumps that thumb to the touch point. Every event ends by
	 * recomputing both tick indices and redrawing. Returning true keeps the rest of the gesture
	 * coming here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int screenOffset = (BJApplication.getMYIntance().widthPixels - mScollBarWidth) / 2;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isPressed = true;
			mFlag = getAreaFlag(event);

			if (mFlag == CLICK_ON_LOW) {
				mThumbLow.setState(STATE_PRESSED);
			} else if (mFlag == CLICK_ON_HIGH) {
				mThumbHigh.setState(STATE_PRESSED);
			} else if (mFlag == CLICK_IN_LOW_AREA) {
				mThumbLow.setState(STATE_PRESSED);
				// Clamps at the left stop; otherwise the rounded touch x becomes the center.
				if (event.getX() <= minMargin) {
					mCenterOffsetLow = minMargin;
				} else {
					mCenterOffsetLow = formatInt(event.getX());
					// If the thumbs would overlap, the high thumb is pushed one thumb width right
					// of the low one and clamped at the right stop, then the low one is set one
					// width back from it. Example: width 680, minMargin 40, thumb 40, touch at 620
					// gives high 660, clamped to 640, so low ends at 600.
					if (mCenterOffsetLow + mThumbWidth / 2 + minMarginBetweenThumb > mCenterOffsetHigh - mThumbWidth / 2) {
						mCenterOffsetHigh = mCenterOffsetLow + mThumbWidth / 2 + minMarginBetweenThumb;
						mCenterOffsetHigh += mThumbWidth / 2;
						if (mCenterOffsetHigh > mScollBarWidth - minMargin) {
							mCenterOffsetHigh = mScollBarWidth - minMargin;
						} else {
							mCenterOffsetHigh = mCenterOffsetLow + minMarginBetweenThumb + mThumbWidth;
						}
						mCenterOffsetLow = mCenterOffsetHigh - minMarginBetweenThumb - mThumbWidth;
					}
				}
			} else if (mFlag == CLICK_IN_HIGH_AREA) {
				mThumbHigh.setState(STATE_PRESSED);
				if (event.getX() >= mScollBarWidth - minMargin) {
					mCenterOffsetHigh = mScollBarWidth - minMargin;
				} else {
					mCenterOffsetHigh = formatInt(event.getX());
					// Mirror of the low case: the low thumb is pushed one thumb width left,
					// clamped at minMargin, and the high thumb is then placed one width right of
					// it.
					if (mCenterOffsetHigh - mThumbWidth / 2 - minMarginBetweenThumb < mCenterOffsetLow + mThumbWidth / 2) {
						mCenterOffsetLow = mCenterOffsetHigh - mThumbWidth / 2 - minMarginBetweenThumb;
						mCenterOffsetLow -= mThumbWidth / 2;
						if (mCenterOffsetLow <= minMargin) {
							mCenterOffsetLow = minMargin;
						} else {
							mCenterOffsetLow = mCenterOffsetHigh - minMarginBetweenThumb - mThumbWidth;
						}
						mCenterOffsetHigh = mCenterOffsetLow + mThumbWidth + minMarginBetweenThumb;
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Same clamping and pushing as for a tap in an area; a press that began in an area or
			// outside does not drag.
			if (mFlag == CLICK_ON_LOW) {
				if (event.getX() <= minMargin) {
					mCenterOffsetLow = minMargin;
				} else {
					mCenterOffsetLow = formatInt(event.getX());
					if (mCenterOffsetLow + mThumbWidth / 2 + minMarginBetweenThumb > mCenterOffsetHigh - mThumbWidth / 2) {
						mCenterOffsetHigh = mCenterOffsetLow + mThumbWidth / 2 + minMarginBetweenThumb;
						mCenterOffsetHigh += mThumbWidth / 2;
						if (mCenterOffsetHigh > mScollBarWidth - minMargin) {
							mCenterOffsetHigh = mScollBarWidth - minMargin;
						} else {
							mCenterOffsetHigh = mCenterOffsetLow + minMarginBetweenThumb + mThumbWidth;
						}
						mCenterOffsetLow = mCenterOffsetHigh - minMarginBetweenThumb - mThumbWidth;
					}
				}
			} else if (mFlag == CLICK_ON_HIGH) {
				if (event.getX() >= mScollBarWidth - minMargin) {
					mCenterOffsetHigh = mScollBarWidth - minMargin;
				} else {
					mCenterOffsetHigh = formatInt(event.getX());
					if (mCenterOffsetHigh - mThumbWidth / 2 - minMarginBetweenThumb < mCenterOffsetLow + mThumbWidth / 2) {
						mCenterOffsetLow = mCenterOffsetHigh - mThumbWidth / 2 - minMarginBetweenThumb;
						mCenterOffsetLow -= mThumbWidth / 2;
						if (mCenterOffsetLow <= minMargin) {
							mCenterOffsetLow = minMargin;
						} else {
							mCenterOffsetLow = mCenterOffsetHigh - minMarginBetweenThumb - mThumbWidth;
						}
						mCenterOffsetHigh = mCenterOffsetLow + mThumbWidth + minMarginBetweenThumb;
					}
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Release or cancel hides the bubble and gives both thumbs their normal look;
			// positions stay where they are.
			isPressed = false;
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
		}

		setKeduLow(mCenterOffsetLow);
		setKeduHigh(mCenterOffsetHigh);

		invalidate();

		return true;
	}

	/**
	 * Classifies a touch for ACTION_DOWN. Anything outside the bar width, or outside the band from
	 * below the bubble row to just under the thumbs, is CLICK_OUT_AREA. The low thumb is tested
	 * first, so where the thumbs touch the low one wins. Otherwise the midpoint of the two
	 * centers, computed as a double to avoid truncation, splits the bar into the low and high
	 * areas. The high-area test joins two ranges with ||, since && binds tighter.
	 */
	public int getAreaFlag(MotionEvent event) {
		FontMetrics font = grayPaint.getFontMetrics();

		int top = 0;
		int bottom = 0;
		top += floatCircleHeight;
		top += stepH * 2;

		bottom += floatCircleHeight;
		bottom += stepH * 2;
		bottom += (int) (font.bottom - font.top);
		bottom += stepH * 3;
		bottom += mThumbHeight;
		bottom += stepH;

		if (event.getX() < 0 || event.getX() > mScollBarWidth || event.getY() < top || event.getY() > bottom) {
			return CLICK_OUT_AREA;
		}

		if (event.getX() >= mCenterOffsetLow - mThumbWidth / 2 && event.getX() <= mCenterOffsetLow + mThumbWidth / 2) {
			return CLICK_ON_LOW;
		}
		if (event.getX() >= mCenterOffsetHigh - mThumbWidth / 2 && event.getX() <= mCenterOffsetHigh + mThumbWidth / 2) {
			return CLICK_ON_HIGH;
		}
		if (event.getX() < mCenterOffsetLow - mThumbWidth / 2 || (event.getX() > mCenterOffsetLow + mThumbWidth / 2 && event.getX() <= ((double) mCenterOffsetHigh + mCenterOffsetLow)
				/ 2)) {
			return CLICK_IN_LOW_AREA;
		}
		if (event.getX() > ((double) mCenterOffsetHigh + mCenterOffsetLow) / 2 && event.getX() < mCenterOffsetHigh || event.getX() > mCenterOffsetHigh + mThumbWidth / 2
				&& event.getX() <= mScollBarWidth) {
			return CLICK_IN_HIGH_AREA;
		}

		return CLICK_INVAILD;
	}

	// 每个主刻度分为10个子刻度
	public void setKeduLow(int offset) {
		// Pixel center to tick index: with minMargin 40 and 100 px main ticks, offset 265 becomes
		// 225, main tick 2 and sub-tick 25 / 10 = 2, so index 22.
		offset -= minMargin;
		int mainKedu = offset / mainKeduDistance;
		int subKedu = offset % mainKeduDistance / (mainKeduDistance / 10);
		mKeduLow = mainKedu * 10 + subKedu;
	}

	/**
	 * Same conversion as setKeduLow, stored for the high thumb; with the example sizes the right
	 * stop 640 gives 60, which getPriceStr shows as 不限.
	 */
	public void setKeduHigh(int offset) {
		offset -= minMargin;
		int mainKedu = offset / mainKeduDistance;
		int subKedu = offset % mainKeduDistance / (mainKeduDistance / 10);
		mKeduHigh = mainKedu * 10 + subKedu;
	}

	/**
	 * Places the low thumb from a tick index without moving the high thumb; indices outside 0 to
	 * 58 fall back to 0. Example: 22 gives 40 + 2 * 100 + 2 * 10 = 260, which setKeduLow maps back
	 * to 22.
	 */
	public void setCenterOffsetLow(int kedu) {
		if (kedu < 0 || kedu >= (money.length - 1) * 10 - 1) {
			kedu = 0;
		}
		mKeduLow = kedu;
		mCenterOffsetLow = minMargin + kedu / 10 * mainKeduDistance + kedu % 10 * (mainKeduDistance / 10);
		invalidate();
	}

	/**
	 * Indices outside 0 to 58 become -1, which parks the high thumb at the right stop and reads as
	 * 不限; the position is not checked against the low thumb.
	 */
	public void setCenterOffsetHigh(int kedu) {
		if (kedu < 0 || kedu >= (money.length - 1) * 10 - 1) {
			kedu = -1;
		}
		mKeduHigh = kedu;
		if (kedu == -1) {
			mCenterOffsetHigh = formatInt(mScollBarWidth - minMargin);
		} else {
			mCenterOffsetHigh = minMargin + kedu / 10 * mainKeduDistance + kedu % 10 * (mainKeduDistance / 10);
		}
		invalidate();
	}

	/**
	 * Maps a price to the highest tick whose price does not exceed it; a price below 0 gives -1,
	 * which setCenterOffsetLow turns into 0.
	 */
	public void setPriceLow(int price) {
		int kedu = getKedu(price);
		setCenterOffsetLow(kedu);
	}

	/**
	 * A price of 1900 or more maps to tick 59 or 60, and setCenterOffsetHigh turns both into -1.
	 */
	public void setPriceHigh(int price) {
		int kedu = getKedu(price);
		setCenterOffsetHigh(kedu);
	}

	/**
	 * Walks the 61 indices in order and stops at the first whose price exceeds the given one: 250
	 * matches index 25 (200 + 10 * 5) and stops at 26 (260). At index 60 nextKedu is clamped, so
	 * the price is 2000 and the array is not overrun.
	 */
	private int getKedu(int price) {
		int kedu = -1;
		int maxKedu = (money.length - 1) * 10;
		for (int i = 0; i <= maxKedu; i++) {
			int mainKedu = i / 10;
			int subKedu = i % 10;
			int nextKedu = mainKedu + 1;
			if (nextKedu > money.length - 1) {
				nextKedu = money.length - 1;
			}
			int startPrice = SystemUtils.parseInt(money[mainKedu]);
			int nextPrice = SystemUtils.parseInt(money[nextKedu]);
			int price0 = startPrice + (nextPrice - startPrice) / 10 * subKedu;
			if (price0 > price) {
				break;
			} else {
				kedu = i;
			}
		}
		return kedu;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
		this.mBarChangeListener = mListener;
	}

	/**
	 * Inverse of getKedu: -1 and indices above 58 read as 不限. Otherwise the price is the main
	 * tick's price plus sub-tick steps of a tenth of the gap: 22 gives 200 + 100 / 10 * 2 = 220,
	 * and 58 gives 1000 + 100 * 8 = 1800.
	 */
	private String getPriceStr(int kedu) {
		String s = "";
		if (kedu == -1 || kedu > (money.length - 2) * 10 + 8) {
			s = "不限";
		} else {
			int mainKedu = kedu / 10;
			int subKedu = kedu % 10;
			int nextKedu = mainKedu + 1;
			if (nextKedu > money.length - 1) {
				nextKedu = money.length - 1;
			}
			int startPrice = SystemUtils.parseInt(money[mainKedu]);
			int nextPrice = SystemUtils.parseInt(money[nextKedu]);
			int price = startPrice + (nextPrice - startPrice) / 10 * subKedu;
			s = String.valueOf(price);
		}
		return s;
	}

	/**
	 * Rounds half up to a whole pixel, so 259.5 becomes 260 and 259.4 becomes 259.
	 */
	private int formatInt(double pDouble) {
		BigDecimal bd1 = new BigDecimal(pDouble);
		BigDecimal bd2 = bd1.setScale(0, RoundingMode.HALF_UP);
		return bd2.intValue();
	}

	/**
	 * Receives both price strings and both tick indices, from onDraw after every redraw.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure seekBar, String progress, String progressHigh, int offsetProgress, int offsetProgressHigh);
	}

}
