/*
 * Shows the splash screen and then opens either the welcome guide or the main screen. onCreate
 * starts a 2.5 s fallback timer and at the same time asks the server for guide images that fit the
 * screen width. A valid reply cancels the fallback. It then either opens a screen directly, or
 * downloads every image on its own pool thread under a 5 s watchdog timer. Every path that
 * navigates (fallback, watchdog, last finished download, empty or failed reply, back key) checks
 * and sets `flag`, so once one has left the page the others skip their navigation.
 */
package com.dalribex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.volley.RequestParams;
import android.view.KeyEvent;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.service.LocationService;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MD5;
import com.dalribex.util.ParamsUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：程序入口
 */
public class StartA extends BaseFragmentActivity {

	private BaseFragmentActivity mActivity;
	
	/**
	 * Fallback timer that runs startDefaultMode after 2500 ms unless a valid server reply cancels
	 * it first.
	 */
	private Timer timerSelf;
	/**
	 * Watchdog that opens WelcomeA without downloaded images if the downloads have not all
	 * finished within 5 s.
	 */
	private Timer timer;
	/**
	 * Download pool with one thread per guide image; it is shut down by whichever path navigates
	 * first.
	 */
	private ExecutorService service;
	/**
	 * Directory the images were saved in, set by savePhotoToSDCard and handed to WelcomeA through
	 * the intent and preferences.
	 */
	private String sdpath = "";
	/**
	 * Saved file names, added by get() in the order downloads finish rather than the server's
	 * order.
	 */
	private ArrayList imgNameList = new ArrayList();;
	/**
	 * Becomes true once any path has started the next screen or the user pressed back, and blocks
	 * every later navigation.
	 */
	private boolean flag = false;
	
	/**
	 * Holds "0" as the default for a missing stored UPDATE_TIME until the server's update_time
	 * replaces it.
	 */
	private String updateTime = "0";
	
	/**
	 * Set when the server data is newer than the stored time, or on first run, and selects the
	 * guide-image path.
	 */
	private boolean isShow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		// When the check is enabled and the digest of the installed signature differs from the
		// expected one, the activity is closed.
		if (Constants.isCheckApk && isCheckApi()) {//签名检测
			finish();
		}

		MobclickAgent.setDebugMode(Constants.DEBUG);
		AnalyticsConfig.setChannel(Constants.qudaoName);// 配置渠道
		MobclickAgent.updateOnlineConfig(this);
		
		mActivity = this;

		// The location service is only started if it is not already running, so reopening the app
		// does not start it twice.
		if (!AppUtil.isServiceRunning(mActivity,"com.dalribex.service.LocationService")) {
			mActivity.startService(new Intent(mActivity,LocationService.class));//启动后台定位服务
		}
		
		
		// Runs on the timer thread, so the default navigation happens even if the guide request
		// never answers.
		timerSelf = new Timer();
		timerSelf.schedule(new TimerTask()
		{
			@Override
			public void run() {
				startDefaultMode();
			}
		}, 2500);
		
		//判断图片大小 
		isImgSize();
		// Starts from the stored number, or the given default, and a later server reply may
		// overwrite it.
		Constants.Phone = BJApplication.getPerferenceUtil().getNokeyString("APP_PHONE", "400-000-0000");
		
	}
	
	/**
	 * On first run it clears the first-run mark, stops any downloads and the watchdog, and opens
	 * WelcomeA with no extras, so bundled images are shown. Otherwise it opens MainA.
	 */
	private void startDefaultMode(){
		//判断是否第一次使用，跳转到新手指引
		if (BJApplication.getInstance().mUser.isFirstRun()) {
			BJApplication.getInstance().mUser.setFirstRun(false);
			
			if (null != service) {
				try {
					service.shutdown();
					service = null;
				} catch (Exception e2) {
				}		
			}
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			
			if (!flag) {
				flag = true;
				BJApplication.getInstance().mUser.setFirstRun(false);
				Intent intent = new Intent(StartA.this, WelcomeA.class);
				startActivity(intent);
				
				//关闭此页面
				finish();
			}
			
		}else {			
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			if (!flag) {
				flag = true;
				startActivity(new Intent(StartA.this,MainA.class));
				
				//关闭此页面
				finish();
			}
		}
	}
	
	/**
	 * 判断当前屏幕的级别
	 */
	private void isImgSize() {
		// Indexed by getImageLevel's result 0–4.
		String [] postTypeStr = {"ldpi","mdpi","hdpi","xhdpi","xxhdpi"};
		int sizePostType = getImageLevel(BJApplication.getMYIntance().widthPixels);
		//获取请求的服务标记
		getHttpImg(postTypeStr[sizePostType]);
	}

	/**
	 * @return 返回0:ldpi 1:mdpi 2:hdpi 3:xhdpi 4:xxhdpi
	 */
	public static int getImageLevel(int width) {
		// Widths of 1080 or more give 4 (xxhdpi), 720–1079 give 3, 480–719 give 2, and 240–319
		// give 0. Anything else, such as 320–479 or below 240, stays 1 (mdpi). For example, width
		// 720 requests "xhdpi".
		int level = 1;
		if (width >= 1080) {
			level = 4;
		}else if (width >= 720) {
			level = 3;
		}else if (width >= 480) {
			level = 2;
		}else if (width < 320 && width >= 240) {
			level = 0;
		}
		return level;
	}

	/**
	 * 获取启动页信息
	 */
	private void getHttpImg(String imageType) {
		RequestParams params = new RequestParams();
		params.put("type", imageType);
		AsyncHttpClient client = new AsyncHttpClient();
		// Both timeouts are 3 s, well inside the 2.5 s fallback plus download window.
		client.setConnectTimeout(3000);
		client.setTimeout(3000);
		client.get(Constants.INTER + "system/guide?" + ParamsUtil.getParams(params), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody);
					JSONObject object = new JSONObject(json);
					// Only status "1" counts as a valid reply. Anything else, or any exception
					// while parsing, falls back to startDefaultMode.
					if ("1".equals(object.getString("status"))) {
						if (object.has("mobile")) {
							Constants.Phone = object.getString("mobile");
							BJApplication.getPerferenceUtil().putNokeyString("APP_PHONE", Constants.Phone);
						}
						
						// With no stored value this reads the field's "0", so any server time
						// after it counts as newer.
						String oldupdateTime = BJApplication.getPerferenceUtil().getNokeyString("UPDATE_TIME", updateTime);
						
						if (object.has("update_time")) {
							
							updateTime = object.getLong("update_time")+"";
							// The times are compared as strings with compareTo. When the server's
							// is greater, it is stored and the guide is shown.
							if (updateTime.compareTo(oldupdateTime) > 0) {
								isShow = true;
								BJApplication.getPerferenceUtil().putNokeyString("UPDATE_TIME", updateTime);
							}
						}
						//当数据时间大于本地保存时间或者是第一次启动时获取数据
						if (BJApplication.getInstance().mUser.isFirstRun()) {
							 isShow = true;
						}
						
						//取消定时去启动默认页操作
						if (null != timerSelf) {
							timerSelf.cancel();
							timerSelf = null;
						}
						
						if (isShow) {
							// getJSONArray throws if "guide" is absent, which ends in the catch
							// below and so in startDefaultMode.
							JSONArray imgJsonArray = object.getJSONArray("guide");
							
							//如果启动页数据为空时直接去欢迎页
							if (null != imgJsonArray && imgJsonArray.length() > 0) { 
								
								int length = imgJsonArray.length();
								
								// One thread per image, so all downloads run at once. For example,
								// 3 URLs give 3 threads.
								service = Executors.newFixedThreadPool(length);
								timer = new Timer();
								
								// Five seconds after the downloads start, any unfinished batch is
								// abandoned and the bundled guide is shown instead.
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										if (null != service) {
											try {
												service.shutdown();
												service = null;
											} catch (Exception e2) {
											}
										}
										if (!flag) {
											flag = true;
											BJApplication.getInstance().mUser.setFirstRun(false);
											Intent intent = new Intent(StartA.this, WelcomeA.class);
											startActivity(intent);
											
											//关闭此页面
											finish();

										}
									}
								}, 5000);
								
								// 多线程下载图片
								for (int i = 0; i < length; i++) {
									// Index i decides the file name image<i>.png, so each thread
									// writes its own file.
									loadImagesByExecutors(imgJsonArray.getString(i), length, i);
								}
								
							}else {
								// An empty guide list goes straight to the welcome page with its
								// bundled images.
								if (!flag) {
									flag = true;
									BJApplication.getInstance().mUser.setFirstRun(false);
									Intent intent = new Intent(StartA.this, WelcomeA.class);
									startActivity(intent);
									
									//关闭此页面
									finish();

								}
							}
						}else {
							// No newer data and not a first run, so the guide is skipped.
							if (!flag) {
								flag = true;
								Intent intent = new Intent(StartA.this, MainA.class);
								startActivity(intent);
								
								//关闭此页面
								finish();

							}
						}
						
					} else {
						startDefaultMode();
					}
					
				} catch (Exception e) {
					startDefaultMode();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				startDefaultMode();
			}
		});
	}

	/**
	 * 多线程下载图片
	 * @param urlPath
	 * @param length
	 * @param i
	 */
	private void loadImagesByExecutors(final String urlPath,final int length, final int i) {
		// Runs on a pool thread with 5 s connect and read timeouts, and unwraps the body when the
		// server answers with gzip encoding.
		service.submit(new Runnable() {
			@Override
			public void run() 
			{
				try{
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setReadTimeout(5 * 1000);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
					conn.setRequestProperty("Connection", "clsoe");
					conn.setRequestProperty("User-Agent","Mozilla/4.0(compatible;MSIE6.0;Windows NT 5.0) ");
					conn.connect();
					String gzip = conn.getContentEncoding();
					InputStream inStream = conn.getInputStream();
					if (!StringUtil.isEmpty(gzip)) {
  						if (gzip.equalsIgnoreCase("gzip")){
  							inStream = new GZIPInputStream(inStream);
  						}
					}
					
					final boolean result = savePhotoToSDCard("image" + i + ".png", inStream);

					conn.disconnect(); // 销毁资源
					// get(i) is only reached when the save succeeded, so only good downloads are
					// counted. If any image fails, the count never reaches length and the 5 s
					// watchdog navigates instead.
					if (result && get(i) == length) {	
						//取消定时验证
						if (null != timer) {
							timer.cancel();
							timer = null;
						}
						if (!flag) {
							LogUtil.i("下载完毕", "启动新欢迎界面...");
							flag = true;
							BJApplication.getInstance().mUser.setFirstRun(false);
							
							// Storing the list and directory keeps the downloaded guide available
							// after this activity closes.
							BJApplication.getPerferenceUtil().putList("IMGNAMELIST", imgNameList);
							BJApplication.getPerferenceUtil().putNokeyString("IMGNAMEPATH", sdpath);
							
							Intent intent = new Intent(StartA.this,WelcomeA.class);
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("imgNameList",
									imgNameList);
							bundle.putString("sdpath", sdpath);
							intent.putExtras(bundle);
							startActivity(intent);
							
							//关闭此页面
							finish();
						}
					}
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Count of successfully saved images; it is only changed inside the synchronized get().
	 */
	int typeExecutors = 0;

	/**
	 * 记录已下载完成的图片，返回已完成的数量
	 */
	public synchronized int get(int i) {
		typeExecutors++;
		imgNameList.add("image" + i + ".png");
		return typeExecutors;
	}
	
	/**
	 * Saves to the external storage root when it is mounted, otherwise to the app's files
	 * directory. It copies in 1 KB chunks and returns true only after a full copy and flush. On an
	 * error it deletes the partial file and returns false, and both streams are closed in either
	 * case.
	 */
	public boolean savePhotoToSDCard(String photoName, InputStream inStream) {
		boolean existSDcard = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			existSDcard = true;
			sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			sdpath = getFilesDir().getAbsolutePath();
		}
		
		// No usable directory means nothing can be saved, so the image counts as failed.
		if(StringUtil.isEmpty(sdpath)){
			return false;
		}
		
		File dir = new File(sdpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}	
			
		LogUtil.i("下载启动图片开始....", photoName);
		File photoFile = new File(sdpath, photoName); 
		FileOutputStream fileOutputStream = null;
		try {
			if (existSDcard) {
				fileOutputStream = new FileOutputStream(photoFile);
			}else{
				// openFileOutput writes into getFilesDir(), the same path as photoFile, so the
				// delete on error hits the same file.
				fileOutputStream = openFileOutput(photoName,MODE_WORLD_READABLE);
			}
			byte[] buffer = new byte[1024]; 
			int len = 0;
			while ((len = inStream.read(buffer, 0, buffer.length)) != -1) { 
				fileOutputStream.write(buffer, 0, len); 
			}
			fileOutputStream.flush();
			
			LogUtil.i("下载启动图片结束", photoName);
			return true;
		} catch (FileNotFoundException e) {
			photoFile.delete();
			e.printStackTrace();
		}
		catch (IOException e) {
			photoFile.delete();
			e.printStackTrace();
		}finally{
			try {
				if (null != fileOutputStream) {
					fileOutputStream.close();
				}
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		
		//退出activity前销毁页面
		ActivityManager.finishByActivity(this);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to bracket the analytics session for this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Searches the installed packages for this app's own package name and returns its first
	 * signature as characters, or null if the app is not found.
	 */
	private String getSign(Context context) {
		List<PackageInfo> apps = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo packageinfo = iter.next();
			String packageName = packageinfo.packageName;
			if (packageName.equals(getPackageName())) {
				return packageinfo.signatures[0].toCharsString();
			}
		}
		return null;

	}

	/**
	 * Returns true when the MD5 digest of this app's signature differs from the fixed expected
	 * digest.
	 */
	private boolean isCheckApi() {
		boolean flg = false;
		String token = MD5.digest(getSign(StartA.this));
		if (!"ee3d16012faa852ad4b61969e7571de0".equals(token)) {
			flg = true;
		}
		return flg;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Setting flag first stops any timer or download that is still running from opening
			// another screen after the user has left.
			flag = true;
			Timer selfTimer = timerSelf;
			if (null != selfTimer) {
				selfTimer.cancel();
			}
			Timer guideTimer = timer;
			if (null != guideTimer) {
				guideTimer.cancel();
			}
			ExecutorService downloadService = service;
			if (null != downloadService) {
				downloadService.shutdown();
			}
			finish();
		}
		return false;
	}
}
