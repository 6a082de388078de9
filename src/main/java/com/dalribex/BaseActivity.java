/*
 * Gives subclass screens shared setup and helpers: onCreate registers the activity with
 * ActivityManager, sends the user to LoginA when isLogin() is true and BJApplication reports no
 * login, and prepares the inflater, context, TAG and loading dialog. initTitle() must run once the
 * subclass layout is set, because it finds the title views and inflates the prompt view that
 * showPrompt() puts into the shared basedialog. getPapersPhoto() stores a setImageInfo callback
 * and starts PickPhotoUtil under request 5001, and onActivityResult() decodes, rotates and returns
 * the picture through it. A shared isNetworkClickable flag with a Handler forms a click lock.
 */
package com.dalribex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 基础Activity：标题栏、提示框、加载框、登录检查、点击控制、选图
 */
public class BaseActivity extends BaseFragmentActivity {
	/**
	 * Empty until onCreate sets it to the runtime class name, so showLog tags messages with the
	 * concrete subclass.
	 */
	public String TAG = "";
	protected RelativeLayout actionBarRelativeLayout; // 标题头部容器
	public Context context; // 屏幕对象
	public LayoutInflater mInflater; // 布局加载器
	public TextView title_back, my_title, my_title_right;
	public ImageButton my_title_imgBtn;
	public TextView promptTitle, promptContent;
	public View promptView;
	public Button promptBtn;
	public ActivityDialog loadDialog;

	/**
	 * One dialog reused by both showPrompt overloads; goBack and onDestroy set it to null, so the
	 * next showPrompt builds a fresh Dialog.
	 */
	public Dialog basedialog;
	/**
	 * 判断是否登陆
	 * 
	 * @return true 必须登陆 false 可不用登陆
	 */
	public boolean isLogin() {
		return true;
	}
	/** 点击控制控件 */
	public boolean isNetworkClickable = true;
	/** 网络点击控件延迟 */
	public Handler clicksNetworkHandler = new Handler();
	/**
	 * Re-enables clicks when the 5000 ms delay posted by delayedClickable ends.
	 */
	public Runnable clickNetworkRunnable = new Runnable() {
		@Override
		public void run() {
			isNetworkClickable = true;
			clicksNetworkHandler.removeCallbacks(clickNetworkRunnable);
		}
	};
	public Dialog ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.finishByActivityName(this);// 判断是否已有
		ActivityManager.push(this);
		// onCreate carries on after goLogin returns, so the inflater, context, TAG and loading
		// dialog are still set up even on a screen that is being left for login.
		if (isLogin() && !BJApplication.getMYIntance().isLogin) {
			goLogin();
		}
		mInflater = LayoutInflater.from(this);
		context = this;
		TAG = getClass().getName();
		loadDialog = Loading.transparentLoadingDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through goBack, so it gets the same manager-driven finish
		// and slide animation as the title back button; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitle() {
		// These ids must exist in the layout the subclass has already set; otherwise findViewById
		// returns null and the setOnClickListener call below throws.
		actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.actionbar_my_title_rl);
		title_back = (TextView) findViewById(R.id.my_new_fanhui);
		my_title = (TextView) findViewById(R.id.my_new_bartitle);
		my_title_imgBtn = (ImageButton) findViewById(R.id.my_new_right_imgBtn);
		my_title_right = (TextView) findViewById(R.id.my_new_bartaction);
		// 回退按钮监听
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				goBack();
			}
		});
		// 提示框布局
		promptView = mInflater.inflate(R.layout.order_prompt, null);
		// promptView is inflated just above with no parent so it can become basedialog's content;
		// showPrompt reads these fields, so initTitle has to run before any prompt is shown.
		promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
		promptContent = (TextView) promptView.findViewById(R.id.promptContent);
		promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
		// The promptBtn case of myOnClickListener dismisses basedialog.
		promptBtn.setOnClickListener(myOnClickListener);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The prompt case dismisses basedialog, which showPrompt creates before showing, so it
			// is set whenever the prompt is on screen.
			switch (v.getId()) {
			case R.id.my_new_fanhui:
				goBack();
				break;
			case R.id.promptBtn:
				basedialog.dismiss();
				break;
			}
		}
	};
	// 退回到上一个界面
	public void goBack() {
		// Dropped first so a later showPrompt builds a new Dialog instead of reusing this one.
		basedialog = null;
		// The slide animation is requested right after this finish, as overridePendingTransition
		// must be to apply to it.
		ActivityManager.finishCurrent();
		// 界面左右切换动画
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

	/**
	 * Holds the callback from the latest getPapersPhoto call; a second call before the result
	 * arrives replaces the first, and only the held one gets the picture.
	 */
	public setImageInfo imageInfo;

	/**
	 * onActivityResult calls setImageBitmap first, then setImagePath with the same file.
	 */
	public interface setImageInfo {
		public void setImageBitmap(Bitmap bp);

		public void setImagePath(String path);
	}

	/**
	 * Requests an uncropped pick with a 600 by 400 size hint; the result comes back to
	 * onActivityResult under request code 5001.
	 */
	public void getPapersPhoto(setImageInfo info) {
		imageInfo = info;
		Intent intent = new Intent(this, PickPhotoUtil.class);
		intent.putExtra("width", 600);
		intent.putExtra("height", 400);
		intent.putExtra("isCrop", false);
		intent.putExtra("bitmapBack", false);
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	/**
	 * Same as the one-argument form, but asks for a crop to the caller's w and h.
	 */
	public void getPapersPhoto(int w, int h, setImageInfo info) {
		imageInfo = info;
		Intent intent = new Intent(this, PickPhotoUtil.class);
		intent.putExtra("width", w);
		intent.putExtra("height", h);
		intent.putExtra("isCrop", true);
		intent.putExtra("bitmapBack", false);
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only the photo request with RESULT_OK is handled; a cancelled pick calls nothing on
		// imageInfo.
		if (requestCode == 5001 && resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			String path = mIntent.getStringExtra("PATH");
			File file = new File(path);
			// A path that does not exist is ignored without a toast; the toast below only covers a
			// file neither decoder can read.
			if (file != null && file.exists()) {
				// The image is first decoded downsampled and only then rotated, so the rotation
				// works on the smaller bitmap. If the scaled decode returns null, the file is
				// decoded again by ImageUtil.
				bitmap = scalePicture(path, 800, 480);
				// rotateBitmap returns a null input unchanged, so rotating before the null check
				// does not skip the fallback.
				int degree = readPictureDegree(path);
				if (degree != 0)
					bitmap = rotateBitmap(bitmap, degree);
				if (bitmap != null) {
					if (imageInfo != null) {
						// 返回替换
						imageInfo.setImageBitmap(bitmap);
						imageInfo.setImagePath(path);
					}
				} else {
					// The fallback bitmap is handed over without the EXIF rotation applied.
					bitmap = ImageUtil.getBitmap(file);
					if (bitmap != null) {
						if (imageInfo != null) {
							// 返回替换
							imageInfo.setImageBitmap(bitmap);
							imageInfo.setImagePath(path);
						}
					} else {
						ToastUtil.showBottomtoast(this, "无法解析生成新图片");
					}
				}
			}
		}
	}

	/**
	 * 显示Toast提示(来自资源id)
	 */
	public void showToast(Context context, int resIDText) {
		// A null context is dropped rather than passed to the SDK ToastUtil; the other three toast
		// helpers do the same.
		if (context != null)
			com.dalribex.sdk.util.ToastUtil.showToast(context, resIDText);
	}

	/**
	 * 显示Toast提示(来自String)
	 */
	public void showToast(Context context, String text) {
		if (context != null)
			com.dalribex.sdk.util.ToastUtil.showToast(context, text);
	}

	/** 异步 */
	public void showToastInThread(Context context, String text) {
		if (context != null)
			com.dalribex.sdk.util.ToastUtil.showToastInThread(context, text);
	}

	/** 异步 */
	public void showToastInThread(Context context, int resIDText) {
		if (context != null)
			com.dalribex.sdk.util.ToastUtil.showToastInThread(context, resIDText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking: each onResume here pairs with the onPause call below so the
		// analytics SDK can time each visible period of the subclass.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The prompt reference is cleared before the activity is removed from ActivityManager.
		basedialog = null;
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}

	// 跳转到登陆界面
	public void goLogin() {
		// Shows the toast, opens LoginA with a right-to-left slide that mirrors goBack's, then
		// asks ActivityManager to finish the current screen.
		ToastUtil.showBottomtoast(this, "请先登录");
		startActivity(new Intent(this, LoginA.class));
		// 界面左右切换动画
		overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
		ActivityManager.finishCurrent();
	}

	/**
	 * The dialog is non-cancelable, so neither back nor an outside tap closes it; only promptBtn
	 * dismisses it.
	 */
	public void showPrompt(String title, String content) {
		promptTitle.setVisibility(View.VISIBLE);
		promptTitle.setText(title);
		promptContent.setText(content);
		if (basedialog == null)
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	/**
	 * The title is hidden with GONE so it takes no space; a later two-argument call makes it
	 * visible again.
	 */
	public void showPrompt(String content) {
		promptTitle.setVisibility(View.GONE);
		promptContent.setText(content);
		if (basedialog == null)
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	/**
	 * 打印日志
	 * 
	 * @param message
	 */
	public void showLog(String message) {
		// Messages are dropped unless Constants.DEBUG is true.
		if (Constants.DEBUG)
			LogUtil.d(TAG, message);
	}

	/**
	 * 用第三方打开网页
	 * 
	 * @param url
	 */
	public void gotoInternet(String url) {
		// An empty url gets the empty-link toast; any exception while parsing or starting the VIEW
		// intent, such as no app able to open the link, gets the install-a-browser toast.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		if (!StringUtil.isEmpty(url)) {
			try {
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showBottomtoast(this, "请先安装手机浏览器");
			}
		} else {
			ToastUtil.showBottomtoast(this, "访问链接地址为空");
		}
	}

	/**
	 * 缩放本地图片 不变形处理
	 * 
	 * @param filename
	 *            本地图片路径
	 * @param targetWidth
	 *            要显示图片的宽度
	 * @param tagrgetHeight
	 *            要显示图片的高度
	 */
	public static Bitmap scalePicture(String filename, int targetWidth,
			int tagrgetHeight) {
		Bitmap resizeBmp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass returns no bitmap and only fills
			// opts.outWidth and opts.outHeight.
			NBSBitmapFactoryInstrumentation.decodeFile(filename, opts);

			int Height = opts.outHeight;
			int Width = opts.outWidth;
			double ratio = 0.0;
			// The longer side decides the ratio. Width / targetWidth divides ints before widening
			// to double, so a 3000 by 2000 file against 800 gives ratio 3, not 3.75.
			if (Width > Height) {
				ratio = Width / targetWidth;
				Width = targetWidth;
				Height = (int) (Height / ratio);
			} else {
				ratio = Height / tagrgetHeight;
				Height = tagrgetHeight;
				Width = (int) (Width / ratio);
			}
			opts = new BitmapFactory.Options();
			//这个值是设置采样率
			opts.inSampleSize = (int) ratio + 1;
			opts.inJustDecodeBounds = false;
			opts.outWidth = Width;
			opts.outHeight = Height;

			// A failed decode returns null, and any exception is printed and also leaves null;
			// onActivityResult then falls back to ImageUtil.
			resizeBmp = NBSBitmapFactoryInstrumentation.decodeFile(filename, opts);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return resizeBmp;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */

	public static int readPictureDegree(String path) {
		// Only the three pure rotation tags map to degrees; a missing tag reads as
		// ORIENTATION_NORMAL, and mirrored or unknown values and an IOException all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
            e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param bitmap
	 *            原始图片
	 * @param degress
	 *            旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degress) {
		// createBitmap fits the rotated bounds, so turning a 400 by 300 bitmap by 90 degrees gives
		// 300 by 400; filtering smooths the result.
		if (bitmap != null) {
			Matrix m = new Matrix();
			m.postRotate(degress);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			return bitmap;
		}
		return bitmap;
	}

	/**
	 * Unlocks at once and cancels a pending delayed unlock, so an old timer cannot undo a later
	 * networkNotClickable.
	 */
	public void networkClickable() {
		isNetworkClickable = true;
		clicksNetworkHandler.removeCallbacks(clickNetworkRunnable);
	}

	public void networkNotClickable() {
		isNetworkClickable = false;
	}

	/** 5秒后点击变成可点击 */
	public void delayedClickable() {
		// Does not lock by itself, so pair it with networkNotClickable; each call queues another
		// run of the same Runnable.
		clicksNetworkHandler.postDelayed(clickNetworkRunnable, 5000);
	}

	/** 按钮全部可点击 */
	public void networkViewClickable(View v) {
		// Clears the shared flag too, but unlike networkClickable leaves any pending delayed
		// unlock queued.
		v.setClickable(true);
		isNetworkClickable = true;
	}

	/** 按钮全部禁止点击 */
	public void networkViewNotClickable(View v) {
		// Locks both this view and the flag shared by every caller of isNetworkClickable.
		v.setClickable(false);
		isNetworkClickable = false;
	}

	public boolean isNetworkClickable() {
		return isNetworkClickable;
	}

	public void setNetworkClickable(boolean isNetworkClickable) {
		this.isNetworkClickable = isNetworkClickable;
	}
}
