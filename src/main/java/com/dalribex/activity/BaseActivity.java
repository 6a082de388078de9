/*
 * Gives subclass screens shared setup and helpers: onCreate registers the activity with
 * ActivityManager, may send the user to QuickLoginActivity, and prepares the inflater, context,
 * TAG and loading dialog. initTitle() must run once the subclass layout is set, since it finds the
 * title views and inflates the prompt view showPrompt() puts into the shared basedialog. Photo
 * picking stores a setImageInfo callback and launches PickPhotoUtil under request 5001;
 * onActivityResult() decodes, rotates and returns the picture, and forwards a PAGE_INTO_LIVENESS
 * result to ResultActivity. A shared flag and Handler form a click lock.
 */
package com.dalribex.activity;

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

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.face.ResultActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 所有Activity的祖先类：标题栏、提示框、加载框、登录检查、点击控制、选图
 */
public class BaseActivity extends BaseFragmentActivity {
	/**
	 * Empty until onCreate fills it with the runtime class name, which showLog uses as its log
	 * tag.
	 */
	public String TAG = "";
	public Context context;
	public ImageButton my_title_imgBtn;
	public TextView title_back, my_title, my_title_right;
	protected RelativeLayout actionBarRelativeLayout;
	public ActivityDialog loadDialog;

	public View promptView;
	public TextView promptTitle, promptContent;
	public Button promptBtn;
	/**
	 * basedialog is reused by both showPrompt overloads and cleared in goBack and onDestroy, so
	 * the next prompt gets a new Dialog.
	 */
	public Dialog basedialog, ad;// 提示框公共实例对象,统一提示框用

	public LayoutInflater mInflater;

	/**
	 * This class only writes and returns the flag; skipping a repeated request is left to whoever
	 * reads isNetworkClickable().
	 */
	public boolean isNetworkClickable = true;
	/**
	 * Built with no Looper argument during construction, so it posts to the thread creating the
	 * activity, normally the main thread.
	 */
	public Handler clicksNetworkHandler = new Handler();
	public Runnable clickNetworkRunnable = new Runnable() {

		@Override
		public void run() {
			isNetworkClickable = true;
			clicksNetworkHandler.removeCallbacks(clickNetworkRunnable);
		}
	};

	/**
	 * Its RESULT_OK is routed to ResultActivity in onActivityResult, so it must differ from 5001,
	 * the photo request code.
	 */
	public static final int PAGE_INTO_LIVENESS = 100;
	/**
	 * 0x65 equals 101, one above PAGE_INTO_LIVENESS and distinct from 5001.
	 */
	public static final int INTO_IDCARDSCAN_PAGE = 0x65;

	/**
	 * Sent as extras only by the one-argument getPapersPhoto; subclasses can change them before
	 * calling it, and the cropping overload sends neither.
	 */
	protected int supportPhotoAlbum = 1;
	protected int supportPhotoGraph = 1;
	/**
	 * onActivityResult calls setImageBitmap before setImagePath, both for the same picked file.
	 */
	public interface setImageInfo {
		void setImagePath(String path);
		void setImageBitmap(Bitmap bitmap);
	}

	/**
	 * Only the latest getPapersPhoto caller is kept; a second call before the result arrives
	 * replaces the first.
	 */
	public setImageInfo imageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.finishByActivityName(this);
		ActivityManager.push(this);
		// Subclasses return false from isLogin() to skip this check. onCreate carries on after
		// goLogin, so the fields below are still set on a screen being left for login.
		if (isLogin()) {
			if (!BJApplication.getMYIntance().isLogin) {
				goLogin();
			}
		}
		mInflater = LayoutInflater.from(this);
		context = this;
		TAG = getClass().getName();
		loadDialog = Loading.transparentLoadingDialog(this);
	}

	/**
	 * 是否需要判断登录
	 * @return
	 */
	public boolean isLogin(){
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent through goBack for the manager-driven finish and slide; every
		// other key gets the default result.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void initTitle() {
		// The ids must be in the layout the subclass has already set, or findViewById returns null
		// and setOnClickListener below throws.
		actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.actionbar_my_title_rl);
		title_back = (TextView) findViewById(R.id.my_new_fanhui);
		my_title = (TextView) findViewById(R.id.my_new_bartitle);
		my_title_imgBtn = (ImageButton) findViewById(R.id.my_new_right_imgBtn);
		my_title_right = (TextView) findViewById(R.id.my_new_bartaction);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				goBack();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Inflated without a parent so it can become basedialog's content; showPrompt reads the
		// fields set here, so initTitle must run first.
		promptView = mInflater.inflate(R.layout.order_prompt, null);
		promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
		promptContent = (TextView) promptView.findViewById(R.id.promptContent);
		promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
		promptBtn.setOnClickListener(myOnClickListener);
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// basedialog is non-null whenever the prompt is on screen, because showPrompt creates
			// it before show.
			switch (v.getId()) {
			case R.id.promptBtn:
				basedialog.dismiss();
				break;
			case R.id.my_new_fanhui:// 返回
				goBack();
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public void goBack() {
		// Cleared so a later showPrompt builds a new Dialog; the slide animation follows the
		// finish request, as overridePendingTransition requires.
		basedialog = null;
		// 结束当前Activity
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}

	/**
	 * 获取图片
	 *
	 * @param info
	 */
	public void getPapersPhoto(setImageInfo info) {
		// Uncropped pick with a 600 by 400 size hint, plus the album and camera flags from the two
		// protected fields.
		imageInfo = info;
		Intent intent = new Intent(this, PickPhotoUtil.class);
		intent.putExtra("width", 600);
		intent.putExtra("height", 400);
		intent.putExtra("isCrop", false);
		intent.putExtra("bitmapBack", false);
		intent.putExtra("supportPhotoAlbum",supportPhotoAlbum);
		intent.putExtra("supportPhotoGraph", supportPhotoGraph);
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	/**
	 * 获取图片
	 *
	 * @param info
	 */
	public void getPapersPhoto(int width, int height, setImageInfo info) {
		// Cropping variant that passes the caller's width and height and leaves out the album and
		// camera flags.
		imageInfo = info;
		Intent intent = new Intent(this, PickPhotoUtil.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("isCrop", true);
		intent.putExtra("bitmapBack", false);
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only the photo request with RESULT_OK is handled here; a cancelled pick never calls
		// imageInfo.
		if (requestCode == 5001 && resultCode == RESULT_OK) {
			// Assumes PickPhotoUtil always puts a "PATH" extra on RESULT_OK; a null path would
			// throw when the File is built.
			String mImagePath = mIntent.getStringExtra("PATH"); // 图片路径
			File file = new File(mImagePath);
			// A path missing on disk is ignored silently; the toast below covers only a file
			// neither decoder can read.
			if (file != null && file.exists()) {
				Bitmap bitmap = scalePicture(mImagePath, 800, 480);
				int digree=readPictureDegree(mImagePath);
				if (digree!=0) {
					// rotateBitmap passes a null through, so a failed scaled decode still reaches
					// the ImageUtil fallback, which is delivered without EXIF rotation.
					bitmap=rotateBitmap(bitmap, digree);
				}
				if (bitmap != null) {
					if (imageInfo != null) {
						imageInfo.setImageBitmap(bitmap);
						imageInfo.setImagePath(mImagePath);
					}
				} else {
					Bitmap newbi = ImageUtil.getBitmap(file);
					if (newbi != null) {
						if (imageInfo != null) {
							imageInfo.setImageBitmap(newbi);
							imageInfo.setImagePath(mImagePath);
						}
					} else {
						ToastUtil.showBottomtoast(BaseActivity.this, "无法解析生成新图片");
					}
				}
			}
		}
		// Checked independently of the photo branch; the "result" extra is handed to
		// ResultActivity as it is.
		if (requestCode==PAGE_INTO_LIVENESS&&resultCode==RESULT_OK) {
		   String result = mIntent.getStringExtra("result");
		   ResultActivity.startActivity(this, result);
		}
		
	}

	/**
	 * A null context is dropped rather than passed to ToastUtil; the other toast helpers below do
	 * the same.
	 */
	public void showToast(Context context, int resId) {
		if (context != null) {
			ToastUtil.showToast(context, resId);
		}
	}

	public void showToast(Context context, String text) {
		if (context != null) {
			ToastUtil.showToast(context, text);
		}
	}

	public void showToastInThread(Context context,String text) {
		if (context != null) {
			ToastUtil.showToastInThread(context, text);
		}
	}

	public void showToastInThread(Context context, int resId) {
		if (context != null) {
			ToastUtil.showToastInThread(context, resId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng tracking: pairs with the onPause call below so each visible period of the subclass
		// is timed.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		basedialog = null;
		ActivityManager.removeByActivity(this);
		// Removal from the manager happens while the activity is still valid, so
		// super.onDestroy() comes last.
		super.onDestroy();//添加放最后
	}

	public void goLogin() {
		// Shows the toast, opens QuickLoginActivity with a right-to-left slide, then asks
		// ActivityManager to finish the current screen.
		ToastUtil.showBottomtoast(this, "请先登录");
		startActivity(new Intent(this, QuickLoginActivity.class));
		overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		ActivityManager.finishCurrent();
	}

	/**
	 * 显示订单相关提示框
	 * 
	 * @param title
	 * @param content
	 */
	public void showPrompt(String title, String content) {
		// Non-cancelable, so back and outside taps do not close the prompt; only promptBtn
		// dismisses it.
		promptTitle.setVisibility(View.VISIBLE);
		promptTitle.setText(title);
		promptContent.setText(content);
		if (basedialog == null) {
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		}
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	public void showPrompt(String content) {
		// GONE hides the title and frees its space; the two-argument overload makes it visible
		// again.
		promptTitle.setVisibility(View.GONE);
		promptContent.setText(content);
		if (basedialog == null) {
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		}
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	/**
	 * 打印日志
	 */
	public void showLog(String msg) {
		// Dropped unless Constants.DEBUG is true.
		if (Constants.DEBUG) {
			LogUtil.d(TAG, msg);
		}
	}

	/**
	 * 打开网页链接
	 * 
	 */
	public void gotoInternet(String url) {
		Intent navigation = new Intent();
		navigation.setAction(Intent.ACTION_VIEW);
		// An empty url gets the empty-link toast; any exception parsing or starting the VIEW
		// intent, such as no app to open it, gets the install-a-browser toast.
		if (StringUtil.isEmpty(url)) {
			ToastUtil.showBottomtoast(this, "访问链接地址为空");
		} else {
			try {
				Uri content_url = Uri.parse(url);
				navigation.setData(content_url);
				startActivity(navigation);
			} catch (Exception e) {
				ToastUtil.showBottomtoast(this, "请先安装手机浏览器");
			}
		}
	}

	public static Bitmap scalePicture(String filename, int maxSize1, int maxSize2) {
		Bitmap b = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inDither = false; // 是否抖动
			opts.inPurgeable = true; // 同时设置才会有效
			opts.inJustDecodeBounds = true; // 当为true的时候不会真的解析图片,只会取得图片的宽高等信息

			NBSBitmapFactoryInstrumentation.decodeFile(filename, opts);

			int outWidth = opts.outWidth;
			int outHeight = opts.outHeight;
			int desiredWidth = maxSize1;
			int desiredHeight = maxSize2;
			double scale = 1;
			// The longer side picks the scale against maxSize1 for landscape, maxSize2 otherwise.
			// The division is on ints: 4000 by 3000 against 800 gives 5, and 3000 by 4000 against
			// 480 gives 8, not 8.33.
			if (outWidth > outHeight) {
				scale = outWidth / desiredWidth;
				desiredHeight = (int) (outHeight / scale);
			} else {
				scale = outHeight / desiredHeight;
				desiredWidth = (int) (outWidth / scale);
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// Adding 1 rounds the sample size up: scale 8 gives 9, so a 4000-pixel side decodes to
			// about 444, under 480. A longer side below its limit gives scale 0 and a full-size
			// decode.
			newOpts.inSampleSize = (int) scale + 1;
			newOpts.inJustDecodeBounds = false;
			newOpts.outWidth = desiredWidth;
			newOpts.outHeight = desiredHeight;
			// A failed decode returns null, and any exception below is printed and also leaves
			// null, which sends onActivityResult to its ImageUtil fallback.
			b = NBSBitmapFactoryInstrumentation.decodeFile(filename, newOpts);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	public  static  int  readPictureDegree ( String  path )  
	 {  
	     // Only the three pure rotation tags give degrees; a missing tag reads as
	     // ORIENTATION_NORMAL, and mirrored or unknown values and an IOException all return 0.
	     int degree  =  0 ;  
	     try  {  
	         ExifInterface  exifInterface  =  new  ExifInterface( path );  
	         int  orientation  =  exifInterface.getAttributeInt(ExifInterface. TAG_ORIENTATION ,  
	        		 ExifInterface. ORIENTATION_NORMAL );  
	         switch  (orientation)  {  
	             case  ExifInterface. ORIENTATION_ROTATE_90 :  
	                 degree  =  90 ;  
	                 break ;  
	             case  ExifInterface. ORIENTATION_ROTATE_180 :  
	                 degree  =  180 ;  
	                 break ;  
	             case  ExifInterface. ORIENTATION_ROTATE_270 :  
	                 degree  =  270 ;  
	                 break ;  
	        }  
	    }  catch  (IOException e)  {  
	         e.printStackTrace();  
	     }  
	     return  degree;  
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
	        if (bitmap == null)
	            return null;
	 
	         int w = bitmap.getWidth();
	         int h = bitmap.getHeight();
	 
	         Matrix mt = new Matrix();
	         mt.postRotate(rotate);
	 
	         // The new bitmap fits the rotated bounds, so a 90 or 270 degree turn swaps width and
	         // height; filtering smooths the result.
	         return Bitmap.createBitmap(bitmap, 0, 0, w, h, mt, true);
	}

	public void networkClickable() {
		// Also cancels a pending delayed unlock, so an old timer cannot undo a later
		// networkNotClickable.
		isNetworkClickable = true;
		clicksNetworkHandler.removeCallbacks(clickNetworkRunnable);
	}

	public void networkNotClickable() {
		isNetworkClickable = false;
	}

	public void delayedClickable() {
		// Does not lock by itself, so pair it with networkNotClickable; each call queues another
		// run of the same Runnable.
		clicksNetworkHandler.postDelayed(clickNetworkRunnable, 5000);
	}

	public void networkViewClickable(View v) {
		// Clears the shared flag too, but leaves any pending delayed unlock queued.
		v.setClickable(true);
		isNetworkClickable = true;
	}

	public void networkViewNotClickable(View v) {
		// Locks this view and the flag every isNetworkClickable caller sees.
		v.setClickable(false);
		isNetworkClickable = false;
	}

	public boolean isNetworkClickable() {
		return isNetworkClickable;
	}

	public void setNetworkClickable(boolean isNetworkClickable) {
		this.isNetworkClickable = isNetworkClickable;
	}

	/**
	 * Writes mBitmap as PNG to /sdcard/<bitName>.png, replacing any existing file. A createNewFile
	 * error is swallowed because opening the stream creates the file anyway; if the stream cannot
	 * open, nothing is written.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File("/sdcard/" + bitName + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so the quality of 100 has no effect on the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			// Flush and close errors are only printed; the caller is never told the save failed.
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
