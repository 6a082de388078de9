/*
 * Shows a full-screen, paged guide of images and moves on when the last page is clicked. onCreate
 * reads "type" and "imgNameList" from the launching intent. When names are present it sorts them
 * and decodes each file under the "sdpath" extra into an ImageView added to the scroll layout.
 * When no names are given, or loading any file throws, it appends three bundled drawables. A click
 * from the layout calls nextAction, which opens MainA only for type 0 and then closes this page.
 */
package com.dalribex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 新手指引显示此页面
 */
public class WelcomeA extends Activity implements OnViewChangeListener{
	private MyScrollLayout mScrollLayout;
	private int count;
	private int currentItem;
	private ArrayList<String> imgNameList = null;
	private int type = 0;//当Type=0:启动进来  Type=1:版本更新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityManager.finishByActivityName(this);
		ActivityManager.push(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		// Counted before any images are added, so this is the number of children declared in the
		// layout itself.
		count = mScrollLayout.getChildCount();
		mScrollLayout.SetOnViewChangeListener(this);
		
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// StartA's intents carry no "type", so launches from it read the default 0.
			type = bundle.getInt("type", 0);
			imgNameList = bundle.getStringArrayList("imgNameList");
		}
		
		try {
			if (null != imgNameList && imgNameList.size() > 0) {
				// Sorted by name because StartA records the names in the order downloads finished.
				Collections.sort(imgNameList);
				
				for (int i = 0; i < imgNameList.size(); i++) {
					ImageView imageView_i = new ImageView(WelcomeA.this);
					imageView_i.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
					imageView_i.setScaleType(ScaleType.FIT_XY);
					setImg(imageView_i, i);
					mScrollLayout.addView(imageView_i);
				}
			
			}else {
				setDefaultImg();
			}
			
		} catch (Exception e) {
			// A missing file thrown from setImg lands here. Views already added stay, and the
			// three bundled images are appended after them.
			setDefaultImg();
		}
		
	}
	
	//启动第一次安装
	private void setDefaultImg() {
		int [] imgList = {R.drawable.start_ad1,R.drawable.start_ad2,R.drawable.start_ad3};
		
		for (int i = 0; i < imgList.length; i++) {
			ImageView imageView_i = new ImageView(WelcomeA.this);
			imageView_i.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			imageView_i.setScaleType(ScaleType.FIT_XY);
			imageView_i.setBackgroundResource(imgList[i]);
			mScrollLayout.addView(imageView_i);
		}
	}
	
	/**
	 * 进入下页面 
	 */
	private void nextAction(){
		// Type 0 (launch) continues to MainA, while type 1 (version update) only closes this page.
		if (type == 0) {
			Intent intent = new Intent(WelcomeA.this, MainA.class);
			startActivity(intent);
		}
		ActivityManager.finishCurrent();
	}
	@SuppressWarnings("deprecation")
	private void setImg(ImageView imageView,int i) throws Exception {
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// The directory comes from StartA's "sdpath" extra and the name from the sorted list
			// at the same index.
			File file = new File(bundle.getString("sdpath"), imgNameList.get(i));
			if (null != file && file.exists()) {
				
				Bitmap bitmap = null;
				
				// ARGB_8888 with purgeable, input-shareable bitmaps and a 64 KB temporary decode
				// buffer.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;   
				//进一步压缩分配空间的参数
				opts.inPurgeable = true;  
				opts. inInputShareable = true;  
				opts.inDither=false; 
				opts.inPurgeable = true;//同时设置才会有效  
				opts.inTempStorage = new byte[64*1024];  

				FileInputStream fs = null;
				try {
					fs = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fs,null,opts);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (null != fs) {
							fs.close();
						}
					} catch (Exception e2) {
					}
				}
				
				if (null != bitmap) {
					imageView.setImageBitmap(bitmap);
				}else{
					// A second decode attempt through ImageUtil. If both attempts fail, a toast is
					// shown and the view stays empty.
					Bitmap bitmap_ = ImageUtil.getBitmap(file);
					if (null != bitmap_) {
						imageView.setImageBitmap(bitmap_);
					}else{
						ToastUtil.showBottomtoast(this, "无法解析生成新图片");
					}
				}
			}
			else
				throw new Exception();
		} catch (Throwable throwable) {
			throw throwable;
		}
	}

	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	/**
	 * 页面切换时检查当前页
	 */
	private void setcurrentPoint(int position) {
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back closes the guide without opening MainA.
			ActivityManager.finishCurrent();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		
		//退出activity前销毁页面
		ActivityManager.finishByActivity(this);
		
		super.onDestroy();
	}

	/**
	 * 点击Viewpage 滑动最后界面监听
	 */
	@Override
	public void OnViewClick() {
		
		nextAction();
		
	}
	
}
