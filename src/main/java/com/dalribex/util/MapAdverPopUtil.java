/*
 * Shows a full-screen ad popup centred over the screen of an anchor view, driven by server data
 * and stored preference flags. getAdInfo requests the ad list, and its callbacks post messages to
 * mHandler. mHandler parses the first entry and uses the stored update time and the shown and
 * clicked flags to decide whether to fetch the image. getImageURI reuses or downloads a cached
 * file on a worker thread, stores its Uri in mUri and posts a message that shows the popup with a
 * rounded copy of the image.
 */
package com.dalribex.util;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalribex.sdk.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.TopImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapAdverPopUtil extends PopupWindow {

	private View mContentView = null;
	private Context mContext = null;
	private View mViewDropDown = null;
	private ImageView mImageView = null;
	private Bitmap mBitmap;
	private ImageView close = null;
	/**
	 * Replaced by each successful response; only the first entry's url, img and update_time are
	 * ever read.
	 */
	private List<TopImage> imgList = new ArrayList<TopImage>();
	
	private long mCloseTime;	//上次关闭弹窗时间

	public MapAdverPopUtil(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and sets the fields; viewDropDown is the anchor
	 * later passed to showAtLocation.
	 */
	public MapAdverPopUtil(Context context, View viewDropDown) {
		super(context);
		mContext = context;
		mViewDropDown = viewDropDown;
		initView();
		setContentView(mContentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// 点击外部popueWindow消失
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个半透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
		// 点back键和其他地方使其消失
		setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.c_anim_move_bt);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.pop_adver, null);
		mImageView = (ImageView) mContentView.findViewById(R.id.adver_img);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent();
				// Acts only when a first entry with a non-empty url exists. It records
				// adverMap_clicked as 1, after which a later response fetches the image again only
				// for a newer update_time. mContext must be an Activity, since it is cast for the
				// transition.
				if (imgList.size() > 0
						&& !StringUtil.isEmpty(imgList.get(0).getUrl())){
					intent.setClass(mContext, UrlIntentDefault.class);
					intent.putExtra("url", imgList.get(0).getUrl());
					BJApplication.getPerferenceUtil().putNokeyInt("adverMap_clicked", 1);
					closePopupWindow();
					mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				}
			}
		});
		// 关闭按钮
		close = (ImageView) mContentView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				closePopupWindow();
			}
		});
		//获取上次关闭弹窗的时间
		mCloseTime = BJApplication.getPerferenceUtil().getNokeyLong("close_time", 0);

	}

	/**
	 * 关闭弹出窗
	 */
	private void closePopupWindow() {
		// Also reached from an image tap; a shown flag of 0 makes the next response skip the popup
		// unless the server sends a newer update_time. The close time is stored in seconds, not
		// milliseconds.
		BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 0);
		BJApplication.getPerferenceUtil().putNokeyLong("close_time",new Date().getTime() / 1000);
		if (isShowing()) {
			dismiss();
		}
	}
	/**
	 * Sends from and isCarOwner (1 when the Identity preference is true, else 0) as a GET request.
	 * The callbacks only post to mHandler: what 1 carries the response body and what 0 marks
	 * failure.
	 */
	public void getAdInfo(int from) {
        int isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) ? 1 : 0;
        RequestParams rp = new RequestParams();
		rp.put("from",from);
		rp.put("isCarOwner", isCarOwner);
		BJApplication.getHttpClientProcessor().get(mContext,
				Constants.INTER + "List/GetAd?", ParamsUtil.getParams(rp),
				new BaseCallback() {

					@Override
					public void onSuccess(String msg) {
						Message message = mHandler.obtainMessage(1, msg);
						mHandler.sendMessage(message);

					}

					@Override
					public void onFailure(Throwable error, String msg) {
						Message message = mHandler.obtainMessage(0);
						mHandler.sendMessage(message);
					}
				});
	}
	/**
	 * Written by the worker thread in getImageURI and read when message 2 is handled; a failed
	 * download leaves its last value in place.
	 */
	private Uri mUri = null;
	/**
	 * Created during field initialization without an explicit Looper, so it binds to the thread
	 * that constructs the popup, which must have a looper, normally the main thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				JSONObject jObject;
				String adInfo = (String) msg.obj;
				try {
					jObject = NBSJSONObjectInstrumentation.init(adInfo);
					JSONArray data = jObject.optJSONArray("data");
					if (data == null) {
						break;
					}
					imgList = JSON.parseArray(!(data instanceof JSONArray) ? data.toString()
							: NBSJSONArrayInstrumentation.toString(data), TopImage.class);

					// The popup is considered only when the list is non-empty and is_show is
					// exactly the string "1".
					if (imgList.size() > 0
							&& jObject.optString("is_show")
									.equals("1")) {
						// Defaults of 0, 1 and 0 mean that on first use the popup is due and the
						// image is fetched.
						int adverMap_upgrade = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_upgrade", 0);
						int adverMap_show = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_show", 1);
						int adverMap_clicked = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_clicked", 0);
						long curtime = new Date().getTime() / 1000;

						String SDPATH = Constants.SDPATH;	//存储路径
						File mFile = new File(SDPATH, "adMap_image.png");

						if(adverMap_show == 1){//展示弹窗
							// A newer server time is stored and the cached file deleted, so
							// getImageURI downloads again: stored 100 and server 120 stores 120
							// and removes adMap_image.png.
							if (adverMap_upgrade < imgList.get(0).getUpdate_time()) {//接口返回的更新时间较新
								BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
								if(mFile.exists()){
									mFile.delete();
								}
							}
							//未点击过活动,接口图片链接不为空
							if(adverMap_clicked == 0 && !StringUtil.isEmpty(imgList.get(0).getImg())){
								getImageURI(imgList.get(0).getImg());
							}else if(adverMap_clicked == 1 && adverMap_upgrade < imgList.get(0).getUpdate_time()//点击过活动,并且接口返回的更新时间较新
									&& !StringUtil.isEmpty(imgList.get(0).getImg())){//接口图片链接不为空
								getImageURI(imgList.get(0).getImg());
							}
							
						}else{
							// After a close, the ad returns only for a newer update_time, which
							// also resets the shown flag to 1.
							if (adverMap_upgrade < imgList.get(0).getUpdate_time()) {//接口返回的更新时间较新
								BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
								BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 1);
								if(mFile.exists()){
									mFile.delete();
								}
								if(!StringUtil.isEmpty(imgList.get(0).getImg())){
									getImageURI(imgList.get(0).getImg());
								}
							}
						}						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// The window is shown before the image is set; a null rounded bitmap still
					// leaves the popup showing, and any exception here is swallowed.
					showAtLocation(mViewDropDown, Gravity.CENTER, 0, 0);
					if (toRoundImageView(mUri) != null) {
						mImageView.setImageBitmap(toRoundImageView(mUri));
					}

				} catch (Exception e) {

				}

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Runs on a new thread so network and file work stay off the handler's thread. An existing
	 * adMap_image.png is reused without a request; otherwise the image is downloaded into that
	 * file.
	 */
	private void getImageURI(final String urlPath) {
		new Thread() {
			public void run() {
				File mFile;
				// 存储路径
				String SDPATH = Constants.SDPATH;
					mFile = new File(SDPATH, "adMap_image.png");
				//存在则直接赋值，不再走网络
				if(mFile.exists()){
					mUri = Uri.fromFile(mFile); 
				}else{//不存在走网络
					 URL url;
					try {
						url = new URL(urlPath);
						HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

	                conn.setConnectTimeout(5 * 1000);
	                conn.setRequestMethod("GET");
	                conn.setDoInput(true);
	                // Only a 200 response writes the file and sets mUri; other codes and
	                // exceptions leave mUri unchanged.
	                if (conn.getResponseCode() == 200) {
	                    // 下载图片到本地文件
	                    InputStream is = conn.getInputStream();
	                    FileOutputStream fos = new FileOutputStream(mFile);

	                    byte[] buffer = new byte[1024];
	                    int len;
	                    while ((len = is.read(buffer)) != -1) {
	                        fos.write(buffer, 0, len);
	                    }
	                    is.close();
	                    fos.close();
	                    mUri = Uri.fromFile(mFile); 
	                }
					
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
                    
				}

				// Posted whether or not the download succeeded, so the handler tries to show the
				// popup every time.
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * 圆角图片处理
	 */
	private Bitmap toRoundImageView(Uri pMediaUri){
		// Returns null when the image cannot be loaded; otherwise returns an ARGB_8888 copy of the
		// same size with 30-pixel corner radii.
		Bitmap roundBt = null;
		try {
			mBitmap = MediaStore.Images.Media.getBitmap(mContext
					.getContentResolver(), pMediaUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mBitmap != null){
			roundBt = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundBt);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0XFF424242);
			canvas.drawRoundRect(rectF, 30, 30, paint);
			// SRC_IN keeps bitmap pixels only where the rounded mask was drawn, so the corners
			// stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(mBitmap, rect, rect, paint);
		}
		return roundBt;
		

	}
}
