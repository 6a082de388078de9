/*
 * A ListView that shows a swipeable strip of downloaded images as its header and lets a downward
 * pull stretch the visible image, which then springs back. setImageList or setImageBitmap rebuilds
 * the header through initHead, which fills the sliding view with one page per URL via playView and
 * sizes it from a bundled drawable fitted to screen width. Touches on the list and on the visible
 * image share mode, startPoint, currentMatrix and scaleY. A release posts BACK_SCALE to mHandler,
 * which shrinks the stretch in timed steps until the default size returns. imgList must already be
 * set before any rebuild, because playView reads it.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.publish.StepThirdF_AddPics;
import com.dalribex.sdk.view.sliding.SlidingPlayView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class ImgListView extends ListView {

	/**
	 * Set once a header has been added; it gates all stretch handling and tells the setters to
	 * remove the old header first, so only one header exists.
	 */
	private boolean isHaveHead = false;
	/**
	 * Last positive pull distance in pixels; mHandler halves it step by step to animate the
	 * return.
	 */
	private float scaleY = 0;
	/**
	 * True while mHandler is shrinking the image; a new ACTION_DOWN is ignored then, so a drag
	 * cannot start from a half-restored matrix.
	 */
	private boolean isBacking = false;
	private TextView brand;
	private TextView carstatus;
	private TextView tv_num;
	/**
	 * Working matrix; each scale step copies a base matrix into it before scaling.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Image matrix captured at touch down; every stretch and shrink step scales from it, so scales
	 * never compound.
	 */
	private Matrix currentMatrix = new Matrix();
	/**
	 * Fit-to-width matrix from initHead, restored when the spring-back finishes.
	 */
	private Matrix defaultMatrix = new Matrix();

	private static final int BACK_SCALE = 0;
	/** 不做任何操作 */
	private int mode = 0;
	/** 拖动 */
	private final int MODE_DRAG = 1;
	/**
	 * Screen size read in initView; the width sets the fit scale, and a third of the height is the
	 * pull threshold in the image listener.
	 */
	private int displayHeight;
	private int displayWidth;
	/**
	 * Size of the fitted drawable; it sizes the header and is the base height for every scale
	 * factor.
	 */
	private float imgWidth;
	private float imgHeight;
	private PointF startPoint = new PointF();
	private Bitmap bmp;
	private LayoutInflater inflater;
	private View headerView;
	private Context mContext;
	private AttributeSet attrs;
	private View.OnClickListener clickListener;

	SlidingPlayView mSlidingPlayView;

	private ImageDownloader mTopImageDownloader = null;
	private List<String> imgList;

	/**
	 * Fixed slots indexed by position in imgList, sized for up to 50 pages.
	 */
	private View[] mPlayView = new View[50];
	private ImageView[] mPlayImage = new ImageView[50];
	/**
	 * Page currently shown; listeners and matrix changes are applied to it and move with page
	 * changes.
	 */
	private ImageView imageView;
	private String content;
	private String status;

	/**
	 * Touch-down position in the image listener, compared with the latest position to tell a tap
	 * from a pull.
	 */
	private float eventY = 0;
	private float endeventY = 0;

	private float eventX = 0;
	private float endeventX = 0;

	private String caritem_id;

	public ImgListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ImgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.attrs = attrs;
		initView();
	}

	public ImgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.attrs = attrs;
		initView();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);

	}

	/**
	 * Stores the data shown in the header, then rebuilds the header from scratch.
	 */
	public void setImageList(List<String> imgList, String content,
			String status, String caritem_id) {
		this.imgList = imgList;
		this.content = content;
		this.status = status;
		this.caritem_id = caritem_id;

		if (isHaveHead) {
			removeHeaderView(headerView);
		}

		initHead();
	}

	public void setImageBitmap(Bitmap bit) {
		this.bmp = bit;
		if (isHaveHead) {
			removeHeaderView(headerView);
		}

		initHead();
	}

	/**
	 * Reads display metrics once per construction, before any header is built.
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		WindowManager mWm = (WindowManager) mContext
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

	}

	/**
	 * The text views and downloader must exist before playView runs, since it fills them. Example:
	 * a screen width of 1080 and a 540x360 drawable give a scale of 2, so the header becomes
	 * 1080x720. If decoding fails, no header is added and isHaveHead stays false, so touches fall
	 * through to the list.
	 */
	private void initHead() {

		inflater = LayoutInflater.from(mContext);
		mTopImageDownloader = new ImageDownloader(mContext);
		mTopImageDownloader.setWidth(600);
		mTopImageDownloader.setHeight(400);
		mTopImageDownloader.setType(1);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		headerView = inflater.inflate(R.layout.minecar_head_img_lay, null);
		mSlidingPlayView = (SlidingPlayView) headerView
				.findViewById(R.id.mAbSlidingPlayView_head);
		LinearLayout laytitle = (LinearLayout) headerView
				.findViewById(R.id.car_pinpai_lay);
		// An alpha of 100 out of 255 makes the title strip translucent.
		laytitle.getBackground().setAlpha(100);
		carstatus = (TextView) headerView.findViewById(R.id.car_status);
		brand = (TextView) headerView.findViewById(R.id.car_pinpai);
		tv_num = (TextView) headerView.findViewById(R.id.car_detail_num);
		mSlidingPlayView.setParentListView(this);
		playView();
		try {
			bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
					R.drawable.new_c_lod_bg);
		} catch (Exception e) {
		}
		if (bmp != null) {
			float scale = (float) displayWidth / (float) bmp.getWidth();
			matrix.setScale(scale, scale, 0, 0);// 长和宽放大缩小的比例
			imageView.setImageMatrix(matrix);
			this.defaultMatrix.set(matrix);
			this.imgHeight = bmp.getHeight() * scale;
			this.imgWidth = bmp.getWidth() * scale;
			FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
					(int) imgWidth, (int) imgHeight);
			mSlidingPlayView.setLayoutParams(relativeLayout);
			addHeaderView(headerView);
			isHaveHead = true;
		}
	}

	/**
	 * One page per URL, but only the first image downloads now; the others load when their page is
	 * reached. At least one URL is expected, since get(0) is read unconditionally.
	 */
	private void playView() {
		mSlidingPlayView.setPageLineHorizontalVisibility(View.GONE);
		for (int i = 0; i < imgList.size(); i++) {
			mPlayView[i] = inflater.inflate(R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i]
					.findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);

		}
		tv_num.setText("1" + "/" + imgList.size());
		mTopImageDownloader.display(this.mPlayImage[0], imgList.get(0));
		imageView = mPlayImage[0];
		setListener();
		brand.setText(content);
		carstatus.setText(status);
		carstatus.setTextColor(mContext.getResources().getColor(R.color.white));
		mSlidingPlayView
				.setOnPageChangeListener(new com.dalribex.sdk.view.sliding.SlidingPlayView.AbOnChangeListener() {

					// For position 2 of 5 the counter shows "3/5", and imageView and its listeners
					// move to that page.
					@Override
					public void onChange(int position) {
						if (position < imgList.size()) {
							tv_num.setText((position + 1) + "/"
									+ imgList.size());
							imageView = mPlayImage[position];
							setListener();
							mTopImageDownloader
									.display(mPlayImage[position],
											imgList.get(position));
						}
					}

				});

	}

	/**
	 * Touch handling is attached to the current page's image, so it is called again on every page
	 * change.
	 */
	private void setListener() {

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});

		imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				try {
					// The latest position is recorded before the isHaveHead check, so the
					// ACTION_UP tap test always compares fresh coordinates.
					endeventY = event.getY();
					endeventX = event.getX();
					if (!isHaveHead)
						return false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						eventY = event.getY();
						eventX = event.getX();
						if (isBacking)
							return false;
						int[] location = new int[2];
						imageView.getLocationInWindow(location);
						if (location[1] >= 0) {
							mode = MODE_DRAG;
							currentMatrix.set(imageView.getImageMatrix());
							// 记录按下时的触点
							startPoint.set(event.getX(), event.getY());
						}
						return true;
					case MotionEvent.ACTION_MOVE:
						// Stretching here needs a downward pull of more than a third of the screen
						// (640 px on a 1920 px screen) with x exactly unchanged.
						if ((endeventY - eventY) > displayHeight / 3
								&& endeventX == eventX) {
							if (mode == MODE_DRAG) {
								float dx = event.getX() - startPoint.x;
								float dy = event.getY() - startPoint.y;
								// The cap means dy/2 may reach 0.7 times the image height.
								// Example: with imgHeight 720 and dy 400, the scale is
								// (200+720)/720, about 1.28, so the header grows to about
								// 1380x920.
								if ((dy / 2 + imgHeight) <= 1.7 * imgHeight) {
									matrix.set(currentMatrix);
									// 图片缩放比例
									float scale = (dy / 2 + imgHeight)
											/ imgHeight;
									if (dy > 0) {
										scaleY = dy;
										FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
												(int) (imgWidth * scale),
												(int) (imgHeight * scale));
										mSlidingPlayView
												.setLayoutParams(relativeLayout);
										// The pivot at the horizontal centre and top edge makes
										// the image grow downward and evenly sideways.
										matrix.postScale(scale, scale,
												imgWidth / 2, 0);// 长和宽放大缩小的比例
										imageView.setImageMatrix(matrix);
									}
								}
							}
						}
						return true;
					case MotionEvent.ACTION_UP:
						// 仅在轻点(几乎没有移动)时打开图片页
						if (Math.abs(endeventY - eventY) < 3
								&& Math.abs(endeventX - eventX) < 3) {
							Intent intent = new Intent();
							BJApplication.publishCarParams
									.setItemid(caritem_id);
							intent.setClass(mContext, StepThirdF_AddPics.class);
							mContext.startActivity(intent);
						}
						if ((endeventY - eventY) > displayHeight / 3
								&& endeventX == eventX)
							mHandler.sendEmptyMessage(BACK_SCALE);
						mode = 0;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = 0;
						break;
					default:
						return true;
					}
				} catch (Exception e) {
				}
				return true;
			}
		});
	}

	/**
	 * Applies the same stretch to drags over the list itself, and always passes the event on to
	 * super so scrolling still works. Every ACTION_UP starts the spring-back.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isHaveHead)
			return super.onTouchEvent(event);
		try {
			// Masking drops the pointer index bits, so multi-touch actions still match these
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (isBacking)
					return super.onTouchEvent(event);
				int[] location = new int[2];
				imageView.getLocationInWindow(location);
				if (location[1] >= 0) {
					mode = MODE_DRAG;
					currentMatrix.set(imageView.getImageMatrix());
					// 记录按下时的触点
					startPoint.set(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					if ((dy / 2 + imgHeight) <= 1.7 * imgHeight) {
						matrix.set(currentMatrix);
						// 图片缩放比例
						float scale = (dy / 2 + imgHeight) / imgHeight;
						if (dy > 0) {
							this.scaleY = dy;
							FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
									(int) (imgWidth * scale),
									(int) (imgHeight * scale));
							mSlidingPlayView.setLayoutParams(relativeLayout);
							matrix.postScale(scale, scale, imgWidth / 2, 0);// 长和宽放大缩小的比例
							imageView.setImageMatrix(matrix);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mHandler.sendEmptyMessage(BACK_SCALE);
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	// 每 20ms 缩小一步，直到恢复默认大小
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_SCALE:
				float scale = (scaleY / 2 + imgHeight) / imgHeight;
				if (scaleY > 0) {
					isBacking = true;
					// Starting from currentMatrix each time keeps the steps absolute rather than
					// cumulative.
					matrix.set(currentMatrix);
					FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
							(int) (imgWidth * scale), (int) (imgHeight * scale));
					mSlidingPlayView.setLayoutParams(relativeLayout);
					matrix.postScale(scale, scale, imgWidth / 2, 0);// 长和宽放大缩小的比例
					imageView.setImageMatrix(matrix);
					scaleY = scaleY / 2 - 1;
					mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
				} else {
					// Clamping to zero and restoring the fitted size and default matrix makes the
					// end state exact, whatever rounding the steps left.
					scaleY = 0;
					FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
							(int) imgWidth, (int) imgHeight);
					mSlidingPlayView.setLayoutParams(relativeLayout);
					matrix.set(defaultMatrix);
					imageView.setImageMatrix(matrix);
					isBacking = false;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

}
